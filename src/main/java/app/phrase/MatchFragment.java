/*
 * Runs a matching quiz in which six phrases and their translations appear as shuffled buttons in
 * two columns, and the player taps one button on each side to pair them. onActivityCreated builds
 * the phrases and the first five buttons per column. The two click listeners share selectedLeft,
 * selectedRight and the inputEnabled flag, and the animation listeners clear them again, so no new
 * pair can be judged until the current one's animation ends. Each correct pair ends in
 * animateOutAndFinish, which either adds the held-back sixth pair or, once every pair is matched,
 * computes the counts and accuracy and shows one of three result dialogs. The dialog stores the
 * accuracy in SharedPreferences while it animates its progress bars, and its buttons store a
 * colour string and send a local broadcast.
 */
package app.phrase;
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
import android.view.WindowManager;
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
 * Keeps all game state in fields that the click listeners, the animation listeners and the result
 * dialog share. All listeners run on the main thread; the two counting threads started for the
 * dialog only write score and previousScore and post their view updates back through the handlers.
 */
public class MatchFragment extends Fragment {
    /**
     * Cleared as soon as a pair is judged and set again only when that pair's animation ends,
     * either in the wrong-pair end listeners or at the end of the slide-out. Taps made while a
     * pair animates are therefore dropped and cannot replace selectedLeft or selectedRight
     * mid-animation.
     */
    private boolean inputEnabled = true;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * Holds the six entries in creation order. Its size is the number of finished matches that
     * ends the game.
     */
    private List allPairs;
    /**
     * Left-column queue, shuffled once. Each new button takes index 0 and removes it, so after the
     * first five buttons one entry is left for addNextPair.
     */
    private List leftPairs;
    /**
     * Right-column queue, shuffled independently of leftPairs and used the same way.
     */
    private List rightPairs;
    /**
     * The chosen left button, or null. When a tap on the other side finds it set, the pair is
     * judged.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Counts pairs that have finished sliding out. The game ends when this equals allPairs.size().
     */
    private int matchedCount = 0;
    /**
     * Last touch position, in the touched button's own coordinates, recorded by touchListener. The
     * circular reveals use it as their centre.
     */
    private int touchX;
    private int touchY;
    /**
     * 0 selects the light styling and 1 the dark one. With any other value the buttons keep the
     * plain Button look, and a tap with nothing chosen on the other side neither highlights nor
     * records a selection.
     */
    int themeIndex;
    SharedPreferences prefs;
    /**
     * Colour string written by saveColorValue when a dialog button is pressed: R.string.white for
     * the top grade band, R.string.red for the other two.
     */
    String message;
    private Button nextButton;
    private Button exitButton;
    CardView cardMain;
    CardView cardTotal;
    CardView cardCorrect;
    CardView cardWrong;
    CardView cardAccuracy;
    CardView cardPrevious;
    /**
     * correctCount minus wrongCount. It is recomputed after every judged pair and once more at the
     * end, and it selects the result layout.
     */
    public Double netScore;
    /**
     * correctCount plus wrongCount, set only when the game ends.
     */
    public Double totalCount;
    /**
     * Each judged pair adds exactly 1 to either correctCount or wrongCount. Keeping them as
     * Doubles lets percentage and the NumberFormat calls take them without casts.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * correctCount / totalCount * 100. For example, 6 correct and 1 wrong give 600 / 7 = 85.71.
     */
    public Double percentage;
    /**
     * Number format for the default locale. It is limited to two fraction digits before the counts
     * are formatted, so a count of 6.0 prints as 6.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    ProgressBar scoreProgress;
    ProgressBar previousProgress;
    /**
     * Whole-percent value that the score thread counts up from 0. It is also the value saveScore
     * and savePreviousAccuracy write.
     */
    int score=0;
    /**
     * Counted up to the stored previous accuracy to animate the second progress bar.
     */
    int previousScore=0;
    TextView scoreText;
    TextView previousScoreText;
    TextView totalValueText;
    TextView correctValueText;
    TextView wrongValueText;
    public TextView highGradeText;
    public TextView midGradeText;
    public TextView lowGradeText;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView accuracyLabel;
    public TextView previousAccuracyLabel;
    /**
     * Pixel sizes taken from the display once in onActivityCreated. They are reused for every new
     * button and for the slide distances.
     */
    private int leftWidth;
    private int rightWidth;
    private int buttonHeight;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment. The counting threads post their view updates through these two handlers so the
     * views are touched on that thread.
     */
    private Handler uiHandler = new Handler();
    private Handler resultHandler = new Handler();

