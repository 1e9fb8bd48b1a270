/*
 * Runs a matching quiz in which the user pairs each of seven German sentences in a left column
 * with its Turkish translation in a right column. Both columns are filled from separately shuffled
 * copies of one pair list, five buttons at a time, and each button's tag holds its pair's id so a
 * left pick and a right pick can be compared. A tap in one column picks a button, and a tap in the
 * other column judges the pair. clickEnabled blocks input until the reveal or slide animations
 * end, and each correct match slides both buttons out and brings in the next pending pair. After
 * the seventh correct match, the net score picks one of three result dialogs. The dialog counts
 * the success rate up on a bar while storing it in shared preferences, replays the previously
 * stored rate, and on either button stores a colour string and sends a local broadcast.
 */
package vocab.match;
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
 * Game state lives in fields shared by the click listeners and animator callbacks. Only score and
 * previousProgressCount are also changed by the background threads that count the result bars up.
 */
public class PairMatchFragment extends Fragment {
    /**
     * Handle to the preferences file that holds the previous success rate. saveSuccessRate
     * reassigns it, and so does each result board just before reading the stored rate.
     */
    SharedPreferences prefs;

    /**
     * Colour string resource chosen by the pressed result-board button and written by
     * saveSelectedColor. It is null until one of those buttons is pressed.
     */
    String selectedColor;

    /**
     * Counters are Double, so the rate division at the end is done in floating point. correctCount
     * rises on each matched pair and wrongCount on each mismatched attempt.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Set when the last pair is matched: totalCount is correct plus wrong, netScore is correct
     * minus wrong (also refreshed after each attempt), and successRate is a percentage.
     */
    public Double totalCount;
    public Double netScore;
    public Double successRate;

    /**
     * Default-locale formatter used for the three counts on the result board; each board limits it
     * to two fraction digits.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    private Button continueButton, finishButton;

    /**
     * allPairs keeps every pair. leftPending and rightPending start as copies and lose their first
     * element each time a button is built from it, always one from each list per step, so the two
     * lists stay equal in size.
     */
    private List allPairs;
    private List leftPending;
    private List rightPending;

    /**
     * Columns the word buttons are added to; matched buttons stay as GONE children.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * Pixel sizes computed once from the display in onActivityCreated and reused for every button
     * added later.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Number of pairs matched and slid out. When it reaches allPairs.size(), the result board is
     * built.
     */
    private int answeredCount = 0;

    /**
     * False from the second pick of an attempt until that attempt's animation ends, so further
     * taps cannot change leftSelected or rightSelected while an animation reads them.
     */
    private boolean clickEnabled = true;

    /**
     * Current pick in each column, or null. A pair is judged as soon as both are set, and the
     * animation callbacks clear them again.
     */
    private Button leftSelected;
    private Button rightSelected;

    /**
     * Last touch position in the local coordinates of whichever button was touched; the circular
     * reveals use it as their centre.
     */
    private int touchX;
    private int touchY;

    /**
     * Percentage shown so far on the left result bar, and the value saved to preferences. It
     * starts at 0 and is not reset anywhere in this class.
     */
    int score = 0;

    /**
     * Percentage shown so far on the right result bar, which replays the previously stored rate.
     */
    int previousProgressCount = 0;

    /**
     * Views of the result board, rebound from whichever board layout is inflated.
     */
    ProgressBar leftProgressBar;
    ProgressBar rightProgressBar;

    TextView leftProgressText;
    TextView rightProgressText;

    TextView totalValueView;
    TextView correctValueView;
    TextView wrongValueView;

    CardView resultCard;
    CardView firstResultCard, secondResultCard, thirdResultCard, fourthResultCard, fifthResultCard;

    /**
     * Title and label views. Only the title of the inflated board (A, B or C) is bound; the other
     * two stay null.
     */
    public TextView resultTitleA, resultTitleB, resultTitleC, totalLabel, correctLabel, wrongLabel, accuracyLabel, previousAccuracyLabel;

    /**
     * 0 or 1 selects one of the two colour sets used throughout. It is read from preferences in
     * onCreate and again when a result board is built. Any other value leaves buttons with their
     * default background and text colour.
     */
    int themeMode;

