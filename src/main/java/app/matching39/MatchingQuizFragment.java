/*
 * Runs a sentence-matching quiz: two columns of buttons are built from the same five sentence
 * pairs, each column shuffled on its own, and the player taps one button on each side to pair
 * them. A match is decided by comparing the pair id stored as each button's tag. A correct pair
 * flashes, slides out and is hidden; a wrong pair flashes and is reset. The click listeners, the
 * reveal animators and slideOutAndShowResult share the selected-button fields, the inputEnabled
 * flag and the correct and wrong counters, and input stays off from a pair attempt until its
 * animation ends. Once every pair is matched, a result dialog picked by net score shows the
 * counts, animates the current and previous success rates on two progress bars, stores them in
 * SharedPreferences, and on close saves a colour string and sends a local broadcast.
 */
package app.matching39;
import com.EvriRo.EvriRoAlmancaA2.R;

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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Context;

/**
 * The board is set up in onActivityCreated, after onCreate has read the theme index, because it
 * looks the two column layouts up through the hosting activity; the rest of the work happens in
 * click and animator callbacks.
 */
public class MatchingQuizFragment extends Fragment {

    /**
     * Keeps the last result dialog built in slideOutAndShowResult so onDestroyView can dismiss it;
     * each of the three score branches assigns it along with its local emptyDialog.
     */
    private Dialog resultDialog;
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * set-up happens in the lifecycle methods below.
     */
    public MatchingQuizFragment() {
        // Required empty public constructor
    }


    /**
     * Puts the head of leftPool on top of the left column and the head of rightPool on top of the
     * right column, slides both in from their outer sides over 700 ms, then drops each head from
     * its pool. The two pools only ever shrink together, one pair per call, so they stay the same
     * length. Both must still hold at least one pair when this is called, since get(0) is read
     * before remove(0).
     */
    private void addButtonPair() {
        Button leftButton= new Button(getContext());
        leftButton.setText(leftPool.get(0).getLeftText());
        leftButton.setAllCaps(false);
        // Left buttons here get the wider computed width and only a minimum height of 100 px,
        // while right buttons get the fixed buttonHeight, so rows in the two columns need not line
        // up.
        leftButton.setWidth(leftButtonWidth);
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);

        leftButton.setTextSize(13);
        // Only theme indexes 0 and 1 are styled; any other stored value leaves the platform's
        // default button background and text colour.
        if(themeIndex==0){
            leftButton.setBackground(getResources().getDrawable(R.drawable.match_button_bg));
            int mColor = getResources().getColor(R.color.colorBlackText);
            leftButton.setTextColor(mColor);

        }else if(themeIndex==1){
            leftButton.setBackground(getResources().getDrawable(R.drawable.match_button_bg_2));
            int mColor = getResources().getColor(R.color.colorTextNormal);
            leftButton.setTextColor(mColor);

        }

        LinearLayout.LayoutParams myButtonLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes left, top, right and bottom, and the bottom margin here reuses the
        // btnLeftParam resource, so left and bottom margins are equal.
        myButtonLayoutParams.setMargins
                (
                        getResources().getInteger(R.integer.btnLeftParam),
                        getResources().getInteger(R.integer.btnTopParam),
                        getResources().getInteger(R.integer.btnRightParam),
                        getResources().getInteger(R.integer.btnLeftParam)
                );

        leftButton.setLayoutParams(myButtonLayoutParams);
        leftButton.setGravity(Gravity.CENTER);

        // The pair id tag is what the click listeners compare to decide a match; the button text
        // is never checked.
        leftButton.setTag(leftPool.get(0).getPairId());
        leftButton.setOnClickListener(leftButtonClickListener);
        // The touch listener only records the touch position and returns false, so the click
        // listener still fires after it.
        leftButton.setOnTouchListener(boardTouchListener);

        // Index 0 inserts the new button above the existing ones, unlike the initial fill in
        // onActivityCreated, which appends.
        leftColumn.addView(leftButton,0);

        // Starts the button shifted left by one and a half left-button widths and eases it back to
        // its laid-out place; on a 1080 px wide display the width is 600 px, so it starts 900 px
        // to the left.
        ObjectAnimator leftButtonAnimator=ObjectAnimator.ofFloat(leftButton, "translationX",
                -leftButtonWidth * 1.5F, 0F);
        leftButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftButtonAnimator.setDuration(700);
        leftButtonAnimator.start();
        // Removed only after both its text and its tag have been read, so both come from the same
        // pair.
        leftPool.remove(0);


        Button rightButton=new Button(getContext());
        // Shows the second sentence of whichever pair heads rightPool. This need not be the pair
        // just placed on the left, since the two pools were shuffled separately.
        rightButton.setText(rightPool.get(0).getRightText());

        rightButton.setAllCaps(false);

        rightButton.setWidth(rightButtonWidth);
        // Right buttons in this method use the computed buttonHeight, matching the initial right
        // buttons.
        rightButton.setHeight(buttonHeight);
        if(themeIndex==0){
            rightButton.setBackground(getResources().getDrawable(R.drawable.match_button_bg));
            int mColor = getResources().getColor(R.color.colorBlackText);
            rightButton.setTextColor(mColor);

        }else if(themeIndex==1){
            rightButton.setBackground(getResources().getDrawable(R.drawable.match_button_bg_2));
            int mColor = getResources().getColor(R.color.colorTextNormal);
            rightButton.setTextColor(mColor);

        }

        LinearLayout.LayoutParams myButtonLayoutParams2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        myButtonLayoutParams2.setMargins
                (
                        getResources().getInteger(R.integer.btnLeftParam),
                        getResources().getInteger(R.integer.btnTopParam),
                        getResources().getInteger(R.integer.btnRightParam),
                        getResources().getInteger(R.integer.btnLeftParam)
                );
        rightButton.setLayoutParams(myButtonLayoutParams2);

