/*
 * Builds a matching game from nine WordPair items, with the German sentence (getTitle) on the left
 * and the Turkish one (getUrl) on the right, each column fed from its own shuffled copy of the
 * list and showing five buttons at a time. A tap on each side is one attempt: the two click
 * listeners compare the buttons' tags and start a circular colour reveal. After a match,
 * animateRemovePair slides both buttons out and calls addMatchButtons to feed the next item of
 * each list in at the top. selectedLeft, selectedRight and inputEnabled carry each attempt across
 * these callbacks. After the ninth match a non-cancellable result dialog animates the new and
 * stored success rates on background threads and writes scores to SharedPreferences.
 */
package vocab.match2;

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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;
import android.content.Context;

/**
 * Matching exercise over nine WordPair items. The left row shows getTitle() and the right row shows
 * getUrl(), five buttons per row at a time. Picking one button on each side is one attempt.
 * Matches raise dogru, misses raise yanlis, and the final dialog is chosen by net = dogru -
 * yanlis.
 */
public class MatchingFragment extends Fragment {
    /**
     * Column layouts for the left and right buttons, looked up by the ids left_column_2 and
     * right_column_2 in onActivityCreated.
     */
    private LinearLayout topRow;
    private LinearLayout bottomRow;
    /**
     * All nine pairs in fixed order; later code reads only its size, as the number of finished
     * matches that ends the game.
     */
    private List allItems;
    /**
     * Left-side pairs not yet shown, in shuffled order; onActivityCreated takes five from the
     * front and addMatchButtons takes one more per match. It always has the same size as
     * remainingTurkish because both lose one item at the same points.
     */
    private List remainingGerman;
    /**
     * Right-side counterpart, shuffled separately, so its front item need not be the same pair as
     * the front of the left list.
     */
    private List remainingTurkish;
    /**
     * Last touch position relative to the touched button, set by touchListener before the click
     * fires; both reveal methods use it as the circle centre in both buttons.
     */
    private int touchX, touchY;
    /**
     * Buttons picked in the current attempt. Outside an attempt at most one of them is non-null,
     * because a tap on one side while the other side holds a selection completes the attempt at
     * once.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Pixel widths derived from the display size, computed once in onActivityCreated; every slide
     * animation also uses 1.5 times the width as its travel distance.
     */
    private int leftWidth;
    private int rightWidth;
    /**
     * Pixel height given to right-side buttons only.
     */
    private int buttonHeight;
    /**
     * False from the second tap of an attempt until the miss reveal or the removal animation ends;
     * both click listeners return at once while it is false, so no new attempt can start
     * mid-animation.
     */
    private boolean inputEnabled = true;
    /**
     * Matches whose removal animation has finished. Only a match starts a removal, so when it
     * reaches allItems.size(), which is 9, dogru is also 9.
     */
    private int completedCount = 0;

    /**
     * Handle to the preferences file that stores the previous success rate; it is reassigned
     * before each read or write of that file.
     */
    SharedPreferences prefs;
    /**
     * Colour string chosen by a result dialog button just before saveColorValue writes it.
     */
    String puanDegeri;
    /**
     * Result card views, rebound from whichever result layout is inflated; of these only Kart_2
     * gets a background here.
     */
    CardView Kart_2;
    CardView Kart_3;
    CardView Kart_4;
    CardView Kart_5;
    CardView Kart_6;
    CardView Kart_7;
    private Button devamEt;
    private Button yenidenBasla;
    /**
     * Title view of the high result layout; mediumTitleText and lowTitleText play the same part in
     * the other two layouts.
     */
    public TextView textView24;
    public TextView mediumTitleText;
    public TextView lowTitleText;
    /**
     * Row labels of the result card, filled with fixed Turkish text in each dialog branch.
     */
    public TextView textView26;
    public TextView textView27;
    public TextView textView28;
    public TextView textView29;
    public TextView textView30;
    /**
     * Value cells for the attempt, correct and wrong counts, written through formatter.
     */
    TextView totalCountText;
    TextView correctCountText;
    TextView wrongCountText;
    /**
     * Boxed Double results. toplamDeneme and basariOrani are set only when the game ends; net is
     * refreshed after every attempt and again at the end.
     */
    public Double toplamDeneme;
    public Double dogru = 0.0;
    public Double yanlis = 0.0;
    public Double basariOrani;
    public Double net;
    /**
     * simpleProgressBar with yuzdeHarf shows this run's success rate; normalProgressBar with
     * yuzdeHarf2 shows the rate stored by the previous run.
     */
    ProgressBar simpleProgressBar;
    ProgressBar normalProgressBar;
    TextView yuzdeHarf;
    TextView yuzdeHarf2;
    /**
     * Counters that the two background threads step up by one toward basariOrani and toward the
     * stored previous rate; the posted UI updates read per-step copies, not these fields.
     */
    int puan = 0;
    int puan2 = 0;

