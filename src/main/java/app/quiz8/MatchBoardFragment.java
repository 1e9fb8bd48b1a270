/*
 * Runs a nine-pair matching round with German sentences in one column of buttons and their Turkish
 * counterparts in the other, and judges each tapped pair by comparing button tags.
 * onActivityCreated fills two separately shuffled pools from the same nine items and places five
 * buttons per column. Each matched pair slides out through slideOutAndCheckEnd, which takes the
 * next item from each pool via addButtonPair until both pools are empty. Differing tags run
 * revealCorrectPair, which flashes both buttons and frees them again; equal tags run
 * revealWrongPair, which leads into the slide-out. After the ninth match, a result dialog chosen
 * by correct minus wrong shows the counts and two counting progress bars, and writes a score, a
 * rate and a colour string to SharedPreferences.
 */
package app.quiz8;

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
import android.view.Window;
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
import com.EvriRo.EvriRoAlmancaA2.R;

/**
 * Game state lives in instance fields shared by the anonymous listeners and animator callbacks
 * below, which all run on the UI thread; only the two counting threads in the result branches run
 * elsewhere.
 */
public class MatchBoardFragment extends Fragment {

    /**
     * Column for the German buttons, found through the activity by the id left_column_2; added
     * buttons are inserted at index 0.
     */
    private LinearLayout topRow;
    /**
     * Column for the Turkish buttons, found by the id right_column_2 and filled the same way as
     * topRow.
     */
    private LinearLayout bottomRow;

    /**
     * All nine items; its size is the number of finished matches that ends the round.
     */
    private List<LessonItem> allPairs;
    /**
     * Items still waiting for a German button, in shuffled order, with index 0 taken next; it
     * holds four items after the initial five buttons and empties after four addButtonPair calls.
     */
    private List<LessonItem> germanPool;
    /**
     * Same item objects as germanPool but shuffled independently, so a Turkish button added
     * together with a German one need not belong to the same item.
     */
    private List<LessonItem> turkishPool;

    /**
     * Currently chosen button of each column, or null; both are non-null only while a completed
     * pair is being judged and animated.
     */
    private Button selectedGerman;
    private Button selectedTurkish;

    /**
     * Pixel widths computed from the display size in onActivityCreated; they also set the slide
     * distance of 1.5 × width for buttons entering and leaving.
     */
    private int germanButtonWidth, turkishButtonWidth;
    /**
     * Fixed height for Turkish buttons: display height / 7.1.
     */
    private int buttonHeight;

    /**
     * Coordinates of the latest touch, relative to the touched button, written by touchListener
     * and used as the centre of both circular reveals.
     */
    private int touchX, touchY;

    /**
     * Cleared when a tap completes a pair and set again only when that pair's animation ends, so
     * taps made during the animation are dropped.
     */
    private boolean inputEnabled = true;
    /**
     * Number of pairs that have finished sliding out; the result dialog appears when it reaches
     * allPairs.size().
     */
    private int matchedCount = 0;

    /**
     * The values 0 and 1 select the two colour sets; any other value leaves buttons in the default
     * style and makes single taps record no selection.
     */
    int themeIndex;

    /**
     * Kept as Double so the final percentage division is done in floating point; each matched pair
     * adds one to correctCount and each mismatched attempt adds one to wrongCount.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;

    private Button continueButton, finishButton;

    /**
     * Views of the inflated result card; cardOne receives the theme background.
     */
    CardView cardOne, cardTwo, cardThree, cardFour, cardFive, cardSix;

    public TextView totalAttemptsLabel, correctLabel, wrongLabel, successRateLabel, previousRateLabel;

    /**
     * Titles of the high, mid and low result layouts; a branch only looks up and colours the one
     * in its own layout.
     */
    public TextView titleViewA, titleViewB, titleViewC;
    TextView totalView, correctCountView, wrongCountView, matchPercentView, previousPercentView;
    ProgressBar progressBar, previousProgressBar;

    /**
     * Filled when the round ends: scoreDifference selects the result layout, totalCount = correct
     * + wrong, and percentTarget = correct / total × 100.
     */
    public Double scoreDifference, totalCount, percentTarget;
    /**
     * Counters of the two progress animations. They start at 0, are raised by worker threads and
     * are read by the runnables those threads post.
     */
    int points = 0, previousPoints = 0;

    /**
     * Created without a looper argument, so each handler is bound to the looper of the thread that
     * constructs the fragment; the progress updates are posted through them.
     */
    private Handler uiHandler = new Handler();
    private Handler previousHandler = new Handler();

    /**
     * Refers to the preferences file that holds the previous success rate; reassigned in each
     * result branch and in savePreviousRate.
     */
    SharedPreferences prefs;

    /**
     * Locale number format for the count views; counts such as 9.0 print as 9.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Colour string chosen by the result branch and persisted by saveColor.
     */
    String selectedColor;