        rightButton.setTextSize(13);

        rightButton.setTag(rightPool.get(0).getPairId());

        rightButton.setOnClickListener(rightButtonClickListener);
        rightButton.setOnTouchListener(boardTouchListener);

        // Also inserted at index 0, keeping the new right button at the top of its column.
        rightColumn.addView(rightButton,0);

        // Mirror of the left slide: the start offset is positive, so the right button comes in
        // from the right.
        ObjectAnimator rightButtonAnimator=ObjectAnimator.ofFloat(rightButton, "translationX",
                rightButtonWidth * 1.5F, 0F);
        rightButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightButtonAnimator.setDuration(700);
        rightButtonAnimator.start();

        rightPool.remove(0);

    }
    /**
     * Button height is the display height divided by 7.1, truncated to int; a 1920 px tall display
     * gives 1920 / 7.1 = 270.4, so 270 px.
     */
    private int computeButtonHeight(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.y/7.1);
    }

    /**
     * Left buttons take the display width divided by 1.8, truncated; a 1080 px wide display gives
     * 600 px.
     */
    private int computeLeftButtonWidth(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x/1.8);
    }

    /**
     * Right buttons take the display width divided by 2.5, truncated; on 1080 px that is 432 px,
     * so a left and a right button together span about 96 percent of the width before margins.
     */
    private int computeRightButtonWidth(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x/2.5);
    }

    /**
     * Replays the slide-in for every button already in both columns, with longer durations for
     * buttons higher up so they arrive in a staggered order.
     */
    private void animateButtonsIn() {

        for(int i=0;i<leftColumn.getChildCount();i++){
            // The index runs from 4 down as i goes up, so the loop visits the children from the
            // bottom one upward and expects five children; the cast expects every child to be a
            // Button.
            Button myButton=(Button) leftColumn.getChildAt(4-i);
            ObjectAnimator leftButtonAnimator=ObjectAnimator.ofFloat(myButton, "translationX",
                    -leftButtonWidth * 1.5F, 0F);
            // Durations grow by 70 ms per step: the bottom button (i = 0) takes 400 ms and the top
            // button (i = 4) takes 400 + 4 * 70 = 680 ms, so the top one arrives last.
            leftButtonAnimator.setDuration(400+(i*70));
            leftButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            leftButtonAnimator.start();

        }

        // Same stagger for the right column, sliding in from the right.
        for(int i=0;i<rightColumn.getChildCount();i++){
            Button myButton2=(Button) rightColumn.getChildAt(4-i);
            ObjectAnimator rightButtonAnimator=ObjectAnimator.ofFloat(myButton2, "translationX",
                    rightButtonWidth * 1.5F, 0F);
            rightButtonAnimator.setDuration(400+(i*70));
            rightButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rightButtonAnimator.start();

        }
    }

    /**
     * Called when the correct-match reveal on the left button ends. Slides the two matched buttons
     * out to their own sides together. When that ends it hides them, clears the selection,
     * re-enables input and counts the match. It then either adds a new pair from the pools or,
     * when both pools are empty and every pair has been matched, builds and shows the result
     * dialog.
     */
    private void slideOutAndShowResult() {
        // Both selected buttons must still be set here. They are cleared only in the end listener
        // below, and input stays off until then, so no click can change them mid-slide.
        ObjectAnimator distanceLeft = ObjectAnimator.ofFloat(selectedLeftButton, "translationX",
                0F, -leftButtonWidth * 1.5F);
        ObjectAnimator distanceRight = ObjectAnimator.ofFloat(selectedRightButton, "translationX",
                0F, rightButtonWidth * 1.5F);

        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(distanceLeft,distanceRight);
        animation.setInterpolator(new LinearInterpolator());
        // Both slides share one 300 ms linear set, so a single end callback handles the pair.
        animation.setDuration(300);

        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE takes the buttons out of layout so the remaining buttons in each column
                // close up, but they stay as children, so the column child counts do not drop.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                selectedLeftButton = null;
                selectedRightButton = null;
                // For a correct match, input comes back only here; revealWrongMatch turns it back
                // on after a wrong one.
                inputEnabled = true;
                // matchedCount is compared with allPairs.size() below; with the five pairs loaded,
                // it reaches 5 on the fifth correct match.
                matchedCount++;

                // The pools hold only pairs not yet put on the board. With the five pairs loaded
                // in onActivityCreated, the initial fill empties both pools, so every correct
                // match lands in this branch, and nothing happens until the final match opens the
                // result dialog.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // All matches complete!
                    if (matchedCount == allPairs.size()){
                        // netScore is recomputed here from the Double counters. At this point
                        // correctCount equals the number of pairs, so with five pairs and one
                        // wrong attempt it is 5 - 1 = 4.
                        netScore = correctCount - wrongCount;

                        // totalAttempts is at least the number of pairs here, so the division
                        // below never divides by zero.
                        totalAttempts = correctCount+ wrongCount;

                        // Both operands are Double, so this is real division, not integer
                        // division: 5 correct out of 6 attempts gives 5.0 / 6.0 * 100 = 83.33.
                        successRate = (correctCount/totalAttempts)*100;

                        // Top tier: netScore of 4 or more, which with five pairs means at most one
                        // wrong attempt. The three tier tests cover disjoint ranges that together
                        // span every value, so exactly one dialog is built.
                        if (netScore >= 4){

                            // Inflated with a null parent because it becomes the dialog's content
                            // view; each tier uses its own layout but the same view ids, apart
                            // from the headline.
                            CardView myCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.match_success_score_layout,null);

                            // Whichever tier runs overwrites all of these fields, so they point
                            // into the dialog that is currently shown.
                            resultCard = myCardView.findViewById(R.id.resultCard);
                            firstCard = myCardView.findViewById(R.id.firstCard);
                            secondCard = myCardView.findViewById(R.id.secondCard);
                            thirdCard = myCardView.findViewById(R.id.thirdCard);
                            fourthCard = myCardView.findViewById(R.id.fourthCard);
                            fifthCard = myCardView.findViewById(R.id.fifthCard);
                            dismissButton =myCardView.findViewById(R.id.dismiss_btn);
                            exitButton = myCardView.findViewById(R.id.exit_btn);
                            headlineText1 =myCardView.findViewById(R.id.headline_txt);
                            attemptsLabel =myCardView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel =myCardView.findViewById(R.id.correctLabel);
                            wrongLabel =myCardView.findViewById(R.id.wrongLabel);
                            accuracyLabel =myCardView.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel =myCardView.findViewById(R.id.previousAccuracyLabel);
                            totalAttemptsText =myCardView.findViewById(R.id.totalAttemptsText);
                            correctCountText =myCardView.findViewById(R.id.correctCountText);
                            wrongCountText =myCardView.findViewById(R.id.wrongCountText);
                            matchProgressText =myCardView.findViewById(R.id.myAnimationUsingXML);
                            previousProgressText =myCardView.findViewById(R.id.PreviousProgressText);
                            matchProgressBar =myCardView.findViewById(R.id.myProgressBar);
                            previousProgressBar =myCardView.findViewById(R.id.PreviousProgressBar);

                            // numberFormat uses the default locale's number style. The counts are
                            // whole-valued Doubles, so 6.0 prints as 6, and the two-digit cap only
                            // matters for fractional values.
                            numberFormat.setMaximumFractionDigits(2);

                            String attempt = numberFormat.format(totalAttempts);
                            String correct = numberFormat.format(correctCount);
                            String wrong = numberFormat.format(wrongCount);

                            totalAttemptsText.setText(attempt);
                            correctCountText.setText(correct);
                            wrongCountText.setText(wrong);

                            attemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            // Assigning resultDialog as well lets onDestroyView dismiss this
                            // dialog if the view goes away while it is open.
                            Dialog emptyDialog = resultDialog = new Dialog(getContext(), R.style.Theme_AppCompat_DayNight_NoActionBar);
                            emptyDialog.setContentView(myCardView);

                            // A transparent window background leaves only the inflated card's own
                            // background visible.
                            emptyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            //tema ayarları icin
                            SharedPreferences getSharedPre = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // Re-reads the theme index from preferences at this point, so a theme
                            // saved since onCreate is picked up here; the same field also governs
                            // later button tints.
                            themeIndex = getSharedPre.getInt("temaDegistirDeger", 0);

                            if(themeIndex==0){
                                final Drawable drawable = getActivity().getResources().getDrawable(R.drawable.backgr);
                                resultCard.setBackground(drawable);
                                int mColor = getResources().getColor(R.color.colorWhite);
                                headlineText1.setTextColor(ColorStateList.valueOf(mColor));
                                int mColor2 = getResources().getColor(R.color.colorWhite);
                                attemptsLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                correctLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                wrongLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(mColor2));

                            }else if(themeIndex==1){
                                final Drawable drawable = getActivity().getResources().getDrawable(R.drawable.backgr_2);
                                resultCard.setBackground(drawable);
                                int mColor = getResources().getColor(R.color.colorTextNormal2);
                                headlineText1.setTextColor(ColorStateList.valueOf(mColor));
                                int mColor2 = getResources().getColor(R.color.colorTextLight);
                                attemptsLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                correctLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                wrongLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(mColor2));

                            }

                            // Fills the current-rate bar one percent at a time from a background
                            // thread. Each step is posted back through progressHandler because
                            // views may only be changed on the thread that owns them.
                            final ProgressBar progressBar =matchProgressBar;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // successRate is a Double and the counter an int, so the loop
                                    // stops at the first whole value not below the rate. For 83.33
                                    // it steps from 83 to 84 and stops, so the bar ends at the
                                    // ceiling of the rate; a perfect round ends at exactly 100.
                                    while (animatedRate < successRate){
                                        animatedRate++;
                                        final int step = animatedRate;

                                        progressHandler.post(new Runnable()
                                        {
                                            public void run()
                                            {
                                                progressBar.setProgress(step);
                                                matchProgressText.setText(step + "%");

                                                // These run once per posted step, each with a
                                                // synchronous commit, and the last one leaves the
                                                // final rate in both preference files. The second
                                                // file is the one read below as the previous rate,
                                                // so the next completed round shows this round's
                                                // result there.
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

                            // Read after the first thread starts, but before its saves can land.
                            // Those saves run in runnables posted to progressHandler. When that
                            // handler belongs to the thread running this callback, as it does when
                            // the fragment is created on the main thread, they wait in its queue
                            // until this callback returns. newRate is therefore the rate stored by
                            // the last finished round, or 0 if none was saved.
                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                            final int newRate = preferences.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani4", 0);

                            final ProgressBar progressBar2 = previousProgressBar;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Same one-percent stepping for the previous-rate bar, up to
                                    // newRate; this thread only updates the display and saves
                                    // nothing.
                                    while (animatedPreviousRate < newRate){
                                        animatedPreviousRate++;
                                        final int shownAnimatedPreviousRate = animatedPreviousRate;

                                        previousProgressHandler.post(new Runnable()
                                        {
                                            public void run()
                                            {
                                                progressBar2.setProgress(shownAnimatedPreviousRate);
                                                previousProgressText.setText(shownAnimatedPreviousRate + "%");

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
                            // only the two buttons below do, and both run the save and the
                            // broadcast first.
                            emptyDialog.setCancelable(false);

                            emptyDialog.show();

                            // Closing stores the top tier's colour string, sends the completion
                            // broadcast and dismisses the dialog, leaving the hosting activity
                            // open.
                            dismissButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The top tier saves the anasayfaArkaplanRengi2 string
                                    // resource; the two lower tiers save anasayfaArkaplanRengi
                                    // instead.
                                    selectedColor = getResources().getString(R.string.anasayfaArkaplanRengi2);
                                    saveSelectedColor();
                                    broadcastResult();

                                    emptyDialog.dismiss();
                                }
                            });

                            // Same steps as the dismiss button, followed by finishing the hosting
                            // activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColor = getResources().getString(R.string.anasayfaArkaplanRengi2);
                                    saveSelectedColor();
                                    broadcastResult();

                                    emptyDialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }

                        // Middle tier: netScore of 2 or 3, which with five pairs means two or
                        // three wrong attempts; it repeats the top tier's set-up.
                        if (netScore >= 2 && netScore < 4){

                            // The only differences from the top tier are this layout, the headline
                            // view (headlineText2) and the colour string saved on close.
                            CardView myCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.match_mid_score_layout,null);

                            resultCard = myCardView.findViewById(R.id.resultCard);
                            firstCard = myCardView.findViewById(R.id.firstCard);
                            secondCard = myCardView.findViewById(R.id.secondCard);
                            thirdCard = myCardView.findViewById(R.id.thirdCard);
                            fourthCard = myCardView.findViewById(R.id.fourthCard);
                            fifthCard = myCardView.findViewById(R.id.fifthCard);
                            dismissButton =myCardView.findViewById(R.id.dismiss_btn);
                            exitButton = myCardView.findViewById(R.id.exit_btn);
                            headlineText2 = myCardView.findViewById(R.id.headline_txt2);
                            attemptsLabel =myCardView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel =myCardView.findViewById(R.id.correctLabel);
                            wrongLabel =myCardView.findViewById(R.id.wrongLabel);
                            accuracyLabel =myCardView.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel =myCardView.findViewById(R.id.previousAccuracyLabel);
                            totalAttemptsText =myCardView.findViewById(R.id.totalAttemptsText);
                            correctCountText =myCardView.findViewById(R.id.correctCountText);
                            wrongCountText =myCardView.findViewById(R.id.wrongCountText);
                            matchProgressText =myCardView.findViewById(R.id.myAnimationUsingXML);
                            previousProgressText =myCardView.findViewById(R.id.PreviousProgressText);
                            matchProgressBar =myCardView.findViewById(R.id.myProgressBar);
                            previousProgressBar =myCardView.findViewById(R.id.PreviousProgressBar);

                            numberFormat.setMaximumFractionDigits(2);

                            String attempt = numberFormat.format(totalAttempts);
                            String correct = numberFormat.format(correctCount);
                            String wrong = numberFormat.format(wrongCount);

                            totalAttemptsText.setText(attempt);
                            correctCountText.setText(correct);
                            wrongCountText.setText(wrong);

                            attemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");


                            Dialog emptyDialog = resultDialog = new Dialog(getContext(), R.style.Theme_AppCompat_DayNight_NoActionBar);
                            emptyDialog.setContentView(myCardView);

                            emptyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            //tema ayarları icin
                            SharedPreferences getSharedPre = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = getSharedPre.getInt("temaDegistirDeger", 0);

                            if(themeIndex==0){
                                final Drawable drawable = getActivity().getResources().getDrawable(R.drawable.backgr);
                                resultCard.setBackground(drawable);
                                int mColor = getResources().getColor(R.color.colorWhite);
                                headlineText2.setTextColor(ColorStateList.valueOf(mColor));
                                int mColor2 = getResources().getColor(R.color.colorWhite);
                                attemptsLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                correctLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                wrongLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(mColor2));

                            }else if(themeIndex==1){
                                final Drawable drawable = getActivity().getResources().getDrawable(R.drawable.backgr_2);
                                resultCard.setBackground(drawable);
                                int mColor = getResources().getColor(R.color.colorTextNormal2);
                                headlineText2.setTextColor(ColorStateList.valueOf(mColor));
                                int mColor2 = getResources().getColor(R.color.colorTextLight);
                                attemptsLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                correctLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                wrongLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(mColor2));

                            }

                            final ProgressBar progressBar =matchProgressBar;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedRate < successRate){
                                        animatedRate++;
                                        final int step = animatedRate;

                                        progressHandler.post(new Runnable()
                                        {
                                            public void run()
                                            {
                                                progressBar.setProgress(step);
                                                matchProgressText.setText(step + "%");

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


                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                            final int newRate = preferences.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani4", 0);

                            final ProgressBar progressBar2 = previousProgressBar;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedPreviousRate < newRate){
                                        animatedPreviousRate++;
                                        final int shownAnimatedPreviousRate = animatedPreviousRate;

                                        previousProgressHandler.post(new Runnable()
                                        {
                                            public void run()
                                            {
                                                progressBar2.setProgress(shownAnimatedPreviousRate);
                                                previousProgressText.setText(shownAnimatedPreviousRate + "%");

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

                            emptyDialog.setCancelable(false);

                            emptyDialog.show();

                            dismissButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Lower tiers save the anasayfaArkaplanRengi string instead of
                                    // the top tier's variant.
                                    selectedColor = getResources().getString(R.string.anasayfaArkaplanRengi);
                                    saveSelectedColor();
                                    broadcastResult();

                                    emptyDialog.dismiss();

                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColor = getResources().getString(R.string.anasayfaArkaplanRengi);
                                    saveSelectedColor();
                                    broadcastResult();

                                    emptyDialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }

                        // Lowest tier: netScore below 2, which with five pairs means four or more
                        // wrong attempts; it is built the same way with match_min_score_layout and
                        // headlineText3.
                        if (netScore < 2){

                            CardView myCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.match_min_score_layout,null);

                            resultCard = myCardView.findViewById(R.id.resultCard);
                            firstCard = myCardView.findViewById(R.id.firstCard);
                            secondCard = myCardView.findViewById(R.id.secondCard);
                            thirdCard = myCardView.findViewById(R.id.thirdCard);
                            fourthCard = myCardView.findViewById(R.id.fourthCard);
                            fifthCard = myCardView.findViewById(R.id.fifthCard);
                            dismissButton =myCardView.findViewById(R.id.dismiss_btn);
                            exitButton = myCardView.findViewById(R.id.exit_btn);
                            headlineText3 = myCardView.findViewById(R.id.headline_txt3);
                            attemptsLabel =myCardView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel =myCardView.findViewById(R.id.correctLabel);
                            wrongLabel =myCardView.findViewById(R.id.wrongLabel);
                            accuracyLabel =myCardView.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel =myCardView.findViewById(R.id.previousAccuracyLabel);
                            totalAttemptsText =myCardView.findViewById(R.id.totalAttemptsText);
                            correctCountText =myCardView.findViewById(R.id.correctCountText);
                            wrongCountText =myCardView.findViewById(R.id.wrongCountText);
                            matchProgressText =myCardView.findViewById(R.id.myAnimationUsingXML);
                            previousProgressText =myCardView.findViewById(R.id.PreviousProgressText);
                            matchProgressBar =myCardView.findViewById(R.id.myProgressBar);
                            previousProgressBar =myCardView.findViewById(R.id.PreviousProgressBar);



                            numberFormat.setMaximumFractionDigits(2);

                            String attempt = numberFormat.format(totalAttempts);
                            String correct = numberFormat.format(correctCount);
                            String wrong = numberFormat.format(wrongCount);

                            totalAttemptsText.setText(attempt);
                            correctCountText.setText(correct);
                            wrongCountText.setText(wrong);

                            attemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");



                            Dialog emptyDialog = resultDialog = new Dialog(getContext(), R.style.Theme_AppCompat_DayNight_NoActionBar);
                            emptyDialog.setContentView(myCardView);

                            emptyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            //tema ayarları icin
                            SharedPreferences getSharedPre = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = getSharedPre.getInt("temaDegistirDeger", 0);

                            if(themeIndex==0){
                                final Drawable drawable = getActivity().getResources().getDrawable(R.drawable.backgr);
                                resultCard.setBackground(drawable);
                                int mColor = getResources().getColor(R.color.colorWhite);
                                headlineText3.setTextColor(ColorStateList.valueOf(mColor));
                                int mColor2 = getResources().getColor(R.color.colorWhite);
                                attemptsLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                correctLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                wrongLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(mColor2));

                            }else if(themeIndex==1){
                                final Drawable drawable = getActivity().getResources().getDrawable(R.drawable.backgr_2);
                                resultCard.setBackground(drawable);
                                int mColor = getResources().getColor(R.color.colorTextNormal2);
                                headlineText3.setTextColor(ColorStateList.valueOf(mColor));
                                int mColor2 = getResources().getColor(R.color.colorTextLight);
                                attemptsLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                correctLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                wrongLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(mColor2));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(mColor2));

                            }

                            final ProgressBar progressBar =matchProgressBar;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedRate < successRate){
                                        animatedRate++;
                                        final int step = animatedRate;

                                        progressHandler.post(new Runnable()
                                        {
                                            public void run()
                                            {
                                                progressBar.setProgress(step);
                                                matchProgressText.setText(step + "%");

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



                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                            final int newRate = preferences.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani4", 0);

                            final ProgressBar progressBar2 = previousProgressBar;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedPreviousRate < newRate){
                                        animatedPreviousRate++;
                                        final int shownAnimatedPreviousRate = animatedPreviousRate;

                                        previousProgressHandler.post(new Runnable()
                                        {
                                            public void run()
                                            {
                                                progressBar2.setProgress(shownAnimatedPreviousRate);
                                                previousProgressText.setText(shownAnimatedPreviousRate + "%");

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

                            emptyDialog.setCancelable(false);

                            emptyDialog.show();

                            dismissButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColor = getResources().getString(R.string.anasayfaArkaplanRengi);
                                    saveSelectedColor();
                                    broadcastResult();

                                    emptyDialog.dismiss();

                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColor = getResources().getString(R.string.anasayfaArkaplanRengi);
                                    saveSelectedColor();
                                    broadcastResult();

                                    emptyDialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }

                    }

                }else{

                    // Reached after a correct match while the pools still hold pairs: a fresh pair
                    // is added at the top of each column to keep the board stocked.
                    addButtonPair();

                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animation.start();

    }

    /**
     * Marks a wrong pair. Both buttons get the wrong-answer tint as a circular reveal grows over
     * 400 ms from the last touch point. Then each button is reset to the normal tint, its
     * selection field is cleared and input is re-enabled. The two animators end independently and
     * each turns input back on, so input returns as soon as the first of them finishes.
     */
    private void revealWrongMatch(final Button buttonLeft, final Button buttonRight) {
        // The radius is the left button's diagonal, which reaches every corner from any point
        // inside that button; for example, 600 by 270 px gives about 658 px. The right button
        // reuses the same radius.
        float finalRadius = (float) Math.hypot(buttonLeft.getWidth(), buttonLeft.getHeight());

        // Both reveals centre on touchX and touchY. That is the last touch position, relative to
        // the button that received it, which is the second button tapped; on the other button the
        // same numbers are used in its own coordinates.
        Animator revealKapla = ViewAnimationUtils.createCircularReveal(
                buttonLeft,
                touchX,
                touchY,
                0F,
                finalRadius);

        Animator revealKaplama = ViewAnimationUtils.createCircularReveal(
                buttonRight,
                touchX,
                touchY,
                0F,
                finalRadius);

        revealKapla.setDuration(400);
        revealKaplama.setDuration(400);

        revealKapla.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The tint is applied in onAnimationStart, so the growing circle shows the button
                // already in the wrong-answer colour.
                if(themeIndex==0){
                    int mColor = getResources().getColor(R.color.colorWrongSelected2);
                    buttonLeft.setBackgroundTintList(ColorStateList.valueOf(mColor));

                }else if(themeIndex==1){
                    int mColor = getResources().getColor(R.color.colorWrongSelected3);
                    buttonLeft.setBackgroundTintList(ColorStateList.valueOf(mColor));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The tint goes back to colorNormal2 for both themes. This left animator clears
                // only the left selection; the right animator below clears the right one.
                buttonLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorNormal2)));
                selectedLeftButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        revealKaplama.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(themeIndex==0){
                    int mColor = getResources().getColor(R.color.colorWrongSelected2);
                    buttonRight.setBackgroundTintList(ColorStateList.valueOf(mColor));

                }else if(themeIndex==1){
                    int mColor = getResources().getColor(R.color.colorWrongSelected3);
                    buttonRight.setBackgroundTintList(ColorStateList.valueOf(mColor));

                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                buttonRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorNormal2)));
                selectedRightButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Started together so both buttons flash at the same time.
        revealKapla.start();
        revealKaplama.start();
    }

    /**
     * Marks a correct pair the same way with the correct-answer tint. Only the left animator's end
     * moves the flow on, by calling slideOutAndShowResult, and input stays off until that slide
     * finishes.
     */
    private void revealCorrectMatch(final Button buttonLeft, final Button buttonRight) {
        // Radius that covers the whole button
        float finalRadius = (float) Math.hypot(buttonLeft.getWidth(), buttonLeft.getHeight());

        Animator kaplamaAnimator = ViewAnimationUtils.createCircularReveal(
                buttonLeft,
                touchX,
                touchY,
                0F,
                finalRadius);

        Animator kaplaAnimator = ViewAnimationUtils.createCircularReveal(
                buttonRight,
                touchX,
                touchY,
                0F,
                finalRadius);

        kaplamaAnimator.setDuration(400);
        kaplaAnimator.setDuration(400);

        kaplamaAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                if(themeIndex==0){
                    int mColor = getResources().getColor(R.color.colorCorrectSelected2);
                    buttonLeft.setBackgroundTintList(ColorStateList.valueOf(mColor));

                }else if(themeIndex==1){
                    int mColor = getResources().getColor(R.color.colorCorrectSelected3);
                    buttonLeft.setBackgroundTintList(ColorStateList.valueOf(mColor));

                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hands off to the slide-out, which reads selectedLeftButton and
                // selectedRightButton. Both are still set, because nothing clears them between a
                // correct match and this point.
                slideOutAndShowResult();

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        kaplaAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                if(themeIndex==0){
                    int mColor = getResources().getColor(R.color.colorCorrectSelected2);
                    buttonRight.setBackgroundTintList(ColorStateList.valueOf(mColor));

                }else if(themeIndex==1){
                    int mColor = getResources().getColor(R.color.colorCorrectSelected3);
                    buttonRight.setBackgroundTintList(ColorStateList.valueOf(mColor));

                }

            }

            // Left empty: the two reveals share the same 400 ms duration, and the slide-out is
            // driven from the left animator alone.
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
        kaplamaAnimator.start();
        kaplaAnimator.start();
    }

    /**
     * Sends a broadcast with this quiz's action and a string extra of "1" through
     * LocalBroadcastManager, so it reaches only receivers registered for that action within this
     * app's process.
     */
    private void broadcastResult(){
        Intent broadcastToAnasayfa= new Intent("almancaA2_1Unite8EslestirmeTestiDegerGonder4");

        String intentData="1";

        broadcastToAnasayfa.putExtra("almancaA2_1Unite8EslestirmeTestiDeger4",intentData);

        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcastToAnasayfa);

    }

    /**
     * Stores the current animatedRate as this quiz's score. commit writes synchronously before
     * returning, and it runs once per progress step, so the stored score climbs along with the
     * bar.
     */
    private void saveScore(){

        SharedPreferences sharedPrefer = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti4", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = sharedPrefer.edit();

        myEditor.putInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri4", animatedRate);

        myEditor.commit();


    }

    /**
     * Overwrites the previous-rate preference with animatedRate, so the value read as the previous
     * rate in the next result dialog is the one reached in this run.
     */
    private void savePreviousRate(){
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = preferences.edit();

        myEditor.putInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani4", animatedRate);

        myEditor.commit();

        preferences = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);

    }

    /**
     * selectedColor must be assigned before this call; both dialog buttons assign it right before
     * calling.
     */
    private void saveSelectedColor(){
        SharedPreferences sharedPrefer = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = sharedPrefer.edit();

        myEditor.putString("almancaA2_1Unite8EslestirmeTestiRenkDegeri4", selectedColor);

        myEditor.commit();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board. Creates the five pairs, copies them into the two pools and shuffles each
     * pool separately. Then moves five pairs from each pool into its column and plays the
     * staggered slide-in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the framework to keep this fragment instance across activity re-creation rather
        // than building a new one.
        setRetainInstance(true);

        // The columns are looked up through the activity, not the fragment's own view, so these
        // ids must be present in the activity's view hierarchy; the cast requires the fragment's
        // context to be a FragmentActivity.
        leftColumn = ((FragmentActivity) getContext()).findViewById(R.id.leftdrawerlistview5);
        rightColumn = ((FragmentActivity) getContext()).findViewById(R.id.rightdrawerlistview5);

        allPairs=new ArrayList<SentencePair>();
        leftPool=new ArrayList<SentencePair>();
        rightPool=new ArrayList<SentencePair>();

        // Each pair holds two sentences and a unique id from 0 to 4; the id becomes the tag that
        // links a left button to its right partner.
        allPairs.add(new SentencePair("Ursula kann nicht kommen. Sie ist krank.","Ursula kann nicht kommen, weil sie krank ist.",0));
        allPairs.add(new SentencePair("Wir können nicht ins Kino gehen. Wir üben deutsch.","Wir können nicht ins Kino gehen, weil wir deutsch üben.",1));
        allPairs.add(new SentencePair("Ihr könnt nicht Fußball spielen. Es regnet.","Ihr könnt nicht Fußball spielen, weil es regnet.",2));
        allPairs.add(new SentencePair("Laura isst nur Salat. Sie macht eine Diät.","Laura isst nur Salat, weil sie eine Diät macht.",3));
        allPairs.add(new SentencePair("Die Kinder gehen schlafen. Es ist spät geworden.","Die Kinder gehen schlafen, weil es spät geworden ist.",4));

        // Both pools start with every pair in the same order and are shuffled independently below,
        // so the two columns come out in different orders.
        for(SentencePair temp : allPairs){
            leftPool.add(temp);
            rightPool.add(temp);
        }

        // Sizes are computed once here and reused by addButtonPair and the animations, so they
        // reflect the display size at set-up time.
        leftButtonWidth=computeLeftButtonWidth();
        rightButtonWidth=computeRightButtonWidth();
        buttonHeight=computeButtonHeight();

        Collections.shuffle(leftPool);

        // Runs exactly five times, once per loaded pair, so leftPool ends empty; if allPairs held
        // more than five, the extra pairs would stay in the pools for addButtonPair.
        for(int i=0;i<5;i++){
            //adding left buttons:

            Button leftButton= new Button(getContext());
            leftButton.setText(leftPool.get(0).getLeftText());

            leftButton.setAllCaps(false);
            // Unlike in addButtonPair, no height is set for these initial left buttons, so they
            // size to their text.
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams myButtonLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            myButtonLayoutParams.setMargins
                    (
                            getResources().getInteger(R.integer.btnLeftParam),
                            getResources().getInteger(R.integer.btnTopParam),
                            getResources().getInteger(R.integer.btnRightParam),
                            getResources().getInteger(R.integer.btnLeftParam)
                    );
            leftButton.setLayoutParams(myButtonLayoutParams);

            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);


            if(themeIndex==0){
                leftButton.setBackground(getResources().getDrawable(R.drawable.match_button_bg));
                int mColor = getResources().getColor(R.color.colorBlackText);
                leftButton.setTextColor(mColor);

            }else if(themeIndex==1){
                leftButton.setBackground(getResources().getDrawable(R.drawable.match_button_bg_2));
                int mColor = getResources().getColor(R.color.colorTextNormal);
                leftButton.setTextColor(mColor);

            }

            leftButton.setTag(leftPool.get(0).getPairId());
            leftButton.setOnClickListener(leftButtonClickListener);
            leftButton.setOnTouchListener(boardTouchListener);

            // Appends, so the first pair in the shuffled left pool ends up at the top of the
            // column.
            leftColumn.addView(leftButton);

            leftPool.remove(0);

        }

        // Shuffled on its own, independently of the left order.
        Collections.shuffle(rightPool);
        for(int i=0;i<5;i++){
            //adding right buttons:
            Button rightButton=new Button(getContext());
            rightButton.setText(rightPool.get(0).getRightText());

            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams myButtonLayoutParams2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            myButtonLayoutParams2.setMargins
                    (
                            getResources().getInteger(R.integer.btnLeftParam),
                            getResources().getInteger(R.integer.btnTopParam),
                            getResources().getInteger(R.integer.btnRightParam),
                            getResources().getInteger(R.integer.btnLeftParam)
                    );

            rightButton.setLayoutParams(myButtonLayoutParams2);
            // Right buttons get the fixed computed height.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);

            if(themeIndex==0){
                rightButton.setBackground(getResources().getDrawable(R.drawable.match_button_bg));
                int mColor = getResources().getColor(R.color.colorBlackText);
                rightButton.setTextColor(mColor);

            }else if(themeIndex==1){
                rightButton.setBackground(getResources().getDrawable(R.drawable.match_button_bg_2));
                int mColor = getResources().getColor(R.color.colorTextNormal);
                rightButton.setTextColor(mColor);

            }

            // The right button carries the same pair id as its left partner, wherever that partner
            // sits in the other column.
            rightButton.setTag(rightPool.get(0).getPairId());
            rightButton.setOnClickListener(rightButtonClickListener);
            rightButton.setOnTouchListener(boardTouchListener);

            rightColumn.addView(rightButton);

            rightPool.remove(0);

        }
        // All ten buttons are now in place at rest; this plays their slide-in from the sides.
        animateButtonsIn();
    }

    /**
     * Reads the saved theme index before any view is built; 0 is used when no value has been
     * stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //tema ayarları icin
        SharedPreferences getSharedPre = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = getSharedPre.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates only the fragment's own layout; the buttons are added later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.match_quiz5_fragment, container, false);
    }

    /**
     * Shared by every button in both columns; it keeps the latest touch position for the reveal
     * animations.
     */
    private View.OnTouchListener boardTouchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // getX and getY are relative to the touched view and are truncated to whole pixels.
            // They update on every event, including moves, so the reveal uses the last position
            // before the click.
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

            // Returning false leaves the event unconsumed, so the button's normal press handling
            // and its click listener still run.
            return false;
        }
    };

    /**
     * Handles a tap on a right-column button. With a left button already chosen, the tap completes
     * an attempt; otherwise it selects or re-selects a right button.
     */
    private View.OnClickListener rightButtonClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are ignored while a reveal or slide is running, so a new attempt cannot begin
            // until input is turned back on.
            if(!inputEnabled){
                return;
            }

            if(selectedLeftButton!=null){
                //user is trying to match!
                selectedRightButton=(Button)view;

                // == compares the two tag objects by reference.
                if(selectedLeftButton.getTag()==selectedRightButton.getTag()){
                    //send user to reveal correct pair action!

                    inputEnabled=false;
                    revealCorrectMatch(selectedLeftButton,selectedRightButton);
                    correctCount++;

                }else{
                    //send user to reveal wrong pair action!
                    inputEnabled=false;
                    revealWrongMatch(selectedLeftButton,selectedRightButton);
                    wrongCount++;

                }
                // netScore is kept current after every attempt; the result dialog recomputes it
                // anyway.
                netScore = correctCount - wrongCount;

            }

            else{
                //user is trying to select a right button

                if (themeIndex==0){
                    // Choosing another right button moves the highlight: the old one goes back to
                    // colorNormal2 and the new one gets theme 0's selected tint. Tapping the same
                    // button again leaves it highlighted.
                    if(selectedRightButton!=null){
                        //remove selection effect
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorNormal2)));
                        //replace current selected button
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected2)));
                        selectedRightButton=(Button)(view);


                    }else{
                        selectedRightButton=(Button)(view);
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected2)));

                    }

                }else if(themeIndex==1){
                    if(selectedRightButton!=null){
                        //remove selection effect
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorNormal2)));
                        //replace current selected button
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected3)));
                        selectedRightButton=(Button)(view);


                    }else{
                        selectedRightButton=(Button)(view);
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected3)));

                    }

                }

            }

        }
    };

    /**
     * Mirror of the right listener with the sides swapped: a tap completes an attempt when a right
     * button is already chosen, otherwise it moves the left selection.
     */
    private View.OnClickListener leftButtonClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!inputEnabled){
                return;
            }

            if(selectedRightButton!=null){
                //user is trying to match!
                selectedLeftButton=(Button)view;

                if(selectedLeftButton.getTag()==selectedRightButton.getTag()){
                    //send user to reveal correct pair action!
                    inputEnabled=false;
                    revealCorrectMatch(selectedLeftButton,selectedRightButton);

                    correctCount++;

                }else{
                    //send user to reveal wrong pair action!
                    inputEnabled=false;
                    revealWrongMatch(selectedLeftButton,selectedRightButton);

                    wrongCount++;

                }
                netScore = correctCount - wrongCount;

            }else{
                //user is trying to select a left button

                if (themeIndex==0){
                    if(selectedLeftButton!=null){
                        //remove selection effect
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorNormal2)));

                        //replace current selected button
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected2)));

                        selectedLeftButton=(Button)(view);


                    }else{
                        selectedLeftButton=(Button)(view);

                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected2)));

                    }

                }else if(themeIndex==1){
                    // Theme 1 follows the same steps with colorSelected3 as the highlight; both
                    // themes reset to colorNormal2.
                    if(selectedLeftButton!=null){
                        //remove selection effect
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorNormal2)));

                        //replace current selected button
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected3)));

                        selectedLeftButton=(Button)(view);


                    }else{
                        selectedLeftButton=(Button)(view);

                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected3)));

                    }

                }

            }

        }
    };




    //Variables

    private Button dismissButton;
    private Button exitButton;
    TextView matchProgressText;
    /**
     * Both handlers are created when the fragment is constructed and post to that thread's looper;
     * the progress threads use them to update the bars and labels.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();


    /**
     * Found in the activity's layout in onActivityCreated; their children are Buttons added in
     * pairs, and matched ones stay in place as GONE children.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * allPairs keeps every pair for the round, and its size sets the end condition. leftPool and
     * rightPool hold only pairs not yet placed on the board, each in its own shuffled order.
     */
    private List<SentencePair> allPairs;
    private List<SentencePair> leftPool;
    private List<SentencePair> rightPool;

    /**
     * A value of 0 or 1 selects one of two button and dialog styles; it is read in onCreate and
     * again whenever a result dialog is built.
     */
    int themeIndex;

    /**
     * Last touch position, in the touched button's own coordinates, used as the reveal centre.
     */
    private int touchX;
    private int touchY;

    /**
     * The current selection on each side; both are set during an attempt and cleared when its
     * animations end.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;
    /**
     * False from the moment a pair attempt starts until its animation ends; the click listeners
     * return early while it is false.
     */
    private boolean inputEnabled = true;

    /**
     * Pixel sizes taken from the display, set once in onActivityCreated.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Incremented when a matched pair finishes sliding out, so it lags correctCount while that
     * animation runs.
     */
    private int matchedCount = 0;

    /**
     * Percentage of correct attempts, assigned only when the round ends; null before that.
     */
    public Double successRate;

    TextView totalAttemptsText;
    /**
     * Shared formatter; its fraction-digit cap is set each time a result dialog is built.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    public TextView headlineText1;
    public TextView headlineText2;
    public TextView headlineText3;
    public TextView attemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView accuracyLabel;
    public TextView previousAccuracyLabel;

    /**
     * Reassigned on each use to the previous-rate preferences file.
     */
    SharedPreferences preferences;

    /**
     * Both progress threads increment these; each posted UI step shows the value of its own step,
     * and the saves read animatedRate. The values are never reset, so they keep the last rates.
     */
    int animatedRate = 0;
    int animatedPreviousRate = 0;

    /**
     * The counters are Doubles, so the success-rate division is done in floating point; they only
     * grow during a round.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Null until the first attempt sets it.
     */
    public Double netScore ;
    public Double totalAttempts;

    CardView resultCard;
    CardView firstCard;
    CardView secondCard;
    CardView thirdCard;
    CardView fourthCard;
    CardView fifthCard;
    ProgressBar matchProgressBar;
    ProgressBar previousProgressBar;

    TextView correctCountText;
    TextView wrongCountText;
    TextView previousProgressText;


    /**
     * Colour string saved when the result dialog closes; it is set from a string resource just
     * before saveSelectedColor runs.
     */
    String selectedColor;

    /**
     * Dismisses an open result dialog when the fragment's view is torn down, so the dialog does
     * not outlive the view it belongs to, and drops the reference.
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
