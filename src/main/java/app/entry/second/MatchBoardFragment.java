/*
 * Runs a seven-pair matching game. onActivityCreated builds the entries, fills a top row and a
 * bottom row with five shuffled buttons each, and slides them in. The two click listeners pair one
 * top button with one bottom button and compare their tags. markPairCorrect or resetPairColors
 * then animates the outcome, and inputEnabled blocks further taps until it ends. A correct pair
 * slides out in animateSelectionOut, which either refills both rows from the leftover items or,
 * after the last pair, opens one of three result dialogs chosen by net score. Each dialog animates
 * the success rate, stores it in SharedPreferences, and sends a local broadcast on retry or
 * finish.
 */
package app.entry.second;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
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
import android.content.Context;

/**
 * The fields below are shared by the click listeners and the animator callbacks, which all run on
 * the UI thread, and by the two counting threads each result dialog starts. selectedTopButton,
 * selectedBottomButton and inputEnabled together decide what the next tap does.
 */
public class MatchBoardFragment extends Fragment {
    // yanıt ekranı için -------------------
    TextView correctCountView;
    /**
     * The count views, cards and progress bars are rebound by whichever result dialog is shown.
     * cardSecond to cardSixth are looked up there, but only resultCard gets a themed background.
     */
    TextView wrongCountView;
    TextView progressPercentView;
    TextView previousProgressView;
    CardView resultCard;
    CardView cardSecond;
    CardView cardThird;
    CardView cardFourth;
    CardView cardFifth;
    CardView cardSixth;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;
    /**
     * totalCount and successRate stay null until animateSelectionOut sees the last pair matched.
     * netScore is refreshed after every judged pair, right or wrong.
     */
    public Double totalCount;
    public Double successRate;
    public Double netScore;
    /**
     * 0 selects the plain colour resources and 1 the night_mode and dark_theme ones. It is read in
     * onCreate and again in each result dialog. With any other value the buttons keep their
     * default style and the click listeners ignore taps that do not complete a pair.
     */
    int themeIndex;
    // ------------------------------------

    private LinearLayout topRow;
    /**
     * Both rows are taken from the activity's view hierarchy in onActivityCreated. Matched buttons
     * are only set to GONE, never removed, so each row keeps every button ever added to it.
     */
    private LinearLayout bottomRow;

    /**
     * allItems holds the seven entries, and its size is the number of correct pairs that ends the
     * game. topItems and bottomItems hold the entries not yet shown in each row. Each starts with
     * all entries in its own shuffled order and loses its head whenever a button is made from it.
     */
    private List allItems;
    private List topItems;
    private List bottomItems;

    /**
     * Last touch position, in the touched button's own coordinates as MotionEvent.getX and getY
     * give them. It becomes the centre of the circular reveal for the pair judged on that tap.
     */
    private int touchX;
    private int touchY;

    /**
     * Üstteki butonlardan seçili olanı tutar.
     */
    private Button selectedTopButton;

    /**
     * Alttaki butonlardan seçili olanı tutar.
     */
    private Button selectedBottomButton;

    /**
     * Üstteki butonlara verilecek genişlik
     */
    private int topButtonWidth;

    /**
     * Alttaki butonlara verilecek genişlik
     */
    private int bottomButtonWidth;

    /**
     * Applied only to bottom buttons. Top buttons keep wrap-content height, with a 100 px minimum
     * for those added by addNextButtons.
     */
    private int buttonHeight;

    /**
     * Animasyon tamamlanana kadar kullanıcı girdilerinin engellenmesi
     * için kullanılır.
     */
    private boolean inputEnabled = true;

    /**
     * Her doğru eşleştirmede sayaç 1 artar.
     */
    private int completedPairs = 0;
    // -------------------------------------------------
    public Double correctCount = 0d;
    /**
     * Kept as Double so successRate divides in floating point. correctCount counts correct pairs
     * and wrongCount counts mismatches; both change only in the click listeners.
     */
    public Double wrongCount = 0d;

    /**
     * Uses the default locale. The dialogs cap it at two fraction digits, and whole values such as
     * 9.0 print as 9 because trailing zero fractions are dropped.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    private Button retryButton;
    private Button finishButton;

    /**
     * Both counters start at 0 and are raised by the dialogs' background threads. progressCounter
     * is also read by saveScore and savePreviousRate when their posted steps run on the handler's
     * thread.
     */
    int progressCounter = 0;
    int previousProgressCounter = 0;
    /**
     * Handlers made with the no-argument constructor bind to the Looper of the thread that creates
     * the fragment. The posted progress updates and saves run on that thread.
     */
    private Handler mainHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Points at the previous-rate preference file; the dialogs and savePreviousRate reassign it.
     */
    SharedPreferences prefs;

    public TextView firstScoreView;
    public TextView secondScoreView;
    public TextView thirdScoreView;
    public TextView totalAttemptsLabel;
    public TextView correctMatchLabel;
    public TextView wrongMatchLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;
    /**
     * Holds a colour string resource chosen by the dialog buttons, which saveColor then writes to
     * preferences.
     */
    String savedColor;
    TextView totalScoreView;
    /**
     * Only records the touch point and logs the action. Returning false leaves the event
     * unconsumed, so the button's click listener still fires after the coordinates are stored.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;
            }

            return false;
        }
    };
    /**
     * Alttaki butonlara tıklama anında devreye girer.
     */
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // Taps are ignored while a reveal or slide-out animation runs; each animation's end
            // callback turns input back on.
            if (!inputEnabled) {
                return;
            }

