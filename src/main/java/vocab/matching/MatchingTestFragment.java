/*
 * Runs a seven-pair German–Turkish sentence matching game in a fragment, then shows one of three
 * scored result dialogs. onActivityCreated builds the pairs, shuffles a left pool and a right pool
 * separately, and puts five buttons in each row; the two click listeners record one selection per
 * side and judge the pair once both sides are set. A correct pair plays a reveal, slides out, and
 * is replaced through addButtonPair until both pools run out, while a wrong pair only flashes and
 * clears. After the seventh match, animateOutSelected works out the scores and opens a dialog
 * whose bars are counted up by background threads posting to handlers, saving the rate in
 * SharedPreferences. The selection fields, inputEnabled, the counters and the dialog views are
 * fields shared by all of these callbacks.
 */
package vocab.matching;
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
 * Every piece of game and dialog state lives in fields, so listeners, animator callbacks and
 * dialog builders must run in the order the game drives them: selection first, then judgement,
 * then animation, then refill or result.
 */
public class MatchingTestFragment extends Fragment {
    /**
     * The seven pairs of the game; its size is the finish count that completedPairs is checked
     * against.
     */
    private List<WordPair> allPairs;
    /**
     * Pairs not yet shown in the left row, shuffled once and drained from index 0: five by
     * onActivityCreated, the rest one at a time by addButtonPair.
     */
    private List<WordPair> leftPool;
    /**
     * Same pairs as leftPool but shuffled on their own, so a pair's two halves land at unrelated
     * positions; both pools are drained in step, so their sizes stay equal.
     */
    private List<WordPair> rightPool;

    /**
     * The chosen left-row button, or null when nothing on the left is selected.
     */
    private Button firstSelected;
    /**
     * The chosen right-row button, or null; both click listeners read this and firstSelected to
     * decide whether a click selects or judges.
     */
    private Button secondSelected;

    private LinearLayout topButtonRow;
    private LinearLayout bottomButtonRow;

    /**
     * Set to false the moment a pair is judged and back to true when its animation ends; both
     * click listeners return at once while it is false, so the selection fields cannot change
     * mid-animation.
     */
    private boolean inputEnabled = true;
    /**
     * Picks between drawable and colour set 0 and set 1; read from the temaDegistir preferences in
     * onCreate and again in each result dialog.
     */
    int themeIndex;

    /**
     * Sizes in pixels, taken from the display once in onActivityCreated before any button is
     * built; the widths also set how far buttons slide in and out.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * Counts correct pairs whose slide-out has finished; the game ends when this equals
     * allPairs.size().
     */
    private int completedPairs = 0;
    /**
     * Counters stepped by the dialog's counting threads; progressCounter is also the value
     * saveScore and savePreviousRate write.
     */
    int previousRateCounter = 0;
    int progressCounter = 0;

    /**
     * Created with the no-argument constructor, so each is bound to the looper of the thread that
     * builds the fragment; counting threads post their UI steps here.
     */
    private Handler progressHandler = new Handler();
    private Handler previousRateHandler = new Handler();

    ProgressBar successProgressBar;
    ProgressBar previousProgressBar;
    /**
     * Kept as Double so the success percentage divides in floating point, e.g. 7 / 9 * 100 gives
     * 77.78 instead of an integer result.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Left null until the last pair is removed; the dialogs read them, so they must be set before
     * any showResult method runs.
     */
    public Double totalAttempts;
    public Double successPercent;
    public Double netScore;

    /**
     * Last touch position relative to the touched view, used as the centre of the circular reveal
     * when a pair is judged.
     */
    private int touchX;
    private int touchY;

    private Button retryButton;
    private Button exitButton;

    // dialog ekraninin tamamlayici bilesenleri
    public TextView resultTextA;
    public TextView resultTextB;
    public TextView resultTextC;
    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    TextView successPercentView;
    public TextView successRateLabel;
    TextView previousPercentView;
    public TextView previousRateLabel;
    /**
     * Uses the default locale; the dialogs cap it at two fraction digits, and since the minimum
     * stays zero a count of 7.0 is shown as "7".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * All six cards are looked up in each dialog, but only resultCard has its background changed.
     */
    CardView resultCard;
    CardView statCardB;
    CardView statCardC;
    CardView statCardD;
    CardView statCardE;
    CardView statCardF;

    /**
     * Reassigned by each dialog and by savePreviousRate; holds whichever preferences file was
     * opened last.
     */
    SharedPreferences preferences;
    /**
     * The colour resource string a result dialog stores through saveSelectedColor when one of its
     * buttons is pressed.
     */
    String selectedColor;