    /**
     * Both handlers are bound to the looper of the thread that constructs the fragment. The
     * counting threads post each bar update through them, so the views are changed only on that
     * thread.
     */
    private Handler uiHandler = new Handler();
    private Handler progressHandler = new Handler();
    /**
     * Last result dialog shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the quiz once the activity exists. The columns are looked up, both pending lists are
     * filled and shuffled, five buttons go into each column, and all of them slide in. The buttons
     * are styled by themeMode, so onCreate must have read it before this runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // Looked up through the hosting activity rather than the fragment's own view, so these ids
        // must already be in the activity's view hierarchy at this point.
        leftColumn = (LinearLayout)((FragmentActivity) getContext()).findViewById(R.id.left_column);
        rightColumn = (LinearLayout)((FragmentActivity) getContext()).findViewById(R.id.right_column);

        allPairs = new ArrayList<WordPair>();
        leftPending = new ArrayList<WordPair>();
        rightPending = new ArrayList<WordPair>();

        // Each pair carries a left text, a right text and a distinct id. The id becomes the tag of
        // both of its buttons and is what a match compares.
        allPairs.add(new WordPair("Ich liebe sie, seitdem wir uns das erste Mal begegnet sind.", "Onu ilk kez tanıdığımdan beri seviyorum.", 0));
        allPairs.add(new WordPair("Wir lesen jeden Abend, seitdem wir in der Uni sind.", "Üniversiteye başladığımızdan beri her gece okuyoruz.", 1));
        allPairs.add(new WordPair("Er zieht sich warm an, seitdem es Winter ist.", "Kış olduğundan beri kalın giyiniyor.", 2));
        allPairs.add(new WordPair("Seitdem die Kinder in Hamburg sind, haben sie eine Erkältung.", "Çocuklar Hamburg'da olduğundan beri üşüttüler.", 3));
        allPairs.add(new WordPair("Seitdem sie flei\u00dfig lernt, hat sie bessere Noten in der Schule.", "Çok çalıştığı için okulda daha iyi notlar aldı.", 4));
        allPairs.add(new WordPair("Seitdem das Mädchen sehr lange arbeitet, ist sie immer müde.", "Kız çok uzun saatler çalıştığı için her zaman yorgundur.", 5));
        allPairs.add(new WordPair("Ihr geht schwimmen, seitdem das Wetter schön ist.", "Hava güzel olduğu için yüzmeye gidiyorsun.", 6));

        // Both pending lists receive the same WordPair objects; only their order differs after the
        // shuffles.
        for (WordPair wordPair : (List<WordPair>) allPairs) {
            leftPending.add(wordPair);
            rightPending.add(wordPair);
        }

        // Example on a 1080 × 1920 screen: left width 600 px, right width 432 px and button height
        // 270 px.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Each column is shuffled on its own, so the row order of the left sentences says nothing
        // about where their translations sit on the right.
        Collections.shuffle(leftPending);

        // Only five pairs are on screen at a time; the rest are added as pairs get matched.
        for (int i = 0; i < 5; i++) {
            // Each pass reads the front of leftPending and then removes it. After five passes, the
            // two pairs left in the list are the ones not yet on screen. At least five pairs are
            // needed, or get(0) throws on an empty list.
            Button button = new Button(getContext());
            button.setText(((WordPair) leftPending.get(0)).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources in left, top, right, bottom order; the bottom
            // margin reuses the side value.
            layoutParams.setMargins(getResources().getInteger(R.integer.wordButtonSideMargins), getResources().getInteger(R.integer.wordButtonTopBottomMargins), getResources().getInteger(R.integer.wordButtonRightMargin), getResources().getInteger(R.integer.wordButtonSideMargins));
            button.setLayoutParams(layoutParams);

            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            // Only theme values 0 and 1 are styled. The same drawable and text colour choice
            // recurs in every button builder below.
            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.pair_match_button_layout));
                button.setTextColor(getResources().getColor(R.color.blackTextColor));
            }
            else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.pair_match_button_layout2));
                button.setTextColor(getResources().getColor(R.color.whiteTextColor));
            }

            // Tag set to the pair's id; the click listeners compare the two tags to decide whether
            // a pick is correct.
            button.setTag(((WordPair) leftPending.get(0)).getId());

            // Both listeners are needed. The touch listener records the tap position, and because
            // it returns false the click still reaches leftClickListener.
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);

            leftColumn.addView(button);
            // Removing after the button is built makes the next pass read the following pair.
            leftPending.remove(0);
        }

        Collections.shuffle(rightPending);

        // Same five-button fill for the right column, taking right texts from rightPending in its
        // own shuffled order.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((WordPair) rightPending.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.wordButtonSideMargins), getResources().getInteger(R.integer.wordButtonTopBottomMargins), getResources().getInteger(R.integer.wordButtonRightMargin), getResources().getInteger(R.integer.wordButtonSideMargins));
            button.setLayoutParams(layoutParams);

            // Right buttons get the fixed computed height, while the first five left buttons keep
            // their wrapped height.
            button.setHeight(buttonHeight);

            button.setTextSize(13);

            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.pair_match_button_layout));
                button.setTextColor(getResources().getColor(R.color.blackTextColor));
            }
            else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.pair_match_button_layout2));
                button.setTextColor(getResources().getColor(R.color.whiteTextColor));
            }

            // Right button tag holds the same pair id as its left counterpart, wherever that one
            // sits.
            button.setTag(((WordPair) rightPending.get(0)).getId());

            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);

            rightColumn.addView(button);
            rightPending.remove(0);
        }

        // Runs after all ten buttons are added. Each animator moves its button to the off-screen
        // start value when it starts and eases it back to its layout position.
        animateInitialButtons();
    }

    /**
     * Screen height in pixels divided by 7.1 and truncated: 1920 / 7.1 = 270.4 gives 270. The size
     * is whatever Display.getSize reports for the default display.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int)((double)size.y / 7.1);
    }

    /**
     * Screen width divided by 1.8 and truncated: 1080 gives 600 px.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int)((double)size.x / 1.8);
    }

    /**
     * Screen width divided by 2.5: 1080 gives 432 px. With the left width this uses about 96% of
     * the screen width before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int)((double)size.x / 2.5);
    }

    /**
     * Puts the next pending entry of each column on screen: one new button per column, inserted at
     * the top and slid in over 700 ms. It is called only after a slide-out when not both pending
     * lists are empty. Because the lists shrink together, each then has an element for get(0).
     */
    private void addNextPairButtons() {
        Button newLeftButton = new Button(getContext());
        newLeftButton.setText(((WordPair) leftPending.get(0)).getLeftText());
        newLeftButton.setAllCaps(false);
        newLeftButton.setWidth(leftButtonWidth);
        // Buttons added later on the left get a 100 px minimum height, unlike the first five.
        newLeftButton.setMinHeight(100);
        newLeftButton.setElegantTextHeight(true);
        newLeftButton.setTextSize(13);

        if (themeMode == 0) {
            newLeftButton.setBackground(getResources().getDrawable(R.drawable.pair_match_button_layout));
            newLeftButton.setTextColor(getResources().getColor(R.color.blackTextColor));
        }
        else if (themeMode == 1) {
            newLeftButton.setBackground(getResources().getDrawable(R.drawable.pair_match_button_layout2));
            newLeftButton.setTextColor(getResources().getColor(R.color.whiteTextColor));
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.wordButtonSideMargins), getResources().getInteger(R.integer.wordButtonTopBottomMargins), getResources().getInteger(R.integer.wordButtonRightMargin), getResources().getInteger(R.integer.wordButtonSideMargins));
        newLeftButton.setLayoutParams(layoutParams);

