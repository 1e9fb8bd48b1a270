/*
 * Runs a sentence-matching quiz: eight German sentence pairs are shuffled separately into a left
 * and a right column of buttons, five visible per side, and the player taps one button on each
 * side to pair them. A pair with equal tags is tinted, slides out and is replaced by the next
 * queued pair, while a mismatch flashes and counts as wrong. The click listeners, the reveal
 * animations and the slide-out share the selection fields and the inputEnabled flag, which drops
 * taps while an animation runs. After the last match, the net score picks one of three result
 * dialogs whose counters animate from worker threads and store scores in SharedPreferences.
 */
package app.german.matching2;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lifecycle order matters here: onCreate reads the theme index, onCreateView inflates the layout,
 * and onActivityCreated builds the board using both.
 */
public class MatchingTestFragment extends Fragment {
  /**
   * Column that receives the left-hand sentence buttons; it is found through the activity in
   * onActivityCreated, so it stays null before that.
   */
  private LinearLayout leftColumn;
  /**
   * Right-hand counterpart of leftColumn, holding buttons that show each pair's right text.
   */
  private LinearLayout rightColumn;
  /**
   * Every pair of the round as SentencePair objects in a raw list, cast on each read; its size is
   * the number of matches needed before the result dialog appears.
   */
  private List allPairs;
  /**
   * Queue of pairs not yet shown on the left: shuffled once, then each new left button reads
   * element 0 and removes it.
   */
  private List leftPairs;
  /**
   * Right-side queue, shuffled separately from leftPairs, so the buttons visible on the two sides
   * at one time need not be partners of each other.
   */
  private List rightPairs;
  /**
   * Last touch position in the touched button's own coordinates, written by touchListener before
   * the click fires and used as the centre of both circular reveals.
   */
  private int touchX;
  private int touchY;
  /**
   * Current selection on each side; a click on one side while the other side holds a selection
   * triggers the match test, and the fields are cleared when that pair's animation ends.
   */
  private Button selectedLeftButton;
  private Button selectedRightButton;
  /**
   * Pixel sizes derived from the display size once in onActivityCreated; the widths also set how
   * far buttons slide in and out, 1.5 times the width.
   */
  private int leftButtonWidth;
  private int rightButtonWidth;
  private int buttonHeight;
  private Button retryButton;
  private Button exitButton;
  /**
   * Handle to the previous-rate preferences file, reassigned by the result dialogs and by
   * savePreviousRate.
   */
  SharedPreferences prefs;
  /**
   * Resource string picked by a result dialog button for its tier and written out by saveColor.
   */
  String themeColorValue;
  /**
   * Theme index from the temaDegistir preferences; 0 and 1 select the light and dark resource
   * sets, and any other value skips the themed styling.
   */
  int themeIndex;
  /**
   * Cleared when a second button completes an attempt and set again when that attempt's animation
   * ends, so both listeners ignore clicks while a pair is animating.
   */
  private boolean inputEnabled = true;
  /**
   * Number of pairs already slid out; compared with allPairs.size() to detect the end of the
   * round.
   */
  private int matchedCount = 0;
  /**
   * Views of the result dialog being shown; they are rebound from whichever result layout the net
   * score selects.
   */
  TextView correctCountView;
  TextView wrongCountView;
  TextView successRateView;
  TextView previousRateView;

  /**
   * Cards of the result layout; only resultCardPrimary gets a themed background, the others are
   * just looked up.
   */
  CardView resultCardPrimary;
  CardView resultCardSecondary;
  CardView resultCardTertiary;
  CardView resultCardQuaternary;
  CardView resultCardQuinary;
  CardView resultCardSenary;
  ProgressBar successProgressBar;
  ProgressBar previousProgressBar;

  /**
   * Scores are kept as Double; correctCount and wrongCount start at 0.0 through the chained
   * assignment below, while totalCount, successPercent and netScore stay null until first
   * computed.
   */
  public Double totalCount;
  public Double correctCount;
  public Double wrongCount = correctCount = 0.0;
  public Double successPercent;
  public Double netScore;

  /**
   * Values the two result counters have reached; incremented on worker threads and never reset, so
   * they climb from 0 only once per fragment instance.
   */
  int displayedSuccessPercent = 0;
  int displayedPreviousPercent = 0;
  /**
   * Built with the no-argument constructor, so each handler is bound to the looper of the thread
   * that constructs the fragment; the counter threads post their UI steps through them.
   */
  private android.os.Handler successHandler = new android.os.Handler();
  private android.os.Handler previousHandler = new android.os.Handler();

  /**
   * Formats the counts in the default locale; the result code caps it at two fraction digits, so
   * whole counts such as 9.0 print as 9.
   */
  NumberFormat percentFormat = NumberFormat.getNumberInstance();

  public TextView excellentMessageView;
  public TextView goodMessageView;
  public TextView poorMessageView;
  public TextView attemptsLabelView;
  public TextView correctLabelView;
  public TextView wrongLabelView;
  public TextView successLabelView;
  public TextView previousLabelView;
  TextView totalCountView;
  /**
   * The result dialog last created, kept so onDestroyView can dismiss it.
   */
  private Dialog resultDialog;

