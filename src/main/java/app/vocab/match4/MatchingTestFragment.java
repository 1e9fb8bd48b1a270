/*
 * Runs a vocabulary matching round inside a Fragment: five word pairs are dealt as buttons into a
 * left and a right column, and each column is shuffled on its own, so the user taps one button on
 * each side to claim they belong together. The two click listeners share the selection fields, the
 * inputEnabled gate and the touch point recorded by the touch listener. A pair is judged by its
 * buttons' tags, and then animateCorrectPair or animateWrongPair plays a circular reveal. Correct
 * pairs slide out through animateOutAndShowResult, which counts matches and, once all pairs are
 * matched, picks one of three result dialogs from correct minus wrong. The dialogs count progress
 * bars up on background threads through Handlers, store the score in SharedPreferences and, from
 * either button, send a local broadcast.
 */
package app.vocab.match4;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import android.graphics.Color;
import android.content.Context;

/**
 * Lifecycle order matters here. onCreate reads themeMode before onActivityCreated builds the
 * buttons, because every button's drawable and text colour are chosen from themeMode when it is
 * created. onCreateView only inflates the layout.
 */
public class MatchingTestFragment extends Fragment {

  /**
   * Hold the left-hand and right-hand buttons. Buttons are appended during setup and inserted at
   * index 0 by addPairButtons. Matched buttons stay as children but are set to GONE.
   */
  private LinearLayout leftColumn;
  private LinearLayout rightColumn;

  /**
   * Every WordPair of the round; its size is the number of correct matches needed before a result
   * dialog appears.
   */
  private List allPairs;
  /**
   * Queues of pairs not yet shown as buttons, one per column. Buttons are dealt from index 0 and
   * that entry is then removed, so each pair appears once per column. Both start with every pair
   * of allPairs and are shuffled independently, which is why a pair's two buttons usually sit at
   * different heights.
   */
  private List leftPool;
  private List rightPool;

  /**
   * Pixel widths derived from the display size and set once in onActivityCreated. Besides sizing
   * the buttons, they set how far off-screen the slide animations start and end, at 1.5 times the
   * width.
   */
  private int leftButtonWidth;
  private int rightButtonWidth;

  /**
   * Display height divided by 7.1. Only right-column buttons get this height; left-column buttons
   * keep a wrap-content height, with a minimum of 100 in addPairButtons.
   */
  private int buttonHeight;

  /**
   * Reassigned by the result dialogs and by persistPreviousRate, each time to the preferences file
   * that holds the previous success rate.
   */
  SharedPreferences prefs;

  /**
   * Last touch position inside whichever button was touched, in that button's own coordinates. The
   * touch listener updates it before the click fires, so the reveal animations centre on where the
   * second button of a pair was pressed.
   */
  private int touchX;
  private int touchY;

  /**
   * Created with the no-argument Handler constructor, so it posts to the looper of the thread that
   * constructs the fragment. The score-counting threads use it to update views on that thread.
   */
  private Handler mainHandler = new Handler();

  /**
   * Used only by the previous-rate counting threads; mainHandler carries the score updates.
   */
  private Handler secondaryHandler = new Handler();

  /**
   * At most one of the two is set while the user is choosing. When the second side is tapped, both
   * are set until the pair's animation ends and clears them.
   */
  private Button selectedLeft;
  private Button selectedRight;

  /**
   * Cleared as soon as a pair is judged and set again when its animation ends, so taps during the
   * reveal or slide-out animations are ignored.
   */
  private boolean inputEnabled = true;
  /**
   * Incremented once per correct pair after its buttons are hidden, and compared with
   * allPairs.size() to decide when the round is over.
   */
  private int matchedCount = 0;

  /**
   * Result-dialog views, looked up again each time a dialog is built. firstRateLabel belongs to
   * the high layout, secondRateLabel to the mid layout and thirdRateLabel to the low layout, so
   * only one of the three is set in a round.
   */
  public TextView firstRateLabel;
  public TextView secondRateLabel;
  public TextView thirdRateLabel;
  public TextView totalLabel;
  public TextView correctLabel;
  public TextView wrongLabel;
  public TextView successRateLabel;
  public TextView previousRateLabel;

  /**
   * Values 0 and 1 select between two resource sets for buttons, highlights and result cards. Any
   * other value leaves views with their defaults, and a tap then records no selection. Read from
   * the temaDegistir preferences with a default of 0.
   */
  int themeMode;
  /**
   * Colour string resource chosen by the result dialog's buttons and written by persistColor.
   */
  String colorValue;

  private Button continueButton, finishButton;
  CardView resultCard, cardTwo, cardThree, cardFour, cardFive, cardSix;

  ProgressBar progressBar;
  ProgressBar previousProgressBar;

  /**
   * Integer percentage counted up from 0 by the score thread until it reaches or passes
   * successRate. It is the value that persistScore and persistPreviousRate store.
   */
  int scoreValue = 0;
  /**
   * Counted up by the second thread to the stored previous rate, and drives the previous-rate bar.
   */
  int previousRateValue = 0;

  TextView totalText,
      correctText,
      wrongText,
      progressText,
      previousProgressText;
  /**
   * Boxed doubles, so the percentage arithmetic divides as floating point. totalCount and
   * successRate stay null until the last pair is matched, and the result dialogs read them only
   * after that.
   */
  public Double totalCount;
  public Double wrongCount = 0.0;
  public Double correctCount = 0.0;
  public Double successRate;
  public Double netScore;

  /**
   * Default-locale number format. The result dialogs cap it at two fraction digits, so a count of
   * 6.0 prints as 6 and a rate of 83.333 would print as 83.33.
   */
  NumberFormat percentFormat = NumberFormat.getNumberInstance();

