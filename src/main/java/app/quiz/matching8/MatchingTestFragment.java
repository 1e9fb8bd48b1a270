/*
 * Runs a word-matching quiz in which the player pairs German questions in a right-hand column with
 * Turkish sentences in a left-hand column, then shows a scored result dialog. onActivityCreated
 * builds seven WordPair objects and shuffles them into two queues. It fills each column with five
 * buttons, and the rest wait in the queues. Clicks go through leftButtonListener and
 * rightButtonListener, which compare button tags and start one of two circular-reveal animations;
 * only revealWrongMatch leads to the slide-out that removes a pair and pulls in the next one
 * through addNextPair. The fields selectedLeftButton, selectedRightButton and inputEnabled carry
 * the selection between clicks and block taps while an animation runs. After the last pair, a
 * dialog counts up the score and the stored previous rate, saves them to SharedPreferences and
 * sends a local broadcast.
 */
package app.quiz.matching8;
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
import android.view.WindowManager;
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
 * setRetainInstance(true) in onActivityCreated keeps this instance, and with it every field below,
 * when the activity is recreated.
 */
public class MatchingTestFragment extends Fragment {

    //region ================= UI COMPONENTS =================

    // Sonuc ekranindaki kartlar
    CardView mainCard, firstCard, secondCard, thirdCard,
            fourthCard, fifthCard;

    /**
     * Bound anew by whichever result dialog is built. It stays null until then, so the counting
     * threads must only start after the view lookups in that dialog method.
     */
    ProgressBar scoreProgress; //Skor gosteren bar

    /**
     * Filled step by step up to the percent stored under the previous-rate key, which
     * savePreviousRate overwrites while the current score counts up.
     */
    ProgressBar previousRateProgress; //Önceki skoru gosteren bar

    /**
     * Shows totalAttempts through percentFormat, so a value of 9.0 appears as "9".
     */
    TextView totalCountView;

    TextView correctCountView,wrongCountView;

    TextView scoreLabel,previousRateLabel;

    /**
     * Looked up from the result dialog layout. Their listeners are set only after dialog2.show(),
     * and each listener dismisses that same dialog.
     */
    private Button retryButton, exitButton;

    /**
     * Pixel sizes taken from the screen in onActivityCreated. The widths also set how far buttons
     * slide: 1.5 times the width of their own side.
     */
    private int leftButtonWidth,rightButtonWidth,buttonHeight;

    /**
     * Found in the activity's view hierarchy. Their children are the quiz buttons:
     * onActivityCreated appends five, addNextPair inserts new ones at index 0, and matched ones
     * stay as GONE children.
     */
    private LinearLayout leftColumn,rightColumn;
    //endregion
    //-------------------------------------------------------------------
    //region ================= DATA MODELS =================

    // Test data
    private List leftQueue;

    /**
     * Together with leftQueue, holds the WordPairs not yet shown on that side; index 0 is the next
     * one shown. Raw lists, so every get needs a cast to WordPair. addNextPair removes one entry
     * from each, so both sizes always drop together.
     */
    private List rightQueue;

    /**
     * Every WordPair created, never shrunk. Its size is the number of finished slide-outs that
     * ends the quiz in slideOutSelectedButtons.
     */
    private List pairs;
    //endregion
    //-------------------------------------------------------------------
    //region ================= STATE FLAGS =================

    private boolean inputEnabled = true; //Ekran üzerinde tıklama kontrolu için

    /**
     * Raised once at the end of each slide-out. Compared with pairs.size() to decide when the
     * result dialog appears.
     */
    private int matchedCount=0; //Eslesen cift sayisi

    //endregion
    //-------------------------------------------------------------------
    //region ================= SELECTION STATE =================

    private Button selectedLeftButton, selectedRightButton;
    //endregion
    //-------------------------------------------------------------------
    //region ================= THEME / EXTERNAL STATE =================

    int themeIndex; //Tema sayfasından gelen tema numarasi

    /**
     * Reassigned by each dialog method and by savePreviousRate, always to the previous-rate
     * preferences file. It only holds the last reference obtained.
     */
    SharedPreferences prefs;

    /**
     * Written by the counting threads and compared against the targets in their loops. Nothing in
     * this class resets them to 0, so they only grow over the fragment's life.
     */
    int displayedScore=0,displayedPreviousRate=0;  //Sonuc ekraninda artarak gosterilen skorlar

    /**
     * Set by the retry and exit listeners to a string resource, then written by saveResultMessage
     * before the broadcast.
     */
    String resultMessage;

    /**
     * totalAttempts, scorePercent and netScore are null until set. The dialog methods unbox
     * totalAttempts and scorePercent, so they must run only after onAnimationEnd computes them.
     * correctCount and wrongCount start at 0.0.
     */
    public Double totalAttempts, //Toplam deneme sayisi
            scorePercent, //Skor yüzdesi
            correctCount = 0.0, //Dogru eslestirme sayisi
            wrongCount = 0.0, //Yanlis eslestirme sayisi
            netScore; //net skor

    //UI threadini ve diger islemleri ayirmak icin bir handler kullaniriz
    private Handler uiHandler = new Handler();
    /**
     * Both handlers are created without a Looper argument, so they post to the looper of the
     * thread that constructs the fragment. The counting threads use them because the progress bars
     * and labels must be changed on that thread, not on the worker.
     */
    private Handler previousRateHandler = new Handler();

