/*
 * Runs a tap-to-match exercise. Six sentence pairs are shuffled separately into a left and a right
 * column, with five buttons per column at the start, and the player pairs a left button with the
 * right button whose tag carries the same match id. Touches record the finger position and clicks
 * either select a button or compare two of them; a correct pair is tinted, slid off screen and
 * replaced from the remaining items until all six are cleared. The shared fields inputEnabled,
 * selectedLeftButton and selectedRightButton gate taps while animations run, and the correct and
 * wrong counters produce a net score that picks one of three result dialogs. Each dialog counts up
 * the success rate and the stored earlier rate, saves them to SharedPreferences, and sends a local
 * broadcast from either of its buttons.
 */
package app.lesson.matching2;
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
import java.util.Iterator;
import java.util.List;

/**
 * Builds its buttons in code inside two LinearLayouts looked up through the host activity. All
 * game state lives in fields of this one instance, and setRetainInstance keeps that instance
 * across configuration changes.
 */
public class MatchingTestFragment extends Fragment {
    /**
     * Handles taps on right-column buttons. It mirrors leftButtonListener with the roles of the
     * two columns swapped.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are ignored while a match animation runs; the animation end callbacks set this
            // flag back to true.
            if (!inputEnabled) {
                return;
            }
            // A left button is already chosen, so this tap completes a pair instead of moving the
            // right highlight.
            if (selectedLeftButton != null) {
                selectedRightButton = (Button) view;
                // Tags are compared as object references. The starting buttons get their tags from
                // Integer.valueOf with ids 0 to 5, which Java returns as shared cached objects, so
                // equal ids give the same object.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // Input is locked before the animation starts, so a further tap cannot begin a
                    // second comparison on the same buttons.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);
                    // The counters change at once, while the animation is still running. The
                    // result screen reads them only after the last pair has slid away.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }
                // Recomputed on every attempt, e.g. 4 correct and 1 wrong give 3.0; the completion
                // code computes it once more.
                netScore = correctCount - wrongCount;
                return;
            }
            // No left button is chosen yet, so the tap only moves the right-column highlight. With
            // a themeMode other than 0 or 1 neither branch runs and no selection is recorded.
            if (themeMode == 0) {
                // The earlier right selection loses its highlight before the new button takes it,
                // so at most one right button is highlighted at a time.
                if (selectedRightButton != null) {
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_karti)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_kutusu_secilmis)));
                    selectedRightButton = (Button) view;
                    return;
                }
                selectedRightButton = (Button) view;
                view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_kutusu_secilmis)));
            } else if (themeMode == 1) {
                if (selectedRightButton != null) {
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_karti)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_kutusu_secilmis_b)));
                    selectedRightButton = (Button) view;
                    return;
                }
                selectedRightButton = (Button) view;
                view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_kutusu_secilmis_b)));
            }
        }
    };
    /**
     * Shows the correct-match count in whichever result dialog was built last.
     */
    TextView correctText;
    /**
     * Held as a Double starting at 0.0; the ++ in the listeners unboxes the value, adds 1.0 and
     * boxes the result again.
     */
    public Double correctCount = Double.valueOf(0.0d);
    public TextView correctLabel;
    private Button exitButton;
    public TextView previousRateLabel;
    /**
     * Step counter for the previous-rate bar. A worker thread advances it, and the posted
     * runnables read only a captured copy of it.
     */
    int previousProgressValue = 0;
    TextView previousProgressText;
    /**
     * This bar and its text count up to the success rate stored by an earlier finished test.
     */
    ProgressBar previousProgressBar;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed the
     * fragment.
     */
    private Handler previousHandler = new Handler();
    /**
     * Looked up in onActivityCreated. After a match its buttons are set to GONE, but the code
     * never removes them from this layout.
     */
    private LinearLayout leftColumn;
    /**
     * Holds the items not yet shown in the left column. onActivityCreated takes five of them and
     * addPairButtons takes the rest one at a time, always from index 0.
     */
    private List leftItems;
    /**
     * Pixel width of the left buttons. It is also the base of their slide distance, which is 1.5
     * times this width.
     */
    private int leftButtonWidth;
    /**
     * Handles taps on left-column buttons. It completes a pair when a right button is already
     * selected and otherwise moves the left highlight.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) {
                return;
            }
            if (selectedRightButton != null) {
                selectedLeftButton = (Button) view;
                // Uses the same reference comparison of tags as the right listener.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }
                netScore = correctCount - wrongCount;
                return;
            }
            // Without a right selection the tap only becomes the left selection, tinted in the
            // selection colour of the current theme.
            if (themeMode == 0) {
                if (selectedLeftButton != null) {
                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_karti)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_kutusu_secilmis)));
                    selectedLeftButton = (Button) view;
                    return;
                }
                selectedLeftButton = (Button) view;
                view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_kutusu_secilmis)));
            } else if (themeMode == 1) {
                if (selectedLeftButton != null) {
                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_karti)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_kutusu_secilmis_b)));
                    selectedLeftButton = (Button) view;
                    return;
                }
                selectedLeftButton = (Button) view;
                view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_kutusu_secilmis_b)));
            }
        }
    };
    /**
     * Holds all six pairs; its size is the number of correct matches that ends the game.
     */
    private List allItems;
    /**
     * Correct minus wrong attempts. At the end this value chooses which result dialog opens.
     */
    public Double netScore;
    /**
     * Set to false from a comparing tap until that tap's animation ends.
     */
    private boolean inputEnabled = true;
    /**
     * Raised by one for each correct pair once it has slid out. Reaching allItems.size() triggers
     * the result dialog.
     */
    private int completedCount = 0;
    /**
     * Records each touch position, relative to the touched button, as the starting point for the
     * circular reveals in the match animations. It also logs down, up and move events.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The coordinates are stored before the action is checked, so even unlogged actions
            // update them. The last position before a click is the one the reveal grows from.
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();
            int action = motionEvent.getAction();
            String message;
            if (action == MotionEvent.ACTION_DOWN) {
                message = "touched down";
            } else if (action == MotionEvent.ACTION_UP) {
                message = "touched up";
            } else if (action == MotionEvent.ACTION_MOVE) {
                message = "moving: (" + touchX + ", " + touchY + ")";
            } else {
                // Other actions, such as cancel, are not logged and leave the event unconsumed.
                return false;
            }
            Log.i("BoardFragment", message);
            // Returning false leaves the event unconsumed, so the button still handles it and
            // fires its click listener.
            return false;
        }
    };
    /**
     * Y coordinate of the last touch, in the coordinates of the view that was touched.
     */
    private int touchY;
    private int touchX;
    private LinearLayout rightColumn;
    String resultMessage;
    /**
     * The values 0 and 1 pick the button, highlight and result colours. The value is read in
     * onCreate and read again whenever a result dialog is built.
     */
    int themeMode;
    /**
     * Holds the items not yet shown in the right column. It is shuffled on its own, separately
     * from leftItems.
     */
    private List rightItems;
    /**
     * Pixel width of the right buttons and the base of their 1.5-width slide distance.
     */
    private int rightButtonWidth;
    TextView progressText;
    /**
     * Holds the left button that is highlighted or being compared, or null when there is none. It
     * is cleared by the wrong-match animation or after a correct pair slides out.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;
    public TextView rateLabel;
    private Button retryButton;
    public TextView titleText;
    public TextView titleTextB;
    public TextView titleTextC;
    /**
     * Percentage of correct attempts among all attempts, set when the game finishes.
     */
    public Double successRate;
    public TextView trialCountLabel;
    TextView totalText;
    /**
     * Sum of correct and wrong attempts, set when the game finishes.
     */
    public Double totalCount;
    public Double wrongCount = Double.valueOf(0.0d);
    public TextView wrongLabel;
    TextView wrongText;
    /**
     * Holds the preferences file last opened for the previous success rate. Each result dialog and
     * each saveSuccessRate call reassign it.
     */
    SharedPreferences prefs;

