/*
 * Runs a sentence-matching drill with six German sentence pairs. Each pair's prompt text and its
 * combined sentence are shuffled into two columns of five buttons, and the player taps one button
 * on each side to pair them. Every button's tag holds its pair's index, and two click listeners
 * judge a pick once both sides hold one: they count right and wrong tries and play a green or red
 * circular reveal centred on the last point recorded by touchListener. A right match slides both
 * buttons away and then either adds one new button per side from the pools or, after the sixth
 * match, scores the round and shows one of three result dialogs. The fields inputEnabled,
 * leftSelected and rightSelected link the listeners to the animation callbacks, and input stays
 * off from a judged pick until its animation ends.
 */
package app.seitdem3;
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

public class SentenceMatchFragment extends Fragment {

    /**
     * The two button columns. onActivityCreated looks them up in the host activity instead of
     * taking them from the layout inflated in onCreateView, and every button, first or added
     * later, goes into one of them.
     */
    private LinearLayout leftLayout, rightLayout;

    /**
     * Cards of the result dialog. Each result branch binds them again from the layout it inflates,
     * so they always refer to the dialog shown last.
     */
    CardView resultCard, cardAttempts, cardCorrect, cardWrong, cardRate, cardPreviousRate;
    // Eşleştirme havuzları
    private List<SentencePair> allPairs, leftPool, rightPool;
    /**
     * The current pick on each side, or null. After a right match both stay set until
     * runExitAnimation has slid them away and cleared them. After a wrong match each is cleared in
     * the end callback of its own red reveal.
     */
    private Button leftSelected, rightSelected;

    /**
     * The number of finished matches. It is checked against allPairs.size() only once both pools
     * are empty, and that equality is what ends the round and brings up a result dialog.
     */
    private int matchedCount = 0;

    /**
     * Set to false the moment a pick is judged, and back to true when the green exit slide or a
     * red reveal ends. Taps during an animation are therefore dropped, and the selection fields
     * cannot change while the animations still use them.
     */
    private boolean inputEnabled = true;

    /**
     * The last touch position, in the coordinates of whichever button was touched. Both circular
     * reveals use it as their centre, including the reveal on the other button.
     */
    private int touchX, touchY;

    // Başlangıçta hesaplanacak
    private int leftButtonWidth, rightButtonWidth;
    /**
     * Pixel sizes taken from the display in onActivityCreated. Only right-column buttons get this
     * height. The widths also set how far buttons slide, 1.5 times the column width, when they
     * come in and go out.
     */
    private int buttonHeight;

    /**
     * The two buttons of the result dialog. They are bound again with each inflate and get their
     * listeners only after the dialog is shown.
     */
    private Button continueButton, exitButton;

    /**
     * Kept as Double so the end-of-round rate comes from plain division. Each judged pick adds 1.0
     * to exactly one of the two.
     */
    public Double correctCount = 0.0, wrongCount = 0.0;
    /**
     * netScore is refreshed on every judged pick. totalAttempts and successRate are set only when
     * the round ends, and by then totalAttempts is at least six because six right matches are
     * needed, so the rate never divides by zero.
     */
    public Double netScore, totalAttempts, successRate;

    /**
     * The string that saveResultMessage stores: yesText from the high-score dialog and noText from
     * the other two.
     */
    String resultMessage;

    /**
     * A counter that a worker thread raises one whole step at a time up to successRate. saveScore
     * and saveSuccessRate store its value. It is never reset, so it starts at 0 only in a new
     * fragment instance.
     */
    int displayedRate = 0;
    /**
     * The same kind of counter for the previous-rate bar. It climbs to the rate that was stored
     * before this round's own saves run.
     */
    int displayedPreviousRate = 0;

    /**
     * Built with the no-argument constructor, so each handler is bound to the looper of the thread
     * that created the fragment. The counting threads post their bar and text updates through
     * these handlers.
     */
    private Handler totalHandler = new Handler();
    private Handler successHandler = new Handler();

    /**
     * Refers to the preferences file that keeps the rate for the next round. saveSuccessRate and
     * the result branches reassign it before they write or read.
     */
    SharedPreferences prefs;

