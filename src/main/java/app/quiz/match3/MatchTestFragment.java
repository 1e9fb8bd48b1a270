/*
 * Runs a sentence-matching exercise. Seven pairs are shuffled into two separate queues, and five
 * buttons per column are built from the heads of those queues, each tagged with its pair id. A tap
 * in one column highlights that button; a tap in the other column then compares the tags and plays
 * a circular reveal tinted for a right or wrong answer, while canClick blocks further taps until
 * the animations end. A correct pair slides out, is hidden and is replaced from the queues at the
 * top of each column. After the seventh correct match, the net score picks one of three result
 * dialogs, which animate the current and previous success rates from background threads, save them
 * and a colour string to SharedPreferences, and send a local broadcast.
 */
package app.quiz.match3;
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
 * Input state lives in selectedLeft, selectedRight and canClick, which the click listeners and
 * animation callbacks share. The counters feed the result dialog, which appears once matchedCount
 * reaches the number of pairs.
 */
public class MatchTestFragment extends Fragment {

  private LinearLayout leftColumn;
  private LinearLayout rightColumn;
  /**
   * Raw list of every SentencePair in the exercise. Its size, seven here, is the number of correct
   * matches needed before any result dialog appears.
   */
  private List pairs;
  /**
   * Pairs not yet shown in the left column, in shuffled order. Each new left button takes index 0
   * and then removes it, so the head is always the next pair to show.
   */
  private List leftItems;
  /**
   * Same role as leftItems for the right column, but shuffled separately, so the five right
   * buttons on screen need not be the partners of the five left ones.
   */
  private List rightItems;
  /**
   * Holds the last touch position in the touched view's own coordinates. It is overwritten on
   * every touch event and used as the centre of both reveal circles.
   */
  private int touchX; //Dokunmanın X konumu
  private int touchY; //Dokunmanın Y konumu
  /**
   * Null when no left button is waiting. It is cleared after a wrong reveal ends or after a
   * matched pair has slid out.
   */
  private Button selectedLeft; //Seçilen sol butonu tutar
  private Button selectedRight; //Seçilen sağ butonu tutar
  /**
   * Goes false the moment a pair is judged and back to true only in animation end callbacks. A
   * third tap therefore cannot replace selectedLeft or selectedRight while showRoundResult still
   * needs them.
   */
  private boolean canClick = true; //Doğru veya yanlış şıkkı seçildiğinden dolayı sağ veya sol sütünun kullanımının döndürülmesini sağlar
  /**
   * Counts correct matches only, raised once per pair after its slide-out ends. It is compared
   * with pairs.size() to detect the last match.
   */
  private int matchedCount = 0; //Eşleştirme cifti sayısını sayar - yeni satır eklemek için gereken değer
  /**
   * Width in pixels from computeLeftWidth. It also sets the slide distance, since left buttons
   * move 1.5 times this width off screen.
   */
  private int leftWidth; //Sol buton genişliği
  private int rightWidth; //Sağ buton genişliği
  /**
   * Applied as a fixed height to right-column buttons only; left buttons wrap their text.
   */
  private int buttonHeight; //Butonların yüksekliği

  //Sonuç ekranındaki Tekrar butonu
  private Button retryButton;

  //Sonuç ekranındaki Çık butonu
  private Button exitButton;

  //Sonuç ekranındaki kartlar
  CardView cardMain;
  CardView cardSecond;
  CardView cardThird;
  CardView cardFourth;
  CardView cardFifth;
  CardView cardSixth;

  //Sonuca göre (iyi, orta, kötü) gelen başlık yazısı
  public TextView resultTextHigh;

  public TextView resultTextMid;

  public TextView resultTextLow;

  //Ekranın üzerdeki resmin altında gelen yazılar
  public TextView totalAttemptsView;

  public TextView correctMatchesView;

  public TextView wrongMatchesView;

  public TextView successRateView;

  public TextView previousRateView;

  //Ilerleme çubuğunun altında gelen yazıkar
  TextView totalCountView;

  TextView correctCountView;

  TextView wrongCountView;

  //Başarı oranı için tanımlama, ve % işareti
  ProgressBar correctProgressBar, previousProgressBar;


  TextView progressPercentView, previousPercentView;



  /**
   * correctCount and wrongCount start at 0.0 and rise by one per judged pair. totalCount,
   * successRate and netScore stay null until computed, so they must be set before a dialog formats
   * or compares them.
   */
  public Double totalCount, correctCount = 0.0, wrongCount = 0.0, successRate, netScore;


  /**
   * Uses the default locale. Each dialog caps it at two fraction digits, so whole counts such as
   * 7.0 print as 7.
   */
  NumberFormat percentFormat = NumberFormat.getNumberInstance();

  /**
   * Counted up by the progress thread from its current value to the success rate. Nothing in this
   * class sets it back to zero, so a later count starts where the previous one stopped.
   */
  int score = 0; //Başarı oranı toplam sayı

  /**
   * Counted up toward the stored previous rate by its own thread. Like score, it is never reset
   * here, so it only moves forward past the highest value already shown.
   */
  int animatedPrevious = 0; //Önceki başarı oranı ilerleme yüzdesi

  /**
   * Both handlers are built with no Looper argument, so they post to the looper of the thread that
   * creates the fragment. The progress threads use them to update views on that thread.
   */
  private Handler mainHandler = new Handler(), animHandler = new Handler();

  /**
   * Null until a result dialog or storePreviousRate has run. After that it points at the
   * previous-rate preferences file.
   */
  SharedPreferences prefs;

  //Temaa değiştir için tanımlamalar
  int themeIndex;//Tema değerini int cinsinden almak için
  /**
   * Set from a string resource just before storeSelectedColor in each dialog button handler. The
   * high dialog uses gold, and the mid and low dialogs use green.
   */
  String selectedColor;//Onay alınmış renk verisini almak için

  /**
   * Mirror of leftClickListener for the right column. If a left button is already waiting, this
   * tap judges the pair; otherwise it only moves the highlight to the tapped button.
   */
  private View.OnClickListener rightClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (!canClick) {
        return;
      }

