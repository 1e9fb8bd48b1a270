/*
 * Runs a matching exercise over six fixed pairs of texts, showing five buttons in each of two
 * rows, drawn from two separately shuffled pools. The player taps one button in each row, in
 * either order. Buttons whose tags were set from the same Track count as a correct match: they
 * play a reveal animation, slide out, and the held-back pair is added. Other pairings count as
 * wrong, flash, and are deselected. The click listeners and animation callbacks share selectedTop,
 * selectedBottom, inputEnabled and the counters. Once every pair is matched, a score dialog counts
 * the success rate up, saves it to SharedPreferences and sends a local broadcast when closed.
 */
package app.pairing;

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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

public class PairingFragment extends Fragment {
    /**
     * The two button containers, looked up in the activity's view tree in onActivityCreated; new
     * buttons from addNextPair go in at index 0, while the initial five are appended.
     */
    private LinearLayout topRow,bottomRow;
    /**
     * Every Track of the exercise; its size is the number of correct matches needed before a
     * result dialog is shown.
     */
    private List allPairs;
  private int buttonHeight;
  private Button continueButton;
  public TextView correctLabel;
  TextView correctCountText;
  TextView wrongCountText;
  TextView progressPercentText;
  TextView previousPercentText;
  private Button exitButton;
  public TextView wrongLabel;
  public TextView successRateLabel;
  public TextView previousRateLabel;
  CardView headerCard;
  public TextView headerTitle;
  public TextView headerTitleAlt;
  public TextView headerTitleAlt2;
  public TextView totalAttemptsLabel;
  TextView totalCountText;
  ProgressBar progressBar;
  CardView cardOne;
  CardView cardTwo;
  CardView cardThree;
  CardView cardFour;
  CardView cardFive;
  public Double totalAttempts;
  public Double successRate;
  public Double scoreDifference;
  /**
   * Counts finished matches; it is raised in showResultDialog's slide-out end callback and
   * compared with allPairs.size() to detect the end of the exercise.
   */
  private int matchedCount = 0;
  public Double correctCount;
  /**
   * The chained assignment sets both correctCount and wrongCount to 0.0, so both can be added to
   * and subtracted without unboxing a null.
   */
  public Double wrongCount = correctCount = 0.0;
  String selectedColor;
  /**
   * Read from the "temaDegistir" preferences: 0 and 1 pick the two sets of drawables and colors,
   * and any other value leaves the platform defaults.
   */
  int themeMode;
  /**
   * Shared between the count-up worker thread, which increments it, and saveScore and
   * savePreviousRate, which persist whatever value it holds when they run.
   */
  int scoreCount = 0;
  /**
   * The top button currently chosen, or null; a tap on the other row compares against it, and the
   * animation end callbacks reset it to null.
   */
  private Button selectedTop;
  private Button selectedBottom;
  private int bottomButtonWidth;
  private int topButtonWidth;
  /**
   * False from the moment a pair is compared until its animation ends; both click listeners return
   * at once while it is false, so a second attempt cannot start mid-animation.
   */
  private boolean inputEnabled = true;
  /**
   * Last touch position in the touched button's own coordinates, written by touchListener before
   * the click fires, and used as the centre of the circular reveal.
   */
  private int touchX;
  private int touchY;
  /**
   * Handler() binds to the looper of the thread that builds the fragment, so worker threads post
   * progress-bar updates through it instead of touching views themselves.
   */
  private Handler mainHandler = new Handler();
  SharedPreferences prefs;

  ProgressBar previousProgressBar;

  private Handler progressHandler = new Handler();
  /**
   * Counts up to the stored previous success rate for the second progress bar; like scoreCount it
   * is a field and is not reset between dialogs.
   */
  int previousProgress = 0;
  /**
   * Shared formatter for the dialog counts, using the default locale; each dialog sets at most two
   * fraction digits on it before use.
   */
  NumberFormat percentFormat = NumberFormat.getNumberInstance();
  /**
   * Holds whichever result dialog was shown last, so onDestroyView can dismiss it.
   */
  private Dialog resultDialog;