    /**
     * Cards of the most recently built result dialog; resultCard receives the theme background.
     */
    CardView resultCard, statCardTotal, statCardCorrect, statCardWrong, statCardRate, statCardPrevRate;
    /**
     * Fixed height of the right-column buttons, about one seventh of the display height.
     */
    private int buttonHeight;

    ProgressBar progressBar;


    /**
     * Step counter for the success-rate bar, starting at 0 with the fragment. It is also the value
     * that saveScore and saveSuccessRate write.
     */
    int progressValue = 0;
    private Handler progressHandler = new Handler();
    /**
     * Formats the counts for the dialog in the default locale. The dialogs limit it to two
     * fraction digits before use.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * The last result dialog shown, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;


    /**
     * Public no-argument constructor, which the fragment framework needs in order to recreate the
     * fragment.
     */
    public MatchingTestFragment() {
    }

    /**
     * Adds one new button to the top of each column from the first remaining item of each list,
     * then slides it in from its side. Both lists must be non-empty because each half calls
     * get(0). It is called after a correct pair leaves while items remain.
     */
    private void addPairButtons() {

        Button button = new Button(getContext());

        // The text and the tag come from the same item, so this button's tag equals the tag of the
        // right button that shows that item's right text.
        button.setText(((VocabularyItem) leftItems.get(0)).getLeftText());
        button.setAllCaps(false);
        button.setWidth(leftButtonWidth);
        // The left button gets a minimum height of 100 pixels and otherwise wraps its text. The
        // right button below gets the fixed buttonHeight instead.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13.0f);

        if (themeMode == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.stil));
            button.setTextColor(getResources().getColor(R.color.turuncu_degistir_text));
        } else if (themeMode == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.stil_b));
            button.setTextColor(getResources().getColor(R.color.beyaz));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins come from integer resources and are taken as pixels; the bottom margin
        // reuses the left value.
        params.setMargins(getResources().getInteger(R.integer.buton_margin_left), getResources().getInteger(R.integer.buton_margin_top), getResources().getInteger(R.integer.buton_margin_right), getResources().getInteger(R.integer.buton_margin_left));
        button.setLayoutParams(params);


        button.setGravity(Gravity.CENTER);
        button.setTag(((VocabularyItem) leftItems.get(0)).getMatchId());
        button.setOnClickListener(leftButtonListener);
        button.setOnTouchListener(touchListener);
        // Index 0 puts the new button above the existing children, including the GONE buttons of
        // cleared pairs.
        leftColumn.addView(button, 0);
        // The button starts 1.5 widths to the left of its place, e.g. at -900 px for a 600 px wide
        // button, and eases back to 0 over 700 ms.
        ObjectAnimator translation = ObjectAnimator.ofFloat(button, "translationX", -1.5f * leftButtonWidth, 0);
        translation.setInterpolator(new AccelerateDecelerateInterpolator());
        translation.setDuration(700);
        translation.start();
        // Removing the item after reading it moves the next unused item to index 0.
        leftItems.remove(0);


        Button button2 = new Button(getContext());

        button2.setText(((VocabularyItem) rightItems.get(0)).getRightText());
        button2.setAllCaps(false);
        button2.setWidth(rightButtonWidth);
        button2.setHeight(buttonHeight);

        if (themeMode == 0) {
            button2.setBackground(getResources().getDrawable(R.drawable.stil));
            button2.setTextColor(getResources().getColor(R.color.turuncu_degistir_text));
        } else if (themeMode == 1) {
            button2.setBackground(getResources().getDrawable(R.drawable.stil_b));
            button2.setTextColor(getResources().getColor(R.color.beyaz));
        }

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(getResources().getInteger(R.integer.buton_margin_left), getResources().getInteger(R.integer.buton_margin_top), getResources().getInteger(R.integer.buton_margin_right), getResources().getInteger(R.integer.buton_margin_left));
        button2.setLayoutParams(params2);
        button2.setTextSize(13.0f);

        button2.setTag(((VocabularyItem) rightItems.get(0)).getMatchId());
        button2.setOnClickListener(rightButtonListener);
        button2.setOnTouchListener(touchListener);
        rightColumn.addView(button2, 0);
        // Mirror slide from the right, e.g. starting at +648 px for a 432 px wide right button.
        ObjectAnimator translation2 = ObjectAnimator.ofFloat(button2, "translationX", 1.5f * rightButtonWidth, 0);
        translation2.setInterpolator(new AccelerateDecelerateInterpolator());
        translation2.setDuration(700);
        translation2.start();
        rightItems.remove(0);
    }

    /**
     * Returns the height reported by the default display divided by 7.1 and truncated; a 1920 px
     * tall display gives 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) ((double) size.y / 7.1D);
        return height;
    }

    /**
     * Left buttons take the display width divided by 1.8, e.g. 600 px on a 1080 px wide display.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) ((double) size.x / 1.8D);
        return width;
    }

    /**
     * Right buttons take the display width divided by 2.5, e.g. 432 px on a 1080 px wide display.
     * Together with a 600 px left button that fills about 96 percent of the width before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) ((double) size.x / 2.5D);
        return width;
    }

    /**
     * Slides the starting buttons of both columns in from outside the screen, with staggered
     * durations so that the lower buttons arrive first.
     */
    private void animateInitialButtons() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // With the five buttons just added, the index 4 - i walks from the bottom button up.
            // The bottom one gets 400 ms and the top one 400 + 4 × 70 = 680 ms.
            ObjectAnimator translation = ObjectAnimator.ofFloat((Button) leftColumn.getChildAt(4 - i), "translationX", (float) (-1.5 * leftButtonWidth), 0);
            translation.setDuration(400 + (i * 70));
            translation.setInterpolator(new AccelerateDecelerateInterpolator());
            translation.start();
        }
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            ObjectAnimator translation = ObjectAnimator.ofFloat((Button) rightColumn.getChildAt(4 - i), "translationX", (float) (1.5 * rightButtonWidth), 0);
            translation.setDuration(400 + (i * 70));
            translation.setInterpolator(new AccelerateDecelerateInterpolator());
            translation.start();
        }
    }

    /**
     * Slides the matched pair out in opposite directions over 300 ms, then hides both buttons and
     * unlocks input. It then brings in the next pair or, after the last match, opens a result
     * dialog. It runs from the end of the left reveal in animateCorrectMatch, once per correct
     * match.
     */
    private void animateOutSelected() {
        ObjectAnimator leftTranslate = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -1.5f * leftButtonWidth);
        ObjectAnimator rightTranslate = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, 1.5f * rightButtonWidth);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftTranslate, rightTranslate);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        // This anonymous listener also holds the three result-dialog builders as its own private
        // methods. They reach the fragment's fields from inside it.
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                // GONE takes the buttons out of the layout, so the column closes the gap, but they
                // stay in the column as children.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                // Both selections are cleared before input is unlocked, so the next tap starts a
                // fresh selection.
                selectedLeftButton = null;
                selectedRightButton = null;
                inputEnabled = true;
                completedCount++;
                // Both lists lose one item on each addPairButtons call. With six items and five
                // shown at the start, only the first correct match adds a new pair, and later
                // matches fall through to the completion check.
                if (rightItems.size() != 0 || leftItems.size() != 0) {
                    addPairButtons();
                } else if (completedCount == allItems.size()) {
                    netScore = correctCount - wrongCount;
                    // Worked example: six correct and two wrong give netScore 4, totalCount 8 and
                    // successRate 75.0.
                    totalCount = correctCount + wrongCount;
                    successRate = (correctCount / totalCount) * 100.0f;
                    // The three conditions do not overlap, so exactly one dialog opens: 5 or more
                    // shows the first, 3 up to just under 5 the second, and below 3 the third. Six
                    // correct and one wrong give 5 and the first dialog; six correct and four
                    // wrong give 2 and the third.
                    if (netScore >= 5) {
                        showExcellentResult();
                    }
                    if (netScore >= 3 && netScore < 5) {
                        showAverageResult();
                    }
                    if (netScore < 3) {
                        showPoorResult();
                    }
                }


            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }

            // Builds and shows the dialog for a net score of 5 or more from popup_sonuc_a. It
            // fills in the counts and fixed labels, applies the theme, starts the two counting
            // threads and wires up retry and exit. It reassigns the fragment's dialog view fields,
            // which the posted runnables then update.
            private void showExcellentResult() {

                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflated with a null parent because the card becomes the dialog's content view.
                CardView cardView = (CardView) inflater.inflate(R.layout.popup_sonuc_a, null);

                // These fields now point into this card, replacing the views of any earlier
                // dialog.
                resultCard = cardView.findViewById(R.id.result_card);
                statCardTotal = cardView.findViewById(R.id.stat_card_total);
                statCardCorrect = cardView.findViewById(R.id.stat_card_correct);
                statCardWrong = cardView.findViewById(R.id.stat_card_wrong);
                statCardRate = cardView.findViewById(R.id.stat_card_rate);
                statCardPrevRate = cardView.findViewById(R.id.stat_card_prev_rate);

                retryButton = cardView.findViewById(R.id.retry_button);
                exitButton = cardView.findViewById(R.id.exit_button);

                titleText = cardView.findViewById(R.id.bilgio_a);

                trialCountLabel = cardView.findViewById(R.id.trialcountlabel);
                correctLabel = cardView.findViewById(R.id.correctlabel);
                wrongLabel = cardView.findViewById(R.id.wronglabel);
                rateLabel = cardView.findViewById(R.id.ratelabel);
                previousRateLabel = cardView.findViewById(R.id.previousratelabel);

                //textview id atamalarını tanımla
                totalText = cardView.findViewById(R.id.total_text);
                correctText = cardView.findViewById(R.id.correct_text);
                wrongText = cardView.findViewById(R.id.wrong_text);
                progressText = cardView.findViewById(R.id.progress_text);
                previousProgressText = cardView.findViewById(R.id.previous_progress_text);

                //progressbar id atamaları
                progressBar = cardView.findViewById(R.id.progress_bar);
                previousProgressBar = cardView.findViewById(R.id.previous_progress_bar);

                // Set before formatting, so the counts show at most two decimals and whole counts
                // such as 6.0 show as 6.
                numberFormat.setMaximumFractionDigits(2);
                // Also stored in resultDialog, so onDestroyView can dismiss the dialog if the view
                // goes away while it is showing.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialogTheme);
                dialog.setContentView(cardView);
                // A transparent window background lets the card's own shape show in place of the
                // dialog's default frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                String totalcount = numberFormat.format(totalCount);
                String correctcount = numberFormat.format(correctCount);
                String wrongcount = numberFormat.format(wrongCount);


                totalText.setText(totalcount);
                correctText.setText(correctcount);
                wrongText.setText(wrongcount);

                // These labels are set in code with fixed text, replacing whatever the layout
                // held.
                trialCountLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");


                //tema ayarları
                SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again from the same preferences as in onCreate. Values other
                // than 0 and 1 leave the popup's own layout colours.
                themeMode = preferences.getInt("temaDegistirDeger", 0);
                switch (themeMode) {
                    case 0:
                        Drawable d = getActivity().getResources().getDrawable(R.drawable.tasarim);
                        resultCard.setBackground(d);
                        titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        trialCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        break;
                    case 1:
                        Drawable d2 = getActivity().getResources().getDrawable(R.drawable.tasarim_b);
                        resultCard.setBackground(d2);
                        titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_2)));
                        trialCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_b)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_b)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_b)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_b)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_b)));
                        break;
                }
                //animasyon için
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each step raises progressValue by one until it reaches or passes
                        // successRate. A rate of 85.71 (six correct, one wrong) therefore stops at
                        // 86, and a rate of 75 stops at 75.
                        while (progressValue < successRate) {

                            progressValue++;
                            final int shownProgressValue = progressValue;
                            // Views and preferences are only touched inside the posted runnable,
                            // never on this worker thread. The runnable shows the value its own
                            // step reached. Whichever runs last saves the final one.
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownProgressValue);
                                    progressText.setText(shownProgressValue + "%");
                                    //Oyun puanını shared preferences değerine kaydet.
                                    saveScore();
                                    //Bir önceki başarı oranını shared preferences değerine kaydet.
                                    saveSuccessRate();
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
                //bir önceki başarı oranını textview'e ekleyeceğim

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
                // Read while this animation callback is still running, before the posted runnables
                // call saveSuccessRate. It therefore holds the rate saved by an earlier finished
                // test, or 0 if none was saved.
                final int previousRate = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani12", 0);
                //animasyon için
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts previousProgressValue up by one per step until it reaches
                        // previousRate, posting each value to the second bar. When the stored rate
                        // is 0 the loop does not run.
                        while (previousProgressValue < previousRate) {

                            previousProgressValue++;
                            final int shownPreviousProgressValue = previousProgressValue;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressValue);
                                    previousProgressText.setText(shownPreviousProgressValue + "%");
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


                // Not cancelable, so the back key and taps outside do not close it; only retry or
                // exit do.
                dialog.setCancelable(false);

                dialog.show();


                // Retry saves the result string, sends the broadcast and closes the dialog,
                // leaving the activity open.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resultMessage = getResources().getString(R.string.sonuca_ulasti_renk_a);
                        // saveColorPreference writes resultMessage, so resultMessage has to be
                        // assigned first.
                        saveColorPreference();
                        sendResultBroadcast();
                        dialog.dismiss();
                    }
                });


                // Exit does the same as retry, then finishes the host activity.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resultMessage = getResources().getString(R.string.sonuca_ulasti_renk_a);
                        saveColorPreference();
                        sendResultBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });


            }

            // Follows the same steps as showExcellentResult for a net score from 3 up to just
            // under 5. It uses popup_sonuc_b, puts the title in titleTextB and saves
            // sonuca_ulasti_renk_b from either button.
            private void showAverageResult() {

                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Only the layout and the title view differ from the first dialog; all other view
                // ids are the same.
                CardView cardView = (CardView) inflater.inflate(R.layout.popup_sonuc_b, null);

                resultCard = cardView.findViewById(R.id.result_card);
                statCardTotal = cardView.findViewById(R.id.stat_card_total);
                statCardCorrect = cardView.findViewById(R.id.stat_card_correct);
                statCardWrong = cardView.findViewById(R.id.stat_card_wrong);
                statCardRate = cardView.findViewById(R.id.stat_card_rate);
                statCardPrevRate = cardView.findViewById(R.id.stat_card_prev_rate);

                retryButton = cardView.findViewById(R.id.retry_button);
                exitButton = cardView.findViewById(R.id.exit_button);

                titleTextB = cardView.findViewById(R.id.bilgio_b);

                trialCountLabel = cardView.findViewById(R.id.trialcountlabel);
                correctLabel = cardView.findViewById(R.id.correctlabel);
                wrongLabel = cardView.findViewById(R.id.wronglabel);
                rateLabel = cardView.findViewById(R.id.ratelabel);
                previousRateLabel = cardView.findViewById(R.id.previousratelabel);

                //textview id atamalarını tanımla
                totalText = cardView.findViewById(R.id.total_text);
                correctText = cardView.findViewById(R.id.correct_text);
                wrongText = cardView.findViewById(R.id.wrong_text);
                progressText = cardView.findViewById(R.id.progress_text);
                previousProgressText = cardView.findViewById(R.id.previous_progress_text);

                //progressbar id atamaları
                progressBar = cardView.findViewById(R.id.progress_bar);
                previousProgressBar = cardView.findViewById(R.id.previous_progress_bar);

                numberFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialogTheme);
                dialog.setContentView(cardView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                String totalcount = numberFormat.format(totalCount);
                String correctcount = numberFormat.format(correctCount);
                String wrongcount = numberFormat.format(wrongCount);


                totalText.setText(totalcount);
                correctText.setText(correctcount);
                wrongText.setText(wrongcount);

                trialCountLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");


                //tema ayarları
                SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = preferences.getInt("temaDegistirDeger", 0);
                // Same theme handling as the first dialog, applied to titleTextB.
                switch (themeMode) {
                    case 0:
                        Drawable d = getActivity().getResources().getDrawable(R.drawable.tasarim);
                        resultCard.setBackground(d);
                        titleTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        trialCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        break;
                    case 1:
                        Drawable d2 = getActivity().getResources().getDrawable(R.drawable.tasarim_b);
                        resultCard.setBackground(d2);
                        titleTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_2)));
                        trialCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_b)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_b)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_b)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_b)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_b)));
                        break;
                }
                //animasyon için
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same counting loop and saves as in the first dialog.
                        while (progressValue < successRate) {

                            progressValue++;
                            final int shownProgressValue = progressValue;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownProgressValue);
                                    progressText.setText(shownProgressValue + "%");
                                    //Oyun puanını shared preferences değerine kaydet.
                                    saveScore();
                                    //Bir önceki başarı oranını shared preferences değerine kaydet.
                                    saveSuccessRate();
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
                //bir önceki başarı oranını textview'e ekleyeceğim

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
                // Read before the posted saves can run, as in the first dialog.
                final int previousRate = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani12", 0);
                //animasyon için
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousProgressValue < previousRate) {

                            previousProgressValue++;
                            final int shownPreviousProgressValue = previousProgressValue;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressValue);
                                    previousProgressText.setText(shownPreviousProgressValue + "%");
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


                // Only retry or exit close this dialog.
                dialog.setCancelable(false);

                dialog.show();


                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This dialog and the poor-result dialog both save sonuca_ulasti_renk_b;
                        // only the first dialog saves sonuca_ulasti_renk_a.
                        resultMessage = getResources().getString(R.string.sonuca_ulasti_renk_b);
                        saveColorPreference();
                        sendResultBroadcast();
                        dialog.dismiss();
                    }
                });


                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resultMessage = getResources().getString(R.string.sonuca_ulasti_renk_b);
                        saveColorPreference();
                        sendResultBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });


            }

            // Follows the same steps for a net score below 3, using popup_sonuc_c with the title
            // in titleTextC. It saves the same string as the average dialog.
            private void showPoorResult() {

                LayoutInflater inflater = LayoutInflater.from(getContext());
                CardView cardView = (CardView) inflater.inflate(R.layout.popup_sonuc_c, null);

                resultCard = cardView.findViewById(R.id.result_card);
                statCardTotal = cardView.findViewById(R.id.stat_card_total);
                statCardCorrect = cardView.findViewById(R.id.stat_card_correct);
                statCardWrong = cardView.findViewById(R.id.stat_card_wrong);
                statCardRate = cardView.findViewById(R.id.stat_card_rate);
                statCardPrevRate = cardView.findViewById(R.id.stat_card_prev_rate);

                retryButton = cardView.findViewById(R.id.retry_button);
                exitButton = cardView.findViewById(R.id.exit_button);

                titleTextC = cardView.findViewById(R.id.bilgio_c);

                trialCountLabel = cardView.findViewById(R.id.trialcountlabel);
                correctLabel = cardView.findViewById(R.id.correctlabel);
                wrongLabel = cardView.findViewById(R.id.wronglabel);
                rateLabel = cardView.findViewById(R.id.ratelabel);
                previousRateLabel = cardView.findViewById(R.id.previousratelabel);

                //textview id atamalarını tanımla
                totalText = cardView.findViewById(R.id.total_text);
                correctText = cardView.findViewById(R.id.correct_text);
                wrongText = cardView.findViewById(R.id.wrong_text);
                progressText = cardView.findViewById(R.id.progress_text);
                previousProgressText = cardView.findViewById(R.id.previous_progress_text);

                //progressbar id atamaları
                progressBar = cardView.findViewById(R.id.progress_bar);
                previousProgressBar = cardView.findViewById(R.id.previous_progress_bar);

                numberFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialogTheme);
                dialog.setContentView(cardView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                String totalcount = numberFormat.format(totalCount);
                String correctcount = numberFormat.format(correctCount);
                String wrongcount = numberFormat.format(wrongCount);


                totalText.setText(totalcount);
                correctText.setText(correctcount);
                wrongText.setText(wrongcount);

                trialCountLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");


                //tema ayarları
                SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = preferences.getInt("temaDegistirDeger", 0);
                // Same theme handling, applied to titleTextC.
                switch (themeMode) {
                    case 0:
                        Drawable d = getActivity().getResources().getDrawable(R.drawable.tasarim);
                        resultCard.setBackground(d);
                        titleTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        trialCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_a)));
                        break;
                    case 1:
                        Drawable d2 = getActivity().getResources().getDrawable(R.drawable.tasarim_b);
                        resultCard.setBackground(d2);
                        titleTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_2)));
                        trialCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_b)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_b)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_b)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_b)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yazi_rengi_1_b)));
                        break;
                }
                //animasyon için
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same counting loop as in the other two dialogs.
                        while (progressValue < successRate) {

                            progressValue++;
                            final int shownProgressValue = progressValue;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownProgressValue);
                                    progressText.setText(shownProgressValue + "%");
                                    //Oyun puanını shared preferences değerine kaydet.
                                    saveScore();
                                    //Bir önceki başarı oranını shared preferences değerine kaydet.
                                    saveSuccessRate();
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
                //bir önceki başarı oranını textview'e ekleyeceğim

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
                // Stored rate from an earlier finished test, read before this run's saves take
                // effect.
                final int previousRate = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani12", 0);
                //animasyon için
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousProgressValue < previousRate) {

                            previousProgressValue++;
                            final int shownPreviousProgressValue = previousProgressValue;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressValue);
                                    previousProgressText.setText(shownPreviousProgressValue + "%");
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
                        // Saves the same string as the average dialog.
                        resultMessage = getResources().getString(R.string.sonuca_ulasti_renk_b);
                        saveColorPreference();
                        sendResultBroadcast();
                        dialog.dismiss();
                    }
                });


                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resultMessage = getResources().getString(R.string.sonuca_ulasti_renk_b);
                        saveColorPreference();
                        sendResultBroadcast();
                        dialog.dismiss();
                        // Finishing the host activity after the dismiss closes the exercise
                        // screen.
                        getActivity().finish();
                    }
                });

            }


        });

        // Starts the slide-out; the completion logic above runs in its listener when it ends.
        animatorSet.start();
    }

    /**
     * Plays a 400 ms circular reveal on both buttons in the error colour. It then restores their
     * normal tint, clears both selections and unlocks input.
     */
    private void animateWrongMatch(final Button leftButton, final Button rightButton) {
        // Both reveals grow from the last touch point to the diagonal of the left button; a 600 by
        // 150 px button gives a radius of about 618. The touch point is in the last touched
        // button's coordinates and is used as it is for both buttons.
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight()));
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight()));
        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);
        // The tint changes when the reveal starts, so the new colour spreads outward from the
        // touch point.
        leftAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            // Each side resets only its own button and its own selection. Both sides set
            // inputEnabled, so input returns as soon as either reveal ends.
            public void onAnimationEnd(Animator animator) {
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_karti)));
                selectedLeftButton = null;
                inputEnabled = true;

            }

            public void onAnimationRepeat(Animator animator) {
            }

            // Theme values other than 0 and 1 leave the tint unchanged.
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_kutusu_hata)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_kutusu_hata_b)));
                }
            }
        });
        rightAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_karti)));
                selectedRightButton = null;
                inputEnabled = true;

            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_kutusu_hata)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_kutusu_hata_b)));
                }
            }
        });
        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Plays the same reveal in the correct colour. Only the left animator's end starts
     * animateOutSelected, and input stays locked until that slide-out has finished.
     */
    private void animateCorrectMatch(final Button leftButton, final Button rightButton) {
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight()));
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight()));
        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);
        leftAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            // Only this end callback continues the match, because the right animator's end
            // callback is empty. animateOutSelected therefore runs once per correct pair.
            public void onAnimationEnd(Animator animator) {
                animateOutSelected();
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_kutusu_dogru)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_kutusu_dogru_b)));
                }
            }
        });
        rightAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_kutusu_dogru)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk_kutusu_dogru_b)));
                }
            }
        });
        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Sends a local broadcast with a fixed action and the extra set to "1". Only receivers
     * registered with LocalBroadcastManager in this app get it.
     */
    private void sendResultBroadcast() {
        Intent almancaA2_2Unite13EslestirmeTestiDegerGonder = new Intent("almancaA2_2Unite13EslestirmeTestiDegerGonder12");
        almancaA2_2Unite13EslestirmeTestiDegerGonder.putExtra("almancaA2_2Unite13EslestirmeTestiDeger12", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(almancaA2_2Unite13EslestirmeTestiDegerGonder);

    }

    /**
     * Called from every posted progress step, so it runs once per percentage point. Each call
     * writes the current progressValue as an int with commit, which writes synchronously.
     */
    private void saveScore() {

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti12", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri12", progressValue);
        editor.commit();

    }

    /**
     * Stores progressValue as the rate that the next result dialog shows on its second bar. It
     * uses the same file and key that the dialogs read.
     */
    private void saveSuccessRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani12", progressValue);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);

    }

    /**
     * Stores resultMessage as a string in its own preferences file. The dialogs assign
     * resultMessage from a string resource just before calling this method.
     */
    private void saveColorPreference() {

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet12", Context.MODE_PRIVATE).edit();
        // commit writes synchronously, so the value is stored before sendResultBroadcast runs in
        // the button handlers.
        editor.putString("almancaA2_2Unite13EslestirmeTestiRenkDegeri12", resultMessage);
        editor.commit();

    }


    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    /**
     * Builds the board once the host activity exists. It finds the two columns, creates the six
     * pairs, fills each column with five shuffled buttons and starts their slide-in.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setRetainInstance(true);
        // Looked up through the activity's view hierarchy, so a view with this id has to be
        // attached there when this runs.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column);
        allItems = new ArrayList();
        leftItems = new ArrayList();
        rightItems = new ArrayList();

        // The match ids 0 to 5 link each left sentence to its right sentence; they become the
        // button tags that the click listeners compare.
        allItems.add(new VocabularyItem(
                "Wir lassen uns eine Pizza mitbringen.",
                "Jemand bringt uns eine Pizza mit.",
                0
        ));
        allItems.add(new VocabularyItem(
                "Die Lehrerin lässt die Schüler nach Hause gehen.",
                "Die Schüler gehen nach Hause.",
                1
        ));
        allItems.add(new VocabularyItem(
                "Ihr lasst die Kinder im Park spielen.",
                "Die Kinder spielen im Park.",
                2
        ));
        allItems.add(new VocabularyItem(
                "Meine Eltern lassen ihr Haus renovieren.",
                "Jemand renoviert ihr Haus.",
                3
        ));
        allItems.add(new VocabularyItem(
                "Du lässt deine Tochter mit dem Fahrrad fahren.",
                "Deine Tochter fährt mit dem Fahrrad.",
                4
        ));
        allItems.add(new VocabularyItem(
                "Ich lasse meine Kinder abends nicht lange fernsehen.",
                "Meine Kinder sehen abends nicht lange fern.",
                5
        ));

        // Both lists receive the same item objects, so a left and a right button built from one
        // item carry the same match id.
        Iterator iterator = allItems.iterator();

        while (iterator.hasNext()) {
            VocabularyItem match = (VocabularyItem) iterator.next();
            leftItems.add(match);
            rightItems.add(match);
        }
        // The sizes are computed before the loops, which use them for every button and for the
        // slide distances.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();
        // Shuffled separately from rightItems, so the partner of a left button can be on any row
        // of the right column.
        Collections.shuffle(leftItems);
        // Five buttons per column; the sixth item stays in each list for addPairButtons.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((VocabularyItem) leftItems.get(0)).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(
                    getResources().getInteger(R.integer.buton_margin_left),
                    getResources().getInteger(R.integer.buton_margin_top),
                    getResources().getInteger(R.integer.buton_margin_right),
                    getResources().getInteger(R.integer.buton_margin_left));
            button.setLayoutParams(params);
            button.setTextSize(13.0f);
            button.setGravity(Gravity.CENTER);

            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.stil));
                button.setTextColor(getResources().getColor(R.color.turuncu_degistir_text));
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.stil_b));
                button.setTextColor(getResources().getColor(R.color.beyaz));
            }

            // Boxed with Integer.valueOf, which gives the shared cached Integer for each id from 0
            // to 5.
            button.setTag(Integer.valueOf(((VocabularyItem) leftItems.get(0)).getMatchId()));
            button.setOnClickListener(leftButtonListener);
            button.setOnTouchListener(touchListener);
            // Appended at the end, so the first item taken ends up at the top of the column.
            leftColumn.addView(button);
            // Removing index 0 after use moves the next shuffled item to the front.
            leftItems.remove(0);
        }

        Collections.shuffle(rightItems);
        for (int i = 0; i < 5; i++) {
            Button button2 = new Button(getContext());
            button2.setText(((VocabularyItem) rightItems.get(0)).getRightText());
            button2.setAllCaps(false);
            button2.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(
                    getResources().getInteger(R.integer.buton_margin_left),
                    getResources().getInteger(R.integer.buton_margin_top),
                    getResources().getInteger(R.integer.buton_margin_right),
                    getResources().getInteger(R.integer.buton_margin_left));

            button2.setLayoutParams(params);
            // Right buttons get the fixed height computed above, while the left buttons wrap their
            // text.
            button2.setHeight(buttonHeight);
            button2.setTextSize(13.0f);
            if (themeMode == 0) {
                button2.setBackground(getResources().getDrawable(R.drawable.stil));
                button2.setTextColor(getResources().getColor(R.color.turuncu_degistir_text));
            } else if (themeMode == 1) {
                button2.setBackground(getResources().getDrawable(R.drawable.stil_b));
                button2.setTextColor(getResources().getColor(R.color.beyaz));
            }

            button2.setTag(Integer.valueOf(((VocabularyItem) rightItems.get(0)).getMatchId()));
            button2.setOnClickListener(rightButtonListener);
            button2.setOnTouchListener(touchListener);
            rightColumn.addView(button2);
            rightItems.remove(0);
        }

        // Runs after both loops because it walks the five children that each column now holds.
        animateInitialButtons();
    }

    /**
     * Reads the saved theme before any button is built, using 0 when nothing is stored.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SharedPreferences sharedPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sharedPref.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the board layout without attaching it to the container; the columns are filled
     * later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.content_match_five, container, false);
    }

    /**
     * Dismisses a result dialog that is still showing, so its window does not outlive the
     * fragment's views, and drops the reference to it.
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