      // A waiting left button means this tap completes a pair, so the comparison runs instead of a
      // plain highlight.
      if (selectedLeft != null)
      {
        selectedRight = (Button) view;

        // Tags hold pair ids, so equal tags mean the left text and the right text come from the
        // same SentencePair.
        if (selectedLeft.getTag() == selectedRight.getTag())
        {
          // Clicks are blocked before the reveal starts, because the reveal's end callbacks, not
          // this listener, reopen them.
          canClick = false;
          animateCorrectReveal(selectedLeft, selectedRight);
          correctCount++;
        }
        else
        {
          canClick = false;
          animateWrongReveal(selectedLeft, selectedRight);
          wrongCount++;
        }

        // netScore is refreshed after each judged pair. showRoundResult recomputes it before
        // choosing a dialog, so this value is only an interim one.
        netScore = correctCount - wrongCount;
      }
      else // Sadece bir buton tıklandı
      {
        // Theme 0 resets the previous choice to the beyaz_card_view tint, and theme 1 clears its
        // tint. In both cases the tapped button gets the highlight tint and becomes selectedRight.
        // Tapping the same button twice resets and then reapplies the highlight, so it stays
        // highlighted.
        if (themeIndex == 0)
        {
          if (selectedRight != null)
          {
            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_card_view)));
            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bulk_siyah_card_view)));
            selectedRight = (Button)view;
          }
          else
          {
            selectedRight = (Button)view;
            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bulk_siyah_card_view)));
          }

        }
        else if (themeIndex == 1)
        {
          if (selectedRight != null)
          {
            selectedRight.setBackgroundTintList(null);
            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_siyah_card_view)));
            selectedRight = (Button)view;
          }
          else
          {
            selectedRight = (Button)view;
            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_siyah_card_view)));
          }

        }
      }
    }
  };

  /**
   * Same two paths as the right listener. With a right button waiting, the tap judges the pair;
   * with none, it moves the left highlight and leaves the counters untouched.
   */
  private View.OnClickListener leftClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (!canClick) {
        return;
      }

      //Tıklamadaki Sol ve Sağ şıkkın belli etmesi için kodlar
      if (selectedRight != null) {

        selectedLeft = (Button) view;

        // The counters changed in this branch are read only when the last pair finishes, to pick
        // the dialog and compute the rate.
        if (selectedLeft.getTag() == selectedRight.getTag()) {
          canClick = false;
          animateCorrectReveal(selectedLeft, selectedRight);
          correctCount++;
        } else {
          canClick = false;
          animateWrongReveal(selectedLeft, selectedRight);
          wrongCount++;
        }

        netScore = correctCount - wrongCount;
      } else // Sadece bir buton tıklandı
      {
        // Only themes 0 and 1 are handled here. With any other theme value, the tap still does not
        // record selectedLeft, so no pair can be started from the left.
        if (themeIndex == 0)
        {
          if (selectedLeft != null)
          {
            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_card_view)));
            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bulk_siyah_card_view)));
            selectedLeft = (Button)view;
            
          }
          else
          {
            selectedLeft = (Button)view;
            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bulk_siyah_card_view)));
          }
          
        }
        else if (themeIndex == 1)
        {
          if (selectedLeft != null)
          {
            selectedLeft.setBackgroundTintList(null);
            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_siyah_card_view)));
            selectedLeft = (Button)view;
          }
          else
          {
            selectedLeft = (Button)view;
            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_siyah_card_view)));
          }
        }
      }
    }
  };

  /**
   * Records the coordinates of each down, move and up event and logs them. Returning false leaves
   * the event unconsumed, so the button's own click handling still runs. The click listener then
   * sees the coordinates of the lift that triggered it.
   */
  private View.OnTouchListener touchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
      touchX = (int) (motionEvent.getX());
      touchY = (int) (motionEvent.getY());
      int eventaction = motionEvent.getAction();

      String message;
      switch (eventaction) {
        case MotionEvent.ACTION_DOWN :
          message  = "touched down";
          break;
        case MotionEvent.ACTION_MOVE :
          message = "moving: (" + touchX + ", " + touchY + ")";
          break;
        case MotionEvent.ACTION_UP :
          message = "touched up";
          break;
        // Other actions, such as cancel, skip the log and leave the event unconsumed; the
        // coordinates were already stored above.
        default: return false;
      }

      Log.i("BoardFragment", message);

      return false;
    }
  };
  /**
   * The last result dialog built, kept so that onDestroyView can dismiss it.
   */
  private Dialog resultDialog;

  /**
   * Divides the display width from getSize by 1.8 and truncates. For a 1080-pixel width, 1080 /
   * 1.8 = 600.
   */
  private int computeLeftWidth()
  {
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point point = new Point();
    display.getSize(point);

    double screenWidth = point.x;
    double buttonWidth = screenWidth / 1.8; //Sol buton genişliğini ayarlar

    return (int)buttonWidth;
  }



  /**
   * Divides the same width by 2.5. For 1080 pixels this gives 432, so with a left width of 600 the
   * two columns take 1032 pixels before margins.
   */
  private int computeRightWidth()
  {
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point point = new Point();
    display.getSize(point);

    double screenWidth = point.x;
    double buttonWidth = screenWidth / 2.5; //Sağ buton genişliğini ayarlar

    return (int)buttonWidth;
  }

  /**
   * Divides the display height by 7.1 and truncates, so 1920 / 7.1 ≈ 270.4 becomes 270.
   */
  private int computeButtonHeight()
  {
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point point = new Point();
    display.getSize(point);

    double screenHeight = point.y;
    double buttonHeight = screenHeight / 7.1; //Butonların yüksekliğini ayarlar

    return (int)buttonHeight;
  }

  /**
   * Requires exactly five children in each column, the count added in onActivityCreated. The bottom
   * child, index 4, gets the shortest slide (400 ms) and the top child gets 680 ms, so the column
   * fills from the bottom up.
   */
  private void animateInitialButtons()
  {
    // Left buttons start 1.5 widths to the left, for example at -900 for a 600-pixel width, and
    // slide to 0.
    for (int i = 0; i < leftColumn.getChildCount(); i++)
    {
      Button button = (Button) leftColumn.getChildAt(4 - i);
      ObjectAnimator buttonSlide = ObjectAnimator.ofFloat(button, "translationX", -leftWidth * 1.5f, 0);
      buttonSlide.setDuration(400 + 70 * i);
      buttonSlide.setInterpolator(new AccelerateDecelerateInterpolator());
      buttonSlide.start();
    }

    // Right buttons start 1.5 widths to the right, for example at +648 for 432 pixels, so the two
    // columns enter from opposite edges.
    for (int i = 0; i < rightColumn.getChildCount(); i++)
    {
      Button button = (Button) rightColumn.getChildAt(4 - i);
      ObjectAnimator buttonSlide = ObjectAnimator.ofFloat(button, "translationX", rightWidth * 1.5f, 0);
      buttonSlide.setDuration(400 + 70 * i);
      buttonSlide.setInterpolator(new AccelerateDecelerateInterpolator());
      buttonSlide.start();
    }
  }

  /**
   * Reveals both buttons from the last touch point with the iyi_renk tint for the current theme.
   * The radius comes from the left button's diagonal and is used for both; for 600 by 270 it is
   * about 658. Both reveals run 400 ms from the same start, and only the left end callback calls
   * showRoundResult, so the slide-out starts once per pair.
   */
  private void animateCorrectReveal(final Button left, final Button right) {

    float finalRadius = (float) Math.hypot(left.getWidth(), left.getHeight());
    Animator correctLeftReveal = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, finalRadius);
    Animator correctRightReveal = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, finalRadius);

    correctLeftReveal.setDuration(400);
    correctRightReveal.setDuration(400);

    correctLeftReveal.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animator) {
        // The tint is set as the reveal begins, so the growing circle shows the new colour.
        // canClick stays false through the handoff to showRoundResult.
        if (themeIndex == 0)
        {
          left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.iyi_renk_card_view)));
        }
        else if (themeIndex == 1)
        {
          left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.iyi_renk_card_view_beyaz_siyah)));
        }
      }
      @Override
      public void onAnimationEnd(Animator animator) {
        showRoundResult();
      }
      @Override
      public void onAnimationCancel(Animator animator) {}
      @Override
      public void onAnimationRepeat(Animator animator) {}

    });

    correctRightReveal.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
        if (themeIndex == 0)
        {
          right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.iyi_renk_card_view)));
        }
        else if (themeIndex == 1)
        {
          right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.iyi_renk_card_view_beyaz_siyah)));
        }
      }

      @Override
      public void onAnimationEnd(Animator animator) {}

      @Override
      public void onAnimationCancel(Animator animator) {}

      @Override
      public void onAnimationRepeat(Animator animator) {}
    });

    correctLeftReveal.start();
    correctRightReveal.start();
  }

  /**
   * Plays the same reveal with the wrong_color tint. Each end callback restores its own button:
   * the tint is cleared for theme 1 and reset to beyaz_card_view otherwise. Each callback also
   * clears its side's selection and reopens clicks, so both buttons stay on screen and only
   * wrongCount has moved.
   */
  private void animateWrongReveal(final Button left, final Button right) {

    float finalRadius = (float) Math.hypot(left.getWidth(), left.getHeight());

    Animator correctLeftReveal = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, finalRadius);
    Animator correctRightReveal = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, finalRadius);

    correctLeftReveal.setDuration(400);
    correctRightReveal.setDuration(400);

    correctLeftReveal.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
        if (themeIndex == 0)
        {
          left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_color_card_view)));
        }
        else if (themeIndex == 1)
        {
          left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_color_card_view_beyaz_siyah)));
        }
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // This restore runs for each wrong pair, so the button returns to its idle look before it
        // can be tapped again.
        left.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.beyaz_card_view)));
        selectedLeft = null;
        canClick = true;
      }

      @Override
      public void onAnimationCancel(Animator animator) {}

      @Override
      public void onAnimationRepeat(Animator animator) {}
    });

    correctRightReveal.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
        if (themeIndex == 0)
        {
          right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_color_card_view)));
        }
        else if (themeIndex == 1)
        {
          right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_color_card_view_beyaz_siyah)));
        }
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        right.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.beyaz_card_view)));
        selectedRight = null;
        canClick = true;
      }

      @Override
      public void onAnimationCancel(Animator animator) {}

      @Override
      public void onAnimationRepeat(Animator animator) {}
    });

    correctLeftReveal.start();
    correctRightReveal.start();
  }

  /**
   * Needs selectedLeft and selectedRight to still hold the matched pair, which canClick
   * guarantees. It slides them off opposite edges over 300 ms, then sets them GONE so that their
   * LinearLayout slots collapse.
   */
  private void showRoundResult()
  {
    ObjectAnimator selectedLeftAnim = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftWidth * 1.5f);
    ObjectAnimator selectedRightAnim = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightWidth * 1.5f);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(selectedLeftAnim, selectedRightAnim);
    animatorSet.setInterpolator(new LinearInterpolator());
    animatorSet.setDuration(300);

    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {}

      @Override
      public void onAnimationEnd(Animator animator) {
        // GONE removes the buttons from layout, so the new buttons inserted at index 0 push the
        // others down without leaving gaps.
        selectedRight.setVisibility(View.GONE);
        selectedLeft.setVisibility(View.GONE);

        selectedLeft = null;
        selectedRight = null;

        canClick = true;
        matchedCount++;

        // After the first ten buttons are built, each queue holds two pairs. Matches one and two
        // therefore refill the columns. Matches three to six land in this branch and do nothing
        // more, and only the seventh reaches the dialog.
        if (rightItems.size() == 0 && leftItems.size() == 0)
        {
          if (matchedCount == pairs.size())
          {
            // Every pair was matched, so correctCount is 7 here and totalCount is at least seven.
            // The three ranges below do not overlap: net 6 or more, 3 up to 6, and below 3. These
            // mean at most one, two to four, or five or more wrong tries.
            netScore = correctCount - wrongCount;
            totalCount = correctCount + wrongCount;
            // Worked example: 7 correct and 3 wrong give 7 / 10 × 100 = 70.0 and a net of 4, which
            // selects the mid dialog.
            successRate = (correctCount / totalCount) * 100;

            //Eğer net 6'nın üzerinde ve eşit puan almışsa çıkacak mesaj
            if (netScore >= 6)
            {
              showHighResultDialog();
            }

            //Eğer net 3 ile 5 puan arasında ve puan eşitse çıkacak mesaj
            if (netScore >= 3 && netScore < 6)
            {
              showMidResultDialog();
            }

            //Eğer net 3'ün altına düşmüş ve puan 3'den küçükse çıkacak mesaj
            if (netScore < 3)
            {
              showLowResultDialog();
            }
          }
        }
        else
        {
          addPairButtons();
        }
      }

      @Override
      public void onAnimationCancel(Animator animator) {}

      @Override
      public void onAnimationRepeat(Animator animator) {}
    });

    animatorSet.start();
  }

  /**
   * Builds one left and one right button from the heads of the two queues. Each is inserted at
   * index 0 so it appears at the top, slides in over 700 ms, and its item is then removed from its
   * queue. Call this only when both queues are non-empty, because get(0) on an empty list throws
   * IndexOutOfBoundsException. The two new buttons need not belong to the same pair.
   */
  private void addPairButtons()
  {

    Button leftButton = new Button(getContext());
    leftButton.setText(((SentencePair)leftItems.get(0)).getLeftText());
    leftButton.setAllCaps(false);
    leftButton.setWidth(leftWidth);
    // Unlike the first five left buttons, these get a minimum height of 100 pixels, though still
    // no fixed height.
    leftButton.setMinHeight(100);
    leftButton.setElegantTextHeight(true);
    leftButton.setTextSize(13);

    if (themeIndex == 0)
    {
      leftButton.setBackground(getResources().getDrawable(R.drawable.rounded_corner_beyaz));
      leftButton.setTextColor(getResources().getColor(R.color.bulk_siyah));
    }
    else if (themeIndex == 1)
    {
      leftButton.setBackground(getResources().getDrawable(R.drawable.rounded_corner_siyah));
      leftButton.setTextColor(getResources().getColor(R.color.bulk_beyaz));
    }


    LinearLayout.LayoutParams lParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    lParams1.setMargins(getResources().getInteger(R.integer.four), getResources().getInteger(R.integer.ten), getResources().getInteger(R.integer.five), getResources().getInteger(R.integer.four));

    leftButton.setLayoutParams(lParams1);
    leftButton.setGravity(Gravity.CENTER);
    // The id tag is what the click listeners compare, so it must come from the same SentencePair
    // as the text.
    leftButton.setTag(((SentencePair)leftItems.get(0)).getId());
    leftButton.setOnClickListener(leftClickListener);
    leftButton.setOnTouchListener(touchListener);
    leftColumn.addView(leftButton, 0);

    ObjectAnimator addButtonAnimation = ObjectAnimator.ofFloat(leftButton, "translationX", -leftWidth * 1.5f, 0);
    addButtonAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    addButtonAnimation.setDuration(700);
    addButtonAnimation.start();
    // The item is removed only after its text and tag are taken, which keeps index 0 pointing at
    // the next pair.
    leftItems.remove(0);




    Button rightButton = new Button(getContext());
    rightButton.setText(((SentencePair)rightItems.get(0)).getRightText());
    rightButton.setAllCaps(false);
    rightButton.setWidth(rightWidth);
    rightButton.setHeight(buttonHeight);

    if (themeIndex == 0)
    {
      rightButton.setBackground(getResources().getDrawable(R.drawable.rounded_corner_beyaz));
      rightButton.setTextColor(getResources().getColor(R.color.bulk_siyah));
    }
    else if (themeIndex == 1)
    {
      rightButton.setBackground(getResources().getDrawable(R.drawable.rounded_corner_siyah));
      rightButton.setTextColor(getResources().getColor(R.color.bulk_beyaz));
    }


    LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    lParams2.setMargins(getResources().getInteger(R.integer.four), getResources().getInteger(R.integer.ten), getResources().getInteger(R.integer.five), getResources().getInteger(R.integer.four));

    rightButton.setLayoutParams(lParams2);
    rightButton.setTextSize(13);
    rightButton.setTag(((SentencePair)rightItems.get(0)).getId());
    rightButton.setOnClickListener(rightClickListener);
    rightButton.setOnTouchListener(touchListener);
    // Index 0 places the new right button at the top, matching where the left one was inserted.
    rightColumn.addView(rightButton, 0);

    ObjectAnimator addButtonAnimation2 = ObjectAnimator.ofFloat(rightButton, "translationX", rightWidth * 1.5f, 0);
    addButtonAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());
    addButtonAnimation2.setDuration(700);
    addButtonAnimation2.start();
    rightItems.remove(0);
  }

  /**
   * Sends a local broadcast carrying the string 1 under a fixed action. Only receivers registered
   * with LocalBroadcastManager in this process get it; nothing in this class registers one.
   */
  private void sendResultBroadcast()
  {
    String answerResult = "1";
    Intent intent = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder18");
    intent.putExtra("almancaA2_2Unite16EslestirmeTestiDeger18", answerResult);
    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
  }

  //Sonunda% başarı değerini kaydı için
  private void storeScore()
  {
    // Writes the current score under a fixed key, and commit writes it before returning. This runs
    // once per progress step, so the stored value ends equal to the last step shown.
    SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti18", Context.MODE_PRIVATE).edit();
    editor.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri18", score);
    editor.commit();
  }

  //Sonunda% önceki başarı değerini kaydı için
  private void storePreviousRate()
  {
    // Writes the same score into the previous-rate file, which the next result dialog reads back
    // as its previous rate. It then repoints the prefs field at that file.
    SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani18", Context.MODE_PRIVATE).edit();
    editor.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani18", score);
    editor.commit();
    prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani18", Context.MODE_PRIVATE);
  }

  //Renk değeri saklama
  private void storeSelectedColor()
  {
    // Saves selectedColor under a fixed key; the dialog button handlers set that value just before
    // calling this.
    SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet18", Context.MODE_PRIVATE).edit();
    editor.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri18", selectedColor);
    editor.commit();
  }

  //Eğer net 6 ve 6'nın üzerindeyse çkacak mesaj
  private void showHighResultDialog()
  {
    // Shown when the net is 6 or more. The cast requires the inflated layout's root to be a
    // CardView. Inflating with no parent drops the root's layout_ attributes, and setContentView
    // then supplies its own.
    View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_view_high, null);

    // The high, mid and low layouts must all define these ids, because the three dialog methods
    // look them up the same way apart from the heading text view.
    cardMain = dialogView.findViewById(R.id.cardViewAnlatim);
    cardSecond = dialogView.findViewById(R.id.cardViewIyiTanimTextViewSecond);
    cardThird = dialogView.findViewById(R.id.cardViewIyiTanimTextViewThird);
    cardFourth = dialogView.findViewById(R.id.cardViewIyiTanimTextViewFourth);
    cardFifth = dialogView.findViewById(R.id.cardViewIyiTanimTextViewFifth);
    cardSixth = dialogView.findViewById(R.id.cardViewIyiTanimTextViewSixth);

    retryButton = dialogView.findViewById(R.id.tekrarDeneButtonIyiResultView);
    exitButton = dialogView.findViewById(R.id.cikButtonIyiResultView);

    //Layout alanında öncelikleri gösteren textviewlar için
    resultTextHigh = dialogView.findViewById(R.id.pInIyiResultView);

    totalAttemptsView = dialogView.findViewById(R.id.totalAttemptsIyiResultView);

    correctMatchesView = dialogView.findViewById(R.id.correctMatchesIyiResultView);

    wrongMatchesView = dialogView.findViewById(R.id.wrongMatchesIyiResultView);

    successRateView = dialogView.findViewById(R.id.successRateIyiResultView);

    previousRateView = dialogView.findViewById(R.id.previousRateIyiResultView);


    totalCountView = dialogView.findViewById(R.id.totalCountValueIyiResultView);

    correctCountView = dialogView.findViewById(R.id.correctCountValueIyiResultView);

    wrongCountView = dialogView.findViewById(R.id.wrongCountValueIyiResultView);


    progressPercentView = dialogView.findViewById(R.id.progressPercentIyiResultView);

    previousPercentView = dialogView.findViewById(R.id.previousPercentIyiResultView);

    correctProgressBar = dialogView.findViewById(R.id.progressBarIyi);

    previousProgressBar = dialogView.findViewById(R.id.previousProgressBarIyi);

    percentFormat.setMaximumFractionDigits(2);



    // The dialog is stored in resultDialog so that onDestroyView can dismiss it. The transparent
    // window background lets the card's own drawable set the visible shape.
    final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
    dialog.setContentView(dialogView);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    // The counts are whole numbers, so for example 10.0 prints as 10.
    String totalCountValue = percentFormat.format(totalCount);
    String correctCountValue = percentFormat.format(correctCount);
    String wrongCountValue = percentFormat.format(wrongCount);

    totalCountView.setText(totalCountValue);
    correctCountView.setText(correctCountValue);
    wrongCountView.setText(wrongCountValue);

    totalAttemptsView.setText("Toplam Deneme Sayısı");
    correctMatchesView.setText("Doğru Eşleştirme Sayısı");
    wrongMatchesView.setText("Yanlış Eşleştirme Sayısı");
    successRateView.setText("Başarı Oranı");
    previousRateView.setText("Bir Önceki Başarı Oranı");


    // Re-reads the theme so the dialog follows the value stored now rather than the copy from
    // onCreate. This also overwrites themeIndex for any later button styling.
    SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
    themeIndex =  prefs.getInt("temaDegistirDeger", 0);
    //Aktif bir temanın varlığını kontrol ediyoruz.


    //Tema durumuna göre renkleri ayarlıyoruz
    if (themeIndex == 0)
    {
      Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_beyaz);
      cardMain.setBackground(drawable);

      resultTextHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
      totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
      correctMatchesView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
      wrongMatchesView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
      successRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
      previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
    }
    else if (themeIndex == 1)
    {
      Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_siyah);
      cardMain.setBackground(drawable);

      resultTextHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bulk_beyaz_card_view)));
      totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_beyaz)));
      correctMatchesView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_beyaz)));
      wrongMatchesView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_beyaz)));
      successRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_beyaz)));
      previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_beyaz)));
    }

    //Başarı oranını ilerleme çubuğunda adım adım gösteren thread
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run()
      {
        // Raises score by one while it is below successRate and posts each step. For a rate of
        // 77.78 the loop stops at 78, because 77 is still below the rate. If score already meets
        // the rate from an earlier count, nothing is posted.
        while (score < successRate)
        {
          //Altı küçük olduğu sürece devam eder, ta ki başarı oranına ulaşana kadar.
          score++;
          // A final local copy makes each posted runnable show its own step rather than whatever
          // score holds when the runnable runs.
          final int step = score;
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              //mainHandler ile baskıya ugrayan scor değeri kaydederiz
              correctProgressBar.setProgress(step);
              progressPercentView.setText(step + "%");
              // Both writes run on every step, so the last posted step leaves the final score in
              // both preference files.
              storeScore();
              storePreviousRate();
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
    thread.start();

    //Bir önceki başarı oranını okumak için SharedPreferences tanımlanmıştır.
    this.prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani18", Context.MODE_PRIVATE);
    // This read happens right after the threads start. The writes are posted through mainHandler,
    // so when that handler's looper is on this thread they cannot run until this method returns.
    // The value read is therefore the one saved by an earlier result.
    final int previousRate = this.prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani18", 0);


    Thread previousThread = new Thread(new Runnable() {
      @Override
      public void run() {
        // Counts up to the stored rate. Because animatedPrevious keeps its value between dialogs,
        // a second dialog only animates past the highest value reached before.
        while (animatedPrevious < previousRate)
        {
          animatedPrevious++;
          final int shownAnimatedPrevious = animatedPrevious;
          animHandler.post(new Runnable() {
            @Override
            public void run() {
              previousProgressBar.setProgress(shownAnimatedPrevious);
              previousPercentView.setText(String.valueOf(shownAnimatedPrevious) + "%");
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
    previousThread.start();

    // Not cancelable, so the back key or an outside tap cannot close it; only the two buttons
    // dismiss it.
    dialog.setCancelable(false);
    dialog.show();

    // Stores the gold colour string, sends the broadcast and dismisses the dialog, leaving the
    // fragment and its finished board in place.
    retryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        selectedColor = getResources().getString(R.string.gold);
        storeSelectedColor();
        sendResultBroadcast();
        dialog.dismiss();//Ekran üzerindeki olan mesajı kapatmak için
      }
    });

    // Runs the same steps as retry, then finishes the hosting activity. The dialog is dismissed
    // before finish so it is not left attached to a closing window.
    exitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        selectedColor = getResources().getString(R.string.gold);
        storeSelectedColor();
        sendResultBroadcast();
        dialog.dismiss();//Ekran üzerindeki olan mesajı kapatmak için
        getActivity().finish();
      }
    });
  }



  //Eğer net 3 ile 5 aralığında ise çıkacak mesaj
  private void showMidResultDialog()
  {
    // Shown for a net from 3 up to but not including 6. It follows the same steps as
    // showHighResultDialog with the mid layout and the pInOrtaResultView heading.
    View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_view_mid, null);

    cardMain = dialogView.findViewById(R.id.cardViewAnlatim);
    cardSecond = dialogView.findViewById(R.id.cardViewIyiTanimTextViewSecond);
    cardThird = dialogView.findViewById(R.id.cardViewIyiTanimTextViewThird);
    cardFourth = dialogView.findViewById(R.id.cardViewIyiTanimTextViewFourth);
    cardFifth = dialogView.findViewById(R.id.cardViewIyiTanimTextViewFifth);
    cardSixth = dialogView.findViewById(R.id.cardViewIyiTanimTextViewSixth);

    retryButton = dialogView.findViewById(R.id.tekrarDeneButtonIyiResultView);
    exitButton = dialogView.findViewById(R.id.cikButtonIyiResultView);

    //Layout alanında öncelikleri gösteren textviewlar için
    resultTextMid = dialogView.findViewById(R.id.pInOrtaResultView);

    totalAttemptsView = dialogView.findViewById(R.id.totalAttemptsIyiResultView);

    correctMatchesView = dialogView.findViewById(R.id.correctMatchesIyiResultView);

    wrongMatchesView = dialogView.findViewById(R.id.wrongMatchesIyiResultView);

    successRateView = dialogView.findViewById(R.id.successRateIyiResultView);

    previousRateView = dialogView.findViewById(R.id.previousRateIyiResultView);


    totalCountView = dialogView.findViewById(R.id.totalCountValueIyiResultView);

    correctCountView = dialogView.findViewById(R.id.correctCountValueIyiResultView);

    wrongCountView = dialogView.findViewById(R.id.wrongCountValueIyiResultView);


    progressPercentView = dialogView.findViewById(R.id.progressPercentIyiResultView);

    previousPercentView = dialogView.findViewById(R.id.previousPercentIyiResultView);

    correctProgressBar = dialogView.findViewById(R.id.progressBarIyi);

    previousProgressBar = dialogView.findViewById(R.id.previousProgressBarIyi);

    percentFormat.setMaximumFractionDigits(2);



    // As in the high dialog, this dialog is stored so that onDestroyView can dismiss it if the
    // view goes away while it is still showing.
    final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
    dialog.setContentView(dialogView);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    String totalCountValue = percentFormat.format(totalCount);
    String correctCountValue = percentFormat.format(correctCount);
    String wrongCountValue = percentFormat.format(wrongCount);

    totalCountView.setText(totalCountValue);
    correctCountView.setText(correctCountValue);
    wrongCountView.setText(wrongCountValue);

    totalAttemptsView.setText("Toplam Deneme Sayısı");
    correctMatchesView.setText("Doğru Eşleştirme Sayısı");
    wrongMatchesView.setText("Yanlış Eşleştirme Sayısı");
    successRateView.setText("Başarı Oranı");
    previousRateView.setText("Bir Önceki Başarı Oranı");


    SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
    // The theme is read again here, so this dialog's colours follow the value stored at the moment
    // it opens.
    themeIndex =  prefs.getInt("temaDegistirDeger", 0);
    //Aktif bir temanın varlığını kontrol ediyoruz.


    //Tema durumuna göre renkleri ayarlıyoruz
    if (themeIndex == 0)
    {
      Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_beyaz);
      cardMain.setBackground(drawable);

      resultTextMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
      totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
      correctMatchesView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
      wrongMatchesView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
      successRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
      previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
    }
    else if (themeIndex == 1)
    {
      Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_siyah);
      cardMain.setBackground(drawable);

      resultTextMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bulk_beyaz_card_view)));
      totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_beyaz)));
      correctMatchesView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_beyaz)));
      wrongMatchesView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_beyaz)));
      successRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_beyaz)));
      previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_beyaz)));
    }

    //Başarı oranını ilerleme çubuğunda adım adım gösteren thread
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run()
      {
        // Same count as in the high dialog. For example, 7 correct and 4 wrong give 7 / 11 × 100 ≈
        // 63.64, so the bar stops at 64.
        while (score < successRate)
        {
          //Altı küçük olduğu sürece devam eder, ta ki başarı oranına ulaşana kadar.
          score++;
          final int step = score;
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              //mainHandler ile baskıya ugrayan scor değeri kaydederiz
              correctProgressBar.setProgress(step);
              progressPercentView.setText(step + "%");
              storeScore();
              storePreviousRate();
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
    thread.start();

    //Bir önceki başarı oranını okumak için SharedPreferences tanımlanmıştır.
    this.prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani18", Context.MODE_PRIVATE);
    // As in the high dialog, this reads the rate saved by an earlier result, before any of this
    // dialog's posted writes have run.
    final int previousRate = this.prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani18", 0);


    Thread previousThread = new Thread(new Runnable() {
      @Override
      public void run() {
        while (animatedPrevious < previousRate)
        {
          animatedPrevious++;
          final int shownAnimatedPrevious = animatedPrevious;
          animHandler.post(new Runnable() {
            @Override
            public void run() {
              previousProgressBar.setProgress(shownAnimatedPrevious);
              previousPercentView.setText(String.valueOf(shownAnimatedPrevious) + "%");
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
    previousThread.start();

    dialog.setCancelable(false);
    dialog.show();

    retryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Green is stored here; the high dialog stores gold.
        selectedColor = getResources().getString(R.string.green);
        storeSelectedColor();
        sendResultBroadcast();
        dialog.dismiss();//Ekran üzerindeki olan mesajı kapatmak için
      }
    });

    exitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        selectedColor = getResources().getString(R.string.green);
        storeSelectedColor();
        sendResultBroadcast();
        dialog.dismiss();//Ekran üzerindeki olan mesajı kapatmak için
        getActivity().finish();
      }
    });
  }

  //Eğer net 3'ün altına düşmüş ve puan 3'den küçükse çıkacak mesaj
  private void showLowResultDialog()
  {
    // Shown for a net below 3, including negative nets: 7 correct and 9 wrong give -2. It follows
    // the same steps as the other dialogs with the low layout and the pInKotuResultView heading.
    View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_view_low, null);

    cardMain = dialogView.findViewById(R.id.cardViewAnlatim);
    cardSecond = dialogView.findViewById(R.id.cardViewIyiTanimTextViewSecond);
    cardThird = dialogView.findViewById(R.id.cardViewIyiTanimTextViewThird);
    cardFourth = dialogView.findViewById(R.id.cardViewIyiTanimTextViewFourth);
    cardFifth = dialogView.findViewById(R.id.cardViewIyiTanimTextViewFifth);
    cardSixth = dialogView.findViewById(R.id.cardViewIyiTanimTextViewSixth);

    retryButton = dialogView.findViewById(R.id.tekrarDeneButtonIyiResultView);
    exitButton = dialogView.findViewById(R.id.cikButtonIyiResultView);

    //Layout alanında öncelikleri gösteren textviewlar için
    resultTextLow = dialogView.findViewById(R.id.pInKotuResultView);

    totalAttemptsView = dialogView.findViewById(R.id.totalAttemptsIyiResultView);

    correctMatchesView = dialogView.findViewById(R.id.correctMatchesIyiResultView);

    wrongMatchesView = dialogView.findViewById(R.id.wrongMatchesIyiResultView);

    successRateView = dialogView.findViewById(R.id.successRateIyiResultView);

    previousRateView = dialogView.findViewById(R.id.previousRateIyiResultView);


    totalCountView = dialogView.findViewById(R.id.totalCountValueIyiResultView);

    correctCountView = dialogView.findViewById(R.id.correctCountValueIyiResultView);

    wrongCountView = dialogView.findViewById(R.id.wrongCountValueIyiResultView);


    progressPercentView = dialogView.findViewById(R.id.progressPercentIyiResultView);

    previousPercentView = dialogView.findViewById(R.id.previousPercentIyiResultView);

    correctProgressBar = dialogView.findViewById(R.id.progressBarIyi);

    previousProgressBar = dialogView.findViewById(R.id.previousProgressBarIyi);

    percentFormat.setMaximumFractionDigits(2);



    // Stored like the other dialogs so that onDestroyView can dismiss it.
    final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
    dialog.setContentView(dialogView);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    String totalCountValue = percentFormat.format(totalCount);
    String correctCountValue = percentFormat.format(correctCount);
    String wrongCountValue = percentFormat.format(wrongCount);

    totalCountView.setText(totalCountValue);
    correctCountView.setText(correctCountValue);
    wrongCountView.setText(wrongCountValue);

    totalAttemptsView.setText("Toplam Deneme Sayısı");
    correctMatchesView.setText("Doğru Eşleştirme Sayısı");
    wrongMatchesView.setText("Yanlış Eşleştirme Sayısı");
    successRateView.setText("Başarı Oranı");
    previousRateView.setText("Bir Önceki Başarı Oranı");


    SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
    themeIndex =  prefs.getInt("temaDegistirDeger", 0);
    //Aktif bir temanın varlığını kontrol ediyoruz.


    //Tema durumuna göre renkleri ayarlıyoruz
    if (themeIndex == 0)
    {
      Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_beyaz);
      cardMain.setBackground(drawable);

      resultTextLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
      totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
      correctMatchesView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
      wrongMatchesView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
      successRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
      previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_siyah)));
    }
    else if (themeIndex == 1)
    {
      Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_siyah);
      cardMain.setBackground(drawable);

      resultTextLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bulk_beyaz_card_view)));
      totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_beyaz)));
      correctMatchesView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_beyaz)));
      wrongMatchesView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_beyaz)));
      successRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_beyaz)));
      previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_beyaz)));
    }

    //Başarı oranını ilerleme çubuğunda adım adım gösteren thread
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run()
      {
        // With a low rate, such as 7 of 20 tries = 35.0, the bar stops exactly at 35.
        while (score < successRate)
        {
          //Altı küçük olduğu sürece devam eder, ta ki başarı oranına ulaşana kadar.
          score++;
          final int step = score;
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              //mainHandler ile baskıya ugrayan scor değeri kaydederiz
              correctProgressBar.setProgress(step);
              progressPercentView.setText(step + "%");
              storeScore();
              storePreviousRate();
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
    thread.start();

    //Bir önceki başarı oranını okumak için SharedPreferences tanımlanmıştır.
    this.prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani18", Context.MODE_PRIVATE);
    // As in the other dialogs, this reads the rate an earlier result saved, before the new score
    // is written.
    final int previousRate = this.prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani18", 0);


    Thread previousThread = new Thread(new Runnable() {
      @Override
      public void run() {
        while (animatedPrevious < previousRate)
        {
          animatedPrevious++;
          final int shownAnimatedPrevious = animatedPrevious;
          animHandler.post(new Runnable() {
            @Override
            public void run() {
              previousProgressBar.setProgress(shownAnimatedPrevious);
              previousPercentView.setText(String.valueOf(shownAnimatedPrevious) + "%");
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
    previousThread.start();

    dialog.setCancelable(false);
    dialog.show();

    retryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Like the mid dialog, this stores the green string.
        selectedColor = getResources().getString(R.string.green);
        storeSelectedColor();
        sendResultBroadcast();
        dialog.dismiss();//Ekran üzerindeki olan mesajı kapatmak için
      }
    });

    exitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        selectedColor = getResources().getString(R.string.green);
        storeSelectedColor();
        sendResultBroadcast();
        dialog.dismiss();//Ekran üzerindeki olan mesajı kapatmak için
        getActivity().finish();
      }
    });
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Builds the board once the activity exists. It finds both columns, fills the pair list and both
   * queues, sizes buttons from the display, creates five buttons per column and starts their
   * slide-in.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Keeps this fragment instance, with its queues, counters and selection, across configuration
    // changes instead of recreating it.
    setRetainInstance(true);

    // The columns are found through the FragmentActivity cast of getContext(), so these ids must be present
    // in that activity's view tree.
    leftColumn = ((FragmentActivity) getContext()).findViewById(R.id.leftColumnId);
    rightColumn = ((FragmentActivity) getContext()).findViewById(R.id.rightColumnId);

    pairs = new ArrayList<SentencePair>();
    leftItems = new ArrayList<SentencePair>();
    rightItems = new ArrayList<SentencePair>();

    // Ids 0 to 6 are the values compared as button tags, so each id must be unique for matching to
    // work.
    pairs.add(new SentencePair("Die alte Dame denkt darüber.", "Yaşlı kadın bunu düşünüyor.", 0));
    pairs.add(new SentencePair("Der Junge hat Angst vor ihm.", "Çocuk ondan korkuyor.", 1));
    pairs.add(new SentencePair("Ich entschuldige mich bei dir dafür.", "Bunun için senden özür dilerim.", 2));
    pairs.add(new SentencePair("Wir treffen uns heute Abend mit ihr.", "Onunla bu gece buluşacağız.", 3));
    pairs.add(new SentencePair("Sie hört nicht damit auf.", "Bununla ilişkisini kesmiyor.", 4));
    pairs.add(new SentencePair("Jana konzentriert sich darauf.", "Jana buna konsantre olur.", 5));
    pairs.add(new SentencePair("Bitte kümmere dich um ihn.", "Lütfen onunla ilgilen.", 6));

    // Both queues receive the same objects, so a left button and a right button built from one
    // pair share its id.
    for (SentencePair sp : (List<SentencePair>) pairs)
    {
      leftItems.add(sp);
      rightItems.add(sp);
    }

    // These are computed before the loops, because every button's width and every slide distance
    // use them.
    leftWidth = computeLeftWidth();
    rightWidth = computeRightWidth();
    buttonHeight = computeButtonHeight();

    Collections.shuffle(leftItems); //Öğeleri birlikte karıştır.

    // Takes the queue head five times; with seven pairs this leaves two for addPairButtons. With
    // fewer than five pairs, get(0) would throw on an empty list.
    for (int i = 0; i < 5; i++)
    {
      Button leftButton = new Button(getContext());
      leftButton.setText(((SentencePair)leftItems.get(0)).getLeftText());
      leftButton.setAllCaps(false);
      leftButton.setWidth(leftWidth);
      leftButton.setElegantTextHeight(true);

      LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      lParams.setMargins(getResources().getInteger(R.integer.four) ,getResources().getInteger(R.integer.ten), getResources().getInteger(R.integer.five), getResources().getInteger(R.integer.four));

      leftButton.setLayoutParams(lParams);

      leftButton.setTextSize(13);
      leftButton.setGravity(Gravity.CENTER);

      if (themeIndex == 0)
      {
        leftButton.setBackground(getResources().getDrawable(R.drawable.rounded_corner_beyaz));
        leftButton.setTextColor(getResources().getColor(R.color.bulk_siyah));
      }
      else if (themeIndex == 1)
      {
        leftButton.setBackground(getResources().getDrawable(R.drawable.rounded_corner_siyah));
        leftButton.setTextColor(getResources().getColor(R.color.bulk_beyaz));
      }

      leftButton.setTag(((SentencePair)leftItems.get(0)).getId());
      leftButton.setOnClickListener(leftClickListener);
      leftButton.setOnTouchListener(touchListener);
      // Buttons are appended in order, so the first queued pair ends up at the top, at index 0.
      leftColumn.addView(leftButton);

      leftItems.remove(0);
    }

    // Shuffled separately from the left queue, so the right column need not show the partners of
    // the left five.
    Collections.shuffle(rightItems);

    for (int i = 0; i < 5; i++)
    {
      Button rightButton = new Button(getContext());
      rightButton.setText(((SentencePair)rightItems.get(0)).getRightText());
      rightButton.setAllCaps(false);
      rightButton.setWidth(rightWidth);

      LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      lParams.setMargins(getResources().getInteger(R.integer.four) ,getResources().getInteger(R.integer.ten), getResources().getInteger(R.integer.five), getResources().getInteger(R.integer.four));

      rightButton.setLayoutParams(lParams);
      // Only right buttons get this fixed height; left buttons wrap their text.
      rightButton.setHeight(buttonHeight);
      rightButton.setTextSize(13);

      if (themeIndex == 0)
      {
        rightButton.setBackground(getResources().getDrawable(R.drawable.rounded_corner_beyaz));
        rightButton.setTextColor(getResources().getColor(R.color.bulk_siyah));
      }
      else if (themeIndex == 1)
      {
        rightButton.setBackground(getResources().getDrawable(R.drawable.rounded_corner_siyah));
        rightButton.setTextColor(getResources().getColor(R.color.bulk_beyaz));
      }

      rightButton.setTag(((SentencePair)rightItems.get(0)).getId());
      rightButton.setOnClickListener(rightClickListener);
      rightButton.setOnTouchListener(touchListener);
      rightColumn.addView(rightButton);

      rightItems.remove(0);
    }

    // Runs after all ten buttons exist, since it reads children 0 to 4 of each column.
    animateInitialButtons();
  }


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Only 0 and 1 are handled by the styling branches. A missing value reads as 0, and any other
    // value leaves buttons with their default look. Reading it here, before onActivityCreated,
    // means the first ten buttons are styled with it.
    SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
    themeIndex =  prefs.getInt("temaDegistirDeger", 0);
    //Aktif bir temanın varlığını kontrol ediyoruz.
  }


  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.ueb_a216_ua_egzersiz_2_match_test, container, false);

  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Dismissing here keeps a result dialog from outliving the fragment's view, and clearing the
    // field makes a repeat call do nothing.
    if (resultDialog != null)
    {
      resultDialog.dismiss();
      resultDialog = null;
    }
  }
}
