/*
 * Runs a matching game over six word pairs: each pair's top text and bottom text become buttons in
 * two rows, and the player joins a pair by tapping one button in each row. onActivityCreated fills
 * each row with five buttons from its own shuffled pool. The two click listeners collect one
 * choice per row and pass a completed choice to isMatch, and a reveal animation then runs while
 * inputEnabled blocks taps. A correct choice ends in animateRoundEnd, which hides the pair and
 * brings in the leftover pair. After the sixth match a grade dialog animates two percentages,
 * saves preferences and sends a local broadcast.
 */
package app.vocab.match3;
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

/**
 * All game state sits in fields shared by the click listeners, the animation callbacks and the
 * dialog code. The counter threads in the dialogs read successPercent and the stored previous
 * rate, and they raise scoreCounter and previousScoreCounter. Every view change those threads
 * cause goes through mainHandler or previousHandler instead of touching views directly.
 */
public class MatchFragment extends Fragment {
    /**
     * Gate shared by both click listeners. It turns false as soon as a second tap completes a
     * choice and turns true again only when that choice's animation ends. Until then
     * selectedTopButton and selectedBottomButton keep pointing at the pair being animated, and the
     * animation code depends on this.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correct matches whose slide-out has finished. The grade dialog opens only when this
     * count equals allPairs.size(), which is six here.
     */
    private int matchedCount = 0;
    /**
     * Integer that a worker thread raises one step at a time toward successPercent to fill the
     * dialog's bar. saveScore and savePreviousScore store whatever value it holds when they run.
     * Code in this class only ever increases it.
     */
    int scoreCounter = 0;
    /**
     * Counter of the same kind, raised toward the success rate that was stored by the previous
     * grading.
     */
    int previousScoreCounter = 0;
    /**
     * Both handlers are created along with the fragment, so the runnables posted to them run on
     * the looper of the thread that built it. The counter threads post every progress-bar and text
     * update through these handlers.
     */
    private Handler mainHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Kept as Double so that correctCount / totalAttempts divides in floating point. For example,
     * 6 correct out of 8 attempts gives 0.75, where integer division would give 0.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;

    /**
     * totalAttempts and successPercent stay null until the last slide-out sets them in
     * animateRoundEnd. The dialog methods run only after that point.
     */
    public Double totalAttempts;
    public Double successPercent;
    /**
     * Equals correct minus wrong. It is recomputed on every completed choice and once more before
     * grading, and it alone decides which of the three dialogs opens.
     */
    public Double netScore;

    /**
     * Shared formatter for the count texts. Each dialog caps it at two fraction digits, and a
     * whole value such as 8.0 prints as 8, because a number instance sets no minimum number of
     * fraction digits.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Row containers found through the activity in onActivityCreated. Matched buttons are set GONE
     * rather than removed, so each row's child count still includes its hidden buttons.
     */
    private LinearLayout topButtonRow;
    private LinearLayout bottomButtonRow;
    /**
     * These are raw lists holding WordPair objects, so each use casts its entries. allPairs keeps
     * all six pairs for lookup. topPool and bottomPool hold the pairs whose top or bottom button
     * has not yet been placed. Each pool is shuffled on its own, so the order in one row does not
     * follow the order in the other.
     */
    private List allPairs;
    private List topPool;
    private List bottomPool;
    /**
     * Position of the most recent touch event, in the touched view's own coordinates.
     * touchListener writes it, and both reveal animations use it as their centre.
     */
    private int touchX;
    private int touchY;
    /**
     * Current choice in each row, or null when that row has none. A match is attempted when a tap
     * lands in one row while the other row already holds a choice.
     */
    private Button selectedTopButton;
    private Button selectedBottomButton;

    /**
     * Pixel sizes worked out once from the display in onActivityCreated. The two widths also set
     * how far buttons slide in and out.
     */
    private int topButtonWidth;
    private int bottomButtonWidth;
    private int buttonHeight;

    /**
     * These fields hold the views of whichever grade dialog was inflated last. Each dialog method
     * overwrites them with the views of its own layout.
     */
    CardView resultCard;
    CardView resultCardTop;
    CardView resultCardMiddle;
    CardView resultCardBottom;
    CardView resultCardLeft;
    CardView resultCardRight;

    private Button retryButton;
    private Button exitButton;

    public TextView highGradeTitle;
    public TextView midGradeTitle;
    public TextView lowGradeTitle;

    public TextView totalTrialsLabel;
    public TextView correctMatchLabel;
    public TextView wrongMatchLabel;
    public TextView successRateLabel;
    public TextView previousSuccessLabel;

    TextView totalCountText;
    TextView correctCountText;
    TextView wrongCountText;
    TextView scoreProgressText;
    TextView previousProgressText;

    ProgressBar scoreProgressBar;
    ProgressBar previousProgressBar;

    /**
     * Theme choice read from the shared theme preference. Only 0 and 1 are styled in this class.
     * With any other value, new buttons keep their default look, and the same-row highlight
     * branches record no selection at all.
     */
    int themeIndex;
    /**
     * Reassigned to the preferences file that holds the previous success rate, both in the dialog
     * methods and in savePreviousScore.
     */
    SharedPreferences prefs;

    /**
     * Colour string that the result buttons store through saveColor. The high grade stores one
     * resource string, and the mid and low grades both store another.
     */
    String selectedColor;

