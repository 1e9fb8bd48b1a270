/*
 * Runs a matching game: nine GrammarItem pairs are copied into two pending lists that are shuffled
 * independently, and five buttons from each list are placed in two rows. The player taps one
 * button in each row to pair them. The two click listeners share the selection fields and the
 * counters and compare button tags; a matching tag plays animateCorrectMatch, which chains into
 * slideOutSelectedButtons, and that refills the rows through addPairButtons until the pending
 * lists run out. When all pairs are matched, the net score picks one of three result dialogs,
 * which animate progress bars, save the rate to SharedPreferences and send a local broadcast when
 * closed.
 */
package app.grammar;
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

public class BoardFragment extends Fragment {

    /**
     * Both rows are found in the activity's view tree in onActivityCreated. Buttons are added to
     * them and hidden with GONE after a match, and the shown code never removes any, so a row's
     * child count only grows.
     */
    private LinearLayout germanRow, turkishRow;
    /**
     * Raw lists that all hold GrammarItem objects. allPairs keeps every item and gives the end
     * check its size. germanPairs and turkishPairs hold the same items in their own shuffled order
     * and lose their head each time a button is built from it. Their sizes therefore fall
     * together: nine, then four after setup, then one less per refill down to zero.
     */
    private List allPairs, germanPairs, turkishPairs;
    /**
     * Cleared on every pairing attempt and set back only in animation end callbacks. Both click
     * listeners return early while it is false, so taps during a reveal or slide-out are dropped
     * instead of changing the selection the animation is using.
     */
    private boolean inputEnabled = true;

    /**
     * Current pick in the german row, or null. Once a pick in the other row completes a pair, both
     * fields stay set only until the match animation ends, which sets them back to null.
     */
    private Button selectedGermanButton;
    private Button selectedTurkishButton;

    /**
     * Position of the latest touch event in the touched button's own coordinates. touchListener
     * stores it before the click fires, and both circular reveals use it as their center.
     */
    private int touchX;
    private int touchY;

    /**
     * Pixel widths computed once from the display width in onActivityCreated. Slide animations
     * also use them: buttons start or finish 1.5 widths away from their place.
     */
    private int germanButtonWidth;
    private int turkishButtonWidth;
    /**
     * Pixel height set on turkish row buttons only. German buttons get no fixed height at setup,
     * and those added by addPairButtons get a minimum height of 100 instead.
     */
    private int buttonHeight;
    /**
     * Counts finished slide-outs, one per correct match. The end check compares it with
     * allPairs.size(), so the game ends on the ninth.
     */
    private int matchedCount = 0;

    /**
     * Theme index read from the temaDegistir preferences. Every theme branch handles 0 and 1 only,
     * so any other value skips those styling steps and leaves the views as created.
     */
    int themeId;
    
    /**
     * Kept as Double so successPercent divides without integer truncation. correctCount and
     * wrongCount start at 0.0. netScore is set by the listeners, and totalCount and successPercent
     * only by the end check in slideOutSelectedButtons, so the dialogs read them after they are
     * assigned.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, totalCount, successPercent, netScore;

    /**
     * String resource value that a result dialog button sets right before saveColorValue writes it
     * out.
     */
    String selectedColor;
    /**
     * The dialogs and savePreviousRateValue both point this at the previous-rate preferences file
     * before using it.
     */
    SharedPreferences prefs;

    //dialog card buttons - icinde yapacagimiz degisiklikler icin bunlari burada tanimladik
    private Button dialogButtonOne, dialogButtonTwo;

    //dialog cards
    CardView dialogCard, cardA, cardB, cardC, cardD, cardE;

    //dialog textleri
    public TextView totalAttemptsLabel, correctLabel, wrongLabel, successRateLabel, previousRateLabel;
    /**
     * Rebound to the views of whichever result dialog is built. The count-up runnables read these
     * fields when they run, so they update the latest dialog's text and bars.
     */
    TextView totalCountText, correctCountText, wrongCountText, percentText, previousPercentText;

    //sonuc mesajlari
    public TextView firstResultText, secondResultText, thirdResultText;

    //progressbar tanimla
    ProgressBar progressBar, previousProgressBar;

    //basari yuzdesini cekecegimiz kisim
    int score = 0, displayedPreviousRate = 0;

    /**
     * Both handlers use the no-argument constructor, so they post to the looper of the thread that
     * builds the fragment. The counter threads in the dialogs use them to hand each progress step
     * back to that thread.
     */
    private Handler uiHandler = new Handler(), previousHandler = new Handler();

