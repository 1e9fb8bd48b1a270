/*
 * Runs a sentence-matching game and then reports the result. Seven sentence pairs feed two
 * separately shuffled pools, and each column starts with five buttons taken from its pool. A tap
 * on each side makes an attempt, judged by comparing the two button tags. A correct match slides
 * both buttons out and brings in the next pair from each pool. A wrong match flashes both buttons
 * red. After the seventh correct match, the net score picks one of three result dialogs, which
 * animate progress bars from background threads, save the results to SharedPreferences and send a
 * local broadcast.
 */
package app.matching47;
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
import java.util.Iterator;
import java.util.List;

/**
 * Android calls onCreate first, which reads the theme, then onCreateView, which inflates the
 * layout, then onActivityCreated, which builds the board. After that, the click listeners and
 * animation end listeners move the game forward on the UI thread.
 */
public class GermanMatchingFragment extends Fragment {

    /**
     * Both columns are looked up through the host activity in onActivityCreated. Matched buttons
     * are hidden with GONE rather than removed, so they stay children of the column. New buttons
     * are inserted at index 0.
     */
    private LinearLayout leftColumn, rightColumn;
    TextView progressPercentText, previousPercentText;
    /**
     * allPairs holds the seven pairs in a fixed order. leftPool and rightPool start with the same
     * pair objects and are shuffled separately. Each pool is used up from index 0, one pair per
     * new button on that side. The lists are raw, so every get needs a SentencePair cast.
     */
    private List allPairs, leftPool, rightPool;
    /**
     * Holds the latest touch position inside whichever button received it, written by
     * touchListener. Both reveal animations of an attempt are centred on this point, so it comes
     * from the second button tapped.
     */
    private int touchX, touchY;
    /**
     * Holds the current selection on each side, or null when there is none. An attempt needs both.
     * The wrong-match end listeners clear them, and slideOutPairs clears both after a correct
     * match.
     */
    private Button leftSelected, rightSelected;
    private Button nextButton, finishButton;
    /**
     * Set to false when an attempt starts, so taps during the 400 ms reveal and the 300 ms
     * slide-out are ignored. Only the animation end listeners set it back to true.
     */
    private boolean inputEnabled = true;
    /**
     * These are pixel sizes taken from the screen. The widths also set the slide distance: buttons
     * enter and leave from 1.5 widths beyond their column edge.
     */
    private int leftButtonWidth, rightButtonWidth;
    private int buttonHeight;
    /**
     * Rises once per correct match. The result dialog appears only when it equals allPairs.size(),
     * which is 7 here.
     */
    private int matchedCount = 0;
    /**
     * Both start at 0. The result threads raise them one step at a time, and the posted UI
     * runnables show the step each one captured.
     */
    int scorePoints = 0, previousRateProgress = 0;

    CardView resultCard, bonusCard, hintCard, pairCard, scoreCard, footerCard;
    public TextView excellentResultTitle, goodResultTitle, poorResultTitle,
            totalAttemptsLabel, correctPairsLabel, wrongPairsLabel, successRateLabel, previousRateLabel;
    TextView totalCountText, correctCountText, wrongCountText;
    /**
     * 0 selects the normal resources and 1 the night ones. Any other value leaves buttons and
     * dialog texts with their layout defaults. It is read in onCreate() and again whenever a result
     * dialog opens.
     */
    int themeMode;
    /**
     * The result dialogs and saveSuccessRate point this at the preference file that holds the
     * previous success rate.
     */
    SharedPreferences prefs;
    /**
     * Each result dialog's buttons set this from a string resource before saveColorValue writes
     * it.
     */
    String colorValue;

    ProgressBar progressBar, previousProgressBar;

    /**
     * These handlers are created with the no-argument constructor while the fragment is built, so
     * they post onto that thread's looper. The result threads use them to update views from off
     * that thread.
     */
    private Handler progressHandler = new Handler(), previousProgressHandler = new Handler();
    /**
     * The counts are Double so that correctCount / totalAttempts gives a fraction. totalAttempts
     * and successPercent stay null until slideOutPairs sets them, just before any dialog reads
     * them.
     */
    public Double totalAttempts, successPercent, correctCount = 0.0, wrongCount = 0.0, netScore;