    /**
     * Records where each touch lands and logs the gesture; it never consumes the event, so the
     * button's click listener still fires.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            // getX and getY are relative to the touched view, the same coordinate space
            // createCircularReveal uses for its centre.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String action = "";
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

                // Actions other than down, move and up, such as cancel, skip logging.
                default:
                    return false;
            }

            Log.i("BoardFragment", action);
            // Returning false leaves the button's normal touch handling in place, which produces
            // the click.
            return false;
        }
    };

    /**
     * Handles taps on Turkish buttons: with a German button already chosen, the tap completes a
     * pair and it is judged; otherwise the tap only moves the Turkish selection.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Drops taps while an earlier pair is still animating.
            if (!inputEnabled) return;

            if (selectedGerman != null) {
                selectedTurkish = (Button) v;

                Object germanEtiket = selectedGerman.getTag();
                Object turkishEtiket = selectedTurkish.getTag();

                // Both tags are set from getResId of an item, the same value on its German and
                // Turkish buttons. Differing tags go to revealCorrectPair and add a wrong attempt;
                // equal tags go to revealWrongPair and add a correct match.
                if (germanEtiket != turkishEtiket) {
                    // Input stays locked until the reveal animation for this mismatch releases it.
                    inputEnabled = false;
                    revealCorrectPair(selectedGerman, selectedTurkish);
                    // Every mismatched attempt counts, and the same two buttons can be tried again
                    // once they are released.
                    wrongCount = wrongCount + 1;
                } else {
                    // For a match, input stays locked through both the reveal and the slide-out.
                    inputEnabled = false;
                    revealWrongPair(selectedGerman, selectedTurkish);
                    // Rises once per matched pair, so it ends the round equal to allPairs.size().
                    correctCount = correctCount + 1;
                }

                // Recomputed after every judged pair and once more when the round ends.
                scoreDifference = correctCount - wrongCount;
            } else {
                // No German button is chosen yet, so the tap selects a Turkish button and tints it
                // with the theme's selected colour.
                if (themeIndex == 0) {
                    // Tapping the button that is already selected resets its tint and applies the
                    // selected tint again, so it stays selected.
                    if (selectedTurkish != null) {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal))); // üstteki boya kaldırılır
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik))); // bu da baştan boyanır!
                        selectedTurkish = (Button) v;
                    } else {
                        selectedTurkish = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedTurkish != null) {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal))); // üstteki boya kaldırılır
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu))); // bu da baştan boyanır!
                        selectedTurkish = (Button) v;
                    } else {
                        selectedTurkish = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of turkishClickListener for the German column: the pair is judged when a Turkish
     * button is already chosen.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!inputEnabled) return;

            // The tapped German button completes the pair here, and the tag check runs as on the
            // Turkish side.
            if (selectedTurkish != null) {
                selectedGerman = (Button) v;

                Object germanEtiket = selectedGerman.getTag();
                Object turkishEtiket = selectedTurkish.getTag();

                // Mismatch path: counted as wrong, and revealCorrectPair flashes both buttons and
                // then releases them.
                if (germanEtiket != turkishEtiket) {
                    inputEnabled = false;
                    revealCorrectPair(selectedGerman, selectedTurkish);
                    wrongCount = wrongCount + 1;
                } else {
                    // Match path: counted as correct, and revealWrongPair animates the pair and
                    // then slides it out.
                    inputEnabled = false;
                    revealWrongPair(selectedGerman, selectedTurkish);
                    correctCount = correctCount + 1;
                }

                scoreDifference = correctCount - wrongCount;
            } else {
                // No Turkish button is chosen, so the German selection moves to this button,
                // replacing any German button chosen before.
                if (themeIndex == 0) {
                    if (selectedGerman != null) {
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal))); // üstteki boya kaldırılır
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik))); // bu da baştan boyanır!
                        selectedGerman = (Button) v;
                    } else {
                        selectedGerman = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedGerman != null) {
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal))); // üstteki boya kaldırılır
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu))); // bu da baştan boyanır!
                        selectedGerman = (Button) v;
                    } else {
                        selectedGerman = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };
    /**
     * Result dialog currently on screen, kept so onDestroyView can dismiss it when the view is
     * destroyed.
     */
    private Dialog shownResultDialog;

