/*
 * Runs a pair-matching exercise: the user taps one button in a left column and one in a right
 * column, and the two match when their tags, both set from the same pair's id, are equal.
 * onActivityCreated builds six pairs, shuffles separate left and right pools and shows five
 * buttons from each. The click listeners keep the picks in selectedLeft and selectedRight, and
 * canTouch blocks input while a reveal animation runs. A correct match slides the pair out and
 * brings in the next pooled pair. After the last pair, one of three result dialogs shows the
 * counts, animates two progress bars from background threads and writes the score, previous rate
 * and a colour string to SharedPreferences.
 */
package app.pronoun3;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.EvriRo.EvriRoAlmancaA2.R;
import android.graphics.Color;

/**
 * Board state lives in fields shared by the click listeners, the animation callbacks and the
 * dialog code. These all run on the main thread, except the count-up loops in the result dialogs,
 * which change only score and prevAccuracyProgress and post their view updates through the two
 * handlers.
 */
public class MatchFragment extends Fragment {

    // Columns and buttons
    private LinearLayout leftColumn;
    /**
     * Both columns are looked up in the host activity's view tree in onActivityCreated, not in
     * this fragment's own inflated view. Buttons are added to them there and in insertPairButtons.
     */
    private LinearLayout rightColumn;
    /**
     * allPairs keeps all six pairs for the end-of-game size check. leftPool and rightPool start
     * with the same objects, are shuffled independently, and lose their front entry each time a
     * button is built from it. The pair still waiting on the left can therefore differ from the
     * one waiting on the right.
     */
    private List allPairs;
    private List leftPool;
    private List rightPool;
    /**
     * Position of the latest touch, relative to the touched button, written by touchListener. Both
     * circular reveals use it as their centre, so the point used for the other button of a pair is
     * the one recorded on the button tapped last.
     */
    private int touchX;
    private int touchY;

    // State
    private Button selectedLeft;
    /**
     * At most one button per column is selected at a time. Both references are cleared to null
     * when a pair's animation ends: in the wrong-pair end callbacks, or at the end of the exit
     * slide after a correct pair.
     */
    private Button selectedRight;
    /**
     * False from the moment a tap completes a pair until the reveal or exit animation ends. Both
     * click listeners return at once while it is false, so a third tap cannot change the selection
     * mid-animation.
     */
    private boolean canTouch = true;
    /**
     * Counts correct pairs that have finished sliding out. animatePairExit compares it with
     * allPairs.size() to decide when to show the result.
     */
    private int matchedCount = 0;
    /**
     * Pixel sizes computed once from the display in onActivityCreated. The widths also set how far
     * off screen buttons start and end their slides.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * Read from the temaDegistir prefs under temaDegistirDeger, defaulting to 0. Only 0 and 1 are
     * styled; any other value leaves buttons and result cards with their default look and skips
     * selection highlighting.
     */
    int themeMode;
    private Button restartButton;
    private Button closeButton;
    /**
     * Set only at the end of the game, as correctCount + wrongCount, and shown in the result
     * dialog.
     */
    public Double totalCount;
    CardView resultCard;
    CardView cardB;
    CardView cardC;
    CardView cardD;
    CardView cardE;
    CardView cardF;
    public Double correctCount;
    /**
     * The chained assignment gives both counters 0.0 when the fragment is constructed.
     * correctCount has no initializer of its own, so without this the first + 1.0 would unbox a
     * null Double and throw NullPointerException.
     */
    public Double wrongCount = correctCount = 0.0d;
    /**
     * netScore is correct minus wrong attempts and picks the result band. successPercent is
     * correct attempts as a percentage of all attempts. For example, 6 correct and 2 wrong give a
     * net of 4.0 and 75.0 percent.
     */
    public Double netScore;
    public Double successPercent;
    /**
     * Integer counter that the dialog's progress thread advances toward successPercent. saveScore
     * and savePreviousAccuracy write this field's value at the moment they run.
     */
    int score = 0;

    // UI
    public TextView firstStatusText;
    public TextView secondStatusText;
    public TextView thirdStatusText;
    public TextView previousAccuracyLabel;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView accuracyLabel;
    /**
     * These views belong to whichever result layout was inflated last; each dialog method assigns
     * them again before using them.
     */
    TextView previousPercentText;
    TextView totalValueText;
    TextView correctValueText;
    TextView wrongValueText;
    TextView progressPercentText;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;

