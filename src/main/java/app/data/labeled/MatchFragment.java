/*
 * Runs a sentence-matching quiz. Ten fixed pairs are dealt into a left column of sentences and a
 * right column of translations, with five buttons in each column, and the player taps one button
 * per column to pair them. The two click listeners share selectedLeft, selectedRight and
 * inputEnabled. A pair with equal tags goes through animateMatch to showResults, which slides the
 * pair out and then either deals a new pair with addWordPair or, once both pools are empty and all
 * ten pairs are matched, scores the round. Scoring picks one of three result dialogs: background
 * threads step their progress bars while posted runnables store the new rate, and their buttons
 * save a colour value and send a local broadcast. Every button and dialog styles itself from the
 * theme value that onCreate reads before onActivityCreated builds the board.
 */
package app.data.labeled;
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
import androidx.fragment.app.FragmentActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the whole quiz state. The fields are touched from UI callbacks, except progressA and
 * progressB, which the dialog threads also increment.
 */
public class MatchFragment extends Fragment {

    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * All ten pairs as raw LabeledValue objects; its size is the matched count at which the round
     * ends.
     */
    private List wordList;
    /**
     * Sentences not yet dealt to the left column. Index 0 is always the next one drawn, and each
     * draw removes it.
     */
    private List leftPool;
    /**
     * Translations not yet dealt to the right column, drawn from index 0 in the same way but in
     * their own shuffled order, so a new right button need not belong to the new left button.
     */
    private List rightPool;

    /**
     * Last touch position, in the touched button's own coordinates; set by touchListener and used
     * as the centre of the reveal animations.
     */
    private int touchX;
    private int touchY;

    /**
     * The button picked but not yet paired in each column; null means no pick on that side, and a
     * pair is judged only once both are set.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Cleared while a judgement animation runs, so taps during it are ignored; set again by the
     * mismatch animators or by the end of the slide-out in showResults.
     */
    private boolean inputEnabled = true;

    /**
     * Pairs cleared so far; compared with wordList.size() to detect the end of the round.
     */
    private int matchedCount = 0;

    /**
     * Button sizes in pixels, fixed once from the display size in onActivityCreated and reused by
     * addWordPair and by the slide offsets.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    private Button retryButton;
    private Button exitButton;

    /**
     * Views of the result card; they are reassigned each time a result dialog is built.
     */
    CardView totalCard;
    CardView correctCard;
    CardView wrongCard;
    CardView rateCard;
    CardView previousRateCard;

    TextView correctCountText, wrongCountText, totalCountText, progressPercentText, previousPercentText;

    CardView resultCard;

    /**
     * The counts are doubles so that percentGoal is a real division; percentGoal stays null until
     * the round ends.
     */
    public Double correctCount = 0.0,percentGoal;

    public Double wrongCount = 0.0;

    /**
     * correctCount plus wrongCount, set only when the round ends.
     */
    public Double totalCount;

    /**
     * correctCount minus wrongCount; decides which result dialog is shown.
     */
    public Double netScore;

    ProgressBar progressBar,previousProgressBar;

    /**
     * Current values of the result bar and the previous-rate bar. The dialog threads increment
     * them, and the runnables those threads post read them.
     */
    int progressA = 0;
    int progressB = 0;

    /**
     * Both handlers are created with the fragment, so they post to the looper of the thread that
     * built it.
     */
    private Handler mainHandler = new Handler();

    private Handler previousHandler = new Handler();

    /**
     * Pointed at the previous-rate store each time a result dialog is built or savePreviousRate
     * runs.
     */
    SharedPreferences prefs;

    public TextView titleText,secondTitleText,thirdTitleText;

    public TextView totalAttemptsLabel;

    public TextView correctMatchLabel;

    public TextView wrongMatchLabel;

    public TextView successRateLabel;

    public TextView previousRateLabel;

    /**
     * Colour string written by saveColorValue; which value it gets depends on the result dialog
     * the player leaves.
     */
    String colorValue;

    /**
     * 0 selects the resources ending in _acik and 1 selects those ending in _koyu.
     */
    int theme;

