/*
 * Runs a five-pair sentence-matching game, German on the left and Turkish on the right.
 * onActivityCreated fills two LinearLayouts with buttons in independently shuffled orders, each
 * tagged with its pair id. The two click listeners share selectedLeft, selectedRight and
 * inputEnabled: the first tap highlights a button and a tap on the other column checks the pair. A
 * match plays a circular reveal and then slides both buttons out, while a mismatch flashes both
 * and clears the selection. After the last slide-out, its end callback computes the scores and
 * shows one of three result cards in a dialog, with progress bars fed from worker threads, and
 * stores the rate in SharedPreferences.
 */
package app.matching74;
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
import android.view.ViewGroup.MarginLayoutParams;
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
import java.util.Iterator;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Lifecycle order matters here: onCreate reads themeMode, onCreateView inflates the layout, and
 * onActivityCreated builds the buttons using that themeMode. All game state lives in fields of
 * this single instance.
 */
public class MatchingFragment extends Fragment {


    /**
     * Counts pairs whose slide-out has finished. It is raised only in animateSlideOut's end
     * callback, so it trails correctCount while a match animation is still running. It is compared
     * with allPairs.size() to detect the end of the round.
     */
    private int completedCount = 0;
    /**
     * Holds every MatchItem of the round. After setup it is only read for its size in the
     * completion check.
     */
    private List allPairs;
    /**
     * Queue of left-column items not yet shown. onActivityCreated and addNextPair always read
     * index 0 and then remove it, so the list shrinks by one for each button built.
     */
    private List leftItems;
    /**
     * Same queue for the right column. It is shuffled separately from leftItems, so the two
     * columns do not line up by position.
     */
    private List rightItems;
    /**
     * Column containers, looked up through the activity in onActivityCreated. Buttons are added to
     * them and later set to GONE, never removed.
     */
    private LinearLayout leftRow;
    private LinearLayout rightRow;
    /**
     * Left button currently highlighted or under check, or null. It is cleared by the mismatch
     * reveal's end or by the slide-out's end.
     */
    private Button selectedLeft;
    /**
     * Right-column counterpart of selectedLeft, cleared at the same points.
     */
    private Button selectedRight;

    /**
     * These refer to the buttons of the most recently inflated result card. Their listeners are
     * attached each time a card is shown.
     */
    private Button retryButton;
    private Button exitButton;
    /**
     * Pixel sizes taken from the display once in onActivityCreated, before any button is built.
     * Slide animations also use them as distances.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Set to false as soon as both sides are chosen and back to true only when the reveal or
     * slide-out ends. This keeps a third tap from starting a second check during an animation.
     */
    private boolean inputEnabled = true;

    /**
     * Last opened previous-rate preferences file. It is reassigned both when a result card reads
     * it and inside savePreviousRate.
     */
    SharedPreferences prefs;

    //Tema modu
    int themeMode;

    //Dokunulan nokta (X, Y)
    private int touchX;
    /**
     * Like touchX, it holds the latest touch position in the local coordinates of whichever button
     * was touched. Both reveal animations use it as their circle centre.
     */
    private int touchY;

    //Puan CardView
    CardView resultCard;

    CardView cardTwo;

    CardView cardThree;

    CardView cardFour;

    CardView cardFive;

    CardView cardSix;


    public TextView perfectTitleView;

    public TextView mediumTitleView;

    public TextView lowTitleView;

    /**
     * Number formatter shared by all three result cards. It uses the default locale's grouping and
     * decimal symbols. Its fraction limit is set to 2 just before each use.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Equals correctCount plus wrongCount, and is set only once the round ends.
     */
    public Double totalTrials;

    /**
     * The counters are Doubles so that the rate division below yields a fraction without casts.
     * The ++ in the listeners works through unboxing.
     */
    public Double correctCount = 0.0;

    public Double wrongCount = 0.0;

    /**
     * Percentage of correct checks. For example, 5 correct and 1 wrong gives 5/6*100 = 83.33.
     */
    public Double successRate;

    /**
     * Correct minus wrong. The listeners recompute it after every check, and the end callback
     * picks the result card from it.
     */
    public Double netScore;

    //Progress Bar View
    ProgressBar correctProgressBar;

    /**
     * Bar that counts up to the rate stored by the previous round.
     */
    ProgressBar previousProgressBar;

    //Progress Counters
    int progressPercent = 0;

    /**
     * previousPercent and progressPercent start at 0 only when the fragment is constructed, and
     * the worker threads raise them one step at a time. progressPercent is also the value that
     * saveScore and savePreviousRate write.
     */
    int previousPercent = 0;

    //Progress Handlers
    private Handler progressHandler = new Handler();

    /**
     * A Handler built with no arguments binds to the looper of the thread creating the fragment.
     * Runnables posted from the worker threads run there, so the bars and text views are only
     * touched inside posted runnables.
     */
    private Handler previousHandler = new Handler();

    //CardView Content
    public TextView totalLabel;

    public TextView correctLabel;

    public TextView wrongLabel;

    public TextView successRateLabel;

    public TextView previousRateLabel;