    // Prefs & formatting
    SharedPreferences prefs;
    /**
     * Set from a string resource by the result dialog's buttons just before saveColor writes it.
     */
    String savedColor;
    /**
     * Formats with the default locale's symbols. The dialogs cap it at two fraction digits, and
     * since the minimum is zero, whole counts print without decimals: 6.0 prints as 6.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    // Touch listener: records the touch position and logs it
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getX and getY are relative to the touched view, which is the frame
            // createCircularReveal expects for its centre. The values are overwritten on every
            // action, so when the click fires after release they hold the ACTION_UP position.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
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
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs and its OnClickListener fires on release.
            return false;
        }
    };

    // Right column click
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canTouch) {
                return;
            }

            // If a left button is already picked, this tap completes a pair. Otherwise it only
            // moves the right-hand highlight and no attempt is counted.
            if (selectedLeft != null) {
                selectedRight = (Button) v;

                // Each tag was set from a pair's getId() when its button was built. The two tag
                // objects are compared with ==, that is by reference.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input is locked before the animation starts, and the animation's end
                    // callbacks unlock it. Without this, taps during the 400 ms reveal could
                    // replace the selection the callbacks later read.
                    canTouch = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    // The counter changes right after the animation is started. Since callbacks
                    // run later on this same thread, they already see the new value.
                    correctCount = correctCount + 1.0;
                } else {
                    canTouch = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1.0;
                }

                // Kept current after every attempt; for example, 3 correct and 1 wrong give 2.0.
                // It is recomputed at game end before the band is chosen.
                netScore = correctCount - wrongCount;

            } else {
                // Highlight selection
                if (themeMode == 0) {
                    // Tapping a second right button moves the highlight: the old pick gets the
                    // normal tint back and the new one gets the selected tint. Tapping the already
                    // selected button resets and re-tints the same view, so it stays selected.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal))
                        );
                        int color = getResources().getColor(R.color.eslestirme_secili_acik);
                        v.setBackgroundTintList(ColorStateList.valueOf(color));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        int color = getResources().getColor(R.color.eslestirme_secili_acik);
                        v.setBackgroundTintList(ColorStateList.valueOf(color));
                    }
                } else if (themeMode == 1) {
                    // Same steps as the branch above, using the other selected-tint resource.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal))
                        );
                        int color = getResources().getColor(R.color.eslestirme_secili_koyu);
                        v.setBackgroundTintList(ColorStateList.valueOf(color));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        int color = getResources().getColor(R.color.eslestirme_secili_koyu);
                        v.setBackgroundTintList(ColorStateList.valueOf(color));
                    }
                }
            }
        }
    };

    // Left column click
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canTouch) {
                return;
            }

            // Mirror of the right-column listener with the sides swapped. A tap here completes a
            // pair only when a right button is already selected.
            if (selectedRight != null) {
                selectedLeft = (Button) v;

                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    canTouch = false;
                    // The left button is always passed first, so its size sets the reveal radius
                    // for both buttons.
                    animateCorrectPair(selectedLeft, selectedRight);
                    correctCount = correctCount + 1.0;
                } else {
                    canTouch = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1.0;
                }

                netScore = correctCount - wrongCount;

            } else {
                // Highlight selection
                if (themeMode == 0) {
                    // Moves the left-hand highlight the same way the right listener does: the
                    // previous pick gets the normal tint and the tapped button the selected tint.
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal))
                        );
                        int color = getResources().getColor(R.color.eslestirme_secili_acik);
                        v.setBackgroundTintList(ColorStateList.valueOf(color));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        int color = getResources().getColor(R.color.eslestirme_secili_acik);
                        v.setBackgroundTintList(ColorStateList.valueOf(color));
                    }
                } else if (themeMode == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal))
                        );
                        int color = getResources().getColor(R.color.eslestirme_secili_koyu);
                        v.setBackgroundTintList(ColorStateList.valueOf(color));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        int color = getResources().getColor(R.color.eslestirme_secili_koyu);
                        v.setBackgroundTintList(ColorStateList.valueOf(color));
                    }
                }
            }
        }
    };
    private Dialog resultDialog;

    /**
     * Inserts one new pair of buttons (left & right) with slide-in animations.
     */
    private void insertPairButtons() {
        // Left button
        Button newLeft = new Button(getContext());
        // Takes the front entry of leftPool. Every build takes one entry from each pool, so both
        // pools always hold the same count. When animatePairExit calls this, each therefore still
        // has a front entry.
        newLeft.setText(((WordPair) leftPool.get(0)).getLeftText());
        newLeft.setAllCaps(false);
        newLeft.setWidth(leftButtonWidth);
        // Left buttons get a minimum height of 100 px and otherwise size to their text. Right
        // buttons below get the fixed buttonHeight.
        newLeft.setMinHeight(100);
        newLeft.setElegantTextHeight(true);
        newLeft.setTextSize(13f);

        if (themeMode == 0) {
            newLeft.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            int color = getResources().getColor(R.color.buton_yazi_acik);
            newLeft.setTextColor(color);
        } else if (themeMode == 1) {
            newLeft.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            int color = getResources().getColor(R.color.buton_yazi_koyu);
            newLeft.setTextColor(color);
        }

        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Margins come from integer resources and are passed as raw pixels in left, top, right,
        // bottom order. The same resource serves as both left and bottom margin.
        leftParams.setMargins(
                getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt)
        );
        newLeft.setLayoutParams(leftParams);
        newLeft.setGravity(Gravity.CENTER);
        // The right button built below gets its tag from getId() the same way, and the click
        // listeners compare these two tags.
        newLeft.setTag(((WordPair) leftPool.get(0)).getId());
        newLeft.setOnClickListener(leftClickListener);
        newLeft.setOnTouchListener(touchListener);