    /**
     * Text views of the result dialog. Only one of dialogTextA, dialogTextB or dialogTextC is
     * bound, depending on which of the three layouts was inflated.
     */
    public TextView dialogTextA, dialogTextB, dialogTextC, totalAttemptsLabel, correctLabel, wrongLabel, rateLabel, previousRateLabel;
    ProgressBar totalProgressBar, successProgressBar;
    TextView totalCountText, correctCountText, wrongCountText, progressPercentText, successPercentText;
    /**
     * A shared formatter that each dialog limits to two fraction digits. The counts are whole
     * numbers held as doubles, so 8.0 prints as 8.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * The values 0 and 1 select light and dark styling throughout this class. Any other value
     * leaves the default look, and in the click listeners it also blocks picking a button while
     * the other side has no pick.
     */
    int themeMode;
    /**
     * The result dialog shown last, kept so that onDestroyView can close it.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is read once at creation for the game buttons. Each result branch reads it
        // again before styling, so a change made during the round still reaches the dialog.
        SharedPreferences theme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = theme.getInt("temaDegistirDeger", 0);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its pools, counters and selections, across
        // re-creation of its activity.
        setRetainInstance(true);

        // Looked up through getContext() cast to FragmentActivity, not through this fragment's own view, so
        // both layouts must already be in that activity's hierarchy here.
        leftLayout = ((FragmentActivity) getContext()).findViewById(R.id.left_layout);
        rightLayout = ((FragmentActivity) getContext()).findViewById(R.id.right_layout);

        // Havuzları doldur
        allPairs = new ArrayList<>();
        // Both pools start as copies of allPairs and are always drawn from the front with get(0)
        // and then remove(0). After five buttons per side, each pool holds one pair.
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();
        // index alanı; aynı çiftin hem sol hem sağda aynı index değerine sahip olması sayesinde eşleşmeyi sağlar

        /*01*/ allPairs.add(new SentencePair("Manuel studiert Architektur. Er lebt in Berlin.", "Seitdem Manuel Architektur studiert, lebt er in Berlin.", 0));
        /*02*/ allPairs.add(new SentencePair("Tina lernt Deutsch. Sie lebt in Köln.", "Tina lernt Deutsch, seitdem sie in Köln lebt.", 1));
        /*03*/ allPairs.add(new SentencePair("Ich bin verlobt. Ich arbeite in dieser Firma.", "Seitdem ich verlobt bin, arbeite ich in dieser Firma.", 2));
        /*04*/ allPairs.add(new SentencePair("Frank ist nach Köln umgezogen. Er hat Anna nicht mehr gesehen.", "Seitdem Frank nach Köln umgezogen ist, hat er Anna nicht mehr gesehen.", 3));
        /*05*/ allPairs.add(new SentencePair("Wir leben in Stuttgart. Wir machen mehr Sport.", "Wir machen mehr Sport, seitdem wir in Stuttgart leben.", 4));
        /*06*/ allPairs.add(new SentencePair("Alexandra arbeitet in der Bank. Sie ist glücklich.", "Alexandra ist glücklich, seitdem sie in der Bank arbeitet.", 5));


        // Both pools hold the same SentencePair objects, so the left and right buttons of one pair
        // are tagged with the same index.
        for (SentencePair pair : allPairs) {
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // Ekran genişliği & yüksekliğine oranla buton genişlik ve yüksekliğini başta belirle
        leftButtonWidth  = computeLeftButtonWidth();
        // Worked example on a 1080 x 1920 display: the left width is 1080 / 1.8 = 600, the right
        // width is 1080 / 2.5 = 432, and the height is 1920 / 7.1 = 270.4, which is cut to 270.
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Shuffled separately from rightPool, so the two columns come out in different orders and
        // the pair left in each pool can differ. That is harmless, because both leftovers are
        // added after the first match.
        Collections.shuffle(leftPool);
        // 5 sol buton oluştur
        for (int i = 0; i < 5; i++) {
            Button lb = new Button(getContext());
            // Each pass shows the left text of the front pair, tags the button with that pair's
            // index and removes the pair at the end of the pass, so five of the six shuffled pairs
            // go on screen.
            lb.setText(leftPool.get(0).getLeftText());
            lb.setAllCaps(false);
            lb.setWidth(leftButtonWidth);
            lb.setElegantTextHeight(true);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // The margins are read from integer resources and passed as raw pixel values.
            llParams.setMargins(getResources().getInteger(R.integer.startMarginBottom), getResources().getInteger(R.integer.startMarginTop), getResources().getInteger(R.integer.startMarginRight), getResources().getInteger(R.integer.startMarginBottom));
            lb.setLayoutParams(llParams);
            lb.setTextSize(13);
            lb.setGravity(Gravity.CENTER);

            // Themes 0 and 1 choose a selector background and a text colour. Any other value keeps
            // the platform's default button.
            if (themeMode == 0) {
                lb.setBackground(getResources().getDrawable(R.drawable.button_selector));
                lb.setTextColor(getResources().getColor(R.color.primaryColor));
            } else if (themeMode == 1) {
                lb.setBackground(getResources().getDrawable(R.drawable.button_dark_selector));
                lb.setTextColor(getResources().getColor(R.color.buttonDarkTextBlue));
            }
            // The tag is the only thing the click listeners compare when they judge a pick, so the
            // texts themselves never decide a match.
            lb.setTag(leftPool.get(0).getIndex());
            lb.setOnClickListener(leftClickListener);
            // Every button also gets touchListener, so touchX and touchY already hold this
            // button's touch point when its click is handled.
            lb.setOnTouchListener(touchListener);
            leftLayout.addView(lb);
            // Removing the front pair here makes the next pass take the next shuffled pair, so
            // each pair appears at most once per column.
            leftPool.remove(0);
        }
        // The right column is built the same way from its own shuffle, showing each pair's right
        // text.
        Collections.shuffle(rightPool);
        // 5 sağ buton oluştur
        for (int i = 0; i < 5; i++) {
            Button rb = new Button(getContext());
            rb.setText(rightPool.get(0).getRightText());
            rb.setAllCaps(false);
            rb.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            llParams.setMargins(getResources().getInteger(R.integer.startMarginBottom), getResources().getInteger(R.integer.startMarginTop), getResources().getInteger(R.integer.startMarginRight), getResources().getInteger(R.integer.startMarginBottom));
            rb.setLayoutParams(llParams);
            // Only right-column buttons get a fixed height. Left ones size themselves to their
            // text.
            rb.setHeight(buttonHeight);
            rb.setTextSize(13);

            if (themeMode == 0) {
                rb.setBackground(getResources().getDrawable(R.drawable.button_selector));
                rb.setTextColor(getResources().getColor(R.color.primaryColor));
            } else if (themeMode == 1) {
                rb.setBackground(getResources().getDrawable(R.drawable.button_dark_selector));
                rb.setTextColor(getResources().getColor(R.color.buttonDarkTextBlue));
            }
            rb.setTag(rightPool.get(0).getIndex());
            rb.setOnClickListener(rightClickListener);
            rb.setOnTouchListener(touchListener);
            rightLayout.addView(rb);
            rightPool.remove(0);
        }

        // Called only once, here. Buttons added later run their own slide-in inside addButtonPair.
        animateButtonsIn();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without being attached. This layout's children are not looked up here, because
        // the columns come from the activity in onActivityCreated.
        View layout = inflater.inflate(R.layout.fragment_sentence_match, container, false);

        return layout;
    }