    /**
     * Adds the next German item and the next Turkish item as buttons at the head of their columns
     * and slides both in. It is called only from slideOutAndCheckEnd while the pools still hold
     * items; both pools lose one item per call and started at equal sizes, so one has an item
     * whenever the other does.
     */
    private void addButtonPair() {
        Button newGermanButton = new Button(getContext());
        newGermanButton.setText(germanPool.get(0).getText());
        newGermanButton.setAllCaps(false);

        newGermanButton.setWidth(germanButtonWidth);
        // German buttons get a minimum height of 100 px rather than the fixed buttonHeight of the
        // Turkish column, so long sentences can grow taller.
        newGermanButton.setMinHeight(100);
        newGermanButton.setElegantTextHeight(true);

        newGermanButton.setTextSize(13);
        // Margins come from integer resources and are applied as pixels; left and bottom both use
        // buton_margin_sol_alt.
        int turkishPadding2 = getResources().getInteger(R.integer.buton_margin_sol_alt);
        int turkishPadding3 = getResources().getInteger(R.integer.buton_margin_ust);
        int turkishPadding4 = getResources().getInteger(R.integer.buton_margin_sag);

        // Themes 0 and 1 choose the background drawable and text colour; other values keep the
        // platform's default button look.
        if (themeIndex == 0) {
            newGermanButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            newGermanButton.setTextColor((getResources().getColor(R.color.buton_yazi_acik)));
        } else if (themeIndex == 1) {
            newGermanButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            newGermanButton.setTextColor((getResources().getColor(R.color.buton_yazi_koyu)));
        }

        // WRAP_CONTENT parameters; setWidth above fixes the width inside them.
        LinearLayout.MarginLayoutParams germanParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int germanMargin = turkishPadding2, germanMarginTop = turkishPadding3, germanMarginRight = turkishPadding4, germanMarginBottom = turkishPadding2;
        germanParams.setMargins(germanMargin, germanMarginTop, germanMarginRight, germanMarginBottom);

        newGermanButton.setLayoutParams(germanParams);
        newGermanButton.setGravity(Gravity.CENTER);

        // The tag is the item's id, which the click listeners compare to judge a pair.
        newGermanButton.setTag(germanPool.get(0).getResId());
        newGermanButton.setOnClickListener(germanClickListener);
        // touchListener supplies the reveal centre when this button is tapped.
        newGermanButton.setOnTouchListener(touchListener);

        // Index 0 puts the new button first in the column, ahead of the buttons still waiting.
        topRow.addView(newGermanButton, 0);

        // Starts 1.5 button widths to the left of its slot and moves to its laid-out position; for
        // example, a 600 px wide button starts at -900 px.
        ObjectAnimator germanSlideIn = ObjectAnimator.ofFloat(newGermanButton, "translationX", -germanButtonWidth * 1.5f, 0f);

        germanSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        // 700 ms, slower than the 300 ms slide-out that led to this call.
        germanSlideIn.setDuration(700);
        germanSlideIn.start();

        // Removal comes after the item has been read for both text and tag. Index 0 is the next
        // item because the pool was shuffled in onActivityCreated.
        germanPool.remove(0);

        Button newTurkishButton = new Button(getContext());
        // Uses getTranslation of the Turkish pool's first item, which after the separate shuffles
        // can belong to a different item than the German button just added.
        newTurkishButton.setText(turkishPool.get(0).getTranslation());
        newTurkishButton.setAllCaps(false);

        newTurkishButton.setWidth(turkishButtonWidth);
        // Fixed height from computeButtonHeight, unlike the minimum height of the German buttons.
        newTurkishButton.setHeight(buttonHeight);

        if (themeIndex == 0) {
            newTurkishButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            newTurkishButton.setTextColor((getResources().getColor(R.color.buton_yazi_acik)));
        } else if (themeIndex == 1) {
            newTurkishButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            newTurkishButton.setTextColor((getResources().getColor(R.color.buton_yazi_koyu)));
        }

        LinearLayout.MarginLayoutParams turkishParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int turkishMargin = turkishPadding2, turkishMarginTop = turkishPadding3, turkishMarginRight = turkishPadding4, turkishMarginBottom = turkishPadding2;
        turkishParams.setMargins(turkishMargin, turkishMarginTop, turkishMarginRight, turkishMarginBottom);

        newTurkishButton.setLayoutParams(turkishParams);

        newTurkishButton.setTextSize(13);

        newTurkishButton.setTag(turkishPool.get(0).getResId());
        newTurkishButton.setOnClickListener(turkishClickListener);
        newTurkishButton.setOnTouchListener(touchListener);

        bottomRow.addView(newTurkishButton, 0);

        // Enters from the right, mirroring the German button's entry from the left.
        ObjectAnimator turkishSlideIn = ObjectAnimator.ofFloat(newTurkishButton, "translationX", turkishButtonWidth * 1.5f, 0f);

        turkishSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        turkishSlideIn.setDuration(700);
        turkishSlideIn.start();

        // Removed only after its text and tag were read, in the same order as the German item.
        turkishPool.remove(0);
    }

