/*
 * Runs a six-pair matching game. onActivityCreated fills two column layouts with five shuffled
 * left-text buttons and five shuffled right-text buttons, and the remaining item of each pool
 * enters through addNextPair after the first correct match. One click on each side forms an
 * attempt: the two click listeners compare the button tags, count the result and pass the pair to
 * animateCorrectMatch or animateWrongMatch. Those share the firstSelected, secondSelected and
 * inputEnabled fields, so only one attempt animates at a time. After the last pair slides out, the
 * counts pick one of three result dialogs, which animate the current and stored success rates and
 * write them to SharedPreferences; either dialog button saves a color string and sends a local
 * broadcast.
 */
package app.matching18;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MatchingFragment extends Fragment
{

    TextView correctView;
    TextView wrongView;
    TextView progressText;
    TextView previousProgressText;
    CardView resultCard;
    CardView cardTopLeft;
    CardView cardTopRight;
    CardView cardMidLeft;
    CardView cardMidRight;
    CardView cardBottom;
    ProgressBar correctBar;
    ProgressBar previousBar;
    /**
     * Sum of correct and wrong attempts. It is set only when the game ends and is the divisor for
     * successPercent.
     */
    public Double totalAttempts;
    /**
     * Correct attempts as a percentage of all attempts, for example 6 of 8 gives 75.0. The result
     * dialogs count their bar up to this value.
     */
    public Double successPercent;
    /**
     * Correct minus wrong attempts. The click listeners refresh it after every attempt, and the
     * game-end code uses it to choose the dialog tier.
     */
    public Double scoreDifference;
    /**
     * Either 0 or 1 selects one of two drawable and color sets. It is read in onCreate, before
     * onActivityCreated styles the buttons, and read again by each dialog; any other value leaves
     * buttons and dialog views unstyled.
     */
    int themeMode;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * The six items of the game. Its size is the number of correct matches needed to finish.
     */
    private List allPairs;
    /**
     * Items not yet shown in the left column. It holds the same objects as allPairs in shuffled
     * order, and items are taken from index 0.
     */
    private List leftPool;
    /**
     * Items not yet shown in the right column, shuffled separately from leftPool, so the top items
     * of the two pools need not be a pair.
     */
    private List rightPool;
    /**
     * Local coordinates of the last touch on any game button, written by touchListener. The
     * circular reveals use them as their center.
     */
    private int touchX;
    private int touchY;
    /**
     * Pending left-column button, or null. A right click made while this is set completes an
     * attempt.
     */
    private Button firstSelected;
    /**
     * Pending right-column button, or null. A left click made while this is set completes an
     * attempt.
     */
    private Button secondSelected;
    /**
     * Pixel width of left buttons. It also sets their slide distance: they travel 1.5 times this
     * width.
     */
    private int leftWidth;
    private int rightWidth;
    /**
     * Pixel height applied to right-column buttons; left buttons use their own height rules.
     */
    private int buttonHeight;
    private Button continueButton;
    private Button exitButton;
    /**
     * Points at whatever preferences file was last opened here; persistPreviousSuccess and the
     * dialogs reassign it.
     */
    SharedPreferences prefs;
    /**
     * Color string that the dialog buttons take from resources and persistSavedColor stores. The
     * high-score dialog uses a different resource from the other two.
     */
    String savedColor;
    public TextView gradeHighText;
    public TextView gradeMidText;
    public TextView gradeLowText;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;
    public TextView previousSuccessLabel;
    TextView totalView;

    /**
     * Becomes false once an attempt starts and true again when its animation ends. Both click
     * listeners return at once while it is false, so a third button cannot join an animating pair.
     */
    private boolean inputEnabled = true;
    /**
     * Counts pairs whose slide-out has finished. The game ends when it equals allPairs.size(),
     * which is 6.
     */
    private int matchedCount = 0;
    /**
     * Current step of the success bar. The background counting thread increments it, and
     * persistScore and persistPreviousSuccess store it.
     */
    int animatedSuccess = 0;
    /**
     * Current step of the previous-rate bar, incremented by its own background thread.
     */
    int animatedPrevious = 0;
    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper; the
     * counting threads post their view updates through it instead of touching views directly.
     */
    private Handler uiHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Counted as Double so the percentage math divides without integer truncation. It grows once
     * per correct attempt, so it is 6 when the game ends.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;

    /**
     * Formats the counts in the dialogs. Each dialog limits it to two fraction digits, so a
     * whole-valued count such as 8.0 prints as 8.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Latest result dialog, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Adds the head item of each pool to the top of its column, slides it in from off-screen, and
     * removes that item from the pool. Both pools must be non-empty. They stay the same size
     * because onActivityCreated takes five from each and this method takes one from each, so with
     * six items it runs once, after the first correct match.
     */
    private void addNextPair()
    {
        Button leftbutton = new Button(getContext());
        leftbutton.setText(((VocabularyItem)leftPool.get(0)).getLeftText());
        leftbutton.setAllCaps(false);
        leftbutton.setWidth(leftWidth);
        // Left buttons get a minimum height here instead of the fixed buttonHeight used on the
        // right.
        leftbutton.setMinHeight(100);
        leftbutton.setElegantTextHeight(true);
        leftbutton.setTextSize(13);
        if (themeMode == 0)
        {
            leftbutton.setBackground(getResources().getDrawable(R.drawable.ok_cerceve_yuvarlak_10_18));
            leftbutton.setTextColor(getResources().getColor(R.color.steel_gray_18));
        }
        else if (themeMode == 1)
        {
            leftbutton.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_10_18));
            leftbutton.setTextColor(getResources().getColor(R.color.gray_18));
        }
        LinearLayout.LayoutParams leftparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        leftparams.setMargins(
                getResources().getInteger(R.integer.sol_marginLeft_18), getResources().getInteger(R.integer.margin_top_bottom_18),
                getResources().getInteger(R.integer.margin_right_18), getResources().getInteger(R.integer.sol_marginLeft_18)
        );
        leftbutton.setLayoutParams(leftparams);
        leftbutton.setGravity(Gravity.CENTER);
        // The pair id in the tag is what the click listeners compare, so text on the two sides can
        // differ while the ids still match.
        leftbutton.setTag(((VocabularyItem)leftPool.get(0)).getPairId());
        leftbutton.setOnClickListener(leftClickListener);
        leftbutton.setOnTouchListener(touchListener);
        // Index 0 places the new button above the surviving ones; matched buttons are GONE, not
        // removed, so they still occupy child indexes.
        leftColumn.addView(leftbutton, 0);
        // The button starts 1.5 left-widths to the left and eases to its laid-out spot over 700
        // ms; with leftWidth 600 it starts at -900 px.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(leftbutton, "translationX", -leftWidth*1.5f, 0f);
        anim1.setInterpolator(new AccelerateDecelerateInterpolator());
        anim1.setDuration(700);
        anim1.start();
        // Removal comes after reading index 0 for both text and tag, so both refer to the same
        // item.
        leftPool.remove(0);

        Button rightbutton = new Button(getContext());
        // The right side takes the head of rightPool, which was shuffled separately and need not
        // match the left button just added.
        rightbutton.setText(((VocabularyItem)rightPool.get(0)).getRightText());
        rightbutton.setAllCaps(false);
        rightbutton.setWidth(rightWidth);
        rightbutton.setHeight(buttonHeight);
        if (themeMode == 0)
        {
            rightbutton.setBackground(getResources().getDrawable(R.drawable.ok_cerceve_yuvarlak_10_18));
            rightbutton.setTextColor(getResources().getColor(R.color.steel_gray_18));
        }
        else if (themeMode == 1)
        {
            rightbutton.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_10_18));
            rightbutton.setTextColor(getResources().getColor(R.color.gray_18));
        }
        LinearLayout.LayoutParams rightparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        rightparams.setMargins(
                getResources().getInteger(R.integer.sol_marginLeft_18), getResources().getInteger(R.integer.margin_top_bottom_18),
                getResources().getInteger(R.integer.margin_right_18), getResources().getInteger(R.integer.sol_marginLeft_18)
        );
        rightbutton.setLayoutParams(rightparams);
        rightbutton.setTextSize(13);
        rightbutton.setTag(((VocabularyItem)rightPool.get(0)).getPairId());
        rightbutton.setOnClickListener(rightClickListener);
        rightbutton.setOnTouchListener(touchListener);
        rightColumn.addView(rightbutton, 0);
        // Mirrors the left entry from the right edge, starting at a positive offset of 1.5
        // right-widths.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(rightbutton, "translationX", rightWidth*1.5f, 0f);
        anim2.setInterpolator(new AccelerateDecelerateInterpolator());
        anim2.setDuration(700);
        anim2.start();
        rightPool.remove(0);
    }

    /**
     * Seventh of the display height: on a 1920 px tall display, 1920 / 7.10 is 270.4, truncated to
     * 270.
     */
    private int computeButtonHeight()
    {
        Display display2 = getActivity().getWindowManager().getDefaultDisplay();
        Point size2 = new Point();
        display2.getSize(size2);
        int height = (int) (size2.y / 7.10);
        return height;
    }

    /**
     * Display width divided by 1.8: on a 1080 px wide display, 1080 / 1.80 gives 600.
     */
    private int computeLeftWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 1.80);
        return width;
    }

    /**
     * Display width divided by 2.5, so right buttons are narrower than left ones: 1080 / 2.5 gives
     * 432.
     */
    private int computeRightWidth()
    {
        Display display3 = getActivity().getWindowManager().getDefaultDisplay();
        Point size3 = new Point();
        display3.getSize(size3);
        int rightWidth = (int) (size3.x / 2.5);
        return rightWidth;
    }

    private void animateColumnsIn()
    {
        // Each column starts with five buttons; the bottom one slides in first
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // Children are appended in order, so index 4 is the bottom button. With i = 0 it gets
            // 400 ms and the top button, i = 4, gets 400 + 4 × 70 = 680 ms, so the column settles
            // from the bottom up.
            Button leftButton = (Button)leftColumn.getChildAt(4 - i);
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(leftButton,"translationX", -leftWidth*1.5f, 0f);
            anim1.setDuration(400 + (i * 70));
            anim1.setInterpolator(new AccelerateDecelerateInterpolator());
            anim1.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            // Same bottom-up stagger for the right column, starting from the right side.
            Button rightButton = (Button)rightColumn.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(rightButton,"translationX", rightWidth*1.5f, 0f);
            anim.setDuration(400 + (i * 70));
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Slides the matched pair out over 300 ms, then does the bookkeeping for the match. Only the
     * end listener of the first correct-match reveal calls it, so it runs once per correct
     * attempt.
     */
    private void slideOutSelectedPair()
    {
        ObjectAnimator leftOut = ObjectAnimator.ofFloat(firstSelected,"translationX", 0f, -leftWidth*1.5f);
        ObjectAnimator rightOut = ObjectAnimator.ofFloat(secondSelected,"translationX", 0f, rightWidth*1.5f);

        AnimatorSet slideOut = new AnimatorSet();
        slideOut.playTogether(leftOut, rightOut);
        slideOut.setInterpolator(new LinearInterpolator());
        slideOut.setDuration(300);
        slideOut.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding with GONE instead of removing keeps the column's child count at five
                // while freeing the space for the next button.
                secondSelected.setVisibility(View.GONE);
                firstSelected.setVisibility(View.GONE);
                firstSelected = null;
                secondSelected = null;
                // Input opens only after the slide-out, so a new attempt cannot reuse
                // firstSelected and secondSelected while they still point at the outgoing buttons.
                inputEnabled = true;
                matchedCount++;
                // Both pools empty means every item has been placed. Otherwise another item waits
                // and is added in place of this pair.
                if(rightPool.size() == 0 && leftPool.size() == 0) {
                    // With six pairs and one correct attempt per pair, correctCount is 6 here, so
                    // scoreDifference is 6 minus the wrong count.
                    if(matchedCount == allPairs.size()) {
                        scoreDifference = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // Example: 6 correct and 3 wrong gives 9 attempts and 66.67 percent;
                        // totalAttempts is at least 6 here, so the division never meets zero.
                        successPercent = (correctCount / totalAttempts) * 100;
                        // The three tests cover every value, so exactly one dialog opens. Zero or
                        // one wrong attempt gives a difference of 5 or more (high), two or three
                        // give 4 or 3 (mid), and four or more give below 3 (low).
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
                }
                else{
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
        slideOut.start();
    }

    /**
     * Builds the result dialog for the top tier from its own layout, fills the counts and labels,
     * styles it by theme, and starts two background counters that step the current and previous
     * success bars. The dialog cannot be cancelled, so only its two buttons close it.
     */
    private void showHighScoreDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent because the dialog window becomes its parent through
        // setContentView.
        View popup = (CardView) inflater.inflate(R.layout.feedback_high_score_18, null);

        resultCard = (CardView) popup.findViewById(R.id.card_root);
        cardTopLeft = (CardView) popup.findViewById(R.id.card_top_left);
        cardTopRight = (CardView) popup.findViewById(R.id.card_top_right);
        cardMidLeft = (CardView) popup.findViewById(R.id.card_mid_left);
        cardMidRight = (CardView) popup.findViewById(R.id.card_mid_right);
        cardBottom = (CardView) popup.findViewById(R.id.card_bottom);
        continueButton = (Button) popup.findViewById(R.id.modal_continue_button);
        exitButton = (Button) popup.findViewById(R.id.modal_exit_button);
        gradeHighText = (TextView) popup.findViewById(R.id.grade_high);
        totalLabel = (TextView) popup.findViewById(R.id.total_label);
        correctLabel = (TextView) popup.findViewById(R.id.correct_label);
        wrongLabel = (TextView) popup.findViewById(R.id.wrong_label);
        successLabel = (TextView) popup.findViewById(R.id.success_label);
        previousSuccessLabel = (TextView) popup.findViewById(R.id.previous_success_label);
        totalView = (TextView) popup.findViewById(R.id.total_value_text);
        correctView = (TextView) popup.findViewById(R.id.correct_value_text);
        wrongView = (TextView) popup.findViewById(R.id.false_value_text);
        progressText = (TextView) popup.findViewById(R.id.success_rate_text);
        previousProgressText = (TextView) popup.findViewById(R.id.previous_success_rate_text);
        correctBar = (ProgressBar) popup.findViewById(R.id.success_rate_bar);
        previousBar = (ProgressBar) popup.findViewById(R.id.previous_success_rate_bar);

        // Keeps at most two decimals when the counts are printed.
        numberFormat.setMaximumFractionDigits(2);
        // The same object goes to the local for the click listeners and to resultDialog for
        // onDestroyView.
        final Dialog dialog = resultDialog = new Dialog(getContext() , R.style.MyDialogTheme_18);
        dialog.setContentView(popup);
        // The transparent window background lets the card's own rounded background show at its
        // edges.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        String formattedTotalAttempts = numberFormat.format(totalAttempts);
        String formattedCorrectCount = numberFormat.format(correctCount);
        String formattedWrongCount = numberFormat.format(wrongCount);
        totalView.setText(formattedTotalAttempts);
        correctView.setText(formattedCorrectCount);
        wrongView.setText(formattedWrongCount);
        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
        SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Theme is read again from the shared preferences file rather than reusing the field.
        themeMode = themePrefs.getInt("temaDegistirDeger", 0);
        if(themeMode == 0){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.korkukermizi_18);
            resultCard.setBackground(drawable);
            gradeHighText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
        }
        else if(themeMode == 1){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.turuncu_18);
            resultCard.setBackground(drawable);
            gradeHighText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_purple_18)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_18)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_18)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_18)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_18)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_18)));
        }

       // Counts animatedSuccess up by one per step until it is no longer below successPercent, so
       // a fractional target rounds up: for 66.67 the last step is 67. Each step is posted to
       // uiHandler because only the main thread may update the views.
       Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                        // Since animatedSuccess is never reset, this loop starts from wherever an
                        // earlier count left it.
                        while (animatedSuccess < successPercent) {
                            animatedSuccess++;
                            final int shownAnimatedSuccess = animatedSuccess;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The posted runnable shows the value its own step reached.
                                    correctBar.setProgress(shownAnimatedSuccess);
                                    progressText.setText(shownAnimatedSuccess + "%");
                                    // These store whatever animatedSuccess holds when the posted
                                    // runnable runs, which can be ahead of the step being shown
                                    // because the counting thread keeps advancing it.
                                    persistScore();
                                    persistPreviousSuccess();
                                }
                            });
                            try {
                                // A zero-millisecond sleep adds no wait, so the pace the user sees
                                // comes from how fast the main thread works through the posted
                                // runnables.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
            }
        });
        thread.start();
       prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
       // persistPreviousSuccess writes this same key on every tick. previousRate reflects the earlier game
       // only if it is read before those posted writes run.
       int previousRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani11", 0);
       // Counts the previous-rate bar up to previousRate in the same way, on its own thread and
       // handler, with no writes to preferences.
       Thread thr = new Thread(new Runnable() {
           @Override
           public void run() {
               // With no stored value, previousRate is 0 and the loop body never runs, so the
               // previous bar stays empty.
               while (animatedPrevious < previousRate) {
                   animatedPrevious++;
                   final int shownAnimatedPrevious = animatedPrevious;
                   previousHandler.post(new Runnable()
                   {
                       @Override
                       public void run()
                       {
                           previousBar.setProgress(shownAnimatedPrevious);
                           previousProgressText.setText(shownAnimatedPrevious + "%");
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
       thr.start();
        // With cancelling off, back presses and outside taps do not close the dialog; only its
        // buttons do.
        dialog.setCancelable(false);
        dialog.show();

        // Listeners are attached after show; they read the final local dialog, which is the one
        // this call created.
        continueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The high tier saves a different color resource from the mid and low tiers.
                savedColor = getResources().getString(R.string.renk_degeri_reverse_18_18);
                persistSavedColor();
                // The broadcast goes out before dismiss, while the fragment still has its context.
                broadcastResult();
                dialog.dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                savedColor = getResources().getString(R.string.renk_degeri_reverse_18_18);
                persistSavedColor();
                broadcastResult();
                dialog.dismiss();
                // The exit button also finishes the host activity after the same save, broadcast
                // and dismiss as continue.
                getActivity().finish();
            }
        });
    }
    /**
     * Middle-tier result dialog. It follows the same steps as showHighScoreDialog with its own
     * layout and grade view, and its buttons save the color resource shared with the low tier.
     */
    private void showMidScoreDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View popup = (CardView) inflater.inflate(R.layout.feedback_mid_score_18, null);

        resultCard = (CardView) popup.findViewById(R.id.card_root);
        cardTopLeft = (CardView) popup.findViewById(R.id.card_top_left);
        cardTopRight = (CardView) popup.findViewById(R.id.card_top_right);
        cardMidLeft = (CardView) popup.findViewById(R.id.card_mid_left);
        cardMidRight = (CardView) popup.findViewById(R.id.card_mid_right);
        cardBottom = (CardView) popup.findViewById(R.id.card_bottom);
        continueButton = (Button) popup.findViewById(R.id.modal_continue_button);
        exitButton = (Button) popup.findViewById(R.id.modal_exit_button);
        // Only the grade view differs from the high-tier lookups; the other ids are the same, so
        // the three layouts must all provide them.
        gradeMidText = (TextView) popup.findViewById(R.id.grade_mid);
        totalLabel = (TextView) popup.findViewById(R.id.total_label);
        correctLabel = (TextView) popup.findViewById(R.id.correct_label);
        wrongLabel = (TextView) popup.findViewById(R.id.wrong_label);
        successLabel = (TextView) popup.findViewById(R.id.success_label);
        previousSuccessLabel = (TextView) popup.findViewById(R.id.previous_success_label);
        totalView = (TextView) popup.findViewById(R.id.total_value_text);
        correctView = (TextView) popup.findViewById(R.id.correct_value_text);
        wrongView = (TextView) popup.findViewById(R.id.false_value_text);
        progressText = (TextView) popup.findViewById(R.id.success_rate_text);
        previousProgressText = (TextView) popup.findViewById(R.id.previous_success_rate_text);
        correctBar = (ProgressBar) popup.findViewById(R.id.success_rate_bar);
        previousBar = (ProgressBar) popup.findViewById(R.id.previous_success_rate_bar);

        numberFormat.setMaximumFractionDigits(2);
        final Dialog dialog = resultDialog = new Dialog(getContext() , R.style.MyDialogTheme_18);
        dialog.setContentView(popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        String formattedTotalAttempts = numberFormat.format(totalAttempts);
        String formattedCorrectCount = numberFormat.format(correctCount);
        String formattedWrongCount = numberFormat.format(wrongCount);
        totalView.setText(formattedTotalAttempts);
        correctView.setText(formattedCorrectCount);
        wrongView.setText(formattedWrongCount);
        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
        SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = themePrefs.getInt("temaDegistirDeger", 0);
        if(themeMode == 0){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.korkukermizi_18);
            resultCard.setBackground(drawable);
            gradeMidText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
        }
        else if(themeMode == 1){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.turuncu_18);
            resultCard.setBackground(drawable);
            gradeMidText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_purple_18)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_18)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_18)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_18)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_18)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_18)));
        }

        // Same step-by-step count of the current success rate as in the high-tier dialog, with
        // each step also written to both preference keys.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (animatedSuccess < successPercent) {
                    animatedSuccess++;
                    final int shownAnimatedSuccess = animatedSuccess;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            correctBar.setProgress(shownAnimatedSuccess);
                            progressText.setText(shownAnimatedSuccess + "%");
                            persistScore();
                            persistPreviousSuccess();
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
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
        // Read on the main thread after the counting thread starts but before its posted writes
        // can run, since those writes wait for this method to return.
        int previousRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani11", 0);
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                while (animatedPrevious < previousRate) {
                    animatedPrevious++;
                    final int shownAnimatedPrevious = animatedPrevious;
                    previousHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            previousBar.setProgress(shownAnimatedPrevious);
                            previousProgressText.setText(shownAnimatedPrevious + "%");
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
        thr.start();
        dialog.setCancelable(false);
        dialog.show();

        continueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The color resource used by the mid and low tiers.
                savedColor = getResources().getString(R.string.renk_degeri_18_18);
                persistSavedColor();
                broadcastResult();
                dialog.dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                savedColor = getResources().getString(R.string.renk_degeri_18_18);
                persistSavedColor();
                broadcastResult();
                dialog.dismiss();
                // Finishes the host activity after saving and dismissing, as in the other tiers.
                getActivity().finish();
            }
        });
    }
    /**
     * Lowest-tier result dialog, shown when the wrong count leaves correct minus wrong below 3.
     * Apart from its layout and grade view it repeats the mid-tier steps.
     */
    private void showLowScoreDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View popup = (CardView) inflater.inflate(R.layout.feedback_low_score_18, null);

        resultCard = (CardView) popup.findViewById(R.id.card_root);
        cardTopLeft = (CardView) popup.findViewById(R.id.card_top_left);
        cardTopRight = (CardView) popup.findViewById(R.id.card_top_right);
        cardMidLeft = (CardView) popup.findViewById(R.id.card_mid_left);
        cardMidRight = (CardView) popup.findViewById(R.id.card_mid_right);
        cardBottom = (CardView) popup.findViewById(R.id.card_bottom);
        continueButton = (Button) popup.findViewById(R.id.modal_continue_button);
        exitButton = (Button) popup.findViewById(R.id.modal_exit_button);
        // The grade view id for this tier; the layout must define it alongside the shared ids.
        gradeLowText = (TextView) popup.findViewById(R.id.grade_low);
        totalLabel = (TextView) popup.findViewById(R.id.total_label);
        correctLabel = (TextView) popup.findViewById(R.id.correct_label);
        wrongLabel = (TextView) popup.findViewById(R.id.wrong_label);
        successLabel = (TextView) popup.findViewById(R.id.success_label);
        previousSuccessLabel = (TextView) popup.findViewById(R.id.previous_success_label);
        totalView = (TextView) popup.findViewById(R.id.total_value_text);
        correctView = (TextView) popup.findViewById(R.id.correct_value_text);
        wrongView = (TextView) popup.findViewById(R.id.false_value_text);
        progressText = (TextView) popup.findViewById(R.id.success_rate_text);
        previousProgressText = (TextView) popup.findViewById(R.id.previous_success_rate_text);
        correctBar = (ProgressBar) popup.findViewById(R.id.success_rate_bar);
        previousBar = (ProgressBar) popup.findViewById(R.id.previous_success_rate_bar);

        numberFormat.setMaximumFractionDigits(2);
        final Dialog dialog = resultDialog = new Dialog(getContext() , R.style.MyDialogTheme_18);
        dialog.setContentView(popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        String formattedTotalAttempts = numberFormat.format(totalAttempts);
        String formattedCorrectCount = numberFormat.format(correctCount);
        String formattedWrongCount = numberFormat.format(wrongCount);
        totalView.setText(formattedTotalAttempts);
        correctView.setText(formattedCorrectCount);
        wrongView.setText(formattedWrongCount);
        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
        SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = themePrefs.getInt("temaDegistirDeger", 0);
        if(themeMode == 0){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.korkukermizi_18);
            resultCard.setBackground(drawable);
            gradeLowText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_18)));
        }
        else if(themeMode == 1){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.turuncu_18);
            resultCard.setBackground(drawable);
            gradeLowText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_purple_18)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_18)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_18)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_18)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_18)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_18)));
        }

        // Counts the current success bar up, as the other tiers do.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (animatedSuccess < successPercent) {
                    animatedSuccess++;
                    final int shownAnimatedSuccess = animatedSuccess;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            correctBar.setProgress(shownAnimatedSuccess);
                            progressText.setText(shownAnimatedSuccess + "%");
                            persistScore();
                            persistPreviousSuccess();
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
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
        // Previous rate as stored by an earlier game, read before this game's posted writes
        // replace it.
        int previousRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani11", 0);
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                while (animatedPrevious < previousRate) {
                    animatedPrevious++;
                    final int shownAnimatedPrevious = animatedPrevious;
                    previousHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            previousBar.setProgress(shownAnimatedPrevious);
                            previousProgressText.setText(shownAnimatedPrevious + "%");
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
        thr.start();
        dialog.setCancelable(false);
        dialog.show();

        continueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same color resource as the mid tier.
                savedColor = getResources().getString(R.string.renk_degeri_18_18);
                persistSavedColor();
                broadcastResult();
                dialog.dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                savedColor = getResources().getString(R.string.renk_degeri_18_18);
                persistSavedColor();
                broadcastResult();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Plays a 400 ms circular reveal on both buttons of a wrong attempt, showing a warning tint
     * that then resets to light gray. Each end listener clears its own selection field, so both
     * are null once both reveals finish, and the pair stays in place for another try.
     */
    private void animateWrongMatch(Button button1, Button button2) {
        // The diagonal of the first button is the end radius for both buttons, which covers the
        // whole first button from any touch point on it.
        float maxRadius = (float)Math.hypot(button1.getWidth(), button1.getHeight());
        // Circular reveal with fill color
        Animator reveal1 = ViewAnimationUtils.createCircularReveal(button1, touchX, touchY, /*initial radius */ 0, /*end radius*/ maxRadius);
        Animator reveal2 = ViewAnimationUtils.createCircularReveal(button2, touchX, touchY, /*initial radius */ 0, /*end radius*/ maxRadius);

        reveal1.setDuration(400);
        reveal2.setDuration(400);
        reveal1.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if (themeMode == 0) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_yellow_18)));
                } else if (themeMode == 1) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_orange_yellow_18)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The selection tint is replaced here with light gray in either theme, instead of
                // going back to the theme's drawable.
                button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray_18)));
                firstSelected = null;
                // Both end listeners reopen input; since both reveals run for 400 ms, whichever
                // ends second finds it already true.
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
        reveal2.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if (themeMode == 0) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_yellow_18)));
                } else if (themeMode == 1) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_orange_yellow_18)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray_18)));
                secondSelected = null;
                // Cleared here as well, so the next click on either side starts a new attempt.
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
        // Start the animation
        reveal1.start();
        reveal2.start();
    }

    /**
     * Plays a 400 ms circular reveal with a success tint on both buttons of a correct attempt.
     * Only the first reveal's end starts slideOutSelectedPair, which keeps inputEnabled false
     * until the pair has left.
     */
    private void animateCorrectMatch(Button button1, Button button2) {
        float maxRadius = (float)Math.hypot(button1.getWidth(), button1.getHeight());
        // Circular reveal with fill color
        Animator reveal1 = ViewAnimationUtils.createCircularReveal(button1, touchX, touchY, /*initial radius */ 0, /*end radius*/ maxRadius);
        Animator reveal2 = ViewAnimationUtils.createCircularReveal(button2, touchX, touchY, /*initial radius */ 0, /*end radius*/ maxRadius);

        reveal1.setDuration(400);
        reveal2.setDuration(400);
        reveal1.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                  if (themeMode == 0) {
                      button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_yellow_18)));
                  } else if (themeMode == 1) {
                      button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_green_yellow_18)));
                  }
            }

            @Override
            public void onAnimationEnd(Animator animation) { slideOutSelectedPair();}

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        reveal2.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if (themeMode == 0) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_yellow_18)));
                } else if (themeMode == 1) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_green_yellow_18)));
                }
            }

            // Left empty so the slide-out starts only once, from the other reveal.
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
        // Start the animation
        reveal1.start();
        reveal2.start();
    }

    /**
     * Records the touch position for the circular reveals and logs the action. It returns false in
     * every case, so the button still receives the event and fires its click listener.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            String message = null;
            // Taken on every event before the action check, so the ACTION_UP position that
            // precedes the click is what the reveal uses.
            touchX = (int)event.getX();
            touchY = (int)event.getY();
            switch(event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;
                default:
                    // Other actions, such as cancel, return before logging because no message was
                    // set.
                    return false;
            }
            Log.i("BoardFragment", message);
            return false;
        }
    };

    /**
     * Handles a right-column click. If a left button is pending, the click completes an attempt:
     * equal tags count as correct, any other as wrong, and input is locked until the animation
     * ends. Otherwise the click becomes the pending right selection, replacing and un-tinting any
     * earlier one.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(!inputEnabled) return;
                if(firstSelected != null){
                    secondSelected = (Button)v;
                    // The tags hold the items' pair ids, so equal tags mean the two buttons came
                    // from the same item.
                    if(firstSelected.getTag() ==  secondSelected.getTag()){
                        inputEnabled = false;
                        animateCorrectMatch(firstSelected, secondSelected);
                        // The counters are updated right away, but the game-end check waits for
                        // the slide-out.
                        correctCount++;
                    }
                    else
                    {
                        inputEnabled = false;
                        animateWrongMatch(firstSelected, secondSelected);
                        wrongCount++;
                    }
                    // Kept current after each attempt; at game end it is computed again from the
                    // final counts.
                    scoreDifference = correctCount - wrongCount;
                }
                else{
                    switch(themeMode)
                    {
                        case 0:
                            // Clicking another right button while only a right one is pending
                            // moves the highlight: the old one goes back to light gray.
                            if (secondSelected != null) {
                                secondSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray_18)));
                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sky_blue_18)));
                                secondSelected = (Button)v;
                            }
                            else{
                                secondSelected = (Button)v;
                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sky_blue_18)));
                            }
                            break;
                        case 1:
                            // Same replacement for the second theme, using its highlight color.
                            if (secondSelected != null) {
                                secondSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray_18)));
                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_steel_blue_18)));
                                secondSelected = (Button)v;
                            }
                            else{
                                secondSelected = (Button)v;
                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_steel_blue_18)));
                            }
                            break;
                    }
                }
            }
        };

    /**
     * Mirror of rightClickListener for the left column: a left click completes an attempt only
     * when a right button is pending, and otherwise becomes or replaces the pending left
     * selection.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            if(!inputEnabled)return;
            // A left click while a right button is pending always forms an attempt, even if a left
            // button was also pending.
            if(secondSelected != null){
                firstSelected = (Button)v;
                if(firstSelected.getTag() ==  secondSelected.getTag()){
                    inputEnabled = false;
                    animateCorrectMatch(firstSelected, secondSelected);
                    correctCount++;
                }
                else
                {
                    inputEnabled = false;
                    animateWrongMatch(firstSelected, secondSelected);
                    wrongCount++;
                }
                scoreDifference = correctCount - wrongCount;
            }
            else{
                switch(themeMode)
                {
                    case 0:
                        // Moves the highlight from the earlier pending left button to this one.
                        if (firstSelected != null) {
                            firstSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray_18)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sky_blue_18)));
                            firstSelected = (Button)v;
                        }
                        else{
                            firstSelected = (Button)v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sky_blue_18)));
                        }
                        break;
                    case 1:
                        // Same highlight move for the second theme.
                        if (firstSelected != null) {
                            firstSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray_18)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_steel_blue_18)));
                            firstSelected = (Button)v;
                        }
                        else
                        {
                            firstSelected = (Button)v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_steel_blue_18)));
                        }
                        break;
                }
            }
        }
    };

    /**
     * Sends the result action with the extra set to "1" through LocalBroadcastManager. Both
     * dialog buttons call this before dismissing.
     */
    private void broadcastResult() {
        // The listener for this action is registered outside this class; only the send is shown
        // here.
        Intent resultIntent = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder11");
        resultIntent.putExtra("almancaA2_2Unite17EslestirmeTestiDeger11", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(resultIntent);
    }

    /**
     * Stores the success bar's current step as the score. commit writes synchronously, and it runs
     * on the main thread once per posted step.
     */
    private void persistScore() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri11", animatedSuccess);
        editor.commit();
    }

    /**
     * Writes the current step under the key that the dialogs read as the previous rate, so after
     * the count the stored value equals this game's final step.
     */
    private void persistPreviousSuccess() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani11", animatedSuccess);
        editor.commit();
        // Reopens the same file into the prefs field; the method's result does not depend on it.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
    }

    /**
     * Saves savedColor under a fixed key. The dialog buttons set the field just before calling
     * this.
     */
    private void persistSavedColor() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri11", savedColor);
        editor.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater,container,savedInstanceState);
        // Inflated without attaching, as onCreateView requires; the fragment manager adds the view
        // to the container.
        View view=inflater.inflate(R.layout.game_18, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across configuration changes, so the fields holding game state
        // survive when the activity is recreated.
        setRetainInstance(true);

        // The columns are looked up through getContext() cast to FragmentActivity, so they must already be
        // in that view hierarchy when this runs.
        leftColumn = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.left_column);
        rightColumn = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.right_column);

        // Raw lists hold VocabularyItem objects, so each read casts back to that type.
        allPairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();
        // The third constructor argument is the pair id that both buttons carry as a tag. Ids 0 to
        // 5 are distinct, so only the two buttons made from the same item match.
        allPairs.add(new VocabularyItem("Wo läufst du? (das Hotel)", "Ich laufe am Hotel vorbei.", 0));
        allPairs.add(new VocabularyItem("Wo läufst du? (das Kino)", "Ich laufe am Kino vorbei.", 1));
        allPairs.add(new VocabularyItem("Wo läufst du? (der Supermarkt)", "Ich laufe am Supermarkt vorbei.", 2));
        allPairs.add(new VocabularyItem("Wo läufst du? (die Bibliothek)", "Ich laufe an der Bibliothek vorbei.", 3));
        allPairs.add(new VocabularyItem("Wo läufst du? (das Krankenhaus)", "Ich laufe am Krankenhaus vorbei.", 4));
        allPairs.add(new VocabularyItem("Wo läufst du? (die Bank)", "Ich laufe an der Bank vorbei.", 5));

        // Both pools hold the same item objects. Matching relies only on the pair id, not on which
        // list an item came from.
        for(Object vi : allPairs){
            leftPool.add(vi);
            rightPool.add(vi);
        }

        // Sizes depend on the display, so they are computed before any button is built.
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // The left pool is shuffled once here; the five loop passes then take from index 0,
        // leaving one item for addNextPair.
        Collections.shuffle(leftPool);
        // Five buttons per column: with six items, one remains in each pool after this loop.
        for(int i = 0; i < 5; i++)
        {
            final Button leftbutton = new Button(getContext());
            leftbutton.setText(((VocabularyItem)leftPool.get(0)).getLeftText());
            leftbutton.setAllCaps(false);
            leftbutton.setWidth(leftWidth);
            leftbutton.setElegantTextHeight(true);
            LinearLayout.LayoutParams leftparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            leftparams.setMargins(
                    getResources().getInteger(R.integer.sol_marginLeft_18), getResources().getInteger(R.integer.margin_top_bottom_18),
                    getResources().getInteger(R.integer.margin_right_18), getResources().getInteger(R.integer.sol_marginLeft_18)
            );
            leftbutton.setLayoutParams(leftparams);
            leftbutton.setTextSize(13);
            leftbutton.setGravity(Gravity.CENTER);
            if (themeMode == 0) {
                leftbutton.setBackground(getResources().getDrawable(R.drawable.ok_cerceve_yuvarlak_10_18));
                leftbutton.setTextColor(getResources().getColor(R.color.steel_gray_18));
            } else if (themeMode == 1) {
                leftbutton.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_10_18));
                leftbutton.setTextColor(getResources().getColor(R.color.gray_18));
            }
            leftbutton.setTag(((VocabularyItem)leftPool.get(0)).getPairId());
            leftbutton.setOnClickListener(leftClickListener);
            leftbutton.setOnTouchListener(touchListener);
            // Appending without an index puts the first item at the top and the fifth at index 4,
            // the order animateColumnsIn relies on.
            leftColumn.addView(leftbutton);
            // Removing the head after each button keeps index 0 pointing at the next unused item.
            leftPool.remove(0);
        }

        // Shuffled separately so that row positions do not give away the pairs.
        Collections.shuffle(rightPool);
        for(int i = 0; i < 5; i++)
        {
            final Button rightbutton = new Button(getContext());
            rightbutton.setText(((VocabularyItem)rightPool.get(0)).getRightText());
            rightbutton.setAllCaps(false);
            rightbutton.setWidth(rightWidth);
            LinearLayout.LayoutParams rightparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            rightparams.setMargins(
                    getResources().getInteger(R.integer.sol_marginLeft_18), getResources().getInteger(R.integer.margin_top_bottom_18),
                    getResources().getInteger(R.integer.margin_right_18), getResources().getInteger(R.integer.sol_marginLeft_18)
            );
            rightbutton.setLayoutParams(rightparams);
            rightbutton.setHeight(buttonHeight);
            rightbutton.setTextSize(13);
            if (themeMode == 0) {
                rightbutton.setBackground(getResources().getDrawable(R.drawable.ok_cerceve_yuvarlak_10_18));
                rightbutton.setTextColor(getResources().getColor(R.color.steel_gray_18));
            } else if (themeMode == 1) {
                rightbutton.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_10_18));
                rightbutton.setTextColor(getResources().getColor(R.color.gray_18));
            }
            rightbutton.setTag(((VocabularyItem)rightPool.get(0)).getPairId());
            rightbutton.setOnClickListener(rightClickListener);
            rightbutton.setOnTouchListener(touchListener);
            rightColumn.addView(rightbutton);
            rightPool.remove(0);
        }

        // Started after both columns hold five buttons, because animateColumnsIn addresses
        // children 0 to 4 directly.
        animateColumnsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Read here because onCreate runs before onActivityCreated, which needs the theme when it
        // styles the first buttons.
        themeMode = prefs.getInt("temaDegistirDeger", 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog still showing when the view goes away is dismissed here, and the reference is
        // cleared so a retained instance does not keep it.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
