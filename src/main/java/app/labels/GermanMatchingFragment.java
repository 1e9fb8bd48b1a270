/*
 * Runs a matching exercise: the top row shows five German sentences and the bottom row five
 * Turkish ones, taken from two separately shuffled pools built from the same eight pairs. Tapping
 * one button in each row compares their tags. A correct match lights both buttons, slides them out
 * and pulls the next entry from each pool. A wrong match flashes both and clears the selection.
 * The selection fields, the inputEnabled gate and the counters are shared by the click listeners
 * and the animator callbacks. Once all eight pairs are matched, one of three result dialogs counts
 * up the success rate, stores it in SharedPreferences and sends a local broadcast when closed.
 */
package app.labels;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Android calls onCreate (theme), then onCreateView (layout), then onActivityCreated (board).
 * Everything after that runs from click listeners, animator callbacks and the result dialogs'
 * counting threads.
 */
public class GermanMatchingFragment extends Fragment
{
    /**
     * Rows found in the activity's layout. Buttons are added here in onActivityCreated and later
     * inserted at index 0 by addPairButtons.
     */
    private LinearLayout topRow, bottomRow;
    /**
     * Counted up one step at a time by a result dialog's thread, and read by saveScore and
     * savePreviousRate. It is not reset anywhere in this class, so each count starts from its
     * current value.
     */
    int score = 0;
    /**
     * Counted up by a result dialog's second thread until it reaches the stored previous rate.
     * Like score, it is only ever incremented.
     */
    int displayedPreviousPercent = 0;
    /**
     * Made with the no-argument constructor, so each handler posts to the looper of the thread
     * that constructs the fragment. The counting threads use them to apply progress and text
     * changes off their own thread.
     */
    private Handler scoreHandler = new Handler();
    private Handler previousScoreHandler = new Handler();
    /**
     * Last touch position, relative to the touched button. It is used as the centre of the
     * circular reveal on both buttons of an attempt.
     */
    private int touchX, touchY;
    /**
     * Set to false when a German/Turkish pair is compared and set back to true by the animation
     * end callbacks. While it is false, both click listeners return at once, so no second attempt
     * can start during the 400 ms reveal or the 300 ms slide-out.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correct matches only; it is incremented once per slide-out. The final result is shown
     * only when it equals wordPairs.size().
     */
    private int matchedCount = 0;

    /**
     * All eight pairs. Its size is the number of correct matches needed to finish.
     */
    private List wordPairs;
    /**
     * Queue of pairs not yet shown in the top row. Entries are taken from index 0 and removed, so
     * five leave during setup and one leaves on each refill.
     */
    private List germanPool;
    /**
     * Turkish counterpart of germanPool. It is shuffled on its own, so its order is unrelated to
     * the German queue.
     */
    private List turkishPool;

    /**
     * At most one selected button per row. An attempt is judged when the second row's button is
     * tapped while the other row already has a selection.
     */
    private Button selectedGermanButton;
    private Button selectedTurkishButton;

