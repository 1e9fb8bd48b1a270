/*
 * Runs a matching quiz that pairs German words with Turkish translations on two rows of buttons,
 * then shows a scored result dialog. onActivityCreated builds nine WordPair entries and puts them
 * in a German pool and a Turkish pool. It shuffles each pool and places five buttons per row, each
 * tagged with its pair's index. The click listeners keep one picked button per row in
 * selectedLeftButton and selectedRightButton; once both are set, isMatch decides, markPairCorrect
 * or resetWrongPair animate the outcome, and inputEnabled blocks clicks meanwhile. A correct match
 * slides both buttons out in animateOutAndFinish, which adds the next pair or, after the ninth
 * match, opens one of three result dialogs chosen by correct minus wrong, whose buttons save a
 * color string and send a local broadcast.
 */
package app.matching34;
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
import android.view.Window;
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
import android.content.Context;

public class MatchingFragment extends Fragment {

    /**
     * Found in the activity's view tree in onActivityCreated, not inflated here. Buttons from the
     * initial fill are appended, while addNextPair inserts at index 0.
     */
    private LinearLayout topRow;
    private LinearLayout bottomRow;
    /**
     * All nine WordPair objects in index order. isMatch and retagTwin look a pair up by position,
     * using a button's tag as the index, so each pair's index must equal its place in this list.
     */
    private List wordPairs;
    /**
     * Pairs whose German button has not been shown yet. Each new German button takes the head and
     * then removes it, and retagTwin may replace an entry with its twin's pair.
     */
    private List germanPool;
    /**
     * Pairs whose Turkish button has not been shown yet. This pool is shuffled separately from
     * germanPool, so the two rows hold pairs in different orders.
     */
    private List turkishPool;

    // TOUCH DEĞERLERİ
    private int touchX;
    /**
     * Last touch point seen by touchListener, in the coordinates of the button that was touched.
     * Both circular reveals use it as their center, on both buttons of a guess.
     */
    private int touchY;

    /**
     * The picked button in each row, or null. A guess is checked only once both are set, and they
     * stay set through the animation until its end handler clears them.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;
    /**
     * Pixel sizes derived from the display in onActivityCreated before any button is built. The
     * slide animations also use the widths, starting or ending each button 1.5 widths off to its
     * side.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Reassigned to the previous-rate preferences file by each result dialog and by
     * savePreviousRate.
     */
    SharedPreferences prefs;
    /**
     * String resource value chosen by a result dialog's buttons and written by saveColor. It is
     * set just before that call in every case.
     */
    String colorHex;

    // SONUÇ SAYFASI KONTROLLERİ
    private Button retryButton, exitButton;
    public TextView resultTextA, resultTextB, resultTextC;
    public TextView totalLabel, correctLabel, wrongLabel;
    public TextView accuracyLabel, previousAccuracyLabel;

    /**
     * Looked up from the inflated result card. Of these, only dialogCard gets a background in this
     * class.
     */
    CardView dialogCard, cardLeft, cardRight, cardSlotThree, cardSlotFour, cardSlotFive;
    /**
     * Holds 0 or 1 from the "temaDegistir" preferences, read in onCreate and again by each result
     * dialog. Every styling branch tests only these two values, so any other value leaves the
     * default look. In the click listeners, any other value also makes a tap return without
     * selecting.
     */
    int themeIndex;

    /**
     * False while a match or mismatch animation runs, so taps in that time are dropped. It is set
     * back to true at the end of animateOutAndFinish or of each resetWrongPair animation.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correct matches whose slide-out has finished. A result dialog opens only when it
     * equals wordPairs.size(), which is nine.
     */
    private int matchedCount = 0;

    /**
     * Each handler takes the looper of the thread that creates the fragment, and the counting
     * threads post their view updates through them.
     */
    private Handler uiHandler = new Handler();
    private Handler previousSuccessHandler = new Handler();

    // YÜZDE TETİKLEYİCİSİ
    int alinanPuanTetikleyici = 0;

    // ÖNCEKİ YÜZDE TETİKLEYİCİSİ
    int oncekiYuzdeTetikleyici = 0;