  /**
   * Precondition: both queues are non-empty. They start at eight, each loses five during setup and
   * one per call here, so their sizes always match and slideOutSelectedPair only calls this while
   * they still hold entries.
   */
  private void addNextPair() {
    Button leftButton = new Button(getContext());

    leftButton.setText(((SentencePair) leftPairs.get(0)).getLeftText());
    leftButton.setAllCaps(false);
    leftButton.setWidth(leftButtonWidth);
    // Only buttons added after setup get this minimum height; the five initial left buttons are
    // built without it.
    leftButton.setMinHeight(100);
    leftButton.setElegantTextHeight(true);
    leftButton.setTextSize(13);

    // Styling follows themeIndex read in onCreate; any other value keeps the platform default
    // button look.
    if (themeIndex == 0) {
      leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
      leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
    } else if (themeIndex == 1) {
      leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
      leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
    }

    ViewGroup.MarginLayoutParams layoutParams =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Margins come from integer resources, with the left and bottom sides sharing one value.
    layoutParams.setMargins(
        getResources().getInteger(R.integer.buton_margin_sol_alt),
        getResources().getInteger(R.integer.buton_margin_ust),
        getResources().getInteger(R.integer.buton_margin_sag),
        getResources().getInteger(R.integer.buton_margin_sol_alt));
    leftButton.setLayoutParams(layoutParams);

    leftButton.setGravity(Gravity.CENTER);
    // The tag holds the pair id; the click listeners compare the tags of a left and a right button
    // to decide whether they belong together.
    leftButton.setTag(((SentencePair) leftPairs.get(0)).getId());

    leftButton.setOnClickListener(leftButtonListener);
    leftButton.setOnTouchListener(touchListener);

    // Index 0 puts the new button at the top of the column, above the remaining buttons and any
    // matched ones hidden with GONE.
    leftColumn.addView(leftButton, 0);

    // Starts 1.5 widths left of its resting place, e.g. a 600 px button begins at -900 px, then
    // eases to 0 over 700 ms.
    ObjectAnimator slideLeft =
        ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0);
    slideLeft.setInterpolator(new AccelerateDecelerateInterpolator());
    slideLeft.setDuration(700);
    slideLeft.start();

    // Removed only after text and tag have been read from element 0, so the head of the queue is
    // what the button shows.
    leftPairs.remove(0);

    Button rightButton = new Button(getContext());

    rightButton.setText(((SentencePair) rightPairs.get(0)).getRightText());
    rightButton.setAllCaps(false);
    rightButton.setWidth(rightButtonWidth);
    rightButton.setHeight(buttonHeight);

    if (themeIndex == 0) {
      rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
      rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
    } else if (themeIndex == 1) {
      rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
      rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
    }

    ViewGroup.MarginLayoutParams rightLayoutParams =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    rightLayoutParams.setMargins(
        getResources().getInteger(R.integer.buton_margin_sol_alt),
        getResources().getInteger(R.integer.buton_margin_ust),
        getResources().getInteger(R.integer.buton_margin_sag),
        getResources().getInteger(R.integer.buton_margin_sol_alt));
    rightButton.setLayoutParams(rightLayoutParams);
    rightButton.setTextSize(13);
    rightButton.setTag(((SentencePair) rightPairs.get(0)).getId());

    rightButton.setOnClickListener(rightButtonListener);
    rightButton.setOnTouchListener(touchListener);

    // The right button is likewise inserted at the top, so the newest left and right buttons
    // appear side by side.
    rightColumn.addView(rightButton, 0);

