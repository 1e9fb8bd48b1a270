/*
 * Runs a German–Turkish sentence matching quiz. Seven pairs are loaded, five German sentences fill
 * the left column and five Turkish sentences fill the right, and each button is tagged with its
 * pair's number. One left click and one right click form an attempt. Equal tags count as correct:
 * both buttons play a reveal, slide out, and the next entry from each shuffled pool is added until
 * both pools are empty. Unequal tags count as wrong and only reset the selection. After the
 * seventh correct match the counters pick one of three result dialogs, two worker threads animate
 * the current and the stored previous success rate through handlers, and the dialog buttons save a
 * color string and send a local broadcast.
 */
package quiz.match;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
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

import matching.LabeledCount;

public class MatchTestFragment extends Fragment
{

  /**
   * The two column containers come from the hosting activity in onActivityCreated. Child order
   * inside them matters: animateButtonsIn indexes children 0 to 4 and addNextPair inserts at index
   * 0.
   */
  private LinearLayout leftColumn;
  private LinearLayout rightColumn;

  /**
   * allPairs keeps all seven entries for the final count check. leftPool and rightPool are
   * shuffled separately, and buttons are always taken from index 0, which is then removed. Their
   * sizes shrink in step: 7, then 2 after setup, then 1, then 0.
   */
  private List allPairs;
  private List leftPool;
  private List rightPool;

  /**
   * Last touch position within whichever button was touched, in that view's local coordinates.
   * myOnTouchListener writes it, and the circular reveal uses it as its center when a pair is
   * judged.
   */
  private int touchX;
  private int touchY;

  /**
   * The currently highlighted button in each column, or null. A pair is judged only when a click
   * in one column finds the other column's selection non-null. Both are cleared after a wrong
   * pair's animation ends or after a correct pair has slid out.
   */
  private Button selectedLeft;
  private Button selectedRight;
  /**
   * Pixel sizes derived once from the display in onActivityCreated and reused by addNextPair and
   * by the slide animations, whose off-screen position is 1.5 times the column width.
   */
  private int leftWidth;
  private int rightWidth;
  private int buttonHeight;

  /**
   * canSelect is false from the moment a pair is judged until its animation ends, so clicks during
   * an animation are ignored and no attempt is counted twice. matchedCount counts pairs that have
   * finished sliding out; the result dialog appears only when it equals allPairs.size().
   */
  private boolean canSelect = true;
  private int matchedCount = 0;

  /**
   * Null until the first attempt is judged. It is recomputed after each attempt and again just
   * before the dialog tier is chosen.
   */
  public Double netScore;
  /**
   * score and p_skor are the animated whole-number percentages of the current and previous success
   * rate. They start at 0, are only ever incremented in this class, and are shared between the
   * worker threads and the posted UI runnables.
   */
  int score = 0;
  int p_skor = 0;

  /**
   * Created with the no-argument constructor, so they post to the looper of the thread that builds
   * the fragment. The counting threads use them to reach the views instead of touching them
   * directly.
   */
  private Handler mHandler = new Handler();
  private Handler bHandler = new Handler();

  /**
   * Kept as Double so the rate division at the end is floating point. correctCount and wrongCount
   * start at 0.0, while successRate and totalCount stay null until the quiz ends.
   */
  public Double correctCount = 0.0;
  public Double wrongCount = 0.0;
  public Double successRate;
  public Double totalCount;

  /**
   * Formats the counters for the dialog using the default locale. The two-digit fraction limit is
   * set just before each use; since the counters hold whole numbers, a value such as 7.0 prints as
   * 7.
   */
  NumberFormat nf = NumberFormat.getNumberInstance();

  /**
   * Card views of the inflated result dialog, looked up again each time a dialog is built. Only
   * mainCard is styled afterwards; it gets the theme's card background.
   */
  CardView mainCard;

  CardView leftCard;

  CardView rightCard;

  CardView cardC;

  CardView cardD;

  CardView cardE;

  /**
   * Title and row labels of the result dialog. Each dialog layout has its own title id, so
   * firstTitle is found only in layout_dialog, secondTitle in layout_dialog_1 and thirdTitle in
   * layout_dialog_2.
   */
  public TextView firstTitle;

  public TextView secondTitle;

  public TextView thirdTitle;

  public TextView totalLabel;

  public TextView correctLabel;

  public TextView wrongLabel;

  public TextView successLabel;

  public TextView previousLabel;

  /**
   * Value fields of the dialog. totalView, correctView and wrongView get the formatted counters
   * once; scoreView and rateView are rewritten on every posted step of the two counting threads.
   */
  TextView totalView;

  TextView correctView;

  TextView wrongView;

  TextView scoreView;

  TextView rateView;

  /**
   * successProgress follows score and previousProgress follows p_skor, moving by one unit per
   * posted step.
   */
  ProgressBar successProgress;

  ProgressBar previousProgress;

  /**
   * Dialog buttons. Both save a color string, send the finish broadcast and dismiss the dialog;
   * the exit button also finishes the hosting activity.
   */
  private Button retryButton;

  private Button exitButton;


  /**
   * Preferences file holding the previous success rate. The dialog code and savePreviousRate both
   * reassign it to that same file.
   */
  SharedPreferences prefs;

  /**
   * Theme read from the temaDegistir preferences in onCreate and again whenever a dialog is built.
   * Only 0 and 1 select backgrounds, text colors and tints; any other value leaves buttons with
   * the platform's default look.
   */
  int tema_deger_1;

  /**
   * String resource value written by saveColor. It is set from tema_1 in the top-tier dialog and
   * from tema_1_1 in the other two.
   */
  String renk_deger_1;

  /**
   * Attached to every quiz button to record where it is touched before the click is delivered. It
   * returns false, so the button still handles the event itself and its click listener fires.
   */
  private View.OnTouchListener myOnTouchListener = new View.OnTouchListener(){
    public boolean onTouch(View v, MotionEvent event)
    {
      // Updated on every event including ACTION_UP, so the stored values end as the point where
      // the finger lifted. That is the center the reveal animations use.
      touchX = (int)event.getX();
      touchY = (int)event.getY();

      switch (event.getAction())
      {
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
   * Holds the dialog being shown so onDestroyView can dismiss it when the fragment's view is torn
   * down.
   */
  private Dialog resultDialog;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
  }

  // Eşleme listelerini ve iki sütunun düğmelerini hazırlar.
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    // setRetainInstance(true) keeps this fragment object, including its counters, pools and
    // retained score fields, across a configuration change of the activity.
    super.onActivityCreated(savedInstanceState);
    this.setRetainInstance(true);

    // The columns are found through the activity rather than the fragment's own view. This
    // therefore needs the activity's content, including this fragment's fragment_match layout, to
    // be attached by now.
    leftColumn = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.ll_column1);
    rightColumn = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.ll_column2);