  /**
   * Records the touch point for the reveal animations and logs down, move and up events under the
   * tag BoardFragment.
   */
  private View.OnTouchListener touchListener =
      new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
          // getX and getY are relative to the touched view, not the screen, which matches the
          // view-relative centre that createCircularReveal takes.
          int x = (int) event.getX();
          int y = (int) event.getY();

          touchX = x;
          touchY = y;

          String msg;
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
              msg = "touched down";
              break;

            case MotionEvent.ACTION_MOVE:
              msg = "moving: (" + touchX + ", " + touchY + ")";
              break;

            case MotionEvent.ACTION_UP:
              msg = "touched up";
              break;

            default:
              // Other actions, such as cancel, still update touchX and touchY above but are not
              // logged.
              return false;
          }

          Log.i("BoardFragment", msg);

          // Returning false leaves the event unconsumed, so the button's own handling still runs
          // and its click listener fires.
          return false;
        }
      };

  /**
   * Handles a tap on a right-column button. A first tap only selects and highlights it; a tap
   * while a left button is selected completes the pair and judges it.
   */
  private View.OnClickListener rightClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Ignore taps while a pair's animation is running.
          if (!inputEnabled) {
            return;
          }

          // No left button is chosen yet, so this tap only changes the right-hand selection.
          // Tapping another right button moves the highlight by first restoring the old one to the
          // normal tint.
          if (selectedLeft == null) {
            switch (themeMode) {
              case 0:
                if (selectedRight != null) {
                  selectedRight.setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                  view.setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                  selectedRight = (Button) view;
                } else {
                  selectedRight = (Button) view;
                  view.setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                }

                break;

              case 1:
                if (selectedRight != null) {
                  selectedRight.setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                  view.setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                  selectedRight = (Button) view;
                } else {
                  selectedRight = (Button) view;
                  view.setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                }

                break;
              // With any other themeMode the tap records no selection, and the left listener
              // behaves the same way.
              default:
                break;
            }
          } else {
            // A left button is already chosen, so this tap completes a pair. selectedRight is set
            // before the animations because their end handlers clear it.
            selectedRight = (Button) view;
            // Both buttons carry the id of the WordPair they were built from, so equal tags mean
            // the same pair. The comparison uses == on the tag objects.
            if (selectedLeft.getTag() == selectedRight.getTag()) {
              // Input is locked before the animation starts and is unlocked by the animation's end
              // handler.
              inputEnabled = false;
              animateCorrectPair(selectedLeft, selectedRight);
              // Each judged pair counts once. For example, a round with 5 correct matches and 2
              // wrong attempts ends with correctCount 5.0 and wrongCount 2.0.
              correctCount += 1.0;
            } else {
              inputEnabled = false;
              animateWrongPair(selectedLeft, selectedRight);
              wrongCount += 1.0;
            }

            // Kept current after every attempt; animateOutAndShowResult recomputes it before
            // choosing a dialog.
            netScore = correctCount - wrongCount;
          }
        }
      };

  /**
   * Mirror of rightClickListener for the left column: the first tap selects, and a tap while a
   * right button is selected judges the pair. Because the selection fields are shared, a pair can
   * be started from either side.
   */
  private View.OnClickListener leftClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (!inputEnabled) {
            return;
          }

          // Nothing is chosen on the right, so only the left-hand selection moves. As on the right
          // side, any themeMode other than 0 or 1 records nothing.
          if (selectedRight == null) {
            switch (themeMode) {
              case 0:
                if (selectedLeft != null) {
                  selectedLeft.setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                  view.setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                  selectedLeft = (Button) view;

                } else {
                  selectedLeft = (Button) view;
                  view.setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                }

                break;

              case 1:
                if (selectedLeft != null) {
                  selectedLeft.setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                  view.setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                  selectedLeft = (Button) view;
                } else {
                  selectedLeft = (Button) view;
                  view.setBackgroundTintList(
                      ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                }

                break;

              default:
                break;
            }
          } else {
            // Completes a pair that was started from the right column.
            selectedLeft = (Button) view;

            // Same tag test, counters and locking as in the right-hand listener.
            if (selectedLeft.getTag() == selectedRight.getTag()) {
              inputEnabled = false;
              animateCorrectPair(selectedLeft, selectedRight);

              correctCount += 1.0;

            } else {
              inputEnabled = false;
              animateWrongPair(selectedLeft, selectedRight);

              wrongCount += 1.0;
            }

            netScore = correctCount - wrongCount;
          }
        }
      };
  /**
   * The result dialog currently shown, kept so that onDestroyView can dismiss it.
   */
  private Dialog shownResultDialog;

  /**
   * Deals the next pair from the head of each pool as one new button per column, inserts both at
   * the top of their columns and slides them in from off-screen. Expects both pools to hold at
   * least one pair. The pools shrink together, by one entry each per call.
   */
  private void addPairButtons() {
    Button leftButton = new Button(getContext());
    leftButton.setText(((WordPair) leftPool.get(0)).getLeftText());
    leftButton.setAllCaps(false);
    leftButton.setWidth(leftButtonWidth);
    // Left buttons get only a minimum height of 100, while right buttons below are fixed at
    // buttonHeight.
    leftButton.setMinHeight(100);
    leftButton.setElegantTextHeight(true);
    leftButton.setTextSize(13);
    switch (themeMode) {
      case 0:
        leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
        leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        break;

      case 1:
        leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
        leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        break;
      default:
        break;
    }

    LinearLayout.LayoutParams leftButtonParams =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    leftButtonParams.setMargins(
        getResources().getInteger(R.integer.buton_margin_sol_alt),
        getResources().getInteger(R.integer.buton_margin_ust),
        getResources().getInteger(R.integer.buton_margin_sag),
        getResources().getInteger(R.integer.buton_margin_sol_alt));

    leftButton.setLayoutParams(leftButtonParams);
    leftButton.setGravity(Gravity.CENTER);
    // The pair id becomes the tag that the click listeners compare.
    leftButton.setTag(((WordPair) leftPool.get(0)).getId());
    leftButton.setOnClickListener(leftClickListener);
    leftButton.setOnTouchListener(touchListener);
    // Index 0 puts the new button at the top of the column, above the remaining ones.
    leftColumn.addView(leftButton, 0);

    // Starts 1.5 widths to the left of its resting place and eases back over 700 ms. With a left
    // width of 600 px, that start is -900 px.
    ObjectAnimator anim =
        ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0f);
    anim.setInterpolator(new AccelerateDecelerateInterpolator());
    anim.setDuration(700);
    anim.start();
    // Removed only after the button has been built from it, so the pool head is consumed once.
    leftPool.remove(0);

    Button rightButton = new Button(getContext());
    // The right column shows getRightText of its own pool head. The two pools advance together,
    // but they were shuffled separately, so their heads are generally different pairs.
    rightButton.setText(((WordPair) rightPool.get(0)).getRightText());
    rightButton.setAllCaps(false);
    rightButton.setWidth(rightButtonWidth);
    rightButton.setHeight(buttonHeight);
    switch (themeMode) {
      case 0:
        rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
        rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        break;

      case 1:
        rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
        rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        break;
      default:
        break;
    }

    LinearLayout.LayoutParams rightButtonParams =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    rightButtonParams.setMargins(
        getResources().getInteger(R.integer.buton_margin_sol_alt),
        getResources().getInteger(R.integer.buton_margin_ust),
        getResources().getInteger(R.integer.buton_margin_sag),
        getResources().getInteger(R.integer.buton_margin_sol_alt));
    rightButton.setLayoutParams(rightButtonParams);
    rightButton.setTextSize(13);
    rightButton.setTag(((WordPair) rightPool.get(0)).getId());
    rightButton.setOnClickListener(rightClickListener);
    rightButton.setOnTouchListener(touchListener);
    rightColumn.addView(rightButton, 0);

    // Mirrors the left slide from the other side, starting 1.5 right-column widths to the right.
    ObjectAnimator anim2 =
        ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0f);

    anim2.setInterpolator(new AccelerateDecelerateInterpolator());
    anim2.setDuration(700);
    anim2.start();
    rightPool.remove(0);
  }

  /**
   * Divides the display height reported by Display.getSize by 7.1. A 1920 px tall display gives
   * 1920 / 7.1 = 270.4, truncated to 270.
   */
  private int computeButtonHeight() {
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point point = new Point();
    display.getSize(point);

    return (int) (point.y / 7.1);
  }

  /**
   * Display width divided by 1.8, so a 1080 px wide display gives 600 px. Together with the 432 px
   * from computeRightWidth, the two columns take 1032 px before margins.
   */
  private int computeLeftWidth() {
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point point = new Point();
    display.getSize(point);

    return (int) (point.x / 1.8);
  }

  /**
   * Display width divided by 2.5, so 1080 / 2.5 = 432 px, narrower than the left column.
   */
  private int computeRightWidth() {
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point point = new Point();
    display.getSize(point);

    return (int) (point.x / 2.5);
  }

  /**
   * Slides every button of both columns in from off-screen with staggered durations. It runs once,
   * after the initial buttons are added.
   */
  private void animateColumnsIn() {
    for (int i = 0, count = leftColumn.getChildCount(); i < count; i++) {
      // Index 5 - 1 - i walks the column from bottom to top. It maps onto every child only when a
      // column holds exactly five, as set up in onActivityCreated.
      View child = leftColumn.getChildAt(5 - 1 - i);
      ObjectAnimator anim =
          ObjectAnimator.ofFloat(child, "translationX", -leftButtonWidth * 1.5f, 0f);

      // Durations grow by 70 ms per step, from 400 ms for the bottom button up to 400 + 4 * 70 =
      // 680 ms for the top one, so lower buttons land first.
      anim.setDuration(400 + i * 70);

      anim.setInterpolator(new AccelerateDecelerateInterpolator());
      anim.start();
    }

    // Same stagger for the right column, sliding in from the right.
    for (int i = 0, count = rightColumn.getChildCount(); i < count; i++) {
      View child = rightColumn.getChildAt(5 - 1 - i);
      ObjectAnimator anim2 =
          ObjectAnimator.ofFloat(child, "translationX", rightButtonWidth * 1.5f, 0f);

      anim2.setDuration(400 + i * 70);

      anim2.setInterpolator(new AccelerateDecelerateInterpolator());
      anim2.start();
    }
  }

  /**
   * Slides the matched pair off both sides over 300 ms, then hides the buttons, clears the
   * selection, unlocks input and counts the match. It then either deals a new pair or, when every
   * pair is matched, computes the final figures and shows one result dialog. Called from the left
   * reveal's end handler in animateCorrectPair.
   */
  private void animateOutAndShowResult() {
    // Both buttons start from their resting place. The left one leaves to the left and the right
    // one to the right, each by 1.5 times its column width.
    ObjectAnimator anim3 = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftButtonWidth * 1.5f);
    ObjectAnimator anim4 = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightButtonWidth * 1.5f);
    AnimatorSet set = new AnimatorSet();
    set.playTogether(anim3, anim4);
    set.setInterpolator(new LinearInterpolator());
    set.setDuration(300);
    Animator.AnimatorListener listenerToUse = new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // GONE removes the buttons from layout, so the remaining buttons close the gap.
        selectedRight.setVisibility(View.GONE);
        selectedLeft.setVisibility(View.GONE);

        // Both selections are cleared before input is unlocked, so the next tap starts a fresh
        // pair instead of completing one.
        selectedLeft = null;
        selectedRight = null;

        inputEnabled = true;

        // Counts correct pairs only; wrong attempts never reach this method.
        matchedCount++;

        // Once every pair has been dealt, both pools stay empty, so each later match lands here.
        // matchedCount must also reach allPairs.size() before a result is shown; earlier matches
        // return with the board unchanged.
        if (rightPool.size() == 0 && leftPool.size() == 0) {
          if (matchedCount == allPairs.size()) {
            netScore = correctCount - wrongCount;
            totalCount = correctCount + wrongCount;
            // For example, five correct and one wrong gives totalCount 6 and successRate 5 / 6 *
            // 100 = 83.33. correctCount equals allPairs.size() at this point, so the denominator
            // is non-zero.
            successRate = (correctCount / totalCount) * 100;

            // The three ranges do not overlap, so exactly one dialog is shown. A net of 4 or more
            // is high, which with five pairs means at most one wrong; 2 up to below 4 is mid;
            // below 2 is low. For example, 5 correct and 2 wrong gives 3, which is mid.
            if (netScore >= 4) {
              showHighResult();
            }
            if (netScore >= 2 && netScore < 4) {
              showMidResult();
            }
            if (netScore < 2) {
              showLowResult();
            }
          }
        } else {
          // Otherwise the next pair is dealt onto the top of the columns.
          addPairButtons();
        }
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }

      // Builds and shows the mid-score dialog: it inflates the card, binds the count labels,
      // colours the card by theme and starts the two counting threads. It then wires the buttons
      // to store the colour value and broadcast completion. showHighResult and showLowResult
      // follow the same steps with a different layout and heading label, and the high one also
      // uses a different colour value.
      private void showMidResult() {
        final CardView resultLayout =
                (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);
        // Views are looked up inside the newly inflated card, not the activity, so these ids must
        // exist in result_card_mid.
        resultCard = (CardView) resultLayout.findViewById(R.id.r1c1);
        cardTwo = (CardView) resultLayout.findViewById(R.id.r1c2);
        cardThree = (CardView) resultLayout.findViewById(R.id.r1c3);
        cardFour = (CardView) resultLayout.findViewById(R.id.r1c4);
        cardFive = (CardView) resultLayout.findViewById(R.id.r1c5);
        cardSix = (CardView) resultLayout.findViewById(R.id.r1c6);
        continueButton = (Button) resultLayout.findViewById(R.id.r1c9);
        finishButton = (Button) resultLayout.findViewById(R.id.r1c10);
        // In this layout the heading is looked up as r2c11; the high dialog uses r1c11 and the low
        // dialog r3c11.
        secondRateLabel = (TextView) resultLayout.findViewById(R.id.r2c11);
        totalLabel = (TextView) resultLayout.findViewById(R.id.r1c12);
        correctLabel = (TextView) resultLayout.findViewById(R.id.r1c13);
        wrongLabel = (TextView) resultLayout.findViewById(R.id.r1c14);
        successRateLabel = (TextView) resultLayout.findViewById(R.id.r1c15);
        previousRateLabel = (TextView) resultLayout.findViewById(R.id.r1c16);
        totalText = (TextView) resultLayout.findViewById(R.id.r1c6totalText);
        correctText = (TextView) resultLayout.findViewById(R.id.r1c6correctText);
        wrongText = (TextView) resultLayout.findViewById(R.id.r1c6wrongText);
        progressText = (TextView) resultLayout.findViewById(R.id.r1c6progressText);
        previousProgressText = (TextView) resultLayout.findViewById(R.id.r1c6previousProgressText);
        progressBar = (ProgressBar) resultLayout.findViewById(R.id.r1c7progressBar);
        previousProgressBar = (ProgressBar) resultLayout.findViewById(R.id.r1c8previousProgressBar);

        // Caps formatted counts at two decimal places.
        percentFormat.setMaximumFractionDigits(2);

        // Also stored in shownResultDialog, so onDestroyView can close it if the fragment's view
        // goes away while it is open.
        final Dialog resultDialog = shownResultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        resultDialog.setContentView(resultLayout);
        // A transparent window background leaves only the inflated card visible, without the
        // dialog window's default background.
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The counts are Doubles, so they go through percentFormat and print without a trailing
        // .0.
        String totalCountFull = percentFormat.format(totalCount);
        String correctCountFull = percentFormat.format(correctCount);
        String wrongCountFull = percentFormat.format(wrongCount);

        totalText.setText(totalCountFull);
        correctText.setText(correctCountFull);
        wrongText.setText(wrongCountFull);

        totalLabel.setText("Toplam Deneme Say\u0131s\u0131");
        correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
        wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
        successRateLabel.setText("Ba\u015far\u0131 Oran\u0131");
        previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

        // Re-reads themeMode from the temaDegistir preferences before colouring the card, and
        // updates the shared field as well.
        SharedPreferences prefsTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = prefsTheme.getInt("temaDegistirDeger", 0);

        // Mode 1 gives the heading its own colour resource while the other labels share one; mode
        // 0 uses one colour for all of them.
        switch (themeMode) {
          case 0:
            Drawable lightModeDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCard.setBackground(lightModeDrawable);

            secondRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            break;

          case 1:
            Drawable drawableDark = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCard.setBackground(drawableDark);

            secondRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

            break;
          default:
            break;
        }

        // Counts the score bar up from scoreValue on a background thread. Each step posts its view
        // update to mainHandler, because views may only be changed on the thread that owns them.
        new Thread(
                new Runnable() {
                  @Override
                  public void run() {
                    // Compares an int with the Double rate, so the bar stops at the first whole
                    // number not below it: 84 for 83.33, and 100 for 100.0.
                    while (scoreValue < successRate) {
                      scoreValue++;
                      final int shownScoreValue = scoreValue;

                      // shownScoreValue freezes this step's value for the posted runnable, while
                      // scoreValue itself keeps rising on the background thread.
                      mainHandler.post(
                              new Runnable() {
                                @Override
                                public void run() {
                                  progressBar.setProgress(shownScoreValue);
                                  progressText.setText(shownScoreValue + "%");

                                  // Both writes read scoreValue when the runnable runs, not
                                  // shownScoreValue, so they store the count reached so far. After
                                  // the last posted step, both files hold the final value.
                                  persistScore();
                                  persistPreviousRate();
                                }
                              });

                      try {
                        // sleep(0) adds no real delay, so the count races ahead and the bar's
                        // visible pace is set by how fast the main thread drains the posts.
                        Thread.sleep(0);
                      } catch (InterruptedException e) {
                        e.printStackTrace();
                      }
                    }
                  }
                })
                .start();

        // Reads the rate stored by an earlier round. When the handlers belong to this same thread,
        // the score thread's posted writes cannot run until this handler returns, so 'to' is the
        // old value, or 0 on a first round.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
        final int to = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani8", 0);

        new Thread(
                new Runnable() {
                  @Override
                  public void run() {
                    // Counts the previous-rate bar up to 'to'. When 'to' is 0 the loop never runs
                    // and the bar stays empty.
                    while (previousRateValue < to) {
                      previousRateValue++;
                      final int shownPreviousRateValue = previousRateValue;
                      secondaryHandler.post(
                              new Runnable() {
                                @Override
                                public void run() {

                                  previousProgressBar.setProgress(shownPreviousRateValue);
                                  previousProgressText.setText(shownPreviousRateValue + "%");
                                }
                              });

                      try {
                        Thread.sleep(0);
                      } catch (InterruptedException e) {
                        e.printStackTrace();
                      }
                    }
                  }
                })
                .start();

        // Not cancelable, so the back key and outside touches do not close it; only the two
        // buttons dismiss it.
        resultDialog.setCancelable(false);
        resultDialog.show();

        // Continue stores the colour value, broadcasts completion and closes the dialog, leaving
        // the activity open.
        continueButton.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    // The mid dialog stores renk_degeri_orta as the colour value; the high dialog
                    // stores renk_degeri_yuksek.
                    colorValue = getResources().getString(R.string.renk_degeri_orta);
                    persistColor();
                    // The broadcast goes out before dismiss, using the fragment's context.
                    broadcastCompletion();
                    resultDialog.dismiss();
                  }
                });

        // Finish does the same as continue and then also calls finish on getActivity().
        finishButton.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    colorValue = getResources().getString(R.string.renk_degeri_orta);
                    persistColor();
                    broadcastCompletion();
                    resultDialog.dismiss();
                    getActivity().finish();
                  }
                });
      }

      // High-score variant of showMidResult. It inflates result_card_high, binds its heading as
      // firstRateLabel (id r1c11) and stores renk_degeri_yuksek from both buttons; the counting,
      // persistence and dialog steps are the same.
      private void showHighResult() {
        final CardView resultLayout =
                (CardView)
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.result_card_high, null);
        resultCard = (CardView) resultLayout.findViewById(R.id.r1c1);
        cardTwo = (CardView) resultLayout.findViewById(R.id.r1c2);
        cardThree = (CardView) resultLayout.findViewById(R.id.r1c3);
        cardFour = (CardView) resultLayout.findViewById(R.id.r1c4);
        cardFive = (CardView) resultLayout.findViewById(R.id.r1c5);
        cardSix = (CardView) resultLayout.findViewById(R.id.r1c6);
        continueButton = (Button) resultLayout.findViewById(R.id.r1c9);
        finishButton = (Button) resultLayout.findViewById(R.id.r1c10);
        // Heading of the high layout, coloured the way secondRateLabel is in the mid dialog.
        firstRateLabel = (TextView) resultLayout.findViewById(R.id.r1c11);
        totalLabel = (TextView) resultLayout.findViewById(R.id.r1c12);
        correctLabel = (TextView) resultLayout.findViewById(R.id.r1c13);
        wrongLabel = (TextView) resultLayout.findViewById(R.id.r1c14);
        successRateLabel = (TextView) resultLayout.findViewById(R.id.r1c15);
        previousRateLabel = (TextView) resultLayout.findViewById(R.id.r1c16);
        totalText = (TextView) resultLayout.findViewById(R.id.r1c6totalText);
        correctText = (TextView) resultLayout.findViewById(R.id.r1c6correctText);
        wrongText = (TextView) resultLayout.findViewById(R.id.r1c6wrongText);
        progressText = (TextView) resultLayout.findViewById(R.id.r1c6progressText);
        previousProgressText = (TextView) resultLayout.findViewById(R.id.r1c6previousProgressText);
        progressBar = (ProgressBar) resultLayout.findViewById(R.id.r1c7progressBar);
        previousProgressBar = (ProgressBar) resultLayout.findViewById(R.id.r1c8previousProgressBar);

        percentFormat.setMaximumFractionDigits(2);

        final Dialog resultDialog = shownResultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        resultDialog.setContentView(resultLayout);
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String totalCountFull = percentFormat.format(totalCount);
        String correctCountFull = percentFormat.format(correctCount);
        String wrongCountFull = percentFormat.format(wrongCount);

        totalText.setText(totalCountFull);
        correctText.setText(correctCountFull);
        wrongText.setText(wrongCountFull);

        totalLabel.setText("Toplam Deneme Say\u0131s\u0131");
        correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
        wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
        successRateLabel.setText("Ba\u015far\u0131 Oran\u0131");
        previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

        SharedPreferences prefsTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = prefsTheme.getInt("temaDegistirDeger", 0);

        switch (themeMode) {
          case 0:
            Drawable lightModeDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCard.setBackground(lightModeDrawable);

            firstRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            break;

          case 1:
            Drawable drawableDark = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCard.setBackground(drawableDark);

            firstRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

            break;
          default:
            break;
        }

        new Thread(
                new Runnable() {
                  @Override
                  public void run() {
                    while (scoreValue < successRate) {
                      scoreValue++;
                      final int shownScoreValue = scoreValue;

                      mainHandler.post(
                              new Runnable() {
                                @Override
                                public void run() {
                                  progressBar.setProgress(shownScoreValue);
                                  progressText.setText(shownScoreValue + "%");

                                  persistScore();
                                  persistPreviousRate();
                                }
                              });

                      try {
                        Thread.sleep(0);
                      } catch (InterruptedException e) {
                        e.printStackTrace();
                      }
                    }
                  }
                })
                .start();

        // Same read of the stored previous rate as in the mid dialog, taken before this round's
        // values are written.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
        final int to = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani8", 0);

        new Thread(
                new Runnable() {
                  @Override
                  public void run() {
                    while (previousRateValue < to) {
                      previousRateValue++;
                      final int shownPreviousRateValue = previousRateValue;
                      secondaryHandler.post(
                              new Runnable() {
                                @Override
                                public void run() {

                                  previousProgressBar.setProgress(shownPreviousRateValue);
                                  previousProgressText.setText(shownPreviousRateValue + "%");
                                }
                              });

                      try {
                        Thread.sleep(0);
                      } catch (InterruptedException e) {
                        e.printStackTrace();
                      }
                    }
                  }
                })
                .start();

        resultDialog.setCancelable(false);
        resultDialog.show();

        continueButton.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    // The high dialog's colour value differs from the one the mid and low dialogs
                    // store.
                    colorValue = getResources().getString(R.string.renk_degeri_yuksek);
                    persistColor();
                    broadcastCompletion();
                    resultDialog.dismiss();
                  }
                });

        finishButton.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    colorValue = getResources().getString(R.string.renk_degeri_yuksek);
                    persistColor();
                    broadcastCompletion();
                    resultDialog.dismiss();
                    getActivity().finish();
                  }
                });
      }

      // Low-score variant. It inflates result_card_low and binds the heading as thirdRateLabel (id
      // r3c11). It stores renk_degeri_orta, the same colour value as the mid dialog.
      private void showLowResult() {
        final CardView resultLayout =
                (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);
        resultCard = (CardView) resultLayout.findViewById(R.id.r1c1);
        cardTwo = (CardView) resultLayout.findViewById(R.id.r1c2);
        cardThree = (CardView) resultLayout.findViewById(R.id.r1c3);
        cardFour = (CardView) resultLayout.findViewById(R.id.r1c4);
        cardFive = (CardView) resultLayout.findViewById(R.id.r1c5);
        cardSix = (CardView) resultLayout.findViewById(R.id.r1c6);
        continueButton = (Button) resultLayout.findViewById(R.id.r1c9);
        finishButton = (Button) resultLayout.findViewById(R.id.r1c10);
        thirdRateLabel = (TextView) resultLayout.findViewById(R.id.r3c11);
        totalLabel = (TextView) resultLayout.findViewById(R.id.r1c12);
        correctLabel = (TextView) resultLayout.findViewById(R.id.r1c13);
        wrongLabel = (TextView) resultLayout.findViewById(R.id.r1c14);
        successRateLabel = (TextView) resultLayout.findViewById(R.id.r1c15);
        previousRateLabel = (TextView) resultLayout.findViewById(R.id.r1c16);
        totalText = (TextView) resultLayout.findViewById(R.id.r1c6totalText);
        correctText = (TextView) resultLayout.findViewById(R.id.r1c6correctText);
        wrongText = (TextView) resultLayout.findViewById(R.id.r1c6wrongText);
        progressText = (TextView) resultLayout.findViewById(R.id.r1c6progressText);
        previousProgressText = (TextView) resultLayout.findViewById(R.id.r1c6previousProgressText);
        progressBar = (ProgressBar) resultLayout.findViewById(R.id.r1c7progressBar);
        previousProgressBar = (ProgressBar) resultLayout.findViewById(R.id.r1c8previousProgressBar);

        percentFormat.setMaximumFractionDigits(2);

        final Dialog resultDialog = shownResultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        resultDialog.setContentView(resultLayout);
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String totalCountFull = percentFormat.format(totalCount);
        String correctCountFull = percentFormat.format(correctCount);
        String wrongCountFull = percentFormat.format(wrongCount);

        totalText.setText(totalCountFull);
        correctText.setText(correctCountFull);
        wrongText.setText(wrongCountFull);

        totalLabel.setText("Toplam Deneme Say\u0131s\u0131");
        correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
        wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
        successRateLabel.setText("Ba\u015far\u0131 Oran\u0131");
        previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

        SharedPreferences prefsTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = prefsTheme.getInt("temaDegistirDeger", 0);

        switch (themeMode) {
          case 0:
            Drawable lightModeDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCard.setBackground(lightModeDrawable);

            thirdRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            break;

          case 1:
            Drawable drawableDark = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCard.setBackground(drawableDark);

            thirdRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

            break;
          default:
            break;
        }

        new Thread(
                new Runnable() {
                  @Override
                  public void run() {
                    while (scoreValue < successRate) {
                      scoreValue++;
                      final int shownScoreValue = scoreValue;

                      mainHandler.post(
                              new Runnable() {
                                @Override
                                public void run() {
                                  progressBar.setProgress(shownScoreValue);
                                  progressText.setText(shownScoreValue + "%");

                                  persistScore();
                                  persistPreviousRate();
                                }
                              });

                      try {
                        Thread.sleep(0);
                      } catch (InterruptedException e) {
                        e.printStackTrace();
                      }
                    }
                  }
                })
                .start();

        // Same previous-rate read as in the other two dialogs.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
        final int to = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani8", 0);

        new Thread(
                new Runnable() {
                  @Override
                  public void run() {
                    while (previousRateValue < to) {
                      previousRateValue++;
                      final int shownPreviousRateValue = previousRateValue;
                      secondaryHandler.post(
                              new Runnable() {
                                @Override
                                public void run() {

                                  previousProgressBar.setProgress(shownPreviousRateValue);
                                  previousProgressText.setText(shownPreviousRateValue + "%");
                                }
                              });

                      try {
                        Thread.sleep(0);
                      } catch (InterruptedException e) {
                        e.printStackTrace();
                      }
                    }
                  }
                })
                .start();

        resultDialog.setCancelable(false);
        resultDialog.show();

        continueButton.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    colorValue = getResources().getString(R.string.renk_degeri_orta);
                    persistColor();
                    broadcastCompletion();
                    resultDialog.dismiss();
                  }
                });

        finishButton.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    colorValue = getResources().getString(R.string.renk_degeri_orta);
                    persistColor();
                    broadcastCompletion();
                    resultDialog.dismiss();
                    getActivity().finish();
                  }
                });
      }
    };


    set.addListener(listenerToUse);
    set.start();
  }

  /**
   * Flashes both buttons of a rejected pair in the wrong-answer colour with a 400 ms circular
   * reveal, then restores the normal tint and clears each side's selection. Each button's listener
   * resets only its own side, and either one unlocks input.
   */
  private void animateWrongPair(final Button leftButton, final Button rightButton) {
    // The radius is the left button's diagonal, for example hypot(600, 140) ≈ 616 px, and it is
    // used for both buttons.
    float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
    // touchX and touchY come from the last touched button, which is the second button of the pair.
    // They are applied as the centre in each button's own coordinates.
    final Animator leftAnim =
            ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
    final Animator rightAnim =
            ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

    leftAnim.setDuration(400);
    rightAnim.setDuration(400);


    leftAnim.addListener(
            new Animator.AnimatorListener() {
              @Override
              public void onAnimationStart(Animator animator) {

                // The tint changes when the reveal starts, so the circle grows in the wrong-answer
                // colour.
                switch (themeMode) {
                  case 0:
                    leftButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));

                    break;

                  case 1:
                    leftButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                    break;
                  default:
                    break;
                }
              }

              // Restores the normal tint after the reveal and drops the left selection, so the
              // user starts a fresh pair.
              @Override
              public void onAnimationEnd(Animator animator) {
                leftButton.setBackgroundTintList(
                        ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                selectedLeft = null;

                // Both listeners set inputEnabled. Their durations are equal and they start back
                // to back, so they finish at nearly the same time.
                inputEnabled = true;
              }

              @Override
              public void onAnimationCancel(Animator animator) {}

              @Override
              public void onAnimationRepeat(Animator animator) {}
            });

    rightAnim.addListener(
            new Animator.AnimatorListener() {
              @Override
              public void onAnimationStart(Animator animator) {
                switch (themeMode) {
                  case 0:
                    rightButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));

                    break;

                  case 1:
                    rightButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                    break;
                  default:
                    break;
                }
              }

              @Override
              public void onAnimationEnd(Animator animator) {
                rightButton.setBackgroundTintList(
                        ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                // Same reset for the right side.
                selectedRight = null;

                inputEnabled = true;
              }

              @Override
              public void onAnimationCancel(Animator animator) {}

              @Override
              public void onAnimationRepeat(Animator animator) {}
            });

    leftAnim.start();
    rightAnim.start();
  }

  /**
   * Tints both buttons of a matched pair in the correct-answer colour with the same circular
   * reveal, then hands over to animateOutAndShowResult. Input stays locked through the reveal and
   * the slide-out.
   */
  private void animateCorrectPair(final Button leftButton, final Button rightButton) {
    float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

    final Animator leftAnim =
            ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
    final Animator rightAnim =
            ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

    leftAnim.setDuration(400);
    rightAnim.setDuration(400);



    leftAnim.addListener(
            new Animator.AnimatorListener() {
              @Override
              public void onAnimationStart(Animator animator) {
                switch (themeMode) {
                  case 0:
                    leftButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                    break;

                  case 1:
                    leftButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                    break;
                  default:
                    break;
                }
              }

              // Only the left reveal continues the sequence, so animateOutAndShowResult runs once
              // per matched pair. It works on the selection fields, which still hold this pair.
              @Override
              public void onAnimationEnd(Animator animator) {
                animateOutAndShowResult();
              }

              @Override
              public void onAnimationCancel(Animator animator) {}

              @Override
              public void onAnimationRepeat(Animator animator) {}
            });

    rightAnim.addListener(
            new Animator.AnimatorListener() {
              @Override
              public void onAnimationStart(Animator animator) {
                switch (themeMode) {
                  case 0:
                    rightButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                    break;

                  case 1:
                    rightButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                    break;
                  default:
                    break;
                }
              }

              // Nothing happens here; the left listener drives the next step.
              @Override
              public void onAnimationEnd(Animator animator) {}

              @Override
              public void onAnimationCancel(Animator animator) {}

              @Override
              public void onAnimationRepeat(Animator animator) {}
            });

    leftAnim.start();
    rightAnim.start();
  }

  /**
   * Announces that the round is complete through LocalBroadcastManager, so only receivers in this
   * process registered for this action see it. The extra carries the string "1".
   */
  private void broadcastCompletion() {
    Intent intent = new Intent("almancaA2_2Unite13EslestirmeTestiDegerGonder8");

    intent.putExtra("almancaA2_2Unite13EslestirmeTestiDeger8", "1");

    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
  }

  /**
   * Stores scoreValue under the score key. commit writes synchronously on the calling thread,
   * which is the handler's thread when called from the counting runnables.
   */
  private void persistScore() {
    SharedPreferences prefs =
        getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti8", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri8", scoreValue);
    editor.commit();

  }

  /**
   * Overwrites the previous-rate entry with this round's scoreValue. It is the same file and key
   * the result dialogs read for their previous-rate bar, so the next round shows this round's
   * final score as the previous one.
   */
  private void persistPreviousRate() {
    prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani8", scoreValue);
    editor.commit();

    // Leaves the prefs field pointing at this same file.
    prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
  }

  /**
   * Saves colorValue, which the dialog button sets just before this call.
   */
  private void persistColor() {
    SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("almancaA2_2Unite13EslestirmeTestiRenkDegeri8", colorValue);
    editor.commit();
  }

  /**
   * Only inflates the board layout; the buttons are built later in onActivityCreated. attachToRoot
   * is false because the fragment framework attaches the returned view itself.
   */
  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    super.onCreateView(inflater, parent, savedInstanceState);

    return inflater.inflate(R.layout.fragment_matching_2, parent, false);
  }

  /**
   * Loads themeMode before any button is built. It is 0 when the preference was never written.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    SharedPreferences prefsTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
    themeMode = prefsTheme.getInt("temaDegistirDeger", 0);
  }

  /**
   * Builds the whole board: it defines the pairs, fills both pools, sizes the buttons from the
   * display, deals five buttons into each column and starts the slide-in. It runs after the
   * activity and this fragment's view exist, which the column lookups need.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Keeps this fragment instance, and so its fields, across activity re-creation. onCreate is
    // not called again in that case, but onActivityCreated is.
    setRetainInstance(true);
    // Found through getContext() cast to FragmentActivity, so the cast must hold and both columns must be
    // in that view tree when this runs.
    leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftColumn);
    rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightColumn);

    // Raw List fields filled with WordPair objects; reads below cast back to WordPair.
    allPairs = new ArrayList<WordPair>();
    leftPool = new ArrayList<WordPair>();
    rightPool = new ArrayList<WordPair>();

    // Ids 0 to 4 are unique per pair and become the button tags. Two pairs sharing an id would be
    // treated as the same pair by the tag test.
    allPairs.add(new WordPair("bringen", "getirmek", 0));
    allPairs.add(new WordPair("erzählen", "anlatmak", 1));
    allPairs.add(new WordPair("zeigen", "göstermek", 2));
    allPairs.add(new WordPair("holen", "gidip getirmek", 3));
    allPairs.add(new WordPair("schreiben", "yazmak", 4));

    // Both pools get the same WordPair objects, one entry per pair.
    for (WordPair pair : (List<WordPair>) allPairs) {
      leftPool.add(pair);
      rightPool.add(pair);
    }

    // The sizes must be known before the loops below call setWidth and setHeight.
    leftButtonWidth = computeLeftWidth();
    rightButtonWidth = computeRightWidth();

    buttonHeight = computeButtonHeight();

    // The left pool is shuffled on its own and the right pool is shuffled later, so the two
    // columns come out in independent orders.
    Collections.shuffle(leftPool);
    // Deals five buttons, taking and removing the pool head each time, which empties leftPool
    // since it holds five pairs. The count must not exceed the pool size, or get(0) throws on the
    // empty list.
    for (int i = 0; 5 > i; i++) {
      Button leftButton = new Button(getContext());
      leftButton.setText(((WordPair) leftPool.get(0)).getLeftText());
      leftButton.setAllCaps(false);
      leftButton.setWidth(leftButtonWidth);
      leftButton.setElegantTextHeight(true);
      LinearLayout.LayoutParams leftButtonParams =
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      leftButtonParams.setMargins(
          getResources().getInteger(R.integer.buton_margin_sol_alt),
          getResources().getInteger(R.integer.buton_margin_ust),
          getResources().getInteger(R.integer.buton_margin_sag),
          getResources().getInteger(R.integer.buton_margin_sol_alt));
      leftButton.setLayoutParams(leftButtonParams);
      leftButton.setTextSize(13);
      leftButton.setGravity(Gravity.CENTER);

      switch (themeMode) {
        case 0:
          leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
          leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
          break;

        case 1:
          leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
          leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
          break;
        default:
          break;
      }

      leftButton.setTag(((WordPair) leftPool.get(0)).getId());//tag of which button is correct will be set.
      leftButton.setOnClickListener(leftClickListener);
      leftButton.setOnTouchListener(touchListener);

      // Appended at the end, so the shuffled pool order becomes the top-to-bottom order.
      leftColumn.addView(leftButton);
      leftPool.remove(0);
    }

    Collections.shuffle(rightPool);

    // Same dealing for the right column, which also empties rightPool.
    for (int i = 0; 5 > i; i++) {
      Button rightButton = new Button(getContext());
      rightButton.setText(((WordPair) rightPool.get(0)).getRightText());
      rightButton.setAllCaps(false);
      rightButton.setWidth(rightButtonWidth);
      LinearLayout.LayoutParams rightButtonParams =
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      rightButtonParams.setMargins(
          getResources().getInteger(R.integer.buton_margin_sol_alt),
          getResources().getInteger(R.integer.buton_margin_ust),
          getResources().getInteger(R.integer.buton_margin_sag),
          getResources().getInteger(R.integer.buton_margin_sol_alt));
      rightButton.setLayoutParams(rightButtonParams);
      // Right buttons get the fixed height computed from the display; left ones do not.
      rightButton.setHeight(buttonHeight);
      rightButton.setTextSize(13);

      switch (themeMode) {
        case 0:
          rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
          rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
          break;

        case 1:
          rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
          rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
          break;
        default:
          break;
      }

      rightButton.setTag(((WordPair) rightPool.get(0)).getId());
      rightButton.setOnClickListener(rightClickListener);
      rightButton.setOnTouchListener(touchListener);

      rightColumn.addView(rightButton);
      rightPool.remove(0);
    }

    // Starts the staggered slide-in now that each column holds the five buttons that
    // animateColumnsIn's indexing assumes.
    animateColumnsIn();
  }

  /**
   * Adds nothing to the base behaviour; setup happens in onActivityCreated.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Dismisses a result dialog that is still on screen when the view is torn down, and drops the
   * reference so it is not dismissed twice.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (shownResultDialog != null) {
      shownResultDialog.dismiss();
      shownResultDialog = null;
    }
  }
}