        newLeftButton.setGravity(Gravity.CENTER);

        newLeftButton.setTag(((WordPair) leftPending.get(0)).getId());

        newLeftButton.setOnClickListener(leftClickListener);
        newLeftButton.setOnTouchListener(touchListener);

        // Index 0 inserts at the top of the column. Matched buttons above it are GONE, so they
        // remain children but take no space.
        leftColumn.addView(newLeftButton, 0);

        // Starts one and a half button widths left of its place, outside the column, and eases in.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(newLeftButton, "translationX", -leftButtonWidth * 1.5f, 0);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(700);
        objectAnimator.start();

        // The new left and right buttons are each list's next entry in its own order, so they are
        // not necessarily the same pair. Matching can continue with buttons already on screen.
        leftPending.remove(0);

        Button newRightButton = new Button(getContext());
        newRightButton.setText(((WordPair) rightPending.get(0)).getRightText());
        newRightButton.setAllCaps(false);
        newRightButton.setWidth(rightButtonWidth);
        newRightButton.setHeight(buttonHeight);

        if (themeMode == 0) {
            newRightButton.setBackground(getResources().getDrawable(R.drawable.pair_match_button_layout));
            newRightButton.setTextColor(getResources().getColor(R.color.blackTextColor));
        }
        else if (themeMode == 1) {
            newRightButton.setBackground(getResources().getDrawable(R.drawable.pair_match_button_layout2));
            newRightButton.setTextColor(getResources().getColor(R.color.whiteTextColor));
        }

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(getResources().getInteger(R.integer.wordButtonSideMargins), getResources().getInteger(R.integer.wordButtonTopBottomMargins), getResources().getInteger(R.integer.wordButtonRightMargin), getResources().getInteger(R.integer.wordButtonSideMargins));
        newRightButton.setLayoutParams(layoutParams2);

        newRightButton.setTextSize(13);

        newRightButton.setTag(((WordPair) rightPending.get(0)).getId());

        newRightButton.setOnClickListener(rightClickListener);
        newRightButton.setOnTouchListener(touchListener);

        rightColumn.addView(newRightButton, 0);

        // The right button enters from the right edge, mirroring the left one.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(newRightButton, "translationX", rightButtonWidth * 1.5f, 0);
        objectAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator2.setDuration(700);
        objectAnimator2.start();