    // Mirrors the left slide from the other edge: a 432 px button starts at +648 px.
    ObjectAnimator slideRight =
        ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0);
    slideRight.setInterpolator(new AccelerateDecelerateInterpolator());
    slideRight.setDuration(700);
    slideRight.start();

    rightPairs.remove(0);
  }

  /**
   * Display height divided by 7.1 and truncated, e.g. 1920 px gives 270 px; used as the fixed
   * height of the right buttons.
   */
  private int computeButtonHeight() {
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point point = new Point();
    display.getSize(point);

    return (int) (point.y / 7.1);
  }

  /**
   * Left button width is the display width divided by 1.8, e.g. 1080 px gives 600 px.
   */
  private int computeLeftButtonWidth() {
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point point = new Point();
    display.getSize(point);

    return (int) (point.x / 1.8);
  }

  /**
   * Right buttons are narrower at width / 2.5, e.g. 1080 px gives 432 px; with the left width that
   * is about 96 percent of the screen before margins.
   */
  private int computeRightButtonWidth() {
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point point = new Point();
    display.getSize(point);

    return (int) (point.x / 2.5);
  }

  // Remembers the last touch point; it is the origin of the circular reveal animations.
  private android.view.View.OnTouchListener touchListener =
      new android.view.View.OnTouchListener() {
        // Coordinates are stored on every action, so by the time the click arrives they hold the
        // position of the final up event.
        public boolean onTouch(View view, MotionEvent motionEvent) {
          touchX = (int) motionEvent.getX();
          touchY = (int) motionEvent.getY();

          // Action codes 0, 1 and 2 are MotionEvent's down, up and move; they are only logged.
          switch (motionEvent.getAction()) {
            case 0:
              Log.i("BoardFragment", "touched down");
              break;
            case 1:
              Log.i("BoardFragment", "touched up");
              break;
            case 2:
              Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
              break;
            default:
              break;
          }

          // Returning false leaves the event unconsumed, so the button still gets its click.
          return false;
        }
      };

  /**
   * Slides the initial buttons in, staggered: i = 0 animates child 4, the bottom one, over 400 ms,
   * and i = 4 animates child 0 over 680 ms, so the top buttons arrive last. The 4 - i index needs
   * each column to hold exactly five children, which onActivityCreated provides before calling
   * this.
   */
  private void animateButtonsIn() {
    for (int i = 0; i < leftColumn.getChildCount(); i++) {
      Button child = (Button) leftColumn.getChildAt(4 - i);
      ObjectAnimator slideLeft = ObjectAnimator.ofFloat(child, "translationX", -leftButtonWidth * 1.5f, 0);
      slideLeft.setDuration(400 + i * 70);
      slideLeft.setInterpolator(new AccelerateDecelerateInterpolator());
      slideLeft.start();
    }

    for (int i = 0; i < rightColumn.getChildCount(); i++) {
      Button child = (Button) rightColumn.getChildAt(4 - i);
      ObjectAnimator slideRight = ObjectAnimator.ofFloat(child, "translationX", rightButtonWidth * 1.5f, 0);
      slideRight.setDuration(400 + i * 70);
      slideRight.setInterpolator(new AccelerateDecelerateInterpolator());
      slideRight.start();
    }
  }

  /**
   * Moves the matched pair off-screen in opposite directions over 300 ms, then hides it and either
   * refills the columns or, once every pair is matched, builds the result dialog. It reads
   * selectedLeftButton and selectedRightButton, so they must still hold the matched pair when
   * animateCorrectPair calls it.
   */
  private void slideOutSelectedPair() {
    ObjectAnimator slideLeftOut =
        ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -leftButtonWidth * 1.5f);
    ObjectAnimator slideRightOut =
        ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightButtonWidth * 1.5f);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(slideLeftOut, slideRightOut);
    animatorSet.setInterpolator(new LinearInterpolator());
    animatorSet.setDuration(300);
    animatorSet.addListener(
        new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {}

          @Override
          public void onAnimationEnd(Animator animation) {
            // GONE takes the buttons out of layout so the others close the gap; the views remain
            // children of the columns.
            selectedRightButton.setVisibility(View.GONE);
            selectedLeftButton.setVisibility(View.GONE);
            selectedLeftButton = null;
            selectedRightButton = null;

            // Input comes back before the refill, so the next attempt can start while new buttons
            // slide in.
            inputEnabled = true;

            matchedCount = matchedCount + 1;

            // Both queues shrink together, so they empty together. With eight pairs and five
            // shown, the queues are empty after three matches; matches four to seven only hide
            // buttons, and the eighth reaches the result check.
            if (rightPairs.size() == 0 && leftPairs.size() == 0) {
              // All pairs matched: show the result dialog chosen by the net score.
              if (matchedCount == allPairs.size()) {

                // correctCount equals the number of matched pairs here, so the score turns on
                // mistakes: with 8 correct and 1 wrong, netScore is 7, totalCount 9 and
                // successPercent about 88.89.
                netScore = correctCount - wrongCount;
                totalCount = correctCount + wrongCount;
                successPercent = (correctCount / totalCount) * 100.0;

                // Tiers: 7 or more shows the high card, 4 up to but not including 7 the middle
                // card, below 4 the low card; the three conditions do not overlap, so one dialog
                // is built.
                if (netScore >= 7) {

                  // Inflated without a parent because it becomes the dialog's whole content view.
                  CardView excellentResultDialog =
                      (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);

                  resultCardPrimary = excellentResultDialog.findViewById(R.id.card_dialog);
                  resultCardSecondary = excellentResultDialog.findViewById(R.id.notrSimge3);
                  resultCardTertiary = excellentResultDialog.findViewById(R.id.notrSimge4);
                  resultCardQuaternary = excellentResultDialog.findViewById(R.id.notrSimge5);
                  resultCardQuinary = excellentResultDialog.findViewById(R.id.notrSimge6);
                  resultCardSenary = excellentResultDialog.findViewById(R.id.notrSimge7);
                  retryButton = excellentResultDialog.findViewById(R.id.raund_tekrari);
                  exitButton = excellentResultDialog.findViewById(R.id.egitim_cikis);
                  excellentMessageView = excellentResultDialog.findViewById(R.id.notrUstAciklamaSimgeAlti);
                  attemptsLabelView = excellentResultDialog.findViewById(R.id.notrUstEnSol);
                  correctLabelView = excellentResultDialog.findViewById(R.id.notrUstSol);
                  wrongLabelView = excellentResultDialog.findViewById(R.id.notrUstSag);
                  successLabelView = excellentResultDialog.findViewById(R.id.notrUstEnSag);
                  previousLabelView = excellentResultDialog.findViewById(R.id.notrUstEnAlt);
                  totalCountView = excellentResultDialog.findViewById(R.id.notrSol);
                  correctCountView = excellentResultDialog.findViewById(R.id.notrSag);
                  wrongCountView = excellentResultDialog.findViewById(R.id.notr2Sag);
                  successRateView = excellentResultDialog.findViewById(R.id.notr3Sag);
                  previousRateView = excellentResultDialog.findViewById(R.id.notr3Alt);
                  successProgressBar = excellentResultDialog.findViewById(R.id.notr3Alt2Sol);
                  previousProgressBar = excellentResultDialog.findViewById(R.id.notr3Alt2Sag);

                  // Two fraction digits is only an upper bound; the counts are whole numbers and
                  // print without decimals.
                  percentFormat.setMaximumFractionDigits(2);

                  // Stored in resultDialog as well so onDestroyView can dismiss it; the final
                  // local is what the button listeners capture.
                  final Dialog excellentDialog =
                      resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                  excellentDialog.setContentView(excellentResultDialog);

                  Window excellentWindow = excellentDialog.getWindow();
                  // A transparent window background lets the card's own background show instead of
                  // the dialog theme's frame.
                  excellentWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                  String formattedTotalCount = percentFormat.format(totalCount);
                  String formattedCorrectCount = percentFormat.format(correctCount);
                  String formattedWrongCount = percentFormat.format(wrongCount);

                  totalCountView.setText(formattedTotalCount);
                  correctCountView.setText(formattedCorrectCount);
                  wrongCountView.setText(formattedWrongCount);

                  // Labels are set in code with fixed Turkish text, identical in all three tiers.
                  attemptsLabelView.setText("Toplam Deneme Sayısı");
                  correctLabelView.setText("Doğru Eşleştirme Sayısı");
                  wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                  successLabelView.setText("Başarı Oranı");
                  previousLabelView.setText("Bir Önceki Başarı Oranı");

                  // The theme is read again from preferences, overwriting themeIndex, so the
                  // dialog follows the stored value even if it changed after onCreate.
                  SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                  themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                  // The dark theme gives the message view its own heading color and the labels a
                  // shared text color; the light theme uses one color for all of them.
                  if (themeIndex == 0) {
                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik, null);
                    resultCardPrimary.setBackground(cardBackground);
                    excellentMessageView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    attemptsLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                  } else if (themeIndex == 1) {
                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu, null);
                    resultCardPrimary.setBackground(cardBackground);
                    excellentMessageView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    attemptsLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                  }

                  // The counter runs on a worker thread and posts one UI step per percent point;
                  // Thread.sleep(0) adds no deliberate delay between steps. With successPercent
                  // 88.89 the loop posts 1 to 89 and stops at the first whole value not below it.
                  new Thread(
                          new Runnable() {
                            public void run() {
                              while (displayedSuccessPercent < successPercent) {
                                displayedSuccessPercent++;
                                final int shownPercent = displayedSuccessPercent;
                                // Each posted step shows the value it was posted with. Every step
                                // also overwrites the stored score and previous rate with the
                                // counter's current value.
                                successHandler.post(
                                    new Runnable() {
                                      public void run() {
                                        successProgressBar.setProgress(shownPercent);
                                        successRateView.setText(shownPercent + "%");
                                        saveScore();
                                        savePreviousRate();
                                      }
                                    });
                                try { Thread.sleep(0); } catch (InterruptedException e) { e.printStackTrace(); }
                              }
                            }
                          })
                      .start();

                  // Read on the main thread inside this animation callback, before any posted
                  // counter step can run savePreviousRate, so previousScore is the rate stored by
                  // an earlier round, or 0 if none.
                  prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                  final int previousScore = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani8", 0);

                  // The second counter climbs to the stored previous rate the same way; with 0
                  // stored it posts nothing and the bar keeps its initial progress.
                  new Thread(
                          new Runnable() {
                            public void run() {
                              while (displayedPreviousPercent < previousScore) {
                                displayedPreviousPercent++;
                                final int shownPrevious = displayedPreviousPercent;
                                previousHandler.post(
                                    new Runnable() {
                                      public void run() {
                                        previousProgressBar.setProgress(shownPrevious);
                                        previousRateView.setText(shownPrevious + "%");
                                      }
                                    });
                                try { Thread.sleep(0); } catch (InterruptedException e) { e.printStackTrace(); }
                              }
                            }
                          })
                      .start();

                  // Not cancelable, so back presses and outside taps leave it open; only the retry
                  // and exit buttons dismiss it.
                  excellentDialog.setCancelable(false);
                  excellentDialog.show();

                  // Retry stores the color value for this tier, sends the local broadcast and
                  // dismisses the dialog; the board in this fragment is left as it is.
                  retryButton.setOnClickListener(
                      new View.OnClickListener() {
                        public void onClick(View view) {
                          themeColorValue = getResources().getString(R.string.renk_degeri_yuksek);
                          saveColor();
                          broadcastResult();
                          excellentDialog.dismiss();
                        }
                      });

                  // Exit does the same steps and then finishes the hosting activity, dismissing
                  // the dialog first.
                  exitButton.setOnClickListener(
                      new View.OnClickListener() {
                        public void onClick(View view) {
                          themeColorValue = getResources().getString(R.string.renk_degeri_yuksek);
                          saveColor();
                          broadcastResult();
                          excellentDialog.dismiss();
                          getActivity().finish();
                        }
                      });
                }

                // Middle tier, e.g. 8 correct and 3 wrong gives 5; the steps match the high tier
                // with the mid layout, another message view id and the renk_degeri_orta color
                // value.
                if (netScore >= 4 && netScore < 7) {

                  CardView goodResultDialog =
                      (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);

                  resultCardPrimary = goodResultDialog.findViewById(R.id.card_dialog);
                  resultCardSecondary = goodResultDialog.findViewById(R.id.notrSimge3);
                  resultCardTertiary = goodResultDialog.findViewById(R.id.notrSimge4);
                  resultCardQuaternary = goodResultDialog.findViewById(R.id.notrSimge5);
                  resultCardQuinary = goodResultDialog.findViewById(R.id.notrSimge6);
                  resultCardSenary = goodResultDialog.findViewById(R.id.notrSimge7);
                  retryButton = goodResultDialog.findViewById(R.id.raund_tekrari);
                  exitButton = goodResultDialog.findViewById(R.id.egitim_cikis);
                  goodMessageView = goodResultDialog.findViewById(R.id.notrUstAciklamaSimge);
                  attemptsLabelView = goodResultDialog.findViewById(R.id.notrUstEnSol);
                  correctLabelView = goodResultDialog.findViewById(R.id.notrUstSol);
                  wrongLabelView = goodResultDialog.findViewById(R.id.notrUstSag);
                  successLabelView = goodResultDialog.findViewById(R.id.notrUstEnSag);
                  previousLabelView = goodResultDialog.findViewById(R.id.notrUstEnAlt);
                  totalCountView = goodResultDialog.findViewById(R.id.notrSol);
                  correctCountView = goodResultDialog.findViewById(R.id.notrSag);
                  wrongCountView = goodResultDialog.findViewById(R.id.notr2Sag);
                  successRateView = goodResultDialog.findViewById(R.id.notr3Sag);
                  previousRateView = goodResultDialog.findViewById(R.id.notr3Alt);
                  successProgressBar = goodResultDialog.findViewById(R.id.notr3Alt2Sol);
                  previousProgressBar = goodResultDialog.findViewById(R.id.notr3Alt2Sag);

                  percentFormat.setMaximumFractionDigits(2);

                  final Dialog goodDialog =
                      resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                  goodDialog.setContentView(goodResultDialog);

                  Window goodWindow = goodDialog.getWindow();
                  goodWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                  String formattedTotalCount = percentFormat.format(totalCount);
                  String formattedCorrectCount = percentFormat.format(correctCount);
                  String formattedWrongCount = percentFormat.format(wrongCount);

                  totalCountView.setText(formattedTotalCount);
                  correctCountView.setText(formattedCorrectCount);
                  wrongCountView.setText(formattedWrongCount);

                  attemptsLabelView.setText("Toplam Deneme Sayısı");
                  correctLabelView.setText("Doğru Eşleştirme Sayısı");
                  wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                  successLabelView.setText("Başarı Oranı");
                  previousLabelView.setText("Bir Önceki Başarı Oranı");

                  SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                  themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                  if (themeIndex == 0) {
                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik, null);
                    resultCardPrimary.setBackground(cardBackground);
                    goodMessageView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    attemptsLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                  } else if (themeIndex == 1) {
                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu, null);
                    resultCardPrimary.setBackground(cardBackground);
                    goodMessageView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    attemptsLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                  }

                  new Thread(
                          new Runnable() {
                            public void run() {
                              while (displayedSuccessPercent < successPercent) {
                                displayedSuccessPercent++;
                                final int shownPercent = displayedSuccessPercent;
                                successHandler.post(
                                    new Runnable() {
                                      public void run() {
                                        successProgressBar.setProgress(shownPercent);
                                        successRateView.setText(shownPercent + "%");
                                        saveScore();
                                        savePreviousRate();
                                      }
                                    });
                                try { Thread.sleep(0); } catch (InterruptedException e) { e.printStackTrace(); }
                              }
                            }
                          })
                      .start();

                  prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                  final int previousScore = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani8", 0);

                  new Thread(
                          new Runnable() {
                            public void run() {
                              while (displayedPreviousPercent < previousScore) {
                                displayedPreviousPercent++;
                                final int shownPrevious = displayedPreviousPercent;
                                previousHandler.post(
                                    new Runnable() {
                                      public void run() {
                                        previousProgressBar.setProgress(shownPrevious);
                                        previousRateView.setText(shownPrevious + "%");
                                      }
                                    });
                                try { Thread.sleep(0); } catch (InterruptedException e) { e.printStackTrace(); }
                              }
                            }
                          })
                      .start();

                  goodDialog.setCancelable(false);
                  goodDialog.show();

                  retryButton.setOnClickListener(
                      new View.OnClickListener() {
                        public void onClick(View view) {
                          themeColorValue = getResources().getString(R.string.renk_degeri_orta);
                          saveColor();
                          broadcastResult();
                          goodDialog.dismiss();
                        }
                      });

                  exitButton.setOnClickListener(
                      new View.OnClickListener() {
                        public void onClick(View view) {
                          themeColorValue = getResources().getString(R.string.renk_degeri_orta);
                          saveColor();
                          broadcastResult();
                          goodDialog.dismiss();
                          getActivity().finish();
                        }
                      });
                }

                // Low tier, e.g. 8 correct and 5 wrong gives 3 with successPercent about 61.54, so
                // the counter stops at 62.
                if (netScore < 4) {

                  CardView poorResultDialog =
                      (CardView) LayoutInflater.from(getContext())
                          .inflate(R.layout.result_card_low, null);

                  resultCardPrimary = poorResultDialog.findViewById(R.id.card_dialog);
                  resultCardSecondary = poorResultDialog.findViewById(R.id.notrSimge3);
                  resultCardTertiary = poorResultDialog.findViewById(R.id.notrSimge4);
                  resultCardQuaternary = poorResultDialog.findViewById(R.id.notrSimge5);
                  resultCardQuinary = poorResultDialog.findViewById(R.id.notrSimge6);
                  resultCardSenary = poorResultDialog.findViewById(R.id.notrSimge7);
                  retryButton = poorResultDialog.findViewById(R.id.raund_tekrari);
                  exitButton = poorResultDialog.findViewById(R.id.egitim_cikis);
                  poorMessageView = poorResultDialog.findViewById(R.id.notrUstAciklamaSimgeYukari);
                  attemptsLabelView = poorResultDialog.findViewById(R.id.notrUstEnSol);
                  correctLabelView = poorResultDialog.findViewById(R.id.notrUstSol);
                  wrongLabelView = poorResultDialog.findViewById(R.id.notrUstSag);
                  successLabelView = poorResultDialog.findViewById(R.id.notrUstEnSag);
                  previousLabelView = poorResultDialog.findViewById(R.id.notrUstEnAlt);
                  totalCountView = poorResultDialog.findViewById(R.id.notrSol);
                  correctCountView = poorResultDialog.findViewById(R.id.notrSag);
                  wrongCountView = poorResultDialog.findViewById(R.id.notr2Sag);
                  successRateView = poorResultDialog.findViewById(R.id.notr3Sag);
                  previousRateView = poorResultDialog.findViewById(R.id.notr3Alt);
                  successProgressBar = poorResultDialog.findViewById(R.id.notr3Alt2Sol);
                  previousProgressBar = poorResultDialog.findViewById(R.id.notr3Alt2Sag);

                  percentFormat.setMaximumFractionDigits(2);

                  final Dialog poorDialog =
                      resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                  poorDialog.setContentView(poorResultDialog);

                  Window poorWindow = poorDialog.getWindow();
                  poorWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                  String formattedTotalCount = percentFormat.format(totalCount);
                  String formattedCorrectCount = percentFormat.format(correctCount);
                  String formattedWrongCount = percentFormat.format(wrongCount);

                  totalCountView.setText(formattedTotalCount);
                  correctCountView.setText(formattedCorrectCount);
                  wrongCountView.setText(formattedWrongCount);

                  attemptsLabelView.setText("Toplam Deneme Sayısı");
                  correctLabelView.setText("Doğru Eşleştirme Sayısı");
                  wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                  successLabelView.setText("Başarı Oranı");
                  previousLabelView.setText("Bir Önceki Başarı Oranı");

                  SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                  themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                  if (themeIndex == 0) {
                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik, null);
                    resultCardPrimary.setBackground(cardBackground);
                    poorMessageView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    attemptsLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                  } else if (themeIndex == 1) {
                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu, null);
                    resultCardPrimary.setBackground(cardBackground);
                    poorMessageView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    attemptsLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousLabelView.setTextColor(
                        ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                  }

                  new Thread(
                          new Runnable() {
                            public void run() {
                              while (displayedSuccessPercent < successPercent) {
                                displayedSuccessPercent++;
                                final int shownPercent = displayedSuccessPercent;
                                successHandler.post(
                                    new Runnable() {
                                      public void run() {
                                        successProgressBar.setProgress(shownPercent);
                                        successRateView.setText(shownPercent + "%");
                                        saveScore();
                                        savePreviousRate();
                                      }
                                    });
                                try { Thread.sleep(0); } catch (InterruptedException e) { e.printStackTrace(); }
                              }
                            }
                          })
                      .start();

                  prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                  final int previousScore = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani8", 0);

                  new Thread(
                          new Runnable() {
                            public void run() {
                              while (displayedPreviousPercent < previousScore) {
                                displayedPreviousPercent++;
                                final int shownPrevious = displayedPreviousPercent;
                                previousHandler.post(
                                    new Runnable() {
                                      public void run() {
                                        previousProgressBar.setProgress(shownPrevious);
                                        previousRateView.setText(shownPrevious + "%");
                                      }
                                    });
                                try { Thread.sleep(0); } catch (InterruptedException e) { e.printStackTrace(); }
                              }
                            }
                          })
                      .start();

                  poorDialog.setCancelable(false);
                  poorDialog.show();

                  retryButton.setOnClickListener(
                      new View.OnClickListener() {
                        public void onClick(View view) {
                          // The low tier stores the same color value as the middle tier.
                          themeColorValue = getResources().getString(R.string.renk_degeri_orta);
                          saveColor();
                          broadcastResult();
                          poorDialog.dismiss();
                        }
                      });

                  exitButton.setOnClickListener(
                      new View.OnClickListener() {
                        public void onClick(View view) {
                          themeColorValue = getResources().getString(R.string.renk_degeri_orta);
                          saveColor();
                          broadcastResult();
                          poorDialog.dismiss();
                          getActivity().finish();
                        }
                      });
                }
              }
            } else {
              // Queues still hold pairs: one new button per column replaces the pair just removed.
              addNextPair();
            }
          }

          @Override
          public void onAnimationCancel(Animator animation) {}

          @Override
          public void onAnimationRepeat(Animator animation) {}
        });

    animatorSet.start();
  }

  /**
   * Plays a circular reveal on both buttons from the last touch point, tinting them with the wrong
   * color while it runs and restoring the neutral tint at the end. Each button's end callback
   * clears only its own selection field but both set inputEnabled, and both reveals last 400 ms.
   */
  private void animateWrongPair(final Button leftButton, final Button rightButton) {
    // One radius, the left button's diagonal, is used for both reveals; e.g. 600 by 150 px gives
    // about 618 px, which covers the left button from any start point inside it.
    float radius = (float) Math.hypot((double) leftButton.getWidth(), (double) leftButton.getHeight());

    // touchX and touchY come from whichever button was tapped last, yet serve as the centre for
    // both buttons.
    Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
    Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);

    leftCircularReveal.setDuration(400);
    rightCircularReveal.setDuration(400);

    leftCircularReveal.addListener(
        new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animator) {
            if (themeIndex == 0) {
              leftButton
                  .setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
            } else if (themeIndex == 1) {
              leftButton
                  .setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
            }
          }

          @Override
          public void onAnimationEnd(Animator animator) {
            // The neutral tint also drops the selection highlight the click listeners applied.
            leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
            selectedLeftButton = null;
            inputEnabled = true;
          }

          @Override
          public void onAnimationCancel(Animator animator) {}

          @Override
          public void onAnimationRepeat(Animator animator) {}
        });

    rightCircularReveal.addListener(
        new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animator) {
            if (themeIndex == 0) {
              rightButton
                  .setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
            } else if (themeIndex == 1) {
              rightButton
                  .setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
            }
          }

          @Override
          public void onAnimationEnd(Animator animator) {
            rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
            selectedRightButton = null;
            inputEnabled = true;
          }

          @Override
          public void onAnimationCancel(Animator animator) {}

          @Override
          public void onAnimationRepeat(Animator animator) {}
        });

    leftCircularReveal.start();
    rightCircularReveal.start();
  }

  /**
   * Same reveal as animateWrongPair but in the correct color; only the left reveal's end starts
   * slideOutSelectedPair, the right one's end does nothing, and both share the 400 ms duration.
   * inputEnabled stays false until the slide-out finishes.
   */
  private void animateCorrectPair(final Button leftButton, final Button rightButton) {
    float radius = (float) Math.hypot((double) leftButton.getWidth(), (double) leftButton.getHeight());

    Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
    Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);

    leftCircularReveal.setDuration(400);
    rightCircularReveal.setDuration(400);

    leftCircularReveal.addListener(
        new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animator) {
            if (themeIndex == 0) {
              leftButton
                  .setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
            } else if (themeIndex == 1) {
              leftButton
                  .setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
            }
          }

          @Override
          public void onAnimationEnd(Animator animator) {
            // The selection fields are not cleared here because slideOutSelectedPair uses them to
            // know which buttons to move.
            slideOutSelectedPair();
          }

          @Override
          public void onAnimationCancel(Animator animator) {}

          @Override
          public void onAnimationRepeat(Animator animator) {}
        });

    rightCircularReveal.addListener(
        new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animator) {
            if (themeIndex == 0) {
              rightButton
                  .setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
            } else if (themeIndex == 1) {
              rightButton
                  .setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
            }
          }

          @Override
          public void onAnimationEnd(Animator animator) {}

          @Override
          public void onAnimationCancel(Animator animator) {}

          @Override
          public void onAnimationRepeat(Animator animator) {}
        });

    leftCircularReveal.start();
    rightCircularReveal.start();
  }

  /**
   * With a left button already selected, a right click completes the attempt: equal tags count as
   * correct, otherwise wrong, and netScore is refreshed. Without one, the click only moves the
   * right highlight to this button, clearing the tint of any earlier right selection.
   */
  private android.view.View.OnClickListener rightButtonListener =
      new android.view.View.OnClickListener() {
        public void onClick(View view) {

          if (!inputEnabled) {
            return;
          }

          if (selectedLeftButton != null) {

            selectedRightButton = (Button) view;

            // The two branches are complementary, so each completed attempt is scored exactly
            // once, as correct or as wrong.
            if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
              // Input is blocked before the animation starts, so a quick extra tap cannot begin a
              // second attempt with the same selection.
              inputEnabled = false;

              animateCorrectPair(selectedLeftButton, selectedRightButton);

              // The counter changes at once, while the animation is still running;
              // slideOutSelectedPair reads it later when the round ends.
              correctCount = correctCount + 1;

            } else if (selectedLeftButton.getTag() != selectedRightButton.getTag()) {
              inputEnabled = false;

              animateWrongPair(selectedLeftButton, selectedRightButton);

              wrongCount = wrongCount + 1;
            }

            // Recomputed after every attempt and again from scratch when the round ends.
            netScore = correctCount - wrongCount;

          } else if (themeIndex == 0) {

            if (selectedRightButton != null) {
              selectedRightButton
                  .setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
              view
                  .setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
              selectedRightButton = (Button) view;

            } else {
              selectedRightButton = (Button) view;
              view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
            }
          } else if (themeIndex == 1) {

            if (selectedRightButton != null) {
              selectedRightButton
                  .setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
              view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
              selectedRightButton = (Button) view;

            } else {
              selectedRightButton = (Button) view;
              view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
            }
          }
        }
      };

  /**
   * Mirror of rightButtonListener with the sides swapped: a left click completes an attempt only
   * when a right button is already selected, otherwise it moves the left highlight.
   */
  private android.view.View.OnClickListener leftButtonListener =
      new android.view.View.OnClickListener() {
        public void onClick(View view) {

          if (!inputEnabled) {
            return;
          }

          if (selectedRightButton != null) {

            selectedLeftButton = (Button) view;

            if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
              inputEnabled = false;

              animateCorrectPair(selectedLeftButton, selectedRightButton);

              correctCount = correctCount + 1;

            } else if (selectedLeftButton.getTag() != selectedRightButton.getTag()) {
              inputEnabled = false;

              animateWrongPair(selectedLeftButton, selectedRightButton);

              wrongCount = wrongCount + 1;
            }

            // Same running score as in the right listener, so it is current whichever side
            // completed the attempt.
            netScore = correctCount - wrongCount;

          } else if (themeIndex == 0) {

            if (selectedLeftButton != null) {
              selectedLeftButton
                  .setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
              view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
              selectedLeftButton = (Button) view;

            } else {
              selectedLeftButton = (Button) view;
              view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
            }
          } else if (themeIndex == 1) {

            if (selectedLeftButton != null) {
              selectedLeftButton
                  .setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
              view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
              selectedLeftButton = (Button) view;

            } else {
              selectedLeftButton = (Button) view;
              view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
            }
          }
        }
      };

  /**
   * Sends an in-process broadcast through LocalBroadcastManager carrying one extra with the string
   * "1"; receivers registered for that action in this app receive it.
   */
  private void broadcastResult() {
    Intent intent = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder8");
    intent.putExtra("almancaA2_2Unite16EslestirmeTestiDeger8", "1");

    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
  }

  /**
   * Stores the counter's current value, not successPercent, under the score key; commit writes
   * synchronously and runs once per counter step on the main thread.
   */
  private void saveScore() {
    SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti8", Context.MODE_PRIVATE).edit();
    editor.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri8", displayedSuccessPercent);
    editor.commit();
  }

  /**
   * Writes the same counter value under the key the result dialog reads for its second bar, so a
   * later result shows this round's final rate as the previous one.
   */
  private void savePreviousRate() {
    prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani8", displayedSuccessPercent);
    editor.commit();

    // Leaves prefs pointing at the previous-rate file after the write.
    prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
  }

  /**
   * Persists themeColorValue, which the result dialog button sets for its tier just before calling
   * this.
   */
  private void saveColor() {
    SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE).edit();
    editor.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri8", themeColorValue);
    editor.commit();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Only calls through; the board is built later in onActivityCreated.
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Builds the board: finds both columns, creates the eight pairs, fills both queues, sizes the
   * buttons, then shuffles each queue separately and turns its first five entries into buttons
   * before sliding them in. It relies on onCreate having read themeIndex and on the inflated
   * layout being attached, since the columns are found through the activity.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Asks the host to include this fragment in options menu callbacks.
    setHasOptionsMenu(true);

    // Found through the activity, so the ids must resolve in the activity's view hierarchy, and
    // getContext() must be a FragmentActivity for the cast to succeed.
    leftColumn = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.left_column);
    rightColumn =
        (LinearLayout)
            ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.right_column);

    allPairs = new ArrayList();
    leftPairs = new ArrayList();
    rightPairs = new ArrayList();

    // Each pair holds a full sentence, a shortened form and an id from 0 to 7; ids differ, so
    // equal tags mean partner buttons.
    allPairs.add(
        new SentencePair(
            "Kinder denken nur an Schokolade und Eis.", "Kinder denken nur daran.", 0));
    allPairs.add(
        new SentencePair(
            "Die Katze fürchtet sich vor dem Hund.", "Die Katze fürchtet sich davor.", 1));
    allPairs.add(
        new SentencePair(
            "Die Patienten warten auf den Arzt.", "Die Patienten warten auf ihn.", 2));
    allPairs.add(
        new SentencePair(
            "Ich erinnere mich gerne an meine Kindheit.",
            "Ich erinnere mich gerne daran.",
            3));
    allPairs.add(
        new SentencePair(
            "Meine Mutter erzählt von einer Architekturstudentin.",
            "Meine Mutter erzählt von ihr.",
            4));
    allPairs.add(
        new SentencePair("Jeder wundert sich über diesen Roman.", "Jeder wundert sich darüber.", 5));
    allPairs.add(new SentencePair("Ich bin in dich verliebt.", "In wen bist du verliebt?", 6));
    allPairs.add(
        new SentencePair(
            "Die Schülerinnen unterhalten sich mit dem neuen Schüler.",
            "Die Schülerinnen unterhalten sich mit ihm.",
            7));

    // Both queues reference the same SentencePair objects; the left buttons show getLeftText and
    // the right ones getRightText.
    for (Object pairObj : allPairs) {
      SentencePair pair = (SentencePair) pairObj;
      leftPairs.add(pair);
      rightPairs.add(pair);
    }

    // Sizes are computed before any button is built because setWidth and setHeight below depend on
    // them.
    leftButtonWidth = computeLeftButtonWidth();
    rightButtonWidth = computeRightButtonWidth();
    buttonHeight = computeButtonHeight();

    // Shuffling before building makes the first five entries a random subset; the three left over
    // feed addNextPair later.
    Collections.shuffle(leftPairs);

    int i = 0;
    // Five buttons per side; the count must match the 4 - i indexing in animateButtonsIn.
    while (i < 5) {
      Button leftButton = new Button(getContext());
      leftButton.setText(((SentencePair) leftPairs.get(0)).getLeftText());
      leftButton.setAllCaps(false);
      leftButton.setWidth(leftButtonWidth);
      leftButton.setElegantTextHeight(true);

      ViewGroup.MarginLayoutParams layoutParams =
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(
          getResources().getInteger(R.integer.buton_margin_sol_alt),
          getResources().getInteger(R.integer.buton_margin_ust),
          getResources().getInteger(R.integer.buton_margin_sag),
          getResources().getInteger(R.integer.buton_margin_sol_alt));
      leftButton.setLayoutParams(layoutParams);

      leftButton.setTextSize(13);
      leftButton.setGravity(Gravity.CENTER);

      if (themeIndex == 0) {
        leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
        leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
      } else if (themeIndex == 1) {
        leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
        leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
      }

      leftButton.setTag(((SentencePair) leftPairs.get(0)).getId());
      leftButton.setOnClickListener(leftButtonListener);
      leftButton.setOnTouchListener(touchListener);
      // Appended at the end, so the first queue entry ends up at the top; the slide-in is left to
      // animateButtonsIn once both columns are full.
      leftColumn.addView(leftButton);
      leftPairs.remove(0);
      i = i + 1;
    }

    // Shuffled separately from the left queue, so the five right texts shown are generally not the
    // partners of the five left ones.
    Collections.shuffle(rightPairs);

    for (int j = 0; j < 5; j++) {
      Button rightButton = new Button(getContext());
      rightButton.setText(((SentencePair) rightPairs.get(0)).getRightText());
      rightButton.setAllCaps(false);
      rightButton.setWidth(rightButtonWidth);

      ViewGroup.MarginLayoutParams rightLayoutParams =
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      rightLayoutParams.setMargins(
          getResources().getInteger(R.integer.buton_margin_sol_alt),
          getResources().getInteger(R.integer.buton_margin_ust),
          getResources().getInteger(R.integer.buton_margin_sag),
          getResources().getInteger(R.integer.buton_margin_sol_alt));
      rightButton.setLayoutParams(rightLayoutParams);

      // Right buttons get a fixed height from computeButtonHeight, while the initial left buttons
      // have only their width set.
      rightButton.setHeight(buttonHeight);
      rightButton.setTextSize(13);

      if (themeIndex == 0) {
        rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
        rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
      } else if (themeIndex == 1) {
        rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
        rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
      }

      rightButton.setTag(((SentencePair) rightPairs.get(0)).getId());
      rightButton.setOnClickListener(rightButtonListener);
      rightButton.setOnTouchListener(touchListener);
      rightColumn.addView(rightButton);
      rightPairs.remove(0);
    }

    // Runs after both loops, when each column holds exactly the five children it indexes.
    animateButtonsIn();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read before the view exists so every button built later is styled for it; 0 is the default
    // when nothing is stored.
    themeIndex = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE)
            .getInt("temaDegistirDeger", 0);
  }

  @Override
  public View onCreateView(
      LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    return layoutInflater.inflate(R.layout.fragment_matching_2, viewGroup, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dismissing here keeps a shown result dialog from outliving the fragment's view, and the null
    // reset prevents a second dismiss.
    if (resultDialog != null) {
      resultDialog.dismiss();
      resultDialog = null;
    }
  }
}