    /**
     * Number formatter for the default locale. The result dialogs cap it at two fraction digits,
     * so 10.0 prints as 10 and 83.333 as 83.33.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * The last result dialog shown, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_matching_2,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is MODE_PRIVATE, and a missing key yields theme 0. The value is read here so it
        // is ready before onActivityCreated builds the buttons.
        SharedPreferences sp2 = getActivity().getSharedPreferences("temaDegistir",0);
        theme = sp2.getInt("temaDegistirDeger",0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across activity recreation instead of creating a new one.
        setRetainInstance(true);

        // Looked up through the activity because the fragment's view is attached by the time this
        // runs. If either id is missing, findViewById returns null and the first addView below
        // throws.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column);

        wordList = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // Each entry holds a sentence for the left column, its translation for the right column,
        // and a position from 0 to 9 that becomes the tag of both buttons.
        wordList.add(new LabeledValue("Ich rufe dich morgen Vormittag an.","Seni yarın öğleden önce arayacağım.",0));
        wordList.add(new LabeledValue("Der Arzt untersucht ihn.","Doktor onu muayene eder.",1));
        wordList.add(new LabeledValue("Kennst du sie?","Onu tanıyor musun?",2));
        wordList.add(new LabeledValue("Besucht ihr uns am Wochenende?","Hafta sonu bizi ziyaret ediyor musunuz?",3));
        wordList.add(new LabeledValue("Kannst du mich später anrufen?", "Beni daha sonra arayabilir misin?",4));
        wordList.add(new LabeledValue("Sollen wir euch vor dem Supermarkt abholen?","Sizi süpermarketin önünden alalım mı?",5));
        wordList.add(new LabeledValue("Ich lade euch zu meiner Geburtstagsparty ein.", "Sizleri doğum günü partime davet ediyorum.",6));
        wordList.add(new LabeledValue("Soll ich dich abholen?","Uğrayıp alıyım mı seni?",7));
        wordList.add(new LabeledValue("Woher kenne ich Sie?","Sizi nereden tanıyorum?",8));
        wordList.add(new LabeledValue("Ich besuche ihn jeden Sonntag.","Her pazar onu ziyaret ederim.",9));

        // Each column draws from its own copy of the pairs; the position tag links a left button to its right partner
        for(Object element:wordList){
            LabeledValue word = (LabeledValue) element;
            leftPool.add(word);
            rightPool.add(word);
        }

        // Example on a 1080 by 1920 display: the left width is 1080 / 1.8 = 600, the right width
        // is 1080 / 2.5 = 432, and the row height is 1920 / 7.1, truncated to 270.
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        buttonHeight = computeRowHeight();

        // Only the left pool is shuffled here; the right pool keeps list order until the left
        // buttons have been dealt.
        Collections.shuffle(leftPool);

        // Deals the first five shuffled sentences. After this loop leftPool holds the other five,
        // which the reshuffle check below compares against.
        for(int i=0;i<5;i++){
            Button leftButton = new Button(this.getContext());
            // Reading get(0) and then calling remove(0) at the end of the loop takes pool entries
            // in order, so each sentence is dealt only once.
            leftButton.setText(((LabeledValue) leftPool.get(0)).getName());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            ViewGroup.MarginLayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins come from integer resources and are applied as raw pixels.
            params1.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
            leftButton.setLayoutParams(params1);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);
            if(this.theme==0) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if(this.theme==1){
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            // The click listeners compare this tag; the text is only shown.
            leftButton.setTag(((LabeledValue) leftPool.get(0)).getPosition());
            // Both listeners are attached. The touch listener returns false, so the click still
            // fires after it has recorded the touch point.
            leftButton.setOnClickListener(leftButtonListener);
            leftButton.setOnTouchListener(touchListener);

            leftColumn.addView(leftButton);
            leftPool.remove(0);
        }

        // The right pool is shuffled on its own, so the five translations shown first come from a
        // separate draw of the ten pairs. A draw whose five all belong to the sentences not yet
        // shown would leave no pair to match, so it is drawn again.
        Collections.shuffle(rightPool);
        while(rightPool.subList(0,5).containsAll(leftPool)){
            Collections.shuffle(rightPool);
        }

        // Deals five translations the same way as the left loop, but each gets the fixed row
        // height.
        for(int i = 0;i<5;i++) {
            Button rightButton = new Button(this.getContext());
            // The right column shows the second field of each pair, read through getValue.
            rightButton.setText(((LabeledValue) rightPool.get(0)).getValue());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            ViewGroup.MarginLayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
            rightButton.setLayoutParams(params2);
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);
            if(this.theme==0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));

            } else if(this.theme==1){
                rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            // Right tags use the same positions as left tags, so equal tags mean a true pair.
            rightButton.setTag(((LabeledValue) rightPool.get(0)).getPosition());
            rightButton.setOnClickListener(rightButtonListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton);
            rightPool.remove(0);
        }
        // Runs when both columns hold exactly five buttons, which animateEntrance depends on.
        animateEntrance();
    }

    /**
     * Returns the display height divided by 7.1 and truncated; for example, 1920 gives 270.42 and
     * then 270.
     */
    private int computeRowHeight() {
        Display localDisplay = this.getActivity().getWindowManager().getDefaultDisplay();
        Point localPoint = new Point();
        localDisplay.getSize(localPoint);
        double exactHeight = localPoint.y / 7.1;
        int localHeight = (int)exactHeight;
        return localHeight;
    }