    /**
     * Screen-derived sizes computed once in onActivityCreated. The widths also set how far the
     * buttons slide in and out (1.5 widths).
     */
    private int germanButtonWidth;
    private int turkishButtonWidth;
    private int buttonHeight;
    private Button retryButton;
    private Button exitButton;
    public TextView perfectTitle;
    public TextView goodTitle;
    public TextView poorTitle;
    public TextView labelTotalAttempts;
    public TextView labelCorrect;
    public TextView labelWrong;
    public TextView labelSuccessRate;
    public TextView labelPreviousRate;
    TextView totalValueText;
    TextView labelCorrectValue;
    TextView labelWrongValue;
    TextView percentText;
    TextView previousPercentText;
    /**
     * Doubles so that correctCount/totalAttempts*100 divides in floating point: 8 correct over 10
     * attempts gives 80.0, where int division would give 0. scoreDifference and targetPercent stay
     * null until an attempt or the final tally assigns them.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, totalAttempts; public Double scoreDifference, targetPercent;
    ProgressBar progressBarPercent;
    ProgressBar progressBarPrevious;
    /**
     * 0 selects the black-and-white drawables and colours, and 1 selects the coloured ones. Any
     * other value matches no switch case, so the styling calls are skipped and taps do not change
     * selection.
     */
    int themeIndex;
    /**
     * String resource written by saveColor. It is set by each result dialog's retry and exit
     * buttons just before the save.
     */
    String selectedColor;
    CardView resultCard;
    CardView infoCardOne;
    CardView infoCardTwo;
    CardView infoCardThree;
    CardView infoCardFour;
    CardView infoCardFive;
    /**
     * Reassigned by the result dialogs and savePreviousRate to the previous-rate preference file.
     */
    SharedPreferences prefs;
    /**
     * Formats the attempt counts. Whole-valued Doubles print without decimals, so 11.0 shows as
     * "11".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Attached to every button so the tap position is known before the click listener runs the
     * reveal animations.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        public boolean onTouch(View view, MotionEvent event)
        {
            // MotionEvent.getX/getY are relative to the touched view, so the reveal centres on the
            // tap point within the button just tapped.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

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
                default:
                    // Events other than down, move and up are left unhandled right away.
                    return false;
            }

            // Returning false leaves the event unconsumed, so the button's normal click handling
            // still fires the click listener.
            return false;
        }
    };

    /**
     * Handles taps on bottom-row buttons. It either completes an attempt against a selected German
     * button or just moves the Turkish selection.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // Drops taps while a correct or wrong animation is still running.
            if (!inputEnabled)
                return;

            // A German button is already chosen, so this tap completes the attempt.
            if (selectedGermanButton != null)
            {
                selectedTurkishButton = (Button) v;

                // The two buttons match when their tags, both set from getCount() of a pair,
                // compare equal with ==. Both rows hold references to the same pair objects.
                if (selectedGermanButton.getTag() == selectedTurkishButton.getTag())
                {
                    // Input is blocked before the animation starts. The animation's end callbacks
                    // are what turn it back on.
                    inputEnabled = false;
                    correctMatchAnimation(selectedGermanButton, selectedTurkishButton);
                    correctCount++;
                }
                else
                {
                    inputEnabled = false;
                    wrongMatchAnimation(selectedGermanButton, selectedTurkishButton);
                    wrongCount++;
                }
                // Running difference. animateSelectedOut computes it again for the final dialog
                // choice.
                scoreDifference = correctCount - wrongCount;
            }
            else
            {
                // With no German button chosen, the tap only changes the Turkish selection. A
                // previously chosen Turkish button goes back to the default tint, and the tapped
                // one gets the theme's selected tint.
                switch (themeIndex)
                {
                    case 0:
                        // Tapping another Turkish button replaces the earlier choice rather than
                        // adding a second one.
                        if (selectedTurkishButton != null)
                        {
                            selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonDefaultTint)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonSelectedBW)));
                            selectedTurkishButton = (Button) v;
                        }
                        else if (selectedTurkishButton == null)
                        {
                            selectedTurkishButton = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonSelectedBW)));
                        }
                        break;
                    case 1:
                        if (selectedTurkishButton != null)
                        {
                            selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonDefaultTint)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonSelected)));
                            selectedTurkishButton = (Button) v;
                        }
                        else if (selectedTurkishButton == null)
                        {
                            selectedTurkishButton = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonSelected)));
                        }
                        break;
                }
            }
        }
    };

    /**
     * Mirror of turkishClickListener for top-row buttons. The roles of the two selection fields
     * are swapped.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            if (!inputEnabled)
                return;

            // A Turkish button is already chosen, so this German tap completes the attempt.
            if (selectedTurkishButton != null)
            {
                selectedGermanButton = (Button) v;

                // Same tag test as in the Turkish listener. In both listeners the German button is
                // passed first to the animation methods.
                if (selectedGermanButton.getTag() == selectedTurkishButton.getTag())
                {
                    inputEnabled = false;
                    correctMatchAnimation(selectedGermanButton, selectedTurkishButton);
                    correctCount++;
                }
                else
                {
                    inputEnabled = false;
                    wrongMatchAnimation(selectedGermanButton, selectedTurkishButton);
                    wrongCount++;
                }
                scoreDifference = correctCount - wrongCount;
            }
            else
            {
                // With no Turkish button chosen, the tap only moves the German selection,
                // re-tinting the old and new buttons by theme.
                switch (themeIndex)
                {
                    case 0:
                        if (selectedGermanButton != null)
                        {
                            selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonDefaultTint)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonSelectedBW)));
                            selectedGermanButton = (Button) v;
                        }
                        else if (selectedGermanButton == null)
                        {
                            selectedGermanButton = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonSelectedBW)));
                        }
                        break;
                    case 1:
                        if (selectedGermanButton != null)
                        {
                            selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonDefaultTint)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonSelected)));
                            selectedGermanButton = (Button) v;
                        }
                        else if (selectedGermanButton == null)
                        {
                            selectedGermanButton = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonSelected)));
                        }
                        break;
                }
            }
        }
    };
    /**
     * The last result dialog shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds one German and one Turkish button from the heads of the two pools. Each is inserted
     * at index 0 of its row and slides in from off-screen over 700 ms. Both pools must be
     * non-empty; the only caller checks that they are not both empty, and they shrink one entry at
     * a time together.
     */
    private void addPairButtons()
    {
        Button germanButton = new Button(this.getContext());
        // The top row shows getName() of the pair at the head of germanPool.
        germanButton.setText(((LabeledValue)germanPool.get(0)).getName());
        germanButton.setAllCaps(false);
        germanButton.setWidth(germanButtonWidth);
        // Only a minimum height of 100 px is set here. Turkish buttons get the computed
        // buttonHeight.
        germanButton.setMinHeight(100);
        germanButton.setElegantTextHeight(true);
        germanButton.setTextSize(13);

        switch (themeIndex)
        {
            case 0:
                germanButton.setBackground(getResources().getDrawable(R.drawable.button_background_selector));
                germanButton.setTextColor(getResources().getColor(R.color.buttonTextColorBW));
                break;
            case 1:
                germanButton.setBackground(getResources().getDrawable(R.drawable.button_background_colored_selector));
                germanButton.setTextColor(getResources().getColor(R.color.buttonTextColor));
                break;
        }
        LinearLayout.LayoutParams germanButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        germanButtonParams.setMargins(getResources().getInteger(R.integer.button_start_margin), getResources().getInteger(R.integer.button_top_margin), getResources().getInteger(R.integer.button_end_margin), getResources().getInteger(R.integer.button_start_margin));
        germanButton.setLayoutParams(germanButtonParams);
        germanButton.setGravity(Gravity.CENTER);
        // The tag must be read before the head is removed below, so the button and its tag come
        // from the same pair.
        germanButton.setTag(((LabeledValue)germanPool.get(0)).getCount());
        germanButton.setOnClickListener(germanClickListener);
        germanButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the start of the row, ahead of the remaining and hidden
        // ones.
        topRow.addView(germanButton, 0);
        // Starts 1.5 button widths left of its slot, so it enters from off-screen. With a 600 px
        // width the start offset is -900 px.
        final ObjectAnimator germanAnimation = ObjectAnimator.ofFloat(germanButton, "translationX", -germanButtonWidth*1.5f, 0.0f);
        germanAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        germanAnimation.setDuration(700);
        germanAnimation.start();
        // Removing the head makes the next refill use the following entry.
        germanPool.remove(0);

        Button turkishButton = new Button(this.getContext());
        // The bottom row shows getValue() of the head of turkishPool. Since the pools are shuffled
        // separately, it need not belong to the same pair as the German button just added.
        turkishButton.setText(((LabeledValue)turkishPool.get(0)).getValue());
        turkishButton.setAllCaps(false);
        turkishButton.setWidth(turkishButtonWidth);
        turkishButton.setHeight(buttonHeight);

        switch (themeIndex)
        {
            case 0:
                turkishButton.setBackground(getResources().getDrawable(R.drawable.button_background_selector));
                turkishButton.setTextColor(getResources().getColor(R.color.buttonTextColorBW));
                break;
            case 1:
                turkishButton.setBackground(getResources().getDrawable(R.drawable.button_background_colored_selector));
                turkishButton.setTextColor(getResources().getColor(R.color.buttonTextColor));
                break;
        }
        LinearLayout.LayoutParams turkishButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        turkishButtonParams.setMargins(getResources().getInteger(R.integer.button_start_margin), getResources().getInteger(R.integer.button_top_margin), getResources().getInteger(R.integer.button_end_margin), getResources().getInteger(R.integer.button_start_margin));
        turkishButton.setLayoutParams(turkishButtonParams);
        turkishButton.setTextSize(13);
        turkishButton.setTag(((LabeledValue)turkishPool.get(0)).getCount());
        turkishButton.setOnClickListener(turkishClickListener);
        turkishButton.setOnTouchListener(touchListener);
        bottomRow.addView(turkishButton, 0);
        // Enters from the right, mirroring the German slide.
        final ObjectAnimator turkishAnimation = ObjectAnimator.ofFloat(turkishButton, "translationX", turkishButtonWidth*1.5f, 0.0f);
        turkishAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        turkishAnimation.setDuration(700);
        turkishAnimation.start();
        turkishPool.remove(0);
    }