    //Sonuc ekranindaki basliklar ve etiketler
    public TextView excellentTitle, goodTitle, poorTitle, totalLabel, correctLabel, wrongLabel, accuracyLabel, previousAccuracyLabel;
    /**
     * Uses the default locale's number format. The dialog methods cap it at two fraction digits,
     * so 77.777… prints as "77.78" and 7.0 prints as "7".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    //endregion
    //-------------------------------------------------------------------
    //region ================= TOUCH / ANIMATION =================

    // Son dokunma koordinatlari
    private int touchX, touchY;

    //endregion
    //-------------------------------------------------------------------
    //region ================= LISTENERS =================

    /**
     * Dokunma koordinatlarini kaydeder ve dokunma olayini loglar
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Records where on the button the finger is, so the circular reveals can start from that
        // point.
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // getX and getY are relative to the touched view. Every event overwrites them, so the
            // reveal centre is the point of ACTION_UP, the last event before the click fires.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String action = "";
            // Only down, move and up are logged. Any other action returns early without a log
            // line, but the coordinates above are already updated.
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    action = "touched down";
                    break;

                case MotionEvent.ACTION_MOVE:
                    action = "moving: (" + touchX + ", " + touchY + ")";
                    break;

                case MotionEvent.ACTION_UP:
                    action = "touched up";
                    break;

                default:
                    return false;
            }

            Log.i("BoardFragment", action);
            // Returning false leaves the event unconsumed, so the button still runs its normal
            // press handling and its OnClickListener fires. Returning true here would stop every
            // quiz click.
            return false;
        }
    };

    /**
     * Sag taraftaki butonlarin tiklandigindan haberdar olmak icin
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener()
    {
        // A tap either completes a pair attempt when a left button is already chosen, or selects
        // or reselects on the right side.
        public void onClick(View view)
        {
            // inputEnabled goes false as soon as a pair is tried and returns to true when the
            // reveal or the slide-out ends, so taps during these animations are dropped.
            if (!inputEnabled)
            {
                return;
            }

            if (selectedLeftButton != null)
            {
                selectedRightButton = (Button) view;
                // Tags hold the WordPair id set when the button was built, so equal tags mean both
                // buttons came from the same WordPair.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // Equal tags: revealWrongMatch tints both buttons, and when the left reveal
                    // ends, slideOutSelectedButtons moves them out and counts the match.
                    // correctCount grows by one.
                    inputEnabled = false;
                    revealWrongMatch(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1.0;
                } else {
                    // Different tags: revealCorrectMatch tints both buttons, then restores their
                    // tint and clears both selections. wrongCount grows by one.
                    inputEnabled = false;
                    revealCorrectMatch(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1.0;
                }
                // Example: after one equal-tag and two different-tag attempts, netScore = 1 − 2 =
                // −1. onAnimationEnd computes the value again before the result dialog is chosen.
                netScore = correctCount - wrongCount;
            }
            else
            {
                if (themeIndex==0)
                {
                    // A right button is already chosen: restore its tint, highlight the tapped one
                    // and return early, so the code below does not tint it a second time. Tapping
                    // the same button again also lands here and leaves it highlighted.
                    if (selectedRightButton != null)
                    {
                        selectedRightButton.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.column_button_background))
                        );

                        view.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.card_selected_option_background))
                        );

                        selectedRightButton = (Button) view;
                        return;
                    }
                }else if (themeIndex==1)
                {
                    if (selectedRightButton != null)
                    {
                        selectedRightButton.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.column_button_background))
                        );

                        view.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.column_button_background_dark))
                        );

                        selectedRightButton = (Button) view;
                        return;
                    }
                }else
                {
                    // With a themeIndex other than 0 or 1 the tap is ignored. leftButtonListener
                    // does the same, so under such a theme no selection and no pair attempt can
                    // form.
                    return;
                }
                // First selection on the right: remember the button, then tint it with the
                // highlight colour of the current theme.
                selectedRightButton = (Button)view;
                if (themeIndex==0)
                {
                    view.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.card_selected_option_background)
                            )
                    );
                }else if (themeIndex==1)
                {
                    view.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.column_button_background_dark)
                            )
                    );
                }

            }
        }
    };

    /**
     * Sol taraftaki butonlarin tiklandigindan haberdar olmak icin
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener()
    {
        // Same rules as rightButtonListener with the sides swapped, including the tag test and
        // which counter grows. Either column can therefore be tapped first.
        public void onClick(View view)
        {
            if (!inputEnabled)
            {
                return;
            }

            if (selectedRightButton != null)
            {
                selectedLeftButton = (Button) view;
                // Same id comparison as on the right: equal tags lead to revealWrongMatch and
                // correctCount, different tags to revealCorrectMatch and wrongCount.
                if (selectedLeftButton.getTag()== selectedRightButton.getTag())
                {
                    inputEnabled = false;
                    revealWrongMatch(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1.0;
                }else
                {
                    inputEnabled = false;
                    revealCorrectMatch(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1.0;
                }
                netScore = correctCount - wrongCount;
            }
            else
            {
                if (themeIndex==0)
                {
                    // Reselecting on the left: restore the old button's tint, highlight the new
                    // one and return before the first-selection code.
                    if (selectedLeftButton != null)
                    {
                        selectedLeftButton.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.column_button_background))
                        );

                        view.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.card_selected_option_background))
                        );

                        selectedLeftButton = (Button) view;
                        return;
                    }
                }else if (themeIndex==1)
                {
                    if (selectedLeftButton != null)
                    {
                        selectedLeftButton.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.column_button_background))
                        );

                        view.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.column_button_background_dark))
                        );

                        selectedLeftButton = (Button) view;
                        return;
                    }
                }else
                {
                    return;
                }
                // First selection on the left: remember the button and tint it according to
                // themeIndex.
                selectedLeftButton = (Button)view;
                if (themeIndex==0)
                {
                    view.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.card_selected_option_background)
                            )
                    );
                }else if (themeIndex==1)
                {
                    view.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.column_button_background_dark)
                            )
                    );
                }
            }
        }
    };
    /**
     * Holds the last dialog built by any of the three result methods, so onDestroyView can dismiss
     * it.
     */
    private Dialog resultDialog;
    //endregion
    private int computeLeftWidth()
    {
        // Reads the default display's size in pixels. getActivity() must be non-null, so this only
        // works while the fragment is attached.
        WindowManager wm = this.getActivity().getWindowManager();
        Display d = wm.getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);