  /**
   * Adds the held-back item of each pool as a new button at the front of its row and slides it in.
   * It reads index 0 of topPool and bottomPool, so it must only run while both still hold an item;
   * showResultDialog calls it only when at least one is non-empty.
   */
  private void addNextPair() {
    final Button topButton = new Button(getContext());
    topButton.setText(((Track) topPool.get(0)).getTitle());
    topButton.setAllCaps(false);
    topButton.setWidth(topButtonWidth);
    topButton.setMinHeight(100);
    topButton.setElegantTextHeight(true);
    topButton.setTextSize(13);
    if (themeMode == 0) {
      topButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
      topButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
    }else if (themeMode == 1) {
      topButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
      topButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
    }
    /* Margin */
    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Margins come from integer resources in left, top, right, bottom order, with the same
    // resource used for left and bottom.
    params2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

    topButton.setLayoutParams(params2);
    topButton.setGravity(Gravity.CENTER);
    // The tag is what the click listeners compare; the bottom button built below gets its tag from
    // its own Track's getId, so matching tags link the two rows.
    topButton.setTag(((Track) topPool.get(0)).getId());
    topButton.setOnClickListener(topClickListener);
    topButton.setOnTouchListener(touchListener);
    // Inserting at index 0 puts the new button first in the row, where it is visible while matched
    // buttons stay in the row as GONE children.
    topRow.addView(topButton,0);
    // The button starts one and a half widths to the left and slides to rest; with a 600 px width
    // it starts at -900 px over 700 ms.
    ObjectAnimator dropAnim = ObjectAnimator.ofFloat(topButton,"translationX", new float[] {-topButtonWidth*1.50f, 0});
    dropAnim.setInterpolator(new AccelerateDecelerateInterpolator());
    dropAnim.setDuration(700);
    dropAnim.start();
    // The item is removed only after its text and tag were read, so the pool shrinks by one per
    // call; after the first match both pools are empty.
    topPool.remove(0);

    final Button bottomButton = new Button(getContext());
    bottomButton.setText(((Track) bottomPool.get(0)).getUrl());
    bottomButton.setAllCaps(false);
    bottomButton.setWidth(bottomButtonWidth);
    bottomButton.setHeight(buttonHeight);
    if (themeMode == 0) {
      bottomButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
      bottomButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
    }else if (themeMode == 1) {
      bottomButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
      bottomButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
    }
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));

    bottomButton.setLayoutParams(params);
    bottomButton.setTextSize(13);
    bottomButton.setTag(((Track) bottomPool.get(0)).getId());
    bottomButton.setOnClickListener(bottomClickListener);
    bottomButton.setOnTouchListener(touchListener);
    bottomRow.addView(bottomButton,0);
    // Bottom buttons slide in from the right, so the start offset is positive, the mirror of the
    // top row's animation.
    ObjectAnimator dropBottomAnim = ObjectAnimator.ofFloat(bottomButton,"translationX", new float[] {bottomButtonWidth*1.50f, 0});
    dropBottomAnim.setInterpolator(new AccelerateDecelerateInterpolator());
    dropBottomAnim.setDuration(700);
    dropBottomAnim.start();
    bottomPool.remove(0);
  }


    // Ekranın yüksekliğine göre butonların yükseliğini hesaplar
  private int computeButtonHeight() {
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);

    // With a screen 1920 px tall this gives (int)(1920 / 7.1) = 270 px, used as the height of each
    // bottom button.
    return (int)(size.y/7.1);

  }

    // Ekranın eninie göre sol taraftaki butonların genişliğini hesaplar
  private int computeButtonWidth() {
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);

    // On a 1080 px wide screen this is (int)(1080 / 1.80) = 600 px, the width of each top button.
    return (int)(size.x/1.80);

  }

    // Ekranın eninie göre sağ taraftaki butonların genişliğini hesaplar
  private int computeBottomButtonWidth() {
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);

    // On a 1080 px wide screen this is (int)(1080 / 2.50) = 432 px, the width of each bottom
    // button.
    return (int)(size.x/2.50);

  }

  /**
   * Slides every button of both rows in at once, with later indices moving first. It is run once,
   * right after onActivityCreated has filled each row with exactly five buttons.
   */
  private void animateRows() {
    // Create the animations for the top and bottom rows.
    ObjectAnimator animation;
    for (int i=0; i < topRow.getChildCount(); i++) {
      // The 4-i index walks the five children from last to first, so it depends on each row
      // holding exactly five children when this runs.
      animation = ObjectAnimator.ofFloat((Button) (topRow.getChildAt(4-i)),"translationX", new float[] {-topButtonWidth*1.50f, 0});
      // Durations grow by 70 ms per step: the last child takes 400 ms and the first 680 ms, so the
      // buttons arrive one after another.
      animation.setDuration(400+(i*70));
      animation.setInterpolator(new AccelerateDecelerateInterpolator());
      animation.start();
    }
    for (int i=0; i < bottomRow.getChildCount(); i++) {
      animation = ObjectAnimator.ofFloat((Button) (bottomRow.getChildAt(4-i)),"translationX", new float[] {bottomButtonWidth*1.50f, 0});
      animation.setDuration(400+(i*70));
      animation.setInterpolator(new AccelerateDecelerateInterpolator());
      animation.start();
    }
  }
  /**
   * Slides the matched pair out of view over 300 ms, then on the end callback hides them,
   * re-enables input and either brings in the next pair or, once all pairs are matched, scores the
   * run and picks one of three dialogs.
   */
  private void showResultDialog() {


    // Both animations read selectedTop and selectedBottom now, which is why the correct-match path
    // keeps them set until the end callback below clears them.
    ObjectAnimator animation1 = ObjectAnimator.ofFloat(selectedTop,"translationX", new float[] {0, -topButtonWidth*1.50f});
    ObjectAnimator animation2 = ObjectAnimator.ofFloat(selectedBottom,"translationX", new float[] {0, bottomButtonWidth*1.50f});
    AnimatorSet set = new AnimatorSet();
    set.playTogether(animation1,animation2);
    set.setInterpolator(new LinearInterpolator());
    set.setDuration(300);
    set.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // GONE drops the buttons from layout but keeps them as row children, so child counts do
        // not shrink after a match.
        selectedTop.setVisibility(View.GONE);
        selectedBottom.setVisibility(View.GONE);//remove item from layout

        selectedTop = null;
        selectedBottom = null;

        // Input is re-enabled only here for a correct match, after the pair has left the screen.
        inputEnabled = true;

        matchedCount++;
        // Both pools empty means no pair is held back; until then each match brings in the
        // held-back items through addNextPair.
        if (bottomPool.size() == 0 && topPool.size() == 0) {

          // Correct matches are the only path into this callback, so matchedCount reaching
          // allPairs.size(), six here, means every pair has been matched.
          if (matchedCount == allPairs.size()) {

            scoreDifference = correctCount - wrongCount;
            totalAttempts = correctCount + wrongCount;
            // For example 6 correct and 1 wrong give totalAttempts 7 and successRate 6 / 7 * 100 =
            // 85.71.
            successRate = ((double) correctCount / (double) totalAttempts) * 100;

            // correctCount is 6 here, so a difference of 5 or more means at most one wrong
            // attempt, 3 or 4 means two or three, and below 3 means four or more; the three ranges
            // do not overlap, so exactly one dialog opens.
            if (scoreDifference >= 5) {
              showHighScoreDialog();
            }
            if (scoreDifference >= 3 && scoreDifference < 5) {
              showMidScoreDialog();
            }
            if (scoreDifference < 3) {
              showLowScoreDialog();
            }
          }

        } else{
          addNextPair();
        }

      }

      // Builds the dialog for a score difference of 5 or more from result_card_high. It looks up
      // its views into the shared fields, fills in the counts and labels, applies the theme,
      // starts two count-up threads and wires the continue and exit buttons.
      private void showHighScoreDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final CardView dialogLayout = (CardView) inflater.inflate(R.layout.result_card_high, null);

        headerCard = dialogLayout.findViewById(R.id.result_card_2);
        cardOne = dialogLayout.findViewById(R.id.card_second_2);
        cardTwo = dialogLayout.findViewById(R.id.card_third_2);
        cardThree = dialogLayout.findViewById(R.id.card_fourth_2);
        cardFour = dialogLayout.findViewById(R.id.card_fifth_2);
        cardFive = dialogLayout.findViewById(R.id.card_sixth_2);

        continueButton = dialogLayout.findViewById(R.id.continue_button_3);
        exitButton = dialogLayout.findViewById(R.id.exit_button_2);

        headerTitle = dialogLayout.findViewById(R.id.title_view_a);

        totalAttemptsLabel = dialogLayout.findViewById(R.id.total_attempts_label_2);
        correctLabel = dialogLayout.findViewById(R.id.correct_label_2);
        wrongLabel = dialogLayout.findViewById(R.id.wrong_label_2);
        successRateLabel = dialogLayout.findViewById(R.id.success_rate_label_2);
        previousRateLabel = dialogLayout.findViewById(R.id.previous_rate_label_2);

        totalCountText = dialogLayout.findViewById(R.id.total_count_text_2);
        correctCountText = dialogLayout.findViewById(R.id.correct_count_view_2);
        wrongCountText = dialogLayout.findViewById(R.id.wrong_count_view_2);


        progressPercentText = dialogLayout.findViewById(R.id.progress_text_2);
        previousPercentText = dialogLayout.findViewById(R.id.previous_percent_text_2);

        progressBar = dialogLayout.findViewById(R.id.progress_bar_3);
        previousProgressBar = dialogLayout.findViewById(R.id.previous_progress_bar_2);


        // With two fraction digits at most, 85.714 formats as 85.71 in an English locale, while
        // whole counts such as 6.0 format as 6.
        percentFormat.setMaximumFractionDigits(2);

        // The dialog is also stored in resultDialog, so onDestroyView can dismiss it if the view
        // goes away while it is showing.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(dialogLayout);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the inflated card visible instead of the
        // dialog theme's default frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String formattedTotalAttempts = percentFormat.format(totalAttempts);
        String formattedCorrect = percentFormat.format(correctCount);
        String formattedWrong = percentFormat.format(wrongCount);

        totalCountText.setText(formattedTotalAttempts);
        correctCountText.setText(formattedCorrect);
        wrongCountText.setText(formattedWrong);

        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences sharedPrefTwo = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
        // The theme is read again here rather than trusted from onCreate, so the dialog follows
        // the preference as it stands when the exercise ends.
        themeMode = sharedPrefTwo.getInt("temaDegistirDeger",0);
        if (themeMode == 0) {
          Drawable draw3 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
          headerCard.setBackground(draw3);
          headerTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
          totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
          correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
          wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
          successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
          previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

        }else if (themeMode == 1) {
          Drawable draw3 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
          headerCard.setBackground(draw3);
          headerTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
          totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
          correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
          wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
          successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
          previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // Counts the success rate up and stores it while doing so
        new Thread(new Runnable() {
          public void run() {
            // scoreCount is an int compared with the Double rate, so counting stops at the first
            // whole number not below it: a rate of 85.71 ends at 86.
            while (scoreCount < successRate) {
              scoreCount += 1;
              final int shownScoreCount = scoreCount;
              // Each step's value is copied into a final local before posting, so the bar shows
              // that step's number even if the worker has moved on by the time the post runs.
              mainHandler.post(new Runnable() {
                @Override
                public void run() {
                  progressBar.setProgress(shownScoreCount);
                  progressPercentText.setText(shownScoreCount + "%");

                  // Both saves run on each step and store the current scoreCount, so the stored
                  // values end at the final count.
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

        // This is the same preference file and key that savePreviousRate writes, so the second bar
        // shows the rate stored by the last finished run.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani10",Context.MODE_PRIVATE);
        // The read happens while this method is still running on the thread mainHandler posts to,
        // so the queued saves from the first thread cannot have run yet and the value is still the
        // one left by the previous run.
        final int savedPercent = (prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani10",0));


        new Thread(new Runnable() {
          public void run() {
            // Counts the second bar up to the stored previous rate, posting through
            // progressHandler; with nothing stored the default 0 leaves the loop unentered.
            while (previousProgress < savedPercent) {
              previousProgress += 1;
              final int shownPreviousProgress = previousProgress;
              progressHandler.post(new Runnable() {
                @Override
                public void run() {
                  previousProgressBar.setProgress(shownPreviousProgress);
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

        // Not cancelable, so the back key and outside touches leave it open and only the two
        // buttons below close it.
        dialog.setCancelable(false);
        dialog.show();

        continueButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            // Continue stores the colour string, notifies listeners through the local broadcast,
            // and closes the dialog while staying in the activity.
            selectedColor = getResources().getString(R.string.renk_degeri_yuksek);

            saveSelectedColor();
            sendResultBroadcast();
            dialog.dismiss();

          }
        });

        // kullanıcı alıştırmadan çıkış yaparsa diye
        exitButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            selectedColor = getResources().getString(R.string.renk_degeri_yuksek);

            saveSelectedColor();
            sendResultBroadcast();
            dialog.dismiss();

            // Exit does the same as continue and then finishes the host activity.
            getActivity().finish();
          }
        });
      }

      // Same steps as showHighScoreDialog for a score difference of 3 or 4, but it inflates
      // result_card_mid, colours its title through headerTitleAlt and stores renk_degeri_orta as
      // the colour.
      private void showMidScoreDialog() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        final CardView dialogLayout = (CardView) inflater.inflate(R.layout.result_card_mid, null);

        headerCard = dialogLayout.findViewById(R.id.result_card_2);
        cardOne = dialogLayout.findViewById(R.id.card_second_2);
        cardTwo = dialogLayout.findViewById(R.id.card_third_2);
        cardThree = dialogLayout.findViewById(R.id.card_fourth_2);
        cardFour = dialogLayout.findViewById(R.id.card_fifth_2);
        cardFive = dialogLayout.findViewById(R.id.card_sixth_2);

        continueButton = dialogLayout.findViewById(R.id.continue_button_3);
        exitButton = dialogLayout.findViewById(R.id.exit_button_2);

        // Only this title field differs from the high-score dialog; the other ids are shared, so
        // the mid layout must define all of them.
        headerTitleAlt = dialogLayout.findViewById(R.id.title_view_b);

        totalAttemptsLabel = dialogLayout.findViewById(R.id.total_attempts_label_2);
        correctLabel = dialogLayout.findViewById(R.id.correct_label_2);
        wrongLabel = dialogLayout.findViewById(R.id.wrong_label_2);
        successRateLabel = dialogLayout.findViewById(R.id.success_rate_label_2);
        previousRateLabel = dialogLayout.findViewById(R.id.previous_rate_label_2);

        totalCountText = dialogLayout.findViewById(R.id.total_count_text_2);
        correctCountText = dialogLayout.findViewById(R.id.correct_count_view_2);
        wrongCountText = dialogLayout.findViewById(R.id.wrong_count_view_2);


        progressPercentText = dialogLayout.findViewById(R.id.progress_text_2);
        previousPercentText = dialogLayout.findViewById(R.id.previous_percent_text_2);

        progressBar = dialogLayout.findViewById(R.id.progress_bar_3);
        previousProgressBar = dialogLayout.findViewById(R.id.previous_progress_bar_2);


        percentFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(dialogLayout);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        String formattedTotalAttempts = percentFormat.format(totalAttempts);
        String formattedCorrect = percentFormat.format(correctCount);
        String formattedWrong = percentFormat.format(wrongCount);

        totalCountText.setText(formattedTotalAttempts);
        correctCountText.setText(formattedCorrect);
        wrongCountText.setText(formattedWrong);

        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences sharedPrefTwo = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
        themeMode = sharedPrefTwo.getInt("temaDegistirDeger",0);
        if (themeMode == 0) {
          Drawable draw3 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
          headerCard.setBackground(draw3);
          headerTitleAlt.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
          totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
          correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
          wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
          successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
          previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

        }else if (themeMode == 1) {
          Drawable draw3 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
          headerCard.setBackground(draw3);
          headerTitleAlt.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
          totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
          correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
          wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
          successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
          previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // Counts the success rate up and stores it while doing so
        new Thread(new Runnable() {
          public void run() {
            while (scoreCount < successRate) {
              scoreCount += 1;
              final int shownScoreCount = scoreCount;
              mainHandler.post(new Runnable() {
                @Override
                public void run() {
                  progressBar.setProgress(shownScoreCount);
                  progressPercentText.setText(shownScoreCount + "%");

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

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani10",Context.MODE_PRIVATE);
        final int savedPercent = (prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani10",0));


        new Thread(new Runnable() {
          public void run() {
            while (previousProgress < savedPercent) {
              previousProgress += 1;
              final int shownPreviousProgress = previousProgress;
              progressHandler.post(new Runnable() {
                @Override
                public void run() {
                  previousProgressBar.setProgress(shownPreviousProgress);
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

        dialog.setCancelable(false);
        dialog.show();

        continueButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            selectedColor = getResources().getString(R.string.renk_degeri_orta);

            saveSelectedColor();
            sendResultBroadcast();
            dialog.dismiss();

          }
        });

        // kullanıcı alıştırmadan çıkış yaparsa diye
        exitButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            selectedColor = getResources().getString(R.string.renk_degeri_orta);

            saveSelectedColor();
            sendResultBroadcast();
            dialog.dismiss();

            getActivity().finish();
          }
        });
      }

      // Same steps as the other two dialogs for a score difference below 3, inflating
      // result_card_low and using headerTitleAlt2 as its title.
      private void showLowScoreDialog() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        final CardView dialogLayout = (CardView) inflater.inflate(R.layout.result_card_low, null);

        headerCard = dialogLayout.findViewById(R.id.result_card_2);
        cardOne = dialogLayout.findViewById(R.id.card_second_2);
        cardTwo = dialogLayout.findViewById(R.id.card_third_2);
        cardThree = dialogLayout.findViewById(R.id.card_fourth_2);
        cardFour = dialogLayout.findViewById(R.id.card_fifth_2);
        cardFive = dialogLayout.findViewById(R.id.card_sixth_2);

        continueButton = dialogLayout.findViewById(R.id.continue_button_3);
        exitButton = dialogLayout.findViewById(R.id.exit_button_2);

        // The low layout must also define every shared id looked up here, or the setText and
        // setTextColor calls below meet a null view.
        headerTitleAlt2 = dialogLayout.findViewById(R.id.title_view_c);

        totalAttemptsLabel = dialogLayout.findViewById(R.id.total_attempts_label_2);
        correctLabel = dialogLayout.findViewById(R.id.correct_label_2);
        wrongLabel = dialogLayout.findViewById(R.id.wrong_label_2);
        successRateLabel = dialogLayout.findViewById(R.id.success_rate_label_2);
        previousRateLabel = dialogLayout.findViewById(R.id.previous_rate_label_2);

        totalCountText = dialogLayout.findViewById(R.id.total_count_text_2);
        correctCountText = dialogLayout.findViewById(R.id.correct_count_view_2);
        wrongCountText = dialogLayout.findViewById(R.id.wrong_count_view_2);


        progressPercentText = dialogLayout.findViewById(R.id.progress_text_2);
        previousPercentText = dialogLayout.findViewById(R.id.previous_percent_text_2);

        progressBar = dialogLayout.findViewById(R.id.progress_bar_3);
        previousProgressBar = dialogLayout.findViewById(R.id.previous_progress_bar_2);


        percentFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(dialogLayout);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        String formattedTotalAttempts = percentFormat.format(totalAttempts);
        String formattedCorrect = percentFormat.format(correctCount);
        String formattedWrong = percentFormat.format(wrongCount);

        totalCountText.setText(formattedTotalAttempts);
        correctCountText.setText(formattedCorrect);
        wrongCountText.setText(formattedWrong);

        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences sharedPrefTwo = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
        themeMode = sharedPrefTwo.getInt("temaDegistirDeger",0);
        if (themeMode == 0) {
          Drawable draw3 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
          headerCard.setBackground(draw3);
          headerTitleAlt2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
          totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
          correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
          wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
          successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
          previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

        }else if (themeMode == 1) {
          Drawable draw3 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
          headerCard.setBackground(draw3);
          headerTitleAlt2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
          totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
          correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
          wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
          successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
          previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // Counts the success rate up and stores it while doing so
        new Thread(new Runnable() {
          public void run() {
            while (scoreCount < successRate) {
              scoreCount += 1;
              final int shownScoreCount = scoreCount;
              mainHandler.post(new Runnable() {
                @Override
                public void run() {
                  progressBar.setProgress(shownScoreCount);
                  progressPercentText.setText(shownScoreCount + "%");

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

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani10",Context.MODE_PRIVATE);
        final int savedPercent = (prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani10",0));


        new Thread(new Runnable() {
          public void run() {
            while (previousProgress < savedPercent) {
              previousProgress += 1;
              final int shownPreviousProgress = previousProgress;
              progressHandler.post(new Runnable() {
                @Override
                public void run() {
                  previousProgressBar.setProgress(shownPreviousProgress);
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

        dialog.setCancelable(false);
        dialog.show();

        continueButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            selectedColor = getResources().getString(R.string.renk_degeri_orta);

            saveSelectedColor();
            sendResultBroadcast();
            dialog.dismiss();

          }
        });

        // kullanıcı alıştırmadan çıkış yaparsa diye
        exitButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            selectedColor = getResources().getString(R.string.renk_degeri_orta);

            saveSelectedColor();
            sendResultBroadcast();
            dialog.dismiss();

            getActivity().finish();
          }
        });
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
   * Plays the wrong-match feedback: both buttons get a circular reveal in the theme's wrong
   * colour, then return to the normal tint. Each end callback clears its own side's selection and
   * sets inputEnabled back to true, so a new attempt can start.
   */
  private void animateWrongPair(final Button first, final Button second) {
    // Radius needed for the reveal to cover the button
    float finalRadius = (float) Math.hypot(first.getWidth(), first.getHeight());
    //create the animations for each view
    Animator cr1,cr2;
    // Both reveals are centred on the last touch position, which lies in the second-tapped
    // button's coordinates, and both use the first button's diagonal as the end radius.
    cr1 = ViewAnimationUtils.createCircularReveal(first,
            touchX, touchY,
            0, finalRadius);
    cr2 = ViewAnimationUtils.createCircularReveal(second,
            touchX, touchY,
            0, finalRadius);
    cr1.setDuration(400);
    cr2.setDuration(400);

    cr1.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animation) {
        if (themeMode == 0) {
          first.setBackgroundTintList(ColorStateList.valueOf(getResources().
                  getColor(R.color.yanlis_renk_acik)));
        }else if (themeMode == 1) {
          first.setBackgroundTintList(ColorStateList.valueOf(getResources().
                  getColor(R.color.yanlis_renk_koyu)));
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Resetting the tint here also removes the selected-colour highlight that the earlier tap
        // put on this button.
        first.setBackgroundTintList(ColorStateList.valueOf(getResources().
                getColor(R.color.eslestirme_buton_normal)));
        selectedTop = null;
        inputEnabled = true;
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }

    });
    cr2.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animation) {
        if (themeMode == 0) {
          second.setBackgroundTintList(ColorStateList.valueOf(getResources().
                  getColor(R.color.yanlis_renk_acik)));
        }else if (themeMode == 1) {
          second.setBackgroundTintList(ColorStateList.valueOf(getResources().
                  getColor(R.color.yanlis_renk_koyu)));
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        second.setBackgroundTintList(ColorStateList.valueOf(getResources().
                getColor(R.color.eslestirme_buton_normal)));
        selectedBottom = null;
        inputEnabled = true;
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

    cr1.start();
    cr2.start();
  }

  /**
   * Plays the correct-match feedback on both buttons in the theme's correct colour. Only cr1's end
   * callback moves on to showResultDialog, so the slide-out runs once per match rather than once
   * per button.
   */
  private void animateCorrectPair(final Button first, final Button second) {
    // Radius needed for the reveal to cover the button
    float finalRadius = (float) Math.hypot(first.getWidth(), first.getHeight());
    //create the animations for each view
    Animator cr1,cr2;
    cr1 = ViewAnimationUtils.createCircularReveal(first,
            touchX, touchY,
            0, finalRadius);
    cr2 = ViewAnimationUtils.createCircularReveal(second,
            touchX, touchY,
            0, finalRadius);
    cr1.setDuration(400);
    cr2.setDuration(400);
    // Set the animation listeners
    cr1.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animation) {
        if (themeMode == 0) {
          first.setBackgroundTintList(ColorStateList.valueOf(getResources().
                  getColor(R.color.dogru_renk_acik)));

        }else if (themeMode == 1) {
          first.setBackgroundTintList(ColorStateList.valueOf(getResources().
                  getColor(R.color.dogru_renk_koyu)));
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Both reveals last 400 ms and start together, so by this point the second button's reveal
        // has also run its course.
        showResultDialog();
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }

    });
    cr2.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animation) {
        if (themeMode == 0) {
          second.setBackgroundTintList(ColorStateList.valueOf(getResources().
                  getColor(R.color.dogru_renk_acik)));

        }else if (themeMode == 1) {
          second.setBackgroundTintList(ColorStateList.valueOf(getResources().
                  getColor(R.color.dogru_renk_koyu)));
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

    cr1.start();
    cr2.start();

  }
  /**
   * Handles taps on bottom-row buttons. With a top button already chosen the tap completes an
   * attempt; otherwise it moves the bottom-row highlight to the tapped button.
   */
  private View.OnClickListener bottomClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      //input is paused while an animation is played
      if (!inputEnabled) {
        return;
      }
      //notify the user if selection are wrong
      if (selectedTop != null) {//if a top has been selected
        selectedBottom = (Button)v;
        // Tags were set from Track ids, so equal tags mean the two buttons came from the same
        // pair.
        if (selectedTop.getTag() == selectedBottom.getTag()) {
          // Temporarily disable input until the animation is finished
          inputEnabled = false;
          animateCorrectPair(selectedTop, selectedBottom);
          // The counters change right after the animation starts; the result dialog reads them
          // only after the slide-out finishes, by which time they are final.
          correctCount = correctCount + 1;

        }else{
          //pause for animation
          inputEnabled = false;
          animateWrongPair(selectedTop, selectedBottom);
          wrongCount = wrongCount + 1;
        }
        // Kept up to date after each attempt, and computed again from the same counters at the end
        // of the exercise.
        scoreDifference = correctCount - wrongCount;
      } else {
        if (themeMode == 0) {
          // Tapping a second bottom button clears the old highlight before marking the new one;
          // tapping the same one again clears and re-marks it, so it stays selected.
          if (selectedBottom != null) {
            selectedBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.eslestirme_buton_normal)));
            v.setBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.eslestirme_secili_acik)));
            selectedBottom = (Button)v;
            return;
          }
          selectedBottom = (Button) v;
          v.setBackgroundTintList(ColorStateList.valueOf(getResources().
                  getColor(R.color.eslestirme_secili_acik)));
        }else if (themeMode == 1) {
          if (selectedBottom != null) {
            selectedBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.eslestirme_buton_normal)));
            v.setBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.eslestirme_secili_koyu)));
            selectedBottom = (Button)v;
            return;
          }
          selectedBottom = (Button) v;
          v.setBackgroundTintList(ColorStateList.valueOf(getResources().
                  getColor(R.color.eslestirme_secili_koyu)));
        }
      }
    }
  };

  /**
   * Mirror of bottomClickListener for the top row: with a bottom button chosen the tap completes
   * an attempt, otherwise it moves the top-row highlight. In both listeners the selection is only
   * recorded when themeMode is 0 or 1.
   */
  private View.OnClickListener topClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (!inputEnabled) {
        return;
      }
      //notify the user if selection is wrong
      if (selectedBottom != null) {
        selectedTop = (Button)v;
        if (selectedTop.getTag() == selectedBottom.getTag()) {
          //play the correct animation
          inputEnabled = false;
          animateCorrectPair(selectedTop, selectedBottom);
          correctCount = correctCount + 1;

        } else {
          //play the incorrect animation
          inputEnabled = false;
          animateWrongPair(selectedTop, selectedBottom);
          wrongCount = wrongCount + 1;
        }
        scoreDifference = correctCount - wrongCount;
      }else {
        if (themeMode == 0) {
          if (selectedTop != null) {
            selectedTop.setBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.eslestirme_buton_normal)));
            v.setBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.eslestirme_secili_acik)));
            selectedTop = (Button)v;
            return;
          }
          selectedTop = (Button) v;
          v.setBackgroundTintList(ColorStateList.valueOf(getResources().
                  getColor(R.color.eslestirme_secili_acik)));
        }else if (themeMode == 1) {
          if (selectedTop != null) {
            selectedTop.setBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.eslestirme_buton_normal)));
            v.setBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.eslestirme_secili_koyu)));
            selectedTop = (Button)v;
            return;
          }
          selectedTop = (Button) v;
          v.setBackgroundTintList(ColorStateList.valueOf(getResources().
                  getColor(R.color.eslestirme_secili_koyu)));
        }
      }
    }
  };
  /**
   * Tracks not yet shown as buttons; each starts with all six pairs, loses five in
   * onActivityCreated and the last one in addNextPair.
   */
  private List topPool;
  private List bottomPool;

  /**
   * Sends a broadcast through LocalBroadcastManager, so only receivers in this app process that
   * registered for this action get it, with the string "1" as its extra.
   */
  private void sendResultBroadcast() {
    Intent intent = new Intent("almancaA2_2Unite19EslestirmeTestiDegerGonder10");
    //this intent broadcasts a string
    intent.putExtra("almancaA2_2Unite19EslestirmeTestiDeger10","1");
    LocalBroadcastManager.getInstance(getContext())
            .sendBroadcast(intent);
  }

  /**
   * Stores scoreCount as the current score. commit() writes synchronously on the calling thread,
   * which here is the thread mainHandler posts to.
   */
  private void saveScore() {
    SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti10", Context.MODE_PRIVATE);
    SharedPreferences.Editor prefEditor = prefs.edit();
    prefEditor.putInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri10", (scoreCount));
    prefEditor.commit();


  }

  /**
   * Stores scoreCount under the key the result dialogs read as the previous rate, so the next
   * run's second bar starts from this run's final count.
   */
  private void savePreviousRate() {
    prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani10",
            Context.MODE_PRIVATE);
    SharedPreferences.Editor prefEditor = prefs.edit();
    prefEditor.putInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani10", (scoreCount));
    prefEditor.commit();

    prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani10",
            Context.MODE_PRIVATE);
  }


  /**
   * Persists selectedColor, which the continue and exit handlers set from a string resource just
   * before calling this.
   */
  private void saveSelectedColor() {
    SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE);
    SharedPreferences.Editor prefEditor = prefs.edit();
    prefEditor.putString("almancaA2_2Unite19EslestirmeTestiRenkDegeri10",(selectedColor));
    prefEditor.commit();

  }

  /**
   * Records each touch position on a button before its click runs. Returning false lets the button
   * go on to handle the event, so the click listener still fires and sees the fresh coordinates.
   */
  private View.OnTouchListener touchListener = new View.OnTouchListener() {
    public boolean onTouch(View v, MotionEvent event) {
      touchX=(int) event.getX();
      touchY=(int) event.getY();
      switch (event.getAction()) {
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
   * Nothing beyond the default; the rows are looked up later, in onActivityCreated, through the
   * activity.
   */
  @Override
  public void onViewCreated(View view, Bundle state) {
    super.onViewCreated(view,state);


  }

  /**
   * Builds the exercise: creates the six pairs, fills both pools, sizes the buttons from the
   * screen, places five shuffled buttons in each row and slides them in. themeMode must already be
   * set, which onCreate does before this runs.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // A retained instance is kept across activity re-creation, so its fields such as the pools and
    // counters stay with it.
    setRetainInstance(true);

    // The rows are found through the FragmentActivity cast of getContext(), not through the view returned
    // by onCreateView. They must therefore already be in that activity's view tree when this runs,
    // or the casts yield null.
    topRow = (LinearLayout) ((FragmentActivity)getContext()).findViewById(R.id.left_column_2);
    bottomRow = (LinearLayout) ((FragmentActivity)getContext()).findViewById(R.id.right_column_2);
    //  Create an ArrayList to hold the button pairs.
    //  Each Track in the ArrayList contains the top text, bottom text and
    //  id of a correctly matched pair
    allPairs = new ArrayList();
    topPool = new ArrayList();
    bottomPool = new ArrayList();

    // Each Track takes the top-row text, the bottom-row text and the id that the click listeners
    // compare as a tag.
    allPairs.add(new Track("Diesem Mann. / Diesem. / Dem hier. / Dem da.","Bu adama. / Buna.", 0));
    allPairs.add(new Track("Dieser Frau. / Dieser. / Der hier. / Der da.","Bu kadına. / Buna.", 1));
    allPairs.add(new Track("Diesem Kind. / Diesem. / Dem hier. / Dem da.","Bu çocuğa. / Buna.", 2));
    allPairs.add(new Track("Diesen Kindern. / Diesen. / Diesen hier. / Diesen da.","Bu çocuklara. / Bunlara.", 3));
    allPairs.add(new Track("Diesem Jungen. / Diesem. / Dem hier. / Dem da.","Bu çocuğa / Buna.", 4));
    allPairs.add(new Track("Mit diesem Auto. / Mit diesem.","Bu arabayla / Bununla.", 5));

    // Add a top and bottom pool object for each pair to the
    // top and bottom pool lists.
    // They will be removed from the list when used.
    // The list should start out with 6 pairs.
    for (Track pair : (List<Track>)allPairs) {
      // The same Track object goes into both pools, so the shuffles below only reorder the pools
      // and do not change which texts belong together.
      topPool.add(pair);
      bottomPool.add(pair);
    }

    //calculate dimension
    topButtonWidth = computeButtonWidth();
    bottomButtonWidth = computeBottomButtonWidth();
    // The sizes must be known before the loops below, which use topButtonWidth, bottomButtonWidth
    // and buttonHeight for every button.
    buttonHeight = computeButtonHeight();

    Button topButton;
    Button bottomButton;

    // Randomly add five top elements to the top row
    Collections.shuffle(topPool);
    // Taking index 0 five times from the shuffled pool leaves one random top item held back for
    // addNextPair.
    for (int i=0; i < 5; i++) {

      topButton = new Button(getContext());
      topButton.setText(((Track) topPool.get(0)).getTitle());
      topButton.setAllCaps(false);
      topButton.setWidth(topButtonWidth);
      topButton.setElegantTextHeight(true);
      LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
      topButton.setLayoutParams(params2);
      topButton.setTextSize(13);
      topButton.setGravity(Gravity.CENTER);
      if (themeMode == 0) {
        topButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
        topButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
      }else if (themeMode == 1) {
        topButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
        topButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
      }
      topButton.setTag(((Track) topPool.get(0)).getId());
      topButton.setOnClickListener(topClickListener);
      topButton.setOnTouchListener(touchListener);
      // The initial buttons are appended in pool order; the later addNextPair inserts at the front
      // instead.
      topRow.addView(topButton);
      topPool.remove(0);
    }

    // Randomly add five bottom elements to the bottom row
    Collections.shuffle(bottomPool);
    // The bottom pool is shuffled on its own, so the held-back bottom item can belong to a
    // different pair than the held-back top item; the first match brings both in.
    for (int i=0; i < 5; i++) {
      bottomButton = new Button(getContext());
      bottomButton.setText(((Track) bottomPool.get(0)).getUrl());
      bottomButton.setAllCaps(false);
      bottomButton.setWidth(bottomButtonWidth);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));

      bottomButton.setLayoutParams(params);
      bottomButton.setHeight(buttonHeight);
      bottomButton.setTextSize(13);
      if (themeMode == 0) {
        bottomButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
        bottomButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
      }else if (themeMode == 1) {
        bottomButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
        bottomButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
      }
      bottomButton.setTag(((Track) bottomPool.get(0)).getId());
      bottomButton.setOnClickListener(bottomClickListener);
      bottomButton.setOnTouchListener(touchListener);
      bottomRow.addView(bottomButton);
      bottomPool.remove(0);
    }



    // Runs after both loops, when each row holds exactly the five children animateRows indexes.
    animateRows();



  }

  /**
   * Loads the theme before onActivityCreated builds the buttons, so the first buttons already use
   * the stored light or dark styling.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    SharedPreferences sharedPrefTwo = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
    // A missing preference defaults to 0, the first of the two themes.
    themeMode = sharedPrefTwo.getInt("temaDegistirDeger", 0);
  }

  /**
   * Only inflates the fragment layout; the rows it fills are found through the activity in
   * onActivityCreated.
   */
  @Override
  public View onCreateView(
          LayoutInflater inflater,
          ViewGroup container,
          Bundle state
  ) {
    super.onCreateView(inflater, container, state);

    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    final View root = inflater.inflate(
            R.layout.fragment_matching_2,
            container,
            false);

    return root;
  }




  /**
   * Dismisses a result dialog still showing when the view is torn down, so its window is not left
   * attached to an activity that is going away.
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
