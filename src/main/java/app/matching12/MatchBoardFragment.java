/*
 * Runs a sentence-matching exercise. Six SentencePair objects feed a left column of first texts
 * and a right column of second texts, and the user taps one button on each side to pair them. The
 * two click listeners hold the current selection, block input through clickable and pass each
 * attempt to animateCorrectPair or animateWrongPair. A correct pair ends in
 * animateOutSelectedButtons, which either brings in the held-back pair through addNextPair or,
 * after the sixth match, opens one of three result dialogs chosen by netScore. Each dialog counts
 * two progress bars up from background threads, writes the score to SharedPreferences, and on
 * either button saves a color string and sends a local broadcast.
 */
package app.matching12;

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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import com.EvriRo.EvriRoAlmancaA2.R;
import android.content.Context;

public class MatchBoardFragment extends Fragment {

    /**
     * Result-dialog views. Each show dialog method reassigns these from its newly inflated layout,
     * so after a dialog opens they point only at that dialog's views.
     */
    public TextView excellentLabel;
    public TextView averageLabel;
    public TextView weakLabel;
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;
    TextView totalAttemptsView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView progressPercentView;
    TextView secondProgressPercentView;
    CardView dialogCard;
    CardView cardSecond;
    CardView cardThird;
    CardView cardFourth;
    CardView cardFifth;
    CardView cardSixth;
    ProgressBar progressBarMain;
    ProgressBar progressBarSecond;
    /**
     * totalAttempts and successRatePercent stay null until the last pair is matched, when
     * animateOutSelectedButtons fills them from the two counters. netScore is updated after every
     * attempt. Example: 6 correct and 2 wrong give totalAttempts 8.0, successRatePercent 75.0 and
     * netScore 4.0.
     */
    public Double totalAttempts;
    public Double successRatePercent;
    public Double netScore;
    /**
     * Theme selector read from the "temaDegistir" preferences. 0 picks the acik resources and 1
     * the koyu ones. Any other value skips the styling in every branch that tests it.
     */
    int themeIndex;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * allPairs keeps all six pairs so the end-of-game check can compare against its size.
     * leftRemaining and rightRemaining hold the same objects in independently shuffled orders, and
     * each loses its head entry for every button built from it.
     */
    private List allPairs;
    private List leftRemaining;
    private List rightRemaining;
    /**
     * Position of the latest touch, local to the touched button. Both reveal animations of an
     * attempt use it as their center.
     */
    private int touchX;
    private int touchY;
    /**
     * Current selection for each column. While the opposite side is null, a tap only moves the
     * highlight. While the opposite side is set, a tap completes an attempt.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Pixel sizes computed once in onActivityCreated from the display. The widths also set how far
     * buttons travel when sliding in or out, which is 1.5 widths.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    private Button continueButton;
    private Button exitButton;
    SharedPreferences prefs;
    String colorValue;
    /**
     * Input gate. It is false from the moment an attempt is judged until its animation finishes,
     * so taps during a reveal or a slide-out are ignored by both listeners.
     */
    private boolean clickable = true;
    /**
     * Counts correct pairs whose slide-out has finished. The game ends when it equals
     * allPairs.size(), which is 6 here.
     */
    private int matchedCount = 0;
    /**
     * score is the whole number the result count-up has reached, and it is also the value
     * saveScore and saveSuccessRate write. displayedPreviousRate is the count-up value for the
     * previous-rate bar. Both start at 0 and are only ever raised.
     */
    int score = 0;
    int displayedPreviousRate = 0;
    /**
     * Created with the no-argument constructor, so they post to the Looper of the thread that
     * constructs the fragment. The count-up threads use them to reach the views.
     */
    private Handler uiHandler = new Handler();
    private Handler secondUiHandler = new Handler();
    public Double correctCount;
    /**
     * The chained assignment sets both counters to 0.0, because correctCount has no initializer of
     * its own. Both are Double, so each increment unboxes and boxes a new value.
     */
    public Double wrongCount = correctCount = 0.0;
    /**
     * Uses the default locale. The dialogs cap it at two fraction digits before they format the
     * counts.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    // Dokunma konumunu kaydeder ve dokunma olayını loglar
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // touchX and touchY are stored before the switch, so every action updates them,
            // including ones that are not logged. Both exits return false, which leaves the event
            // unconsumed so the button's click listener still fires. Because touch handling comes
            // before the click, the stored point belongs to the tap that triggers onClick.
            String action;
            touchX = (int) event.getX();
            touchY = (int) event.getY();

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
                // Actions other than down, move and up, such as cancel, return here without a log
                // line. The coordinates have already been overwritten by then.
                default:
                    return false;
            }
            Log.i("BoardFragment", action);
            return false;
        }
    };

    /**
     * Handles taps on right-column buttons. With a left button already chosen, the tap completes
     * an attempt. Otherwise it moves the right-side highlight to the tapped button.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Eğer sağ butona tıklanabilir bir durumda değilsek fonksiyonu bitir
            if (!clickable)
                return;

            // Eğer seçili bir sol buton varsa
            if (selectedLeft != null) {
                // The second button of an attempt is not highlighted here. animateCorrectPair or
                // animateWrongPair sets its color.
                selectedRight = (Button) v;
                // A pair matches when both buttons carry the same tag. The tag is set from the
                // SentencePair id in onActivityCreated and in addNextPair.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // clickable drops to false before the animation starts. The animation's end
                    // callback sets it back, so no new selection can begin mid-animation.
                    clickable = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    correctCount = correctCount + 1.0;
                } else {
                    clickable = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1.0;
                }

                // Recomputed after every attempt. Example: 4 correct and 1 wrong so far give 3.0.
                netScore = correctCount - wrongCount;

                // Eğer seçili bir sol buton yoksa
            } else {
                // themeIndex only picks the highlight color. A value other than 0 or 1 leaves both
                // the tint and selectedRight unchanged.
                if (themeIndex == 0) {

                    // Eğer başka bir basılmış sağ buton varsa
                    if (selectedRight != null) {
                        // Choosing a different right button resets the old one to the normal tint
                        // and highlights the new one. Tapping the same button again resets it and
                        // then highlights it again, so it stays highlighted.
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if (themeIndex == 1) {

                    // Eğer başka bir basılmış sağ buton varsa
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * Left-column counterpart of rightClickListener. It uses the same gate, tag test and counter
     * updates, with selectedLeft as the side being chosen.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Eğer sol butona tıklanabilir bir durumda değilsek fonksiyonu bitir
            if (!clickable)
                return;

            // Eğer seçili bir sağ buton varsa
            if (selectedRight != null) {
                selectedLeft = (Button) v;
                // A correct attempt raises correctCount at once. matchedCount rises only when the
                // slide-out ends.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    clickable = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    correctCount = correctCount + 1.0;
                } else {
                    clickable = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1.0;
                }

                netScore = correctCount - wrongCount;

                // Eğer seçili bir sağ buton yoksa
            } else {
                if (themeIndex == 0) {

                    // Eğer başka bir basılmış sol buton varsa
                    if (selectedLeft != null) {
                        // As on the right side, an earlier left highlight is cleared to the normal
                        // tint before the tapped button is highlighted.
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if (themeIndex == 1) {

                    // Eğer başka bir basılmış sol buton varsa
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };
    /**
     * Kept so onDestroyView can dismiss whichever result dialog is showing.
     */
    private Dialog resultDialog;