    /**
     * Records the touch point on every event and logs the action; it returns false so the button
     * still handles the touch and its click listener fires, which is after ACTION_UP, so touchX
     * and touchY then hold the lift-off point.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            int lastAction = event.getAction();

            switch (lastAction) {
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
     * Handles the right row: if a left button is already chosen, this click judges the pair;
     * otherwise it selects or changes the selected right button.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps while a judged pair is animating.
            if (!inputEnabled) return;
            if (firstSelected != null) {
                secondSelected = (Button) v;

                // The tags hold the id of the WordPair each button was built from, and the same
                // pair's id is set on its left and its right button.
                if (firstSelected.getTag() == secondSelected.getTag()) {
                    // Input is switched off before the animation starts; the animation's end
                    // callbacks switch it back on.
                    inputEnabled = false;
                    animateCorrectPair(firstSelected, secondSelected);
                    // Each correct match adds one, and the game only ends after seven correct
                    // matches, so this is seven when the result is computed.
                    correctCount += 1;
                    // Doğru eşleşme
                } else {
                    inputEnabled = false;
                    animateWrongPair(firstSelected, secondSelected);
                    // Counts every mismatch with no upper bound; it alone decides which result
                    // dialog is shown.
                    wrongCount += 1;
                }
                // A running value; animateOutSelected recomputes it when the game ends.
                netScore = correctCount - wrongCount;
            } else {
                // No left button chosen: the previous right selection, if any, is reset to
                // buttonColorSeparate and the new one is tinted as focused. Only theme indexes 0
                // and 1 record the selection; any other value leaves secondSelected as it was.
                switch (themeIndex) {
                    case 0:
                        // Also covers tapping the already selected button again: it is reset and
                        // then tinted focused once more.
                        if (secondSelected != null) {
                            secondSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorSeparate)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorSeparateFocus)));
                            secondSelected = (Button) v;
                            // This break leaves the switch, so the plain first-selection lines
                            // below run only when nothing was selected before.
                            break;
                        }
                        secondSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorSeparateFocus)));
                        break;
                    case 1:
                        if (secondSelected != null) {
                            secondSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorSeparate)));
                            // Theme 1 uses textColorVoiceSecond as the focus tint instead of
                            // buttonColorSeparateFocus.
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.textColorVoiceSecond)));
                            secondSelected = (Button) v;
                            break;
                        }
                        secondSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.textColorVoiceSecond)));
                        break;
                }

            }
        }
    };

    /**
     * Mirror of rightClickListener for the left row: judges when a right button is already chosen,
     * otherwise selects or changes firstSelected.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) return;
            if (secondSelected != null) {
                firstSelected = (Button) view;

                // Same tag test as the right listener, so a pair is judged the same way whichever
                // side is tapped first.
                if (firstSelected.getTag() == secondSelected.getTag()) {
                    inputEnabled = false;
                    animateCorrectPair(firstSelected, secondSelected);
                    correctCount += 1;
                    // Doğru eşleşme
                } else {
                    inputEnabled = false;
                    animateWrongPair(firstSelected, secondSelected);
                    wrongCount += 1;
                }
                // Same running net score as in the right listener.
                netScore = correctCount - wrongCount;
            } else {
                // Reselecting on the left resets the old left button and tints the new one; themes
                // other than 0 and 1 leave firstSelected unchanged.
                switch (themeIndex) {
                    case 0:
                        if (firstSelected != null) {
                            firstSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorSeparate)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorSeparateFocus)));
                            firstSelected = (Button) view;
                            break;
                        }
                        firstSelected = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorSeparateFocus)));
                        break;
                    case 1:
                        if (firstSelected != null) {
                            firstSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorSeparate)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.textColorVoiceSecond)));
                            firstSelected = (Button) view;
                            break;
                        }
                        firstSelected = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.textColorVoiceSecond)));
                        break;
                }

            }
        }
    };
    private Dialog resultDialog;

    /**
     * Called after each correct pair slides out while the pools still hold pairs. It takes the
     * head of each pool, builds a themed button for each row, inserts it at the start of the row
     * and slides it in over 700 ms. The two heads come from separately shuffled pools, so the new
     * left and right buttons need not match each other; their partners may already be on screen.
     */
    private void addButtonPair() {
        Button leftButton = new Button(getContext());
        // Precondition: leftPool is not empty. The caller only checks that not both pools are
        // empty, which works because both are drained in step.
        leftButton.setText(leftPool.get(0).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // The left button gets only a minimum height of 100 px and grows with its text, while the
        // right button gets the fixed buttonHeight.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        switch (themeIndex) {
            case 0:
                leftButton.setBackground(getResources().getDrawable(R.drawable.ic_boardbutton));
                leftButton.setTextColor(getResources().getColor(R.color.andriodWhiteCloud));
                break;
            case 1:
                leftButton.setBackground(getResources().getDrawable(R.drawable.ic_boardbutton_cloudy_blizzard));
                leftButton.setTextColor(getResources().getColor(R.color.andriodCloudyBlizzard));
                break;
        }
        LinearLayout.LayoutParams leftBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin takes the marginLeft value, as in every button this class builds.
        leftBtnParams.setMargins(getResources().getInteger(R.integer.marginLeft),
                getResources().getInteger(R.integer.marginTop),
                getResources().getInteger(R.integer.marginRight),
                getResources().getInteger(R.integer.marginLeft));
        leftButton.setLayoutParams(leftBtnParams);
        leftButton.setGravity(Gravity.CENTER);

        // The pair id becomes the tag that the click listeners compare.
        leftButton.setTag(leftPool.get(0).getId());
        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the start of the row, ahead of the ones still shown.
        topButtonRow.addView(leftButton, 0);

        // Starts one and a half button widths to the left, e.g. -900 px for a 600 px button, so it
        // enters from off-screen.
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0f);
        leftAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnim.setDuration(700);
        leftAnim.start();

