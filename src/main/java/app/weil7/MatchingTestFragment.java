/*
 * Runs a five-pair sentence matching test: each pair puts two separate sentences on a top-row
 * button and their weil-joined form on a bottom-row button, and both buttons carry the same id as
 * their tag. The two click listeners keep the current choice in selectedLeftButton and
 * selectedRightButton, and once both sides are chosen they compare tags and start a reveal
 * animation. A correct pair slides both buttons out, while a wrong pair tints them and clears the
 * choice; inputEnabled blocks taps while either animation runs. When every pair has been matched,
 * the correct and wrong tallies pick one of three result dialogs, which count up the success rate
 * and the previous rate, store them in SharedPreferences and report back through a local
 * broadcast.
 */
package app.weil7;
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

public class MatchingTestFragment extends Fragment {
    /**
     * Score values are boxed Doubles; netScore is set after the first judged pair, while maxScore
     * and successRate stay null until the result is computed in animateOutAndShowResults.
     */
    public Double maxScore;
    public Double netScore;
    public Double successRate;
    /**
     * Start at 0.0 in the constructor, and each judged pair adds 1.0 to exactly one of them.
     */
    public Double correctCount;
    public Double wrongCount;
    /**
     * Label views of the result dialog; each result branch rebinds them to the card it inflates,
     * and only that branch's title field (A, B or C) is assigned there.
     */
    public TextView resultTitleA;
    public TextView totalAttemptsLabel;
    public TextView correctMatchLabel;
    public TextView wrongMatchLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;
    public TextView resultTitleB;
    public TextView resultTitleC;
    /**
     * Value views and bars of the current result card, rebound in each result branch; the counting
     * threads change them only through posted runnables.
     */
    TextView finalScoreText;
    TextView correctCountText;
    TextView wrongCountText;
    TextView progressPercentText;
    TextView previousPercentText;
    ProgressBar scoreProgressBar;
    ProgressBar previousProgressBar;
    /**
     * String resource value chosen by the pressed result button, written out by saveColorToPrefs.
     */
    String selectedColor;
    /**
     * Cards of the inflated result layout, found in each result branch; resultCard receives the
     * themed background drawable.
     */
    CardView resultCard;
    CardView cardTop;
    CardView cardMiddle;
    CardView cardBottom;
    CardView cardSide;
    CardView cardExtra;
    /**
     * Handle to the previous-rate preferences file; both the result branches and
     * savePreviousRateToPrefs reassign it.
     */
    SharedPreferences prefs;
    /**
     * Rows that receive the top and bottom buttons; looked up in onActivityCreated and filled
     * there and in addButtonPair.
     */
    private LinearLayout topButtonRow;
    private LinearLayout bottomButtonRow;
    /**
     * sentencePairs holds every pair in order; the two pending lists start as copies, are shuffled
     * separately, and lose their first entry each time a button is made from it, so each one holds
     * the pairs not yet shown on its side.
     */
    private List sentencePairs;
    private List pendingLeftPairs;
    private List pendingRightPairs;
    /**
     * The currently chosen button on each side, or null; a tap on one side while the other side is
     * set triggers a judgement, and the animation end handlers set them back to null.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;
    /**
     * Pixel sizes derived from the display once in onActivityCreated; the widths also set the
     * slide distance of every button animation, 1.5 times the width.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    private Button dialogRetryButton;
    private Button dialogExitButton;
    /**
     * Both handlers bind to the looper of the thread that constructs the fragment; the counting
     * threads post their UI updates through them.
     */
    private Handler uiHandler;
    private Handler progressHandler;
    /**
     * Last touch position in the touched button's own coordinates, recorded by touchListener and
     * used as the center of both reveal animations.
     */
    private int touchX;
    private int touchY;
    /**
     * Number of correct matches whose slide-out has finished; the result dialog appears when it
     * equals the size of sentencePairs.
     */
    private int matchedCount;
    /**
     * False while a judgement animation runs, so that taps on either row are ignored until an end
     * handler sets it back.
     */
    private boolean inputEnabled;

    /**
     * points counts up to the success rate and is the value written to both score files;
     * animatedPreviousRate counts up to the stored previous rate for the second bar.
     */
    int points;
    int animatedPreviousRate;
    /**
     * Values 0 and 1 select the two colour sets for buttons, selections and result cards; any
     * other value matches no switch case anywhere in this class.
     */
    int themeMode;
    /**
     * The result dialog last created, kept so onDestroyView can dismiss it.
     */
    private Dialog shownResultDialog;

    /**
     * Starts with input enabled, no matches, both count-up values at zero and both tallies at 0.0,
     * so the first judged pair can add to them without a null check.
     */
    public MatchingTestFragment() {
        this.inputEnabled = true;
        this.matchedCount = 0;
        this.points = 0;
        this.animatedPreviousRate = 0;
        this.uiHandler = new Handler();
        this.progressHandler = new Handler();
        this.correctCount = 0.0;
        this.wrongCount = 0.0;
    }