    /**
     * Counts of correct and wrong guesses. They are kept as Double so that successRate divides in
     * floating point, and ++ unboxes, adds one and boxes again.
     */
    public Double dogruSayaci = 0.0;
    public Double yanlisSayaci = 0.0;
    /**
     * Correct minus wrong. Once all nine pairs are matched it equals 9 minus the wrong count, and
     * that value picks the result dialog.
     */
    public Double basariOrani;
    /**
     * Shared by the three result dialogs, each of which sets at most two fraction digits, so a
     * count of 12.0 prints as "12".
     */
    NumberFormat formatter = NumberFormat.getNumberInstance();
    /**
     * The latest result dialog, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Adds one German and one Turkish button at the front of their rows from the heads of the two
     * pools, and slides each in from its own side over 700 ms. It is called only from
     * animateOutAndFinish when a pool is not empty. Every step removes one entry from each pool,
     * so both pools always hold the same count and each get(0) finds a pair.
     */
    private void addNextPair() {

        final Button left = new Button(getContext());

        left.setText(((WordPair) germanPool.get(0)).getGerman());
        left.setAllCaps(false);
        left.setWidth(leftButtonWidth);
        // Only buttons added here get this minimum height; the five from the initial fill do not.
        left.setMinHeight(100);

        left.setElegantTextHeight(true);

        ViewGroup.MarginLayoutParams leftLprms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLprms.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        left.setLayoutParams(leftLprms);left.setTextSize(13);
        left.setGravity(Gravity.CENTER);

        if (themeIndex == 0){left.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            left.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeIndex == 1){left.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            left.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));}
        // The tag is the pair's index and is read before the head is removed below. isMatch
        // compares this tag with the right button's tag, and retagTwin rewrites it.
        left.setTag(((WordPair) germanPool.get(0)).getIndex());
        left.setOnClickListener(leftClickListener);
        left.setOnTouchListener(touchListener);
        // Index 0 puts the new button before all others in the row, ahead of the earlier matched
        // buttons, which stay behind as GONE children.
        topRow.addView(left, 0);

        // SOLDAN ANİMASYON
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(left, "translationX", -leftButtonWidth * 1.5f, 0);
        leftAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnim.setDuration(700);
        leftAnim.start();

        // The head is removed only after both the text and the tag have been read from it.
        germanPool.remove(0);

        final Button right = new Button(getContext());

        right.setText(((WordPair) turkishPool.get(0)).getTurkish());
        right.setAllCaps(false);
        right.setWidth(rightButtonWidth);

        ViewGroup.MarginLayoutParams rightLprms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Turkish buttons get a fixed height from computeButtonHeight, for example 270 pixels on a
        // 1920-pixel-tall screen, while German buttons wrap their content.
        right.setHeight(buttonHeight);

        if (themeIndex == 0){right.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            right.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeIndex == 1){right.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            right.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));}

        rightLprms.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

        right.setLayoutParams(rightLprms);
        right.setTextSize(13);
        right.setTag(((WordPair) turkishPool.get(0)).getIndex());
        right.setOnClickListener(rightClickListener);
        right.setOnTouchListener(touchListener);
        bottomRow.addView(right, 0);

        // SAĞDAN ANİMASYON
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(right, "translationX", rightButtonWidth * 1.5f, 0);
        rightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnim.setDuration(700);
        rightAnim.start();
        // Removing one entry from each pool on every call is what keeps the two pools the same
        // size.
        turkishPool.remove(0);
    }

    // SONUÇLAR
    public Double totalAttempt;
    /**
     * totalAttempt and successRate are set in animateOutAndFinish before a result dialog is built.
     * For example, 9 correct and 3 wrong give 12.0 attempts and 9 / 12 * 100 = 75.0.
     */
    public Double successRate;

    TextView correctCountView, wrongCountView, totalCountView;
    /**
     * customProgressBar is the TextView that shows the new rate as text next to the
     * customProgressBar3 bar; previousRate and previousRateProgress do the same for the stored
     * rate.
     */
    TextView customProgressBar;
    ProgressBar customProgressBar3;
    TextView previousRate;
    ProgressBar previousRateProgress;

    /**
     * Result dialog for correct minus wrong below 4, which after nine correct means six or more
     * wrong guesses. It inflates result_card_low, fills in the counts and labels, and themes the
     * card. It then starts two threads that count up to the new rate and the stored rate, and
     * shows the dialog as non-cancelable. It reads totalAttempt, dogruSayaci, yanlisSayaci and
     * successRate, so animateOutAndFinish must set them first.
     */
    private void showUcAlt(){

        // The inflated root is cast to CardView, so the layout's root must be one. It has no
        // parent until setContentView attaches it to the dialog.
        View done = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);

        dialogCard = done.findViewById(R.id.cardBackGroundChange);
        cardLeft = done.findViewById(R.id.imageview1);
        cardRight = done.findViewById(R.id.imageview2);
        cardSlotThree = done.findViewById(R.id.imageview3);
        cardSlotFour = done.findViewById(R.id.image4);
        cardSlotFive = done.findViewById(R.id.image5);

        retryButton = done.findViewById(R.id.r_id);
        exitButton =  done.findViewById(R.id.e_id);

        resultTextC = done.findViewById(R.id.title_view_c);

        totalCountView = done.findViewById(R.id.textView8);
        correctCountView = done.findViewById(R.id.textView9);
        wrongCountView = done.findViewById(R.id.textView10);
        customProgressBar = done.findViewById(R.id.textView18);
        previousRate = done.findViewById(R.id.textView19);

        customProgressBar3 = done.findViewById(R.id.progressBar2);
        previousRateProgress = done.findViewById(R.id.progressBar3);

        totalLabel =  done.findViewById(R.id.textView11);
        correctLabel =  done.findViewById(R.id.textView12);
        wrongLabel =  done.findViewById(R.id.textView13);
        accuracyLabel =  done.findViewById(R.id.textView14);
        previousAccuracyLabel =  done.findViewById(R.id.textView15);


        formatter.setMaximumFractionDigits(2);

        // The same dialog is also kept in resultDialog so onDestroyView can dismiss it.
        Dialog newStatistics = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        newStatistics.setContentView(done);

        Window window = newStatistics.getWindow();
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        // A transparent window background removes the dialog's own frame, so only the card's
        // drawable shows around the content.
        window.setBackgroundDrawable(cd);

        // SONUÇ SAYFASI VERILERI
        String boyleBirVer = formatter.format(totalAttempt);
        // Since at most two fraction digits are kept, whole counts print without decimals, for
        // example 9.0 prints as "9".
        String tokenResult2 = formatter.format(dogruSayaci);
        String tokenResult3 = formatter.format(yanlisSayaci);

        totalCountView.setText(boyleBirVer);
        correctCountView.setText(tokenResult2);
        wrongCountView.setText(tokenResult3);

        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabel.setText("Başarı Oranı");
        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        // The theme is read again here, so the dialog follows the current preference, and
        // themeIndex is updated with that value.
        SharedPreferences sharedex = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedex.getInt("temaDegistirDeger",0);

        if (themeIndex == 0){Drawable myIcon = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            dialogCard.setBackground(myIcon);

            resultTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

        } else if (themeIndex == 1) {
            Drawable myIcon = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            dialogCard.setBackground(myIcon);

            resultTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // BAŞARI ORANI ANİMASYONU

        new Thread(new Runnable() {
            // The loop runs on a new thread and posts one update per step. Every view change goes
            // through uiHandler because views must be touched on the thread that owns them.
            @Override
            public void run() {
                // The counter steps by one until it is no longer below successRate, so 66.67 ends
                // at 67 and 75.0 ends at 75. Each posted Runnable shows the value its own step
                // reached.
                while (alinanPuanTetikleyici < successRate)
                {

                    ++alinanPuanTetikleyici;
                    final int shownAlinanPuanTetikleyici = alinanPuanTetikleyici;

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            customProgressBar3.setProgress(shownAlinanPuanTetikleyici);
                            customProgressBar.setText(shownAlinanPuanTetikleyici + "%");
                            // Each step rewrites both stored keys with the counter field as it
                            // stands when the Runnable runs. The last Runnable runs after the
                            // final increment, so both keys end at the rounded-up rate, for
                            // example 82 for 81.82.
                            saveScore();
                            savePreviousRate();

                        }
                    });
                    try {
                        // A zero-length sleep, so steps follow each other with no set delay
                        // between posts.
                        Thread.sleep(0);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // BİR ÖNCEKİ BAŞARI ORANI ANİMASYONU

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        // Read on this thread right after the first counting thread starts. Its saves run inside
        // Runnables posted to uiHandler, and when that handler is tied to this same main thread
        // they cannot run before this method returns. So oncekiSonuc still holds the rate stored
        // by an earlier game, or 0 when none was stored.
        int oncekiSonuc = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani1", 0);


        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts up to the stored whole-number rate. With no stored value, oncekiSonuc is
                // 0 and the loop body never runs, so the bar stays empty.
                while (oncekiYuzdeTetikleyici < oncekiSonuc)
                {
                    ++oncekiYuzdeTetikleyici;
                    final int shownOncekiYuzdeTetikleyici = oncekiYuzdeTetikleyici;

                    // Uses its own handler. These updates touch only the previous-rate bar and its
                    // text, never the stored keys.
                    previousSuccessHandler.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            previousRateProgress.setProgress(shownOncekiYuzdeTetikleyici);
                            previousRate.setText(shownOncekiYuzdeTetikleyici + "%");
                        }
                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // With cancelable false, back presses and touches outside do not close the dialog, so it
        // closes only through the retry and exit buttons.
        newStatistics.setCancelable(false);
        newStatistics.show();

        // Retry saves renk_degeri_orta through saveColor, sends the broadcast and dismisses the
        // dialog, leaving the activity open.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // colorHex must be set before saveColor, which writes whatever value it holds.
                colorHex = getResources().getString(R.string.renk_degeri_orta);
                saveColor();
                broadcastScore();
                newStatistics.dismiss();
            }
        });

        // Exit does the same as retry, then calls finish() on getActivity().
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorHex = getResources().getString(R.string.renk_degeri_orta);
                saveColor();
                broadcastScore();
                newStatistics.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Result dialog for correct minus wrong from 4 up to but not including 8, which means two to
     * five wrong guesses; for example 9 correct and 3 wrong give 6 and a rate of 75.0. The steps
     * are the same as in showUcAlt, but it inflates result_card_mid and colors the title view
     * title_view_b.
     */
    private void showIkiAlti(){

        View done = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);

        dialogCard = done.findViewById(R.id.cardBackGroundChange);
        cardLeft = done.findViewById(R.id.imageview1);
        cardRight = done.findViewById(R.id.imageview2);
        cardSlotThree = done.findViewById(R.id.imageview3);
        cardSlotFour = done.findViewById(R.id.image4);
        cardSlotFive = done.findViewById(R.id.image5);

        retryButton = done.findViewById(R.id.r_id);
        exitButton =  done.findViewById(R.id.e_id);

        resultTextB = done.findViewById(R.id.title_view_b);

        totalCountView = done.findViewById(R.id.textView8);
        correctCountView = done.findViewById(R.id.textView9);
        wrongCountView = done.findViewById(R.id.textView10);
        customProgressBar = done.findViewById(R.id.textView18);
        previousRate = done.findViewById(R.id.textView19);

        customProgressBar3 = done.findViewById(R.id.progressBar2);
        previousRateProgress = done.findViewById(R.id.progressBar3);

        totalLabel =  done.findViewById(R.id.textView11);
        correctLabel =  done.findViewById(R.id.textView12);
        wrongLabel =  done.findViewById(R.id.textView13);
        accuracyLabel =  done.findViewById(R.id.textView14);
        previousAccuracyLabel =  done.findViewById(R.id.textView15);

        formatter.setMaximumFractionDigits(2);

        Dialog newStatistics = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        newStatistics.setContentView(done);

        Window window = newStatistics.getWindow();
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(cd);

        // SONUÇ SAYFASI VERILERI
        String boyleBirVer = formatter.format(totalAttempt);
        String tokenResult2 = formatter.format(dogruSayaci);
        String tokenResult3 = formatter.format(yanlisSayaci);

        totalCountView.setText(boyleBirVer);
        correctCountView.setText(tokenResult2);
        wrongCountView.setText(tokenResult3);

        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabel.setText("Başarı Oranı");
        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences sharedex = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedex.getInt("temaDegistirDeger",0);

        if (themeIndex == 0){Drawable myIcon = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            dialogCard.setBackground(myIcon);

            resultTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

        } else if (themeIndex == 1) {
            Drawable myIcon = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            dialogCard.setBackground(myIcon);

            resultTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // BAŞARI ORANI ANİMASYONU

        new Thread(new Runnable() {
            // Same counting as in showUcAlt: a rate of 75.0 takes 75 steps and leaves 75 in both
            // stored keys.
            @Override
            public void run() {
                while (alinanPuanTetikleyici < successRate)
                {
                    ++alinanPuanTetikleyici;
                    final int shownAlinanPuanTetikleyici = alinanPuanTetikleyici;

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            customProgressBar3.setProgress(shownAlinanPuanTetikleyici);
                            customProgressBar.setText(shownAlinanPuanTetikleyici + "%");
                            saveScore();
                            savePreviousRate();

                        }
                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // BİR ÖNCEKİ BAŞARI ORANI ANİMASYONU

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        // As in showUcAlt, this read runs before the posted saves, so it gets the earlier game's
        // rate.
        int oncekiSonuc = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani1", 0);


        new Thread(new Runnable() {
            @Override
            public void run() {
                while (oncekiYuzdeTetikleyici < oncekiSonuc)
                {
                    ++oncekiYuzdeTetikleyici;
                    final int shownOncekiYuzdeTetikleyici = oncekiYuzdeTetikleyici;

                    previousSuccessHandler.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            previousRateProgress.setProgress(shownOncekiYuzdeTetikleyici);
                            previousRate.setText(shownOncekiYuzdeTetikleyici + "%");
                        }
                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        newStatistics.setCancelable(false);
        newStatistics.show();

        // Both buttons of this dialog save renk_degeri_orta, like the low-band dialog.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorHex = getResources().getString(R.string.renk_degeri_orta);
                saveColor();
                broadcastScore();
                newStatistics.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorHex = getResources().getString(R.string.renk_degeri_orta);
                saveColor();
                broadcastScore();
                newStatistics.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Result dialog for correct minus wrong of 8 or more, which after nine correct means at most
     * one wrong guess; 9 and 0 give a rate of 100.0, and 9 and 1 give 90.0. It differs from the
     * other two dialogs in its layout result_card_high, its title view title_view_a, and the color
     * string renk_degeri_yuksek.
     */
    private void showIkiUst(){

        View done = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);

        dialogCard = done.findViewById(R.id.cardBackGroundChange);
        cardLeft = done.findViewById(R.id.imageview1);
        cardRight = done.findViewById(R.id.imageview2);
        cardSlotThree = done.findViewById(R.id.imageview3);
        cardSlotFour = done.findViewById(R.id.image4);
        cardSlotFive = done.findViewById(R.id.image5);

        retryButton = done.findViewById(R.id.r_id);
        exitButton =  done.findViewById(R.id.e_id);

        resultTextA = done.findViewById(R.id.title_view_a);

        totalCountView = done.findViewById(R.id.textView8);
        correctCountView = done.findViewById(R.id.textView9);
        wrongCountView = done.findViewById(R.id.textView10);
        customProgressBar = done.findViewById(R.id.textView18);
        previousRate = done.findViewById(R.id.textView19);

        customProgressBar3 = done.findViewById(R.id.progressBar2);
        previousRateProgress = done.findViewById(R.id.progressBar3);

        totalLabel =  done.findViewById(R.id.textView11);
        correctLabel =  done.findViewById(R.id.textView12);
        wrongLabel =  done.findViewById(R.id.textView13);
        accuracyLabel =  done.findViewById(R.id.textView14);
        previousAccuracyLabel =  done.findViewById(R.id.textView15);

        formatter.setMaximumFractionDigits(2);

        Dialog newStatistics = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        newStatistics.setContentView(done);

        Window window = newStatistics.getWindow();
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(cd);

        // SONUÇ SAYFASI VERILERI

        String boyleBirVer = formatter.format(totalAttempt);
        String tokenResult2 = formatter.format(dogruSayaci);
        String tokenResult3 = formatter.format(yanlisSayaci);

        totalCountView.setText(boyleBirVer);
        correctCountView.setText(tokenResult2);
        wrongCountView.setText(tokenResult3);

        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabel.setText("Başarı Oranı");
        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences sharedex = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedex.getInt("temaDegistirDeger",0);

        if (themeIndex == 0){Drawable myIcon = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            dialogCard.setBackground(myIcon);

            resultTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

        } else if (themeIndex == 1) {
            Drawable myIcon = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            dialogCard.setBackground(myIcon);

            resultTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // BAŞARI ORANI ANİMASYONU

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Whole-number rates such as 100.0 or 90.0 stop the counter at exactly that
                // number.
                while (alinanPuanTetikleyici < successRate)
                {
                    ++alinanPuanTetikleyici;
                    final int shownAlinanPuanTetikleyici = alinanPuanTetikleyici;

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            customProgressBar3.setProgress(shownAlinanPuanTetikleyici);
                            customProgressBar.setText(shownAlinanPuanTetikleyici + "%");
                            saveScore();
                            savePreviousRate();

                        }
                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // BİR ÖNCEKİ BAŞARI ORANI ANİMASYONU

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        int oncekiSonuc = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani1", 0);


        new Thread(new Runnable() {
            @Override
            public void run() {
                while (oncekiYuzdeTetikleyici < oncekiSonuc)
                {
                    ++oncekiYuzdeTetikleyici;
                    final int shownOncekiYuzdeTetikleyici = oncekiYuzdeTetikleyici;

                    previousSuccessHandler.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            previousRateProgress.setProgress(shownOncekiYuzdeTetikleyici);
                            previousRate.setText(shownOncekiYuzdeTetikleyici + "%");
                        }
                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        newStatistics.setCancelable(false);
        newStatistics.show();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the high-band color string, where the other two dialogs save
                // renk_degeri_orta.
                colorHex = getResources().getString(R.string.renk_degeri_yuksek);
                saveColor();
                broadcastScore();
                newStatistics.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorHex = getResources().getString(R.string.renk_degeri_yuksek);
                saveColor();
                broadcastScore();
                newStatistics.dismiss();
                // finish() runs after dismiss, so the dialog is closed before the activity ends.
                getActivity().finish();
            }
        });
    }

    /**
     * Only inflates fragment_matching_2. The rows are looked up later in onActivityCreated through
     * the activity, after this view has been attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_matching_2, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the game once the activity exists. It creates the word list and the pools, measures
     * button sizes from the display, fills each row with five shuffled buttons, and then slides
     * them in. All buttons share the same listeners, so the game state lives only in this
     * fragment's fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance, with its fields, when the activity is recreated for a
        // configuration change.
        setRetainInstance(true);

        // The lookup goes through the activity's view tree, so the context must be a
        // FragmentActivity and both rows must be attached by this point.
        topRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.top_row);
        bottomRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.bottom_row);

        // Raw lists, so every read casts the element to WordPair.
        wordPairs = new ArrayList();
        germanPool = new ArrayList();
        turkishPool = new ArrayList();

        // Each pair's index must be its place in this list, because it becomes the button tag
        // through which a match finds the pair.
        wordPairs.add(new WordPair("mich", "beni",0));
        wordPairs.add(new WordPair("dich", "seni", 1));
        wordPairs.add(new WordPair("ihn", "onu (erkek)", 2));
        wordPairs.add(new WordPair("sie", "onu (kadın)", 3));
        wordPairs.add(new WordPair("uns", "bizi", 4));
        wordPairs.add(new WordPair("euch", "sizleri", 5));
        // Two pairs share the German text "sie". Their left buttons look alike but carry tags 3
        // and 6, so either of them counts as correct for both of their Turkish words, and
        // retagTwin then gives the other "sie" the tag of the Turkish word left for it.
        wordPairs.add(new WordPair("sie", "onları", 6));
        wordPairs.add(new WordPair("Sie", "Sizi (nezaket)", 7));
        wordPairs.add(new WordPair("es", "onu (nötr)", 8));

        // Both pools hold the very same objects as wordPairs, so indexOf in retagTwin finds a pool
        // entry by identity as well as by equality.
        for (WordPair pair : (List<WordPair>) this.wordPairs) {
            this.germanPool.add(pair);
            this.turkishPool.add(pair);
        }

        // For example, a 1080 by 1920 screen gives widths of 600 and 432 pixels and a height of
        // 270 pixels.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // INITIALIZATION OF THE GERMAN WORDS
        Collections.shuffle(this.germanPool);
        // Five buttons per row; each pool's remaining four pairs are shown later, one for each
        // correct match.
        for (int i = 0; i < 5; ++i) {

            final Button left = new Button(getContext());

            left.setText(((WordPair)this.germanPool.get(0)).getGerman());

            left.setAllCaps(false);
            left.setWidth(this.leftButtonWidth);

            ViewGroup.MarginLayoutParams leftLprms = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            leftLprms.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            left.setLayoutParams(leftLprms);
            left.setTextSize(13);

            left.setElegantTextHeight(true);
            left.setGravity(Gravity.CENTER);

            if (themeIndex == 0){left.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                left.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1){left.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                left.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));}

            left.setTag(((WordPair)this.germanPool.get(0)).getIndex());

            left.setOnClickListener(this.leftClickListener);
            left.setOnTouchListener(touchListener);
            // Appended in order here, unlike addNextPair, which inserts at index 0.
            this.topRow.addView(left);
            this.germanPool.remove(0);
        }

        // Shuffled separately from the German pool, so the five Turkish words shown are not chosen
        // by which German words are on the board.
        Collections.shuffle(this.turkishPool);
        for (int i = 0; i < 5; ++i) {

            final Button right = new Button(getContext());

            right.setText(((WordPair)this.turkishPool.get(0)).getTurkish());
            right.setAllCaps(false);
            right.setWidth(this.rightButtonWidth);

            ViewGroup.MarginLayoutParams rightLprms = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightLprms.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            right.setLayoutParams(rightLprms);
            right.setHeight(this.buttonHeight);
            right.setTextSize(13);

            if (themeIndex == 0){right.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            right.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1){right.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            right.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));}

            right.setTag(((WordPair)this.turkishPool.get(0)).getIndex());

            right.setOnClickListener(this.rightClickListener);
            right.setOnTouchListener(touchListener);
            this.bottomRow.addView(right);
            this.turkishPool.remove(0);
        }
        // Runs only after both rows hold exactly five buttons, which animateRowsIn relies on.
        animateRowsIn();
    }

    /**
     * Records the touch point of every event on a game button, so the next circular reveal can
     * start from it.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    break;

                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the button still handles it and
            // fires its click listener after ACTION_UP has stored the final point.
            return false;
        }
    };

    /**
     * Shows a wrong guess. Both buttons play a 400 ms circular reveal from the last touch point,
     * with the wrong tint set at the start and the normal tint at the end. Each end handler clears
     * its own selection and sets inputEnabled back to true, so once both animations end the next
     * tap starts a fresh choice.
     */
    private void resetWrongPair(final Button left, final Button right) {

        // The radius is the left button's diagonal and is used for both reveals; for example, 600
        // by 150 pixels gives about 618.5. Each reveal grows from radius 0.
        final float radius = (float) Math.hypot(left.getWidth(), left.getHeight());

        // The same touch point, taken from the button tapped last, is the center on both buttons.
        final Animator animLeft = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, radius);
        final Animator animRight = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, radius);

        animLeft.setDuration(400);
        animRight.setDuration(400);

        animLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0){left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));}
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tint goes back to eslestirme_buton_normal, the color the listeners also use
                // when they deselect a button.
                left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeftButton = null;
                inputEnabled = true;
            }

            @Override public void onAnimationRepeat(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}
        });

        animRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0){right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));}
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRightButton = null;
                inputEnabled = true;
            }

            @Override public void onAnimationRepeat(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}
        });

        animLeft.start();
        animRight.start();
    }

    /**
     * Shows a correct guess. It retags the twin first and then plays a 400 ms circular reveal with
     * the correct tint on both buttons. Only the left animation's end starts animateOutAndFinish,
     * which reads the selection fields, so they must still hold these two buttons at that point.
     */
    private void markPairCorrect(final Button left, final Button right) {
        // Runs while the tags still name the pairs just matched, so any other "sie" button or pool
        // entry carries its new tag before the next tap.
        retagTwin(left, right);

        final float radius = (float) Math.hypot(left.getWidth(), left.getHeight());

        final Animator animLeft = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, radius);
        final Animator animRight = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, radius);

        animLeft.setDuration(400);
        animRight.setDuration(400);

        animLeft.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0){left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));}
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the left reveal triggers the slide-out. Both reveals have the same duration
                // and start together, so the right one finishes at about the same time.
                animateOutAndFinish();
            }

            @Override public void onAnimationRepeat(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}

        });

        animRight.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0){right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));}
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override public void onAnimationRepeat(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}

        });

        animLeft.start();
        animRight.start();
    }

    /**
     * Left width is the display width over 1.8, for example 1080 / 1.8 = 600 pixels. The size
     * comes from the default display, not from the row.
     */
    private int computeLeftButtonWidth() {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                return (int)(size.x / 1.8);
    }

    /**
     * Right width is the display width over 2.5, for example 1080 / 2.5 = 432 pixels.
     */
    private int computeRightButtonWidth() {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
        return (int)(size.x / 2.5);
    }

    /**
     * Height is the display height over 7.1, truncated to an int, for example 1920 / 7.1 = 270.4,
     * which gives 270.
     */
    private int computeButtonHeight() {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                return (int) (size.y / 7.1);
    }

    /**
     * Slides the five starting buttons of each row in from 1.5 button widths off their own side:
     * German buttons from the left, Turkish buttons from the right.
     */
    private void animateRowsIn() {
        for (int i = 0; i < this.topRow.getChildCount(); ++i) {
            // getChildAt(4 - i) assumes exactly five children per row, which holds right after the
            // initial fill in onActivityCreated. Child 4 gets 400 ms and child 0 gets 400 + 70 * 4
            // = 680 ms, so the topmost button lands last.
            final Button left = (Button) this.topRow.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(left, "translationX", -leftButtonWidth * 1.5f, 0);
            anim.setDuration(400 + 70 * i);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }

        for (int i = 0; i < this.bottomRow.getChildCount(); ++i) {
            // The Turkish row uses the same order and timing as the German row.
            final Button right = (Button) this.bottomRow.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(right, "translationX", rightButtonWidth * 1.5f, 0);
            anim.setDuration(400 + 70 * i);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Handles a tap in the Turkish row. If a German button is already picked, the tap completes a
     * guess: it is counted as correct or wrong and the matching animation starts. Otherwise the
     * highlight moves to this button, replacing any earlier Turkish pick.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override public void onClick(View view) {

            // Taps are dropped while an animation runs, so a new guess cannot start over one in
            // progress.
            if (!inputEnabled)
            {
                return;
            }

            if (selectedLeftButton != null) {
                selectedRightButton = (Button) view;
                // Tags are compared by reference with ==, not with equals(). A match needs both
                // buttons to hold the same tag object, or the left one to show the German text of
                // the right one's pair.
                if (isMatch(selectedLeftButton, selectedRightButton)) {
                    // correct pair
                    inputEnabled = false;
                    markPairCorrect(selectedLeftButton, selectedRightButton);
                    // The count changes after the animation starts; animateOutAndFinish reads the
                    // counts only after its own slide-out ends.
                    ++dogruSayaci;

                } else {
                    inputEnabled = false;
                    resetWrongPair(selectedLeftButton, selectedRightButton);
                    ++yanlisSayaci;
                }

                // This running difference is computed again in animateOutAndFinish before it
                // chooses a dialog.
                basariOrani = dogruSayaci - yanlisSayaci;

            }
            else
            {

                // NO LEFT BUTTON IS SELECTED AT THE TIME
                if (themeIndex == 0){
                    // A second Turkish tap while no German word is picked moves the highlight: the
                    // old pick goes back to the normal tint and this button is marked.
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRightButton = (Button) view;
                        return;}} else if (themeIndex == 1) {
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRightButton = (Button) view;
                        // Any theme value other than 0 or 1 returns here, so the tap selects
                        // nothing.
                        return;}} else return;

                // First Turkish pick: the button is stored here and highlighted below.
                selectedRightButton = (Button) view;

                if (themeIndex == 0){view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                } else if (themeIndex == 1) {view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));}

            }
        }
    };

    /**
     * Mirrors the Turkish-row listener for the German row, with the roles of selectedLeftButton
     * and selectedRightButton swapped.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {

            @Override public void onClick(View view) {

                if (!inputEnabled) return;

                if (selectedRightButton != null) {

                    selectedLeftButton = (Button) view;
                    // Same match rule as in the right-hand listener.
                    if (isMatch(selectedLeftButton, selectedRightButton)) {
                        inputEnabled = false;
                        markPairCorrect(selectedLeftButton, selectedRightButton);
                        ++dogruSayaci;

                    } else {

                        inputEnabled = false;
                        resetWrongPair(selectedLeftButton, selectedRightButton);
                        ++yanlisSayaci;
                    }

                    basariOrani = dogruSayaci - yanlisSayaci;
                } else {
                    if (themeIndex == 0){
                        // Same highlight move as in the Turkish row, for a second German tap while
                        // no Turkish word is picked.
                        if (selectedLeftButton != null) {
                            selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                            selectedLeftButton = (Button) view;
                            return;}} else if (themeIndex == 1) {
                        if (selectedLeftButton != null) {
                            selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                            selectedLeftButton = (Button) view;
                            return;}} else return;

                    selectedLeftButton = (Button) view;

                    if (themeIndex == 0){view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    } else if (themeIndex == 1) {view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));}
                }
            }
        };

    /**
     * The first test holds when both tags are one object. The second holds when the left button's
     * text equals the German word of the pair named by the right tag; for example, left "sie" with
     * right "onları" (tag 6) gives wordPairs.get(6).getGerman() = "sie", a match. equals is
     * case-sensitive, so a "Sie" button does not match "onu (kadın)". The right tag must be an
     * Integer within the list's range.
     */
    private boolean isMatch(Button left, Button right) {
        return left.getTag() == right.getTag()
                || left.getText().toString().equals(((WordPair) wordPairs.get((Integer) right.getTag())).getGerman());
    }

    // After a match of the two "sie" pairs across (left tag a, right tag b), the other "sie", on
    // the board or still in germanPool, carries b. It takes a, so the two words left to match
    // share a tag again. With equal tags nothing changes.
    private void retagTwin(Button left, Button right) {
        // Scans every child, GONE buttons included. For example, after left tag 3 matches right
        // tag 6, the other "sie" button with tag 6 takes tag 3 and can then match "onu (kadın)",
        // whose tag is 3.
        for (int i = 0; i < topRow.getChildCount(); ++i) {
            if (right.getTag().equals(topRow.getChildAt(i).getTag())) topRow.getChildAt(i).setTag(left.getTag());
        }
        // If the twin has not been shown yet, its pool entry is replaced by the pair named by the
        // left tag, so addNextPair later builds a "sie" button with that tag. indexOf returns -1
        // when no such entry remains, and then nothing changes.
        int twin = germanPool.indexOf(wordPairs.get((Integer) right.getTag()));
        if (twin >= 0) germanPool.set(twin, wordPairs.get((Integer) left.getTag()));
    }

    /**
     * Slides the matched pair out together over 300 ms, the German button to the left and the
     * Turkish one to the right. It then hides both, clears the selections, turns input back on and
     * counts the match. Next it either adds a new pair or, once the pools are empty and all nine
     * pairs are matched, computes the totals and opens one result dialog.
     */
    private void animateOutAndFinish() {
        final ObjectAnimator leftAnim = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -leftButtonWidth * 1.5f);
        final ObjectAnimator rightAnim = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightButtonWidth * 1.5f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(leftAnim, rightAnim);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {

                // GONE buttons stay children of their rows, so a row's child count grows while
                // fewer buttons are visible.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);

                selectedLeftButton = null;
                selectedRightButton = null;

                inputEnabled = true;
                ++matchedCount;

                // The pools shrink together and are empty after the fourth match adds its pair, so
                // matches five to nine land in this branch.
                if (turkishPool.size() == 0 && germanPool.size() == 0) {

                    // Matches five to eight pass the pool test but fail this count, so nothing
                    // more happens until the ninth match.
                    if (matchedCount == wordPairs.size()){

                        basariOrani = dogruSayaci - yanlisSayaci;

                        totalAttempt = dogruSayaci + yanlisSayaci;
                        // For example, 9 correct and 2 wrong give 9 / 11 * 100 = 81.82, which the
                        // dialog's counter shows as 82%.
                        successRate = (dogruSayaci / (dogruSayaci + yanlisSayaci) * 100);

                        // DOĞRU - YANLIŞ FARKINA GÖRE SONUÇ PENCERESİ
                        if (basariOrani >= 8){showIkiUst();}
                        // The three ranges do not overlap and cover every value, so exactly one
                        // dialog opens. For example, 9 correct and 3 wrong give 6, which opens
                        // showIkiAlti.
                        if (basariOrani >= 4 && basariOrani < 8){showIkiAlti();}
                        if (basariOrani < 4){showUcAlt();}
                    }
                } else {
                    // Reached only while both pools still have an entry, which addNextPair needs.
                    addNextPair();
                }

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });
        set.start();
    }

    /**
     * Writes the counter field under the score key. It is called on every counting step, so the
     * key ends at the last step's value. commit writes synchronously on the calling thread.
     */
    private void saveScore() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTesti1", Context.MODE_PRIVATE).edit();

        editor.putInt("almancaA2_1Unite2EslestirmeTestiPuanDegeri1", alinanPuanTetikleyici);
        editor.commit();

    }

    /**
     * Writes the same counter under the key that each result dialog reads as the previous rate, so
     * the next dialog shows this game's rate as the previous one.
     */
    private void savePreviousRate() {

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani1", alinanPuanTetikleyici);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);

    }

    /**
     * Stores colorHex as a string under a fixed key, so the caller must set colorHex first.
     */
    private void saveColor() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_1Unite2EslestirmeTestiRenkDegeri1", colorHex);
        editor.commit();

    }

    /**
     * Sends a broadcast inside this app through LocalBroadcastManager, with a fixed action and a
     * string extra of "1". Both result buttons send it before dismissing the dialog.
     */
    private void broadcastScore() {

        Intent toastIntentpoCount = new Intent("almancaA2_1Unite2EslestirmeTestiDegerGonder1");
        toastIntentpoCount.putExtra("almancaA2_1Unite2EslestirmeTestiDeger1", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(toastIntentpoCount);

    }

    /**
     * Reads the theme index before any view exists, so the board buttons built in
     * onActivityCreated are styled with it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        SharedPreferences sharedex = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedex.getInt("temaDegistirDeger",0);
    }




    /**
     * Dismisses a result dialog that is still showing so it does not stay open after the
     * fragment's view is gone, then drops the reference.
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