        // Removed only after both its text and id have been read for the button.
        leftPool.remove(0);

        Button rightButton = new Button(getContext());
        // Reads the right text of the head of rightPool, which is a different pair from the left
        // button unless the shuffles line up.
        rightButton.setText(rightPool.get(0).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);

        switch (themeIndex) {
            case 0:
                rightButton.setBackground(getResources().getDrawable(R.drawable.ic_boardbutton));
                rightButton.setTextColor(getResources().getColor(R.color.andriodWhiteCloud));
                break;
            case 1:
                rightButton.setBackground(getResources().getDrawable(R.drawable.ic_boardbutton_cloudy_blizzard));
                rightButton.setTextColor(getResources().getColor(R.color.andriodCloudyBlizzard));
                break;
        }
        LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightBtnParams.setMargins(getResources().getInteger(R.integer.marginLeft),
                getResources().getInteger(R.integer.marginTop),
                getResources().getInteger(R.integer.marginRight),
                getResources().getInteger(R.integer.marginLeft));
        rightButton.setLayoutParams(rightBtnParams);

        rightButton.setTextSize(13);

        rightButton.setTag(rightPool.get(0).getId());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        // Inserted at the start of the bottom row, like the left button in its row.
        bottomButtonRow.addView(rightButton, 0);