    /**
     * Uses the default locale. Every result dialog caps it at two fraction digits before
     * formatting the counts.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Holds the most recently shown result dialog, so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Only calls super. The board is built later, in onActivityCreated, because that step needs
     * the activity's window size and views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, with its counters and pools, when the host activity is recreated.
        setRetainInstance(true);

        leftColumn = ((FragmentActivity) getContext()).findViewById(R.id.left_column);
        rightColumn = ((FragmentActivity) getContext()).findViewById(R.id.right_column);

        allPairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // The third argument is the pair id that becomes each button's tag. Matching compares
        // tags, so the ids 0 to 6 must stay distinct across pairs.
        allPairs.add(new SentencePair("Ich konnte sehr gut Klavier spielen.", "Çok iyi piyano çalabiliyordum.", 0));
        allPairs.add(new SentencePair("Konntest du mit 7 Jahren schwimmen?", "7 yaşındayken yüzebildiyor muydun?", 1));
        allPairs.add(new SentencePair("Wir konnten mit 6 Jahren lesen und schreiben.", "6 yaşındayken okuyup yazabiliyorduk.", 2));
        allPairs.add(new SentencePair("Konnten Sie als Kind alleine in die Schule gehen?", "Çocukken okula yalnız gidebiliyor muydunuz?", 3));
        allPairs.add(new SentencePair("Konntet ihr früher Pizza backen?", "Eskiden pizza pişirebiliyor muydunuz?", 4));
        allPairs.add(new SentencePair("Die Kinder konnten auf Bäume klettern.", "Çocuklar ağaçlara tırmanabiliyordu.", 5));
        allPairs.add(new SentencePair("Sabine konnte schon als Kind sehr schön singen.", "Sabine çocukken bile çok güzel şarkı söylerdi.", 6));

        SentencePair pair;
        Iterator i = allPairs.iterator();

        // Both pools receive the very same pair objects. A left button and a right button with
        // equal tags therefore come from one pair.
        while (i.hasNext()) {
            pair = (SentencePair) i.next();
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // Sizes are computed once per board. On a 1080 × 1920 px screen this gives a left width of
        // 600 px, a right width of 432 px and a height of 270 px.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Only the left pool is shuffled here; the right pool is shuffled on its own later, so
        // rows do not line up with their partners. With five of seven shown on each side, at least
        // 5 + 5 − 7 = 3 visible left buttons have their partner visible on the right.
        Collections.shuffle(leftPool);

        Button button;
        // Each pass builds a button from the head of the pool and then removes that head. After
        // five passes the pool holds the remaining two pairs.
        for (int j = 0; j < 5; ++j) {
            button = new Button(getContext());
            button.setText(((SentencePair) leftPool.get(0)).getLeftText());
            button.setAllCaps(false);
            // Only a width is set. Left buttons take their height from their wrapped text, unlike
            // right buttons, which get buttonHeight.
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins come from integer resources in the order left, top, right, bottom. The
            // bottom margin reuses the left integer.
            layoutParams.setMargins(getResources().getInteger(R.integer.genelFirstLetterLeftPadding),
                    getResources().getInteger(R.integer.genelFirstLetterTopPadding),getResources().getInteger(R.integer.genelFirstLetterRightPadding),
                    getResources().getInteger(R.integer.genelFirstLetterLeftPadding));
            button.setLayoutParams(layoutParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            // Theme 0 and theme 1 each pick a ripple background and a text colour. Any other value
            // leaves the default Button look.
            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.button_ripple_btn_kamu_reklam));
                button.setTextColor(getResources().getColor(R.color.kamuGenelKontrolButonlariYaziRenk));
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.button_ripple_btn_kamu_gece_reklam));
                button.setTextColor(getResources().getColor(R.color.kamuGeceGenelKontrolButonlariYaziRenk));
            }
            // The tag is the pair id. Both click listeners compare the left tag with the right tag
            // to judge an attempt.
            button.setTag(((SentencePair) leftPool.get(0)).getId());
            button.setOnClickListener(leftClickListener);
            // The touch listener always returns false, so the click listener above still receives
            // the tap.
            button.setOnTouchListener(touchListener);
            leftColumn.addView(button);
            leftPool.remove(0);
        }

        // Uses the same count as the left loop. Both columns then start with five buttons, and
        // both pools keep two pairs, so the pools stay the same size.
        int buttonCount = 5;
        Collections.shuffle(rightPool);

        for (int j = 0; j < buttonCount; ++j) {
            button = new Button(getContext());
            button.setText(((SentencePair) rightPool.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.genelFirstLetterLeftPadding),
                    getResources().getInteger(R.integer.genelFirstLetterTopPadding),getResources().getInteger(R.integer.genelFirstLetterRightPadding),
                    getResources().getInteger(R.integer.genelFirstLetterLeftPadding));
            button.setLayoutParams(layoutParams);
            // Right buttons get a fixed height from the screen, so rows of different text length
            // stay even.
            button.setHeight(buttonHeight);
            button.setTextSize(13);
            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.button_ripple_btn_kamu_reklam));
                button.setTextColor(getResources().getColor(R.color.kamuGenelKontrolButonlariYaziRenk));
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.button_ripple_btn_kamu_gece_reklam));
                button.setTextColor(getResources().getColor(R.color.kamuGeceGenelKontrolButonlariYaziRenk));
            }
            button.setTag(((SentencePair) rightPool.get(0)).getId());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightColumn.addView(button);
            rightPool.remove(0);
        }

        // Runs only after both columns hold their five buttons, because the animation indexes
        // children 0 to 4.
        animateButtonsIn();
    }

    /**
     * Display.getSize fills the point with the window's usable size in pixels. For example, 1080 /
     * 1.8 = 600.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Uses a narrower share of the screen than the left column. For example, 1080 / 2.5 = 432.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * The fraction is dropped by the cast. For example, 1920 / 7.1 ≈ 270.42 becomes 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Starts each button 1.5 widths outside its edge and eases it to 0. With a 600 px left width,
     * buttons start at −900 px.
     */
    private void animateButtonsIn() {
        int counter;
        Button button;
        ObjectAnimator animator;
        // The five initial buttons slide in, the last one first
        for (counter = 0; counter < leftColumn.getChildCount(); ++counter) {
            // Index 4 − counter needs exactly five children, as built in onActivityCreated. Index
            // 4 gets 400 ms and index 0 gets 680 ms, in 70 ms steps, so the bottom button arrives
            // first.
            button = (Button) leftColumn.getChildAt(4 - counter);
            animator = ObjectAnimator.ofFloat(button, "translationX", -1.5f * leftButtonWidth, 0);
            animator.setDuration(400 + counter * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        // Mirrors the left loop, with a positive offset that brings the buttons in from the right.
        for (counter = 0; counter < rightColumn.getChildCount(); ++counter) {
            button = (Button) rightColumn.getChildAt(4 - counter);
            animator = ObjectAnimator.ofFloat(button, "translationX", 1.5f * rightButtonWidth, 0);
            animator.setDuration(400 + counter * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Records the coordinates on every event before the switch, then logs down, move and up
     * events. Every path returns false, so the button's own press feedback and click handling
     * still run.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The coordinates are relative to the touched view, the same frame that
            // createCircularReveal expects for its centre.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String msg = "";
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
                    // Other actions also return false but skip the log.
                    return false;
            }
            Log.i("BoardFragment", msg);
            return false;
        }
    };

    /**
     * A right tap either completes an attempt, when a left button is already chosen, or only moves
     * the right selection.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignores taps while a reveal or slide-out is still running.
            if (!inputEnabled) return;
            if (leftSelected != null) {
                rightSelected = (Button) view;
                // Equal tags count as a correct match. For example, left tag 3 with right tag 3 is
                // correct, while 3 with 5 is wrong and raises wrongCount.
                if (leftSelected.getTag() == rightSelected.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(leftSelected, rightSelected);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(leftSelected, rightSelected);
                    wrongCount = wrongCount + 1;
                }

                // Recomputed after every attempt. For example, 4 correct and 2 wrong give 2.
                // slideOutPairs computes it again before judging the game.
                netScore = correctCount - wrongCount;
            } else {

                // With no left choice, the previous right selection goes back to the solixSoluk
                // tint and the tapped button gets the highlight. Tapping the same button again
                // leaves it highlighted.
                if (themeMode == 0) {

                    if (rightSelected != null) {
                        rightSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixSoluk)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixMor)));
                        rightSelected = (Button) view;
                    } else {
                        rightSelected = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixMor)));
                    }

                } else if (themeMode == 1) {
                    if (rightSelected != null) {
                        rightSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixSoluk)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixKoyu)));
                        rightSelected = (Button) view;
                    } else {
                        rightSelected = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixKoyu)));
                    }
                }

            }
        }
    };

    /**
     * Mirrors rightClickListener with the sides swapped: a left tap completes an attempt only if a
     * right button is already selected.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) return;
            if (rightSelected != null) {
                leftSelected = (Button) view;
                // Uses the same tag test as the right listener, so the order of the two taps does
                // not change the outcome.
                if (leftSelected.getTag() == rightSelected.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(leftSelected, rightSelected);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(leftSelected, rightSelected);
                    wrongCount = wrongCount + 1;
                }

                netScore = correctCount - wrongCount;
            } else {

                if (themeMode == 0) {

                    // Moves the left highlight in the same way: the old left button goes back to
                    // solixSoluk and the tapped one is tinted.
                    if (leftSelected != null) {
                        leftSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixSoluk)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixMor)));
                        leftSelected = (Button) view;
                    } else {
                        leftSelected = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixMor)));
                    }

                } else if (themeMode == 1) {

                    if (leftSelected != null) {
                        leftSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixSoluk)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixKoyu)));
                        leftSelected = (Button) view;
                    } else {
                        leftSelected = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixKoyu)));
                    }

                }
            }
        }
    };

    /**
     * Reveals both buttons from the touch point out to the left button's diagonal. For example,
     * 600 × 270 gives hypot ≈ 658 px. A red tint is applied at the start; at the end the tint
     * returns to solixSoluk, the selection is cleared and input comes back on.
     */
    private void animateWrongMatch(final Button leftButton, final Button rightButton) {
        float finalRadius = (float) Math.hypot(leftButton.getWidth(),
                leftButton.getHeight());
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY, 0, finalRadius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY, 0, finalRadius);
        // Both animations last 400 ms. Each end listener clears only its own side and re-enables
        // input, so both sides are free once both have ended.
        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);
        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixKirmizi)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixKirmiziAcik)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixSoluk)));
                // The next attempt then needs a fresh tap on this side.
                leftSelected = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixKirmizi)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixKirmiziAcik)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixSoluk)));
                rightSelected = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        leftAnimator.start();
        rightAnimator.start();
    }


    /**
     * Uses the same reveal as a wrong match but with a green tint. Only the left animator's end
     * moves on to slideOutPairs; the right animator's end does nothing. The selection fields still
     * point at this pair because input stays off.
     */
    private void animateCorrectMatch(final Button leftButton, final Button rightButton) {
        float finalRadius = (float) Math.hypot(leftButton.getWidth(),
                leftButton.getHeight());
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY, 0, finalRadius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY, 0, finalRadius);
        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);

        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixYesil)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixYesilAcik)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // slideOutPairs reads leftSelected and rightSelected, not these parameters. They
                // are the same buttons because no tap can change the selection while input is
                // disabled.
                slideOutPairs();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixYesil)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.solixYesilAcik)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Moves both matched buttons outward by 1.5 widths over 300 ms at linear speed. When that
     * ends, it either ends the game or adds the next pair.
     */
    private void slideOutPairs() {
        Animator leftAnimator =
                ObjectAnimator.ofFloat(leftSelected, "translationX",
                        0f, -1.5f * leftButtonWidth);
        Animator rightAnimator =
                ObjectAnimator.ofFloat(rightSelected, "translationX",
                        0f, 1.5f * rightButtonWidth);
        AnimatorSet reviewElementOut = new AnimatorSet();
        reviewElementOut.playTogether(leftAnimator, rightAnimator);
        reviewElementOut.setInterpolator(new LinearInterpolator());
        reviewElementOut.setDuration(300);
        reviewElementOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE keeps the buttons as column children but takes away their space, so the
                // remaining buttons close the gap.
                rightSelected.setVisibility(View.GONE);
                leftSelected.setVisibility(View.GONE);
                leftSelected = null;
                rightSelected = null;
                inputEnabled = true;
                matchedCount = matchedCount + 1;
                // For example, the pools start this phase with two pairs each. Matches 1 and 2
                // call addPairButtons and empty the pools. Matches 3 to 6 neither add buttons nor
                // finish the game. Match 7 reaches allPairs.size() and opens a result dialog.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    if (matchedCount == allPairs.size()) {

                        netScore = correctCount - wrongCount;

                        // totalAttempts is at least 7 here, so the division never has a zero
                        // divisor. For example, 7 correct and 1 wrong give 7 / 8 × 100 = 87.5.
                        totalAttempts = correctCount + wrongCount;
                        successPercent = (correctCount / totalAttempts) * 100.0;

                        // The three conditions do not overlap, so exactly one dialog opens. For
                        // example, 7 correct and 1 wrong give a net of 6, which is excellent. 7
                        // and 3 give 4, which is good. 7 and 5 give 2, which is poor.
                        if (netScore >= 6) {
                            showExcellentResult();
                        }

                        if (netScore >= 3 && netScore < 6) {
                            showGoodResult();
                        }

                        if (netScore < 3) {
                            showPoorResult();
                        }

                    }
                } else {
                    // Both pools are non-empty here, because they always shrink together and the
                    // check above found them not both empty.
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        reviewElementOut.start();
    }


    /**
     * Adds one new button at the top of each column, taken from the head of its pool. Each slides
     * in from 1.5 widths outside over 700 ms. Because the pools were shuffled separately, the two
     * new buttons usually belong to different pairs.
     */
    private void addPairButtons() {
        Button button;
        LinearLayout.LayoutParams layoutParams;
        button = new Button(getContext());
        button.setText(((SentencePair) leftPool.get(0)).getLeftText());
        button.setAllCaps(false);
        button.setWidth(leftButtonWidth);
        // The left button gets a 100 px minimum height, while the right one gets the fixed
        // buttonHeight.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);
        if (themeMode == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.button_ripple_btn_kamu_reklam));
            button.setTextColor(getResources().getColor(R.color.kamuGenelKontrolButonlariYaziRenk));
        } else if (themeMode == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.button_ripple_btn_kamu_gece_reklam));
            button.setTextColor(getResources().getColor(R.color.kamuGeceGenelKontrolButonlariYaziRenk));
        }
        layoutParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.genelFirstLetterLeftPadding),
                getResources().getInteger(R.integer.genelFirstLetterTopPadding),
                getResources().getInteger(R.integer.genelFirstLetterRightPadding),
                getResources().getInteger(R.integer.genelFirstLetterLeftPadding));
        button.setLayoutParams(layoutParams);
        button.setGravity(Gravity.CENTER);
        button.setTag(((SentencePair) leftPool.get(0)).getId());
        button.setOnClickListener(leftClickListener);
        button.setOnTouchListener(touchListener);
        // Index 0 places it at the top of the column. Hidden GONE buttons further down take no
        // space.
        leftColumn.addView(button, 0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", -1.5f * leftButtonWidth, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();
        // The head is removed only after it has supplied the text and the tag, so both come from
        // the same pair.
        leftPool.remove(0);
        button = new Button(getContext());
        button.setText(((SentencePair) rightPool.get(0)).getRightText());
        button.setAllCaps(false);
        button.setWidth(rightButtonWidth);
        button.setHeight(buttonHeight);
        if (themeMode == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.button_ripple_btn_kamu_reklam));
            button.setTextColor(getResources().getColor(R.color.kamuGenelKontrolButonlariYaziRenk));
        } else if (themeMode == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.button_ripple_btn_kamu_gece_reklam));
            button.setTextColor(getResources().getColor(R.color.kamuGeceGenelKontrolButonlariYaziRenk));
        }
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.genelFirstLetterLeftPadding),
                getResources().getInteger(R.integer.genelFirstLetterTopPadding),
                getResources().getInteger(R.integer.genelFirstLetterRightPadding),
                getResources().getInteger(R.integer.genelFirstLetterLeftPadding));
        button.setLayoutParams(layoutParams);
        button.setTextSize(13);
        button.setTag(((SentencePair) rightPool.get(0)).getId());
        button.setOnClickListener(rightClickListener);
        button.setOnTouchListener(touchListener);
        rightColumn.addView(button, 0);
        animator = ObjectAnimator.ofFloat(button, "translationX", 1.5f * rightButtonWidth, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();
        rightPool.remove(0);
    }



    /**
     * Inflates its layout and fills in the counts, labels and theme colours. It then starts two
     * threads that fill the success-rate bar and the previous-rate bar, and shows the dialog. Its
     * two buttons save the stored string, send the broadcast and dismiss the dialog.
     * showGoodResult and showPoorResult repeat these steps with their own layout and title.
     */
    private void showExcellentResult() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        CardView dialogView = (CardView) inflater.inflate(R.layout.el_3_sonuc_kart_mukemmel,null);

        resultCard = dialogView.findViewById(R.id.resultCard);
        bonusCard = dialogView.findViewById(R.id.bonusCard);
        hintCard = dialogView.findViewById(R.id.hintCard);
        pairCard = dialogView.findViewById(R.id.pairCard);
        scoreCard = dialogView.findViewById(R.id.scoreCard);
        footerCard = dialogView.findViewById(R.id.footerCard);

        nextButton = dialogView.findViewById(R.id.nextButton);
        finishButton = dialogView.findViewById(R.id.finishButton);

        excellentResultTitle = dialogView.findViewById(R.id.excellentResultTitle);
        totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
        correctPairsLabel = dialogView.findViewById(R.id.correctPairsLabel);
        wrongPairsLabel = dialogView.findViewById(R.id.wrongPairsLabel);
        successRateLabel = dialogView.findViewById(R.id.successRateLabel);
        previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);

        totalCountText = dialogView.findViewById(R.id.totalCountText);
        correctCountText = dialogView.findViewById(R.id.correctCountText);
        wrongCountText = dialogView.findViewById(R.id.wrongCountText);
        progressPercentText = dialogView.findViewById(R.id.progressPercent);
        previousPercentText = dialogView.findViewById(R.id.previousPercent);
        progressBar = dialogView.findViewById(R.id.progressBar);
        previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);

        // The counts are whole numbers, so for example 8.0 prints as "8".
        percentFormat.setMaximumFractionDigits(2);

        // Saved in resultDialog as well, so that onDestroyView can close it.
        Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(dialogView);
        // A transparent window background means only the inflated card draws, including its own
        // background and corners.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String totalAttemptsLabelStr = percentFormat.format(totalAttempts);
        String correctPairsLabelStr = percentFormat.format(correctCount);
        String wrongPairsLabelStr = percentFormat.format(wrongCount);

        totalCountText.setText(totalAttemptsLabelStr);
        correctCountText.setText(correctPairsLabelStr);
        wrongCountText.setText(wrongPairsLabelStr);

        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctPairsLabel.setText("Doğru Eşleştirme Sayısı");
        wrongPairsLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        // The theme is read again here, so the dialog follows the stored setting even if it
        // changed after onCreate() ran.
        SharedPreferences temaSec = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = temaSec.getInt("temaDegistirDeger", 0);

        // Applies the theme that was just read again, choosing the card background and the label
        // text colours.
        if (themeMode == 0) {
            Drawable background = getActivity().getResources().getDrawable(R.drawable.cardview_background_normal);
            resultCard.setBackground(background);
            excellentResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctPairsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongPairsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        } else if (themeMode == 1) {
            Drawable background = getActivity().getResources().getDrawable(R.drawable.cardview_background_night);
            resultCard.setBackground(background);
            excellentResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctPairsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongPairsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // Counts scorePoints up to the first whole number that is not below successPercent. For
        // example, 87.5 gives 88 posted steps, the last showing 88%, and 100.0 stops at 100.
        Thread progressThread = new Thread(new Runnable() {
            @Override
            public void run() {

                while (scorePoints < successPercent) {

                    scorePoints = scorePoints + 1;
                    final int shownScorePoints = scorePoints;

                    // Update the progress bar
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable shows the value its own step reached. The bar still
                            // ends on the final count.
                            progressBar.setProgress(shownScorePoints);
                            progressPercentText.setText(shownScorePoints + "%");

                            // Both calls store the scorePoints field rather than this step's
                            // value. The last runnable is posted after the last increment, so the
                            // stored value ends on the final count. Each commit writes
                            // synchronously on the looper thread.
                            savePoints();
                            saveSuccessRate();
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
        progressThread.start();

        // The read happens before this method returns. The runnables that overwrite this key run
        // later on the handler's looper, so when that looper is the current thread, the bar shows
        // the rate stored by the previous game.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani2",Context.MODE_PRIVATE);
        final int previousRate = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani2",0);
        // Counts up to the stored rate. A stored 0, including the default when nothing is stored
        // yet, posts nothing and leaves the bar at its layout value.
        Thread previousProgressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousRateProgress < previousRate) {
                    previousRateProgress++;
                    final int shownPreviousRateProgress = previousRateProgress;

                    // Update the previous rate progress bar
                    previousProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousRateProgress);
                            previousPercentText.setText(shownPreviousRateProgress + "%");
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
        previousProgressThread.start();

        // Back presses and taps outside cannot close the dialog, so only nextButton and
        // finishButton dismiss it.
        dialog.setCancelable(false);
        dialog.show();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stores the excellent dialog's string resource and sends the broadcast before
                // dismissing. The activity stays open.
                colorValue = getResources().getString(R.string.almancaA2_2Unite18EslestirmeTestiBirinciSonuc);
                saveColorValue();
                broadcastResult();
                dialog.dismiss();

            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorValue = getResources().getString(R.string.almancaA2_2Unite18EslestirmeTestiBirinciSonuc);
                saveColorValue();
                broadcastResult();
                dialog.dismiss();
                // Unlike the next button, this one also calls finish() on getActivity() after dismissing the
                // dialog.
                getActivity().finish();

            }
        });

    }



    /**
     * Follows the same steps as showExcellentResult, using the el_3_sonuc_kart_iyi layout, the
     * goodResultTitle field and a different string resource for colorValue.
     */
    private void showGoodResult() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        CardView dialogView = (CardView) inflater.inflate(R.layout.el_3_sonuc_kart_iyi,null);

        resultCard = dialogView.findViewById(R.id.resultCard);
        bonusCard = dialogView.findViewById(R.id.bonusCard);
        hintCard = dialogView.findViewById(R.id.hintCard);
        pairCard = dialogView.findViewById(R.id.pairCard);
        scoreCard = dialogView.findViewById(R.id.scoreCard);
        footerCard = dialogView.findViewById(R.id.footerCard);

        nextButton = dialogView.findViewById(R.id.nextButton);
        finishButton = dialogView.findViewById(R.id.finishButton);

        goodResultTitle = dialogView.findViewById(R.id.goodResultTitle);
        totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
        correctPairsLabel = dialogView.findViewById(R.id.correctPairsLabel);
        wrongPairsLabel = dialogView.findViewById(R.id.wrongPairsLabel);
        successRateLabel = dialogView.findViewById(R.id.successRateLabel);
        previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);

        totalCountText = dialogView.findViewById(R.id.totalCountText);
        correctCountText = dialogView.findViewById(R.id.correctCountText);
        wrongCountText = dialogView.findViewById(R.id.wrongCountText);
        progressPercentText = dialogView.findViewById(R.id.progressPercent);
        previousPercentText = dialogView.findViewById(R.id.previousPercent);
        progressBar = dialogView.findViewById(R.id.progressBar);
        previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);

        percentFormat.setMaximumFractionDigits(2);

        Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        String totalAttemptsLabelStr = percentFormat.format(totalAttempts);
        String correctPairsLabelStr = percentFormat.format(correctCount);
        String wrongPairsLabelStr = percentFormat.format(wrongCount);

        totalCountText.setText(totalAttemptsLabelStr);
        correctCountText.setText(correctPairsLabelStr);
        wrongCountText.setText(wrongPairsLabelStr);

        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctPairsLabel.setText("Doğru Eşleştirme Sayısı");
        wrongPairsLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");


        // Rereads the theme, as the excellent dialog does, so the card follows the current stored
        // setting.
        SharedPreferences temaSec = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = temaSec.getInt("temaDegistirDeger", 0);

        if (themeMode == 0) {
            Drawable background = getActivity().getResources().getDrawable(R.drawable.cardview_background_normal);
            resultCard.setBackground(background);
            goodResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctPairsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongPairsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        } else if (themeMode == 1) {
            Drawable background = getActivity().getResources().getDrawable(R.drawable.cardview_background_night);
            resultCard.setBackground(background);
            goodResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctPairsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongPairsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        Thread progressThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Uses the same count-up as the excellent dialog, and each step saves scorePoints
                // as both the points value and the previous rate.
                while (scorePoints < successPercent) {

                    scorePoints = scorePoints + 1;
                    final int shownScorePoints = scorePoints;

                    // Update the progress bar
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScorePoints);
                            progressPercentText.setText(shownScorePoints + "%");

                            savePoints();
                            saveSuccessRate();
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
        progressThread.start();

        // Reads the stored rate before any posted step of this dialog can overwrite it.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani2",Context.MODE_PRIVATE);
        final int previousRate = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani2",0);
        Thread previousProgressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousRateProgress < previousRate) {
                    previousRateProgress++;
                    final int shownPreviousRateProgress = previousRateProgress;

                    // Update the previous rate progress bar
                    previousProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousRateProgress);
                            previousPercentText.setText(shownPreviousRateProgress + "%");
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
        previousProgressThread.start();

        dialog.setCancelable(false);
        dialog.show();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stores the IkinciSonuc string resource, unlike the excellent dialog.
                colorValue = getResources().getString(R.string.almancaA2_2Unite18EslestirmeTestiIkinciSonuc);
                saveColorValue();
                broadcastResult();
                dialog.dismiss();

            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorValue = getResources().getString(R.string.almancaA2_2Unite18EslestirmeTestiIkinciSonuc);
                saveColorValue();
                broadcastResult();
                dialog.dismiss();
                getActivity().finish();

            }
        });

    }

    /**
     * Follows the same steps as showExcellentResult, using the el_3_sonuc_kart_fena layout and the
     * poorResultTitle field. It stores the same string resource as showGoodResult.
     */
    private void showPoorResult() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        CardView dialogView = (CardView) inflater.inflate(R.layout.el_3_sonuc_kart_fena,null);

        resultCard = dialogView.findViewById(R.id.resultCard);
        bonusCard = dialogView.findViewById(R.id.bonusCard);
        hintCard = dialogView.findViewById(R.id.hintCard);
        pairCard = dialogView.findViewById(R.id.pairCard);
        scoreCard = dialogView.findViewById(R.id.scoreCard);
        footerCard = dialogView.findViewById(R.id.footerCard);

        nextButton = dialogView.findViewById(R.id.nextButton);
        finishButton = dialogView.findViewById(R.id.finishButton);

        poorResultTitle = dialogView.findViewById(R.id.poorResultTitle);
        totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
        correctPairsLabel = dialogView.findViewById(R.id.correctPairsLabel);
        wrongPairsLabel = dialogView.findViewById(R.id.wrongPairsLabel);
        successRateLabel = dialogView.findViewById(R.id.successRateLabel);
        previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);

        totalCountText = dialogView.findViewById(R.id.totalCountText);
        correctCountText = dialogView.findViewById(R.id.correctCountText);
        wrongCountText = dialogView.findViewById(R.id.wrongCountText);
        progressPercentText = dialogView.findViewById(R.id.progressPercent);
        previousPercentText = dialogView.findViewById(R.id.previousPercent);
        progressBar = dialogView.findViewById(R.id.progressBar);
        previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);

        percentFormat.setMaximumFractionDigits(2);

        Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        String totalAttemptsLabelStr = percentFormat.format(totalAttempts);
        String correctPairsLabelStr = percentFormat.format(correctCount);
        String wrongPairsLabelStr = percentFormat.format(wrongCount);

        totalCountText.setText(totalAttemptsLabelStr);
        correctCountText.setText(correctPairsLabelStr);
        wrongCountText.setText(wrongPairsLabelStr);

        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctPairsLabel.setText("Doğru Eşleştirme Sayısı");
        wrongPairsLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences temaSec = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Rereads the stored theme for this dialog, like the other two result dialogs.
        themeMode = temaSec.getInt("temaDegistirDeger", 0);

        if (themeMode == 0) {
            Drawable background = getActivity().getResources().getDrawable(R.drawable.cardview_background_normal);
            resultCard.setBackground(background);
            poorResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctPairsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongPairsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        } else if (themeMode == 1) {
            Drawable background = getActivity().getResources().getDrawable(R.drawable.cardview_background_night);
            resultCard.setBackground(background);
            poorResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctPairsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongPairsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        Thread progressThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Steps the bar towards successPercent in the same way. A low net score can still
                // give a high percentage; for example, 7 correct and 5 wrong give about 58.33, so
                // the bar ends at 59.
                while (scorePoints < successPercent) {

                    scorePoints = scorePoints + 1;
                    final int shownScorePoints = scorePoints;

                    // Update the progress bar
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScorePoints);
                            progressPercentText.setText(shownScorePoints + "%");

                            savePoints();
                            saveSuccessRate();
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
        progressThread.start();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani2",Context.MODE_PRIVATE);
        // The previous rate is read before any step of this dialog runs, so the bar shows the
        // earlier game's stored value.
        final int previousRate = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani2",0);
        Thread previousProgressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousRateProgress < previousRate) {
                    previousRateProgress++;
                    final int shownPreviousRateProgress = previousRateProgress;

                    // Update the previous rate progress bar
                    previousProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousRateProgress);
                            previousPercentText.setText(shownPreviousRateProgress + "%");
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
        previousProgressThread.start();

        dialog.setCancelable(false);
        dialog.show();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stores the same string resource as the good dialog, so the two lower results
                // store identical values.
                colorValue = getResources().getString(R.string.almancaA2_2Unite18EslestirmeTestiIkinciSonuc);
                saveColorValue();
                broadcastResult();
                dialog.dismiss();

            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorValue = getResources().getString(R.string.almancaA2_2Unite18EslestirmeTestiIkinciSonuc);
                saveColorValue();
                broadcastResult();
                dialog.dismiss();
                getActivity().finish();

            }
        });

    }

    /**
     * Sends a broadcast that only receivers registered with LocalBroadcastManager in this process
     * can get. The action name and the extra value "1" are fixed, and the result buttons send it
     * before dismissing the dialog.
     */
    private void broadcastResult() {

        Intent intent = new Intent("almancaA2_2Unite18EslestirmeTestiDegerGonder2");
        intent.putExtra("almancaA2_2Unite18EslestirmeTestiDeger2", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    /**
     * Writes the current scorePoints into its own preference file. It is called once per progress
     * step, and commit blocks until the value is written.
     */
    private void savePoints() {

        SharedPreferences prefsScore = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti2",Context.MODE_PRIVATE);
        SharedPreferences.Editor editPointsScreen;
        editPointsScreen = prefsScore.edit();
        editPointsScreen.putInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri2", scorePoints);
        editPointsScreen.commit();

    }

    /**
     * Writes scorePoints under the key the result dialogs read as the previous rate. The next
     * game's dialog then shows this game's final percentage. The reassignment at the end opens the
     * same file again.
     */
    private void saveSuccessRate() {

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani2",Context.MODE_PRIVATE);
        SharedPreferences.Editor editSuccessRate;
        editSuccessRate = prefs.edit();
        editSuccessRate.putInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani2", scorePoints);
        editSuccessRate.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani2",Context.MODE_PRIVATE);

    }

    /**
     * Persists the string chosen by the result button that was pressed. It runs only from those
     * buttons, after colorValue has been set.
     */
    private void saveColorValue() {

        SharedPreferences prefsColor = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiRenkKaydet2",Context.MODE_PRIVATE);
        SharedPreferences.Editor editColor;
        editColor = prefsColor.edit();
        editColor.putString("almancaA2_2Unite18EslestirmeTestiRenkDegeri2", colorValue);
        editColor.commit();

    }

    /**
     * Reads the theme before onActivityCreated styles the buttons. It defaults to 0 when the
     * setting has never been saved.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences temaSec = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = temaSec.getInt("temaDegistirDeger", 0);
    }

    /**
     * attachToRoot is false, because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_main_a2_2_unite_18_eslestirme_1, container, false);
    }

    /**
     * Closes any result dialog still showing, so its window does not outlive this view. The
     * reference is cleared so the dialog is not dismissed twice.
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