        // Index 0 places the new button at the top of the column, above the buttons that remain.
        // This fills the space left by the pair that just went GONE.
        leftColumn.addView(newLeft, 0);

        // Starts 1.5 button widths left of its laid-out spot, for example -900 px for a 600 px
        // button, and eases to 0 over 700 ms.
        ObjectAnimator animX = ObjectAnimator.ofFloat(newLeft,
                "translationX", -leftButtonWidth * 1.5f, 0.0f);
        animX.setInterpolator(new AccelerateDecelerateInterpolator());
        animX.setDuration(700);
        animX.start();

        // Removing only after the button is built keeps get(0) on the same pair for both the text
        // and the tag.
        leftPool.remove(0);

        // Right button
        Button newRight = new Button(getContext());
        // Takes rightPool's front entry, which may be a different pair from the one just shown on
        // the left.
        newRight.setText(((WordPair) rightPool.get(0)).getRightText());
        newRight.setAllCaps(false);
        newRight.setWidth(rightButtonWidth);
        newRight.setHeight(buttonHeight);

        if (themeMode == 0) {
            newRight.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            int color = getResources().getColor(R.color.buton_yazi_acik);
            newRight.setTextColor(color);
        } else if (themeMode == 1) {
            newRight.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            int color = getResources().getColor(R.color.buton_yazi_koyu);
            newRight.setTextColor(color);
        }

        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        rightParams.setMargins(
                getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt)
        );
        newRight.setLayoutParams(rightParams);
        newRight.setTextSize(13f);
        newRight.setTag(((WordPair) rightPool.get(0)).getId());
        newRight.setOnClickListener(rightClickListener);
        newRight.setOnTouchListener(touchListener);

        rightColumn.addView(newRight, 0);

        // Mirrors the left slide from the right side, for example starting at +648 px for a 432 px
        // button.
        ObjectAnimator animX2 = ObjectAnimator.ofFloat(newRight,
                "translationX", rightButtonWidth * 1.5f, 0.0f);
        animX2.setInterpolator(new AccelerateDecelerateInterpolator());
        animX2.setDuration(700);
        animX2.start();

        // After this call both pools are one entry shorter; with six pairs, a single call empties
        // them.
        rightPool.remove(0);
    }

    /**
     * Computes a default button height (full screen height / 7.1).
     */
    private int computeButtonHeight() {
        // Reads the default display size in pixels through the activity, so the fragment must be
        // attached. A height of 1920 px gives (int)(1920 / 7.1) = 270.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Computes left column button width.
     */
    private int computeLeftButtonWidth() {
        // A display width of 1080 px gives (int)(1080 / 1.8) = 600 px for each left button.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Computes right column button width.
     */
    private int computeRightButtonWidth() {
        // A display width of 1080 px gives (int)(1080 / 2.5) = 432 px. Together with the 600 px
        // left width, that uses 1032 of the 1080 px before margins.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Animates all initial buttons sliding into place from outside screen.
     */
    private void animateInitialButtons() {
        // Left column animate
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // getChildAt(4 - i) walks from the bottom child up, so each column must hold exactly
            // the five buttons onActivityCreated adds. The bottom button gets 400 ms and the top
            // one 400 + 4 * 70 = 680 ms, so upper buttons land last.
            Button btn = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(btn,
                    "translationX", -leftButtonWidth * 1.5f, 0.0f);
            anim.setDuration(400 + i * 70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
        // Right column animate
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            // Same stagger for the right column, starting the mirrored distance to the right.
            Button btn = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(btn,
                    "translationX", rightButtonWidth * 1.5f, 0.0f);
            anim.setDuration(400 + i * 70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Animates selected left & right buttons sliding away,
     * then loads new pair or ends the test.
     */
    private void animatePairExit() {
        // Called only from the end of a correct pair's reveal, while both selected fields still
        // point at the matched buttons. The end callback reads them again; canTouch being false
        // stops any tap from changing them before then.
        ObjectAnimator slideOutLeft = ObjectAnimator.ofFloat(selectedLeft,
                "translationX", 0.0f, -leftButtonWidth * 1.5f);
        ObjectAnimator slideOutRight = ObjectAnimator.ofFloat(selectedRight,
                "translationX", 0.0f, rightButtonWidth * 1.5f);

        // Both slides share one 300 ms linear timing, so the pair leaves together.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(slideOutLeft, slideOutRight);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // hide used buttons
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // After a correct pair, input reopens only here, once both buttons are off the
                // board.
                canTouch = true;
                matchedCount++;

                // The pools drain in step, so they are empty together. With six pairs and five
                // shown at the start, the first correct match brings in the last pooled pair.
                // Matches two to five then find both pools empty and matchedCount below 6, so
                // nothing happens until the sixth.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    if (matchedCount == allPairs.size()) {
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        // Example: 6 correct and 2 wrong give a total of 8.0 and a percentage of
                        // 75.0. Six correct matches have been counted by now, so totalCount is at
                        // least 6 and the division has a non-zero divisor.
                        successPercent = (correctCount / totalCount) * 100.0;

                        // 3 score bands
                        if (netScore >= 5.0) {
                            showHighScoreDialog();
                        }
                        if (netScore >= 3.0 && netScore < 5.0) {
                            showMidScoreDialog();
                        }
                        if (netScore < 3.0) {
                            showLowScoreDialog();
                        }
                    }
                } else {
                    // A pair is still pooled, so it enters at the top of each column.
                    insertPairButtons();
                }
            }
        });
        set.start();
    }

    /**
     * Wrong-match circular reveal animation using absolute tints.
     */
    private void animateWrongPair(Button button1, Button button2) {
        // The left button's diagonal is the greatest distance from any point inside it to a
        // corner, so a reveal of this radius covers that whole button from any centre within it.
        // For example, 600 by 270 px gives about 658 px. The same radius is used for the right
        // button.
        float radius = (float) Math.hypot(button1.getWidth(), button1.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(button1,
                touchX, touchY, 0.0f, radius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(button2,
                touchX, touchY, 0.0f, radius);
        anim1.setDuration(400);
        anim2.setDuration(400);


        // Each button takes the wrong-match tint when its reveal starts and the normal tint when
        // it ends, clearing its own side's selection.
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeMode == 1) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reset to the default button tint
                button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                // Clearing both picks means the next tap on either side starts a fresh selection
                // rather than completing a pair.
                selectedLeft = null;
                // Both end callbacks set this, so whichever 400 ms reveal finishes first reopens
                // input.
                canTouch = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeMode == 1) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reset to the default button tint
                button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRight = null;
                canTouch = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        // Started back to back on the same thread, so both reveals run side by side.
        anim1.start();
        anim2.start();
    }

    /**
     * Correct-match circular reveal animation using absolute tints and then exit.
     */
    private void animateCorrectPair(Button button1, Button button2) {
        // Same radius rule as for a wrong pair: the left button's diagonal, also used for the
        // right button.
        float radius = (float) Math.hypot(button1.getWidth(), button1.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(button1,
                touchX, touchY, 0.0f, radius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(button2,
                touchX, touchY, 0.0f, radius);
        anim1.setDuration(400);
        anim2.setDuration(400);


        // Tints each button with the correct-match colour as its reveal starts. Only this first
        // animator's end calls animatePairExit, so the exit starts once, about 400 ms after the
        // tap. The selection and canTouch stay unchanged until the exit finishes.
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeMode == 1) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatePairExit();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeMode == 1) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // no-op (the exit is started by the first animator)
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        anim1.start();
        anim2.start();
    }

    // -------------------------
    // Dialogs
    // -------------------------

    private void showHighScoreDialog() {
        // Inflated with no parent, so the root's layout params are not applied. The cast requires
        // the layout's root element to be a CardView.
        View dialogView = (CardView) LayoutInflater.from(getContext())
                .inflate(R.layout.result_card_high, null);

        // The three result layouts share these view ids. The lookups are the same across the three
        // dialog methods, except for the layout and the title view.
        resultCard = dialogView.findViewById(R.id.result_card_2);
        cardB = dialogView.findViewById(R.id.card_second_2);
        cardC = dialogView.findViewById(R.id.card_third_2);
        cardD = dialogView.findViewById(R.id.card_fourth_2);
        cardE = dialogView.findViewById(R.id.card_fifth_2);
        cardF = dialogView.findViewById(R.id.card_sixth_2);
        restartButton = dialogView.findViewById(R.id.continue_button_3);
        closeButton = dialogView.findViewById(R.id.exit_button_2);

        firstStatusText = dialogView.findViewById(R.id.title_view_a);
        correctLabel = dialogView.findViewById(R.id.correct_label_2);
        wrongLabel = dialogView.findViewById(R.id.wrong_label_2);
        accuracyLabel = dialogView.findViewById(R.id.success_rate_label_2);
        previousAccuracyLabel = dialogView.findViewById(R.id.previous_rate_label_2);
        totalLabel = dialogView.findViewById(R.id.total_attempts_label_2);

        totalValueText = dialogView.findViewById(R.id.total_count_text_2);
        correctValueText = dialogView.findViewById(R.id.correct_count_view_2);
        wrongValueText = dialogView.findViewById(R.id.wrong_count_view_2);
        progressPercentText = dialogView.findViewById(R.id.progress_text_2);
        previousPercentText = dialogView.findViewById(R.id.previous_percent_text_2);
        progressBar = dialogView.findViewById(R.id.progress_bar_3);
        previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar_2);

        // Applied to the shared formatter before the counts below are formatted.
        numberFormat.setMaximumFractionDigits(2);
        // Kept in resultDialog so onDestroyView can dismiss it if the view is torn down while it
        // is open.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(dialogView);
        // A transparent window background lets the card's own background and shape show instead of
        // the dialog's default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The counts are whole numbers held as doubles, so with up to two fraction digits they
        // print as plain integers, for example 8.0 as 8.
        String total = numberFormat.format(totalCount);
        String correct = numberFormat.format(correctCount);
        String wrong = numberFormat.format(wrongCount);

        totalValueText.setText(total);
        correctValueText.setText(correct);
        wrongValueText.setText(wrong);
        // The label texts are fixed strings in code, set the same way in all three dialogs.
        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabel.setText("Başarı Oranı");
        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        // The theme is read again from prefs here, and the result is stored back into themeMode
        // before choosing the card style.
        SharedPreferences tp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = tp.getInt("temaDegistirDeger", 0);
        // Values 0 and 1 pick different card drawables and text colours. Under 1, the title uses
        // its own colour resource and the labels share another.
        if (themeMode == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCard.setBackground(drawable);
            firstStatusText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        } else if (themeMode == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCard.setBackground(drawable);
            firstStatusText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // Progress animation
        new Thread(new Runnable() {
            public void run() {
                // Counts score up by one until it reaches or passes successPercent, so a
                // fractional target rounds up. For example, 6 of 7 correct gives 85.71…, the loop
                // stops at 86 and the bar ends at 86. A whole target such as 75.0 ends at exactly
                // 75.
                while (score < successPercent) {
                    score++;
                    final int shownScore = score;
                    // The posted runnable shows the value its own step reached. Every step
                    // commits both prefs entries, so the last stored value is the final score.
                    primaryHandler.post(new Runnable() {
                        public void run() {
                            // Runs on primaryHandler's looper, where the view changes happen. The
                            // two save calls read the score field at that moment, which may
                            // already be ahead of shownScore.
                            progressBar.setProgress(shownScore);
                            progressPercentText.setText(shownScore + "%");
                            saveScore();
                            savePreviousAccuracy();
                        }
                    });
                    try {
                        // A zero sleep adds no real delay, so the bar fills as fast as the looper
                        // processes the posted runnables.
                        Thread.sleep(0L);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }).start();

        // Previous accuracy
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        // The progress runnables posted above cannot run while this method is still running on the
        // same looper thread. So this read gets the rate saved by the previous run, or 0 if none
        // was saved, before this run's saves replace it.
        final int previousAccuracy = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani3", 0);
        new Thread(new Runnable() {
            public void run() {
                // prevAccuracyProgress counts up from its current value to the stored rate. For
                // example, a stored 75 gives steps ending at 75%, and a stored 0 runs no steps.
                while (prevAccuracyProgress < previousAccuracy) {
                    prevAccuracyProgress++;
                    final int shownPrevAccuracyProgress = prevAccuracyProgress;
                    // secondaryHandler was created on the same thread as primaryHandler, so both
                    // post to one looper. The two bars' updates run interleaved, in the order they
                    // were posted.
                    secondaryHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPrevAccuracyProgress);
                            previousPercentText.setText(shownPrevAccuracyProgress + "%");
                        }
                    });
                    try {
                        Thread.sleep(0L);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }).start();

        // Not cancelable, so back presses and outside taps leave it open; only the two buttons
        // below close it.
        dialog.setCancelable(false);
        dialog.show();

        // Both buttons store this band's colour string, send the result broadcast and dismiss the
        // dialog. Only the close button also finishes the host activity; neither rebuilds the
        // board.
        restartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                saveColor();
                sendResultBroadcast();
                dialog.dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                saveColor();
                sendResultBroadcast();
                dialog.dismiss();
                // Runs after dismiss, so the dialog is already closed when the activity is asked
                // to finish.
                getActivity().finish();
            }
        });
    }

    /**
     * Same steps as showHighScoreDialog, but with the mid-band layout, the title_view_b title and
     * renk_degeri_orta as the stored colour string.
     */
    private void showMidScoreDialog() {
        View dialogView = (CardView) LayoutInflater.from(getContext())
                .inflate(R.layout.result_card_mid, null);

        resultCard = dialogView.findViewById(R.id.result_card_2);
        cardB = dialogView.findViewById(R.id.card_second_2);
        cardC = dialogView.findViewById(R.id.card_third_2);
        cardD = dialogView.findViewById(R.id.card_fourth_2);
        cardE = dialogView.findViewById(R.id.card_fifth_2);
        cardF = dialogView.findViewById(R.id.card_sixth_2);
        restartButton = dialogView.findViewById(R.id.continue_button_3);
        closeButton = dialogView.findViewById(R.id.exit_button_2);
        // The title field is the only lookup that differs from the high band; firstStatusText
        // keeps whatever it held before.
        secondStatusText = dialogView.findViewById(R.id.title_view_b);
        correctLabel = dialogView.findViewById(R.id.correct_label_2);
        wrongLabel = dialogView.findViewById(R.id.wrong_label_2);
        accuracyLabel = dialogView.findViewById(R.id.success_rate_label_2);
        previousAccuracyLabel = dialogView.findViewById(R.id.previous_rate_label_2);
        totalLabel = dialogView.findViewById(R.id.total_attempts_label_2);

        totalValueText = dialogView.findViewById(R.id.total_count_text_2);
        correctValueText = dialogView.findViewById(R.id.correct_count_view_2);
        wrongValueText = dialogView.findViewById(R.id.wrong_count_view_2);
        progressPercentText = dialogView.findViewById(R.id.progress_text_2);
        previousPercentText = dialogView.findViewById(R.id.previous_percent_text_2);
        progressBar = dialogView.findViewById(R.id.progress_bar_3);
        previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar_2);

        numberFormat.setMaximumFractionDigits(2);
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String total = numberFormat.format(totalCount);
        String correct = numberFormat.format(correctCount);
        String wrong = numberFormat.format(wrongCount);

        totalValueText.setText(total);
        correctValueText.setText(correct);
        wrongValueText.setText(wrong);
        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabel.setText("Başarı Oranı");
        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences tp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = tp.getInt("temaDegistirDeger", 0);
        if (themeMode == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCard.setBackground(drawable);
            secondStatusText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        } else if (themeMode == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCard.setBackground(drawable);
            secondStatusText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        new Thread(new Runnable() {
            public void run() {
                // Same count-up as the high band, starting from the current value of the shared
                // score field.
                while (score < successPercent) {
                    score++;
                    final int shownScore = score;
                    primaryHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(shownScore);
                            progressPercentText.setText(shownScore + "%");
                            saveScore();
                            savePreviousAccuracy();
                        }
                    });
                    try {
                        Thread.sleep(0L);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }).start();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        // Read before any progress runnable posted above can run on this thread, so it holds the
        // rate saved by the previous run.
        final int previousAccuracy = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani3", 0);
        new Thread(new Runnable() {
            public void run() {
                while (prevAccuracyProgress < previousAccuracy) {
                    prevAccuracyProgress++;
                    final int shownPrevAccuracyProgress = prevAccuracyProgress;
                    secondaryHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPrevAccuracyProgress);
                            previousPercentText.setText(shownPrevAccuracyProgress + "%");
                        }
                    });
                    try {
                        Thread.sleep(0L);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }).start();

        dialog.setCancelable(false);
        dialog.show();

        // Same button handling as the high band, but storing the renk_degeri_orta string.
        restartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                savedColor = getResources().getString(R.string.renk_degeri_orta);
                saveColor();
                sendResultBroadcast();
                dialog.dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                savedColor = getResources().getString(R.string.renk_degeri_orta);
                saveColor();
                sendResultBroadcast();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Same steps again, with the low-band layout and title_view_c. Its buttons store
     * renk_degeri_orta, the same string resource the mid band uses.
     */
    private void showLowScoreDialog() {
        View dialogView = (CardView) LayoutInflater.from(getContext())
                .inflate(R.layout.result_card_low, null);

        resultCard = dialogView.findViewById(R.id.result_card_2);
        cardB = dialogView.findViewById(R.id.card_second_2);
        cardC = dialogView.findViewById(R.id.card_third_2);
        cardD = dialogView.findViewById(R.id.card_fourth_2);
        cardE = dialogView.findViewById(R.id.card_fifth_2);
        cardF = dialogView.findViewById(R.id.card_sixth_2);
        restartButton = dialogView.findViewById(R.id.continue_button_3);
        closeButton = dialogView.findViewById(R.id.exit_button_2);
        // Only this title lookup differs from the other two bands.
        thirdStatusText = dialogView.findViewById(R.id.title_view_c);
        correctLabel = dialogView.findViewById(R.id.correct_label_2);
        wrongLabel = dialogView.findViewById(R.id.wrong_label_2);
        accuracyLabel = dialogView.findViewById(R.id.success_rate_label_2);
        previousAccuracyLabel = dialogView.findViewById(R.id.previous_rate_label_2);
        totalLabel = dialogView.findViewById(R.id.total_attempts_label_2);

        totalValueText = dialogView.findViewById(R.id.total_count_text_2);
        correctValueText = dialogView.findViewById(R.id.correct_count_view_2);
        wrongValueText = dialogView.findViewById(R.id.wrong_count_view_2);
        progressPercentText = dialogView.findViewById(R.id.progress_text_2);
        previousPercentText = dialogView.findViewById(R.id.previous_percent_text_2);
        progressBar = dialogView.findViewById(R.id.progress_bar_3);
        previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar_2);

        numberFormat.setMaximumFractionDigits(2);
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String total = numberFormat.format(totalCount);
        String correct = numberFormat.format(correctCount);
        String wrong = numberFormat.format(wrongCount);

        totalValueText.setText(total);
        correctValueText.setText(correct);
        wrongValueText.setText(wrong);
        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabel.setText("Başarı Oranı");
        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences tp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = tp.getInt("temaDegistirDeger", 0);
        if (themeMode == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCard.setBackground(drawable);
            thirdStatusText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        } else if (themeMode == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCard.setBackground(drawable);
            thirdStatusText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        new Thread(new Runnable() {
            public void run() {
                // Same count-up and per-step saves as in the other two bands.
                while (score < successPercent) {
                    score++;
                    final int shownScore = score;
                    primaryHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(shownScore);
                            progressPercentText.setText(shownScore + "%");
                            saveScore();
                            savePreviousAccuracy();
                        }
                    });
                    try {
                        Thread.sleep(0L);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }).start();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        // Read before this run's saves reach the prefs file, so it shows the previously stored
        // rate.
        final int previousAccuracy = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani3", 0);
        new Thread(new Runnable() {
            public void run() {
                while (prevAccuracyProgress < previousAccuracy) {
                    prevAccuracyProgress++;
                    final int shownPrevAccuracyProgress = prevAccuracyProgress;
                    secondaryHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPrevAccuracyProgress);
                            previousPercentText.setText(shownPrevAccuracyProgress + "%");
                        }
                    });
                    try {
                        Thread.sleep(0L);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }).start();

        dialog.setCancelable(false);
        dialog.show();

        restartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                savedColor = getResources().getString(R.string.renk_degeri_orta);
                saveColor();
                sendResultBroadcast();
                dialog.dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                savedColor = getResources().getString(R.string.renk_degeri_orta);
                saveColor();
                sendResultBroadcast();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    // -------------------------
    // Lifecycle & Helpers
    // -------------------------

    /**
     * Sends final result broadcast.
     */
    private void sendResultBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // get it. The extra is the string "1" whichever band or button sends it.
        Intent broadcastIntent = new Intent("almancaA2_2Unite13EslestirmeTestiDegerGonder3");
        broadcastIntent.putExtra("almancaA2_2Unite13EslestirmeTestiDeger3", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * Saves current score to prefs.
     */
    private void saveScore() {
        // Writes to its own prefs file. commit writes synchronously on the calling thread, here
        // the handler's looper thread, once per progress step.
        SharedPreferences.Editor sp = getActivity().getSharedPreferences(
                "almancaA2_2Unite13EslestirmeTesti3",
                Context.MODE_PRIVATE).edit();
        // Stores the score field as it is when this runs; for example, it holds 75 once a 75.0
        // target has been reached.
        sp.putInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri3", score);
        sp.commit();
    }

    /**
     * Saves previous accuracy value to prefs.
     */
    private void savePreviousAccuracy() {
        // Uses the same file and key the dialogs read as the previous rate, so the next result
        // dialog shows this run's final score there.
        prefs = getActivity()
                .getSharedPreferences(
                        "almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani3",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor sp = prefs.edit();
        sp.putInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani3", score);
        sp.commit();

        prefs = getActivity()
                .getSharedPreferences(
                        "almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani3",
                        Context.MODE_PRIVATE);
    }

    /**
     * Saves chosen color constant to prefs.
     */
    private void saveColor() {
        // Stores whatever savedColor holds, so each button handler sets savedColor before calling
        // this.
        SharedPreferences.Editor sp = getActivity()
                .getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE)
                .edit();
        sp.putString("almancaA2_2Unite13EslestirmeTestiRenkDegeri3", savedColor);
        sp.commit();
    }

    /**
     * Adds nothing to the superclass; the board is built in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board once the host activity exists, because the columns are found through the
     * activity and the button sizes come from its window manager. themeMode was already read in
     * onCreate, so the styling below can use it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // Find columns
        leftColumn = ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        rightColumn = ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);

        // Build pairs
        allPairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // Each pair carries a left text, a right text and an id. Ids 0 to 5 become the button tags
        // that the click listeners compare.
        allPairs.add(new WordPair("Katrin schenkt mir den Füller.", "Katrin bana dolma kalemi hediye ediyor.", 0));
        allPairs.add(new WordPair("Der Mann gibt der Frau die Rosen.", "Adam gülleri kadına verir.", 1));
        allPairs.add(new WordPair("Der Mann gibt dem Jungen die Tasche.", "Adam çocuğa çantayı verir.", 2));
        allPairs.add(new WordPair("Katrin schenkt mir das Heft.", "Katrin defteri bana hediye ediyor.", 3));
        allPairs.add(new WordPair("Du leihst Julia das Buch.", "Kitabı Julia'ya ödünç veriyorsun.", 4));
        allPairs.add(new WordPair("Du leihst Martin das Buch.", "Kitabı Martin'e ödünç veriyorsun.", 5));

        // Both pools receive the same objects, so a left and a right button built from one pair
        // carry the same id.
        for (int i = 0; i < allPairs.size(); i++) {
            WordPair p = (WordPair) allPairs.get(i);
            leftPool.add(p);
            rightPool.add(p);
        }

        // Widths/Heights
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Initial 5 left buttons
        Collections.shuffle(leftPool);
        // Five of the six pairs go on screen and one stays in the pool for insertPairButtons.
        // Reading index 0 and removing it at the end of each pass walks the shuffled pool from
        // front to back.
        for (int i = 0; i < 5; i++) {
            Button btn = new Button(getContext());
            btn.setText(((WordPair) leftPool.get(0)).getLeftText());
            btn.setAllCaps(false);
            btn.setWidth(leftButtonWidth);
            btn.setElegantTextHeight(true);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp.setMargins(
                    getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt)
            );
            btn.setLayoutParams(lp);
            btn.setTextSize(13f);
            btn.setGravity(Gravity.CENTER);

            // Same theme styling as insertPairButtons; with any value other than 0 or 1, the
            // button keeps its default background and text colour.
            if (themeMode == 0) {
                btn.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                int color = getResources().getColor(R.color.buton_yazi_acik);
                btn.setTextColor(color);
            } else if (themeMode == 1) {
                btn.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                int color = getResources().getColor(R.color.buton_yazi_koyu);
                btn.setTextColor(color);
            }

            btn.setTag(((WordPair) leftPool.get(0)).getId());
            btn.setOnClickListener(leftClickListener);
            btn.setOnTouchListener(touchListener);

            // Appended at the end, so the column shows the pool order from top to bottom;
            // insertPairButtons instead adds at the top.
            leftColumn.addView(btn);
            leftPool.remove(0);
        }

        // Initial 5 right buttons
        Collections.shuffle(rightPool);
        // Same build for the right column, with the fixed buttonHeight and no gravity call. After
        // both loops, each pool holds exactly one pair, and the two may differ.
        for (int i = 0; i < 5; i++) {
            Button btn = new Button(getContext());
            btn.setText(((WordPair) rightPool.get(0)).getRightText());
            btn.setAllCaps(false);
            btn.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp.setMargins(
                    getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt)
            );
            btn.setLayoutParams(lp);

            btn.setHeight(buttonHeight);
            btn.setTextSize(13f);

            if (themeMode == 0) {
                btn.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                int color = getResources().getColor(R.color.buton_yazi_acik);
                btn.setTextColor(color);
            } else if (themeMode == 1) {
                btn.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                int color = getResources().getColor(R.color.buton_yazi_koyu);
                btn.setTextColor(color);
            }

            // Tag comes from the same getId() the left buttons use, so matching pairs share it.
            btn.setTag(((WordPair) rightPool.get(0)).getId());
            btn.setOnClickListener(rightClickListener);
            btn.setOnTouchListener(touchListener);

            rightColumn.addView(btn);
            rightPool.remove(0);
        }

        // Intro animation
        animateInitialButtons();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the view exists, so the buttons built in onActivityCreated already use the
        // stored theme value.
        SharedPreferences tp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = tp.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false; the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_matching_2, container, false);
        return view;
    }

    // Runtime handlers & counters
    int prevAccuracyProgress = 0;
    /**
     * Both handlers are created in field initializers on the thread that constructs the fragment
     * and use that thread's Looper. The result dialogs' background threads post their view updates
     * through them.
     */
    private Handler primaryHandler = new Handler();
    private Handler secondaryHandler = new Handler();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses an open result dialog when the view is destroyed, so its window does not
        // outlive the fragment's view. Setting the field to null stops a second dismiss on a later
        // call.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