    /**
     * Theme choice read from the temaDegistir preferences: 0 selects the light drawables and
     * colours, 1 the dark ones, and any other value leaves the buttons' default background and
     * text colour.
     */
    int temaDeger = 0;

    /**
     * Handlers built without a looper argument, so they deliver to the looper of the thread that
     * constructs the fragment; the counting threads post every bar step through them.
     */
    private Handler mHandler = new Handler();
    private Handler mHandler2 = new Handler();

    /**
     * Records the touch point on every event, so touchX and touchY hold the last position inside
     * the tapped button when its click fires. Returning false in all cases leaves the event
     * unconsumed, so the button still runs its own press and click handling; the switch only picks
     * the log text, and unlisted actions skip the log.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            String message = null;

            touchX = (int) event.getX();
            touchY = (int) event.getY();

            switch (event.getAction()) {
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

            return false;
        }
    };
    /**
     * The result dialog last built, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Adds the next pair from each remaining list as a new button at index 0, the top of its row,
     * and slides it in over 700 ms from one and a half widths outside its final place. Both lists
     * must be non-empty; animateRemovePair calls this only when they are, and the two shrink
     * together. The left and right buttons added here come from separately shuffled lists, so they
     * need not match each other.
     */
    private void addMatchButtons() {
        Button button = new Button(getContext());
        button.setText(((WordPair)remainingGerman.get(0)).getTitle());
        button.setAllCaps(false);
        button.setWidth(leftWidth);
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);
        if(temaDeger == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if(temaDeger == 1){
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt));
        button.setLayoutParams(layoutParams);

        button.setGravity(Gravity.CENTER);
        // The tag is what the listeners compare, so a pair's left and right buttons both carry its
        // getPosition() value.
        button.setTag(((WordPair)remainingGerman.get(0)).getPosition());
        button.setOnClickListener(leftButtonListener);
        button.setOnTouchListener(touchListener);
        topRow.addView(button,0);

        ObjectAnimator moveLeft = ObjectAnimator.ofFloat(button, "translationX", -1.5f*leftWidth, 0);
        moveLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        moveLeft.setDuration(700);
        moveLeft.start();

        // Removed only after text and tag are read, so each pair appears once on this side.
        remainingGerman.remove(0);

        Button button2 = new Button(getContext());
        button2.setText(((WordPair)remainingTurkish.get(0)).getUrl());
        button2.setAllCaps(false);
        button2.setWidth(rightWidth);
        // Right buttons get the fixed buttonHeight, while the left button above only gets a
        // 100-pixel minimum.
        button2.setHeight(buttonHeight);
        if(temaDeger == 0) {
            button2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            button2.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if(temaDeger == 1){
            button2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            button2.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams layoutParams_2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams_2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt));
        button2.setLayoutParams(layoutParams_2);

        button2.setTextSize(13);
        button2.setTag(((WordPair)remainingTurkish.get(0)).getPosition());
        button2.setOnClickListener(rightButtonListener);
        button2.setOnTouchListener(touchListener);
        bottomRow.addView(button2,0);

        // The right button enters from the right side, mirroring the left one.
        ObjectAnimator moveRight = ObjectAnimator.ofFloat(button2, "translationX", 1.5f*rightWidth, 0);
        moveRight.setInterpolator(new AccelerateDecelerateInterpolator());
        moveRight.setDuration(700);
        moveRight.start();