    allPairs = new ArrayList();
    leftPool = new ArrayList();
    rightPool = new ArrayList();

    // Each entry carries a German sentence, its Turkish translation and a distinct number from 0
    // to 6. Left buttons show getName, right buttons show getValue, and both carry getCount as
    // their tag, so a pair matches when those tags are equal.
    allPairs.add(new LabeledCount("Sie fragt, ob ich Durst habe.","Susadım mı diye soruyor.", 0));
    allPairs.add(new LabeledCount("Frau Müller möchte wissen, ob Joachim morgen zur Schule kommt.", "Bayan Müller, Joachim'in yarın okula gelip gelmeyeceğini bilmek istiyor.", 1));
    allPairs.add(new LabeledCount("Der Junge weiß nicht, ob es in diesem Restaurant Pizza gibt.", "Çocuk bu restoranda pizza olup olmadığını bilmiyor.", 2));
    allPairs.add(new LabeledCount("Die Damen würden gern wissen, ob ich Gitarre spielen kann.", "Kadınlar gitar çalıp çalamayacağımı bilmek istiyorlar.", 3));
    allPairs.add(new LabeledCount("Meine Tante würde gerne wissen, ob wir Schokolade mögen.", "Teyzem çikolata sevip sevmediğimizi bilmek istiyor.", 4));
    allPairs.add(new LabeledCount("Unser Vater fragt, ob er uns morgen von der Schule abholen soll.", "Babamız yarın bizi okuldan alıp alamayacağını soruyor.", 5));
    allPairs.add(new LabeledCount("Meine Mutter möchte wissen, ob Sabine etwas gegessen hast.", "Annem Sabine'nin bir şey yiyip yemediğini bilmek istiyor.", 6));

    // Listelere eşleme seti ekleyin.
    // Ekranımızda 5 eşleme olmasını istiyoruz
    for (Object pair:allPairs)
    {
      // Both pools receive the same entries in the same order; the shuffles below then reorder
      // them independently.
      leftPool.add(pair);
      rightPool.add(pair);
    }

    // Sizes come from the full display size, not the columns' measured width, because the columns
    // are not laid out yet at this point.
    leftWidth = computeLeftWidth();
    rightWidth = computeRightWidth();
    buttonHeight = computeButtonHeight();

    // Sağ ve Sol sütun istifleri ekleyelim
    // Sol (Almanca listesi) ve sağ (Türkçe listesi) için ayrı listeler yönetiyoruz

    Collections.shuffle(leftPool);

    // sol stack doldur
    for (int i = 0; i < 5; i++)
    {
      // Each column gets exactly five buttons from its pool of seven, leaving two entries per pool
      // for addNextPair. Each button takes the pool's current first entry, which is removed at the
      // end of the iteration.
      Button leftButton = new Button(this.getContext());
      leftButton.setText(((LabeledCount)leftPool.get(0)).getName());
      leftButton.setAllCaps(false);
      leftButton.setWidth(leftWidth);
      leftButton.setElegantTextHeight(true);
      LinearLayout.LayoutParams leftControlsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // Margins come from integer resources in the order down, up, right, down. The first and last
      // use the same resource, so the left and bottom margins are equal.
      leftControlsLayoutParams.setMargins(this.getResources().getInteger(R.integer.down), this.getResources().getInteger(R.integer.up), this.getResources().getInteger(R.integer.right), this.getResources().getInteger(R.integer.down));
      leftButton.setLayoutParams(leftControlsLayoutParams);
      leftButton.setTextSize(13);
      leftButton.setGravity(Gravity.CENTER);

      // Only themes 0 and 1 pick a drawable and text color; any other value skips both.
      if (tema_deger_1 == 0)
      {
        leftButton.setBackground(this.getResources().getDrawable(R.drawable.button_bg));
        leftButton.setTextColor(this.getResources().getColor(R.color.white));
      }
      else
      if (tema_deger_1 == 1)
      {
        leftButton.setBackground(this.getResources().getDrawable(R.drawable.button_bg_1));
        leftButton.setTextColor(this.getResources().getColor(R.color.black));
      }

      // The tag links this button to its partner in the other column; the click listeners compare
      // the two tags to judge a pair.
      leftButton.setTag(((LabeledCount)leftPool.get(0)).getCount());
      leftButton.setOnClickListener(leftClickListener);
      // The touch listener records coordinates and returns false, so both it and the click
      // listener run for the same tap.
      leftButton.setOnTouchListener(myOnTouchListener);
      leftColumn.addView(leftButton);

      // Yığınımızı doldurduğumuzdan, listemizden kaldırın
      leftPool.remove(0);
    }

    // The right pool is shuffled separately from the left. The right column therefore lists its
    // five entries in a different order, and it can hold partners of entries still waiting in the
    // left pool.
    Collections.shuffle(rightPool);

    // sağ stack doldur
    for (int i = 0; i < 5; i++)
    {
      Button rightButton = new Button(this.getContext());
      rightButton.setText(((LabeledCount)rightPool.get(0)).getValue());
      rightButton.setAllCaps(false);
      rightButton.setWidth(rightWidth);
      LinearLayout.LayoutParams rightControlsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      rightControlsLayoutParams.setMargins(this.getResources().getInteger(R.integer.down), this.getResources().getInteger(R.integer.up), this.getResources().getInteger(R.integer.right), this.getResources().getInteger(R.integer.down));
      rightButton.setLayoutParams(rightControlsLayoutParams);
      // Right buttons get the fixed buttonHeight, while left buttons built here keep their wrapped
      // height.
      rightButton.setHeight(buttonHeight);
      rightButton.setTextSize(13);

      if (tema_deger_1 == 0)
      {
        rightButton.setBackground(this.getResources().getDrawable(R.drawable.button_bg));
        rightButton.setTextColor(this.getResources().getColor(R.color.white));
      }
      else
      if (tema_deger_1 == 1)
      {
        rightButton.setBackground(this.getResources().getDrawable(R.drawable.button_bg_1));
        rightButton.setTextColor(this.getResources().getColor(R.color.black));
      }

      rightButton.setTag(((LabeledCount)rightPool.get(0)).getCount());
      rightButton.setOnClickListener(rightClickListener);
      rightButton.setOnTouchListener(myOnTouchListener);
      rightColumn.addView(rightButton);
      // Eklediğimiz için bu düğmeyi rezerv havuzundan çıkar
      rightPool.remove(0);
    }