    /**
     * Handles a tap on a bottom-row button. If a top button is already chosen, the tap completes a
     * choice: a count changes, input locks, and the match animation takes over, tinting the tapped
     * button itself. If no top button is chosen, the tap only moves the bottom-row highlight.
     */
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that arrive during an animation are dropped entirely, so neither the selection
            // nor the counts change.
            if(!inputEnabled) {
                return;
            }
            if(selectedTopButton != null) {
                selectedBottomButton = (Button) v;
                // The top button's tag, from its pair's getId(), finds the pair whose bottom text
                // the bottom button must show. Pairs 0 and 3 show the same bottom text, so either
                // button showing it counts for both, and retagTwin then gives the other one the id
                // of the top button left for it.
                if(isMatch(selectedTopButton, selectedBottomButton)) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedTopButton, selectedBottomButton);
                    correctCount=correctCount+1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedTopButton, selectedBottomButton);
                    wrongCount=wrongCount+1;
                }
                // Recomputed after every completed choice. With 6 correct and 2 wrong it is 4.0.
                netScore = (correctCount - wrongCount);
            } else {
                // For theme 0, any earlier bottom choice first goes back to the unselected tint,
                // and then the tapped button takes the highlight, so at most one bottom button is
                // highlighted at a time. Tapping the highlighted button again leaves it
                // highlighted.
                if(themeIndex == 0) {
                    if(selectedBottomButton != null) {
                        selectedBottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.olv_green)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quantum_orange)));
                        selectedBottomButton = (Button) v;
                    } else {
                        selectedBottomButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quantum_orange)));
                    }
                } else if(themeIndex == 1) {
                    if(selectedBottomButton != null) {
                        selectedBottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.olv_green)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dayWordViewColor)));
                        selectedBottomButton = (Button) v;
                    } else {
                        selectedBottomButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dayWordViewColor)));
                    }
                }
            }
        }
    };
    /**
     * Holds the last grade dialog created, so that onDestroyView can dismiss it if it is still
     * showing when the fragment's view goes away.
     */
    private Dialog shownResultDialog;

    /**
     * Finds the pair whose id equals the top button's tag, then compares the bottom button's text
     * with that pair's bottom text. The bottom button's own tag plays no part. If the top shows
     * pair 1 and the bottom shows pair 2's text, the strings differ and the result is false. A tag
     * that matches no pair also gives false.
     */
    private boolean isMatch(Button top, Button bottom) {
        for(Object wordPair : allPairs) {
            if(top.getTag().equals(((WordPair) wordPair).getId())) {
                return bottom.getText().toString().equals(((WordPair) wordPair).getBottomText());
            }
        }
        return false;
    }

    // After a match of pairs 0 and 3 across (top id a, bottom id b), the other button with their
    // bottom text, on the board or still in bottomPool, carries a. It takes b, so the two left to
    // match share an id again. Ids are places in allPairs. With equal ids nothing changes.
    private void retagTwin(Button top, Button bottom) {
        for(int i=0; i<bottomButtonRow.getChildCount(); i++) {
            if(top.getTag().equals(bottomButtonRow.getChildAt(i).getTag())) {
                bottomButtonRow.getChildAt(i).setTag(bottom.getTag());
            }
        }
        // bottomPool holds pair objects, not ids, so the twin still waiting there is found by
        // looking up the top button's pair in allPairs. It is then swapped for the bottom button's
        // pair, and addPairButtons later tags its button with that pair's id. The button text does
        // not change, because both pairs share it. The casts rely on every tag being an Integer
        // id.
        int twin = bottomPool.indexOf(allPairs.get((Integer) top.getTag()));
        if(twin >= 0) {
            bottomPool.set(twin, allPairs.get((Integer) bottom.getTag()));
        }
    }

    /**
     * Records the position of every touch event and returns false, so the button still processes
     * the press and fires its click. The up event reaches this listener before the click runs, so
     * a completed choice's reveals start from where the finger lifted. Actions outside the three
     * listed ones still update the position but are not logged.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String message = "";
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    message = "moving: ("+touchX+", "+touchY+")";
                    break;
                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;
                default:
                    return false;
            }
            Log.i("BoardFragment", message);
            return false;
        }
    };

    /**
     * Mirror of bottomClickListener for the top row. A tap completes a choice when a bottom button
     * is already chosen; otherwise it moves the top-row highlight.
     */
    private View.OnClickListener topClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!inputEnabled) {
                return;
            }
            if(selectedBottomButton != null) {
                selectedTopButton = (Button) v;
                // Same rule as the bottom listener.
                if(isMatch(selectedTopButton, selectedBottomButton)) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedTopButton, selectedBottomButton);
                    correctCount=correctCount+1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedTopButton, selectedBottomButton);
                    wrongCount=wrongCount+1;
                }
                netScore = (correctCount - wrongCount);
            } else {
                // Highlight handling works as in the bottom row, applied to selectedTopButton.
                // Again, nothing is recorded for theme values other than 0 and 1.
                if(themeIndex == 0) {
                    if(selectedTopButton != null) {
                        selectedTopButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.olv_green)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quantum_orange)));
                        selectedTopButton = (Button) v;
                    } else {
                        selectedTopButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quantum_orange)));
                    }
                } else if(themeIndex == 1) {
                    if(selectedTopButton != null) {
                        selectedTopButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.olv_green)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dayWordViewColor)));
                        selectedTopButton = (Button) v;
                    } else {
                        selectedTopButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dayWordViewColor)));
                    }
                }
            }
        }
    };

    /**
     * Moves the first pair left in each pool onto the board: one new button per row, placed at
     * position 0 and slid in from the side over 700 ms, after which the pair leaves its pool. Both
     * pools start at six and lose one entry per row for every button built, so they always have
     * the same size. With five buttons placed at the start, this runs once per game, after the
     * first match.
     */
    private void addPairButtons() {
        Button b = new Button(getContext());
        b.setText(((WordPair) topPool.get(0)).getTopText());
        b.setAllCaps(false);
        b.setWidth(topButtonWidth);
        b.setMinHeight(100);
        b.setElegantTextHeight(true);
        b.setTextSize(13f);
        if(themeIndex == 0) {
            b.setBackground(getResources().getDrawable(R.drawable.rounded_button));
            b.setTextColor(getResources().getColor(R.color.mn_yellow));
        } else if(themeIndex == 1) {
            b.setBackground(getResources().getDrawable(R.drawable.rounded_button_grey));
            b.setTextColor(getResources().getColor(R.color.gridAlphaWordViewColor));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins come from integer resources and match those of the initial buttons in both rows.
        params.setMargins(getResources().getInteger(R.integer.margin_size), getResources().getInteger(R.integer.top_margin_size), getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.margin_size));
        b.setLayoutParams(params);
        b.setGravity(Gravity.CENTER);
        // isMatch reads this tag to find the pair that the top button shows.
        b.setTag(((WordPair) topPool.get(0)).getId());
        b.setOnClickListener(topClickListener);
        b.setOnTouchListener(touchListener);
        topButtonRow.addView(b, 0);
        // The button starts 1.5 button widths to the left and eases back to its layout position.
        // With a 600 px width it starts at -900 px.
        ObjectAnimator a1 = ObjectAnimator.ofFloat(b, "translationX", -1.5f * topButtonWidth, 0f);
        a1.setInterpolator(new AccelerateDecelerateInterpolator());
        a1.setDuration(700);
        a1.start();
        // The entry is removed only after both its text and its id have been read, so index 0
        // points at the same pair for the whole build.
        topPool.remove(0);
        Button b2 = new Button(getContext());
        b2.setText(((WordPair) bottomPool.get(0)).getBottomText());
        b2.setAllCaps(false);
        b2.setWidth(bottomButtonWidth);
        b2.setHeight(buttonHeight);
        if(themeIndex == 0) {
            b2.setBackground(getResources().getDrawable(R.drawable.rounded_button));
            b2.setTextColor(getResources().getColor(R.color.mn_yellow));
        } else if(themeIndex == 1) {
            b2.setBackground(getResources().getDrawable(R.drawable.rounded_button_grey));
            b2.setTextColor(getResources().getColor(R.color.gridAlphaWordViewColor));
        }
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(getResources().getInteger(R.integer.margin_size), getResources().getInteger(R.integer.top_margin_size), getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.margin_size));
        b2.setLayoutParams(params2);
        b2.setTextSize(13f);
        // The bottom tag comes from bottomPool, whose entry retagTwin may already have swapped for
        // the twin pair.
        b2.setTag(((WordPair) bottomPool.get(0)).getId());
        b2.setOnClickListener(bottomClickListener);
        b2.setOnTouchListener(touchListener);
        // Inserted at position 0 like the top button, so the new pair appears at the start of both
        // rows.
        bottomButtonRow.addView(b2, 0);
        // Slides in from 1.5 widths to the right, the opposite direction to the top row.
        ObjectAnimator a2 = ObjectAnimator.ofFloat(b2, "translationX", 1.5f * bottomButtonWidth, 0f);
        a2.setInterpolator(new AccelerateDecelerateInterpolator());
        a2.setDuration(700);
        a2.start();
        bottomPool.remove(0);
    }

    /**
     * Height is the display height divided by 7.1, truncated toward zero; a 2340-pixel height
     * gives 329. getSize reports the area available to the app, which can be smaller than the
     * physical screen.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Top buttons are the display width over 1.8, truncated, so a 1080-pixel width gives 600.
     */
    private int computeTopButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Bottom buttons are narrower, at the display width over 2.5, so 1080 pixels gives 432.
     */
    private int computeBottomButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Slides the initial buttons of each row in from the sides with staggered durations. The index
     * 4-i walks each row from its last child to its first, and durations grow as 400 + 70i. So the
     * last child arrives after 400 ms and the first child after 680 ms. It is called once, right
     * after onActivityCreated adds five buttons to each row.
     */
    private void animateRowsIn() {
        for(int i=0; i<topButtonRow.getChildCount(); i++) {
            Button b = (Button) (topButtonRow.getChildAt(4-i));
            ObjectAnimator a = ObjectAnimator.ofFloat(b, "translationX", -1.5f * topButtonWidth, 0f);
            a.setDuration(400+i*70);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
            a.start();
        }
        for(int i=0; i<bottomButtonRow.getChildCount(); i++) {
            Button b = (Button) (bottomButtonRow.getChildAt(4-i));
            ObjectAnimator a = ObjectAnimator.ofFloat(b, "translationX", 1.5f * bottomButtonWidth, 0f);
            a.setDuration(400+i*70);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
            a.start();
        }
    }

    /**
     * Slides the matched pair out over 300 ms, top to the left and bottom to the right. It then
     * hides both buttons, clears the selection, reopens input, and either brings in the next pair
     * or, once every pair is matched, grades the game. It reads the selection fields instead of
     * taking parameters, which works because inputEnabled stays false from the choice until this
     * end handler runs.
     */
    private void animateRoundEnd() {
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(selectedTopButton, "translationX", 0f, -1.5f * topButtonWidth);
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(selectedBottomButton, "translationX", 0f, 1.5f * bottomButtonWidth);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(topAnim, bottomAnim);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) { }
            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE keeps the buttons as children of their rows but frees the space they took
                // up.
                selectedBottomButton.setVisibility(View.GONE); // hide these
                selectedTopButton.setVisibility(View.GONE);
                selectedTopButton = null; // reset selected values
                selectedBottomButton = null;
                inputEnabled = true; // re-enable input

                // matchedCount changes only here, after the slide-out, so it counts completed
                // matches rather than choices.
                matchedCount++;

                // Both pools are empty once addPairButtons has run. Matches made after that add no
                // buttons and only count toward the six needed for grading.
                if(bottomPool.size()==0 && topPool.size()==0) {
                    // Grading happens only after the sixth pair's slide-out. correctCount is 6 at
                    // that point, so netScore is 6 minus the wrong count: 0 or 1 wrong gives the
                    // high grade, 2 or 3 gives mid, and 4 or more gives low. With 2 wrong,
                    // totalAttempts is 8 and successPercent is 75.0.
                    if(matchedCount == allPairs.size()) {
                        netScore = (correctCount - wrongCount);
                        totalAttempts = (correctCount + wrongCount);
                        successPercent = (correctCount / totalAttempts)*100;

                        // The three conditions do not overlap and together cover every value, so
                        // exactly one dialog opens.
                        if (netScore >= 5) {
                            showHighGradeDialog();
                        }
                        if (netScore >= 3 && netScore < 5) {
                            showMidGradeDialog();
                        }
                        if (netScore < 3) {
                            showLowGradeDialog();
                        }
                    }
                } else {
                    addPairButtons();
                }
            }

            // Builds and shows the dialog for a net score of 5 or more. It binds the inflated
            // layout's views into the fragment fields, writes the counts and fixed labels, and
            // colours the card for the current theme. It then starts the two counter threads and
            // wires up retry and exit. The mid and low versions differ in layout, in title field,
            // and in the colour string their buttons store.
            private void showHighGradeDialog() {
                CardView dialog = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dover_dialog,null);

                resultCard = dialog.findViewById(R.id.resultCard);
                resultCardTop = dialog.findViewById(R.id.resultCardTop);
                resultCardMiddle = dialog.findViewById(R.id.resultCardMiddle);
                resultCardBottom = dialog.findViewById(R.id.resultCardBottom);
                resultCardLeft = dialog.findViewById(R.id.resultCardLeft);
                resultCardRight = dialog.findViewById(R.id.resultCardRight);

                retryButton = dialog.findViewById(R.id.retryButtonDialog);
                exitButton = dialog.findViewById(R.id.exitButtonDialog);

                highGradeTitle = dialog.findViewById(R.id.highGradeTitle1);

                totalTrialsLabel = dialog.findViewById(R.id.totalTrialsLabel);
                correctMatchLabel = dialog.findViewById(R.id.correctMatchLabel);
                wrongMatchLabel = dialog.findViewById(R.id.wrongMatchLabel);
                successRateLabel = dialog.findViewById(R.id.successRateLabel);
                previousSuccessLabel = dialog.findViewById(R.id.previousSuccessLabel);

                totalCountText = dialog.findViewById(R.id.totalCountText1);
                correctCountText = dialog.findViewById(R.id.correctCountText1);
                wrongCountText = dialog.findViewById(R.id.wrongCountText1);
                scoreProgressText = dialog.findViewById(R.id.scoreProgressText);
                previousProgressText = dialog.findViewById((R.id.previousProgressText));

                scoreProgressBar = dialog.findViewById((R.id.scoreProgressBar));
                previousProgressBar = dialog.findViewById(R.id.previousProgressBar);

                percentFormat.setMaximumFractionDigits(2);

                final Dialog resultDialog = shownResultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                resultDialog.setContentView(dialog);
                // A transparent window background lets the card's own drawable and shape show
                // instead of the background from the dialog style.
                resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // These strings hold the attempt, correct and wrong counts, not percentages; 8.0
                // is shown as 8.
                String formattedSuccessPercent = percentFormat.format(totalAttempts);
                String formattedCorrectSuccessPercent = percentFormat.format(correctCount);
                String formattedWrongSuccessPercent = percentFormat.format(wrongCount);

                totalCountText.setText(formattedSuccessPercent);
                correctCountText.setText(formattedCorrectSuccessPercent);
                wrongCountText.setText(formattedWrongSuccessPercent);

                // The labels are fixed strings set in code, identical in all three dialogs.
                totalTrialsLabel.setText("Toplam Deneme Sayısı");
                correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again here and written back to themeIndex. The card, and any
                // later highlight or reveal colours, follow the theme stored at grading time.
                SharedPreferences getTemaPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = getTemaPref.getInt("temaDegistirDeger", 0);
                if(themeIndex == 0) {
                    Drawable drawableCard = getActivity().getResources().getDrawable(R.drawable.color_card_background_light_theme);
                    resultCard.setBackground(drawableCard);

                    highGradeTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));

                    totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));

                } else if (themeIndex == 1) {
                    Drawable drawableCard = getActivity().getResources().getDrawable(R.drawable.grey_color_card_background_dark_theme);
                    resultCard.setBackground(drawableCard);

                    highGradeTitle.setTextColor(ColorStateList.valueOf((getResources().getColor(R.color.white))));

                    totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.slate_200)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.slate_200)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.slate_200)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.slate_200)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.slate_200)));
                }

                // The score bar is driven by a worker thread so it can climb one step at a time
                // after this method returns. Each step's view change is posted to mainHandler,
                // because views may be changed only on the thread that owns them.
                Thread percentScore = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // This loop runs on a worker thread. scoreCounter rises by one until it
                        // reaches or passes successPercent, so 66.67 ends at 67 and 75.0 ends at
                        // 75. Each posted runnable shows the value its own step reached.
                        while (scoreCounter < successPercent) {

                            scoreCounter++;
                            final int shownScoreCounter = scoreCounter;
                            // Each posted runnable also rewrites both stored values from the
                            // scoreCounter field as it stands when the runnable runs. After the
                            // last runnable, both preferences hold the final counter, which is 75
                            // in the 75.0 example.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    scoreProgressBar.setProgress(shownScoreCounter);
                                    scoreProgressText.setText(shownScoreCounter + "%");
                                    saveScore();
                                    savePreviousScore();

                                }
                            });
                            try {
                                Thread.sleep(00);
                            } catch (InterruptedException error) {
                                error.printStackTrace();
                            }
                        }
                    }
                });
                percentScore.start();
                // This read sees the rate stored by an earlier grading. The saves above are queued
                // on the handlers' thread, and when the handlers were made on the UI thread, that
                // same thread is busy running this method, so none of those saves can run before
                // this read.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                int previousScore = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani4", 0);

                // A second worker raises previousScoreCounter to the stored previous rate in the
                // same way, posting each value through previousHandler. With nothing stored, the
                // default of 0 means the loop never runs and that bar keeps its layout state.
                Thread percentPreviousScore = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        while (previousScoreCounter < previousScore) {

                            previousScoreCounter++;
                            final int shownPreviousScoreCounter = previousScoreCounter;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    previousProgressBar.setProgress(shownPreviousScoreCounter);
                                    previousProgressText.setText(shownPreviousScoreCounter + "%");

                                }
                            });
                            try {
                                Thread.sleep(00);
                            } catch (InterruptedException error) {
                                error.printStackTrace();
                            }
                        }

                    }

                });
                percentPreviousScore.start();

                // The dialog cannot be cancelled, so back presses and outside taps leave it open.
                // Within this class, only retry, exit or onDestroyView closes it.
                resultDialog.setCancelable(false);
                resultDialog.show();

                // Retry stores this grade's colour string, sends the result broadcast and closes
                // the dialog, leaving the activity open.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedColor=getResources().getString(R.string.colorCoral);
                        saveColor();

                        sendResultBroadcast();

                        resultDialog.dismiss();

                    }
                });

                // Exit does the same steps and then finishes the host activity. Dismissing first
                // closes the dialog window while its activity is still running.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedColor=getResources().getString(R.string.colorCoral);
                        saveColor();

                        sendResultBroadcast();

                        resultDialog.dismiss();

                        getActivity().finish();
                    }
                });

            }

            // Dialog for a net score of at least 3 but below 5. It is built like the high-grade
            // dialog, from its own layout, with midGradeTitle as the title, and its buttons store
            // a different colour string.
            private void showMidGradeDialog() {
                CardView dialog = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.iyi_dialog,null);

                resultCard = dialog.findViewById(R.id.resultCard);
                resultCardTop = dialog.findViewById(R.id.resultCardTop);
                resultCardMiddle = dialog.findViewById(R.id.resultCardMiddle);
                resultCardBottom = dialog.findViewById(R.id.resultCardBottom);
                resultCardLeft = dialog.findViewById(R.id.resultCardLeft);
                resultCardRight = dialog.findViewById(R.id.resultCardRight);

                retryButton = dialog.findViewById(R.id.retryButtonDialog);
                exitButton = dialog.findViewById(R.id.exitButtonDialog);

                midGradeTitle = dialog.findViewById(R.id.midGradeTitle1);

                totalTrialsLabel = dialog.findViewById(R.id.totalTrialsLabel);
                correctMatchLabel = dialog.findViewById(R.id.correctMatchLabel);
                wrongMatchLabel = dialog.findViewById(R.id.wrongMatchLabel);
                successRateLabel = dialog.findViewById(R.id.successRateLabel);
                previousSuccessLabel = dialog.findViewById(R.id.previousSuccessLabel);

                totalCountText = dialog.findViewById(R.id.totalCountText1);
                correctCountText = dialog.findViewById(R.id.correctCountText1);
                wrongCountText = dialog.findViewById(R.id.wrongCountText1);
                scoreProgressText = dialog.findViewById(R.id.scoreProgressText);
                previousProgressText = dialog.findViewById((R.id.previousProgressText));

                scoreProgressBar = dialog.findViewById((R.id.scoreProgressBar));
                previousProgressBar = dialog.findViewById(R.id.previousProgressBar);

                percentFormat.setMaximumFractionDigits(2);

                final Dialog resultDialog = shownResultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                resultDialog.setContentView(dialog);
                resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formattedSuccessPercent = percentFormat.format(totalAttempts);
                String formattedCorrectSuccessPercent = percentFormat.format(correctCount);
                String formattedWrongSuccessPercent = percentFormat.format(wrongCount);

                totalCountText.setText(formattedSuccessPercent);
                correctCountText.setText(formattedCorrectSuccessPercent);
                wrongCountText.setText(formattedWrongSuccessPercent);

                totalTrialsLabel.setText("Toplam Deneme Sayısı");
                correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences getTemaPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = getTemaPref.getInt("temaDegistirDeger", 0);
                if(themeIndex == 0) {
                    Drawable drawableCard = getActivity().getResources().getDrawable(R.drawable.color_card_background_light_theme);
                    resultCard.setBackground(drawableCard);

                    midGradeTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));

                    totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));

                } else if (themeIndex == 1) {
                    Drawable drawableCard = getActivity().getResources().getDrawable(R.drawable.grey_color_card_background_dark_theme);
                    resultCard.setBackground(drawableCard);

                    midGradeTitle.setTextColor(ColorStateList.valueOf((getResources().getColor(R.color.white))));

                    totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.slate_200)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.slate_200)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.slate_200)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.slate_200)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.slate_200)));
                }

                Thread percentScore = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Same counting loop as in the high-grade dialog. With 3 wrong,
                        // successPercent is 66.67, so the bar stops at 67.
                        while (scoreCounter < successPercent) {

                            scoreCounter++;
                            final int shownScoreCounter = scoreCounter;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    scoreProgressBar.setProgress(shownScoreCounter);
                                    scoreProgressText.setText(shownScoreCounter + "%");
                                    saveScore();
                                    savePreviousScore();

                                }
                            });
                            try {
                                Thread.sleep(00);
                            } catch (InterruptedException error) {
                                error.printStackTrace();
                            }
                        }
                    }
                });
                percentScore.start();
                // As in the high-grade dialog, this read runs before any posted save can change
                // the stored rate.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                int previousScore = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani4", 0);

                Thread percentPreviousScore = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        while (previousScoreCounter < previousScore) {

                            previousScoreCounter++;
                            final int shownPreviousScoreCounter = previousScoreCounter;

                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    previousProgressBar.setProgress(shownPreviousScoreCounter);
                                    previousProgressText.setText(shownPreviousScoreCounter + "%");

                                }
                            });
                            try {
                                Thread.sleep(00);
                            } catch (InterruptedException error) {
                                error.printStackTrace();
                            }
                        }

                    }

                });
                percentPreviousScore.start();

                resultDialog.setCancelable(false);
                resultDialog.show();

                // Stores the shared mid/low colour string before broadcasting, in the same order
                // as the high-grade buttons.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedColor=getResources().getString(R.string.colorPale);
                        saveColor();

                        sendResultBroadcast();

                        resultDialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedColor=getResources().getString(R.string.colorPale);
                        saveColor();

                        sendResultBroadcast();

                        resultDialog.dismiss();
                        getActivity().finish();
                    }
                });

            }

            // Dialog for a net score below 3, built the same way again with its own layout,
            // lowGradeTitle, and the same colour string as the mid grade. With 6 correct this
            // means 4 or more wrong. For example, 4 wrong gives a 60.0 success rate and a bar that
            // stops at 60.
            private void showLowGradeDialog() {
                CardView dialog = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.kotu_dialog,null);

                resultCard = dialog.findViewById(R.id.resultCard);
                resultCardTop = dialog.findViewById(R.id.resultCardTop);
                resultCardMiddle = dialog.findViewById(R.id.resultCardMiddle);
                resultCardBottom = dialog.findViewById(R.id.resultCardBottom);
                resultCardLeft = dialog.findViewById(R.id.resultCardLeft);
                resultCardRight = dialog.findViewById(R.id.resultCardRight);

                retryButton = dialog.findViewById(R.id.retryButtonDialog);
                exitButton = dialog.findViewById(R.id.exitButtonDialog);

                lowGradeTitle = dialog.findViewById(R.id.lowGradeTitle1);

                totalTrialsLabel = dialog.findViewById(R.id.totalTrialsLabel);
                correctMatchLabel = dialog.findViewById(R.id.correctMatchLabel);
                wrongMatchLabel = dialog.findViewById(R.id.wrongMatchLabel);
                successRateLabel = dialog.findViewById(R.id.successRateLabel);
                previousSuccessLabel = dialog.findViewById(R.id.previousSuccessLabel);

                totalCountText = dialog.findViewById(R.id.totalCountText1);
                correctCountText = dialog.findViewById(R.id.correctCountText1);
                wrongCountText = dialog.findViewById(R.id.wrongCountText1);
                scoreProgressText = dialog.findViewById(R.id.scoreProgressText);
                previousProgressText = dialog.findViewById((R.id.previousProgressText));

                scoreProgressBar = dialog.findViewById((R.id.scoreProgressBar));
                previousProgressBar = dialog.findViewById(R.id.previousProgressBar);

                percentFormat.setMaximumFractionDigits(2);

                final Dialog resultDialog = shownResultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                resultDialog.setContentView(dialog);
                resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formattedSuccessPercent = percentFormat.format(totalAttempts);
                String formattedCorrectSuccessPercent = percentFormat.format(correctCount);
                String formattedWrongSuccessPercent = percentFormat.format(wrongCount);

                totalCountText.setText(formattedSuccessPercent);
                correctCountText.setText(formattedCorrectSuccessPercent);
                wrongCountText.setText(formattedWrongSuccessPercent);

                totalTrialsLabel.setText("Toplam Deneme Sayısı");
                correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences getTemaPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = getTemaPref.getInt("temaDegistirDeger", 0);
                if(themeIndex == 0) {
                    Drawable drawableCard = getActivity().getResources().getDrawable(R.drawable.color_card_background_light_theme);
                    resultCard.setBackground(drawableCard);

                    lowGradeTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));

                    totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_200)));

                } else if (themeIndex == 1) {
                    Drawable drawableCard = getActivity().getResources().getDrawable(R.drawable.grey_color_card_background_dark_theme);
                    resultCard.setBackground(drawableCard);

                    lowGradeTitle.setTextColor(ColorStateList.valueOf((getResources().getColor(R.color.white))));

                    totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.slate_200)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.slate_200)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.slate_200)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.slate_200)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.slate_200)));
                }

                Thread percentScore = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // With 5 wrong, successPercent is 54.545…, and the loop goes on until the
                        // counter is no longer below it, so the bar stops at 55.
                        while (scoreCounter < successPercent) {

                            scoreCounter++;
                            final int shownScoreCounter = scoreCounter;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    scoreProgressBar.setProgress(shownScoreCounter);
                                    scoreProgressText.setText(shownScoreCounter + "%");
                                    saveScore();
                                    savePreviousScore();

                                }
                            });
                            try {
                                Thread.sleep(00);
                            } catch (InterruptedException error) {
                                error.printStackTrace();
                            }
                        }
                    }
                });
                percentScore.start();
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                int previousScore = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani4", 0);

                Thread percentPreviousScore = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        while (previousScoreCounter < previousScore) {

                            previousScoreCounter++;
                            final int shownPreviousScoreCounter = previousScoreCounter;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    previousProgressBar.setProgress(shownPreviousScoreCounter);
                                    previousProgressText.setText(shownPreviousScoreCounter + "%");

                                }
                            });
                            try {
                                Thread.sleep(00);
                            } catch (InterruptedException error) {
                                error.printStackTrace();
                            }
                        }
                    }
                });
                percentPreviousScore.start();

                resultDialog.setCancelable(false);
                resultDialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedColor=getResources().getString(R.string.colorPale);
                        saveColor();

                        sendResultBroadcast();

                        resultDialog.dismiss();
                    }
                });

                // Exit finishes the activity after dismissing, as in the other two dialogs.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedColor=getResources().getString(R.string.colorPale);
                        saveColor();

                        sendResultBroadcast();

                        resultDialog.dismiss();

                        getActivity().finish();
                    }
                });

            }
        });
        set.start();
    }

    /**
     * Plays a 400 ms circular reveal on both chosen buttons, centred on the last touch position.
     * The buttons take the theme's wrong colour when the reveal starts and the unselected tint
     * when it ends. Each end handler clears its own row's choice and reopens input, so after a
     * wrong choice the player has to pick both buttons again.
     */
    private void animateWrongMatch(Button topButton, Button bottomButton) {
        // get the hypotenuse so the radius is from one corner to the other
        float radius = (float) Math.hypot(topButton.getWidth(), topButton.getHeight());

        Animator revealAnim1 = ViewAnimationUtils.createCircularReveal(topButton, touchX, touchY, 0.0f, radius);
        Animator revealAnim2 = ViewAnimationUtils.createCircularReveal(bottomButton, touchX, touchY, 0.0f, radius);
        revealAnim1.setDuration(400);
        revealAnim2.setDuration(400);
        revealAnim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0) {
                    topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quantum_red)));
                } else if(themeIndex == 1) {
                    topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.slate_50)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the same unselected tint the highlight code uses, removing the wrong
                // colour and any highlight.
                topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.olv_green)));
                selectedTopButton = null; // reset selected values
                inputEnabled = true; // re-enable input
            }
            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
        });
        revealAnim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0) {
                    bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quantum_red)));
                } else if(themeIndex == 1) {
                    bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.slate_50)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.olv_green)));
                selectedBottomButton = null; // reset selected values
                inputEnabled = true; // re-enable input
            }
            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
        });
        revealAnim1.start();
        revealAnim2.start();
    }

    /**
     * Retags the twin first, then plays the same 400 ms reveal as a wrong choice, but in the
     * theme's correct colour. Only the end of the top reveal moves the game on, by calling
     * animateRoundEnd. The bottom reveal has the same duration and only colours its button.
     */
    private void animateCorrectMatch(Button topButton, Button bottomButton) {
        retagTwin(topButton, bottomButton);
        // get the hypotenuse so the radius is from one corner to the other
        float radius = (float) Math.hypot(topButton.getWidth(), topButton.getHeight());

        Animator revealAnim1 = ViewAnimationUtils.createCircularReveal(topButton, touchX, touchY, 0.0f, radius);
        Animator revealAnim2 = ViewAnimationUtils.createCircularReveal(bottomButton, touchX, touchY, 0.0f, radius);
        revealAnim1.setDuration(400);
        revealAnim2.setDuration(400);
        revealAnim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0) {
                    topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quantum_green)));
                } else if(themeIndex == 1) {
                    topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gridButtonColor)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateRoundEnd();
            }
            @Override
            public void onAnimationCancel(Animator animation) { }
            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        revealAnim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0) {
                    bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quantum_green)));
                } else if(themeIndex == 1) {
                    bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gridButtonColor)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) { }
            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
        });
        revealAnim1.start();
        revealAnim2.start();
    }

    /**
     * Sends an in-process broadcast with a fixed action and the string extra "1". Receivers
     * registered for that action with LocalBroadcastManager in this process get it. Every retry
     * and exit button calls this before its dialog closes.
     */
    private void sendResultBroadcast() {
        Intent sendBroadcastIntent = new Intent ("almancaA2_2Unite13EslestirmeTestiDegerGonder4");
        sendBroadcastIntent.putExtra("almancaA2_2Unite13EslestirmeTestiDeger4", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(sendBroadcastIntent);
    }

    /**
     * Writes the current scoreCounter to its own preferences file. commit saves synchronously on
     * the calling thread. It runs from the posted score runnables, once for each step of the bar.
     */
    private void saveScore() {
        SharedPreferences settings = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti4",  Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri4", scoreCounter);
        editor.commit();
    }

    /**
     * Writes scoreCounter under the key the dialogs read as the previous rate, so the next grading
     * shows this game's final rate as the previous one. Because this runs on every step, the
     * stored value climbs along with the bar and ends at the final counter.
     */
    private void savePreviousScore() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani4", scoreCounter);
        editor.commit();

        // The closing lookup leaves prefs pointing at the same file the dialogs read from.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
    }

    /**
     * Stores selectedColor as a string, committed synchronously. The result buttons set
     * selectedColor from a resource string just before calling this.
     */
    private void saveColor() {
        SharedPreferences settings = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet4",  Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("almancaA2_2Unite13EslestirmeTestiRenkDegeri4", selectedColor);
        editor.commit();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board once the host activity exists. It finds the two rows, creates the six
     * pairs, copies them into both pools, sizes the buttons, shuffles each pool and fills each row
     * with five buttons, leaving one pair in each pool for addPairButtons. It relies on onCreate
     * having set themeIndex already, because every button's style follows it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // Both rows are looked up in the activity's view tree rather than through this fragment's
        // own view.
        topButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.topButtonRow);
        bottomButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.bottomButtonRow);

        allPairs = new ArrayList<WordPair>();
        topPool = new ArrayList<WordPair>();
        bottomPool = new ArrayList<WordPair>();

        // Pairs 0 and 3 share a bottom text, so either button showing it is the partner of both.
        allPairs.add(new WordPair("Katrin schenkt ihn mir.", "Katrin onu bana hediye ediyor.", 0));
        allPairs.add(new WordPair("Der Mann gibt sie ihr.", "Adam onları ona verir.", 1));
        allPairs.add(new WordPair("Der Mann gibt sie ihm.", "Adam onu ona verir.", 2));
        allPairs.add(new WordPair("Katrin schenkt es mir.", "Katrin onu bana hediye ediyor.", 3));
        allPairs.add(new WordPair("Du leihst es ihr.", "Onu  ona ödünç veriyorsun.", 4));
        allPairs.add(new WordPair("Du leihst es ihm.", "Ona ödünç veriyorsun.", 5));

        // Both pools start with the same six pair objects that allPairs holds, and retagTwin looks
        // those objects up in bottomPool.
        for(Object wordPair : allPairs) {
            topPool.add(wordPair);
            bottomPool.add(wordPair);
        }

        // Sizes are computed before any button is built, because every button takes its width from
        // them.
        topButtonWidth = computeTopButtonWidth();
        bottomButtonWidth = computeBottomButtonWidth();
        buttonHeight = computeButtonHeight();

        // Shuffling the top pool means the first five top texts are a random five of the six. The
        // one left over arrives later through addPairButtons.
        Collections.shuffle(topPool);
        // Each pass builds a button from the front of the pool and then removes that entry, so
        // after five passes exactly one pair remains.
        for (int i=0; i<5; i++) { // add 5 pairs at start
            Button b = new Button(getContext());
            b.setText(((WordPair) topPool.get(0)).getTopText());
            b.setAllCaps(false);
            b.setWidth(topButtonWidth);
            b.setElegantTextHeight(true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.margin_size), getResources().getInteger(R.integer.top_margin_size), getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.margin_size));
            b.setLayoutParams(params);
            b.setTextSize(13f);
            b.setGravity(Gravity.CENTER);

            if(themeIndex == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.rounded_button));
                b.setTextColor(getResources().getColor(R.color.mn_yellow));
            } else if(themeIndex == 1) {
                b.setBackground(getResources().getDrawable(R.drawable.rounded_button_grey));
                b.setTextColor(getResources().getColor(R.color.gridAlphaWordViewColor));
            }

            b.setTag(((WordPair) topPool.get(0)).getId());
            b.setOnClickListener(topClickListener);
            b.setOnTouchListener(touchListener);
            // Appended at the end here, whereas addPairButtons inserts new buttons at position 0.
            topButtonRow.addView(b);
            topPool.remove(0);
        }
        // The bottom pool is shuffled separately, so the pair left over for the bottom row can
        // differ from the one left for the top row. Both leftovers still reach the board together
        // when addPairButtons runs.
        Collections.shuffle(bottomPool);
        for (int i=0; i<5; i++) {
            Button b = new Button(getContext());
            b.setText(((WordPair) bottomPool.get(0)).getBottomText());
            b.setAllCaps(false);
            b.setWidth(bottomButtonWidth);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.margin_size), getResources().getInteger(R.integer.top_margin_size), getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.margin_size));
            b.setLayoutParams(params);

            b.setHeight(buttonHeight);
            b.setTextSize(13f);

            if(themeIndex == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.rounded_button));
                b.setTextColor(getResources().getColor(R.color.mn_yellow));
            } else if(themeIndex == 1) {
                b.setBackground(getResources().getDrawable(R.drawable.rounded_button_grey));
                b.setTextColor(getResources().getColor(R.color.gridAlphaWordViewColor));
            }

            b.setTag(((WordPair) bottomPool.get(0)).getId());
            b.setOnClickListener(bottomClickListener);
            b.setOnTouchListener(touchListener);
            bottomButtonRow.addView(b);
            bottomPool.remove(0);
        }
        // The buttons already sit at their layout positions. The animators first offset them to
        // the side and then ease them back.
        animateRowsIn();
    }

    /**
     * Reads the stored theme choice before any view exists; a missing preference gives 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences getTemaPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = getTemaPref.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the board layout without attaching it. The fragment system adds the returned view
     * to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(
                R.layout.fragment_match,
                container,
                false);
    }

    /**
     * Closes a grade dialog that is still on screen when the fragment's view is torn down.
     * Clearing the reference means a later call does not dismiss it again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(shownResultDialog != null) {
            shownResultDialog.dismiss();
            shownResultDialog = null;
        }
    }
}
