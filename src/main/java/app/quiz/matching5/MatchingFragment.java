/*
 * Runs a two-column sentence matching quiz: each pair's left sentence and right sentence become
 * buttons, and the player picks one from each side. onActivityCreated builds seven pairs, shuffles
 * two pools of them separately and shows five buttons per column. Each pick of one left and one
 * right button is judged by comparing tags. A match is tinted, slid out and replaced from the
 * pools by addPairButtons, and a mismatch is tinted and reset. The shared fields selectedLeft,
 * selectedRight and inputEnabled link the click listeners to the animation callbacks, which unlock
 * input when they end. Once every pair is matched, slideOutSelected computes the totals, opens one
 * of three result dialogs by net score, animates this run's and the stored previous success rate,
 * and writes score, rate and a color to preferences.
 */
package app.quiz.matching5;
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
 * Expects the host activity's layout to contain views with ids leftColumn and rightColumn, because
 * onActivityCreated looks them up on the activity rather than inside the view this fragment
 * inflates.
 */
public class MatchingFragment extends Fragment
{
    /**
     * Views of the result dialog now showing. Each result branch binds them again from its own
     * freshly inflated layout, and only the title that belongs to that branch's layout is bound,
     * so the other two title fields stay null or keep an older view.
     */
    public TextView highGradeTitle;
    public TextView midGradeTitle;
    public TextView lowGradeTitle;
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;

