/*
 * Runs a sentence-matching quiz: seven items, each with a German and a Turkish text, are shuffled
 * into two pools and shown as two rows of buttons, five at a time, and the player pairs a left
 * button with a right one. The click listeners keep at most one pending selection per side; once
 * both sides hold one, they compare tags, count a correct or wrong try, and hand off to
 * animateMatch or animateMismatch, while inputEnabled blocks clicks until the animation ends. A
 * match slides both buttons out in slideOutSelected, which refills the rows through addButtonPair
 * while the pools last and, after the seventh match, shows a result dialog chosen by net score.
 * The dialog counts the success rate and the stored previous rate up on two progress bars, writes
 * scores and a message to SharedPreferences, and sends a local broadcast when a button closes it.
 * Setup runs in lifecycle order: onCreate reads the theme, onActivityCreated builds the board, and
 * onDestroyView dismisses any open dialog.
 */
package app.quiz6;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MatchingFragment extends Fragment {

    /**
     * Tallies for the whole round, kept as Double so the success rate divides without integer
     * truncation. netScore is correctCount minus wrongCount, and successRate is correctCount /
     * totalTrials * 100. Each match adds one to correctCount and leads to one slide-out, so at the
     * end of a round correctCount is 7. With 1 wrong try, netScore = 6, totalTrials = 8 and
     * successRate = 87.5.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, netScore, successRate, totalTrials;
    private LinearLayout topRow, bottomRow;
    /**
     * Raw lists of SentenceItem. sentences holds all seven items and sets the end-of-round count;
     * the two pools are queues of the items not yet on screen, each shuffled on its own, and are
     * consumed from index 0.
     */
    private List sentences, germanPool, turkishPool;
    /**
     * Click gate: set to false as soon as a left/right pair is judged and set back to true by the
     * end listeners of the match or mismatch animations, so a pair cannot be judged twice while
     * its buttons are animating.
     */
    private boolean inputEnabled = true;
    /**
     * Pending selections. Between judgements at most one of selectedLeft and selectedRight is
     * non-null, because a click on the other side while one is set triggers the judgement at once.
     * Both are set while a pair animates and are cleared by the animation end listeners.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * matchedCount counts finished slide-outs and ends the round when it reaches sentences.size().
     * The widths and buttonHeight are pixel sizes taken from the display in onActivityCreated.
     * touchX and touchY are the last touch point, relative to the touched button, and serve as the
     * circular reveal centre.
     */
    private int matchedCount = 0, leftButtonWidth, rightButtonWidth, touchX, touchY, buttonHeight;
    /**
     * Both handlers come from the no-argument constructor during field initialization, so they
     * post to the looper of the thread that constructs the fragment. The counting threads of the
     * result dialog use them to push progress bar updates back to that thread.
     */
    private Handler uiHandler = new Handler(), progressHandler = new Handler();
    /**
     * score is the integer success rate shown on the main progress bar and also the value that
     * gets saved; previousProgress is the count shown on the second bar. themeMode is 0 for the
     * light colours and 1 for the dark ones; other values skip all theme-dependent styling.
     */
    int score = 0, previousProgress = 0, themeMode;
    ProgressBar progressBar, previousProgressBar;
    /**
     * Locale-dependent number formatter for the totals in the result dialog; the dialog code caps
     * it at two fraction digits, so a whole count such as 8.0 prints as 8.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    CardView resultCard, statCardA, statCardB, statCardC, statCardD, statCardE;
    public TextView excellentText, goodText, poorText, totalLabel, correctLabel, wrongLabel, successLabel, previousSuccessLabel;
    TextView totalValue, correctValue, wrongValue, progressText, previousProgressText;
    private Button restartButton, exitButton;
    /**
     * Reassigned to the previous-rate preferences file before the dialog reads it and again inside
     * saveProgressRate.
     */
    SharedPreferences prefs;
    /**
     * Text chosen from string resources when a result dialog button is pressed; saveResultMessage
     * stores it.
     */
    String resultMessage;

    // remembers the touch point for the circular reveal and logs the touch
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            String text;
            // getX and getY are relative to the touched view, which is what createCircularReveal
            // expects as its centre. They are stored before the action switch, so even unhandled
            // actions update the point.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    text = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    text = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    text = "touched up";
                    break;
                default:
                    // Unlisted actions, such as a cancel, return without logging; the stored
                    // coordinates have already been updated above.
                    return false;
            }
            Log.i("BoardFragment", text);
            // Returning false leaves the event unconsumed, so the button's normal click handling
            // still runs and the click listeners fire.
            return false;
        }
    };

    // click handler for the right (Turkish) buttons
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Taps during a match or mismatch animation are ignored, keeping the selection fields
            // stable until the end listeners clear them.
            if (!inputEnabled) {
                return;
            }

            // No left button is pending, so this tap only chooses or changes the right selection.
            if (selectedLeft == null) {

                // The selection is recorded only inside the theme 0 or theme 1 branch; with any
                // other themeMode the tap changes nothing.
                if (themeMode == 0) {
                    // Tapping a second right button moves the highlight: the old one is reset to
                    // card_background, which is used in both themes, and the new one gets the
                    // selected tint.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background_selected)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background_selected)));
                    }
                } else {
                    if (themeMode == 1) {
                        if (selectedRight != null) {
                            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background_selected_dark)));
                            selectedRight = (Button) v;
                        } else {
                            selectedRight = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background_selected_dark)));
                        }
                    }
                }
            } else {
                // A left button is pending, so this tap completes a pair. selectedRight is set
                // first because the match and mismatch paths read both fields later.
                selectedRight = (Button) v;

                // if tags match
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input stays blocked until slideOutSelected finishes, which then clears both
                    // selections and adds the next pair.
                    inputEnabled = false;
                    animateMatch(selectedLeft, selectedRight);
                    // The counter is updated immediately, before the animation runs, so the tally
                    // already includes this try while the buttons move.
                    correctCount = correctCount + 1.0;
                }
                // if tags don't match
                else {
                    // Input stays blocked until the first of the two mismatch reveals ends; each
                    // reveal clears its own side's selection.
                    inputEnabled = false;
                    animateMismatch(selectedLeft, selectedRight);
                    // Every wrong pairing counts, so the same left button can add several wrong
                    // tries before it is matched.
                    wrongCount = wrongCount + 1.0;
                }
                // Kept current after every judgement; slideOutSelected recomputes it once more
                // before picking the result layout. For example, 3 correct and 2 wrong gives 1.0.
                netScore = correctCount - wrongCount;
            }
        }
    };

    /**
     * Mirror of the right-button listener with the sides swapped: it picks or changes the pending
     * left selection, or judges the pair when a right button is already pending. The same gate,
     * theme rules and counters apply.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!inputEnabled) {
                return;
            }

            // No right button is pending, so this tap only chooses or changes the left selection;
            // like the right side, it records nothing when themeMode is neither 0 nor 1.
            if (selectedRight == null) {
                if (themeMode == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background_selected)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background_selected)));
                    }
                } else {
                    if (themeMode == 1) {
                        if (selectedLeft != null) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background_selected_dark)));
                            selectedLeft = (Button) v;
                        } else {
                            selectedLeft = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background_selected_dark)));
                        }
                    }
                }
            } else {
                // A right button is pending, so this tap completes the pair and the same judgement
                // as on the right side follows.
                selectedLeft = (Button) v;

                // if tags match
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateMatch(selectedLeft, selectedRight);
                    correctCount = correctCount + 1.0;
                }
                // if tags don't match
                else {
                    inputEnabled = false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1.0;
                }
                // Same running net score as the right-side listener; which side was tapped second
                // makes no difference to the counters.
                netScore = correctCount - wrongCount;
            }
        }
    };
    /**
     * Holds the currently shown result dialog so onDestroyView can dismiss it; each result branch
     * assigns it when it builds its dialog.
     */
    private Dialog resultDialog;

    /**
     * Takes the head item of each pool, builds one left and one right button for them, inserts
     * both at the start of their rows and slides them in, then removes the items from the pools.
     * Both pools must be non-empty; slideOutSelected calls this only while they still hold items,
     * and since the pools shrink together they hold equal counts. The two items are taken
     * independently, so the new left and right buttons usually do not belong together.
     */
    private void addButtonPair() {

        // add new left button from the top
        Button newSentenceGerman = new Button(getContext());
        // The pool was shuffled in onActivityCreated, so index 0 is a random remaining item.
        newSentenceGerman.setText(((SentenceItem) germanPool.get(0)).getGermanText());
        newSentenceGerman.setAllCaps(false);
        newSentenceGerman.setWidth(leftButtonWidth);
        // Left buttons added here get a 100 px minimum height; the first five built in
        // onActivityCreated get none. In both cases their height otherwise follows the text, and
        // only right buttons use buttonHeight.
        newSentenceGerman.setMinHeight(100);
        newSentenceGerman.setElegantTextHeight(true);
        newSentenceGerman.setTextSize(13);
        if (themeMode == 0){
            newSentenceGerman.setBackground(getResources().getDrawable(R.drawable.button_border));
            newSentenceGerman.setTextColor(getResources().getColor(R.color.dark_gray));
        }
        else{
            if(themeMode == 1){
                newSentenceGerman.setBackground(getResources().getDrawable(R.drawable.button_border_dark));
                newSentenceGerman.setTextColor(getResources().getColor(R.color.pure_white));
            }
        }
        LinearLayout.LayoutParams layoutParamsLeft = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsLeft.setMargins(getResources().getInteger(R.integer.left),getResources().getInteger(R.integer.top),getResources().getInteger(R.integer.right),getResources().getInteger(R.integer.left));
        newSentenceGerman.setLayoutParams(layoutParamsLeft);
        newSentenceGerman.setGravity(Gravity.CENTER);
        // The tag is what the click listeners compare to decide a match.
        newSentenceGerman.setTag(((SentenceItem) germanPool.get(0)).getId());
        newSentenceGerman.setOnClickListener(leftClickListener);
        newSentenceGerman.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the start of the row, ahead of the remaining ones and of
        // any GONE buttons left from earlier matches.
        topRow.addView(newSentenceGerman, 0);

        // animation
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(newSentenceGerman, "translationX", -leftButtonWidth * 1.5f, 0f);
        animation1.setInterpolator(new AccelerateDecelerateInterpolator());
        animation1.setDuration(700);
        animation1.start();

        // Removed only after its text and tag were read, so a pool item is never shown twice.
        germanPool.remove(0);

        // add new right button
        Button newSentenceTurkish = new Button(getContext());
        newSentenceTurkish.setText(((SentenceItem) turkishPool.get(0)).getTurkishText());
        newSentenceTurkish.setAllCaps(false);
        newSentenceTurkish.setWidth(rightButtonWidth);
        // Right buttons get the fixed height from computeButtonHeight, unlike the left buttons.
        newSentenceTurkish.setHeight(buttonHeight);
        if (themeMode == 0){
            newSentenceTurkish.setBackground(getResources().getDrawable(R.drawable.button_border));
            newSentenceTurkish.setTextColor(getResources().getColor(R.color.dark_gray));
        }
        else{
            if(themeMode == 1){
                newSentenceTurkish.setBackground(getResources().getDrawable(R.drawable.button_border_dark));
                newSentenceTurkish.setTextColor(getResources().getColor(R.color.pure_white));
            }
        }
        LinearLayout.LayoutParams layoutParamsRight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsRight.setMargins(getResources().getInteger(R.integer.left),getResources().getInteger(R.integer.top),getResources().getInteger(R.integer.right),getResources().getInteger(R.integer.left));
        newSentenceTurkish.setLayoutParams(layoutParamsRight);
        newSentenceTurkish.setTextSize(13);
        // Tag from the head item of the right pool, chosen independently of the left button built
        // above.
        newSentenceTurkish.setTag(((SentenceItem) turkishPool.get(0)).getId());
        newSentenceTurkish.setOnClickListener(rightClickListener);
        newSentenceTurkish.setOnTouchListener(touchListener);
        bottomRow.addView(newSentenceTurkish, 0);

        // animation
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(newSentenceTurkish, "translationX", rightButtonWidth * 1.5f, 0f);
        animation2.setInterpolator(new AccelerateDecelerateInterpolator());
        animation2.setDuration(700);
        animation2.start();

        turkishPool.remove(0);
    }

    /**
     * Returns the display height divided by 7.1, truncated; a 1920 px tall display gives 1920 /
     * 7.1 = 270.4, so 270 px.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int heightLimit = (int) (size.y / 7.1);
        return heightLimit;
    }

    /**
     * Returns the display width divided by 1.8, truncated; a 1080 px wide display gives 600 px for
     * the left buttons.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int widthLimit = (int) (size.x / 1.8);
        return widthLimit;
    }

    /**
     * Returns the display width divided by 2.5, truncated; a 1080 px wide display gives 432 px, so
     * a left and a right button together take 1032 px of the width.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int widthLimit = (int) (size.x / 2.5);
        return widthLimit;
    }

    /**
     * Runs once after onActivityCreated has added the first five buttons to each row, sliding them
     * in with staggered durations.
     */
    private void animateButtonsIn() {

        for (int i = 0; i < topRow.getChildCount(); i++) {
            // Walks the five children from last to first. Child 4 gets 400 ms and child 0 gets 400
            // + 4 * 70 = 680 ms, so the top button lands last. The 4 - i index assumes exactly the
            // five children that onActivityCreated adds.
            Button currrentButton = (Button) topRow.getChildAt(4 - i);
            ObjectAnimator animation1 = ObjectAnimator.ofFloat(currrentButton, "translationX", -leftButtonWidth * 1.5f, 0f);
            animation1.setDuration(400 + i * 70);
            animation1.setInterpolator(new AccelerateDecelerateInterpolator());
            animation1.start();
        }

        // Same five-child assumption and timing for the right row, but each button comes in from
        // the right at +1.5 times rightButtonWidth.
        for (int i = 0; i < bottomRow.getChildCount(); i++) {
            Button currrentButton = (Button) bottomRow.getChildAt(4 - i);
            ObjectAnimator animation2 = ObjectAnimator.ofFloat(currrentButton, "translationX", rightButtonWidth * 1.5f, 0f);
            animation2.setDuration(400 + i * 70);
            animation2.setInterpolator(new AccelerateDecelerateInterpolator());
            animation2.start();
        }


    }

    /**
     * Runs after a match: slides the selected pair off in opposite directions, then in the end
     * listener hides them, clears the selection, reopens input and either adds the next pair or,
     * after the last match, shows the result dialog. It reads selectedLeft and selectedRight,
     * which the match path leaves set.
     */
    private void slideOutSelected() {
        ObjectAnimator animationLeftX = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftButtonWidth * 1.5f);

        // The right button leaves to the right, the opposite of the left one, each 1.5 button
        // widths so it ends off its row.
        ObjectAnimator animationRightX = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightButtonWidth * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animationLeftX, animationRightX);
        animatorSet.setInterpolator(new LinearInterpolator());
        // setDuration on the AnimatorSet overrides the duration of both child animators, so the
        // pair leaves together in 300 ms.
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // animation sonunda left ve right secimler sifirlanmali
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // Input reopens only after the pair is fully hidden and the selection fields are
                // cleared.
                inputEnabled = true;

                // One more pair finished; compared against sentences.size() below.
                matchedCount = matchedCount + 1;

                // add a new button pair
                if ((turkishPool.size() == 0) && (germanPool.size() == 0)) {
                    // Ends the round only when every one of the seven items has been matched;
                    // matches three to six just leave fewer buttons on screen.
                    if (matchedCount == sentences.size()) {
                        netScore = correctCount - wrongCount;
                        totalTrials = correctCount + wrongCount;
                        // totalTrials is never zero here, because at least seven correct tries
                        // were counted. With 7 correct and 3 wrong it is 7 / 10 * 100 = 70.0.
                        successRate = (correctCount / totalTrials) * 100.0;
                        // netScore is 7 minus the wrong tries, so this branch means at most one
                        // wrong try; the next two branches cover 2 to 4 wrong and 5 or more wrong,
                        // and exactly one of the three runs.
                        if(netScore >= 6){
                            // result dialog for a net score of 6 or more
                            View resultView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_dialog_excellent, null);
                            resultCard = resultView.findViewById(R.id.resultCard2);
                            statCardA = resultView.findViewById(R.id.statCardA);
                            statCardB = resultView.findViewById(R.id.statCardB);
                            statCardC = resultView.findViewById(R.id.statCardC);
                            statCardD = resultView.findViewById(R.id.statCardD);
                            statCardE = resultView.findViewById(R.id.statCardE);
                            restartButton = resultView.findViewById(R.id.restartButton);
                            exitButton = resultView.findViewById(R.id.exitButton);
                            excellentText = resultView.findViewById(R.id.excellentText);
                            totalLabel = resultView.findViewById(R.id.totalLabel);
                            correctLabel = resultView.findViewById(R.id.correctLabel);
                            wrongLabel = resultView.findViewById(R.id.wrongLabel);
                            successLabel = resultView.findViewById(R.id.successLabel);
                            previousSuccessLabel = resultView.findViewById(R.id.previousSuccessLabel);
                            totalValue = resultView.findViewById(R.id.totalValue);
                            correctValue = resultView.findViewById(R.id.correctValue);
                            wrongValue = resultView.findViewById(R.id.wrongValue);
                            progressText = resultView.findViewById(R.id.progressText);
                            previousProgressText = resultView.findViewById(R.id.previousProgressText);
                            progressBar = resultView.findViewById(R.id.progressBar);
                            previousProgressBar = resultView.findViewById(R.id.previousProgressBar);
                            percentFormat.setMaximumFractionDigits(2);
                            // Stored in resultDialog as well, so onDestroyView can dismiss it if
                            // the view goes away while it is open.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.PauseDialog2);
                            dialog.setContentView(resultView);
                            // The transparent window background lets the card's own drawable shape
                            // the dialog.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Formatted with the shared locale formatter; whole counts print
                            // without decimals.
                            String newTotal = percentFormat.format(totalTrials);
                            String newCorrect = percentFormat.format(correctCount);
                            String newWrong = percentFormat.format(wrongCount);
                            totalValue.setText(newTotal);
                            correctValue.setText(newCorrect);
                            wrongValue.setText(newWrong);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
                            // The theme is read from preferences again here instead of relying on
                            // the value read in onCreate, and it also overwrites themeMode.
                            SharedPreferences themeSettings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themeSettings.getInt("temaDegistirDeger", 0);
                            if(themeMode == 0){
                                Drawable whiteCard = getActivity().getResources().getDrawable(R.drawable.result_card_border);
                                resultCard.setBackground(whiteCard);
                                excellentText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                            }
                            else if(themeMode == 1){
                                Drawable darkCard = getActivity().getResources().getDrawable(R.drawable.result_card_border_dark);
                                resultCard.setBackground(darkCard);
                                excellentText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_title_dark)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_dark)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_dark)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_dark)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_dark)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_dark)));
                            }
                            // Background counter for the success bar: raises score one step at a
                            // time and posts each value to uiHandler, because views may only be
                            // touched on the handler's thread.
                            new Thread(new Runnable(){
                                public void run() {
                                    // score is an int compared with a double, so it stops at the
                                    // first whole value not below successRate: 87.5 ends at 88,
                                    // 100.0 ends at 100.
                                    while (score < successRate) {
                                        score++;
                                        // A copy per step, so each posted runnable shows its own
                                        // value even though the thread keeps raising score.
                                        final int shownScore = score;
                                        uiHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressText.setText(shownScore + "%");
                                                // Both saves read the score field, not shownScore,
                                                // so they write whatever value the thread has
                                                // reached by then; once the loop has finished the
                                                // last runnable writes the final rounded rate.
                                                saveScore();
                                                saveProgressRate();
                                            }
                                        });
                                        try {
                                            // A zero sleep adds no real pause, so all steps are
                                            // posted almost at once and the bar moves as fast as
                                            // the handler runs them.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // This read happens in the animation end listener, while the saves
                            // above are only posted to uiHandler; with the handler on this
                            // listener's looper, none of them has run yet, so the value read is
                            // the one stored by the previous round.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani7", 0);
                            // Second counter, with the same pattern, for the previous-rate bar; it
                            // only displays and saves nothing.
                            new Thread(new Runnable(){
                                public void run() {
                                    while (previousProgress < previousRate) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousProgressText.setText(shownPreviousProgress + "%");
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
                            // Back and outside touches cannot close the dialog, so it ends only
                            // through the two buttons below.
                            dialog.setCancelable(false);
                            dialog.show();
                            // Saves the message for this result tier, sends the completion
                            // broadcast and closes the dialog; the fragment itself stays open.
                            restartButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    resultMessage = getResources().getString(R.string.result_message);
                                    saveResultMessage();
                                    broadcastRoundComplete();
                                    dialog.dismiss();
                                }
                            });
                            // Same save and broadcast as restart, then finishes the host activity
                            // after dismissing the dialog.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    resultMessage = getResources().getString(R.string.result_message);
                                    saveResultMessage();
                                    broadcastRoundComplete();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                        // Net score 3 to 5, which is 2 to 4 wrong tries. Same steps as the branch
                        // above with the good layout and goodText, and its buttons store
                        // result_message2 instead of result_message.
                        if((netScore >= 3) && (netScore < 6)){
                            // result dialog for a net score from 3 to below 6
                            View resultView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_dialog_good, null);
                            resultCard = resultView.findViewById(R.id.resultCard2);
                            statCardA = resultView.findViewById(R.id.statCardA);
                            statCardB = resultView.findViewById(R.id.statCardB);
                            statCardC = resultView.findViewById(R.id.statCardC);
                            statCardD = resultView.findViewById(R.id.statCardD);
                            statCardE = resultView.findViewById(R.id.statCardE);
                            restartButton = resultView.findViewById(R.id.restartButton);
                            exitButton = resultView.findViewById(R.id.exitButton);
                            goodText = resultView.findViewById(R.id.goodText);
                            totalLabel = resultView.findViewById(R.id.totalLabel);
                            correctLabel = resultView.findViewById(R.id.correctLabel);
                            wrongLabel = resultView.findViewById(R.id.wrongLabel);
                            successLabel = resultView.findViewById(R.id.successLabel);
                            previousSuccessLabel = resultView.findViewById(R.id.previousSuccessLabel);
                            totalValue = resultView.findViewById(R.id.totalValue);
                            correctValue = resultView.findViewById(R.id.correctValue);
                            wrongValue = resultView.findViewById(R.id.wrongValue);
                            progressText = resultView.findViewById(R.id.progressText);
                            previousProgressText = resultView.findViewById(R.id.previousProgressText);
                            progressBar = resultView.findViewById(R.id.progressBar);
                            previousProgressBar = resultView.findViewById(R.id.previousProgressBar);
                            percentFormat.setMaximumFractionDigits(2);
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.PauseDialog2);
                            dialog.setContentView(resultView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String newTotal = percentFormat.format(totalTrials);
                            String newCorrect = percentFormat.format(correctCount);
                            String newWrong = percentFormat.format(wrongCount);
                            totalValue.setText(newTotal);
                            correctValue.setText(newCorrect);
                            wrongValue.setText(newWrong);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences themeSettings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themeSettings.getInt("temaDegistirDeger", 0);
                            if(themeMode == 0){
                                Drawable whiteCard = getActivity().getResources().getDrawable(R.drawable.result_card_border);
                                resultCard.setBackground(whiteCard);
                                goodText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                            }
                            else if(themeMode == 1){
                                Drawable darkCard = getActivity().getResources().getDrawable(R.drawable.result_card_border_dark);
                                resultCard.setBackground(darkCard);
                                goodText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_title_dark)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_dark)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_dark)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_dark)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_dark)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_dark)));
                            }
                            new Thread(new Runnable(){
                                public void run() {
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;
                                        uiHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressText.setText(shownScore + "%");
                                                saveScore();
                                                saveProgressRate();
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
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani7", 0);
                            new Thread(new Runnable(){
                                public void run() {
                                    while (previousProgress < previousRate) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousProgressText.setText(shownPreviousProgress + "%");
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
                            restartButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The good and poor tiers both save result_message2; only the
                                    // excellent tier saves result_message.
                                    resultMessage = getResources().getString(R.string.result_message2);
                                    saveResultMessage();
                                    broadcastRoundComplete();
                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    resultMessage = getResources().getString(R.string.result_message2);
                                    saveResultMessage();
                                    broadcastRoundComplete();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // Net score below 3, which is 5 or more wrong tries, for example 7 correct
                        // and 5 wrong gives 2 and a success rate of 58.33. Same steps with the
                        // poor layout, poorText and result_message2.
                        if(netScore < 3){
                            // result dialog for a net score below 3
                            View resultView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_dialog_poor, null);
                            resultCard = resultView.findViewById(R.id.resultCard2);
                            statCardA = resultView.findViewById(R.id.statCardA);
                            statCardB = resultView.findViewById(R.id.statCardB);
                            statCardC = resultView.findViewById(R.id.statCardC);
                            statCardD = resultView.findViewById(R.id.statCardD);
                            statCardE = resultView.findViewById(R.id.statCardE);
                            restartButton = resultView.findViewById(R.id.restartButton);
                            exitButton = resultView.findViewById(R.id.exitButton);
                            poorText = resultView.findViewById(R.id.poorText);
                            totalLabel = resultView.findViewById(R.id.totalLabel);
                            correctLabel = resultView.findViewById(R.id.correctLabel);
                            wrongLabel = resultView.findViewById(R.id.wrongLabel);
                            successLabel = resultView.findViewById(R.id.successLabel);
                            previousSuccessLabel = resultView.findViewById(R.id.previousSuccessLabel);
                            totalValue = resultView.findViewById(R.id.totalValue);
                            correctValue = resultView.findViewById(R.id.correctValue);
                            wrongValue = resultView.findViewById(R.id.wrongValue);
                            progressText = resultView.findViewById(R.id.progressText);
                            previousProgressText = resultView.findViewById(R.id.previousProgressText);
                            progressBar = resultView.findViewById(R.id.progressBar);
                            previousProgressBar = resultView.findViewById(R.id.previousProgressBar);
                            percentFormat.setMaximumFractionDigits(2);
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.PauseDialog2);
                            dialog.setContentView(resultView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String newTotal = percentFormat.format(totalTrials);
                            String newCorrect = percentFormat.format(correctCount);
                            String newWrong = percentFormat.format(wrongCount);
                            totalValue.setText(newTotal);
                            correctValue.setText(newCorrect);
                            wrongValue.setText(newWrong);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences themeSettings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themeSettings.getInt("temaDegistirDeger", 0);
                            if(themeMode == 0){
                                Drawable whiteCard = getActivity().getResources().getDrawable(R.drawable.result_card_border);
                                resultCard.setBackground(whiteCard);
                                poorText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text)));
                            }
                            else if(themeMode == 1){
                                Drawable darkCard = getActivity().getResources().getDrawable(R.drawable.result_card_border_dark);
                                resultCard.setBackground(darkCard);
                                poorText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_title_dark)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_dark)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_dark)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_dark)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_dark)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_dark)));
                            }
                            new Thread(new Runnable(){
                                public void run() {
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;
                                        uiHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressText.setText(shownScore + "%");
                                                saveScore();
                                                saveProgressRate();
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
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani7", 0);
                            new Thread(new Runnable(){
                                public void run() {
                                    while (previousProgress < previousRate) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousProgressText.setText(shownPreviousProgress + "%");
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
                            restartButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    resultMessage = getResources().getString(R.string.result_message2);
                                    saveResultMessage();
                                    broadcastRoundComplete();
                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    resultMessage = getResources().getString(R.string.result_message2);
                                    saveResultMessage();
                                    broadcastRoundComplete();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    // Pools still hold items, so the freed places are refilled with a new pair.
                    addButtonPair();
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
     * Plays a circular reveal on both wrong buttons with the mismatch tint. When each one ends, it
     * resets that button's tint and clears that side's selection, so the player starts a fresh
     * pair. Either end listener reopens input.
     */
    private void animateMismatch(Button left, Button right) {
        // The radius is the diagonal of the left button, so the circle covers it from any corner;
        // a 600 by 100 px button gives about 608 px. The right button uses the same radius.
        float finalRadius = (float) (Math.hypot(left.getWidth(), left.getHeight()));
        // Both reveals use the last touch point, which belongs to the button tapped second, as
        // their centre inside their own view.
        Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, finalRadius);
        Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, finalRadius);
        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);
        leftCircularReveal.addListener(new Animator.AnimatorListener() {
                                           @Override
                                           public void onAnimationStart(Animator animation) {
                                               // The tint is applied as the reveal starts, so the
                                               // growing circle shows the new colour spreading over
                                               // the button.
                                               if (themeMode == 0){
                                                   left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mismatch)));
                                               }
                                               else{
                                                   if(themeMode == 1){
                                                       left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mismatch_dark)));
                                                   }
                                               }
                                           }

                                           @Override
                                           public void onAnimationEnd(Animator animation) {
                                               // Back to card_background in both themes, matching
                                               // how the click listeners clear a highlight.
                                               left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background)));
                                               selectedLeft = null;
                                               // Whichever reveal ends first reopens input; both
                                               // have the same 400 ms duration.
                                               inputEnabled = true;
                                           }

                                           @Override
                                           public void onAnimationCancel(Animator animation) {

                                           }

                                           @Override
                                           public void onAnimationRepeat(Animator animation) {

                                           }
                                       }
        );
        rightCircularReveal.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                if (themeMode == 0){
                                                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mismatch)));
                                                }
                                                else{
                                                    if(themeMode == 1){
                                                        right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mismatch_dark)));
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // Clears the right selection independently of the
                                                // left one; after both reveals have ended neither
                                                // side is pending.
                                                right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.card_background)));
                                                selectedRight = null;
                                                inputEnabled = true;
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        }
        );
        // Started together with equal durations, so both buttons flash at the same time.
        leftCircularReveal.start();
        rightCircularReveal.start();
    }

    /**
     * Plays a 400 ms circular reveal on both matched buttons with the match tint. Only the left
     * reveal's end listener goes on to slideOutSelected, so the pair leaves once and matchedCount
     * rises once per match.
     */
    private void animateMatch(Button left, Button right) {
        float finalRadius = (float) (Math.hypot(left.getWidth(), left.getHeight()));
        Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, finalRadius);
        Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, finalRadius);
        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);
        leftCircularReveal.addListener(new Animator.AnimatorListener() {
                                           @Override
                                           public void onAnimationStart(Animator animation) {
                                               if (themeMode == 0){
                                                   left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match)));
                                               }
                                               else{
                                                   if(themeMode == 1){
                                                       left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_dark)));
                                                   }
                                               }

                                           }

                                           @Override
                                           public void onAnimationEnd(Animator animation) {
                                               // Hands over to the slide-out while selectedLeft and
                                               // selectedRight still point at this pair; the
                                               // slide-out clears them.
                                               slideOutSelected();
                                           }

                                           @Override
                                           public void onAnimationCancel(Animator animation) {

                                           }

                                           @Override
                                           public void onAnimationRepeat(Animator animation) {

                                           }
                                       }
        );
        rightCircularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0){
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match)));
                }
                else{
                    if(themeMode == 1){
                        right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_dark)));
                    }
                }
            }

            // Left empty because the left reveal's end already drives the slide-out; both reveals
            // last 400 ms.
            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }
        );
        leftCircularReveal.start();
        rightCircularReveal.start();
    }

    /**
     * Sends a local-only broadcast with a fixed action and an extra of "1"; only receivers
     * registered with LocalBroadcastManager in this process get it.
     */
    private void broadcastRoundComplete() {
        Intent srsUpdateIntent = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder7");
        srsUpdateIntent.putExtra("almancaA2_2Unite17EslestirmeTestiDeger7", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(srsUpdateIntent);
    }

    /**
     * Writes the current score field with commit, which writes to disk synchronously on the
     * calling thread; called for every step of the counting animation.
     */
    private void saveScore(){
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri7", score);
        editor.commit();
    }

    /**
     * Writes score under the previous-rate key, so the rate of this round becomes the previous
     * rate read by the next result dialog. It leaves the prefs field pointing at that file.
     */
    private void saveProgressRate(){
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani7", score);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
    }

    /**
     * Stores the text chosen by the result dialog button; commit writes synchronously before the
     * broadcast and dismissal that follow.
     */
    private void saveResultMessage(){
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri7", resultMessage);
        editor.commit();
    }

    /**
     * Only inflates the layout; the rows are looked up and filled later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.board_fragment2, container, false);
        return v;
    }

    /**
     * Reads the theme before any view exists, so the first buttons built in onActivityCreated use
     * it. A missing preference gives 0, the light theme.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences themeSettings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = themeSettings.getInt("temaDegistirDeger", 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its counters and pools, across a configuration change
        // instead of recreating it.
        setRetainInstance(true);
        // The rows are looked up on the FragmentActivity, not on the view inflated in onCreateView.
        topRow = ((FragmentActivity) getContext()).findViewById(R.id.book_section);
        bottomRow = ((FragmentActivity) getContext()).findViewById(R.id.bookshelf);

        // The board is rebuilt from scratch every time this method runs, with fresh lists of the
        // seven items.
        sentences = new ArrayList();
        germanPool = new ArrayList();
        turkishPool = new ArrayList();
        sentences.add(new SentenceItem("Ich komme aus dem Supermarkt.", "Süpermarketten geliyorum.", 0));
        sentences.add(new SentenceItem("Ich komme aus dem Kino.", "Sinemadan geliyorum.", 1));
        sentences.add(new SentenceItem("Ich komme aus dem Café.", "Kafeden geliyorum.", 2));
        sentences.add(new SentenceItem("Ich komme vom Essen.", "Yemekten geliyorum.", 3));
        sentences.add(new SentenceItem("Ich komme vom Sport.", "Spordan geliyorum.", 4));
        sentences.add(new SentenceItem("Ich komme vom Arzt.", "Doktordan geliyorum", 5));
        sentences.add(new SentenceItem("Ich komme von Maria.", "Maria'dan geliyorum.", 6));
        // Both pools hold the same item objects, so a left and a right button made from one item
        // carry the same id as their tag.
        for (Object sentence : sentences) {
            germanPool.add(sentence);
            turkishPool.add(sentence);
        }

        // Sizes are computed before any button is built, because the buttons and the slide
        // distances use them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Shuffled independently of the right pool, so the rows come in unrelated orders.
        Collections.shuffle(germanPool);
        // Five buttons per row, leaving 2 of the 7 items in each pool for addButtonPair;
        // animateButtonsIn relies on exactly five children per row.
        for (int i = 0; i < 5; i++) {
            Button newSentenceGerman = new Button(getContext());
            newSentenceGerman.setText(((SentenceItem) germanPool.get(0)).getGermanText());
            newSentenceGerman.setAllCaps(false);
            newSentenceGerman.setWidth(leftButtonWidth);
            newSentenceGerman.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParamsLeft = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsLeft.setMargins(getResources().getInteger(R.integer.left),getResources().getInteger(R.integer.top),getResources().getInteger(R.integer.right),getResources().getInteger(R.integer.left));
            newSentenceGerman.setLayoutParams(layoutParamsLeft);
            newSentenceGerman.setTextSize(13);
            newSentenceGerman.setGravity(Gravity.CENTER);
            if (themeMode == 0){
                newSentenceGerman.setBackground(getResources().getDrawable(R.drawable.button_border));
                newSentenceGerman.setTextColor(getResources().getColor(R.color.dark_gray));
            }
            else{
                if(themeMode == 1){
                    newSentenceGerman.setBackground(getResources().getDrawable(R.drawable.button_border_dark));
                    newSentenceGerman.setTextColor(getResources().getColor(R.color.pure_white));
                }
            }
            newSentenceGerman.setTag(((SentenceItem) germanPool.get(0)).getId());
            newSentenceGerman.setOnClickListener(leftClickListener);
            newSentenceGerman.setOnTouchListener(touchListener);
            // Appended in order, so pool order is row order; animateButtonsIn then slides them in
            // from the last one back.
            topRow.addView(newSentenceGerman);
            germanPool.remove(0);
        }

        // Own shuffle for the right row, so matching pairs usually sit at different positions.
        Collections.shuffle(turkishPool);
        for (int i = 0; i < 5; i++) {
            Button newSentenceTurkish = new Button(getContext());
            newSentenceTurkish.setText(((SentenceItem) turkishPool.get(0)).getTurkishText());
            newSentenceTurkish.setAllCaps(false);
            newSentenceTurkish.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams layoutParamsRight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsRight.setMargins(getResources().getInteger(R.integer.left),getResources().getInteger(R.integer.top),getResources().getInteger(R.integer.right),getResources().getInteger(R.integer.left));
            newSentenceTurkish.setLayoutParams(layoutParamsRight);
            // Fixed height for the right buttons; the left buttons built above get none and follow
            // their text.
            newSentenceTurkish.setHeight(buttonHeight);
            newSentenceTurkish.setTextSize(13);
            if (themeMode == 0){
                newSentenceTurkish.setBackground(getResources().getDrawable(R.drawable.button_border));
                newSentenceTurkish.setTextColor(getResources().getColor(R.color.dark_gray));
            }
            else{
                if(themeMode == 1){
                    newSentenceTurkish.setBackground(getResources().getDrawable(R.drawable.button_border_dark));
                    newSentenceTurkish.setTextColor(getResources().getColor(R.color.pure_white));
                }
            }
            newSentenceTurkish.setTag(((SentenceItem) turkishPool.get(0)).getId());
            newSentenceTurkish.setOnClickListener(rightClickListener);
            newSentenceTurkish.setOnTouchListener(touchListener);
            bottomRow.addView(newSentenceTurkish);
            turkishPool.remove(0);
        }

        // Starts the entry animation now that both rows hold five buttons each.
        animateButtonsIn();
    }

    /**
     * Adds nothing beyond the base call; all setup happens in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
