/*
 * Runs a two-column matching game in which eight sentence pairs are shuffled separately into a
 * left pool and a right pool, five of each are shown as buttons, and the player taps one button
 * per column to pair them. The click listeners keep the pending choice in selectedLeftButton and
 * selectedRightButton, and a tag comparison sends the pair to revealCorrectMatch or
 * revealWrongMatch, both of which block input through inputEnabled until their animations end. A
 * correct pair slides out and is replaced from the pools until they run empty. Once all eight
 * pairs are matched, one of three result dialogs is chosen from correct minus wrong attempts. The
 * dialogs count a percentage up on background threads, save it to SharedPreferences and send a
 * local broadcast.
 */
package app.prepverb7;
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
import android.view.WindowManager;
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

public class PairMatchFragment extends Fragment {

    /**
     * Both containers are looked up on the host activity in onActivityCreated. Replacement buttons
     * are inserted at index 0, and matched ones are set GONE rather than removed, so a column's
     * child count grows during a game.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * Raw list of the eight PhrasePair objects. Its size is the number of correct matches needed
     * before a result dialog opens.
     */
    private List allPairs;
    /**
     * Queues of pairs not yet on screen, one per column. Both start with the same eight objects in
     * independent orders, and each building step removes one head from each, so the two always
     * hold the same number of items.
     */
    private List leftPool;
    private List rightPool;

    /**
     * Touch position inside the most recently touched button, set by touchListener and used as the
     * centre of the circular reveals. Both buttons of a pair are revealed from the point touched
     * on the second one.
     */
    private int touchX;
    private int touchY;

    /**
     * Pending selection per column, or null when nothing is chosen in that column. A pair is
     * evaluated as soon as a tap finds the other column's field non-null.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;

    /**
     * Set to false while a match animation runs so that further taps are ignored; the animation
     * end listeners set it back to true.
     */
    private boolean inputEnabled = true;

    /**
     * Pixel sizes derived from the display. They are computed once in onActivityCreated before any
     * button is built, and are reused for button widths, heights and slide distances.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Counts correct matches whose slide-out has finished. It is compared with allPairs.size() to
     * decide when the game is over.
     */
    private int matchedCount = 0;
    CardView cardFirst;
    CardView cardSecond;
    CardView cardThird;
    CardView cardFourth;
    CardView cardFifth;
    CardView cardSixth;
    /**
     * Set at game end to correctCount + wrongCount and used as the denominator of successPercent.
     */
    public Double totalAttempts;
    TextView totalText;
    TextView correctText;
    TextView wrongText;
    TextView percentText;
    TextView previousPercentText;
    ProgressBar percentProgressBar;
    ProgressBar previousPercentProgressBar;
    /**
     * Last value reached by the counting threads. It is a field so that the posted runnables and
     * persistPoints/persistPreviousRate can read it.
     */
    int displayedPercent = 0;
    int displayedPreviousPercent = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; the
     * counting threads post their view updates through these handlers.
     */
    private Handler percentHandler = new Handler();
    private Handler previousPercentHandler = new Handler();
    private Button dialogRetryButton;
    private Button dialogExitButton;
    /**
     * Correct minus wrong attempts. It is recomputed after every evaluated pair and again at game
     * end, and it selects the result dialog.
     */
    public Double netScore;
    public TextView highGradeText;
    public TextView midGradeText;
    public TextView lowGradeText;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;
    public TextView previousLabel;
    /**
     * Kept as Double so that successPercent is a floating-point division and NumberFormat receives
     * floating values.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double successPercent;
    SharedPreferences prefs;
    String savedColor;
    /**
     * Shared by all three dialogs, each of which limits it to two fraction digits before
     * formatting the counts.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * The values 0 and 1 select the light and dark resource sets. Any other value falls through
     * every theme branch, which leaves default styling and, in the click listeners, records no
     * selection at all. It is read in onCreate and read again by each dialog.
     */
    int themeMode;

