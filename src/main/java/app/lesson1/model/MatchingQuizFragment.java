/*
 * Runs a matching quiz with German sentences as buttons in a left column and their Turkish
 * translations in a right column, and scores the player's attempts to pair them. onActivityCreated
 * builds six pairs, shows five shuffled buttons per side and slides them in. A tap on each side
 * goes through the two click listeners, which compare the buttons' tags and start a
 * circular-reveal animation for a correct or a wrong pair. A correct pair slides off, is hidden
 * and, while the pools still hold sentences, is replaced through addPairButtons. After the last
 * pair, the counts choose one of three summary dialogs, which animate and store the success rate.
 * The inputEnabled flag and the two selected-button fields are shared by all these callbacks, so
 * taps are ignored until the running animation ends.
 */
package app.lesson1.model;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import lesson1.Sentence;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.graphics.Color;
import android.content.Context;

/**
 * One instance holds the board, the running counts and the views of the summary dialog. The
 * lifecycle methods, click listeners and animator callbacks all read and write these fields
 * directly.
 */
public class MatchingQuizFragment extends Fragment {

    /**
     * Set to false when a second button completes a pair, and back to true only when the reveal or
     * slide-off animation ends. Both click listeners return at once while it is false, so a pair
     * cannot be scored twice and a third button cannot be picked mid-animation.
     */
    private boolean inputEnabled = true;

    /**
     * Looked up by onActivityCreated. New buttons are added to these containers, and matched
     * buttons stay in them as GONE children rather than being removed.
     */
    private LinearLayout leftButtonsContainer, rightButtonsContainer;
    /**
     * wordPairs holds every sentence of the quiz, and its size is the number of matches needed to
     * finish. germanPool and turkishPool start as copies and lose their first element each time a
     * sentence is placed as a left or right button. Both start at six and lose one element at the
     * same steps, so their sizes are always equal.
     */
    private List wordPairs, germanPool, turkishPool;
    /**
     * The button picked on each side, or null when nothing is picked there. The click listeners
     * set these, and the wrong-pair animation ends or the slide-off end clear them.
     */
    private Button selectedLeftButton, selectedRightButton;

    /**
     * Counts correct pairs whose slide-off has finished. Comparing it with wordPairs.size()
     * detects the end of the quiz.
     */
    private int matchedCount = 0;
    /**
     * Pixel sizes derived from the display size once in onActivityCreated. They are reused for
     * buttons added later and for slide distances of 1.5 widths.
     */
    private int leftButtonWidth, rightButtonWidth, buttonHeight;

    /**
     * Position of the latest touch event in the coordinates of the button it hit. Both reveal
     * animations use this point as the circle's centre.
     */
    private int touchX, touchY;

    /**
     * Values 0 and 1 pick the two colour sets. With any other value, buttons keep the platform
     * look and the click listeners never record a pick.
     */
    int themeMode;

    /**
     * Points at the preferences file of the previous success rate. Each summary dialog and
     * savePreviousRate reassign it.
     */
    SharedPreferences prefs;
    String colorValue;

    /**
     * Whole percentage the score animation has reached. It is also the value that saveScore and
     * savePreviousRate store.
     */
    int scoreValue = 0;
    /**
     * Whole percentage the previous-rate animation has reached on its bar.
     */
    int previousRateProgress = 0;

    /**
     * Both handlers come from the no-argument constructor in field initializers, so both post to
     * the looper of the thread that constructs the fragment. The counting threads post through
     * them so views are only touched on that thread.
     */
    private Handler uiHandler = new Handler();
    private Handler workerHandler = new Handler();

    /**
     * These are Double, so the success rate uses floating-point division. totalCount and
     * successRate stay null until the last pair is matched; netScore is set after every attempt.
     */
    public Double totalCount, successRate;
    /**
     * Each listener increments one of these once per completed attempt, when it receives the
     * second tap of a pair.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double netScore;

    CardView resultCard, optionCard1, optionCard2, optionCard3, optionCard4, optionCard5;

    private Button retryButton;
    private Button exitButton;

    /**
     * These view fields are rebound each time a summary dialog is built, so they always refer to
     * the views of the most recent dialog.
     */
    TextView totalCountView, correctCountView, wrongCountView, progressPercentView, previousRateView;
    public TextView summaryTitleA, summaryTitleB, summaryTitleC;
    public TextView totalAttemptsLabel, correctMatchLabel, wrongMatchLabel, successRateLabel, previousRateLabel;
    ProgressBar progressBar, previousRateBar;