    /**
     * Returns the display width divided by 1.8 and truncated; for example, 1080 gives 600.
     */
    private int computeLeftWidth() {
        Display localDisplay = this.getActivity().getWindowManager().getDefaultDisplay();
        Point localPoint = new Point();
        localDisplay.getSize(localPoint);
        double exactWidth = localPoint.x / 1.8;
        int localWidth = (int)exactWidth;
        return localWidth;
    }

    /**
     * Returns the display width divided by 2.5 and truncated; for example, 1080 gives 432.
     */
    private int computeRightWidth() {
        Display localDisplay = this.getActivity().getWindowManager().getDefaultDisplay();
        Point localPoint = new Point();
        localDisplay.getSize(localPoint);
        double exactWidth = localPoint.x / 2.5;
        int localWidth = (int)exactWidth;
        return localWidth;
    }

    /**
     * Deals one new sentence and one new translation after a pair has been cleared. Both pools
     * shrink by one entry per call, so they are either both empty or both non-empty here.
     */
    private void addWordPair(){
        Button leftButton = new Button(this.getContext());
        leftButton.setText(((LabeledValue) leftPool.get(0)).getName());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Unlike the first five left buttons, buttons added here get a minimum height of 100
        // pixels.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        if(this.theme == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if(this.theme==1){
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        ViewGroup.MarginLayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
        leftButton.setLayoutParams(params1);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTag(((LabeledValue) leftPool.get(0)).getPosition());
        leftButton.setOnClickListener(leftButtonListener);
        leftButton.setOnTouchListener(touchListener);

        // Index 0 puts the new button at the top of the column. Cleared buttons are only hidden,
        // so the column's child count grows with each call.
        leftColumn.addView(leftButton,0);
        // Starts one and a half button widths off the left side and slides in over 700 ms; for a
        // 600 pixel button it starts at -900.
        ObjectAnimator animatorLeft = ObjectAnimator.ofFloat(leftButton,"translationX",-(float)leftButtonWidth * 1.5F,0.0F);
        animatorLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorLeft.setDuration(700);
        animatorLeft.start();
        // The pool entry is removed only after its text and tag have been read from index 0.
        leftPool.remove(0);

        Button rightButton = new Button(this.getContext());
        rightButton.setText(((LabeledValue) rightPool.get(0)).getValue());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);
        if(this.theme==0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));

        } else if(this.theme == 1){
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        ViewGroup.MarginLayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
        rightButton.setLayoutParams(params2);
        rightButton.setTextSize(13);
        rightButton.setTag(((LabeledValue) rightPool.get(0)).getPosition());
        rightButton.setOnClickListener(rightButtonListener);
        rightButton.setOnTouchListener(touchListener);

        // The new translation also goes on top, but it comes from its own pool order, so it may
        // pair with any visible sentence rather than the one just added.
        rightColumn.addView(rightButton,0);
        // Mirrors the left slide from the right side; for a 432 pixel button it starts at 648.
        ObjectAnimator animatorRight = ObjectAnimator.ofFloat(rightButton,"translationX",(float) rightButtonWidth * 1.5F,0.0F);
        animatorRight.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorRight.setDuration(700);
        animatorRight.start();
        rightPool.remove(0);
    }

    /**
     * Slides the ten starting buttons in from their outer sides, giving later durations to higher
     * rows. Index 4-a assumes exactly five children: a=0 animates the bottom button over 400 ms,
     * and a=4 animates the top button over 680 ms.
     */
    private void animateEntrance(){
        for(int a=0;a<leftColumn.getChildCount();a++){
            Button leftButton = (Button) leftColumn.getChildAt(4-a);
            ObjectAnimator leftAnimation = ObjectAnimator.ofFloat(leftButton,"translationX",
                    -(float)leftButtonWidth * 1.5F,0.0F);
            leftAnimation.setDuration((a*70)+400);
            leftAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            leftAnimation.start();
        }

        // Applies the same staggering to the right column, sliding in from the right.
        for(int a=0;a<rightColumn.getChildCount();a++){
            Button rightButton = (Button) rightColumn.getChildAt(4-a);
            ObjectAnimator rightAnimation = ObjectAnimator.ofFloat(rightButton,"translationX",
                    (float)rightButtonWidth * 1.5F,0.0F);
            rightAnimation.setDuration((a*70)+400);
            rightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            rightAnimation.start();
        }
    }

    /**
     * Called when the reveal of a correct pair ends. It slides the matched pair off both sides
     * over 300 ms, and its end listener clears the pair and moves the round on.
     */
    private void showResults(){
        // The selected buttons are read here, before the end listener resets them to null.
        ObjectAnimator animOutLeft = ObjectAnimator.ofFloat(selectedLeft,"translationX",0.0F,
                -(float)leftButtonWidth * 1.5F);
        ObjectAnimator animOutRight = ObjectAnimator.ofFloat(selectedRight,"translationX",0.0F,
                (float)rightButtonWidth * 1.5F);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animOutLeft,animOutRight);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);


        set.addListener(new Animator.AnimatorListener() {

            // Builds and shows the high-result dialog. The mid and low versions differ only in
            // layout, title view and saved colour string.
            private void showHighScore(){
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflated with a null parent because it becomes the dialog's content view.
                CardView card = (CardView) inflater.inflate(R.layout.result_card_high,null);

                resultCard = (CardView) card.findViewById(R.id.result_card);
                totalCard = (CardView) card.findViewById(R.id.total_card);
                correctCard = (CardView) card.findViewById(R.id.correct_card);
                wrongCard = (CardView) card.findViewById(R.id.wrong_card);
                rateCard = (CardView) card.findViewById(R.id.succes_rate_card);
                previousRateCard = (CardView) card.findViewById(R.id.previous_rate_card);
                retryButton =(Button) card.findViewById(R.id.retry_button);
                exitButton =(Button) card.findViewById(R.id.exit_button);
                titleText =(TextView) card.findViewById(R.id.title_text);
                totalAttemptsLabel = (TextView) card.findViewById(R.id.total_attempts_label);
                correctMatchLabel = (TextView) card.findViewById(R.id.correct_match_label);
                wrongMatchLabel = (TextView) card.findViewById(R.id.wrong_match_label);
                successRateLabel = (TextView) card.findViewById(R.id.success_rate_label);
                previousRateLabel = (TextView) card.findViewById(R.id.previous_rate_label);

                totalCountText = (TextView) card.findViewById(R.id.total_count_text);
                correctCountText = (TextView) card.findViewById(R.id.correct_count_text);
                wrongCountText = (TextView) card.findViewById(R.id.wrong_count_text);

                progressPercentText = (TextView) card.findViewById(R.id.progress_percent_text);
                previousPercentText = (TextView) card.findViewById(R.id.previous_percent_text);

                progressBar = (ProgressBar) card.findViewById(R.id.progress_bar);
                previousProgressBar = (ProgressBar) card.findViewById(R.id.previous_progress_bar);

                numberFormat.setMaximumFractionDigits(2);

                // Also stored in resultDialog so that onDestroyView can dismiss it.
                final Dialog newScoreDialog = resultDialog = new Dialog(getContext(),R.style.sonuc_dialog_tema);
                newScoreDialog.setContentView(card);
                // A transparent window background lets the card's own background show on its own.
                newScoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formattedTotalCount = numberFormat.format(totalCount);
                String formattedCorrectCount = numberFormat.format(correctCount);
                String formattedWrongCount = numberFormat.format(wrongCount);

                totalCountText.setText(formattedTotalCount);
                correctCountText.setText(formattedCorrectCount);
                wrongCountText.setText(formattedWrongCount);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again here, so the dialog follows the stored value at the
                // moment it is built.
                SharedPreferences sp2 = getActivity().getSharedPreferences("temaDegistir",0);
                theme = sp2.getInt("temaDegistirDeger",0);
                if(theme==0){
                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(cardBackground);
                    titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if(theme==1){
                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(cardBackground);
                    titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Counts progressA up from its starting 0 by one per step while it is below
                // percentGoal, posting each value to mainHandler. With percentGoal 83.33 the loop
                // stops after posting 84, because 83 is still below 83.33.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(progressA <percentGoal){
                            progressA++;
                            // Copied into a final local because the posted runnable may run after
                            // progressA has moved on.
                            final int shownProgressA = progressA;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownProgressA);
                                    progressPercentText.setText(shownProgressA+"%");
                                    // Both saves read the progressA field when the runnable runs,
                                    // not shownProgressA, so each write stores the latest count
                                    // and the last write holds the final value.
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try{
                                // A zero sleep adds no delay, so all steps are posted in quick
                                // succession.
                                Thread.sleep(0);
                            }catch (InterruptedException e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();

                // mainHandler posts to the thread that created the fragment. When that is this UI
                // thread, the saves posted above cannot run until this method returns, so
                // previousRate is the rate stored by the last finished round, or 0 the first time.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani4",0);
                int previousRate = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani4",0);

                // Fills the second bar the same way up to previousRate, which the runnable can
                // capture because it is effectively final.
                Thread thread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(progressB < previousRate){
                            progressB++;
                            final int shownProgressB = progressB;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownProgressB);
                                    previousPercentText.setText(shownProgressB+"%");
                                }
                            });
                            try{
                                Thread.sleep(0);
                            }catch (InterruptedException e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread2.start();

                // Not cancelable, so back presses and outside taps cannot close it; only its two
                // buttons can.
                newScoreDialog.setCancelable(false);
                newScoreDialog.show();

                // Retry saves the high colour string, announces completion and closes the dialog,
                // leaving the activity open.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColorValue();
                        sendDoneBroadcast();
                        newScoreDialog.dismiss();
                    }
                });

                // Exit does the same and then finishes the host activity.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColorValue();
                        sendDoneBroadcast();
                        newScoreDialog.dismiss();
                        getActivity().finish();
                    }
                });

            }

            // Mid-result variant of showHighScore, with its own layout and secondTitleText as the
            // title.
            private void showMidScore(){
                LayoutInflater inflater = LayoutInflater.from(getContext());
                CardView card = (CardView) inflater.inflate(R.layout.result_card_mid,null);

                resultCard = (CardView) card.findViewById(R.id.result_card);
                totalCard = (CardView) card.findViewById(R.id.total_card);
                correctCard = (CardView) card.findViewById(R.id.correct_card);
                wrongCard = (CardView) card.findViewById(R.id.wrong_card);
                rateCard = (CardView) card.findViewById(R.id.succes_rate_card);
                previousRateCard = (CardView) card.findViewById(R.id.previous_rate_card);
                retryButton =(Button) card.findViewById(R.id.retry_button);
                exitButton =(Button) card.findViewById(R.id.exit_button);

                secondTitleText =(TextView) card.findViewById(R.id.second_title_text);
                totalAttemptsLabel = (TextView) card.findViewById(R.id.total_attempts_label);
                correctMatchLabel = (TextView) card.findViewById(R.id.correct_match_label);
                wrongMatchLabel = (TextView) card.findViewById(R.id.wrong_match_label);
                successRateLabel = (TextView) card.findViewById(R.id.success_rate_label);
                previousRateLabel = (TextView) card.findViewById(R.id.previous_rate_label);

                totalCountText = (TextView) card.findViewById(R.id.total_count_text);
                correctCountText = (TextView) card.findViewById(R.id.correct_count_text);
                wrongCountText = (TextView) card.findViewById(R.id.wrong_count_text);

                progressPercentText = (TextView) card.findViewById(R.id.progress_percent_text);
                previousPercentText = (TextView) card.findViewById(R.id.previous_percent_text);

                progressBar = (ProgressBar) card.findViewById(R.id.progress_bar);
                previousProgressBar = (ProgressBar) card.findViewById(R.id.previous_progress_bar);

                numberFormat.setMaximumFractionDigits(2);

                final Dialog newScoreDialog = resultDialog = new Dialog(getContext(),R.style.sonuc_dialog_tema);
                newScoreDialog.setContentView(card);
                newScoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formattedTotalCount = numberFormat.format(totalCount);
                String formattedCorrectCount = numberFormat.format(correctCount);
                String formattedWrongCount = numberFormat.format(wrongCount);

                totalCountText.setText(formattedTotalCount);
                correctCountText.setText(formattedCorrectCount);
                wrongCountText.setText(formattedWrongCount);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sp2 = getActivity().getSharedPreferences("temaDegistir",0);
                theme = sp2.getInt("temaDegistirDeger",0);
                if(theme==0){
                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(cardBackground);
                    secondTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if(theme==1){
                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(cardBackground);
                    secondTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(progressA <percentGoal){
                            progressA++;
                            final int shownProgressA = progressA;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownProgressA);
                                    progressPercentText.setText(shownProgressA+"%");
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try{
                                Thread.sleep(0);
                            }catch (InterruptedException e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();

                prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani4",0);
                int previousRate = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani4",0);

                Thread thread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(progressB < previousRate){
                            progressB++;
                            final int shownProgressB = progressB;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownProgressB);
                                    previousPercentText.setText(shownProgressB+"%");
                                }
                            });
                            try{
                                Thread.sleep(0);
                            }catch (InterruptedException e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread2.start();

                newScoreDialog.setCancelable(false);
                newScoreDialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The mid result saves the _orta colour string.
                        colorValue = getResources().getString(R.string.renk_degeri_orta);
                        saveColorValue();
                        sendDoneBroadcast();
                        newScoreDialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.renk_degeri_orta);
                        saveColorValue();
                        sendDoneBroadcast();
                        newScoreDialog.dismiss();
                        getActivity().finish();
                    }
                });

            }

            // Low-result variant, with its own layout and thirdTitleText as the title.
            private void showLowScore(){
                LayoutInflater inflater = LayoutInflater.from(getContext());
                CardView card = (CardView) inflater.inflate(R.layout.result_card_low,null);

                resultCard = (CardView) card.findViewById(R.id.result_card);
                totalCard = (CardView) card.findViewById(R.id.total_card);
                correctCard = (CardView) card.findViewById(R.id.correct_card);
                wrongCard = (CardView) card.findViewById(R.id.wrong_card);
                rateCard = (CardView) card.findViewById(R.id.succes_rate_card);
                previousRateCard = (CardView) card.findViewById(R.id.previous_rate_card);
                retryButton =(Button) card.findViewById(R.id.retry_button);
                exitButton =(Button) card.findViewById(R.id.exit_button);
                thirdTitleText =(TextView) card.findViewById(R.id.third_title_text);

                totalAttemptsLabel = (TextView) card.findViewById(R.id.total_attempts_label);
                correctMatchLabel = (TextView) card.findViewById(R.id.correct_match_label);
                wrongMatchLabel = (TextView) card.findViewById(R.id.wrong_match_label);
                successRateLabel = (TextView) card.findViewById(R.id.success_rate_label);
                previousRateLabel = (TextView) card.findViewById(R.id.previous_rate_label);

                totalCountText = (TextView) card.findViewById(R.id.total_count_text);
                correctCountText = (TextView) card.findViewById(R.id.correct_count_text);
                wrongCountText = (TextView) card.findViewById(R.id.wrong_count_text);

                progressPercentText = (TextView) card.findViewById(R.id.progress_percent_text);
                previousPercentText = (TextView) card.findViewById(R.id.previous_percent_text);

                progressBar = (ProgressBar) card.findViewById(R.id.progress_bar);
                previousProgressBar = (ProgressBar) card.findViewById(R.id.previous_progress_bar);

                numberFormat.setMaximumFractionDigits(2);

                final Dialog newScoreDialog = resultDialog = new Dialog(getContext(),R.style.sonuc_dialog_tema);
                newScoreDialog.setContentView(card);
                newScoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                String formattedTotalCount = numberFormat.format(totalCount);
                String formattedCorrectCount = numberFormat.format(correctCount);
                String formattedWrongCount = numberFormat.format(wrongCount);

                totalCountText.setText(formattedTotalCount);
                correctCountText.setText(formattedCorrectCount);
                wrongCountText.setText(formattedWrongCount);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sp2 = getActivity().getSharedPreferences("temaDegistir",0);
                theme = sp2.getInt("temaDegistirDeger",0);
                if(theme==0){
                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(cardBackground);
                    thirdTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if(theme==1){
                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(cardBackground);
                    thirdTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(progressA <percentGoal){
                            progressA++;
                            final int shownProgressA = progressA;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownProgressA);
                                    progressPercentText.setText(shownProgressA+"%");
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try{
                                Thread.sleep(0);
                            }catch (InterruptedException e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();

                prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani4",0);
                int previousRate = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani4",0);

                Thread thread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(progressB < previousRate){
                            progressB++;
                            final int shownProgressB = progressB;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownProgressB);
                                    previousPercentText.setText(shownProgressB+"%");
                                }
                            });
                            try{
                                Thread.sleep(0);
                            }catch (InterruptedException e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread2.start();

                newScoreDialog.setCancelable(false);
                newScoreDialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The low result saves the same _orta colour string as the mid dialog.
                        colorValue = getResources().getString(R.string.renk_degeri_orta);
                        saveColorValue();
                        sendDoneBroadcast();
                        newScoreDialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.renk_degeri_orta);
                        saveColorValue();
                        sendDoneBroadcast();
                        newScoreDialog.dismiss();
                        getActivity().finish();
                    }
                });

            }

            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}

            // Runs once the matched pair has slid out.
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE hides the buttons and frees their layout space while leaving them in the
                // column.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                selectedLeft = null;
                selectedRight = null;

                // Input reopens before the next pair or the dialog appears.
                inputEnabled = true;

                matchedCount++;

                // The pools empty after the fifth match, because each earlier match dealt one
                // entry from each. From then on no pair is added, and the remaining buttons are
                // played down.
                if(rightPool.size() == 0 && leftPool.size() == 0){
                    // Only the tenth match ends the round; matches six to nine clear a pair
                    // without adding one.
                    if(matchedCount == wordList.size()){
                        // Every match adds one to correctCount, so it is 10 here and wrongCount
                        // decides the band. For example, 10 correct and 2 wrong give netScore 8
                        // (mid), totalCount 12 and percentGoal 83.33.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        percentGoal = (correctCount/totalCount) * 100;
                        // The three ranges do not overlap, so exactly one dialog is shown: 0 or 1
                        // wrong gives high, 2 to 5 wrong gives mid, and 6 or more gives low.
                        if(netScore >= 9){
                            showHighScore();
                        }
                        if(netScore >= 5 && netScore < 9){
                            showMidScore();
                        }
                        if(netScore < 5){
                            showLowScore();
                        }
                    }
                } else {
                    // The pools still hold entries, so the cleared pair is replaced at the top of
                    // each column.
                    addWordPair();
                }
            }
        });

        set.start();
    }

    /**
     * Tints both buttons with the correct colour and reveals them in a circle from the last touch
     * point. The left animator's end hands over to showResults, so selectedLeft and selectedRight
     * must stay set until then.
     */
    private void animateMatch(Button leftButton,Button rightButton){
        // The radius is the left button's diagonal; for example, 600 by 270 gives about 658, which
        // covers the button from any centre. The same radius is used for the right button.
        float radius = (float) Math.hypot(leftButton.getWidth(),leftButton.getHeight());
        Animator animator1 = ViewAnimationUtils.createCircularReveal(leftButton,
                touchX,touchY,0.0F,radius);

        Animator animator2 = ViewAnimationUtils.createCircularReveal(rightButton,
                touchX,touchY,0.0F,radius);

        animator1.setDuration(400);
        animator2.setDuration(400);

        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The tint is applied at start so that the reveal shows the new colour.
                if(theme == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if(theme ==1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {showResults();}

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(theme == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if(theme ==1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator1.start();
        animator2.start();
    }

    /**
     * Runs the same reveal in the wrong-pair colour. Each animator restores its button's normal
     * tint at the end and clears its own selection, so after 400 ms both sides are unpicked.
     */
    private void animateMismatch(Button leftButton,Button rightButton){
        float radius = (float) Math.hypot(leftButton.getWidth(),leftButton.getHeight());
        Animator animator1 = ViewAnimationUtils.createCircularReveal(leftButton,
                touchX,touchY,0.0F,radius);

        Animator animator2 = ViewAnimationUtils.createCircularReveal(rightButton,
                touchX,touchY,0.0F,radius);

        animator1.setDuration(400);
        animator2.setDuration(400);

        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(theme == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if(theme == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeft = null;
                // Both animators set this, so whichever ends first reopens input.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(theme == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if(theme == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        animator1.start();
        animator2.start();

    }

    /**
     * Handles left-column taps. If a translation is already picked, the tap completes a pair and
     * is judged; otherwise it becomes the left pick, untinting any earlier left pick.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!inputEnabled){
                return;
            }
            // The order of taps does not matter, because the right listener mirrors this branch.
            if(selectedRight != null) {
                selectedLeft = (Button) view;
                // Pairs are matched by their shared position tag
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input closes before the animation starts, so no other tap can change the
                    // selections the animation uses.
                    inputEnabled = false;
                    animateMatch(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // Kept current after every attempt; showResults computes it again when the round
                // ends.
                netScore = correctCount - wrongCount;
            } else{
                if(theme==0){
                    // Tapping the button that is already picked resets the tint of the same view
                    // and then tints it again, so it stays picked.
                    if(selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeft = (Button) view;
                    } else{
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if(theme==1){
                    if(selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeft = (Button) view;
                    } else{
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of leftButtonListener for the translation column.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!inputEnabled){
                return;
            }
            if(selectedLeft != null) {
                selectedRight = (Button) view;
                // The same tag comparison as in the left listener, with the roles of the two picks
                // swapped.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateMatch(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongCount++;
                }
                netScore = correctCount - wrongCount;
            } else {
                if(theme==0) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRight = (Button) view;
                    } else {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if(theme==1){
                    if(selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRight = (Button) view;
                    } else{
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * Attached to every button. The listener runs before the view handles the event itself, which
     * performs the click on ACTION_UP, so the stored point is where the finger lifted.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() { // Records the touch coordinates used as the reveal animation center
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // getX and getY are relative to the touched view, which is the frame the reveal centre
            // needs.
            touchX =(int) event.getX();
            touchY =(int) event.getY();

            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN: Log.i("BoardFragment","touched down"); break;
                case MotionEvent.ACTION_MOVE: Log.i("BoardFragment","moving: ("+touchX+", "+touchY+")"); break;
                case MotionEvent.ACTION_UP: Log.i("BoardFragment","touched up"); break;
            }
            // Returning false lets the button handle the event itself, so clicks and pressed
            // states still work.
            return false;
        }
    };

    /**
     * Tells receivers in this process, through LocalBroadcastManager, that the quiz was finished,
     * with the string "1" as the extra.
     */
    private void sendDoneBroadcast() {
        Intent intent = new Intent("almancaA2_1Unite2EslestirmeTestiDegerGonder4");
        intent.putExtra("almancaA2_1Unite2EslestirmeTestiDeger4","1");
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);
    }

    /**
     * Stores progressA as the score. commit writes synchronously on the calling thread, which here
     * is the UI thread, once per bar step.
     */
    private void saveScore(){
        SharedPreferences puan =getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTesti4",0);
        SharedPreferences.Editor editor =puan.edit();
        editor.putInt("almancaA2_1Unite2EslestirmeTestiPuanDegeri4",progressA);
        editor.commit();
    }

    /**
     * Overwrites the stored previous rate with progressA, so the next round reads this round's
     * final percentage as its previous rate.
     */
    private void savePreviousRate(){
        prefs=getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani4",0);
        SharedPreferences.Editor editor =prefs.edit();
        editor.putInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani4",progressA);
        editor.commit();
        prefs=getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani4",0);
    }

    /**
     * Saves colorValue as a string. commit is synchronous, so the value is written before
     * sendDoneBroadcast runs in the button handlers.
     */
    private void saveColorValue(){
        SharedPreferences color1 =getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiRenkKaydet4",0);
        SharedPreferences.Editor editor1 =color1.edit();
        editor1.putString("almancaA2_1Unite2EslestirmeTestiRenkDegeri4",colorValue);
        editor1.commit();
    }

    /**
     * Dismisses any result dialog still showing, so its window does not outlive the fragment's
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