    /**
     * Default-locale number format; each result branch limits it to two fraction digits before
     * formatting the counts.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme value is read once here with a default of 0, so it is ready before
        // onActivityCreated builds the buttons; the result branches read it again.
        themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only inflates the layout with attachToRoot false; the buttons are built later in
        // onActivityCreated.
        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Records the touch position for the reveal animation and logs down, up and move events
     * (MotionEvent action codes 0, 1 and 2). Returning false leaves the event unconsumed, so the
     * button still handles it and its click listener fires.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            MatchingTestFragment.this.touchX = (int) event.getX();
            MatchingTestFragment.this.touchY = (int) event.getY();
            switch (event.getAction()) {
                case 0:
                    Log.i("BoardFragment", "touched down");
                    break;
                case 1:
                    Log.i("BoardFragment", "touched up");
                    break;
                case 2:
                    Log.i("BoardFragment", "moving: (" + MatchingTestFragment.this.touchX + ", " + MatchingTestFragment.this.touchY + ")");
                    break;
            }
            return false;
        }
    };

    /**
     * Handles taps on top-row buttons: if a bottom button is already chosen, the tapped one
     * completes the pair and is judged at once; otherwise it only becomes the chosen top button.
     */
    private View.OnClickListener topButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!MatchingTestFragment.this.inputEnabled) {
                return;
            }
            if (MatchingTestFragment.this.selectedRightButton != null) {
                // The tapped button becomes the left choice without first getting the selected
                // tint; the reveal animation colours it instead.
                MatchingTestFragment.this.selectedLeftButton = (Button) view;
                // Tags are compared with ==, that is by reference; setTag autoboxes the int ids
                // through Integer.valueOf, which returns one cached object per value from -128 to
                // 127, so equal ids 0 to 4 yield the same object.
                if (MatchingTestFragment.this.selectedLeftButton.getTag() == MatchingTestFragment.this.selectedRightButton.getTag()) {
                    // Input goes off before the animation starts so further taps cannot change the
                    // choice that the animation will clear; the correct path turns it back on
                    // after the slide-out, the wrong path after the reveal.
                    MatchingTestFragment.this.inputEnabled = false;
                    MatchingTestFragment.this.animateCorrectMatchButtons(MatchingTestFragment.this.selectedLeftButton, MatchingTestFragment.this.selectedRightButton);
                    MatchingTestFragment.this.correctCount = correctCount + 1;
                } else {
                    MatchingTestFragment.this.inputEnabled = false;
                    MatchingTestFragment.this.animateWrongMatchButtons(MatchingTestFragment.this.selectedLeftButton, MatchingTestFragment.this.selectedRightButton);
                    MatchingTestFragment.this.wrongCount = wrongCount + 1;
                }
                // Net score after this judgement, e.g. 3 correct and 1 wrong give 2.0; the return
                // keeps the selection code below from running on the same tap.
                MatchingTestFragment.this.netScore = correctCount - wrongCount;
                return;
            }
            // Without a bottom choice the tap only moves the top choice: the earlier top button
            // gets the normal tint back and the tapped one gets the theme's selected tint. Any
            // themeMode other than 0 or 1 matches no case, so the tap neither tints nor records
            // the button.
            switch (themeMode) {
                case 0:
                    // Tapping the button that is already chosen first resets and then re-tints it,
                    // so it stays selected.
                    if (MatchingTestFragment.this.selectedLeftButton != null) {
                        MatchingTestFragment.this.selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.eslestirme_secili_acik)));
                        MatchingTestFragment.this.selectedLeftButton = (Button) view;
                    } else {
                        view.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.eslestirme_secili_acik)));
                        MatchingTestFragment.this.selectedLeftButton = (Button) view;
                    }
                    break;
                case 1:
                    if (MatchingTestFragment.this.selectedLeftButton != null) {
                        MatchingTestFragment.this.selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.eslestirme_secili_koyu)));
                        MatchingTestFragment.this.selectedLeftButton = (Button) view;
                    } else {
                        view.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.eslestirme_secili_koyu)));
                        MatchingTestFragment.this.selectedLeftButton = (Button) view;
                    }
                    break;
            }
        }
    };

    /**
     * Mirror of the top-row listener with the sides swapped: a tap here completes a pair if a top
     * button is chosen, otherwise it replaces the chosen bottom button.
     */
    private View.OnClickListener bottomButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!MatchingTestFragment.this.inputEnabled) {
                return;
            }
            if (MatchingTestFragment.this.selectedLeftButton != null) {
                // The tapped bottom button becomes the right choice and is judged against the
                // chosen top button by the same tag test.
                MatchingTestFragment.this.selectedRightButton = (Button) view;
                if (MatchingTestFragment.this.selectedLeftButton.getTag() == MatchingTestFragment.this.selectedRightButton.getTag()) {
                    MatchingTestFragment.this.inputEnabled = false;
                    MatchingTestFragment.this.animateCorrectMatchButtons(MatchingTestFragment.this.selectedLeftButton, MatchingTestFragment.this.selectedRightButton);
                    MatchingTestFragment.this.correctCount = correctCount + 1;
                } else {
                    MatchingTestFragment.this.inputEnabled = false;
                    MatchingTestFragment.this.animateWrongMatchButtons(MatchingTestFragment.this.selectedLeftButton, MatchingTestFragment.this.selectedRightButton);
                    MatchingTestFragment.this.wrongCount = wrongCount + 1;
                }
                // Net score is recomputed the same way as for a top-row tap, correctCount minus
                // wrongCount.
                MatchingTestFragment.this.netScore = correctCount - wrongCount;
                return;
            }
            switch (themeMode) {
                case 0:
                    // The earlier bottom button gets the normal tint back and the tapped one gets
                    // the theme's selected tint.
                    if (MatchingTestFragment.this.selectedRightButton != null) {
                        MatchingTestFragment.this.selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.eslestirme_secili_acik)));
                        MatchingTestFragment.this.selectedRightButton = (Button) view;
                    } else {
                        view.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.eslestirme_secili_acik)));
                        MatchingTestFragment.this.selectedRightButton = (Button) view;
                    }
                    break;
                case 1:
                    if (MatchingTestFragment.this.selectedRightButton != null) {
                        MatchingTestFragment.this.selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.eslestirme_secili_koyu)));
                        MatchingTestFragment.this.selectedRightButton = (Button) view;
                    } else {
                        view.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.eslestirme_secili_koyu)));
                        MatchingTestFragment.this.selectedRightButton = (Button) view;
                    }
                    break;
            }
        }
    };

    /**
     * Builds the board: five pairs, two separately shuffled copies, five buttons per row, then the
     * slide-in animation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setRetainInstance(true) keeps this fragment object, with its tallies and selections,
        // when the hosting activity is recreated for a configuration change.
        setRetainInstance(true);
        // The rows are found on what getContext() returns, cast to FragmentActivity, rather than inside the
        // view this fragment inflates.
        this.topButtonRow = ((FragmentActivity) getContext()).findViewById(R.id.topButtonRow);
        this.bottomButtonRow = ((FragmentActivity) getContext()).findViewById(R.id.bottomButtonRow);
        this.sentencePairs = new ArrayList();
        this.pendingLeftPairs = new ArrayList();
        this.pendingRightPairs = new ArrayList();
        // Each pair carries a left text, a right text and an id from 0 to 4; the id becomes the
        // tag of both its buttons and is the only thing the listeners compare.
        this.sentencePairs.add(new VocabularyItem("Ich mache das Fenster auf. Es ist sehr warm.", "Ich mache das Fenster auf, weil es sehr warm ist.", 0));
        this.sentencePairs.add(new VocabularyItem("Wir gehen in die Disko. Wir möchten tanzen.", "Wir gehen in die Disko, weil wir tanzen möchten.", 1));
        this.sentencePairs.add(new VocabularyItem("Die Angestellten gehen spät nach Hause. Sie haben viel Arbeit im Büro.", "Die Angestellten gehen spät nach Hause, weil sie viel Arbeit im Büro haben.", 2));
        this.sentencePairs.add(new VocabularyItem("Julia mag Kunst. Sie kann gut malen.", "Julia mag Kunst, weil sie  gut malen kann.", 3));
        this.sentencePairs.add(new VocabularyItem("Petra und Jens gehen nicht schlafen. Sie möchten den Film ansehen.", "Petra und Jens gehen nicht schlafen, weil sie den Film ansehen möchten.", 4));
        // Both pending lists start with the same pair objects in the same order; shuffling them
        // separately below gives the two rows different orders.
        for (VocabularyItem pair : (List<VocabularyItem>) this.sentencePairs) {
            this.pendingLeftPairs.add(pair);
            this.pendingRightPairs.add(pair);
        }
        // Sizes are computed once here and reused by addButtonPair and by the slide distances of
        // every animation.
        this.leftButtonWidth = computeButtonWidth();
        this.rightButtonWidth = computeSmallButtonWidth();
        this.buttonHeight = computeButtonHeight();
        Collections.shuffle(this.pendingLeftPairs);
        // Each pass shows the pair at index 0 and then removes it, so five passes use up the list;
        // more passes than pairs would throw IndexOutOfBoundsException on get(0).
        for (int i = 0; i < 5; i++) {
            // allCaps is turned off so the sentences keep their written case.
            Button button = new Button(getContext());
            button.setText(((VocabularyItem) this.pendingLeftPairs.get(0)).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins are integer resources passed straight to setMargins, which takes pixels;
            // left and bottom share one value.
            params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(params);
            // setTextSize(float) takes scaled pixels, so 13 follows the user's font scale.
            button.setTextSize(13.0f);
            button.setGravity(Gravity.CENTER);
            // Themes 0 and 1 each set a background drawable and a text colour; other values keep
            // the platform button look.
            switch (themeMode) {
                case 0:
                    button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                    button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                    break;
                case 1:
                    button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                    button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                    break;
            }
            // The tag holds the pair id that the click listeners match against the other row's
            // tag.
            button.setTag(((VocabularyItem) this.pendingLeftPairs.get(0)).getMatchId());
            button.setOnClickListener(this.topButtonClickListener);
            button.setOnTouchListener(this.touchListener);
            this.topButtonRow.addView(button);
            this.pendingLeftPairs.remove(0);
        }
        // Bottom buttons show the right text, use the narrower width and a fixed height taken from
        // the display, and send taps to the bottom-row listener.
        Collections.shuffle(this.pendingRightPairs);
        for (int i2 = 0; i2 < 5; i2++) {
            Button button2 = new Button(getContext());
            button2.setText(((VocabularyItem) this.pendingRightPairs.get(0)).getRightText());
            button2.setAllCaps(false);
            button2.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button2.setLayoutParams(params2);
            // Only bottom buttons get the fixed height; top buttons wrap their text.
            button2.setHeight(buttonHeight);
            button2.setTextSize(13.0f);
            switch (themeMode) {
                case 0:
                    button2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                    button2.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                    break;
                case 1:
                    button2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                    button2.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                    break;
            }
            button2.setTag(((VocabularyItem) this.pendingRightPairs.get(0)).getMatchId());
            button2.setOnClickListener(this.bottomButtonClickListener);
            button2.setOnTouchListener(this.touchListener);
            this.bottomButtonRow.addView(button2);
            this.pendingRightPairs.remove(0);
        }
        // The slide-in starts only after both rows hold all their buttons, since it walks each
        // row's children.
        animateButtonsIn();
    }

    /**
     * Display width divided by 1.8, truncated; a 1080 px wide display gives 600.
     */
    private int computeButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 1.8d);
        return width;
    }

    /**
     * Display height divided by 7.1, truncated; a 2340 px tall display gives 329.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y / 7.1d);
        return height;
    }

    /**
     * Display width divided by 2.5, truncated; a 1080 px wide display gives 432.
     */
    private int computeSmallButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 2.5d);
        return width;
    }

    /**
     * Slides each top button in from 1.5 widths to the left and each bottom button from 1.5 widths
     * to the right. The index 4 - i walks each row from last child to first while the duration
     * grows by 70 ms per step, so child 4 arrives after 400 ms and child 0 after 680 ms; these
     * indexes match the children only while each row holds exactly five.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < this.topButtonRow.getChildCount(); i++) {
            // For a 600 px wide top button the start value is -900, so the button begins 900 px
            // left of its laid-out place.
            ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(this.topButtonRow.getChildAt(4 - i), "translationX", new float[]{((float) (-this.leftButtonWidth)) * 1.5f, 0.0f});
            translateXAnimator.setDuration((long) ((i * 70) + 400));
            translateXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            translateXAnimator.start();
        }
        for (int i2 = 0; i2 < this.bottomButtonRow.getChildCount(); i2++) {
            // For a 432 px wide bottom button the start value is 648, so the button begins 648 px
            // right of its place.
            ObjectAnimator translateXAnimator2 = ObjectAnimator.ofFloat(this.bottomButtonRow.getChildAt(4 - i2), "translationX", new float[]{((float) this.rightButtonWidth) * 1.5f, 0.0f});
            translateXAnimator2.setDuration((long) ((i2 * 70) + 400));
            translateXAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
            translateXAnimator2.start();
        }
    }

    /**
     * Runs after a correct match: slides the two chosen buttons out over 300 ms, then removes
     * them, clears the choice, re-enables input and counts the match. After that it either adds
     * the next pair to the rows or, once every pair is matched, builds and shows the result
     * dialog.
     */
    private void animateOutAndShowResults() {
        // The slide-out distances equal the slide-in offsets, so each button leaves toward the
        // side it came from.
        ObjectAnimator moveLeftButtonOut = ObjectAnimator.ofFloat(this.selectedLeftButton, "translationX", new float[]{0.0f, ((float) (-this.leftButtonWidth)) * 1.5f});
        ObjectAnimator moveRightButtonOut = ObjectAnimator.ofFloat(this.selectedRightButton, "translationX", new float[]{0.0f, ((float) this.rightButtonWidth) * 1.5f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveLeftButtonOut, moveRightButtonOut);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // GONE takes the buttons out of layout so the remaining ones close up; the choice
                // fields have to be cleared because later taps test them for null.
                MatchingTestFragment.this.selectedRightButton.setVisibility(View.GONE);
                MatchingTestFragment.this.selectedLeftButton.setVisibility(View.GONE);
                MatchingTestFragment.this.selectedLeftButton = null;
                MatchingTestFragment.this.selectedRightButton = null;
                MatchingTestFragment.this.inputEnabled = true;
                MatchingTestFragment.this.matchedCount = matchedCount + 1;
                // With five pairs and five buttons per row, both pending lists are already empty
                // after onActivityCreated, so the refill branch below runs only when there are
                // more pairs than the setup loops place.
                if (MatchingTestFragment.this.pendingRightPairs.size() == 0 && MatchingTestFragment.this.pendingLeftPairs.size() == 0) {
                    // Every pair has to be matched correctly before a result is shown, so
                    // correctCount is 5 here and only wrongCount varies.
                    if (MatchingTestFragment.this.matchedCount == MatchingTestFragment.this.sentencePairs.size()) {
                        // Example: 5 correct and 2 wrong give netScore 3, maxScore 7 and
                        // successRate 5 / 7 * 100 = 71.43, which selects the middle card; maxScore
                        // is the total of judged attempts and is at least 5 here, so the division
                        // is never by zero.
                        MatchingTestFragment.this.netScore = correctCount - wrongCount;
                        MatchingTestFragment.this.maxScore = correctCount + wrongCount;
                        MatchingTestFragment.this.successRate = (correctCount / maxScore) * 100;

                        // The three conditions (at least 4, from 2 up to 4, below 2) cover every
                        // netScore exactly once; with 5 correct they mean at most 1 wrong, 2 or 3
                        // wrong, or 4 or more wrong.
                        if (MatchingTestFragment.this.netScore >= 4) {
                            // Each branch inflates its own card layout without a parent and binds
                            // the shared fields to it; the cast needs the layout's root view to be
                            // a CardView.
                            View dialogView = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.result_card_high, null);
                            // All three result layouts have to provide these view ids;
                            // findViewById on the inflated root returns null for an id the layout
                            // lacks, and the setText calls below would then throw.
                            resultCard = dialogView.findViewById(R.id.resultCard);
                            cardTop = dialogView.findViewById(R.id.scoreLabelCard);
                            cardMiddle = dialogView.findViewById(R.id.correctAnswersLabelCard);
                            cardBottom = dialogView.findViewById(R.id.wrongAnswersLabelCard);
                            cardSide = dialogView.findViewById(R.id.progressBarLabelLeftCard);
                            cardExtra = dialogView.findViewById(R.id.progressBarLabelRightCard);
                            dialogRetryButton = dialogView.findViewById(R.id.resultRetryButton);
                            dialogExitButton = dialogView.findViewById(R.id.resultFinishButton);
                            resultTitleA = dialogView.findViewById(R.id.resultTitleA);
                            totalAttemptsLabel = dialogView.findViewById(R.id.scoreLabel);
                            correctMatchLabel = dialogView.findViewById(R.id.correctAnswersLabel);
                            wrongMatchLabel = dialogView.findViewById(R.id.wrongAnswersLabel);
                            successRateLabel = dialogView.findViewById(R.id.progressBarLabelLeft);
                            previousRateLabel = dialogView.findViewById(R.id.progressBarLabelRight);

                            finalScoreText = dialogView.findViewById(R.id.scoreTextView);
                            correctCountText = dialogView.findViewById(R.id.correctAnswersTextView);
                            wrongCountText = dialogView.findViewById(R.id.wrongAnswersTextView);
                            progressPercentText = dialogView.findViewById(R.id.progressBarPercentLeft);
                            previousPercentText = dialogView.findViewById(R.id.progressBarPercentRight);
                            scoreProgressBar = dialogView.findViewById(R.id.progressBarLeft);
                            previousProgressBar = dialogView.findViewById(R.id.progressBarRight);
                            percentFormat.setMaximumFractionDigits(2); //virgülden sonraki basamak sayısı
                            // The dialog uses its own style and a transparent window background,
                            // so only the card's drawable shows around the content.
                            Dialog resultDialog = shownResultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            resultDialog.setContentView(dialogView);
                            resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Counts are formatted with at most two fraction digits, so 7.0 shows
                            // as 7; the top figure is maxScore, the number of attempts.
                            String maxScoreString = percentFormat.format(maxScore);
                            String correctCountString = percentFormat.format(correctCount);
                            String wrongCountString = percentFormat.format(wrongCount);
                            finalScoreText.setText(maxScoreString);
                            correctCountText.setText(correctCountString);
                            wrongCountText.setText(wrongCountString);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");
                            // The theme is read from preferences again and stored back into the
                            // field; it colours the card background, the title and the five
                            // labels.
                            SharedPreferences sharedPrefColorChange = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sharedPrefColorChange.getInt("temaDegistirDeger", 0);
                            switch (themeMode) {
                                case 0:
                                    Drawable innerCircleBrown = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                    resultCard.setBackground(innerCircleBrown);
                                    resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    break;
                                case 1:
                                    Drawable innerCirclePurple = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                    resultCard.setBackground(innerCirclePurple);
                                    resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    break;
                            }
                            // Raises points from its current value to the first whole number not
                            // below successRate, e.g. 71.43 ends at 72. Each step posts an update
                            // that sets the bar and text and writes points to both score files;
                            // sleep(0) adds no real pause, so the speed depends on how quickly the
                            // posted updates are handled.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (points < successRate) {
                                        points++;
                                        // The loop variable changes on the next pass, so each post
                                        // captures its own final copy of the value.
                                        final int shownPoints = points;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scoreProgressBar.setProgress(shownPoints);
                                                progressPercentText.setText(shownPoints + "%");
                                                savePointsToPrefs();
                                                savePreviousRateToPrefs();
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
                            // The previous rate is read in this same main-thread callback, before
                            // any update posted above can run, so it still holds the rate stored
                            // by the last completed run, or 0 if there is none.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani" + 7, Context.MODE_PRIVATE);
                            int previousRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani" + 7, 0);
                            // The second counter fills the other bar up to that stored rate
                            // through progressHandler; it only displays values and writes nothing.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedPreviousRate < previousRate) {
                                        animatedPreviousRate++;
                                        final int shownAnimatedPreviousRate = animatedPreviousRate;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                                previousPercentText.setText(shownAnimatedPreviousRate + "%");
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
                            // Not cancelable, so back presses and outside taps do not close it;
                            // only its two buttons do.
                            resultDialog.setCancelable(false);
                            resultDialog.show();
                            // Retry stores this card's colour string, sends the result broadcast
                            // and dismisses the dialog; the board itself is not rebuilt here.
                            dialogRetryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColor = getResources().getString(R.string.renk_degeri_yuksek);
                                    saveColorToPrefs();
                                    sendResultBroadcast();
                                    resultDialog.dismiss();
                                }
                            });
                            // Exit does the same as retry, then calls finish() on what getActivity()
                            // returns.
                            dialogExitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColor = getResources().getString(R.string.renk_degeri_yuksek);
                                    saveColorToPrefs();
                                    sendResultBroadcast();
                                    resultDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // Middle card, for netScore 2 or 3: the same steps as the high card with
                        // the mid layout, resultTitleB, and renk_degeri_orta stored by both
                        // buttons.
                        if (MatchingTestFragment.this.netScore >= 2 && MatchingTestFragment.this.netScore < 4) {
                            View dialogView2 = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.result_card_mid, null);
                            resultCard = dialogView2.findViewById(R.id.resultCard);
                            cardTop = dialogView2.findViewById(R.id.scoreLabelCard);
                            cardMiddle = dialogView2.findViewById(R.id.correctAnswersLabelCard);
                            cardBottom = dialogView2.findViewById(R.id.wrongAnswersLabelCard);
                            cardSide = dialogView2.findViewById(R.id.progressBarLabelLeftCard);
                            cardExtra = dialogView2.findViewById(R.id.progressBarLabelRightCard);
                            dialogRetryButton = dialogView2.findViewById(R.id.resultRetryButton);
                            dialogExitButton = dialogView2.findViewById(R.id.resultFinishButton);
                            // resultTitleB is the only title field bound in this branch, and it is
                            // also the one the theme switch below colours.
                            resultTitleB = dialogView2.findViewById(R.id.resultTitleB);
                            totalAttemptsLabel = dialogView2.findViewById(R.id.scoreLabel);
                            correctMatchLabel = dialogView2.findViewById(R.id.correctAnswersLabel);
                            wrongMatchLabel = dialogView2.findViewById(R.id.wrongAnswersLabel);
                            successRateLabel = dialogView2.findViewById(R.id.progressBarLabelLeft);
                            previousRateLabel = dialogView2.findViewById(R.id.progressBarLabelRight);

                            finalScoreText = dialogView2.findViewById(R.id.scoreTextView);
                            correctCountText = dialogView2.findViewById(R.id.correctAnswersTextView);
                            wrongCountText = dialogView2.findViewById(R.id.wrongAnswersTextView);
                            progressPercentText = dialogView2.findViewById(R.id.progressBarPercentLeft);
                            previousPercentText = dialogView2.findViewById(R.id.progressBarPercentRight);
                            scoreProgressBar = dialogView2.findViewById(R.id.progressBarLeft);
                            previousProgressBar = dialogView2.findViewById(R.id.progressBarRight);
                            percentFormat.setMaximumFractionDigits(2); //virgülden sonraki basamak sayısı
                            Dialog resultDialog2 = shownResultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            resultDialog2.setContentView(dialogView2);
                            resultDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Example: 5 correct and 3 wrong show 8 attempts, 5 and 3, and the
                            // first bar then counts to 63 because 5 / 8 * 100 = 62.5.
                            String maxScoreString2 = percentFormat.format(maxScore);
                            String correctCountString2 = percentFormat.format(correctCount);
                            String wrongCountString2 = percentFormat.format(wrongCount);
                            finalScoreText.setText(maxScoreString2);
                            correctCountText.setText(correctCountString2);
                            wrongCountText.setText(wrongCountString2);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences sharedPrefColorChange2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sharedPrefColorChange2.getInt("temaDegistirDeger", 0);
                            switch (themeMode) {
                                case 0:
                                    Drawable innerCircleBrown2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                    resultCard.setBackground(innerCircleBrown2);
                                    resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    break;
                                case 1:
                                    Drawable innerCirclePurple2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                    resultCard.setBackground(innerCirclePurple2);
                                    resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    break;
                            }
                            new Thread(new Runnable() {
                                public void run() {
                                    // Same count-up as in the high branch; it continues from
                                    // whatever value points already holds.
                                    while (points < successRate) {
                                        points++;
                                        final int shownPoints = points;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scoreProgressBar.setProgress(shownPoints);
                                                progressPercentText.setText(shownPoints + "%");
                                                savePointsToPrefs();
                                                savePreviousRateToPrefs();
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
                            // Read here before the posted writes run, so the second bar shows the
                            // last stored rate rather than this run's rate.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani" + 7, Context.MODE_PRIVATE);
                            int previousRate2 = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani" + 7, 0);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedPreviousRate < previousRate2) {
                                        animatedPreviousRate++;
                                        final int shownAnimatedPreviousRate = animatedPreviousRate;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                                previousPercentText.setText(shownAnimatedPreviousRate + "%");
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
                            // Shown only after every field it uses has been bound and filled.
                            resultDialog2.setCancelable(false);
                            resultDialog2.show();
                            dialogRetryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColor = getResources().getString(R.string.renk_degeri_orta);
                                    saveColorToPrefs();
                                    sendResultBroadcast();
                                    resultDialog2.dismiss();
                                }
                            });
                            // Exit stores the same colour and broadcast as retry, then also calls
                            // finish() on the hosting activity.
                            dialogExitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColor = getResources().getString(R.string.renk_degeri_orta);
                                    saveColorToPrefs();
                                    sendResultBroadcast();
                                    resultDialog2.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // Low card, for netScore below 2, including negative values: 5 correct and
                        // 7 wrong give -2 and a success rate of 41.67, which counts up to 42. The
                        // steps match the other branches with the low layout and resultTitleC, and
                        // both buttons store renk_degeri_orta.
                        if (MatchingTestFragment.this.netScore < 2) {
                            View dialogView3 = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.result_card_low, null);
                            resultCard = dialogView3.findViewById(R.id.resultCard);
                            cardTop = dialogView3.findViewById(R.id.scoreLabelCard);
                            cardMiddle = dialogView3.findViewById(R.id.correctAnswersLabelCard);
                            cardBottom = dialogView3.findViewById(R.id.wrongAnswersLabelCard);
                            cardSide = dialogView3.findViewById(R.id.progressBarLabelLeftCard);
                            cardExtra = dialogView3.findViewById(R.id.progressBarLabelRightCard);
                            dialogRetryButton = dialogView3.findViewById(R.id.resultRetryButton);
                            dialogExitButton = dialogView3.findViewById(R.id.resultFinishButton);
                            // resultTitleC is the title field bound and coloured in this branch.
                            resultTitleC = dialogView3.findViewById(R.id.resultTitleC);
                            totalAttemptsLabel = dialogView3.findViewById(R.id.scoreLabel);
                            correctMatchLabel = dialogView3.findViewById(R.id.correctAnswersLabel);
                            wrongMatchLabel = dialogView3.findViewById(R.id.wrongAnswersLabel);
                            successRateLabel = dialogView3.findViewById(R.id.progressBarLabelLeft);
                            previousRateLabel = dialogView3.findViewById(R.id.progressBarLabelRight);

                            finalScoreText = dialogView3.findViewById(R.id.scoreTextView);
                            correctCountText = dialogView3.findViewById(R.id.correctAnswersTextView);
                            wrongCountText = dialogView3.findViewById(R.id.wrongAnswersTextView);
                            progressPercentText = dialogView3.findViewById(R.id.progressBarPercentLeft);
                            previousPercentText = dialogView3.findViewById(R.id.progressBarPercentRight);
                            scoreProgressBar = dialogView3.findViewById(R.id.progressBarLeft);
                            previousProgressBar = dialogView3.findViewById(R.id.progressBarRight);
                            percentFormat.setMaximumFractionDigits(2); //virgülden sonraki basamak sayısı
                            // The dialog is kept in shownResultDialog so onDestroyView can still
                            // dismiss it.
                            Dialog resultDialog3 = shownResultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            resultDialog3.setContentView(dialogView3);
                            resultDialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String maxScoreString3 = percentFormat.format(maxScore);
                            String correctCountString3 = percentFormat.format(correctCount);
                            String wrongCountString3 = percentFormat.format(wrongCount);
                            finalScoreText.setText(maxScoreString3);
                            correctCountText.setText(correctCountString3);
                            wrongCountText.setText(wrongCountString3);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences sharedPrefColorChange3 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sharedPrefColorChange3.getInt("temaDegistirDeger", 0);
                            switch (themeMode) {
                                case 0:
                                    Drawable innerCircleBrown3 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                    resultCard.setBackground(innerCircleBrown3);
                                    resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    break;
                                case 1:
                                    Drawable innerCirclePurple3 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                    resultCard.setBackground(innerCirclePurple3);
                                    resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    break;
                            }
                            new Thread(new Runnable() {
                                public void run() {
                                    // Same count-up loop; the comparison unboxes successRate,
                                    // which was set just before the branches.
                                    while (points < successRate) {
                                        points++;
                                        final int shownPoints = points;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scoreProgressBar.setProgress(shownPoints);
                                                progressPercentText.setText(shownPoints + "%");
                                                savePointsToPrefs();
                                                savePreviousRateToPrefs();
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
                            // The key and file name both end in 7, matching the names
                            // savePreviousRateToPrefs writes.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani" + 7, Context.MODE_PRIVATE);
                            int previousRate3 = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani" + 7, 0);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedPreviousRate < previousRate3) {
                                        animatedPreviousRate++;
                                        final int shownAnimatedPreviousRate = animatedPreviousRate;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                                previousPercentText.setText(shownAnimatedPreviousRate + "%");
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
                            // Not cancelable, like the other cards, so a button press is the only
                            // way out.
                            resultDialog3.setCancelable(false);
                            resultDialog3.show();
                            dialogRetryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColor = getResources().getString(R.string.renk_degeri_orta);
                                    saveColorToPrefs();
                                    sendResultBroadcast();
                                    resultDialog3.dismiss();
                                }
                            });
                            // Exit finishes the activity after dismissing, so nothing of the board
                            // is shown again.
                            dialogExitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColor = getResources().getString(R.string.renk_degeri_orta);
                                    saveColorToPrefs();
                                    sendResultBroadcast();
                                    resultDialog3.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    // Pairs are still waiting, so the next pair from each pending list is added at
                    // the start of its row.
                    MatchingTestFragment.this.addButtonPair();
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
     * Adds one button per row from index 0 of each pending list and slides it in over 700 ms. Both
     * lists shrink together, so they stay the same length; calling this with an empty list would
     * throw on get(0). The new buttons go to child index 0, which puts them first in their rows.
     */
    private void addButtonPair() {

        Button button1 = new Button(getContext());
        button1.setText(((VocabularyItem) this.pendingLeftPairs.get(0)).getLeftText());
        button1.setAllCaps(false);
        button1.setWidth(leftButtonWidth);
        // setMinHeight takes pixels, so the new top button is at least 100 px tall; the bottom
        // button below gets the computed buttonHeight instead.
        button1.setMinHeight(100);
        button1.setElegantTextHeight(true);
        button1.setTextSize(13.0f);
        switch (themeMode) {
            case 0:
                button1.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button1.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                break;
            case 1:
                button1.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button1.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                break;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        button1.setLayoutParams(params);
        button1.setGravity(Gravity.CENTER);
        button1.setTag(((VocabularyItem) this.pendingLeftPairs.get(0)).getMatchId());
        button1.setOnClickListener(this.topButtonClickListener);
        button1.setOnTouchListener(this.touchListener);
        // Inserting at index 0 puts the button first in the row and shifts the others down.
        this.topButtonRow.addView(button1, 0);
        // Same start offset as in animateButtonsIn, 1.5 widths off to the side, but with a single
        // fixed 700 ms duration.
        ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(button1, "translationX", new float[]{((float) (-this.leftButtonWidth)) * 1.5f, 0.0f});
        translateXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translateXAnimator.setDuration(700);
        translateXAnimator.start();
        this.pendingLeftPairs.remove(0);
        Button button2 = new Button(getContext());
        button2.setText(((VocabularyItem) this.pendingRightPairs.get(0)).getRightText());
        button2.setAllCaps(false);
        button2.setWidth(rightButtonWidth);
        button2.setHeight(buttonHeight);
        switch (themeMode) {
            case 0:
                button2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button2.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                break;
            case 1:
                button2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button2.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                break;
        }
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        button2.setLayoutParams(params2);
        button2.setTextSize(13.0f);
        button2.setTag(((VocabularyItem) this.pendingRightPairs.get(0)).getMatchId());
        button2.setOnClickListener(this.bottomButtonClickListener);
        button2.setOnTouchListener(this.touchListener);
        this.bottomButtonRow.addView(button2, 0);
        ObjectAnimator translateXAnimator2 = ObjectAnimator.ofFloat(button2, "translationX", new float[]{((float) this.rightButtonWidth) * 1.5f, 0.0f});
        translateXAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
        translateXAnimator2.setDuration(700);
        translateXAnimator2.start();
        this.pendingRightPairs.remove(0);
    }

    /**
     * Plays a 400 ms circular reveal on both buttons, tinting each with the theme's wrong colour
     * as its reveal starts and restoring the normal tint when it ends. Each end handler clears its
     * own side's choice and turns input back on, so after both have ended the player starts a new
     * pair from scratch.
     */
    private void animateWrongMatchButtons(Button button1, Button button2) {
        // The radius is the first button's diagonal, e.g. 600 by 200 px gives about 632.5, which
        // covers that button from any center inside it; the same radius is used for the second
        // button.
        float cx = (float) button1.getWidth();
        float cy = (float) button1.getHeight();
        float finalRadius = (float) Math.hypot((double) cx, (double) cy);
        // Both reveals use the last touch position, taken on whichever button was tapped second,
        // as their center in each button's own coordinates.
        Animator circularReveal1 = ViewAnimationUtils.createCircularReveal(button1, this.touchX, this.touchY, 0.0f, finalRadius);
        Animator circularReveal2 = ViewAnimationUtils.createCircularReveal(button2, this.touchX, this.touchY, 0.0f, finalRadius);
        circularReveal1.setDuration(400);
        circularReveal2.setDuration(400);
        circularReveal1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch (themeMode) {
                    case 0:
                        button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                        break;
                    case 1:
                        button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Restoring the normal tint also removes the selected tint the button got when it
                // was first chosen.
                button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                MatchingTestFragment.this.selectedLeftButton = null;
                MatchingTestFragment.this.inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        circularReveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                switch (themeMode) {
                    case 0:
                        button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                        break;
                    case 1:
                        button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                MatchingTestFragment.this.selectedRightButton = null;
                MatchingTestFragment.this.inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        circularReveal1.start();
        circularReveal2.start();
    }

    /**
     * Plays the same reveal as a wrong match but with the theme's correct colour. Only the first
     * button's end handler continues, by calling animateOutAndShowResults, so the slide-out starts
     * once; the two reveals start together with the same duration.
     */
    private void animateCorrectMatchButtons(Button button1, Button button2) {
        float cx = (float) button1.getWidth();
        float cy = (float) button1.getHeight();
        float finalRadius = (float) Math.hypot((double) cx, (double) cy);
        Animator circularReveal1 = ViewAnimationUtils.createCircularReveal(button1, this.touchX, this.touchY, 0.0f, finalRadius);
        Animator circularReveal2 = ViewAnimationUtils.createCircularReveal(button2, this.touchX, this.touchY, 0.0f, finalRadius);
        circularReveal1.setDuration(400);
        circularReveal2.setDuration(400);
        circularReveal1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                switch (themeMode) {
                    case 0:
                        button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                        break;
                    case 1:
                        button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Input stays off through this call; it is turned back on only when the slide-out
                // ends.
                MatchingTestFragment.this.animateOutAndShowResults();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        circularReveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                switch (themeMode) {
                    case 0:
                        button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                        break;
                    case 1:
                        button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                        break;
                }

            }

            // Left empty because the first reveal's end handler already starts the next step;
            // doing it here as well would run the slide-out twice.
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
        circularReveal1.start();
        circularReveal2.start();
    }

    /**
     * Sends a local broadcast, delivered only within this app's process, whose action and extra
     * key both end in 7 and whose extra is the string "1"; receivers registered for that action
     * get it.
     */
    private void sendResultBroadcast() {
        Intent intent = new Intent("almancaA2_1Unite8EslestirmeTestiDegerGonder" + 7);
        intent.putExtra("almancaA2_1Unite8EslestirmeTestiDeger" + 7, "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current points under the score key with commit(), which writes synchronously on
     * the calling thread; it runs once per posted step, so a result of 72% makes 72 writes.
     */
    private void savePointsToPrefs() {
        SharedPreferences com = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti" + 7, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = com.edit();
        editor.putInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri" + 7, this.points);
        editor.commit();
    }

    /**
     * Stores points as the rate that the next result will show as previous, rewriting it on each
     * counting step; afterwards the prefs field points at that file again.
     */
    private void savePreviousRateToPrefs() {
        this.prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani" + 7, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani" + 7, this.points);
        editor.commit();
        this.prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani" + 7, Context.MODE_PRIVATE);
    }

    /**
     * Stores selectedColor, which the pressed result button sets just before calling this, under
     * the colour key, with a synchronous commit.
     */
    private void saveColorToPrefs() {
        SharedPreferences com = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet" + 7, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = com.edit();
        editor.putString("almancaA2_1Unite8EslestirmeTestiRenkDegeri" + 7, this.selectedColor);
        editor.commit();
    }

    /**
     * Dismisses a result dialog that is still showing when the view goes away, so its window does
     * not outlive the fragment's view, and then drops the reference.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shownResultDialog != null) {
            shownResultDialog.dismiss();
            shownResultDialog = null;
        }
    }
}
