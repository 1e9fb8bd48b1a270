/*
 * Runs a matching quiz in which eight VocabItem pairs appear as two columns of buttons: the left
 * column shows each item's left text, the right column its right text, and each button's tag holds
 * the item id. onActivityCreated shuffles each side on its own and shows five buttons per column.
 * Tapping one button on each side compares their tags, plays a reveal animation and counts a
 * correct or a wrong attempt. A match slides both buttons away, and while items remain a new pair
 * slides in at the top; after the eighth match a result dialog, chosen by net score, shows the
 * counts and counts up the current and previous success rates. The selection fields and the
 * inputEnabled flag link the click listeners to the animation callbacks, and results go to
 * SharedPreferences and out through a local broadcast.
 */
package temporal2;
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
 * All quiz state lives in instance fields that the click listeners, animation callbacks and dialog
 * code share. Every callback here runs on the thread that drives the views, except the counting
 * threads, which reach the views only through the two handlers.
 */
public class MatchingFragment extends Fragment {

    /**
     * Views inside the result dialog. Each of the three result methods re-binds these fields to
     * its newly inflated layout before filling them.
     */
    TextView correctValueText;
    TextView wrongValueText;
    /**
     * The counts are Doubles, so netScore, totalAttempts and successRate use floating-point
     * arithmetic. correctCount rises by one per matched pair and wrongCount by one per mismatched
     * attempt.
     */
    public Double wrongCount = 0.0;
    public Double correctCount = 0.0;
    /**
     * These stay null until assigned: netScore after the first pair attempt, totalAttempts and
     * successRate only after the eighth match. The result dialog reads all three.
     */
    public Double netScore;
    public Double totalAttempts;
    public Double successRate;
    TextView percentText;
    TextView previousPercentText;
    TextView totalValueText;

    /**
     * Card views of the result dialog, looked up by id in whichever dialog layout was inflated.
     */
    CardView resultCard;
    CardView scoreCardA, scoreCardB, scoreCardC, scoreCardD, scoreCardE;
    /**
     * Label views of the result dialog. Only the title field that matches the chosen result band
     * (A, B or C) is bound in any given dialog.
     */
    public TextView totalAttemptsLabel, matchedLabel, wrongLabel, accuracyLabel, previousAccuracyLabel;
    public TextView resultTitleA, resultTitleB, resultTitleC;
    private Button continueButton, exitButton;
    ProgressBar percentProgress, previousPercentProgress;

    /**
     * Number formatter for the default locale. The result methods cap it at two fraction digits,
     * so a count of 8.0 prints as 8.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * allWords holds all eight items. leftWords and rightWords are shuffled queues of the items
     * that have no button yet on that side; they are consumed from index 0.
     */
    private List<VocabItem> allWords;
    private List<VocabItem> leftWords;
    private List<VocabItem> rightWords;

    /**
     * Columns the buttons are added to, found once in onActivityCreated.
     */
    private LinearLayout leftButtonRow;
    private LinearLayout rightButtonRow;
    /**
     * The highlighted button on each side, or null. Between taps at most one of the two is set;
     * tapping the other side sets both and starts a pair attempt.
     */
    private Button selectedRightButton;
    private Button selectedLeftButton;
    /**
     * Cleared as soon as a pair attempt starts and set again only by the animation callbacks, so
     * taps made during a match or mismatch animation are ignored.
     */
    private boolean inputEnabled = true;
    /**
     * Number of pairs that have finished sliding out. The end screen opens only when it equals
     * allWords.size(), which is 8.
     */
    private int matchedPairs = 0;
    /**
     * Percent values that the counting threads raise one step at a time; the posted view updates
     * read them.
     */
    int animatedPercent = 0;
    int animatedPreviousPercent = 0;
    /**
     * String resource chosen by a result dialog button and then written by saveColorToPrefs.
     */
    String colorValue;
    /**
     * Created with the no-argument constructor, so each handler posts to the looper of the thread
     * that builds the fragment. The counting threads use them to reach the views.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();


    SharedPreferences prefs;
    /**
     * Theme selector read from preferences. Values 0 and 1 select the two button styles; any other
     * value leaves the platform's default button look and the default text colour.
     */
    int themeIndex;