    TextView totalValueView;

    TextView correctCountView;

    TextView wrongCountView;

    TextView progressPercentView;

    TextView previousPercentView;

    //Değişken
    String selectedColor;

    /**
     * Records where each button was touched, for use as the circle centre in the reveal
     * animations. The switch only chooses the log text.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String action;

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
                    // Other actions, such as a cancel, return before logging, but the coordinates
                    // above have already been overwritten.
                    return false;
            }

            Log.i("BoardFragment", action);
            // Returning false leaves the event unconsumed, so the button still runs its normal
            // press handling and its click listener. This listener sees the up event first, so the
            // stored point is where the finger lifted on the clicked button.
            return false;
        }
    };

    /**
     * Handles a tap in the right column. If a left button is already chosen, the tap completes a
     * pair check. Otherwise it only moves the right-column highlight.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!inputEnabled) return;

            if (selectedLeft != null) {
                selectedRight = (Button) v;

                // Decides a match by comparing, with ==, the tags the two buttons received from
                // getPairId when built.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input is turned off before either animation starts, so taps during the
                    // reveal are ignored.
                    inputEnabled = false;
                    revealMatch(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    revealMismatch(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // Running net score after each check. For example, 3 correct and 1 wrong gives
                // 2.0.
                netScore = correctCount - wrongCount;

            } else {
                // With no left choice yet, this replaces any earlier right choice. The old button
                // returns to the plain tint and the new one gets the highlight. Tapping the same
                // button again resets it and tints it once more, so it stays chosen. For a
                // themeMode other than 0 or 1, neither branch runs and the tap is not recorded.
                if(themeMode == 0){
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonBackground)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonPreferredLightModeR)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonPreferredLightModeR)));
                    }
                }else if(themeMode == 1){
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonBackground)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonPreferredDarkModeR)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonPreferredDarkModeR)));
                    }
                }
            }
        }
    };

    /**
     * Mirror image of rightClickListener. Either column can be tapped first, and the first tap on
     * the opposite column triggers the check.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!inputEnabled) return;

            if (selectedRight != null) {
                selectedLeft = (Button) v;

                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    revealMatch(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    revealMismatch(selectedLeft, selectedRight);
                    wrongCount++;
                }
                netScore = correctCount - wrongCount;

            } else {
                // With no right choice yet, this moves the left-column highlight. It uses the same
                // highlight colours as the right column.
                if(themeMode == 0){
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonBackground)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonPreferredLightModeR)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonPreferredLightModeR)));
                    }
                }else if(themeMode == 1){
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonBackground)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonPreferredDarkModeR)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonPreferredDarkModeR)));
                    }
                }
            }
        }
    };
    /**
     * Dialog of the most recent result card, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds one new left button and one new right button from the heads of the two queues. It
     * styles them as onActivityCreated does, inserts each at index 0 (the top of its column) and
     * slides both in over 700 ms. Both queues must be non-empty, or get(0) throws
     * IndexOutOfBoundsException. It is called only from the slide-out's end when items are still
     * queued.
     */
    private void addNextPair() {

        Button nextPairLeftButton = new Button(this.getContext());
        nextPairLeftButton.setText(((MatchItem) leftItems.get(0)).getLeftText());
        nextPairLeftButton.setAllCaps(false);
        nextPairLeftButton.setWidth(leftButtonWidth);
        // Buttons built here get a minimum height of 100. The initial left buttons are given no
        // height.
        nextPairLeftButton.setMinHeight(100);
        nextPairLeftButton.setElegantTextHeight(true);
        nextPairLeftButton.setTextSize(13);
        if(themeMode == 0) {
            nextPairLeftButton.setBackground(getResources().getDrawable(R.drawable.button_preferred_light_mode));
            int textColor = getResources().getColor(R.color.buttonTextPreferredLightMode);
            nextPairLeftButton.setTextColor(textColor);
        }else if(themeMode == 1){
            nextPairLeftButton.setBackground(getResources().getDrawable(R.drawable.button_preferred_dark_mode));
            int textColor = getResources().getColor(R.color.buttonText);
            nextPairLeftButton.setTextColor(textColor);
        }


        MarginLayoutParams lp1 = new LinearLayout.LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
        lp1.setMargins(getResources().getInteger(R.integer.side_margin),getResources().getInteger(R.integer.vertical_margin),getResources().getInteger(R.integer.side_margin_end),getResources().getInteger(R.integer.side_margin));
        nextPairLeftButton.setLayoutParams(lp1);
        nextPairLeftButton.setGravity(Gravity.CENTER);
        // The pair id becomes the tag that the click listeners compare against the opposite
        // button's tag.
        nextPairLeftButton.setTag(((MatchItem) leftItems.get(0)).getPairId());
        nextPairLeftButton.setOnClickListener(leftClickListener);
        nextPairLeftButton.setOnTouchListener(touchListener);
        leftRow.addView(nextPairLeftButton,0);
        // The button starts 1.5 widths to the left of its place and eases back. For example, a
        // width of 600 starts it at -900 px.
        ObjectAnimator translate_5 = ObjectAnimator.ofFloat(nextPairLeftButton, "translationX", -leftButtonWidth * 1.5f, 0);
        translate_5.setInterpolator(new AccelerateDecelerateInterpolator());
        translate_5.setDuration(700);
        translate_5.start();
        // The item is removed only after its text and id were read, so index 0 then holds the next
        // queued item.
        leftItems.remove(0);


        Button nextPairRightButton = new Button(this.getContext());
        nextPairRightButton.setText(((MatchItem) rightItems.get(0)).getRightText());
        nextPairRightButton.setAllCaps(false);
        nextPairRightButton.setWidth(rightButtonWidth);
        nextPairRightButton.setHeight(buttonHeight);
        if(themeMode == 0) {
            nextPairRightButton.setBackground(getResources().getDrawable(R.drawable.button_preferred_light_mode));
            int textColor = getResources().getColor(R.color.buttonTextPreferredLightMode);
            nextPairRightButton.setTextColor(textColor);
        }else if(themeMode == 1){
            nextPairRightButton.setBackground(getResources().getDrawable(R.drawable.button_preferred_dark_mode));
            int textColor = getResources().getColor(R.color.buttonText);
            nextPairRightButton.setTextColor(textColor);
        }
        MarginLayoutParams lp2 = new LinearLayout.LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
        lp2.setMargins(getResources().getInteger(R.integer.side_margin),getResources().getInteger(R.integer.vertical_margin),getResources().getInteger(R.integer.side_margin_end),getResources().getInteger(R.integer.side_margin));
        nextPairRightButton.setLayoutParams(lp2);
        nextPairRightButton.setTextSize(13);
        nextPairRightButton.setTag(((MatchItem) rightItems.get(0)).getPairId());
        nextPairRightButton.setOnClickListener(rightClickListener);
        nextPairRightButton.setOnTouchListener(touchListener);
        rightRow.addView(nextPairRightButton, 0);
        // The right button mirrors this, starting 1.5 widths to the right.
        ObjectAnimator translate_6 = ObjectAnimator.ofFloat(nextPairRightButton, "translationX", rightButtonWidth * 1.5f, 0);
        translate_6.setInterpolator(new AccelerateDecelerateInterpolator());
        translate_6.setDuration(700);
        translate_6.start();
        rightItems.remove(0);
    }