    /**
     * Divides the display height by 7.1. A 1920 px tall screen gives 1920 / 7.1 = 270.4, truncated
     * to 270.
     */
    private int computeButtonHeight()
    {
        Point size = new Point(); Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getSize(size);
        return (int)((size.y / 7.1));
    }

    /**
     * Divides the display width by 1.8. A 1080 px wide screen gives 600.
     */
    private int computeGermanWidth()
    {
        Point size = new Point(); Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getSize(size);
        return (int)((size.x / 1.8));
    }

    /**
     * Divides the display width by 2.5. A 1080 px wide screen gives 432, so the Turkish buttons
     * are narrower than the German ones.
     */
    private int computeTurkishWidth()
    {
        Point size = new Point(); Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getSize(size);
        return (int)((size.x / 2.5));
    }

    /**
     * Slides every initial button in from outside its row's edge, with a longer duration for each
     * earlier child so the row fills in a staggered way.
     */
    private void animateButtonsIn()
    {
        for (int i = 0; i < topRow.getChildCount(); i++)
        {
            // Index 4 - i walks the children from last to first. This relies on each row holding
            // exactly the five buttons added in onActivityCreated.
            Button nextButton = (Button)topRow.getChildAt(4 - i);
            ObjectAnimator a = ObjectAnimator.ofFloat(nextButton, "translationX", -germanButtonWidth*1.5f, 0.0f);
            // i = 0 (the last child) takes 400 ms and i = 4 (the first child) takes 400 + 280 =
            // 680 ms.
            a.setDuration(400 + 70*i);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
            a.start();
        }

        for (int i = 0; i < bottomRow.getChildCount(); i++)
        {
            Button nextButton = (Button)bottomRow.getChildAt(4 - i);
            ObjectAnimator a = ObjectAnimator.ofFloat(nextButton, "translationX", turkishButtonWidth*1.5f, 0.0f);
            a.setDuration(400 + 70*i);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
            a.start();
        }
    }