    /**
     * Builds one button per column from the heads of leftRemaining and rightRemaining. It inserts
     * each as the first child of its column, slides it in over 700 ms from 1.5 widths away, then
     * removes that head. It is called only from the slide-out end callback while the lists are not
     * both empty. Both start at six and lose five in onActivityCreated, so here each holds one
     * pair and both end up empty. The two heads can be different pairs, because the lists were
     * shuffled separately.
     */
    private void addNextPair() {
        Button button = new Button(getContext());
        button.setText(((SentencePair) leftRemaining.get(0)).getLeftText());
        button.setAllCaps(false);
        button.setWidth(leftButtonWidth);
        // Unlike the five left buttons built in onActivityCreated, this one also gets a 100 px
        // minimum height.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);

        if (themeIndex == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeIndex == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        button.setLayoutParams(lp);
        button.setGravity(Gravity.CENTER);
        // The pair id becomes the tag, which is the value the click listeners compare.
        button.setTag(((SentencePair) leftRemaining.get(0)).getId());
        button.setOnClickListener(leftClickListener);
        button.setOnTouchListener(touchListener);
        // Index 0 puts the newcomer before the existing children. Matched buttons are GONE and
        // take no space, so the column does not grow visibly.
        leftColumn.addView(button, 0);
        ObjectAnimator animatorLeft = ObjectAnimator.ofFloat(button, "translationX", -1.5f * leftButtonWidth, 0);
        animatorLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorLeft.setDuration(700);
        animatorLeft.start();
        leftRemaining.remove(0);

        button = new Button(getContext());
        button.setText(((SentencePair) rightRemaining.get(0)).getRightText());
        button.setAllCaps(false);
        button.setWidth(rightButtonWidth);
        button.setHeight(buttonHeight);

        if (themeIndex == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeIndex == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        button.setLayoutParams(lp);
        button.setTextSize(13);
        button.setTag(((SentencePair) rightRemaining.get(0)).getId());
        button.setOnClickListener(rightClickListener);
        button.setOnTouchListener(touchListener);
        rightColumn.addView(button, 0);
        ObjectAnimator animatorRight = ObjectAnimator.ofFloat(button, "translationX", 1.5f * rightButtonWidth, 0);
        animatorRight.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorRight.setDuration(700);
        animatorRight.start();
        rightRemaining.remove(0);
    }

    /**
     * Returns the display height divided by 7.1, truncated. A 1920 px tall display gives 270 px,
     * which is the fixed height of the right buttons.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Returns the display width divided by 1.8, truncated. A 1080 px wide display gives 600 px for
     * the left buttons.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Returns the display width divided by 2.5. A 1080 px wide display gives 432 px, so right
     * buttons are narrower than left ones, and together the two are 1032 px before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Slides the initial buttons into place, left ones from the left and right ones from the
     * right. Durations are staggered by 70 ms per row, and all animations start together, so the
     * lower rows settle first.
     */
    private void animateButtonsIn() {
        // Sol butonlar
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // 4 - i is valid only for exactly five children, as onActivityCreated adds. i = 0 picks
            // the bottom button with the shortest run, 400 ms, and the top button gets 400 + 4 * 70
            // = 680 ms.
            Button button = (Button) leftColumn.getChildAt(4 - i);
            // Each button starts 1.5 of its widths to the left of its place and ends at
            // translation 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", -1.5f * leftButtonWidth, 0);
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        // Sağ butonlar
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button button = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", 1.5f * rightButtonWidth, 0);
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Slides both selected buttons off their sides in parallel over 300 ms. Its end callback is
     * where a correct attempt finishes: it hides both buttons, clears the selection, reopens input
     * and counts the match. It then either adds the held-back pair or, once both lists are empty
     * and all six pairs are matched, scores the game and opens a dialog.
     */
    private void animateOutSelectedButtons() {
        ObjectAnimator animatorLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -1.5f * leftButtonWidth);
        ObjectAnimator animatorRight = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, 1.5f * rightButtonWidth);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorLeft, animatorRight);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The views are hidden with GONE rather than removed, so they stay children of the
                // column. The next button added by addNextPair goes before them.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // Input reopens only after the slide-out, so no tap lands while a matched pair is
                // still moving away.
                clickable = true;
                matchedCount++;
                // The first correct match finds one pair left in each list and calls addNextPair.
                // The next four find both lists empty but matchedCount below 6, so nothing more
                // happens. The sixth match opens a dialog.
                if (rightRemaining.size() == 0 && leftRemaining.size() == 0) {
                    if (matchedCount == allPairs.size()) {

                        /*
                          Gösterilecek dialog için hesaplamalar
                         */

                        netScore = correctCount - wrongCount;
                        // By this point correctCount is 6, one per matched pair, so only
                        // wrongCount varies. Example: wrongCount 2 gives totalAttempts 8.0 and
                        // successRatePercent 6 / 8 * 100 = 75.0. totalAttempts is at least 6, so
                        // the division never has a zero divisor.
                        totalAttempts = correctCount + wrongCount;
                        successRatePercent = (correctCount / totalAttempts) * 100;

                        // The three tests cover every netScore without overlap. With 6 correct,
                        // netScore is 6 - wrongCount. Zero or one wrong gives the excellent
                        // dialog, two or three the average one, and four or more the weak one.
                        if (netScore >= 5) {
                            showExcellentDialog();
                        }
                        if (netScore >= 3 && netScore < 5) {
                            showAverageDialog();
                        }
                        if (netScore < 3) {
                            showWeakDialog();
                        }
                    }
                } else {
                    addNextPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Builds and shows the dialog for a netScore of at least 5 from result_card_high. The
            // three show methods differ in the layout, the title view (title_view_a, b or c) and
            // the color string saved. This one saves renk_degeri_yuksek, and the other two save
            // renk_degeri_orta.
            private void showExcellentDialog() {
                View dialogView;
                LayoutInflater inflater = LayoutInflater.from(getContext());

                // The root of the inflated layout must be a CardView, or this cast fails.
                dialogView = (CardView) inflater.inflate(R.layout.result_card_high, null);

                dialogCard = (CardView) dialogView.findViewById(R.id.result_card_2);

                cardSecond = (CardView) dialogView.findViewById(R.id.card_second_2);

                cardThird = (CardView) dialogView.findViewById(R.id.card_third_2);

                cardFourth = (CardView) dialogView.findViewById(R.id.card_fourth_2);

                cardFifth = (CardView) dialogView.findViewById(R.id.card_fifth_2);

                cardSixth = (CardView) dialogView.findViewById(R.id.card_sixth_2);

                continueButton = (Button) dialogView.findViewById(R.id.continue_button_3);

                exitButton = (Button) dialogView.findViewById(R.id.exit_button_2);

                excellentLabel = (TextView) dialogView.findViewById(R.id.title_view_a);

                totalAttemptsLabel = (TextView) dialogView.findViewById(R.id.total_attempts_label_2);

                correctLabel = (TextView) dialogView.findViewById(R.id.correct_label_2);

                wrongLabel = (TextView) dialogView.findViewById(R.id.wrong_label_2);

                successRateLabel = (TextView) dialogView.findViewById(R.id.success_rate_label_2);

                previousRateLabel = (TextView) dialogView.findViewById(R.id.previous_rate_label_2);

                totalAttemptsView = (TextView) dialogView.findViewById(R.id.total_count_text_2);

                correctCountView = (TextView) dialogView.findViewById(R.id.correct_count_view_2);

                wrongCountView = (TextView) dialogView.findViewById(R.id.wrong_count_view_2);

                progressPercentView = (TextView) dialogView.findViewById(R.id.progress_text_2);

                secondProgressPercentView = (TextView) dialogView.findViewById(R.id.previous_percent_text_2);

                progressBarMain = (ProgressBar) dialogView.findViewById(R.id.progress_bar_3);

                progressBarSecond = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar_2);

                // Caps the output at two fraction digits. The counts are whole numbers, so 8.0
                // formats as 8.
                percentFormat.setMaximumFractionDigits(2);

                // The dialog is also stored in resultDialog so onDestroyView can dismiss it. The
                // transparent window background lets only the card's own drawable show.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Despite the variable names, these strings are plain counts: total, correct and
                // wrong attempts.
                String correctPercentting = percentFormat.format(totalAttempts);
                String scorePercentting = percentFormat.format(correctCount);
                String wrongScorePercentting = percentFormat.format(wrongCount);

                // Textleri ayarlama
                totalAttemptsView.setText(correctPercentting);
                correctCountView.setText(scorePercentting);
                wrongCountView.setText(wrongScorePercentting);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // Seçili temayı oku
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Reading the theme again here picks up a change made since onCreate. The updated
                // field is also what any later button tint uses.
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    dialogCard.setBackground(myDrawable);

                    excellentLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }

                else if (themeIndex == 1) {
                    Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    dialogCard.setBackground(myDrawable);

                    // Theme 1 gives the title its own color, sonuc_baslik_koyu. Theme 0 uses the
                    // body text color for the title as well.
                    excellentLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // The count-up runs on its own thread and reaches the views only through uiHandler
                // posts, because views may be changed only on the thread that owns them.
                new Thread(new Runnable() {
                    public void run() {

                        // Counts up in whole steps until score reaches or passes
                        // successRatePercent, so 75.0 stops at 75 and 66.67 stops at 67. Each step
                        // posts a UI update that also persists score. The runnable shows the value
                        // its own step reached. sleep(0) adds practically no delay between steps.
                        while (score < successRatePercent) {
                            score++;
                            final int shownScore = score;
                            uiHandler.post(new Runnable() {
                                public void run() {
                                    progressBarMain.setProgress(shownScore);
                                    progressPercentView.setText(shownScore + "%");
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                // This file and key are the ones saveSuccessRate writes, so previousRate is the
                // final score of the last finished game, or 0 if there is none. This callback and
                // uiHandler both run on the main thread, so the save steps posted above cannot run
                // before this method returns. This read therefore cannot see this game's score.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani22", Context.MODE_PRIVATE);
                int previousRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani22", 0);
                // Counts displayedPreviousRate up to previousRate the same way, driving the second
                // bar through secondUiHandler, and saves nothing. With previousRate 0 the loop
                // never runs and the bar keeps its layout value.
                new Thread(new Runnable() {
                    public void run() {

                        while (displayedPreviousRate < previousRate) {
                            displayedPreviousRate++;
                            final int shownDisplayedPreviousRate = displayedPreviousRate;
                            secondUiHandler.post(new Runnable() {
                                public void run() {
                                    progressBarSecond.setProgress(shownDisplayedPreviousRate);
                                    secondProgressPercentView.setText(shownDisplayedPreviousRate + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                // The dialog is not cancelable, so back or an outside tap cannot close it. Only
                // the two buttons below dismiss it.
                dialog.setCancelable(false);
                dialog.show();

                // Continue saves the color string, broadcasts completion and closes the dialog,
                // but leaves the activity open.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        colorValue = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                    }

                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        colorValue = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                        // Unlike the continue button, this also calls finish() on getActivity() after saving
                        // and broadcasting.
                        getActivity().finish();
                    }

                });

            }

            // Dialog for a netScore from 3 up to but not including 5, built from result_card_mid
            // with title_view_b. Its steps match showExcellentDialog, including the count-up
            // threads, saves and button handlers.
            private void showAverageDialog() {
                View dialogView;
                LayoutInflater inflater = LayoutInflater.from(getContext());

                dialogView = (CardView) inflater.inflate(R.layout.result_card_mid, null);

                dialogCard = (CardView) dialogView.findViewById(R.id.result_card_2);

                cardSecond = (CardView) dialogView.findViewById(R.id.card_second_2);

                cardThird = (CardView) dialogView.findViewById(R.id.card_third_2);

                cardFourth = (CardView) dialogView.findViewById(R.id.card_fourth_2);

                cardFifth = (CardView) dialogView.findViewById(R.id.card_fifth_2);

                cardSixth = (CardView) dialogView.findViewById(R.id.card_sixth_2);

                continueButton = (Button) dialogView.findViewById(R.id.continue_button_3);

                exitButton = (Button) dialogView.findViewById(R.id.exit_button_2);

                averageLabel = (TextView) dialogView.findViewById(R.id.title_view_b);

                totalAttemptsLabel = (TextView) dialogView.findViewById(R.id.total_attempts_label_2);

                correctLabel = (TextView) dialogView.findViewById(R.id.correct_label_2);

                wrongLabel = (TextView) dialogView.findViewById(R.id.wrong_label_2);

                successRateLabel = (TextView) dialogView.findViewById(R.id.success_rate_label_2);

                previousRateLabel = (TextView) dialogView.findViewById(R.id.previous_rate_label_2);

                totalAttemptsView = (TextView) dialogView.findViewById(R.id.total_count_text_2);

                correctCountView = (TextView) dialogView.findViewById(R.id.correct_count_view_2);

                wrongCountView = (TextView) dialogView.findViewById(R.id.wrong_count_view_2);

                progressPercentView = (TextView) dialogView.findViewById(R.id.progress_text_2);

                secondProgressPercentView = (TextView) dialogView.findViewById(R.id.previous_percent_text_2);

                progressBarMain = (ProgressBar) dialogView.findViewById(R.id.progress_bar_3);

                progressBarSecond = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar_2);

                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String correctPercentting = percentFormat.format(totalAttempts);
                String scorePercentting = percentFormat.format(correctCount);
                String wrongScorePercentting = percentFormat.format(wrongCount);

                // Textleri ayarlama
                totalAttemptsView.setText(correctPercentting);
                correctCountView.setText(scorePercentting);
                wrongCountView.setText(wrongScorePercentting);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // Seçili temayı oku
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    dialogCard.setBackground(myDrawable);

                    averageLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }

                else if (themeIndex == 1) {
                    Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    dialogCard.setBackground(myDrawable);

                    averageLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // This range is reached with 2 or 3 wrong attempts, so the count-up stops at 75 or
                // at 67. Each step saves score exactly as in showExcellentDialog.
                new Thread(new Runnable() {
                    public void run() {

                        while (score < successRatePercent) {
                            score++;
                            final int shownScore = score;
                            uiHandler.post(new Runnable() {
                                public void run() {
                                    progressBarMain.setProgress(shownScore);
                                    progressPercentView.setText(shownScore + "%");
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani22", Context.MODE_PRIVATE);
                int previousRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani22", 0);
                new Thread(new Runnable() {
                    public void run() {

                        while (displayedPreviousRate < previousRate) {
                            displayedPreviousRate++;
                            final int shownDisplayedPreviousRate = displayedPreviousRate;
                            secondUiHandler.post(new Runnable() {
                                public void run() {
                                    progressBarSecond.setProgress(shownDisplayedPreviousRate);
                                    secondProgressPercentView.setText(shownDisplayedPreviousRate + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                dialog.setCancelable(false);
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Both buttons of the average dialog store renk_degeri_orta.
                        colorValue = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                    }

                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        colorValue = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }

                });
            }

            // Dialog for a netScore below 3, built from result_card_low with title_view_c. It
            // stores the same renk_degeri_orta string that showAverageDialog stores.
            private void showWeakDialog() {
                View dialogView;
                LayoutInflater inflater = LayoutInflater.from(getContext());

                dialogView = (CardView) inflater.inflate(R.layout.result_card_low, null);

                dialogCard = (CardView) dialogView.findViewById(R.id.result_card_2);

                cardSecond = (CardView) dialogView.findViewById(R.id.card_second_2);

                cardThird = (CardView) dialogView.findViewById(R.id.card_third_2);

                cardFourth = (CardView) dialogView.findViewById(R.id.card_fourth_2);

                cardFifth = (CardView) dialogView.findViewById(R.id.card_fifth_2);

                cardSixth = (CardView) dialogView.findViewById(R.id.card_sixth_2);

                continueButton = (Button) dialogView.findViewById(R.id.continue_button_3);

                exitButton = (Button) dialogView.findViewById(R.id.exit_button_2);

                weakLabel = (TextView) dialogView.findViewById(R.id.title_view_c);

                totalAttemptsLabel = (TextView) dialogView.findViewById(R.id.total_attempts_label_2);

                correctLabel = (TextView) dialogView.findViewById(R.id.correct_label_2);

                wrongLabel = (TextView) dialogView.findViewById(R.id.wrong_label_2);

                successRateLabel = (TextView) dialogView.findViewById(R.id.success_rate_label_2);

                previousRateLabel = (TextView) dialogView.findViewById(R.id.previous_rate_label_2);

                totalAttemptsView = (TextView) dialogView.findViewById(R.id.total_count_text_2);

                correctCountView = (TextView) dialogView.findViewById(R.id.correct_count_view_2);

                wrongCountView = (TextView) dialogView.findViewById(R.id.wrong_count_view_2);

                progressPercentView = (TextView) dialogView.findViewById(R.id.progress_text_2);

                secondProgressPercentView = (TextView) dialogView.findViewById(R.id.previous_percent_text_2);

                progressBarMain = (ProgressBar) dialogView.findViewById(R.id.progress_bar_3);

                progressBarSecond = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar_2);

                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String correctPercentting = percentFormat.format(totalAttempts);
                String scorePercentting = percentFormat.format(correctCount);
                String wrongScorePercentting = percentFormat.format(wrongCount);

                // Textleri ayarlama
                totalAttemptsView.setText(correctPercentting);
                correctCountView.setText(scorePercentting);
                wrongCountView.setText(wrongScorePercentting);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // Seçili temayı oku
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    dialogCard.setBackground(myDrawable);

                    weakLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }

                else if (themeIndex == 1) {
                    Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    dialogCard.setBackground(myDrawable);

                    weakLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Weak results come from 4 or more wrong attempts. Four wrong gives 6 / 10 * 100 =
                // 60.0, so the count stops at 60. Five wrong gives 54.55, which stops at 55.
                new Thread(new Runnable() {
                    public void run() {

                        while (score < successRatePercent) {
                            score++;
                            final int shownScore = score;
                            uiHandler.post(new Runnable() {
                                public void run() {
                                    progressBarMain.setProgress(shownScore);
                                    progressPercentView.setText(shownScore + "%");
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani22", Context.MODE_PRIVATE);
                int previousRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani22", 0);
                new Thread(new Runnable() {
                    public void run() {

                        while (displayedPreviousRate < previousRate) {
                            displayedPreviousRate++;
                            final int shownDisplayedPreviousRate = displayedPreviousRate;
                            secondUiHandler.post(new Runnable() {
                                public void run() {
                                    progressBarSecond.setProgress(shownDisplayedPreviousRate);
                                    secondProgressPercentView.setText(shownDisplayedPreviousRate + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                dialog.setCancelable(false);
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        colorValue = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                    }

                });

                // As in the other dialogs, exit also finishes the host activity after saving,
                // broadcasting and dismissing.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        colorValue = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }

                });
            }
        });

        // The listener is attached before the set starts, so the end callback runs for every
        // slide-out.
        animatorSet.start();
    }

    /**
     * Plays a 400 ms circular reveal on both buttons in the wrong-answer color, then restores the
     * normal tint. Each side's end callback clears only its own selection, so once both have
     * finished nothing is selected. clickable becomes true as soon as the first of the two ends.
     */
    private void animateWrongPair(final Button leftButton, final Button rightButton) {
        // Both reveals use the left button's diagonal as the end radius. Example: a 600 by 120 px
        // button gives about 612 px.
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // touchX and touchY are local to the tapped button, but both reveals use them as the
        // center. On the other button the circle starts from the same offset.
        Animator animatorLeftBtn = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        Animator animatorRightBtn = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);
        animatorLeftBtn.setDuration(400);
        animatorRightBtn.setDuration(400);

        animatorLeftBtn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tint goes back to eslestirme_buton_normal in either theme.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeft = null;
                clickable = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorRightBtn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The right side's end callback also sets clickable, so input is open after
                // whichever reveal ends first.
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRight = null;
                clickable = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorLeftBtn.start();
        animatorRightBtn.start();
    }

    /**
     * Uses the same reveal as animateWrongPair but in the correct-answer color, and the buttons
     * keep that color. Only the left animator's end callback continues the flow by calling
     * animateOutSelectedButtons. The right animator's end callback does nothing.
     */
    private void animateCorrectPair(final Button leftButton, final Button rightButton) {
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator animatorLeftBtn = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        Animator animatorRightBtn = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);
        animatorLeftBtn.setDuration(400);
        animatorRightBtn.setDuration(400);
        animatorLeftBtn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // clickable stays false through both the reveal and the following slide-out.
                // animateOutSelectedButtons sets it back.
                animateOutSelectedButtons();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorRightBtn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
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
        animatorLeftBtn.start();
        animatorRightBtn.start();
    }

    /**
     * Sends a local broadcast with this action and the extra "1". Only receivers registered with
     * LocalBroadcastManager in this app process can receive it. Both dialog buttons call it after
     * saveColor.
     */
    private void sendResultBroadcast() {
        Intent intent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder22");
        intent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger22", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the score field to its own preferences file. commit() writes synchronously, and this
     * runs once per count-up step, for example 75 times for a 75 percent result.
     */
    private void saveScore() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti22", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // score is read when the posted step runs, not when it was posted. A step may therefore
        // write a count the background thread reached later, and the final step writes the final
        // value.
        editor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri22", score);
        editor.commit(); // KAYDET
    }

    /**
     * Writes score under the key the dialogs read as the previous success rate. The next game's
     * dialog therefore shows this game's final whole percentage as the previous rate.
     */
    private void saveSuccessRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani22", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani22", score);
        editor.commit(); // KAYDET
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani22", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorValue, so colorValue must be set first. Both dialog buttons set it just before
     * calling this.
     */
    private void saveColor() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet22", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri22", colorValue);
        editor.commit(); // KAYDET
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board once the host activity exists. It defines the six pairs, queues them twice
     * and computes sizes from the display. It then fills each column with five buttons taken from
     * the front of that column's own shuffled queue and animates them in, leaving one pair per
     * side queued for addNextPair.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, and with it the counters and selection fields, across a
        // configuration change of the activity.
        setRetainInstance(true);
        // The columns are looked up through getContext() in that activity's view hierarchy, not in this
        // fragment's inflated view. Those ids must exist there when this runs.
        leftColumn = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        rightColumn = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.right_column_2);
        allPairs = new ArrayList();
        leftRemaining = new ArrayList();
        rightRemaining = new ArrayList();
        // The ids 0 to 5 are distinct, which the tag comparison needs. Each left button can then
        // match only the right button of its own pair.
        allPairs.add(new SentencePair("Das ist der Lehrer. Ich habe den Lehrer fotografiert.", "Das ist der Lehrer, den ich fotografiert habe.", 0));
        allPairs.add(new SentencePair("Das ist der Wald. Ihr kennt den Wald.", "Das ist der Wald, den ihr kennt.", 1));
        allPairs.add(new SentencePair("Das ist die Frau. Wir kennen sie.", "Das ist die Frau, die wir kennen.", 2));
        allPairs.add(new SentencePair("Das sind die Bücher. Wir brauchen die Bücher.", "Das sind die Bücher, die wir brauchen.", 3));
        allPairs.add(new SentencePair("Das ist das Schloss. Tina hat das Schloss fotografiert.", "Das ist das Schloss, das Tina fotografiert hat.", 4));
        allPairs.add(new SentencePair("Die Schüler haben die Hausaufgabe gemacht. Sie war sehr einfach.", "Die Schüler haben die Hausaufgabe gemacht, die sehr einfach war.", 5));

        // Both queues receive the same objects in the same order. The shuffles below reorder them
        // independently.
        Iterator allPairsIterator = allPairs.iterator();
        while (allPairsIterator.hasNext()) {

            SentencePair next = (SentencePair) allPairsIterator.next();
            leftRemaining.add(next);
            rightRemaining.add(next);
        }

        // Sizes are computed before any button is built, because both loops and addNextPair use
        // them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // After this loop leftRemaining holds one pair. The right queue is shuffled separately, so
        // the two leftovers can differ. In that case two pairs each lack one side on screen, and
        // only four pairs are matchable until the first correct match brings in both leftovers.
        Collections.shuffle(leftRemaining);
        // The bound of 5 matches the 4 - i index in animateButtonsIn and needs at least five pairs
        // in the queue.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());

            button.setText(((SentencePair) leftRemaining.get(0)).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(lp);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            // themeIndex is read from preferences in onCreate. Here it holds whatever was set
            // before, 0 by default.
            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            button.setTag(((SentencePair) leftRemaining.get(0)).getId());
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            // addView appends, so the first pair taken from the queue becomes the column's first
            // child.
            leftColumn.addView(button);
            leftRemaining.remove(0);
        }

        Collections.shuffle(rightRemaining);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((SentencePair) rightRemaining.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(lp);
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            button.setTag(((SentencePair) rightRemaining.get(0)).getId());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightColumn.addView(button);
            rightRemaining.remove(0);
        }

        // Runs after both loops, so every child exists when animateButtonsIn looks it up by index.
        animateButtonsIn();
    }

    /**
     * Reads the theme before onActivityCreated styles any button. getActivity() is available here
     * because a fragment is attached before onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates fragment_matching_2 with attachToRoot false. The fragment manager adds the returned
     * view to container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    /**
     * Dismisses a result dialog that is still on screen when the view is torn down, and drops the
     * reference so it is not dismissed twice.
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