    /**
     * Left column width is the screen width divided by 1.8. For example, 1080 px gives 600.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.x / 1.8);
    }

    /**
     * Right column width is the screen width divided by 2.5. For example, 1080 px gives 432.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.x / 2.5);
    }

    /**
     * Right button height is the screen height divided by 7.1. For example, 2340 px gives 329
     * after truncation.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.y / 7.1);
    }

    /**
     * Slides both columns in from off-screen when the board is first built. It indexes children as
     * 4 - i, so it relies on each row holding exactly the five buttons that onActivityCreated
     * adds.
     */
    private void animateRowsIn() {
        for (int i = 0; i < leftRow.getChildCount(); i++) {
            Button leftButton = (Button) leftRow.getChildAt(4 - i);
            ObjectAnimator translate_1 = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0);
            // With i = 0 addressing child 4, the bottom button takes 400 ms and the top one 680
            // ms. The lower buttons therefore settle first.
            translate_1.setDuration(400 + (i * 70));
            translate_1.setInterpolator(new AccelerateDecelerateInterpolator());
            translate_1.start();
        }

        for (int i = 0; i < rightRow.getChildCount(); i++) {
            Button rightButton = (Button) rightRow.getChildAt(4 - i);
            ObjectAnimator translate_2 = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0);
            translate_2.setDuration(400 + (i * 70));
            translate_2.setInterpolator(new AccelerateDecelerateInterpolator());
            translate_2.start();
        }
    }

    /**
     * Runs after a confirmed match, when selectedLeft and selectedRight are both set and
     * inputEnabled is false. It moves the left button off to the left and the right button off to
     * the right, together, over 300 ms.
     */
    private void animateSlideOut() {
        ObjectAnimator translate_3 = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator translate_4 = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightButtonWidth * 1.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translate_3, translate_4);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // GONE rather than INVISIBLE takes the buttons out of layout, so the remaining
                // buttons close the gap.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // For a match, input comes back only here, after the 400 ms reveal and the 300 ms
                // slide.
                inputEnabled = true;
                completedCount++;

                // Empty queues mean every pair already has its buttons on screen. The inner check
                // then waits until each of those pairs has been matched away. Until then, a
                // finished match with empty queues does nothing more.
                if (rightItems.size() == 0 && leftItems.size() == 0) {
                    if (completedCount == allPairs.size()) {


                        // Worked example: 5 correct and 1 wrong give netScore 4, totalTrials 6 and
                        // successRate 83.33.
                        netScore = correctCount - wrongCount;
                        totalTrials = correctCount+wrongCount;
                        // totalTrials cannot be zero here. Each completion follows a
                        // correctCount++, so correctCount is at least completedCount, which equals
                        // allPairs.size().
                        successRate = (correctCount/totalTrials)*100;

                        //Yüksek puan
                        if (netScore >= 4) {
                            // High band, for net scores of 4 or more, such as 5 correct and 0 or 1
                            // wrong. The card layout is inflated without a parent, and its views
                            // are looked up inside it.
                            View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.high_score_card, null);
                            resultCard = view.findViewById(R.id.resultCard);
                            cardTwo = view.findViewById(R.id.cardTwo);
                            cardThree = view.findViewById(R.id.cardThree);
                            cardFour = view.findViewById(R.id.cardFour);
                            cardFive = view.findViewById(R.id.cardFive);
                            cardSix = view.findViewById(R.id.cardSix);
                            retryButton = (Button) view.findViewById(R.id.dialogRetryButton);
                            exitButton = (Button) view.findViewById(R.id.dialogExitButton);
                            //Kutu başlığı
                            perfectTitleView = view.findViewById(R.id.resultPerfectTitle);
                            //Skor Talimatı
                            totalLabel = view.findViewById(R.id.totalCountLabel);
                            correctLabel = view.findViewById(R.id.correctCountLabel);
                            wrongLabel = view.findViewById(R.id.wrongCountLabel);
                            successRateLabel = view.findViewById(R.id.successRateLabel);
                            previousRateLabel = view.findViewById(R.id.previousRateLabel);
                            //Skor değeri
                            totalValueView = view.findViewById(R.id.totalCountValue);
                            correctCountView = view.findViewById(R.id.correctCountValue);
                            wrongCountView = view.findViewById(R.id.wrongCountValue);
                            progressPercentView = view.findViewById(R.id.progressPercentValue);
                            previousPercentView = view.findViewById(R.id.previousPercentValue);
                            //ProgressBars
                            correctProgressBar = view.findViewById(R.id.correctProgressBar);
                            previousProgressBar = view.findViewById(R.id.previousProgressBar);

                            // The counts are whole numbers, so this limit mostly affects nothing
                            // visible. For example, 6.0 prints as "6".
                            percentFormat.setMaximumFractionDigits(2);

                            // The new dialog is also stored in resultDialog so onDestroyView can
                            // close it.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogStyle);
                            dialog.setContentView(view);
                            // A transparent window background leaves only the card's own
                            // background visible.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalString = percentFormat.format(totalTrials);
                            String correctString = percentFormat.format(correctCount);
                            String wrongString = percentFormat.format(wrongCount);

                            totalValueView.setText(totalString);
                            correctCountView.setText(correctString);
                            wrongCountView.setText(wrongString);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");


                            //Kaydedilen tema değerini al
                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // Re-reads the stored theme here, so the card follows the current
                            // saved choice. This also overwrites the themeMode field that the
                            // buttons use.
                            themeMode = themePrefs.getInt("temaDegistirDeger", 0);


                            //Varsayılan -> Light Mode
                            if(themeMode == 0){
                                Drawable normalDrawable = getActivity().getResources().getDrawable(R.drawable.card_light_mode);
                                resultCard.setBackground(normalDrawable);

                                perfectTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                            }else if(themeMode == 1){
                                Drawable altDrawable = getActivity().getResources().getDrawable(R.drawable.card_dark_mode);
                                resultCard.setBackground(altDrawable);

                                perfectTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimaryDark)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextPreferredRed)));

                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextPreferredRed)));

                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextPreferredRed)));

                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextPreferredRed)));

                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextPreferredRed)));

                            }

                            //Progress Handler
                            new Thread(new Runnable() {
                                // The worker raises progressPercent one step per loop until it is
                                // no longer below successRate. A fractional rate therefore ends
                                // rounded up: 83.33 stops at 84, while a whole 80.0 stops at 80.
                                // Each step posts one runnable to the UI handler.
                                public void run() {
                                    while (progressPercent < successRate) {
                                        progressPercent = progressPercent + 1;
                                        final int shownProgressPercent = progressPercent;
                                        // Update the progress bar
                                        progressHandler.post(new Runnable() {
                                            // This runnable shows the value its own tick
                                            // reached. The last tick shows the final count.
                                            public void run() {
                                                correctProgressBar.setProgress(shownProgressPercent);
                                                progressPercentView.setText(shownProgressPercent + "%");

                                                //Save accomplished success rate
                                                saveScore();
                                                // The save calls read the progressPercent field when
                                                // the runnable runs, which can be ahead of the value
                                                // shown. The last runnable stores the final counter
                                                // in both preference files.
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

                            //Progress Handler for previous percent
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            // The posted runnables are queued rather than run. As long as the
                            // handler's looper is the thread running this callback, the value read
                            // here is still the rate saved by the earlier round.
                            final int savedPreviousRate = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani5", 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    // Counts previousPercent up to the stored rate. On a first
                                    // play the default of 0 skips the loop, and the bar and text
                                    // keep their layout values.
                                    while (previousPercent < savedPreviousRate) {
                                        previousPercent = previousPercent + 1;
                                        final int shownPreviousPercent = previousPercent;
                                        // Update the progress bar
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousPercent);
                                                previousPercentView.setText(shownPreviousPercent + "%");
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

                            //Diyaloğu göster
                            dialog.setCancelable(false);
                            // A non-cancelable dialog ignores the back key and outside touches, so
                            // it closes only through its two buttons.
                            dialog.show();


                            // Retry stores the colour string, sends the local broadcast and closes
                            // the dialog, but leaves the activity running.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The high card stores the renkDegeri5 string, while the mid
                                    // and low cards store renkDegeri6.
                                    selectedColor = getResources().getString(R.string.renkDegeri5);
                                    //Kaydet
                                    saveColorChoice();
                                    //Broadcast result
                                    broadcastResult();
                                    // The steps run in this order: the colour is committed first,
                                    // then the broadcast is sent, then the dialog closes.
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.renkDegeri5);
                                    //Kaydet
                                    saveColorChoice();
                                    //Broadcast result
                                    broadcastResult();
                                    dialog.dismiss();
                                    // Exit does the same as retry and then calls finish() on getActivity().
                                    getActivity().finish();
                                }
                            });

                        }else if(netScore >= 2 && netScore < 4){
                            // Middle band, for net scores of 2 or 3. For example, 5 correct and 2
                            // wrong give 3. The steps match the high card, except for the layout,
                            // the title view and the colour string.
                            View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.mid_score_card, null);
                            resultCard = view.findViewById(R.id.resultCard);
                            cardTwo = view.findViewById(R.id.cardTwo);
                            cardThree = view.findViewById(R.id.cardThree);
                            cardFour = view.findViewById(R.id.cardFour);
                            cardFive = view.findViewById(R.id.cardFive);
                            cardSix = view.findViewById(R.id.cardSix);
                            retryButton = (Button) view.findViewById(R.id.dialogRetryButton);
                            exitButton = (Button) view.findViewById(R.id.dialogExitButton);
                            //Kutu başlığı
                            mediumTitleView = view.findViewById(R.id.resultMediumTitle);
                            //Skor Talimatı
                            totalLabel = view.findViewById(R.id.totalCountLabel);
                            correctLabel = view.findViewById(R.id.correctCountLabel);
                            wrongLabel = view.findViewById(R.id.wrongCountLabel);
                            successRateLabel = view.findViewById(R.id.successRateLabel);
                            previousRateLabel = view.findViewById(R.id.previousRateLabel);
                            //Skor değeri
                            totalValueView = view.findViewById(R.id.totalCountValue);
                            correctCountView = view.findViewById(R.id.correctCountValue);
                            wrongCountView = view.findViewById(R.id.wrongCountValue);
                            progressPercentView = view.findViewById(R.id.progressPercentValue);
                            previousPercentView = view.findViewById(R.id.previousPercentValue);
                            //ProgressBars
                            correctProgressBar = view.findViewById(R.id.correctProgressBar);
                            previousProgressBar = view.findViewById(R.id.previousProgressBar);

                            percentFormat.setMaximumFractionDigits(2);

                            // This dialog also replaces resultDialog so onDestroyView can reach
                            // it.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogStyle);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalString = percentFormat.format(totalTrials);
                            String correctString = percentFormat.format(correctCount);
                            String wrongString = percentFormat.format(wrongCount);

                            totalValueView.setText(totalString);
                            correctCountView.setText(correctString);
                            wrongCountView.setText(wrongString);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");


                            //Kaydedilen tema değerini al
                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themePrefs.getInt("temaDegistirDeger", 0);


                            //Varsayılan -> Light Mode
                            if(themeMode == 0){
                                Drawable normalDrawable = getActivity().getResources().getDrawable(R.drawable.card_light_mode);
                                resultCard.setBackground(normalDrawable);

                                mediumTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                            }else if(themeMode == 1){
                                Drawable altDrawable = getActivity().getResources().getDrawable(R.drawable.card_dark_mode);
                                resultCard.setBackground(altDrawable);

                                mediumTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimaryDark)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextPreferredRed)));

                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextPreferredRed)));

                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextPreferredRed)));

                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextPreferredRed)));

                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextPreferredRed)));

                            }

                            //Progress Handler
                            new Thread(new Runnable() {
                                public void run() {
                                    // Same ceiling behaviour as the high card: for example, 5 of 7
                                    // correct (71.43) ends the bar at 72.
                                    while (progressPercent < successRate) {
                                        progressPercent = progressPercent + 1;
                                        final int shownProgressPercent = progressPercent;
                                        // Update the progress bar
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgressBar.setProgress(shownProgressPercent);
                                                progressPercentView.setText(shownProgressPercent + "%");

                                                //Save accomplished success rate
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

                            //Progress Handler for previous percent
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            // As with the high card, this reads the rate from the previous round
                            // before this round's queued saves run.
                            final int savedPreviousRate = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani5", 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousPercent < savedPreviousRate) {
                                        previousPercent = previousPercent + 1;
                                        final int shownPreviousPercent = previousPercent;
                                        // Update the progress bar
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousPercent);
                                                previousPercentView.setText(shownPreviousPercent + "%");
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

                            //Diyaloğu göster
                            dialog.setCancelable(false);
                            // Non-cancelable, so only the two buttons close it.
                            dialog.show();


                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The mid card stores renkDegeri6 as the colour.
                                    selectedColor = getResources().getString(R.string.renkDegeri6);
                                    //Kaydet
                                    saveColorChoice();
                                    //Broadcast result
                                    broadcastResult();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.renkDegeri6);
                                    //Kaydet
                                    saveColorChoice();
                                    //Broadcast result
                                    broadcastResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        //Düşük puan
                        if(netScore < 2){
                            // Low band, for net scores below 2. The three bands do not overlap, so
                            // exactly one card is shown. For example, 5 correct and 4 wrong give 1
                            // and a success rate of 55.56, so the bar ends at 56.
                            View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.low_score_card, null);
                            resultCard = view.findViewById(R.id.resultCard);
                            cardTwo = view.findViewById(R.id.cardTwo);
                            cardThree = view.findViewById(R.id.cardThree);
                            cardFour = view.findViewById(R.id.cardFour);
                            cardFive = view.findViewById(R.id.cardFive);
                            cardSix = view.findViewById(R.id.cardSix);
                            retryButton = (Button) view.findViewById(R.id.dialogRetryButton);
                            exitButton = (Button) view.findViewById(R.id.dialogExitButton);
                            //Kutu başlığı
                            lowTitleView = view.findViewById(R.id.resultLowTitle);
                            //Skor Talimatı
                            totalLabel = view.findViewById(R.id.totalCountLabel);
                            correctLabel = view.findViewById(R.id.correctCountLabel);
                            wrongLabel = view.findViewById(R.id.wrongCountLabel);
                            successRateLabel = view.findViewById(R.id.successRateLabel);
                            previousRateLabel = view.findViewById(R.id.previousRateLabel);
                            //Skor değeri
                            totalValueView = view.findViewById(R.id.totalCountValue);
                            correctCountView = view.findViewById(R.id.correctCountValue);
                            wrongCountView = view.findViewById(R.id.wrongCountValue);
                            progressPercentView = view.findViewById(R.id.progressPercentValue);
                            previousPercentView = view.findViewById(R.id.previousPercentValue);
                            //ProgressBars
                            correctProgressBar = view.findViewById(R.id.correctProgressBar);
                            previousProgressBar = view.findViewById(R.id.previousProgressBar);

                            percentFormat.setMaximumFractionDigits(2);

                            // Stored in resultDialog like the other two cards.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogStyle);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalString = percentFormat.format(totalTrials);
                            String correctString = percentFormat.format(correctCount);
                            String wrongString = percentFormat.format(wrongCount);

                            totalValueView.setText(totalString);
                            correctCountView.setText(correctString);
                            wrongCountView.setText(wrongString);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");


                            //Kaydedilen tema değerini al
                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themePrefs.getInt("temaDegistirDeger", 0);


                            //Varsayılan -> Light Mode
                            if(themeMode == 0){
                                Drawable normalDrawable = getActivity().getResources().getDrawable(R.drawable.card_light_mode);
                                resultCard.setBackground(normalDrawable);

                                lowTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimary)));

                            }else if(themeMode == 1){
                                Drawable altDrawable = getActivity().getResources().getDrawable(R.drawable.card_dark_mode);
                                resultCard.setBackground(altDrawable);

                                lowTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorPrimaryDark)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextPreferredRed)));

                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextPreferredRed)));

                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextPreferredRed)));

                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextPreferredRed)));

                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextPreferredRed)));

                            }

                            //Progress Handler
                            new Thread(new Runnable() {
                                public void run() {
                                    // The loop stops as soon as the counter is no longer below the
                                    // rate, so the value saved by the last runnable is the
                                    // rounded-up rate.
                                    while (progressPercent < successRate) {
                                        progressPercent = progressPercent + 1;
                                        final int shownProgressPercent = progressPercent;
                                        // Update the progress bar
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgressBar.setProgress(shownProgressPercent);
                                                progressPercentView.setText(shownProgressPercent + "%");

                                                //Save accomplished success rate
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

                            //Progress Handler for previous percent
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            // Read in this callback before any of this round's save runnables can
                            // run on the UI thread.
                            final int savedPreviousRate = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani5", 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousPercent < savedPreviousRate) {
                                        previousPercent = previousPercent + 1;
                                        final int shownPreviousPercent = previousPercent;
                                        // Update the progress bar
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousPercent);
                                                previousPercentView.setText(shownPreviousPercent + "%");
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

                            //Diyaloğu göster
                            dialog.setCancelable(false);
                            // Like the other cards, the dialog can be closed only by its buttons.
                            dialog.show();


                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The low card stores the same colour string as the mid card.
                                    selectedColor = getResources().getString(R.string.renkDegeri6);
                                    //Kaydet
                                    saveColorChoice();
                                    //Broadcast result
                                    broadcastResult();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.renkDegeri6);
                                    //Kaydet
                                    saveColorChoice();
                                    //Broadcast result
                                    broadcastResult();
                                    dialog.dismiss();
                                    // finish() runs after the dialog is dismissed and the
                                    // broadcast is sent.
                                    getActivity().finish();
                                }
                            });
                        }

                    }
                } else {
                    // Items are still queued, so each finished match brings in one fresh pair at
                    // the top of the columns.
                    addNextPair();
                }
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
            }
        });
        set.start();
    }

    /**
     * Flashes both chosen buttons with the mismatch colour in a circular reveal of 400 ms. When
     * each animation ends, it restores that button's tint, clears that side's selection and
     * re-enables input.
     */
    private void revealMismatch(final Button leftButton, final Button rightButton) {
        Animator circle1;
        Animator circle2;

        // The end radius is the diagonal of the left button, so the circle covers it fully. For
        // example, 600 by 200 gives about 632. The same radius is used for the right button.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // Both circles use the one stored touch point, which is in the coordinates of the button
        // that was tapped last.
        circle1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        circle2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        circle1.setDuration(400);
        circle2.setDuration(400);

        // circle1's listener owns the left button's colour and selection. circle2's listener
        // handles the right button.
        circle1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {

                if(themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mismatchExposeLightMode)));
                }else if (themeMode == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mismatchExpose)));
                }

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The tint returns to buttonBackground, the same colour the listeners use when
                // removing a highlight.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonBackground)));
                selectedLeft = null;
                // Both end callbacks set inputEnabled back to true. Their equal durations mean
                // they fire close together.
                inputEnabled = true;

            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });

        circle2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {

                if(themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mismatchExposeLightMode)));
                }else if (themeMode == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mismatchExpose)));
                }

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonBackground)));
                selectedRight = null;
                inputEnabled = true;

            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });

        // Both reveals start in the same frame, so the two buttons flash together.
        circle1.start();
        circle2.start();
    }

    /**
     * Tints both buttons with the match colour through a 400 ms circular reveal. Only circle1's
     * end moves on, by starting animateSlideOut, and the selections stay set so the slide-out can
     * use them.
     */
    private void revealMatch(final Button leftButton, final Button rightButton) {
        Animator circle1;
        Animator circle2;

        // Uses the same diagonal radius as revealMismatch, taken from the left button.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        circle1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        circle2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        circle1.setDuration(400);
        circle2.setDuration(400);

        circle1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {

                    if(themeMode == 0) {
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchExposeLightMode)));
                    }else if (themeMode == 1){
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchExpose)));
                    }

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The slide-out starts from the left circle's end alone. The right circle has the
                // same duration and ends at about the same time.
                animateSlideOut();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });

        circle2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {

                if(themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchExposeLightMode)));
                }else if (themeMode == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchExpose)));
                }

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            // Nothing happens here, so the right circle has no part in the flow after a match.
            @Override
            public void onAnimationEnd(Animator arg0) {

            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });

        // Both circles start together, and the slide-out waits for circle1's end.
        circle1.start();
        circle2.start();
    }

    /**
     * Receivers must register for exactly this action string through LocalBroadcastManager. The
     * extra is always "1", whatever the score.
     */
    private void broadcastResult() {
        // The dialog buttons call this after saving the colour.
        Intent msgResultIntent = new Intent("almancaA2_1Unite10EslestirmeTestiDegerGonder5");
        msgResultIntent.putExtra("almancaA2_1Unite10EslestirmeTestiDeger5", "1");

        // LocalBroadcastManager delivers only inside this app's process, to receivers registered
        // with the same manager instance.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(msgResultIntent);
    }

    /**
     * Writes progressPercent to the score file, where mode 0 is the MODE_PRIVATE value. commit()
     * writes synchronously on the calling thread. It runs once per progress step, so a full round
     * can cause up to about 100 writes.
     */
    private void saveScore(){
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti5",0);
        SharedPreferences.Editor editor = prefs.edit();
        // The stored value is the progress counter, which is the rounded-up success rate once
        // counting ends.
        editor.putInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri5",progressPercent);
        editor.commit();
    }

    /**
     * Writes progressPercent under the key that the result card reads at the end of the next
     * round, so this round's rate becomes the next round's previous rate.
     */
    private void savePreviousRate(){
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani5",progressPercent);
        editor.commit();

        // Leaves the prefs field pointing at the previous-rate file after the write.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
    }

    /**
     * Stores selectedColor, which each dialog button sets just before calling this.
     */
    private void saveColorChoice(){
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A string commit overwrites the value left by the earlier round.
        editor.putString("almancaA2_1Unite10EslestirmeTestiRenkDegeri5", selectedColor);
        editor.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board: it creates the items, fills both queues, measures the display, shuffles
     * each queue and creates five buttons per column.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained fragment keeps its fields, including counters and progress, when the activity
        // is re-created.
        setRetainInstance(true);

        // The rows are found through the activity, so R.id.left_items and R.id.right_items must be
        // in the activity's view tree when this runs.
        leftRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_items);
        rightRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_items);
        allPairs = new ArrayList();
        leftItems = new ArrayList();
        rightItems = new ArrayList();

        // Each item carries left text, right text and a pair id from 0 to 4. Both buttons of a
        // pair receive that id as their tag.
        allPairs.add(new MatchItem("Du glaubst: „Es gibt hier kein Schnitzel”","Burada şnitzel olmadığını düşünüyorsun.",0));
        allPairs.add(new MatchItem("Ich weiß. Florian übt Klavier.","Florian'ın piyano etüdü yaptığını biliyorum.",1));
        allPairs.add(new MatchItem("Die Kinder denken: „Die Schokolade schmeckt sehr gut”","Çocuklar çikolatanın tadının çok güzel olduğunu düşünüyor.",2));
        allPairs.add(new MatchItem("Schade. Sie kann morgen nicht ins Kino kommen.","Yarın sinemaya gelememesi çok yazık.",3));
        allPairs.add(new MatchItem("Kann es sein? Gibt es hier Fischt?","Burada balık olabilir mi?",4));

        //Listeye öğe eklemeye çalışıyoruz
        Iterator itr = allPairs.iterator();
        // Both queues receive the same item objects, so a left button and its right partner share
        // a pair id.
        while (itr.hasNext()) {
            MatchItem aItem = (MatchItem) itr.next();
            leftItems.add(aItem);
            rightItems.add(aItem);
        }

        //Butonların ekran boyutuna bağlı genişliğini, Display sınıfını kullanarak izliyoruz
        leftButtonWidth = computeLeftButtonWidth();
        // The sizes are computed before any button is built, because both loops and addNextPair
        // read them.
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        //Liste karıştırılıyor
        Collections.shuffle(leftItems);

        //Sol beş buton, öğeler LinearLayout konteyneri içinde görüntüleneciyor
        for (int i = 0; i < 5; i++) {
            // Each pass reads index 0 and then removes it, so five passes need at least five
            // items. With five items, the queue is empty afterwards.
            Button leftButton = new Button(this.getContext());
            leftButton.setText(((MatchItem) leftItems.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            // Each button gets its own margin parameters, taken from integer resources.
            MarginLayoutParams lp1 = new LinearLayout.LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            lp1.setMargins(getResources().getInteger(R.integer.side_margin),getResources().getInteger(R.integer.vertical_margin),getResources().getInteger(R.integer.side_margin_end),getResources().getInteger(R.integer.side_margin));
            leftButton.setLayoutParams(lp1);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);

                // themeMode was set in onCreate, which runs before this method. Values other than
                // 0 or 1 leave the default button look.
                if(themeMode == 0) {
                    leftButton.setBackground(getResources().getDrawable(R.drawable.button_preferred_light_mode));
                    int textColor = getResources().getColor(R.color.buttonTextPreferredLightMode);
                    leftButton.setTextColor(textColor);
                }else if(themeMode == 1){
                    leftButton.setBackground(getResources().getDrawable(R.drawable.button_preferred_dark_mode));
                    int textColor = getResources().getColor(R.color.buttonText);
                    leftButton.setTextColor(textColor);
                }

            // This tag is what the click listeners compare for a match.
            leftButton.setTag(((MatchItem) leftItems.get(0)).getPairId());
            leftButton.setOnClickListener(leftClickListener);
            leftButton.setOnTouchListener(touchListener);
            leftRow.addView(leftButton);
            leftItems.remove(0);
        }

        // Shuffled independently of the left queue, so positions do not reveal the pairs.
        Collections.shuffle(rightItems);

        //Sağ beş buton, öğeler LinearLayout konteyneri içinde görüntüleneciyor
        for (int i = 0; i < 5; i++) {
            Button rightButton = new Button(this.getContext());
            rightButton.setText(((MatchItem) rightItems.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            MarginLayoutParams lp2 = new LinearLayout.LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            lp2.setMargins(getResources().getInteger(R.integer.side_margin),getResources().getInteger(R.integer.vertical_margin),getResources().getInteger(R.integer.side_margin_end),getResources().getInteger(R.integer.side_margin));
            rightButton.setLayoutParams(lp2);
            // Right buttons get a fixed height from the display, while left buttons keep their
            // wrapped height.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);

            if(themeMode == 0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.button_preferred_light_mode));
                int textColor = getResources().getColor(R.color.buttonTextPreferredLightMode);
                rightButton.setTextColor(textColor);
            }else if(themeMode == 1){
                rightButton.setBackground(getResources().getDrawable(R.drawable.button_preferred_dark_mode));
                int textColor = getResources().getColor(R.color.buttonText);
                rightButton.setTextColor(textColor);
            }

            // The right button carries the same pair id as its left partner.
            rightButton.setTag(((MatchItem) rightItems.get(0)).getPairId());
            rightButton.setOnClickListener(rightClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightRow.addView(rightButton);
            rightItems.remove(0);

        }

        // All ten buttons exist at this point, which the fixed 4 - i indexing in animateRowsIn
        // requires.
        animateRowsIn();
    }

    /**
     * Reads the saved theme before onActivityCreated styles the buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Kaydedilen tema değerini al
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Defaults to 0, which takes the light branches throughout.
        themeMode = prefs.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With attachToRoot false, the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.matching_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here closes any open result dialog when the fragment's view is destroyed, and
        // clearing the field prevents a second dismiss.
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
