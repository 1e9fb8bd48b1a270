/*
 * Runs a five-pair sentence matching quiz in which each German sentence button must be paired with
 * its Turkish translation button. After every pair is matched, a result dialog shows the counts
 * and success rates. onActivityCreated builds both shuffled columns and slides them in. The two
 * click listeners keep one pending selection per column; a tap in the other column hands both
 * buttons to handleCorrectMatch or handleWrongMatch. A correct match leads to
 * animateButtonsOutAndReset, which hides the pair and, once all are gone, picks one of three
 * result layouts by net score and stores the results in SharedPreferences.
 */
package app.matching32;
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

/**
 * Fragment whose board lives in two LinearLayouts found through the host activity. State sits in
 * fields that click listeners and animator callbacks change, plus two counting threads that post
 * their updates back through handler and previousHandler.
 */
public class MatchingFragment extends Fragment
{
    /**
     * The five inner cards and the outer resultCard are looked up in whichever result layout is
     * inflated; of these, only resultCard gets its background set in the result code.
     */
    CardView fifthCard;
    CardView fourthCard;
    CardView thirdCard;
    CardView secondCard;
    CardView firstCard;
    CardView resultCard;

    /**
     * Filled from the inflated result layout. The count texts show numbers formatted through
     * numberFormat, and the two percent texts are written by the counting threads as whole numbers
     * followed by a % sign.
     */
    TextView correctCountText;
    TextView wrongCountText;
    TextView correctPercentText;
    TextView wrongPercentText;

    /**
     * correctProgressBar climbs to this round's success percent and wrongProgressBar to the rate
     * stored by an earlier round, one step per posted update.
     */
    ProgressBar correctProgressBar;
    ProgressBar wrongProgressBar;

    /**
     * String resource value chosen when a result button is pressed and then written by
     * saveColorValue; it is null until one of those buttons is tapped.
     */
    String colorValue;

    /**
     * Shows correctCount + wrongCount, formatted, in the result layout.
     */
    TextView totalCountText;

    /**
     * Only the headline view of the tier being shown is looked up, so in any round the other two
     * of these stay null.
     */
    public TextView highResultText;
    public TextView midResultText;
    public TextView lowResultText;

    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;

    /**
     * correctCount + wrongCount, set when the round ends; for example, 5 correct and 2 wrong gives
     * 7.0.
     */
    public Double totalAttempts;

    /**
     * Value stored under temaDegistirDeger: 0 selects the plain drawables and colours and 1 the
     * dark-mode ones. Any other value leaves buttons without the custom background, and a tap with
     * no selection in the other column then does nothing.
     */
    int themeMode;

    /**
     * Shared by the three result branches and saveSuccessRate, which all point it at the
     * previous-rate preference file.
     */
    SharedPreferences prefs;

    private Button restartButton;
    private Button exitButton;

    /**
     * Columns taken from the activity's layout in onActivityCreated. Every board button is a child
     * of one of them, and matched buttons remain as GONE children.
     */
    private LinearLayout turkishColumn, germanColumn;

    /**
     * Set false the moment a tap completes an attempt, and set true again when that attempt's
     * animations end. Both click listeners return at once while it is false, so no third button
     * can join a running attempt.
     */
    private boolean inputEnabled = true;

    /**
     * Raw lists of SentencePair objects, cast on every get. The two pools start with the same
     * objects as allPairs, each in its own shuffled order, and are used up from index 0 as buttons
     * are created.
     */
    private List allPairs, turkishPool, germanPool;

    /**
     * At most one pending selection per column. A tap in one column while the other has a
     * selection completes an attempt; the animation callbacks set these fields back to null.
     */
    private Button selectedTurkish, selectedGerman;

    /**
     * Incremented once per correct match, after its slide-out ends. The round is over when it
     * equals allPairs.size() and both pools are empty.
     */
    private int pairsMatched = 0;

    /**
     * Pixel widths derived from the screen width in onActivityCreated. They also set how far off
     * screen buttons start or end their slides, at 1.5 times the width.
     */
    private int turkishButtonWidth, germanButtonWidth;

    /**
     * Screen height divided by 7.1 and applied only to German buttons; a 1920 px tall display
     * gives 270 px.
     */
    private int buttonHeight;

    /**
     * Last touch position inside whichever button was touched, in that view's own coordinates. The
     * reveal animations of an attempt use it as their centre on both buttons.
     */
    private int touchX, touchY;

    /**
     * score counts up to the success percent and ends as the value persisted. previousProgress
     * counts up to the stored previous rate. Both start at 0 and are advanced by the background
     * threads.
     */
    int score, previousProgress;

    /**
     * correctCount / totalAttempts * 100 as a double; 5 / 7 * 100 is about 71.43.
     */
    public Double successPercent;

    private Handler handler = new Handler(); // Animasyon için
    private Handler previousHandler = new Handler(); // Animasyon için

    /**
     * Kept so onDestroyView can dismiss whichever result dialog is showing.
     */
    private Dialog resultDialog;

    /**
     * correctCount has no initializer of its own. The nested assignment inside wrongCount's
     * initializer sets both to 0.0, while netScore stays null until the first completed attempt.
     */
    public Double correctCount, wrongCount = correctCount = 0.0, netScore;

    // NumberFormat: Sonucu en fazla 2 ondalıkla göstermek için
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Records the touch position on every event, before the switch, so the coordinates follow the
     * latest down, move or up. Returning false leaves the event to the button's normal handling,
     * so the click listener still fires after the up event.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String desc;
            switch (event.getAction())
            {
                // Only move events include the coordinates in the log line; down and up log a
                // fixed text.
                case MotionEvent.ACTION_MOVE:
                    desc = "moving: (" + touchX + ", " + touchY + ")";
                    break;

                case MotionEvent.ACTION_DOWN:
                    desc = "touched down";
                    break;

                case MotionEvent.ACTION_UP:
                    desc = "touched up";
                    break;

                // Other actions, such as cancel, are not logged, but touchX and touchY were
                // already updated above.
                default:
                    return false;
            }