        rightPending.remove(0);
    }

    /**
     * Slides the first five buttons of each column in from its outer edge. For i = 0 it picks the
     * bottom child (index 4) at 400 ms, and each row higher adds 70 ms, so the top one takes 680
     * ms and each column settles from the bottom up. The 4 - i index relies on each column holding
     * exactly the five children added just before.
     */
    private void animateInitialButtons() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            Button nextButton = (Button) leftColumn.getChildAt(4 - i);

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(nextButton, "translationX", -leftButtonWidth * 1.5f, 0);
            objectAnimator.setDuration(400 + i * 70);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.start();
        }

        for (int j = 0; j < rightColumn.getChildCount(); j++) {
            Button nextButton = (Button) rightColumn.getChildAt(4 - j);

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(nextButton, "translationX", rightButtonWidth * 1.5f, 0);
            objectAnimator.setDuration(400 + j * 70);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.start();
        }
    }

    /**
     * Runs after a correct match. It slides both picked buttons off their outer edges together
     * over 300 ms, then hides them, re-enables clicks, and either brings in the next pair or,
     * after the last match, builds the result board. It reads leftSelected and rightSelected when
     * called, so both must still hold the matched buttons; clickEnabled stays false meanwhile,
     * which keeps them unchanged.
     */
    private void slideOutSelectedPairAnimation() {
        ObjectAnimator objectAnimatorLeft = ObjectAnimator.ofFloat(leftSelected, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator objectAnimatorRight = ObjectAnimator.ofFloat(rightSelected, "translationX", 0, rightButtonWidth * 1.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorLeft, objectAnimatorRight);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE rather than removal: the buttons stay in the columns but no longer take
                // space, and new buttons are inserted above them.
                rightSelected.setVisibility(View.GONE);
                leftSelected.setVisibility(View.GONE);

                // Picks are cleared and clicks re-enabled only here, so input stays blocked from
                // the second tap of a correct pair until its slide ends.
                leftSelected = null;
                rightSelected = null;
                clickEnabled = true;
                // Counts only correct matches; a mismatch never reaches this callback.
                answeredCount++;

                // Both lists empty means every pair has been on screen, and further matches only
                // clear buttons until answeredCount reaches seven. With seven pairs, the first two
                // matches each add a pair (2 → 1 → 0 pending), the third to sixth add nothing, and
                // the seventh builds the board.
                if (rightPending.size() == 0 && leftPending.size() == 0) {
                    // All pairs matched: show the result board that fits the net score.
                    if (answeredCount == allPairs.size()) {
                        // Every pair must have been matched to get here, so correctCount equals
                        // allPairs.size(). totalCount is at least that, so the division is never
                        // by zero. Example: one wrong attempt gives net 6, total 8 and a rate of 7
                        // / 8 × 100 = 87.5.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        successRate = (correctCount / totalCount) * 100;

                        // A net score of 6 or more (at most one wrong attempt with seven pairs)
                        // selects the top board. The three conditions that follow do not overlap,
                        // so exactly one board is built.
                        if (netScore >= 6) {
                            // Inflated without a parent and cast to CardView, so the layout's root
                            // must be a CardView. It becomes the dialog's content.
                            View v = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.pair_match_result_board_top10, null);

                            resultCard = v.findViewById(R.id.resultCard);

                            firstResultCard = v.findViewById(R.id.firstResultCard);
                            secondResultCard = v.findViewById(R.id.secondResultCard);
                            thirdResultCard = v.findViewById(R.id.thirdResultCard);
                            fourthResultCard = v.findViewById(R.id.fourtResultCard);
                            fifthResultCard = v.findViewById(R.id.fifthResultCard);

                            continueButton = (Button) v.findViewById(R.id.continueButton);
                            finishButton = (Button) v.findViewById(R.id.finishButton);

                            resultTitleA = (TextView) v.findViewById(R.id.resultTitleA);
                            totalLabel = (TextView) v.findViewById(R.id.totalLabel);
                            correctLabel = (TextView) v.findViewById(R.id.correctLabel);
                            wrongLabel = (TextView) v.findViewById(R.id.wrongLabel);
                            accuracyLabel = (TextView) v.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = (TextView) v.findViewById(R.id.previousAccuracyLabel);
                            totalValueView = (TextView) v.findViewById(R.id.totalValueView);
                            correctValueView = (TextView) v.findViewById(R.id.correctValueView);
                            wrongValueView = (TextView) v.findViewById(R.id.wrongValueView);

                            leftProgressText = (TextView) v.findViewById(R.id.leftProgressText);
                            rightProgressText = (TextView) v.findViewById(R.id.rightProgressText);
                            leftProgressBar = (ProgressBar) v.findViewById(R.id.leftProgressBar);
                            rightProgressBar = (ProgressBar) v.findViewById(R.id.rightProgressBar);

                            // At most two fraction digits. The counts are whole numbers, so they
                            // show without any, with the default locale's digit grouping.
                            numberFormat.setMaximumFractionDigits(2);

                            // Also kept in resultDialog for onDestroyView. A transparent window
                            // background replaces the dialog's default one, so only the inflated
                            // card is drawn.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogStyle);
                            dialog.setContentView(v);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String formattedTotalCount = numberFormat.format(totalCount);
                            String formattedCorrectCount = numberFormat.format(correctCount);
                            String formattedWrongCount = numberFormat.format(wrongCount);

                            totalValueView.setText(formattedTotalCount);
                            correctValueView.setText(formattedCorrectCount);
                            wrongValueView.setText(formattedWrongCount);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again here, so a value saved since onCreate
                            // decides the board's colours; it also updates themeMode.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                            // The two branches differ only in the card background and in the title
                            // and label colours.
                            if (themeMode == 0) {
                                Drawable firstDrawable = getActivity().getResources().getDrawable(R.drawable.pair_match_result_background);
                                resultCard.setBackground(firstDrawable);

                                resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                            }
                            else if (themeMode == 1) {
                                Drawable secondDrawable = getActivity().getResources().getDrawable(R.drawable.pair_match_result_background2);
                                resultCard.setBackground(secondDrawable);

                                resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.similar6)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another6)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another6)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another6)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another6)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another6)));
                            }

                            // Counts the success rate up on the progress bar, saving it at every step.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Compares an int with the Double rate, so the loop stops at
                                    // the first whole number not below it. A rate of 87.5 ends at
                                    // 88, and 100.0 ends at 100.
                                    while (score < successRate) {
                                        score++;
                                        // Copied into a final local so each posted task shows the
                                        // value of its own step rather than whatever score holds
                                        // when the task runs.
                                        final int shownScore = score;

                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs on uiHandler's thread, the only place the
                                                // left bar and its text are changed.
                                                leftProgressBar.setProgress(shownScore);
                                                leftProgressText.setText(shownScore + "%");

                                                // Both saves read the field score, which the loop
                                                // may already have moved past shownScore. The last
                                                // posted task runs after the loop has ended and so
                                                // stores the final value. saveSuccessRate writes the
                                                // same file and key that the previous-rate bar reads
                                                // just below.
                                                saveScore();
                                                saveSuccessRate();
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        }
                                        catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread.start();

                            // Read after the counting thread starts but still inside this
                            // callback. The saves are only posted, so if uiHandler's looper is
                            // this thread they cannot have run yet. The value read is then the one
                            // stored by an earlier finished quiz, or 0 on the first.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            int previousSuccessfulScore = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani5", 0);

                            // Counts the right bar up to the stored previous rate the same way,
                            // one percent per posted step, without saving anything.
                            Thread thread2 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgressCount < previousSuccessfulScore) {
                                        previousProgressCount++;
                                        final int shownPreviousProgressCount = previousProgressCount;

                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                rightProgressBar.setProgress(shownPreviousProgressCount);
                                                rightProgressText.setText(shownPreviousProgressCount + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        }
                                        catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread2.start();

                            // Not cancelable, so back presses and outside touches leave it open;
                            // only the two buttons dismiss it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Stores this board's colour string, sends the finished broadcast and
                            // closes the dialog, leaving the activity running.
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColor = getResources().getString(R.string.first_board_color);

                                    saveSelectedColor();
                                    sendFinishedBroadcast();

                                    dialog.dismiss();
                                }
                            });

                            // Same steps as the continue button, then finishes the hosting
                            // activity. The dialog is dismissed first so it is closed before the
                            // activity goes.
                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColor = getResources().getString(R.string.first_board_color);

                                    saveSelectedColor();
                                    sendFinishedBroadcast();

                                    dialog.dismiss();

                                    getActivity().finish();
                                }
                            });
                        }
                        // Net 3 to 5 (two to four wrong attempts with seven pairs). Built exactly
                        // like the top board, but with the middle layout, resultTitleB and the
                        // second board colour string.
                        if (netScore >= 3 && netScore < 6) {
                            View v = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.pair_match_result_board_middle10, null);

                            resultCard = v.findViewById(R.id.resultCard);

                            firstResultCard = v.findViewById(R.id.firstResultCard);
                            secondResultCard = v.findViewById(R.id.secondResultCard);
                            thirdResultCard = v.findViewById(R.id.thirdResultCard);
                            fourthResultCard = v.findViewById(R.id.fourtResultCard);
                            fifthResultCard = v.findViewById(R.id.fifthResultCard);

                            continueButton = (Button) v.findViewById(R.id.continueButton);
                            finishButton = (Button) v.findViewById(R.id.finishButton);

                            resultTitleB = (TextView) v.findViewById(R.id.resultTitleB);
                            totalLabel = (TextView) v.findViewById(R.id.totalLabel);
                            correctLabel = (TextView) v.findViewById(R.id.correctLabel);
                            wrongLabel = (TextView) v.findViewById(R.id.wrongLabel);
                            accuracyLabel = (TextView) v.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = (TextView) v.findViewById(R.id.previousAccuracyLabel);
                            totalValueView = (TextView) v.findViewById(R.id.totalValueView);
                            correctValueView = (TextView) v.findViewById(R.id.correctValueView);
                            wrongValueView = (TextView) v.findViewById(R.id.wrongValueView);

                            leftProgressText = (TextView) v.findViewById(R.id.leftProgressText);
                            rightProgressText = (TextView) v.findViewById(R.id.rightProgressText);
                            leftProgressBar = (ProgressBar) v.findViewById(R.id.leftProgressBar);
                            rightProgressBar = (ProgressBar) v.findViewById(R.id.rightProgressBar);

                            numberFormat.setMaximumFractionDigits(2);

                            // Replaces resultDialog; only one board is ever built per quiz, since
                            // answeredCount equals the pair count only once.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogStyle);
                            dialog.setContentView(v);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String formattedTotalCount = numberFormat.format(totalCount);
                            String formattedCorrectCount = numberFormat.format(correctCount);
                            String formattedWrongCount = numberFormat.format(wrongCount);

                            totalValueView.setText(formattedTotalCount);
                            correctValueView.setText(formattedCorrectCount);
                            wrongValueView.setText(formattedWrongCount);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            // Theme read again, as on the top board.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {
                                Drawable firstDrawable = getActivity().getResources().getDrawable(R.drawable.pair_match_result_background);
                                resultCard.setBackground(firstDrawable);

                                resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                            }
                            else if (themeMode == 1) {
                                Drawable secondDrawable = getActivity().getResources().getDrawable(R.drawable.pair_match_result_background2);
                                resultCard.setBackground(secondDrawable);

                                resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.similar6)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another6)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another6)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another6)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another6)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another6)));
                            }

                            // Same counting and saving as the top board; with four wrong attempts
                            // the rate is 7 / 11 × 100 ≈ 63.6, so the bar stops at 64.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;

                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                leftProgressBar.setProgress(shownScore);
                                                leftProgressText.setText(shownScore + "%");

                                                saveScore();
                                                saveSuccessRate();
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        }
                                        catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread.start();

                            // Same previous-rate read, taken before any of this board's posted
                            // saves can run on a shared thread.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            int previousSuccessfulScore = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani5", 0);

                            Thread thread2 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgressCount < previousSuccessfulScore) {
                                        previousProgressCount++;
                                        final int shownPreviousProgressCount = previousProgressCount;

                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                rightProgressBar.setProgress(shownPreviousProgressCount);
                                                rightProgressText.setText(shownPreviousProgressCount + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        }
                                        catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread2.start();

                            dialog.setCancelable(false);
                            dialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The middle board stores second_board_color, the same string
                                    // the low board uses.
                                    selectedColor = getResources().getString(R.string.second_board_color);

                                    saveSelectedColor();
                                    sendFinishedBroadcast();

                                    dialog.dismiss();
                                }
                            });

                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColor = getResources().getString(R.string.second_board_color);

                                    saveSelectedColor();
                                    sendFinishedBroadcast();

                                    dialog.dismiss();

                                    getActivity().finish();
                                }
                            });
                        }
                        // Net below 3 (five or more wrong attempts with seven pairs). Built like
                        // the other boards with the low layout and resultTitleC. Example: five
                        // wrong attempts give total 12, net 2 and a rate of 58.33, which the bar
                        // shows as 59.
                        if (netScore < 3) {
                            View v = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.pair_match_result_board_low10, null);

                            resultCard = v.findViewById(R.id.resultCard);

                            firstResultCard = v.findViewById(R.id.firstResultCard);
                            secondResultCard = v.findViewById(R.id.secondResultCard);
                            thirdResultCard = v.findViewById(R.id.thirdResultCard);
                            fourthResultCard = v.findViewById(R.id.fourtResultCard);
                            fifthResultCard = v.findViewById(R.id.fifthResultCard);

                            continueButton = (Button) v.findViewById(R.id.continueButton);
                            finishButton = (Button) v.findViewById(R.id.finishButton);

                            resultTitleC = (TextView) v.findViewById(R.id.resultTitleC);
                            totalLabel = (TextView) v.findViewById(R.id.totalLabel);
                            correctLabel = (TextView) v.findViewById(R.id.correctLabel);
                            wrongLabel = (TextView) v.findViewById(R.id.wrongLabel);
                            accuracyLabel = (TextView) v.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = (TextView) v.findViewById(R.id.previousAccuracyLabel);
                            totalValueView = (TextView) v.findViewById(R.id.totalValueView);
                            correctValueView = (TextView) v.findViewById(R.id.correctValueView);
                            wrongValueView = (TextView) v.findViewById(R.id.wrongValueView);

                            leftProgressText = (TextView) v.findViewById(R.id.leftProgressText);
                            rightProgressText = (TextView) v.findViewById(R.id.rightProgressText);
                            leftProgressBar = (ProgressBar) v.findViewById(R.id.leftProgressBar);
                            rightProgressBar = (ProgressBar) v.findViewById(R.id.rightProgressBar);

                            numberFormat.setMaximumFractionDigits(2);

                            // Same dialog setup as the other boards: stored for onDestroyView,
                            // with a transparent window background.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogStyle);
                            dialog.setContentView(v);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String formattedTotalCount = numberFormat.format(totalCount);
                            String formattedCorrectCount = numberFormat.format(correctCount);
                            String formattedWrongCount = numberFormat.format(wrongCount);

                            totalValueView.setText(formattedTotalCount);
                            correctValueView.setText(formattedCorrectCount);
                            wrongValueView.setText(formattedWrongCount);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            // Theme read again so the board follows the latest stored value.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {
                                Drawable firstDrawable = getActivity().getResources().getDrawable(R.drawable.pair_match_result_background);
                                resultCard.setBackground(firstDrawable);

                                resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another5)));
                            }
                            else if (themeMode == 1) {
                                Drawable secondDrawable = getActivity().getResources().getDrawable(R.drawable.pair_match_result_background2);
                                resultCard.setBackground(secondDrawable);

                                resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.similar6)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another6)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another6)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another6)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another6)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.another6)));
                            }

                            // Same counting thread as the other boards; it saves score and the
                            // previous rate at each posted step.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;

                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                leftProgressBar.setProgress(shownScore);
                                                leftProgressText.setText(shownScore + "%");

                                                saveScore();
                                                saveSuccessRate();
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        }
                                        catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread.start();

                            // Reads the stored previous rate for the right bar, as on the other
                            // boards.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            int previousSuccessfulScore = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani5", 0);

                            Thread thread2 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgressCount < previousSuccessfulScore) {
                                        previousProgressCount++;
                                        final int shownPreviousProgressCount = previousProgressCount;

                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                rightProgressBar.setProgress(shownPreviousProgressCount);
                                                rightProgressText.setText(shownPreviousProgressCount + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        }
                                        catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread2.start();

                            // Kept open until one of the two buttons is pressed.
                            dialog.setCancelable(false);
                            dialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColor = getResources().getString(R.string.second_board_color);

                                    saveSelectedColor();
                                    sendFinishedBroadcast();

                                    dialog.dismiss();
                                }
                            });

                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Finish on the low board stores the same colour string as
                                    // continue before closing the activity.
                                    selectedColor = getResources().getString(R.string.second_board_color);

                                    saveSelectedColor();
                                    sendFinishedBroadcast();

                                    dialog.dismiss();

                                    getActivity().finish();
                                }
                            });
                        }
                    }
                }
                else {
                    // The pending lists still hold pairs, so each column's freed slot is refilled
                    // at the top.
                    addNextPairButtons();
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
     * Reads the theme before onActivityCreated builds the buttons that depend on it; 0 is used
     * when nothing is stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the quiz layout without attaching it; the fragment manager adds the returned view
     * to the container. The super call's result is discarded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.pair_match_fragment, container, false);
    }

    // Keeps the last touch point; the reveal animations start from it.
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // getX and getY are relative to the touched button, so the stored point is local to it.
        // Every event, moves included, overwrites it, so a click sees the ACTION_UP position.
        // Returning false leaves the event unconsumed, so the button still handles the press and
        // fires its click listener.
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();

            switch (motionEvent.getAction()) {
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
            return false;
        }
    };

    /**
     * Handles a tap in the right column. If a left button is already picked, this tap completes
     * the pair and it is judged at once. Otherwise the tap only moves the right-column highlight
     * to this button.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!clickEnabled) {
                return;
            }

            if (leftSelected != null) {
                rightSelected = (Button) view;

                // The tags hold the pair ids set when the buttons were built; the pick counts as
                // correct when this comparison holds.
                if (leftSelected.getTag() == rightSelected.getTag()) {
                    // Clicks stay off until the correct path's slide-out or the wrong path's
                    // reveal ends.
                    clickEnabled = false;
                    animateCorrectPair(leftSelected, rightSelected);
                    // Counters change at once, before the animation runs; the result board reads
                    // them only after the last slide ends.
                    correctCount++;
                }
                else {
                    clickEnabled = false;
                    animateWrongPair(leftSelected, rightSelected);
                    wrongCount++;
                }

                // Kept current after each attempt, and recomputed anyway when the board is built.
                netScore = correctCount - wrongCount;
            }
            else {
                // No left pick yet. The previous right pick, if any, returns to pair_match_color2,
                // and this button takes the dark highlight for the theme. Tapping the already
                // picked button resets and re-highlights it, so it stays picked.
                if (themeMode == 0) {
                    if (rightSelected != null) {
                        rightSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pair_match_color2)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkColor3)));
                        rightSelected = (Button) view;
                    }
                    else {
                        rightSelected = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkColor3)));
                    }
                }
                else if (themeMode == 1) {
                    if (rightSelected != null) {
                        rightSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pair_match_color2)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkColor4)));
                        rightSelected = (Button) view;
                    }
                    else {
                        rightSelected = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkColor4)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of rightClickListener: it judges when a right button is already picked, and otherwise
     * moves the left highlight. Either column can be tapped first.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!clickEnabled) {
                return;
            }

            if (rightSelected != null) {
                leftSelected = (Button) view;

                // Same tag comparison as on the right side; which button was picked first does not
                // matter.
                if (leftSelected.getTag() == rightSelected.getTag() ) {
                    clickEnabled = false;
                    animateCorrectPair(leftSelected, rightSelected);
                    correctCount++;
                }
                else {
                    clickEnabled = false;
                    animateWrongPair(leftSelected, rightSelected);
                    wrongCount++;
                }

                netScore = correctCount - wrongCount;
            }
            else {
                // Same highlight handling as on the right side, applied to the left pick.
                if (themeMode == 0) {
                    if (leftSelected != null) {
                        leftSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pair_match_color2)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkColor3)));
                        leftSelected = (Button) view;
                    }
                    else {
                        leftSelected = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkColor3)));
                    }
                }
                else if (themeMode == 1) {
                    if (leftSelected != null) {
                        leftSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pair_match_color2)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkColor4)));
                        leftSelected = (Button) view;
                    }
                    else {
                        leftSelected = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkColor4)));
                    }
                }
            }
        }
    };

    /**
     * Shows a mismatch. Both buttons are revealed in the wrong-attempt tint from the last touch
     * point for 400 ms; then each returns to pair_match_color2 and its column's pick is cleared.
     * The buttons stay in their columns and can be picked again.
     */
    private void animateWrongPair(final Button leftButton, final Button rightButton) {
        // Final radius is the left button's diagonal: 600 × 270 px gives about 658 px. The same
        // radius and centre are used for both buttons, because touchX and touchY come from the
        // last tapped one.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // The reveal grows from radius 0, so the newly tinted button appears to spread out from
        // the touch point.
        Animator circularRevealAnimation1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator circularRevealAnimation2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        circularRevealAnimation1.setDuration(400);
        circularRevealAnimation2.setDuration(400);

        circularRevealAnimation1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Tint is applied when the reveal starts, so the new colour is what grows out.
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchedColor2)));
                }
                else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchedColor4)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Resetting to pair_match_color2 also clears the dark highlight the first pick
                // carried.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pair_match_color2)));
                // Each reveal clears only its own column's pick. Both reveals start together with
                // the same 400 ms, and clicks reopen in whichever end callback runs.
                leftSelected = null;
                clickEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        circularRevealAnimation2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchedColor2)));
                }
                else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchedColor4)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pair_match_color2)));
                rightSelected = null;
                clickEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        circularRevealAnimation1.start();
        circularRevealAnimation2.start();
    }

    /**
     * Shows a correct match. Both buttons are revealed in the correct-answer tint for 400 ms, and
     * the end of the left reveal starts slideOutSelectedPairAnimation. The right reveal's end does
     * nothing, so the slide depends on the left one finishing. The picks stay set until the slide
     * ends.
     */
    private void animateCorrectPair(final Button leftButton, final Button rightButton) {
        // Same radius and centre as in the mismatch reveal, taken from the left button and the
        // last touch.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator revealAnimator1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator revealAnimator2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        revealAnimator1.setDuration(400);
        revealAnimator2.setDuration(400);

        revealAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctAnswerColor2)));
                }
                else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctAnswerColor4)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hands over to the slide-out, which reads leftSelected and rightSelected; those
                // still hold this pair because clicks are disabled.
                slideOutSelectedPairAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        revealAnimator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctAnswerColor2)));
                }
                else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctAnswerColor4)));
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

        revealAnimator1.start();
        revealAnimator2.start();
    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager with a fixed action and a string
     * extra of "1". In this class it is sent only from the result board buttons.
     */
    private void sendFinishedBroadcast() {
        Intent intent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder5");
        String value = "1";
        intent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger5", value);

        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes score synchronously with commit(). It is called on each counting step, so the stored
     * value climbs with the bar and ends at the final count.
     */
    private void saveScore() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri5", score);
        editor.commit();
    }

    /**
     * Writes score under the previous-rate key, which the next result board reads to draw its
     * right bar. The prefs field ends up pointing at this file.
     */
    private void saveSuccessRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani5", score);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
    }

    /**
     * Stores the board's colour string; the pressed button sets selectedColor just before calling
     * this.
     */
    private void saveSelectedColor() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri5", selectedColor);
        editor.commit();
    }

    /**
     * Dismisses a result dialog that is still showing when the view is destroyed, so it does not
     * outlive the fragment's view, and drops the reference.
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