    /**
     * Formats the Double counts for display. Each dialog caps it at two fraction digits, and whole
     * values print with no decimal part, so 11.0 shows as 11.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Handles taps in the turkish row. If a german button is already picked, the tap completes the
     * pair: tags are compared, input is locked, a correct or wrong animation runs, and one counter
     * goes up. With no german pick, the tap only moves the turkish highlight to the tapped button.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Ignored while a match animation runs; the end callbacks of that animation turn input
            // back on.
            if(!inputEnabled) return;

            if(selectedGermanButton!=null){

                selectedTurkishButton = (Button) view;

                // Each tag is its GrammarItem's position, so equal tags mean both buttons were
                // built from the same item.
                if(selectedGermanButton.getTag()==selectedTurkishButton.getTag()){
                    // Input is locked before the animation starts, so a third tap cannot replace a
                    // selection the animation callbacks still use.
                    inputEnabled = false;
                    animateCorrectMatch(selectedGermanButton, selectedTurkishButton);
                    correctCount++;
                }else{
                    inputEnabled = false;
                    animateWrongMatch(selectedGermanButton, selectedTurkishButton);
                    wrongCount++;
                }

                // Recomputed after every attempt; for example, 3 correct and 1 wrong give 2.0. The
                // end check sets it again from the final counts.
                netScore = correctCount - wrongCount;

            }else{
                // Selected tint depends on theme: dark_deep_blue for 0 and baby_blue for 1. bluish
                // restores the unselected look in both themes.
                if(themeId==0){
                    // A second turkish tap moves the selection: the old button is tinted back
                    // first. Tapping the same button again resets it and then re-tints it, so it
                    // stays selected.
                    if(selectedTurkishButton!=null){
                        selectedTurkishButton.setBackgroundTintList(
                                ColorStateList.valueOf(
                                        getResources().getColor(R.color.bluish)
                                )
                        );
                        view.setBackgroundTintList(
                                ColorStateList.valueOf(
                                        getResources().getColor(R.color.dark_deep_blue)
                                )
                        );
                        selectedTurkishButton = (Button) view;
                    }else{
                        selectedTurkishButton = (Button) view;
                        view.setBackgroundTintList(
                                ColorStateList.valueOf(
                                        getResources().getColor(R.color.dark_deep_blue)
                                )
                        );
                    }
                }else if(themeId==1){
                    if(selectedTurkishButton!=null){
                        selectedTurkishButton.setBackgroundTintList(
                                ColorStateList.valueOf(
                                        getResources().getColor(R.color.bluish)
                                )
                        );
                        view.setBackgroundTintList(
                                ColorStateList.valueOf(
                                        getResources().getColor(R.color.baby_blue)
                                )
                        );
                        selectedTurkishButton = (Button) view;
                    }else{
                        selectedTurkishButton = (Button) view;
                        view.setBackgroundTintList(
                                ColorStateList.valueOf(
                                        getResources().getColor(R.color.baby_blue)
                                )
                        );
                    }
                }
            }
        }
    };

    /**
     * Mirror of the turkish listener with the rows swapped. A german tap completes the pair if a
     * turkish button is picked, and otherwise moves the german highlight. Both listeners share the
     * same selection fields and counters, so a pair can be started from either row.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if(!inputEnabled) return;

            if(selectedTurkishButton!=null){

                selectedGermanButton = (Button) view;

                // Same tag test as the turkish listener. The tags come from the same GrammarItem
                // objects in both rows.
                if(selectedGermanButton.getTag()==selectedTurkishButton.getTag()){
                    inputEnabled = false;
                    animateCorrectMatch(selectedGermanButton, selectedTurkishButton);
                    correctCount++;
                }else{
                    inputEnabled = false;
                    animateWrongMatch(selectedGermanButton, selectedTurkishButton);
                    wrongCount++;
                }

                // Running net score, as in the turkish listener; it can go negative if wrong
                // attempts outnumber correct ones.
                netScore = correctCount - wrongCount;

            }else{
                if(themeId==0){
                    if(selectedGermanButton!=null){
                        selectedGermanButton.setBackgroundTintList(
                                ColorStateList.valueOf(
                                        getResources().getColor(R.color.bluish)
                                )
                        );
                        view.setBackgroundTintList(
                                ColorStateList.valueOf(
                                        getResources().getColor(R.color.dark_deep_blue)
                                )
                        );
                        selectedGermanButton = (Button) view;
                    }else{
                        selectedGermanButton = (Button) view;
                        view.setBackgroundTintList(
                                ColorStateList.valueOf(
                                        getResources().getColor(R.color.dark_deep_blue)
                                )
                        );
                    }
                }else if(themeId==1){
                    if(selectedGermanButton!=null){
                        selectedGermanButton.setBackgroundTintList(
                                ColorStateList.valueOf(
                                        getResources().getColor(R.color.bluish)
                                )
                        );
                        view.setBackgroundTintList(
                                ColorStateList.valueOf(
                                        getResources().getColor(R.color.baby_blue)
                                )
                        );
                        selectedGermanButton = (Button) view;
                    }else{
                        selectedGermanButton = (Button) view;
                        view.setBackgroundTintList(
                                ColorStateList.valueOf(
                                        getResources().getColor(R.color.baby_blue)
                                )
                        );
                    }
                }
            }
        }
    };

    /**
     * Stores the touch position for every event on every button and returns false. Because of
     * that, the event still reaches the button, whose click listener then reads touchX and touchY
     * as the reveal center. The switch only logs the action type.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Coordinates are relative to the touched view. The ACTION_UP that ends a tap is
            // recorded before the click runs, so the reveal starts where the finger lifted.
            touchX=(int)motionEvent.getX();
            touchY=(int)motionEvent.getY();

            switch(motionEvent.getAction()){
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

            // Returning true would consume the touch, and neither click listener would run.
            return false;
        }
    };
    /**
     * Last result dialog built, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * One part in 7.1 of the display height in pixels. For a display 2340 pixels tall this gives
     * 2340 / 7.1 = 329.58, truncated to 329.
     */
    private int computeButtonHeight(){

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        Point point = new Point();
        display.getSize(point);
        int height = point.y;
        int buttonHeightValue = (int) (height / 7.1);

        return buttonHeightValue;
    }

    /**
     * Width over 1.8, so a 1080-pixel-wide display gives 600. Together with the turkish width of
     * 432, that is 1032 of the 1080 pixels.
     */
    private int computeGermanButtonWidth(){

        //display nesnesi ile ekran boyutlarini elde edecek.
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        //ekran boyutlarini elde ettigimiz point nesnesi.
        Point point = new Point();
        display.getSize(point);
        int width = point.x;

        //button genisligini ekran boyutlarina gore dinamik olarak ayarliyacagi kisim.
        int germanButtonWidthValue = (int) (width / 1.8);

        return germanButtonWidthValue;
    }

    /**
     * Width over 2.5, so 1080 pixels gives 432, narrower than the german buttons.
     */
    private int computeTurkishButtonWidth(){

        //display nesnesi ile ekran boyutlarini elde edecek.
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        //ekran boyutlarini elde ettigimiz point nesnesi.
        Point point = new Point();
        display.getSize(point);
        int width = point.x;

        //button genisligini ekran boyutlarina gore dinamik olarak ayarliyacagi kisim.
        int turkishButtonWidthValue = (int) (width / 2.5);

        return turkishButtonWidthValue;
    }