        remainingTurkish.remove(0);
    }

    /**
     * Screen height divided by 7.1 and truncated: a 1920-pixel-high display gives 270 pixels.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.y / 7.1);
    }

    /**
     * Screen width divided by 1.8 and truncated: 1080 pixels wide gives 600.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.x / 1.8);
    }

    /**
     * Screen width divided by 2.5: 1080 gives 432, so the two columns take 1032 of 1080 pixels
     * before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.x/2.5);
    }

    private void animateInitialButtons() { //adds sliding effect to both rows
        for (int i = 0; i < topRow.getChildCount(); ++i) {
            // The index 4-i assumes each row holds exactly the five children added in
            // onActivityCreated; more would give a negative index. Child 4 gets 400 ms and child 0
            // gets 680 ms, in 70 ms steps, so the first child settles last.
            ObjectAnimator moveLeft = ObjectAnimator.ofFloat((Button)topRow.getChildAt(4-i),
                    "translationX", -1.5f*leftWidth, 0);

            moveLeft.setDuration(i*70+400);
            moveLeft.setInterpolator(new AccelerateDecelerateInterpolator());
            moveLeft.start();
        }

        // Same staggering for the right row, sliding in from one and a half widths to the right.
        for (int i = 0; i < bottomRow.getChildCount(); ++i) {
            ObjectAnimator moveRight = ObjectAnimator.ofFloat((Button)bottomRow.getChildAt(4-i),
                    "translationX", 1.5f*rightWidth, 0);

            moveRight.setDuration(i*70+400);
            moveRight.setInterpolator(new AccelerateDecelerateInterpolator());
            moveRight.start();
        }
    }

    // Slides a matched pair out of both rows, then refills them or shows the result dialog
    private void animateRemovePair() {
        // selectedLeft leaves to the left and selectedRight to the right, together over 300 ms.
        // The fields still hold the matched pair here because inputEnabled has blocked taps since
        // the match.
        ObjectAnimator moveRight = ObjectAnimator.ofFloat(selectedLeft,
                "translationX", 0, -1.5f*leftWidth);

        ObjectAnimator moveLeft = ObjectAnimator.ofFloat(selectedRight,
                        "translationX", 0, 1.5f*rightWidth);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveRight, moveLeft);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        // All follow-up work sits in onAnimationEnd, so the refill buttons or the dialog appear
        // only after the pair has left.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE lets each column close the gap while the buttons stay children of their
                // row. Selections are cleared and input is re-enabled before the refill, so the
                // next attempt starts with nothing picked.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                completedCount += 1;
                // The lists empty together after four refills, 9 pairs minus the 5 shown at start.
                // Matches five to eight then only shrink the rows, and the ninth, with
                // completedCount equal to allItems.size(), ends the game; while the lists still
                // hold pairs, the else branch refills.
                if(remainingTurkish.size() == 0 && remainingGerman.size() == 0) {
                    if(completedCount == allItems.size()) {
                        // Here dogru is 9, so net = 9 - yanlis and the branches below split on
                        // misses: at most 1 gives the high card, 2 to 5 the middle card, 6 or more
                        // the low card. Example: 2 misses give net 7, 11 attempts and a rate of 9
                        // / 11 * 100 = 81.82. toplamDeneme is at least 9, so the division never
                        // has a zero divisor.
                        net = dogru - yanlis;
                        toplamDeneme = dogru + yanlis;
                        basariOrani = (dogru / toplamDeneme*100);

                        // High-result dialog. The three branches differ only in the layout
                        // inflated, the title view styled and the colour string the dialog buttons
                        // save; their net ranges do not overlap and cover every value, so exactly
                        // one of them runs.
                        if(net >= 8) {
                            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                            // Inflated with no parent because it becomes the dialog's content
                            // below; all three result layouts are read through the same view ids.
                            View view = (CardView) layoutInflater.inflate(R.layout.result_card_high, null);

                            Kart_2 = (CardView) view.findViewById(R.id.result_card_2);
                            Kart_3 = (CardView) view.findViewById(R.id.card_second_2);
                            Kart_4 = (CardView) view.findViewById(R.id.card_third_2);
                            Kart_5 = (CardView) view.findViewById(R.id.card_fourth_2);
                            Kart_6 = (CardView) view.findViewById(R.id.card_fifth_2);
                            Kart_7 = (CardView) view.findViewById(R.id.card_sixth_2);
                            devamEt = (Button) view.findViewById(R.id.continue_button_3);
                            yenidenBasla = (Button) view.findViewById(R.id.exit_button_2);
                            textView24 = (TextView) view.findViewById(R.id.title_view_a);
                            textView26 = (TextView) view.findViewById(R.id.total_attempts_label_2);
                            textView27 = (TextView) view.findViewById(R.id.correct_label_2);
                            textView28 = (TextView) view.findViewById(R.id.wrong_label_2);
                            textView29 = (TextView) view.findViewById(R.id.success_rate_label_2);
                            textView30 = (TextView) view.findViewById(R.id.previous_rate_label_2);
                            totalCountText = (TextView) view.findViewById(R.id.total_count_text_2);
                            correctCountText = (TextView) view.findViewById(R.id.correct_count_view_2);
                            wrongCountText = (TextView) view.findViewById(R.id.wrong_count_view_2);
                            yuzdeHarf = (TextView) view.findViewById(R.id.progress_text_2);
                            yuzdeHarf2 = (TextView) view.findViewById(R.id.previous_percent_text_2);
                            simpleProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_3);
                            normalProgressBar = (ProgressBar) view.findViewById(R.id.previous_progress_bar_2);
                            // The counts are whole numbers, so with at most two fraction digits
                            // 11.0 prints as 11; grouping and separators follow the default
                            // locale.
                            formatter.setMaximumFractionDigits(2);
                            // The dialog is also kept in resultDialog for onDestroyView. The
                            // transparent window background leaves only the card's own background
                            // visible.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            dialog.setContentView(view);

                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            totalCountText.setText(formatter.format(toplamDeneme));
                            correctCountText.setText(formatter.format(dogru));
                            wrongCountText.setText(formatter.format(yanlis));
                            textView26.setText("Toplam Deneme Sayısı");
                            textView27.setText("Doğru Eşleştirme Sayısı");
                            textView28.setText("Yanlış Eşleştirme Sayısı");
                            textView29.setText("Başarı Oranı");
                            textView30.setText("Bir Önceki Başarı Oranı");
                            // The theme is read again here, and the result also overwrites
                            // temaDeger.
                            SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            temaDeger = tema.getInt("temaDegistirDeger", 0);
                            if(temaDeger == 0) {
                                Drawable drawCard = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                Kart_2.setBackground(drawCard);

                                textView24.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                textView26.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                textView27.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                textView28.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                textView29.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                textView30.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            } else if(temaDeger == 1) {
                                Drawable drawCard = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                Kart_2.setBackground(drawCard);

                                textView24.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                textView26.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                textView27.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                textView28.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                textView29.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                textView30.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }

                            // The count runs on a new thread and posts each step to mHandler; each
                            // posted step also calls saveScore and savePreviousAccuracy, so both
                            // stored values follow the bar and end at its final whole-number
                            // value.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Counts puan up by one until it reaches or passes
                                    // basariOrani, so the bar ends at the rate rounded up: 81.82
                                    // stops at 82. Each posted update shows the value its own step
                                    // reached.
                                    while(puan < basariOrani) {
                                        puan++;
                                        final int shownPuan = puan;
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                simpleProgressBar.setProgress(shownPuan);
                                                yuzdeHarf.setText(shownPuan + "%");
                                                saveScore();
                                                savePreviousAccuracy();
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
                            // The previous run's rate is captured once into a local here, before
                            // the writes posted above replace that same key with this run's rate.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                            int birOncekiBasariOranim = prefs.getInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani1", 0);

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Counts puan2 up to the stored whole-number rate; a stored 0,
                                    // which is also the default when no rate is stored, leaves the
                                    // bar empty.
                                    while(puan2 < birOncekiBasariOranim) {
                                        puan2++;
                                        final int shownPuan2 = puan2;
                                        mHandler2.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                normalProgressBar.setProgress(shownPuan2);
                                                yuzdeHarf2.setText(shownPuan2 + "%");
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
                            // Not cancellable, so back or an outside tap does not close it; only
                            // the two buttons below dismiss it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Both dialog buttons store the colour string, send the completion
                            // broadcast and dismiss; devamEt keeps the activity open, while
                            // yenidenBasla also finishes it.
                            devamEt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    puanDegeri = getResources().getString(R.string.renk_degeri_yuksek);
                                    saveColorValue();
                                    sendCompletionBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            yenidenBasla.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    puanDegeri = getResources().getString(R.string.renk_degeri_yuksek);
                                    saveColorValue();
                                    sendCompletionBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Middle-result dialog: the same steps as above with result_card_mid and
                        // mediumTitleText.
                        if(net >= 4 && net <8) {
                            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                            View view = (CardView) layoutInflater.inflate(R.layout.result_card_mid, null);

                            Kart_2 = (CardView) view.findViewById(R.id.result_card_2);
                            Kart_3 = (CardView) view.findViewById(R.id.card_second_2);
                            Kart_4 = (CardView) view.findViewById(R.id.card_third_2);
                            Kart_5 = (CardView) view.findViewById(R.id.card_fourth_2);
                            Kart_6 = (CardView) view.findViewById(R.id.card_fifth_2);
                            Kart_7 = (CardView) view.findViewById(R.id.card_sixth_2);
                            devamEt = (Button) view.findViewById(R.id.continue_button_3);
                            yenidenBasla = (Button) view.findViewById(R.id.exit_button_2);
                            mediumTitleText = (TextView) view.findViewById(R.id.title_view_b);
                            textView26 = (TextView) view.findViewById(R.id.total_attempts_label_2);
                            textView27 = (TextView) view.findViewById(R.id.correct_label_2);
                            textView28 = (TextView) view.findViewById(R.id.wrong_label_2);
                            textView29 = (TextView) view.findViewById(R.id.success_rate_label_2);
                            textView30 = (TextView) view.findViewById(R.id.previous_rate_label_2);
                            totalCountText = (TextView) view.findViewById(R.id.total_count_text_2);
                            correctCountText = (TextView) view.findViewById(R.id.correct_count_view_2);
                            wrongCountText = (TextView) view.findViewById(R.id.wrong_count_view_2);
                            yuzdeHarf = (TextView) view.findViewById(R.id.progress_text_2);
                            yuzdeHarf2 = (TextView) view.findViewById(R.id.previous_percent_text_2);
                            simpleProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_3);
                            normalProgressBar = (ProgressBar) view.findViewById(R.id.previous_progress_bar_2);
                            formatter.setMaximumFractionDigits(2);
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            dialog.setContentView(view);

                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            totalCountText.setText(formatter.format(toplamDeneme));
                            correctCountText.setText(formatter.format(dogru));
                            wrongCountText.setText(formatter.format(yanlis));
                            textView26.setText("Toplam Deneme Sayısı");
                            textView27.setText("Doğru Eşleştirme Sayısı");
                            textView28.setText("Yanlış Eşleştirme Sayısı");
                            textView29.setText("Başarı Oranı");
                            textView30.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            temaDeger = tema.getInt("temaDegistirDeger", 0);
                            if(temaDeger == 0) {
                                Drawable drawCard = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                Kart_2.setBackground(drawCard);

                                mediumTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                textView26.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                textView27.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                textView28.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                textView29.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                textView30.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            } else if(temaDeger == 1) {
                                Drawable drawCard = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                Kart_2.setBackground(drawCard);

                                mediumTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                textView26.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                textView27.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                textView28.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                textView29.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                textView30.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }


                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while(puan < basariOrani) {
                                        puan++;
                                        final int shownPuan = puan;
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                simpleProgressBar.setProgress(shownPuan);
                                                yuzdeHarf.setText(shownPuan + "%");
                                                saveScore();
                                                savePreviousAccuracy();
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
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                            int birOncekiBasariOranim = prefs.getInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani1", 0);

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while(puan2 < birOncekiBasariOranim) {
                                        puan2++;
                                        final int shownPuan2 = puan2;
                                        mHandler2.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                normalProgressBar.setProgress(shownPuan2);
                                                yuzdeHarf2.setText(shownPuan2 + "%");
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
                            dialog.setCancelable(false);
                            dialog.show();

                            devamEt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The middle result saves renk_degeri_orta.
                                    puanDegeri = getResources().getString(R.string.renk_degeri_orta);
                                    saveColorValue();
                                    sendCompletionBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            yenidenBasla.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    puanDegeri = getResources().getString(R.string.renk_degeri_orta);
                                    saveColorValue();
                                    sendCompletionBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Low-result dialog with result_card_low and lowTitleText.
                        if(net < 4) {
                            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                            View view = (CardView) layoutInflater.inflate(R.layout.result_card_low, null);

                            Kart_2 = (CardView) view.findViewById(R.id.result_card_2);
                            Kart_3 = (CardView) view.findViewById(R.id.card_second_2);
                            Kart_4 = (CardView) view.findViewById(R.id.card_third_2);
                            Kart_5 = (CardView) view.findViewById(R.id.card_fourth_2);
                            Kart_6 = (CardView) view.findViewById(R.id.card_fifth_2);
                            Kart_7 = (CardView) view.findViewById(R.id.card_sixth_2);
                            devamEt = (Button) view.findViewById(R.id.continue_button_3);
                            yenidenBasla = (Button) view.findViewById(R.id.exit_button_2);
                            lowTitleText = (TextView) view.findViewById(R.id.title_view_c);
                            textView26 = (TextView) view.findViewById(R.id.total_attempts_label_2);
                            textView27 = (TextView) view.findViewById(R.id.correct_label_2);
                            textView28 = (TextView) view.findViewById(R.id.wrong_label_2);
                            textView29 = (TextView) view.findViewById(R.id.success_rate_label_2);
                            textView30 = (TextView) view.findViewById(R.id.previous_rate_label_2);
                            totalCountText = (TextView) view.findViewById(R.id.total_count_text_2);
                            correctCountText = (TextView) view.findViewById(R.id.correct_count_view_2);
                            wrongCountText = (TextView) view.findViewById(R.id.wrong_count_view_2);
                            yuzdeHarf = (TextView) view.findViewById(R.id.progress_text_2);
                            yuzdeHarf2 = (TextView) view.findViewById(R.id.previous_percent_text_2);
                            simpleProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_3);
                            normalProgressBar = (ProgressBar) view.findViewById(R.id.previous_progress_bar_2);
                            formatter.setMaximumFractionDigits(2);
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            dialog.setContentView(view);

                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            totalCountText.setText(formatter.format(toplamDeneme));
                            correctCountText.setText(formatter.format(dogru));
                            wrongCountText.setText(formatter.format(yanlis));
                            textView26.setText("Toplam Deneme Sayısı");
                            textView27.setText("Doğru Eşleştirme Sayısı");
                            textView28.setText("Yanlış Eşleştirme Sayısı");
                            textView29.setText("Başarı Oranı");
                            textView30.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            temaDeger = tema.getInt("temaDegistirDeger", 0);
                            if(temaDeger == 0) {
                                Drawable drawCard = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                Kart_2.setBackground(drawCard);

                                lowTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                textView26.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                textView27.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                textView28.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                textView29.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                textView30.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            } else if(temaDeger == 1) {
                                Drawable drawCard = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                Kart_2.setBackground(drawCard);

                                lowTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                textView26.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                textView27.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                textView28.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                textView29.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                textView30.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }


                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while(puan < basariOrani) {
                                        puan++;
                                        final int shownPuan = puan;
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                simpleProgressBar.setProgress(shownPuan);
                                                yuzdeHarf.setText(shownPuan + "%");
                                                saveScore();
                                                savePreviousAccuracy();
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
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                            int birOncekiBasariOranim = prefs.getInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani1", 0);

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while(puan2 < birOncekiBasariOranim) {
                                        puan2++;
                                        final int shownPuan2 = puan2;
                                        mHandler2.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                normalProgressBar.setProgress(shownPuan2);
                                                yuzdeHarf2.setText(shownPuan2 + "%");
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
                            dialog.setCancelable(false);
                            dialog.show();

                            devamEt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The low result saves the same renk_degeri_orta string as the
                                    // middle one.
                                    puanDegeri = getResources().getString(R.string.renk_degeri_orta);
                                    saveColorValue();
                                    sendCompletionBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            yenidenBasla.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    puanDegeri = getResources().getString(R.string.renk_degeri_orta);
                                    saveColorValue();
                                    sendCompletionBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                    }
                } else {
                    // The game is not over, so both rows get the next pair from their lists.
                    addMatchButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Plays a 400 ms circular reveal on both buttons from the last touch point, tinting them in
     * the theme's wrong colour at the start and back to eslestirme_buton_normal at the end. Each
     * side's end handler clears only its own selection and sets inputEnabled; the click listener
     * has already counted the miss.
     */
    private void animateWrongReveal(final Button btnLeft, final Button btnRight) {
        // The left button's diagonal: a circle of this radius around any point inside the left
        // button covers all of it, and the right button uses the same radius. touchX and touchY
        // come from whichever button was tapped last and serve as the centre in both.
        float finalRadius = (float) Math.hypot(btnLeft.getWidth(), btnLeft.getHeight());

        // create the animator for this view (the start radius is zero)
        Animator revealAnimLeft =
                ViewAnimationUtils.createCircularReveal(btnLeft, touchX, touchY, 0, finalRadius);

        Animator revealAnimRight =
                ViewAnimationUtils.createCircularReveal(btnRight, touchX, touchY, 0, finalRadius);

        revealAnimLeft.setDuration(400);
        revealAnimRight.setDuration(400);

        // The tint is set when the animation starts, so the button is already recoloured as the
        // reveal circle grows across it.
        revealAnimLeft.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                if(temaDeger == 0) {
                    btnLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if(temaDeger == 1) {
                    btnLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // The normal tint is the same for both themes.
                btnLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeft = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {

            }
        });
        revealAnimRight.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                if(temaDeger == 0) {
                    btnRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if(temaDeger == 1) {
                    btnRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                btnRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {

            }
        });
        revealAnimLeft.start();
        revealAnimRight.start();
    }

    /**
     * The same reveal in the theme's correct colour, but no selection is cleared and input stays
     * disabled, because animateRemovePair still needs selectedLeft and selectedRight. Only the
     * left animation's end starts the removal; both reveals run 400 ms from the same start, so the
     * right one ends at about the same moment.
     */
    private void animateCorrectReveal(final Button btnLeft, final Button btnRight) {
        float finalRadius = (float) Math.hypot(btnLeft.getWidth(), btnLeft.getHeight());
        // create the animator for this view (the start radius is zero)
        Animator revealAnimLeft =
                ViewAnimationUtils.createCircularReveal(btnLeft, touchX, touchY, 0, finalRadius);

        Animator revealAnimRight =
                ViewAnimationUtils.createCircularReveal(btnRight, touchX, touchY, 0, finalRadius);

        revealAnimLeft.setDuration(400);
        revealAnimRight.setDuration(400);
        revealAnimLeft.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                if(temaDeger == 0) {
                    btnLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if(temaDeger == 1) {
                    btnLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }

            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Hands over to the slide-out; the right reveal's end handler does nothing.
                animateRemovePair();
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {

            }
        });
        revealAnimRight.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                if(temaDeger == 0) {
                    btnRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if(temaDeger == 1) {
                    btnRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {

            }
        });
        revealAnimLeft.start();
        revealAnimRight.start();
    }

    /**
     * Handles a tap in the right column. With no left selection it only moves the highlight to
     * this button and resets any earlier right highlight; with a left selection it completes the
     * attempt. On the highlight path only theme values 0 and 1 record a selection.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //wait until simultaneous animation has been completed
            if (inputEnabled == false)
                return;

            if (selectedLeft == null) {
                if(temaDeger == 0) {
                    if(selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRight = (Button) view;
                    } else {
                        selectedRight = (Button) view;
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if(temaDeger == 1) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRight = (Button) view;
                    } else {
                        selectedRight = (Button) view;
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
            else {
                // The second tap of an attempt is not highlighted; the reveal recolours it right
                // away.
                selectedRight = (Button) view;

                // Equal tags mean both buttons show the same pair. The counter is raised right
                // after the reveal starts, well before animateRemovePair reads it at the end of
                // the removal.
                if (selectedLeft.getTag() == selectedRight.getTag()) { //match ise,
                    inputEnabled = false;
                    animateCorrectReveal(selectedLeft, selectedRight);

                    dogru = dogru + 1;
                } else { //no match
                    inputEnabled = false;
                    animateWrongReveal(selectedLeft, selectedRight);

                    yanlis = yanlis + 1;
                }
                // net stays current after every attempt; for example 3 matches and 1 miss give 2.
                net = dogru - yanlis;
            }
        }
    };

    /**
     * Mirror of rightButtonListener with the sides swapped: with no right selection a left tap
     * only moves the left highlight; otherwise it completes the attempt with the same match test
     * and counters.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //wait until simultaneous animation has been completed
            if (inputEnabled == false)
                return;

            if (selectedRight == null) {
                if(temaDeger == 0) {
                    if(selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeft = (Button) view;
                    } else {
                        selectedLeft = (Button) view;
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if(temaDeger == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeft = (Button) view;
                    } else {
                        selectedLeft = (Button) view;
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
            else {
                selectedLeft = (Button) view;

                if (selectedLeft.getTag() == selectedRight.getTag()) { //match ise,
                    inputEnabled = false;
                    animateCorrectReveal(selectedLeft, selectedRight);

                    dogru = dogru + 1;
                } else { //no match
                    inputEnabled = false;
                    animateWrongReveal(selectedLeft, selectedRight);

                    yanlis = yanlis + 1;
                }
                net = dogru - yanlis;
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the game: fills allItems, copies it into both remaining lists, sizes the buttons,
     * then shuffles each list, moves its first five into a row and starts the staggered slide-in.
     * Each row shows 5 of the 9 unmatched pairs, so at least 5 + 5 - 9 = 1 pair appears on both
     * sides; after a match and refill the same count gives 5 + 5 - 8 = 2, so a possible match is
     * on screen at every step.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment object and its fields when the activity is recreated for a
        // configuration change, in which case onCreate does not run again.
        setRetainInstance(true);

        // Looked up through the activity, not through this fragment's view, so the ids must be
        // reachable from the activity's window by the time this runs.
        topRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        bottomRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);
        // allItems and both remaining lists hold the same WordPair instances. Each remaining list
        // is shuffled on its own, so the rows do not line up.
        allItems = new ArrayList<>();
        remainingGerman = new ArrayList<>();
        remainingTurkish = new ArrayList<>();

        allItems.add(new WordPair("Der alte Mann liest eine Zeitung.", "Yaşlı adam bir gazete okuyor.", 0));
        allItems.add(new WordPair("Die junge Frau trinkt Kaffee.", "Genç kadın kahve içiyor.", 1));
        allItems.add(new WordPair("Das kleine Kind spielt im Garten.", "Küçük çocuk bahçede oynuyor.", 2));
        allItems.add(new WordPair("Die neuen Schuhe sind teuer.", "Yeni ayakkabılar pahalı.", 3));
        allItems.add(new WordPair("Der rote Apfel ist süß.", "Kırmızı elma tatlı.", 4));
        allItems.add(new WordPair("Die frische Milch ist im Kühlschrank.", "Taze süt buzdolabında.", 5));
        allItems.add(new WordPair("Das große Haus gehört meinem Onkel.", "Büyük ev amcama ait.", 6));
        allItems.add(new WordPair("Die grünen Paprikas sind billig.", "Yeşil biberler ucuz.", 7));
        allItems.add(new WordPair("Der weiche Käse schmeckt gut.", "Yumuşak peynirin tadı güzel.", 8));

        // allItems is a raw List, so the cast lets the loop read WordPair items.
        for (WordPair wordPair : (List<WordPair>) allItems){
            remainingGerman.add(wordPair);
            remainingTurkish.add(wordPair);
        }

        // The sizes must exist before any button is built, since every button reads them.
        leftWidth = computeLeftButtonWidth();
        rightWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        Collections.shuffle(remainingGerman);
        // Five per row; animateInitialButtons indexes children 0 to 4 on this assumption.
        int MAX_BUTTONS = 5;
        for(int i=0;i<MAX_BUTTONS;i++){
            Button button = new Button(getContext());
            // Styling matches addMatchButtons except that these left buttons get no height
            // setting, and buttons are appended, so the first shuffled pair ends up at the top.
            button.setText(((WordPair)remainingGerman.get(0)).getTitle());

            button.setAllCaps(false);
            button.setWidth(leftWidth);
            button.setElegantTextHeight(true);

            LinearLayout.LayoutParams layoutParams_2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams_2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(layoutParams_2);

            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            if(temaDeger == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if(temaDeger == 1){
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            // The tag carries the pair's getPosition() value; the right button for the same pair
            // gets the same value.
            button.setTag(((WordPair)remainingGerman.get(0)).getPosition());
            button.setOnClickListener(leftButtonListener);

            button.setOnTouchListener(touchListener);

            topRow.addView(button);

            remainingGerman.remove(0);
        }

        Collections.shuffle(remainingTurkish);
        for(int i=0;i<MAX_BUTTONS;i++) {
            Button button2 = new Button(getContext());
            button2.setText(((WordPair)remainingTurkish.get(0)).getUrl());
            button2.setAllCaps(false);
            button2.setWidth(rightWidth);

            LinearLayout.LayoutParams layoutParams_3 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams_3.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt));
            button2.setLayoutParams(layoutParams_3);

            // Only the right buttons get the computed height at start-up.
            button2.setHeight(buttonHeight);
            button2.setTextSize(13);
            if(temaDeger == 0) {
                button2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button2.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if(temaDeger == 1){
                button2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button2.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            button2.setTag(((WordPair)remainingTurkish.get(0)).getPosition());
            button2.setOnClickListener(rightButtonListener);

            button2.setOnTouchListener(touchListener);

            bottomRow.addView(button2);

            remainingTurkish.remove(0);
        }
        // Runs only after both rows hold their five buttons.
        animateInitialButtons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the framework adds the returned view to container.
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    /**
     * Shared by the three dialog branches; as a field initializer it exists from construction,
     * before any dialog is built.
     */
    NumberFormat formatter = NumberFormat.getNumberInstance();

    /**
     * Sends a local broadcast, with a fixed action and the string extra "1", to receivers in this
     * app's process; called from both result dialog buttons before the dialog closes.
     */
    private void sendCompletionBroadcast() {
        Intent intent = new Intent("almancaA2_1Unite5EslestirmeTestiDegerGonder1");
        intent.putExtra("almancaA2_1Unite5EslestirmeTestiDeger1", "1");
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(intent);
    }

    //List puanı kaydet:
    private void saveScore() {
        // Stores puan in its own preferences file. It runs on every counting step, so the last
        // write holds the final whole-number rate, such as 82 for 81.82; commit writes
        // synchronously before returning.
        SharedPreferences settings = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTesti1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("almancaA2_1Unite5EslestirmeTestiPuanDegeri1", puan);

        editor.commit();
    }

    //Bir önceki basarı oranımı kaydet:
    private void savePreviousAccuracy() {
        // Writes the current puan as the previous rate that the next finished game reads in its
        // dialog branch; file name and key are the same string.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani1", puan);

        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
    }

    // Saves the chosen dialog color value
    private void saveColorValue() {
        // Stores puanDegeri, which each dialog button sets just before calling this.
        SharedPreferences.Editor editorRenk = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE).edit();
        editorRenk.putString("almancaA2_1Unite5EslestirmeTestiRenkDegeri1", puanDegeri);

        editorRenk.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before onActivityCreated builds the buttons, so the rows use the theme in force
        // when the fragment was created.
        SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        temaDeger = tema.getInt("temaDegistirDeger", 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from staying on screen once the fragment's view is
        // gone; clearing the field means a later call finds no dialog to dismiss.
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