    /**
     * Returns false for every event so the button's own click handling still runs. Its only
     * effects are recording the coordinates for the reveal and logging; actions other than down,
     * move and up return before logging.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int)event.getX();
            touchY = (int)event.getY();
            String action = "";

            switch(event.getAction()) {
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
            return false;
        }
    };

    /**
     * Handles taps in the right column. If a left button is already waiting, this tap completes
     * the pair: equal tags, which are the pair ids set when the buttons were built, count as
     * correct and anything else as wrong, and in both cases input is locked and the net score
     * updated. Otherwise the tap only moves the right-column highlight.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps made during a match animation are dropped entirely; they neither select nor
            // evaluate.
            if(inputEnabled == false) {
                return;
            }

            if(selectedLeftButton != null) {
                selectedRightButton = (Button)v;
                if(selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    revealCorrectMatch(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    revealWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;
                }
                // Example: after 5 correct and 2 wrong attempts, netScore is 3.
                netScore = correctCount - wrongCount;
            } else {
                // Determine color based on theme
                if (themeMode == 0) {
                    // Resets the previous right selection to the plain tint before highlighting
                    // the new one, so at most one right button looks selected. Tapping the same
                    // button again resets it and re-highlights it, so it stays selected.
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.profile_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.profile_primary)));
                        selectedRightButton = (Button) v;
                    } else {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.profile_primary)));
                    }
                } else if (themeMode == 1) {
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.profile_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.profile_primary_dark)));
                        selectedRightButton = (Button) v;
                    } else {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.profile_primary_dark)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of rightClickListener for the left column: a pending right selection is completed by
     * this tap; otherwise the left highlight moves to the tapped button.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(inputEnabled == false) {
                return;
            }

            // Evaluates the pair with the same tag comparison and counters as the right-column
            // listener.
            if(selectedRightButton != null) {
                selectedLeftButton = (Button)v;
                if(selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    revealCorrectMatch(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    revealWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;
                }
                netScore = correctCount - wrongCount;
            } else {
                // Determine color based on theme
                if (themeMode == 0) {
                    // Same highlight swap as in the right column, so at most one left button
                    // carries the selected tint.
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.profile_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.profile_primary)));
                        selectedLeftButton = (Button) v;
                    } else {
                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.profile_primary)));
                    }
                } else if (themeMode == 1) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.profile_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.profile_primary_dark)));
                        selectedLeftButton = (Button) v;
                    } else {
                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.profile_primary_dark)));
                    }
                }
            }
        }
    };
    private Dialog resultDialog;

    /**
     * Left buttons are wider than right ones. On a display 1080 pixels wide this gives (int)(1080
     * / 1.8) = 600 pixels, against 432 for the right column.
     */
    private int computeLeftButtonWidth() {
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return (int)(width / 1.8);
    }

    /**
     * Example: (int)(1080 / 2.5) = 432 pixels.
     */
    private int computeRightButtonWidth() {
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return (int)(width / 2.5);
    }

    /**
     * Example: on a display 2340 pixels tall, (int)(2340 / 7.1) = 329 pixels. Only right-column
     * buttons are given this height.
     */
    private int computeButtonHeight() {
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        return (int)(height / 7.1);
    }