            Log.i("BoardFragment", desc);
            return false;
        }
    };

    /**
     * Reads the current display size on each call, so the result follows the orientation at that
     * moment. onActivityCreated caches it in buttonHeight, and an attached activity is needed.
     */
    private int getButtonHeight()
    {
        int calculatedHeight;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // The cast truncates; for example, 1920 / 7.1 = 270.4 becomes 270.
        calculatedHeight = (int)(size.y / 7.1);
        return calculatedHeight;
    }

    /**
     * The smaller divisor gives the Turkish side the wider share; a 1080 px wide display gives
     * 1080 / 1.8 = 600 px.
     */
    private int getTurkishButtonWidth()
    {
        int calculatedWidth;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        calculatedWidth = (int)(size.x / 1.8);
        return calculatedWidth;
    }

    /**
     * German width: 1080 / 2.5 = 432 px on a 1080 px wide display. Together with the 600 px
     * Turkish width this leaves 48 px of the screen width.
     */
    private int getGermanButtonWidth()
    {
        int calculatedWidth;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        calculatedWidth = (int)(size.x / 2.5);
        return calculatedWidth;
    }

    /**
     * Slides every child of both columns from off screen to its laid-out place, Turkish from the
     * left and German from the right. Index 4 - i relies on exactly five children, which
     * onActivityCreated creates just before calling this.
     */
    private void animateButtonsIn()
    {
        for (int i = 0; i < turkishColumn.getChildCount(); i++)
        {
            // With five children, i = 0 animates the bottom button (index 4) for 400 ms and i = 4
            // animates the top one (index 0) for 680 ms. The bottom button therefore settles first
            // and the top one last.
            Button button = (Button) turkishColumn.getChildAt(4-i); // Sondan başa doğru
            // Starting at minus 1.5 times the button width puts the button fully left of its slot;
            // a 600 px width starts it at -900 px.
            ObjectAnimator screenSwipe = ObjectAnimator.ofFloat(button, "translationX", -turkishButtonWidth*1.5f, 0f); // Butonlar soldan kayarak geliyor
            screenSwipe.setDuration(400 + i*70); // animasyonları kademeli olarak başlatmak için
            screenSwipe.setInterpolator(new AccelerateDecelerateInterpolator());
            screenSwipe.start();
        }

        for (int i = 0; i < germanColumn.getChildCount(); i++)
        {
            Button button = (Button) germanColumn.getChildAt(4-i); // Sondan başa doğru
            // Positive offset, so German buttons arrive from the right; a 432 px width starts them
            // 648 px to the right.
            ObjectAnimator screenSwipe = ObjectAnimator.ofFloat(button, "translationX", germanButtonWidth*1.5f, 0f); // Butonlar sağdan kayarak geliyor
            screenSwipe.setDuration(400 + i*70); // animasyonları kademeli olarak başlatmak için
            screenSwipe.setInterpolator(new AccelerateDecelerateInterpolator());
            screenSwipe.start();
        }
    }

    // Eşleşen butonları ekrandan çıkarır, sonra yeni çift ekler ya da sonucu gösterir
    private void animateButtonsOutAndReset()
    {
        // Reached only through the end of the Turkish reveal in handleCorrectMatch, while
        // selectedTurkish and selectedGerman still hold the matched buttons. The two slide out in
        // opposite directions at the same time over 300 ms.
        ObjectAnimator turkishScreenSwipe = ObjectAnimator.ofFloat(selectedTurkish, "translationX", 0f, -turkishButtonWidth * 1.5f);
        ObjectAnimator germanScreenSwipe = ObjectAnimator.ofFloat(selectedGerman, "translationX", 0f, germanButtonWidth * 1.5f);
        AnimatorSet buttonsScreenSwipe = new AnimatorSet();
        buttonsScreenSwipe.playTogether(turkishScreenSwipe, germanScreenSwipe);
        buttonsScreenSwipe.setInterpolator(new LinearInterpolator());
        buttonsScreenSwipe.setDuration(300);
        // All state changes for the finished pair happen in onAnimationEnd, so input stays blocked
        // through the 400 ms reveal plus this 300 ms slide.
        buttonsScreenSwipe.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The views are hidden rather than removed: they stay children of the columns and
                // still count in getChildCount, but GONE takes no layout space.
                selectedGerman.setVisibility(View.GONE);
                selectedTurkish.setVisibility(View.GONE);

                // Both selections are cleared before input is allowed again, so the next tap
                // starts a new attempt instead of pairing with a hidden button.
                selectedTurkish = null;
                selectedGerman = null;
                inputEnabled = true;

                // Counts correct matches only; this method is started only from
                // handleCorrectMatch, so wrong attempts never reach it.
                pairsMatched += 1;

                // Both pools shrink together, one entry each per button created, so they empty at
                // the same time. While they still hold pairs, the else branch adds a new pair;
                // otherwise the round ends once every pair has been matched.
                if (germanPool.size() == 0 && turkishPool.size() == 0)
                {
                    // Eşleme işlemi tamamlandı demektir
                    if (pairsMatched == allPairs.size())
                    {
                        // Recomputed from the final counters. The click listener already counted
                        // the last correct match right after handleCorrectMatch started, long
                        // before this callback ran. With 5 correct and 2 wrong the net is 5 - 2 =
                        // 3.
                        netScore = correctCount-wrongCount; // net = doğru - yanlış

                        totalAttempts = correctCount + wrongCount; // Toplam deneme sayısı

                        // Başarı yüzdesi
                        successPercent = (correctCount / totalAttempts) * 100;

                        // The tier thresholds are exclusive, so exactly one block runs: 4 or more
                        // is high, 2 up to but not including 4 is mid, and below 2 is low. Since
                        // correctCount ends at 5, high means at most one wrong attempt.
                        if(netScore>= 4) // Yüksek sonuç
                        {
                            // Inflated without a parent because it becomes the dialog's content
                            // view; every lookup that follows searches only this tree.
                            CardView resultView = (CardView)LayoutInflater.from(getContext()).inflate(R.layout.result_high, null);

                            resultCard = (CardView)resultView.findViewById(R.id.result_card);

                            firstCard = (CardView)resultView.findViewById(R.id.first_card);

                            secondCard = (CardView)resultView.findViewById(R.id.second_card);

                            thirdCard = (CardView)resultView.findViewById(R.id.third_card);

                            fourthCard = (CardView)resultView.findViewById(R.id.fourth_card);

                            fifthCard = (CardView)resultView.findViewById(R.id.fifth_card);

                            // Butonları Tanıtma
                            restartButton = (Button)resultView.findViewById(R.id.restart_button);
                            exitButton = (Button)resultView.findViewById(R.id.exit_button);

                            // Metin Kutularını Tanıtma
                            highResultText = (TextView)resultView.findViewById(R.id.high_result_text);

                            totalLabel = (TextView)resultView.findViewById(R.id.attempt_count_label);
                            correctLabel = (TextView)resultView.findViewById(R.id.correct_count_label);
                            wrongLabel = (TextView)resultView.findViewById(R.id.wrong_count_label);
                            successRateLabel = (TextView)resultView.findViewById(R.id.current_success_rate_label);
                            previousRateLabel = (TextView)resultView.findViewById(R.id.previous_success_rate_label);

                            totalCountText = (TextView)resultView.findViewById(R.id.total_count);
                            correctCountText = (TextView)resultView.findViewById(R.id.correct_count);
                            wrongCountText = (TextView)resultView.findViewById(R.id.wrong_count);
                            correctPercentText = (TextView)resultView.findViewById(R.id.correct_percent);
                            wrongPercentText = (TextView)resultView.findViewById(R.id.wrong_percent);

                            // Başarı yüzdesi animasyonu için
                            correctProgressBar = (ProgressBar)resultView.findViewById(R.id.correct_progress);
                            wrongProgressBar = (ProgressBar)resultView.findViewById(R.id.wrong_progress);

                            //Number formatını ayarlama
                            numberFormat.setMaximumFractionDigits(2);

                            //Dialog penceresi oluşturma
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AppTheme);
                            // The dialog is kept both in a final local, which the button listeners
                            // below need, and in resultDialog, which onDestroyView needs.
                            dialog.setContentView(resultView);

                            // Dialog dikdörtgen arka planını şeffaflaştırma
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            // formatCorrectPercent and formatWrongPercent hold the formatted
                            // counts, not percentages. The counts are whole numbers stored as
                            // Doubles, so numberFormat prints 7.0 as 7.
                            String formatTotalAttempts = String.valueOf(numberFormat.format(totalAttempts));
                            String formatCorrectPercent = String.valueOf(numberFormat.format(correctCount));
                            String formatWrongPercent = String.valueOf(numberFormat.format(wrongCount));

                            totalCountText.setText(formatTotalAttempts);
                            correctCountText.setText(formatCorrectPercent);
                            wrongCountText.setText(formatWrongPercent);

                            // Label texts are set in code here rather than taken from the inflated
                            // layout.
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again at this point rather than relying on the
                            // value read in onCreate.
                            SharedPreferences temaAktar = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE); // Değer edinme
                            themeMode = temaAktar.getInt("temaDegistirDeger", 0);
                            if(themeMode == 0)
                            {
                                // Plain theme: the panel drawable on resultCard, and
                                // colorResultText on the headline and on every label.
                                Drawable originalDrawableGreenColor = getActivity().getResources().getDrawable(R.drawable.custom_alert_panel_design);
                                resultCard.setBackground(originalDrawableGreenColor);

                                highResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));
                            }
                            else if(themeMode == 1)
                            {
                                // Dark theme: the dark panel drawable, the headline in
                                // colorLightWhiteDarkMode and the labels in
                                // colorLightGrayDarkMode.
                                Drawable originalDrawablePinkColor = getActivity().getResources().getDrawable(R.drawable.custom_alert_panel_design_dark_mode);
                                resultCard.setBackground(originalDrawablePinkColor);

                                highResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightWhiteDarkMode)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGrayDarkMode)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGrayDarkMode)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGrayDarkMode)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGrayDarkMode)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGrayDarkMode)));
                            }


                            // Başarı yüzdesi animasyonu için
                            Thread correctThread = new Thread(new Runnable()
                            {
                                // Raises score by one per pass until it is no longer below
                                // successPercent, so the final value is the percent rounded up.
                                // For example, 71.43 ends at 72, and exactly 100 ends at 100. Each
                                // step is posted through handler instead of touching views from
                                // this worker thread.
                                @Override
                                public void run() {
                                    while (score < successPercent) {
                                        score++;
                                        // A final copy is captured because score keeps changing
                                        // after the post; each runnable shows the value of its own
                                        // step.
                                        final int shownScore = score;

                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                correctPercentText.setText(String.valueOf(shownScore) + "%"); // Başarı yüzdesi

                                                // saveScore and saveSuccessRate read the score field
                                                // when the runnable runs, not shownScore. Posts run
                                                // in order, and the last one is posted after score
                                                // has stopped changing, so the final stored value is
                                                // the final score.
                                                saveScore();

                                                saveSuccessRate();
                                            }
                                        });

                                        try
                                        {
                                            // sleep(0) adds no fixed pause, so how fast the bar
                                            // fills depends on thread scheduling. An interrupt is
                                            // printed and the loop continues.
                                            Thread.sleep(0);
                                        }
                                        catch(InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                            // Started before the previous rate is read below; every write it
                            // causes goes through handler rather than happening in this callback.
                            correctThread.start();

                            // Reads the rate stored by an earlier round. The saveSuccessRate calls
                            // posted above overwrite the same key, but they run as later messages
                            // on the handler's looper; when that is the main looper, they run only
                            // after this callback returns. A missing value reads as 0, so on a
                            // first round the second bar stays empty.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE); // Değer edinme
                            final int savedSuccessRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani12", 0); // Değer alma

                            // Same counting pattern for the previous rate, without any
                            // persistence; a stored rate of 64 gives 64 posted steps from 1 to 64.
                            Thread wrongThread = new Thread(new Runnable()
                            {
                                @Override
                                public void run() {
                                    while (previousProgress < savedSuccessRate) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;

                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                wrongProgressBar.setProgress(shownPreviousProgress);
                                                wrongPercentText.setText(String.valueOf(shownPreviousProgress) + "%"); // Bir önceki başarı yüzdesi
                                            }
                                        });

                                        try
                                        {
                                            Thread.sleep(0);
                                        }
                                        catch(InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                            wrongThread.start();

                            // Not cancelable, so neither back nor an outside tap can close it;
                            // only the two buttons below dismiss it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Restart stores the tier's colour string, sends the result broadcast
                            // and closes the dialog, while the activity keeps running. The board
                            // itself is not reset by this method.
                            restartButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // saveColorValue reads the colorValue field, so the field must
                                    // be assigned before the call.
                                    colorValue = getResources().getString(R.string.maximum_result);

                                    saveColorValue();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                }
                            });

                            // Exit does the same as restart and then finishes the host activity.
                            exitButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    colorValue = getResources().getString(R.string.maximum_result);

                                    saveColorValue();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Mid tier, for example net 3 from 5 correct and 2 wrong. It is built the
                        // same way as the high tier, using result_mid and midResultText.
                        if(netScore>= 2 && netScore < 4) // Orta sonuç
                        {
                            // A new view tree is inflated each time, so every field below is
                            // rebound to this layout's views.
                            CardView resultView = (CardView)LayoutInflater.from(getContext()).inflate(R.layout.result_mid, null);

                            resultCard = (CardView)resultView.findViewById(R.id.result_card);

                            firstCard = (CardView)resultView.findViewById(R.id.first_card);

                            secondCard = (CardView)resultView.findViewById(R.id.second_card);

                            thirdCard = (CardView)resultView.findViewById(R.id.third_card);

                            fourthCard = (CardView)resultView.findViewById(R.id.fourth_card);

                            fifthCard = (CardView)resultView.findViewById(R.id.fifth_card);

                            // Butonları Tanıtma
                            restartButton = (Button)resultView.findViewById(R.id.restart_button);
                            exitButton = (Button)resultView.findViewById(R.id.exit_button);

                            // Metin Kutularını Tanıtma
                            midResultText = (TextView)resultView.findViewById(R.id.mid_result_text);

                            totalLabel = (TextView)resultView.findViewById(R.id.attempt_count_label);
                            correctLabel = (TextView)resultView.findViewById(R.id.correct_count_label);
                            wrongLabel = (TextView)resultView.findViewById(R.id.wrong_count_label);
                            successRateLabel = (TextView)resultView.findViewById(R.id.current_success_rate_label);
                            previousRateLabel = (TextView)resultView.findViewById(R.id.previous_success_rate_label);

                            totalCountText = (TextView)resultView.findViewById(R.id.total_count);
                            correctCountText = (TextView)resultView.findViewById(R.id.correct_count);
                            wrongCountText = (TextView)resultView.findViewById(R.id.wrong_count);
                            correctPercentText = (TextView)resultView.findViewById(R.id.correct_percent);
                            wrongPercentText = (TextView)resultView.findViewById(R.id.wrong_percent);

                            // Başarı yüzdesi animasyonu için
                            correctProgressBar = (ProgressBar)resultView.findViewById(R.id.correct_progress);
                            wrongProgressBar = (ProgressBar)resultView.findViewById(R.id.wrong_progress);

                            //Number formatını ayarlama
                            numberFormat.setMaximumFractionDigits(2);

                            //Dialog penceresi oluşturma
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AppTheme);
                            dialog.setContentView(resultView);

                            // Dialog dikdörtgen arka planını şeffaflaştırma
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            // These three strings are the formatted counts, printed without a
                            // fraction because the values are whole numbers.
                            String formatTotalCount = numberFormat.format(totalAttempts);
                            String formatCorrectPercent = numberFormat.format(correctCount);
                            String formatWrongPercent = numberFormat.format(wrongCount);

                            totalCountText.setText(formatTotalCount);
                            correctCountText.setText(formatCorrectPercent);
                            wrongCountText.setText(formatWrongPercent);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is re-read here as well, and only values 0 and 1 change
                            // the panel and text colours.
                            SharedPreferences temaAktar = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE); // Değer edinme
                            themeMode = temaAktar.getInt("temaDegistirDeger", 0);
                            if(themeMode == 0)
                            {
                                Drawable originalDrawableGreenColor = getActivity().getResources().getDrawable(R.drawable.custom_alert_panel_design);
                                resultCard.setBackground(originalDrawableGreenColor);

                                midResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));
                            }
                            else if(themeMode == 1)
                            {
                                Drawable originalDrawablePinkColor = getActivity().getResources().getDrawable(R.drawable.custom_alert_panel_design_dark_mode);
                                resultCard.setBackground(originalDrawablePinkColor);

                                midResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightWhiteDarkMode)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGrayDarkMode)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGrayDarkMode)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGrayDarkMode)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGrayDarkMode)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGrayDarkMode)));
                            }


                            // Başarı yüzdesi animasyonu için
                            Thread correctThread = new Thread(new Runnable()
                            {
                                @Override
                                public void run() {
                                    // Same count-up as in the high tier: score stops at the
                                    // success percent rounded up, for example 3 wrong out of 8
                                    // attempts gives 62.5, which ends at 63.
                                    while (score < successPercent) {
                                        score++;
                                        final int shownScore = score;

                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                correctPercentText.setText(String.valueOf(shownScore) + "%"); // Başarı yüzdesi

                                                saveScore();

                                                saveSuccessRate();
                                            }
                                        });

                                        try
                                        {
                                            Thread.sleep(0);
                                        }
                                        catch(InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                            correctThread.start();

                            // The read happens in the same order as in the high tier, after
                            // correctThread starts, with the overwriting saveSuccessRate calls
                            // still queued on the handler.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE); // Değer edinme
                            final int savedSuccessRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani12", 0); // Değer alma

                            Thread wrongThread = new Thread(new Runnable()
                            {
                                @Override
                                public void run() {
                                    while (previousProgress < savedSuccessRate) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;

                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                wrongProgressBar.setProgress(shownPreviousProgress);
                                                wrongPercentText.setText(String.valueOf(shownPreviousProgress) + "%"); // Bir önceki başarı yüzdesi
                                            }
                                        });

                                        try
                                        {
                                            Thread.sleep(0);
                                        }
                                        catch(InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                            wrongThread.start();

                            dialog.setCancelable(false);
                            // The dialog is shown before its button listeners are attached; both
                            // are set within this same callback, before any tap can arrive.
                            dialog.show();

                            restartButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // mid_result is the string stored as this tier's colour value.
                                    colorValue = getResources().getString(R.string.mid_result);

                                    saveColorValue();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    colorValue = getResources().getString(R.string.mid_result);

                                    saveColorValue();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Low tier: net below 2, that is four or more wrong attempts after the
                        // five correct matches. For example, 5 - 4 = 1 gives 5 / 9 * 100 ≈ 55.56,
                        // shown as 56%.
                        if(netScore< 2) // Düşük sonuç
                        {
                            // Inflates result_low and looks up lowResultText; the other lookups
                            // use the same ids as the other two result layouts.
                            CardView resultView = (CardView)LayoutInflater.from(getContext()).inflate(R.layout.result_low, null);

                            resultCard = (CardView)resultView.findViewById(R.id.result_card);

                            firstCard = (CardView)resultView.findViewById(R.id.first_card);

                            secondCard = (CardView)resultView.findViewById(R.id.second_card);

                            thirdCard = (CardView)resultView.findViewById(R.id.third_card);

                            fourthCard = (CardView)resultView.findViewById(R.id.fourth_card);

                            fifthCard = (CardView)resultView.findViewById(R.id.fifth_card);

                            // Butonları Tanıtma
                            restartButton = (Button)resultView.findViewById(R.id.restart_button);
                            exitButton = (Button)resultView.findViewById(R.id.exit_button);

                            // Metin Kutularını Tanıtma
                            lowResultText = (TextView)resultView.findViewById(R.id.low_result_text);

                            totalLabel = (TextView)resultView.findViewById(R.id.attempt_count_label);
                            correctLabel = (TextView)resultView.findViewById(R.id.correct_count_label);
                            wrongLabel = (TextView)resultView.findViewById(R.id.wrong_count_label);
                            successRateLabel = (TextView)resultView.findViewById(R.id.current_success_rate_label);
                            previousRateLabel = (TextView)resultView.findViewById(R.id.previous_success_rate_label);

                            totalCountText = (TextView)resultView.findViewById(R.id.total_count);
                            correctCountText = (TextView)resultView.findViewById(R.id.correct_count);
                            wrongCountText = (TextView)resultView.findViewById(R.id.wrong_count);
                            correctPercentText = (TextView)resultView.findViewById(R.id.correct_percent);
                            wrongPercentText = (TextView)resultView.findViewById(R.id.wrong_percent);

                            // Başarı yüzdesi animasyonu için
                            correctProgressBar = (ProgressBar)resultView.findViewById(R.id.correct_progress);
                            wrongProgressBar = (ProgressBar)resultView.findViewById(R.id.wrong_progress);

                            //Number formatını ayarlama
                            numberFormat.setMaximumFractionDigits(2);

                            //Dialog penceresi oluşturma
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AppTheme);
                            dialog.setContentView(resultView);

                            // Dialog dikdörtgen arka planını şeffaflaştırma
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            // Counts are formatted the same way as in the other tiers, with at
                            // most two fraction digits.
                            String formatTotalCount = numberFormat.format(totalAttempts);
                            String formatCorrectPercent = numberFormat.format(correctCount);
                            String formatWrongPercent = numberFormat.format(wrongCount);

                            totalCountText.setText(formatTotalCount);
                            correctCountText.setText(formatCorrectPercent);
                            wrongCountText.setText(formatWrongPercent);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences temaAktar = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE); // Değer edinme
                            themeMode = temaAktar.getInt("temaDegistirDeger", 0);
                            if(themeMode == 0)
                            {
                                Drawable originalDrawableGreenColor = getActivity().getResources().getDrawable(R.drawable.custom_alert_panel_design);
                                resultCard.setBackground(originalDrawableGreenColor);

                                lowResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultText)));
                            }
                            else if(themeMode == 1)
                            {
                                Drawable originalDrawablePinkColor = getActivity().getResources().getDrawable(R.drawable.custom_alert_panel_design_dark_mode);
                                resultCard.setBackground(originalDrawablePinkColor);

                                lowResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightWhiteDarkMode)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGrayDarkMode)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGrayDarkMode)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGrayDarkMode)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGrayDarkMode)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGrayDarkMode)));
                            }


                            // Başarı yüzdesi animasyonu için
                            Thread correctThread = new Thread(new Runnable()
                            {
                                @Override
                                public void run() {
                                    // Count-up identical to the other tiers, ending at the success
                                    // percent rounded up.
                                    while (score < successPercent) {
                                        score++;
                                        final int shownScore = score;

                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                correctPercentText.setText(String.valueOf(shownScore) + "%"); // Başarı yüzdesi

                                                saveScore();

                                                saveSuccessRate();
                                            }
                                        });

                                        try
                                        {
                                            Thread.sleep(0);
                                        }
                                        catch(InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                            correctThread.start();

                            // Previous-rate read, in the same order relative to the queued saves
                            // as in the other tiers.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE); // Değer edinme
                            final int savedSuccessRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani12", 0); // Değer alma

                            Thread wrongThread = new Thread(new Runnable()
                            {
                                @Override
                                public void run() {
                                    while (previousProgress < savedSuccessRate) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;

                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                wrongProgressBar.setProgress(shownPreviousProgress);
                                                wrongPercentText.setText(String.valueOf(shownPreviousProgress) + "%"); // Bir önceki başarı yüzdesi
                                            }
                                        });

                                        try
                                        {
                                            Thread.sleep(0);
                                        }
                                        catch(InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                            wrongThread.start();

                            dialog.setCancelable(false);
                            // Not cancelable, so only the restart or exit button below closes it.
                            dialog.show();

                            restartButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    colorValue = getResources().getString(R.string.mid_result);

                                    saveColorValue();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    colorValue = getResources().getString(R.string.mid_result);

                                    saveColorValue();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                }
                else
                {
                    // Pools still hold pairs, so one new button is added to the top of each
                    // column. inputEnabled was already set to true above, so taps are accepted
                    // while the new buttons slide in.
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        buttonsScreenSwipe.start();
    }

    /**
     * Creates one button per column from index 0 of each pool and inserts it at the top of its
     * column. It slides the button in over 700 ms, then removes that entry from the pool. Both
     * pools must be non-empty, which holds whenever the caller sees them not both empty, because
     * they shrink together.
     */
    private void addPairButtons()
    {
        Button turkName = new Button(getContext());
        // The cast is needed because the pools are raw lists.
        turkName.setText(((SentencePair)turkishPool.get(0)).getTurkishText());
        turkName.setAllCaps(false);
        turkName.setWidth(turkishButtonWidth);
        // The Turkish button gets a 100 px minimum height rather than buttonHeight, so its height
        // can grow with longer text.
        turkName.setMinHeight(100);
        turkName.setElegantTextHeight(true);
        turkName.setTextSize(13);

        // Theme 0 uses the plain drawable with light text, and theme 1 the dark-mode drawable with
        // black text; other values keep the default button look.
        if(themeMode == 0)
        {
            turkName.setBackground(getResources().getDrawable(R.drawable.custom_button_design));
            turkName.setTextColor(getResources().getColor(R.color.colorLightWhite));
        }
        else if(themeMode == 1)
        {
            turkName.setBackground(getResources().getDrawable(R.drawable.custom_button_design_dark_mode));
            turkName.setTextColor(getResources().getColor(R.color.colorBlack));
        }

        LinearLayout.LayoutParams turkButtonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins come from integer resources, passed as pixels; the bottom margin reuses
        // turkButtonLeft.
        turkButtonLayout.setMargins(getResources().getInteger(R.integer.turkButtonLeft), getResources().getInteger(R.integer.turkButtonTop), getResources().getInteger(R.integer.turkButtonRight), getResources().getInteger(R.integer.turkButtonLeft));
        turkName.setLayoutParams(turkButtonLayout);
        turkName.setGravity(Gravity.CENTER);
        // The tag is the pair's id. A Turkish button and a German button count as a match when
        // both were built from the same pair.
        turkName.setTag(((SentencePair)turkishPool.get(0)).getId());
        turkName.setOnClickListener(turkishClickListener);
        turkName.setOnTouchListener(touchListener);
        // Index 0 puts the new button above the GONE buttons of pairs already matched.
        turkishColumn.addView(turkName, 0);

        ObjectAnimator screenSwipe = ObjectAnimator.ofFloat(turkName, "translationX", -turkishButtonWidth*1.5f, 0f); // Yeni buton soldan kayarak geliyor
        screenSwipe.setDuration(700);
        screenSwipe.setInterpolator(new AccelerateDecelerateInterpolator());
        screenSwipe.start();

        // Removed only after its text and id have been read for the button.
        turkishPool.remove(0);

        // The German counterpart uses the German width and buttonHeight, with the same margin
        // resources as the Turkish side.
        Button germanName = new Button(getContext());
        germanName.setText(((SentencePair)germanPool.get(0)).getGermanText());
        germanName.setAllCaps(false);
        germanName.setWidth(germanButtonWidth);
        germanName.setHeight(buttonHeight);
        if(themeMode == 0)
        {
            germanName.setBackground(getResources().getDrawable(R.drawable.custom_button_design));
            germanName.setTextColor(getResources().getColor(R.color.colorLightWhite));
        }
        else if(themeMode == 1)
        {
            germanName.setBackground(getResources().getDrawable(R.drawable.custom_button_design_dark_mode));
            germanName.setTextColor(getResources().getColor(R.color.colorBlack));
        }

        LinearLayout.LayoutParams turkButtonLayout2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        turkButtonLayout2.setMargins(getResources().getInteger(R.integer.turkButtonLeft), getResources().getInteger(R.integer.turkButtonTop), getResources().getInteger(R.integer.turkButtonRight), getResources().getInteger(R.integer.turkButtonLeft));
        germanName.setLayoutParams(turkButtonLayout2);
        germanName.setTextSize(13);
        germanName.setTag(((SentencePair)germanPool.get(0)).getId());
        germanName.setOnClickListener(germanClickListener);
        germanName.setOnTouchListener(touchListener);
        // Inserted at the top of the German column as well, so the two new buttons sit in the same
        // position in their columns.
        germanColumn.addView(germanName, 0);

        ObjectAnimator germanScreenSwipe = ObjectAnimator.ofFloat(germanName, "translationX", germanButtonWidth*1.5f, 0f); // Yeni buton sağdan kayarak geliyor
        germanScreenSwipe.setDuration(700);
        germanScreenSwipe.setInterpolator(new AccelerateDecelerateInterpolator());
        germanScreenSwipe.start();

        // After this, both pools are one entry shorter, keeping their sizes equal.
        germanPool.remove(0);
    }

    /**
     * Handles a tap on a German button. If a Turkish button is pending, the tap completes an
     * attempt: input is blocked, the pair is animated as correct or wrong, and the matching
     * counter increases. Otherwise the tap only moves the pending German selection to this button.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(!inputEnabled) // Eşleştirme animasyonu sürerken tıklamalar yok sayılır
            {
                return;
            }

            // Türkçe buton seçiliyse bu seçimle eşleştirme kontrol edilir
            if(selectedTurkish != null)
            {
                selectedGerman = (Button) v;

                // The tags hold the ids taken from each button's SentencePair, so a true
                // comparison means both buttons came from the same pair.
                if(selectedTurkish.getTag() == selectedGerman.getTag())
                {
                    inputEnabled = false;
                    handleCorrectMatch(selectedTurkish, selectedGerman);
                    // Counted after handleCorrectMatch returns but before any of its animator
                    // callbacks run, so the end-of-round totals already include this match.
                    correctCount++; // Doğru eşleştirme sayısı
                }
                else
                {
                    inputEnabled = false;
                    handleWrongMatch(selectedTurkish, selectedGerman);
                    // A wrong attempt leaves both buttons on the board; handleWrongMatch only
                    // flashes them and clears the selections.
                    wrongCount++; // Yanlış eşleştirme sayısı
                }
                // Kept current after every attempt; the end-of-round code computes it again from
                // the same counters.
                netScore = correctCount - wrongCount; // net = doğru - yanlış
            }
            else
            {
                // Önceden seçilmiş Almanca buton varsa seçimi geri alınıp yeni buton seçilir
                if(themeMode == 0)
                {
                    // Switching selection: the old German button goes back to a white tint and the
                    // new one is highlighted yellow. With no previous German selection, control
                    // falls through to the plain selection below.
                    if(selectedGerman != null)
                    {
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightYellow)));
                        selectedGerman = (Button) v;
                        return;
                    }
                }
                else if(themeMode == 1)
                {
                    // Same switch for the dark theme, highlighting in colorLightPinkDarkMode.
                    if(selectedGerman != null)
                    {
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightPinkDarkMode)));
                        selectedGerman = (Button) v;
                        return;
                    }
                }
                else
                {
                    // With a theme value other than 0 or 1, a tap with nothing pending in the
                    // Turkish column is ignored.
                    return;
                }

                selectedGerman = (Button) v;
                // First German selection: highlighted yellow for theme 0 or pink for theme 1.
                selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(themeMode == 0 ? R.color.colorLightYellow : R.color.colorLightPinkDarkMode)));
            }
        }
    };

    /**
     * Mirror of germanClickListener with the columns swapped. A tap here completes an attempt if a
     * German button is pending; otherwise it moves the pending Turkish selection.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(!inputEnabled) // Eşleştirme animasyonu sürerken tıklamalar yok sayılır
            {
                return;
            }

            // Almanca buton seçiliyse bu seçimle eşleştirme kontrol edilir
            if(selectedGerman != null)
            {
                selectedTurkish = (Button) v;

                // Same id comparison as on the German side, with the Turkish button as the second
                // tap.
                if(selectedTurkish.getTag() == selectedGerman.getTag())
                {
                    inputEnabled = false;
                    handleCorrectMatch(selectedTurkish, selectedGerman);
                    correctCount++; // Doğru eşleştirme sayısı
                }
                else
                {
                    inputEnabled = false;
                    handleWrongMatch(selectedTurkish, selectedGerman);
                    wrongCount++; // Yanlış eşleştirme sayısı
                }
                // Net score after this attempt; for example, 3 correct and 1 wrong so far gives
                // 2.0.
                netScore = correctCount - wrongCount; // net = doğru - yanlış
            }
            else
            {
                // Önceden seçilmiş Türkçe buton varsa seçimi geri alınıp yeni buton seçilir
                if(themeMode == 0)
                {
                    // Replaces a pending Turkish selection: white tint on the old button, yellow
                    // on the new one, then return without starting an attempt.
                    if(selectedTurkish != null)
                    {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightYellow)));
                        selectedTurkish = (Button) v;
                        return;
                    }
                }
                else if(themeMode == 1)
                {
                    if(selectedTurkish != null)
                    {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightPinkDarkMode)));
                        selectedTurkish = (Button) v;
                        return;
                    }
                }
                else
                {
                    // Unrecognised theme values ignore a first Turkish tap, just as on the German
                    // side.
                    return;
                }

                selectedTurkish = (Button) v;
                // The ternary only sees themes 0 and 1 here, because other values returned above.
                selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(themeMode == 0 ? R.color.colorLightYellow : R.color.colorLightPinkDarkMode)));
            }
        }
    };

    /**
     * Flashes both buttons of a wrong pair red with 400 ms circular reveals, then restores the
     * white tint. Each button's animator clears its own selection field and re-enables input. The
     * buttons stay on the board for another try.
     */
    private void handleWrongMatch(final Button turkButton, final Button germanButton)
    {
        // Both reveals use the Turkish button's diagonal; for a 600 × 270 px button, hypot gives
        // about 658 px.
        float radius = (float)Math.hypot(turkButton.getWidth(), turkButton.getHeight());

        // Both reveals start at the last touch point, which is in the coordinates of the button
        // touched last. On the other button, the same numbers are applied to its own frame.
        Animator turkButtonColorAnim = ViewAnimationUtils.createCircularReveal(turkButton, touchX, touchY, 0f, radius);
        Animator germanButtonColorAnim = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0f, radius);

        turkButtonColorAnim.setDuration(400);
        germanButtonColorAnim.setDuration(400);

        turkButtonColorAnim.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // The red tint is applied as the reveal starts, so the button appears to turn red
                // outward from the touch point.
                if(themeMode == 0)
                {
                    turkButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightRed)));
                }
                else if(themeMode == 1)
                {
                    turkButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightRedDarkMode)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Boyama işlemi bitince varsayılan renk gelsin
                turkButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));

                // Only the Turkish selection is cleared here; the German animator clears its own,
                // with the same 400 ms duration.
                selectedTurkish = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });

        germanButtonColorAnim.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if(themeMode == 0)
                {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightRed)));
                }
                else if(themeMode == 1)
                {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightRedDarkMode)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));

                selectedGerman = null;
                // Both listeners set inputEnabled to true; input becomes possible again as soon as
                // the first of the two ends.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });

        turkButtonColorAnim.start();
        germanButtonColorAnim.start();
    }

    /**
     * Tints both buttons of a correct pair dark red with 400 ms circular reveals. Only the end of
     * the Turkish animator moves on, calling animateButtonsOutAndReset. That method reads
     * selectedTurkish and selectedGerman, which must still hold these buttons.
     */
    private void handleCorrectMatch(final Button turkButton, final Button germanButton)
    {
        // Same radius as in handleWrongMatch: the Turkish button's diagonal, used for both
        // buttons.
        float radius = (float)Math.hypot(turkButton.getWidth(), turkButton.getHeight());

        Animator turkButtonColorAnim = ViewAnimationUtils.createCircularReveal(turkButton, touchX, touchY, 0f, radius);
        Animator germanButtonColorAnim = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0f, radius);

        turkButtonColorAnim.setDuration(400);
        germanButtonColorAnim.setDuration(400);

        turkButtonColorAnim.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if(themeMode == 0)
                {
                    turkButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDarkRed)));
                }
                else if(themeMode == 1)
                {
                    turkButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDarkRedDarkMode)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Continuing from this one listener only starts the slide-out once per correct
                // match.
                animateButtonsOutAndReset();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });

        germanButtonColorAnim.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if(themeMode == 0)
                {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDarkRed)));
                }
                else if(themeMode == 1)
                {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDarkRedDarkMode)));
                }
            }

            // The next step is started only by the Turkish animator's end.
            @Override
            public void onAnimationEnd(Animator animation)
            {

            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });

        turkButtonColorAnim.start();
        germanButtonColorAnim.start();
    }

    /**
     * Sends an in-process local broadcast with a fixed action and the extra value "1". Both result
     * buttons of every tier send it.
     */
    private void sendResultBroadcast()
    {
        Intent messageIntent = new Intent("almancaA2_1Unite8EslestirmeTestiDegerGonder12");
        messageIntent.putExtra("almancaA2_1Unite8EslestirmeTestiDeger12", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(messageIntent);
    }

    /**
     * Writes the score field into its own preference file with a synchronous commit. It is called
     * for every posted step, so the stored value follows the bar and ends at the final score.
     */
    private void saveScore()
    {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti12", Context.MODE_PRIVATE); // Değer edinme
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri12", score); // Değer yazma
        editor.commit();
    }

    /**
     * Stores score under the key that the result branches read as the previous rate, so the next
     * round's second bar climbs to this round's final percent. The last line only points the
     * shared prefs field at the same file again.
     */
    private void saveSuccessRate()
    {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE); // Değer edinme
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani12", score); // Değer yazma
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE); // Değer edinme
    }

    /**
     * Stores colorValue in its own preference file; it is called only from result buttons, after
     * colorValue has been assigned.
     */
    private void saveColorValue()
    {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet12", Context.MODE_PRIVATE); // Değer edinme
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_1Unite8EslestirmeTestiRenkDegeri12", colorValue); // Değer yazma
        editor.commit();
    }

    /**
     * Builds the board once the host activity exists. It finds the two columns, creates the five
     * pairs with ids 0 to 4, and fills both pools with the same pair objects. Each pool is
     * shuffled separately and turned into five buttons, and then all of them slide in. themeMode
     * must already be set by onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The fragment instance is retained across activity re-creation, so its field values, such
        // as the counters, persist with it.
        setRetainInstance(true);

        // Looked up through the activity, so the ids must exist in the activity's current view
        // hierarchy, which includes this fragment's view once attached.
        turkishColumn = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.turkish_column);
        germanColumn = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.german_column);

        allPairs = new ArrayList<>();
        turkishPool = new ArrayList<SentencePair>();
        germanPool = new ArrayList<SentencePair>();

        // Each pair lists the German sentence, then the Turkish translation, then the id;
        // getGermanText and getTurkishText supply the button labels.
        allPairs.add(new SentencePair("Es ist sehr warm, deshalb mache ich das Fenster auf.", "Hava çok sıcak olduğu için pencereyi açıyorum.", 0));
        allPairs.add(new SentencePair("Wir möchten tanzen, deshalb gehen wir in die Disko.", "Dans etmek istediğimiz için diskoya gideriz.", 1));
        allPairs.add(new SentencePair("Die Angestellten haben viel Arbeit im Büro, deshalb gehen sie spät nach Hause.", "Çalışanların ofiste çok işi olduğu için eve geç gidiyorlar.", 2));
        allPairs.add(new SentencePair("Julia kann gut malen, deshalb mag sie Kunst.", "Julia iyi resim yapabildiği için sanatı sever.", 3));
        allPairs.add(new SentencePair("Petra und Jens möchten den Film ansehen, deshalb gehen sie nicht schlafen.", "Petra ve Jens filmi izlemek istedikleri için uyumaya gitmiyorlar.", 4));

        // Both pools receive the same five objects, so the Turkish and German buttons built from
        // one pair carry the same id.
        for(Object pair: allPairs) // Türkçe ve Almanca listelere bölmek için
        {
            turkishPool.add(pair);
            germanPool.add(pair);
        }

        // Computed before any button is built, because both the button widths and the slide-in
        // offsets use these values.
        turkishButtonWidth = getTurkishButtonWidth(); // Animasyonlu giriş için tanımlayıp değişkene aktarıyoruz
        germanButtonWidth = getGermanButtonWidth();

        buttonHeight = getButtonHeight();

        // Each pool is shuffled separately, so the row order of the Turkish column differs from
        // the German one.
        Collections.shuffle(turkishPool); // Karıştırmak için

        // Reads and removes index 0 on each pass, so after five passes the Turkish pool is empty;
        // with fewer than five pairs, get(0) would throw.
        for(int i=0; i<5; i++)
        {
            Button turkButton = new Button(getContext());
            turkButton.setText(((SentencePair)turkishPool.get(0)).getTurkishText());
            turkButton.setAllCaps(false);
            turkButton.setWidth(turkishButtonWidth);
            // Turkish buttons get no explicit height, unlike the German ones below, so their
            // height follows their wrapped text.
            turkButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams turkButtonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            turkButtonLayout.setMargins(getResources().getInteger(R.integer.turkButtonLeft), getResources().getInteger(R.integer.turkButtonTop), getResources().getInteger(R.integer.turkButtonRight), getResources().getInteger(R.integer.turkButtonLeft));
            turkButton.setLayoutParams(turkButtonLayout);
            turkButton.setTextSize(13);
            turkButton.setGravity(Gravity.CENTER);
            if(themeMode == 0)
            {
                turkButton.setBackground(getResources().getDrawable(R.drawable.custom_button_design));
                turkButton.setTextColor(getResources().getColor(R.color.colorLightWhite));
            }
            else if(themeMode == 1)
            {
                turkButton.setBackground(getResources().getDrawable(R.drawable.custom_button_design_dark_mode));
                turkButton.setTextColor(getResources().getColor(R.color.colorBlack));
            }
            // The tag is the pair id that the click listeners compare.
            turkButton.setTag(((SentencePair)turkishPool.get(0)).getId());
            turkButton.setOnClickListener(turkishClickListener);
            turkButton.setOnTouchListener(touchListener);
            // Appended in pool order, so the shuffled order becomes the top-to-bottom order of the
            // column.
            turkishColumn.addView(turkButton);
            turkishPool.remove(0);
        }

        // Shuffled separately from the Turkish pool, which was already consumed above.
        Collections.shuffle(germanPool); // Karıştırmak için

        for(int i=0; i<5; i++)
        {
            Button germanButton = new Button(getContext());
            germanButton.setText(((SentencePair)germanPool.get(0)).getGermanText());
            germanButton.setAllCaps(false);
            germanButton.setWidth(germanButtonWidth);
            LinearLayout.LayoutParams germanButtonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            germanButtonLayout.setMargins(getResources().getInteger(R.integer.turkButtonLeft), getResources().getInteger(R.integer.turkButtonTop), getResources().getInteger(R.integer.turkButtonRight), getResources().getInteger(R.integer.turkButtonLeft));
            germanButton.setLayoutParams(germanButtonLayout);
            // German buttons take the fixed buttonHeight, for example 270 px on a 1920 px tall
            // screen.
            germanButton.setHeight(buttonHeight);
            germanButton.setTextSize(13);
            if(themeMode == 0)
            {
                germanButton.setBackground(getResources().getDrawable(R.drawable.custom_button_design));
                germanButton.setTextColor(getResources().getColor(R.color.colorLightWhite));
            }
            else if(themeMode == 1)
            {
                germanButton.setBackground(getResources().getDrawable(R.drawable.custom_button_design_dark_mode));
                germanButton.setTextColor(getResources().getColor(R.color.colorBlack));
            }
            germanButton.setTag(((SentencePair)germanPool.get(0)).getId());
            germanButton.setOnClickListener(germanClickListener);
            germanButton.setOnTouchListener(touchListener);
            // Appended in pool order, giving a column order independent of the Turkish column.
            germanColumn.addView(germanButton);
            germanPool.remove(0);
        }

        // Runs after all ten buttons exist, because animateButtonsIn indexes children 0 to 4 of
        // each column.
        animateButtonsIn();
    }

    /**
     * Reads themeMode before any view work, so the buttons built in onActivityCreated and the
     * click listeners use the stored theme; with no stored value it is 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        SharedPreferences temaAlinanPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = temaAlinanPref.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates activity_matching without attaching it and returns it as the fragment's view; the
     * board buttons are added later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View curVi = inflater.inflate(R.layout.activity_matching, container, false);

        return curVi;
    }

    /**
     * No extra setup here; the board is built in onActivityCreated.
     */
    @Override
    public void onViewCreated(android.view.View curVi, android.os.Bundle savedInstanceState)
    {
        super.onViewCreated(curVi, savedInstanceState);
    }

    /**
     * Dismisses a result dialog that is still showing when the view goes away, and drops the
     * reference so a later call does nothing.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (resultDialog != null)
        {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
