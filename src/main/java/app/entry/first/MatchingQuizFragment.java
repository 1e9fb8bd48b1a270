/*
 * Runs a matching quiz in which the user pairs German sentence buttons in a left column with
 * Turkish sentence buttons in a right column. onActivityCreated builds six entries, fills two
 * independently shuffled pools, shows five buttons per column and slides them in. The two click
 * listeners share the selection fields and the interactionEnabled lock, and pass each picked pair
 * to animateMatch or animateMismatch. A correct pair ends in slideOutMatchedPair, which hides the
 * pair and then either adds the next pair from the pools or, after the last match, scores the game
 * and opens a result dialog. That dialog animates the success rate, saves it to SharedPreferences
 * and broadcasts completion when a button closes it.
 */
package app.entry.first;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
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
import com.EvriRo.EvriRoAlmancaA2.R;
import android.content.Context;

/**
 * Keeps all game state in fields shared by the click listeners and animator callbacks, except the
 * points and previousRateProgress counters, which the result dialog's background threads also
 * increment.
 */
public class MatchingQuizFragment extends Fragment {

    /**
     * Column layouts are looked up from the activity in onActivityCreated; buttons are added to
     * them and hidden in them for the whole game.
     */
    private LinearLayout firstColumn;
    private LinearLayout secondColumn;
    /**
     * All six quiz entries; its size is the number of correct matches that ends the game.
     */
    private List pairList;
    /**
     * Cleared as soon as a pair is picked, and set again only at the end of the mismatch reveal or
     * of the match slide-out, so taps during an animation are ignored.
     */
    private boolean interactionEnabled = true;
    /**
     * Entries not yet shown as left buttons; each shown entry is taken from index 0 and then
     * removed, and an empty pool means there are no more buttons to add.
     */
    private List leftPool;
    /**
     * Same role for the right column, but shuffled separately, so its order and its remaining
     * entry can differ from the left pool's.
     */
    private List rightPool;
    /**
     * Last touch position inside whichever button was touched, overwritten on every touch event;
     * both reveal animations of a pair use it as their centre.
     */
    private int touchX;
    private int touchY;
    /**
     * Currently picked left button, or null; set on selection and cleared at the end of a mismatch
     * reveal or of the slide-out after a match.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Pixel sizes taken from the screen in onActivityCreated; the widths also set how far buttons
     * start or end off their resting place, at 1.5 times the width.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * Correct pairs that have finished sliding out; compared with pairList.size() to detect the
     * end of the game.
     */
    private int matchCount = 0;
    /**
     * Correct count minus wrong count; at game end it picks which of the three result layouts is
     * shown.
     */
    public Double netScore;
    /**
     * Correct plus wrong attempts, filled in only when the game ends.
     */
    public Double totalAttempts;
    public Double correctTotal;
    /**
     * The chained assignment also sets correctTotal, which has no initializer of its own; field
     * initializers run in declaration order, so both counters start at 0.0 and the later + 1 never
     * unboxes null.
     */
    public Double wrongTotal = correctTotal = 0.0;
    /**
     * Computed at game end as correctTotal / totalAttempts * 100; for example 6 correct and 2
     * wrong give 6 / 8 * 100 = 75.0.
     */
    public Double successPercentage;
    /**
     * Reassigned to the previous-rate preferences file whenever a result dialog opens or the rate
     * is saved.
     */
    SharedPreferences prefs;
    private Button actionButtonOne;
    private Button actionButtonTwo;
    CardView resultCard;
    CardView innerCardOne;
    CardView innerCardTwo;
    CardView innerCardThree;
    CardView innerCardFour;
    CardView innerCardFive;
    public TextView highResultLabel;
    public TextView mediumResultLabel;
    public TextView lowResultLabel;
    TextView totalAttemptsLabel;
    TextView correctCountLabel;
    public TextView correctTitleLabel;
    public TextView attemptsTitleLabel;
    TextView wrongCountLabel;
    public TextView wrongTitleLabel;
    TextView progressPercentLabel;
    public TextView successRateTitleLabel;
    TextView previousPercentLabel;
    public TextView previousRateTitleLabel;
    ProgressBar progressBar;
    ProgressBar previousRateBar;
    /**
     * Integer the success bar has counted up to; the worker thread increments it, and the posted
     * UI runnables and savePoints read it.
     */
    int points = 0;
    /**
     * Value the previous-rate bar has counted up to, incremented by its own worker thread.
     */
    int previousRateProgress = 0;
    /**
     * Created with no looper argument, so each handler posts to the looper of the thread that
     * constructed this fragment; the posted runnables update the progress bars there.
     */
    private Handler handler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Number format for the default locale, used for the attempt counts; it is limited to two
     * fraction digits when a dialog opens, so whole counts such as 8.0 print as 8.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Colour string chosen by the result tier, written by saveColor when a dialog button is
     * pressed.
     */
    String colorValue;
    /**
     * Theme switch read from preferences: 0 selects the acik drawables and colours and 1 the koyu
     * ones; other values match none of the styling branches.
     */
    int themeMode;
    /**
     * Dialog shown at game end, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Adds nothing to the default behaviour; the board is built later in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board once the activity exists: it creates the entries, fills both pools, styles
     * five buttons per column from the shuffled pools and starts their slide-in. It relies on the
     * column layouts already being reachable through the activity and on themeMode having been set
     * by onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its counters and pools, when the activity is
        // re-created.
        setRetainInstance(true);
        // findViewById on the activity finds the columns only if this fragment's inflated layout
        // is already in the activity's view hierarchy.
        firstColumn = (LinearLayout) ((FragmentActivity)getContext()).findViewById(R.id.left_column_2);
        secondColumn = (LinearLayout) ((FragmentActivity)getContext()).findViewById(R.id.right_column_2);
        // Fresh lists on each call, so the board always starts from full pools.
        pairList = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();
        // Each entry gets a German key, a Turkish value and a distinct third argument from 0 to 5;
        // the buttons read getKey, getValue and getCount from it.
        pairList.add(new FirstEntry("Familie Gutenberg hat das kleine Haus.", "Gutenberg ailesinin küçük evi var.", 0));
        pairList.add(new FirstEntry("Ich hätte gern die braune Hose.", "Kahverengi pantolon istiyorum.", 1));
        pairList.add(new FirstEntry("Möchtest du das wei\u00dfe Hemd kaufen?", "Beyaz gömleği satın almak ister misiniz?", 2));
        pairList.add(new FirstEntry("Das ist die schöne Blume.", "Bu güzel çiçek.", 3));
        pairList.add(new FirstEntry("Die Dame sucht den hübschen Rock.", "Hanımefendi güzel eteği arıyor.", 4));
        pairList.add(new FirstEntry("In unserer Klasse ist die neue Schülerin.", "Sınıfımızda yeni öğrenci var.", 5));
        // Both pools hold the same six entry objects, so the left and right buttons built from one
        // entry get their tags from the same getCount.
        for (Object obj : pairList) {
            leftPool.add(obj);
            rightPool.add(obj);
        }
        // Sizes are computed before the loops because every button uses them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();
        // Only five of the six entries are shown, so after this loop one entry stays in each pool
        // for addNextButtons.
        Collections.shuffle(leftPool);
        // Each pass reads index 0 and then removes it, walking the shuffled order; the count of
        // five matches the fixed child indices used by animateInitialButtons.
        for (int i = 0; i < 5; i++) {
            Button leftButton = new Button(getContext());
            // Left buttons show the key text.
            leftButton.setText(((FirstEntry)leftPool.get(0)).getKey());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            // Margins come from integer resources for left, top, right and bottom, with the bottom
            // reusing the left value.
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt));
            leftButton.setLayoutParams(layoutParams);
            leftButton.setTextSize(13.0f);
            leftButton.setGravity(Gravity.CENTER);
            // Background and text colour follow the theme read in onCreate.
            if (themeMode == 0) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeMode == 1) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            // The click listeners compare this tag with ==; Integer.valueOf returns one cached
            // instance for each small value such as 0 to 5, so equal counts give the same object.
            leftButton.setTag(Integer.valueOf(((FirstEntry)leftPool.get(0)).getCount()));
            leftButton.setOnClickListener(firstColumnClickListener);
            // The touch listener only records coordinates and returns false, so the click listener
            // still runs afterwards.
            leftButton.setOnTouchListener(touchListener);
            firstColumn.addView(leftButton);
            leftPool.remove(0);
        }
        // Shuffled separately, so a column can show an entry whose partner is still in the other
        // pool; for example the left may show counts 0 to 4 and the right 1 to 5 until the first
        // match brings 5 to the left and 0 to the right.
        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            Button rightButton = new Button(getContext());
            // Right buttons show the value text.
            rightButton.setText(((FirstEntry)rightPool.get(0)).getValue());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt));
            rightButton.setLayoutParams(layoutParams);
            // Only right buttons get the fixed screen-derived height here; the initial left
            // buttons wrap their text.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13.0f);
            if (themeMode == 0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeMode == 1) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            rightButton.setTag(Integer.valueOf(((FirstEntry)rightPool.get(0)).getCount()));
            rightButton.setOnClickListener(secondColumnClickListener);
            rightButton.setOnTouchListener(touchListener);
            secondColumn.addView(rightButton);
            rightPool.remove(0);
        }

        // Started after both columns are full, because it indexes five children in each.
        animateInitialButtons();
    }

    /**
     * Reads the theme before onActivityCreated builds any button, so the initial buttons are
     * styled with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sPE3 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Defaults to 0 when the key has never been written.
        themeMode = sPE3.getInt("temaDegistirDeger", 0);
    }

    /**
     * Supplies the layout that holds both columns; the columns themselves are looked up later in
     * onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedinstancestate) {
        super.onCreateView(inflater, container, savedinstancestate);
        // Inflated with attachToRoot false, leaving the container to add the returned view.
        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    /**
     * Screen height divided by 7.1 and truncated; for example a 1920 px tall screen gives 270 px.
     */
    private int computeButtonHeight() {
        final FragmentActivity activity = getActivity();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int)((double)point.y / 7.1);
    }

    /**
     * Screen width divided by 1.8 and truncated; for example 1080 px gives 600 px, so left buttons
     * are wider than right ones.
     */
    private int computeLeftButtonWidth() {
        final FragmentActivity activity = getActivity();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int)((double)point.x / 1.8);
    }

    /**
     * Screen width divided by 2.5 and truncated; for example 1080 px gives 432 px.
     */
    private int computeRightButtonWidth() {
        final FragmentActivity activity = getActivity();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int)((double)point.x / 2.5);
    }
    /**
     * Slides every button in from beyond its column's edge, with shorter durations lower in the
     * column so the bottom buttons settle first.
     */
    private void animateInitialButtons() {
        for (int i = 0; i < firstColumn.getChildCount(); i++) {
            // Index 4 - i walks from bottom to top and assumes exactly five children, as
            // onActivityCreated builds them.
            Button leftButton = (Button)firstColumn.getChildAt(4 - i);
            // Starts 1.5 button widths to the left and ends at translation 0, the button's
            // laid-out place.
            ObjectAnimator animateX = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0f);
            // The bottom button takes 400 ms and each higher one 70 ms more, up to 680 ms for the
            // top one.
            animateX.setDuration(400 + (i * 70));
            animateX.setInterpolator(new AccelerateDecelerateInterpolator());
            animateX.start();
        }
        for (int i = 0; i < secondColumn.getChildCount(); i++) {
            Button rightButton = (Button)secondColumn.getChildAt(4 - i);
            // Right buttons start 1.5 widths to the right, mirroring the left column.
            ObjectAnimator animateX = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0f);
            animateX.setDuration(400 + (i * 70));
            animateX.setInterpolator(new AccelerateDecelerateInterpolator());
            animateX.start();
        }
    }
    /**
     * Shared by every button; it stores the latest touch point for the reveal animations and logs
     * the gesture phase.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent me) {
            // MotionEvent coordinates here are relative to the touched button, which is the frame
            // createCircularReveal expects for its centre.
            touchX = (int) me.getX();
            touchY = (int) me.getY();
            switch (me.getAction()) {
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
            // Returning false leaves the event unconsumed, so the button still produces its click.
            return false;
        }
    };
    /**
     * Handles taps on left buttons: with a right button already picked it judges the pair,
     * otherwise it moves the left selection to this button.
     */
    private View.OnClickListener firstColumnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignores taps while a match or mismatch animation runs.
            if (!interactionEnabled)
                return;
            // A right button is already picked, so this tap completes a pair.
            if (selectedRight != null) {
                selectedLeft = (Button) view;
                // Compares tag references; equal counts give the same cached Integer, so a left
                // and right button from one entry compare equal.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Locking before the animation starts keeps a further tap from replacing
                    // selectedLeft or selectedRight while the callbacks still use them.
                    interactionEnabled = false;
                    animateMatch(selectedLeft, selectedRight);
                    // Counts one correct attempt; matchCount is raised later, only when the
                    // slide-out ends.
                    correctTotal = correctTotal + 1;
                }
                else {
                    interactionEnabled = false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongTotal = wrongTotal + 1;
                }
                // Refreshed after each judged pair; for example 3 correct and 1 wrong give 2.0.
                netScore = correctTotal - wrongTotal;
            }
            else if (themeMode == 0) {
                // Moving from one left button to another restores the old one's normal tint first;
                // tapping the same button again restores and then re-highlights it, so it stays
                // selected.
                if (selectedLeft != null) {
                    selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    selectedLeft = (Button) view;
                    return;
                }
                // First left pick: record it and highlight it.
                selectedLeft = (Button) view;
                view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
            }
            else if (themeMode == 1) {
                if (selectedLeft != null) {
                    selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    selectedLeft = (Button) view;
                    return;
                }
                selectedLeft = (Button) view;
                view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
            }
        }
    };
    /**
     * Mirror of the left listener: with a left button picked it judges the pair, otherwise it
     * moves the right selection to this button.
     */
    private View.OnClickListener secondColumnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!interactionEnabled)
                return;
            // Both listeners pass the buttons as (left, right), so the animation methods get them
            // in the same order whichever side was tapped second.
            if (selectedLeft != null) {
                // The second pick is not highlighted here; the reveal's start callback colours it.
                selectedRight = (Button) view;
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    interactionEnabled = false;
                    animateMatch(selectedLeft, selectedRight);
                    correctTotal = correctTotal + 1;
                }
                else {
                    interactionEnabled = false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongTotal = wrongTotal + 1;
                }
                // Same running score as in the left listener.
                netScore = correctTotal - wrongTotal;
            }
            else if (themeMode == 0) {
                // A right button was already picked: restore its tint, highlight the new one and
                // move the selection.
                if (selectedRight != null) {
                    selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    selectedRight = (Button) view;
                    return;
                }
                // First right pick: record it and highlight it.
                selectedRight = (Button) view;
                view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
            }
            else if (themeMode == 1) {
                if (selectedRight != null) {
                    selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    selectedRight = (Button) view;
                    return;
                }
                selectedRight = (Button) view;
                view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
            }
        }
    };
    /**
     * Shows a wrong pair: each button gets a circular reveal tinted with the wrong colour, and
     * when its reveal ends the button returns to the normal tint and its selection is cleared. The
     * lock set by the click listener is lifted only in these end callbacks, so no new pick can
     * start mid-animation.
     */
    private void animateMismatch(final Button firstButton, final Button secondButton) {
        // Radius is the first button's diagonal, enough to cover it from any point inside; for
        // example 600 by 150 px gives about 618 px, and the narrower right button reuses it.
        float radius = (float) Math.hypot(firstButton.getWidth(), firstButton.getHeight());
        // Both reveals centre on the last touch point, which lies in the second-tapped button; the
        // same offset is applied in each button's own frame.
        Animator circularReveal1 = ViewAnimationUtils.createCircularReveal(firstButton, touchX, touchY, 0, radius);
        Animator circularReveal2 = ViewAnimationUtils.createCircularReveal(secondButton, touchX, touchY, 0, radius);
        circularReveal1.setDuration(400);
        circularReveal2.setDuration(400);
        circularReveal1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The tint is set when the reveal starts, so the new colour grows outward with the
                // circle.
                if (themeMode == 0) {
                    firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }
                else if (themeMode == 1) {
                    firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeft = null;
                // Both reveals last 400 ms and each re-enables input at its end, so input returns
                // as they finish together.
                interactionEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        circularReveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }
                else if (themeMode == 1) {
                    secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Restores the right button and drops the right selection, so after a wrong pair
                // neither column has a pick.
                secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRight = null;
                interactionEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // Started back to back so both buttons flash at the same time.
        circularReveal1.start();
        circularReveal2.start();
    }

    /**
     * Shows a correct pair with reveals tinted in the correct colour; only the first reveal's end
     * continues, by sliding the pair out. The selections and the lock stay as they are, because
     * slideOutMatchedPair still reads selectedLeft and selectedRight.
     */
    private void animateMatch(final Button firstButton, final Button secondButton) {
        float radius = (float) Math.hypot(firstButton.getWidth(), firstButton.getHeight());
        Animator circularReveal1 = ViewAnimationUtils.createCircularReveal(firstButton, touchX, touchY, 0, radius);
        Animator circularReveal2 = ViewAnimationUtils.createCircularReveal(secondButton, touchX, touchY, 0, radius);
        circularReveal1.setDuration(400);
        circularReveal2.setDuration(400);
        circularReveal1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Tinted at reveal start, as in the mismatch case, but with the correct-pair
                // colour.
                if (themeMode == 0) {
                    firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }
                else if (themeMode == 1) {
                    firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Driven from one reveal only, so the slide-out starts once per match.
                slideOutMatchedPair();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        circularReveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }
                else if (themeMode == 1) {
                    secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            // Left empty so the slide-out is not started a second time.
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
        circularReveal1.start();
        circularReveal2.start();
    }
    /**
     * Moves the matched pair off screen, hides it and counts the match, then adds the next pair,
     * ends the game with a result dialog, or waits for the pairs still visible. selectedLeft and
     * selectedRight must still hold the matched buttons when it is called.
     */
    private void slideOutMatchedPair() {
        // The left button leaves to the left by 1.5 of its width, the reverse of its entrance.
        ObjectAnimator animateLeftX = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0,
                -leftButtonWidth * 1.5f);
        ObjectAnimator animateRightX = ObjectAnimator.ofFloat(selectedRight, "translationX", 0,
                rightButtonWidth * 1.5f);
        // playTogether with one 300 ms linear timing moves both buttons in step.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animateLeftX, animateRightX);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // GONE removes the buttons from layout so the column closes the gap; they remain
                // children of the column.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                // Selections are cleared and input unlocked before the next pair is added.
                selectedLeft = null;
                selectedRight = null;
                interactionEnabled = true;
                // Raised once per correct pair, after the pair has left the screen.
                matchCount++;
                // Both pools lose one entry per added pair and start equal, so they empty
                // together; while entries remain, each match brings in one new pair.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // With six entries this holds after the sixth match; with empty pools and
                    // fewer matches, nothing happens and the visible pairs are left to play.
                    if (matchCount == pairList.size()) {
                        // correctTotal equals pairList.size() here, so netScore is 6 minus the
                        // wrong count: 0 or 1 wrong gives the high layout, 2 or 3 the middle one,
                        // 4 or more the low one.
                        netScore = correctTotal - wrongTotal;
                        totalAttempts = correctTotal + wrongTotal;
                        // totalAttempts is at least six here, so the division is defined; for
                        // example 6 correct and 3 wrong give about 66.67.
                        successPercentage = correctTotal / totalAttempts * 100;
                        // The result dialog layout depends on the net score
                        if (netScore >= 5) {
                            // High tier; the dialog uses the result dialog style and is also kept
                            // in resultDialog for onDestroyView.
                            final Dialog dialog = resultDialog = new Dialog(getContext(),
                                    R.style.sonuc_dialog_tema);
                            LayoutInflater inflater = LayoutInflater.from(getContext());
                            // Inflated without a parent and then handed to the dialog; every
                            // lookup that follows is on this card.
                            final CardView mView = (CardView) inflater
                                    .inflate(R.layout.result_card_high, null);
                            resultCard = (CardView) mView
                                    .findViewById(R.id.result_card_2);
                            innerCardOne = (CardView) mView
                                    .findViewById(R.id.card_second_2);
                            innerCardTwo = (CardView) mView
                                    .findViewById(R.id.card_third_2);
                            innerCardThree = (CardView) mView
                                    .findViewById(R.id.card_fourth_2);
                            innerCardFour = (CardView) mView
                                    .findViewById(R.id.card_fifth_2);
                            innerCardFive = (CardView) mView
                                    .findViewById(R.id.card_sixth_2);
                            actionButtonOne = (Button) mView
                                    .findViewById(R.id.continue_button_3);
                            actionButtonTwo = (Button) mView
                                    .findViewById(R.id.exit_button_2);
                            // Each tier layout has its own title view id, while the other labels
                            // use the same ids in all three layouts.
                            highResultLabel = (TextView) mView
                                    .findViewById(R.id.title_view_a);
                            attemptsTitleLabel = (TextView) mView
                                    .findViewById(R.id.total_attempts_label_2);
                            correctTitleLabel = (TextView) mView
                                    .findViewById(R.id.correct_label_2);
                            wrongTitleLabel = (TextView) mView
                                    .findViewById(R.id.wrong_label_2);
                            successRateTitleLabel =
                                    (TextView) mView.findViewById(R.id.success_rate_label_2);
                            previousRateTitleLabel =
                                    (TextView) mView.findViewById(R.id.previous_rate_label_2);
                            totalAttemptsLabel =
                                    (TextView) mView.findViewById(R.id.total_count_text_2);
                            correctCountLabel =
                                    (TextView) mView.findViewById(R.id.correct_count_view_2);
                            wrongCountLabel =
                                    (TextView) mView.findViewById(R.id.wrong_count_view_2);
                            progressPercentLabel =
                                    (TextView) mView.findViewById(R.id.progress_text_2);
                            previousPercentLabel =
                                    (TextView) mView.findViewById(R.id.previous_percent_text_2);
                            progressBar =
                                    (ProgressBar) mView.findViewById(R.id.progress_bar_3);
                            previousRateBar =
                                    (ProgressBar) mView.findViewById(R.id.previous_progress_bar_2);
                            // At most two fraction digits; the counts are whole numbers, so they
                            // print without decimals.
                            percentFormat.setMaximumFractionDigits(2);
                            dialog.setContentView(mView);
                            // A transparent window background leaves only the card visible as the
                            // dialog.
                            dialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            // Counts are formatted in the default locale before being shown.
                            String totalAttemptsText = percentFormat.format(totalAttempts);
                            String correctTotalText = percentFormat.format(correctTotal);
                            String wrongTotalText = percentFormat.format(wrongTotal);
                            totalAttemptsLabel.setText(totalAttemptsText);
                            correctCountLabel.setText(correctTotalText);
                            wrongCountLabel.setText(wrongTotalText);
                            // Titles are set in code on every dialog.
                            attemptsTitleLabel.setText("Toplam Deneme Sayısı");
                            correctTitleLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongTitleLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateTitleLabel.setText("Başarı Oranı");
                            previousRateTitleLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences sPE3 =
                                    getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // Read again here, so the dialog follows the theme stored when the
                            // game ends, and themeMode keeps that value afterwards.
                            themeMode = sPE3.getInt("temaDegistirDeger", 0);
                            // Light theme: light card background and one text colour for the title
                            // and all labels.
                            if (themeMode == 0) {
                                Drawable drawable =
                                        getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                resultCard.setBackground(drawable);
                                highResultLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                                attemptsTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                                successRateTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousRateTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                            }
                            else if (themeMode == 1) {
                                // Dark theme: dark card background, with a separate colour for the
                                // title and another for the labels.
                                Drawable drawable =
                                        getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                resultCard.setBackground(drawable);
                                highResultLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_baslik_koyu)));
                                attemptsTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successRateTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousRateTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }
                            // Counts the success bar up and saves the score on each step
                            new Thread(new Runnable() {
                                public void run() {
                                    // Stops at the first integer not below the rate, so about
                                    // 66.67 counts up to 67 and 75.0 to 75; each step posts one UI
                                    // update.
                                    while (points < successPercentage) {
                                        points++;
                                        final int shownPoints = points;
                                        // The bar and label are changed only through the handler,
                                        // so the worker posts each value; shownPoints fixes the
                                        // value for that post.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownPoints);
                                                progressPercentLabel.setText(
                                                        String.valueOf(shownPoints) + "%");
                                                // These save the points field as it is when the post
                                                // runs, which can be ahead of shownPoints; the last
                                                // post runs after the final increment and saves the
                                                // final count.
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
                            }).start();
                            // Same file and key that saveSuccessRate writes. Those writes happen
                            // only in handler posts; with the handler on the UI thread that is
                            // running this callback, none can run before this read, so it returns
                            // the rate saved by the previous finished game, or 0 the first time.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani6", 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    // Counts the previous-rate bar up to the stored value; with 0
                                    // stored the loop does not run and the bar keeps its layout
                                    // value.
                                    while (previousRateProgress < previousRate) {
                                        previousRateProgress++;
                                        final int shownPreviousRateProgress = previousRateProgress;
                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousRateBar.setProgress(shownPreviousRateProgress);
                                                previousPercentLabel.setText(
                                                        String.valueOf(shownPreviousRateProgress) + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // Not cancelable: back presses and outside touches leave it open, so
                            // only the two buttons close it.
                            dialog.setCancelable(false);
                            dialog.show();
                            // Continue: stores the tier colour, broadcasts completion and closes
                            // the dialog, leaving the activity open.
                            actionButtonOne.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The high tier stores renk_degeri_yuksek.
                                            colorValue = getResources().getString(R.string.renk_degeri_yuksek);
                                            saveColor();
                                            broadcastDone();
                                            dialog.dismiss();
                                        }
                                    });
                            // Exit: the same steps as continue, then the host activity is
                            // finished.
                            actionButtonTwo.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            colorValue = getResources().getString(R.string.renk_degeri_yuksek);
                                            saveColor();
                                            broadcastDone();
                                            dialog.dismiss();
                                            // Called after dismiss, so the dialog is closed before
                                            // its activity finishes.
                                            getActivity().finish();
                                        }
                                    });
                        }
                        // Middle tier, net score from 3 up to but below 5; built like the high
                        // tier with result_card_mid and title_view_b.
                        if (netScore >= 3 && netScore < 5) {
                            final Dialog dialog = resultDialog = new Dialog(getContext(),
                                    R.style.sonuc_dialog_tema);
                            LayoutInflater inflater = LayoutInflater.from(getContext());
                            // The middle-tier layout, looked up with the same ids as the other
                            // tiers.
                            final CardView mView = (CardView) inflater
                                    .inflate(R.layout.result_card_mid, null);
                            resultCard = (CardView) mView
                                    .findViewById(R.id.result_card_2);
                            innerCardOne = (CardView) mView
                                    .findViewById(R.id.card_second_2);
                            innerCardTwo = (CardView) mView
                                    .findViewById(R.id.card_third_2);
                            innerCardThree = (CardView) mView
                                    .findViewById(R.id.card_fourth_2);
                            innerCardFour = (CardView) mView
                                    .findViewById(R.id.card_fifth_2);
                            innerCardFive = (CardView) mView
                                    .findViewById(R.id.card_sixth_2);
                            actionButtonOne = (Button) mView
                                    .findViewById(R.id.continue_button_3);
                            actionButtonTwo = (Button) mView
                                    .findViewById(R.id.exit_button_2);
                            // Middle-tier title label, coloured below with the rest.
                            mediumResultLabel = (TextView) mView
                                    .findViewById(R.id.title_view_b);
                            attemptsTitleLabel = (TextView) mView
                                    .findViewById(R.id.total_attempts_label_2);
                            correctTitleLabel = (TextView) mView
                                    .findViewById(R.id.correct_label_2);
                            wrongTitleLabel = (TextView) mView
                                    .findViewById(R.id.wrong_label_2);
                            successRateTitleLabel =
                                    (TextView) mView.findViewById(R.id.success_rate_label_2);
                            previousRateTitleLabel =
                                    (TextView) mView.findViewById(R.id.previous_rate_label_2);
                            totalAttemptsLabel =
                                    (TextView) mView.findViewById(R.id.total_count_text_2);
                            correctCountLabel =
                                    (TextView) mView.findViewById(R.id.correct_count_view_2);
                            wrongCountLabel =
                                    (TextView) mView.findViewById(R.id.wrong_count_view_2);
                            progressPercentLabel =
                                    (TextView) mView.findViewById(R.id.progress_text_2);
                            previousPercentLabel =
                                    (TextView) mView.findViewById(R.id.previous_percent_text_2);
                            progressBar =
                                    (ProgressBar) mView.findViewById(R.id.progress_bar_3);
                            previousRateBar =
                                    (ProgressBar) mView.findViewById(R.id.previous_progress_bar_2);
                            percentFormat.setMaximumFractionDigits(2);
                            dialog.setContentView(mView);
                            dialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            String totalAttemptsText = percentFormat.format(totalAttempts);
                            String correctTotalText = percentFormat.format(correctTotal);
                            String wrongTotalText = percentFormat.format(wrongTotal);
                            totalAttemptsLabel.setText(totalAttemptsText);
                            correctCountLabel.setText(correctTotalText);
                            wrongCountLabel.setText(wrongTotalText);
                            attemptsTitleLabel.setText("Toplam Deneme Sayısı");
                            correctTitleLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongTitleLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateTitleLabel.setText("Başarı Oranı");
                            previousRateTitleLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences sPE3 =
                                    getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // Theme read again, as in the high tier.
                            themeMode = sPE3.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0) {
                                Drawable drawable =
                                        getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                resultCard.setBackground(drawable);
                                mediumResultLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                                attemptsTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                                successRateTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousRateTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                            }
                            else if (themeMode == 1) {
                                Drawable drawable =
                                        getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                resultCard.setBackground(drawable);
                                mediumResultLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_baslik_koyu)));
                                attemptsTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successRateTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousRateTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }
                            // Same count-up as the high tier: the bar climbs to the success rate
                            // and saves on each step.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (points < successPercentage) {
                                        points++;
                                        final int shownPoints = points;
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownPoints);
                                                progressPercentLabel.setText(
                                                        String.valueOf(shownPoints) + "%");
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
                            }).start();
                            // Read before the posted saves can run, as in the high tier.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani6", 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousRateProgress < previousRate) {
                                        previousRateProgress++;
                                        final int shownPreviousRateProgress = previousRateProgress;
                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousRateBar.setProgress(shownPreviousRateProgress);
                                                previousPercentLabel.setText(
                                                        String.valueOf(shownPreviousRateProgress) + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // Not cancelable, so only the two buttons close it.
                            dialog.setCancelable(false);
                            dialog.show();
                            actionButtonOne.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The middle tier stores renk_degeri_orta.
                                            colorValue = getResources().getString(R.string.renk_degeri_orta);
                                            saveColor();
                                            broadcastDone();
                                            dialog.dismiss();
                                        }
                                    });
                            actionButtonTwo.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Exit stores the same colour as continue before
                                            // finishing the activity.
                                            colorValue = getResources().getString(R.string.renk_degeri_orta);
                                            saveColor();
                                            broadcastDone();
                                            dialog.dismiss();
                                            getActivity().finish();
                                        }
                                    });
                        }
                        // Low tier, net score below 3, which with six correct means four or more
                        // wrong; built like the other tiers with result_card_low and title_view_c.
                        if (netScore < 3) {
                            final Dialog dialog = resultDialog = new Dialog(getContext(),
                                    R.style.sonuc_dialog_tema);
                            LayoutInflater inflater = LayoutInflater.from(getContext());
                            // The low-tier layout, looked up with the same ids as the other tiers.
                            final CardView mView = (CardView) inflater
                                    .inflate(R.layout.result_card_low, null);
                            resultCard = (CardView) mView
                                    .findViewById(R.id.result_card_2);
                            innerCardOne = (CardView) mView
                                    .findViewById(R.id.card_second_2);
                            innerCardTwo = (CardView) mView
                                    .findViewById(R.id.card_third_2);
                            innerCardThree = (CardView) mView
                                    .findViewById(R.id.card_fourth_2);
                            innerCardFour = (CardView) mView
                                    .findViewById(R.id.card_fifth_2);
                            innerCardFive = (CardView) mView
                                    .findViewById(R.id.card_sixth_2);
                            actionButtonOne = (Button) mView
                                    .findViewById(R.id.continue_button_3);
                            actionButtonTwo = (Button) mView
                                    .findViewById(R.id.exit_button_2);
                            // Low-tier title label, coloured below with the rest.
                            lowResultLabel = (TextView) mView
                                    .findViewById(R.id.title_view_c);
                            attemptsTitleLabel = (TextView) mView
                                    .findViewById(R.id.total_attempts_label_2);
                            correctTitleLabel = (TextView) mView
                                    .findViewById(R.id.correct_label_2);
                            wrongTitleLabel = (TextView) mView
                                    .findViewById(R.id.wrong_label_2);
                            successRateTitleLabel =
                                    (TextView) mView.findViewById(R.id.success_rate_label_2);
                            previousRateTitleLabel =
                                    (TextView) mView.findViewById(R.id.previous_rate_label_2);
                            totalAttemptsLabel =
                                    (TextView) mView.findViewById(R.id.total_count_text_2);
                            correctCountLabel =
                                    (TextView) mView.findViewById(R.id.correct_count_view_2);
                            wrongCountLabel =
                                    (TextView) mView.findViewById(R.id.wrong_count_view_2);
                            progressPercentLabel =
                                    (TextView) mView.findViewById(R.id.progress_text_2);
                            previousPercentLabel =
                                    (TextView) mView.findViewById(R.id.previous_percent_text_2);
                            progressBar =
                                    (ProgressBar) mView.findViewById(R.id.progress_bar_3);
                            previousRateBar =
                                    (ProgressBar) mView.findViewById(R.id.previous_progress_bar_2);
                            percentFormat.setMaximumFractionDigits(2);
                            dialog.setContentView(mView);
                            dialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            String totalAttemptsText = percentFormat.format(totalAttempts);
                            String correctTotalText = percentFormat.format(correctTotal);
                            String wrongTotalText = percentFormat.format(wrongTotal);
                            totalAttemptsLabel.setText(totalAttemptsText);
                            correctCountLabel.setText(correctTotalText);
                            wrongCountLabel.setText(wrongTotalText);
                            attemptsTitleLabel.setText("Toplam Deneme Sayısı");
                            correctTitleLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongTitleLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateTitleLabel.setText("Başarı Oranı");
                            previousRateTitleLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences sPE3 =
                                    getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sPE3.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0) {
                                Drawable drawable =
                                        getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                resultCard.setBackground(drawable);
                                lowResultLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                                attemptsTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                                successRateTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousRateTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_acik)));
                            }
                            else if (themeMode == 1) {
                                Drawable drawable =
                                        getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                resultCard.setBackground(drawable);
                                lowResultLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_baslik_koyu)));
                                attemptsTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successRateTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousRateTitleLabel.setTextColor(ColorStateList.valueOf(
                                        getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }
                            // Same count-up and per-step saving as the other tiers.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (points < successPercentage) {
                                        points++;
                                        final int shownPoints = points;
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownPoints);
                                                progressPercentLabel.setText(
                                                        String.valueOf(shownPoints) + "%");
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
                            }).start();
                            // Reads the rate saved by the previous game, as in the other tiers.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani6", 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousRateProgress < previousRate) {
                                        previousRateProgress++;
                                        final int shownPreviousRateProgress = previousRateProgress;
                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousRateBar.setProgress(shownPreviousRateProgress);
                                                previousPercentLabel.setText(
                                                        String.valueOf(shownPreviousRateProgress) + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // Not cancelable, so only the two buttons close it.
                            dialog.setCancelable(false);
                            dialog.show();
                            actionButtonOne.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The low tier stores the same renk_degeri_orta string
                                            // as the middle tier.
                                            colorValue = getResources().getString(R.string.renk_degeri_orta);
                                            saveColor();
                                            broadcastDone();
                                            dialog.dismiss();
                                        }
                                    });
                            actionButtonTwo.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Exit stores the same colour before finishing the
                                            // activity.
                                            colorValue = getResources().getString(R.string.renk_degeri_orta);
                                            saveColor();
                                            broadcastDone();
                                            dialog.dismiss();
                                            getActivity().finish();
                                        }
                                    });
                        }
                    }
                }
                else {
                    // The pools still hold entries, so one new pair is added at the top of both
                    // columns.
                    addNextButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * Takes the next entry from each pool, builds one left and one right button styled like the
     * initial ones, inserts each at the top of its column and slides it in. Both pools must be
     * non-empty; slideOutMatchedPair calls it only then.
     */
    private void addNextButtons() {
        Button nextLeftButton = new Button(getContext());
        // Index 0 is the next entry in each pool's shuffled order; the new left and right buttons
        // can come from different entries.
        nextLeftButton.setText(((FirstEntry)leftPool.get(0)).getKey());
        nextLeftButton.setAllCaps(false);
        nextLeftButton.setWidth(leftButtonWidth);
        // Left buttons added here get a 100 px minimum height, which the initial left buttons do
        // not set.
        nextLeftButton.setMinHeight(100);
        nextLeftButton.setElegantTextHeight(true);
        nextLeftButton.setTextSize(13f);
        if (themeMode == 0) {
            nextLeftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            nextLeftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeMode == 1) {
            nextLeftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            nextLeftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt));
        nextLeftButton.setLayoutParams(layoutParams);
        nextLeftButton.setGravity(Gravity.CENTER);
        // Tag from getCount, compared with == by the listeners like the initial tags.
        nextLeftButton.setTag(Integer.valueOf(((FirstEntry)leftPool.get(0)).getCount()));
        nextLeftButton.setOnClickListener(firstColumnClickListener);
        nextLeftButton.setOnTouchListener(touchListener);
        // Inserted at index 0, so the new button appears above the remaining ones.
        firstColumn.addView(nextLeftButton, 0);
        // Slides in from 1.5 widths off screen over 700 ms, slower than the initial 400 to 680 ms.
        ObjectAnimator animationX =
                ObjectAnimator.ofFloat(nextLeftButton, "translationX", -leftButtonWidth * 1.5f, 0f);
        animationX.setInterpolator(new AccelerateDecelerateInterpolator());
        animationX.setDuration(700);
        animationX.start();
        // Removed only after its text and tag have been read.
        leftPool.remove(0);
        Button nextRightButton = new Button(getContext());
        nextRightButton.setText(((FirstEntry)rightPool.get(0)).getValue());
        nextRightButton.setAllCaps(false);
        nextRightButton.setWidth(rightButtonWidth);
        // Right buttons keep the same screen-derived height as the initial ones.
        nextRightButton.setHeight(buttonHeight);
        if (themeMode == 0) {
            nextRightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            nextRightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeMode == 1) {
            nextRightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            nextRightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt));
        nextRightButton.setLayoutParams(layoutParams);
        nextRightButton.setTextSize(13f);
        nextRightButton.setTag(Integer.valueOf(((FirstEntry)rightPool.get(0)).getCount()));
        nextRightButton.setOnClickListener(secondColumnClickListener);
        nextRightButton.setOnTouchListener(touchListener);
        // The right button also goes to the top of its column.
        secondColumn.addView(nextRightButton, 0);
        ObjectAnimator animateX =
                ObjectAnimator.ofFloat(nextRightButton, "translationX", rightButtonWidth * 1.5f, 0f);
        animateX.setInterpolator(new AccelerateDecelerateInterpolator());
        animateX.setDuration(700);
        animateX.start();
        // Both pools shrink together, keeping their sizes equal.
        rightPool.remove(0);
    }
    /**
     * Tells receivers in this app that the quiz was closed from the result dialog;
     * LocalBroadcastManager delivers only inside this app's process.
     */
    private void broadcastDone() {
        Intent intent = new Intent("almancaA2_1Unite5EslestirmeTestiDegerGonder6");
        // The extra is the string 1, not an int.
        intent.putExtra("almancaA2_1Unite5EslestirmeTestiDeger6", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
    /**
     * Writes the current points value to its own preferences file; it runs on every count-up step,
     * so the stored value climbs with the bar.
     */
    private void savePoints() {
        SharedPreferences.Editor sPE = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTesti6", Context.MODE_PRIVATE).edit();
        sPE.putInt("almancaA2_1Unite5EslestirmeTestiPuanDegeri6", points);
        // commit writes synchronously on the calling thread, here the handler's thread.
        sPE.commit();
    }
    /**
     * Stores points as the previous-rate value that the next finished game reads when its dialog
     * opens.
     */
    private void saveSuccessRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
        SharedPreferences.Editor sPE2 = prefs.edit();
        sPE2.putInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani6", points);
        sPE2.commit();
        // Leaves prefs pointing at the previous-rate file.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
    }
    /**
     * Saves colorValue, set by the dialog button just before, to its own preferences file.
     */
    private void saveColor() {
        SharedPreferences.Editor sPE = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE).edit();
        sPE.putString("almancaA2_1Unite5EslestirmeTestiRenkDegeri6", colorValue);
        sPE.commit();
    }

    /**
     * Dismisses the result dialog when this fragment's views are destroyed, so its window is not
     * left open after them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (resultDialog != null) {
            resultDialog.dismiss();
            // Cleared so a later call finds no dialog to dismiss.
            resultDialog = null;
        }
    }
}