    /**
     * Stores the touch point on down, move and up events and logs the action. Returning false
     * leaves the event unconsumed, so the button still gets its normal press handling and click.
     * For any other action the coordinates are still stored, but the listener returns before
     * logging.
     */
    private View.OnTouchListener touchListener = (v, event) -> {
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        String action = "";
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: action = "touched down"; break;
            case MotionEvent.ACTION_MOVE: action = "moving: (" + touchX + ", "
                    + touchY + ")"; break;
            case MotionEvent.ACTION_UP: action = "touched up"; break;
            default:
                return false;
        }
        Log.i("BoardFragment", action);
        return false;
    };
    /**
     * Handles a tap in the right column. If a left button is already chosen, it judges the pair,
     * blocks input, counts the result and starts the right or wrong animation. Otherwise it only
     * moves the highlight to the tapped button. For example, tapping the right button tagged 3
     * after the left button tagged 3 counts one correct match.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;
            if (selectedLeft != null) {
                selectedRight = (Button) v;
                // Both tags come from the same entry's getId() in onActivityCreated or
                // addNextPair, so equal tags mean the two buttons show the same entry.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateRightPair(selectedLeft, selectedRight);
                    correctCount=correctCount+1;
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount=wrongCount+1;
                }
                netScore=correctCount-wrongCount;
            } else if (themeIndex == 0) {
                if (selectedRight != null) {
                    selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.whiteColorCard)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.altDarkLima)));
                    selectedRight = (Button) v;
                } else {
                    selectedRight = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.altDarkLima)));
                }
            } else if (themeIndex == 1) {
                if (selectedRight != null) {
                    selectedRight.setBackgroundTintList(null);
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.altDarkDarkYellow)));
                    selectedRight = (Button) v;
                } else {
                    selectedRight = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.altDarkDarkYellow)));
                }
            }
        }
    };
    /**
     * Mirror of rightClickListener for the left column. The pair is judged on whichever side is
     * tapped second, so the order of the two taps does not matter.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;
            if (selectedRight != null) {
                selectedLeft = (Button) v;
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateRightPair(selectedLeft, selectedRight);
                    correctCount=correctCount+1;
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount=wrongCount+1;
                }
                netScore=correctCount-wrongCount;
            } else if (themeIndex == 0) {
                if (selectedLeft != null) {
                    selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.whiteColorCard)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.altDarkLima)));
                    selectedLeft = (Button) v;
                } else {
                    selectedLeft = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.altDarkLima)));
                }
            } else if (themeIndex == 1) {
                if (selectedLeft != null) {
                    selectedLeft.setBackgroundTintList(null);
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.altDarkDarkYellow)));
                    selectedLeft = (Button) v;
                } else {
                    selectedLeft = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.altDarkDarkYellow)));
                }
            }
        }
    };
    /**
     * The last result dialog shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;
    /**
     * Builds one more button per column from index 0 of leftPairs and rightPairs, puts each at the
     * top of its column and slides it in from off to the side over 700 ms. animateOutAndFinish
     * calls it only while the queues still hold entries; with six pairs and five shown at the
     * start, that happens once, after the first correct match. Both queues must be non-empty,
     * because get(0) on an empty list throws.
     */
    private void addNextPair() {
        Button lButton = new Button(getContext());
        lButton.setText(((PhraseEntry) leftPairs.get(0)).getSource());
        lButton.setAllCaps(false);
        lButton.setWidth(leftWidth);
        // The left button gets a minimum height of 100 px, while the right button below gets the
        // fixed buttonHeight.
        lButton.setMinHeight(100);
        lButton.setElegantTextHeight(true);
        lButton.setTextSize(13);
        if (themeIndex == 0){
            lButton.setBackground(getResources().getDrawable(R.drawable.whitebutton));
            lButton.setTextColor(getResources().getColor(R.color.colorSecondaryVariant));
        }else if (themeIndex == 1){
            lButton.setBackground(getResources().getDrawable(R.drawable.bluebutton));
            lButton.setTextColor(getResources().getColor(R.color.altLight_colorSecondaryVariant));
        }
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // Width of TextView
                ViewGroup.LayoutParams.WRAP_CONTENT); // Height of TextView
        // The bottom margin takes the linearLayoutLeft value, as on every button built in this
        // class.
        llp.setMargins(getResources().getInteger(R.integer.linearLayoutLeft), getResources().getInteger(R.integer.linearLayoutTop), getResources().getInteger(R.integer.linearLayoutRight), getResources().getInteger(R.integer.linearLayoutLeft));
        lButton.setLayoutParams(llp);
        lButton.setGravity(Gravity.CENTER);
        // The tag is read before the entry is removed below, so the button's text and tag come
        // from the same entry.
        lButton.setTag(((PhraseEntry) leftPairs.get(0)).getId());
        lButton.setOnClickListener(leftClickListener);
        lButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column, above the buttons still shown.
        leftColumn.addView(lButton, 0);
        // Starts 1.5 button widths to the left and eases to its laid-out place. For example, with
        // leftWidth 600 it starts at -900.
        ObjectAnimator leftSlideIn = ObjectAnimator.ofFloat(lButton,
                "translationX", -leftWidth * 1.5f, 0);
        leftSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        leftSlideIn.setDuration(700);
        leftSlideIn.start();
        leftPairs.remove(0);

        Button rButton = new Button(getContext());
        rButton.setText(((PhraseEntry) rightPairs.get(0)).getTarget());
        rButton.setAllCaps(false);
        rButton.setWidth(rightWidth);
        rButton.setHeight(buttonHeight);
        if (themeIndex == 0){
            rButton.setBackground(getResources().getDrawable(R.drawable.whitebutton));
            rButton.setTextColor(getResources().getColor(R.color.colorSecondaryVariant));
        }else if (themeIndex == 1){
            rButton.setBackground(getResources().getDrawable(R.drawable.bluebutton));
            rButton.setTextColor(getResources().getColor(R.color.altLight_colorSecondaryVariant));
        }
        LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // Width of TextView
                ViewGroup.LayoutParams.WRAP_CONTENT); // Height of TextView
        llp2.setMargins(getResources().getInteger(R.integer.linearLayoutLeft), getResources().getInteger(R.integer.linearLayoutTop), getResources().getInteger(R.integer.linearLayoutRight), getResources().getInteger(R.integer.linearLayoutLeft));
        rButton.setLayoutParams(llp2);
        rButton.setTextSize(13);
        rButton.setTag(((PhraseEntry) rightPairs.get(0)).getId());
        rButton.setOnClickListener(rightClickListener);
        rButton.setOnTouchListener(touchListener);
        rightColumn.addView(rButton, 0);
        ObjectAnimator rightSlideIn = ObjectAnimator.ofFloat(rButton,
                "translationX", rightWidth * 1.5f, 0);
        rightSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        rightSlideIn.setDuration(700);
        rightSlideIn.start();
        rightPairs.remove(0);
    }
    /**
     * Roughly one seventh of the default display's height as reported by Display.getSize. A 1920
     * px tall display gives (int)(1920 / 7.1) = 270 px.
     */
    private int getButtonHeight() {
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.y / 7.1);
    }
    /**
     * About 0.55 of the display width. A 1080 px wide display gives 1080 / 1.8 = 600 px, which
     * together with the right width of 432 leaves 48 px.
     */
    private int getLeftButtonWidth() {
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.x / 1.8);
    }

    /**
     * 1080 / 2.5 = 432 px on a 1080 px wide display, so the right column is narrower than the
     * left.
     */
    private int getRightButtonWidth() {
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.x / 2.5);
    }

    /**
     * Slides the starting buttons in, walking each column from its last child up to its first and
     * adding 70 ms per step. The bottom button takes 400 ms and the top one 680 ms, so the buttons
     * land from the bottom up. Children are read as 4 - i, so each column must hold exactly the
     * five buttons onActivityCreated adds.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            Button b = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator leftSlideIn = ObjectAnimator.ofFloat(b,
                    "translationX", -leftWidth * 1.5f, 0);
            leftSlideIn.setDuration(400 + i * 70);
            leftSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
            leftSlideIn.start();
        }
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button b = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator rightSlideIn = ObjectAnimator.ofFloat(b,
                    "translationX", rightWidth * 1.5f, 0);
            rightSlideIn.setDuration(400 + i * 70);
            rightSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
            rightSlideIn.start();
        }
    }
    /**
     * Runs after a correct pair's reveal. It slides the two selected buttons out to their own
     * sides together over 300 ms. The end listener then hides them, clears the selection,
     * re-enables input and counts the match. After that it either adds the held-back pair, or,
     * once both queues are empty and every pair is matched, computes the totals and shows the
     * dialog for the grade band. selectedLeft and selectedRight must still point at the matched
     * pair when this is called.
     */
    private void animateOutAndFinish() {
        ObjectAnimator leftSlideOut = ObjectAnimator.ofFloat(selectedLeft,
                "translationX", 0, -leftWidth * 1.5f);
        ObjectAnimator rightSlideOut = ObjectAnimator.ofFloat(selectedRight,
                "translationX", 0, rightWidth * 1.5f);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(leftSlideOut, rightSlideOut);
        animSetXY.setInterpolator(new LinearInterpolator());
        animSetXY.setDuration(300);
        Animator.AnimatorListener animListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than INVISIBLE, so the column closes the gap the matched buttons
                // leave.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                matchedCount += 1;
                // When both queues are empty but matchedCount is still below allPairs.size(),
                // nothing more happens here and play continues. With six pairs, the dialog appears
                // after the sixth match.
                if (rightPairs.size() == 0 && leftPairs.size() == 0) {
                    if (matchedCount == allPairs.size()) {
                        // Example: six correct matches and one wrong attempt give netScore 6 - 1 =
                        // 5, totalCount 7 and percentage 600 / 7 = 85.71, which selects the top
                        // band below.
                        netScore=correctCount-wrongCount;
                        totalCount=correctCount+wrongCount;
                        percentage=correctCount.doubleValue()/totalCount.doubleValue()*100;

                        // Top band, netScore of at least 5. The three bands (>= 5, 3 up to 5,
                        // below 3) do not overlap, so exactly one dialog is built. The bands
                        // differ only in the layout, the grade text view and the colour string
                        // saved by the buttons.
                        if (netScore >= 5 ) {
                            // Root of the inflated summary, held in a local named View. Every
                            // lookup below searches this card, not the fragment's own view.
                            CardView View = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.success_summary, null);
                            cardMain = View.findViewById(R.id.cardMain);
                            cardTotal = View.findViewById(R.id.cardTotal);
                            cardCorrect = View.findViewById(R.id.cardCorrect);
                            cardWrong = View.findViewById(R.id.cardWrong);
                            cardAccuracy = View.findViewById(R.id.cardAccuracy);
                            cardPrevious = View.findViewById(R.id.cardPrevious);
                            nextButton = View.findViewById(R.id.next_button);
                            exitButton = View.findViewById(R.id.exit_button);
                            highGradeText = View.findViewById(R.id.high_grade_text);
                            totalLabel = View.findViewById(R.id.totalLabel);
                            correctLabel = View.findViewById(R.id.correctLabel);
                            wrongLabel = View.findViewById(R.id.wrongLabel);
                            accuracyLabel = View.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = View.findViewById(R.id.previousAccuracyLabel);
                            totalValueText = View.findViewById(R.id.totalValueText);
                            correctValueText = View.findViewById(R.id.correctValueText);
                            wrongValueText = View.findViewById(R.id.wrongValueText);
                            scoreText = View.findViewById(R.id.scoreText);
                            previousScoreText = View.findViewById(R.id.previousScoreText);
                            scoreProgress = View.findViewById(R.id.scoreProgress);
                            previousProgress = View.findViewById(R.id.previousProgress);
                            percentFormat.setMaximumFractionDigits(2);

                            // Full-screen themed dialog. The transparent window background leaves
                            // only the layout's own cards visible. The dialog is also kept in
                            // resultDialog for onDestroyView.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AppTheme_FullScreen);
                            dialog.setContentView(View);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // The counts are whole numbers stored as Doubles, so with the
                            // two-digit limit they print as, for example, 7 and 6.
                            String total = percentFormat.format(totalCount);
                            String correct = percentFormat.format(correctCount);
                            String wrong = percentFormat.format(wrongCount);

                            totalValueText.setText(total);
                            correctValueText.setText(correct);
                            wrongValueText.setText(wrong);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again here rather than reusing the value from
                            // onCreate, so the dialog colours follow the value stored at the time
                            // the game ends.
                            SharedPreferences temaPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = temaPref.getInt("temaDegistirDeger", 0);
                            if (themeIndex == 0){
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_white_square_view);
                                cardMain.setBackground(drawable);
                                highGradeText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                            } else if (themeIndex == 1){
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_dark_square_view);
                                cardMain.setBackground(drawable);
                                highGradeText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_colorObject)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_alternativeColorSecondaryVariant)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_alternativeColorSecondaryVariant)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_alternativeColorSecondaryVariant)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_alternativeColorSecondaryVariant)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_alternativeColorSecondaryVariant)));
                            }
                            // Counts score up one percent at a time on a background thread until
                            // it is no longer below percentage, so 85.71 ends at 86 and 100 ends
                            // at exactly 100. Each step posts a view update and both saves to
                            // uiHandler, which runs them later on its own thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score<percentage) {
                                        score += 1;
                                        final int shownScore = score;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scoreProgress.setProgress(shownScore);
                                                scoreText.setText(shownScore+"%");
                                                // Both saves write the score field as it stands when
                                                // this runnable runs, which is the final whole
                                                // percentage by the last posted update.
                                                saveScore();
                                                savePreviousAccuracy();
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

                            // Same file and key that savePreviousAccuracy writes. When uiHandler
                            // is bound to this same thread, the posted saves cannot run until the
                            // current callback returns, so this read gets the value stored by the
                            // previous game, or 0 the first time.
                            String PREFS_NAME_COUNTER = "almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani4";
                            prefs = getActivity().getSharedPreferences(PREFS_NAME_COUNTER, Context.MODE_PRIVATE);
                            final int previousAccuracy = prefs.getInt(PREFS_NAME_COUNTER, 0);
                            // Animates the second bar from 0 up to that stored value in the same
                            // way, through resultHandler. A stored 0 leaves the bar and its text
                            // untouched.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousScore<previousAccuracy) {
                                        previousScore += 1;
                                        final int shownPreviousScore = previousScore;
                                        resultHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgress.setProgress(shownPreviousScore);
                                                previousScoreText.setText(shownPreviousScore+"%");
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
                            // Not cancelable, so neither back nor an outside tap closes it; only
                            // the two buttons do.
                            dialog.setCancelable(false);
                            dialog.show();
                            // Next: stores the colour string, sends the local broadcast and closes
                            // the dialog while the activity stays open. commit() has written the
                            // colour before the broadcast is sent.
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    message = getResources().getString(R.string.white);
                                    saveColorValue();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            // Exit does the same and then finishes the host activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    message = getResources().getString(R.string.white);
                                    saveColorValue();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Middle band. With six correct matches this is netScore 4 or 3, that is 2
                        // or 3 wrong attempts (percentage 75 or 66.67). Same steps as the top
                        // band, but with avarage_summary and mid_grade_text.
                        if ((netScore >= 3 ) && (netScore < 5)) {
                            CardView View = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.avarage_summary, null);
                            cardMain = View.findViewById(R.id.cardMain);
                            cardTotal = View.findViewById(R.id.cardTotal);
                            cardCorrect = View.findViewById(R.id.cardCorrect);
                            cardWrong = View.findViewById(R.id.cardWrong);
                            cardAccuracy = View.findViewById(R.id.cardAccuracy);
                            cardPrevious = View.findViewById(R.id.cardPrevious);
                            nextButton = View.findViewById(R.id.next_button);
                            exitButton = View.findViewById(R.id.exit_button);
                            midGradeText = View.findViewById(R.id.mid_grade_text);
                            totalLabel = View.findViewById(R.id.totalLabel);
                            correctLabel = View.findViewById(R.id.correctLabel);
                            wrongLabel = View.findViewById(R.id.wrongLabel);
                            accuracyLabel = View.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = View.findViewById(R.id.previousAccuracyLabel);
                            totalValueText = View.findViewById(R.id.totalValueText);
                            correctValueText = View.findViewById(R.id.correctValueText);
                            wrongValueText = View.findViewById(R.id.wrongValueText);
                            scoreText = View.findViewById(R.id.scoreText);
                            previousScoreText = View.findViewById(R.id.previousScoreText);
                            scoreProgress = View.findViewById(R.id.scoreProgress);
                            previousProgress = View.findViewById(R.id.previousProgress);
                            percentFormat.setMaximumFractionDigits(2);

                            // Replaces the reference kept for onDestroyView, like the other two
                            // bands.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AppTheme_FullScreen);
                            dialog.setContentView(View);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                            String total = percentFormat.format(totalCount);
                            String correct = percentFormat.format(correctCount);
                            String wrong = percentFormat.format(wrongCount);

                            totalValueText.setText(total);
                            correctValueText.setText(correct);
                            wrongValueText.setText(wrong);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences temaPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = temaPref.getInt("temaDegistirDeger", 0);
                            if (themeIndex == 0){
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_white_square_view);
                                cardMain.setBackground(drawable);
                                midGradeText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                            } else if (themeIndex == 1){
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_dark_square_view);
                                cardMain.setBackground(drawable);
                                midGradeText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_colorObject)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_alternativeColorSecondaryVariant)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_alternativeColorSecondaryVariant)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_alternativeColorSecondaryVariant)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_alternativeColorSecondaryVariant)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_alternativeColorSecondaryVariant)));
                            }
                            // Same count-up as in the top band. Example: 66.67 stops at 67.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score<percentage) {
                                        score += 1;
                                        final int shownScore = score;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scoreProgress.setProgress(shownScore);
                                                scoreText.setText(shownScore+"%");
                                                saveScore();
                                                savePreviousAccuracy();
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

                            // Read before the posted saves run, as in the top band, so it shows
                            // the previous game's accuracy.
                            String PREFS_NAME_COUNTER = "almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani4";
                            prefs = getActivity().getSharedPreferences(PREFS_NAME_COUNTER, Context.MODE_PRIVATE);
                            final int previousAccuracy = prefs.getInt(PREFS_NAME_COUNTER, 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousScore<previousAccuracy) {
                                        previousScore += 1;
                                        final int shownPreviousScore = previousScore;
                                        resultHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgress.setProgress(shownPreviousScore);
                                                previousScoreText.setText(shownPreviousScore+"%");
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
                            // Both buttons in this band save R.string.red instead of white.
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    message = getResources().getString(R.string.red);
                                    saveColorValue();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    message = getResources().getString(R.string.red);
                                    saveColorValue();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Low band, netScore below 3. For example, four wrong attempts give 6 - 4
                        // = 2 and percentage 6 / 10 * 100 = 60. Uses low_grade_summary and
                        // lowGradeText.
                        if (netScore < 3 ) {
                            CardView View = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.low_grade_summary, null);
                            cardMain = View.findViewById(R.id.cardMain);
                            cardTotal = View.findViewById(R.id.cardTotal);
                            cardCorrect = View.findViewById(R.id.cardCorrect);
                            cardWrong = View.findViewById(R.id.cardWrong);
                            cardAccuracy = View.findViewById(R.id.cardAccuracy);
                            cardPrevious = View.findViewById(R.id.cardPrevious);
                            nextButton = View.findViewById(R.id.next_button);
                            exitButton = View.findViewById(R.id.exit_button);
                            lowGradeText = View.findViewById(R.id.low_grade_text);
                            totalLabel = View.findViewById(R.id.totalLabel);
                            correctLabel = View.findViewById(R.id.correctLabel);
                            wrongLabel = View.findViewById(R.id.wrongLabel);
                            accuracyLabel = View.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = View.findViewById(R.id.previousAccuracyLabel);
                            totalValueText = View.findViewById(R.id.totalValueText);
                            correctValueText = View.findViewById(R.id.correctValueText);
                            wrongValueText = View.findViewById(R.id.wrongValueText);
                            scoreText = View.findViewById(R.id.scoreText);
                            previousScoreText = View.findViewById(R.id.previousScoreText);
                            scoreProgress = View.findViewById(R.id.scoreProgress);
                            previousProgress = View.findViewById(R.id.previousProgress);
                            percentFormat.setMaximumFractionDigits(2);

                            // Same full-screen, transparent dialog as the other bands.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AppTheme_FullScreen);
                            dialog.setContentView(View);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                            String total = percentFormat.format(totalCount);
                            String correct = percentFormat.format(correctCount);
                            String wrong = percentFormat.format(wrongCount);

                            totalValueText.setText(total);
                            correctValueText.setText(correct);
                            wrongValueText.setText(wrong);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences temaPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = temaPref.getInt("temaDegistirDeger", 0);
                            if (themeIndex == 0){
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_white_square_view);
                                cardMain.setBackground(drawable);
                                lowGradeText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.alternativeColorSecondaryVariant)));
                            } else if (themeIndex == 1){
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_dark_square_view);
                                cardMain.setBackground(drawable);
                                lowGradeText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_colorObject)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_alternativeColorSecondaryVariant)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_alternativeColorSecondaryVariant)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_alternativeColorSecondaryVariant)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_alternativeColorSecondaryVariant)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.altLight_alternativeColorSecondaryVariant)));
                            }
                            // Same count-up thread as in the other bands, with the same saves on
                            // each step.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score<percentage) {
                                        score += 1;
                                        final int shownScore = score;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scoreProgress.setProgress(shownScore);
                                                scoreText.setText(shownScore+"%");
                                                saveScore();
                                                savePreviousAccuracy();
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

                            // Read before this game's saves run, as in the other bands.
                            String PREFS_NAME_COUNTER = "almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani4";
                            prefs = getActivity().getSharedPreferences(PREFS_NAME_COUNTER, Context.MODE_PRIVATE);
                            final int previousAccuracy = prefs.getInt(PREFS_NAME_COUNTER, 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousScore<previousAccuracy) {
                                        previousScore += 1;
                                        final int shownPreviousScore = previousScore;
                                        resultHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgress.setProgress(shownPreviousScore);
                                                previousScoreText.setText(shownPreviousScore+"%");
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
                            // Like the middle band, both buttons save R.string.red.
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    message = getResources().getString(R.string.red);
                                    saveColorValue();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    message = getResources().getString(R.string.red);
                                    saveColorValue();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    // The queues still hold the held-back entries, so they are added as the next
                    // pair instead of checking for the end.
                    addNextPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        };

        animSetXY.addListener(animListener);
        animSetXY.start();
    }
    /**
     * Plays a 400 ms circular reveal in the wrong-pair colour on both buttons, then restores their
     * normal look and clears that side's selection. The radius is the left button's diagonal; for
     * example, 600 x 270 gives about 658 px, enough to cover that button from any point inside it.
     * The same radius serves the narrower right button. touchX and touchY come from the button
     * tapped second but centre both reveals. Both end listeners set inputEnabled, so input returns
     * when either reveal ends.
     */
    private void animateWrongPair(Button ltButton, Button rtButton) {
        float finalRadius = (float) Math.hypot(ltButton.getWidth(),
                ltButton.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(ltButton, touchX, touchY,
                0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(rtButton, touchX, touchY,
                0, finalRadius);


        anim1.setDuration(400);
        anim2.setDuration(400);
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The colour is set when the reveal starts, and the end listener resets it (to
                // whiteColorCard in the light theme, to no tint in the dark one). So the wrong-pair
                // colour shows only for the 400 ms reveal.
                if (themeIndex == 0){
                    ltButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.altWrongSpecialBackground)));
                }else if (themeIndex == 1){
                    ltButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.altLight_wrongSpecialBackground)));
                }

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // The light theme goes back to whiteColorCard, matching the unselected tint the
                // click listeners use. The dark theme drops the tint so the bluebutton background
                // shows again.
                ltButton.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.whiteColorCard)));
                selectedLeft = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0){
                    rtButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.altWrongSpecialBackground)));
                }else if (themeIndex == 1){
                    rtButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.altLight_wrongSpecialBackground)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rtButton.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.whiteColorCard)));
                selectedRight = null;
                inputEnabled = true;

            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });

        anim1.start();
        anim2.start();
    }
    /**
     * Same reveal as animateWrongPair, but in the right-pair colour, and the buttons keep that
     * tint while they slide out. Only the left reveal's end listener calls animateOutAndFinish, so
     * the selection stays set and input stays blocked through both the reveal and the slide-out.
     */
    private void animateRightPair(Button ltButton, Button rtButton) {
        float finalRadius = (float) Math.hypot(ltButton.getWidth(),
                ltButton.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(ltButton, touchX, touchY,
                0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(rtButton, touchX, touchY,
                0, finalRadius);

        anim1.setDuration(400);
        anim2.setDuration(400);
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0){
                    ltButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.altRightSpecialBackground)));
                }else if (themeIndex == 1){
                    ltButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.altLight_rightSpecialBackground)));
                }

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both reveals have the same duration, so the right button has finished its reveal
                // at about the same time.
                animateOutAndFinish();
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0){
                    rtButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.altRightSpecialBackground)));
                }else if (themeIndex == 1){
                    rtButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.altLight_rightSpecialBackground)));
                }
            }
            // Empty on purpose so that the slide-out starts only once per pair.
            @Override
            public void onAnimationEnd(Animator animation) { }
            @Override
            public void onAnimationCancel(Animator animation) { }
            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        anim1.start();
        anim2.start();
    }
    /**
     * Sends an in-process broadcast with a fixed action and the extra value "1". Only receivers
     * registered with LocalBroadcastManager for that action receive it.
     */
    private void sendResultBroadcast() {
        Intent intent = new Intent("almancaA2_1Unite5EslestirmeTestiDegerGonder4");
        intent.putExtra("almancaA2_1Unite5EslestirmeTestiDeger4", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
    /**
     * Stores the current score field as an int in its own preferences file. commit() writes
     * synchronously on the calling thread, which here is the uiHandler thread.
     */
    private void saveScore() {
        String PREFS_NAME_COUNTER = "almancaA2_1Unite5EslestirmeTesti4";
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(PREFS_NAME_COUNTER, Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_1Unite5EslestirmeTestiPuanDegeri4", score);
        editor.commit();
    }
    /**
     * Writes score under the key the dialog reads as the previous accuracy, so the next game shows
     * this game's result as the previous one. The second getSharedPreferences call returns the
     * same named file and only reassigns prefs.
     */
    private void savePreviousAccuracy() {
        String PREFS_NAME_COUNTER = "almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani4";
        prefs = getActivity().getSharedPreferences(PREFS_NAME_COUNTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani4", score);
        editor.commit();
        prefs = getActivity().getSharedPreferences(PREFS_NAME_COUNTER, Context.MODE_PRIVATE);
    }
    /**
     * Stores message, the grade colour string the dialog button set just before calling this.
     */
    private void saveColorValue() {
        String PREFS_NAME_COUNTER = "almancaA2_1Unite5EslestirmeTestiRenkKaydet4";
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(PREFS_NAME_COUNTER, Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_1Unite5EslestirmeTestiRenkDegeri4", message);
        editor.commit();
    }
    /**
     * Adds nothing to the base behaviour; the buttons are built later, in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * Builds the game. It creates the six entries, copies them into both queues, measures the
     * button sizes, shuffles each queue separately, adds the first five buttons per column and
     * then slides them in. setRetainInstance(true) keeps this fragment object across configuration
     * changes. Because the queues are shuffled independently, the entry held back on one side can
     * differ from the one held back on the other, so until addNextPair runs a shown button may
     * have no partner on screen.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
        // The columns are found by id on getContext() cast to FragmentActivity, not in the view returned by
        // onCreateView. So buttoncolumn and buttoncolumn2 must be reachable there when this runs.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.buttoncolumn);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.buttoncolumn2);
        allPairs = new ArrayList<>();
        leftPairs = new ArrayList<>();
        rightPairs = new ArrayList<>();
        // Each entry's id is its position here, 0 to 5, and becomes the tag on both of its
        // buttons. Ids must stay distinct for the pair checks to tell entries apart.
        allPairs.add(new PhraseEntry("Sabine ist die flei\u00dfige Schülerin.", "Sabine çalışkan  öğrencidir.", 0));
        allPairs.add(new PhraseEntry("Markus ist der flei\u00dfige Schüler.", "Markus çalışkan  öğrencidir.", 1));
        allPairs.add(new PhraseEntry("Das ist das interessante Buch.", "Bu ilginç kitap.", 2));
        allPairs.add(new PhraseEntry("Ich brauche das neue Handy.", "Yeni cep telefonuna ihtiyacım var.", 3));
        allPairs.add(new PhraseEntry("Frau Müller möchte die moderne Lampe kaufen.", "Bayan Müller modern lamba almak istiyor.", 4));
        allPairs.add(new PhraseEntry("Sucht ihr den schnellen Laptop?", "Hızlı dizüstü bilgisayar mı arıyorsunuz?", 5));
        // Both queues hold the same objects, so a left button and a right button built from one
        // entry carry equal tags.
        for (PhraseEntry pe : (List<PhraseEntry>) allPairs) {
            leftPairs.add(pe);
            rightPairs.add(pe);
        }
        // Measured before any button is built, because the loops below, animateButtonsIn and
        // addNextPair all use these sizes.
        leftWidth = getLeftButtonWidth();
        rightWidth = getRightButtonWidth();
        buttonHeight = getButtonHeight();
        Collections.shuffle(leftPairs);
        // Five of the six entries are shown. Each is removed from the queue after use, which
        // leaves one for addNextPair.
        for (int i = 0; i < 5; i++) {
            Button lButton = new Button(getContext());
            lButton.setText(((PhraseEntry) leftPairs.get(0)).getSource());
            lButton.setAllCaps(false);
            lButton.setWidth(leftWidth);
            lButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, // Width of TextView
                    ViewGroup.LayoutParams.WRAP_CONTENT); // Height of TextView
            llp.setMargins(getResources().getInteger(R.integer.linearLayoutLeft), getResources().getInteger(R.integer.linearLayoutTop), getResources().getInteger(R.integer.linearLayoutRight), getResources().getInteger(R.integer.linearLayoutLeft));
            lButton.setLayoutParams(llp);
            lButton.setTextSize(13);
            lButton.setGravity(Gravity.CENTER);
            if (themeIndex == 0){
                lButton.setBackground(getResources().getDrawable(R.drawable.whitebutton));
                lButton.setTextColor(getResources().getColor(R.color.colorSecondaryVariant));
            }else if (themeIndex == 1){
                lButton.setBackground(getResources().getDrawable(R.drawable.bluebutton));
                lButton.setTextColor(getResources().getColor(R.color.altLight_colorSecondaryVariant));
            }
            lButton.setTag(((PhraseEntry) leftPairs.get(0)).getId());
            lButton.setOnClickListener(leftClickListener);
            lButton.setOnTouchListener(touchListener);
            // Appended at the end, so the column follows the shuffled queue from top to bottom.
            leftColumn.addView(lButton);
            leftPairs.remove(0);
        }

        Collections.shuffle(rightPairs);
        // Same five-button build for the right column, using getTarget() for the text and the
        // fixed buttonHeight for the height.
        for (int i = 0; i < 5; i++) {
            Button rButton = new Button(getContext());
            rButton.setText(((PhraseEntry) rightPairs.get(0)).getTarget());
            rButton.setAllCaps(false);
            rButton.setWidth(rightWidth);
            LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, // Width of TextView
                    ViewGroup.LayoutParams.WRAP_CONTENT); // Height of TextView
            llp2.setMargins(getResources().getInteger(R.integer.linearLayoutLeft), getResources().getInteger(R.integer.linearLayoutTop), getResources().getInteger(R.integer.linearLayoutRight), getResources().getInteger(R.integer.linearLayoutLeft));
            rButton.setLayoutParams(llp2);
            rButton.setHeight(buttonHeight);
            rButton.setTextSize(13);
            if (themeIndex == 0){
                rButton.setBackground(getResources().getDrawable(R.drawable.whitebutton));
                rButton.setTextColor(getResources().getColor(R.color.colorSecondaryVariant));
            }else if (themeIndex == 1){
                rButton.setBackground(getResources().getDrawable(R.drawable.bluebutton));
                rButton.setTextColor(getResources().getColor(R.color.altLight_colorSecondaryVariant));
            }
            rButton.setTag(((PhraseEntry) rightPairs.get(0)).getId());
            rButton.setOnClickListener(rightClickListener);
            rButton.setOnTouchListener(touchListener);
            rightColumn.addView(rButton);
            rightPairs.remove(0);
        }
        // Called after both loops, because it expects five children in each column.
        animateButtonsIn();
    }

    /**
     * Reads the theme before onActivityCreated builds the buttons, where themeIndex is first used.
     * It defaults to 0 (light) when no value is stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences temaPref2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = temaPref2.getInt("temaDegistirDeger", 0);
    }
    /**
     * Inflates fragment_survey without attaching it; the fragment manager adds the returned view
     * to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return (inflater.inflate(R.layout.fragment_survey, container, false));
    }

    /**
     * Dismisses a result dialog that is still open and drops the reference, so the dialog does not
     * stay on screen after the fragment's view is gone.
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