    // Düğmeler için giriş animasyonlarını ayarlayın
    animateButtonsIn();
  }

  /**
   * Divides the full display height by 7.1 and truncates. A 1920-pixel-tall display gives 270.42,
   * so 270 pixels.
   */
  private int computeButtonHeight()
  {
    Display display = this.getActivity().getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int height = size.y;
    final double exactButtonHeight = height / 7.1;

    return (int)exactButtonHeight;
  }

  /**
   * Left buttons take the display width divided by 1.8. On a 1080-pixel-wide display that is 600
   * pixels; with the right column's 432, this leaves 48 pixels for margins.
   */
  private int computeLeftWidth()
  {
    Display display = this.getActivity().getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int width = size.x;
    final double buttonWidth = width / 1.8;

    return (int)buttonWidth;
  }

  /**
   * Right buttons take the display width divided by 2.5, so 1080 / 2.5 = 432 pixels.
   */
  private int computeRightWidth()
  {
    Display display = this.getActivity().getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int width = size.x;
    final double buttonWidth = width / 2.5;

    return (int)buttonWidth;
  }

  /**
   * Slides every button in from outside its column and back to translation 0. Left buttons start
   * at -1.5 × leftWidth and right buttons at +1.5 × rightWidth.
   */
  private void animateButtonsIn()
  {
    ObjectAnimator leftColumnObjectAnimator;
    ObjectAnimator rightColumnObjectAnimator;

    for (int i = 0; i < leftColumn.getChildCount(); i++)
    {
      // Children are visited bottom-up via 4 - i, which assumes exactly the five children
      // onActivityCreated adds. The duration is 400 + 70 × i, so the bottom button arrives after
      // 400 ms and the top one after 680 ms, giving a staggered entry.
      Button button = (Button)leftColumn.getChildAt(4 - i);
      leftColumnObjectAnimator = ObjectAnimator.ofFloat(button, "translationX", -leftWidth * 1.5f, 0f);
      leftColumnObjectAnimator.setDuration(400 + (70 * i));
      leftColumnObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      leftColumnObjectAnimator.start();
    }

    for (int i = 0; i < rightColumn.getChildCount(); i++)
    {
      Button button = (Button)rightColumn.getChildAt(4 - i);
      rightColumnObjectAnimator = ObjectAnimator.ofFloat(button, "translationX", rightWidth * 1.5f, 0f);
      rightColumnObjectAnimator.setDuration(400 + (70 * i));
      rightColumnObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      rightColumnObjectAnimator.start();
    }
  }

  /**
   * Runs after a correct pair's reveal. Both selected buttons slide out together in 300 ms; the
   * end listener then hides them, frees the selection, and either refills both columns or, once
   * everything is matched, builds the result dialog.
   */
  private void animateOutAndShowResult()
  {
    // Runs the entry animation in reverse: from 0 to 1.5 column widths outside each side.
    ObjectAnimator leftExitAnimator = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftWidth * 1.5f);
    ObjectAnimator rightExitAnimator = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightWidth * 1.5f);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(leftExitAnimator, rightExitAnimator);
    animatorSet.setInterpolator(new LinearInterpolator());
    animatorSet.setDuration(300);
    animatorSet.addListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator animation)
      {}

      @Override
      public void onAnimationEnd(Animator animation)
      {
        // GONE takes the buttons out of layout so the remaining ones close up; they stay in the
        // column's child list.
        selectedLeft.setVisibility(View.GONE);
        selectedRight.setVisibility(View.GONE);
        // The selections are cleared before canSelect is re-enabled, so the next click starts a
        // fresh attempt instead of pairing with a removed button.
        selectedLeft = null;
        selectedRight = null;
        canSelect = true;
        matchedCount++;

        // Each refill takes one entry from each pool, so both pools are empty after the second
        // correct match (7 − 5 − 2 = 0). From then on, matches only empty the columns. While
        // entries remain, the else branch calls addNextPair.
        if (rightPool.size() == 0 && leftPool.size() == 0)
        {
          // Every correct attempt leads to exactly one exit animation, so in a single run
          // correctCount has reached 7 when this holds. totalCount is therefore at least 7 and
          // never 0.
          if (matchedCount == allPairs.size())
          {
            // Example: 7 correct and 3 wrong give netScore 4.0, totalCount 10.0 and successRate 7
            // / 10 × 100 = 70.0, which picks the middle tier.
            netScore = correctCount - wrongCount;
            totalCount = correctCount + wrongCount;
            successRate = correctCount / totalCount * 100;

            // With 7 correct answers, netScore of 6 or more means at most one wrong attempt. This
            // tier inflates layout_dialog and uses firstTitle.
            if (netScore >= 6.0)
            // Net değeri >= 6, başarı oranı dikkate alınmaz.
            {
              LayoutInflater leftMatchLayoutInflater = LayoutInflater.from(getContext());
              // Inflated without a parent. The layout's root must be a CardView containing every
              // id looked up below, or the cast or later calls fail.
              CardView leftMatchView = (CardView)leftMatchLayoutInflater.inflate(R.layout.layout_dialog , null);

              mainCard = leftMatchView.findViewById(R.id.card_main);
              leftCard = leftMatchView.findViewById(R.id.card_a);
              rightCard = leftMatchView.findViewById(R.id.card_b);
              cardC = leftMatchView.findViewById(R.id.card_c);
              cardD = leftMatchView.findViewById(R.id.card_d);
              cardE = leftMatchView.findViewById(R.id.card_e);

              retryButton = leftMatchView.findViewById(R.id.button_again);
              exitButton = leftMatchView.findViewById(R.id.button_close);

              firstTitle = leftMatchView.findViewById(R.id.tv_top_title);

              totalLabel = leftMatchView.findViewById(R.id.tv__label);
              correctLabel = leftMatchView.findViewById(R.id.tv_1__label);
              wrongLabel = leftMatchView.findViewById(R.id.tv_2__label);
              successLabel = leftMatchView.findViewById(R.id.tv_3__label);
              previousLabel = leftMatchView.findViewById(R.id.tv_4__label);

              totalView = leftMatchView.findViewById(R.id.tv_total_right_count);
              correctView = leftMatchView.findViewById(R.id.tv_correct_right_count);
              wrongView = leftMatchView.findViewById(R.id.tv_wrong_wrong_count);
              scoreView = leftMatchView.findViewById(R.id.tv_success_count);
              rateView = leftMatchView.findViewById(R.id.tv_previous_count);

              successProgress = leftMatchView.findViewById(R.id.progress_success);
              previousProgress = leftMatchView.findViewById(R.id.progress_previous);

              // Set on each tier just before formatting, so totalText, correctText and wrongText
              // show at most two fraction digits.
              nf.setMaximumFractionDigits(2);

              final Dialog alertDialog;
              // resultDialog keeps a reference so onDestroyView can dismiss the dialog. The
              // transparent window background lets the card's rounded background show instead of
              // the default window frame.
              alertDialog = resultDialog = new Dialog(getContext(), R.style.DialogFade);
              alertDialog.setContentView(leftMatchView);
              alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

              final String totalText = nf.format(totalCount);
              final String correctText = nf.format(correctCount);
              final String wrongText = nf.format(wrongCount);

              totalView.setText(totalText);
              correctView.setText(correctText);
              wrongView.setText(wrongText);

              // Row labels are set in code on each tier, so all three layouts show the same
              // Turkish labels whatever their own texts are.
              totalLabel.setText("Toplam Deneme Sayısı");
              correctLabel.setText("Doğru Eşleştirme Sayısı");
              wrongLabel.setText("Yanlış Eşleştirme Sayısı");
              successLabel.setText("Başarı Oranı");
              previousLabel.setText("Bir Önceki Başarı Oranı");

              // The theme is read again here rather than reused, so the dialog follows the
              // currently stored value. In theme 1 the title uses colorPrimary_1; in theme 0 it
              // uses textColorPrimary.
              SharedPreferences thema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
              tema_deger_1 = thema.getInt("temaDegistirDeger", 0);

              if (tema_deger_1 == 0)
              {
                Resources res = getActivity().getResources();
                Drawable drawable = res.getDrawable(R.drawable.card_background);
                mainCard.setBackground(drawable);

                firstTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
              }
              else
              if (tema_deger_1 == 1)
              {
                Resources res = getActivity().getResources();
                Drawable drawable = res.getDrawable(R.drawable.card_background_1);
                mainCard.setBackground(drawable);

                firstTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary_1)));
                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary_1)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary_1)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary_1)));
                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary_1)));
                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary_1)));
              }

              // Counts score up by one until it reaches or passes successRate, so a rate of 70
              // stops at 70 and 66.67 stops at 67. Each step posts a UI update to mHandler.
              // sleep(0) adds no real delay, so the visible pace depends on how fast the handler's
              // looper drains the posted runnables.
              final Thread successThread = new Thread(new Runnable()
              {

                @Override
                public void run()
                {

                  // score is compared against the Double successRate by unboxing, which is set
                  // before this thread starts.
                  while (score < successRate)
                  {

                    score += 1;
                    final int shownScore = score;

                    // shownScore freezes the value for the bar and text, but saveScore and
                    // savePreviousRate read the field score when they run, which may already be
                    // higher. The last saved value is therefore the final count reached.
                    mHandler.post(new Runnable()
                    {

                      @Override
                      public void run()
                      {

                        // Size Progress Bar Percentage
                        successProgress.setProgress(shownScore);
                        // Show Percentage Text
                        scoreView.setText(shownScore + "%");

                        // Both saves commit on every posted step, so a rate of 70 leads to 70
                        // pairs of writes; only the last one matters for the stored results.
                        saveScore();
                        savePreviousRate();

                      }
                    });

                    try
                    {

                      // A zero-millisecond sleep returns at once; the catch only prints a trace if
                      // the thread was interrupted.
                      Thread.sleep(0);

                    }
                    catch (InterruptedException e)
                    {
                      e.printStackTrace();
                    }
                  }
                }

              });
              successThread.start();

              // This read runs in the current callback before any posted save has run on the
              // handler's looper. When both share the main thread, puan_deger is therefore the
              // rate stored by the previous run, or 0 on the first.
              prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
              final int puan_deger = prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani3", 0);

              // Uses the same counting scheme as the success thread, but counts p_skor up to
              // puan_deger, posts to bHandler and saves nothing.
              final Thread previousRateThread = new Thread(new Runnable()
              {

                @Override
                public void run()
                {
                  while (p_skor < puan_deger)
                  {

                    p_skor += 1;
                    final int shownP_skor = p_skor;

                    bHandler.post(new Runnable()
                    {

                      @Override
                      public void run()
                      {

                        // Size Progress Bar Percentage
                        previousProgress.setProgress(shownP_skor);
                        // Show Percentage Text
                        rateView.setText(shownP_skor + "%");

                      }
                    });

                    try
                    {
                      Thread.sleep(0);
                    }
                    catch (InterruptedException e)
                    {
                      e.printStackTrace();
                    }
                  }
                }

              });
              previousRateThread.start();

              // Diyalog öğesinin başka bir alana dokunularak iptal edilmesini istemiyoruz.
              alertDialog.setCancelable(false);
              // The button listeners are attached after show. They still apply, because the views
              // exist from the moment setContentView ran.
              alertDialog.show();

              // "Yeniden denemek istiyor musunuz..." tuşuna tıklandıktan sonra
              retryButton.setOnClickListener(new View.OnClickListener()
              {
                @Override
                public void onClick(View v)
                {
                  // The top tier saves the tema_1 string; the other two tiers save tema_1_1.
                  int colorRes = R.string.tema_1;
                  renk_deger_1 = getResources().getString(colorRes);
                  saveColor();

                  sendBroadcastSignal();

                  alertDialog.dismiss();
                }
              });

              // Görevden çıkmak için tıklandıktan sonra
              exitButton.setOnClickListener(new View.OnClickListener()
              {
                @Override
                public void onClick(View v)
                {
                  int colorRes = R.string.tema_1;
                  renk_deger_1 = getResources().getString(colorRes);
                  saveColor();

                  sendBroadcastSignal();

                  alertDialog.dismiss();
                  // Exit dismisses first and then finishes the hosting activity. Retry only
                  // dismisses, leaving any further step to receivers of the broadcast.
                  getActivity().finish();
                }
              });
            }

            // Middle tier: with 7 correct, 2 to 4 wrong attempts give netScore 5 down to 3. It
            // builds the same kind of dialog from layout_dialog_1 with secondTitle, otherwise
            // following the top tier's steps.
            if (netScore >= 3.0 && netScore < 6.0)
            {
              LayoutInflater leftMatchLayoutInflater = LayoutInflater.from(getContext());
              CardView leftMatchView = (CardView)leftMatchLayoutInflater.inflate(R.layout.layout_dialog_1 , null);

              mainCard = leftMatchView.findViewById(R.id.card_main);
              leftCard = leftMatchView.findViewById(R.id.card_a);
              rightCard = leftMatchView.findViewById(R.id.card_b);
              cardC = leftMatchView.findViewById(R.id.card_c);
              cardD = leftMatchView.findViewById(R.id.card_d);
              cardE = leftMatchView.findViewById(R.id.card_e);

              retryButton = leftMatchView.findViewById(R.id.button_again);
              exitButton = leftMatchView.findViewById(R.id.button_close);

              secondTitle = leftMatchView.findViewById(R.id.tv_top_title_1);

              totalLabel = leftMatchView.findViewById(R.id.tv__label);
              correctLabel = leftMatchView.findViewById(R.id.tv_1__label);
              wrongLabel = leftMatchView.findViewById(R.id.tv_2__label);
              successLabel = leftMatchView.findViewById(R.id.tv_3__label);
              previousLabel = leftMatchView.findViewById(R.id.tv_4__label);

              totalView = leftMatchView.findViewById(R.id.tv_total_right_count);
              correctView = leftMatchView.findViewById(R.id.tv_correct_right_count);
              wrongView = leftMatchView.findViewById(R.id.tv_wrong_wrong_count);
              scoreView = leftMatchView.findViewById(R.id.tv_success_count);
              rateView = leftMatchView.findViewById(R.id.tv_previous_count);

              successProgress = leftMatchView.findViewById(R.id.progress_success);
              previousProgress = leftMatchView.findViewById(R.id.progress_previous);

              nf.setMaximumFractionDigits(2);

              final Dialog alertDialog;
              alertDialog = resultDialog = new Dialog(getContext(), R.style.DialogFade);
              alertDialog.setContentView(leftMatchView);
              alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

              final String totalText = nf.format(totalCount);
              final String correctText = nf.format(correctCount);
              final String wrongText = nf.format(wrongCount);

              totalView.setText(totalText);
              correctView.setText(correctText);
              wrongView.setText(wrongText);

              totalLabel.setText("Toplam Deneme Sayısı");
              correctLabel.setText("Doğru Eşleştirme Sayısı");
              wrongLabel.setText("Yanlış Eşleştirme Sayısı");
              successLabel.setText("Başarı Oranı");
              previousLabel.setText("Bir Önceki Başarı Oranı");

              SharedPreferences thema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
              tema_deger_1 = thema.getInt("temaDegistirDeger", 0);

              if (tema_deger_1 == 0)
              {
                Resources res = getActivity().getResources();
                Drawable drawable = res.getDrawable(R.drawable.card_background);
                mainCard.setBackground(drawable);

                secondTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
              }
              else
              if (tema_deger_1 == 1)
              {
                Resources res = getActivity().getResources();
                Drawable drawable = res.getDrawable(R.drawable.card_background_1);
                mainCard.setBackground(drawable);

                secondTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary_1)));
                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary_1)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary_1)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary_1)));
                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary_1)));
                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary_1)));
              }

              final Thread successThread = new Thread(new Runnable()
              {

                @Override
                public void run()
                {

                  while (score < successRate)
                  {

                    score += 1;
                    final int shownScore = score;

                    mHandler.post(new Runnable()
                    {

                      @Override
                      public void run()
                      {

                        // Size Progress Bar Percentage
                        successProgress.setProgress(shownScore);
                        // Show Percentage Text
                        scoreView.setText(shownScore + "%");

                        saveScore();
                        savePreviousRate();

                      }
                    });

                    try
                    {

                      Thread.sleep(0);

                    }
                    catch (InterruptedException e)
                    {
                      e.printStackTrace();
                    }
                  }
                }

              });
              successThread.start();

              // As in the top tier, this reads the rate stored by the previous run before any of
              // this run's posted saves execute.
              prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
              final int puan_deger = prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani3", 0);

              final Thread previousRateThread = new Thread(new Runnable()
              {

                @Override
                public void run()
                {
                  while (p_skor < puan_deger)
                  {

                    p_skor += 1;
                    final int shownP_skor = p_skor;

                    bHandler.post(new Runnable()
                    {

                      @Override
                      public void run()
                      {

                        // Size Progress Bar Percentage
                        previousProgress.setProgress(shownP_skor);
                        // Show Percentage Text
                        rateView.setText(shownP_skor + "%");

                      }
                    });

                    try
                    {
                      Thread.sleep(0);
                    }
                    catch (InterruptedException e)
                    {
                      e.printStackTrace();
                    }
                  }
                }

              });
              previousRateThread.start();

              // Diyalog öğesinin başka bir alana dokunularak iptal edilmesini istemiyoruz.
              alertDialog.setCancelable(false);
              alertDialog.show();

              // "Yeniden denemek istiyor musunuz..." tuşuna tıklandıktan sonra
              retryButton.setOnClickListener(new View.OnClickListener()
              {
                @Override
                public void onClick(View v)
                {
                  // Unlike the top tier, the middle tier saves the tema_1_1 string.
                  int colorRes = R.string.tema_1_1;
                  renk_deger_1 = getResources().getString(colorRes);
                  saveColor();

                  sendBroadcastSignal();

                  alertDialog.dismiss();
                }
              });

              // Görevden çıkmak için tıklandıktan sonra
              exitButton.setOnClickListener(new View.OnClickListener()
              {
                @Override
                public void onClick(View v)
                {
                  int colorRes = R.string.tema_1_1;
                  renk_deger_1 = getResources().getString(colorRes);
                  saveColor();

                  sendBroadcastSignal();

                  alertDialog.dismiss();
                  getActivity().finish();
                }
              });
            }

            // Lowest tier: with 7 correct, 5 or more wrong attempts give netScore 2 or less; it
            // uses layout_dialog_2 and thirdTitle. The three conditions cover every value without
            // overlap, so exactly one dialog is built per finished run.
            if (netScore < 3.0)
            // Net değeri < 3, başarı oranı dikkate alınmaz.
            {
              LayoutInflater leftMatchLayoutInflater = LayoutInflater.from(getContext());
              CardView leftMatchView = (CardView)leftMatchLayoutInflater.inflate(R.layout.layout_dialog_2 , null);

              mainCard = leftMatchView.findViewById(R.id.card_main);
              leftCard = leftMatchView.findViewById(R.id.card_a);
              rightCard = leftMatchView.findViewById(R.id.card_b);
              cardC = leftMatchView.findViewById(R.id.card_c);
              cardD = leftMatchView.findViewById(R.id.card_d);
              cardE = leftMatchView.findViewById(R.id.card_e);

              retryButton = leftMatchView.findViewById(R.id.button_again);
              exitButton = leftMatchView.findViewById(R.id.button_close);

              thirdTitle = leftMatchView.findViewById(R.id.tv_top_title_2);

              totalLabel = leftMatchView.findViewById(R.id.tv__label);
              correctLabel = leftMatchView.findViewById(R.id.tv_1__label);
              wrongLabel = leftMatchView.findViewById(R.id.tv_2__label);
              successLabel = leftMatchView.findViewById(R.id.tv_3__label);
              previousLabel = leftMatchView.findViewById(R.id.tv_4__label);

              totalView = leftMatchView.findViewById(R.id.tv_total_right_count);
              correctView = leftMatchView.findViewById(R.id.tv_correct_right_count);
              wrongView = leftMatchView.findViewById(R.id.tv_wrong_wrong_count);
              scoreView = leftMatchView.findViewById(R.id.tv_success_count);
              rateView = leftMatchView.findViewById(R.id.tv_previous_count);

              successProgress = leftMatchView.findViewById(R.id.progress_success);
              previousProgress = leftMatchView.findViewById(R.id.progress_previous);

              nf.setMaximumFractionDigits(2);

              final Dialog alertDialog;
              alertDialog = resultDialog = new Dialog(getContext(), R.style.DialogFade);
              alertDialog.setContentView(leftMatchView);
              alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

              final String totalText = nf.format(totalCount);
              final String correctText = nf.format(correctCount);
              final String wrongText = nf.format(wrongCount);

              totalView.setText(totalText);
              correctView.setText(correctText);
              wrongView.setText(wrongText);

              totalLabel.setText("Toplam Deneme Sayısı");
              correctLabel.setText("Doğru Eşleştirme Sayısı");
              wrongLabel.setText("Yanlış Eşleştirme Sayısı");
              successLabel.setText("Başarı Oranı");
              previousLabel.setText("Bir Önceki Başarı Oranı");

              SharedPreferences thema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
              tema_deger_1 = thema.getInt("temaDegistirDeger", 0);

              if (tema_deger_1 == 0)
              {
                Resources res = getActivity().getResources();
                Drawable drawable = res.getDrawable(R.drawable.card_background);
                mainCard.setBackground(drawable);

                thirdTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));
              }
              else
              if (tema_deger_1 == 1)
              {
                Resources res = getActivity().getResources();
                Drawable drawable = res.getDrawable(R.drawable.card_background_1);
                mainCard.setBackground(drawable);

                thirdTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary_1)));
                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary_1)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary_1)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary_1)));
                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary_1)));
                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary_1)));
              }

              final Thread successThread = new Thread(new Runnable()
              {

                @Override
                public void run()
                {

                  while (score < successRate)
                  {

                    score += 1;
                    final int shownScore = score;

                    mHandler.post(new Runnable()
                    {

                      @Override
                      public void run()
                      {

                        // Size Progress Bar Percentage
                        successProgress.setProgress(shownScore);
                        // Show Percentage Text
                        scoreView.setText(shownScore + "%");

                        saveScore();
                        savePreviousRate();

                      }
                    });

                    try
                    {

                      Thread.sleep(0);

                    }
                    catch (InterruptedException e)
                    {
                      e.printStackTrace();
                    }
                  }
                }

              });
              successThread.start();


              // Same previous-rate read as in the other tiers, taken before this run's saves
              // overwrite the key.
              prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
              final int puan_deger = prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani3", 0);

              final Thread previousRateThread = new Thread(new Runnable()
              {

                @Override
                public void run()
                {
                  while (p_skor < puan_deger)
                  {

                    p_skor += 1;
                    final int shownP_skor = p_skor;

                    bHandler.post(new Runnable()
                    {

                      @Override
                      public void run()
                      {

                        // Size Progress Bar Percentage
                        previousProgress.setProgress(shownP_skor);
                        // Show Percentage Text
                        rateView.setText(shownP_skor + "%");

                      }
                    });

                    try
                    {
                      Thread.sleep(0);
                    }
                    catch (InterruptedException e)
                    {
                      e.printStackTrace();
                    }
                  }
                }

              });
              previousRateThread.start();

              // Diyalog öğesinin başka bir alana dokunularak iptal edilmesini istemiyoruz.
              alertDialog.setCancelable(false);
              alertDialog.show();

              // "Yeniden denemek istiyor musunuz..." tuşuna tıklandıktan sonra
              retryButton.setOnClickListener(new View.OnClickListener()
              {
                @Override
                public void onClick(View v)
                {
                  // The lowest tier also saves tema_1_1, the same as the middle tier.
                  int colorRes = R.string.tema_1_1;
                  renk_deger_1 = getResources().getString(colorRes);
                  saveColor();

                  sendBroadcastSignal();

                  alertDialog.dismiss();
                }
              });

              // Görevden çıkmak için tıklandıktan sonra
              exitButton.setOnClickListener(new View.OnClickListener()
              {
                @Override
                public void onClick(View v)
                {
                  int colorRes = R.string.tema_1_1;
                  renk_deger_1 = getResources().getString(colorRes);
                  saveColor();

                  sendBroadcastSignal();

                  alertDialog.dismiss();
                  getActivity().finish();
                }
              });
            }
          }
        }
        else
        {
          // Reached while the pools still hold entries. Since they shrink in step, both are
          // non-empty here.
          addNextPair();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation)
      {}

      @Override
      public void onAnimationRepeat(Animator animation)
      {}
    });
    animatorSet.start();
  }

  /**
   * Adds one new button at the top of each column, built from the head of its pool, and slides it
   * in over 700 ms. Both pools must be non-empty; the caller checks this before calling.
   */
  private void addNextPair()
  {
    LinearLayout.LayoutParams lp;

    Button newLeftButton;
    newLeftButton = new Button(this.getContext());
    newLeftButton.setText(((LabeledCount)leftPool.get(0)).getName());
    newLeftButton.setAllCaps(false);
    newLeftButton.setWidth(leftWidth);
    // New left buttons get a 100-pixel minimum height, while the new right button gets
    // buttonHeight.
    newLeftButton.setMinHeight(100);
    newLeftButton.setElegantTextHeight(true);
    newLeftButton.setTextSize(13);
    if (tema_deger_1 == 0)
    {
      newLeftButton.setBackground(this.getResources().getDrawable(R.drawable.button_bg));
      newLeftButton.setTextColor(this.getResources().getColor(R.color.white));
    }
    else
    if (tema_deger_1 == 1)
    {
      newLeftButton.setBackground(this.getResources().getDrawable(R.drawable.button_bg_1));
      newLeftButton.setTextColor(this.getResources().getColor(R.color.black));
    }
    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    lp.setMargins(this.getResources().getInteger(R.integer.down), this.getResources().getInteger(R.integer.up), this.getResources().getInteger(R.integer.right), this.getResources().getInteger(R.integer.down));
    newLeftButton.setLayoutParams(lp);
    newLeftButton.setGravity(Gravity.CENTER);
    newLeftButton.setTag(((LabeledCount)leftPool.get(0)).getCount());
    newLeftButton.setOnClickListener(leftClickListener);
    newLeftButton.setOnTouchListener(myOnTouchListener);
    // Index 0 puts the new button at the top of the column. Matched buttons remain lower in the
    // child list as GONE views.
    leftColumn.addView(newLeftButton, 0);

    ObjectAnimator moveLeft = ObjectAnimator.ofFloat(newLeftButton, "translationX",
    -leftWidth * 1.5f, 0f);
    moveLeft.setInterpolator(new AccelerateDecelerateInterpolator());
    // This runs from the exit animation's end listener, so the 700 ms entry starts only after the
    // old pair has fully left.
    moveLeft.setDuration(700);
    moveLeft.start();
    // Bunu bir kez kullandık, şimdi sütunumuza ekledik, şimdi listemizden kaldırın.
    leftPool.remove(0);

    Button newRightButton;
    newRightButton = new Button(this.getContext());
    newRightButton.setText(((LabeledCount)rightPool.get(0)).getValue());
    newRightButton.setAllCaps(false);
    newRightButton.setWidth(rightWidth);
    newRightButton.setHeight(buttonHeight);
    if (tema_deger_1 == 0)
    {
      newRightButton.setBackground(this.getResources().getDrawable(R.drawable.button_bg));
      newRightButton.setTextColor(this.getResources().getColor(R.color.white));
    }
    else
    if (tema_deger_1 == 1)
    {
      newRightButton.setBackground(this.getResources().getDrawable(R.drawable.button_bg_1));
      newRightButton.setTextColor(this.getResources().getColor(R.color.black));
    }
    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    lp.setMargins(this.getResources().getInteger(R.integer.down), this.getResources().getInteger(R.integer.up), this.getResources().getInteger(R.integer.right), this.getResources().getInteger(R.integer.down));
    newRightButton.setLayoutParams(lp);
    newRightButton.setTextSize(13);
    newRightButton.setTag(((LabeledCount)rightPool.get(0)).getCount());
    newRightButton.setOnClickListener(rightClickListener);
    newRightButton.setOnTouchListener(myOnTouchListener);
    rightColumn.addView(newRightButton, 0);
    ObjectAnimator moveRight = ObjectAnimator.ofFloat(newRightButton, "translationX",
    rightWidth * 1.5f, 0f);
    moveRight.setInterpolator(new AccelerateDecelerateInterpolator());
    moveRight.setDuration(700);
    moveRight.start();
    // Bunu bir kez kullandık, şimdi sütunumuza ekledik, şimdi listemizden kaldırın.
    rightPool.remove(0);
  }

  /**
   * If a right button is already selected, this click completes an attempt. Equal tags count as
   * correct and anything else as wrong, and canSelect stays false until that attempt's animation
   * ends. Without a right selection, the click only moves the left highlight to this button.
   */
  private View.OnClickListener leftClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      if (canSelect == false)
      {
        return;
      }

      // Eğer onunla eşleşen sağ düğme varsa, çok iyi.
      if (selectedRight != null)
      {
        selectedLeft = (Button)v;
        if (selectedLeft.getTag() == selectedRight.getTag())
        {
          canSelect = false;
          animateCorrectPair(selectedLeft, selectedRight);

          // The counter is increased right after the animators start. Their end callbacks come
          // later, so animateOutAndShowResult sees the updated count.
          correctCount++;
        }
        else
        {
          canSelect = false;
          animateWrongPair(selectedLeft, selectedRight);

          wrongCount++;
        }

        // Tracks the score after each attempt; for example, 3 correct and 1 wrong give 2.0.
        netScore = correctCount - wrongCount;
      }
      else
      {
        if (tema_deger_1 == 0)
        {
          // bu düğmeyi seçili düğme olarak ayarlayın
          if (selectedLeft != null)
          {
            // The previous selection's tint is reset to defaultColor before the new one is tinted,
            // so at most one button per column is highlighted. In theme 1 the highlight uses
            // accentColor_1, but the reset still uses defaultColor.
            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultColor)));
            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accentColor)));
            selectedLeft = (Button)v;
          }
          else
          {
            selectedLeft = (Button)v;
            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accentColor)));
          }
        }
        else
        if (tema_deger_1 == 1)
        {
          // bu düğmeyi seçili düğme olarak ayarlayın
          if (selectedLeft != null)
          {
            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultColor)));
            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accentColor_1)));
            selectedLeft = (Button)v;
          }
          else
          {
            selectedLeft = (Button)v;
            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accentColor_1)));
          }
        }
      }
    }
  };

  /**
   * Mirrors leftClickListener with the columns swapped. It completes an attempt when a left button
   * is selected; otherwise it moves the right highlight.
   */
  private View.OnClickListener rightClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      if (canSelect == false)
      {
        return;
      }

      // Eğer onunla eşleşen sol düğme varsa, çok iyi.
      if (selectedLeft != null)
      {
        selectedRight = (Button)v;
        if (selectedLeft.getTag() == selectedRight.getTag())
        {
          canSelect = false;
          animateCorrectPair(selectedLeft, selectedRight);
          correctCount++;
        }
        else
        {
          canSelect = false;
          animateWrongPair(selectedLeft, selectedRight);

          wrongCount++;
        }

        netScore = correctCount - wrongCount;
      }
      else
      {
        if (tema_deger_1 == 0)
        {
          // bu düğmeyi seçili düğme olarak ayarlayın
          if (selectedRight != null)
          {
            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultColor)));
            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accentColor)));
            selectedRight = (Button)v;
          }
          else
          {
            selectedRight = (Button)v;
            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accentColor)));
          }
        }
        else
        if (tema_deger_1 == 1)
        {
          // bu düğmeyi seçili düğme olarak ayarlayın
          if (selectedRight != null)
          {
            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultColor)));
            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accentColor_1)));
            selectedRight = (Button)v;
          }
          else
          {
            selectedRight = (Button)v;
            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accentColor_1)));
          }
        }
      }
    }
  };

  /**
   * Plays a 400 ms circular reveal on both buttons from the last touch point, tinting them with
   * the pressed color at the start and back to defaultColor at the end. Each end handler clears
   * its own column's selection and re-enables canSelect, so both columns are free again
   * afterwards; matchedCount is left untouched.
   */
  private void animateWrongPair(final Button left, final Button right)
  {
    // The radius is the left button's diagonal and is used for both buttons; a 600 × 270 button
    // gives about 658 pixels. touchX and touchY are local to the button last touched but are
    // applied to both.
    float finalRadius = (float)Math.hypot(left.getWidth(), left.getHeight());
    Animator leftAnimator = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0f, finalRadius);
    Animator rightAnimator = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0f, finalRadius);
    leftAnimator.setDuration(400);
    rightAnimator.setDuration(400);
    leftAnimator.addListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator animation)
      {
        if (tema_deger_1 == 0)
        {
          left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pressed)));
        }
        else
        if (tema_deger_1 == 1)
        {
          left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pressed_1)));
        }
      }

      @Override
      public void onAnimationEnd(Animator animation)
      {
        left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultColor)));

        selectedLeft = null;
        canSelect = true;
      }

      @Override
      public void onAnimationCancel(Animator animation)
      {}

      @Override
      public void onAnimationRepeat(Animator animation)
      {}
    });

    rightAnimator.addListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator animation)
      {
        if (tema_deger_1 == 0)
        {
          right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pressed)));
        }
        else
        if (tema_deger_1 == 1)
        {
          right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pressed_1)));
        }
      }

      @Override
      public void onAnimationEnd(Animator animation)
      {
        right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultColor)));

        selectedRight = null;
        canSelect = true;

      }

      @Override
      public void onAnimationCancel(Animator animation)
      {}

      @Override
      public void onAnimationRepeat(Animator animation)
      {}
    });

    leftAnimator.start();
    rightAnimator.start();
  }

  /**
   * Plays the same reveal with the correct-pair tint. Only the left animator's end starts
   * animateOutAndShowResult. The selections stay set here because the exit animation slides
   * selectedLeft and selectedRight.
   */
  private void animateCorrectPair(Button left, Button right)
  {
    float finalRadius = (float)Math.hypot(left.getWidth(), left.getHeight());
    Animator leftAnimator = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0f, finalRadius);
    Animator rightAnimator = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0f, finalRadius);
    leftAnimator.setDuration(400);
    rightAnimator.setDuration(400);
    leftAnimator.addListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator animation)
      {
        if (tema_deger_1 == 0)
        {
          left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pressed_correct)));
        }
        else
        if (tema_deger_1 == 1)
        {
          left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pressed_correct_1)));
        }
      }

      @Override
      public void onAnimationEnd(Animator animation)
      {
        // Started only from the left reveal's end, so the exit, matchedCount and the refill each
        // run once per correct pair.
        animateOutAndShowResult();
      }

      @Override
      public void onAnimationCancel(Animator animation)
      {}

      @Override
      public void onAnimationRepeat(Animator animation)
      {}
    });

    rightAnimator.addListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator animation)
      {
        if (tema_deger_1 == 0)
        {
          right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pressed_correct)));
        }
        else
        if (tema_deger_1 == 1)
        {
          right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pressed_correct_1)));
        }
      }

      @Override
      public void onAnimationEnd(Animator animation)
      {}

      @Override
      public void onAnimationCancel(Animator animation)
      {}

      @Override
      public void onAnimationRepeat(Animator animation)
      {}
    });

    leftAnimator.start();
    rightAnimator.start();
  }

  /**
   * Announces that the quiz finished with a "1" extra through LocalBroadcastManager, whichever dialog button was
   * pressed.
   */
  private void sendBroadcastSignal()
  {
    // Sent through LocalBroadcastManager, so only receivers registered in this app process for
    // this action string get it.
    Intent intent = new Intent("almancaA2_2Unite14EslestirmeTestiDegerGonder3");
    intent.putExtra("almancaA2_2Unite14EslestirmeTestiDeger3", "1");
    LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);
  }

  /**
   * Stores the current value of score, not the exact rate, in its own preferences file. commit
   * writes synchronously on the calling thread; here that is the handler's thread, at every
   * counting step.
   */
  private void saveScore()
  {
    SharedPreferences puanKaydet = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti3", Context.MODE_PRIVATE);
    // Paylaşılan tercihleri düzenlemeye hazırlanın
    SharedPreferences.Editor my_score = puanKaydet.edit();
    // Değeri belirtilen tuşa göre tercihlere koymak için
    my_score.putInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri3", score);
    // İşleminizi onaylamak için bu satırı ekliyoruz.
    my_score.commit();
  }

  /**
   * Writes score into the same file and key that the dialog reads as the previous rate, so the
   * next run's previous bar shows this run's final count.
   */
  private void savePreviousRate()
  {
    prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
    // Paylaşılan tercihleri düzenlemeye hazırlanın
    SharedPreferences.Editor previous = prefs.edit();
    // Belirtilen değeri uygun anahtarın altındaki tercihlere koymak için
    previous.putInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani3", score);
    // İşleminizi onaylamak için bu satırı ekliyoruz.
    previous.commit();

    // Reopens the same preferences file after the commit and assigns it to prefs, the field the
    // dialog code also uses.
    prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
  }

  /**
   * Persists renk_deger_1 with a synchronous commit. Both dialog buttons call this before the
   * broadcast, so the string is already stored when receivers run.
   */
  private void saveColor()
  {
    SharedPreferences renkKaydet = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
    // Paylaşılan tercihleri düzenlemeye hazırlanın
    SharedPreferences.Editor my_color = renkKaydet.edit();
    // Değeri belirtilen tuşa göre tercihlere koymak için
    my_color.putString("almancaA2_2Unite14EslestirmeTestiRenkDegeri3", renk_deger_1);
    // İşleminizi onaylamak için bu satırı ekliyoruz.
    my_color.commit();
  }

  // Kayıtlı tema değerini okur.
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Reads the theme before any button is built, since onActivityCreated and addNextPair branch
    // on tema_deger_1; a missing key gives 0.
    super.onCreate(savedInstanceState);

    SharedPreferences thema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
    tema_deger_1 = thema.getInt("temaDegistirDeger", 0);
  }

  /**
   * The returned layout must contain ll_column1 and ll_column2, which onActivityCreated finds
   * through the activity.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    // Inflated with attachToRoot false, so the fragment manager adds the view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_match, container, false);
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // The dialog's window belongs to the activity. Dismissing it here and dropping the reference
    // keeps it from outliving the fragment's view.
    if (resultDialog != null)
    {
      resultDialog.dismiss();
      resultDialog = null;
    }
  }
}