    /**
     * Refills both rows after a correct match. It takes the head of each pending list, builds a
     * styled button, puts it at index 0 of its row, slides it in over 700 ms and removes the head.
     * Both lists must be non-empty. slideOutSelectedButtons calls this only when they are not both
     * empty, and since they always shrink together, neither is empty alone. The two new buttons
     * come from separately shuffled lists, so they need not be a pair.
     */
    private void addPairButtons(){

        Button germanButton = new Button(getContext());
        germanButton.setText(((GrammarItem)germanPairs.get(0)).getTitle());
        germanButton.setAllCaps(false);
        germanButton.setWidth(germanButtonWidth);
        germanButton.setMinHeight(100);
        germanButton.setElegantTextHeight(true);
        germanButton.setTextSize(13);

        if(themeId==0){
            germanButton.setBackground(
                    getResources().getDrawable(
                            R.drawable.button_ripple_effect_blue_one
                    )
            );
            germanButton.setTextColor(getResources().getColor(R.color.dark_grayish_white));
        }else if(themeId==1){
            germanButton.setBackground(
                    getResources().getDrawable(
                            R.drawable.button_ripple_effect_light_blue_one
                    )
            );
            germanButton.setTextColor(getResources().getColor(R.color.grayish_white));
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        layoutParams.setMargins(
                getResources().getInteger(R.integer.five_dp),
                getResources().getInteger(R.integer.seven_dp),
                getResources().getInteger(R.integer.six_dp),
                getResources().getInteger(R.integer.five_dp)
        );

        germanButton.setLayoutParams(layoutParams);
        germanButton.setGravity(Gravity.CENTER);
        // The tag is read from the head before remove(0) below. Swapping those steps would tag the
        // button with the next item instead.
        germanButton.setTag(((GrammarItem)germanPairs.get(0)).getPosition());
        germanButton.setOnClickListener(germanClickListener);
        germanButton.setOnTouchListener(touchListener);

        // Index 0 puts the new button at the front of the row, ahead of the GONE buttons left by
        // earlier matches.
        germanRow.addView(germanButton, 0);

        // Starts 1.5 widths to the left, so a 600-pixel button enters from 900 pixels off its
        // place.
        ObjectAnimator o1 = ObjectAnimator.ofFloat(
                germanButton,
                "translationX",
                -germanButtonWidth*1.5f,
                0
        );

        o1.setInterpolator(new AccelerateDecelerateInterpolator());
        // At 700 ms, this slide-in takes longer than the 300 ms slide-out that triggered it.
        o1.setDuration(700);
        o1.start();

        // Removing the head keeps the next refill on a fresh item.
        germanPairs.remove(0);

        Button turkishButton = new Button(getContext());
        turkishButton.setText(((GrammarItem)turkishPairs.get(0)).getExplanation());
        turkishButton.setAllCaps(false);
        turkishButton.setWidth(turkishButtonWidth);
        turkishButton.setHeight(buttonHeight);

        if(themeId==0){
            turkishButton.setBackground(
                    getResources().getDrawable(
                            R.drawable.button_ripple_effect_blue_one
                    )
            );
            turkishButton.setTextColor(getResources().getColor(R.color.dark_grayish_white));
        }else if(themeId==1){
            turkishButton.setBackground(
                    getResources().getDrawable(
                            R.drawable.button_ripple_effect_light_blue_one
                    )
            );
            turkishButton.setTextColor(getResources().getColor(R.color.grayish_white));
        }

        LinearLayout.LayoutParams tbLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        tbLayoutParams.setMargins(
                getResources().getInteger(R.integer.five_dp),
                getResources().getInteger(R.integer.seven_dp),
                getResources().getInteger(R.integer.six_dp),
                getResources().getInteger(R.integer.five_dp)
        );

        turkishButton.setLayoutParams(tbLayoutParams);
        turkishButton.setTextSize(13);
        turkishButton.setTag(((GrammarItem)turkishPairs.get(0)).getPosition());
        turkishButton.setOnClickListener(turkishClickListener);
        turkishButton.setOnTouchListener(touchListener);

        turkishRow.addView(turkishButton, 0);

        // Positive offset, so turkish buttons come in from the right, opposite to the german ones.
        ObjectAnimator o2 = ObjectAnimator.ofFloat(
                turkishButton,
                "translationX",
                turkishButtonWidth*1.5f,
                0
        );

        o2.setInterpolator(new AccelerateDecelerateInterpolator());
        o2.setDuration(700);
        o2.start();

        // After this, both lists are one shorter and still the same size.
        turkishPairs.remove(0);
    }

    /**
     * Runs after a correct match. It slides the german button out to the left and the turkish one
     * to the right, together, in 300 ms. When the slide ends, it hides both buttons, clears the
     * selection, turns input back on and counts the match. It then refills the rows, or, once all
     * pairs are matched, computes the totals and opens the result dialog chosen by net score.
     */
    private void slideOutSelectedButtons(){

        ObjectAnimator o1 = ObjectAnimator.ofFloat(
                selectedGermanButton,
                "translationX",
                0,
                -germanButtonWidth*1.5f
        );

        ObjectAnimator o2 = ObjectAnimator.ofFloat(
                selectedTurkishButton,
                "translationX",
                0,
                turkishButtonWidth*1.5f
        );

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(o1, o2);
        animatorSet.setInterpolator(new LinearInterpolator());
        // The set's duration applies to both child animators, so the two buttons leave at the same
        // time.
        animatorSet.setDuration(300);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // GONE hides the buttons and frees their space but leaves them as children of the
                // row.
                selectedTurkishButton.setVisibility(View.GONE);
                selectedGermanButton.setVisibility(View.GONE);

                // Both selections are cleared before input comes back, so the next tap starts a
                // new pair instead of completing the old one.
                selectedGermanButton = null;
                selectedTurkishButton = null;

                // Input comes back only here, not at the end of the green reveal, so no tap can
                // land between the reveal and the slide-out.
                inputEnabled = true;

                matchedCount++;

                // Trace with nine items: setup leaves four in each list, and matches one to four
                // each refill once, so both lists are empty after the fourth. Matches five to
                // eight then fall through both checks and do nothing. The ninth passes the
                // matchedCount test.
                if(turkishPairs.size()==0&&germanPairs.size()==0){
                    if(matchedCount==allPairs.size()){

                        // With nine correct and two wrong: netScore is 7, totalCount is 11, and
                        // successPercent is 9 / 11 * 100 = 81.81…, which opens the middle dialog.
                        // correctCount is nine here, so 8 or more means at most one wrong, 4 to 7
                        // means two to five wrong, and below 4 means six or more.
                        netScore = (correctCount - wrongCount);
                        totalCount = correctCount + wrongCount;
                        successPercent = ((correctCount / totalCount) * 100);

                        // The three ranges don't overlap and cover every value, so exactly one
                        // dialog opens.
                        if(netScore>=8){
                            //yuksek not aliriz.
                            showHighScoreDialog();
                        }

                        if(netScore>=4&&netScore<8){
                            //orta not aliriz.
                            showMidScoreDialog();
                        }

                        if(netScore<4){
                            //dusuk not aliriz.
                            showLowScoreDialog();
                        }
                    }
                }else{
                    // Pending items remain, so each row gets one new button in place of the pair
                    // that just left.
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            // Builds and shows the dialog for a net score below 4. It inflates its own layout and
            // rebinds every dialog field to that layout's views. It then fills in counts and
            // labels, applies the theme, starts two background counters for the progress bars, and
            // wires the two buttons. The middle and high dialogs repeat these steps with their own
            // layout and result text view.
            private void showLowScoreDialog() {
                // The cast requires the inflated layout's root to be a CardView.
                View v = (CardView) LayoutInflater.from(getContext())
                        .inflate(R.layout.third_success_dialog_content, null);

                //initialize respective elements
                dialogCard = (CardView) v.findViewById(R.id.dialog_card);
                cardA = (CardView) v.findViewById(R.id.dialog_card_a);
                cardB = (CardView) v.findViewById(R.id.dialog_card_b);
                cardC = (CardView) v.findViewById(R.id.dialog_card_c);
                cardD = (CardView) v.findViewById(R.id.dialog_card_d);
                cardE = (CardView) v.findViewById(R.id.dialog_card_e);

                dialogButtonOne = (Button) v.findViewById(R.id.dialog_button_one);
                dialogButtonTwo = (Button) v.findViewById(R.id.dialog_button_two);

                thirdResultText = (TextView) v.findViewById(R.id.third_success_dialog_textview);
                totalAttemptsLabel = (TextView) v.findViewById(R.id.total_attempts);
                correctLabel = (TextView) v.findViewById(R.id.user_correct_answers);
                wrongLabel = (TextView) v.findViewById(R.id.user_wrong_answers);
                successRateLabel = (TextView) v.findViewById(R.id.success_rate);
                previousRateLabel = (TextView) v.findViewById(R.id.previous_rate);
                totalCountText = (TextView) v.findViewById(R.id.count_total);
                correctCountText = (TextView) v.findViewById(R.id.count_correct_answers);
                wrongCountText = (TextView) v.findViewById(R.id.count_wrong_answers);
                percentText = (TextView) v.findViewById(R.id.percent_text);
                previousPercentText = (TextView) v.findViewById(R.id.previous_percent_text);
                progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
                previousProgressBar = (ProgressBar) v.findViewById(R.id.previous_progress_bar);
                // At most two fraction digits. All three counts are whole numbers, so they print
                // with none.
                percentFormat.setMaximumFractionDigits(2);

                // Also stored in resultDialog, so onDestroyView can dismiss it if the view goes
                // away while it is showing.
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.RoundedCornersDialog);
                dialog.setContentView(v);
                // A transparent window background leaves the themed card drawable set below as the
                // only visible frame.
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT)
                );

                // totalCount, correctCount and wrongCount are all assigned before this dialog is
                // chosen, so none is null when formatted.
                String totalCountReturn = percentFormat.format(totalCount);
                String correctCountReturn = percentFormat.format(correctCount);
                String wrongCountReturn = percentFormat.format(wrongCount);

                //initialize
                totalCountText.setText(totalCountReturn);
                correctCountText.setText(correctCountReturn);
                wrongCountText.setText(wrongCountReturn);

                //initialize elements
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                //temaya gore arkaplan degistir
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again from preferences here instead of using the value from
                // onCreate, and the result is written back into themeId.
                themeId = sharedPreferences.getInt("temaDegistirDeger", 0);

                // Theme 0 uses dark_dialog_text for the result text and every label. Theme 1 uses
                // candlelight for the result text and dialog_text for the labels.
                if(themeId==0){
                    //ilk tema
                    Drawable themeOne = getActivity().getResources().getDrawable(R.drawable.sharp_rounded_dialog_one);
                    dialogCard.setBackground(themeOne);
                    thirdResultText.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                    totalAttemptsLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                    correctLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                    successRateLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                    previousRateLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                }else if(themeId==1){
                    //ikinci tema
                    Drawable themeTwo = getActivity().getResources().getDrawable(R.drawable.sharp_rounded_dialog_two);
                    dialogCard.setBackground(themeTwo);
                    thirdResultText.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.candlelight))
                    );
                    totalAttemptsLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dialog_text))
                    );
                    correctLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dialog_text))
                    );
                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dialog_text))
                    );
                    successRateLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dialog_text))
                    );
                    previousRateLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dialog_text))
                    );
                }

                // Raises score by 1 until it reaches or passes successPercent, so it ends at the
                // rate rounded up; for example, 81.81… ends at 82. Each step posts a UI update
                // that shows the value its own step reached. Every step also stores score as the
                // saved score and as the previous rate, so the last write is the final rounded-up
                // rate.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                while (score < successPercent) {
                                    score++;
                                    final int shownScore = score;

                                    uiHandler.post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressBar.setProgress(shownScore);
                                                    percentText.setText(shownScore + "%");
                                                    saveScoreValue();
                                                    savePreviousRateValue();
                                                }
                                            }
                                    );

                                    try {
                                        Thread.sleep(0);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                ).start();

                // The previous rate is read only after the count-up thread has started. That
                // thread's saves are posted to uiHandler, so while uiHandler runs on the thread
                // executing this method, none of them can run before the method returns. getScore
                // therefore holds the rate saved by the prior run, or 0 on the first.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                // The default 0 is used when no rate has been saved yet, and the second bar then
                // stays at its start.
                int getScore = prefs.getInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani4", 0);

                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Counts displayedPreviousRate up to getScore, posting each step
                                // to previousHandler to move the second bar and its text. With
                                // getScore at 0 the loop body never runs.
                                while (displayedPreviousRate < getScore) {
                                    displayedPreviousRate++;
                                    final int shownDisplayedPreviousRate = displayedPreviousRate;

                                    previousHandler.post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    previousProgressBar.setProgress(shownDisplayedPreviousRate);
                                                    previousPercentText.setText(shownDisplayedPreviousRate + "%");
                                                }
                                            }
                                    );

                                    try {
                                        Thread.sleep(0);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                ).start();

                // Not cancelable, so back presses and outside taps leave it open; only the two
                // buttons below close it.
                dialog.setCancelable(false);
                dialog.show();

                // First button: saves the color string, sends the completion broadcast and closes
                // the dialog, leaving the activity running.
                dialogButtonOne.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The low and middle dialogs both save R.string.two; only the high
                                // dialog saves R.string.three.
                                selectedColor = getResources().getString(R.string.two);
                                saveColorValue();
                                broadcastResult();
                                dialog.dismiss();
                            }
                        }
                );

                // Second button: same steps as the first, then finishes the hosting activity.
                dialogButtonTwo.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedColor = getResources().getString(R.string.two);
                                saveColorValue();
                                broadcastResult();
                                dialog.dismiss();
                                // Called after dismiss, so the dialog is already closed when the
                                // activity finishes.
                                getActivity().finish();
                            }
                        }
                );
            }

            // Builds the dialog for a net score from 4 up to but not including 8. It has its own
            // layout, second_success_dialog_content, and writes to secondResultText. Otherwise it
            // follows the low-score dialog step for step, including saving R.string.two from both
            // buttons.
            private void showMidScoreDialog() {
                View v = (CardView) LayoutInflater.from(getContext())
                        .inflate(R.layout.second_success_dialog_content, null);

                //initialize respective elements
                dialogCard = (CardView) v.findViewById(R.id.dialog_card);
                cardA = (CardView) v.findViewById(R.id.dialog_card_a);
                cardB = (CardView) v.findViewById(R.id.dialog_card_b);
                cardC = (CardView) v.findViewById(R.id.dialog_card_c);
                cardD = (CardView) v.findViewById(R.id.dialog_card_d);
                cardE = (CardView) v.findViewById(R.id.dialog_card_e);

                dialogButtonOne = (Button) v.findViewById(R.id.dialog_button_one);
                dialogButtonTwo = (Button) v.findViewById(R.id.dialog_button_two);

                secondResultText = (TextView) v.findViewById(R.id.second_success_dialog_textview);
                totalAttemptsLabel = (TextView) v.findViewById(R.id.total_attempts);
                correctLabel = (TextView) v.findViewById(R.id.user_correct_answers);
                wrongLabel = (TextView) v.findViewById(R.id.user_wrong_answers);
                successRateLabel = (TextView) v.findViewById(R.id.success_rate);
                previousRateLabel = (TextView) v.findViewById(R.id.previous_rate);
                totalCountText = (TextView) v.findViewById(R.id.count_total);
                correctCountText = (TextView) v.findViewById(R.id.count_correct_answers);
                wrongCountText = (TextView) v.findViewById(R.id.count_wrong_answers);
                percentText = (TextView) v.findViewById(R.id.percent_text);
                previousPercentText = (TextView) v.findViewById(R.id.previous_percent_text);
                progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
                previousProgressBar = (ProgressBar) v.findViewById(R.id.previous_progress_bar);
                // Same two-digit cap as the other dialogs. Setting it again on the shared
                // formatter has no further effect.
                percentFormat.setMaximumFractionDigits(2);

                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.RoundedCornersDialog);
                dialog.setContentView(v);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT)
                );

                String totalCountReturn = percentFormat.format(totalCount);
                String correctCountReturn = percentFormat.format(correctCount);
                String wrongCountReturn = percentFormat.format(wrongCount);

                //initialize
                totalCountText.setText(totalCountReturn);
                correctCountText.setText(correctCountReturn);
                wrongCountText.setText(wrongCountReturn);

                //initialize elements
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                //temaya gore arkaplan degistir
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Reread from preferences, as in the other dialogs, so a theme change saved since
                // onCreate is picked up here.
                themeId = sharedPreferences.getInt("temaDegistirDeger", 0);

                if(themeId==0){
                    //ilk tema
                    Drawable themeOne = getActivity().getResources().getDrawable(R.drawable.sharp_rounded_dialog_one);
                    dialogCard.setBackground(themeOne);
                    secondResultText.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                    totalAttemptsLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                    correctLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                    successRateLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                    previousRateLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                }else if(themeId==1){
                    //ikinci tema
                    Drawable themeTwo = getActivity().getResources().getDrawable(R.drawable.sharp_rounded_dialog_two);
                    dialogCard.setBackground(themeTwo);
                    secondResultText.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.candlelight))
                    );
                    totalAttemptsLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dialog_text))
                    );
                    correctLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dialog_text))
                    );
                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dialog_text))
                    );
                    successRateLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dialog_text))
                    );
                    previousRateLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dialog_text))
                    );
                }

                // Same count-up as in the low-score dialog. It drives this dialog's progress bar
                // and percent text and saves the score and previous rate on each step.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                while (score < successPercent) {
                                    score++;
                                    final int shownScore = score;

                                    uiHandler.post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressBar.setProgress(shownScore);
                                                    percentText.setText(shownScore + "%");
                                                    saveScoreValue();
                                                    savePreviousRateValue();
                                                }
                                            }
                                    );

                                    try {
                                        Thread.sleep(0);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                ).start();

                // Read after the count-up thread starts, for the same reason as in the low-score
                // dialog: the posted saves cannot run before this method returns.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                int getScore = prefs.getInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani4", 0);

                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Animates the second bar from 0 to the saved previous rate, one
                                // posted step per point.
                                while (displayedPreviousRate < getScore) {
                                    displayedPreviousRate++;
                                    final int shownDisplayedPreviousRate = displayedPreviousRate;

                                    previousHandler.post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    previousProgressBar.setProgress(shownDisplayedPreviousRate);
                                                    previousPercentText.setText(shownDisplayedPreviousRate + "%");
                                                }
                                            }
                                    );

                                    try {
                                        Thread.sleep(0);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                ).start();

                // Not cancelable, like the other result dialogs, so the buttons are the only way
                // out.
                dialog.setCancelable(false);
                dialog.show();

                dialogButtonOne.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedColor = getResources().getString(R.string.two);
                                saveColorValue();
                                broadcastResult();
                                dialog.dismiss();
                            }
                        }
                );

                // Finishes the activity after saving and broadcasting, so the stored values are
                // written before it closes.
                dialogButtonTwo.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedColor = getResources().getString(R.string.two);
                                saveColorValue();
                                broadcastResult();
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        }
                );
            }

            // Builds the dialog for a net score of 8 or more, using success_dialog_content and
            // firstResultText. Its steps match the other two dialogs, except that both buttons
            // save R.string.three.
            private void showHighScoreDialog() {
                View v = (CardView) LayoutInflater.from(getContext())
                        .inflate(R.layout.success_dialog_content, null);

                //initialize respective elements
                dialogCard = (CardView) v.findViewById(R.id.dialog_card);
                cardA = (CardView) v.findViewById(R.id.dialog_card_a);
                cardB = (CardView) v.findViewById(R.id.dialog_card_b);
                cardC = (CardView) v.findViewById(R.id.dialog_card_c);
                cardD = (CardView) v.findViewById(R.id.dialog_card_d);
                cardE = (CardView) v.findViewById(R.id.dialog_card_e);

                dialogButtonOne = (Button) v.findViewById(R.id.dialog_button_one);
                dialogButtonTwo = (Button) v.findViewById(R.id.dialog_button_two);

                firstResultText = (TextView) v.findViewById(R.id.success_dialog_textview);
                totalAttemptsLabel = (TextView) v.findViewById(R.id.total_attempts);
                correctLabel = (TextView) v.findViewById(R.id.user_correct_answers);
                wrongLabel = (TextView) v.findViewById(R.id.user_wrong_answers);
                successRateLabel = (TextView) v.findViewById(R.id.success_rate);
                previousRateLabel = (TextView) v.findViewById(R.id.previous_rate);
                totalCountText = (TextView) v.findViewById(R.id.count_total);
                correctCountText = (TextView) v.findViewById(R.id.count_correct_answers);
                wrongCountText = (TextView) v.findViewById(R.id.count_wrong_answers);
                percentText = (TextView) v.findViewById(R.id.percent_text);
                previousPercentText = (TextView) v.findViewById(R.id.previous_percent_text);
                progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
                previousProgressBar = (ProgressBar) v.findViewById(R.id.previous_progress_bar);
                percentFormat.setMaximumFractionDigits(2);

                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.RoundedCornersDialog);
                dialog.setContentView(v);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT)
                );

                String totalCountReturn = percentFormat.format(totalCount);
                String correctCountReturn = percentFormat.format(correctCount);
                String wrongCountReturn = percentFormat.format(wrongCount);

                //initialize
                totalCountText.setText(totalCountReturn);
                correctCountText.setText(correctCountReturn);
                wrongCountText.setText(wrongCountReturn);

                //initialize elements
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                //temaya gore arkaplan degistir
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeId = sharedPreferences.getInt("temaDegistirDeger", 0);

                if(themeId==0){
                    //ilk tema
                    Drawable themeOne = getActivity().getResources().getDrawable(R.drawable.sharp_rounded_dialog_one);
                    dialogCard.setBackground(themeOne);
                    firstResultText.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                    totalAttemptsLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                    correctLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                    successRateLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                    previousRateLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_dialog_text))
                    );
                }else if(themeId==1){
                    //ikinci tema
                    Drawable themeTwo = getActivity().getResources().getDrawable(R.drawable.sharp_rounded_dialog_two);
                    dialogCard.setBackground(themeTwo);
                    firstResultText.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.candlelight))
                    );
                    totalAttemptsLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dialog_text))
                    );
                    correctLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dialog_text))
                    );
                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dialog_text))
                    );
                    successRateLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dialog_text))
                    );
                    previousRateLabel.setTextColor(
                            ColorStateList.valueOf(getResources().getColor(R.color.dialog_text))
                    );
                }

                // Same count-up as in the other dialogs. With at most one wrong attempt the rate
                // is at least 9 / 10 * 100 = 90, so the bar ends at 90 or above.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                while (score < successPercent) {
                                    score++;
                                    final int shownScore = score;

                                    uiHandler.post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressBar.setProgress(shownScore);
                                                    percentText.setText(shownScore + "%");
                                                    saveScoreValue();
                                                    savePreviousRateValue();
                                                }
                                            }
                                    );

                                    try {
                                        Thread.sleep(0);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                ).start();

                // Read after the count-up starts, as in the other dialogs, so it shows the prior
                // run's saved rate.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                int getScore = prefs.getInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani4", 0);

                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                while (displayedPreviousRate < getScore) {
                                    displayedPreviousRate++;
                                    final int shownDisplayedPreviousRate = displayedPreviousRate;

                                    previousHandler.post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    previousProgressBar.setProgress(shownDisplayedPreviousRate);
                                                    previousPercentText.setText(shownDisplayedPreviousRate + "%");
                                                }
                                            }
                                    );

                                    try {
                                        Thread.sleep(0);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                ).start();

                dialog.setCancelable(false);
                // Shown before the button listeners are set. The listeners are attached in the
                // same call, before any tap can be handled.
                dialog.show();

                dialogButtonOne.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // R.string.three here, against R.string.two in the other dialogs.
                            // Apart from the rate itself, this is the one saved value that depends
                            // on which dialog opened.
                            selectedColor = getResources().getString(R.string.three);
                            saveColorValue();
                            broadcastResult();
                            dialog.dismiss();
                        }
                    }
                );

                dialogButtonTwo.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedColor = getResources().getString(R.string.three);
                                saveColorValue();
                                broadcastResult();
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        }
                );
            }
        });

        animatorSet.start();
    }

    /**
     * Plays a 400 ms circular reveal on both buttons from the last touch point. Each button gets
     * the theme's alert tint when its reveal starts and is reset to bluish when it ends. Each end
     * callback clears one selection and turns input back on. The click listener has already
     * counted the wrong attempt.
     */
    private void animateWrongMatch(final Button bOne, final Button bTwo){

        // The radius is the button's diagonal, which covers the whole button from any start point
        // inside it. A 600 by 150 button gives about 618.5.
        float finalRadius = (float) Math.hypot(bOne.getWidth(), bOne.getHeight());

        // Both reveals use the same touchX and touchY, taken from the second button tapped and in
        // that button's coordinates. The radius from bOne is used for bTwo as well.
        Animator animator1 = ViewAnimationUtils.createCircularReveal(
                bOne,
                touchX,
                touchY,
                0,
                finalRadius
        );

        Animator animator2 = ViewAnimationUtils.createCircularReveal(
                bTwo,
                touchX,
                touchY,
                0,
                finalRadius
        );

        // Same duration on both reveals, and both start together, so their end callbacks fire at
        // about the same time.
        animator1.setDuration(400);
        animator2.setDuration(400);

        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // dark_alert for theme 0 and alert for theme 1.
                if(themeId==0){
                    bOne.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_alert))
                    );
                }else if(themeId==1){
                    bOne.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.alert))
                    );
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Resets to bluish in both themes, the same color the listeners use to unselect.
                bOne.setBackgroundTintList(
                        ColorStateList.valueOf(getResources().getColor(R.color.bluish))
                );

                // Clears only the german pick here; animator2's end clears the turkish one.
                selectedGermanButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(themeId==0){
                    bTwo.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.dark_alert))
                    );
                }else if(themeId==1){
                    bTwo.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.alert))
                    );
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                bTwo.setBackgroundTintList(
                        ColorStateList.valueOf(getResources().getColor(R.color.bluish))
                );

                // Input returns on whichever reveal ends first. By then both reveals have run
                // their full 400 ms at the same pace.
                selectedTurkishButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animator1.start();
        animator2.start();
    }

    /**
     * Same reveal as a wrong match, but tinted with the theme's green. Only animator1's end moves
     * on, to slideOutSelectedButtons. Input therefore stays locked through both the reveal and the
     * slide-out, and is turned back on only when the slide-out ends.
     */
    private void animateCorrectMatch(final Button bOne, final Button bTwo){

        //yaricapin hesaplanmasi - duruma gore dinamik olarak ayarlanir
        float finalRadius = (float) Math.hypot(bOne.getWidth(), bOne.getHeight());

        // The center and radius are built the same way as in animateWrongMatch.
        Animator animator1 = ViewAnimationUtils.createCircularReveal(
                bOne,
                touchX,
                touchY,
                0,
                finalRadius
        );

        Animator animator2 = ViewAnimationUtils.createCircularReveal(
                bTwo,
                touchX,
                touchY,
                0,
                finalRadius
        );

        // 400 ms of green before the 300 ms slide-out, so a correct pair leaves about 700 ms after
        // the tap.
        animator1.setDuration(400);
        animator2.setDuration(400);

        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // dark_active_green for theme 0 and active_green for theme 1.
                if(themeId==0){
                    bOne.setBackgroundTintList(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.dark_active_green)
                            )
                    );
                }else if(themeId==1){
                    bOne.setBackgroundTintList(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.active_green)
                            )
                    );
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Works because selectedGermanButton and selectedTurkishButton still point at bOne
                // and bTwo: input stays off until the slide-out ends.
                slideOutSelectedButtons();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(themeId==0){
                    bTwo.setBackgroundTintList(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.dark_active_green)
                            )
                    );
                }else if(themeId==1){
                    bTwo.setBackgroundTintList(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.active_green)
                            )
                    );
                }
            }

            // Left empty. Starting the slide-out here too would run it twice for one match.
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

        animator1.start();
        animator2.start();
    }

    /**
     * Slides the five starting buttons of each row in from off screen. It indexes children as 4 -
     * i, walking from the last child to the first. This needs exactly five children per row, which
     * onActivityCreated sets up just before calling it.
     */
    private void animateButtonsIn(){

        // The loop bound is read from the row, so the 4 - i indexing holds only while the count is
        // five.
        for(int i=0; i < germanRow.getChildCount(); i++){

            Button germanButton = (Button) germanRow.getChildAt(4-i);

            ObjectAnimator o = ObjectAnimator.ofFloat(
                    germanButton,
                    "translationX",
                    -germanButtonWidth*1.5f,
                    0
            );

            // Durations grow by 70 ms per step: the last child (i = 0) takes 400 ms and the first
            // (i = 4) takes 680 ms.
            o.setDuration(i*70+400);
            o.setInterpolator(new AccelerateDecelerateInterpolator());
            o.start();
        }

        for(int i=0; i < turkishRow.getChildCount(); i++){

            // Same reversed walk as the german row, entering from the right.
            Button turkishButton = (Button) turkishRow.getChildAt(4-i);

            ObjectAnimator o = ObjectAnimator.ofFloat(
                    turkishButton,
                    "translationX",
                    turkishButtonWidth*1.5f,
                    0
            );

            o.setDuration(i*70+400);
            o.setInterpolator(new AccelerateDecelerateInterpolator());
            o.start();
        }
    }

    /**
     * Sends a local broadcast with a fixed action and a string extra of "1". Only receivers
     * registered with LocalBroadcastManager in this process get it.
     */
    private void broadcastResult(){
        //testin tamamlandigi bilgisini yayinlar.
        Intent sendIntent = new Intent("almancaA2_1Unite3EslestirmeTestiDegerGonder4");
        sendIntent.putExtra("almancaA2_1Unite3EslestirmeTestiDeger4", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(sendIntent);
    }

    /**
     * Writes the current score field, not a single step's value, to the score preferences file.
     * commit writes synchronously on the calling thread, which is the handler's thread here.
     */
    private void saveScoreValue(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTesti4",0); //(söz konusu veriyi okuyabileceğimiz bir "SharedPreferences" nesnesini döndürür.)
        SharedPreferences.Editor editor = sharedPreferences.edit();  //('SharedPreferences' nesnesini üzerinde değişiklik yapabileceğimiz "SharedPreferences.Editor" nesnesini döndürür.)
        editor.putInt("almancaA2_1Unite3EslestirmeTestiPuanDegeri4", score);  //almancaA2_1Unite3EslestirmeTestiPuanDegeri4 değerini score değeri ile değiştirir.
        editor.commit();  //(değişiklikleri kaydeder.)
    }

    /**
     * Writes score to the same file and key the dialogs read as the previous rate. The rate shown
     * as previous on the next run is therefore this run's final count. The second lookup leaves
     * prefs on that same file.
     */
    private void savePreviousRateValue(){
        //basari oranini bir onceki basari orani olarak kaydeder.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani4", score);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
    }

    /**
     * Writes whatever selectedColor holds; each dialog button sets it just before calling.
     */
    private void saveColorValue(){
        //secilen renk degerini kaydeder.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiRenkKaydet4",0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("almancaA2_1Unite3EslestirmeTestiRenkDegeri4", selectedColor);
        editor.commit();
    }

    /**
     * Only inflates the layout. The rows are looked up later, in onActivityCreated, through the
     * activity.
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
     * Builds the board once the activity exists. It finds both rows, adds the nine pairs, copies
     * them into both pending lists and computes the sizes. It then shuffles each list, places five
     * buttons per row and starts the slide-in. The sizes must be computed before the loops,
     * because the buttons read them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Asks the framework to keep this instance, with its lists and counters, when the activity
        // is re-created.
        setRetainInstance(true);

        // Rows are found in the activity's view tree, so the fragment's layout must already be
        // attached there. getContext is cast to FragmentActivity, so the host must be one.
        germanRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.first_row_buttons);
        turkishRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.second_row_buttons);

        // Fresh lists on each call, so the board is built from nothing whenever this runs.
        allPairs = new ArrayList<GrammarItem>();
        germanPairs = new ArrayList<GrammarItem>();
        turkishPairs = new ArrayList<GrammarItem>();

        //**ALMANCA EKLEME BÖLÜMÜ
        allPairs.add(new GrammarItem("die Ordnung", "düzenleme", 0));
        // Positions 0 to 8 are all distinct, so each item has its own tag, and a tag match points
        // to exactly one pair.
        allPairs.add(new GrammarItem("die Erholung", "dinlenme", 1));
        allPairs.add(new GrammarItem("die Entspannung", "rahatlama", 2));
        allPairs.add(new GrammarItem("die Anstrengung", "efor sarf etme", 3));
        allPairs.add(new GrammarItem("die Ausrüstung", "donanım", 4));
        allPairs.add(new GrammarItem("die Übernachtung", "geceyi geçirme", 5));
        allPairs.add(new GrammarItem("die Wanderung", "doğa yürüyüşü", 6));
        allPairs.add(new GrammarItem("die Anmeldung", "kayıt", 7));
        allPairs.add(new GrammarItem("die Beratung", "bilgilendirme", 8));
        //**ALMANCA EKLEME BÖLÜMÜ

        for(GrammarItem teil : (Iterable<GrammarItem>) allPairs){
            // Both pending lists get the same objects. A german and a turkish button built from
            // one item therefore carry the same position tag.
            germanPairs.add(teil);
            turkishPairs.add(teil);
        }

        germanButtonWidth = computeGermanButtonWidth();
        turkishButtonWidth = computeTurkishButtonWidth();
        // Computed before the button loops below, which apply these sizes.
        buttonHeight = computeButtonHeight();

        // Each list is shuffled on its own, so the five german and five turkish buttons shown at
        // first need not be pairs. The rest come in later through addPairButtons.
        Collections.shuffle(germanPairs);

        // Takes and removes the head five times, leaving four items for refills. addView without
        // an index appends, so the first shuffled item ends up at the start of the row.
        for(int i=0; i<5; i++){

            Button gButton = new Button(getContext());
            gButton.setText(((GrammarItem)germanPairs.get(0)).getTitle());
            gButton.setAllCaps(false);
            gButton.setWidth(germanButtonWidth);
            gButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams gbLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            gbLayoutParams.setMargins(
                    getResources().getInteger(R.integer.five_dp),
                    getResources().getInteger(R.integer.seven_dp),
                    getResources().getInteger(R.integer.six_dp),
                    getResources().getInteger(R.integer.five_dp)
            );

            gButton.setLayoutParams(gbLayoutParams);

            gButton.setTextSize(13);
            gButton.setGravity(Gravity.CENTER);

            if(themeId==0){
                gButton.setBackground(
                        getResources().getDrawable(
                                R.drawable.button_ripple_effect_blue_one
                        )
                );
                gButton.setTextColor(getResources().getColor(R.color.dark_grayish_white));
            }else if(themeId==1){
                gButton.setBackground(
                        getResources().getDrawable(
                                R.drawable.button_ripple_effect_light_blue_one
                        )
                );
                gButton.setTextColor(getResources().getColor(R.color.grayish_white));
            }

            // Tag before remove(0), as in addPairButtons.
            gButton.setTag(((GrammarItem)germanPairs.get(0)).getPosition());

            gButton.setOnClickListener(germanClickListener);
            gButton.setOnTouchListener(touchListener);

            germanRow.addView(gButton);
            // Removing the head here is what leaves four items for addPairButtons later.
            germanPairs.remove(0);
        }

        Collections.shuffle(turkishPairs);

        // Same five-step loop for the turkish row, which also applies buttonHeight.
        for(int i=0; i<5; i++){

            Button tButton = new Button(getContext());
            tButton.setText(((GrammarItem)turkishPairs.get(0)).getExplanation());
            tButton.setAllCaps(false);
            tButton.setWidth(turkishButtonWidth);

            LinearLayout.LayoutParams tbLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            tbLayoutParams.setMargins(
                    getResources().getInteger(R.integer.five_dp),
                    getResources().getInteger(R.integer.seven_dp),
                    getResources().getInteger(R.integer.six_dp),
                    getResources().getInteger(R.integer.five_dp)
            );

            tButton.setLayoutParams(tbLayoutParams);

            tButton.setHeight(buttonHeight);
            tButton.setTextSize(13);

            if(themeId==0){
                tButton.setBackground(
                        getResources().getDrawable(
                                R.drawable.button_ripple_effect_blue_one
                        )
                );
                tButton.setTextColor(getResources().getColor(R.color.dark_grayish_white));
            }else if(themeId==1){
                tButton.setBackground(
                        getResources().getDrawable(
                                R.drawable.button_ripple_effect_light_blue_one
                        )
                );
                tButton.setTextColor(getResources().getColor(R.color.grayish_white));
            }

            // Read from the head before the removal below, as in the german loop.
            tButton.setTag(((GrammarItem)turkishPairs.get(0)).getPosition());

            tButton.setOnClickListener(turkishClickListener);

            tButton.setOnTouchListener(touchListener);

            turkishRow.addView(tButton);
            turkishPairs.remove(0);
        }

        // Called after both loops, so each row holds exactly the five children that
        // animateButtonsIn's 4 - i indexing needs.
        animateButtonsIn();
    }

    /**
     * Loads the theme before onActivityCreated builds any buttons, since their styling and the
     * click listeners branch on themeId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //kayitli tema degerini okur
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeId = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Dismisses an open result dialog when the view is destroyed, so its window does not outlive
     * that view. resultDialog is then set to null, so a later call does nothing.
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
