/*
 * Runs a sentence-matching exercise with six sentence pairs, each split into a left text and a
 * right text. Five buttons per column are shown at first, each column in its own shuffled order,
 * and the last pair of each column is fed in later. The user taps one button in each column; equal
 * pair ids count as a correct match and play a reveal followed by a slide-out, while unequal ids
 * play a reveal in the wrong color. inputEnabled blocks taps until that animation chain finishes.
 * Once both pools are empty and all six pairs are matched, a non-cancelable result dialog picks
 * one of three layouts by correct minus wrong, counts two progress bars upward and stores the
 * score in shared preferences. The dialog's buttons store a color key and send a local broadcast
 * before closing.
 */
package app.exercise4;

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
import com.EvriRo.EvriRoAlmancaA2.R;

/**
 * Game state lives in fields that the click listeners, animation callbacks and posted tasks all
 * read and write. One instance plays one game, because matchedCount, the attempt counters,
 * scoreValue and previousProgress are never reset after they start.
 */
public class MatchingFragment extends Fragment {

    //variables for the matching game
    private LinearLayout leftContainer, rightContainer;
    /**
     * allPairs keeps every pair, and its size is the number of matches that ends the game.
     * leftPool and rightPool hold the pairs whose left or right button has not been placed yet;
     * each pair is removed from index 0 when its button is built.
     */
    private List<SentencePair> allPairs, leftPool,rightPool;
    /**
     * Both widths come from the screen width and the height comes from the screen height.
     * buttonHeight is only applied to right-column buttons; left buttons get a minimum height
     * instead.
     */
    private int  leftButtonWidth, rightButtonWidth, buttonHeight;
    /**
     * selectedLeft and selectedRight are the current pick in each column and are null when nothing
     * is picked there. continueButton and exitButton are looked up from the result dialog's
     * layout.
     */
    private Button selectedLeft, selectedRight, continueButton, exitButton;
    /**
     * Last touch position, in the touched button's own coordinates. It is used as the center of
     * the circular reveals on both buttons of an attempt.
     */
    private int touchX, touchY;

    //booelan management variables
    private boolean inputEnabled = true;
    /**
     * inputEnabled is false from the moment an attempt is judged until its animation callback
     * re-enables it. matchedCount counts finished slide-outs, not taps.
     */
    private int matchedCount = 0;

    //progress bar varaibales
    ProgressBar progressBar, previousProgressBar;
    /**
     * Background threads raise these counters one step at a time while the result bars fill. Both
     * start at 0 and are never reset.
     */
    int scoreValue = 0,previousProgress=0;
    SharedPreferences prefs;
    /**
     * Both Handlers are built with the no-argument constructor, so they post to the looper of the
     * thread that constructs the fragment. Their tasks update views and write preferences.
     */
    private Handler correctHandler = new Handler(), wrongHandler = new Handler();
    TextView progressText, previousProgressText,totalCountText,correctCountText,successRateText;
    public TextView firstVariantText,secondVariantText,thirdVariantText,totalLabel,correctLabel,wrongLabel,successLabel,previousLabel;
    /**
     * The counts are Doubles so that the success percentage is a floating-point division.
     * totalAttempts and successPercent stay null until the game ends, and netScore is recomputed
     * after every attempt.
     */
    public Double totalAttempts,correctCount=0.0,wrongCount=0.0,successPercent,netScore;
    /**
     * Formats the three counts for the result dialog once its maximum fraction digits are set to
     * 2, so a count of 8.0 is shown as "8".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();


    /**
     * Holds the string resource picked by the result branch, and persistColorChoice stores it.
     */
    String colorKey;
    /**
     * 0 selects the light drawables and colors and 1 selects the dark ones; any other value leaves
     * the buttons with default styling. It is read in onCreate and read again from preferences
     * when the result dialog is built.
     */
    int themeIndex;

    /**
     * Cards found in the result layout; of these, only resultCard receives a background here.
     */
    CardView resultCard,firstCard,secondCard,thirdCard,fourthCard,fifthCard;




    /**
     * Attached to every pair button. It stores the coordinates of each touch event so the reveal
     * animations can start from where the finger was.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            String action = null;
            // The coordinates are stored before the action is checked, so even actions that are
            // not logged still update touchX and touchY.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // Only down, move and up get a log text. Any other action returns right away without
            // logging.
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
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs and calls the click listener.
            return false;
        }
    };
    /**
     * Reference to the result dialog that was last shown, kept so that onDestroyView can dismiss
     * it.
     */
    private Dialog resultDialog;

