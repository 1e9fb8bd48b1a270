/*
 * Runs a sentence-matching exercise. Six German sentences and their Turkish translations appear as
 * buttons in two columns, five per column, and the user pairs a left button with a right one. Each
 * tap goes to a click listener, which compares the tags of the two selected buttons and starts a
 * correct or wrong reveal animation. A correct match slides both buttons away in endRound. That
 * either brings in the one held-back sentence per column through createButtonPair or, after the
 * sixth match, opens one of three result dialogs chosen from the correct-minus-wrong score. The
 * selection fields and the input lock are shared by the listeners and the animation callbacks. The
 * dialogs count their progress bars up on background threads that post each step back through
 * handlers.
 */
package app.vocab.match;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import android.content.Context;

public class MatchFragment extends Fragment {

    private LinearLayout leftColumn, rightColumn;
    /**
     * pairs holds the six SentencePair objects. leftPending and rightPending start as copies of it
     * and are shuffled separately. Each loses its first element whenever a button is built from
     * it, so after the initial columns each holds one pair, and after the first createButtonPair
     * call both are empty.
     */
    private List pairs, leftPending, rightPending;
    /**
     * Position of the latest touch in the touched view's own coordinates. touchListener writes it
     * before the click fires, and both match animations use it as the centre of their circular
     * reveal.
     */
    private int touchX;
    private int touchY;
    private Button continueButton;
    private Button exitButton;
    /**
     * The button currently picked in each column, or null. When both are set, a pair is being
     * judged. The animation callbacks set them back to null once the outcome has been shown.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Pixel sizes computed once from the display in onActivityCreated. They are reused for every
     * button built later and as the slide-in and slide-out distances.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * False from the moment a pair is judged until its animation ends. Both click listeners return
     * at once while it is false, so an extra tap can't replace selectedLeft or selectedRight while
     * their animation still refers to them.
     */
    private boolean inputEnabled = true;
    /**
     * Incremented in endRound's callback after each correct pair has slid out. The result dialog
     * opens only when this reaches pairs.size(), which is six here.
     */
    private int matchedCount = 0;
    SharedPreferences prefs;
    String colorChoice;
    /**
     * 0 selects the light styling and 1 the night styling everywhere in this class. Any other
     * value leaves new buttons with their default look, and both click listeners then return
     * before selecting anything.
     */
    int theme;
    CardView cardOne, cardTwo, cardThree, cardFour, cardFive, resultCard;
    TextView totalValue, correctValue, wrongValue;
    TextView successPercentView, previousPercentView;
    public TextView firstHeader, secondHeader, thirdHeader;
    public TextView totalAttemptsLabel, correctLabel, wrongLabel, accuracyLabel, previousAccuracyLabel;
    ProgressBar successBar, previousBar;
    /**
     * Values shown so far on the two result bars. They only count upward from zero and are never
     * reset, so each bar's count starts from 0 the first time a dialog is shown in this fragment.
     */
    int successProgress = 0, previousProgress = 0;
    /**
     * Both handlers are created with no looper argument, so they deliver posts to the looper of
     * the thread that constructs the fragment. The counting threads use them to reach the bars and
     * labels from that thread.
     */
    private Handler uiHandler = new Handler ();
    private Handler progressHandler = new Handler ();

    /**
     * Set in endRound's callback once all pairs are matched. successRate is correct taps as a
     * percentage of all judged taps. The counters below are Double, so that division keeps its
     * fraction.
     */
    public Double successRate, totalAttempts, scoreDifference;
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;

    /**
     * Formats with the device's default locale. Each result dialog caps it at two fraction digits
     * before formatting the counts, so a count of 8.0 prints as "8".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * The most recent result dialog, kept so onDestroyView can dismiss it if it is still up when
     * the view goes away.
     */
    private Dialog resultDialog;