    /**
     * Ekranın dokunmatik olaylarını dinleyen OnTouchListener.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Coordinates are stored on every event, so the last one before a click, normally
            // ACTION_UP, is the point the reveal animations start from.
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
            }

            // Returning false leaves the event unconsumed, so the button still gets its normal
            // pressed state and its click.
            return false;
        }
    };

    /**
     * Handles a tap in the right column. If a left pick is waiting, the tap judges the pair.
     * Otherwise it only moves the right-side highlight to the tapped button.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps while a match or mismatch animation is still running.
            if (!inputEnabled) return;

            if (leftSelected != null) {
                rightSelected = (Button) v;
                // A match is decided by the tags alone, so equal tags mean both buttons came from
                // the same SentencePair.
                if (leftSelected.getTag() == rightSelected.getTag()) {
                    // Input is switched off before the animation starts, so a further tap cannot
                    // replace leftSelected or rightSelected while the animation and its callbacks
                    // still use them.
                    inputEnabled = false;
                    animateMatch(leftSelected, rightSelected);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateMismatch(leftSelected, rightSelected);
                    wrongCount++;
                }
                // Net score so far. For example, 2 right and 1 wrong gives 1.0.
                netScore = correctCount - wrongCount;
            } else {

                // No left pick yet. If a right button was already picked, its tint goes back to
                // cardLightColor and the tapped one is highlighted, and the return skips the
                // first-pick path below.
                if (themeMode == 0) {
                    if (rightSelected != null) {
                        rightSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cardLightColor)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryLightColor)));
                        rightSelected = (Button) v;
                        return;
                    }
                } else if (themeMode == 1) {
                    if (rightSelected != null) {
                        rightSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cardLightColor)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryDarkColor)));
                        rightSelected = (Button) v;
                        return;
                    }
                } else {
                    // Reached only for a theme value other than 0 or 1, so in that case no right
                    // button can be picked before a left one.
                    return;
                }
                // First pick on this side: it is stored and then tinted with the theme's highlight
                // colour.
                rightSelected = (Button) v;
                if (themeMode == 0) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryLightColor)));
                } else if (themeMode == 1) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryDarkColor)));
                }
            }
        }
    };

    /**
     * Mirrors rightClickListener with the sides swapped. A waiting right pick makes this tap a
     * judgement; otherwise the tap only moves the left-side highlight.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;

            if (rightSelected != null) {
                // The tapped button becomes leftSelected before judging, so the animations and
                // runExitAnimation act on this exact pair.
                leftSelected = (Button) v;
                if (leftSelected.getTag() == rightSelected.getTag()) {
                    inputEnabled = false;
                    animateMatch(leftSelected, rightSelected);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateMismatch(leftSelected, rightSelected);
                    wrongCount++;
                }
                // Same running net score as the right listener, refreshed after either outcome.
                netScore = correctCount - wrongCount;
            } else {

                if (themeMode == 0) {
                    // Repicking on the left resets the old button to cardLightColor before
                    // highlighting the new one, so at most one left button is tinted at a time.
                    if (leftSelected != null) {
                        leftSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cardLightColor)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryLightColor)));
                        leftSelected = (Button) v;
                        return;
                    }
                } else if (themeMode == 1) {
                    if (leftSelected != null) {
                        leftSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cardLightColor)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryDarkColor)));
                        leftSelected = (Button) v;
                        return;
                    }
                } else {
                    return;
                }
                // First left pick: it is stored and tinted. The following right tap will judge it.
                leftSelected = (Button) v;
                if (themeMode == 0) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryLightColor)));
                } else if (themeMode == 1) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryDarkColor)));
                }

            }
        }
    };

    /**
     * The button height is the full display height divided by 7.1. For example, 2340 px gives
     * 329.58, which is cut to 329.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills the point with the display's width and height in pixels.
        display.getSize(size);
        return (int)(((double) size.y) / 7.1);
    }

    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Left buttons take a little over half the display width. For example, 720 px / 1.8 = 400.
        return (int) (((double) size.x) / 1.8);
    }

    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Right buttons take two fifths of the width. For example, 720 px / 2.5 = 288, which with
        // the left 400 uses 688 of 720 px before margins.
        return (int) (((double) size.x) / 2.5);
    }

    /**
     * Buton animasyonları
     */
    private void animateButtonsIn() {
        // getChildAt(4 - i) walks from the bottom child to the top and needs exactly five
        // children, which holds only at the single call from onActivityCreated.
        for (int i=0; i<leftLayout.getChildCount(); i++) {
            Button b = (Button) leftLayout.getChildAt(4-i);
            // Each left button starts 1.5 widths to the left and slides to its place. For a 600 px
            // button the start offset is -900.
            ObjectAnimator anim = ObjectAnimator.ofFloat(b, "translationX", -leftButtonWidth*1.5f, 0f);
            // Durations grow toward the top of the column: child 4 takes 400 ms and child 0 takes
            // 400 + 4 * 70 = 680 ms, so the buttons land one after another.
            anim.setDuration(400+i*70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
        for (int i=0; i<rightLayout.getChildCount(); i++) {
            Button b = (Button) rightLayout.getChildAt(4-i);
            // Right buttons mirror this from the right side. For a 432 px width they start at
            // +648.
            ObjectAnimator anim = ObjectAnimator.ofFloat(b, "translationX", rightButtonWidth*1.5f, 0f);
            anim.setDuration(400+i*70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    // Mismatch
    private void animateMismatch(final Button leftBtn, final Button rightBtn) {
        // The radius is the left button's diagonal and is used for both buttons. For example, a
        // 600 x 270 button gives about 658, which covers that button from any centre inside it.
        float maxRadius = (float) Math.hypot(leftBtn.getWidth(), leftBtn.getHeight());
        // Both reveals use the same touch point, which is relative to the button tapped last, so
        // on the other button the circle starts from the matching offset.
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(leftBtn, touchX,touchY,0f,maxRadius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(rightBtn, touchX,touchY,0f,maxRadius);
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        // The red tint goes on as the reveal starts. At the end the button returns to
        // cardLightColor and its selection is cleared, whatever the theme.
        leftReveal.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.badgeRed)));
                } else if (themeMode == 1) {
                    leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.badgeRedDark)));
                }

            }
            @Override public void onAnimationEnd(Animator animation) {
                leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cardLightColor)));
                leftSelected = null;
                // Each end callback turns input back on. Both reveals last 400 ms and start
                // together, so both buttons are reset at about the same moment.
                inputEnabled = true;
            }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        });

        rightReveal.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.badgeRed)));
                } else if (themeMode == 1) {
                    rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.badgeRedDark)));
                }
            }
            @Override public void onAnimationEnd(Animator animation) {
                rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cardLightColor)));
                rightSelected = null;
                inputEnabled = true;
            }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        });

        // The two reveals are started back to back so both buttons flash red together.
        leftReveal.start();
        rightReveal.start();
    }

    private void animateMatch(final Button leftBtn, final Button rightBtn) {
        // Same reveal setup as animateMismatch but tinted green, and only the left reveal moves
        // the game on.
        float maxRadius = (float) Math.hypot(leftBtn.getWidth(), leftBtn.getHeight());
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(leftBtn, touchX,touchY,0f,maxRadius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(rightBtn, touchX,touchY,0f,maxRadius);
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        leftReveal.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctGreen)));
                } else if (themeMode == 1) {
                    leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctGreenDark)));
                }
            }
            @Override public void onAnimationEnd(Animator animation) {
                // The exit starts only from the left reveal's end. The right listener's end does
                // nothing, so runExitAnimation runs once per match while both selections are still
                // set.
                runExitAnimation();
            }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        });

        rightReveal.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctGreen)));
                } else if (themeMode == 1) {
                    rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctGreenDark)));
                }

            }
            @Override public void onAnimationEnd(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        });

        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Eşleşen butonlar sahneden kaybolur, yerlerine 2 adet yeni buton eklenir.
     */
    private void addButtonPair() {

        // Called when a match ends and the pools still hold pairs. With six pairs and five buttons
        // per side this happens exactly once, after the first match, and uses the last pair left
        // in each pool.
        Button newLeft = new Button(getContext());
        newLeft.setText(leftPool.get(0).getLeftText());
        newLeft.setAllCaps(false);
        newLeft.setWidth(leftButtonWidth);
        // New left buttons get a 100 px minimum height instead of the fixed buttonHeight that
        // right buttons use.
        newLeft.setMinHeight(100);
        newLeft.setElegantTextHeight(true);
        newLeft.setTextSize(13);


        if (themeMode == 0) {
            newLeft.setBackground(getResources().getDrawable(R.drawable.button_selector));
            newLeft.setTextColor(getResources().getColor(R.color.primaryColor));
        } else if (themeMode == 1) {
            newLeft.setBackground(getResources().getDrawable(R.drawable.button_dark_selector));
            newLeft.setTextColor(getResources().getColor(R.color.buttonDarkTextBlue));
        }
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        llParams.setMargins(getResources().getInteger(R.integer.startMarginBottom), getResources().getInteger(R.integer.startMarginTop), getResources().getInteger(R.integer.startMarginRight), getResources().getInteger(R.integer.startMarginBottom));
        newLeft.setLayoutParams(llParams);
        newLeft.setGravity(Gravity.CENTER);
        // Tag and listeners are set as in onActivityCreated, so the new button joins the matching
        // like the first five.
        newLeft.setTag(leftPool.get(0).getIndex());
        newLeft.setOnClickListener(leftClickListener);
        newLeft.setOnTouchListener(touchListener);

        // Inserted at index 0, the top of the column. The matched buttons were only set to GONE,
        // so the column's child count keeps growing.
        leftLayout.addView(newLeft, 0);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(newLeft, "translationX", -leftButtonWidth*1.5f, 0f);
        anim1.setInterpolator(new AccelerateDecelerateInterpolator());
        // Slides in over 700 ms from 1.5 widths beyond the column edge.
        anim1.setDuration(700);
        anim1.start();
        // Both pools always shrink together, so each still holds a pair when this method is
        // reached. get(0) would throw on an empty list.
        leftPool.remove(0);


        // The right button is built to match: right text, fixed height, same margins and
        // listeners.
        Button newRight = new Button(getContext());
        newRight.setText(rightPool.get(0).getRightText());
        newRight.setAllCaps(false);
        newRight.setWidth(rightButtonWidth);
        newRight.setHeight(buttonHeight);

        if (themeMode == 0) {
            newRight.setBackground(getResources().getDrawable(R.drawable.button_selector));
            newRight.setTextColor(getResources().getColor(R.color.primaryColor));
        } else if (themeMode == 1) {
            newRight.setBackground(getResources().getDrawable(R.drawable.button_dark_selector));
            newRight.setTextColor(getResources().getColor(R.color.buttonDarkTextBlue));
        }
        LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        llParams2.setMargins(getResources().getInteger(R.integer.startMarginBottom), getResources().getInteger(R.integer.startMarginTop), getResources().getInteger(R.integer.startMarginRight), getResources().getInteger(R.integer.startMarginBottom));
        newRight.setLayoutParams(llParams2);
        newRight.setTextSize(13);
        newRight.setTag(rightPool.get(0).getIndex());
        newRight.setOnClickListener(rightClickListener);
        newRight.setOnTouchListener(touchListener);

        // Also inserted at the top, so the pair added last sits in the top row of both columns.
        rightLayout.addView(newRight, 0);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(newRight, "translationX", rightButtonWidth*1.5f, 0f);
        anim2.setInterpolator(new AccelerateDecelerateInterpolator());
        anim2.setDuration(700);
        anim2.start();
        rightPool.remove(0);
    }

    private void sendDoneBroadcast() {
        // Tells receivers in the same process, through LocalBroadcastManager, that this drill has
        // finished, and carries the string "1" as the extra.
        Intent intent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder3");
        intent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger3", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void saveScore() {
        // Stores displayedRate as it stands at the moment of the call. The counting steps call
        // this each time, so the last write holds the final rate.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti3", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri3", displayedRate);
        editor.commit();

    }
    private void saveSuccessRate() {
        // Writes the rate under the file and key that the result branches read as the previous
        // rate, so the next round shows this round's value.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani3", displayedRate);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);

    }

    private void saveResultMessage() {
        // Saves resultMessage, which is yesText or noText depending on the dialog, in its own
        // preferences file.
        SharedPreferences rgbSharedPreference = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = rgbSharedPreference.edit();
        editor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri3", resultMessage);
        editor.commit();

    }

    // Eşleşen butonları dışarı kaydırır; tüm çiftler eşleştiyse sonuç diyaloğunu gösterir, değilse yeni buton çifti ekler.
    private void runExitAnimation() {
        // Slides the matched left button out to the left and the right button out to the right by
        // 1.5 column widths. Both move together at constant speed over 300 ms.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(leftSelected, "translationX", 0f, -leftButtonWidth*1.5f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(rightSelected, "translationX", 0f, rightButtonWidth*1.5f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim1, anim2);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(300);

        animSet.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // The buttons are hidden with GONE rather than removed, so the column closes the
                // gap while the views stay children.
                rightSelected.setVisibility(View.GONE);
                leftSelected.setVisibility(View.GONE);
                leftSelected = null;
                rightSelected = null;
                // Input comes back only after the pair has left the screen.
                inputEnabled = true;

                matchedCount++;

                // Havuzlar boş ise yeni buton gerekmez
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // Example with six pairs and five buttons per side: match 1 finds one pair
                    // left in each pool and adds a new button pair. Matches 2 to 6 find both pools
                    // empty, and only after the sixth does matchedCount equal 6 and the round get
                    // scored.
                    if (matchedCount == allPairs.size()) {
                        // Six right matches are in, so netScore is 6 minus wrongCount and
                        // totalAttempts is 6 plus wrongCount.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;

                        // For example, 2 wrong tries gives 6 / 8 * 100 = 75.0, and 1 wrong try
                        // gives 6 / 7 * 100 = 85.71.
                        successRate = (correctCount / totalAttempts) * 100;

                        // A net of 6 or 5 means at most one wrong try. This branch uses
                        // dialog_high and dialogTextA and saves yesText.
                        if (netScore >= 5.0) {

                            // The inflated root is cast to CardView, so the root of each dialog
                            // layout has to be one.
                            View promptsView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_high, null);

                            resultCard = promptsView.findViewById(R.id.resultCard);
                            cardAttempts = promptsView.findViewById(R.id.cardAttempts);
                            cardCorrect = promptsView.findViewById(R.id.cardCorrect);
                            cardWrong = promptsView.findViewById(R.id.cardWrong);
                            cardRate = promptsView.findViewById(R.id.cardRate);
                            cardPreviousRate = promptsView.findViewById(R.id.cardPreviousRate);
                            continueButton = promptsView.findViewById(R.id.continueButton);
                            exitButton = promptsView.findViewById(R.id.exitButton);
                            dialogTextA = promptsView.findViewById(R.id.dialogTextA);
                            totalAttemptsLabel = promptsView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = promptsView.findViewById(R.id.correctLabel);
                            wrongLabel = promptsView.findViewById(R.id.wrongLabel);
                            rateLabel = promptsView.findViewById(R.id.rateLabel);
                            previousRateLabel = promptsView.findViewById(R.id.previousRateLabel);

                            totalCountText = promptsView.findViewById(R.id.totalCountText);
                            correctCountText = promptsView.findViewById(R.id.correctCountText);
                            wrongCountText = promptsView.findViewById(R.id.wrongCountText);
                            progressPercentText = promptsView.findViewById(R.id.progressPercentText);
                            successPercentText = promptsView.findViewById(R.id.successPercentText);

                            totalProgressBar = promptsView.findViewById(R.id.totalProgressBar);
                            successProgressBar = promptsView.findViewById(R.id.successProgressBar);

                            numberFormat.setMaximumFractionDigits(2);

                            // Also stored in resultDialog, so onDestroyView can close it.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialog);
                            dialog.setContentView(promptsView);
                            // A transparent window background lets the layout's own background
                            // show instead of the dialog's default one.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalAttemptsdecodedNumber = numberFormat.format(totalAttempts);
                            String correctcountdecodedNumber = numberFormat.format(correctCount);
                            String wrongcountdecodedNumber = numberFormat.format(wrongCount);

                            totalCountText.setText(totalAttemptsdecodedNumber);
                            correctCountText.setText(correctcountdecodedNumber);
                            wrongCountText.setText(wrongcountdecodedNumber);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            rateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences theme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

                            // The theme is read again here rather than reusing the value from
                            // onCreate.
                            themeMode = theme.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {

                                Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.test_result_background);
                                resultCard.setBackground(resultCardBackground);
                                dialogTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                            } else if (themeMode == 1) {

                                Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.test_result_background_dark);
                                resultCard.setBackground(resultCardBackground);
                                dialogTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.badgeDarkColor)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor_dark)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor_dark)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor_dark)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor_dark)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor_dark)));
                            }


                            // Counts displayedRate up in whole steps off the main thread and posts
                            // each step to totalHandler. The loop stops at the first integer not
                            // below successRate, so 85.71 ends at 86 and 75.0 ends at 75.
                            Thread totalRateThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (displayedRate < successRate) {
                                        displayedRate++;
                                        final int shownDisplayedRate = displayedRate;
                                        // The posted Runnable shows the value its own step
                                        // reached, so each update shows the next count.
                                        totalHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                totalProgressBar.setProgress(shownDisplayedRate);
                                                progressPercentText.setText(shownDisplayedRate + "%");

                                                // Each posted step saves the field as it stands when
                                                // that step runs, and the last step to run saves the
                                                // final value.
                                                saveScore();
                                                saveSuccessRate();
                                            }
                                        });
                                        try {
                                            // With a zero sleep there is no pause between steps,
                                            // so the bar moves as fast as its looper works through
                                            // the posts.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                            totalRateThread.start();

                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);

                            // Read after totalRateThread has started, but that thread's saves run
                            // as posts on totalHandler. When that handler's looper is the one
                            // running this callback, those posts cannot run before the callback
                            // returns, so this read gets the rate from the last finished round, or
                            // 0 on the first round.
                            int previousRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani3", 0);

                            Thread previousRateThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The bound is an int, so counting stops exactly at
                                    // previousRate. When previousRate is 0 the loop never runs and
                                    // the bar stays empty.
                                    while (displayedPreviousRate < previousRate) {
                                        displayedPreviousRate++;
                                        final int shownDisplayedPreviousRate = displayedPreviousRate;
                                        successHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                successProgressBar.setProgress(shownDisplayedPreviousRate);
                                                successPercentText.setText(shownDisplayedPreviousRate + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });
                            previousRateThread.start();

                            // The dialog cannot be cancelled, so it closes only through its two
                            // buttons or through onDestroyView.
                            dialog.setCancelable(false);
                            dialog.show();
                            // Continue saves the result string, sends the done broadcast and
                            // closes the dialog, leaving the activity open.
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    resultMessage = getResources().getString(R.string.yesText);
                                    saveResultMessage();
                                    sendDoneBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    resultMessage = getResources().getString(R.string.yesText);
                                    saveResultMessage();
                                    sendDoneBroadcast();
                                    dialog.dismiss();
                                    // Differs from continue only by also calling finish() on getActivity().
                                    getActivity().finish();
                                }
                            });

                        }

                        // A net of 3 or 4 means 2 or 3 wrong tries. The flow is the same as the
                        // high branch, with dialog_mid, dialogTextB and noText.
                        if (netScore >= 3.0 && netScore < 5.0) {

                            View promptsView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_mid, null);

                            resultCard = promptsView.findViewById(R.id.resultCard);
                            cardAttempts = promptsView.findViewById(R.id.cardAttempts);
                            cardCorrect = promptsView.findViewById(R.id.cardCorrect);
                            cardWrong = promptsView.findViewById(R.id.cardWrong);
                            cardRate = promptsView.findViewById(R.id.cardRate);
                            cardPreviousRate = promptsView.findViewById(R.id.cardPreviousRate);
                            continueButton = promptsView.findViewById(R.id.continueButton);
                            exitButton = promptsView.findViewById(R.id.exitButton);
                            dialogTextB = promptsView.findViewById(R.id.dialogTextB);
                            totalAttemptsLabel = promptsView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = promptsView.findViewById(R.id.correctLabel);
                            wrongLabel = promptsView.findViewById(R.id.wrongLabel);
                            rateLabel = promptsView.findViewById(R.id.rateLabel);
                            previousRateLabel = promptsView.findViewById(R.id.previousRateLabel);

                            totalCountText = promptsView.findViewById(R.id.totalCountText);
                            correctCountText = promptsView.findViewById(R.id.correctCountText);
                            wrongCountText = promptsView.findViewById(R.id.wrongCountText);
                            progressPercentText = promptsView.findViewById(R.id.progressPercentText);
                            successPercentText = promptsView.findViewById(R.id.successPercentText);

                            totalProgressBar = promptsView.findViewById(R.id.totalProgressBar);
                            successProgressBar = promptsView.findViewById(R.id.successProgressBar);

                            numberFormat.setMaximumFractionDigits(2);

                            // Kept in resultDialog just as in the high branch, so onDestroyView
                            // can close whichever dialog is open.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialog);
                            dialog.setContentView(promptsView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalAttemptsdecodedNumber = numberFormat.format(totalAttempts);
                            String correctcountdecodedNumber = numberFormat.format(correctCount);
                            String wrongcountdecodedNumber = numberFormat.format(wrongCount);

                            totalCountText.setText(totalAttemptsdecodedNumber);
                            correctCountText.setText(correctcountdecodedNumber);
                            wrongCountText.setText(wrongcountdecodedNumber);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            rateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences theme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

                            // The theme is read again before styling, the same as in the other
                            // branches.
                            themeMode = theme.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {

                                Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.test_result_background);
                                resultCard.setBackground(resultCardBackground);
                                dialogTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                            } else if (themeMode == 1) {

                                Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.test_result_background_dark);
                                resultCard.setBackground(resultCardBackground);
                                dialogTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.badgeDarkColor)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor_dark)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor_dark)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor_dark)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor_dark)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor_dark)));
                            }


                            // Same counting as the high branch: it steps to the first integer not
                            // below successRate and saves on each step.
                            Thread totalRateThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (displayedRate < successRate) {
                                        displayedRate++;
                                        final int shownDisplayedRate = displayedRate;
                                        totalHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                totalProgressBar.setProgress(shownDisplayedRate);
                                                progressPercentText.setText(shownDisplayedRate + "%");

                                                saveScore();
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

                            totalRateThread.start();

                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);

                            // Read while this callback still holds the looper, so this round's
                            // saves have not run yet.
                            int previousRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani3", 0);

                            Thread previousRateThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (displayedPreviousRate < previousRate) {
                                        displayedPreviousRate++;
                                        final int shownDisplayedPreviousRate = displayedPreviousRate;
                                        successHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                successProgressBar.setProgress(shownDisplayedPreviousRate);
                                                successPercentText.setText(shownDisplayedPreviousRate + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });
                            previousRateThread.start();

                            dialog.setCancelable(false);
                            dialog.show();
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // This dialog saves noText through both of its buttons.
                                    resultMessage = getResources().getString(R.string.noText);
                                    saveResultMessage();
                                    sendDoneBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    resultMessage = getResources().getString(R.string.noText);
                                    saveResultMessage();
                                    sendDoneBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }

                        // A net below 3 means at least four wrong tries, and the branch uses
                        // dialog_low, dialogTextC and noText. The three tests do not overlap and
                        // together cover every netScore, so exactly one dialog appears.
                        if (netScore < 3.0) {
                            View promptsView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_low, null);

                            resultCard = promptsView.findViewById(R.id.resultCard);
                            cardAttempts = promptsView.findViewById(R.id.cardAttempts);
                            cardCorrect = promptsView.findViewById(R.id.cardCorrect);
                            cardWrong = promptsView.findViewById(R.id.cardWrong);
                            cardRate = promptsView.findViewById(R.id.cardRate);
                            cardPreviousRate = promptsView.findViewById(R.id.cardPreviousRate);
                            continueButton = promptsView.findViewById(R.id.continueButton);
                            exitButton = promptsView.findViewById(R.id.exitButton);
                            dialogTextC = promptsView.findViewById(R.id.dialogTextC);
                            totalAttemptsLabel = promptsView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = promptsView.findViewById(R.id.correctLabel);
                            wrongLabel = promptsView.findViewById(R.id.wrongLabel);
                            rateLabel = promptsView.findViewById(R.id.rateLabel);
                            previousRateLabel = promptsView.findViewById(R.id.previousRateLabel);

                            totalCountText = promptsView.findViewById(R.id.totalCountText);
                            correctCountText = promptsView.findViewById(R.id.correctCountText);
                            wrongCountText = promptsView.findViewById(R.id.wrongCountText);
                            progressPercentText = promptsView.findViewById(R.id.progressPercentText);
                            successPercentText = promptsView.findViewById(R.id.successPercentText);

                            totalProgressBar = promptsView.findViewById(R.id.totalProgressBar);
                            successProgressBar = promptsView.findViewById(R.id.successProgressBar);

                            numberFormat.setMaximumFractionDigits(2);

                            // Kept in resultDialog as in the other branches.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialog);
                            dialog.setContentView(promptsView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalAttemptsdecodedNumber = numberFormat.format(totalAttempts);
                            String correctcountdecodedNumber = numberFormat.format(correctCount);
                            String wrongcountdecodedNumber = numberFormat.format(wrongCount);

                            totalCountText.setText(totalAttemptsdecodedNumber);
                            correctCountText.setText(correctcountdecodedNumber);
                            wrongCountText.setText(wrongcountdecodedNumber);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            rateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences theme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

                            themeMode = theme.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {

                                Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.test_result_background);
                                resultCard.setBackground(resultCardBackground);
                                dialogTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                            } else if (themeMode == 1) {

                                Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.test_result_background_dark);
                                resultCard.setBackground(resultCardBackground);
                                dialogTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.badgeDarkColor)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor_dark)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor_dark)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor_dark)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor_dark)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor_dark)));
                            }


                            // Same counting and saving steps as in the other two branches.
                            Thread totalRateThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (displayedRate < successRate) {
                                        displayedRate++;
                                        final int shownDisplayedRate = displayedRate;
                                        totalHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                totalProgressBar.setProgress(shownDisplayedRate);
                                                progressPercentText.setText(shownDisplayedRate + "%");

                                                saveScore();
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

                            totalRateThread.start();

                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);

                            // Gives the previous round's rate, or 0 if none has been stored yet.
                            int previousRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani3", 0);

                            Thread previousRateThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (displayedPreviousRate < previousRate) {
                                        displayedPreviousRate++;
                                        final int shownDisplayedPreviousRate = displayedPreviousRate;
                                        successHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                successProgressBar.setProgress(shownDisplayedPreviousRate);
                                                successPercentText.setText(shownDisplayedPreviousRate + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });
                            previousRateThread.start();

                            dialog.setCancelable(false);
                            dialog.show();
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    resultMessage = getResources().getString(R.string.noText);
                                    saveResultMessage();
                                    sendDoneBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Exit differs from continue only in finishing the host
                                    // activity after the dialog closes.
                                    resultMessage = getResources().getString(R.string.noText);
                                    saveResultMessage();
                                    sendDoneBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                    }
                } else {
                    // The pools still hold pairs, so one new button is added per side to refill
                    // the columns.
                    addButtonPair();
                }
            }
        });
        // The end listener above does all the follow-up work once the slide finishes.
        animSet.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a result dialog that is still open when the view is torn down, then clears the
        // field so later calls find nothing to close.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
