/*
 * Runs a tap-to-match quiz that pairs six German sentences with their Turkish translations, shown
 * as two columns of buttons. onActivityCreated fills two separately shuffled pools from one pair
 * list and builds five buttons per column. Each correct match slides its two buttons out and,
 * while the pools still hold entries, slides a new pair of buttons in at the top. The click
 * listeners share the selected-button fields and the inputEnabled flag with the reveal and slide
 * animations, whose end callbacks clear the selection and turn taps back on. After the sixth
 * correct match, slideOutSelectedButtons scores the run and opens one of three result dialogs;
 * each counts rates up on screen, saves preferences, and sends a local broadcast when one of its
 * buttons is pressed.
 */
package app.german.matching;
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
import android.graphics.Color;

public class MatchingTestFragment extends Fragment {

    /**
     * Master list of the six pairs. Its size is the number of correct matches needed before a
     * result dialog opens.
     */
    private List<SentencePair> allPairs;
    /**
     * Both pools hold the same pair objects but are shuffled on their own, so the two columns show
     * different orders. The element at index 0 is always the next one shown, and it is removed
     * right after its button is built.
     */
    private List<SentencePair> leftPool;
    private List<SentencePair> rightPool;

    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * At most one selected button per column. When one side is already set and a button in the
     * other column is tapped, the pair is judged; the animation callbacks set these back to null.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;

    /**
     * Pixel sizes worked out once from the display in onActivityCreated and reused by
     * spawnButtonPair and the slide animations, whose start and end offsets are 1.5 times these
     * widths.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Turned off the moment a pair is judged and back on only in an animation end callback, so
     * taps made during a reveal or slide are ignored by both click listeners.
     */
    private boolean inputEnabled = true;
    /**
     * Incremented once per completed slide-out, so it counts correct matches only; it must reach
     * allPairs.size(), which is 6, before scoring runs.
     */
    private int matchedCount = 0;

    /**
     * The counts are Doubles so that correctCount / totalAttempts divides as floating point; with
     * ints, 6 / 7 would give 0 instead of 0.857.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double netScore;
    public Double totalAttempts;
    public Double successRate;

    /**
     * 0 and 1 select the two colour sets used for every button and dialog; it is read in onCreate
     * and read again in each result dialog.
     */
    int themeMode;
    /**
     * Written by the counting threads one step at a time; writeScorePreference and
     * writePreviousRatePreference store animatedPercent as it stands when each posted step runs.
     */
    int animatedPercent = 0;
    int animatedPreviousPercent = 0;
    /**
     * Set from a string resource by a dialog button just before writeColorPreference stores it.
     */
    String colorValue;

    /**
     * Coordinates of the last touch relative to the touched button, recorded by touchListener and
     * used as the centre of the reveal animations.
     */
    private int touchX;
    private int touchY;

    /**
     * Each Handler is built with no Looper argument, so it posts to the thread that creates the
     * fragment; the counting threads post their UI updates through these.
     */
    private Handler percentHandler = new Handler();
    private Handler previousHandler = new Handler();

    public TextView resultTitleOne;
    public TextView resultTitleTwo;
    public TextView resultTitleThree;

    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;
    public TextView previousSuccessLabel;

    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView successRateView;
    TextView previousRateView;

    CardView resultCard;
    CardView secondaryCardOne;
    CardView secondaryCardTwo;
    CardView secondaryCardThree;
    CardView secondaryCardFour;
    CardView secondaryCardFive;

    ProgressBar successProgress;
    ProgressBar previousProgress;