    /**
     * Pixel sizes taken from the display once in onActivityCreated. createButtonPair and every
     * slide animation reuse them.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * Last touch position inside the touched button. touchListener records it before the click
     * fires, and both reveal animations use it as their centre.
     */
    private int touchX, touchY;
    /**
     * The result dialog that was shown last, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds the board: it creates the eight items, puts the same objects in both queues, shuffles
     * each side separately, adds five buttons per column and slides them in. onCreate has already
     * run, so themeIndex is set before the buttons are styled.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance, and with it the counters and queues, across configuration
        // changes.
        setRetainInstance(true);

        // Both rows are found through the activity's view hierarchy, not this fragment's own view.
        leftButtonRow = (LinearLayout) (((FragmentActivity) this.getContext()).findViewById(R.id.left_button_row));
        rightButtonRow = (LinearLayout) (((FragmentActivity) this.getContext()).findViewById(R.id.right_button_row2));

        allWords = new ArrayList<>();
        leftWords = new ArrayList<>();
        rightWords = new ArrayList<>();

        // The third argument is the id stored in each button's tag. A left and a right button
        // match only when their tags are equal, so ids 0 to 7 must stay distinct.
        allWords.add(new VocabItem("über einen Monat", "bir aydan fazla", 0));
        allWords.add(new VocabItem("über ein Jahr", "bir yıldan fazla", 1));
        allWords.add(new VocabItem("über eine Stunde", "bir saatten fazla", 2));
        allWords.add(new VocabItem("über vierzig Jahre", "40 yıldan fazla", 3));
        allWords.add(new VocabItem("seit einem Monat", "bir aydan beri", 4));
        allWords.add(new VocabItem("seit einem Jahr", "bir yıldan beri", 5));
        allWords.add(new VocabItem("seit einer Stunde", "bir saatten beri", 6));
        allWords.add(new VocabItem("seit fünf Jahren", "5 yıldan beri", 7));

        // Both queues get the same VocabItem objects, so each item appears exactly once on each
        // side.
        for (Object word : allWords) {
            leftWords.add((VocabItem) word);
            rightWords.add((VocabItem) word);
        }

        // Sizes are computed first because every button width and every slide offset below depends
        // on them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // The left and right queues are shuffled independently, so the two buttons of one item
        // usually sit in different rows.
        Collections.shuffle(leftWords);

        // Five of the eight items are shown per side at once. Removing index 0 after each button
        // leaves three items in each queue for createButtonPair.
        int loopCount = 5;
        for (int i = 0; i < loopCount; i++) {

            Button b = new Button(this.getContext());
            // The button always takes the head of the queue; the iteration removes it at the end.
            b.setText(leftWords.get(0).getLeftText());
            b.setAllCaps(false);
            b.setWidth(leftButtonWidth);
            b.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, // genişlik
                    ViewGroup.LayoutParams.WRAP_CONTENT  // yükseklik
            );

            // The margins come from integer resources and are passed to setMargins, which takes
            // raw pixel values.
            layoutParams.setMargins(
                    getResources().getInteger(R.integer.margin_left),
                    getResources().getInteger(R.integer.margin_top),
                    getResources().getInteger(R.integer.margin_right),
                    getResources().getInteger(R.integer.margin_left)
            );

            b.setLayoutParams(layoutParams);
            b.setTextSize(13f);
            b.setGravity(Gravity.CENTER);

            // Theme 0 and theme 1 each set a background drawable and a matching text colour. Other
            // values skip both.
            if (themeIndex == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.button_tema1));
                int textColor = getResources().getColor(R.color.siyah_tonu);
                b.setTextColor(textColor);
            } else if (themeIndex == 1){
                b.setBackground(getResources().getDrawable(R.drawable.button_tema2));
                int textColor2 = getResources().getColor(R.color.beyaz_tonu);
                b.setTextColor(textColor2);
            }

            // The tag is the item id; both click listeners compare these tags to decide whether a
            // pair matches.
            b.setTag(leftWords.get(0).getId());

            b.setOnClickListener(leftClickListener);
            // The touch listener runs before the click listener and stores the tap position that
            // centres the reveal animation.
            b.setOnTouchListener(touchListener);

            leftButtonRow.addView(b);
            leftWords.remove(0);
        }

        // The right queue gets its own shuffle, which is why a row rarely holds both halves of one
        // item.
        Collections.shuffle(rightWords);

        for (int i = 0; i < loopCount; i++) {

            Button b = new Button(this.getContext());
            b.setText(rightWords.get(0).getRightText());
            b.setAllCaps(false);
            b.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, // genişlik
                    ViewGroup.LayoutParams.WRAP_CONTENT  // yükseklik
            );

            layoutParams.setMargins(
                    getResources().getInteger(R.integer.margin_left),
                    getResources().getInteger(R.integer.margin_top),
                    getResources().getInteger(R.integer.margin_right),
                    getResources().getInteger(R.integer.margin_left)
            );

            b.setLayoutParams(layoutParams);
            // Right buttons get a fixed height of buttonHeight. The left buttons above keep a
            // wrapped height.
            b.setHeight(buttonHeight);
            b.setTextSize(13f);

            if (themeIndex == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.button_tema1));
                int textColor = getResources().getColor(R.color.siyah_tonu);
                b.setTextColor(textColor);
            } else if (themeIndex == 1){
                b.setBackground(getResources().getDrawable(R.drawable.button_tema2));
                int textColor2 = getResources().getColor(R.color.beyaz_tonu);
                b.setTextColor(textColor2);
            }

            b.setTag(rightWords.get(0).getId());

            b.setOnClickListener(rightClickListener);
            b.setOnTouchListener(touchListener);

            rightButtonRow.addView(b);
            rightWords.remove(0);
        }

        // Every button has been added by now, and animateButtonsIn depends on that because it
        // indexes five children per row.
        animateButtonsIn();
    }

    /**
     * Returns the display height divided by 7.1, truncated. For example, a display 1920 pixels
     * high gives 1920 / 7.1 = 270.4, so 270 pixels.
     */
    private int computeButtonHeight() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int buttonHeight = (int) (size.y / 7.1D);
        return buttonHeight;
    }

    /**
     * Returns the display width divided by 1.8. For example, 1080 / 1.8 = 600 pixels.
     */
    private int computeLeftButtonWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int buttonWidth = (int) (size.x / 1.8D);
        return buttonWidth;
    }

    /**
     * Returns the display width divided by 2.5. For example, 1080 / 2.5 = 432 pixels, so the two
     * columns together take 1032 of 1080 pixels before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int buttonWidth = (int) (size.x / 2.5D);
        return buttonWidth;
    }

    /**
     * Slides every button in from outside its own side, starting 1.5 button widths away (−900 px
     * for a 600-px left button). The child index 4 − i requires exactly five children per row.
     * With i = 0 the last child gets 400 ms, and the first child gets 4 × 70 + 400 = 680 ms, so
     * buttons lower in a row settle first.
     */
    private void animateButtonsIn() {

        Button btn;
        for (int i = 0; i < leftButtonRow.getChildCount(); i++) {

            btn = (Button) leftButtonRow.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(btn, "translationX", new float[]{-leftButtonWidth * 1.5F, 0.0F});
            animation.setDuration(i * 70 + 400);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
        for (int i = 0; i < rightButtonRow.getChildCount(); i++) {
            Button btn3 = (Button) rightButtonRow.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(btn3, "translationX", new float[]{rightButtonWidth * 1.5F, 0.0F});
            animation.setDuration(i * 70 + 400);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    /**
     * Handles a tap on a left button. If a right button is already chosen, the tap completes a
     * pair attempt; otherwise it only moves the left highlight to this button.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!inputEnabled) {
                return;
            }
            if (selectedRightButton != null) {
                selectedLeftButton = (Button) v;
                // Tags are compared with ==, which tests whether the two stored tag objects are
                // the same object.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // Input is locked before the animation starts; only the animation callbacks
                    // unlock it.
                    inputEnabled = false;
                    animateMatchFound(selectedLeftButton, selectedRightButton);
                    // The match is counted now, even though the buttons disappear only after the
                    // reveal and slide-out have finished.
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateMismatchReset(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;
                }
                // Kept current after every attempt; the end-of-quiz code recomputes it with the
                // same formula.
                netScore = correctCount - wrongCount;
            } else {
                if (themeIndex == 0) {
                    // Another left button was already highlighted, so its tint is restored and the
                    // tapped one is highlighted. Tapping the same button again runs both calls on
                    // it, and it stays highlighted.
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_tuf_tonu)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_koyu_tonu)));
                        selectedLeftButton = (Button) v;
                        return;
                    }
                    selectedLeftButton = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_koyu_tonu)));

                } else if (themeIndex == 1) {
                    // Same handling for theme 1, with the theme-2 highlight tint. The restore tint
                    // is the same for both themes.
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_tuf_tonu)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema2_koyu_tonu)));
                        selectedLeftButton = (Button) v;
                        return;
                    }
                    selectedLeftButton = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema2_koyu_tonu)));
                }
            }
        }
    };

    /**
     * Mirror of leftClickListener with the sides swapped. A tap completes a pair when a left
     * button is selected; otherwise it moves the right-side highlight.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!inputEnabled) {
                return;
            }
            if (selectedLeftButton != null) {
                selectedRightButton = (Button) v;
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    animateMatchFound(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateMismatchReset(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;
                }
                netScore = correctCount - wrongCount;
            } else {
                if (themeIndex == 0) {
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_tuf_tonu)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_koyu_tonu)));
                        selectedRightButton = (Button) v;
                        return;
                    }
                    selectedRightButton = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_koyu_tonu)));
                } else if (themeIndex == 1) {
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_tuf_tonu)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema2_koyu_tonu)));
                        selectedRightButton = (Button) v;
                        return;
                    }
                    selectedRightButton = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema2_koyu_tonu)));
                }
            }
        }
    };

    /**
     * Reads the theme index before onActivityCreated builds the buttons. A missing key gives 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefs.getInt("temaDegistirDeger", 0);
    }

    /**
     * Only inflates the board layout. The buttons are added later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_board, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs after a match's left reveal ends. It slides the left button off to the left and the
     * right button off to the right, both together over 300 ms; the listener then hides both and
     * either refills the board or finishes the quiz.
     */
    private void animateSelectedPairOut() {
        ObjectAnimator leftAnimation = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", new float[]{0.0F, -leftButtonWidth * 1.5F});
        ObjectAnimator rightAnimation = ObjectAnimator.ofFloat(selectedRightButton, "translationX", new float[]{0.0F, rightButtonWidth * 1.5F});
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(new Animator[]{leftAnimation, rightAnimation});
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setDuration(300);
        animationSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                // GONE removes the buttons from the layout, so the remaining ones close the gap.
                // The selections are cleared and input is unlocked here, which ends the lock set
                // by the click listener.
                MatchingFragment.this.selectedRightButton.setVisibility(View.GONE);
                MatchingFragment.this.selectedLeftButton.setVisibility(View.GONE);
                MatchingFragment.this.selectedLeftButton = null;
                MatchingFragment.this.selectedRightButton = null;
                MatchingFragment.this.inputEnabled = true;
                MatchingFragment.this.matchedPairs++;
                // Both queues being empty means all eight items have had buttons. Trace: five
                // pairs show at the start, the first three matches each add a pair until both
                // queues reach zero, and matches four to seven add nothing. Only the eighth match,
                // with matchedPairs equal to 8, opens a dialog.
                if (MatchingFragment.this.rightWords.size() == 0 && MatchingFragment.this.leftWords.size() == 0) {
                    if (MatchingFragment.this.matchedPairs == MatchingFragment.this.allWords.size()) {
                        // At this point correctCount is 8, so netScore is 8 minus the wrong
                        // attempts and totalAttempts is at least 8, which keeps the division
                        // defined. Example: 8 correct and 2 wrong give netScore 6, totalAttempts
                        // 10 and successRate 80.0.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successRate = (correctCount / totalAttempts) * 100;

                        // The dialog is chosen by net score. A score of 7 or more (at most one
                        // wrong) shows the good result, 4 up to below 7 (two to four wrong) the
                        // average one, and under 4 (five or more wrong) the poor one. The ranges
                        // do not overlap, so exactly one dialog opens.
                        if (netScore >= 7) {
                            showGoodResult();
                        }
                        if (netScore >= 4 && netScore < 7) {
                            showAverageResult();
                        }
                        if (netScore < 4) {
                            showPoorResult();
                        }
                    }
                } else {
                    // Items are still queued, so a new pair is added at the top. Its left and
                    // right words come from separately shuffled queues and need not belong to the
                    // same item; each one matches a button already on the board or one added
                    // later.
                    MatchingFragment.this.createButtonPair();
                }
            }

            // Shows the result dialog from the dialog1 layout. It binds the shared view fields,
            // writes the counts and labels, styles the card by theme, starts the two counting
            // threads and wires the two buttons.
            private void showGoodResult() {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View dialogView = (CardView) inflater.inflate(R.layout.dialog1, null);

                resultCard = dialogView.findViewById(R.id.resultCard);
                scoreCardA = dialogView.findViewById(R.id.scoreCardA);
                scoreCardB = dialogView.findViewById(R.id.scoreCardB);
                scoreCardC = dialogView.findViewById(R.id.scoreCardC);
                scoreCardD = dialogView.findViewById(R.id.scoreCardD);
                scoreCardE = dialogView.findViewById(R.id.scoreCardE);
                continueButton = dialogView.findViewById(R.id.continueButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                resultTitleA = dialogView.findViewById(R.id.resultTitle1);
                totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
                matchedLabel = dialogView.findViewById(R.id.matchedLabel);
                wrongLabel = dialogView.findViewById(R.id.missedLabel);
                accuracyLabel = dialogView.findViewById(R.id.accuracyLabel);
                previousAccuracyLabel = dialogView.findViewById(R.id.previousAccuracyLabel);

                totalValueText = dialogView.findViewById(R.id.totalValueText);
                correctValueText = dialogView.findViewById(R.id.correctValueText);
                wrongValueText = dialogView.findViewById(R.id.wrongValueText);
                percentText = dialogView.findViewById(R.id.percentText);
                previousPercentText = dialogView.findViewById(R.id.previousPercentText);

                percentProgress = dialogView.findViewById(R.id.percentProgress);
                previousPercentProgress = dialogView.findViewById(R.id.previousPercentProgress);

                // Counts are whole numbers held as Doubles, so the formatter shows them with no
                // fraction part.
                numberFormat.setMaximumFractionDigits(2);

                // The dialog is stored in resultDialog and in the final local. The button
                // listeners capture the local, and onDestroyView uses the field.
                final Dialog dialog = resultDialog = new Dialog(MatchingFragment.this.getContext(), R.style.CustomAlertDialogStyle);
                dialog.setContentView(dialogView);
                // A transparent window background leaves only the card's own drawable visible
                // behind the content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // These local strings shadow the view fields with the same names, which is why the
                // fields are reached through MatchingFragment.this just below.
                String totalAttemptsText = numberFormat.format(totalAttempts);
                String correctValueText = numberFormat.format(correctCount);
                String wrongValueText = numberFormat.format(wrongCount);
                totalValueText.setText(totalAttemptsText);
                MatchingFragment.this.correctValueText.setText(correctValueText);
                MatchingFragment.this.wrongValueText.setText(wrongValueText);
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                matchedLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again here, overwriting themeIndex with the value stored now.
                SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = prefs.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                     Drawable img = getActivity().getResources().getDrawable(R.drawable.result_card_bg1);
                     resultCard.setBackground(img);
                     resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));
                     totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));
                     matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));
                     wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));
                     accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));
                     previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));

                 } else if (themeIndex == 1) {
                     Drawable img = getActivity().getResources().getDrawable(R.drawable.result_card_bg2);
                     resultCard.setBackground(img);
                     resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu3)));
                     totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu2)));
                     matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu2)));
                     wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu2)));
                     accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu2)));
                     previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu2)));
                 }

                // Counts the current rate up from animatedPercent, one step at a time, on a
                // background thread and posts each view update to progressHandler. The loop stops
                // at the first whole number not below successRate: 80.0 ends at 80, while 8 of 9
                // correct (88.89) ends at 89.
                new Thread(new Runnable() {
                    public void run() {
                        while (MatchingFragment.this.animatedPercent < successRate) {
                            MatchingFragment.this.animatedPercent++;
                            final int shownAnimatedPercent = MatchingFragment.this.animatedPercent;

                            MatchingFragment.this.progressHandler.post(new Runnable() {
                                public void run() {
                                    // Runs on the handler's looper. Each post saves
                                    // animatedPercent as it stands when the post runs, which can
                                    // be ahead of the value shown; the last post runs after the
                                    // final step, so it stores the final rate in both preference
                                    // files.
                                    MatchingFragment.this.percentProgress.setProgress(shownAnimatedPercent);
                                    MatchingFragment.this.percentText.setText(shownAnimatedPercent + "%");

                                    MatchingFragment.this.savePointsToPrefs();
                                    MatchingFragment.this.savePreviousRateToPrefs();
                                }
                            });

                            try {
                                Thread.sleep(0L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // The saves posted above wait until this callback returns when progressHandler
                // serves the same thread. So this read returns the rate stored by the previous
                // completed test, or 0 if there is none.
                MatchingFragment.this.prefs = MatchingFragment.this.getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                int previousRate = MatchingFragment.this.prefs.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani2", 0);
                // A second thread counts animatedPreviousPercent up to previousRate the same way.
                // It only updates views and saves nothing.
                new Thread(new Runnable() {
                    public void run() {
                        while (MatchingFragment.this.animatedPreviousPercent < previousRate) {

                            MatchingFragment.this.animatedPreviousPercent = MatchingFragment.this.animatedPreviousPercent + 1;
                            final int shownAnimatedPreviousPercent = MatchingFragment.this.animatedPreviousPercent;
                            MatchingFragment.this.previousProgressHandler.post(new Runnable() {
                                public void run() {
                                    MatchingFragment.this.previousPercentProgress.setProgress(shownAnimatedPreviousPercent);
                                    MatchingFragment.this.previousPercentText.setText(shownAnimatedPreviousPercent + "%");
                                }
                            });

                            try {
                                Thread.sleep(0L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // The dialog cannot be cancelled, so it closes only through its two buttons or
                // through onDestroyView.
                dialog.setCancelable(false);
                dialog.show();

                // Stores the iyi_renk string, broadcasts that the test finished and closes the
                // dialog, leaving the activity open.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MatchingFragment.this.colorValue = MatchingFragment.this.getResources().getString(R.string.iyi_renk);
                        MatchingFragment.this.saveColorToPrefs();
                        MatchingFragment.this.broadcastTestFinished();
                        dialog.dismiss();
                    }
                });

                // Does the same as the continue button, then finishes the hosting activity.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MatchingFragment.this.colorValue = MatchingFragment.this.getResources().getString(R.string.iyi_renk);
                        MatchingFragment.this.saveColorToPrefs();
                        MatchingFragment.this.broadcastTestFinished();
                        dialog.dismiss();
                        MatchingFragment.this.getActivity().finish();
                    }
                });
            }

            // Follows the same steps as showGoodResult, using the dialog2 layout, the resultTitle2
            // view and the orta_renk colour string.
            private void showAverageResult() {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View dialogView = (CardView) inflater.inflate(R.layout.dialog2, null);

                resultCard = dialogView.findViewById(R.id.resultCard);
                scoreCardA = dialogView.findViewById(R.id.scoreCardA);
                scoreCardB = dialogView.findViewById(R.id.scoreCardB);
                scoreCardC = dialogView.findViewById(R.id.scoreCardC);
                scoreCardD = dialogView.findViewById(R.id.scoreCardD);
                scoreCardE = dialogView.findViewById(R.id.scoreCardE);
                continueButton = dialogView.findViewById(R.id.continueButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                resultTitleB = dialogView.findViewById(R.id.resultTitle2);
                totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
                matchedLabel = dialogView.findViewById(R.id.matchedLabel);
                wrongLabel = dialogView.findViewById(R.id.missedLabel);
                accuracyLabel = dialogView.findViewById(R.id.accuracyLabel);
                previousAccuracyLabel = dialogView.findViewById(R.id.previousAccuracyLabel);

                totalValueText = dialogView.findViewById(R.id.totalValueText);
                correctValueText = dialogView.findViewById(R.id.correctValueText);
                wrongValueText = dialogView.findViewById(R.id.wrongValueText);
                percentText = dialogView.findViewById(R.id.percentText);
                previousPercentText = dialogView.findViewById(R.id.previousPercentText);

                percentProgress = dialogView.findViewById(R.id.percentProgress);
                previousPercentProgress = dialogView.findViewById(R.id.previousPercentProgress);

                numberFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(MatchingFragment.this.getContext(), R.style.CustomAlertDialogStyle);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalAttemptsText = numberFormat.format(totalAttempts);
                String correctValueText = numberFormat.format(correctCount);
                String wrongValueText = numberFormat.format(wrongCount);
                totalValueText.setText(totalAttemptsText);
                MatchingFragment.this.correctValueText.setText(correctValueText);
                MatchingFragment.this.wrongValueText.setText(wrongValueText);
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                matchedLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = prefs.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                     Drawable img = getActivity().getResources().getDrawable(R.drawable.result_card_bg1);
                     resultCard.setBackground(img);
                     resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));
                     totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));
                     matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));
                     wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));
                     accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));
                     previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));

                 } else if (themeIndex == 1) {
                     Drawable img = getActivity().getResources().getDrawable(R.drawable.result_card_bg2);
                     resultCard.setBackground(img);
                     resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu3)));
                     totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu2)));
                     matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu2)));
                     wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu2)));
                     accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu2)));
                     previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu2)));
                 }

                new Thread(new Runnable() {
                    public void run() {
                        while (MatchingFragment.this.animatedPercent < successRate) {
                            MatchingFragment.this.animatedPercent++;
                            final int shownAnimatedPercent = MatchingFragment.this.animatedPercent;

                            MatchingFragment.this.progressHandler.post(new Runnable() {
                                public void run() {
                                    MatchingFragment.this.percentProgress.setProgress(shownAnimatedPercent);
                                    MatchingFragment.this.percentText.setText(shownAnimatedPercent + "%");

                                    MatchingFragment.this.savePointsToPrefs();
                                    MatchingFragment.this.savePreviousRateToPrefs();
                                }
                            });
                            try {
                                Thread.sleep(0L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                MatchingFragment.this.prefs = MatchingFragment.this.getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                int previousRate = MatchingFragment.this.prefs.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani2", 0);
                new Thread(new Runnable() {
                    public void run() {
                        while (MatchingFragment.this.animatedPreviousPercent < previousRate) {

                            MatchingFragment.this.animatedPreviousPercent = MatchingFragment.this.animatedPreviousPercent + 1;
                            final int shownAnimatedPreviousPercent = MatchingFragment.this.animatedPreviousPercent;
                            MatchingFragment.this.previousProgressHandler.post(new Runnable() {
                                public void run() {
                                    MatchingFragment.this.previousPercentProgress.setProgress(shownAnimatedPreviousPercent);
                                    MatchingFragment.this.previousPercentText.setText(shownAnimatedPreviousPercent + "%");
                                }
                            });

                            try {
                                Thread.sleep(0L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                dialog.setCancelable(false);
                dialog.show();

                // Stores orta_renk, where the good dialog stores iyi_renk; the rest of the handler
                // matches.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MatchingFragment.this.colorValue = MatchingFragment.this.getResources().getString(R.string.orta_renk);
                        MatchingFragment.this.saveColorToPrefs();
                        MatchingFragment.this.broadcastTestFinished();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MatchingFragment.this.colorValue = MatchingFragment.this.getResources().getString(R.string.orta_renk);
                        MatchingFragment.this.saveColorToPrefs();
                        MatchingFragment.this.broadcastTestFinished();
                        dialog.dismiss();
                        MatchingFragment.this.getActivity().finish();
                    }
                });
            }

            // Follows the same steps as showGoodResult, using the dialog3 layout and the
            // resultTitle3 view.
            private void showPoorResult() {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View dialogView = (CardView) inflater.inflate(R.layout.dialog3, null);

                resultCard = dialogView.findViewById(R.id.resultCard);
                scoreCardA = dialogView.findViewById(R.id.scoreCardA);
                scoreCardB = dialogView.findViewById(R.id.scoreCardB);
                scoreCardC = dialogView.findViewById(R.id.scoreCardC);
                scoreCardD = dialogView.findViewById(R.id.scoreCardD);
                scoreCardE = dialogView.findViewById(R.id.scoreCardE);
                continueButton = dialogView.findViewById(R.id.continueButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                resultTitleC = dialogView.findViewById(R.id.resultTitle3);
                totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
                matchedLabel = dialogView.findViewById(R.id.matchedLabel);
                wrongLabel = dialogView.findViewById(R.id.missedLabel);
                accuracyLabel = dialogView.findViewById(R.id.accuracyLabel);
                previousAccuracyLabel = dialogView.findViewById(R.id.previousAccuracyLabel);

                totalValueText = dialogView.findViewById(R.id.totalValueText);
                correctValueText = dialogView.findViewById(R.id.correctValueText);
                wrongValueText = dialogView.findViewById(R.id.wrongValueText);
                percentText = dialogView.findViewById(R.id.percentText);
                previousPercentText = dialogView.findViewById(R.id.previousPercentText);

                percentProgress = dialogView.findViewById(R.id.percentProgress);
                previousPercentProgress = dialogView.findViewById(R.id.previousPercentProgress);

                numberFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(MatchingFragment.this.getContext(), R.style.CustomAlertDialogStyle);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalAttemptsText = numberFormat.format(totalAttempts);
                String correctValueText = numberFormat.format(correctCount);
                String wrongValueText = numberFormat.format(wrongCount);
                totalValueText.setText(totalAttemptsText);
                MatchingFragment.this.correctValueText.setText(correctValueText);
                MatchingFragment.this.wrongValueText.setText(wrongValueText);
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                matchedLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = prefs.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                     Drawable img = getActivity().getResources().getDrawable(R.drawable.result_card_bg1);
                     resultCard.setBackground(img);
                     resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));
                     totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));
                     matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));
                     wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));
                     accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));
                     previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_tonu2)));

                 } else if (themeIndex == 1) {
                     Drawable img = getActivity().getResources().getDrawable(R.drawable.result_card_bg2);
                     resultCard.setBackground(img);
                     resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu3)));
                     totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu2)));
                     matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu2)));
                     wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu2)));
                     accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu2)));
                     previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_tonu2)));
                 }

                new Thread(new Runnable() {
                    public void run() {
                        while (MatchingFragment.this.animatedPercent < successRate) {
                            MatchingFragment.this.animatedPercent++;
                            final int shownAnimatedPercent = MatchingFragment.this.animatedPercent;

                            MatchingFragment.this.progressHandler.post(new Runnable() {
                                public void run() {
                                    MatchingFragment.this.percentProgress.setProgress(shownAnimatedPercent);
                                    MatchingFragment.this.percentText.setText(shownAnimatedPercent + "%");

                                    MatchingFragment.this.savePointsToPrefs();
                                    MatchingFragment.this.savePreviousRateToPrefs();
                                }
                            });
                            try {
                                Thread.sleep(0L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                MatchingFragment.this.prefs = MatchingFragment.this.getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                int previousRate = MatchingFragment.this.prefs.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani2", 0);
                new Thread(new Runnable() {
                    public void run() {
                        while (MatchingFragment.this.animatedPreviousPercent < previousRate) {

                            MatchingFragment.this.animatedPreviousPercent = MatchingFragment.this.animatedPreviousPercent + 1;
                            final int shownAnimatedPreviousPercent = MatchingFragment.this.animatedPreviousPercent;
                            MatchingFragment.this.previousProgressHandler.post(new Runnable() {
                                public void run() {
                                    MatchingFragment.this.previousPercentProgress.setProgress(shownAnimatedPreviousPercent);
                                    MatchingFragment.this.previousPercentText.setText(shownAnimatedPreviousPercent + "%");
                                }
                            });

                            try {
                                Thread.sleep(0L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                dialog.setCancelable(false);
                dialog.show();

                // Stores the same orta_renk string as the average dialog, so the saved colour is
                // the same for average and poor results.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MatchingFragment.this.colorValue = MatchingFragment.this.getResources().getString(R.string.orta_renk);
                        MatchingFragment.this.saveColorToPrefs();
                        MatchingFragment.this.broadcastTestFinished();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MatchingFragment.this.colorValue = MatchingFragment.this.getResources().getString(R.string.orta_renk);
                        MatchingFragment.this.saveColorToPrefs();
                        MatchingFragment.this.broadcastTestFinished();
                        dialog.dismiss();
                        MatchingFragment.this.getActivity().finish();
                    }
                });
            }
        });

        // Starts the slide-out. The listener above runs once both slides have finished.
        animationSet.start();
    }

    /**
     * Adds one new left and one new right button at the top (index 0) of their rows and slides
     * each in over 700 ms from 1.5 widths outside. Both queues must be non-empty, which the only
     * caller checks, and their heads are consumed.
     */
    private void createButtonPair() {

        Button leftButton = new Button(this.getContext());
        leftButton.setText(leftWords.get(0).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Left buttons made here get a minimum height of 100 pixels rather than a fixed height;
        // the right button below gets buttonHeight.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13f);

        // textColor stays unassigned when themeIndex is neither 0 nor 1. It is only read inside
        // the themed branches.
        int textColor;

        if (themeIndex == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.button_tema1));
            textColor = getResources().getColor(R.color.siyah_tonu);
            leftButton.setTextColor(textColor);
        } else if (themeIndex == 1){
            leftButton.setBackground(getResources().getDrawable(R.drawable.button_tema2));
            textColor = getResources().getColor(R.color.beyaz_tonu);
            leftButton.setTextColor(textColor);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // genişlik
                ViewGroup.LayoutParams.WRAP_CONTENT  // yükseklik
        );

        layoutParams.setMargins(
                getResources().getInteger(R.integer.margin_left),
                getResources().getInteger(R.integer.margin_top),
                getResources().getInteger(R.integer.margin_right),
                getResources().getInteger(R.integer.margin_left)
        );

        leftButton.setLayoutParams(layoutParams);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTag(leftWords.get(0).getId());

        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);

        // Index 0 puts the new button at the top of its column, above the buttons still waiting to
        // be matched.
        leftButtonRow.addView(leftButton, 0);

        ObjectAnimator leftButtonAnimation = ObjectAnimator.ofFloat(leftButton, "translationX", new float[]{-leftButtonWidth * 1.5F, 0.0F});
        leftButtonAnimation.setDuration(700L);
        leftButtonAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        leftButtonAnimation.start();
        // The head is removed only after its text and id have been copied into the button.
        leftWords.remove(0);

        Button rightButton = new Button(this.getContext());
        rightButton.setText(rightWords.get(0).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);

        if (themeIndex == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.button_tema1));
            textColor = getResources().getColor(R.color.siyah_tonu);
            rightButton.setTextColor(textColor);
        } else if (themeIndex == 1){
            rightButton.setBackground(getResources().getDrawable(R.drawable.button_tema2));
            textColor = getResources().getColor(R.color.beyaz_tonu);
            rightButton.setTextColor(textColor);
        }

        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // genişlik
                ViewGroup.LayoutParams.WRAP_CONTENT  // yükseklik
        );

        layoutParams.setMargins(
                getResources().getInteger(R.integer.margin_left),
                getResources().getInteger(R.integer.margin_top),
                getResources().getInteger(R.integer.margin_right),
                getResources().getInteger(R.integer.margin_left)
        );

        rightButton.setLayoutParams(layoutParams);
        rightButton.setTextSize(13f);

        rightButton.setTag(rightWords.get(0).getId());

        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);

        rightButtonRow.addView(rightButton, 0);

        ObjectAnimator rightButtonAnimation = ObjectAnimator.ofFloat(rightButton, "translationX", new float[]{rightButtonWidth * 1.5F, 0.0F});
        rightButtonAnimation.setDuration(700L);
        rightButtonAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rightButtonAnimation.start();
        rightWords.remove(0);
    }

    /**
     * Plays a 400 ms circular reveal on both buttons, centred on the last touch point. At the
     * start each button takes the theme's mismatch tint, and at the end it goes back to
     * tema_tuf_tonu. Each end callback clears its own side's selection and unlocks input, so input
     * returns when the first of the two equal-length animations ends.
     */
    private void animateMismatchReset(final Button leftButton, final Button rightButton) {

        // The radius is the diagonal of the left button; for example, 600 × 270 gives about 658
        // pixels, which covers the whole button from any point inside it.
        float centerX = leftButton.getWidth();
        float centerY = leftButton.getHeight();
        final float maxRadius = (float) Math.hypot(centerX, centerY);

        // touchX and touchY are in the coordinates of the button tapped last, yet they serve as
        // the centre for both buttons.
        Animator widthAnimationLeft = ViewAnimationUtils.createCircularReveal(leftButton, this.touchX, this.touchY, 0.0f, maxRadius);
        Animator widthAnimationRight = ViewAnimationUtils.createCircularReveal(rightButton, this.touchX, this.touchY, 0.0f, maxRadius);

        widthAnimationLeft.setDuration(400L);
        widthAnimationRight.setDuration(400L);

        widthAnimationLeft.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_karebasma_tonu)));

                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema2_karebasma_tonu)));
                }

            }

            public void onAnimationEnd(Animator animation) {
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_tuf_tonu)));

                MatchingFragment.this.selectedLeftButton = null;
                MatchingFragment.this.inputEnabled = true;
            }
        });

        widthAnimationRight.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_karebasma_tonu)));

                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema2_karebasma_tonu)));
                }

            }

            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_tuf_tonu)));

                MatchingFragment.this.selectedRightButton = null;
                MatchingFragment.this.inputEnabled = true;
            }
        });

        widthAnimationLeft.start();
        widthAnimationRight.start();
    }

    /**
     * Plays the same reveal as a mismatch but with the match tint. Only the left animation's end
     * callback acts, by starting animateSelectedPairOut, so input stays locked until that slide
     * finishes.
     */
    private void animateMatchFound(final Button leftButton, final Button rightButton) {
        float width = leftButton.getWidth();
        float height = leftButton.getHeight();
        float endRadius = (float) Math.hypot(width, height);

        Animator widthAnimationLeft = ViewAnimationUtils.createCircularReveal(leftButton, this.touchX, this.touchY, 0.0F, endRadius);
        Animator widthAnimationRight = ViewAnimationUtils.createCircularReveal(rightButton, this.touchX, this.touchY, 0.0f, endRadius);

        widthAnimationLeft.setDuration(400L);
        widthAnimationRight.setDuration(400L);

        widthAnimationLeft.addListener(new Animator.AnimatorListener() {

            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (MatchingFragment.this.themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_kaydirma_tonu)));

                } else if (MatchingFragment.this.themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema2_kaydirma_tonu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The right reveal has the same 400 ms duration and was started right after the
                // left one, so the pair leaves once both have played.
                MatchingFragment.this.animateSelectedPairOut();
            }
        });

        widthAnimationRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_kaydirma_tonu)));

                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema2_kaydirma_tonu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });

        widthAnimationLeft.start();
        widthAnimationRight.start();
    }

    /**
     * Stores each touch position, in the touched view's own coordinates, for the reveal
     * animations, and logs down, up and move events. Action codes 0, 1 and 2 are
     * MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_MOVE. Returning false leaves the event
     * unconsumed, so the button still handles it and fires its click listener.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            String eventType;
            MatchingFragment.this.touchX = (int) event.getX();
            MatchingFragment.this.touchY = (int) event.getY();
            switch (event.getAction()) {
                case 0:
                    eventType = "touched down";
                    break;
                case 1:
                    eventType = "touched up";
                    break;
                case 2:
                    eventType = "moving: (" + MatchingFragment.this.touchX + ", " + MatchingFragment.this.touchY + ")";
                    break;
                default:
                    // Other actions, such as cancel, are not logged, but their position has
                    // already been stored above.
                    return false;
            }
            Log.i("BoardFragment", eventType);
            return false;
        }
    };

    /**
     * Writes the current animatedPercent as the score. Each posted counting step calls it, so the
     * value stored last is the final rate.
     */
    private void savePointsToPrefs() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri2", animatedPercent);
        editor.commit();
    }

    /**
     * Writes the same value under the key the result methods read as the previous rate, so the
     * next finished test shows this run's rate as its previous one. It also leaves the prefs field
     * pointing at that file.
     */
    private void savePreviousRateToPrefs() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani2", animatedPercent);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorValue, which a result dialog button sets just before calling this.
     */
    private void saveColorToPrefs() {

        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("almancaA2_1Unite6EslestirmeTestiRenkDegeri2", this.colorValue);
        editor.commit();

    }

    /**
     * Sends an in-process broadcast with the action string above and an extra set to "1". Any
     * receiver registered with LocalBroadcastManager for that action receives it.
     */
    private void broadcastTestFinished() {

        Intent intent = new Intent("almancaA2_1Unite6EslestirmeTestiDegerGonder2");
        String degerGonder = "1";

        intent.putExtra("almancaA2_1Unite6EslestirmeTestiDeger2", degerGonder);

        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);
    }

    /**
     * Dismisses a result dialog that is still open when the fragment's view is torn down, so it
     * does not stay on screen without that view, and drops the reference.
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
