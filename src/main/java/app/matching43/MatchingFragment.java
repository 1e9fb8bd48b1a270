/*
 * Runs a seven-pair matching exercise. onActivityCreated shuffles a left pool and a right pool
 * separately and shows five buttons per column: getGerman text on the left, getTurkish text on the
 * right, each tagged with getAudioResId. One tap in each column makes an attempt, and the click
 * listeners compare the two tags and call revealCorrectMatch or revealWrongMatch. A correct reveal
 * leads into slideOutSelectedButtons, which calls addNextPair or, after the last match, builds a
 * results dialog. The listeners and animation callbacks share the selection fields and
 * selectionEnabled. Results count up on background threads that post to Handlers, are stored in
 * SharedPreferences and are sent as a local broadcast.
 */
package app.matching43;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchingFragment extends Fragment {
    /**
     * Column of left buttons, looked up in the activity's view tree in onActivityCreated.
     * addNextPair inserts new buttons at index 0, and matched buttons stay in it as GONE children.
     */
    private LinearLayout leftColumn;
    /**
     * Left button of the attempt in progress, or null. A left tap sets it, and either
     * revealWrongMatch's left end listener or the slide-out end listener after a correct pair
     * clears it.
     */
    private Button selectedLeftButton;
    /**
     * Right counterpart of selectedLeftButton, with the same lifecycle. A right tap while a left
     * button is selected completes the attempt.
     */
    private Button selectedRightButton;
    /**
     * Every ExerciseEntry of the exercise. After setup only its size is read, as the number of
     * matches that ends the game, which is seven here.
     */
    private List allPairs;
    /**
     * Entries not yet shown in the left column, in shuffled order. Setup and addNextPair always
     * read index 0 and then remove it.
     */
    private List leftPool;
    /**
     * Entries not yet shown on the right, shuffled separately from leftPool, so a new left button
     * and a new right button need not belong to the same pair. Both pools lose one entry at the
     * same time in every step, so they are always the same size.
     */
    private List rightPool;
    /**
     * Last touch position, in the coordinates of whichever button was touched. touchListener
     * updates it on every event, and both reveal methods use it as the circle centre on both
     * buttons of an attempt.
     */
    private int touchX;
    private int touchY;
    /**
     * Button widths derived from the display size. They also set the slide distance: buttons enter
     * and leave from 1.5 widths beyond their rest position.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    /**
     * Stays null until the last pair is matched, when slideOutSelectedButtons sets it to
     * correctCount + wrongCount.
     */
    public Double totalCount;
    /**
     * Percentage of attempts that were correct, set only at the end. The count-up threads compare
     * the int score against it.
     */
    public Double successRate;
    public Double correctCount;
    /**
     * The chained assignment gives both counters 0.0. They are Double, so without a starting value
     * the ++ in the click listeners would unbox null and throw.
     */
    public Double wrongCount=correctCount=0.0;
    /**
     * correctCount minus wrongCount, recomputed after every attempt. Its final value picks which
     * results card is shown.
     */
    public Double netScore;
    private LinearLayout rightColumn;
    private Button continueButton;
    /**
     * Value shown by the success-rate bar and the value that saveScore and savePreviousRate store.
     * The count-up thread raises it from 0, one point at a time.
     */
    int score = 0;
    /**
     * Value shown by the previous-rate bar, raised by its own thread up to the stored rate.
     */
    int previousProgress = 0;
    /**
     * False from the moment an attempt is decided until a reveal or slide-out end listener sets it
     * back. While it is false, both click listeners drop every tap.
     */
    private boolean selectionEnabled = true;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment. The count-up
     * threads post every view change through these two Handlers, because views may only be touched
     * on their own thread.
     */
    private Handler mainHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Display height divided by 7.1, applied only to right buttons. Left buttons get only a width,
     * plus setMinHeight(100) when addNextPair creates them.
     */
    private int buttonHeight;
    /**
     * Number of pairs that have finished sliding out. When it reaches allPairs.size() after both
     * pools are empty, the results dialog is built.
     */
    private int matchedCount = 0;
    private Button finishButton;
    /**
     * Number format for the default locale. slideOutSelectedButtons limits it to two fraction
     * digits before formatting the counts.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    public TextView highScoreTitle;
    public TextView midScoreTitle;
    public TextView lowScoreTitle;
    public TextView labelTotalAttempts;
    public TextView labelCorrectMatches;
    public  TextView labelWrongMatches;
    public TextView labelSuccessRate;
    public TextView labelPreviousRate;
    CardView resultCard;
    CardView statCardCorrect;
    CardView statCardWrong;
    CardView statCardRate;
    CardView statCardTotal;
    CardView statCardPrevious;
    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;
    ProgressBar correctProgressBar;
    TextView progressPercentText;
    ProgressBar previousProgressBar;
    TextView previousPercentText;
    /**
     * 0 or 1 selects one of two colour sets everywhere. Any other value skips every themed branch:
     * buttons keep default styling, and the click listeners do not record single taps.
     */
    int themeMode;
    /**
     * Points at the previous-rate preference file once a results dialog is built. savePreviousRate
     * reassigns it.
     */
    SharedPreferences prefs;
    /**
     * String resource chosen by the results branch. It is kept here so the dialog button listeners
     * can pass it to saveColorPreference.
     */
    String resultMessage;

    /**
     * Records the touch point for the circular reveals. It is attached to every button alongside
     * that button's click listener.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // The coordinates are stored before the switch, so events with any action type update
            // them, including those that return early.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String msg = "";
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    msg = "touched down";
                    break;

                case MotionEvent.ACTION_UP:
                    msg = "touched up";
                    break;

                case MotionEvent.ACTION_MOVE:
                    msg = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                // Other action types are neither logged nor consumed.
                default:
                    return false;
            }
            Log.i("BoardFragment", msg);
            // Returning false leaves the event unconsumed, so the button still runs its click
            // handling, and the reveal then uses the coordinates just stored.
            return false;
        }
    };

    /**
     * Handles taps in the right column. If a left button is already chosen, the tap completes an
     * attempt; otherwise it only moves the right-side highlight to the tapped button.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // An attempt is still animating, so the tap neither selects nor compares anything.
            if (!selectionEnabled) return;
            if (selectedLeftButton != null)
            {
                // The tapped button becomes the right half of the attempt even if it was never
                // highlighted. Its tag, set in setup or addNextPair, is compared with the left
                // button's tag.
                selectedRightButton = (Button) v;
                if (selectedLeftButton.getTag() == selectedRightButton.getTag())
                {
                    // Taps are disabled before the reveal starts, so no further tap can change the
                    // selection fields that the animation callbacks read. For a correct pair, the
                    // end listener in slideOutSelectedButtons turns them back on.
                    selectionEnabled = false;
                    revealCorrectMatch(selectedLeftButton, selectedRightButton);
                    // The attempt is counted as soon as it is decided, before any animation runs,
                    // so the counts are complete by the time the last slide-out ends.
                    correctCount++;
                }
                else
                {
                    // revealWrongMatch's end listeners clear both selections and re-enable taps
                    // after 400 ms.
                    selectionEnabled = false;
                    revealWrongMatch(selectedLeftButton, selectedRightButton);
                    // Each wrong attempt lowers netScore by one. Since every pair must end up
                    // matched, netScore at the end is 7 minus the number of wrong attempts.
                    wrongCount++;
                }
                netScore = correctCount - wrongCount;

            }
            else
            {
                // A single tap with no left selection. The previous right selection, if any, goes
                // back to fourthColorLavenderBlue, and the tapped button is highlighted and
                // remembered. Tapping the highlighted button again resets it and then highlights
                // it, so it stays selected.
                if (themeMode == 0) {
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fourthColorLavenderBlue)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.seventhColorTangerineYellow)));
                        selectedRightButton = (Button) v;
                    } else {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.seventhColorTangerineYellow)));
                    }
                } else if (themeMode == 1) {
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fourthColorLavenderBlue)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sixthColorOrchidPurple)));
                        selectedRightButton = (Button) v;
                    } else {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sixthColorOrchidPurple)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of rightButtonListener for the left column. If a right button is chosen, the tap
     * completes an attempt; otherwise it moves the left highlight.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (!selectionEnabled) return;
            if (selectedRightButton != null)
            {
                // In this branch no left button is selected, because rightButtonListener completes
                // a left-then-right sequence itself.
                selectedLeftButton = (Button) v;
                if (selectedLeftButton.getTag() == selectedRightButton.getTag())
                {
                    selectionEnabled = false;
                    revealCorrectMatch(selectedLeftButton, selectedRightButton);
                    correctCount++;
                }
                else
                {
                    selectionEnabled = false;
                    revealWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }
                netScore = correctCount - wrongCount;
            }
            else
            {
                // Same highlight logic as in the right column: the previous left selection goes
                // back to fourthColorLavenderBlue, and the tapped button is highlighted and
                // remembered.
                if (themeMode == 0) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fourthColorLavenderBlue)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.seventhColorTangerineYellow)));
                        selectedLeftButton = (Button) v;
                    } else {
                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.seventhColorTangerineYellow)));
                    }
                } else if (themeMode == 1) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fourthColorLavenderBlue)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sixthColorOrchidPurple)));
                        selectedLeftButton = (Button) v;
                    } else {
                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sixthColorOrchidPurple)));
                    }
                }
            }
        }
    };
    /**
     * The results dialog once built, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Height per right button. On a display 1920 pixels tall, 1920 / 7.1 = 270.4, truncated to
     * 270. It needs an attached activity to reach the window manager.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Left width is the display width divided by 1.8: 1080 / 1.8 = 600 pixels, wider than the
     * right column's share.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Right width is the display width divided by 2.5: 1080 / 2.5 = 432 pixels.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Slides both starting columns in from their outer edges. It assumes exactly five children per
     * column, as onActivityCreated builds them. Index 4 - i walks from the bottom child to the top,
     * so the bottom row arrives first (400 ms) and the top row last (680 ms).
     */
    private void animateInitialButtons()
    {
        for (int i = 0 ; i < leftColumn.getChildCount() ; i++)

        {
            Button button = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator slide = ObjectAnimator.ofFloat(button, "translationX", -1.5f * leftButtonWidth, 0f);
            slide.setDuration(400 + i * 70);
            slide.setInterpolator(new AccelerateDecelerateInterpolator());
            slide.start();

        }

        for (int i = 0 ; i < rightColumn.getChildCount() ; i++)
        {
            Button button = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator slide = ObjectAnimator.ofFloat(button, "translationX", 1.5f * rightButtonWidth, 0f);
            slide.setDuration(400 + i * 70);
            slide.setInterpolator(new AccelerateDecelerateInterpolator());
            slide.start();
        }
    }

    /**
     * Adds one new button to the top of each column from the heads of the two pools and slides
     * both in over 700 ms. It is called only from the slide-out end listener while the pools are
     * not empty. With seven entries and five shown at setup, it runs after the first two matches
     * only.
     */
    private void addNextPair()
    {
        Button leftButton = new Button(getContext());
        // Text and tag are both read from index 0 before that entry is removed below. Removing it
        // first would give this button the next entry's text or tag.
        leftButton.setText(((ExerciseEntry) leftPool.get(0)).getGerman());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        if (themeMode == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.button_background_theme_one));
            int color = getResources().getColor(R.color.tenthColorDarkBlueGreen);
            leftButton.setTextColor(color);
        } else if (themeMode == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.button_background_theme_two));
            int color = getResources().getColor(R.color.firstColorDarkPastelGreen);
            leftButton.setTextColor(color);
        }
        LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        left.setMargins(getResources().getInteger(R.integer.margin_bottom), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_bottom));
        leftButton.setLayoutParams(left);
        leftButton.setGravity(Gravity.CENTER);
        // This tag is what the click listeners compare. The right button below takes its tag from
        // rightPool's head, which need not be the same entry.
        leftButton.setTag(((ExerciseEntry) leftPool.get(0)).getAudioResId());
        leftButton.setOnClickListener(leftButtonListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top. Matched buttons remain as GONE children, so the
        // child count grows while at most five buttons are visible.
        leftColumn.addView(leftButton, 0);

        // The button starts 1.5 widths off to the left and eases to its laid-out position. The
        // slide-out uses the same offset in reverse.
        ObjectAnimator leftSlide = ObjectAnimator.ofFloat(leftButton, "translationX", -1.5f * leftButtonWidth, 0f);
        leftSlide.setInterpolator(new AccelerateDecelerateInterpolator());
        leftSlide.setDuration(700);
        leftSlide.start();

        // The entry is consumed only after its text and tag were copied.
        leftPool.remove(0);

        Button rightButton = new Button(getContext());
        rightButton.setText(((ExerciseEntry) rightPool.get(0)).getTurkish());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // Unlike the left button, the right one takes the fixed buttonHeight.
        rightButton.setHeight(buttonHeight);
        if (themeMode == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.button_background_theme_one));
            int color = getResources().getColor(R.color.tenthColorDarkBlueGreen);
            rightButton.setTextColor(color);
        } else if (themeMode == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.button_background_theme_two));
            int color = getResources().getColor(R.color.firstColorDarkPastelGreen);
            rightButton.setTextColor(color);
        }
        LinearLayout.LayoutParams right = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        right.setMargins(getResources().getInteger(R.integer.margin_bottom), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_bottom));
        rightButton.setLayoutParams(right);
        rightButton.setTextSize(13);
        rightButton.setTag(((ExerciseEntry) rightPool.get(0)).getAudioResId());
        rightButton.setOnClickListener(rightButtonListener);
        rightButton.setOnTouchListener(touchListener);
        // Also inserted at the top, so the two new buttons appear side by side without being each
        // other's pair.
        rightColumn.addView(rightButton, 0);

        ObjectAnimator rightSlide = ObjectAnimator.ofFloat(rightButton, "translationX", 1.5f * rightButtonWidth, 0f);
        rightSlide.setInterpolator(new AccelerateDecelerateInterpolator());
        rightSlide.setDuration(700);
        rightSlide.start();

        rightPool.remove(0);

    }

    /**
     * Slides the matched pair out and then picks the next step: another pair from the pools,
     * nothing while unmatched buttons remain on screen, or the results dialog after the last
     * match. It is called only from revealCorrectMatch's left end listener. Taps are disabled
     * throughout, so both selection fields still hold the matched pair.
     */
    private void slideOutSelectedButtons()
    {
        // Each button leaves toward its own outer edge, reversing the 1.5-width entry slide.
        ObjectAnimator leftSlide = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0f, -1.5f * leftButtonWidth);
        ObjectAnimator rightSlide = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0f, 1.5f * rightButtonWidth);
        AnimatorSet slide = new AnimatorSet();
        slide.playTogether(leftSlide, rightSlide);
        slide.setInterpolator(new LinearInterpolator());
        // A duration set on the AnimatorSet applies to both child animators.
        slide.setDuration(300);
        slide.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // GONE rather than INVISIBLE lets the column close the gap, while the views stay
                // attached.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                // The selection is cleared and taps re-enabled only after the buttons are hidden,
                // so no tap can land on a button that is leaving.
                selectedLeftButton = null;
                selectedRightButton = null;
                selectionEnabled = true;

                // Each run of this listener follows exactly one correct attempt, so matchedCount
                // always equals correctCount here.
                matchedCount++;
                // The pools shrink together, so they empty at the same moment. With seven entries
                // that happens after the second match, and matches three to six then do nothing
                // further.
                if (rightPool.size() == 0 && leftPool.size() == 0)
                {
                    // The dialog appears only when the seventh pair has slid out, at which point
                    // no button is visible.
                    if (matchedCount == allPairs.size())
                    {
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        // Example: 7 correct and 2 wrong give totalCount 9 and successRate 100 × 7
                        // / 9 ≈ 77.78. totalCount is at least 7 here, so the division never sees
                        // zero.
                        successRate=100*(correctCount/totalCount);
                        // The result card depends on the net score (correct minus wrong matches)
                        if (netScore >= 6.0) {
                            // Victory card. Because correctCount is 7 at this point, a netScore of
                            // 6 or more means at most one wrong attempt. The layout is inflated
                            // without a parent, and its root must be a CardView for this cast.
                            View resultView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.card_results_victory_theme_one_two, null);
                            resultCard = (CardView) resultView.findViewById(R.id.result_card);
                            statCardCorrect = (CardView) resultView.findViewById(R.id.stat_card_correct);
                            statCardWrong = (CardView) resultView.findViewById(R.id.stat_card_wrong);
                            statCardRate = (CardView) resultView.findViewById(R.id.stat_card_rate);
                            statCardTotal = (CardView) resultView.findViewById(R.id.stat_card_total);
                            statCardPrevious = (CardView) resultView.findViewById(R.id.stat_card_previous);
                            continueButton = (Button) resultView.findViewById(R.id.continue_button);
                            finishButton = (Button) resultView.findViewById(R.id.finish_button);
                            highScoreTitle = (TextView) resultView.findViewById(R.id.high_score_title);
                            labelTotalAttempts = (TextView) resultView.findViewById(R.id.label_total_attempts);
                            labelCorrectMatches = (TextView) resultView.findViewById(R.id.label_correct_matches);
                            labelWrongMatches = (TextView) resultView.findViewById(R.id.label_wrong_matches);
                            labelSuccessRate = (TextView) resultView.findViewById(R.id.label_success_rate);
                            labelPreviousRate = (TextView) resultView.findViewById(R.id.label_previous_rate);
                            totalCountView = (TextView) resultView.findViewById(R.id.total_count);
                            correctCountView = (TextView) resultView.findViewById(R.id.correct_count);
                            wrongCountView = (TextView) resultView.findViewById(R.id.wrong_count);
                            progressPercentText = (TextView) resultView.findViewById(R.id.progress_percent_text);
                            previousPercentText = (TextView) resultView.findViewById(R.id.previous_percent_text);
                            correctProgressBar = (ProgressBar) resultView.findViewById(R.id.correct_progress_bar);
                            previousProgressBar = (ProgressBar) resultView.findViewById(R.id.previous_progress_bar);
                            // The counts are whole numbers, so they format without a fraction; for
                            // example, 7.0 is shown as 7.
                            percentFormat.setMaximumFractionDigits(2);
                            // The dialog is also stored in resultDialog, so onDestroyView can
                            // dismiss it if the view goes away while it is showing.
                            final Dialog dialog = resultDialog = new Dialog(getContext(),R.style.CustomAlertDialog_ThemeOne_Two);
                            dialog.setContentView(resultView);
                            // A transparent window background leaves only the card's own drawable
                            // visible.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String totalCountText = percentFormat.format(totalCount);
                            String correctCountText = percentFormat.format(correctCount);
                            String wrongCountText = percentFormat.format(wrongCount);
                            totalCountView.setText(totalCountText);
                            correctCountView.setText(correctCountText);
                            wrongCountView.setText(wrongCountText);
                            labelTotalAttempts.setText("Toplam Deneme Sayısı");
                            labelCorrectMatches.setText("Doğru Eşleştirme Sayısı");
                            labelWrongMatches.setText("Yanlış Eşleştirme Sayısı");
                            labelSuccessRate.setText("Başarı Oranı");
                            labelPreviousRate.setText("Bir Önceki Başarı Oranı");
                            // The theme is read again from the same preference as in onCreate, so
                            // the card follows the value stored now.
                            SharedPreferences leitura = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = leitura.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0) {
                                Drawable dwRetIcon = getActivity().getResources().getDrawable(R.drawable.card_background_theme_one);
                                resultCard.setBackground(dwRetIcon);
                                highScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                                labelTotalAttempts.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                                labelCorrectMatches.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                                labelWrongMatches.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                                labelSuccessRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                                labelPreviousRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                            } else if (themeMode == 1) {
                                Drawable dwRetIcon = getActivity().getResources().getDrawable(R.drawable.card_background_theme_two);
                                resultCard.setBackground(dwRetIcon);
                                highScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleColorThemeTwo)));
                                labelTotalAttempts.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfthColorAmaranthPink)));
                                labelCorrectMatches.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfthColorAmaranthPink)));
                                labelWrongMatches.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfthColorAmaranthPink)));
                                labelSuccessRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfthColorAmaranthPink)));
                                labelPreviousRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfthColorAmaranthPink)));
                            }
                            // Counting runs on a new thread so the loop does not hold up this
                            // animation callback. Every view change and preference write is posted
                            // back through mainHandler.
                            new Thread(new Runnable() {
                                public void run() {
                                    // Counts the bar up one point per pass, comparing the int
                                    // score with the Double rate, so it stops at the rate rounded
                                    // up: 87.5 ends at 88 and an exact 70.0 ends at 70. Each pass
                                    // posts a runnable that shows the value of its pass and
                                    // stores score through saveScore and savePreviousRate.
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;
                                        // saveScore and savePreviousRate read the field score when
                                        // the runnable runs, and by then it may be ahead of
                                        // shownScore. The last runnable stores the final value.
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                progressPercentText.setText(shownScore + "%");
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
                            // The stored previous rate is read now, in this callback. As long as
                            // mainHandler uses this callback's looper, none of the runnables
                            // posted above has run yet, so previousValue is still the previous
                            // session's rate, or 0 on the first session.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                            final int previousValue = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani10", 0);
                            // Second count-up, for the previous-rate bar. It follows the same
                            // pattern through previousHandler and stops exactly at the stored int.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previousValue) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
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

                            // Back presses and outside taps cannot close the card; only the two
                            // buttons below can.
                            dialog.setCancelable(false);
                            dialog.show();
                            // Continue stores the message, sends the broadcast and dismisses the
                            // dialog, but leaves the activity open with both columns empty behind
                            // it.
                            continueButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    // The victory branch stores the green message; both lower
                                    // branches store the blue one.
                                    resultMessage = getResources().getString(R.string.result_message_matching_green);
                                    saveColorPreference();
                                    sendResultBroadcast();
                                    dialog.dismiss(); // Dialog kapatma işlemi
                                }
                            });
                            finishButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    resultMessage = getResources().getString(R.string.result_message_matching_green);
                                    saveColorPreference();
                                    sendResultBroadcast();
                                    dialog.dismiss(); // Dialog kapatma işlemi
                                    // Finish differs from continue only in also calling finish()
                                    // on getActivity() after dismissing.
                                    getActivity().finish();
                                }
                            });
                        }
                        // Middle band: netScore from 3 up to but not including 6, which means two
                        // to four wrong attempts. The three tests never overlap and together cover
                        // every value, so exactly one card is built.
                        if (netScore >= 3.0 && netScore < 6.0) {
                            // Built the same way as the victory card, with a different layout and
                            // mid_score_title in place of high_score_title.
                            View resultView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.card_results_mid_level_theme_one_two, null);
                            resultCard = (CardView) resultView.findViewById(R.id.result_card);
                            statCardCorrect = (CardView) resultView.findViewById(R.id.stat_card_correct);
                            statCardWrong = (CardView) resultView.findViewById(R.id.stat_card_wrong);
                            statCardRate = (CardView) resultView.findViewById(R.id.stat_card_rate);
                            statCardTotal = (CardView) resultView.findViewById(R.id.stat_card_total);
                            statCardPrevious = (CardView) resultView.findViewById(R.id.stat_card_previous);
                            continueButton = (Button) resultView.findViewById(R.id.continue_button);
                            finishButton = (Button) resultView.findViewById(R.id.finish_button);
                            midScoreTitle = (TextView) resultView.findViewById(R.id.mid_score_title);
                            labelTotalAttempts = (TextView) resultView.findViewById(R.id.label_total_attempts);
                            labelCorrectMatches = (TextView) resultView.findViewById(R.id.label_correct_matches);
                            labelWrongMatches = (TextView) resultView.findViewById(R.id.label_wrong_matches);
                            labelSuccessRate = (TextView) resultView.findViewById(R.id.label_success_rate);
                            labelPreviousRate = (TextView) resultView.findViewById(R.id.label_previous_rate);
                            totalCountView = (TextView) resultView.findViewById(R.id.total_count);
                            correctCountView = (TextView) resultView.findViewById(R.id.correct_count);
                            wrongCountView = (TextView) resultView.findViewById(R.id.wrong_count);
                            progressPercentText = (TextView) resultView.findViewById(R.id.progress_percent_text);
                            previousPercentText = (TextView) resultView.findViewById(R.id.previous_percent_text);
                            correctProgressBar = (ProgressBar) resultView.findViewById(R.id.correct_progress_bar);
                            previousProgressBar = (ProgressBar) resultView.findViewById(R.id.previous_progress_bar);
                            percentFormat.setMaximumFractionDigits(2);
                            final Dialog dialog = resultDialog = new Dialog(getContext(),R.style.CustomAlertDialog_ThemeOne_Two);
                            dialog.setContentView(resultView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String totalCountText = percentFormat.format(totalCount);
                            String correctCountText = percentFormat.format(correctCount);
                            String wrongCountText = percentFormat.format(wrongCount);
                            totalCountView.setText(totalCountText);
                            correctCountView.setText(correctCountText);
                            wrongCountView.setText(wrongCountText);
                            labelTotalAttempts.setText("Toplam Deneme Sayısı");
                            labelCorrectMatches.setText("Doğru Eşleştirme Sayısı");
                            labelWrongMatches.setText("Yanlış Eşleştirme Sayısı");
                            labelSuccessRate.setText("Başarı Oranı");
                            labelPreviousRate.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences leitura = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = leitura.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0) {
                                Drawable dwRetIcon = getActivity().getResources().getDrawable(R.drawable.card_background_theme_one);
                                resultCard.setBackground(dwRetIcon);
                                midScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                                labelTotalAttempts.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                                labelCorrectMatches.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                                labelWrongMatches.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                                labelSuccessRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                                labelPreviousRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                            } else if (themeMode == 1) {
                                Drawable dwRetIcon = getActivity().getResources().getDrawable(R.drawable.card_background_theme_two);
                                resultCard.setBackground(dwRetIcon);
                                midScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleColorThemeTwo)));
                                labelTotalAttempts.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfthColorAmaranthPink)));
                                labelCorrectMatches.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfthColorAmaranthPink)));
                                labelWrongMatches.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfthColorAmaranthPink)));
                                labelSuccessRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfthColorAmaranthPink)));
                                labelPreviousRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfthColorAmaranthPink)));
                            }
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                progressPercentText.setText(shownScore + "%");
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
                            // As in the victory branch, the stored rate is read before the posted
                            // writes run.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                            final int previousValue = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani10", 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previousValue) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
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
                            continueButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    // The mid and low branches store the same blue message.
                                    resultMessage = getResources().getString(R.string.result_message_matching_blue);
                                    saveColorPreference();
                                    sendResultBroadcast();
                                    dialog.dismiss(); // Dialog kapatma işlemi
                                }
                            });
                            finishButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    resultMessage = getResources().getString(R.string.result_message_matching_blue);
                                    saveColorPreference();
                                    sendResultBroadcast();
                                    dialog.dismiss(); // Dialog kapatma işlemi
                                    getActivity().finish();
                                }
                            });
                        }
                        // Low band: netScore below 3, which means five or more wrong attempts.
                        if (netScore < 3.0) {
                            // Built like the other two cards, with low_score_title as the heading
                            // view.
                            View resultView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.card_results_lost_theme_one_two, null);
                            resultCard = (CardView) resultView.findViewById(R.id.result_card);
                            statCardCorrect = (CardView) resultView.findViewById(R.id.stat_card_correct);
                            statCardWrong = (CardView) resultView.findViewById(R.id.stat_card_wrong);
                            statCardRate = (CardView) resultView.findViewById(R.id.stat_card_rate);
                            statCardTotal = (CardView) resultView.findViewById(R.id.stat_card_total);
                            statCardPrevious = (CardView) resultView.findViewById(R.id.stat_card_previous);
                            continueButton = (Button) resultView.findViewById(R.id.continue_button);
                            finishButton = (Button) resultView.findViewById(R.id.finish_button);
                            lowScoreTitle = (TextView) resultView.findViewById(R.id.low_score_title);
                            labelTotalAttempts = (TextView) resultView.findViewById(R.id.label_total_attempts);
                            labelCorrectMatches = (TextView) resultView.findViewById(R.id.label_correct_matches);
                            labelWrongMatches = (TextView) resultView.findViewById(R.id.label_wrong_matches);
                            labelSuccessRate = (TextView) resultView.findViewById(R.id.label_success_rate);
                            labelPreviousRate = (TextView) resultView.findViewById(R.id.label_previous_rate);
                            totalCountView = (TextView) resultView.findViewById(R.id.total_count);
                            correctCountView = (TextView) resultView.findViewById(R.id.correct_count);
                            wrongCountView = (TextView) resultView.findViewById(R.id.wrong_count);
                            progressPercentText = (TextView) resultView.findViewById(R.id.progress_percent_text);
                            previousPercentText = (TextView) resultView.findViewById(R.id.previous_percent_text);
                            correctProgressBar = (ProgressBar) resultView.findViewById(R.id.correct_progress_bar);
                            previousProgressBar = (ProgressBar) resultView.findViewById(R.id.previous_progress_bar);
                            percentFormat.setMaximumFractionDigits(2);
                            final Dialog dialog = resultDialog = new Dialog(getContext(),R.style.CustomAlertDialog_ThemeOne_Two);
                            dialog.setContentView(resultView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String totalCountText = percentFormat.format(totalCount);
                            String correctCountText = percentFormat.format(correctCount);
                            String wrongCountText = percentFormat.format(wrongCount);
                            totalCountView.setText(totalCountText);
                            correctCountView.setText(correctCountText);
                            wrongCountView.setText(wrongCountText);
                            labelTotalAttempts.setText("Toplam Deneme Sayısı");
                            labelCorrectMatches.setText("Doğru Eşleştirme Sayısı");
                            labelWrongMatches.setText("Yanlış Eşleştirme Sayısı");
                            labelSuccessRate.setText("Başarı Oranı");
                            labelPreviousRate.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences leitura = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = leitura.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0) {
                                Drawable dwRetIcon = getActivity().getResources().getDrawable(R.drawable.card_background_theme_one);
                                resultCard.setBackground(dwRetIcon);
                                lowScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                                labelTotalAttempts.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                                labelCorrectMatches.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                                labelWrongMatches.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                                labelSuccessRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                                labelPreviousRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tertiaryColorCyanTurquoise)));
                            } else if (themeMode == 1) {
                                Drawable dwRetIcon = getActivity().getResources().getDrawable(R.drawable.card_background_theme_two);
                                resultCard.setBackground(dwRetIcon);
                                lowScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleColorThemeTwo)));
                                labelTotalAttempts.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfthColorAmaranthPink)));
                                labelCorrectMatches.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfthColorAmaranthPink)));
                                labelWrongMatches.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfthColorAmaranthPink)));
                                labelSuccessRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfthColorAmaranthPink)));
                                labelPreviousRate.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfthColorAmaranthPink)));
                            }
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                progressPercentText.setText(shownScore + "%");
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
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                            final int previousValue = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani10", 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previousValue) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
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
                            continueButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    resultMessage = getResources().getString(R.string.result_message_matching_blue);
                                    saveColorPreference();
                                    sendResultBroadcast();
                                    dialog.dismiss(); // Dialog kapatma işlemi
                                }
                            });
                            finishButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    resultMessage = getResources().getString(R.string.result_message_matching_blue);
                                    saveColorPreference();
                                    sendResultBroadcast();
                                    dialog.dismiss(); // Dialog kapatma işlemi
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                }
                else addNextPair();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        // The slide starts as soon as the left reveal ends, because this method is called from
        // that reveal's end listener.
        slide.start();
    }

    /**
     * Shows a wrong attempt. Both buttons reveal in the theme's error tint for 400 ms from the
     * last touch point, then return to fourthColorLavenderBlue with their selections cleared.
     * Unlike revealCorrectMatch, each side resets itself in its own end listener, and either
     * listener re-enables taps.
     */
    private void revealWrongMatch(Button leftButton, Button rightButton)
    {
        // The radius is the left button's diagonal, so the circle covers that button from any
        // centre inside it. At 600 × 270 it is about 658 pixels, and the right button uses the
        // same radius.
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // touchX and touchY come from whichever button was tapped last, so on the other button the
        // circle starts at the same local offset.
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0f, radius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0f, radius);
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);
        leftReveal.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // The tint is set when the reveal starts, so the button appears in the error
                // colour as the circle grows.
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sixteenthColorErrorRed)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.seventeenthColorVividVermilion)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The tint is reset to fourthColorLavenderBlue in both themes, the same colour the
                // single-tap branches give a deselected button.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fourthColorLavenderBlue)));
                selectedLeftButton = null;
                // The right listener re-enables taps as well. Both reveals start together with
                // equal durations.
                selectionEnabled = true;            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        rightReveal.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sixteenthColorErrorRed)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.seventeenthColorVividVermilion)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fourthColorLavenderBlue)));
                selectedRightButton = null;
                selectionEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Shows a correct attempt with a 400 ms reveal in the theme's success tint on both buttons.
     * Only the left reveal's end listener moves on, by calling slideOutSelectedButtons. The right
     * reveal's end does nothing, and it finishes together with the left one because both have the
     * same duration.
     */
    private void revealCorrectMatch(Button leftButton, Button rightButton)
    {
        // Same radius rule as in revealWrongMatch: the left button's diagonal.
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0f, radius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0f, radius);
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);
        leftReveal.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.thirteenthColorFuchsiaRose)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eighteenthColorElectricViolet)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Taps stay disabled through the slide-out, and its own end listener re-enables
                // them.
                slideOutSelectedButtons();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        rightReveal.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.thirteenthColorFuchsiaRose)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eighteenthColorElectricViolet)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        leftReveal.start();
        rightReveal.start();
    }
    /**
     * Reads the theme before the buttons are built in onActivityCreated. The value is 0 when
     * nothing has been saved.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences leitura = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = leitura.getInt("temaDegistirDeger", 0);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_matching, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Nothing here beyond the superclass call; the game is built in onActivityCreated.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the whole game: the entries, both pools, the first five buttons of each column, and
     * then their entry animation. It relies on the activity's view hierarchy already containing
     * both columns, since they are found through the activity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its counters and pools, when the activity is
        // re-created.
        setRetainInstance(true);
        // The columns are looked up through the activity rather than the fragment's view, so their
        // IDs must be in the activity's hierarchy by now.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column);

        // Raw lists holding ExerciseEntry objects, so every read casts.
        allPairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // Each entry supplies getGerman for the left button, getTurkish for the right button and
        // getAudioResId for the tag both buttons carry. Matching depends on those tags differing
        // between entries.
        allPairs.add(new ExerciseEntry("Sollte ich die Gemüsesuppe essen?", "Sebze çorbasını yemeli miyim?", 0));
        allPairs.add(new ExerciseEntry("Du solltest früher nach Hause kommen.", "Eve daha erken gelmelisin.", 1));
        allPairs.add(new ExerciseEntry("Klaus sollte heute früh ins Bett gehen.", "Klaus bu sabah erken yatmalı.", 2));
        allPairs.add(new ExerciseEntry("Solltet ihr nicht zum Zahnarzt fahren?", "Dişçiye gitmeniz gerekmiyor mu?", 3));
        allPairs.add(new ExerciseEntry("Wir sollten im Unterricht zuhören.", "Derste dinlemeliyiz.", 4));
        allPairs.add(new ExerciseEntry("Frau Wagner, Sie sollten mehr Spinat essen.", "Bayan Wagner, daha fazla ıspanak yemelisiniz.", 5));
        allPairs.add(new ExerciseEntry("Sollten die Schüler jeden Morgen Vitamin C einnehmen?", "Öğrenciler her sabah C vitamini almalı mı?", 6));

        // Both pools hold the same entry objects and differ only in order after shuffling.
        for (Object object : allPairs) {
            ExerciseEntry e = (ExerciseEntry) object;
            leftPool.add(e);
            rightPool.add(e);
        }
        // Sizes are computed once and reused by addNextPair and every slide animation.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // The loop takes five entries from the shuffled head, so it needs at least five entries.
        // The remaining two stay in leftPool for addNextPair.
        Collections.shuffle(leftPool);
        for (int i = 0; i < 5; i++)
        {
            Button leftButton = new Button(getContext());
            leftButton.setText(((ExerciseEntry) leftPool.get(0)).getGerman());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            left.setMargins(getResources().getInteger(R.integer.margin_bottom), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_bottom));
            leftButton.setLayoutParams(left);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);
            if (themeMode == 0) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.button_background_theme_one));
                int color = getResources().getColor(R.color.tenthColorDarkBlueGreen);
                leftButton.setTextColor(color);
            } else if (themeMode == 1) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.button_background_theme_two));
                int color = getResources().getColor(R.color.firstColorDarkPastelGreen);
                leftButton.setTextColor(color);
            }
            leftButton.setTag(((ExerciseEntry) leftPool.get(0)).getAudioResId());
            leftButton.setOnClickListener(leftButtonListener);
            leftButton.setOnTouchListener(touchListener);
            // Buttons are appended in order, so the column shows the shuffle order from top to
            // bottom.
            leftColumn.addView(leftButton);
            leftPool.remove(0);
        }

        // Shuffled independently, so the five right buttons may be a different subset. A left
        // button can then have no partner on screen until addNextPair brings it.
        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++)
        {
            Button rightButton = new Button(getContext());
            rightButton.setText(((ExerciseEntry) rightPool.get(0)).getTurkish());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams right = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            right.setMargins(getResources().getInteger(R.integer.margin_bottom), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_bottom));
            rightButton.setLayoutParams(right);
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);
            if (themeMode == 0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.button_background_theme_one));
                int color = getResources().getColor(R.color.tenthColorDarkBlueGreen);
                rightButton.setTextColor(color);
            } else if (themeMode == 1) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.button_background_theme_two));
                int color = getResources().getColor(R.color.firstColorDarkPastelGreen);
                rightButton.setTextColor(color);
            }
            rightButton.setTag(((ExerciseEntry) rightPool.get(0)).getAudioResId());
            rightButton.setOnClickListener(rightButtonListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton);
            rightPool.remove(0);
        }

        // Runs after both loops, because animateInitialButtons reads child indexes 0 to 4 of each
        // column.
        animateInitialButtons();
    }

    /**
     * Sends a local broadcast with a fixed action and a string extra of "1". Only receivers
     * registered with LocalBroadcastManager in this process get it. Both dialog buttons call it
     * before dismissing.
     */
    private void sendResultBroadcast() {
        Intent broadcastIntent = new Intent("almancaA2_2Unite18EslestirmeTestiDegerGonder10");
        broadcastIntent.putExtra("almancaA2_2Unite18EslestirmeTestiDeger10", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * Stores the value of the field score at the moment this runs, under a fixed key. commit
     * writes synchronously on the calling thread, which is the thread of mainHandler's looper.
     */
    private void saveScore() {
        SharedPreferences escrita = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = escrita.edit();
        editor.putInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri10", score); // Score Value
        editor.commit();
    }

    /**
     * Writes the same score into the file that the next results dialog reads as the previous rate,
     * so this session's rate becomes the previous one there. Because the count-up calls it once
     * per point, the stored value climbs until the loop ends.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani10", score);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
    }
    /**
     * Stores resultMessage, the string chosen by the results branch. Both dialog buttons call it
     * before broadcasting.
     */
    private void saveColorPreference() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("almancaA2_2Unite18EslestirmeTestiRenkDegeri10", resultMessage);
        editor.commit();
    }

    /**
     * Dismissing here keeps a showing dialog from outliving the fragment's view, and clearing the
     * field makes a second call do nothing.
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