    /**
     * Set only when the last pair has been matched: attempts are correct plus wrong, and the
     * percent is correct divided by attempts, times 100.
     */
    public Double totalAttempts;
    public Double successPercent;
    /**
     * Correct minus wrong. The click listeners refresh it after every judged attempt, and the
     * end-of-game code computes it again just before it picks a dialog band.
     */
    public Double netScore;
    /**
     * Containers taken from the activity layout. Setup appends buttons to their ends, and each
     * later refill inserts its button at index 0.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * All pairs of this quiz. Its size is the number of matches that ends the game, and it is the
     * source from which both pools are filled.
     */
    private List allPairs;
    /**
     * Pairs not yet shown on each side. The two pools are shuffled independently, so the partner
     * of a visible left sentence may still be waiting in rightPool. Each refill removes one entry
     * from both, which keeps their sizes equal.
     */
    private List leftPool;
    private List rightPool;
    /**
     * Last touch position reported for any pair button, in that button's own coordinates. Both
     * reveal animations use it as their center.
     */
    private int touchX;
    private int touchY;
    /**
     * Button currently chosen on each side, or null. While inputEnabled is false they hold the
     * pair being animated, which slideOutSelected and the mismatch listeners read and then clear.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Pixel sizes derived from the display and computed once in onActivityCreated. The widths also
     * set how far buttons slide in and out, 1.5 times their width.
     */
    private int leftWidth;
    private int rightWidth;
    private int buttonHeight;
    private Button continueButton;
    private Button exitButton;
    /**
     * False from the moment an attempt is judged until its animation ends, so both click listeners
     * ignore taps made during an animation.
     */
    private boolean inputEnabled = true;
    /**
     * Read as 0 or 1 from the stored theme setting. Any other value leaves buttons with their
     * default look and makes the selection branches store nothing.
     */
    int themeMode;
    /**
     * Pairs that have finished sliding out. It is counted in slideOutSelected, so it lags
     * correctCount until each slide has ended.
     */
    private int matchedCount = 0;
    /**
     * Counted up from 0 on a worker thread; each posted runnable shows the value of its own step.
     * It is also the value written to preferences as the score.
     */
    int animatedPercent = 0;
    /**
     * Counter for the previous-rate bar. It is driven the same way as animatedPercent, but its
     * value is not saved.
     */
    int animatedPreviousPercent = 0;
    /**
     * Created together with the fragment, so their posts run on the looper of the thread that
     * built it. The counter threads use them to keep every view update off the worker threads.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();
    CardView mainCard;
    CardView secondCard;
    CardView thirdCard;
    CardView fourthCard;
    CardView fifthCard;
    CardView sixthCard;
    /**
     * Color string chosen by the result dialog's buttons and written by persistButtonColor. Which
     * resource it holds depends on the score band.
     */
    String savedColor;
    TextView totalAttemptsView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView progressPercentView;
    TextView previousPercentView;
    /**
     * Kept as doubles so the percent is not computed with integer division. For example, 7 correct
     * out of 8 attempts gives 87.5, where int division would give 0.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;
    /**
     * Pointed at the previous-rate preferences file when a dialog opens and again in
     * persistPreviousPercent.
     */
    SharedPreferences prefs;
    /**
     * Shared formatter for the dialog counts. It is capped at two fraction digits before use, and
     * whole counts such as 8.0 show as 8.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Records the coordinates of each event on a pair button and logs move, down and up. Returning
     * false leaves the event to the button itself, so its click listener still fires.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Stored before the switch, so every action updates the reveal center, whether it is
            // logged or not.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String msg;
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    msg = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_DOWN:
                    msg = "touched down";
                    break;
                case MotionEvent.ACTION_UP:
                    msg = "touched up";
                    break;
                // Other actions, such as cancel, return here without logging, but their
                // coordinates are already stored.
                default:
                    return false;
            }

            Log.i("BoardFragment", msg);
            return false;
        }
    };
    /**
     * The dialog shown most recently, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Refills both columns after a match. It takes the head of each pool, builds a themed button
     * tagged with the pair id, puts it at the top of its column and slides it in from off screen.
     * slideOutSelected calls it only while the pools still hold entries, and their sizes stay
     * equal, so both heads exist.
     */
    private void addPairButtons() {
        Button button = new Button(getContext());
        button.setText(((SentencePair) leftPool.get(0)).getLeftText());
        button.setAllCaps(false);
        button.setWidth(leftWidth);
        // Unlike the new right button, the new left button gets a minimum height instead of the
        // fixed buttonHeight, so a long sentence can make it taller.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);
        if (themeMode == 0)
        {
            button.setBackground(getResources().getDrawable(R.drawable.main_menu_buttons_rounded_primary_specials));
            button.setTextColor(getResources().getColor(R.color.filledButtonLabel));
        }
        else if (themeMode == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.main_menu_buttons_rounded_pitch_black_specials));
            button.setTextColor(getResources().getColor(R.color.filledButtonLabel2));
        }
        LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLeft.setMargins(getResources().getInteger(R.integer.macaronLeftAndRight) , getResources().getInteger(R.integer.macaronTop), getResources().getInteger(R.integer.macaronRight), getResources().getInteger(R.integer.macaronLeftAndRight));
        button.setLayoutParams(paramsLeft);
        button.setGravity(Gravity.CENTER);
        // The tag is the pair id. The click listeners compare a left tag with a right tag to
        // decide whether a pick is a match.
        button.setTag(((SentencePair) leftPool.get(0)).getId());
        button.setOnClickListener(leftClickListener);
        button.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top. The buttons that slid out stay below it as GONE
        // children.
        leftColumn.addView(button, 0);

        // Starts 1.5 widths to the left, fully outside its column, and eases to its resting place
        // in 700 ms.
        final ObjectAnimator leftAnimator =
                ObjectAnimator.ofFloat(button, "translationX", -leftWidth * 1.5f, 0f);
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();
        // Removed only after the button is built, because both its text and its tag were read from
        // the head.
        leftPool.remove(0);

        Button button2 = new Button(getContext());
        button2.setText(((SentencePair) rightPool.get(0)).getRightText());
        button2.setAllCaps(false);
        button2.setWidth(rightWidth);
        button2.setHeight(buttonHeight);
        if (themeMode == 0)
        {
            button2.setBackground(getResources().getDrawable(R.drawable.main_menu_buttons_rounded_primary_specials));
            button2.setTextColor(getResources().getColor(R.color.filledButtonLabel));
        }
        else if (themeMode == 1) {
            button2.setBackground(getResources().getDrawable(R.drawable.main_menu_buttons_rounded_pitch_black_specials));
            button2.setTextColor(getResources().getColor(R.color.filledButtonLabel2));
        }
        LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsRight.setMargins(getResources().getInteger(R.integer.macaronLeftAndRight) , getResources().getInteger(R.integer.macaronTop), getResources().getInteger(R.integer.macaronRight), getResources().getInteger(R.integer.macaronLeftAndRight));
        button2.setLayoutParams(paramsRight);
        button2.setTextSize(13);
        button2.setTag(((SentencePair) rightPool.get(0)).getId());
        button2.setOnClickListener(rightClickListener);
        button2.setOnTouchListener(touchListener);
        // Also inserted at the top, so a refilled left and right button appear side by side,
        // though they need not be partners.
        rightColumn.addView(button2, 0);

        // Mirror of the left slide, starting 1.5 widths to the right.
        final ObjectAnimator rightAnimator =
                ObjectAnimator.ofFloat(button2, "translationX", rightWidth * 1.5f, 0f);
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);
        rightAnimator.start();
        rightPool.remove(0);
    }

    /**
     * Divides the display height by 7.1 and truncates; for example, 1920 px gives 270. The result
     * is the fixed height of the right buttons.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Display width over 1.8, truncated; for example, 1080 px gives 600. Left buttons use it as
     * their width and as the base of their slide distance.
     */
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Display width over 2.5; for example, 1080 px gives 432, narrower than the left column on the
     * same screen.
     */
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Slides every initial button in from off screen with a stagger. The loop reads children from
     * index 4 down, so the bottom button gets 400 ms and each higher one 70 ms more, up to 680 ms
     * for the top one. This indexing needs exactly five children per column, which holds only
     * right after the setup loops.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); ++i) {
            Button button = (Button) leftColumn.getChildAt(4 - i);
            final ObjectAnimator leftAnimator;
            leftAnimator =
                    ObjectAnimator.ofFloat(button, "translationX", -leftWidth * 1.5f, 0f);
            leftAnimator.setDuration(400 + 70 * i);
            leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            leftAnimator.start();
        }
        for (int i = 0; i < rightColumn.getChildCount(); ++i) {
            Button button = (Button) rightColumn.getChildAt(4 - i);
            final ObjectAnimator rightAnimator;
            rightAnimator =
                    ObjectAnimator.ofFloat(button, "translationX", rightWidth * 1.5f, 0f);
            rightAnimator.setDuration(400 + 70 * i);
            rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rightAnimator.start();
        }
    }

    /**
     * Runs after a match. It moves the matched left button off to the left and the right one off
     * to the right, together in 300 ms. The end callback then hides them, clears the selection,
     * unlocks input, and either refills the columns or, after the last pair, shows the result
     * dialog.
     */
    private void slideOutSelected() {
        ObjectAnimator left =
                ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftWidth * 1.5f);
        ObjectAnimator right =
                ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightWidth * 1.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(left, right);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE keeps the buttons as children but frees their space, so the rest of each
                // column closes up.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                // Counted here, after the slide, rather than at the tap, so the final check below
                // runs only once the last pair has left the screen.
                matchedCount++;

                // Both pools shrink together, so they become empty at the same time. With seven
                // pairs and five shown per side, that happens after the second match.
                if (rightPool.size() == 0 && leftPool.size() == 0)
                {
                    // Requires every pair to be matched. Once the pools are empty, earlier matches
                    // only remove buttons and fall through here to wait for more taps.
                    if (matchedCount == allPairs.size())
                    {
                        // Here correctCount equals the number of pairs, 7, so attempts are at
                        // least 7 and never zero. For example, one wrong pick gives a net score of
                        // 6, 8 attempts and a 87.5 percent rate.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successPercent = 100 * (correctCount / totalAttempts);

                        // The three bands exclude each other. A net score of 6 or more, which with
                        // seven pairs means at most one wrong pick, opens this first layout; 3 to
                        // 5 opens the second; and below 3 opens the third.
                        if (netScore >= 6)
                        {
                            LayoutInflater inflater = LayoutInflater.from(getContext());
                            // Inflated without a parent, because setContentView below gives the
                            // view its place in the dialog window.
                            final CardView navView =  (CardView) inflater.inflate(R.layout.custom_nav_drawer_background, null);
                            mainCard = (CardView) navView.findViewById(R.id.MainCardFirst);
                            secondCard = (CardView) navView.findViewById(R.id.MainCardSecond);
                            thirdCard = (CardView) navView.findViewById(R.id.MainCardThird);
                            fourthCard = (CardView) navView.findViewById(R.id.MainCardFourth);
                            fifthCard = (CardView) navView.findViewById(R.id.MainCardFifth);
                            sixthCard = (CardView) navView.findViewById(R.id.MainCardSixth);
                            continueButton = (Button) navView.findViewById(R.id.continueButton);
                            exitButton = (Button) navView.findViewById(R.id.exitButton);
                            highGradeTitle = (TextView) navView.findViewById(R.id.highGradeTitle);
                            totalAttemptsLabel = (TextView) navView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = (TextView) navView.findViewById(R.id.correctLabel);
                            wrongLabel = (TextView) navView.findViewById(R.id.wrongLabel);
                            successRateLabel = (TextView) navView.findViewById(R.id.successRateLabel);
                            previousRateLabel = (TextView) navView.findViewById(R.id.previousRateLabel);
                            totalAttemptsView = (TextView) navView.findViewById(R.id.totalAttemptsView);
                            correctCountView = (TextView) navView.findViewById(R.id.correctCountView);
                            wrongCountView = (TextView) navView.findViewById(R.id.wrongCountView);
                            progressPercentView = (TextView) navView.findViewById(R.id.progressPercentView);
                            previousPercentView = (TextView) navView.findViewById(R.id.previousPercentView);
                            progressBar = (ProgressBar) navView.findViewById(R.id.progressBar);
                            previousProgressBar = (ProgressBar) navView.findViewById(R.id.previousProgressBar);
                            // Set here, before the counts below are formatted, so attempts such as
                            // 8.0 display as 8.
                            numberFormat.setMaximumFractionDigits(2);

                            // resultDialog keeps a reference for onDestroyView. The final local
                            // copy is the one the two button listeners dismiss.
                            final Dialog mDialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            mDialog.setContentView(navView);
                            // Makes the window behind the card transparent, so the card's own
                            // background is what appears around the content.
                            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String showAttempts = numberFormat.format(totalAttempts);
                            String correctCountView1 = numberFormat.format(correctCount);
                            String wrongCountView2 = numberFormat.format(wrongCount);

                            totalAttemptsView.setText(showAttempts);
                            correctCountView.setText(correctCountView1);
                            wrongCountView.setText(wrongCountView2);

                            // Labels are set in code for this layout. Each band sets the same
                            // strings.
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read from preferences again instead of reusing the
                            // value from onCreate, and the result overwrites themeMode for the
                            // rest of the fragment's life.
                            SharedPreferences getSharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = getSharedPreferences.getInt("temaDegistirDeger", 0);

                            if(themeMode == 0) //LIGHT
                            {
                                Drawable defaultDemoCardBrownishRedBackground = getActivity().getResources().getDrawable(R.drawable.all_in_white_no_ripple_rounded_corner_16dp);
                                mainCard.setBackground(defaultDemoCardBrownishRedBackground);
                                highGradeTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                            }
                            else if(themeMode == 1) //DARK
                            {
                                Drawable blackBackground = getActivity().getResources().getDrawable(R.drawable.all_in_pitch_black_no_ripple_rounded_corner_16dp);
                                mainCard.setBackground(blackBackground);
                                highGradeTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkGrayLabel)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkGrayLabel)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkGrayLabel)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkGrayLabel)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkGrayLabel)));
                            }

                            // Animates the success bar on a worker thread. The loop counts up and
                            // posts each step to the main thread, where the bar and text change
                            // and both saves run. The last posted runnable runs after the final
                            // increment, so the last save stores the final count.
                            new Thread((new Runnable() {
                                @Override
                                public void run() {
                                    // Stops at the first whole number not below successPercent, so
                                    // fractions round up: 87.5 ends at 88. Each runnable shows the
                                    // value its own step reached.
                                    while (animatedPercent < successPercent) {
                                        animatedPercent++;
                                        final int shownAnimatedPercent = animatedPercent;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownAnimatedPercent);
                                                progressPercentView.setText(shownAnimatedPercent + "%");
                                                // Both saves use commit on every step.
                                                // persistPreviousPercent also stores this run's
                                                // value as the rate the next result dialog will show
                                                // as previous.
                                                persistScore();
                                                persistPreviousPercent();
                                            }
                                        });

                                        try {
                                            // A zero sleep adds no pause, so how fast the bar
                                            // fills depends on how quickly the main thread works
                                            // through the posted updates.
                                            Thread.sleep(0);
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            })).start();

                            // Read on the main thread before any posted step can run there, so
                            // previousPercent is the rate saved by an earlier run even though the
                            // steps above overwrite it. A first run reads the default 0, and its
                            // bar does not move.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                            final int previousPercent = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani6", 0);

                            new Thread((new Runnable() {
                                @Override
                                public void run() {
                                    // Fills the previous-rate bar the same way, but saves nothing.
                                    while (animatedPreviousPercent < previousPercent) {
                                        animatedPreviousPercent++;
                                        final int shownAnimatedPreviousPercent = animatedPreviousPercent;
                                        previousProgressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownAnimatedPreviousPercent);
                                                previousPercentView.setText(shownAnimatedPreviousPercent + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            })).start();

                            // Not cancelable, so neither the back button nor a tap outside closes
                            // it; only the two buttons do.
                            mDialog.setCancelable(false);
                            mDialog.show();

                            // Stores the first color resource for this top band, sends the
                            // broadcast and closes the dialog, leaving the activity open.
                            continueButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    savedColor = getResources().getString(R.string.testButtonColor1);
                                    // commit finishes writing before the broadcast goes out, so a
                                    // receiver that reads this preference right away sees the new
                                    // color.
                                    persistButtonColor();
                                    sendResultBroadcast();
                                    mDialog.dismiss();
                                }
                            });

                            // Does the same as continue, then finishes the host activity.
                            exitButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    savedColor = getResources().getString(R.string.testButtonColor1);
                                    persistButtonColor();
                                    sendResultBroadcast();
                                    mDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // Two to four wrong picks with seven pairs land here. Only the layout and
                        // the title view differ from the first band.
                        if (netScore >= 3 && netScore < 6)
                        {
                            LayoutInflater inflater = LayoutInflater.from(getContext());
                            final CardView navView =  (CardView) inflater.inflate(R.layout.custom_nav_drawer_background2, null);
                            mainCard = (CardView) navView.findViewById(R.id.MainCardFirst);
                            secondCard = (CardView) navView.findViewById(R.id.MainCardSecond);
                            thirdCard = (CardView) navView.findViewById(R.id.MainCardThird);
                            fourthCard = (CardView) navView.findViewById(R.id.MainCardFourth);
                            fifthCard = (CardView) navView.findViewById(R.id.MainCardFifth);
                            sixthCard = (CardView) navView.findViewById(R.id.MainCardSixth);
                            continueButton = (Button) navView.findViewById(R.id.continueButton);
                            exitButton = (Button) navView.findViewById(R.id.exitButton);
                            // Only this band binds midGradeTitle. The theme code below colors it
                            // in place of the other bands' titles.
                            midGradeTitle = (TextView) navView.findViewById(R.id.midGradeTitle);
                            totalAttemptsLabel = (TextView) navView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = (TextView) navView.findViewById(R.id.correctLabel);
                            wrongLabel = (TextView) navView.findViewById(R.id.wrongLabel);
                            successRateLabel = (TextView) navView.findViewById(R.id.successRateLabel);
                            previousRateLabel = (TextView) navView.findViewById(R.id.previousRateLabel);
                            totalAttemptsView = (TextView) navView.findViewById(R.id.totalAttemptsView);
                            correctCountView = (TextView) navView.findViewById(R.id.correctCountView);
                            wrongCountView = (TextView) navView.findViewById(R.id.wrongCountView);
                            progressPercentView = (TextView) navView.findViewById(R.id.progressPercentView);
                            previousPercentView = (TextView) navView.findViewById(R.id.previousPercentView);
                            progressBar = (ProgressBar) navView.findViewById(R.id.progressBar);
                            previousProgressBar = (ProgressBar) navView.findViewById(R.id.previousProgressBar);
                            numberFormat.setMaximumFractionDigits(2);

                            final Dialog mDialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            mDialog.setContentView(navView);
                            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String showAttempts = numberFormat.format(totalAttempts);
                            String correctCountView1 = numberFormat.format(correctCount);
                            String wrongCountView2 = numberFormat.format(wrongCount);

                            totalAttemptsView.setText(showAttempts);
                            correctCountView.setText(correctCountView1);
                            wrongCountView.setText(wrongCountView2);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences getSharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = getSharedPreferences.getInt("temaDegistirDeger", 0);

                            if(themeMode == 0) //LIGHT
                            {
                                Drawable defaultDemoCardBrownishRedBackground = getActivity().getResources().getDrawable(R.drawable.all_in_white_no_ripple_rounded_corner_16dp);
                                mainCard.setBackground(defaultDemoCardBrownishRedBackground);
                                midGradeTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                            }
                            else if(themeMode == 1) //DARK
                            {
                                Drawable blackBackground = getActivity().getResources().getDrawable(R.drawable.all_in_pitch_black_no_ripple_rounded_corner_16dp);
                                mainCard.setBackground(blackBackground);
                                midGradeTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkGrayLabel)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkGrayLabel)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkGrayLabel)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkGrayLabel)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkGrayLabel)));
                            }

                            // Same counter as in the first band. It shares animatedPercent and
                            // progressHandler with the other bands, which never run together
                            // because the bands exclude each other.
                            new Thread((new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedPercent < successPercent) {
                                        animatedPercent++;
                                        final int shownAnimatedPercent = animatedPercent;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownAnimatedPercent);
                                                progressPercentView.setText(shownAnimatedPercent + "%");
                                                persistScore();
                                                persistPreviousPercent();
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            })).start();

                            // As in the first band, this is read before any posted step can
                            // overwrite the stored previous rate.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                            final int previousPercent = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani6", 0);

                            new Thread((new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedPreviousPercent < previousPercent) {
                                        animatedPreviousPercent++;
                                        final int shownAnimatedPreviousPercent = animatedPreviousPercent;
                                        previousProgressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownAnimatedPreviousPercent);
                                                previousPercentView.setText(shownAnimatedPreviousPercent + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            })).start();

                            mDialog.setCancelable(false);
                            mDialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // This band and the lowest both store the second color
                                    // resource, so only the top band is marked by the first one.
                                    savedColor = getResources().getString(R.string.testButtonColor2);
                                    persistButtonColor();
                                    sendResultBroadcast();
                                    mDialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    savedColor = getResources().getString(R.string.testButtonColor2);
                                    persistButtonColor();
                                    sendResultBroadcast();
                                    mDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // Five or more wrong picks. The net score can be negative here; for
                        // example, 7 correct and 10 wrong gives -3 and a rate of about 41.18
                        // percent.
                        if (netScore < 3)
                        {
                            LayoutInflater inflater = LayoutInflater.from(getContext());
                            final CardView navView =  (CardView) inflater.inflate(R.layout.custom_nav_drawer_background3, null);
                            mainCard = (CardView) navView.findViewById(R.id.MainCardFirst);
                            secondCard = (CardView) navView.findViewById(R.id.MainCardSecond);
                            thirdCard = (CardView) navView.findViewById(R.id.MainCardThird);
                            fourthCard = (CardView) navView.findViewById(R.id.MainCardFourth);
                            fifthCard = (CardView) navView.findViewById(R.id.MainCardFifth);
                            sixthCard = (CardView) navView.findViewById(R.id.MainCardSixth);
                            continueButton = (Button) navView.findViewById(R.id.continueButton);
                            exitButton = (Button) navView.findViewById(R.id.exitButton);
                            // Only this band binds lowGradeTitle, and its theme colors go to that
                            // view.
                            lowGradeTitle = (TextView) navView.findViewById(R.id.lowGradeTitle);
                            totalAttemptsLabel = (TextView) navView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = (TextView) navView.findViewById(R.id.correctLabel);
                            wrongLabel = (TextView) navView.findViewById(R.id.wrongLabel);
                            successRateLabel = (TextView) navView.findViewById(R.id.successRateLabel);
                            previousRateLabel = (TextView) navView.findViewById(R.id.previousRateLabel);
                            totalAttemptsView = (TextView) navView.findViewById(R.id.totalAttemptsView);
                            correctCountView = (TextView) navView.findViewById(R.id.correctCountView);
                            wrongCountView = (TextView) navView.findViewById(R.id.wrongCountView);
                            progressPercentView = (TextView) navView.findViewById(R.id.progressPercentView);
                            previousPercentView = (TextView) navView.findViewById(R.id.previousPercentView);
                            progressBar = (ProgressBar) navView.findViewById(R.id.progressBar);
                            previousProgressBar = (ProgressBar) navView.findViewById(R.id.previousProgressBar);
                            numberFormat.setMaximumFractionDigits(2);

                            final Dialog mDialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            mDialog.setContentView(navView);
                            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String showAttempts = numberFormat.format(totalAttempts);
                            String correctCountView1 = numberFormat.format(correctCount);
                            String wrongCountView2 = numberFormat.format(wrongCount);

                            totalAttemptsView.setText(showAttempts);
                            correctCountView.setText(correctCountView1);
                            wrongCountView.setText(wrongCountView2);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences getSharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = getSharedPreferences.getInt("temaDegistirDeger", 0);

                            if(themeMode == 0) //LIGHT
                            {
                                Drawable defaultDemoCardBrownishRedBackground = getActivity().getResources().getDrawable(R.drawable.all_in_white_no_ripple_rounded_corner_16dp);
                                mainCard.setBackground(defaultDemoCardBrownishRedBackground);
                                lowGradeTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightGrayLabel)));
                            }
                            else if(themeMode == 1) //DARK
                            {
                                Drawable blackBackground = getActivity().getResources().getDrawable(R.drawable.all_in_pitch_black_no_ripple_rounded_corner_16dp);
                                mainCard.setBackground(blackBackground);
                                lowGradeTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkGrayLabel)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkGrayLabel)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkGrayLabel)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkGrayLabel)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkGrayLabel)));
                            }

                            // Same counting and saving as in the other bands. The stored score is
                            // therefore also the rounded-up rate when the result is low.
                            new Thread((new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedPercent < successPercent) {
                                        animatedPercent++;
                                        final int shownAnimatedPercent = animatedPercent;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownAnimatedPercent);
                                                progressPercentView.setText(shownAnimatedPercent + "%");
                                                persistScore();
                                                persistPreviousPercent();
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            })).start();

                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                            final int previousPercent = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani6", 0);

                            new Thread((new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedPreviousPercent < previousPercent) {
                                        animatedPreviousPercent++;
                                        final int shownAnimatedPreviousPercent = animatedPreviousPercent;
                                        previousProgressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownAnimatedPreviousPercent);
                                                previousPercentView.setText(shownAnimatedPreviousPercent + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            })).start();

                            mDialog.setCancelable(false);
                            mDialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // Uses the same second color as the middle band, then
                                    // broadcasts and closes.
                                    savedColor = getResources().getString(R.string.testButtonColor2);
                                    persistButtonColor();
                                    sendResultBroadcast();
                                    mDialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // Same as continue in this band, then finishes the host
                                    // activity.
                                    savedColor = getResources().getString(R.string.testButtonColor2);
                                    persistButtonColor();
                                    sendResultBroadcast();
                                    mDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                }
                else {
                    addPairButtons();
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
     * Shows a wrong pick. It runs circular reveals on both buttons from the last touch point,
     * tints them with the theme's reveal color at the start, and resets the tint to the border
     * color at the end. The selection is then cleared and input unlocked.
     */
    private void animateMismatchEnd(final Button left, final Button right) {
        // The radius is the left button's diagonal, enough to cover it from any point inside it,
        // and the right reveal reuses it. For example, a 600 by 270 px button gives about 658.
        float radius = (float) Math.hypot(left.getWidth(), left.getHeight());
        // touchX and touchY come from whichever button was touched last, and the same numbers
        // serve as the center for the other button too.
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(
                left, touchX, touchY, 0, radius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(
                right, touchX, touchY, 0, radius);
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        leftReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Tinting in the start callback means the color changes only once the reveal
                // actually begins, not at the tap.
                if (themeMode == 0)
                {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.listedLabelTextGreen)));
                }
                else if (themeMode == 1)
                {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.listedLabelTextGreen2)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.borderColor)));
                // Each listener clears only its own side. Both set inputEnabled, so the first
                // reveal to end unlocks input; with equal 400 ms durations, both end almost
                // together.
                selectedLeft = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rightReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0)
                {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.listedLabelTextGreen)));
                }
                else if (themeMode == 1)
                {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.listedLabelTextGreen2)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.borderColor)));
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Shows a correct pick with the same reveal as a mismatch but a different tint, and the tint
     * stays in place. Only the left reveal's end starts slideOutSelected. The right one's end does
     * nothing, which is enough because both start together with the same 400 ms duration.
     */
    private void animateMatchEnd(final Button left, final Button right) {
        float radius = (float) Math.hypot(left.getWidth(), left.getHeight());
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(
                left, touchX, touchY, 0, radius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(
                right, touchX, touchY, 0, radius);
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        leftReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0)
                {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.listedLabelTextBlue)));
                }
                else if (themeMode == 1)
                {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.listedLabelTextBlue2)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // slideOutSelected reads the selection fields, which still hold this pair because
                // input stays locked until the slide ends.
                slideOutSelected();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rightReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0)
                {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.listedLabelTextBlue)));
                }
                else if (themeMode == 1)
                {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.listedLabelTextBlue2)));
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
        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Sends a local broadcast carrying a constant extra value. It reaches only receivers inside
     * this app that are registered for that action.
     */
    private void sendResultBroadcast()
    {
        Intent i = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder6");
        String scoreValue = "1";
        i.putExtra("almancaA2_2Unite20EslestirmeTestiDeger6", scoreValue);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    /**
     * Writes the current animatedPercent as the score with commit, which blocks until it is
     * stored. It is called from the posted steps on the main thread.
     */
    private void persistScore()
    {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti6", getActivity().MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri6", animatedPercent);
        editor.commit();
    }

    /**
     * Writes animatedPercent under the same file and key that the result dialog reads as the
     * previous rate, then points prefs at that file again.
     */
    private void persistPreviousPercent()
    {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani6", getActivity().MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani6", animatedPercent);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani6", getActivity().MODE_PRIVATE);
    }

    /**
     * Called only from the result dialog buttons, after they have set savedColor. commit stores
     * the value before the broadcast that follows.
     */
    private void persistButtonColor()
    {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet6", getActivity().MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri6", savedColor);
        editor.commit();
    }

    /**
     * Handles a tap on a right button. If a left button is already chosen, the tap completes an
     * attempt: input is locked, the tags are compared, the match or mismatch animation starts and
     * the counts update. Otherwise the tapped button becomes the right selection, and the
     * highlight moves from any earlier right choice.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) return;

            if (selectedLeft != null) {
                selectedRight = (Button)view;
                // The tags are the pair ids set when each button was built, so equal tags mean the
                // two sentences belong to the same pair.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateMatchEnd(selectedLeft, selectedRight);
                    // Counted just after the animation starts. The tint change comes later, in the
                    // reveal's start callback.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateMismatchEnd(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // Updated after every attempt, so netScore always reflects the counts so far, not
                // only at the end.
                netScore = correctCount - wrongCount;
            }
            else
            {
                // With no left choice, only themes 0 and 1 store the selection. For any other
                // theme value the tap changes nothing.
                if (themeMode == 0)
                {
                    if (selectedRight != null)
                    {
                        // The earlier right choice gets the border tint back before the new one is
                        // highlighted, so at most one right button is highlighted. Tapping the
                        // same button again just highlights it again.
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.borderColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.listedLabelTextOrange)));
                        selectedRight = (Button)view;
                    }
                    else
                    {
                        selectedRight = (Button)view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.listedLabelTextOrange)));
                    }
                } else if (themeMode == 1)
                {
                    if (selectedRight != null)
                    {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.borderColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.listedLabelTextOrange2)));
                        selectedRight = (Button)view;
                    }
                    else
                    {
                        selectedRight = (Button)view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.listedLabelTextOrange2)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of rightClickListener with the sides swapped. A left tap completes an attempt when a
     * right button is already chosen, and otherwise replaces the left selection.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) return;

            if (selectedRight != null) {
                selectedLeft = (Button)view;
                // Either order of taps leads to the same judgement: whichever side is tapped
                // second triggers the comparison.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateMatchEnd(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateMismatchEnd(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // Same net score update as in the right listener, so a maintainer changing scoring
                // must change both.
                netScore = correctCount - wrongCount;
            }
            else
            {
                if (themeMode == 0)
                {
                    if (selectedLeft != null)
                    {
                        // Resets the earlier left highlight first, so only one left button shows
                        // the selection color.
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.borderColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.listedLabelTextOrange)));
                        selectedLeft = (Button)view;
                    }
                    else
                    {
                        selectedLeft = (Button)view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.listedLabelTextOrange)));
                    }
                } else if (themeMode == 1)
                {
                    if (selectedLeft != null)
                    {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.borderColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.listedLabelTextOrange2)));
                        selectedLeft = (Button)view;
                    }
                    else
                    {
                        selectedLeft = (Button)view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.listedLabelTextOrange2)));
                    }
                }
            }
        }
    };

    /**
     * Builds the game once the host activity exists, since the columns are looked up among the
     * activity's views. It creates the pairs, fills both pools, sizes the buttons, shows five per
     * column and animates them in. It relies on themeMode, which onCreate sets earlier.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opts the fragment into options-menu callbacks.
        setHasOptionsMenu(true);

        // Looked up on the activity, not on the fragment's inflated view, so the host layout must
        // contain both ids. The cast requires the context to be a FragmentActivity.
        leftColumn = ((FragmentActivity)getContext()).findViewById(R.id.leftColumn);
        rightColumn = ((FragmentActivity)getContext()).findViewById(R.id.rightColumn);

        allPairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // Each pair holds a left sentence, its right counterpart and an id from 0 to 6. The id
        // becomes the tag of both of its buttons, so ids must be unique for matches to be judged
        // correctly.
        allPairs.add(new SentencePair("Ich liebe sie. Wir haben uns das erste Mal begegnet.", "Ich liebe sie, seitdem wir uns das erste Mal begegnet sind." , 0));
        allPairs.add(new SentencePair("Das Mädchen ist immer müde. Sie arbeitet sehr lange.", "Seitdem das Mädchen sehr lange arbeitet, ist sie immer müde." , 1));
        allPairs.add(new SentencePair("Die Kinder sind in Hamburg. Sie haben eine Erkältung.", "Seitdem die Kinder in Hamburg sind, haben sie eine Erkältung." , 2));
        allPairs.add(new SentencePair("Wir lesen jeden Abend. Wir sind in der Uni.", "Wir lesen jeden Abend, seitdem wir in der Uni sind." , 3));
        allPairs.add(new SentencePair("Er zieht sich warm an. Es ist Winter.", "Er zieht sich warm an, seitdem es Winter ist." , 4));
        allPairs.add(new SentencePair("Ihr geht schwimmen. Das Wetter ist schön.", "Ihr geht schwimmen, seitdem das Wetter schön ist." , 5));
        allPairs.add(new SentencePair("Sie lernt flei\u00dfig. Sie hat bessere Noten in der Schule.", "Seitdem sie flei\u00dfig lernt, hat sie bessere Noten in der Schule." , 6));

        // Both pools hold the same pair objects. A pair leaves each pool separately, when the
        // button for that side is built.
        for (Object o : allPairs) {
            leftPool.add(o);
            rightPool.add(o);
        }

        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();
        
        // Shuffling each pool on its own makes the two columns appear in unrelated orders. The
        // five taken here leave two per pool for later refills, and the loop needs at least five
        // pairs.
        Collections.shuffle(leftPool);
        for (int i = 0; i < 5; ++i) {
            Button button = new Button(getContext());
            button.setText(((SentencePair) leftPool.get(0)).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsLeft.setMargins(getResources().getInteger(R.integer.macaronLeftAndRight) , getResources().getInteger(R.integer.macaronTop), getResources().getInteger(R.integer.macaronRight), getResources().getInteger(R.integer.macaronLeftAndRight));
            button.setLayoutParams(paramsLeft);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            if (themeMode == 0)
            {
                button.setBackground(getResources().getDrawable(R.drawable.main_menu_buttons_rounded_primary_specials));
                button.setTextColor(getResources().getColor(R.color.filledButtonLabel));
            }
            else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.main_menu_buttons_rounded_pitch_black_specials));
                button.setTextColor(getResources().getColor(R.color.filledButtonLabel2));
            }
            // Tag and text come from the same head entry before it is removed below, so each
            // button carries its own pair's id.
            button.setTag(((SentencePair) leftPool.get(0)).getId());
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            // addView without an index appends, so the first entry taken ends at the top. Refills
            // instead insert at index 0.
            leftColumn.addView(button);
            leftPool.remove(0);
        }

        // Shuffled separately from leftPool, so the five right sentences need not be the partners
        // of the five left ones.
        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; ++i) {
            Button button = new Button(getContext());
            button.setText(((SentencePair) rightPool.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightWidth);
            LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsRight.setMargins(getResources().getInteger(R.integer.macaronLeftAndRight) , getResources().getInteger(R.integer.macaronTop), getResources().getInteger(R.integer.macaronRight), getResources().getInteger(R.integer.macaronLeftAndRight));
            button.setLayoutParams(paramsRight);
            // Right buttons get the fixed buttonHeight and no gravity setting, unlike the left
            // ones.
            button.setHeight(buttonHeight);
            button.setTextSize(13);
            if (themeMode == 0)
            {
                button.setBackground(getResources().getDrawable(R.drawable.main_menu_buttons_rounded_primary_specials));
                button.setTextColor(getResources().getColor(R.color.filledButtonLabel));
            }
            else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.main_menu_buttons_rounded_pitch_black_specials));
                button.setTextColor(getResources().getColor(R.color.filledButtonLabel2));
            }
            button.setTag(((SentencePair) rightPool.get(0)).getId());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightColumn.addView(button);
            rightPool.remove(0);
        }

        // Runs while each column has exactly five children, as animateButtonsIn requires.
        animateButtonsIn();
    }

    /**
     * Only delegates to the superclass; the game setup happens in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads the theme before onActivityCreated builds the buttons, using 0 when the preference is
     * missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences getSharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = getSharedPreferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * The superclass result is discarded. attachToRoot is false because the fragment manager adds
     * the returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_matching, container, false);
    }

    /**
     * Dismisses the result dialog when the view goes away, so its window does not outlive the
     * fragment's view. Clearing the field makes a later call do nothing.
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