    /**
     * Formats the Double counts for display; a whole number such as 6.0 is shown as "6" rather
     * than "6.0".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    SharedPreferences prefs;

    private Button retryButton;
    private Button exitButton;
    /**
     * Kept so onDestroyView can dismiss whichever result dialog is open.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // Kolonları ve ilk butonları oluştur
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The view lookups below need the fragment's view to be part of the activity's layout,
        // which holds by the time this callback runs.
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across activity recreation instead of building a new one.
        setRetainInstance(true);

        // The columns are found through the activity rather than through the fragment view; the
        // IDs resolve because the layout inflated in onCreateView is by now attached to the
        // activity.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_BLL);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_BLL);

        // Ids 0 to 5 are copied into each button's tag, and the click listeners treat equal tags
        // as a correct match.
        allPairs = new ArrayList<>();
        allPairs.add(new SentencePair("Das ist der Lehrer, der Englisch unterrichtet.",
                "Bu İngilizce öğreten öğretmendir.", 0));
        allPairs.add(new SentencePair("Das ist das Auto, das schnell fährt.",
                "Bu, hızlı giden arabadır.", 1));
        allPairs.add(new SentencePair("Das ist die Frau, die aus Frankreich kommt.",
                "Bu, Fransa'dan gelen kadın.", 2));
        allPairs.add(new SentencePair("Das sind die Ärzte, die in Köln leben.",
                "Bunlar, Köln'de yaşayan doktorlar.", 3));
        allPairs.add(new SentencePair("Das sind die Kinder, die Chemie lernen.",
                "Bunlar, Kimya öğrenen çocuklar.", 4));
        allPairs.add(new SentencePair("Das ist der Arbeiter, der immer früh aufsteht.",
                "Bu, her zaman erken kalkan işçidir.", 5));


        //iki listeye de tüm çevirileri ekle

        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        // Both pools get every pair, so each pair has exactly one left button and one right button
        // over the whole run.
        for (SentencePair p : allPairs) {
            leftPool.add(p);
            rightPool.add(p);
        }

        // The sizes have to be ready before the loops below, which apply them to each new button.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Sol kolon
        Collections.shuffle(leftPool);
        // Builds five left buttons from a six-entry pool, which leaves one entry for
        // spawnButtonPair. The loop count is fixed, so the pool must hold at least five pairs.
        for (int i = 0; i < 5; i++) {
            Button b = new Button(getContext());
            // The button always takes the front pair, and remove(0) at the end of the loop moves
            // the next pair to the front.
            b.setText(leftPool.get(0).getLeftText());
            b.setAllCaps(false);
            b.setWidth(leftButtonWidth);
            b.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(
                    getResources().getInteger(R.integer.buttonMargin),
                    getResources().getInteger(R.integer.buttonMarginTop),
                    getResources().getInteger(R.integer.buttonMarginRight),
                    getResources().getInteger(R.integer.buttonMargin));
            b.setLayoutParams(params);
            b.setTextSize(13);
            b.setGravity(Gravity.CENTER);
            // Any themeMode other than 0 or 1 leaves the button with the platform's default
            // background and text colour.
            if (themeMode == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                b.setTextColor(getResources().getColor(R.color.wordColorOne));
            } else if (themeMode == 1) {
                b.setBackground(getResources().getDrawable(R.drawable.cell_shape_two));
                b.setTextColor(getResources().getColor(R.color.wordColorTwo));
            }
            // The tag links this button to its counterpart in the other column; the text alone is
            // not used for matching.
            b.setTag(leftPool.get(0).getId());
            b.setOnClickListener(leftClickListener);
            // The touch listener runs before the click listener and records where the button was
            // pressed, which sets the centre of the circular reveal.
            b.setOnTouchListener(touchListener);
            leftColumn.addView(b);
            leftPool.remove(0);
        }

        // Sağ kolon
        Collections.shuffle(rightPool);
        // Five of the six right entries are shown. Because each column leaves out at most one
        // pair, at least four pairs are visible in both columns, so a correct match is always on
        // screen.
        for (int i = 0; i < 5; i++) {
            Button b = new Button(getContext());
            b.setText(rightPool.get(0).getRightText());
            b.setAllCaps(false);
            b.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(
                    getResources().getInteger(R.integer.buttonMargin),
                    getResources().getInteger(R.integer.buttonMarginTop),
                    getResources().getInteger(R.integer.buttonMarginRight),
                    getResources().getInteger(R.integer.buttonMargin));
            b.setLayoutParams(params);
            // Right buttons get a fixed height from computeButtonHeight; left buttons here wrap
            // their content, so the two columns may not line up row by row.
            b.setHeight(buttonHeight);
            b.setTextSize(13);
            if (themeMode == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                b.setTextColor(getResources().getColor(R.color.wordColorOne));
            } else if (themeMode == 1) {
                b.setBackground(getResources().getDrawable(R.drawable.cell_shape_two));
                b.setTextColor(getResources().getColor(R.color.wordColorTwo));
            }
            b.setTag(rightPool.get(0).getId());
            b.setOnClickListener(rightClickListener);
            b.setOnTouchListener(touchListener);
            rightColumn.addView(b);
            rightPool.remove(0);
        }

        // Starts the slide-in for the ten buttons just added.
        animateButtonsIn();


    }

    /**
     * Records touch coordinates for the reveal and logs each down, move and up event. Other
     * actions return early without logging.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // event.getX() and getY() are relative to the touched view, which suits
            // createCircularReveal because that call also takes a centre in the view's own
            // coordinates.
            touchX = (int)event.getX();
            touchY = (int)event.getY();
            String action;
            switch (event.getAction()) {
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
            // Returning false leaves the event unconsumed, so the button still gets its normal
            // click and the click listeners run.
            return false;
        }
    };

    // Buton boyutlarını hesapla
    private int computeLeftButtonWidth() {
        // Left buttons take the screen width divided by 1.8, truncated; on a 1080-pixel-wide
        // display that gives 600 pixels.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 1.8);
        return width;
    }
    /**
     * Right buttons take the width divided by 2.5; 1080 pixels gives 432.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 2.5);
        return width;
    }
    /**
     * Uses the display height divided by 7.1, truncated; a 2340-pixel-tall display gives 329
     * pixels.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y / 7.1);
        return height;
    }

    // Butonlar için animasyon
    private void animateButtonsIn() {
        // The index 4 - i relies on each column holding exactly five children, as the loops in
        // onActivityCreated build them.
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // Counting from the bottom child means i = 0 is the last button. It gets 400 ms, and
            // the top button (i = 4) gets 400 + 4 × 70 = 680 ms, so lower buttons settle first.
            final Button b = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator translation = ObjectAnimator.ofFloat(
                    b, "translationX",
                    -leftButtonWidth * 1.5f, 0f);
            translation.setDuration(400 + i * 70);
            translation.setInterpolator(new AccelerateDecelerateInterpolator());
            translation.start();
        }

        // Mirrors the left loop, but the buttons start at a positive offset and so come in from
        // the right edge.
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            final Button b = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator translation = ObjectAnimator.ofFloat(
                    b, "translationX",
                    rightButtonWidth * 1.5f,0f);
            translation.setDuration(400 + i * 70);
            translation.setInterpolator(new AccelerateDecelerateInterpolator());
            translation.start();
        }
    }

    // Yeni buton çifti ekle
    private void spawnButtonPair() {
        // Adds one new button to each column from the front of its pool. It is called only when
        // the pools are not both empty, and since each removal takes one entry from each pool,
        // they are always the same size.
        Button lb = new Button(getContext());
        lb.setText(leftPool.get(0).getLeftText());
        lb.setAllCaps(false);
        lb.setWidth(leftButtonWidth);
        // New left buttons get a 100-pixel minimum height instead of the fixed height given to
        // right buttons.
        lb.setMinHeight(100);
        lb.setElegantTextHeight(true);
        lb.setTextSize(13);
        if (themeMode == 0) {
            lb.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            lb.setTextColor(getResources().getColor(R.color.wordColorOne));
        } else if (themeMode == 1) {
            lb.setBackground(getResources().getDrawable(R.drawable.cell_shape_two));
            lb.setTextColor(getResources().getColor(R.color.wordColorTwo));
        }
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        leftParams.setMargins(
                getResources().getInteger(R.integer.buttonMargin),
                getResources().getInteger(R.integer.buttonMarginTop),
                getResources().getInteger(R.integer.buttonMarginRight),
                getResources().getInteger(R.integer.buttonMargin));
        lb.setLayoutParams(leftParams);
        lb.setGravity(Gravity.CENTER);
        lb.setTag(leftPool.get(0).getId());
        lb.setOnClickListener(leftClickListener);
        lb.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column; matched buttons above it are GONE
        // and take no space.
        leftColumn.addView(lb, 0);
        ObjectAnimator lAnim = ObjectAnimator.ofFloat(
                lb, "translationX", -leftButtonWidth * 1.5f, 0f);
        lAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // New buttons slide in over 700 ms, slower than the 400 to 680 ms of the opening
        // animation.
        lAnim.setDuration(700);
        lAnim.start();
        // Removing only after the text and tag are set keeps index 0 pointing at the pair just
        // used.
        leftPool.remove(0);

        Button rb = new Button(getContext());
        rb.setText(rightPool.get(0).getRightText());
        rb.setAllCaps(false);
        rb.setWidth(rightButtonWidth);
        // Matches the fixed right-button height used by the opening loop.
        rb.setHeight(buttonHeight);
        if (themeMode == 0) {
            rb.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            rb.setTextColor(getResources().getColor(R.color.wordColorOne));
        } else if (themeMode == 1) {
            rb.setBackground(getResources().getDrawable(R.drawable.cell_shape_two));
            rb.setTextColor(getResources().getColor(R.color.wordColorTwo));
        }
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        rightParams.setMargins(
                getResources().getInteger(R.integer.buttonMargin),
                getResources().getInteger(R.integer.buttonMarginTop),
                getResources().getInteger(R.integer.buttonMarginRight),
                getResources().getInteger(R.integer.buttonMargin));
        rb.setLayoutParams(rightParams);
        rb.setTextSize(13);
        rb.setTag(rightPool.get(0).getId());
        rb.setOnClickListener(rightClickListener);
        rb.setOnTouchListener(touchListener);
        // Inserted at the top like its left partner, so a freshly spawned pair appears in the same
        // row region of both columns.
        rightColumn.addView(rb, 0);
        ObjectAnimator rAnim = ObjectAnimator.ofFloat(
                rb, "translationX", rightButtonWidth * 1.5f, 0f);
        rAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rAnim.setDuration(700);
        rAnim.start();
        rightPool.remove(0);
    }

    // Sağ tıklama
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While a reveal or slide runs, taps are dropped without changing any selection.
            if (!inputEnabled) return;
            // A left button is already chosen, so this tap completes a pair and is judged at once;
            // the right button gets no selection tint because the reveal tint replaces it.
            if (selectedLeftButton != null) {
                selectedRightButton = (Button) v;
                // For example, left tag 3 with right tag 3 is correct and adds 1 to correctCount;
                // left tag 3 with right tag 5 is wrong and adds 1 to wrongCount.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    revealCorrectPair(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    revealWrongPair(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;
                }
                // Kept current after every judgement; slideOutSelectedButtons works it out again
                // before choosing a dialog.
                netScore = correctCount - wrongCount;
            } else {
                // With no left button chosen, the tap only selects this right button. Any earlier
                // right selection is set back to colorPrimary so that one right button at most
                // shows the highlight.
                if (themeMode == 0) {
                    if (selectedRightButton != null) {
                        // The old selection is reset before the new button is tinted and stored.
                        // Tapping the same button twice resets it and then tints it again, so it
                        // stays selected.
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPastelDarkGray)));
                        selectedRightButton = (Button) v;
                    } else {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPastelDarkGray)));
                    }
                } else if (themeMode == 1) {
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPastelLightYellow)));
                        selectedRightButton = (Button) v;
                    } else {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPastelLightYellow)));
                    }
                }
            }
        }
    };

    // Sol tıklama
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Mirror of rightClickListener with the sides swapped: a tap here judges the pair when
            // a right button is waiting, or else moves the left selection.
            if (!inputEnabled) return;
            if (selectedRightButton != null) {
                selectedLeftButton = (Button) v;
                // The same tag test as on the right side. Either tap order reaches
                // revealCorrectPair or revealWrongPair with the left button first.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    revealCorrectPair(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    revealWrongPair(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;
                }
                netScore = correctCount - wrongCount;
            } else {
                // Only the selection tint changes here. Scores move only when both sides are
                // chosen.
                if (themeMode == 0) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPastelDarkGray)));
                        selectedLeftButton = (Button) v;
                    } else {
                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPastelDarkGray)));
                    }
                } else if (themeMode == 1) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPastelLightYellow)));
                        selectedLeftButton = (Button) v;
                    } else {
                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPastelLightYellow)));
                    }
                }
            }
        }
    };

    // Yanlış çifti göster
    private void revealWrongPair(final Button leftButton, final Button rightButton) {
        // The radius is the left button's diagonal, so from a centre at one corner the circle
        // still covers that whole button; both reveals use this radius.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // Both buttons share the centre from the last touch, which was on the second button
        // tapped, so the circle on the other button starts from that same local point.
        Animator anim1 = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY, 0, finalRadius);
        anim1.setDuration(400);
        anim2.setDuration(400);

        // The red tint is applied when the reveal starts, so the circle grows in red. Theme 0 uses
        // pastel red and theme 1 light red.
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPastelRed)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPastelLightRed)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // After 400 ms the tint goes back to the normal colour and the left selection is
                // cleared, so the next tap starts a new pair.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                selectedLeftButton = null;
                // Both listeners set this, and the two animations have the same duration, so input
                // returns once the reveals finish.
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPastelRed)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPastelLightRed)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the right side to match the left listener; with both cleared, neither
                // click listener sees a waiting selection.
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                selectedRightButton = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        anim1.start();
        anim2.start();
    }

    // Doğru çifti göster
    private void revealCorrectPair(final Button leftButton, final Button rightButton) {
        // Same radius and centre as the wrong case. Only the tint colour and the end action
        // differ.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY, 0, finalRadius);
        anim1.setDuration(400);
        anim2.setDuration(400);

        // Green (theme 0) or olive (theme 1) marks the correct pair while the circle grows.
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPastelGreen)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPastelLightOlive)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the left animation's end starts the slide-out. The two reveals share a
                // duration, so the right reveal has finished as well.
                slideOutSelectedButtons();
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPastelGreen)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPastelLightOlive)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {}
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        anim1.start();
        anim2.start();
    }

    // Seçimden sonra kaydır ve yenisini ekle
    private void slideOutSelectedButtons() {
        // Slides the matched pair back out the way new buttons came in. It uses the
        // selected-button fields, which stay set because inputEnabled is still false.
        ObjectAnimator lOut = ObjectAnimator.ofFloat(
                selectedLeftButton, "translationX",
                0f, -leftButtonWidth * 1.5f);
        ObjectAnimator rOut = ObjectAnimator.ofFloat(
                selectedRightButton, "translationX",
                0f, rightButtonWidth * 1.5f);
        // playTogether with one duration moves both buttons off over the same 300 ms.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(lOut, rOut);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than removal: the buttons stay in the column but take no space, so
                // later inserts at index 0 are not affected.
                selectedLeftButton.setVisibility(View.GONE);
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton = null;
                selectedRightButton = null;
                // The selection is cleared before input comes back, so the next tap cannot reuse
                // the buttons just hidden.
                inputEnabled = true;
                matchedCount = matchedCount + 1;

                // After the first correct match each pool holds one entry, so spawnButtonPair runs
                // once. From then on both pools are empty and each match only hides buttons until
                // the count check passes.
                if (rightPool.size() == 0 && leftPool.size() == 0) {

                    // With six pairs the dialog opens on the sixth correct match, after the
                    // remaining buttons have been cleared.
                    if (matchedCount == allPairs.size()) {
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // For example, 6 correct and 3 wrong give totalAttempts 9, netScore 3 and
                        // successRate 66.67. totalAttempts is at least 6 here, so the division
                        // never uses zero.
                        successRate = (correctCount / totalAttempts) * 100;

                        // A netScore of 5 or more means at most one wrong attempt, since
                        // correctCount is always 6 at this point.
                        if(netScore >= 5)
                        {
                            showHighResultDialog();
                        }

                        // Two or three wrong attempts leave netScore at 4 or 3, which falls in
                        // this range.
                        if(netScore >= 3 && netScore < 5)
                        {
                            showMidResultDialog();
                        }

                        // Four or more wrong attempts. The three conditions do not overlap, so
                        // exactly one dialog opens.
                        if(netScore < 3)
                        {
                            showLowResultDialog();
                        }
                    }
                } else {
                    spawnButtonPair();
                }
            }

            // Builds and shows the dialog for the top score band. The mid and low versions differ
            // only in layout, title view and the colour stored on close.
            private void showHighResultDialog() {
                // The root of the result layout is cast to CardView; all the views below are found
                // within that layout, not in the fragment.
                View layout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_result_high, null);

                resultCard = layout.findViewById(R.id.resultCard);
                secondaryCardOne = layout.findViewById(R.id.secondaryCardOne);
                secondaryCardTwo = layout.findViewById(R.id.secondaryCardTwo);
                secondaryCardThree = layout.findViewById(R.id.secondaryCardThree);
                secondaryCardFour = layout.findViewById(R.id.secondaryCardFour);
                secondaryCardFive = layout.findViewById(R.id.secondaryCardFive);

                retryButton = layout.findViewById(R.id.repeat_button);
                exitButton = layout.findViewById(R.id.exit_button);

                resultTitleOne = layout.findViewById(R.id.resultTitleOne);
                totalAttemptsLabel = layout.findViewById(R.id.totalAttemptsLabel);
                correctLabel = layout.findViewById(R.id.correctLabel);
                wrongLabel = layout.findViewById(R.id.wrongLabel);
                successLabel = layout.findViewById(R.id.successLabel);
                previousSuccessLabel = layout.findViewById(R.id.previousSuccessLabel);

                totalCountView = layout.findViewById(R.id.totalCountView);
                correctCountView = layout.findViewById(R.id.correctCountView);
                wrongCountView = layout.findViewById(R.id.wrongCountView);
                successRateView = layout.findViewById(R.id.successRateView);
                previousRateView = layout.findViewById(R.id.previousRateView);

                successProgress = layout.findViewById(R.id.successProgress);
                previousProgress = layout.findViewById(R.id.previousProgress);

                // Limits any fractional part to two digits. The counts displayed here are whole
                // numbers, so they show without decimals.
                percentFormat.setMaximumFractionDigits(2);

                // Stored in resultDialog as well, so onDestroyView can dismiss it.
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialogTheme);
                dialog.setContentView(layout);
                // A transparent window background lets only the inflated card's own background
                // show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalCountStr = percentFormat.format(totalAttempts);
                String correctCountStr = percentFormat.format(correctCount);
                String wrongCountStr = percentFormat.format(wrongCount);

                totalCountView.setText(totalCountStr);
                correctCountView.setText(correctCountStr);
                wrongCountView.setText(wrongCountStr);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again from the same preference as in onCreate, so the dialog
                // follows the stored setting at the time it opens.
                SharedPreferences prefs1 = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
                themeMode = prefs1.getInt("temaDegistirDeger", 0);

                // Theme 0 draws the card with the first background and light text. Theme 1 uses
                // the second background, with a separate colour for the title and the labels.
                if(themeMode == 0)
                {
                    Drawable resultCardDrawable = getActivity().getResources().getDrawable(R.drawable.result_card_background);
                    resultCard.setBackground(resultCardDrawable);

                    resultTitleOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));
                }

                if(themeMode == 1)
                {
                    Drawable resultCardDrawable = getActivity().getResources().getDrawable(R.drawable.result_card_background_two);
                    resultCard.setBackground(resultCardDrawable);

                    resultTitleOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryContainerLight)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryLight)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryLight)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryLight)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryLight)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryLight)));
                }

                Thread currentPercentageThread = new Thread(() -> {
                    // An int is compared against a Double, so the count stops at the first whole
                    // number at or above the rate. A rate of 85.71 ends at 86. Each posted step
                    // shows the value it reached.
                    while (animatedPercent < successRate) {
                        animatedPercent = animatedPercent + 1;
                        final int shownAnimatedPercent = animatedPercent;
                        // Each step runs on percentHandler's thread, which updates the views
                        // there, and also saves the rate to two preference files, so the stored
                        // values end at the last step reached.
                        percentHandler.post(() -> {
                            successProgress.setProgress(shownAnimatedPercent);
                            successRateView.setText(shownAnimatedPercent + "%");
                            // These store the field animatedPercent, not shownAnimatedPercent, so
                            // a step that runs late saves the latest count the thread has reached.
                            writeScorePreference();
                            writePreviousRatePreference();
                        });
                        try {
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The thread adds one per loop and sleeps for 0 ms, so many steps are posted at
                // once and the count climbs as fast as the handler can run them.
                currentPercentageThread.start();

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani17", Context.MODE_PRIVATE);
                // The rate is saved only inside runnables posted to percentHandler; with that
                // handler on the main thread, where this animator callback also runs, they cannot
                // run before this read, so it still returns the rate saved by the previous run, or
                // 0 on the first run.
                int score = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani17", 0);

                // Counts the earlier rate up from 0 the same way. With a stored rate of 0 the loop
                // body never runs and the views keep their layout values.
                Thread previousPercentageThread = new Thread(() -> {
                    while (animatedPreviousPercent < score) {
                        animatedPreviousPercent = animatedPreviousPercent + 1;
                        final int shownAnimatedPreviousPercent = animatedPreviousPercent;
                        previousHandler.post(() -> {
                            previousProgress.setProgress(shownAnimatedPreviousPercent);
                            previousRateView.setText(shownAnimatedPreviousPercent + "%");
                        });
                        try {
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                previousPercentageThread.start();

                // Dialog oluşturma

                dialog.setCancelable(false);
                // Because the dialog is not cancelable, the back key and taps outside do not close
                // it; only the two buttons below dismiss it.
                dialog.show();

                // Retry stores the colour value for this band, sends the result broadcast and
                // dismisses the dialog; it does not rebuild the board here.
                retryButton.setOnClickListener(v -> {
                    colorValue = getResources().getString(R.string.resultColorBlue);
                    writeColorPreference();
                    sendResultBroadcast();
                    dialog.dismiss();
                });

                // Exit runs the same steps as retry and then finishes the host activity.
                exitButton.setOnClickListener(v -> {
                    colorValue = getResources().getString(R.string.resultColorBlue);
                    writeColorPreference();
                    sendResultBroadcast();
                    dialog.dismiss();
                    getActivity().finish();
                });
            }

            // Mid-band dialog: the same steps as the high one, with its own layout and title view.
            // The colour stored on close is the orange string resource.
            private void showMidResultDialog() {
                // Inflated from the mid-result layout, whose title is found as resultTitleTwo.
                View layout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_result_mid, null);

                resultCard = layout.findViewById(R.id.resultCard);
                secondaryCardOne = layout.findViewById(R.id.secondaryCardOne);
                secondaryCardTwo = layout.findViewById(R.id.secondaryCardTwo);
                secondaryCardThree = layout.findViewById(R.id.secondaryCardThree);
                secondaryCardFour = layout.findViewById(R.id.secondaryCardFour);
                secondaryCardFive = layout.findViewById(R.id.secondaryCardFive);

                retryButton = layout.findViewById(R.id.repeat_button);
                exitButton = layout.findViewById(R.id.exit_button);

                resultTitleTwo = layout.findViewById(R.id.resultTitleTwo);
                totalAttemptsLabel = layout.findViewById(R.id.totalAttemptsLabel);
                correctLabel = layout.findViewById(R.id.correctLabel);
                wrongLabel = layout.findViewById(R.id.wrongLabel);
                successLabel = layout.findViewById(R.id.successLabel);
                previousSuccessLabel = layout.findViewById(R.id.previousSuccessLabel);

                totalCountView = layout.findViewById(R.id.totalCountView);
                correctCountView = layout.findViewById(R.id.correctCountView);
                wrongCountView = layout.findViewById(R.id.wrongCountView);
                successRateView = layout.findViewById(R.id.successRateView);
                previousRateView = layout.findViewById(R.id.previousRateView);

                successProgress = layout.findViewById(R.id.successProgress);
                previousProgress = layout.findViewById(R.id.previousProgress);

                percentFormat.setMaximumFractionDigits(2);

                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialogTheme);
                dialog.setContentView(layout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalCountStr = percentFormat.format(totalAttempts);
                String correctCountStr = percentFormat.format(correctCount);
                String wrongCountStr = percentFormat.format(wrongCount);

                totalCountView.setText(totalCountStr);
                correctCountView.setText(correctCountStr);
                wrongCountView.setText(wrongCountStr);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences prefs1 = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
                themeMode = prefs1.getInt("temaDegistirDeger", 0);

                if(themeMode == 0)
                {
                    Drawable resultCardDrawable = getActivity().getResources().getDrawable(R.drawable.result_card_background);
                    resultCard.setBackground(resultCardDrawable);

                    resultTitleTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));
                }

                if(themeMode == 1)
                {
                    Drawable resultCardDrawable = getActivity().getResources().getDrawable(R.drawable.result_card_background_two);
                    resultCard.setBackground(resultCardDrawable);

                    resultTitleTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryContainerLight)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryLight)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryLight)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryLight)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryLight)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryLight)));
                }

                // The same count-up as in the high dialog. Each posted step saves the field
                // animatedPercent to both preference files.
                Thread currentPercentageThread = new Thread(() -> {
                    while (animatedPercent < successRate) {
                        animatedPercent = animatedPercent + 1;
                        final int shownAnimatedPercent = animatedPercent;
                        percentHandler.post(() -> {
                            successProgress.setProgress(shownAnimatedPercent);
                            successRateView.setText(shownAnimatedPercent + "%");
                            writeScorePreference();
                            writePreviousRatePreference();
                        });
                        try {
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                currentPercentageThread.start();

                // Read before any posted step has run, as in the high dialog, so it shows the rate
                // saved by the previous run.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani17", Context.MODE_PRIVATE);
                int score = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani17", 0);

                Thread previousPercentageThread = new Thread(() -> {
                    while (animatedPreviousPercent < score) {
                        animatedPreviousPercent = animatedPreviousPercent + 1;
                        final int shownAnimatedPreviousPercent = animatedPreviousPercent;
                        previousHandler.post(() -> {
                            previousProgress.setProgress(shownAnimatedPreviousPercent);
                            previousRateView.setText(shownAnimatedPreviousPercent + "%");
                        });
                        try {
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                previousPercentageThread.start();

                // Dialog oluşturma

                dialog.setCancelable(false);
                dialog.show();

                // Stores the orange colour value; the high dialog stores blue.
                retryButton.setOnClickListener(v -> {
                    colorValue = getResources().getString(R.string.resultColorOrange);
                    writeColorPreference();
                    sendResultBroadcast();
                    dialog.dismiss();
                });

                exitButton.setOnClickListener(v -> {
                    colorValue = getResources().getString(R.string.resultColorOrange);
                    writeColorPreference();
                    sendResultBroadcast();
                    dialog.dismiss();
                    getActivity().finish();
                });
            }

            // Low-band dialog: the same steps again with its own layout and title view; like the
            // mid band, it stores the orange value on close.
            private void showLowResultDialog() {
                View layout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_result_low, null);

                resultCard = layout.findViewById(R.id.resultCard);
                secondaryCardOne = layout.findViewById(R.id.secondaryCardOne);
                secondaryCardTwo = layout.findViewById(R.id.secondaryCardTwo);
                secondaryCardThree = layout.findViewById(R.id.secondaryCardThree);
                secondaryCardFour = layout.findViewById(R.id.secondaryCardFour);
                secondaryCardFive = layout.findViewById(R.id.secondaryCardFive);

                retryButton = layout.findViewById(R.id.repeat_button);
                exitButton = layout.findViewById(R.id.exit_button);

                resultTitleThree = layout.findViewById(R.id.resultTitleThree);
                totalAttemptsLabel = layout.findViewById(R.id.totalAttemptsLabel);
                correctLabel = layout.findViewById(R.id.correctLabel);
                wrongLabel = layout.findViewById(R.id.wrongLabel);
                successLabel = layout.findViewById(R.id.successLabel);
                previousSuccessLabel = layout.findViewById(R.id.previousSuccessLabel);

                totalCountView = layout.findViewById(R.id.totalCountView);
                correctCountView = layout.findViewById(R.id.correctCountView);
                wrongCountView = layout.findViewById(R.id.wrongCountView);
                successRateView = layout.findViewById(R.id.successRateView);
                previousRateView = layout.findViewById(R.id.previousRateView);

                successProgress = layout.findViewById(R.id.successProgress);
                previousProgress = layout.findViewById(R.id.previousProgress);

                percentFormat.setMaximumFractionDigits(2);

                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialogTheme);
                dialog.setContentView(layout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalCountStr = percentFormat.format(totalAttempts);
                String correctCountStr = percentFormat.format(correctCount);
                String wrongCountStr = percentFormat.format(wrongCount);

                totalCountView.setText(totalCountStr);
                correctCountView.setText(correctCountStr);
                wrongCountView.setText(wrongCountStr);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences prefs1 = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
                themeMode = prefs1.getInt("temaDegistirDeger", 0);

                if(themeMode == 0)
                {
                    Drawable resultCardDrawable = getActivity().getResources().getDrawable(R.drawable.result_card_background);
                    resultCard.setBackground(resultCardDrawable);

                    resultTitleThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light)));
                }

                if(themeMode == 1)
                {
                    Drawable resultCardDrawable = getActivity().getResources().getDrawable(R.drawable.result_card_background_two);
                    resultCard.setBackground(resultCardDrawable);

                    resultTitleThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryContainerLight)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryLight)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryLight)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryLight)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryLight)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.onPrimaryLight)));
                }

                // The same count-up and saving steps as the other two dialogs.
                Thread currentPercentageThread = new Thread(() -> {
                    while (animatedPercent < successRate) {
                        animatedPercent = animatedPercent + 1;
                        final int shownAnimatedPercent = animatedPercent;
                        percentHandler.post(() -> {
                            successProgress.setProgress(shownAnimatedPercent);
                            successRateView.setText(shownAnimatedPercent + "%");
                            writeScorePreference();
                            writePreviousRatePreference();
                        });
                        try {
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                currentPercentageThread.start();

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani17", Context.MODE_PRIVATE);
                int score = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani17", 0);

                Thread previousPercentageThread = new Thread(() -> {
                    while (animatedPreviousPercent < score) {
                        animatedPreviousPercent = animatedPreviousPercent + 1;
                        final int shownAnimatedPreviousPercent = animatedPreviousPercent;
                        previousHandler.post(() -> {
                            previousProgress.setProgress(shownAnimatedPreviousPercent);
                            previousRateView.setText(shownAnimatedPreviousPercent + "%");
                        });
                        try {
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                previousPercentageThread.start();

                // Dialog oluşturma

                dialog.setCancelable(false);
                dialog.show();

                // The low band stores the same orange value as the mid band, so the stored colour
                // tells high results apart from the other two bands only.
                retryButton.setOnClickListener(v -> {
                    colorValue = getResources().getString(R.string.resultColorOrange);
                    writeColorPreference();
                    sendResultBroadcast();
                    dialog.dismiss();
                });

                exitButton.setOnClickListener(v -> {
                    colorValue = getResources().getString(R.string.resultColorOrange);
                    writeColorPreference();
                    sendResultBroadcast();
                    dialog.dismiss();
                    getActivity().finish();
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        set.start();
    }

    /**
     * Sends one local broadcast with a fixed action and the string "1" as its extra. It is sent
     * from both dialog buttons, whatever the score band.
     */
    private void sendResultBroadcast()
    {
        Intent intent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder17");
        intent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger17", "1");

        // LocalBroadcastManager delivers only inside this app's process, to receivers registered
        // for this action.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the counter's current value as an int in its own preference file. It is called once
     * per counting step, so the value saved last is the one kept.
     */
    private void writeScorePreference()
    {
        SharedPreferences prefs1 = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti17", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit1 = prefs1.edit();
        myEdit1.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri17", animatedPercent);
        // commit() writes at once and returns only when done; here that happens on the thread
        // running the posted step.
        myEdit1.commit();
    }

    /**
     * Overwrites the stored earlier rate with the current count. The dialog has already read the
     * old value before the first step runs, so the next run shows this run's rate as the earlier
     * one.
     */
    private void writePreviousRatePreference()
    {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani17", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit1 = prefs.edit();
        myEdit1.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani17", animatedPercent);
        myEdit1.commit();
        // This reassigns the field to the same preference file after the write; the shared prefs
        // field was also set by the dialog methods.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani17", Context.MODE_PRIVATE);
    }

    /**
     * Saves the colour string chosen by the dialog button. colorValue is always set just before
     * this is called.
     */
    private void writeColorPreference()
    {
        SharedPreferences prefs1 = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet17", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit1 = prefs1.edit();
        // The value comes from one of two string resources, depending on the score band that
        // opened the dialog.
        myEdit1.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri17", colorValue);
        myEdit1.commit();
    }

    // Tema ayarını oku
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Buttons built in onActivityCreated read themeMode. Values other than 0 and 1 leave them
        // with the default background and text colour.
        SharedPreferences prefs1 = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
        // This happens before onActivityCreated, which is why the first buttons built there
        // already see the right theme.
        themeMode = prefs1.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout that holds the two columns found in onActivityCreated. attachToRoot
        // is false so the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_matching_test, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A result dialog still showing when the view goes away is dismissed here and its
        // reference dropped, so it does not outlive the screen that opened it.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