    /**
     * Slides the initial buttons in from 1.5 button widths beyond the screen edge. Each loop walks
     * the children from index 4 down to 0, so the bottom button has the shortest animation at 400
     * ms and the top one runs 400 + 4 * 70 = 680 ms. The fixed index needs exactly five children,
     * which is what onActivityCreated has added when it calls this method.
     */
    private void animateButtonsIn() {
        for(int i = 0; i < leftColumn.getChildCount(); i++) {
            Button b = (Button)leftColumn.getChildAt(4 - i);
            // For a 600-pixel left button the start offset is -900 pixels, and translationX
            // animates back to 0.
            ObjectAnimator animation = ObjectAnimator.ofFloat(b, "translationX", -(float)leftButtonWidth * 1.5f, 0);
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }

        for(int i = 0; i < rightColumn.getChildCount(); i++) {
            Button b = (Button)rightColumn.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(b, "translationX", (float)rightButtonWidth * 1.5f, 0);
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    /**
     * Builds one new button per column from the head of each pool, inserts it at the top of its
     * column and slides it in over 700 ms, then removes that head. Precondition: both pools are
     * non-empty, which slideOutSelected checks before calling this. The two new buttons usually
     * belong to different pairs because the pools were shuffled separately.
     */
    private void addNextPairButtons() {
        Button newLBtn = new Button(getContext());
        newLBtn.setText(((PhrasePair)leftPool.get(0)).getPrompt());
        newLBtn.setAllCaps(false);
        newLBtn.setWidth(leftButtonWidth);
        // Left replacements get a minimum height of 100 pixels, while the initial left buttons get
        // none; right replacements take buttonHeight, like the initial right buttons.
        newLBtn.setMinHeight(100);
        newLBtn.setElegantTextHeight(true);
        newLBtn.setTextSize(13);

        // Determine background and text color based on theme
        if (themeMode == 0) {
            newLBtn.setBackground(getResources().getDrawable(R.drawable.wordmatch_filter_rounded_fine));
            newLBtn.setTextColor(getResources().getColor(R.color.profile_action_text));
        } else if (themeMode == 1) {
            newLBtn.setBackground(getResources().getDrawable(R.drawable.wordmatch_filter_rounded_dark));
            newLBtn.setTextColor(getResources().getColor(R.color.card_text_color));
        }

        LinearLayout.LayoutParams btnLParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLParams.setMargins(getResources().getInteger(R.integer.wm_left), getResources().getInteger(R.integer.wm_top), getResources().getInteger(R.integer.wm_right), getResources().getInteger(R.integer.wm_left)
        );
        newLBtn.setLayoutParams(btnLParams);
        newLBtn.setGravity(Gravity.CENTER);
        // The tag is the pair id, and a left and a right button match when their tags are equal.
        newLBtn.setTag(((PhrasePair)leftPool.get(0)).getId());
        newLBtn.setOnClickListener(leftClickListener);
        newLBtn.setOnTouchListener(touchListener);
        leftColumn.addView(newLBtn, 0);
        ObjectAnimator animation = ObjectAnimator.ofFloat(newLBtn, "translationX", -(float)leftButtonWidth * 1.5f, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();
        // Removed only after the text and tag were read from index 0, so the head has to stay in
        // place until this point.
        leftPool.remove(0);

        Button newRBtn = new Button(getContext());
        newRBtn.setText(((PhrasePair)rightPool.get(0)).getAnswer());
        newRBtn.setAllCaps(false);
        newRBtn.setWidth(rightButtonWidth);
        newRBtn.setHeight(buttonHeight);

        // Determine background and text color based on theme
        if (themeMode == 0) {
            newRBtn.setBackground(getResources().getDrawable(R.drawable.wordmatch_filter_rounded_fine));
            newRBtn.setTextColor(getResources().getColor(R.color.profile_action_text));
        } else if (themeMode == 1) {
            newRBtn.setBackground(getResources().getDrawable(R.drawable.wordmatch_filter_rounded_dark));
            newRBtn.setTextColor(getResources().getColor(R.color.card_text_color));
        }

        LinearLayout.LayoutParams btnRParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnRParams.setMargins(getResources().getInteger(R.integer.wm_left), getResources().getInteger(R.integer.wm_top), getResources().getInteger(R.integer.wm_right), getResources().getInteger(R.integer.wm_left)
        );
        newRBtn.setLayoutParams(btnRParams);

        newRBtn.setTextSize(13);
        newRBtn.setTag(((PhrasePair)rightPool.get(0)).getId());
        newRBtn.setOnClickListener(rightClickListener);
        newRBtn.setOnTouchListener(touchListener);
        rightColumn.addView(newRBtn, 0);
        animation = ObjectAnimator.ofFloat(newRBtn, "translationX", (float)rightButtonWidth * 1.5f, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();
        rightPool.remove(0);
    }

    /**
     * Called when the reveal of a correct match ends. Slides the left button off to the left and
     * the right one off to the right together in 300 ms, then does the bookkeeping in the end
     * listener. It relies on both selection fields still pointing at the matched buttons, which
     * holds because input stays disabled from the match until that listener clears them.
     */
    private void slideOutSelected() {
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -(float)leftButtonWidth * 1.5f);
        // The directions mirror the entry animations, so the pair leaves the way its columns came
        // in.
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, (float)rightButtonWidth * 1.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animation1, animation2);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);

        // Once the pair has slid out, add the next pair or show the result dialog
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than INVISIBLE so the column closes the gap; the views remain
                // children of their column.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);

                // Cleared only after hiding, because the two lines above dereference these fields.
                selectedLeftButton = null;
                selectedRightButton = null;
                inputEnabled = true;

                // With eight pairs, each of the first three matches finds items in the pools and
                // pulls in a new pair. Matches four to seven find both pools empty and only count,
                // and the eighth reaches allPairs.size() and ends the game. While play goes on,
                // the visible buttons of the two columns always share at least one pair, because
                // more buttons are shown than pairs remain unmatched.
                matchedCount++;
                // The pools shrink together, so checking both comes to the same as checking
                // either.
                if(rightPool.size() == 0 && leftPool.size() == 0) {
                    if(matchedCount == allPairs.size()) {
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // Example: 8 correct and 3 wrong attempts give netScore 5, totalAttempts
                        // 11 and successPercent 72.72..., so the mid-grade dialog opens. Each
                        // correct match removes a pair, so correctCount is always 8 here, and the
                        // percentage falls only as wrong attempts rise.
                        successPercent = (correctCount/totalAttempts) * 100;

                        // Thresholds: a net score of 7 or more (8 correct with at most one wrong)
                        // is high, 4 to 6 is mid, and below 4 is low. The three conditions do not
                        // overlap, so exactly one dialog opens.
                        if (netScore >= 7) {
                            showHighGradeDialog();
                        }

                        if (netScore >= 4 && netScore < 7) {
                            showMidGradeDialog();
                        }

                        if (netScore < 4) {
                            showLowGradeDialog();
                        }
                    }
                } else {
                    addNextPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Builds and shows the high-grade result dialog. It binds the inflated layout's views
            // to the shared fields, fills in the counts and fixed labels, applies theme colours,
            // starts two counting threads and wires the Retry and Exit buttons.
            private void showHighGradeDialog() {
                LayoutInflater dialogInflater = LayoutInflater.from(getContext());
                CardView dialogLayout = (CardView) dialogInflater.inflate(R.layout.custom_card_wordmatch_success, null);
                cardFirst = dialogLayout.findViewById(R.id.card1);
                cardSecond = dialogLayout.findViewById(R.id.card2);
                cardThird = dialogLayout.findViewById(R.id.card3);
                cardFourth = dialogLayout.findViewById(R.id.card4);
                cardFifth = dialogLayout.findViewById(R.id.card5);
                cardSixth = dialogLayout.findViewById(R.id.card6);
                dialogRetryButton = dialogLayout.findViewById(R.id.retryBtn);
                dialogExitButton = dialogLayout.findViewById(R.id.exitBtn);
                highGradeText = dialogLayout.findViewById(R.id.HighGradeText);
                totalLabel = dialogLayout.findViewById(R.id.totalLabel);
                correctLabel = dialogLayout.findViewById(R.id.correctLabel);
                wrongLabel = dialogLayout.findViewById(R.id.wrongLabel);
                successLabel = dialogLayout.findViewById(R.id.successLabel);
                previousLabel = dialogLayout.findViewById(R.id.previousLabel);
                totalText = dialogLayout.findViewById(R.id.totalText);
                correctText = dialogLayout.findViewById(R.id.correctText);
                wrongText = dialogLayout.findViewById(R.id.wrongText);
                percentText = dialogLayout.findViewById(R.id.percentText);
                previousPercentText = dialogLayout.findViewById(R.id.previousPercentText);
                percentProgressBar = dialogLayout.findViewById(R.id.percentProgressBar);
                previousPercentProgressBar = dialogLayout.findViewById(R.id.previousPercentProgressBar);
                // Allows at most two fraction digits, so whole counts print as "11" and not
                // "11.0".
                numberFormat.setMaximumFractionDigits(2);

                // Kept in resultDialog so that onDestroyView can dismiss it if the view goes away
                // while the dialog is open.
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullWidthDialog);
                dialog.setContentView(dialogLayout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formattedTotal = numberFormat.format(totalAttempts);
                String formattedCorrect = numberFormat.format(correctCount);
                String formattedWrong = numberFormat.format(wrongCount);

                totalText.setText(formattedTotal);
                correctText.setText(formattedCorrect);
                wrongText.setText(formattedWrong);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences settings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again here and written back to themeMode, so reveal and
                // highlight colours after this point follow the stored setting as it is now.
                themeMode = settings.getInt("temaDegistirDeger",0);

                if(themeMode == 0){
                    Drawable profileDrawable1 =  getActivity().getResources().getDrawable(R.drawable.card2_background_fine);
                    cardFirst.setBackground(profileDrawable1);
                    highGradeText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                }else if(themeMode == 1){
                    Drawable profileDrawable2 =  getActivity().getResources().getDrawable(R.drawable.card2_background_dark);
                    cardFirst.setBackground(profileDrawable2);
                    highGradeText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_grade_text_color)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_text_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_text_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_text_color)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_text_color)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_text_color)));
                }

                // Counts displayedPercent up by one per step until it is no longer below
                // successPercent, and posts each value to the views. A fractional target rounds
                // up: with 72.72 the loop stops at 73.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (displayedPercent < successPercent) {
                            displayedPercent++;
                            final int shownDisplayedPercent = displayedPercent;
                            percentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    percentProgressBar.setProgress(shownDisplayedPercent);
                                    percentText.setText(shownDisplayedPercent + "%");
                                    // Both writes store the current displayedPercent, so once the
                                    // last posted step runs, both keys hold the final count.
                                    persistPoints();
                                    persistPreviousRate();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();

                // previousRate is read once into a local before the second counter starts, which
                // gives thread1 a fixed target. persistPreviousRate writes this game's count to
                // the same key.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                int previousRate = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani7", 0);
                Thread thread1 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts the previous-rate display up to the stored value. A stored 0, or
                        // no stored value (which gives the default 0), skips the loop and leaves
                        // that bar and text as the layout sets them.
                        while (displayedPreviousPercent < previousRate) {
                            displayedPreviousPercent++;
                            final int shownDisplayedPreviousPercent = displayedPreviousPercent;
                            previousPercentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousPercentProgressBar.setProgress(shownDisplayedPreviousPercent);
                                    previousPercentText.setText(shownDisplayedPreviousPercent + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread1.start();

                // Not cancelable, so back presses and outside taps leave it open; only Retry or
                // Exit close it.
                dialog.setCancelable(false);
                dialog.show();

                // Retry saves the colour string, sends the completion broadcast and closes the
                // dialog without finishing the activity.
                dialogRetryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The high-grade dialog stores the string resource ending in _color; the
                        // mid-grade and low-grade dialogs store the one ending in _colors.
                        savedColor = getResources().getString(R.string.unite16_testcompletemessage_string_color);
                        persistColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });
                // Exit performs the same three steps as Retry and then finishes the host activity.
                dialogExitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.unite16_testcompletemessage_string_color);
                        persistColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Mid-grade variant of the high-grade dialog, for a net score of 4 to 6. It follows
            // the same steps with the middle layout, midGradeText and the _colors string.
            private void showMidGradeDialog() {
                LayoutInflater dialogInflater = LayoutInflater.from(getContext());
                CardView dialogLayout = (CardView) dialogInflater.inflate(R.layout.custom_card_wordmatch_middle, null);
                cardFirst = dialogLayout.findViewById(R.id.card1);
                cardSecond = dialogLayout.findViewById(R.id.card2);
                cardThird = dialogLayout.findViewById(R.id.card3);
                cardFourth = dialogLayout.findViewById(R.id.card4);
                cardFifth = dialogLayout.findViewById(R.id.card5);
                cardSixth = dialogLayout.findViewById(R.id.card6);
                dialogRetryButton = dialogLayout.findViewById(R.id.retryBtn);
                dialogExitButton = dialogLayout.findViewById(R.id.exitBtn);
                midGradeText = dialogLayout.findViewById(R.id.MidGradeText);
                totalLabel = dialogLayout.findViewById(R.id.totalLabel);
                correctLabel = dialogLayout.findViewById(R.id.correctLabel);
                wrongLabel = dialogLayout.findViewById(R.id.wrongLabel);
                successLabel = dialogLayout.findViewById(R.id.successLabel);
                previousLabel = dialogLayout.findViewById(R.id.previousLabel);
                totalText = dialogLayout.findViewById(R.id.totalText);
                correctText = dialogLayout.findViewById(R.id.correctText);
                wrongText = dialogLayout.findViewById(R.id.wrongText);
                percentText = dialogLayout.findViewById(R.id.percentText);
                previousPercentText = dialogLayout.findViewById(R.id.previousPercentText);
                percentProgressBar = dialogLayout.findViewById(R.id.percentProgressBar);
                previousPercentProgressBar = dialogLayout.findViewById(R.id.previousPercentProgressBar);
                numberFormat.setMaximumFractionDigits(2);

                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullWidthDialog);
                dialog.setContentView(dialogLayout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formattedTotal = numberFormat.format(totalAttempts);
                String formattedCorrect = numberFormat.format(correctCount);
                String formattedWrong = numberFormat.format(wrongCount);

                totalText.setText(formattedTotal);
                correctText.setText(formattedCorrect);
                wrongText.setText(formattedWrong);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences settings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = settings.getInt("temaDegistirDeger",0);

                if(themeMode == 0){
                    Drawable profileDrawable1 =  getActivity().getResources().getDrawable(R.drawable.card2_background_fine);
                    cardFirst.setBackground(profileDrawable1);
                    midGradeText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                }else if(themeMode == 1){
                    Drawable profileDrawable2 =  getActivity().getResources().getDrawable(R.drawable.card2_background_dark);
                    cardFirst.setBackground(profileDrawable2);
                    midGradeText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_grade_text_color)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_text_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_text_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_text_color)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_text_color)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_text_color)));
                }

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same rounding-up count to successPercent as in the high-grade dialog,
                        // with the same two writes on every posted step.
                        while (displayedPercent < successPercent) {
                            displayedPercent++;
                            final int shownDisplayedPercent = displayedPercent;
                            percentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    percentProgressBar.setProgress(shownDisplayedPercent);
                                    percentText.setText(shownDisplayedPercent + "%");
                                    persistPoints();
                                    persistPreviousRate();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();

                // Reads the stored previous rate once, before its counter starts, as in the
                // high-grade dialog.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                int previousRate = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani7", 0);
                Thread thread1 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (displayedPreviousPercent < previousRate) {
                            displayedPreviousPercent++;
                            final int shownDisplayedPreviousPercent = displayedPreviousPercent;
                            previousPercentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousPercentProgressBar.setProgress(shownDisplayedPreviousPercent);
                                    previousPercentText.setText(shownDisplayedPreviousPercent + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread1.start();

                dialog.setCancelable(false);
                dialog.show();

                dialogRetryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.unite16_testcompletemessage_string_colors);
                        persistColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });
                dialogExitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.unite16_testcompletemessage_string_colors);
                        persistColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Low-grade variant for a net score below 4. It uses the try-again layout and
            // lowGradeText, and its buttons store the same _colors string as the mid-grade dialog.
            private void showLowGradeDialog() {
                LayoutInflater dialogInflater = LayoutInflater.from(getContext());
                CardView dialogLayout = (CardView) dialogInflater.inflate(R.layout.custom_card_wordmatch_try_again, null);
                cardFirst = dialogLayout.findViewById(R.id.card1);
                cardSecond = dialogLayout.findViewById(R.id.card2);
                cardThird = dialogLayout.findViewById(R.id.card3);
                cardFourth = dialogLayout.findViewById(R.id.card4);
                cardFifth = dialogLayout.findViewById(R.id.card5);
                cardSixth = dialogLayout.findViewById(R.id.card6);
                dialogRetryButton = dialogLayout.findViewById(R.id.retryBtn);
                dialogExitButton = dialogLayout.findViewById(R.id.exitBtn);
                lowGradeText = dialogLayout.findViewById(R.id.LowGradeText);
                totalLabel = dialogLayout.findViewById(R.id.totalLabel);
                correctLabel = dialogLayout.findViewById(R.id.correctLabel);
                wrongLabel = dialogLayout.findViewById(R.id.wrongLabel);
                successLabel = dialogLayout.findViewById(R.id.successLabel);
                previousLabel = dialogLayout.findViewById(R.id.previousLabel);
                totalText = dialogLayout.findViewById(R.id.totalText);
                correctText = dialogLayout.findViewById(R.id.correctText);
                wrongText = dialogLayout.findViewById(R.id.wrongText);
                percentText = dialogLayout.findViewById(R.id.percentText);
                previousPercentText = dialogLayout.findViewById(R.id.previousPercentText);
                percentProgressBar = dialogLayout.findViewById(R.id.percentProgressBar);
                previousPercentProgressBar = dialogLayout.findViewById(R.id.previousPercentProgressBar);
                numberFormat.setMaximumFractionDigits(2);

                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullWidthDialog);
                dialog.setContentView(dialogLayout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formattedTotal = numberFormat.format(totalAttempts);
                String formattedCorrect = numberFormat.format(correctCount);
                String formattedWrong = numberFormat.format(wrongCount);

                totalText.setText(formattedTotal);
                correctText.setText(formattedCorrect);
                wrongText.setText(formattedWrong);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences settings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = settings.getInt("temaDegistirDeger",0);

                if(themeMode == 0){
                    Drawable profileDrawable1 =  getActivity().getResources().getDrawable(R.drawable.card2_background_fine);
                    cardFirst.setBackground(profileDrawable1);
                    lowGradeText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_text_color)));
                }else if(themeMode == 1){
                    Drawable profileDrawable2 =  getActivity().getResources().getDrawable(R.drawable.card2_background_dark);
                    cardFirst.setBackground(profileDrawable2);
                    lowGradeText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_grade_text_color)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_text_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_text_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_text_color)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_text_color)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.customcard_dark_text_color)));
                }

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (displayedPercent < successPercent) {
                            displayedPercent++;
                            final int shownDisplayedPercent = displayedPercent;
                            percentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    percentProgressBar.setProgress(shownDisplayedPercent);
                                    percentText.setText(shownDisplayedPercent + "%");
                                    persistPoints();
                                    persistPreviousRate();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                int previousRate = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani7", 0);
                Thread thread1 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (displayedPreviousPercent < previousRate) {
                            displayedPreviousPercent++;
                            final int shownDisplayedPreviousPercent = displayedPreviousPercent;
                            previousPercentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousPercentProgressBar.setProgress(shownDisplayedPreviousPercent);
                                    previousPercentText.setText(shownDisplayedPreviousPercent + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread1.start();

                dialog.setCancelable(false);
                dialog.show();

                // Retry here also closes only the dialog; Exit below also finishes the activity.
                dialogRetryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.unite16_testcompletemessage_string_colors);
                        persistColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });
                dialogExitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.unite16_testcompletemessage_string_colors);
                        persistColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }
        });

        set.start();
    }

    /**
     * Plays a 400 ms circular reveal on both buttons from the last touch point, tinting each with
     * the wrong colour as it starts. When each reveal ends, that button returns to the plain tint,
     * its selection field is cleared and input is re-enabled, so after a wrong pair the player has
     * to choose both buttons again.
     */
    private void revealWrongMatch(final Button leftButton, final Button rightButton) {
        // The radius is the left button's diagonal and is also used for the right button. Example:
        // a 600 by 329 pixel button gives about 684.
        Float radius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator left = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY,
                0, radius);
        Animator right = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY,
                0, radius);
        left.setDuration(400);
        right.setDuration(400);
        left.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The tint is set when the reveal starts, so the button is revealed already in the
                // wrong colour.
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wordmatch_wrong_fine)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wordmatch_wrong_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.profile_background)));
                // This listener clears the left selection and the right listener clears the right
                // one, so no selection stays pending after a wrong pair.
                selectedLeftButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        right.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wordmatch_wrong_fine)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wordmatch_wrong_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.profile_background)));
                selectedRightButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        left.start();
        right.start();
    }

    /**
     * Same reveal as revealWrongMatch but with the correct tint. Only the left animation's end
     * moves the game on by calling slideOutSelected; the right listener only sets its tint at the
     * start. Both reveals are started back to back with the same 400 ms duration.
     */
    private void revealCorrectMatch(final Button leftButton, final Button rightButton) {
        Float radius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator left = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY,
                0, radius);
        Animator right = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY,
                0, radius);
        left.setDuration(400);
        right.setDuration(400);
        left.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wordmatch_correct_fine)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wordmatch_correct_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The selection fields and inputEnabled are left unchanged here, because
                // slideOutSelected reads the selections and its own end listener resets them.
                slideOutSelected();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        right.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wordmatch_correct_fine)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wordmatch_correct_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        left.start();
        right.start();
    }

    /**
     * Sends a local broadcast with a fixed action and the string "1" as its extra, so only
     * receivers inside this app registered for that action receive it.
     */
    private void broadcastResult() {
        Intent intent = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder7");
        intent.putExtra("almancaA2_2Unite16EslestirmeTestiDeger7", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes displayedPercent to its own preferences file. commit() writes synchronously and runs
     * on every posted counting step, so the stored value ends equal to the final count.
     */
    private void persistPoints() {
        SharedPreferences pref = getActivity()
                .getSharedPreferences("almancaA2_2Unite16EslestirmeTesti7", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri7", displayedPercent);
        ed.commit();
    }

    /**
     * Stores displayedPercent under the key the dialogs read as the previous rate, so the last
     * value written here is what the next result dialog shows. It also reassigns prefs to that
     * preferences file.
     */
    private void persistPreviousRate() {
        prefs = getActivity()
                .getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani7", displayedPercent);
        ed.commit();
        prefs = getActivity()
                .getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
    }

    /**
     * Saves savedColor, which the dialog buttons set just before calling this method.
     */
    private void persistColor() {
        SharedPreferences pref = getActivity()
                .getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri7", savedColor);
        ed.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the game once the host activity exists. The columns are looked up on the activity, so
     * the fragment's layout must already be part of its view hierarchy. setRetainInstance(true)
     * keeps this fragment instance across configuration changes.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);

        leftColumn = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.matching_left_column);
        rightColumn = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.matching_right_column);
        allPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        // Ids 0 to 7 are unique and become the button tags. Each right sentence is the left one
        // with its prepositional phrase replaced by a da- form or a pronoun.
        allPairs.add(new PhrasePair("Die Schüler freuen sich auf die Ferien.", "Die Schüler freuen sich darauf.", 0));
        allPairs.add(new PhrasePair("Hast du Lust auf ein Eis?", "Hast du Lust darauf?", 1));
        allPairs.add(new PhrasePair("Die Studenten interessieren sich für Rockmusik.", "Die Studenten interessieren sich dafür.",2));
        allPairs.add(new PhrasePair("Der Vater ärgert sich über die hohen Kosten.", "Der Vater ärgert sich darüber.",3));
        allPairs.add(new PhrasePair("Die Frauen sprechen über die Lage in Europa.", "Die Frauen sprechen darüber.", 4));
        allPairs.add(new PhrasePair("Der Chef spricht mit einem Mitarbeiter.", "Der Chef spricht mit ihm.", 5));
        allPairs.add(new PhrasePair("Ich träume von einem neuen Auto.", "Ich träume davon.", 6));
        allPairs.add(new PhrasePair("Die Studentin bedankt sich für den neuen Mantel.", "Die Studentin bedankt sich dafür.", 7));

        // The same objects go into both pools; only their order differs after shuffling.
        for(PhrasePair p : (List<PhrasePair>)allPairs) {
            leftPool.add(p);
            rightPool.add(p);
        }

        // These sizes must be computed before the button loops and animateButtonsIn, which read
        // them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Left and right are shuffled separately, so row positions do not line up. After five
        // items are taken from each pool, three pairs stay in each for addNextPairButtons.
        Collections.shuffle(leftPool);

        // Add five buttons to the left column
        for(int i = 0; i < 5; i++) {
            Button btn = new Button(getContext());
            btn.setText(((PhrasePair)leftPool.get(0)).getPrompt());
            btn.setAllCaps(false);
            btn.setWidth(leftButtonWidth);
            btn.setElegantTextHeight(true);

            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            btnParams.setMargins(getResources().getInteger(R.integer.wm_left), getResources().getInteger(R.integer.wm_top), getResources().getInteger(R.integer.wm_right), getResources().getInteger(R.integer.wm_left)
            );
            btn.setLayoutParams(btnParams);

            btn.setTextSize(13);
            btn.setGravity(Gravity.CENTER);

            // Determine background and text color based on theme
            if (themeMode == 0) {
                btn.setBackground(getResources().getDrawable(R.drawable.wordmatch_filter_rounded_fine));
                btn.setTextColor(getResources().getColor(R.color.profile_action_text));
            } else if (themeMode == 1) {
                btn.setBackground(getResources().getDrawable(R.drawable.wordmatch_filter_rounded_dark));
                btn.setTextColor(getResources().getColor(R.color.card_text_color));
            }

            btn.setTag(((PhrasePair)leftPool.get(0)).getId());
            btn.setOnClickListener(leftClickListener);
            btn.setOnTouchListener(touchListener);
            // Appended at the end, unlike replacement buttons, which go to index 0.
            leftColumn.addView(btn);
            leftPool.remove(0);
        }

        // Independent shuffle of the right pool; its first five items become the initial right
        // column.
        Collections.shuffle(rightPool);

        // Add five buttons to the right column
        for(int i = 0; i < 5; i++) {
            Button btn = new Button(getContext());
            btn.setText(((PhrasePair)rightPool.get(0)).getAnswer());
            btn.setAllCaps(false);
            btn.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            btnParams.setMargins(getResources().getInteger(R.integer.wm_left), getResources().getInteger(R.integer.wm_top), getResources().getInteger(R.integer.wm_right), getResources().getInteger(R.integer.wm_left)
            );
            btn.setLayoutParams(btnParams);

            btn.setHeight(buttonHeight);
            btn.setTextSize(13);

            // Determine background and text color based on theme
            if (themeMode == 0) {
                btn.setBackground(getResources().getDrawable(R.drawable.wordmatch_filter_rounded_fine));
                btn.setTextColor(getResources().getColor(R.color.profile_action_text));
            } else if (themeMode == 1) {
                btn.setBackground(getResources().getDrawable(R.drawable.wordmatch_filter_rounded_dark));
                btn.setTextColor(getResources().getColor(R.color.card_text_color));
            }

            btn.setTag(((PhrasePair)rightPool.get(0)).getId());
            btn.setOnClickListener(rightClickListener);
            btn.setOnTouchListener(touchListener);
            rightColumn.addView(btn);
            rightPool.remove(0);
        }

        // Runs right after exactly five buttons have been added to each column, as
        // animateButtonsIn requires.
        animateButtonsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onActivityCreated builds the buttons, so the initial colours and the
        // click listeners use the stored theme.
        SharedPreferences settings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = settings.getInt("temaDegistirDeger",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only inflates the layout; the columns inside it are found later through the activity.
        View v = inflater.inflate(R.layout.fragment_pair_match, container, false);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses an open result dialog when the view is destroyed so that its window does not
        // outlive the fragment's view. The field is then set to null, so a second call does
        // nothing.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