    /**
     * Slides the matched German button left and the matched Turkish button right by 1.5 widths
     * over 300 ms. The end callback then decides whether to refill the rows or finish the game.
     */
    private void animateSelectedOut()
    {
        final ObjectAnimator germanSlide = ObjectAnimator.ofFloat(selectedGermanButton, "translationX", 0.0f, -germanButtonWidth*1.5f);
        final ObjectAnimator turkishSlide = ObjectAnimator.ofFloat(selectedTurkishButton, "translationX", 0.0f, turkishButtonWidth*1.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(germanSlide, turkishSlide);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(final Animator animation)
            {
                // GONE hides the buttons and frees their space, so the rest of the row closes up.
                // They stay in the row as children.
                selectedTurkishButton.setVisibility(View.GONE);
                selectedGermanButton.setVisibility(View.GONE);
                // Both selections are cleared so the next tap starts a new attempt.
                selectedGermanButton = null;
                selectedTurkishButton = null;
                // Input is re-enabled only now, after both the 400 ms reveal and the 300 ms slide
                // have finished.
                inputEnabled = true;
                matchedCount++;

                // Trace: 5 of 8 entries start on screen. Matches 1 to 3 each refill from the
                // pools, which reach 0 at the third. Matches 4 to 7 find both pools empty but
                // matchedCount below 8. Match 8 shows the result.
                if ((turkishPool.size() == 0) && (germanPool.size() == 0))
                {
                    // Empty pools alone mean only that every entry has been placed on screen. This
                    // check waits until every pair is also matched.
                    if (matchedCount == wordPairs.size())
                    {
                        // At this point correctCount equals the number of pairs (8), since each
                        // match adds one. With 3 wrong attempts: difference 5, total 11,
                        // targetPercent 8/11*100 ≈ 72.73.
                        scoreDifference = correctCount - wrongCount;
                        totalAttempts = correctCount+wrongCount;
                        targetPercent = correctCount/totalAttempts*100;
                        // With 8 correct matches, a difference of 7 or more means at most one
                        // wrong attempt. 4 to 6 means two to four wrong, and below 4 means five or
                        // more. The three ranges do not overlap, so exactly one dialog opens.
                        if (scoreDifference >= 7)
                            showPerfectDialog();
                        if (scoreDifference >= 4 && scoreDifference < 7)
                            showGoodDialog();
                        if (scoreDifference < 4)
                            showPoorDialog();
                    }
                }
                else
                {
                    // Refills both rows, which takes one entry from each pool.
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
        set.start();
    }

    /**
     * Flashes both buttons with a circular reveal in the theme's wrong-match tint. The 400 ms
     * reveals clear the selections and re-enable input as they end. firstButton is always the
     * German button and secondButton the Turkish one.
     */
    private void wrongMatchAnimation(final Button firstButton, final Button secondButton)
    {
        // The radius is the diagonal of the German button. A 600 × 270 button gives about 658 px,
        // large enough to cover it from any centre.
        float finalRadius = (float) Math.hypot((float) firstButton.getWidth(), (float) firstButton.getHeight());
        // Both reveals use the same centre: the last touch point, which lies on the button tapped
        // second.
        Animator anim = ViewAnimationUtils.createCircularReveal(firstButton, touchX, touchY, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(secondButton, touchX, touchY, 0, finalRadius);
        anim.setDuration(400);
        anim2.setDuration(400);

        anim.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                switch (themeIndex)
                {
                    case 0:
                        firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                        break;
                    case 1:
                        firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.incorrect45)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Restores the default tint and clears only the German selection. The Turkish side
                // is cleared by anim2's end callback.
                firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonDefaultTint)));
                selectedGermanButton = null;
                // Set by both end callbacks. They run for the same duration, so input returns when
                // the reveals finish.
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

        anim2.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                switch (themeIndex)
                {
                    case 0:
                        secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                        break;
                    case 1:
                        secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.incorrect45)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonDefaultTint)));
                // Clears the Turkish selection, so after a wrong attempt neither row has a
                // selection.
                selectedTurkishButton = null;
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

        anim.start();
        anim2.start();
    }

    /**
     * Lights both buttons in the theme's correct-match tint with a 400 ms circular reveal. The
     * German button's reveal end then starts the slide-out.
     */
    private void correctMatchAnimation(final Button firstButton, final Button secondButton)
    {
        float finalRadius = (float) Math.hypot((float) firstButton.getWidth(), (float) firstButton.getHeight());
        Animator anim = ViewAnimationUtils.createCircularReveal(firstButton, touchX, touchY, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(secondButton, touchX, touchY, 0, finalRadius);
        anim.setDuration(400);
        anim2.setDuration(400);

        anim.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                switch (themeIndex)
                {
                    case 0:
                        firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct45)));
                        break;
                    case 1:
                        firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct46)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Only this listener triggers the slide-out, so each correct match starts exactly
                // one animateSelectedOut and one matchedCount increment.
                animateSelectedOut();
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

        anim2.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                switch (themeIndex)
                {
                    case 0:
                        secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct45)));
                        break;
                    case 1:
                        secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct46)));
                        break;
                }
            }

            // The Turkish reveal runs for the same duration but does nothing when it ends.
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

        anim.start();
        anim2.start();
    }

    /**
     * Builds and shows the top-scoring result dialog. It fills the attempt counts, styles the card
     * by theme, and starts two threads that count the current and previous success rates up on the
     * progress bars. Its buttons store a colour string, send the broadcast and close.
     */
    private void showPerfectDialog()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        CardView cardView = (CardView) inflater.inflate(R.layout.dialog_perfect, null, false);
        resultCard = cardView.findViewById(R.id.resultCard);
        infoCardOne = cardView.findViewById(R.id.infoCardOne);
        infoCardTwo = cardView.findViewById(R.id.infoCardTwo);
        infoCardThree = cardView.findViewById(R.id.infoCardThree);
        infoCardFour = cardView.findViewById(R.id.infoCardFour);
        infoCardFive = cardView.findViewById(R.id.infoCardFive);
        retryButton = cardView.findViewById(R.id.retryButton);
        exitButton = cardView.findViewById(R.id.exitButton);

        perfectTitle = cardView.findViewById(R.id.perfectTitle);
        labelTotalAttempts = cardView.findViewById(R.id.labelTotalAttempts);
        labelCorrect = cardView.findViewById(R.id.labelCorrect);
        labelWrong = cardView.findViewById(R.id.labelWrong);
        labelSuccessRate = cardView.findViewById(R.id.labelSuccessRate);
        labelPreviousRate = cardView.findViewById(R.id.labelPreviousRate);
        totalValueText = cardView.findViewById(R.id.totalValueText);
        labelCorrectValue = cardView.findViewById(R.id.labelCorrectValue);
        labelWrongValue = cardView.findViewById(R.id.labelWrongValue);
        percentText = cardView.findViewById(R.id.percentText);
        previousPercentText = cardView.findViewById(R.id.previousPercentText);
        progressBarPercent = cardView.findViewById(R.id.progressBarPercent);
        progressBarPrevious = cardView.findViewById(R.id.progressBarPrevious);
        // Caps the count formatting at two fraction digits. Whole counts print with none.
        percentFormat.setMaximumFractionDigits(2);

        // Stored in resultDialog so onDestroyView can close it if the view goes away while it is
        // open.
        final Dialog dialog1 = resultDialog = new Dialog(getContext(), R.style.FullScreenDialogStyle);
        dialog1.setContentView(cardView);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // totalAttempts is set by animateSelectedOut before any dialog opens, so it is not null
        // here.
        String totalAttemptsString = percentFormat.format(totalAttempts);
        String correctCountString = percentFormat.format(correctCount);
        String wrongCountString = percentFormat.format(wrongCount);
        totalValueText.setText(totalAttemptsString);
        labelCorrectValue.setText(correctCountString);
        labelWrongValue.setText(wrongCountString);
        labelTotalAttempts.setText("Toplam Deneme Sayısı");
        labelCorrect.setText("Doğru Eşleştirme Sayısı");
        labelWrong.setText("Yanlış Eşleştirme Sayısı");
        labelSuccessRate.setText("Başarı Oranı");
        labelPreviousRate.setText("Bir Önceki Başarı Oranı");
        // This local prefs shadows the field. The theme is read again so the card follows the
        // current setting, and themeIndex is updated for later use.
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefs.getInt("temaDegistirDeger",0);

        // Both themes use the card_background_perfect drawables. They differ only in the
        // black-and-white variant and in the label text colours.
        switch (themeIndex)
        {
            case 0:
                Drawable userSelectionDrawable = getActivity().getResources().getDrawable(R.drawable.card_background_perfect_bw);
                resultCard.setBackground(userSelectionDrawable);
                perfectTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                labelTotalAttempts.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                labelCorrect.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                labelWrong.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                labelSuccessRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                labelPreviousRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                break;
            case 1:
                userSelectionDrawable = getActivity().getResources().getDrawable(R.drawable.card_background_perfect);
                resultCard.setBackground(userSelectionDrawable);
                perfectTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite)));
                labelTotalAttempts.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite2)));
                labelCorrect.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite2)));
                labelWrong.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite2)));
                labelSuccessRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite2)));
                labelPreviousRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite2)));
                break;
        }

        // Background thread that raises the shared score one percent per step. Each step is posted
        // to scoreHandler as its own Runnable.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The loop keeps going while score is below the possibly fractional target, so it
                // stops at the first whole number at or above it. From 0 with a target of 72.73,
                // the last passing check is at 72 and score ends at 73.
                while (score < targetPercent)
                {
                    score++;
                    final int shownScore = score;
                    scoreHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The runnable shows the value its own step reached.
                            progressBarPercent.setProgress(shownScore);
                            percentText.setText(shownScore +"%");
                            // Both save methods read the score field when the Runnable runs, which
                            // may already be ahead of shownScore. The last Runnable runs after
                            // counting stops, so both keys end up holding the final score.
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
        }).start();

        // Reads the rate saved by the previous game, or 0 if nothing is stored. When scoreHandler
        // posts to the thread running this method, the counter's posted writes to this key cannot
        // run before the method returns, so this read sees the older value.
        this.prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani15", Context.MODE_PRIVATE);
        final int previousPercent = this.prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani15", 0);

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Counts the previous-rate bar up to the stored value. A stored 0 leaves the bar
                // and text as the layout set them.
                while (displayedPreviousPercent < previousPercent)
                {
                    displayedPreviousPercent++;
                    final int shownDisplayedPreviousPercent = displayedPreviousPercent;
                    previousScoreHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            progressBarPrevious.setProgress(shownDisplayedPreviousPercent);
                            previousPercentText.setText(shownDisplayedPreviousPercent + "%");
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
        }).start();

        // Not cancelable, so back presses and outside taps do not close it. Only the two buttons
        // below do.
        dialog1.setCancelable(false);
        dialog1.show();

        // Retry and exit do the same save, broadcast and dismiss. Exit additionally finishes the
        // host activity.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog stores R.string.incorrect44, while the good and poor dialogs store
                // R.string.correct47. The actual string values come from resources.
                selectedColor = getResources().getString(R.string.incorrect44);
                saveColor();
                broadcastResult();
                dialog1.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = getResources().getString(R.string.incorrect44);
                saveColor();
                broadcastResult();
                dialog1.dismiss();
                // finish() runs after dismiss, so the dialog is closed before the activity starts
                // tearing down.
                getActivity().finish();
            }
        });
    }

    /**
     * Same steps as showPerfectDialog, using the dialog_good layout and goodTitle. Its buttons
     * store R.string.correct47.
     */
    private void showGoodDialog()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        CardView cardView = (CardView) inflater.inflate(R.layout.dialog_good, null, false);
        resultCard = cardView.findViewById(R.id.resultCard);
        infoCardOne = cardView.findViewById(R.id.infoCardOne);
        infoCardTwo = cardView.findViewById(R.id.infoCardTwo);
        infoCardThree = cardView.findViewById(R.id.infoCardThree);
        infoCardFour = cardView.findViewById(R.id.infoCardFour);
        infoCardFive = cardView.findViewById(R.id.infoCardFive);
        retryButton = cardView.findViewById(R.id.retryButton);
        exitButton = cardView.findViewById(R.id.exitButton);

        goodTitle = cardView.findViewById(R.id.goodTitle);
        labelTotalAttempts = cardView.findViewById(R.id.labelTotalAttempts);
        labelCorrect = cardView.findViewById(R.id.labelCorrect);
        labelWrong = cardView.findViewById(R.id.labelWrong);
        labelSuccessRate = cardView.findViewById(R.id.labelSuccessRate);
        labelPreviousRate = cardView.findViewById(R.id.labelPreviousRate);
        totalValueText = cardView.findViewById(R.id.totalValueText);
        labelCorrectValue = cardView.findViewById(R.id.labelCorrectValue);
        labelWrongValue = cardView.findViewById(R.id.labelWrongValue);
        percentText = cardView.findViewById(R.id.percentText);
        previousPercentText = cardView.findViewById(R.id.previousPercentText);
        progressBarPercent = cardView.findViewById(R.id.progressBarPercent);
        progressBarPrevious = cardView.findViewById(R.id.progressBarPrevious);
        percentFormat.setMaximumFractionDigits(2);

        // Also stored in resultDialog, replacing any earlier reference.
        final Dialog dialog2 = resultDialog = new Dialog(getContext(), R.style.FullScreenDialogStyle);
        dialog2.setContentView(cardView);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        String totalAttemptsString = percentFormat.format(totalAttempts);
        String correctCountString = percentFormat.format(correctCount);
        String wrongCountString = percentFormat.format(wrongCount);
        totalValueText.setText(totalAttemptsString);
        labelCorrectValue.setText(correctCountString);
        labelWrongValue.setText(wrongCountString);
        labelTotalAttempts.setText("Toplam Deneme Sayısı");
        labelCorrect.setText("Doğru Eşleştirme Sayısı");
        labelWrong.setText("Yanlış Eşleştirme Sayısı");
        labelSuccessRate.setText("Başarı Oranı");
        labelPreviousRate.setText("Bir Önceki Başarı Oranı");
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefs.getInt("temaDegistirDeger",0);

        switch (themeIndex)
        {
            case 0:
                Drawable userSelectionDrawable = getActivity().getResources().getDrawable(R.drawable.card_background_perfect_bw);
                resultCard.setBackground(userSelectionDrawable);
                goodTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                labelTotalAttempts.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                labelCorrect.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                labelWrong.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                labelSuccessRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                labelPreviousRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                break;
            case 1:
                userSelectionDrawable = getActivity().getResources().getDrawable(R.drawable.card_background_perfect);
                resultCard.setBackground(userSelectionDrawable);
                goodTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite)));
                labelTotalAttempts.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite2)));
                labelCorrect.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite2)));
                labelWrong.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite2)));
                labelSuccessRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite2)));
                labelPreviousRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite2)));
                break;
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Same counting rule as in showPerfectDialog. score rises to the first whole
                // number at or above targetPercent.
                while (score < targetPercent)
                {
                    score++;
                    final int shownScore = score;
                    scoreHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            progressBarPercent.setProgress(shownScore);
                            percentText.setText(shownScore +"%");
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
        }).start();

        // Read before the posted saves can run when the handlers use this thread's looper, as in
        // showPerfectDialog.
        this.prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani15", Context.MODE_PRIVATE);
        final int previousPercent = this.prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani15", 0);

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while (displayedPreviousPercent < previousPercent)
                {
                    displayedPreviousPercent++;
                    final int shownDisplayedPreviousPercent = displayedPreviousPercent;
                    previousScoreHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            progressBarPrevious.setProgress(shownDisplayedPreviousPercent);
                            previousPercentText.setText(shownDisplayedPreviousPercent + "%");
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
        }).start();

        dialog2.setCancelable(false);
        dialog2.show();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the correct47 string resource before broadcasting.
                selectedColor = getResources().getString(R.string.correct47);
                saveColor();
                broadcastResult();
                dialog2.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = getResources().getString(R.string.correct47);
                saveColor();
                broadcastResult();
                dialog2.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Same steps as showPerfectDialog, using the dialog_poor layout and poorTitle. Its buttons
     * store R.string.correct47, the same value as the good dialog.
     */
    private void showPoorDialog()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        CardView cardView = (CardView) inflater.inflate(R.layout.dialog_poor, null, false);
        resultCard = cardView.findViewById(R.id.resultCard);
        infoCardOne = cardView.findViewById(R.id.infoCardOne);
        infoCardTwo = cardView.findViewById(R.id.infoCardTwo);
        infoCardThree = cardView.findViewById(R.id.infoCardThree);
        infoCardFour = cardView.findViewById(R.id.infoCardFour);
        infoCardFive = cardView.findViewById(R.id.infoCardFive);
        retryButton = cardView.findViewById(R.id.retryButton);
        exitButton = cardView.findViewById(R.id.exitButton);

        poorTitle = cardView.findViewById(R.id.poorTitle);
        labelTotalAttempts = cardView.findViewById(R.id.labelTotalAttempts);
        labelCorrect = cardView.findViewById(R.id.labelCorrect);
        labelWrong = cardView.findViewById(R.id.labelWrong);
        labelSuccessRate = cardView.findViewById(R.id.labelSuccessRate);
        labelPreviousRate = cardView.findViewById(R.id.labelPreviousRate);
        totalValueText = cardView.findViewById(R.id.totalValueText);
        labelCorrectValue = cardView.findViewById(R.id.labelCorrectValue);
        labelWrongValue = cardView.findViewById(R.id.labelWrongValue);
        percentText = cardView.findViewById(R.id.percentText);
        previousPercentText = cardView.findViewById(R.id.previousPercentText);
        progressBarPercent = cardView.findViewById(R.id.progressBarPercent);
        progressBarPrevious = cardView.findViewById(R.id.progressBarPrevious);
        percentFormat.setMaximumFractionDigits(2);

        final Dialog dialog3 = resultDialog = new Dialog(getContext(), R.style.FullScreenDialogStyle);
        dialog3.setContentView(cardView);
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        String totalAttemptsString = percentFormat.format(totalAttempts);
        String correctCountString = percentFormat.format(correctCount);
        String wrongCountString = percentFormat.format(wrongCount);
        totalValueText.setText(totalAttemptsString);
        labelCorrectValue.setText(correctCountString);
        labelWrongValue.setText(wrongCountString);
        labelTotalAttempts.setText("Toplam Deneme Sayısı");
        labelCorrect.setText("Doğru Eşleştirme Sayısı");
        labelWrong.setText("Yanlış Eşleştirme Sayısı");
        labelSuccessRate.setText("Başarı Oranı");
        labelPreviousRate.setText("Bir Önceki Başarı Oranı");
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefs.getInt("temaDegistirDeger",0);

        switch (themeIndex)
        {
            case 0:
                Drawable userSelectionDrawable = getActivity().getResources().getDrawable(R.drawable.card_background_perfect_bw);
                resultCard.setBackground(userSelectionDrawable);
                poorTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                labelTotalAttempts.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                labelCorrect.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                labelWrong.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                labelSuccessRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                labelPreviousRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColorBW)));
                break;
            case 1:
                userSelectionDrawable = getActivity().getResources().getDrawable(R.drawable.card_background_perfect);
                resultCard.setBackground(userSelectionDrawable);
                poorTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite)));
                labelTotalAttempts.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite2)));
                labelCorrect.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite2)));
                labelWrong.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite2)));
                labelSuccessRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite2)));
                labelPreviousRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorWhite2)));
                break;
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Same counting rule as the other dialogs. A poor result such as 8 of 13 attempts
                // gives a target of 61.54, and score ends at 62.
                while (score < targetPercent)
                {
                    score++;
                    final int shownScore = score;
                    scoreHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            progressBarPercent.setProgress(shownScore);
                            percentText.setText(shownScore +"%");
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
        }).start();

        // Gets the previous game's rate before this game's posted saves can overwrite it.
        this.prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani15", Context.MODE_PRIVATE);
        final int previousPercent = this.prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani15", 0);

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while (displayedPreviousPercent < previousPercent)
                {
                    displayedPreviousPercent++;
                    final int shownDisplayedPreviousPercent = displayedPreviousPercent;
                    previousScoreHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            progressBarPrevious.setProgress(shownDisplayedPreviousPercent);
                            previousPercentText.setText(shownDisplayedPreviousPercent + "%");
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
        }).start();

        dialog3.setCancelable(false);
        dialog3.show();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the correct47 string resource, the same value as in showGoodDialog.
                selectedColor = getResources().getString(R.string.correct47);
                saveColor();
                broadcastResult();
                dialog3.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = getResources().getString(R.string.correct47);
                saveColor();
                broadcastResult();
                dialog3.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Sends a local broadcast with a fixed action and a string extra of "1". Only receivers
     * registered through LocalBroadcastManager in this process receive it.
     */
    private void broadcastResult()
    {
        Intent intent = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder15");
        String value = "1";
        intent.putExtra("almancaA2_2Unite16EslestirmeTestiDeger15", value);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current score field to the score preference file. It is called on every posted
     * counting step, so the stored value keeps rising until it holds the final rate.
     */
    private void saveScore()
    {
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti15", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri15", score);
        // commit() writes synchronously on the calling thread and returns a success flag, which is
        // ignored here.
        editor.commit();
    }

    /**
     * Writes the current score under the previous-rate key. The next result dialog then shows this
     * game's rate in its previous-rate bar.
     */
    private void savePreviousRate()
    {
        // Reassigns the prefs field to the same file the dialogs read the previous rate from.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani15", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani15", score);
        editor.commit();
    }

    /**
     * Stores selectedColor, which the dialog buttons set just before calling this.
     */
    private void saveColor()
    {
        SharedPreferences preferences2 = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet15", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = preferences2.edit();
        editor2.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri15", selectedColor);
        editor2.commit();
    }

    /**
     * Only calls the superclass. Board setup happens in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // Builds the word pairs and fills both rows with their first buttons.
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, and so its fields, when the host activity is recreated,
        // for example on rotation.
        this.setRetainInstance(true);

        // findViewById is called on getContext() cast to FragmentActivity, so that layout must contain
        // top_row and bottom_row.
        topRow = ((FragmentActivity) getContext()).findViewById(R.id.top_row);
        bottomRow = ((FragmentActivity) getContext()).findViewById(R.id.bottom_row);

        // Raw Lists hold plain Objects, so every read below casts to LabeledValue.
        wordPairs = new ArrayList();
        germanPool = new ArrayList();
        turkishPool = new ArrayList();

        // Eight pairs whose third arguments run from 0 to 7. Adding or removing a pair changes the
        // number of matches needed to finish, but the dialog thresholds of 7 and 4 in
        // animateSelectedOut stay fixed.
        wordPairs.add(new LabeledValue("Die alte Dame denkt über die Jugend von heute.", "Yaşlı kadın bugünün gençliğini düşünüyor.", 0));
        wordPairs.add(new LabeledValue("Der Junge hat Angst vor dem Mann.", "Çocuk adamdan korkuyor.", 1));
        wordPairs.add(new LabeledValue("Ich entschuldige mich bei dir für meine Unhöflichkeit.", "Kabalığım için sizden özür dilerim.", 2));
        wordPairs.add(new LabeledValue("Wir treffen uns heute Abend mit Gabriele.", "Bu gece Gabriele ile buluşacağız.", 3));
        wordPairs.add(new LabeledValue("Sie hört mit der Musik nicht auf.", "Müzikle ile ilişkisini kesmiyor.", 4));
        wordPairs.add(new LabeledValue("Jana konzentriert sich auf die Matheaufgaben.", "Jana matematik problemlerine odaklanır.", 5));
        wordPairs.add(new LabeledValue("Ich kümmere mich um meinen Bruder.", "Ben kardeşime bakarım.", 6));
        wordPairs.add(new LabeledValue("Habt ihr euch an uns gewöhnt?", "Alıştınız mı bize?", 7));

        // Both pools receive the same object references. A German and a Turkish button built from
        // one pair therefore read their tags from the same object.
        for (Object pair : wordPairs)
        {
            germanPool.add(pair);
            turkishPool.add(pair);
        }

        // The sizes must be known before any button is built or any slide distance is computed.
        germanButtonWidth = computeGermanWidth();
        turkishButtonWidth = computeTurkishWidth();
        buttonHeight = computeButtonHeight();

        // The pools are shuffled independently, so the two rows do not line up pair by pair and
        // their orders differ.
        Collections.shuffle(germanPool);

        // Takes five entries from the head of the shuffled pool, which needs at least five
        // entries. Of the eight, three remain for addPairButtons.
        for (int i = 0; i < 5; i++)
        {
            Button temp = new Button(this.getContext());
            temp.setText(((LabeledValue)germanPool.get(0)).getName());
            temp.setAllCaps(false);
            // Initial German buttons get only a width. Unlike the Turkish buttons, they get no
            // fixed height.
            temp.setWidth(germanButtonWidth);
            temp.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.button_start_margin), getResources().getInteger(R.integer.button_top_margin), getResources().getInteger(R.integer.button_end_margin), getResources().getInteger(R.integer.button_start_margin));
            temp.setLayoutParams(layoutParams);
            temp.setTextSize(13);
            temp.setGravity(Gravity.CENTER);

            switch (themeIndex)
            {
                case 0:
                    temp.setBackground(getResources().getDrawable(R.drawable.button_background_selector));
                    temp.setTextColor(getResources().getColor(R.color.buttonTextColorBW));
                    break;
                case 1:
                    temp.setBackground(getResources().getDrawable(R.drawable.button_background_colored_selector));
                    temp.setTextColor(getResources().getColor(R.color.buttonTextColor));
                    break;
            }
            // The tag is read from the same head entry as the text, before that entry is removed.
            temp.setTag(((LabeledValue)germanPool.get(0)).getCount());
            temp.setOnClickListener(germanClickListener);
            temp.setOnTouchListener(touchListener);
            // Appended in pool order. animateButtonsIn later animates these five children by
            // index.
            topRow.addView(temp);

            // Removing the head moves the next entry to index 0 for the next pass.
            germanPool.remove(0);
        }

        // Shuffled separately from germanPool, so the Turkish order does not follow the German
        // one.
        Collections.shuffle(turkishPool);

        for (int i = 0; i < 5; i++)
        {
            Button temp = new Button(this.getContext());
            // The bottom row shows getValue() of each head entry.
            temp.setText(((LabeledValue)turkishPool.get(0)).getValue());
            temp.setAllCaps(false);
            temp.setWidth(turkishButtonWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.button_start_margin), getResources().getInteger(R.integer.button_top_margin), getResources().getInteger(R.integer.button_end_margin), getResources().getInteger(R.integer.button_start_margin));
            temp.setLayoutParams(layoutParams);
            // The fixed height here matches what addPairButtons gives later Turkish buttons.
            temp.setHeight(buttonHeight);
            temp.setTextSize(13);

            switch (themeIndex)
            {
                case 0:
                    temp.setBackground(getResources().getDrawable(R.drawable.button_background_selector));
                    temp.setTextColor(getResources().getColor(R.color.buttonTextColorBW));
                    break;
                case 1:
                    temp.setBackground(getResources().getDrawable(R.drawable.button_background_colored_selector));
                    temp.setTextColor(getResources().getColor(R.color.buttonTextColor));
                    break;
            }
            temp.setTag(((LabeledValue)turkishPool.get(0)).getCount());
            temp.setOnClickListener(turkishClickListener);
            temp.setOnTouchListener(touchListener);
            bottomRow.addView(temp);

            turkishPool.remove(0);
        }

        // Runs after both rows are filled with exactly five buttons, as animateButtonsIn's child
        // indexing needs.
        animateButtonsIn();
    }

    // Reads the selected theme.
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Read before any view is built, so onActivityCreated and the click listeners style
        // buttons with this value.
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefs.getInt("temaDegistirDeger",0);
    }

    // Inflates the fragment layout.
    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup parent, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, parent, savedInstanceState);
        View view;
        // attachToRoot is false because the fragment framework attaches the returned view to its
        // container.
        view = inflater.inflate(R.layout.fragment_matching_layout, parent, false);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Closes an open result dialog so its window does not stay attached after the fragment's
        // view is gone. Setting the field to null prevents a later call from dismissing it again.
        if (resultDialog != null)
        {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