        // Example: a 1080 px wide screen gives 1080 / 1.8 = 600 px for each left button.
        return (int)((p.x)/(1.8));
    }
    private int computeRightWidth()
    {
        WindowManager wm = this.getActivity().getWindowManager();
        Display d = wm.getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);

        // Example: 1080 / 2.5 = 432 px. With the 600 px left width this uses 1032 of the 1080 px
        // before margins.
        return (int)((p.x)/(2.5));
    }
    private int computeRowHeight()
    {
        WindowManager wm = getActivity().getWindowManager();
        Display d = wm.getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        double screenHeight=p.y;
        // Example: a 1920 px tall screen gives 1920 / 7.1 ≈ 270.4, which the cast truncates to
        // 270. Only right buttons use this height.
        return (int) (screenHeight/7.1);
    }

    /**
     * Slides every button in from outside its own side. It is called once, after onActivityCreated
     * has added five buttons to each column.
     */
    private void animateColumnsIn()
    {
        // Sutunlarda her zaman bes buton oldugu varsayilir
        for (int i=0; i < leftColumn.getChildCount(); i++)
        {
            // getChildAt(4 − i) walks up from the last child. With five children, i = 0 animates
            // index 4 for 400 ms and i = 4 animates index 0 for 680 ms, so the bottom button
            // settles first. A column with other than five children would break this index.
            Button columnButton = (Button) leftColumn.getChildAt(4 - i);

            // Starts 1.5 widths to the left, −900 px for a 600 px button, and ends at the laid-out
            // position (0).
            ObjectAnimator animation = ObjectAnimator.ofFloat(
                    columnButton, "translationX", -leftButtonWidth * 1.5f, 0f
            );
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }

        for (int i=0; i < rightColumn.getChildCount(); i++)
        {
            Button columnButton = (Button) rightColumn.getChildAt(4 - i);

            // The right side mirrors this with a positive start offset, so its buttons move in
            // leftwards from beyond the right edge.
            ObjectAnimator animation = ObjectAnimator.ofFloat(
                    columnButton, "translationX", rightButtonWidth * 1.5f, 0f
            );
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    /**
     * Called only when the left reveal in revealWrongMatch ends. Both selected buttons must still
     * be non-null, since they are the animation targets.
     */
    private void slideOutSelectedButtons()
    {
        // The buttons leave in opposite directions, each by 1.5 of its side's width. They play
        // together for 300 ms at constant speed, then onAnimationEnd advances the game.
        ObjectAnimator leftSlideOutAnimation = ObjectAnimator.ofFloat(
                selectedLeftButton, "translationX", 0f, -leftButtonWidth * 1.5f
        );

        ObjectAnimator rightSlideOutAnimation = ObjectAnimator.ofFloat(
                selectedRightButton, "translationX", 0f, rightButtonWidth * 1.5f
        );

        AnimatorSet slideOutSet = new AnimatorSet();
        slideOutSet.playTogether(leftSlideOutAnimation, rightSlideOutAnimation);
        slideOutSet.setInterpolator(new LinearInterpolator());
        slideOutSet.setDuration(300);
        slideOutSet.addListener(new Animator.AnimatorListener() {
            // Builds the result dialog for netScore of 6 or more from dialog_excellent. Its
            // buttons save rainbow_theme_text as the result message.
            private void showExcellentDialog(){
                //XML dosyasini kaynak yapmak icin inflate ettik
                CardView resultLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_excellent, null);

                // These lookups overwrite the shared view fields each time a dialog is built. The
                // counting threads below and their posted updates use whichever views were looked
                // up last.
                mainCard = resultLayout.findViewById(R.id.main_card);
                firstCard = resultLayout.findViewById(R.id.first_card);
                secondCard = resultLayout.findViewById(R.id.second_card);
                thirdCard = resultLayout.findViewById(R.id.third_card);
                fourthCard = resultLayout.findViewById(R.id.fourth_card);
                fifthCard = resultLayout.findViewById(R.id.fifth_card);

                retryButton = (Button)resultLayout.findViewById(R.id.retry_button);
                exitButton = (Button)resultLayout.findViewById(R.id.exit_button);

                excellentTitle=(TextView)resultLayout.findViewById(R.id.excellent_title);
                totalLabel=(TextView)resultLayout.findViewById(R.id.total_label);
                correctLabel=(TextView)resultLayout.findViewById(R.id.correct_label);
                wrongLabel=(TextView)resultLayout.findViewById(R.id.wrong_label);
                accuracyLabel=(TextView)resultLayout.findViewById(R.id.accuracy_label);
                previousAccuracyLabel=(TextView)resultLayout.findViewById(R.id.previous_accuracy_label);

                totalCountView=(TextView)resultLayout.findViewById(R.id.totalCount);
                correctCountView=(TextView)resultLayout.findViewById(R.id.correctCount);
                wrongCountView=(TextView)resultLayout.findViewById(R.id.wrongCount);
                scoreLabel=(TextView)resultLayout.findViewById(R.id.scoreLabel);
                previousRateLabel=(TextView)resultLayout.findViewById(R.id.previousRateLabel);

                scoreProgress=(ProgressBar)resultLayout.findViewById(R.id.scoreProgress);
                previousRateProgress=(ProgressBar)resultLayout.findViewById(R.id.previousRateProgress);

                percentFormat.setMaximumFractionDigits(2);

                // dialog2 is final so the retry and exit listeners can capture it. The
                // resultDialog field keeps the same reference for onDestroyView.
                final Dialog dialog2 = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
                dialog2.setContentView(resultLayout);
                // A transparent window background means only what the inflated card itself draws
                // is visible around the content.
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Example: totalAttempts 9.0, correctCount 7.0 and wrongCount 2.0 show as "9", "7"
                // and "2".
                String puan=percentFormat.format(totalAttempts);
                String dogru=percentFormat.format(correctCount);
                String yanlis=percentFormat.format(wrongCount);

                totalCountView.setText(puan);
                correctCountView.setText(dogru);
                wrongCountView.setText(yanlis);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                //-------------------

                SharedPreferences theme = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                // Theme is read again rather than reusing the value from onCreate, so a theme
                // saved since then applies here. A value other than 0 or 1 keeps the layout's own
                // colours.
                themeIndex = theme.getInt("temaDegistirDeger",0);
                if (themeIndex==0)
                {


                    Drawable image = getActivity().getResources().getDrawable(R.drawable.result_card);
                    mainCard.setBackground(image);
                    excellentTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                }else if (themeIndex==1)
                {


                    Drawable image = getActivity().getResources().getDrawable(R.drawable.result_card_dark);
                    mainCard.setBackground(image);
                    excellentTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoke)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoke)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoke)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoke)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoke)));
                }

                // Counts displayedScore up by one per pass while it is below scorePercent and
                // posts each step to uiHandler. The int is compared with the Double, so a target
                // of 77.78 stops at 78: 77 < 77.78 passes and makes 78, then 78 < 77.78 fails.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                while (displayedScore<scorePercent){
                                    displayedScore++;
                                    final int shownDisplayedScore = displayedScore;
                                    //UI uzerinde işlem yapmak icin
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This runnable shows the value its own step reached.
                                            scoreProgress.setProgress(shownDisplayedScore);
                                            scoreLabel.setText(shownDisplayedScore+"%");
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
                        }
                ).start();

                // Read once while the dialog is built. The default 0 applies when the key was
                // never written, and then the loop below makes no steps.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani21",Context.MODE_PRIVATE);
                int savedPreviousRatePercent=prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani21",0);
                // Fills the previous-rate bar one step per pass up to the stored int. A stored 64
                // takes 64 passes, each posting one update to previousRateHandler.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                while (displayedPreviousRate<savedPreviousRatePercent){
                                    displayedPreviousRate++;
                                    final int shownDisplayedPreviousRate = displayedPreviousRate;
                                    //UI uzerinde islem yapmak icin
                                    previousRateHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            previousRateProgress.setProgress(shownDisplayedPreviousRate);
                                            previousRateLabel.setText(shownDisplayedPreviousRate+"%");
                                        }
                                    });
                                    try {
                                        Thread.sleep(0);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                ).start();

                // Not cancelable, so the back key and touches outside do not close it; only retry
                // or exit do.
                dialog2.setCancelable(false);
                dialog2.show();

                retryButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Retry saves the message, broadcasts and dismisses the dialog. Nothing in
                        // this listener rebuilds the columns or resets the counters or queues.
                        resultMessage = getResources().getString(R.string.rainbow_theme_text);
                        saveResultMessage();
                        //Yeni veri gonder broadcast
                        broadcastUpdate();
                        dialog2.dismiss();
                    }

                });

                // Exit runs the same three steps as retry.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resultMessage = getResources().getString(R.string.rainbow_theme_text);
                        saveResultMessage();
                        //Yeni veri gonder broadcast
                        broadcastUpdate();
                        dialog2.dismiss();
                        // Exit also calls finish() on getActivity() after the dialog is dismissed.
                        getActivity().finish();
                    }
                });
            }

            // Same steps as showExcellentDialog, but with the dialog_good layout and goodTitle as
            // heading. Both of its buttons save recordStop_theme_text as the result message.
            private void showGoodDialog(){
                //XML dosyasini kaynak yapmak icin inflate ettik
                CardView resultLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_good, null);

                mainCard = resultLayout.findViewById(R.id.main_card);
                firstCard = resultLayout.findViewById(R.id.first_card);
                secondCard = resultLayout.findViewById(R.id.second_card);
                thirdCard = resultLayout.findViewById(R.id.third_card);
                fourthCard = resultLayout.findViewById(R.id.fourth_card);
                fifthCard = resultLayout.findViewById(R.id.fifth_card);

                retryButton = (Button)resultLayout.findViewById(R.id.retry_button);
                exitButton = (Button)resultLayout.findViewById(R.id.exit_button);

                goodTitle=(TextView)resultLayout.findViewById(R.id.good_title);
                totalLabel=(TextView)resultLayout.findViewById(R.id.total_label);
                correctLabel=(TextView)resultLayout.findViewById(R.id.correct_label);
                wrongLabel=(TextView)resultLayout.findViewById(R.id.wrong_label);
                accuracyLabel=(TextView)resultLayout.findViewById(R.id.accuracy_label);
                previousAccuracyLabel=(TextView)resultLayout.findViewById(R.id.previous_accuracy_label);

                totalCountView=(TextView)resultLayout.findViewById(R.id.totalCount);
                correctCountView=(TextView)resultLayout.findViewById(R.id.correctCount);
                wrongCountView=(TextView)resultLayout.findViewById(R.id.wrongCount);
                scoreLabel=(TextView)resultLayout.findViewById(R.id.scoreLabel);
                previousRateLabel=(TextView)resultLayout.findViewById(R.id.previousRateLabel);

                scoreProgress=(ProgressBar)resultLayout.findViewById(R.id.scoreProgress);
                previousRateProgress=(ProgressBar)resultLayout.findViewById(R.id.previousRateProgress);

                // Two fraction digits, as in the other result dialogs.
                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog2 = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
                dialog2.setContentView(resultLayout);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String puan=percentFormat.format(totalAttempts);
                String dogru=percentFormat.format(correctCount);
                String yanlis=percentFormat.format(wrongCount);

                totalCountView.setText(puan);
                correctCountView.setText(dogru);
                wrongCountView.setText(yanlis);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                //-------------------

                SharedPreferences theme = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                themeIndex = theme.getInt("temaDegistirDeger",0);
                if (themeIndex==0)
                {


                    Drawable image = getActivity().getResources().getDrawable(R.drawable.result_card);
                    mainCard.setBackground(image);
                    goodTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                }else if (themeIndex==1)
                {


                    Drawable image = getActivity().getResources().getDrawable(R.drawable.result_card_dark);
                    mainCard.setBackground(image);
                    goodTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoke)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoke)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoke)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoke)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoke)));
                }

                // Same counting loop as in showExcellentDialog: it stops at the first int not
                // below scorePercent and saves both score keys on each posted step.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                while (displayedScore<scorePercent){
                                    displayedScore++;
                                    final int shownDisplayedScore = displayedScore;
                                    //UI uzerinde işlem yapmak icin
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scoreProgress.setProgress(shownDisplayedScore);
                                            scoreLabel.setText(shownDisplayedScore+"%");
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
                        }
                ).start();

                // Previous rate as last stored by savePreviousRate. The default is 0 when nothing
                // was stored.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani21",Context.MODE_PRIVATE);
                int savedPreviousRatePercent=prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani21",0);
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                while (displayedPreviousRate<savedPreviousRatePercent){
                                    displayedPreviousRate++;
                                    final int shownDisplayedPreviousRate = displayedPreviousRate;
                                    //UI uzerinde islem yapmak icin
                                    previousRateHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            previousRateProgress.setProgress(shownDisplayedPreviousRate);
                                            previousRateLabel.setText(shownDisplayedPreviousRate+"%");
                                        }
                                    });
                                    try {
                                        Thread.sleep(0);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                ).start();

                // Only retry or exit can close this dialog.
                dialog2.setCancelable(false);
                dialog2.show();

                // Like the excellent dialog's retry, but saves recordStop_theme_text.
                retryButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        resultMessage = getResources().getString(R.string.recordStop_theme_text);
                        saveResultMessage();
                        //Yeni veri gonder broadcast
                        broadcastUpdate();
                        dialog2.dismiss();
                    }

                });


                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resultMessage = getResources().getString(R.string.recordStop_theme_text);
                        saveResultMessage();
                        //Yeni veri gonder broadcast
                        broadcastUpdate();
                        dialog2.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Same steps as showGoodDialog, but with the dialog_poor layout and poorTitle. It
            // saves the same recordStop_theme_text through both buttons.
            private void showPoorDialog(){
                //XML dosyasini kaynak yapmak icin inflate ettik
                CardView resultLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_poor, null);

                mainCard = resultLayout.findViewById(R.id.main_card);
                firstCard = resultLayout.findViewById(R.id.first_card);
                secondCard = resultLayout.findViewById(R.id.second_card);
                thirdCard = resultLayout.findViewById(R.id.third_card);
                fourthCard = resultLayout.findViewById(R.id.fourth_card);
                fifthCard = resultLayout.findViewById(R.id.fifth_card);

                retryButton = (Button)resultLayout.findViewById(R.id.retry_button);
                exitButton = (Button)resultLayout.findViewById(R.id.exit_button);

                poorTitle=(TextView)resultLayout.findViewById(R.id.poor_title);
                totalLabel=(TextView)resultLayout.findViewById(R.id.total_label);
                correctLabel=(TextView)resultLayout.findViewById(R.id.correct_label);
                wrongLabel=(TextView)resultLayout.findViewById(R.id.wrong_label);
                accuracyLabel=(TextView)resultLayout.findViewById(R.id.accuracy_label);
                previousAccuracyLabel=(TextView)resultLayout.findViewById(R.id.previous_accuracy_label);

                totalCountView=(TextView)resultLayout.findViewById(R.id.totalCount);
                correctCountView=(TextView)resultLayout.findViewById(R.id.correctCount);
                wrongCountView=(TextView)resultLayout.findViewById(R.id.wrongCount);
                scoreLabel=(TextView)resultLayout.findViewById(R.id.scoreLabel);
                previousRateLabel=(TextView)resultLayout.findViewById(R.id.previousRateLabel);

                scoreProgress=(ProgressBar)resultLayout.findViewById(R.id.scoreProgress);
                previousRateProgress=(ProgressBar)resultLayout.findViewById(R.id.previousRateProgress);

                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog2 = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
                dialog2.setContentView(resultLayout);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String puan=percentFormat.format(totalAttempts);
                String dogru=percentFormat.format(correctCount);
                String yanlis=percentFormat.format(wrongCount);

                totalCountView.setText(puan);
                correctCountView.setText(dogru);
                wrongCountView.setText(yanlis);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                //-------------------

                SharedPreferences theme = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                themeIndex = theme.getInt("temaDegistirDeger",0);
                if (themeIndex==0)
                {


                    Drawable image = getActivity().getResources().getDrawable(R.drawable.result_card);
                    mainCard.setBackground(image);
                    poorTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                }else if (themeIndex==1)
                {


                    Drawable image = getActivity().getResources().getDrawable(R.drawable.result_card_dark);
                    mainCard.setBackground(image);
                    poorTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoke)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoke)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoke)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoke)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoke)));
                }

                // Same counting loop and per-step saves as the other two dialogs.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                while (displayedScore<scorePercent){
                                    displayedScore++;
                                    final int shownDisplayedScore = displayedScore;
                                    //UI uzerinde işlem yapmak icin
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scoreProgress.setProgress(shownDisplayedScore);
                                            scoreLabel.setText(shownDisplayedScore+"%");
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
                        }
                ).start();

                // Same previous-rate read as the other two dialogs, defaulting to 0.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani21",Context.MODE_PRIVATE);
                int savedPreviousRatePercent=prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani21",0);
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                while (displayedPreviousRate<savedPreviousRatePercent){
                                    displayedPreviousRate++;
                                    final int shownDisplayedPreviousRate = displayedPreviousRate;
                                    //UI uzerinde islem yapmak icin
                                    previousRateHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            previousRateProgress.setProgress(shownDisplayedPreviousRate);
                                            previousRateLabel.setText(shownDisplayedPreviousRate+"%");
                                        }
                                    });
                                    try {
                                        Thread.sleep(0);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                ).start();

                // As in the other dialogs, only the two buttons close it.
                dialog2.setCancelable(false);
                dialog2.show();

                retryButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        resultMessage = getResources().getString(R.string.recordStop_theme_text);
                        saveResultMessage();
                        //Yeni veri gonder broadcast
                        broadcastUpdate();
                        dialog2.dismiss();
                    }

                });


                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resultMessage = getResources().getString(R.string.recordStop_theme_text);
                        saveResultMessage();
                        //Yeni veri gonder broadcast
                        broadcastUpdate();
                        dialog2.dismiss();
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Runs once per matched pair, after both buttons have slid out.
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes the buttons from layout so the rest of the column closes the gap.
                // They remain children of the column.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);

                // Clearing both selections before re-enabling input makes the next tap start a
                // fresh selection rather than a pair attempt.
                selectedLeftButton = null;
                selectedRightButton = null;
                inputEnabled = true;
                // With seven pairs and five buttons per column, the first two matches call
                // addNextPair and empty both queues. Matches three to six take neither branch's
                // action, and the seventh reaches the dialog.
                matchedCount++;
                // addNextPair removes from both queues on every call, so they become empty on the
                // same match.
                if ((rightQueue.size() == 0) && (leftQueue.size() == 0)) {
                    if(matchedCount==pairs.size()){
                        netScore = correctCount - wrongCount;
                        // Example: 7 equal-tag and 2 different-tag attempts give netScore 5,
                        // totalAttempts 9 and scorePercent 7 / 9 × 100 ≈ 77.78, which selects
                        // showGoodDialog.
                        totalAttempts = correctCount + wrongCount;
                        scorePercent = (correctCount / totalAttempts) * 100.0;

                        // The three tests together cover every netScore exactly once. correctCount
                        // rises once per slide-out, so it equals 7 here with these lists; then
                        // excellent needs at most one different-tag attempt, good two to four, and
                        // poor five or more.
                        if (netScore >= 6)
                        {
                            showExcellentDialog();
                        }
                        if(netScore >= 3 && netScore<6)
                        {
                            showGoodDialog();
                        }
                        if (netScore < 3)
                        {
                            showPoorDialog();
                        }
                    }
                }
                else
                {
                    // Queues still hold pairs: bring in the next button on each side.
                    addNextPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideOutSet.start();
    }

    /**
     * Pulls the head of each queue into a new button, inserts it at the top of its column, slides
     * it in over 700 ms, and only then removes that head. Both queues must be non-empty, since
     * get(0) on an empty list throws IndexOutOfBoundsException.
     */
    private void addNextPair()
    {
        final Button newLeftButton = new Button(getContext());
        newLeftButton.setText(((WordPair)leftQueue.get(0)).getLeftText());

        newLeftButton.setAllCaps(false);
        newLeftButton.setWidth(leftButtonWidth);
        // Left buttons get a minimum height of 100 px, while right buttons get the computed
        // buttonHeight.
        newLeftButton.setMinHeight(100);
        newLeftButton.setElegantTextHeight(true);
        newLeftButton.setTextSize(13);
        // A themeIndex other than 0 or 1 leaves the platform's default button background and text
        // colour.
        if (themeIndex == 0)
        {
            newLeftButton.setBackground(getResources().getDrawable(R.drawable.column_button));
            newLeftButton.setTextColor(getResources().getColor(R.color.card_background));
        }else if (themeIndex == 1)
        {
            newLeftButton.setBackground(getResources().getDrawable(R.drawable.column_button_dark));
            newLeftButton.setTextColor(getResources().getColor(R.color.column_button_text_dark));
        }

        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        leftParams.setMargins(
                (getResources().getInteger(R.integer.primarySmallerMargin)),
                (getResources().getInteger(R.integer.defaultMargin)),
                (getResources().getInteger(R.integer.primaryLargerMargin)),
                (getResources().getInteger(R.integer.primarySmallerMargin))
        );

        newLeftButton.setLayoutParams(leftParams);
        newLeftButton.setGravity(Gravity.CENTER);

        // Both sides tag their button with the WordPair id, which is what the click listeners
        // compare.
        newLeftButton.setTag(((WordPair)leftQueue.get(0)).getId());

        newLeftButton.setOnClickListener(leftButtonListener);
        newLeftButton.setOnTouchListener(touchListener);

        // Index 0 places the new button above the existing ones, including the GONE buttons of
        // earlier matches.
        leftColumn.addView(newLeftButton,0);

        ObjectAnimator slideInAnimation = ObjectAnimator.ofFloat(
                newLeftButton, "translationX", -leftButtonWidth * 1.5f, 0f
        );

        slideInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInAnimation.setDuration(700);

        slideInAnimation.start();

        // Removing after building keeps get(0) and remove(0) on the same WordPair.
        leftQueue.remove(0);

        final Button newRightButton = new Button(getContext());
        // This right text can belong to a different pair than the new left button, because the two
        // queues were shuffled separately.
        newRightButton.setText(((WordPair)rightQueue.get(0)).getRightText());
        newRightButton.setAllCaps(false);
        newRightButton.setWidth(rightButtonWidth);
        newRightButton.setHeight(buttonHeight);
        if (themeIndex == 0){
            newRightButton.setBackground(getResources().getDrawable(R.drawable.column_button));
            newRightButton.setTextColor(getResources().getColor(R.color.card_background));
        }else if (themeIndex == 1) {
            newRightButton.setBackground(getResources().getDrawable(R.drawable.column_button_dark));
            newRightButton.setTextColor(getResources().getColor(R.color.column_button_text_dark));
        }
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        rightParams.setMargins(
                (getResources().getInteger(R.integer.primarySmallerMargin)),
                (getResources().getInteger(R.integer.defaultMargin)),
                (getResources().getInteger(R.integer.primaryLargerMargin)),
                (getResources().getInteger(R.integer.primarySmallerMargin))
        );

        newRightButton.setLayoutParams(rightParams);
        newRightButton.setTextSize(13);

        newRightButton.setTag(((WordPair)rightQueue.get(0)).getId());

        newRightButton.setOnClickListener(rightButtonListener);
        newRightButton.setOnTouchListener(touchListener);

        rightColumn.addView(newRightButton,0);

        ObjectAnimator slideInAnimation2 = ObjectAnimator.ofFloat(
                newRightButton, "translationX", rightButtonWidth * 1.5f, 0f
        );

        slideInAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInAnimation2.setDuration(700);
        slideInAnimation2.start();

        // Keeps rightQueue the same size as leftQueue after each call.
        rightQueue.remove(0);
    }

    /**
     * Sends an app-local broadcast with the extra set to "1". Only receivers registered through
     * LocalBroadcastManager for the same action string get it.
     */
    private void broadcastUpdate(){
        //Yeni veri gonder broadcast
        Intent i = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder21");
        i.putExtra("almancaA2_2Unite16EslestirmeTestiDeger21", "1");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        broadcastManager.sendBroadcast(i);
    }

    /**
     * commit writes synchronously. It runs once per posted counting step, so a score reaching 78
     * writes 78 times, and the last write leaves the final displayedScore.
     */
    private void saveScore(){
        SharedPreferences.Editor prefd = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti21", Context.MODE_PRIVATE).edit();
        prefd.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri21", displayedScore);
        prefd.commit();
    }

    /**
     * Writes the current displayedScore into the key that the result dialogs read as the previous
     * rate, so it becomes the previous rate for the next run.
     */
    private void savePreviousRate(){
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani21", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefd = prefs.edit();
        prefd.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani21", displayedScore);
        prefd.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani21", Context.MODE_PRIVATE);
    }

    /**
     * Stores the string chosen by the retry or exit listener, just before broadcastUpdate is sent.
     */
    private void saveResultMessage(){
        SharedPreferences.Editor prefd = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet21", Context.MODE_PRIVATE).edit();
        prefd.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri21", resultMessage);
        prefd.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, fields included, when the activity is recreated.
        setRetainInstance(true);
        // The columns are looked up on getContext() cast to FragmentActivity, not on this fragment's own
        // view. So leftColumn and rightColumn must already exist in that hierarchy when this runs.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftColumn);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightColumn);
        // Fresh lists on each call, so the queues restart from all seven pairs.
        pairs = new ArrayList();
        leftQueue = new ArrayList();
        rightQueue = new ArrayList();
        // Index j of each array belongs to the same pair. The loop bound comes from leftSideWords,
        // so a shorter rightSideWords would throw ArrayIndexOutOfBoundsException.
        String[] rightSideWords = {"Worüber denkt die alte Dame?",
                "Vor wem hat der Junge Angst?",
                "Wofür entschuldigst du dich bei mir?",
                "Mit wem trefft ihr euch heute Abend?",
                "Womit hört sie nicht auf?",
                "Worauf konzentriert sich Jana?",
                "Um wen kümmerst du dich?"};
        String[] leftSideWords = {
                "Yaşlı kadın ne düşünüyor?",
                "Çocuk kimden korkuyor?",
                "Benden ne için özür diliyorsun?",
                "Bu akşam kimle buluşuyorsunuz?",
                "Ne yapmayı bırakmıyor?",
                "Jana neye konsantre oluyor?",
                "Kimle ilgileniyorsun?"};
        for (int j = 0; j < leftSideWords.length; j++) {
            // The constructor receives right text, left text and the index. That index comes back
            // from getId() and becomes both buttons' tag.
            WordPair wordPair = new WordPair(rightSideWords[j], leftSideWords[j], j);
            pairs.add(wordPair);
            leftQueue.add(wordPair);
            rightQueue.add(wordPair);
        }
        // Sizes are computed before any button is built, since both loops and animateColumnsIn use
        // them.
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        buttonHeight = computeRowHeight();
        // Shuffled on its own, so the left column's order does not predict the right's.
        Collections.shuffle(leftQueue);
        // Fixed at five. Seven pairs leave two per queue for addNextPair; fewer than five pairs
        // would make get(0) fail.
        for (int i=0; i<5; i++)
        {
            final Button newLeftButton = new Button(getContext());
            newLeftButton.setText(((WordPair)leftQueue.get(0)).getLeftText());
            newLeftButton.setWidth(leftButtonWidth);
            newLeftButton.setAllCaps(false);
            newLeftButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            leftParams.setMargins(
                    (getResources().getInteger(R.integer.primarySmallerMargin)),
                    (getResources().getInteger(R.integer.defaultMargin)),
                    (getResources().getInteger(R.integer.primaryLargerMargin)),
                    (getResources().getInteger(R.integer.primarySmallerMargin))
            );
            newLeftButton.setLayoutParams(leftParams);

            newLeftButton.setTextSize(13);

            newLeftButton.setGravity(Gravity.CENTER);
            if (themeIndex == 0){
                newLeftButton.setBackground(getResources().getDrawable(R.drawable.column_button));
                newLeftButton.setTextColor(getResources().getColor(R.color.card_background));
            }else if (themeIndex == 1) {
                newLeftButton.setBackground(getResources().getDrawable(R.drawable.column_button_dark));
                newLeftButton.setTextColor(getResources().getColor(R.color.column_button_text_dark));
            }
            newLeftButton.setTag(((WordPair)leftQueue.get(0)).getId());

            newLeftButton.setOnClickListener(leftButtonListener);
            newLeftButton.setOnTouchListener(touchListener);

            // Appended at the end, so the shuffled order becomes the top-to-bottom order.
            leftColumn.addView(newLeftButton);

            leftQueue.remove(0);
        }
        // A separate shuffle means the two leftover entries per queue may belong to different
        // pairs.
        Collections.shuffle(rightQueue);
        for (int k=0; k<5; k++)
        {
            final Button newRightButton = new Button(getContext());
            newRightButton.setText(((WordPair)rightQueue.get(0)).getRightText());
            newRightButton.setAllCaps(false);
            newRightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            rightParams.setMargins(
                    (getResources().getInteger(R.integer.primarySmallerMargin)),
                    (getResources().getInteger(R.integer.defaultMargin)),
                    (getResources().getInteger(R.integer.primaryLargerMargin)),
                    (getResources().getInteger(R.integer.primarySmallerMargin))
            );
            newRightButton.setLayoutParams(rightParams);
            newRightButton.setHeight(buttonHeight);
            newRightButton.setTextSize(13);
            if (themeIndex == 0){
                newRightButton.setBackground(getResources().getDrawable(R.drawable.column_button));
                newRightButton.setTextColor(getResources().getColor(R.color.card_background));
            }else if (themeIndex == 1) {
                newRightButton.setBackground(getResources().getDrawable(R.drawable.column_button_dark));
                newRightButton.setTextColor(getResources().getColor(R.color.column_button_text_dark));
            }
            newRightButton.setTag(((WordPair)rightQueue.get(0)).getId());

            newRightButton.setOnClickListener(rightButtonListener);
            newRightButton.setOnTouchListener(touchListener);

            rightColumn.addView(newRightButton);

            rightQueue.remove(0);
        }
        // Called after both columns hold their five buttons, because animateColumnsIn indexes
        // children 4 down to 0.
        animateColumnsIn();
	}

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // themeIndex is read here, before onActivityCreated styles the buttons. The default is 0
        // when the key was never saved.
        SharedPreferences theme = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
        themeIndex = theme.getInt("temaDegistirDeger",0);
    }
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, container, savedInstanceState);
        // attachToRoot is false, so the container attaches the returned view itself.
        final View view = layoutInflater.inflate(R.layout.matching_board_body_frame_layout,container, false);
        return view;
    }

    /**
     * Runs on different tags. It plays a reveal on each button, then restores the tint and clears
     * that button's selection.
     */
    private void revealCorrectMatch(final Button leftButton, final Button rightButton)
    {
        // Uses the left button's size for both reveals. Example: 600 × 100 px gives √(600² + 100²)
        // ≈ 608.3 px.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // touchX and touchY are used as the centre for both buttons, each in its own coordinates,
        // although they came from the tapped button only.
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY, 0, finalRadius
        );

        Animator circularRevealForRight = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY, 0, finalRadius
        );

        // Both reveals last 400 ms and start together. Each end listener sets inputEnabled to
        // true, so input returns when they finish.
        circularReveal.setDuration(400);
        circularRevealForRight.setDuration(400);

        circularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex==0)
                {
                    leftButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.columnbutton_revealing_color))
                    );
                }else if (themeIndex==1)
                {
                    leftButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.columnbuttondark_revealing_color))
                    );
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tint goes back to column_button_background under either theme.
                leftButton.setBackgroundTintList(
                        ColorStateList.valueOf(getResources().getColor(R.color.column_button_background))
                );

                selectedLeftButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        circularRevealForRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex==0)
                {
                    rightButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.columnbutton_revealing_color)
                            )
                    );
                }else if (themeIndex==1)
                {
                    rightButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.columnbuttondark_revealing_color)
                            )
                    );
                }

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                rightButton.setBackgroundTintList(
                        ColorStateList.valueOf(getResources().getColor(R.color.column_button_background))
                );
                selectedRightButton = null;

                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        circularReveal.start();
        circularRevealForRight.start();
    }

    /**
     * Runs on equal tags. It tints both buttons, and the left reveal's end starts the slide-out
     * that removes the pair.
     */
    private void revealWrongMatch(final Button leftButton, final Button rightButton)
    {
        // Same radius rule as revealCorrectMatch: the diagonal of the left button.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator circularReveal = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY, 0, finalRadius
        );

        Animator circularRevealForRight = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY, 0, finalRadius
        );

        circularReveal.setDuration(400);
        circularRevealForRight.setDuration(400);

        circularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeIndex==0)
                {
                    leftButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.column_button_reveal_color))
                    );
                }else if (themeIndex==1)
                {
                    leftButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.column_button_reveal_color_dark))
                    );
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only this listener starts the slide-out, so it runs once per pair. inputEnabled
                // stays false until that slide-out ends.
                slideOutSelectedButtons();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        circularRevealForRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex==0)
                {
                    rightButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.column_button_reveal_color)
                            )
                    );
                }else if (themeIndex==1)
                {
                    rightButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.column_button_reveal_color_dark)
                            )
                    );
                }
            }

            // Nothing to do here: the slide-out started from the left reveal moves both buttons.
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

        circularReveal.start();
        circularRevealForRight.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a result dialog still showing when the view goes away, and drops the
        // reference.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