    // Görseli hazırlama
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Use the fragment layout for this question
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.match_fragment, container, false);
    }

    // Etkileşimleri kapsayan bölüm
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance across configuration changes, so the counters survive. The
        // lists and buttons below are still rebuilt every time this method runs.
        setRetainInstance(true);
        // The columns are looked up through the hosting activity rather than this fragment's own
        // view, so leftLayout and rightLayout must be findable from the activity. The cast
        // requires the context to be a FragmentActivity.
        leftColumn = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.leftLayout);
        rightColumn = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.rightLayout);

        // Create sentence pairs
        pairs = new ArrayList ();
        leftPending = new ArrayList ();
        rightPending = new ArrayList ();
        // Each pair carries one id that becomes the tag of both its left and its right button.
        // Matching later compares only those tags, so ids must be distinct across pairs.
        pairs.add(new SentencePair("Das ist Sabine. Sie arbeitet in Hannover.", "Bu Sabine. O Hannover'de çalışıyor.", 0));
        pairs.add(new SentencePair("Das ist Joachim. Er ist Architekt.", "Bu Joachim. O bir mimar.", 1));
        pairs.add(new SentencePair("Das sind die Studenten. Sie studieren Biologie.", "Bunlar öğrenciler. Onlar Biyoloji okuyor.", 2));
        pairs.add(new SentencePair("Das ist der Mechaniker. Er repariert Maschinen.", "Bu, o tamirci. O makineleri tamir ediyor.", 3));
        pairs.add(new SentencePair("Das ist das Buch. Es ist sehr interessant.", "Bu, o kitap. O çok ilginç.", 4));
        pairs.add(new SentencePair("Das ist das Laptop. Es ist neu.", "Bu, o dizüstü bilgisayar. Bu yeni.", 5));

        // Both pending lists receive every pair, so each sentence appears once per column. Because
        // the lists are shuffled separately, the five left sentences and the five right
        // translations can differ by one pair. The missing partner only appears after the first
        // correct match.
        for (Object pair : pairs) {
            leftPending.add(pair);
            rightPending.add(pair);
        }

        // Initializing the button sizes from the screen size
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // Buttons preparation
        Collections.shuffle(leftPending);
        // Builds exactly five left buttons. Each takes the head of the shuffled list, which is
        // then removed, leaving one pair for createButtonPair. No height is set here, so left
        // buttons size to their text.
        for (int i = 0; i < 5; i++) {

            // Creating button properties
            Button sentenceView = new Button(getContext());
            sentenceView.setText(((SentencePair)leftPending.get(0)).getLeftText());
            // Without this, the button would show the sentences in capitals by default.
            sentenceView.setAllCaps(false);
            sentenceView.setWidth(leftButtonWidth);
            sentenceView.setElegantTextHeight (true);

            // Left side spacing and color
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.match_space_left), getResources().getInteger(R.integer.match_space_top), getResources().getInteger(R.integer.match_space_right), getResources().getInteger(R.integer.match_space_left));
            sentenceView.setLayoutParams(params);
            sentenceView.setTextSize (13);
            sentenceView.setGravity(Gravity.CENTER);

            // Change view when using different theme
            if (theme == 0) {
                sentenceView.setBackground(getResources().getDrawable(R.drawable.default_drawable_text_view));
                sentenceView.setTextColor(getResources().getColor(R.color.colorBlack));
            } else if(theme == 1) {
                sentenceView.setBackground(getResources().getDrawable(R.drawable.default_drawable_text_view_night_mode));
                sentenceView.setTextColor(getResources().getColor(R.color.colorWhite));
            }

            // The pair id is stored as the tag. Both click listeners compare these tags when one
            // left and one right button are selected.
            sentenceView.setTag(((SentencePair)leftPending.get(0)).getId());
            sentenceView.setOnClickListener(leftClickListener);
            // touchListener only records coordinates and returns false, so this same tap still
            // reaches the click listener set just above.
            sentenceView.setOnTouchListener(touchListener);
            leftColumn.addView(sentenceView);
            // Removing the head after reading both its text and its id keeps index 0 pointing at
            // the next unused pair on each pass.
            leftPending.remove(0);
        }

        // Button preparation
        Collections.shuffle(rightPending);
        // Same five-button pass for the right column. It uses the translation text and the right
        // width, and also gives each button the fixed buttonHeight.
        for (int i = 0; i < 5; i++) {
            Button sentenceView = new Button(getContext());
            sentenceView.setText(((SentencePair)rightPending.get(0)).getRightText());
            sentenceView.setAllCaps(false);
            sentenceView.setWidth(rightButtonWidth);

            // Right side spacing and color
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.match_space_left), getResources().getInteger(R.integer.match_space_top), getResources().getInteger(R.integer.match_space_right), getResources().getInteger(R.integer.match_space_left));
            sentenceView.setLayoutParams(params);

            // Height
            sentenceView.setHeight (buttonHeight);
            sentenceView.setTextSize (13);

            // Change view when using different theme
            if (theme == 0) {
                sentenceView.setBackground(getResources().getDrawable(R.drawable.default_drawable_text_view));
                sentenceView.setTextColor(getResources().getColor(R.color.colorBlack));
            } else if(theme == 1) {
                sentenceView.setBackground(getResources().getDrawable(R.drawable.default_drawable_text_view_night_mode));
                sentenceView.setTextColor(getResources().getColor(R.color.colorWhite));
            }

            sentenceView.setTag(((SentencePair)rightPending.get(0)).getId());
            sentenceView.setOnClickListener(rightClickListener);
            sentenceView.setOnTouchListener(touchListener);
            // Appended at the bottom, so the column order follows the shuffled list from top to
            // bottom.
            rightColumn.addView(sentenceView);
            rightPending.remove(0);
        }

        // Must run after both columns hold their five buttons, because it indexes children from 4
        // down to 0.
        animateButtonsIn();
    }

    // Calculate button properties
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSizes = new Point();
        display.getSize(screenSizes);
        // Truncates toward zero, so a 1920-pixel height yields 270 rather than 270.4.
        return (int)(screenSizes.y / 7.1);
    }

    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSizes = new Point();
        display.getSize(screenSizes);
        // A 1080-pixel width gives 600. The left column is wider because it holds the German
        // sentences.
        return (int)(screenSizes.x / 1.8);
    }

    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSizes = new Point();
        display.getSize(screenSizes);
        // A 1080-pixel width gives 432, so the two columns together take most of the screen width
        // once margins are added.
        return (int)(screenSizes.x / 2.5);
    }

    // Animating answer choices
    private void animateButtonsIn() {
        // Walks the children from last to first. When i is 0, the bottom button (child 4) gets 400
        // ms, and each step up adds 70 ms (700/10 in integer arithmetic), so the top button
        // arrives last at 680 ms. The 4 - i index relies on the column holding exactly five
        // children.
        for(int i = 0; i < leftColumn.getChildCount(); i++) {
            Button sentenceView = (Button)leftColumn.getChildAt(4-i);
            // Starts one and a half left-button widths to the left of its laid-out place and
            // animates back to zero offset. The layout position itself never changes.
            ObjectAnimator anim = ObjectAnimator.ofFloat(sentenceView, "translationX", -leftButtonWidth * 1.5f, 0);
            anim.setDuration(400 + (i * (700/10)));
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }

        // Mirror of the left loop. These buttons start 1.5 right-button widths to the right with
        // the same staggered timing.
        for(int i = 0; i < rightColumn.getChildCount(); i++) {
            Button sentenceView = (Button)rightColumn.getChildAt(4-i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(sentenceView, "translationX", rightButtonWidth * 1.5f, 0);
            anim.setDuration(400 + (i * (700/10)));
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    // Slide the matched pair out, then add a new pair or show the result
    private void endRound() {
        // Slides both matched buttons outward by 1.5 widths over 300 ms at constant speed. The
        // buttons keep their layout slots until onAnimationEnd hides them.
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftButtonWidth * 1.5f );
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightButtonWidth * 1.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(leftAnim, rightAnim);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener () {

            // Show excellent result dialog
            private void showExcellentResult() {

                // The cast requires the layout's root to be a CardView. resultCard is then looked
                // up inside it by id for theming.
                View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.pop_up_excellent_3, null);
                resultCard = (CardView) view.findViewById(R.id.popUpView);
                cardOne = (CardView) view.findViewById(R.id.card_one);
                cardTwo = (CardView) view.findViewById(R.id.card_two);
                cardThree = (CardView) view.findViewById(R.id.card_three);
                cardFour = (CardView) view.findViewById(R.id.card_four);
                cardFive = (CardView) view.findViewById(R.id.card_five);
                continueButton = (Button) view.findViewById(R.id.continueBtn);
                exitButton = (Button)view.findViewById(R.id.exitBtn);
                firstHeader = (TextView) view.findViewById(R.id.firstHeader);
                totalAttemptsLabel = (TextView) view.findViewById(R.id.totalC);
                correctLabel = (TextView) view.findViewById(R.id.correctC);
                wrongLabel = (TextView) view.findViewById(R.id.wrongC);
                accuracyLabel = (TextView) view.findViewById(R.id.rateC);
                previousAccuracyLabel = (TextView) view.findViewById(R.id.previousRateC);
                totalValue = (TextView) view.findViewById(R.id.totalAttempts);
                correctValue = (TextView) view.findViewById(R.id.correctAnswers);
                wrongValue = (TextView) view.findViewById(R.id.wrongAnswers);
                successPercentView = (TextView) view.findViewById(R.id.successBarPercentage);
                previousPercentView = (TextView) view.findViewById(R.id.previousSuccess);
                successBar = (ProgressBar) view.findViewById(R.id.averageBar);
                previousBar = (ProgressBar) view.findViewById(R.id.previousBar);
                // Changes the shared NumberFormat, so the setting stays in effect for every later
                // format call in this fragment.
                numberFormat.setMaximumFractionDigits (2);
                // Also stored in resultDialog so onDestroyView can reach it. The transparent
                // window background lets the card's own shape show instead of the default dialog
                // frame.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Show results
                String total = numberFormat.format(totalAttempts);
                String correct = numberFormat.format(correctCount);
                String wrong = numberFormat.format(wrongCount);
                totalValue.setText(total);
                correctValue.setText(correct);
                wrongValue.setText(wrong);

                // Text values
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                // Change theme on the screen
                SharedPreferences themePreference = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                theme = themePreference.getInt("temaDegistirDeger",0);

                // Light theme
                if (theme == 0) {
                    Drawable popUpBackground = getActivity().getResources().getDrawable(R.drawable.light_pop_up_screen_design);
                    resultCard.setBackground(popUpBackground);
                    // In light styling the header shares the body text colour. Night styling gives
                    // the header its own colour.
                    firstHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                // Night theme
                } else if (theme == 1) {
                    Drawable popUpBackground = getActivity().getResources().getDrawable(R.drawable.night_mode_pop_up_screen_design);
                    resultCard.setBackground(popUpBackground);
                    firstHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Counts successProgress up by one while it is below successRate, so a fractional
                // rate ends rounded up: 6 correct out of 7 gives 85.71 and the bar stops at 86.
                // Each step posts a snapshot to uiHandler so the views are updated on the
                // handler's thread. Each posted step also calls storeScore and storeAccuracy with
                // the field's current value, so once all posts have run, both preferences hold the
                // final count.
                new Thread(new Runnable() {
                    public void run() {
                        while (successProgress < successRate) {
                            successProgress += 1;
                            final int shownSuccessProgress = successProgress;
                            // Update the progress bar and display the current value
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successBar.setProgress(shownSuccessProgress);
                                    successPercentView.setText(shownSuccessProgress + "%");
                                    storeScore();
                                    storeAccuracy();
                                }
                            });
                            try {
                                // sleep(0) adds no fixed pause, so the bar's pace depends only on
                                // how quickly the posted steps are handled.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();  // Start the operation

                // This read runs on the current thread before any posted storeAccuracy step. When
                // uiHandler belongs to this same thread, those steps wait in its queue until this
                // callback returns. The value is therefore the rate saved by the previous
                // completed run, or 0 the first time. Moving the read after anything that lets the
                // queue run could make it show this run's own rate.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani18", Context.MODE_PRIVATE);
                int previousScore = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani18", 0);

                // Counts the previous-rate bar the same way. previousScore is an int, so the count
                // stops exactly on it, and this thread stores nothing.
                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgress < previousScore) {
                            previousProgress += 1;
                            final int shownPreviousProgress = previousProgress;
                            // Update the progress bar and display the current value
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousBar.setProgress(shownPreviousProgress);
                                    previousPercentView.setText(shownPreviousProgress + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();  // Start the operation

                // With cancelling off, the back key and taps outside the card don't close the
                // dialog, so one of the two buttons always runs saveColor and broadcastResult.
                dialog.setCancelable(false);
                dialog.show();

                // Continue saves the colour string, sends the completion broadcast and closes the
                // dialog, leaving the activity open.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save difficulty color
                        colorChoice = getResources().getString(R.string.break_a2_1_unite_20_match_great_color_hex);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                // Exit does the same steps and then finishes the host activity. The dialog is
                // dismissed before the activity ends.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save difficulty color
                        colorChoice = getResources().getString(R.string.break_a2_1_unite_20_match_great_color_hex);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Show medium result dialog
            private void showAverageResult() {

                View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.pop_up_average_3, null);
                resultCard = (CardView) view.findViewById(R.id.popUpView);
                cardOne = (CardView) view.findViewById(R.id.card_one);
                cardTwo = (CardView) view.findViewById(R.id.card_two);
                cardThree = (CardView) view.findViewById(R.id.card_three);
                cardFour = (CardView) view.findViewById(R.id.card_four);
                cardFive = (CardView) view.findViewById(R.id.card_five);
                continueButton = (Button) view.findViewById(R.id.continueBtn);
                exitButton = (Button)view.findViewById(R.id.exitBtn);
                secondHeader = (TextView) view.findViewById(R.id.secondHeader);
                totalAttemptsLabel = (TextView) view.findViewById(R.id.totalC);
                correctLabel = (TextView) view.findViewById(R.id.correctC);
                wrongLabel = (TextView) view.findViewById(R.id.wrongC);
                accuracyLabel = (TextView) view.findViewById(R.id.rateC);
                previousAccuracyLabel = (TextView) view.findViewById(R.id.previousRateC);
                totalValue = (TextView) view.findViewById(R.id.totalAttempts);
                correctValue = (TextView) view.findViewById(R.id.correctAnswers);
                wrongValue = (TextView) view.findViewById(R.id.wrongAnswers);
                successPercentView = (TextView) view.findViewById(R.id.successBarPercentage);
                previousPercentView = (TextView) view.findViewById(R.id.previousSuccess);
                successBar = (ProgressBar) view.findViewById(R.id.averageBar);
                previousBar = (ProgressBar) view.findViewById(R.id.previousBar);
                numberFormat.setMaximumFractionDigits (2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Show results
                String total = numberFormat.format(totalAttempts);
                String correct = numberFormat.format(correctCount);
                String wrong = numberFormat.format(wrongCount);
                totalValue.setText(total);
                correctValue.setText(correct);
                wrongValue.setText(wrong);

                // Text values
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                // Change theme on the screen
                SharedPreferences themePreference = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The reread theme also replaces the field here, as in the other two dialogs.
                theme = themePreference.getInt("temaDegistirDeger",0);

                // Light theme
                if (theme == 0) {
                    Drawable popUpBackground = getActivity().getResources().getDrawable(R.drawable.light_pop_up_screen_design);
                    resultCard.setBackground(popUpBackground);
                    secondHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if (theme == 1) {
                    Drawable popUpBackground = getActivity().getResources().getDrawable(R.drawable.night_mode_pop_up_screen_design);
                    resultCard.setBackground(popUpBackground);
                    secondHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Same rounding-up count as in the excellent dialog: a rate of 75.0 stops at
                // exactly 75, and 85.71 stops at 86.
                new Thread(new Runnable() {
                    public void run() {
                        while (successProgress < successRate) {
                            successProgress += 1;
                            final int shownSuccessProgress = successProgress;
                            // Update the progress bar and display the current value
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successBar.setProgress(shownSuccessProgress);
                                    successPercentView.setText(shownSuccessProgress + "%");
                                    storeScore();
                                    storeAccuracy();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();  // Start the operation

                // Read before the posted stores can run, for the same reason as in the excellent
                // dialog, so this shows the previous run's rate.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani18", Context.MODE_PRIVATE);
                int previousScore = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani18", 0);

                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgress < previousScore) {
                            previousProgress += 1;
                            final int shownPreviousProgress = previousProgress;
                            // Update the progress bar and display the current value
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousBar.setProgress(shownPreviousProgress);
                                    previousPercentView.setText(shownPreviousProgress + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();  // Start the operation

                // Not cancelable, so only the continue or exit button closes it.
                dialog.setCancelable(false);
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save difficulty color
                        colorChoice = getResources().getString(R.string.break_a2_1_unite_20_match_average_color_hex);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save difficulty color
                        colorChoice = getResources().getString(R.string.break_a2_1_unite_20_match_average_color_hex);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Show poor result dialog
            private void showPoorResult() {

                View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.pop_up_keep_trying_3, null);
                resultCard = (CardView) view.findViewById(R.id.popUpView);
                cardOne = (CardView) view.findViewById(R.id.card_one);
                cardTwo = (CardView) view.findViewById(R.id.card_two);
                cardThree = (CardView) view.findViewById(R.id.card_three);
                cardFour = (CardView) view.findViewById(R.id.card_four);
                cardFive = (CardView) view.findViewById(R.id.card_five);
                continueButton = (Button) view.findViewById(R.id.continueBtn);
                exitButton = (Button)view.findViewById(R.id.exitBtn);
                thirdHeader = (TextView) view.findViewById(R.id.thirdHeader);
                totalAttemptsLabel = (TextView) view.findViewById(R.id.totalC);
                correctLabel = (TextView) view.findViewById(R.id.correctC);
                wrongLabel = (TextView) view.findViewById(R.id.wrongC);
                accuracyLabel = (TextView) view.findViewById(R.id.rateC);
                previousAccuracyLabel = (TextView) view.findViewById(R.id.previousRateC);
                totalValue = (TextView) view.findViewById(R.id.totalAttempts);
                correctValue = (TextView) view.findViewById(R.id.correctAnswers);
                wrongValue = (TextView) view.findViewById(R.id.wrongAnswers);
                successPercentView = (TextView) view.findViewById(R.id.successBarPercentage);
                previousPercentView = (TextView) view.findViewById(R.id.previousSuccess);
                successBar = (ProgressBar) view.findViewById(R.id.averageBar);
                previousBar = (ProgressBar) view.findViewById(R.id.previousBar);
                numberFormat.setMaximumFractionDigits (2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Show results
                String total = numberFormat.format(totalAttempts);
                String correct = numberFormat.format(correctCount);
                String wrong = numberFormat.format(wrongCount);
                totalValue.setText(total);
                correctValue.setText(correct);
                wrongValue.setText(wrong);

                // Text values
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                // Change theme on the screen
                SharedPreferences themePreference = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is reread at the time the dialog opens, as in the other two dialogs.
                theme = themePreference.getInt("temaDegistirDeger",0);

                // Light theme
                if (theme == 0) {
                    Drawable popUpBackground = getActivity().getResources().getDrawable(R.drawable.light_pop_up_screen_design);
                    resultCard.setBackground(popUpBackground);
                    thirdHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if (theme == 1) {
                    Drawable popUpBackground = getActivity().getResources().getDrawable(R.drawable.night_mode_pop_up_screen_design);
                    resultCard.setBackground(popUpBackground);
                    thirdHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Counts this run's rate onto the bar and saves it as it climbs, so a low rate
                // here becomes the previous rate shown next time.
                new Thread(new Runnable() {
                    public void run() {
                        while (successProgress < successRate) {
                            successProgress += 1;
                            final int shownSuccessProgress = successProgress;
                            // Update the progress bar and display the current value
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successBar.setProgress(shownSuccessProgress);
                                    successPercentView.setText(shownSuccessProgress + "%");
                                    storeScore();
                                    storeAccuracy();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();  // Start the operation

                // Read before any posted store step runs, so this shows the previous run's rate
                // rather than the one being counted.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani18", Context.MODE_PRIVATE);
                int previousScore = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani18", 0);

                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgress < previousScore) {
                            previousProgress += 1;
                            final int shownPreviousProgress = previousProgress;
                            // Update the progress bar and display the current value
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousBar.setProgress(shownPreviousProgress);
                                    previousPercentView.setText(shownPreviousProgress + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();  // Start the operation

                // Only the two buttons below can close this dialog.
                dialog.setCancelable(false);
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save difficulty color
                        colorChoice = getResources().getString(R.string.break_a2_1_unite_20_match_average_color_hex);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save difficulty color
                        colorChoice = getResources().getString(R.string.break_a2_1_unite_20_match_average_color_hex);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onAnimationStart (Animator animation) {}

            @Override
            public void onAnimationRepeat (Animator animation) {}

            // Runs once both slide-outs finish. GONE removes the buttons from the layout so the
            // rest of the column closes up. Clearing the selections and releasing the lock come
            // before the next pair is added or the result is chosen.
            @Override
            public void onAnimationEnd (Animator animation) {
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                // Counts only correct pairs, because endRound is reached only from
                // animateCorrectMatch.
                matchedCount++;
                // Both pending lists being empty means no held-back sentence remains. The result
                // still waits until every pair has been matched; until then this branch does
                // nothing and the pairs still on screen stay playable.
                if (rightPending.size() == 0 && leftPending.size() == 0) {
                    if (matchedCount == pairs.size()) {

                        // Each correct pair adds one to both correctCount and matchedCount, so
                        // correctCount is six here and the outcome depends on wrong taps alone.
                        // For example, 6 correct and 2 wrong give a total of 8, a rate of 75 and a
                        // difference of 4.
                        scoreDifference = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successRate =  (correctCount / totalAttempts) * 100;

                        // The three ranges don't overlap, so exactly one dialog opens. A
                        // difference of 5 or more (at most one wrong tap) gives the excellent
                        // result.
                        if (scoreDifference >= 5) {
                            showExcellentResult();
                        }

                        // A difference of 3 or 4 means two or three wrong taps.
                        if (scoreDifference >= 3 && scoreDifference < 5) {
                            showAverageResult();
                        }

                        // Four or more wrong taps leave the difference below 3.
                        if (scoreDifference < 3) {
                            showPoorResult();
                        }
                    }
                } else {
                    // Reached only after the first correct match, while each pending list still
                    // holds its one held-back pair. This call brings both in and empties the
                    // lists, so every later match takes the branch above.
                    createButtonPair();
                }
            }
            public void onAnimationCancel (Animator animation) {}
        });
        set.start();
    }

    // Eşleşme bittikten sonra yeni materyal üretme
    private void createButtonPair() {
        // Builds one left and one right button from the heads of the pending lists, inserts each
        // at the top of its column and slides it in over 700 ms. Both lists must be non-empty.
        // This left button gets a minimum height of 100 pixels, which the initial left buttons
        // don't.
        Button sentenceView = new Button(getContext());
        sentenceView.setText(((SentencePair)leftPending.get(0)).getLeftText());
        sentenceView.setAllCaps(false);
        sentenceView.setWidth(leftButtonWidth);
        sentenceView.setMinHeight (100);
        sentenceView.setElegantTextHeight (true);
        sentenceView.setTextSize (13);

        // Change view when using different theme
        if (theme == 0) {
            sentenceView.setBackground(getResources().getDrawable(R.drawable.default_drawable_text_view));
            sentenceView.setTextColor(getResources().getColor(R.color.colorBlack));
        } else if(theme == 1) {
            sentenceView.setBackground(getResources().getDrawable(R.drawable.default_drawable_text_view_night_mode));
            sentenceView.setTextColor(getResources().getColor(R.color.colorWhite));
        }

        LinearLayout.LayoutParams paramsOne = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsOne.setMargins(getResources().getInteger(R.integer.match_space_left), getResources().getInteger(R.integer.match_space_top), getResources().getInteger(R.integer.match_space_right), getResources().getInteger(R.integer.match_space_left));
        sentenceView.setLayoutParams(paramsOne);
        sentenceView.setGravity(Gravity.CENTER);
        // The tag is read before the head is removed below, so it matches the text set above.
        sentenceView.setTag(((SentencePair)leftPending.get(0)).getId());
        sentenceView.setOnClickListener(leftClickListener);
        sentenceView.setOnTouchListener(touchListener);
        // Index 0 puts the new button above the ones still in play, where the slide-in is visible.
        leftColumn.addView(sentenceView, 0);
        ObjectAnimator anim = ObjectAnimator.ofFloat(sentenceView, "translationX", -leftButtonWidth * 1.5f, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(700);
        anim.start();
        // Removing the head here empties leftPending, which is part of what lets endRound show the
        // result later.
        leftPending.remove(0);

        // The same local variable is reused for the right button, and the left one stays
        // referenced by its column.
        sentenceView = new Button(getContext());
        sentenceView.setText(((SentencePair)rightPending.get(0)).getRightText());
        sentenceView.setAllCaps(false);
        sentenceView.setWidth(rightButtonWidth);
        sentenceView.setHeight(buttonHeight);

        if (theme == 0) {
            sentenceView.setBackground(getResources().getDrawable(R.drawable.default_drawable_text_view));
            sentenceView.setTextColor(getResources().getColor(R.color.colorBlack));
        } else if(theme == 1) {
            sentenceView.setBackground(getResources().getDrawable(R.drawable.default_drawable_text_view_night_mode));
            sentenceView.setTextColor(getResources().getColor(R.color.colorWhite));
        }

        LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTwo.setMargins(getResources().getInteger(R.integer.match_space_left), getResources().getInteger(R.integer.match_space_top), getResources().getInteger(R.integer.match_space_right), getResources().getInteger(R.integer.match_space_left));
        sentenceView.setLayoutParams(paramsTwo);
        sentenceView.setTextSize (13);
        sentenceView.setTag(((SentencePair)rightPending.get(0)).getId());
        sentenceView.setOnClickListener(rightClickListener);
        sentenceView.setOnTouchListener(touchListener);
        // Also inserted at the top, so the two new sentences sit side by side even though they
        // generally belong to different pairs.
        rightColumn.addView(sentenceView, 0);
        anim = ObjectAnimator.ofFloat(sentenceView, "translationX", rightButtonWidth * 1.5f, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(700);
        anim.start();
        rightPending.remove(0);
    }

    // Eş yanlış ise işlemler
    private void animateWrongMatch(final Button first, final Button second) {
        // The reveal radius is the first button's diagonal, which covers it from any centre inside
        // it. For example, a 600 × 270 button gives about 658. The same radius and touch point are
        // reused for the second button, where the point is taken in that button's own coordinates.
        float endRadius = (float)Math.hypot(first.getWidth(), first.getHeight());
        Animator wrongFirstAnim = ViewAnimationUtils.createCircularReveal(first, touchX, touchY, 0, endRadius);
        Animator wrongSecondAnim = ViewAnimationUtils.createCircularReveal(second, touchX, touchY, 0, endRadius);
        wrongFirstAnim.setDuration(400);
        wrongSecondAnim.setDuration(400);
        wrongFirstAnim.addListener(new Animator.AnimatorListener() {
            // eşleşme animasyonları
            @Override
            public void onAnimationStart(Animator animation) {
                // The fail tint is set as the reveal starts, so the growing circle shows the fail
                // colour.
                if (theme == 0) {
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchFailLight)));
                } else if (theme == 1) {
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchFailNight)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end, night styling removes the tint and light styling restores the plain
                // card tint. Clearing the selection and unlocking input lets the user try again
                // with any button.
                first.setBackgroundTintList(theme == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.mainCardLight)));
                selectedLeft = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        wrongSecondAnim.addListener(new Animator.AnimatorListener() {
            // eşleşme animasyonları
            @Override
            public void onAnimationStart(Animator animation) {
                if (theme == 0) {
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchFailLight)));
                } else if (theme == 1) {
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchFailNight)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The second listener clears the right selection the same way. Both reveals last
                // 400 ms, so the lock is released when both are done.
                second.setBackgroundTintList(theme == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.mainCardLight)));
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        // Both reveals start together, so each button changes colour at the same moment.
        wrongFirstAnim.start();
        wrongSecondAnim.start();
    }

    // Eş doğru ise işlemler
    private void animateCorrectMatch(final Button first, final Button second) {
        // Same reveal geometry as the wrong-match case, but with the success tint.
        final float endRadius = (float)Math.hypot(first.getWidth(), first.getHeight());
        final Animator correctFirstAnim = ViewAnimationUtils.createCircularReveal(first, touchX, touchY, 0, endRadius);
        final Animator correctSecondAnim = ViewAnimationUtils.createCircularReveal(second, touchX, touchY, 0, endRadius);
        correctFirstAnim.setDuration(400);
        correctSecondAnim.setDuration(400);
        correctFirstAnim.addListener(new Animator.AnimatorListener() {
            // doğru eşleşme animasyonları
            @Override
            public void onAnimationStart(Animator animation) {
                // The success tint is applied at the start and never removed, because the button
                // is about to slide out and be hidden.
                if (theme == 0) {
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchSuccessLight)));
                } else if (theme == 1) {
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchSuccessNight)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the first reveal's end calls endRound. Both reveals share a 400 ms
                // duration, and a second call would slide the same pair out twice and count it
                // twice in matchedCount.
                endRound();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        correctSecondAnim.addListener(new Animator.AnimatorListener() {
            // doğru eşleşme animasyonları
            @Override
            public void onAnimationStart(Animator animation) {
                if (theme == 0) {
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchSuccessLight)));
                } else if (theme == 1) {
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchSuccessNight)));
                }
            }

            // Left empty on purpose: endRound is already started once by the first reveal's
            // listener.
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        correctFirstAnim.start();
        correctSecondAnim.start();
    }

    /**
     * Handles a tap in the left column. If a right button is already selected, this tap completes
     * a pair: the tags are compared, input is locked, an animation starts and one counter goes up.
     * Otherwise the tap selects this button and moves the highlight off any earlier left choice.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener () {
        @Override
        public void onClick (View v) {
            if(!inputEnabled) return;
            if(selectedRight != null) {
                selectedLeft = (Button)v;
                // The tags hold the pair ids set when the buttons were built, so equal tags mark a
                // sentence and its own translation.
                if(selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    // The counter is raised after the animation starts. Nothing reads it until
                    // endRound's callback, which runs later.
                    correctCount += 1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount += 1;
                }
                // Kept current after every judged pair, though the result step recomputes it
                // before choosing a dialog.
                scoreDifference = correctCount - wrongCount;
                return;
            }

            // Change view when using different theme
            if (theme == 0) {
                    // Tapping another left button swaps the highlight: the old one goes back to
                    // the plain light tint. Tapping the same button again keeps it selected.
                    if(selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainCardLight)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedLight)));
                        selectedLeft = (Button)v;
                        return;
                    }
            } else if (theme == 1) {
                if(selectedLeft != null) {
                        // In night styling, the old selection simply loses its tint.
                        selectedLeft.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedNight)));
                        selectedLeft = (Button)v;
                        return;
                    }
            } else {
                return;
            }

            // First pick in this column: remember it so the next right tap can complete the pair.
            selectedLeft = (Button)v;

            // Change view when using different theme
            if (theme == 0) {
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedLight)));
            } else if (theme == 1) {
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedNight)));
            }
        }
    };

    /**
     * Mirror of the left listener. A right tap completes a pair when a left button is selected,
     * and otherwise selects or swaps the right highlight.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener () {
        @Override
        public void onClick (View v) {
            if(!inputEnabled) return;
            if(selectedLeft != null) {
                selectedRight = (Button)v;
                // Same tag comparison as on the left, so a pair can be formed in either order.
                if(selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount += 1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount += 1;
                }
                scoreDifference = correctCount - wrongCount;
                return;
            }

            // Change view when using different theme
            if (theme == 0) {
                // Tapping another right button moves the highlight to it and clears the old one's
                // tint.
                if(selectedRight != null) {
                    selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainCardLight)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedLight)));
                    selectedRight = (Button)v;
                    return;
                }
            } else if (theme == 1) {
                if(selectedRight != null) {
                    selectedRight.setBackgroundTintList(null);
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedNight)));
                    selectedRight = (Button)v;
                    return;
                }
            } else {
                // Taps are ignored for any theme value other than 0 or 1.
                return;
            }

            // First right pick: kept until a left tap completes the pair or another right tap
            // replaces it.
            selectedRight = (Button)v;

            // Change view when using different theme
            if (theme == 0) {
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedLight)));
            } else if (theme == 1) {
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedNight)));
            }
        }
    };

    /**
     * Sends an in-process broadcast through LocalBroadcastManager with a fixed action and the
     * extra value "1". Any receiver registered for that action in this app process gets it. Both
     * buttons of every dialog call this before dismissing.
     */
    private void broadcastResult() {
        Intent i = new Intent ("almancaA2_2Unite20EslestirmeTestiDegerGonder18");
        i.putExtra("almancaA2_2Unite20EslestirmeTestiDeger18","1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    /**
     * Records every touch position, so the reveal animations grow from where the finger was. Down,
     * move and up events are logged, and any other action returns early without logging. It
     * returns false in every case, so the button still processes the touch and produces its click.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent e) {
            String string = "";
            // Coordinates are relative to the touched button and truncated to whole pixels, which
            // is the frame createCircularReveal expects for its centre.
            touchX = (int)e.getX();
            touchY = (int)e.getY();

            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    string = "touched down";
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    string = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    string = "touched up";
                    break;
                }

                default:
                    return false;
            }

            Log.i("BoardFragment", string + "");
            return false;
        }
    };

    /**
     * Writes successProgress under the score key in its own preferences file. commit writes
     * synchronously on the thread that handles uiHandler's posts, once per counting step.
     */
    private void storeScore () {
        SharedPreferences prefs = getActivity().getSharedPreferences ("almancaA2_2Unite20EslestirmeTesti18",0);
        SharedPreferences.Editor editor = prefs.edit ();
        editor.putInt ("almancaA2_2Unite20EslestirmeTestiPuanDegeri18", successProgress);
        editor.commit ();
    }

    /**
     * Writes successProgress into the same file and key that the dialogs read as the previous
     * rate. Once this run finishes counting, the next run shows this run's rate as the previous
     * one. It is called on every step, so the stored value climbs along with the bar.
     */
    private void storeAccuracy () {
        // Update previous success rate
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani18", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit ();
        editor.putInt ("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani18", successProgress);
        editor.commit ();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani18", Context.MODE_PRIVATE);
    }
    
    /**
     * Saves whatever colorChoice holds. The dialog buttons set it from a string resource just
     * before calling, so it is never called with a value from a different dialog.
     */
    private void saveColor() {
        SharedPreferences prefs = getActivity().getSharedPreferences ("almancaA2_2Unite20EslestirmeTestiRenkKaydet18",0);
        SharedPreferences.Editor editor = prefs.edit ();
        editor.putString ("almancaA2_2Unite20EslestirmeTestiRenkDegeri18", colorChoice);
        editor.commit ();
    }

    /**
     * Reads the theme before any view is built, so onActivityCreated, createButtonPair and the
     * listeners style buttons with it. The activity is already attached at this point, so
     * getActivity() is usable.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieve theme preference
        SharedPreferences themePreference = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        theme = themePreference.getInt("temaDegistirDeger",0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Dismisses a result dialog that is still showing when the view is destroyed, so the dialog
     * doesn't stay attached to the activity's window. The reference is cleared so a second call
     * does nothing.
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