    /**
     * Requires both pools to be non-empty. It builds one left button and one right button from the
     * heads of the pools and is called when a match finishes while the pools still hold items.
     * After the first five buttons per column, each pool holds exactly one pair. Because the pools
     * were shuffled separately, the two new buttons can belong to different pairs.
     */
    private void addPairButtons() {
        // Dinamik olarak yeni button ekle

        Button leftButton = new Button(getContext());

        // Left buttons show the pair's left text, and right buttons show its right text.
        leftButton.setText(leftPool.get(0).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Left buttons only get a minimum height, so a long sentence can make one grow taller.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

        // Theme 0 uses the light button drawable and text color and theme 1 uses the dark ones.
        // The same pattern repeats for every button built in this fragment.
        if(themeIndex==0){
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            int textColorValue = getResources().getColor(R.color.buton_yazi_acik);
            leftButton.setTextColor(textColorValue);
        }

        else if(themeIndex==1){
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            int textColorValue = getResources().getColor(R.color.buton_yazi_koyu);
            leftButton.setTextColor(textColorValue);
        }


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // The left, top, right and bottom margins come from integer resources; the bottom margin
        // reuses the left value.
        layoutParams.setMargins(
                getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt));
        leftButton.setLayoutParams(layoutParams);
        leftButton.setGravity(Gravity.CENTER);

        // The pair id stored as the tag is the only thing the click listeners compare to decide a
        // match.
        leftButton.setTag(leftPool.get(0).getPairId());
        leftButton.setOnClickListener(leftButtonListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column. Buttons hidden by earlier matches
        // stay in the container as GONE children below it.
        leftContainer.addView(leftButton, 0);

        // The button starts one and a half widths to the left, past its own width, and slides into
        // place over 700 ms. For example, a width of 600 px gives a start offset of -900 px.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftButton, "translationX", -1.5f * leftButtonWidth, 0f);
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();
        // The pair is removed only after its text and tag have been read, so the head that was
        // just used leaves the pool.
        leftPool.remove(0);


        Button rightButton = new Button(getContext());

        rightButton.setText(rightPool.get(0).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // Right buttons get a fixed height from the screen size instead of a minimum height.
        rightButton.setHeight(buttonHeight); // sabit yükseklik elde ettig

        if(themeIndex==0){
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            int textColorValue = getResources().getColor(R.color.buton_yazi_acik);
            rightButton.setTextColor(textColorValue);

        }

        else if(themeIndex==1){
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            int textColorValue = getResources().getColor(R.color.buton_yazi_koyu);
            rightButton.setTextColor(textColorValue);
        }

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams2.setMargins(
                getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt));

        rightButton.setLayoutParams(layoutParams2);

        rightButton.setTextSize(13);

        rightButton.setTag(rightPool.get(0).getPairId());
        rightButton.setOnClickListener(rightButtonListener);
        rightButton.setOnTouchListener(touchListener);
        rightContainer.addView(rightButton, 0);

        // Mirrors the left slide-in, coming in from the right by one and a half right-button
        // widths.
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightButton, "translationX", 1.5f * rightButtonWidth, 0f);
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);
        rightAnimator.start();
        rightPool.remove(0);

    }

    /**
     * If a left button is already picked, tapping a right button completes an attempt and judges
     * it. Otherwise the tapped button becomes the highlighted right pick.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while a match or mismatch animation is running.
            if (!inputEnabled) return;
            if (selectedLeft != null) {
                selectedRight = (Button) v;
                // A match requires the two buttons to carry the same pair id in their tags.
                if ((Integer) selectedLeft.getTag() == (Integer) selectedRight.getTag()) {
                    // Input is turned off before the animation starts so that no further tap can
                    // change the selection fields the animation still uses. The slide-out callback
                    // turns it back on.
                    inputEnabled = false;
                    runMatchAnimation(selectedLeft, selectedRight);
                    correctCount += 1.0;


                }
                else {
                    // After a mismatch, input comes back on in runMismatchAnimation's end
                    // callbacks.
                    inputEnabled = false;
                    runMismatchAnimation(selectedLeft, selectedRight);
                    wrongCount += 1.0;

                }
                // netScore is recomputed after each judged attempt. For example, 3 correct and 1
                // wrong gives 2.0.
                netScore=correctCount-wrongCount;
            } else {
                if(themeIndex==0){
                    // When a different right button was already picked, its tint goes back to
                    // normal and the tapped one is highlighted. Tapping the same button again
                    // resets it and then highlights it again, so it stays picked.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(
                                getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(
                                getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRight = (Button)v;
                    } else {
                        selectedRight = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(
                                getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                }

                else if(themeIndex==1){
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(
                                getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(
                                getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRight = (Button)v;

                    } else {
                        selectedRight = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(
                                getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }


            }
        }
    };

    /**
     * Mirror of the right-column listener: it judges an attempt when a right button is already
     * picked, and otherwise records or replaces the left pick.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;
            if (selectedRight != null) {
                selectedLeft = (Button) v;
                // Uses the same tag rule as the right-column listener, so the result does not
                // depend on which column was tapped first.
                if ((Integer) selectedLeft.getTag() == (Integer) selectedRight.getTag()) {

                    inputEnabled=false;
                    runMatchAnimation(selectedLeft, selectedRight);
                    correctCount+=1.0;


                }
                else {
                    inputEnabled=false;
                    runMismatchAnimation(selectedLeft, selectedRight);
                    wrongCount+=1.0;

                }
                netScore=correctCount-wrongCount;

            } else {
                if(themeIndex==0){
                    // Replaces the previous left pick in the same way the right column does,
                    // resetting the old tint before highlighting the new button.
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(
                                getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(
                                getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeft = (Button)v;

                    } else {
                        selectedLeft = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(
                                getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                }

                else if(themeIndex==1){
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(
                                getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(
                                getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeft = (Button)v;
                    } else {
                        selectedLeft = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(
                                getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };


    /**
     * Divides the default display's width in pixels by 1.8. For example, a 1080 px wide screen
     * gives 600.
     */
    private int computeLeftButtonWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x / 1.8);

    }

    /**
     * Divides the screen width by 2.5, so a 1080 px screen gives 432. Right buttons are narrower
     * than left ones.
     */
    private int computeRightButtonWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x / 2.5);

    }

    /**
     * Divides the screen height by 7.1 and truncates. For example, a 2340 px tall screen gives
     * 329.
     */
    private int computeButtonHeight() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.y / 7.1);

    }


    /**
     * Slides the first buttons in from off-screen. The index 4 - i goes from the bottom child up
     * to the top one, so the bottom button is quickest (400 ms) and the top one slowest (680 ms).
     * It relies on each container holding exactly five children, which is what onActivityCreated
     * leaves there.
     */
    private void animateInitialButtons() {
        for (int i = 0; i < leftContainer.getChildCount(); i++) {
            final Button button = (Button) leftContainer.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", -1.5f * leftButtonWidth, 0f);
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        for (int i = 0; i < rightContainer.getChildCount(); i++) {
            final Button button = (Button) rightContainer.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", 1.5f * rightButtonWidth, 0f);
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Called only from the end of the left match reveal. selectedLeft and selectedRight must still
     * point at the matched pair when it runs.
     */
    private void slideOutSelectedPair() {
        // Each button slides from its place to one and a half widths outward in a straight 300 ms
        // run. Both slides play together, each toward its own side.
        ObjectAnimator leftSlide = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -1.5f * leftButtonWidth);
        ObjectAnimator rightSlide = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, 1.5f * rightButtonWidth);
        AnimatorSet slideSet = new AnimatorSet();
        slideSet.playTogether(leftSlide, rightSlide);
        slideSet.setInterpolator(new LinearInterpolator());
        slideSet.setDuration(300);
        slideSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // GONE takes the buttons out of the layout so the rest of the column closes up.
                // The views themselves stay children of their containers.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // This is the only place input is re-enabled after a correct match, so taps stay
                // blocked during both the reveal and the slide.
                inputEnabled = true;
                matchedCount++;
                // While either pool still holds a pair, the finished match triggers a refill. Once
                // both pools are empty, the game checks whether it is over.
                if ((rightPool.size()==0)&&(leftPool.size()==0)) {
                    // The result appears only after the sixth slide-out. Matches between the
                    // refill and the last one fall through and do nothing more.
                    if (matchedCount == allPairs.size()) {
                        // Example: 6 correct and 2 wrong give a net score of 4.0, 8 total attempts
                        // and a success percentage of 6/8*100 = 75.0.
                        netScore=correctCount-wrongCount;
                        totalAttempts=correctCount+wrongCount;
                        successPercent=(correctCount/totalAttempts)*100.0;
                        // The three branches are disjoint by net score. With six correct matches
                        // at this point, a net score of 5 or more means at most one wrong attempt.
                        if(netScore>= 5.0){

                            LayoutInflater inf = LayoutInflater.from(getContext());
                            // Inflated with no parent. The root of the layout must be a CardView
                            // for this cast to succeed.
                            View dialogView = (CardView) inf.inflate(R.layout.result_card_high,null);
                            resultCard=(CardView)dialogView.findViewById(R.id.result_card_2);
                            firstCard=(CardView)dialogView.findViewById(R.id.card_second_2);
                            secondCard=(CardView)dialogView.findViewById(R.id.card_third_2);
                            thirdCard=(CardView)dialogView.findViewById(R.id.card_fourth_2);
                            fourthCard=(CardView)dialogView.findViewById(R.id.card_fifth_2);
                            fifthCard=(CardView)dialogView.findViewById(R.id.card_sixth_2);


                            continueButton=(Button) dialogView.findViewById(R.id.continue_button_3);
                            exitButton=(Button) dialogView.findViewById(R.id.exit_button_2);


                            firstVariantText=(TextView) dialogView.findViewById(R.id.title_view_a);
                            totalLabel=(TextView)dialogView.findViewById(R.id.total_attempts_label_2);
                            correctLabel=(TextView)dialogView.findViewById(R.id.correct_label_2);
                            wrongLabel=(TextView)dialogView.findViewById(R.id.wrong_label_2);
                            successLabel=(TextView)dialogView.findViewById(R.id.success_rate_label_2);
                            previousLabel=(TextView)dialogView.findViewById(R.id.previous_rate_label_2);

                            totalCountText=(TextView)dialogView.findViewById(R.id.total_count_text_2);
                            correctCountText=(TextView)dialogView.findViewById(R.id.correct_count_view_2);
                            // This view receives the wrong-attempt count, as the text calls below
                            // show.
                            successRateText=(TextView)dialogView.findViewById(R.id.wrong_count_view_2);
                            progressText=(TextView)dialogView.findViewById(R.id.progress_text_2);
                            previousProgressText=(TextView)dialogView.findViewById(R.id.previous_percent_text_2);
                            progressBar=(ProgressBar)dialogView.findViewById(R.id.progress_bar_3);
                            previousProgressBar=(ProgressBar)dialogView.findViewById(R.id.previous_progress_bar_2);
                            // Allows up to two decimal places in the counts; whole counts are
                            // still shown without decimals.
                            percentFormat.setMaximumFractionDigits(2);

                            Dialog sonucKutusu;
                            // The dialog is also stored in resultDialog so that onDestroyView can
                            // dismiss it. The local variable is what the button listeners close.
                            sonucKutusu = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);

                            sonucKutusu.setContentView(dialogView);
                            // A transparent window background leaves only the card's own drawable
                            // visible around the content.
                            sonucKutusu.getWindow().setBackgroundDrawable(new ColorDrawable(
                                    android.graphics.Color.TRANSPARENT));

                            // Example: totalAttempts 8.0 becomes "8".
                            String txt1 = percentFormat.format(totalAttempts);
                            String txt2 = percentFormat.format(correctCount);
                            String txt3 = percentFormat.format(wrongCount);
                            totalCountText.setText(txt1);
                            correctCountText.setText(txt2);
                            successRateText.setText(txt3);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again from the same preference file as onCreate,
                            // so the dialog follows the value saved at the moment it opens.
                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0);
                            if(themeIndex==0){
                                Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                resultCard.setBackground(drawable2);
                                firstVariantText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                            }
                            else if(themeIndex==1){
                                Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                resultCard.setBackground(drawable2);
                                firstVariantText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                            }

                            // Raises scoreValue one step at a time until it is no longer below
                            // successPercent. A result of 75.0 stops at 75, and 85.71 stops at 86
                            // because 85 is still below it. Each step posts a task that moves the
                            // bar and the text and writes both score preferences.
                            new Thread(new Runnable(){
                                @Override
                                public void run() {
                                    while(scoreValue<successPercent)
                                    {
                                        scoreValue++;
                                        // The step is copied into a final local, so each posted
                                        // task shows its own step even though the field keeps
                                        // rising.
                                        final int shownScoreValue = scoreValue;
                                        correctHandler.post(new Runnable(){
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownScoreValue);
                                                progressText.setText(shownScoreValue + "%");
                                                // These writes read the scoreValue field when the
                                                // task runs, not the copied step. The last task
                                                // therefore stores the final value.
                                                persistScore();
                                                persistSuccessRate();

                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        }
                                        catch(InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }).start();


                            // The count-up tasks above only run later on the handler's looper.
                            // When that looper belongs to the UI thread running this callback,
                            // this read happens before any persistSuccessRate call, so it gets the
                            // rate stored by the previous finished game, or 0 the first time.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                            int savedprogress =prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani11",0);

                            // A second counter raises previousProgress to the saved rate. It only
                            // updates the second bar and its text and writes nothing.
                            new Thread(new Runnable(){
                                @Override
                                public void run() {
                                    while(previousProgress<savedprogress)
                                    {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        wrongHandler.post(new Runnable(){
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousProgressText.setText(shownPreviousProgress+"%");

                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        }
                                        catch(InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }).start();


                            // Not cancelable, so the back key and taps outside the dialog do not
                            // close it. Only the two buttons do.
                            sonucKutusu.setCancelable(false);
                            sonucKutusu.show();

                            // Continue stores the high-result color key, sends the finish
                            // broadcast and closes the dialog, leaving the activity open.
                            continueButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    colorKey = getResources().getString(R.string.renk_degeri_yuksek);
                                    persistColorChoice();
                                    sendFinishBroadcast();
                                    sonucKutusu.dismiss();
                                }
                            });

                            // Exit does the same as continue and then finishes the hosting
                            // activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    colorKey = getResources().getString(R.string.renk_degeri_yuksek);
                                    persistColorChoice();
                                    sendFinishBroadcast();
                                    sonucKutusu.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                        // The middle band covers net scores from 3 up to, but not including, 5,
                        // for example 6 correct and 2 or 3 wrong. The flow matches the high branch
                        // except for the layout, the title view and the stored color key.
                        if ((netScore>=3.0)&&(netScore<5.0)) {

                            LayoutInflater inf = LayoutInflater.from(getContext());
                            View dialogView = (CardView) inf.inflate(R.layout.result_card_mid,null);
                            resultCard=(CardView)dialogView.findViewById(R.id.result_card_2);
                            firstCard=(CardView)dialogView.findViewById(R.id.card_second_2);
                            secondCard=(CardView)dialogView.findViewById(R.id.card_third_2);
                            thirdCard=(CardView)dialogView.findViewById(R.id.card_fourth_2);
                            fourthCard=(CardView)dialogView.findViewById(R.id.card_fifth_2);
                            fifthCard=(CardView)dialogView.findViewById(R.id.card_sixth_2);


                            continueButton=(Button) dialogView.findViewById(R.id.continue_button_3);
                            exitButton=(Button) dialogView.findViewById(R.id.exit_button_2);

                            // This layout's title uses its own view id, and only the title gets
                            // the heading color in the dark theme.
                            secondVariantText=(TextView) dialogView.findViewById(R.id.title_view_b);
                            totalLabel=(TextView)dialogView.findViewById(R.id.total_attempts_label_2);
                            correctLabel=(TextView)dialogView.findViewById(R.id.correct_label_2);
                            wrongLabel=(TextView)dialogView.findViewById(R.id.wrong_label_2);
                            successLabel=(TextView)dialogView.findViewById(R.id.success_rate_label_2);
                            previousLabel=(TextView)dialogView.findViewById(R.id.previous_rate_label_2);

                            totalCountText=(TextView)dialogView.findViewById(R.id.total_count_text_2);
                            correctCountText=(TextView)dialogView.findViewById(R.id.correct_count_view_2);
                            successRateText=(TextView)dialogView.findViewById(R.id.wrong_count_view_2);
                            progressText=(TextView)dialogView.findViewById(R.id.progress_text_2);
                            previousProgressText=(TextView)dialogView.findViewById(R.id.previous_percent_text_2);
                            progressBar=(ProgressBar)dialogView.findViewById(R.id.progress_bar_3);
                            previousProgressBar=(ProgressBar)dialogView.findViewById(R.id.previous_progress_bar_2);
                            percentFormat.setMaximumFractionDigits(2);

                            Dialog sonucKutusu;
                            sonucKutusu = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);

                            sonucKutusu.setContentView(dialogView);
                            sonucKutusu.getWindow().setBackgroundDrawable(new ColorDrawable(
                                    android.graphics.Color.TRANSPARENT));

                            String txt1 = percentFormat.format(totalAttempts);
                            String txt2 = percentFormat.format(correctCount);
                            String txt3 = percentFormat.format(wrongCount);
                            // As in the high branch, the first view shows total attempts, the
                            // second shows correct matches and the third shows wrong attempts.
                            totalCountText.setText(txt1);
                            correctCountText.setText(txt2);
                            successRateText.setText(txt3);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0);
                            if(themeIndex==0){
                                Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                resultCard.setBackground(drawable2);
                                secondVariantText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                            }
                            else if(themeIndex==1){
                                Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                resultCard.setBackground(drawable2);
                                secondVariantText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                            }

                            // Same count-up as in the high branch: each step posts its own value
                            // and persists the current field value.
                            new Thread(new Runnable(){
                                @Override
                                public void run() {
                                    while(scoreValue<successPercent)
                                    {
                                        scoreValue++;
                                        final int shownScoreValue = scoreValue;
                                        correctHandler.post(new Runnable(){
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownScoreValue);
                                                progressText.setText(shownScoreValue + "%");
                                                persistScore();
                                                persistSuccessRate();

                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        }
                                        catch(InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }).start();


                            // Read before the posted writes run, so the second bar shows the
                            // previous game's stored rate.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                            int savedprogress =prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani11",0);

                            new Thread(new Runnable(){
                                @Override
                                public void run() {
                                    while(previousProgress<savedprogress)
                                    {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        wrongHandler.post(new Runnable(){
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousProgressText.setText(shownPreviousProgress+"%");

                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        }
                                        catch(InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }).start();


                            // Only the two buttons below can close this dialog.
                            sonucKutusu.setCancelable(false);
                            sonucKutusu.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The middle branch stores its own color key string before
                                    // broadcasting.
                                    colorKey = getResources().getString(R.string.renk_degeri_orta);
                                    persistColorChoice();
                                    sendFinishBroadcast();
                                    sonucKutusu.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    colorKey = getResources().getString(R.string.renk_degeri_orta);
                                    persistColorChoice();
                                    sendFinishBroadcast();
                                    sonucKutusu.dismiss();
                                    getActivity().finish();
                                }
                            });



                        }
                        // Net scores below 3 land here, for example 6 correct and 4 wrong (net
                        // 2.0, 60.0%).
                        if(netScore<3.0) {

                            LayoutInflater inf = LayoutInflater.from(getContext());
                            // This branch uses the low-result layout and its title view, with the
                            // same view ids for the counts and bars.
                            View dialogView = (CardView) inf.inflate(R.layout.result_card_low,null);
                            resultCard=(CardView)dialogView.findViewById(R.id.result_card_2);
                            firstCard=(CardView)dialogView.findViewById(R.id.card_second_2);
                            secondCard=(CardView)dialogView.findViewById(R.id.card_third_2);
                            thirdCard=(CardView)dialogView.findViewById(R.id.card_fourth_2);
                            fourthCard=(CardView)dialogView.findViewById(R.id.card_fifth_2);
                            fifthCard=(CardView)dialogView.findViewById(R.id.card_sixth_2);


                            continueButton=(Button) dialogView.findViewById(R.id.continue_button_3);
                            exitButton=(Button) dialogView.findViewById(R.id.exit_button_2);

                            thirdVariantText=(TextView) dialogView.findViewById(R.id.title_view_c);
                            totalLabel=(TextView)dialogView.findViewById(R.id.total_attempts_label_2);
                            correctLabel=(TextView)dialogView.findViewById(R.id.correct_label_2);
                            wrongLabel=(TextView)dialogView.findViewById(R.id.wrong_label_2);
                            successLabel=(TextView)dialogView.findViewById(R.id.success_rate_label_2);
                            previousLabel=(TextView)dialogView.findViewById(R.id.previous_rate_label_2);

                            totalCountText=(TextView)dialogView.findViewById(R.id.total_count_text_2);
                            correctCountText=(TextView)dialogView.findViewById(R.id.correct_count_view_2);
                            successRateText=(TextView)dialogView.findViewById(R.id.wrong_count_view_2);
                            progressText=(TextView)dialogView.findViewById(R.id.progress_text_2);
                            previousProgressText=(TextView)dialogView.findViewById(R.id.previous_percent_text_2);
                            progressBar=(ProgressBar)dialogView.findViewById(R.id.progress_bar_3);
                            previousProgressBar=(ProgressBar)dialogView.findViewById(R.id.previous_progress_bar_2);
                            percentFormat.setMaximumFractionDigits(2);

                            Dialog sonucKutusu;
                            sonucKutusu = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);

                            sonucKutusu.setContentView(dialogView);
                            sonucKutusu.getWindow().setBackgroundDrawable(new ColorDrawable(
                                    android.graphics.Color.TRANSPARENT));

                            String txt1 = percentFormat.format(totalAttempts);
                            String txt2 = percentFormat.format(correctCount);
                            String txt3 = percentFormat.format(wrongCount);
                            totalCountText.setText(txt1);
                            correctCountText.setText(txt2);
                            successRateText.setText(txt3);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0);
                            if(themeIndex==0){
                                Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                resultCard.setBackground(drawable2);
                                thirdVariantText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                            }
                            else if(themeIndex==1){
                                Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                resultCard.setBackground(drawable2);
                                thirdVariantText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                            }

                            // Same count-up and persistence as the other two branches, driven by
                            // this game's successPercent.
                            new Thread(new Runnable(){
                                @Override
                                public void run() {
                                    while(scoreValue<successPercent)
                                    {
                                        scoreValue++;
                                        final int shownScoreValue = scoreValue;
                                        correctHandler.post(new Runnable(){
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownScoreValue);
                                                progressText.setText(shownScoreValue + "%");
                                                persistScore();
                                                persistSuccessRate();

                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        }
                                        catch(InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }).start();


                            // Captures the stored previous rate before this game's queued writes
                            // replace it.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                            int savedprogress =prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani11",0);

                            new Thread(new Runnable(){
                                @Override
                                public void run() {
                                    while(previousProgress<savedprogress)
                                    {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        wrongHandler.post(new Runnable(){
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousProgressText.setText(shownPreviousProgress+"%");

                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        }
                                        catch(InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }).start();


                            // The dialog closes only through its continue or exit button.
                            sonucKutusu.setCancelable(false);
                            sonucKutusu.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The low-result continue button stores a color key, sends the
                                    // finish broadcast and closes the dialog.
                                    colorKey = getResources().getString(R.string.renk_degeri_orta);
                                    persistColorChoice();
                                    sendFinishBroadcast();
                                    sonucKutusu.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The low-result exit button does the same and then finishes
                                    // the activity.
                                    colorKey = getResources().getString(R.string.renk_degeri_orta);
                                    persistColorChoice();
                                    sendFinishBroadcast();
                                    sonucKutusu.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                    }
                } else {
                    // Runs once per game, after the first match, placing the last remaining pair
                    // of each pool at the top of its column.
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideSet.start();
    }

    /**
     * Plays a circular reveal on both buttons from the same touch point, using the left button's
     * diagonal as the end radius. For example, 600 by 329 px gives about 684. Each button turns
     * the correct color as its reveal starts. Only the left reveal's end chains into the
     * slide-out, so the slide-out runs once per match.
     */
    private void runMatchAnimation(Button leftMatched, Button rightMatched) {
        float radius = (float) Math.hypot(leftMatched.getWidth(), leftMatched.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(leftMatched, touchX, touchY, 0, radius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(rightMatched, touchX, touchY, 0, radius);

        anim1.setDuration(400);
        anim2.setDuration(400);

        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    leftMatched.setBackgroundTintList(ColorStateList.valueOf(
                            getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    leftMatched.setBackgroundTintList(ColorStateList.valueOf(
                            getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both reveals last 400 ms, so the right one has also finished by the time the
                // slide-out begins.
                slideOutSelectedPair();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    rightMatched.setBackgroundTintList(ColorStateList.valueOf(
                            getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    rightMatched.setBackgroundTintList(ColorStateList.valueOf(
                            getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            // The right reveal only changes color. The end of the left reveal drives what happens
            // next.
            @Override
            public void onAnimationEnd(Animator animation) {
                // Animasyon bitti ama başka işlem yapılmıyor
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        anim1.start();
        anim2.start();
    }

    /**
     * Plays the same reveal in the wrong color. When each reveal ends, that button's tint goes
     * back to normal and that column's pick is cleared. Input comes back on at the first of the
     * two ends, and since both last 400 ms they finish together.
     */
    private void runMismatchAnimation(Button leftButton, Button rightButton) {
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);
        anim1.setDuration(400);
        anim2.setDuration(400);
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(
                            getResources().getColor(R.color.yanlis_renk_acik)));
                } else if(themeIndex == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(
                            getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animasyon bittiğinde normal renge dön
                leftButton.setBackgroundTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.eslestirme_buton_normal))); // Orijinal rengiyle değiştir
                // Clearing the left pick means the next attempt starts fresh instead of reusing
                // this button.
                selectedLeft = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(
                            getResources().getColor(R.color.yanlis_renk_acik)));
                } else if(themeIndex == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(
                            getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animasyon bittiğinde normal renge dön
                rightButton.setBackgroundTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.eslestirme_buton_normal))); // Orijinal rengiyle değiştir
                // Clears the right pick once its reveal is done, so neither column stays selected
                // after a mismatch.
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        anim1.start();
        anim2.start();
    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager, so only receivers registered
     * with it for this action receive the extra value "1".
     */
    private void sendFinishBroadcast(){
        Intent intent2 = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder11");
        intent2.putExtra("almancaA2_2Unite20EslestirmeTestiDeger11", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent2);
    }

    /**
     * commit writes synchronously on the calling thread. Here that is the handler's thread, once
     * per count-up step.
     */
    private void persistScore()
    {
        SharedPreferences.Editor scoreEditor=getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti11", Context.MODE_PRIVATE).edit();
        scoreEditor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri11",scoreValue);
        scoreEditor.commit();
    }

    /**
     * Writes to the same file and key that the result dialog reads as the previous rate, so the
     * next game's second bar shows this game's final score. prefs is left pointing at that file.
     */
    private void persistSuccessRate()
    {
        SharedPreferences.Editor scoreEditor=(prefs=getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE)).edit();
        scoreEditor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani11",scoreValue);
        scoreEditor.commit();
        prefs=getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);

    }

    /**
     * Stores whichever color key the result branch set just before calling this.
     */
    private void persistColorChoice(){
        SharedPreferences.Editor colorEditor=getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet11", Context.MODE_PRIVATE).edit();
        colorEditor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri11",colorKey);
        colorEditor.commit();
    }

    /**
     * Inflates the game layout with attachToRoot set to false, because the fragment's container
     * receives the returned view.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view=inflater.inflate(R.layout.fragment_matching_2, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the whole board. It runs after onCreate, so themeIndex already holds the saved theme
     * when the buttons are styled.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //initialize the fragment for options menu
        setHasOptionsMenu(true);

        // The columns are looked up through the activity, not through the fragment's view, so
        // these ids must be findable in the activity's view hierarchy at this point.
        leftContainer = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.left_column_2);
        rightContainer = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.right_column_2);

        // sentence pairs created and initialize lists
        allPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        // adds sentences pair to lists
        allPairs.add(new SentencePair("Melanie hat geheiratet. Sie hat in München gewohnt.",
                "Bis Melanie geheiratet hat, hat sie in München gewohnt.",0));

        allPairs.add(new SentencePair("Wir gehen nicht raus. Der Regen hört auf.",
                "Wir gehen nicht raus, bis der Regen aufhört.",1));

        allPairs.add(new SentencePair("Ich warte hier. Sie kommt.",
                "Ich warte hier, bis sie kommt.",2));

        allPairs.add(new SentencePair("Sie hört Rockmusik. Die Lehrerin kommt in die Klasse.",
                "Bis die Lehrerin in die Klasse kommt, hört sie Rockmusik.",3));

        allPairs.add(new SentencePair("Wir bleiben in der Bibliothek. Unsere Mutter holt uns am Abend ab.",
                "Bis unsere Mutter uns am Abend abholt, bleiben wir in der Bibliothek.",4));

        allPairs.add(new SentencePair("Er hat Fu\u00dfball gespielt. Er war müde.",
                "Er hat Fu\u00dfball gespielt , bis er müde war.",5));

        //integration sentences to left and right lists
        for (SentencePair pair : allPairs) {
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // ekran boyutlarına göre dinamik olarak genişliği ve yüksekliği hesaplar
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Each column is shuffled separately, so a left text and its matching right text usually
        // sit on different rows.
        Collections.shuffle(leftPool);

        // Places five of the six pairs and leaves one in each pool for addPairButtons. These
        // buttons are appended at the bottom, while later refills go to the top.
        for (int i = 0; i < 5; i++) {
            Button leftButton = new Button(getContext());

            leftButton.setText(leftPool.get(0).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(
                    getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt));
            leftButton.setLayoutParams(layoutParams);

            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);
            if(themeIndex==0){
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                int textColorValue = getResources().getColor(R.color.buton_yazi_acik);
                leftButton.setTextColor(textColorValue);
            }

            else if(themeIndex==1){
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                int textColorValue = getResources().getColor(R.color.buton_yazi_koyu);
                leftButton.setTextColor(textColorValue);
            }

            leftButton.setTag(leftPool.get(0).getPairId());
            leftButton.setOnClickListener(leftButtonListener);
            leftButton.setOnTouchListener(touchListener);
            // Appended in pool order; animateInitialButtons then slides them in from the bottom
            // child upward.
            leftContainer.addView(leftButton);

            leftPool.remove(0);
        }

        // The right pool is shuffled on its own before its five buttons are built, in the same
        // head-then-remove pattern as the left column.
        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            Button rightButtone = new Button(getContext());

            rightButtone.setText(rightPool.get(0).getRightText());
            rightButtone.setAllCaps(false);
            rightButtone.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(
                    getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt));

            rightButtone.setLayoutParams(layoutParams);

            // Right buttons get the fixed height here too, matching the refill button built in
            // addPairButtons.
            rightButtone.setHeight(buttonHeight);

            rightButtone.setTextSize(13);

            if(themeIndex==0){
                rightButtone.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                int textColorValue = getResources().getColor(R.color.buton_yazi_acik);
                rightButtone.setTextColor(textColorValue);
            }

            else if(themeIndex==1){
                rightButtone.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                int textColorValue = getResources().getColor(R.color.buton_yazi_koyu);
                rightButtone.setTextColor(textColorValue);
            }

            rightButtone.setTag(rightPool.get(0).getPairId());
            rightButtone.setOnClickListener(rightButtonListener);
            rightButtone.setOnTouchListener(touchListener);
            rightContainer.addView(rightButtone);

            rightPool.remove(0);
        }

        // Called after all ten buttons are added, because it indexes each column's children
        // assuming five are present.
        animateInitialButtons();
    }

    /**
     * Reads the saved theme before any view is built, defaulting to 0 when none was stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefs.getInt("temaDegistirDeger", 0);
    }

    /**
     * Dismisses a result dialog that is still open and drops the reference, so the dialog's window
     * does not outlive the fragment's view. The field is null if the game never finished.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