        // Positive offset, so the right button enters from the right-hand edge.
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0f);
        rightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnim.setDuration(700);
        rightAnim.start();

        // After this, both pools have each lost one pair, keeping their sizes equal.
        rightPool.remove(0);
    }

    /**
     * Uses the display height: a 1920 px tall display gives 1920 / 7.1, which becomes 270 px after
     * the cast drops the fraction.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.y;
        return (int) (width / 7.1);
    }

    /**
     * A 1080 px wide display gives 1080 / 1.8 = 600 px for each left button.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return (int) (width / 1.8);
    }

    /**
     * A 1080 px wide display gives 1080 / 2.5 = 432 px for each right button, so each right button
     * is narrower than a left one.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return (int) (width / 2.5);
    }

    /**
     * Staggers the opening slide-in. getChildAt(4 - i) needs each row to hold exactly five
     * children, as onActivityCreated leaves them. i = 0 moves child 4 in 400 ms, and i = 4 moves
     * child 0 in 400 + 4 * 70 = 680 ms, so the first button arrives last.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < topButtonRow.getChildCount(); i++) {
            Button b = (Button) topButtonRow.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(b, "translationX", -leftButtonWidth * 1.5f, 0f);
            anim.setDuration(400 + i * 70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
        for (int i = 0; i < bottomButtonRow.getChildCount(); i++) {
            Button b = (Button) bottomButtonRow.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(b, "translationX", rightButtonWidth * 1.5f, 0f);
            anim.setDuration(400 + i * 70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Runs when a correct pair's reveal ends: slides both selected buttons off in opposite
     * directions over 300 ms. Its end callback then either refills the rows or, after the last
     * pair, scores the game and opens a result dialog. It reads firstSelected and secondSelected,
     * which are still the judged buttons because input is off.
     */
    private void animateOutSelected() {
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(firstSelected, "translationX", 0f, -leftButtonWidth * 1.5f);
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(secondSelected, "translationX", 0f, rightButtonWidth * 1.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(leftAnim, rightAnim);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE takes the buttons out of layout so the rest close the gap; they stay in the
                // rows as hidden children.
                secondSelected.setVisibility(View.GONE);
                firstSelected.setVisibility(View.GONE);

                // Cleared before the refill so the next clicks start a fresh selection.
                firstSelected = null;
                secondSelected = null;
                // Input comes back on before any refill or dialog, so taps during the new button's
                // slide-in are accepted.
                inputEnabled = true;
                completedPairs += 1;
                // With five of seven pairs placed at the start, both pools are empty after the
                // second correct match; from then on each match only removes buttons.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // Holds only after the seventh slide-out, so the dialog opens once, when the
                    // board is cleared.
                    if (completedPairs == allPairs.size()) {
                        netScore = correctCount - wrongCount;
                        // With seven correct and two wrong, totalAttempts is 9.
                        totalAttempts = correctCount + wrongCount;
                        // 7 / 9 * 100 gives 77.78 for the example above; it is never a division by
                        // zero because seven correct matches always precede this line.
                        successPercent = correctCount /totalAttempts *100;
                        // correctCount is seven here, so the bands count mistakes: 0–1 wrong gives
                        // net 7 or 6 and dialog A, 2–4 wrong gives B, 5 or more gives C. Two
                        // mistakes give net 5, which is B. The three ranges are disjoint, so
                        // exactly one dialog opens.
                        if (netScore >= 6) {
                            showResultA();
                        }
                        if (netScore >= 3 && netScore < 6) {
                            showResultB();
                        }
                        if (netScore < 3) {
                            showResultC();
                        }
                    }
                } else {
                    // Either pool still has pairs, so one more button goes into each row.
                    addButtonPair();
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            // Builds, fills and shows dialog A: binds every view from the inflated layout into the
            // fragment's fields, writes the counts and labels, applies the stored theme, starts
            // the two bar-counting threads and wires retry and exit. The view fields must be bound
            // before the threads start, because the posted steps write into successProgressBar and
            // previousProgressBar.
            private void showResultA() {

                // Inflated with no parent, so the dialog's setContentView supplies the layout
                // parameters; the cast needs the layout's root to be a CardView.
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_result_a, null);

                resultCard = dialogView.findViewById(R.id.resultCard);
                statCardB = dialogView.findViewById(R.id.statCardB);
                statCardC = dialogView.findViewById(R.id.statCardC);
                statCardD = dialogView.findViewById(R.id.statCardD);
                statCardE = dialogView.findViewById(R.id.statCardE);
                statCardF = dialogView.findViewById(R.id.statCardF);

                retryButton = dialogView.findViewById(R.id.retryButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                resultTextA = dialogView.findViewById(R.id.resultTextA);
                totalLabel = dialogView.findViewById(R.id.totalLabel);
                correctLabel = dialogView.findViewById(R.id.correctLabel);
                wrongLabel = dialogView.findViewById(R.id.wrongLabel);
                successRateLabel = dialogView.findViewById(R.id.successRateLabel);
                previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);

                totalCountView = dialogView.findViewById(R.id.totalCountView);
                correctCountView = dialogView.findViewById(R.id.correctCountView);
                wrongCountView = dialogView.findViewById(R.id.wrongCountView);
                successPercentView = dialogView.findViewById(R.id.successPercentView);
                previousPercentView = dialogView.findViewById(R.id.previousPercentView);

                successProgressBar = dialogView.findViewById(R.id.successProgressBar);
                previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);

                // Limits counts such as 9.0 to at most two decimals; with no minimum they show as
                // "9".
                numberFormat.setMaximumFractionDigits(2);

                Dialog dialog;
                // Also stored in resultDialog so onDestroyView can dismiss it if the view goes
                // away while it is open.
                dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialogTheme);
                dialog.setContentView(dialogView);
                // A transparent window background so only the card's own drawable shows around its
                // edges.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalFormatted = numberFormat.format(totalAttempts);
                String correctFormatted = numberFormat.format(correctCount);
                String wrongFormatted = numberFormat.format(wrongCount);

                totalCountView.setText(totalFormatted);
                correctCountView.setText(correctFormatted);
                wrongCountView.setText(wrongFormatted);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // Read again here, so the dialog follows the theme currently stored rather than
                // the value loaded in onCreate.
                SharedPreferences temaAyiklama = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = temaAyiklama.getInt("temaDegistirDeger", 0);

                // Theme 0 uses softRed for every label; theme 1 uses softStrongBlueDark for the
                // headline and softStrongBlue for the rest.
                switch (themeIndex) {
                    case 0:
                        Drawable backgroundDrawable = getActivity().getResources().getDrawable(R.drawable.ic_result_dialog);
                        resultCard.setBackground(backgroundDrawable);
                        resultTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        break;
                    case 1:
                        Drawable backgroundDrawableCloudyBlizzard = getActivity().getResources().getDrawable(R.drawable.ic_result_dialog_cloudy_blizzard);
                        resultCard.setBackground(backgroundDrawableCloudyBlizzard);
                        resultTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlueDark)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlue)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlue)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlue)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlue)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlue)));
                        break;
                }

                // Counts progressCounter up in steps of one while it is below successPercent, so
                // it stops at the smallest integer not below it: 77.78 ends at 78 and 100 ends at
                // 100.
                new Thread(new Runnable() {
                    public void run() {
                        while (progressCounter < successPercent) {
                            progressCounter++;
                            final int shownProgressCounter = progressCounter;
                            // The bar and label can only change on the main thread, so each step
                            // is posted through the handler. The task shows the value its own
                            // step reached, and the last task shows the final value.
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgressBar.setProgress(shownProgressCounter);
                                    successPercentView.setText(shownProgressCounter + "%");
                                    // The saves run on each step and write the field
                                    // progressCounter as it is when the task runs, which may be
                                    // ahead of this step's shown value; after the last step both
                                    // keys hold the final count.
                                    saveScore();
                                    savePreviousRate();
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

                // previousRate is read on this thread before this callback returns, while the
                // posted steps that rewrite this key through savePreviousRate wait behind it on
                // the handler's queue, so it still holds the rate saved by the last finished game.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani16", Context.MODE_PRIVATE);
                int previousRate = preferences.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani16", 0);

                // Counts previousRateCounter up to the stored rate; on a first game the default 0
                // means the loop never runs and the bar keeps its layout value.
                new Thread(new Runnable() {
                    public void run() {
                        while (previousRateCounter < previousRate) {
                            previousRateCounter++;
                            final int shownPreviousRateCounter = previousRateCounter;
                            previousRateHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousRateCounter);
                                    previousPercentView.setText(shownPreviousRateCounter + "%");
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

                // Back and outside taps do not close it, so the dialog only closes through retry
                // or exit.
                dialog.setCancelable(false);
                dialog.show();

                // Stores the wrongPairColor string, then broadcasts and closes; unlike exit it
                // leaves the activity running. commit in saveSelectedColor has finished before the
                // broadcast is sent.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.wrongPairColor);
                        saveSelectedColor();
                        sendAnswerBroadcast();
                        dialog.dismiss();
                    }
                });

                // Same save and broadcast as retry, then finishes the host activity after
                // dismissing the dialog.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.wrongPairColor);
                        saveSelectedColor();
                        sendAnswerBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

            }

            // Same steps as showResultA but with the dialog_result_b layout and resultTextB; its
            // buttons store goodPairColor instead of wrongPairColor.
            private void showResultB() {
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_result_b, null);

                resultCard = dialogView.findViewById(R.id.resultCard);
                statCardB = dialogView.findViewById(R.id.statCardB);
                statCardC = dialogView.findViewById(R.id.statCardC);
                statCardD = dialogView.findViewById(R.id.statCardD);
                statCardE = dialogView.findViewById(R.id.statCardE);
                statCardF = dialogView.findViewById(R.id.statCardF);

                retryButton = dialogView.findViewById(R.id.retryButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                // Only the headline view differs between the three layouts; the other ids are
                // shared, so the same fields are rebound.
                resultTextB = dialogView.findViewById(R.id.resultTextB);
                totalLabel = dialogView.findViewById(R.id.totalLabel);
                correctLabel = dialogView.findViewById(R.id.correctLabel);
                wrongLabel = dialogView.findViewById(R.id.wrongLabel);
                successRateLabel = dialogView.findViewById(R.id.successRateLabel);
                previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);

                totalCountView = dialogView.findViewById(R.id.totalCountView);
                correctCountView = dialogView.findViewById(R.id.correctCountView);
                wrongCountView = dialogView.findViewById(R.id.wrongCountView);
                successPercentView = dialogView.findViewById(R.id.successPercentView);
                previousPercentView = dialogView.findViewById(R.id.previousPercentView);

                successProgressBar = dialogView.findViewById(R.id.successProgressBar);
                previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);

                numberFormat.setMaximumFractionDigits(2);

                Dialog dialog;
                dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialogTheme);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalFormatted = numberFormat.format(totalAttempts);
                String correctFormatted = numberFormat.format(correctCount);
                String wrongFormatted = numberFormat.format(wrongCount);

                totalCountView.setText(totalFormatted);
                correctCountView.setText(correctFormatted);
                wrongCountView.setText(wrongFormatted);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences temaAyiklama = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = temaAyiklama.getInt("temaDegistirDeger", 0);

                switch (themeIndex) {
                    case 0:
                        Drawable backgroundDrawable = getActivity().getResources().getDrawable(R.drawable.ic_result_dialog);
                        resultCard.setBackground(backgroundDrawable);
                        resultTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        break;
                    case 1:
                        Drawable backgroundDrawableCloudyBlizzard = getActivity().getResources().getDrawable(R.drawable.ic_result_dialog_cloudy_blizzard);
                        resultCard.setBackground(backgroundDrawableCloudyBlizzard);
                        resultTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlueDark)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlue)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlue)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlue)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlue)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlue)));
                        break;
                }

                // Same counting loop as dialog A, ending at the smallest integer not below
                // successPercent.
                new Thread(new Runnable() {
                    public void run() {
                        while (progressCounter < successPercent) {
                            progressCounter++;
                            final int shownProgressCounter = progressCounter;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgressBar.setProgress(shownProgressCounter);
                                    successPercentView.setText(shownProgressCounter + "%");
                                    saveScore();
                                    savePreviousRate();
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

                // Read before any posted save task can run, as in dialog A, so it is the previous
                // game's rate.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani16", Context.MODE_PRIVATE);
                int previousRate = preferences.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani16", 0);

                new Thread(new Runnable() {
                    public void run() {
                        while (previousRateCounter < previousRate) {
                            previousRateCounter++;
                            final int shownPreviousRateCounter = previousRateCounter;
                            previousRateHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousRateCounter);
                                    previousPercentView.setText(shownPreviousRateCounter + "%");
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

                dialog.setCancelable(false);
                dialog.show();

                // Dialog B stores goodPairColor on both retry and exit.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.goodPairColor);
                        saveSelectedColor();
                        sendAnswerBroadcast();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.goodPairColor);
                        saveSelectedColor();
                        sendAnswerBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

            }

            // Same steps as showResultB with dialog_result_c and resultTextC. numberFormat is set
            // up after the dialog is built here, which is harmless because it is first used below.
            private void showResultC() {
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_result_c, null);

                resultCard = dialogView.findViewById(R.id.resultCard);
                statCardB = dialogView.findViewById(R.id.statCardB);
                statCardC = dialogView.findViewById(R.id.statCardC);
                statCardD = dialogView.findViewById(R.id.statCardD);
                statCardE = dialogView.findViewById(R.id.statCardE);
                statCardF = dialogView.findViewById(R.id.statCardF);

                retryButton = dialogView.findViewById(R.id.retryButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                resultTextC = dialogView.findViewById(R.id.resultTextC);
                totalLabel = dialogView.findViewById(R.id.totalLabel);
                correctLabel = dialogView.findViewById(R.id.correctLabel);
                wrongLabel = dialogView.findViewById(R.id.wrongLabel);
                successRateLabel = dialogView.findViewById(R.id.successRateLabel);
                previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);

                totalCountView = dialogView.findViewById(R.id.totalCountView);
                correctCountView = dialogView.findViewById(R.id.correctCountView);
                wrongCountView = dialogView.findViewById(R.id.wrongCountView);
                successPercentView = dialogView.findViewById(R.id.successPercentView);
                previousPercentView = dialogView.findViewById(R.id.previousPercentView);

                successProgressBar = dialogView.findViewById(R.id.successProgressBar);
                previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);

                Dialog dialog;
                dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialogTheme);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                numberFormat.setMaximumFractionDigits(2);

                String totalFormatted = numberFormat.format(totalAttempts);
                String correctFormatted = numberFormat.format(correctCount);
                String wrongFormatted = numberFormat.format(wrongCount);

                totalCountView.setText(totalFormatted);
                correctCountView.setText(correctFormatted);
                wrongCountView.setText(wrongFormatted);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences temaAyiklama = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = temaAyiklama.getInt("temaDegistirDeger", 0);

                switch (themeIndex) {
                    case 0:
                        Drawable backgroundDrawable = getActivity().getResources().getDrawable(R.drawable.ic_result_dialog);
                        resultCard.setBackground(backgroundDrawable);
                        resultTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softRed)));
                        break;
                    case 1:
                        Drawable backgroundDrawableCloudyBlizzard = getActivity().getResources().getDrawable(R.drawable.ic_result_dialog_cloudy_blizzard);
                        resultCard.setBackground(backgroundDrawableCloudyBlizzard);
                        resultTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlueDark)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlue)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlue)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlue)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlue)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.softStrongBlue)));
                        break;
                }

                // Same counting loop; in this band at least five mistakes mean a rate of at most 7
                // / 12 * 100 = 58.33, so the bar stops at 59 or below.
                new Thread(new Runnable() {
                    public void run() {
                        while (progressCounter < successPercent) {
                            progressCounter++;
                            final int shownProgressCounter = progressCounter;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgressBar.setProgress(shownProgressCounter);
                                    successPercentView.setText(shownProgressCounter + "%");
                                    saveScore();
                                    savePreviousRate();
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

                preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani16", Context.MODE_PRIVATE);
                int previousRate = preferences.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani16", 0);

                new Thread(new Runnable() {
                    public void run() {
                        while (previousRateCounter < previousRate) {
                            previousRateCounter++;
                            final int shownPreviousRateCounter = previousRateCounter;
                            previousRateHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousRateCounter);
                                    previousPercentView.setText(shownPreviousRateCounter + "%");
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

                dialog.setCancelable(false);
                dialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dialog C stores goodPairColor, like dialog B.
                        selectedColor = getResources().getString(R.string.goodPairColor);
                        saveSelectedColor();
                        sendAnswerBroadcast();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.goodPairColor);
                        saveSelectedColor();
                        sendAnswerBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }
        });
        set.start();
    }

    /**
     * Flashes a mismatch: runs a 400 ms circular reveal on both buttons, tints them with the
     * mismatch colour when each starts, and on each end resets the tint, clears that side's
     * selection and turns input back on. Both animations share the duration, so the selection is
     * fully cleared once input is usable again.
     */
    private void animateWrongPair(Button leftB, Button rightB) {
        // Uses the left button's diagonal for both reveals, e.g. a 600 x 270 px button gives about
        // 658 px, enough to cover it from any centre inside.
        float finalRadius = (float) Math.hypot(leftB.getWidth(), leftB.getHeight());
        // touchX and touchY come from the button tapped last, and are reused as the centre on both
        // buttons even though each has its own coordinates.
        Animator leftAnim = ViewAnimationUtils.createCircularReveal(leftB, touchX, touchY, 0, finalRadius);
        Animator rightAnim = ViewAnimationUtils.createCircularReveal(rightB, touchX, touchY, 0, finalRadius);

        leftAnim.setDuration(400);
        rightAnim.setDuration(400);

        leftAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Theme 0 flashes wrongPairColor and theme 1 flashes textColorVoiceSecondScore;
                // other theme values keep the focus tint.
                switch (themeIndex) {
                    case 0:
                        leftB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongPairColor)));
                        break;
                    case 1:
                        leftB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.textColorVoiceSecondScore)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets to buttonColorSeparate in every theme, which also removes the focus tint
                // the selection had added.
                leftB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorSeparate)));
                // Clearing the left selection here and the right one in the other listener means
                // the next tap on either side starts a new selection.
                firstSelected = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch (themeIndex) {
                    case 0:
                        rightB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongPairColor)));
                        break;
                    case 1:
                        rightB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.textColorVoiceSecondScore)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorSeparate)));
                secondSelected = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        leftAnim.start();
        rightAnim.start();
    }

    /**
     * Plays the same reveal as a match: both buttons get the match tint when they start, and the
     * end of the left reveal hands over to animateOutSelected. The right reveal's end does
     * nothing, so the slide-out starts exactly once per pair.
     */
    private void animateCorrectPair(Button leftB, Button rightB) {
        // Same radius rule as for a mismatch: the left button's diagonal, used for both reveals.
        float finalRadius = (float) Math.hypot(leftB.getWidth(), leftB.getHeight());
        Animator leftAnim = ViewAnimationUtils.createCircularReveal(leftB, touchX, touchY, 0, finalRadius);
        Animator rightAnim = ViewAnimationUtils.createCircularReveal(rightB, touchX, touchY, 0, finalRadius);
        leftAnim.setDuration(400);
        rightAnim.setDuration(400);
        leftAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Theme 0 tints goodPairColor and theme 1 tints textColorVoiceFirst.
                switch (themeIndex) {
                    case 0:
                        leftB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.goodPairColor)));
                        break;
                    case 1:
                        leftB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.textColorVoiceFirst)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The selection fields still point at these two buttons, because input has been
                // off since the pair was judged.
                animateOutSelected();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch (themeIndex) {
                    case 0:
                        rightB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.goodPairColor)));
                        break;
                    case 1:
                        rightB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.textColorVoiceFirst)));
                        break;
                }
            }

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
        leftAnim.start();
        rightAnim.start();
    }

    /**
     * Sends a local, in-process broadcast on this action with the extra always set to "1"; only
     * receivers registered with LocalBroadcastManager for the same action string get it.
     */
    private void sendAnswerBroadcast() {
        Intent intentDegerGonder = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder16");
        intentDegerGonder.putExtra("almancaA2_2Unite17EslestirmeTestiDeger16", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intentDegerGonder);
    }

    /**
     * Stores progressCounter under the score key; commit writes synchronously, and it runs on
     * every counting step, so the last step leaves the final percentage.
     */
    private void saveScore() {
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti16", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri16", progressCounter);
        editor.commit();
    }

    /**
     * Writes progressCounter to the same file and key the dialogs read as the previous rate, so
     * the next game shows this game's final percentage there. The preferences field is left
     * pointing at this file.
     */
    private void savePreviousRate() {
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani16", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani16", progressCounter);
        editor.commit();
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani16", Context.MODE_PRIVATE);
    }

    /**
     * Stores the dialog's colour string; commit finishes the write before the caller sends the
     * broadcast, so the value is already stored when the broadcast goes out.
     */
    private void saveSelectedColor() {
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet16", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri16", selectedColor);
        editor.commit();
    }

    /**
     * Adds nothing to the base behaviour; the board is built later, in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board once the activity exists: finds the two rows, creates the seven pairs,
     * fills both pools, places five shuffled buttons per row and starts their entrance. themeIndex
     * has already been loaded in onCreate, so the buttons get the stored theme.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // The rows are looked up through the activity, which finds them in the board_fragment view
        // once it is attached to the activity's window.
        topButtonRow = ((FragmentActivity) getContext()).findViewById(R.id.topRow);
        bottomButtonRow = ((FragmentActivity) getContext()).findViewById(R.id.bottomRow);

        allPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        // Each pair gets a distinct id from 0 to 6; the id is what makes a left and right button
        // count as a match.
        allPairs.add(new WordPair("Ich gehe durch einen Raum.","Bir odanın içinden yürüyorum.", 0));
        allPairs.add(new WordPair("Ich gehe durch einen Supermarkt.","Bir süpermarketin içinden geçiyorum.", 1));
        allPairs.add(new WordPair("Ich gehe durch einen Tunnel.","Bir tünelden geçiyorum.", 2));
        allPairs.add(new WordPair("Ich gehe durch ein Restaurant.","Bir restoranın içinden geçiyorum.", 3));
        allPairs.add(new WordPair("Ich gehe durch einen Park.","Bir parkın içinden geçiyorum.", 4));
        allPairs.add(new WordPair("Ich gehe durch einen Wald.","Bir ormanın içinden yürüyorum.", 5));
        allPairs.add(new WordPair("Ich gehe durch eine Disko.","Bir diskonun içinden geçiyorum.", 6));

        // The same objects go into both pools, so a pair's id is identical on its two buttons.
        for (WordPair pair : allPairs) {
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // Sizes are needed before any button is built, and the widths also set the slide
        // distances.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // The left order is shuffled on its own; rightPool is shuffled separately below.
        Collections.shuffle(leftPool);
        // Places five of the seven pairs and needs at least five in the pool; the two left over
        // feed addButtonPair.
        for (int i = 0; i < 5; i++) {
            Button leftButton = new Button(getContext());
            leftButton.setText(leftPool.get(0).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            leftButtonParams.setMargins(getResources().getInteger(R.integer.marginLeft),
                    getResources().getInteger(R.integer.marginTop),
                    getResources().getInteger(R.integer.marginRight),
                    getResources().getInteger(R.integer.marginLeft));
            leftButton.setLayoutParams(leftButtonParams);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);
            switch (themeIndex) {
                case 0:
                    leftButton.setBackground(getResources().getDrawable(R.drawable.ic_boardbutton));
                    leftButton.setTextColor(getResources().getColor(R.color.andriodWhiteCloud));
                    break;
                case 1:
                    leftButton.setBackground(getResources().getDrawable(R.drawable.ic_boardbutton_cloudy_blizzard));
                    leftButton.setTextColor(getResources().getColor(R.color.andriodCloudyBlizzard));
                    break;
            }

            // The id tag is read from the same head element as the text, before it is removed.
            leftButton.setTag(leftPool.get(0).getId());
            leftButton.setOnClickListener(leftClickListener);
            leftButton.setOnTouchListener(touchListener);
            // Appended at the end of the row, unlike addButtonPair, which inserts at the start.
            topButtonRow.addView(leftButton);
            leftPool.remove(0);
        }

        // A separate shuffle, so the right row's order does not follow the left's.
        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            Button rightButton = new Button(getContext());
            rightButton.setText(rightPool.get(0).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rightButtonParams.setMargins(getResources().getInteger(R.integer.marginLeft),
                    getResources().getInteger(R.integer.marginTop),
                    getResources().getInteger(R.integer.marginRight),
                    getResources().getInteger(R.integer.marginLeft));
            rightButton.setLayoutParams(rightButtonParams);
            // Right buttons get the fixed height from the display; left buttons here have no
            // height set.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);

            switch (themeIndex) {
                case 0:
                    rightButton.setBackground(getResources().getDrawable(R.drawable.ic_boardbutton));
                    rightButton.setTextColor(getResources().getColor(R.color.andriodWhiteCloud));
                    break;
                case 1:
                    rightButton.setBackground(getResources().getDrawable(R.drawable.ic_boardbutton_cloudy_blizzard));
                    rightButton.setTextColor(getResources().getColor(R.color.andriodCloudyBlizzard));
                    break;
            }

            rightButton.setTag(rightPool.get(0).getId());
            rightButton.setOnClickListener(rightClickListener);
            rightButton.setOnTouchListener(touchListener);
            bottomButtonRow.addView(rightButton);
            rightPool.remove(0);

        }
        // Runs while each row holds exactly the five buttons just added, as animateButtonsIn
        // requires.
        animateButtonsIn();
    }

    /**
     * Loads the theme before the board is built, so buttons made in onActivityCreated use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences temaAyiklama = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
        themeIndex = temaAyiklama.getInt("temaDegistirDeger",0);
    }

    /**
     * The base call's return value is not used; the board layout is inflated with attachToRoot
     * false, so the fragment machinery attaches it.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater,viewGroup,savedInstanceState); {
            return layoutInflater.inflate(R.layout.board_fragment,viewGroup, false);
        }
    }

    /**
     * Dismisses an open result dialog so its window does not outlive the fragment's view, and
     * clears the field so a later call does not dismiss it again.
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