    /**
     * Returns the display height divided by 7.1, truncated to whole pixels; for example, a 1920 px
     * tall display gives 270.4, so 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.y / 7.1);
    }

    /**
     * German buttons take display width / 1.8; for example, 1080 px gives 600 px.
     */
    private int computeGermanButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.x / 1.8);
    }

    /**
     * Turkish buttons take display width / 2.5; for example, 1080 px gives 432 px, narrower than
     * the 600 px German buttons on the same display.
     */
    private int computeTurkishButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.x / 2.5);
    }

    /**
     * Assumes exactly five children per row, as built in onActivityCreated. Child 4 animates first
     * with the shortest duration of 400 ms, and child 0 animates last with 400 + 4 × 70 = 680 ms.
     */
    private void animateInitialButtons() {
        // All the animators start in the same pass and differ only in duration, so the buttons
        // begin moving together and arrive one after another.
        for (int i = 0; i < topRow.getChildCount(); i++) {
            Button button = (Button) topRow.getChildAt(4 - i);

            ObjectAnimator slideIn = ObjectAnimator.ofFloat(button, "translationX", -germanButtonWidth * 1.5f, 0f);
            slideIn.setDuration(400 + i * 70);
            slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
            slideIn.start();
        }

        // Turkish buttons enter from the right on the same 400 + i × 70 ms schedule.
        for (int i = 0; i < bottomRow.getChildCount(); i++) {
            Button button = (Button) bottomRow.getChildAt(4 - i);

            ObjectAnimator slideIn = ObjectAnimator.ofFloat(button, "translationX", turkishButtonWidth * 1.5f, 0f);
            slideIn.setDuration(400 + i * 70);
            slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
            slideIn.start();
        }
    }

    /**
     * Slides the two matched buttons off to opposite sides, hides them, clears the selection and
     * then adds the next pair, waits, or shows the result. It reads selectedGerman and
     * selectedTurkish, so it has to run before anything clears them; revealWrongPair calls it when
     * the German reveal ends.
     */
    private void slideOutAndCheckEnd() {
        ObjectAnimator germanSlideOut = ObjectAnimator.ofFloat(selectedGerman, "translationX", 0f, -germanButtonWidth * 1.5f);
        ObjectAnimator turkishSlideOut = ObjectAnimator.ofFloat(selectedTurkish, "translationX", 0f, turkishButtonWidth * 1.5f);

        AnimatorSet slideOutSet = new AnimatorSet();
        slideOutSet.playTogether(germanSlideOut, turkishSlideOut);
        slideOutSet.setInterpolator(new LinearInterpolator());
        // Both buttons move together, linearly, in 300 ms.
        slideOutSet.setDuration(300);

        slideOutSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than INVISIBLE, so the column closes the gap; the buttons remain
                // children of their rows.
                selectedTurkish.setVisibility(View.GONE);
                selectedGerman.setVisibility(View.GONE);

                // Clearing the selection and re-enabling input here ends the lock the click
                // listener set for a matched pair.
                selectedGerman = null;
                selectedTurkish = null;
                inputEnabled = true;
                // Only grows here, once for each pair that has finished sliding out.
                matchedCount++;

                // Worked case with nine items: matches 1 to 4 still find items in the pools and
                // call addButtonPair; matches 5 to 8 find both pools empty and count below nine,
                // so nothing more happens; match 9 opens the result.
                if (turkishPool.size() == 0 && germanPool.size() == 0) {
                    if (matchedCount == allPairs.size()) {
                        // At this point correctCount equals the nine matches, so scoreDifference
                        // is 9 minus the wrong attempts and totalCount is at least 9, never zero.
                        scoreDifference = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        // Example: 9 correct and 1 wrong give 9 / 10 × 100 = 90.0.
                        percentTarget = (correctCount / totalCount) * 100;

                        // Sonuç diyaloğu, doğru ve yanlış sayılarının farkına göre seçilir
                        if (scoreDifference >= 8.0) {
                            // High layout, for a difference of 8 or more; with nine correct
                            // matches that allows at most one wrong attempt.
                            CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);

                            cardOne = cardView.findViewById(R.id.result_card_2);
                            cardTwo = cardView.findViewById(R.id.card_second_2);
                            cardThree = cardView.findViewById(R.id.card_third_2);
                            cardFour = cardView.findViewById(R.id.card_fourth_2);
                            cardFive = cardView.findViewById(R.id.card_fifth_2);
                            cardSix = cardView.findViewById(R.id.card_sixth_2);

                            continueButton = cardView.findViewById(R.id.continue_button_3);
                            finishButton = cardView.findViewById(R.id.exit_button_2);

                            titleViewA = cardView.findViewById(R.id.title_view_a);
                            totalAttemptsLabel = cardView.findViewById(R.id.total_attempts_label_2);
                            correctLabel = cardView.findViewById(R.id.correct_label_2);
                            wrongLabel = cardView.findViewById(R.id.wrong_label_2);
                            successRateLabel = cardView.findViewById(R.id.success_rate_label_2);
                            previousRateLabel = cardView.findViewById(R.id.previous_rate_label_2);

                            totalView = cardView.findViewById(R.id.total_count_text_2);
                            correctCountView = cardView.findViewById(R.id.correct_count_view_2);
                            wrongCountView = cardView.findViewById(R.id.wrong_count_view_2);
                            matchPercentView = cardView.findViewById(R.id.progress_text_2);
                            previousPercentView = cardView.findViewById(R.id.previous_percent_text_2);

                            progressBar = cardView.findViewById(R.id.progress_bar_3);
                            previousProgressBar = cardView.findViewById(R.id.previous_progress_bar_2);

                            // Caps formatted counts at two decimals; the counts are whole numbers,
                            // so 10.0 prints as 10.
                            numberFormat.setMaximumFractionDigits(2);

                            // Also stored in shownResultDialog so onDestroyView can close it.
                            Dialog resultDialog = shownResultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            resultDialog.setContentView(cardView);

                            Window window = resultDialog.getWindow();
                            // Transparent window background, so only the card's own drawable shows
                            // around its shape.
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // The formatted strings fill the three count views.
                            String totalCountA = numberFormat.format(totalCount);
                            String correctCountA = numberFormat.format(correctCount);
                            String wrongCountA = numberFormat.format(wrongCount);

                            totalView.setText(totalCountA);
                            correctCountView.setText(correctCountA);
                            wrongCountView.setText(wrongCountA);

                            // Label texts are set in code and replace whatever the layout holds.
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // Re-reads the theme preference when the result appears and overwrites
                            // themeIndex, so the card follows the value stored at this moment.
                            SharedPreferences shared = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = (shared.getInt("temaDegistirDeger", 0));

                            if (themeIndex == 0) {
                                Drawable backgroundDraw = (getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik));
                                cardOne.setBackground(backgroundDraw);
                                titleViewA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            } else if (themeIndex == 1) {
                                Drawable backgroundDraw = (getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu));
                                cardOne.setBackground(backgroundDraw);
                                // The dark theme colours the title with its own title colour,
                                // while the light theme reuses the body text colour for it.
                                titleViewA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }

                            // Worker thread that raises points step by step toward percentTarget
                            // and posts each step to uiHandler to update the bar and its label.
                            new Thread(new Runnable() {
                                public void run() {
                                    // The loop stops at the first whole number not below the
                                    // target. Example: 9 correct and 4 wrong give 69.23 percent,
                                    // so the bar stops at 70. Each posted runnable shows the value
                                    // its own step reached.
                                    while (points < percentTarget) {
                                        points++;
                                        final int shownPoints = points;

                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownPoints);
                                                matchPercentView.setText(shownPoints + "%");

                                                // Both saves run on every step and store the field
                                                // points as read when this runnable runs, which can
                                                // already be ahead of shownPoints; the runnables
                                                // queued last leave the loop's end value stored.
                                                savePoints();
                                                savePreviousRate();
                                            }
                                        });

                                        try {
                                            // A zero sleep adds no pacing; the climb on screen
                                            // comes from the queued messages being handled one
                                            // after another.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // Read in this callback right after the worker starts. The
                            // savePreviousRate calls the worker queues on uiHandler run only later
                            // as messages, so this still returns the rate left by the previous
                            // finished round, or 0 the first time.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            int basariOrani = prefs.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani2", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    // Counts previousPoints up to the stored rate one step at a
                                    // time and posts each value to previousHandler for the second
                                    // bar; a stored 0 posts nothing and leaves the bar as
                                    // inflated.
                                    while (previousPoints < basariOrani) {
                                        previousPoints++;
                                        final int shownPreviousPoints = previousPoints;

                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousPoints);
                                                previousPercentView.setText(shownPreviousPoints + "%");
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

                            // Not cancelable: back presses and outside taps do not close it, so
                            // one of its two buttons has to be used.
                            resultDialog.setCancelable(false);
                            resultDialog.show();

                            // Continue stores the colour string of this result band, broadcasts
                            // the result and closes the dialog, staying in the activity.
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // R.string.renk_degeri_yuksek is the colour string of the high
                                    // band.
                                    selectedColor = getResources().getString(R.string.renk_degeri_yuksek);
                                    saveColor();

                                    sendResultBroadcast();
                                    resultDialog.dismiss();
                                }
                            });

                            // Finish does the same as continue and then ends the hosting activity.
                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.renk_degeri_yuksek);
                                    saveColor();

                                    sendResultBroadcast();
                                    resultDialog.dismiss();
                                    // Finishing the activity after dismissing the dialog also ends
                                    // this fragment.
                                    getActivity().finish();
                                }
                            });
                        }

                        // Mid layout, for a difference from 4 up to but not including 8, meaning
                        // two to five wrong attempts. The three range checks do not overlap and
                        // together cover every value, so exactly one dialog appears.
                        if (scoreDifference >= 4.0 && scoreDifference < 8.0) {
                            CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);

                            cardOne = cardView.findViewById(R.id.result_card_2);
                            cardTwo = cardView.findViewById(R.id.card_second_2);
                            cardThree = cardView.findViewById(R.id.card_third_2);
                            cardFour = cardView.findViewById(R.id.card_fourth_2);
                            cardFive = cardView.findViewById(R.id.card_fifth_2);
                            cardSix = cardView.findViewById(R.id.card_sixth_2);

                            continueButton = cardView.findViewById(R.id.continue_button_3);
                            finishButton = cardView.findViewById(R.id.exit_button_2);

                            // Only titleViewB is looked up in this layout; titleViewA and
                            // titleViewC are left as they were.
                            titleViewB = cardView.findViewById(R.id.title_view_b);
                            totalAttemptsLabel = cardView.findViewById(R.id.total_attempts_label_2);
                            correctLabel = cardView.findViewById(R.id.correct_label_2);
                            wrongLabel = cardView.findViewById(R.id.wrong_label_2);
                            successRateLabel = cardView.findViewById(R.id.success_rate_label_2);
                            previousRateLabel = cardView.findViewById(R.id.previous_rate_label_2);

                            totalView = cardView.findViewById(R.id.total_count_text_2);
                            correctCountView = cardView.findViewById(R.id.correct_count_view_2);
                            wrongCountView = cardView.findViewById(R.id.wrong_count_view_2);
                            matchPercentView = cardView.findViewById(R.id.progress_text_2);
                            previousPercentView = cardView.findViewById(R.id.previous_percent_text_2);

                            progressBar = cardView.findViewById(R.id.progress_bar_3);
                            previousProgressBar = cardView.findViewById(R.id.previous_progress_bar_2);

                            numberFormat.setMaximumFractionDigits(2);

                            // Same dialog theme, R.style.sonuc_dialog_tema, as the other bands,
                            // and likewise stored for onDestroyView.
                            Dialog resultDialog = shownResultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            resultDialog.setContentView(cardView);

                            Window window = resultDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // Counts are formatted from the Doubles; for example, a totalCount of
                            // 12.0 shows as 12.
                            String totalCountA = numberFormat.format(totalCount);
                            String correctCountA = numberFormat.format(correctCount);
                            String wrongCountA = numberFormat.format(wrongCount);

                            totalView.setText(totalCountA);
                            correctCountView.setText(correctCountA);
                            wrongCountView.setText(wrongCountA);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // Theme refresh as in the high branch; it drives the colour choice
                            // below.
                            SharedPreferences shared = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = (shared.getInt("temaDegistirDeger", 0));

                            if (themeIndex == 0) {
                                Drawable backgroundDraw = (getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik));
                                cardOne.setBackground(backgroundDraw);
                                titleViewB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            } else if (themeIndex == 1) {
                                Drawable backgroundDraw = (getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu));
                                cardOne.setBackground(backgroundDraw);
                                titleViewB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }

                            // Same percentage animation as the high branch; for example, 9 correct
                            // and 3 wrong give 75.0, and the loop stops with points at 75.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (points < percentTarget) {
                                        points++;
                                        final int shownPoints = points;

                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownPoints);
                                                matchPercentView.setText(shownPoints + "%");

                                                savePoints();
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

                            // The previous rate is read before this round's queued saves replace
                            // it.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            int basariOrani = prefs.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani2", 0);

                            // The second bar counts up to the previous rate; a stored 90 gives
                            // ninety posted steps.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousPoints < basariOrani) {
                                        previousPoints++;
                                        final int shownPreviousPoints = previousPoints;

                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousPoints);
                                                previousPercentView.setText(shownPreviousPoints + "%");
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

                            // Runs after both counting threads have started; their posted updates
                            // reach views that are already the dialog's content.
                            resultDialog.setCancelable(false);
                            resultDialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The mid band stores R.string.renk_degeri_orta.
                                    selectedColor = getResources().getString(R.string.renk_degeri_orta);
                                    saveColor();

                                    sendResultBroadcast();
                                    resultDialog.dismiss();
                                }
                            });

                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same colour, broadcast and dismiss as continue, then the
                                    // activity is finished.
                                    selectedColor = getResources().getString(R.string.renk_degeri_orta);
                                    saveColor();

                                    sendResultBroadcast();
                                    resultDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Low layout, for a difference below 4, meaning six or more wrong attempts
                        // with nine correct. Example: 6 wrong gives 9 − 6 = 3 and 9 / 15 × 100 =
                        // 60.0 percent.
                        if (scoreDifference < 4.0) {
                            CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);

                            cardOne = cardView.findViewById(R.id.result_card_2);
                            cardTwo = cardView.findViewById(R.id.card_second_2);
                            cardThree = cardView.findViewById(R.id.card_third_2);
                            cardFour = cardView.findViewById(R.id.card_fourth_2);
                            cardFive = cardView.findViewById(R.id.card_fifth_2);
                            cardSix = cardView.findViewById(R.id.card_sixth_2);

                            continueButton = cardView.findViewById(R.id.continue_button_3);
                            finishButton = cardView.findViewById(R.id.exit_button_2);

                            // titleViewC is the title view of the low layout.
                            titleViewC = cardView.findViewById(R.id.title_view_c);
                            totalAttemptsLabel = cardView.findViewById(R.id.total_attempts_label_2);
                            correctLabel = cardView.findViewById(R.id.correct_label_2);
                            wrongLabel = cardView.findViewById(R.id.wrong_label_2);
                            successRateLabel = cardView.findViewById(R.id.success_rate_label_2);
                            previousRateLabel = cardView.findViewById(R.id.previous_rate_label_2);

                            totalView = cardView.findViewById(R.id.total_count_text_2);
                            correctCountView = cardView.findViewById(R.id.correct_count_view_2);
                            wrongCountView = cardView.findViewById(R.id.wrong_count_view_2);
                            matchPercentView = cardView.findViewById(R.id.progress_text_2);
                            previousPercentView = cardView.findViewById(R.id.previous_percent_text_2);

                            progressBar = cardView.findViewById(R.id.progress_bar_3);
                            previousProgressBar = cardView.findViewById(R.id.previous_progress_bar_2);

                            numberFormat.setMaximumFractionDigits(2);

                            // Stored for onDestroyView, as in the other branches.
                            Dialog resultDialog = shownResultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            resultDialog.setContentView(cardView);

                            Window window = resultDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalCountA = numberFormat.format(totalCount);
                            String correctCountA = numberFormat.format(correctCount);
                            String wrongCountA = numberFormat.format(wrongCount);

                            totalView.setText(totalCountA);
                            correctCountView.setText(correctCountA);
                            wrongCountView.setText(wrongCountA);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences shared = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // Refreshes themeIndex, as the other branches do.
                            themeIndex = (shared.getInt("temaDegistirDeger", 0));

                            if (themeIndex == 0) {
                                Drawable backgroundDraw = (getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik));
                                cardOne.setBackground(backgroundDraw);
                                titleViewC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            } else if (themeIndex == 1) {
                                Drawable backgroundDraw = (getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu));
                                cardOne.setBackground(backgroundDraw);
                                titleViewC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }

                            // Example for this band: 9 correct and 9 wrong give 50.0, so the bar
                            // stops at 50.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (points < percentTarget) {
                                        points++;
                                        final int shownPoints = points;

                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownPoints);
                                                matchPercentView.setText(shownPoints + "%");

                                                savePoints();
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

                            // Previous rate for the second bar, read before this round's saves
                            // overwrite it.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            int basariOrani = prefs.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani2", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousPoints < basariOrani) {
                                        previousPoints++;
                                        final int shownPreviousPoints = previousPoints;

                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousPoints);
                                                previousPercentView.setText(shownPreviousPoints + "%");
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

                            // Not cancelable, as in the other branches.
                            resultDialog.setCancelable(false);
                            resultDialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The low band stores the same R.string.renk_degeri_orta value
                                    // as the mid band.
                                    selectedColor = getResources().getString(R.string.renk_degeri_orta);
                                    saveColor();

                                    sendResultBroadcast();
                                    resultDialog.dismiss();
                                }
                            });

                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Finish path: same stored colour, broadcast and dismiss, then
                                    // the activity ends.
                                    selectedColor = getResources().getString(R.string.renk_degeri_orta);
                                    saveColor();

                                    sendResultBroadcast();
                                    resultDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    // The pools still hold items, so the next German and Turkish buttons are
                    // added.
                    addButtonPair();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animator) {}
        });

        slideOutSet.start();
    }

    /**
     * For a pair whose tags differ: plays a circular reveal on both buttons with the theme's
     * yanlis_renk_acik or yanlis_renk_koyu tint, then restores the normal tint and frees the
     * selection. Both reveals use touchX and touchY as centre and the German button's diagonal as
     * radius.
     */
    private void revealCorrectPair(Button germanButton, Button turkishButton) {
        // The diagonal is the longest distance between two points of the view, so a circle of this
        // radius centred anywhere on the German button covers it whole; a 600 × 200 button gives
        // about 632.5.
        float radius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());

        // touchX and touchY come from the button tapped last, so the same point also serves as the
        // centre on the other button.
        Animator revealGermanButton = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0, radius);
        Animator revealTurkishButton = ViewAnimationUtils.createCircularReveal(turkishButton, touchX, touchY, 0, radius);

        revealGermanButton.setDuration(400);
        revealTurkishButton.setDuration(400);

        // The tint changes as the reveal starts, so the newly tinted button appears inside the
        // growing circle.
        revealGermanButton.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Restores the unselected tint, also on the button that carried the selected tint
                // before the pair was judged.
                germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                // Each reveal listener clears its own side and sets inputEnabled; both reveals
                // last 400 ms and were started together.
                selectedGerman = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        revealTurkishButton.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Turkish reset, matching the German listener above.
                turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                selectedTurkish = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        revealGermanButton.start();
        revealTurkishButton.start();
    }

    /**
     * For a pair whose tags are equal: reveals both buttons with the theme's dogru_renk_acik or
     * dogru_renk_koyu tint, then passes to slideOutAndCheckEnd when the German reveal ends. The
     * selection and the input lock stay in place until that slide-out finishes.
     */
    private void revealWrongPair(Button germanButton, Button turkishButton) {
        float radius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());

        Animator revealGermanButton = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0, radius);
        Animator revealTurkishButton = ViewAnimationUtils.createCircularReveal(turkishButton, touchX, touchY, 0, radius);

        revealGermanButton.setDuration(400);
        revealTurkishButton.setDuration(400);

        revealGermanButton.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only this listener continues the flow; the Turkish reveal has the same 400 ms
                // duration and started together with this one, so both have played when the
                // slide-out begins.
                slideOutAndCheckEnd();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        revealTurkishButton.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            // Nothing happens at the Turkish end; the German listener drives the next step.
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

        revealGermanButton.start();
        revealTurkishButton.start();
    }

    /**
     * Notifies receivers registered for this action through LocalBroadcastManager. The extra
     * always carries "1", whatever the score.
     */
    private void sendResultBroadcast() {
        // Receivers match on this action string when registered through LocalBroadcastManager.
        Intent intentGonder = new Intent("almancaA2_1Unite4EslestirmeTestiDegerGonder2");
        intentGonder.putExtra("almancaA2_1Unite4EslestirmeTestiDeger2", "1");

        // LocalBroadcastManager delivers only to receivers inside this app's process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intentGonder);
    }

    /**
     * Stores the current points field in its own preferences file; it is called on each progress
     * step, so the saved value rises with the bar.
     */
    private void savePoints() {
        SharedPreferences shared = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTesti2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        editor.putInt("almancaA2_1Unite4EslestirmeTestiPuanDegeri2", points);
        // commit writes to storage before returning, here on the UI thread, once per progress
        // step.
        editor.commit();
    }

    /**
     * Saves points under the same file and key that the result branches read as the previous rate,
     * so the next round's second bar shows this round's final percentage.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani2", points);
        editor.commit();

        // Leaves the prefs field referring to that file after the write.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
    }

    /**
     * Persists selectedColor, which the result dialog buttons set just before calling this.
     */
    private void saveColor() {
        SharedPreferences shared = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        editor.putString("almancaA2_1Unite4EslestirmeTestiRenkDegeri2", selectedColor);
        editor.commit();
    }

    /**
     * Only defers to the base class; the rows are looked up in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the round: fills the item lists, measures button sizes, shuffles each pool, places
     * five buttons per column and starts their entry animation. The activity's layout has to
     * contain left_column_2 and right_column_2, since both are found through the activity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);

        topRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        bottomRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);

        // Fresh lists are made on each call; the counters and matchedCount are not reset here.
        allPairs = new ArrayList<>();
        germanPool = new ArrayList<>();
        turkishPool = new ArrayList<>();

        // The third argument is the id each button stores as its tag; the German and Turkish
        // buttons of one item share it, and that is how a pair is judged.
        allPairs.add(new LessonItem("Das ist ein magerer Schinken.", "Bu bir yağsız Jambon.", 0));
        allPairs.add(new LessonItem("Das ist eine fettarme Milch.", "Bu bir az yağlı süt.", 1));
        allPairs.add(new LessonItem("Das ist ein frisches Brot.", "Bu bir taze ekmek.", 2));
        allPairs.add(new LessonItem("Das sind rote Paprikas.", "Bunlar kırmızı biber.", 3));
        allPairs.add(new LessonItem("Das ist ein gekochtes Fleisch.", "Bu bir pişmiş et.", 4));
        allPairs.add(new LessonItem("Das ist ein mildes Joghurt.", "Bu bir hafif yoğurt.", 5));
        allPairs.add(new LessonItem("Das ist ein weicher Käse.", "Bu bir yumuşak peynir.", 6));
        allPairs.add(new LessonItem("Das ist ein harter Käse.", "Bu bir sert peynir.", 7));
        allPairs.add(new LessonItem("Das ist ein roher Schinken.", "Bu bir çiğ jambon.", 8));

        // Both pools hold the same LessonItem objects; only their orders differ after shuffling.
        for (LessonItem item : allPairs) {
            germanPool.add(item);
            turkishPool.add(item);
        }

        // The sizes have to be known before any button is built, since every button uses them.
        germanButtonWidth = computeGermanButtonWidth();
        turkishButtonWidth = computeTurkishButtonWidth();
        buttonHeight = computeButtonHeight();

        // Shuffled once; each of the five iterations takes index 0 and removes it, so the German
        // column gets the first five shuffled items and four remain for addButtonPair.
        Collections.shuffle(germanPool);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(germanPool.get(0).getText());
            button.setAllCaps(false);

            button.setWidth(germanButtonWidth);
            // German buttons placed here get no fixed or minimum height, while the Turkish buttons
            // below use buttonHeight.
            button.setElegantTextHeight(true);

            // Fresh layout parameters for each button, with margins from integer resources in
            // pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            int germanPadding2 = getResources().getInteger(R.integer.buton_margin_sol_alt);
            int germanPadding3 = getResources().getInteger(R.integer.buton_margin_ust);
            int germanPadding4 = getResources().getInteger(R.integer.buton_margin_sag);

            params.setMargins(germanPadding2, germanPadding3, germanPadding4, germanPadding2);

            button.setLayoutParams(params);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor((getResources().getColor(R.color.buton_yazi_acik)));
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor((getResources().getColor(R.color.buton_yazi_koyu)));
            }

            button.setTag(germanPool.get(0).getResId());
            button.setOnClickListener(germanClickListener);
            button.setOnTouchListener(touchListener);

            // Appended in order, so the first shuffled item becomes child 0.
            topRow.addView(button);
            germanPool.remove(0);
        }

        // Independent shuffle: the five Turkish buttons shown first are not tied to the five
        // German ones, so the partner of a German button may only appear later.
        Collections.shuffle(turkishPool);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(turkishPool.get(0).getTranslation());
            button.setAllCaps(false);

            button.setWidth(turkishButtonWidth);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            int turkishPadding2 = getResources().getInteger(R.integer.buton_margin_sol_alt);
            int turkishPadding3 = getResources().getInteger(R.integer.buton_margin_ust);
            int turkishPadding4 = getResources().getInteger(R.integer.buton_margin_sag);

            params.setMargins(turkishPadding2, turkishPadding3, turkishPadding4, turkishPadding2);

            button.setLayoutParams(params);
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor((getResources().getColor(R.color.buton_yazi_acik)));
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor((getResources().getColor(R.color.buton_yazi_koyu)));
            }

            button.setTag(turkishPool.get(0).getResId());
            button.setOnClickListener(turkishClickListener);
            button.setOnTouchListener(touchListener);

            bottomRow.addView(button);
            // After both loops each pool holds four items.
            turkishPool.remove(0);
        }

        // Runs after all ten buttons are children, since animateInitialButtons reads children 0 to
        // 4 of each row.
        animateInitialButtons();
    }

    /**
     * Reads the theme preference before any button is built; onActivityCreated and the listeners
     * depend on themeIndex.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences shared = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // A missing key gives 0.
        themeIndex = (shared.getInt("temaDegistirDeger", 0));
    }

    /**
     * Inflates the fragment layout without attaching it; the fragment manager adds it to the
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_matching_2, container, false);
        return view;
    }

    /**
     * Dismisses a result dialog that is still open so it does not outlive the fragment's view, and
     * drops the reference to it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shownResultDialog != null) {
            shownResultDialog.dismiss();
            shownResultDialog = null;
        }
    }
}