    /**
     * One formatter is shared by all three dialogs and follows the default locale. Each dialog
     * caps it at two fraction digits, and because the counts are whole numbers, 8.0 prints as 8.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * The summary dialog shown last, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds the board once the activity exists. It needs the activity for the two containers and
     * its window for the display size. It relies on onCreate having already set themeMode.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The instance is kept across configuration changes, so its fields survive a recreated
        // activity. This method still runs again for the new activity and rebuilds the lists and
        // buttons from scratch.
        setRetainInstance(true);
        // Both containers are found through the FragmentActivity cast of getContext(). findViewById returns
        // null if the quiz layout is not yet among that activity's views.
        leftButtonsContainer = ((FragmentActivity) getContext()).findViewById(R.id.leftbuttons);
        rightButtonsContainer = ((FragmentActivity) getContext()).findViewById(R.id.rightbuttons);
        // These are raw lists, so every read casts its element to Sentence before use.
        wordPairs = new ArrayList();
        germanPool = new ArrayList();
        turkishPool = new ArrayList();
        // Six pairs, so six correct matches end the quiz. Each button's tag is getResId of the
        // Sentence it shows, and the click listeners treat two buttons as a pair when those tags
        // compare equal.
        wordPairs.add(new Sentence("Sabine ist eine flei\u00dfige Sch\u00fclerin.", "Sabine çalışkan bir öğrencidir.", 0));
        wordPairs.add(new Sentence("Markus ist ein flei\u00dfiger Sch\u00fcler.", "Markus çalışkan bir öğrencidir.", 1));
        wordPairs.add(new Sentence("Das ist ein interessantes Buch.", "Bu ilginç bir kitap.", 2));
        wordPairs.add(new Sentence("Ich brauche kein neues Handy.", "Yeni bir cep telefonuna ihtiyacım yok.", 3));
        wordPairs.add(new Sentence("Frau Müller möchte eine moderne Lampe kaufen.", "Bayan Müller modern bir lamba almak istiyor.", 4));
        wordPairs.add(new Sentence("Sucht ihr einen schnellen Laptop?", "Hızlı bir dizüstü bilgisayar mı arıyorsunuz?", 5));
        // Both pools receive the same Sentence objects. Shuffling them separately below gives the
        // two columns different orders.
        for (Sentence wordPair : (List<Sentence>) this.wordPairs) {
            this.germanPool.add(wordPair);
            this.turkishPool.add(wordPair);
        }
        // These sizes are read once here and stay fixed, even for buttons added later by
        // addPairButtons.
        this.leftButtonWidth = computeLeftButtonWidth();
        this.rightButtonWidth = computeRightButtonWidth();
        this.buttonHeight = computeButtonHeight();
        // Five pairs are shown at first; the rest are added as matches are cleared
        Collections.shuffle(this.germanPool);
        // Each pass shows the pool's first sentence and then removes it, so after five passes the
        // pool keeps only the sixth sentence, ready for addPairButtons.
        int i = 0;
        while (i < 5) {
            // The button is built from getContext(), so this loop needs the fragment to be
            // attached.
            Button leftButton = new Button(getContext());
            leftButton.setText(((Sentence) this.germanPool.get(0)).getText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(this.leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            // Margins come from integer resources in the order left, top and right, with the left
            // value used again for the bottom margin.
            LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            leftLayoutParams.setMargins(getResources().getInteger(R.integer.left_out_space), getResources().getInteger(R.integer.top_out_space), getResources().getInteger(R.integer.right_out_space), getResources().getInteger(R.integer.left_out_space));
            leftButton.setLayoutParams(leftLayoutParams);
            leftButton.setTextSize(13.0f);
            leftButton.setGravity(Gravity.CENTER);
            // Only themes 0 and 1 set a background and text colour.
            if (this.themeMode == 0) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.righton_gradient_color_normal_theme2));
                leftButton.setTextColor(getResources().getColor(R.color.button_text_color_normal));
            } else if (this.themeMode == 1) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.righton_gradient_color_black_theme2));
                leftButton.setTextColor(getResources().getColor(R.color.button_text_color_black));
            }
            // The tag is what the click listeners compare. The displayed text never takes part in
            // matching.
            leftButton.setTag(((Sentence) this.germanPool.get(0)).getResId());
            leftButton.setOnClickListener(this.leftButtonListener);
            // The touch listener records the touch position and returns false, so the click
            // listener still fires for the same tap.
            leftButton.setOnTouchListener(this.touchListener);
            // addView without an index appends, so the first sentence drawn becomes the first
            // child.
            this.leftButtonsContainer.addView(leftButton);
            this.germanPool.remove(0);
            i++;
        }
        // Shuffled separately from germanPool, so the five Turkish sentences shown can differ from
        // the five German ones. In that case one sentence on each side has no partner on screen.
        // The first correct match then adds the remaining sentence of each pool, after which both
        // columns hold the same five pairs.
        Collections.shuffle(this.turkishPool);
        for (int j = 0; j < 5; j++) {
            Button rightButton = new Button(getContext());
            // Right buttons show getTranslation, while left buttons show getText of their
            // Sentence.
            rightButton.setText(((Sentence) this.turkishPool.get(0)).getTranslation());
            rightButton.setAllCaps(false);
            rightButton.setWidth(this.rightButtonWidth);
            LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rightLayoutParams.setMargins(getResources().getInteger(R.integer.left_out_space), getResources().getInteger(R.integer.top_out_space), getResources().getInteger(R.integer.right_out_space), getResources().getInteger(R.integer.left_out_space));
            rightButton.setLayoutParams(rightLayoutParams);
            // Only right buttons get a fixed height here; left buttons wrap their text.
            rightButton.setHeight(this.buttonHeight);
            rightButton.setTextSize(13.0f);
            if (this.themeMode == 0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.righton_gradient_color_normal_theme2));
                rightButton.setTextColor(getResources().getColor(R.color.button_text_color_normal));
            } else if (this.themeMode == 1) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.righton_gradient_color_black_theme2));
                rightButton.setTextColor(getResources().getColor(R.color.button_text_color_black));
            }
            rightButton.setTag(((Sentence) this.turkishPool.get(0)).getResId());
            rightButton.setOnClickListener(this.rightButtonListener);
            rightButton.setOnTouchListener(this.touchListener);
            this.rightButtonsContainer.addView(rightButton);
            this.turkishPool.remove(0);
        }
        // Runs after both loops, because animateButtonsIn indexes exactly five children in each
        // container.
        animateButtonsIn();
    }

    /**
     * Runs before onActivityCreated, so themeMode is known when the first buttons are styled. A
     * missing preference gives theme 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
    }

    /**
     * Only inflates the quiz layout without attaching it to the container; the buttons are added
     * later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.quiz_matching_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Places the next sentence of each pool as a new button at the top of its column and slides it
     * in from off-screen. Both pools must be non-empty, since get(0) on an empty list throws
     * IndexOutOfBoundsException. animateRoundEnd only calls this when the pools are not empty, and
     * their sizes are always equal.
     */
    private void addPairButtons() {
        Button leftButton = new Button(getContext());
        leftButton.setText(((Sentence) this.germanPool.get(0)).getText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(this.leftButtonWidth);
        // The minimum height of 100 pixels applies only to left buttons added here; the first five
        // left buttons have none.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13.0f);
        if (this.themeMode == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.righton_gradient_color_normal_theme2));
            leftButton.setTextColor(getResources().getColor(R.color.button_text_color_normal));
        } else if (this.themeMode == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.righton_gradient_color_black_theme2));
            leftButton.setTextColor(getResources().getColor(R.color.button_text_color_black));
        }
        LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftLayoutParams.setMargins(getResources().getInteger(R.integer.left_out_space), getResources().getInteger(R.integer.top_out_space), getResources().getInteger(R.integer.right_out_space), getResources().getInteger(R.integer.left_out_space));
        leftButton.setLayoutParams(leftLayoutParams);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTag(((Sentence) this.germanPool.get(0)).getResId());
        leftButton.setOnClickListener(this.leftButtonListener);
        leftButton.setOnTouchListener(this.touchListener);
        // Index 0 puts the new button first in the container, ahead of the matched buttons that
        // are now GONE.
        this.leftButtonsContainer.addView(leftButton, 0);
        // Starts 1.5 button widths to the left of its resting place, 900 pixels for a 600-pixel
        // button, and eases to 0 over 700 ms.
        ObjectAnimator leftButtonTranslateX = ObjectAnimator.ofFloat(leftButton, "translationX", new float[]{-((float) this.leftButtonWidth) * 1.5f, 0.0f});
        leftButtonTranslateX.setInterpolator(new AccelerateDecelerateInterpolator());
        leftButtonTranslateX.setDuration(700);
        leftButtonTranslateX.start();
        // The element is removed only after its text and tag have both been read.
        this.germanPool.remove(0);
        Button rightButton = new Button(getContext());
        rightButton.setText(((Sentence) this.turkishPool.get(0)).getTranslation());
        rightButton.setAllCaps(false);
        rightButton.setWidth(this.rightButtonWidth);
        // Right buttons keep the fixed height used by the first five, so the new one lines up with
        // them.
        rightButton.setHeight(this.buttonHeight);
        if (this.themeMode == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.righton_gradient_color_normal_theme2));
            rightButton.setTextColor(getResources().getColor(R.color.button_text_color_normal));
        } else if (this.themeMode == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.righton_gradient_color_black_theme2));
            rightButton.setTextColor(getResources().getColor(R.color.button_text_color_black));
        }
        LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightLayoutParams.setMargins(getResources().getInteger(R.integer.left_out_space), getResources().getInteger(R.integer.top_out_space), getResources().getInteger(R.integer.right_out_space), getResources().getInteger(R.integer.left_out_space));
        rightButton.setLayoutParams(rightLayoutParams);
        rightButton.setTextSize(13.0f);
        rightButton.setTag(((Sentence) this.turkishPool.get(0)).getResId());
        rightButton.setOnClickListener(this.rightButtonListener);
        rightButton.setOnTouchListener(this.touchListener);
        this.rightButtonsContainer.addView(rightButton, 0);
        // Mirror of the left slide: it starts 1.5 right-button widths to the right, 648 pixels for
        // a 432-pixel button.
        ObjectAnimator rightButtonTranslateX = ObjectAnimator.ofFloat(rightButton, "translationX", new float[]{((float) this.rightButtonWidth) * 1.5f, 0.0f});
        rightButtonTranslateX.setInterpolator(new AccelerateDecelerateInterpolator());
        rightButtonTranslateX.setDuration(700);
        rightButtonTranslateX.start();
        this.turkishPool.remove(0);
    }

    /**
     * The display height divided by 7.1, truncated toward zero. A 1920-pixel-high display gives
     * 270 pixels.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (((double) size.y) / 7.1d);
    }

    /**
     * The display width divided by 1.8, truncated. A 1080-pixel-wide display gives 600 pixels.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (((double) size.x) / 1.8d);
    }

    /**
     * The display width divided by 2.5. A 1080-pixel-wide display gives 432 pixels, so the two
     * columns take about 96 percent of the width before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (((double) size.x) / 2.5d);
    }

    /**
     * Slides each initial button in from beyond its column's outer edge. The index 4 - i walks the
     * children from the last to the first, giving durations of 400, 470, 540, 610 and 680 ms. So
     * the last child settles first and the first child last. The index assumes the five children
     * that onActivityCreated adds.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < this.leftButtonsContainer.getChildCount(); i++) {
            Button button = (Button) this.leftButtonsContainer.getChildAt(4 - i);
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(button, "translationX", new float[]{-((float) this.leftButtonWidth) * 1.5f, 0.0f});
            slideIn.setDuration((long) ((i * 70) + 400));
            slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
            slideIn.start();
        }
        for (int i2 = 0; i2 < this.rightButtonsContainer.getChildCount(); i2++) {
            Button button2 = (Button) this.rightButtonsContainer.getChildAt(4 - i2);
            ObjectAnimator slideIn2 = ObjectAnimator.ofFloat(button2, "translationX", new float[]{((float) this.rightButtonWidth) * 1.5f, 0.0f});
            slideIn2.setDuration((long) ((i2 * 70) + 400));
            slideIn2.setInterpolator(new AccelerateDecelerateInterpolator());
            slideIn2.start();
        }
    }

    private void animateRoundEnd() {
        // The animators are bound to the two selected buttons now, so both fields must be non-null
        // when this runs. The click listeners ensure that by blocking input until the end listener
        // clears them.
        ObjectAnimator translateLeftButton = ObjectAnimator.ofFloat(this.selectedLeftButton, "translationX", new float[]{0.0f, -((float) this.leftButtonWidth) * 1.5f});
        ObjectAnimator translateRightButton = ObjectAnimator.ofFloat(this.selectedRightButton, "translationX", new float[]{0.0f, ((float) this.rightButtonWidth) * 1.5f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{translateLeftButton, translateRightButton});
        animatorSet.setInterpolator(new LinearInterpolator());
        // Both buttons move out together over 300 ms at constant speed, each toward its own
        // column's outer edge.
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {

            // Builds and shows the summary for a net score of 5 or more. The three tier methods
            // differ only in layout, title field and the colour string saved on retry or exit, so
            // a change to one usually needs the same change in the other two.
            private void showDialogTier1() {
                // The inflated root is cast to CardView, so the layout's root must be one. Views
                // are looked up on this root and stored in fragment fields, replacing those of any
                // earlier dialog.
                View inflate = (CardView) LayoutInflater.from(MatchingQuizFragment.this.getContext()).inflate(R.layout.summary_layout, (ViewGroup) null);

                MatchingQuizFragment.this.resultCard = inflate.findViewById(R.id.result_card);
                MatchingQuizFragment.this.optionCard1 = inflate.findViewById(R.id.option_card_1);
                MatchingQuizFragment.this.optionCard2 =  inflate.findViewById(R.id.option_card_2);
                MatchingQuizFragment.this.optionCard3 =  inflate.findViewById(R.id.option_card_3);
                MatchingQuizFragment.this.optionCard4 =  inflate.findViewById(R.id.option_card_4);
                MatchingQuizFragment.this.optionCard5 =  inflate.findViewById(R.id.option_card_5);

                MatchingQuizFragment.this.retryButton = inflate.findViewById(R.id.card_button_retry);
                MatchingQuizFragment.this.exitButton = inflate.findViewById(R.id.card_button_exit);

                MatchingQuizFragment.this.summaryTitleA = inflate.findViewById(R.id.summary_title_A);
                MatchingQuizFragment.this.totalAttemptsLabel = inflate.findViewById(R.id.total_attempts_label);
                MatchingQuizFragment.this.correctMatchLabel = inflate.findViewById(R.id.correct_match_label);
                MatchingQuizFragment.this.wrongMatchLabel = inflate.findViewById(R.id.wrong_match_label);
                MatchingQuizFragment.this.successRateLabel = inflate.findViewById(R.id.success_rate_label);
                MatchingQuizFragment.this.previousRateLabel = inflate.findViewById(R.id.previous_rate_label);

                MatchingQuizFragment.this.totalCountView = inflate.findViewById(R.id.total_count);
                MatchingQuizFragment.this.correctCountView = inflate.findViewById(R.id.correct_count);
                MatchingQuizFragment.this.wrongCountView = inflate.findViewById(R.id.wrong_count);
                MatchingQuizFragment.this.progressPercentView = inflate.findViewById(R.id.progress_percent);
                MatchingQuizFragment.this.previousRateView = inflate.findViewById(R.id.previous_rate);

                MatchingQuizFragment.this.progressBar = inflate.findViewById(R.id.progress_bar);
                MatchingQuizFragment.this.previousRateBar = inflate.findViewById(R.id.previous_rate_bar);

                MatchingQuizFragment.this.numberFormat.setMaximumFractionDigits(2);

                // Also stored in resultDialog so onDestroyView can dismiss it. A transparent
                // window background replaces the dialog's own, so only the inflated card draws.
                Dialog dialog_a = resultDialog = new Dialog(MatchingQuizFragment.this.getContext(), R.style.ThemeDialog);
                dialog_a.setContentView(inflate);
                dialog_a.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // totalCount is set in onAnimationEnd just before any tier method runs.
                // NumberFormat.format throws on a null argument, so these methods depend on that
                // order.
                String totalCountFormat = MatchingQuizFragment.this.numberFormat.format(MatchingQuizFragment.this.totalCount);
                String correctCountFormat = MatchingQuizFragment.this.numberFormat.format(MatchingQuizFragment.this.correctCount);
                String wrongCountFormat = MatchingQuizFragment.this.numberFormat.format(MatchingQuizFragment.this.wrongCount);

                MatchingQuizFragment.this.totalCountView.setText(totalCountFormat);
                MatchingQuizFragment.this.correctCountView.setText(correctCountFormat);
                MatchingQuizFragment.this.wrongCountView.setText(wrongCountFormat);

                // The labels are set in code, in Turkish, replacing whatever text the layout
                // holds.
                MatchingQuizFragment.this.totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                MatchingQuizFragment.this.correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                MatchingQuizFragment.this.wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                MatchingQuizFragment.this.successRateLabel.setText("Başarı Oranı");
                MatchingQuizFragment.this.previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // themeMode is read again from the same preference as in onCreate, so a theme
                // change made during the quiz shows in the summary.
                SharedPreferences preferences = MatchingQuizFragment.this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                MatchingQuizFragment.this.themeMode = preferences.getInt("temaDegistirDeger", 0);

                // Theme 0 uses green text for every label. Theme 1 uses a separate title colour
                // for the heading and the black-theme text colour for the rest.
                if (MatchingQuizFragment.this.themeMode == 0) {
                    Drawable dr2 = MatchingQuizFragment.this.getActivity().getResources().getDrawable(R.drawable.result_card_music_button_green);
                    MatchingQuizFragment.this.resultCard.setBackground(dr2);
                    MatchingQuizFragment.this.summaryTitleA.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                    MatchingQuizFragment.this.totalAttemptsLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                    MatchingQuizFragment.this.correctMatchLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                    MatchingQuizFragment.this.wrongMatchLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                    MatchingQuizFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                    MatchingQuizFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                }
                else if (MatchingQuizFragment.this.themeMode == 1) {
                    Drawable dr2 = MatchingQuizFragment.this.getActivity().getResources().getDrawable(R.drawable.result_card_music_button_black);
                    MatchingQuizFragment.this.resultCard.setBackground(dr2);
                    MatchingQuizFragment.this.summaryTitleA.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.title_text_color_black)));
                    MatchingQuizFragment.this.totalAttemptsLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_black)));
                    MatchingQuizFragment.this.correctMatchLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_black)));
                    MatchingQuizFragment.this.wrongMatchLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_black)));
                    MatchingQuizFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_black)));
                    MatchingQuizFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_black)));
                }

                // Counts scoreValue up one percentage point per pass until it reaches or passes
                // successRate. With 6 correct and 3 wrong, successRate is 66.67, and the loop
                // stops at 67 because 66 is still below it. scoreValue is a field, so the loop
                // starts from whatever value it holds when the dialog opens, which is 0 for the
                // first summary.
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (scoreValue < successRate) {
                            scoreValue++;
                            final int shownScoreValue = scoreValue;
                            // The posted runnable shows the value its own step reached. The
                            // bar and text are only touched on the looper uiHandler belongs
                            // to.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownScoreValue);
                                    progressPercentView.setText(shownScoreValue + "%");
                                    // Each step rewrites both preference values synchronously, so
                                    // both end at the last step's percentage.
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try {
                                //noinspection BusyWait
                                Thread.sleep(0); }
                            catch (InterruptedException ex) {
                                // An interrupt only prints the stack trace; the loop goes on with
                                // the next step.
                                ex.printStackTrace();
                            }
                        }
                    }
                });
                // Started before previousRate is read below. The read still sees the value of the
                // last completed quiz when this callback and uiHandler share a looper thread. In
                // that case the posted runnables that overwrite the value cannot run until this
                // method returns.
                th.start();
                // The file and the key share one name. savePreviousRate writes scoreValue there,
                // so this gives the rate stored by the previous completed quiz, or 0 on the first
                // run.
                MatchingQuizFragment.this.prefs = MatchingQuizFragment.this.getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                final int previousRate = MatchingQuizFragment.this.prefs.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani5", 0);
                // Same counting as the score thread, up to the stored whole number previousRate.
                // With a stored 0, the loop never runs and the bar keeps its layout value.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousRateProgress < previousRate) {
                            ++previousRateProgress;
                            final int shownPreviousRateProgress = previousRateProgress;
                            workerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousRateBar.setProgress(shownPreviousRateProgress);
                                    previousRateView.setText(shownPreviousRateProgress + "%");
                                }
                            });
                            try {
                                //noinspection BusyWait
                                Thread.sleep(0); }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                // Not cancelable, so Back or a tap outside leaves it open; only the retry and exit
                // buttons close it.
                dialog_a.setCancelable(false);
                dialog_a.show();
                // Tier 1 stores the normal grey colour string; tiers 2 and 3 store the dark one.
                // saveColor commits synchronously before the broadcast is sent, so a receiver
                // reading that preference sees the new value.
                MatchingQuizFragment.this.retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MatchingQuizFragment.this.colorValue = MatchingQuizFragment.this.getResources().getString(R.string.color_gray_normal_bar);
                        MatchingQuizFragment.this.saveColor();
                        MatchingQuizFragment.this.broadcastResult();
                        dialog_a.dismiss();
                    }
                });
                MatchingQuizFragment.this.exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exit does the same as retry, then calls finish() on the result of getActivity().
                        MatchingQuizFragment.this.colorValue = MatchingQuizFragment.this.getResources().getString(R.string.color_gray_normal_bar);
                        MatchingQuizFragment.this.saveColor();
                        MatchingQuizFragment.this.broadcastResult();
                        dialog_a.dismiss();
                        getActivity().finish();
                    }
                });
            }
            // Same steps as showDialogTier1, with the second summary layout and the
            // summary_title_B title. It is chosen for a net score of 3 or 4, and its retry and
            // exit buttons store the dark grey colour string.
            private void showDialogTier2() {
                View inflate = (CardView) LayoutInflater.from(MatchingQuizFragment.this.getContext()).inflate(R.layout.summary_layout_type_two, (ViewGroup) null);

                MatchingQuizFragment.this.resultCard = inflate.findViewById(R.id.result_card);
                MatchingQuizFragment.this.optionCard1 = inflate.findViewById(R.id.option_card_1);
                MatchingQuizFragment.this.optionCard2 =  inflate.findViewById(R.id.option_card_2);
                MatchingQuizFragment.this.optionCard3 =  inflate.findViewById(R.id.option_card_3);
                MatchingQuizFragment.this.optionCard4 =  inflate.findViewById(R.id.option_card_4);
                MatchingQuizFragment.this.optionCard5 =  inflate.findViewById(R.id.option_card_5);

                MatchingQuizFragment.this.retryButton = inflate.findViewById(R.id.card_button_retry);
                MatchingQuizFragment.this.exitButton = inflate.findViewById(R.id.card_button_exit);

                MatchingQuizFragment.this.summaryTitleB = inflate.findViewById(R.id.summary_title_B);
                MatchingQuizFragment.this.totalAttemptsLabel = inflate.findViewById(R.id.total_attempts_label);
                MatchingQuizFragment.this.correctMatchLabel = inflate.findViewById(R.id.correct_match_label);
                MatchingQuizFragment.this.wrongMatchLabel = inflate.findViewById(R.id.wrong_match_label);
                MatchingQuizFragment.this.successRateLabel = inflate.findViewById(R.id.success_rate_label);
                MatchingQuizFragment.this.previousRateLabel = inflate.findViewById(R.id.previous_rate_label);

                MatchingQuizFragment.this.totalCountView = inflate.findViewById(R.id.total_count);
                MatchingQuizFragment.this.correctCountView = inflate.findViewById(R.id.correct_count);
                MatchingQuizFragment.this.wrongCountView = inflate.findViewById(R.id.wrong_count);
                MatchingQuizFragment.this.progressPercentView = inflate.findViewById(R.id.progress_percent);
                MatchingQuizFragment.this.previousRateView = inflate.findViewById(R.id.previous_rate);

                MatchingQuizFragment.this.progressBar = inflate.findViewById(R.id.progress_bar);
                MatchingQuizFragment.this.previousRateBar = inflate.findViewById(R.id.previous_rate_bar);

                MatchingQuizFragment.this.numberFormat.setMaximumFractionDigits(2);

                Dialog dialog_b = resultDialog = new Dialog(MatchingQuizFragment.this.getContext(), R.style.ThemeDialog);
                dialog_b.setContentView(inflate);
                dialog_b.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalCountFormat = MatchingQuizFragment.this.numberFormat.format(MatchingQuizFragment.this.totalCount);
                String correctCountFormat = MatchingQuizFragment.this.numberFormat.format(MatchingQuizFragment.this.correctCount);
                String wrongCountFormat = MatchingQuizFragment.this.numberFormat.format(MatchingQuizFragment.this.wrongCount);

                MatchingQuizFragment.this.totalCountView.setText(totalCountFormat);
                MatchingQuizFragment.this.correctCountView.setText(correctCountFormat);
                MatchingQuizFragment.this.wrongCountView.setText(wrongCountFormat);

                MatchingQuizFragment.this.totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                MatchingQuizFragment.this.correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                MatchingQuizFragment.this.wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                MatchingQuizFragment.this.successRateLabel.setText("Başarı Oranı");
                MatchingQuizFragment.this.previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences preferences = MatchingQuizFragment.this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                MatchingQuizFragment.this.themeMode = preferences.getInt("temaDegistirDeger", 0);

                if (MatchingQuizFragment.this.themeMode == 0) {
                    Drawable dr2 = MatchingQuizFragment.this.getActivity().getResources().getDrawable(R.drawable.result_card_music_button_green);
                    MatchingQuizFragment.this.resultCard.setBackground(dr2);
                    MatchingQuizFragment.this.summaryTitleB.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                    MatchingQuizFragment.this.totalAttemptsLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                    MatchingQuizFragment.this.correctMatchLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                    MatchingQuizFragment.this.wrongMatchLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                    MatchingQuizFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                    MatchingQuizFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                }
                else if (MatchingQuizFragment.this.themeMode == 1) {
                    Drawable dr2 = MatchingQuizFragment.this.getActivity().getResources().getDrawable(R.drawable.result_card_music_button_black);
                    MatchingQuizFragment.this.resultCard.setBackground(dr2);
                    MatchingQuizFragment.this.summaryTitleB.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.title_text_color_black)));
                    MatchingQuizFragment.this.totalAttemptsLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_black)));
                    MatchingQuizFragment.this.correctMatchLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_black)));
                    MatchingQuizFragment.this.wrongMatchLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_black)));
                    MatchingQuizFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_black)));
                    MatchingQuizFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_black)));
                }

                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same loop as in showDialogTier1, sharing the scoreValue field and
                        // uiHandler, so the same rounding applies: 75.0 stops at 75 and 66.67 at
                        // 67.
                        while (scoreValue < successRate) {
                            scoreValue++;
                            final int shownScoreValue = scoreValue;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownScoreValue);
                                    progressPercentView.setText(shownScoreValue + "%");
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try {
                                //noinspection BusyWait
                                Thread.sleep(0); }
                            catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
                th.start();
                MatchingQuizFragment.this.prefs = MatchingQuizFragment.this.getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                final int previousRate = MatchingQuizFragment.this.prefs.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani5", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // previousRateProgress is also a field, so it starts from the value left
                        // by any earlier summary.
                        while (previousRateProgress < previousRate) {
                            ++previousRateProgress;
                            final int shownPreviousRateProgress = previousRateProgress;
                            workerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousRateBar.setProgress(shownPreviousRateProgress);
                                    previousRateView.setText(shownPreviousRateProgress + "%");
                                }
                            });
                            try {
                                //noinspection BusyWait
                                Thread.sleep(0); }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                dialog_b.setCancelable(false);
                dialog_b.show();
                MatchingQuizFragment.this.retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MatchingQuizFragment.this.colorValue = MatchingQuizFragment.this.getResources().getString(R.string.color_gray_dark_bar);
                        MatchingQuizFragment.this.saveColor();
                        MatchingQuizFragment.this.broadcastResult();
                        dialog_b.dismiss();
                    }
                });
                MatchingQuizFragment.this.exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MatchingQuizFragment.this.colorValue = MatchingQuizFragment.this.getResources().getString(R.string.color_gray_dark_bar);
                        MatchingQuizFragment.this.saveColor();
                        MatchingQuizFragment.this.broadcastResult();
                        dialog_b.dismiss();
                        getActivity().finish();
                    }
                });
            }
            // Same steps again, with the third layout and summary_title_C. It is chosen for any
            // net score below 3, including negative ones such as 6 correct and 9 wrong, which give
            // -3.
            private void showDialogTier3() {
                View inflate = (CardView) LayoutInflater.from(MatchingQuizFragment.this.getContext()).inflate(R.layout.summary_layout_type_three, (ViewGroup) null);

                MatchingQuizFragment.this.resultCard = inflate.findViewById(R.id.result_card);
                MatchingQuizFragment.this.optionCard1 = inflate.findViewById(R.id.option_card_1);
                MatchingQuizFragment.this.optionCard2 =  inflate.findViewById(R.id.option_card_2);
                MatchingQuizFragment.this.optionCard3 =  inflate.findViewById(R.id.option_card_3);
                MatchingQuizFragment.this.optionCard4 =  inflate.findViewById(R.id.option_card_4);
                MatchingQuizFragment.this.optionCard5 =  inflate.findViewById(R.id.option_card_5);

                MatchingQuizFragment.this.retryButton = inflate.findViewById(R.id.card_button_retry);
                MatchingQuizFragment.this.exitButton = inflate.findViewById(R.id.card_button_exit);

                MatchingQuizFragment.this.summaryTitleC = inflate.findViewById(R.id.summary_title_C);
                MatchingQuizFragment.this.totalAttemptsLabel = inflate.findViewById(R.id.total_attempts_label);
                MatchingQuizFragment.this.correctMatchLabel = inflate.findViewById(R.id.correct_match_label);
                MatchingQuizFragment.this.wrongMatchLabel = inflate.findViewById(R.id.wrong_match_label);
                MatchingQuizFragment.this.successRateLabel = inflate.findViewById(R.id.success_rate_label);
                MatchingQuizFragment.this.previousRateLabel = inflate.findViewById(R.id.previous_rate_label);

                MatchingQuizFragment.this.totalCountView = inflate.findViewById(R.id.total_count);
                MatchingQuizFragment.this.correctCountView = inflate.findViewById(R.id.correct_count);
                MatchingQuizFragment.this.wrongCountView = inflate.findViewById(R.id.wrong_count);
                MatchingQuizFragment.this.progressPercentView = inflate.findViewById(R.id.progress_percent);
                MatchingQuizFragment.this.previousRateView = inflate.findViewById(R.id.previous_rate);

                MatchingQuizFragment.this.progressBar = inflate.findViewById(R.id.progress_bar);
                MatchingQuizFragment.this.previousRateBar = inflate.findViewById(R.id.previous_rate_bar);

                MatchingQuizFragment.this.numberFormat.setMaximumFractionDigits(2);

                Dialog dialog_c = resultDialog = new Dialog(MatchingQuizFragment.this.getContext(), R.style.ThemeDialog);
                dialog_c.setContentView(inflate);
                dialog_c.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalCountFormat = MatchingQuizFragment.this.numberFormat.format(MatchingQuizFragment.this.totalCount);
                String correctCountFormat = MatchingQuizFragment.this.numberFormat.format(MatchingQuizFragment.this.correctCount);
                String wrongCountFormat = MatchingQuizFragment.this.numberFormat.format(MatchingQuizFragment.this.wrongCount);

                MatchingQuizFragment.this.totalCountView.setText(totalCountFormat);
                MatchingQuizFragment.this.correctCountView.setText(correctCountFormat);
                MatchingQuizFragment.this.wrongCountView.setText(wrongCountFormat);

                MatchingQuizFragment.this.totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                MatchingQuizFragment.this.correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                MatchingQuizFragment.this.wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                MatchingQuizFragment.this.successRateLabel.setText("Başarı Oranı");
                MatchingQuizFragment.this.previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences preferences = MatchingQuizFragment.this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                MatchingQuizFragment.this.themeMode = preferences.getInt("temaDegistirDeger", 0);

                if (MatchingQuizFragment.this.themeMode == 0) {
                    Drawable dr2 = MatchingQuizFragment.this.getActivity().getResources().getDrawable(R.drawable.result_card_music_button_green);
                    MatchingQuizFragment.this.resultCard.setBackground(dr2);
                    MatchingQuizFragment.this.summaryTitleC.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                    MatchingQuizFragment.this.totalAttemptsLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                    MatchingQuizFragment.this.correctMatchLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                    MatchingQuizFragment.this.wrongMatchLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                    MatchingQuizFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                    MatchingQuizFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_green)));
                }
                else if (MatchingQuizFragment.this.themeMode == 1) {
                    Drawable dr2 = MatchingQuizFragment.this.getActivity().getResources().getDrawable(R.drawable.result_card_music_button_black);
                    MatchingQuizFragment.this.resultCard.setBackground(dr2);
                    MatchingQuizFragment.this.summaryTitleC.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.title_text_color_black)));
                    MatchingQuizFragment.this.totalAttemptsLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_black)));
                    MatchingQuizFragment.this.correctMatchLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_black)));
                    MatchingQuizFragment.this.wrongMatchLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_black)));
                    MatchingQuizFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_black)));
                    MatchingQuizFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.text_color_black)));
                }

                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same counting loop as the other two tiers; only the layout and the saved
                        // colour differ.
                        while (scoreValue < successRate) {
                            scoreValue++;
                            final int shownScoreValue = scoreValue;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownScoreValue);
                                    progressPercentView.setText(shownScoreValue + "%");
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try {
                                //noinspection BusyWait
                                Thread.sleep(0); }
                            catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
                th.start();
                MatchingQuizFragment.this.prefs = MatchingQuizFragment.this.getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                final int previousRate = MatchingQuizFragment.this.prefs.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani5", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousRateProgress < previousRate) {
                            ++previousRateProgress;
                            final int shownPreviousRateProgress = previousRateProgress;
                            workerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousRateBar.setProgress(shownPreviousRateProgress);
                                    previousRateView.setText(shownPreviousRateProgress + "%");
                                }
                            });
                            try {
                                //noinspection BusyWait
                                Thread.sleep(0); }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                dialog_c.setCancelable(false);
                dialog_c.show();
                MatchingQuizFragment.this.retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MatchingQuizFragment.this.colorValue = MatchingQuizFragment.this.getResources().getString(R.string.color_gray_dark_bar);
                        MatchingQuizFragment.this.saveColor();
                        MatchingQuizFragment.this.broadcastResult();
                        dialog_c.dismiss();
                    }
                });
                MatchingQuizFragment.this.exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MatchingQuizFragment.this.colorValue = MatchingQuizFragment.this.getResources().getString(R.string.color_gray_dark_bar);
                        MatchingQuizFragment.this.saveColor();
                        MatchingQuizFragment.this.broadcastResult();
                        dialog_c.dismiss();
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            // GONE takes the pair out of the layout so its column closes the gap. The selection is
            // cleared and taps are re-enabled before the code decides what comes next.
            @Override
            public void onAnimationEnd(Animator animator) {
                MatchingQuizFragment.this.selectedRightButton.setVisibility(View.GONE);
                MatchingQuizFragment.this.selectedLeftButton.setVisibility(View.GONE);
                MatchingQuizFragment.this.selectedLeftButton = null;
                MatchingQuizFragment.this.selectedRightButton = null;
                MatchingQuizFragment.this.inputEnabled = true;
                MatchingQuizFragment.this.matchedCount++;
                // With six pairs, the first correct match finds one sentence left in each pool and
                // calls addPairButtons, and every later match finds both pools empty. Matches two
                // to five then return without action, and the sixth, where matchedCount equals 6,
                // computes the totals and opens a dialog.
                if (MatchingQuizFragment.this.turkishPool.size() == 0 && MatchingQuizFragment.this.germanPool.size() == 0) {
                    if (MatchingQuizFragment.this.matchedCount == MatchingQuizFragment.this.wordPairs.size()) {
                        // Worked example: 6 correct and 2 wrong give netScore 4, totalCount 8 and
                        // successRate 75.0, which selects showDialogTier2. totalCount cannot be 0
                        // here, because reaching this line takes six correct matches.
                        MatchingQuizFragment.this.netScore = MatchingQuizFragment.this.correctCount - MatchingQuizFragment.this.wrongCount;
                        MatchingQuizFragment.this.totalCount = MatchingQuizFragment.this.correctCount + MatchingQuizFragment.this.wrongCount;
                        MatchingQuizFragment.this.successRate = (MatchingQuizFragment.this.correctCount / MatchingQuizFragment.this.totalCount) * 100;
                        // The summary layout depends on the net score (correct minus wrong matches)
                        if (MatchingQuizFragment.this.netScore >= 5) {
                            showDialogTier1();
                        }
                        // The three conditions are exclusive and together cover every value, so
                        // exactly one tier method runs.
                        if (MatchingQuizFragment.this.netScore >= 3 && MatchingQuizFragment.this.netScore < 5) {
                            showDialogTier2();
                        }
                        if (MatchingQuizFragment.this.netScore < 3) {
                            showDialogTier3();
                        }
                    }
                    // Returns whenever the pools are empty, so addPairButtons is only reached
                    // while a sentence is left to place.
                    return;
                }
                MatchingQuizFragment.this.addPairButtons();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * Plays a circular reveal on both buttons in the wrong-pair colour, then restores their tint
     * and clears the picks so either side can be chosen again. The radius grows from 0 to the
     * diagonal of the left button, about 658 pixels for a 600 by 270 button, and the same radius
     * is used for the right button.
     */
    private void animateWrongMatch(final Button leftButton, final Button rightButton) {

        float hypotenuse = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // touchX and touchY come from the tap on the second button, in that button's own
        // coordinates, and are used unchanged as the centre on both buttons.
        Animator leftAnimation = ViewAnimationUtils.createCircularReveal(leftButton, this.touchX, this.touchY, 0.0f, hypotenuse);
        Animator rightAnimation = ViewAnimationUtils.createCircularReveal(rightButton, this.touchX, this.touchY, 0.0f, hypotenuse);
        leftAnimation.setDuration(400);
        rightAnimation.setDuration(400);
        leftAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The wrong-pair colour is applied when the reveal starts, so the circle uncovers
                // the button already tinted.
                if (MatchingQuizFragment.this.themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_color_normal_wrong)));
                } else if (MatchingQuizFragment.this.themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_color_black_wrong)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The restored tint is the button_color_normal resource in both themes. Each end
                // callback clears only its own side's pick, and both re-enable input.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_color_normal)));
                MatchingQuizFragment.this.selectedLeftButton = null;
                MatchingQuizFragment.this.inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        rightAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (MatchingQuizFragment.this.themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_color_normal_wrong)));
                } else if (MatchingQuizFragment.this.themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_color_black_wrong)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_color_normal)));
                MatchingQuizFragment.this.selectedRightButton = null;
                MatchingQuizFragment.this.inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // Both animations last 400 ms and start together, so the two buttons reveal in step.
        leftAnimation.start();
        rightAnimation.start();
    }

    /**
     * Same reveal as for a wrong pair, but in the correct-pair colour. Only the left animation's
     * end moves on, calling animateRoundEnd once; the right listener only sets the colour. The
     * tint is never reset, because the buttons are hidden afterwards.
     */
    private void animateCorrectMatch(final Button leftButton, final Button rightButton) {

        float hypotenuse = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftAnimation = ViewAnimationUtils.createCircularReveal(leftButton, this.touchX, this.touchY, 0.0f, hypotenuse);
        Animator rightAnimation = ViewAnimationUtils.createCircularReveal(rightButton, this.touchX, this.touchY, 0.0f, hypotenuse);
        leftAnimation.setDuration(400);
        rightAnimation.setDuration(400);
        leftAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (MatchingQuizFragment.this.themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_color_normal_correct)));
                } else if (MatchingQuizFragment.this.themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_color_black_correct)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only one listener calls this, so the slide-off and the match count happen once
                // per pair.
                MatchingQuizFragment.this.animateRoundEnd();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        rightAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (MatchingQuizFragment.this.themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_color_normal_correct)));
                } else if (MatchingQuizFragment.this.themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_color_black_correct)));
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
        leftAnimation.start();
        rightAnimation.start();
    }

    /**
     * Runs before the click listener for every touch on a quiz button and stores the event
     * position, which the next reveal centres on. Actions 0, 1 and 2 are MotionEvent.ACTION_DOWN,
     * ACTION_UP and ACTION_MOVE. Each of these is logged; other actions return early without
     * logging but still update the stored position.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            String action;
            StringBuilder sb;
            MatchingQuizFragment.this.touchX = (int) event.getX();
            MatchingQuizFragment.this.touchY = (int) event.getY();
            int action2 = event.getAction();
            if (action2 == 0) {
                action = "touched down";
            } else if (action2 == 1) {
                action = "touched up";
            } else if (action2 != 2) {
                return false;
            } else {
                sb = new StringBuilder();
                sb.append("moving: (");
                sb.append(MatchingQuizFragment.this.touchX);
                sb.append(", ");
                sb.append(MatchingQuizFragment.this.touchY);
                sb.append(")");
                action = sb.toString();
            }
            Log.i("BoardFragment", action);
            // Returning false leaves the event unconsumed, so the button's normal click handling
            // still runs.
            return false;
        }
    };

    // A tap selects a button on one side; a tap on the other side then checks the pair
    private View.OnClickListener rightButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View rightButton) {
            // Holds the highlight colour chosen by theme for a first pick on this side.
            int i = 0;
            if (!MatchingQuizFragment.this.inputEnabled) {
                return;
            }
            // A left button is already picked, so this tap completes a pair. The count rises as
            // the animation starts, and netScore is refreshed after every attempt; for example, 3
            // correct and 1 wrong give 2.0.
            if (MatchingQuizFragment.this.selectedLeftButton != null) {
                MatchingQuizFragment.this.selectedRightButton = (Button) rightButton;
                if (MatchingQuizFragment.this.selectedLeftButton.getTag() == MatchingQuizFragment.this.selectedRightButton.getTag()) {
                    MatchingQuizFragment.this.inputEnabled = false;
                    MatchingQuizFragment matchingQuizFragment = MatchingQuizFragment.this;
                    matchingQuizFragment.animateCorrectMatch(matchingQuizFragment.selectedLeftButton, MatchingQuizFragment.this.selectedRightButton);
                    MatchingQuizFragment.this.correctCount++;
                } else {
                    MatchingQuizFragment.this.inputEnabled = false;
                    MatchingQuizFragment matchingQuizFragment2 = MatchingQuizFragment.this;
                    matchingQuizFragment2.animateWrongMatch(matchingQuizFragment2.selectedLeftButton, MatchingQuizFragment.this.selectedRightButton);
                    MatchingQuizFragment.this.wrongCount++;
                }
                MatchingQuizFragment.this.netScore = MatchingQuizFragment.this.correctCount - MatchingQuizFragment.this.wrongCount;
            } else {
                // No left button is picked, so this tap only chooses or changes the right-side
                // pick. If a right button is already picked, its tint goes back to
                // button_color_normal and the new one takes the highlight. Tapping the same button
                // again just re-tints it.
                if (MatchingQuizFragment.this.themeMode == 0) {
                    if (MatchingQuizFragment.this.selectedRightButton != null) {
                        MatchingQuizFragment.this.selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_color_normal)));
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.line_color_normal)));
                        MatchingQuizFragment.this.selectedRightButton = (Button) rightButton;
                        return;
                    }
                    i = MatchingQuizFragment.this.getResources().getColor(R.color.line_color_normal);
                } else if (MatchingQuizFragment.this.themeMode != 1) {
                    return;
                } else {
                    if (MatchingQuizFragment.this.selectedRightButton != null) {
                        MatchingQuizFragment.this.selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_color_normal)));
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.line_color_black)));
                        MatchingQuizFragment.this.selectedRightButton = (Button) rightButton;
                        return;
                    }
                    i = MatchingQuizFragment.this.getResources().getColor(R.color.line_color_black);
                }
                // First pick on this side: remember the button and tint it with the theme's line
                // colour.
                MatchingQuizFragment.this.selectedRightButton = (Button) rightButton;
                rightButton.setBackgroundTintList(ColorStateList.valueOf(i));
            }
        }
    };

    /**
     * Mirror of rightButtonListener with the sides swapped. A tap completes a pair when a right
     * button is already picked; otherwise it picks or changes the left button.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View leftButton) {
            int i = 0;
            if (!MatchingQuizFragment.this.inputEnabled) {
                return;
            }
            if (MatchingQuizFragment.this.selectedRightButton != null) {
                MatchingQuizFragment.this.selectedLeftButton = (Button) leftButton;
                // Since the right button was picked first, the same tag comparison and scoring
                // apply whichever side is tapped second.
                if (MatchingQuizFragment.this.selectedLeftButton.getTag() == MatchingQuizFragment.this.selectedRightButton.getTag()) {
                    MatchingQuizFragment.this.inputEnabled = false;
                    MatchingQuizFragment matchingQuizFragment = MatchingQuizFragment.this;
                    matchingQuizFragment.animateCorrectMatch(matchingQuizFragment.selectedLeftButton, MatchingQuizFragment.this.selectedRightButton);
                    MatchingQuizFragment.this.correctCount++;
                } else {
                    MatchingQuizFragment.this.inputEnabled = false;
                    MatchingQuizFragment matchingQuizFragment2 = MatchingQuizFragment.this;
                    matchingQuizFragment2.animateWrongMatch(matchingQuizFragment2.selectedLeftButton, MatchingQuizFragment.this.selectedRightButton);
                    MatchingQuizFragment.this.wrongCount++;
                }
                MatchingQuizFragment.this.netScore = MatchingQuizFragment.this.correctCount - MatchingQuizFragment.this.wrongCount;
            } else {
                if (MatchingQuizFragment.this.themeMode == 0) {
                    // Changing the left pick restores the old button's tint before highlighting
                    // the new one, so at most one left button is highlighted.
                    if (MatchingQuizFragment.this.selectedLeftButton != null) {
                        MatchingQuizFragment.this.selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_color_normal)));
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.line_color_normal)));
                        MatchingQuizFragment.this.selectedLeftButton = (Button) leftButton;
                        return;
                    }
                    i = MatchingQuizFragment.this.getResources().getColor(R.color.line_color_normal);
                } else if (MatchingQuizFragment.this.themeMode != 1) {
                    return;
                } else {
                    if (MatchingQuizFragment.this.selectedLeftButton != null) {
                        MatchingQuizFragment.this.selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_color_normal)));
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.line_color_black)));
                        MatchingQuizFragment.this.selectedLeftButton = (Button) leftButton;
                        return;
                    }
                    i = MatchingQuizFragment.this.getResources().getColor(R.color.line_color_black);
                }
                // First pick on the left: remember the button and tint it with the theme's line
                // colour.
                MatchingQuizFragment.this.selectedLeftButton = (Button) leftButton;
                leftButton.setBackgroundTintList(ColorStateList.valueOf(i));
            }
        }
    };

    /**
     * Sends a local broadcast with one string extra of "1" to receivers registered for this
     * action. LocalBroadcastManager delivers it only within this app's process.
     */
    private void broadcastResult() {
        Intent intent = new Intent("almancaA2_1Unite4EslestirmeTestiDegerGonder5");
        intent.putExtra("almancaA2_1Unite4EslestirmeTestiDeger5", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the current scoreValue. It is called once per animation step with a synchronous
     * commit, so the last call leaves the final percentage.
     */
    private void saveScore() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTesti5", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_1Unite4EslestirmeTestiPuanDegeri5", this.scoreValue);
        editor.commit();
    }
    /**
     * Writes scoreValue to the file and key that the next summary reads as the previous rate, so
     * the next summary shows this quiz's rate there. prefs is left pointing at that file.
     */
    private void savePreviousRate() {
        this.prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani5", this.scoreValue);
        editor.commit();
        this.prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
    }
    /**
     * Stores colorValue, which the retry and exit handlers set just before calling this.
     */
    private void saveColor() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_1Unite4EslestirmeTestiRenkDegeri5", this.colorValue);
        editor.commit();
    }

    /**
     * Dismisses the summary dialog when the fragment's view goes away, so the dialog window does
     * not outlive the view. Clearing the field makes a later call do nothing.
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