            // A top button is already chosen, so this bottom tap completes a pair and it is judged
            // at once.
            if (selectedTopButton != null) {
                selectedBottomButton = (Button) view;

                // Doğru eşleşme
                if (selectedTopButton.getTag() == selectedBottomButton.getTag()) {
                    // Input stays off until the animation started on the next line ends; this
                    // prevents a third tap from changing the selection mid-animation.
                    inputEnabled = false;
                    markPairCorrect(selectedTopButton, selectedBottomButton);
                    // The counters change after the animation has only been started, so they are
                    // already up to date when its callbacks run.
                    correctCount = correctCount + 1;
                } else {
                    // Yanlış eşleşme
                    inputEnabled = false;
                    resetPairColors(selectedTopButton, selectedBottomButton);
                    wrongCount = wrongCount + 1;
                }
                // netScore is recomputed after every judged pair; for example, 3 correct and 1
                // wrong gives 2.
                netScore = correctCount - wrongCount;
            } else {
                // No top choice yet, so this tap only moves the bottom highlight. A previously
                // highlighted bottom button goes back to buttonColor, in both themes, and the
                // tapped one gets the theme's chosen colour.
                if (themeIndex == 0) {
                    if (selectedBottomButton != null) {
                        selectedBottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chosenColor)));
                    } else {
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chosenColor)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedBottomButton != null) {
                        selectedBottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_chosenColor)));
                    } else {
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_chosenColor)));
                    }
                } else {
                    // With an unknown theme the tap is dropped and no selection is stored.
                    return;
                }

                // Remembering the button here is what lets a later top tap complete the pair.
                selectedBottomButton = (Button) view;
            }
        }
    };
    /**
     * Üstteki butonlara tıklama anında devreye girer.
     */
    private View.OnClickListener topClickListener = new View.OnClickListener() {
        // Mirror of bottomClickListener with the rows swapped: a waiting bottom choice makes this
        // top tap complete and judge the pair.
        public void onClick(View view) {
            if (!inputEnabled) {
                return;
            }

            if (selectedBottomButton != null) {
                selectedTopButton = (Button) view;

                // Doğru eşleşme
                if (selectedTopButton.getTag() == selectedBottomButton.getTag()) {
                    inputEnabled = false;
                    markPairCorrect(selectedTopButton, selectedBottomButton);
                    correctCount = correctCount + 1;
                } else {
                    // Yanlış eşleşme
                    inputEnabled = false;
                    resetPairColors(selectedTopButton, selectedBottomButton);
                    wrongCount = wrongCount + 1;
                }
                netScore = correctCount - wrongCount;
            } else {
                // Tapping another top button before choosing a bottom one only moves the
                // highlight, and the earlier top choice is restored to buttonColor.
                if (themeIndex == 0) {
                    if (selectedTopButton != null) {
                        selectedTopButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chosenColor)));
                    } else {
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chosenColor)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedTopButton != null) {
                        selectedTopButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_chosenColor)));
                    } else {
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_chosenColor)));
                    }
                } else {
                    return;
                }

                // Stored only after the highlight succeeds, so an unknown theme leaves no
                // half-made selection.
                selectedTopButton = (Button) view;
            }
        }
    };
    /**
     * The last result dialog shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Screen height in pixels divided by 7.1 and truncated; for example, 1920 / 7.1 = 270.4 gives
     * 270.
     */
    private int getButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y / 7.1);

        return height;
    }

    /**
     * Top buttons get the screen width divided by 1.8; for example, 1080 / 1.8 = 600.
     */
    private int getTopButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 1.8);

        return width;
    }

    /**
     * Bottom buttons get width / 2.5, for example 1080 / 2.5 = 432, so they are narrower than top
     * ones. All three size helpers need getActivity() to be non-null, which holds from
     * onActivityCreated on.
     */
    private int getBottomButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 2.5);

        return width;
    }

    /**
     * Slides the first batch in: top buttons start 1.5 widths to the left, bottom ones 1.5 widths
     * to the right. getChildAt(4 - i) walks each row from its fifth child back, so each row must
     * hold exactly five children here. The last child gets 400 ms and the first 400 + 70 * 4 = 680
     * ms, which staggers the arrivals.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < topRow.getChildCount(); ++i) {
            Button button = (Button) topRow.getChildAt(4-i);
            // The negative start makes the top row enter from the left; with a width of 600 a
            // button starts at -900.
            int x = -topButtonWidth;
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(button, "translationX", x * 1.5f, 0);
            animator.setDuration(400 + (70 * i));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        // The bottom loop uses the same 400 ms base and 70 ms step, but from a positive offset, so
        // it enters from the right.
        for (int i = 0; i < bottomRow.getChildCount(); ++i) {
            Button button = (Button) bottomRow.getChildAt(4-i);
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(button, "translationX", bottomButtonWidth * 1.5f, 0);
            animator.setDuration(400 + (70 * i));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * ObjectAnimator, bir of_ ile yada getter setter ile çalışabiliyor.
     * translationX, View sınıfının içindeki bir yumuşak değer. Buna
     * verilen değeri, View bir metot ile alıp çalışıyor.
     */
    private void animateSelectionOut() {
        // Each button moves from translation 0 to 1.5 of its row's width off screen, in opposite
        // directions, which reverses the entry slides.
        ObjectAnimator topButtonAnimator = ObjectAnimator
                .ofFloat(selectedTopButton, "translationX", 0, -topButtonWidth * 1.5f);
        ObjectAnimator bottomButtonAnimator = ObjectAnimator
                .ofFloat(selectedBottomButton, "translationX", 0, bottomButtonWidth * 1.5f);

        AnimatorSet set = new AnimatorSet();

        set.playTogether(topButtonAnimator, bottomButtonAnimator);
        set.setInterpolator(new LinearInterpolator());
        // The 300 ms duration and linear interpolator set on the AnimatorSet apply to both child
        // animators.
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                /* visibility gone ise buton gerçekten gidiyor. */
                selectedBottomButton.setVisibility(View.GONE);
                selectedTopButton.setVisibility(View.GONE);

                // Both selections are cleared before input is re-enabled, so the next tap starts a
                // new pair.
                selectedTopButton = null;
                selectedBottomButton = null;

                inputEnabled = true;
                // completedPairs counts only correct pairs, because only markPairCorrect leads
                // here.
                completedPairs++;

                /*
                 * Tüm eşleştirmeler bittiyse sonuç penceresi gösterilir,
                 * yoksa yeni butonlar eklenir.
                 */
                if (bottomItems.size() == 0 && topItems.size() == 0) {
                    // The game ends only when all pairs are done. For example, after the 7th
                    // correct pair with 2 mismatches: net 7 - 2 = 5, total 9, rate 7 / 9 * 100 =
                    // 77.78. Correct pairs matched while the lists are empty but before the 7th do
                    // nothing here.
                    if (completedPairs == allItems.size()) {
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        successRate = (correctCount / totalCount) * 100;

                        // With all 7 correct, 0 or 1 mistakes give the top dialog, 2 to 4 the
                        // middle one, and 5 or more the low one. The three ranges cover every
                        // value, so exactly one dialog opens.
                        if (netScore >= 6.0) {
                            showTopResultDialog();
                        }
                        if (netScore >= 3.0 && netScore < 6.0) {
                            showMiddleResultDialog();
                        }
                        if (netScore < 3.0) {
                            showLowResultDialog();
                        }
                    }
                } else {
                    // While items remain, one new button is added to each row. With seven entries
                    // this happens after the first two correct pairs, which use up the two entries
                    // per list left over from the first five.
                    addNextButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        set.start();
    }

    /**
     * Yanlış eşleştirme sonrası tetiklenir.
     * <p/>
     * Dairesel hareket ederek düzgün bir şekilde renklendirme işlemi yapıyoruz.
     * createCircularReveal yöntemi parametreleri:
     * View v : Başlatılacak animasyonun uygulanacağı view nesnesi.
     * int centerX : Görsel etki için başlangıç x değeri.
     * int centerY : Görsel etki için başlangıç y değeri.
     * float startRadius : Başlangıç yarıçapı. (daire)
     * float endRadius : Bitiş yarıçapı. (daire)
     */
    private void resetPairColors(final Button topButton, final Button bottomButton) {
        // The reveal radius is the top button's diagonal, reused for the bottom one; for example,
        // 600 x 270 gives about 658.
        float endRadius = (float) Math.hypot(topButton.getWidth(), topButton.getHeight());

        // Both reveals are centred on the last recorded touch point, which belongs to the button
        // tapped second; the same coordinates are applied to the other button.
        Animator topButtonAnimator = ViewAnimationUtils
                .createCircularReveal(topButton, touchX, touchY, 0f, endRadius);
        Animator bottomButtonAnimator = ViewAnimationUtils
                .createCircularReveal(bottomButton, touchX, touchY, 0f, endRadius);

        topButtonAnimator.setDuration(400);
        bottomButtonAnimator.setDuration(400);

        // The wrong-answer colour is set when the reveal starts, so it spreads out from the touch
        // point. The end callback then restores buttonColor, which also removes the selection
        // highlight.
        topButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // tema kontrolleri
                if (themeIndex == 0) {
                    topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_answer_color)));
                } else if (themeIndex == 1) {
                    topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_wrong_answer_color)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
                // Each side clears its own selection and re-enables input when its 400 ms reveal
                // ends. After both ends, neither button stays selected and the next tap starts
                // fresh.
                selectedTopButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        bottomButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // tema kontrolleri
                if (themeIndex == 0) {
                    bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_answer_color)));
                } else if (themeIndex == 1) {
                    bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_wrong_answer_color)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
                selectedBottomButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // Started back to back so both buttons flash at the same time.
        topButtonAnimator.start();
        bottomButtonAnimator.start();
    }

    /**
     * Doğru eşleştirme sonrası tetiklenir.
     * <p/>
     * Animasyon bitince butonlar ekrandan çıkarılır.
     */
    private void markPairCorrect(final Button topButton, final Button bottomButton) {
        // Same reveal setup as resetPairColors, but in the correct-answer colour, and the buttons
        // are not reset afterwards.
        float endRadius = (float) Math.hypot(topButton.getWidth(), topButton.getHeight());

        /* Doğru cevap tıklandığı zaman daireleri buradan sorunsuzca hesaplıyoruz. */
        Animator topButtonAnimator = ViewAnimationUtils
                .createCircularReveal(topButton, touchX, touchY, 0f, endRadius);
        Animator bottomButtonAnimator = ViewAnimationUtils
                .createCircularReveal(bottomButton, touchX, touchY, 0f, endRadius);

        topButtonAnimator.setDuration(400);
        bottomButtonAnimator.setDuration(400);

        topButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // tema kontrolleri
                if (themeIndex == 0) {
                    topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_answer_color)));
                } else if (themeIndex == 1) {
                    topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_correct_answer_color)));
                }
            }

            // Only the top animator continues the sequence. The bottom animator's end callback
            // does nothing, so animateSelectionOut is chained once per pair.
            @Override
            public void onAnimationEnd(Animator animator) {
                animateSelectionOut();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        bottomButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // tema kontrolleri
                if (themeIndex == 0) {
                    bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_answer_color)));
                } else if (themeIndex == 1) {
                    bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_correct_answer_color)));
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

        topButtonAnimator.start();
        bottomButtonAnimator.start();
    }

    /**
     * Dialog for a net score of 6 or more. It binds the views of R.layout.dialog_card to fields,
     * fills in the counts and fixed label texts, themes the card, starts threads that count up the
     * current and previous success rates, and wires retry and finish. totalCount, correctCount,
     * wrongCount and successRate must already be set, as animateSelectionOut does.
     */
    private void showTopResultDialog() {
        // The inflated root must be a CardView for this cast to succeed.
        View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_card, null);
        resultCard = (CardView) view.findViewById(R.id.dialog_card);
        cardSecond = (CardView) view.findViewById(R.id.card_second);
        cardThird = (CardView) view.findViewById(R.id.card_third);
        cardFourth = (CardView) view.findViewById(R.id.card_fourth);
        cardFifth = (CardView) view.findViewById(R.id.card_fifth);
        cardSixth = (CardView) view.findViewById(R.id.card_sixth);
        retryButton = (Button) view.findViewById(R.id.retry_button);
        finishButton = (Button) view.findViewById(R.id.finish_button);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        previousProgressBar = (ProgressBar) view.findViewById(R.id.previous_progress_bar);

        firstScoreView = (TextView) view.findViewById(R.id.first_score);
        // ilk kart altındaki veriler
        totalAttemptsLabel = (TextView) view.findViewById(R.id.attempt_total_label);
        correctMatchLabel = (TextView) view.findViewById(R.id.correct_match_result_label);
        wrongMatchLabel = (TextView) view.findViewById(R.id.wrong_match_result_label);
        successRateLabel = (TextView) view.findViewById(R.id.success_rate_result_label);
        previousRateLabel = (TextView) view.findViewById(R.id.previous_success_rate_result_label);
        totalScoreView = (TextView) view.findViewById(R.id.attempt_total_value);
        correctCountView = (TextView) view.findViewById(R.id.correct_match_result_value);
        wrongCountView = (TextView) view.findViewById(R.id.wrong_match_result_value);

        // ikinci kart altındaki veriler
        progressPercentView = (TextView) view.findViewById(R.id.success_rate_result_value);
        previousProgressView = (TextView) view.findViewById(R.id.previous_success_rate_value);

        // With at most two fraction digits, whole counts print without decimals, for example 9.0
        // as 9.
        numberFormat.setMaximumFractionDigits(2);

        // Stored in resultDialog for onDestroyView, and kept final for the button listeners below.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
        dialog.setContentView(view);
        // A transparent window background lets the card's own drawable and shape show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String total = numberFormat.format(totalCount);
        String correct = numberFormat.format(correctCount);
        String wrong = numberFormat.format(wrongCount);


        totalScoreView.setText(total);
        correctCountView.setText(correct);
        wrongCountView.setText(wrong);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
        wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        // theme checks
        SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir", Activity.MODE_PRIVATE);
        themeIndex = pref.getInt("temaDegistirDeger", 0);

        // Theme 0 colours the score and every label with dark_theme_total_score; theme 1 uses one
        // colour for the score and another for the labels.
        if (themeIndex == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_bg);
            resultCard.setBackground(drawable);
            firstScoreView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
        } else if (themeIndex == 1) {
            Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.dark_theme_result_bg);
            resultCard.setBackground(drawable2);
            firstScoreView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_total_score)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_result_label_color)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_result_label_color)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_result_label_color)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_result_label_color)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_result_label_color)));
        }

        // The loop raises progressCounter by one per step until it reaches or passes successRate,
        // so 77.78 stops at 78. Thread.sleep(0) adds no fixed delay, so the steps are posted in a
        // burst and the bar advances as fast as the handler works through them.
        Thread updateProgressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressCounter < successRate) {
                    progressCounter++;
                    final int shownProgressCounter = progressCounter;

                    // The posted runnable shows the value its own step reached; the saves read
                    // progressCounter when they run. Each step also writes both preference
                    // files on the handler's thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownProgressCounter);
                            progressPercentView.setText(shownProgressCounter + "%");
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
        });
        updateProgressThread.start();

        // This read runs on the UI thread while the saves posted above are still queued behind
        // this method, as long as mainHandler uses this thread's Looper. So savedRate is the value
        // left by the last finished dialog.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        final int savedRate = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani3", 0);

        // Counts previousProgressCounter up to savedRate in the same way. With nothing stored,
        // savedRate is 0, the loop never runs, and the bar stays empty.
        Thread updatePreviousProgressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousProgressCounter < savedRate) {
                    previousProgressCounter++;
                    final int shownPreviousProgressCounter = previousProgressCounter;

                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgressCounter);
                            previousProgressView.setText(shownPreviousProgressCounter + "%");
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
        updatePreviousProgressThread.start();

        // Not cancelable, so the dialog closes only through retry or finish.
        dialog.setCancelable(false);
        dialog.show();

        // Both buttons commit the colour before broadcasting. LocalBroadcastManager delivers
        // asynchronously, so the stored colour is already in place when receivers handle the
        // broadcast.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedColor = getResources().getString(R.string.correct_answer_color);
                saveColor();
                broadcastResult();
                dialog.dismiss();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as retry, with finish called on getActivity() after the dialog is dismissed.
                savedColor = getResources().getString(R.string.correct_answer_color);
                saveColor();
                broadcastResult();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Same flow as showTopResultDialog for net scores from 3 up to but not including 6. It uses
     * R.layout.middle_dialog_card, the second_score view, and the middle_answer_color string for
     * both buttons.
     */
    private void showMiddleResultDialog() {
        View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.middle_dialog_card, null);
        resultCard = (CardView) view.findViewById(R.id.dialog_card);
        cardSecond = (CardView) view.findViewById(R.id.card_second);
        cardThird = (CardView) view.findViewById(R.id.card_third);
        cardFourth = (CardView) view.findViewById(R.id.card_fourth);
        cardFifth = (CardView) view.findViewById(R.id.card_fifth);
        cardSixth = (CardView) view.findViewById(R.id.card_sixth);
        retryButton = (Button) view.findViewById(R.id.retry_button);
        finishButton = (Button) view.findViewById(R.id.finish_button);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        previousProgressBar = (ProgressBar) view.findViewById(R.id.previous_progress_bar);

        // Only the score view differs from the top dialog; the label and value ids are the same in
        // this layout.
        secondScoreView = (TextView) view.findViewById(R.id.second_score);
        // ilk kart altındaki veriler
        totalAttemptsLabel = (TextView) view.findViewById(R.id.attempt_total_label);
        correctMatchLabel = (TextView) view.findViewById(R.id.correct_match_result_label);
        wrongMatchLabel = (TextView) view.findViewById(R.id.wrong_match_result_label);
        successRateLabel = (TextView) view.findViewById(R.id.success_rate_result_label);
        previousRateLabel = (TextView) view.findViewById(R.id.previous_success_rate_result_label);
        totalScoreView = (TextView) view.findViewById(R.id.attempt_total_value);
        correctCountView = (TextView) view.findViewById(R.id.correct_match_result_value);
        wrongCountView = (TextView) view.findViewById(R.id.wrong_match_result_value);

        // ikinci kart altındaki veriler
        progressPercentView = (TextView) view.findViewById(R.id.success_rate_result_value);
        previousProgressView = (TextView) view.findViewById(R.id.previous_success_rate_value);

        numberFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String total = numberFormat.format(totalCount);
        String correct = numberFormat.format(correctCount);
        String wrong = numberFormat.format(wrongCount);


        totalScoreView.setText(total);
        correctCountView.setText(correct);
        wrongCountView.setText(wrong);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
        wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        // theme checks
        SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir", Activity.MODE_PRIVATE);
        themeIndex = pref.getInt("temaDegistirDeger", 0);

        if (themeIndex == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_bg);
            resultCard.setBackground(drawable);
            secondScoreView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
        } else if (themeIndex == 1) {
            Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.dark_theme_result_bg);
            resultCard.setBackground(drawable2);
            secondScoreView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_total_score)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_result_label_color)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_result_label_color)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_result_label_color)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_result_label_color)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_result_label_color)));
        }

        // Same stepping as the top dialog. For example, 7 correct and 4 wrong gives net 3, which
        // lands here, and the rate 63.64 is reached in 64 posted steps, each also saving
        // progressCounter.
        Thread updateProgressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressCounter < successRate) {
                    progressCounter++;
                    final int shownProgressCounter = progressCounter;

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownProgressCounter);
                            progressPercentView.setText(shownProgressCounter + "%");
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
        });
        updateProgressThread.start();

        // As in the top dialog, this read happens before any queued save from this dialog has run.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        final int savedRate = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani3", 0);

        Thread updatePreviousProgressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousProgressCounter < savedRate) {
                    previousProgressCounter++;
                    final int shownPreviousProgressCounter = previousProgressCounter;

                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgressCounter);
                            previousProgressView.setText(shownPreviousProgressCounter + "%");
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
        updatePreviousProgressThread.start();

        dialog.setCancelable(false);
        dialog.show();

        // Unlike the top dialog, both buttons here store middle_answer_color.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedColor = getResources().getString(R.string.middle_answer_color);
                saveColor();
                broadcastResult();
                dialog.dismiss();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedColor = getResources().getString(R.string.middle_answer_color);
                saveColor();
                broadcastResult();
                dialog.dismiss();
                getActivity().finish();
            }
        });

    }

    /**
     * Variant for net scores below 3, using R.layout.bad_dialog_card and the third_score view. Its
     * buttons store the same middle_answer_color string as the middle dialog.
     */
    private void showLowResultDialog() {
        View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.bad_dialog_card, null);
        resultCard = (CardView) view.findViewById(R.id.dialog_card);
        cardSecond = (CardView) view.findViewById(R.id.card_second);
        cardThird = (CardView) view.findViewById(R.id.card_third);
        cardFourth = (CardView) view.findViewById(R.id.card_fourth);
        cardFifth = (CardView) view.findViewById(R.id.card_fifth);
        cardSixth = (CardView) view.findViewById(R.id.card_sixth);
        retryButton = (Button) view.findViewById(R.id.retry_button);
        finishButton = (Button) view.findViewById(R.id.finish_button);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        previousProgressBar = (ProgressBar) view.findViewById(R.id.previous_progress_bar);

        thirdScoreView = (TextView) view.findViewById(R.id.third_score);
        // ilk kart altındaki veriler
        totalAttemptsLabel = (TextView) view.findViewById(R.id.attempt_total_label);
        correctMatchLabel = (TextView) view.findViewById(R.id.correct_match_result_label);
        wrongMatchLabel = (TextView) view.findViewById(R.id.wrong_match_result_label);
        successRateLabel = (TextView) view.findViewById(R.id.success_rate_result_label);
        previousRateLabel = (TextView) view.findViewById(R.id.previous_success_rate_result_label);
        totalScoreView = (TextView) view.findViewById(R.id.attempt_total_value);
        correctCountView = (TextView) view.findViewById(R.id.correct_match_result_value);
        wrongCountView = (TextView) view.findViewById(R.id.wrong_match_result_value);

        // ikinci kart altındaki veriler
        progressPercentView = (TextView) view.findViewById(R.id.success_rate_result_value);
        previousProgressView = (TextView) view.findViewById(R.id.previous_success_rate_value);

        numberFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String total = numberFormat.format(totalCount);
        String correct = numberFormat.format(correctCount);
        String wrong = numberFormat.format(wrongCount);


        totalScoreView.setText(total);
        correctCountView.setText(correct);
        wrongCountView.setText(wrong);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
        wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        // theme checks
        SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir", Activity.MODE_PRIVATE);
        themeIndex = pref.getInt("temaDegistirDeger", 0);

        if (themeIndex == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_bg);
            resultCard.setBackground(drawable);
            thirdScoreView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_theme_total_score)));
        } else if (themeIndex == 1) {
            Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.dark_theme_result_bg);
            resultCard.setBackground(drawable2);
            thirdScoreView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_total_score)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_result_label_color)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_result_label_color)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_result_label_color)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_result_label_color)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_mode_result_label_color)));
        }

        // For example, 7 correct and 5 wrong gives net 2 and a rate of 58.33, so the bar stops at
        // 59 after 59 posted steps.
        Thread updateProgressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressCounter < successRate) {
                    progressCounter++;
                    final int shownProgressCounter = progressCounter;

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownProgressCounter);
                            progressPercentView.setText(shownProgressCounter + "%");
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
        });
        updateProgressThread.start();

        // The previous rate shown here comes from whichever dialog ran last, whatever its band.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        final int savedRate = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani3", 0);

        Thread updatePreviousProgressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousProgressCounter < savedRate) {
                    previousProgressCounter++;
                    final int shownPreviousProgressCounter = previousProgressCounter;

                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgressCounter);
                            previousProgressView.setText(shownPreviousProgressCounter + "%");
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
        updatePreviousProgressThread.start();

        dialog.setCancelable(false);
        dialog.show();

        // The colour saved here is middle_answer_color, not a separate low-score string.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedColor = getResources().getString(R.string.middle_answer_color);
                saveColor();
                broadcastResult();
                dialog.dismiss();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedColor = getResources().getString(R.string.middle_answer_color);
                saveColor();
                broadcastResult();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Adds one button to the front of each row from the heads of topItems and bottomItems, then
     * removes those heads. Both lists must be non-empty. They always shrink together, since every
     * button made from one list is matched by one from the other, so the caller's non-empty check
     * holds for both.
     */
    private void addNextButtons() {
        final Button upButton = new Button(getContext());
        // Top buttons show the entry's key and bottom ones its value. Both get the entry's count
        // as tag, which is what the click listeners compare.
        upButton.setText(((SecondEntry) topItems.get(0)).getKey());
        upButton.setAllCaps(false);
        upButton.setWidth(topButtonWidth);
        // Top buttons added here get a 100 px minimum height, while bottom buttons get the fixed
        // buttonHeight.
        upButton.setMinHeight(100);
        upButton.setElegantTextHeight(true);
        upButton.setTextSize(13);

        if (themeIndex == 0) {
            upButton.setBackground(getResources().getDrawable(R.drawable.btn_bgs));
            upButton.setTextColor(getResources().getColor(R.color.question_color));
        } else if (themeIndex == 1) {
            upButton.setBackground(getResources().getDrawable(R.drawable.dark_theme_btn_bgs));
            upButton.setTextColor(getResources().getColor(R.color.dark_theme_question_color));
        }

        LinearLayout.LayoutParams paramsUp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins come from integer resources in pixels; the fourth argument reuses left_margin as
        // the bottom margin.
        paramsUp.setMargins(getResources().getInteger(R.integer.left_margin), getResources().getInteger(R.integer.top_bottom_margin),
                getResources().getInteger(R.integer.right_margin), getResources().getInteger(R.integer.left_margin));
        upButton.setLayoutParams(paramsUp);
        upButton.setGravity(Gravity.CENTER);
        upButton.setTag(((SecondEntry) topItems.get(0)).getCount());
        upButton.setOnClickListener(topClickListener);
        upButton.setOnTouchListener(touchListener);
        // Index 0 inserts the new button ahead of the older buttons, including those already set
        // to GONE.
        topRow.addView(upButton, 0);

        // Slides in from 1.5 widths to the left over 700 ms, longer than the 400 to 680 ms of the
        // first batch.
        ObjectAnimator upAnimator = ObjectAnimator
                .ofFloat(upButton, "translationX", -topButtonWidth * 1.5f, 0f);
        upAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        upAnimator.setDuration(700);
        upAnimator.start();
        // Removed only after the button has read the entry, since get(0) and remove(0) must see
        // the same head.
        topItems.remove(0);

        final Button downButton = new Button(getContext());

        downButton.setText(((SecondEntry) bottomItems.get(0)).getValue());
        downButton.setAllCaps(false);
        downButton.setWidth(bottomButtonWidth);
        // Bottom buttons here match the first batch: buttonHeight, the row-specific width and text
        // size 13.
        downButton.setHeight(buttonHeight);

        if (themeIndex == 0) {
            downButton.setBackground(getResources().getDrawable(R.drawable.btn_bgs));
            downButton.setTextColor(getResources().getColor(R.color.question_color));
        } else if (themeIndex == 1) {
            downButton.setBackground(getResources().getDrawable(R.drawable.dark_theme_btn_bgs));
            downButton.setTextColor(getResources().getColor(R.color.dark_theme_question_color));
        }

        LinearLayout.LayoutParams paramsDown = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsDown.setMargins(getResources().getInteger(R.integer.left_margin), getResources().getInteger(R.integer.top_bottom_margin),
                getResources().getInteger(R.integer.right_margin), getResources().getInteger(R.integer.left_margin));

        downButton.setLayoutParams(paramsDown);
        downButton.setTextSize(13);
        downButton.setTag(((SecondEntry) bottomItems.get(0)).getCount());

        downButton.setOnClickListener(bottomClickListener);
        downButton.setOnTouchListener(touchListener);
        bottomRow.addView(downButton, 0);

        /*
         * Alttaki buton, üsttekinin tersi yönden (sağdan) kayarak gelir.
         */
        ObjectAnimator downAnimator = ObjectAnimator
                .ofFloat(downButton, "translationX", bottomButtonWidth * 1.5f, 0f);
        downAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        downAnimator.setDuration(700);
        downAnimator.start();

        // Same head removal as the top list, which keeps both lists the same size.
        bottomItems.remove(0);
    }

    /**
     * Sends a local broadcast carrying the string "1" as its extra. LocalBroadcastManager delivers
     * it only to receivers registered in this app's process.
     */
    private void broadcastResult() {
        Intent intent = new Intent("almancaA2_2Unite11EslestirmeTestiDegerGonder3");
        intent.putExtra("almancaA2_2Unite11EslestirmeTestiDeger3", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current progressCounter, not successRate, so the stored value is whole and can
     * round up; for example, 77.78 is stored as 78. commit() writes synchronously and runs once
     * per posted step.
     */
    private void saveScore() {
        SharedPreferences.Editor save = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti3", Context.MODE_PRIVATE).edit();
        save.putInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri3", progressCounter);
        save.commit();
    }

    /**
     * Overwrites the value the dialogs read as savedRate with the current progressCounter, so the
     * next result dialog shows this session's rate as the previous one.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani3", progressCounter);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
    }

    /**
     * Stores savedColor, which the caller must assign first; every dialog button sets it right
     * before calling.
     */
    private void saveColor() {
        SharedPreferences colorPref = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiRenkKaydet3", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = colorPref.edit();
        editor.putString("almancaA2_2Unite11EslestirmeTestiRenkDegeri3", savedColor);
        editor.commit();
    }

    /**
     * Only forwards to the superclass; building the board waits until onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board once the activity exists. setRetainInstance(true) keeps this fragment
     * instance, with its counters and lists, across configuration changes.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);

        // The rows are found through the activity, whose view hierarchy contains this fragment's
        // layout once it is attached.
        topRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.top_row);
        bottomRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.bottom_row);

        // The counts 0 to 6 are distinct, so each tag identifies exactly one pair.
        allItems = new ArrayList<>();
        allItems.add(new SecondEntry("im Internet surfen", "haben + im Internet gesurft", 0));
        allItems.add(new SecondEntry("Musik hören", "haben + Musik gehört", 1));
        allItems.add(new SecondEntry("singen", "haben + gesungen", 2));
        allItems.add(new SecondEntry("fotografieren", "haben + fotografiert", 3));
        allItems.add(new SecondEntry("tanzen", "haben + getanzt", 4));
        allItems.add(new SecondEntry("Fu\u00dfball spielen", "haben + Fu\u00dfball gespielt", 5));
        allItems.add(new SecondEntry("Tennis spielen", "haben + Tennis gespielt", 6));


        topItems = new ArrayList<>();
        bottomItems = new ArrayList<>();
        // Both lists receive the same entry objects, so a top button and a bottom button made from
        // one entry carry the same tag.
        for (SecondEntry entry : (List<SecondEntry>) allItems) {
            SecondEntry master1 = entry;
            topItems.add(master1);
            SecondEntry master2 = entry;
            bottomItems.add(master2);
        }

        // The sizes are computed before the loops below use them.
        topButtonWidth = getTopButtonWidth();
        bottomButtonWidth = getBottomButtonWidth();
        buttonHeight = getButtonHeight();

        // Each list is shuffled separately, so the two rows come out in different orders. The
        // loops then take the first five from each, leaving 2 of 7 for addNextButtons; fewer than
        // five entries would make get(0) throw.
        Collections.shuffle(topItems);
        for (int i = 0; i < 5; i++) {
            Button upButton = new Button(getContext());
            upButton.setText(((SecondEntry) topItems.get(0)).getKey());
            upButton.setAllCaps(false);
            upButton.setWidth(topButtonWidth);
            upButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams paramsUp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsUp.setMargins(getResources().getInteger(R.integer.left_margin), getResources().getInteger(R.integer.top_bottom_margin),
                    getResources().getInteger(R.integer.right_margin), getResources().getInteger(R.integer.left_margin));

            upButton.setLayoutParams(paramsUp);
            upButton.setTextSize(13);
            upButton.setGravity(Gravity.CENTER);
            // themeIndex is whatever onCreate read from preferences. The field defaults to 0, and
            // any other value leaves the default button style.
            if (themeIndex == 0) {
                upButton.setBackground(getResources().getDrawable(R.drawable.btn_bgs));
                upButton.setTextColor(getResources().getColor(R.color.question_color));
            } else if (themeIndex == 1) {
                upButton.setBackground(getResources().getDrawable(R.drawable.dark_theme_btn_bgs));
                upButton.setTextColor(getResources().getColor(R.color.dark_theme_question_color));
            }
            upButton.setTag(((SecondEntry) topItems.get(0)).getCount());

            upButton.setOnClickListener(topClickListener);
            upButton.setOnTouchListener(touchListener);
            // Appended at the end, so the row order follows the shuffled list.
            topRow.addView(upButton);
            topItems.remove(0);
        }

        // The bottom list gets its own shuffle, so a pair's two buttons usually sit at different
        // positions.
        Collections.shuffle(bottomItems);
        for (int i = 0; i < 5; i++) {
            Button downButton = new Button(getContext());
            downButton.setText(((SecondEntry) bottomItems.get(0)).getValue());
            downButton.setAllCaps(false);
            downButton.setWidth(bottomButtonWidth);
            LinearLayout.LayoutParams paramsDown = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsDown.setMargins(getResources().getInteger(R.integer.left_margin), getResources().getInteger(R.integer.top_bottom_margin),
                    getResources().getInteger(R.integer.right_margin), getResources().getInteger(R.integer.left_margin));
            downButton.setLayoutParams(paramsDown);
            // Only bottom buttons get the fixed height; top buttons in this loop size to their
            // text.
            downButton.setHeight(buttonHeight);
            downButton.setTextSize(13);
            if (themeIndex == 0) {
                downButton.setBackground(getResources().getDrawable(R.drawable.btn_bgs));
                downButton.setTextColor(getResources().getColor(R.color.question_color));
            } else if (themeIndex == 1) {
                downButton.setBackground(getResources().getDrawable(R.drawable.dark_theme_btn_bgs));
                downButton.setTextColor(getResources().getColor(R.color.dark_theme_question_color));
            }

            downButton.setTag(((SecondEntry) bottomItems.get(0)).getCount());

            downButton.setOnClickListener(bottomClickListener);
            downButton.setOnTouchListener(touchListener);
            bottomRow.addView(downButton);
            bottomItems.remove(0);
        }

        // Runs after both rows hold their five children, as animateButtonsIn indexes children 4
        // down to 0.
        animateButtonsIn();
    }

    /**
     * Reads the stored theme before onActivityCreated builds the board; 0 is the default when
     * nothing is stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir", Activity.MODE_PRIVATE);
        themeIndex = pref.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the board layout without attaching it to the container; the rows inside are filled
     * later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_second_match_board_layout, container, false);

        return view;
    }

    /**
     * Dismisses any open result dialog and drops the reference, so its window does not outlive the
     * fragment's view.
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
