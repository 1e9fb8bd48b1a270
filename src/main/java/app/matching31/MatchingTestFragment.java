/*
 * Runs a sentence-matching exercise: six German sentence pairs are shuffled separately into a left
 * and a right column of buttons, and the player taps one button on each side to pair them by the
 * id stored as each button's tag. The two click listeners share the selection fields and the
 * inputEnabled flag. Each checked pair starts a circular-reveal animation, and a correct pair then
 * slides out through animateSelectedPairOut, which either adds the next pair with
 * appendNextButtonPair or, once all six are done, builds one of three result dialogs chosen by
 * correct minus wrong. Each result dialog counts two progress bars up on worker threads that post
 * every step to a main-thread Handler, and it stores the reached percentage and a colour string in
 * SharedPreferences and sends a local broadcast. onCreate must read themeMode before
 * onActivityCreated builds the buttons, since every styling step branches on it.
 */
package app.matching31;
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

public class MatchingTestFragment extends Fragment {
    /**
     * Button containers looked up in onActivityCreated. The first buttons are appended at the end
     * and later ones are inserted at index 0. Matched buttons are only set to GONE, so they stay
     * children of the column.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * All six pairs. Its size is the number of completed pairs that ends the game.
     */
    private List<SentencePair> sentencePairs;
    /**
     * Queues of pairs not yet shown. Every button built takes the front element and then removes
     * it, so after the initial five each list holds one pair, and after the first append both are
     * empty.
     */
    private List<SentencePair> leftPairs;
    private List<SentencePair> rightPairs;
    /**
     * Last touch position, in the coordinates of the button that received the touch, written by
     * touchListener and used as the centre of the circular reveals.
     */
    private int touchX;
    private int touchY;
    /**
     * At most one of these is non-null while input is enabled, because selecting the second button
     * triggers the check at once. The animation end callbacks clear them.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;
    /**
     * Computed once from the display size. They also set the slide distance: buttons move 1.5
     * widths, so they start and end off screen.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * Returns false on every path, so the touch still reaches the click listener. It only records
     * the coordinates before the click fires and logs the action. For actions other than down,
     * move and up, such as cancel, it returns before logging, but after the coordinates have been
     * updated.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String hareket = "";
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hareket = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    hareket = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    hareket = "touched up";
                    break;
                default:
                    return false;
            }

            Log.i("BoardFragment", hareket);
            return false;
        }
    };
    /**
     * Handles a tap on a right-column button. If a left button is already chosen, the tap
     * completes a pair and it is checked at once. Otherwise the tap only moves the yellow
     * highlight to this button.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Giriş devre dışı bırakılmışsa, bu olayı dikkate almayın
            if (!inputEnabled) {
                return;
            }

            // Because of the invariant on the selection fields, selectedRightButton is null
            // whenever a left button is waiting. So this branch always uses a fresh right
            // selection.
            if (selectedLeftButton != null) {

                // Tags carry the SentencePair id set when the button was built. A left and a right
                // button match only when they came from the same pair.
                selectedRightButton = (Button) v;

                // Doğru eşleşmeyi kontrol et
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // Doğru eşleşme animasyonu
                    inputEnabled = false; // Giriş devre dışı bırakılıyor
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);
                    // Incrementing after the animator starts still works, because its callbacks
                    // run later on the UI thread. The result step reads these counts only after
                    // the sixth pair has slid out.
                    correctCount++;
                } else {
                    // Yanlış eşleşme animasyonu
                    inputEnabled = false; // Giriş devre dışı bırakılıyor
                    animateWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }
                // Example: five correct and one wrong give 4.0 here. The result bands read the
                // copy that animateSelectedPairOut recomputes.
                scoreDifference = (correctCount - wrongCount);
            } else {
                // No left button is waiting, so this tap only changes the highlight. Theme 0 uses
                // sari and theme 1 uses sari_dark. Any other themeMode returns without selecting
                // anything, so right taps then have no effect.
                if (themeMode == 0) {
                    // Another right button is already highlighted, so it is reset to gri first and
                    // only one right button shows as selected. Tapping the same button again greys
                    // it and re-highlights it, so it stays selected.
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gri)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sari)));
                        selectedRightButton = (Button) v;
                        return;
                    }
                } else if (themeMode == 1) {
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gri)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sari_dark)));
                        selectedRightButton = (Button) v;
                        return;
                    }
                } else {
                    return;
                }
                // Reached only for theme 0 or 1 when no right button was selected, so this is the
                // first right choice.
                selectedRightButton = (Button) v;
                if (themeMode == 0) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sari)));
                } else if (themeMode == 1) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sari_dark)));
                } else {
                    return;
                }
            }
        }
    };
    /**
     * Mirror of rightButtonListener with the sides swapped. It shares the selection fields, the
     * counts and inputEnabled with it, so a change to one listener usually needs the same change
     * in the other.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Giriş devre dışı bırakılmışsa, bu olayı dikkate almayın
            if (!inputEnabled) {
                return;
            }

            // A right button is waiting, so this tap completes the pair. selectedLeftButton is
            // null here by the same invariant.
            if (selectedRightButton != null) {
                selectedLeftButton = (Button) v;

                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // Doğru eşleşme animasyonu
                    inputEnabled = false; // Giriş devre dışı bırakılıyor
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);
                    correctCount++;

                } else {
                    inputEnabled = false; // Giriş devre dışı bırakılıyor
                    animateWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }
                // Example: two correct and two wrong give 0.0. The value is overwritten at the end
                // of the game anyway.
                scoreDifference = (correctCount - wrongCount);
            } else {
                // No right button is waiting, so only the left highlight moves. Other themeMode
                // values return without recording a selection.
                if (themeMode == 0) {
                    // Greys the previously highlighted left button before highlighting the new
                    // one, keeping a single left selection.
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gri)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sari)));
                        selectedLeftButton = (Button) v;
                        return;
                    }
                } else if (themeMode == 1) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gri)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sari_dark)));
                        selectedLeftButton = (Button) v;
                        return;
                    }
                } else {
                    return;
                }
                // First left choice, reached only for theme 0 or 1.
                selectedLeftButton = (Button) v;
                if (themeMode == 0) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sari)));
                } else if (themeMode == 1) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sari_dark)));
                } else {
                    return;
                }
            }
        }
    };
    /**
     * Set to false when a pair is checked. A wrong pair re-enables input in each button's end
     * callback. A correct pair re-enables it only after the slide-out, so no tap can select a
     * button that is about to be hidden.
     */
    private boolean inputEnabled = true;
    /**
     * Incremented once per slide-out. The game ends when it reaches sentencePairs.size(), which is
     * 6.
     */
    private int completedPairs = 0;
    private Button retryButton, exitButton;
    TextView correctCountText, wrongCountText, firstPercentText, secondPercentText;
    CardView resultCard, optionCard1, optionCard2, optionCard3, optionCard4, optionCard5;
    ProgressBar firstProgressBar, secondProgressBar;
    /**
     * Counters advanced by the worker threads in the result dialogs. They start at 0 and are not
     * reset in this class, so a second dialog shown by the same instance would continue counting
     * from the value the first one reached.
     */
    int displayedPercent = 0, displayedPreviousPercent = 0;
    /**
     * Both use the no-argument constructor, so they post to the Looper of the thread that
     * constructs the fragment. The worker threads send every view update through them instead of
     * touching views themselves.
     */
    private Handler uiHandler = new Handler(), progresHandler = new Handler();
    String savedColor;
    SharedPreferences prefs;
    /**
     * Boxed doubles, so the success rate divides in floating point and unboxes in the comparisons.
     * scoreDifference, totalCount and successRate stay null until first assigned.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, scoreDifference, totalCount, successRate;
    /**
     * Default-locale number formatter. Its maximum fraction digits are set to 2 before use, so a
     * count of 6.0 prints as "6".
     */
    NumberFormat yuzde = NumberFormat.getNumberInstance();
    /**
     * Read from the "temaDegistir" preferences. 0 selects the plain resources and 1 the dark
     * variants. Other values leave buttons and result cards with their default look.
     */
    int themeMode;
    public TextView firstHeadline, secondHeadline, thirdHeadline, trialCountLabel, correctLabel, wrongLabel, successRateLabel, previousSuccessLabel;
    TextView totalCountText;
    /**
     * Kept so onDestroyView can dismiss a result dialog that is still showing.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Builds the board. It needs the activity's window to measure the display and find the
        // columns, and themeMode must already have been set by onCreate.
        super.onActivityCreated(savedInstanceState);

        // Keeps this instance and its fields across configuration changes. This method still runs
        // again for the new activity.
        setRetainInstance(true);

        // Looked up through the activity, which searches its whole attached hierarchy, including
        // this fragment's inflated layout.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.linearlayoutOptionFirst);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.linearlayoutOptionSecond);

        // Create list of sentence pairs
        sentencePairs = new ArrayList<>();

        leftPairs = new ArrayList<>();
        rightPairs = new ArrayList<>();

        // The third argument becomes each button's tag. The ids must stay distinct, because a
        // match is decided by comparing tags alone.
        sentencePairs.add(new SentencePair("Ich möchte deutsch lernen.", "Ich würde gerne deutsch lernen.", 0));
        sentencePairs.add(new SentencePair("Möchtest du mich heiraten?", "Würdest du mich heiraten?", 1));
        sentencePairs.add(new SentencePair("Deniz möchte in Berlin leben.", "Deniz würde gerne in Berlin leben.", 2));
        sentencePairs.add(new SentencePair("Wir möchten auch spanisch lernen.", "Wir würden auch gerne spanisch lernen.", 3));
        sentencePairs.add(new SentencePair("Möchtet ihr mit uns spazieren gehen?", "Würdet ihr mit uns spazieren gehen?", 4));
        sentencePairs.add(new SentencePair("Frau Grünmeier, möchten Sie eine Tasse Tee trinken?", "Frau Grünmeier, würden Sie gerne eine Tasse Tee trinken?", 5));

        // Copy each sentence pair into both column lists
        for (SentencePair pair : sentencePairs) {
            // The same pair objects go into both lists. Because the lists are separate, shuffling
            // one does not reorder the other.
            leftPairs.add(pair);
            rightPairs.add(pair);
        }

        // Computed before either loop, because both loops and appendNextButtonPair size buttons
        // with these values.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();
        // Sol taraftaki sütunda buttonlar oluşturuluyor
        Collections.shuffle(leftPairs);
        // Builds five of the six shuffled pairs, always taking the front of leftPairs and removing
        // it at the end of the iteration. The one pair left over is added later by
        // appendNextButtonPair.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            // get(0) here and remove(0) at the end must stay paired, or the text and tag would
            // come from different pairs.
            button.setText(leftPairs.get(0).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources and are applied to every column button.
            layoutParams.setMargins(getResources().getInteger(R.integer.left_margin_l), getResources().getInteger(R.integer.top_margin_l), getResources().getInteger(R.integer.right_margin_l), getResources().getInteger(R.integer.left_margin_l));
            button.setLayoutParams(layoutParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            // Only themes 0 and 1 set a background and text colour. Other values keep the default
            // Button look.
            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.buttonshape));
                button.setTextColor(getResources().getColor(R.color.official_text_color));
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.buttonshapedark));
                button.setTextColor(getResources().getColor(R.color.official_text_color_d_b));
            }
            // The id tag that both listeners compare.
            button.setTag(leftPairs.get(0).getId());
            button.setOnClickListener(leftButtonListener);
            // The touch listener fires before the click, so touchX and touchY already hold this
            // tap's position when the reveal uses them.
            button.setOnTouchListener(touchListener);
            leftColumn.addView(button);
            leftPairs.remove(0);
        }

        // Sağ taraftaki sütunda buttonlar oluşturuluyor
        Collections.shuffle(rightPairs);
        // Same construction for the right column, with its own shuffle. The leftover pair on each
        // side can differ. Example: if the left leftover has id 2 and the right has id 4, the
        // shown left button 4 and right button 2 have no partner until the first correct match
        // appends the leftovers.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(rightPairs.get(0).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.left_margin_l), getResources().getInteger(R.integer.top_margin_l), getResources().getInteger(R.integer.right_margin_l), getResources().getInteger(R.integer.left_margin_l));
            button.setLayoutParams(layoutParams);
            // Only right buttons get the fixed computed height. Left buttons get a width and wrap
            // their height.
            button.setHeight(buttonHeight);
            button.setTextSize(13);
            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.buttonshape));
                button.setTextColor(getResources().getColor(R.color.official_text_color));
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.buttonshapedark));
                button.setTextColor(getResources().getColor(R.color.official_text_color_d_b));
            }
            button.setTag(rightPairs.get(0).getId());
            button.setOnClickListener(rightButtonListener);
            button.setOnTouchListener(touchListener);
            rightColumn.addView(button);
            rightPairs.remove(0);
        }
        // Runs after both columns hold their five buttons, so the slide-in can find every child.
        animateButtonsIn();
    }

    /**
     * Adds the remaining unused pair from each list to the top of its column and slides it in. It
     * is called from animateSelectedPairOut only while both lists still hold a pair, which is true
     * only after the first correct match, and it empties both lists.
     */
    private void appendNextButtonPair() {
        Button leftButton = new Button(getContext());
        leftButton.setText(leftPairs.get(0).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // A minimum of 100 pixels applies only to this appended left button, not to the five built
        // initially.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        if (themeMode == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.buttonshape));
            leftButton.setTextColor(getResources().getColor(R.color.official_text_color));
        } else if (themeMode == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.buttonshapedark));
            leftButton.setTextColor(getResources().getColor(R.color.official_text_color_d_b));
        }
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.left_margin_l), getResources().getInteger(R.integer.top_margin_l), getResources().getInteger(R.integer.right_margin_l), getResources().getInteger(R.integer.left_margin_l));
        leftButton.setLayoutParams(layoutParams);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTag(leftPairs.get(0).getId());
        leftButton.setOnClickListener(leftButtonListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 places the button at the top. It then moves from 1.5 widths left of its slot to
        // its slot over 700 ms.
        leftColumn.addView(leftButton, 0);
        ObjectAnimator leftButtonAnimator = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0f);
        leftButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftButtonAnimator.setDuration(700);
        leftButtonAnimator.start();
        // Removed only after its text and tag have been read.
        leftPairs.remove(0);


        Button rightButton = new Button(getContext());
        rightButton.setText(rightPairs.get(0).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // Matches the fixed height that the initial right buttons get.
        rightButton.setHeight(buttonHeight);
        if (themeMode == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.buttonshape));
            rightButton.setTextColor(getResources().getColor(R.color.official_text_color));
        } else if (themeMode == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.buttonshapedark));
            rightButton.setTextColor(getResources().getColor(R.color.official_text_color_d_b));
        }
        ViewGroup.MarginLayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(getResources().getInteger(R.integer.left_margin_l), getResources().getInteger(R.integer.top_margin_l), getResources().getInteger(R.integer.right_margin_l), getResources().getInteger(R.integer.left_margin_l));
        rightButton.setLayoutParams(layoutParams2);
        rightButton.setTextSize(13);
        rightButton.setTag(rightPairs.get(0).getId());
        rightButton.setOnClickListener(rightButtonListener);
        rightButton.setOnTouchListener(touchListener);
        // Inserted at the top as well, so the new pair appears on the same row when the column
        // heights line up.
        rightColumn.addView(rightButton, 0);
        // A positive offset makes the right button enter from the right edge, opposite to the left
        // one.
        ObjectAnimator rightButtonAnimator = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0f);
        rightButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightButtonAnimator.setDuration(700);
        rightButtonAnimator.start();
        rightPairs.remove(0);
    }

    /**
     * Height is the display height divided by 7.1. Example: 1920 pixels give (int)(1920 / 7.10) =
     * 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.y / 7.10d);
    }

    /**
     * Example: a 1080-pixel-wide display gives (int)(1080 / 1.80) = 600.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.x / 1.80d);
    }

    /**
     * Example: 1080 / 2.50 = 432. Together with the left width this takes 1032 of the 1080 pixels
     * before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.x / 2.50d);
    }

    /**
     * Slides every column button in from off screen. All animators start together, but later loop
     * steps get longer durations, so the buttons arrive one after another.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // index = 4 - i walks the five buttons added above from the last to the first.
            // Example: i = 0 animates the bottom button for 400 ms, and i = 4 animates the top one
            // for 680 ms, so the column settles from the bottom up.
            final int index = 4 - i;
            Button leftButton = (Button) leftColumn.getChildAt(index);
            ObjectAnimator leftButtonAnimator = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0f);
            leftButtonAnimator.setDuration(400 + (i * 70));
            leftButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            leftButtonAnimator.start();
        }

        // Same staggering for the right column, with the opposite start offset so its buttons come
        // from the right.
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            final int index = 4 - i;
            Button rightButton = (Button) rightColumn.getChildAt(index);
            ObjectAnimator rightButtonAnimator = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0f);
            rightButtonAnimator.setDuration(400 + (i * 70));
            rightButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rightButtonAnimator.start();
        }
    }

    /**
     * Plays a 400 ms circular reveal on both buttons in the match colour. Only the left animator's
     * end callback moves the game on, by calling animateSelectedPairOut. Input stays disabled
     * until that slide-out ends.
     */
    private void animateCorrectMatch(final Button leftButton, final Button rightButton) {
        // Animation logic for correct match

        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // The radius is the left button's diagonal. Example: 600 by 270 gives about 658. The right
        // button is narrower (432 by 270, diagonal about 509), so the same radius covers it too.
        // The centre is the last touch, which was recorded on the button tapped second, and it is
        // applied to both buttons.
        Animator leftButtonAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0f, radius);
        Animator rightButtonAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0f, radius);
        // Both animators run for 400 ms, so the right reveal is also finished when the left one
        // triggers the slide-out.
        leftButtonAnimator.setDuration(400);
        rightButtonAnimator.setDuration(400);

        leftButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The tint is applied when the reveal starts, so the new colour spreads with the
                // clip. Themes other than 0 and 1 skip the tint.
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.official_colour)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.vintage_blue)));
                } else {
                    return;
                }

            }

            // The left animator alone drives the next step.
            @Override
            public void onAnimationEnd(Animator animation) {
                // Perform actions after the animation ends
                animateSelectedPairOut();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        rightButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.official_colour)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.vintage_blue)));
                } else {
                    return;
                }

            }

            // The right end callback is left empty. Calling animateSelectedPairOut here as well
            // would start the slide-out twice.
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

        leftButtonAnimator.start();
        rightButtonAnimator.start();
    }

    /**
     * Plays the same reveal in red. When each animator ends, its button goes back to gri, its
     * selection field is cleared and input is re-enabled. wrongCount has already been incremented
     * by the caller.
     */
    private void animateWrongMatch(final Button leftButton, final Button rightButton) {
        // Animation logic for wrong match

        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // The same centre and radius rules as in animateCorrectMatch apply.
        Animator leftButtonAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0f, radius);
        Animator rightButtonAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0f, radius);
        leftButtonAnimator.setDuration(400);
        rightButtonAnimator.setDuration(400);

        leftButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    // The first-chosen button changes from its yellow highlight to red, and the
                    // second button, which was never highlighted, also turns red.
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_color)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_textcolor_d)));
                } else {
                    return;
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Perform actions after the animation ends
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gri)));

                // Each side clears only its own field. Once both animators end, no selection
                // remains and the next tap starts a new pair.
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

        rightButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_color)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_textcolor_d)));
                } else {
                    return;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Perform actions after the animation ends

                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gri)));
                selectedRightButton = null;
                // Either end callback re-enables input. Both run for 400 ms, so the two callbacks
                // come close together.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        leftButtonAnimator.start();
        rightButtonAnimator.start();
    }

    /**
     * Slides the matched pair off screen in opposite directions over 300 ms, then hides them and
     * decides what comes next. It works on the selection fields, which still hold the matched
     * pair, because input stays disabled from the check until this set ends.
     */
    private void animateSelectedPairOut() {

        ObjectAnimator leftButtonAnimator = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0f, -leftButtonWidth * 1.5f);
        ObjectAnimator rightButtonAnimator = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0f, rightButtonWidth * 1.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether with one duration keeps both buttons moving in step. The linear
        // interpolator gives a constant exit speed.
        animatorSet.playTogether(leftButtonAnimator, rightButtonAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes the buttons from layout, so the remaining buttons close up. They
                // stay children of the columns.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                selectedLeftButton = null;
                selectedRightButton = null;
                // Input is re-enabled only here for a correct match, after the pair has left the
                // screen.
                inputEnabled = true;
                completedPairs++;
                // Trace: after the initial build each list holds one pair, so the first correct
                // match takes the else branch and appends. Matches two to five pass this check
                // with completedPairs below 6 and do nothing more. The sixth shows the result
                // dialog.
                if (rightPairs.size() == 0 && leftPairs.size() == 0) {
                    if (completedPairs == sentencePairs.size()) {

                        // Every completed pair came from one correct match, so correctCount is 6.0
                        // here and totalCount is at least 6, which keeps the division defined.
                        // Example: two wrong give a difference of 4.0, a total of 8.0 and a
                        // success rate of 75.0.
                        scoreDifference = (correctCount - wrongCount);
                        totalCount = (correctCount + wrongCount);
                        successRate = ((correctCount / totalCount) * 100);
                        // The three band checks cover disjoint ranges (5 and above, 3 up to below
                        // 5, below 3), so exactly one dialog is built. With six correct, this band
                        // means at most one wrong match.
                        if (scoreDifference >= 5) {
                            // HighScore Tab Dialog
                            final CardView personelCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_dialog_layout, null);
                            resultCard = personelCardView.findViewById(R.id.resultUpperLayout);

                            optionCard1 = personelCardView.findViewById(R.id.resultUpperOptionOne);
                            optionCard2 = personelCardView.findViewById(R.id.resultUpperOptionTwo);
                            optionCard3 = personelCardView.findViewById(R.id.resultUpperOptionThree);
                            optionCard4 = personelCardView.findViewById(R.id.resultUpperOptionFour);
                            optionCard5 = personelCardView.findViewById(R.id.resultUpperOptionFive);

                            //Option Buttons
                            retryButton = personelCardView.findViewById(R.id.resultTryAgain);
                            exitButton = personelCardView.findViewById(R.id.resultExit);

                            //Headline
                            firstHeadline = personelCardView.findViewById(R.id.resultFirstHeadline);

                            //Result Definitons
                            trialCountLabel = personelCardView.findViewById(R.id.trialCountLabel);
                            correctLabel = personelCardView.findViewById(R.id.activeWordCountLabel);
                            wrongLabel = personelCardView.findViewById(R.id.passiveWordCountLabel);
                            successRateLabel = personelCardView.findViewById(R.id.successRateLabel);
                            previousSuccessLabel = personelCardView.findViewById(R.id.previousRateLabel);

                            totalCountText = personelCardView.findViewById(R.id.trialCountText);
                            correctCountText = personelCardView.findViewById(R.id.activeWordCountText);
                            wrongCountText = personelCardView.findViewById(R.id.passiveWordCountText);

                            //Percent Definiton
                            firstPercentText = personelCardView.findViewById(R.id.firstPercentText);
                            secondPercentText = personelCardView.findViewById(R.id.secondPercentText);

                            //Progress Bar Definiton
                            firstProgressBar = personelCardView.findViewById(R.id.firstprogressBar);
                            secondProgressBar = personelCardView.findViewById(R.id.secondProgressBar);

                            // Allows up to two decimals in the counts shown below.
                            yuzde.setMaximumFractionDigits(2);
                            // Stored in resultDialog so onDestroyView can close it. The
                            // transparent window background lets the card's own shape show
                            // through.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_AppCompat_Dialog_Alert);
                            dialog.setContentView(personelCardView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalCountFormat = yuzde.format(totalCount);
                            String correctCountFormat = yuzde.format(correctCount);
                            String wrongCountFormat = yuzde.format(wrongCount);

                            totalCountText.setText(totalCountFormat);
                            correctCountText.setText(correctCountFormat);
                            wrongCountText.setText(wrongCountFormat);
                            trialCountLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            // themeMode is read again here, which also replaces the field used for
                            // button styling. Themes other than 0 and 1 leave the layout's own
                            // colours.
                            SharedPreferences colorPrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = colorPrefs.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0) {
                                final Drawable backgroundTheme = getActivity().getResources().getDrawable(R.drawable.result_card_theme);
                                resultCard.setBackground(backgroundTheme);
                                firstHeadline.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                                trialCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                            } else if (themeMode == 1) {
                                final Drawable backgroundTheme = getActivity().getResources().getDrawable(R.drawable.resultcardd);
                                resultCard.setBackground(backgroundTheme);
                                firstHeadline.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color_d)));
                                trialCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brewers_black)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brewers_black)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brewers_black)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brewers_black)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brewers_black)));
                            }

                            // The count runs on a new thread and posts every step to uiHandler, so
                            // the views change only on that handler's thread. The comparison
                            // unboxes successRate as a double.
                            final Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Counts up to the first integer not below successRate, so
                                    // 85.71 stops at 86. Thread.sleep(0) adds no delay, so the
                                    // count runs as fast as the loop. Each posted runnable shows
                                    // the value its own step reached.
                                    while (displayedPercent < successRate) {
                                        displayedPercent++;
                                        final int shownDisplayedPercent = displayedPercent;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                firstProgressBar.setProgress(shownDisplayedPercent);
                                                firstPercentText.setText(shownDisplayedPercent + "%");
                                                // Both saves read the field displayedPercent when
                                                // they run, not shownDisplayedPercent. The worker
                                                // may already have advanced it, so a single save can
                                                // write a later value than its step shows. The last
                                                // save always writes the final count.
                                                saveDisplayedScore();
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
                            });

                            thread.start();

                            // When uiHandler is bound to the main thread, which is also running
                            // this callback, every posted save waits until this method returns. So
                            // the value read here is still the one stored by the previous
                            // completed run.
                            prefs = getActivity().getSharedPreferences(
                                    "almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);

                            // Defaults to 0 when no earlier run was stored, in which case the
                            // second bar stays at 0%.
                            final int buttonHardPreviousScore = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani8", 0);

                            // Counts the second bar up to the previous score exactly, since that
                            // score is an int, posting each step to progresHandler.
                            final Thread thread2 = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    while (displayedPreviousPercent < buttonHardPreviousScore) {
                                        displayedPreviousPercent++;
                                        final int shownDisplayedPreviousPercent = displayedPreviousPercent;
                                        progresHandler.post(new Runnable() {
                                            public void run() {
                                                secondProgressBar.setProgress(shownDisplayedPreviousPercent);
                                                secondPercentText.setText(shownDisplayedPreviousPercent + "%");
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

                            thread2.start();
                            // A non-cancelable dialog ignores back presses and outside taps. Only
                            // retry, exit or onDestroyView close it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Retry and exit both store a colour string and send the progress
                            // broadcast; exit also calls finish on getActivity(). The high band stores
                            // key_twelve, while the middle and low bands store key_sixteen.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                // Retry dismisses the dialog without finishing the activity and
                                // without resetting this fragment's counts or counters.
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.key_twelve);
                                    saveSelectedColor();
                                    sendProgressBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.key_twelve);
                                    saveSelectedColor();
                                    sendProgressBroadcast();
                                    dialog.dismiss();
                                    // The activity finishes after the dialog is dismissed, so the
                                    // dialog does not outlive its window.
                                    getActivity().finish();
                                }
                            });

                        }

                        // Medium band: with six correct this means two or three wrong. The steps
                        // are the same as in the high band, but it uses its own layout, the
                        // resultSecondHeadline view and the key_sixteen colour string.
                        if (scoreDifference >= 3 && scoreDifference < 5) {
                            // MidScore Tab Dialog
                            final CardView personelCardView2 = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_dialog_middlelayout, null);
                            resultCard = personelCardView2.findViewById(R.id.resultUpperLayout);

                            optionCard1 = personelCardView2.findViewById(R.id.resultUpperOptionOne);
                            optionCard2 = personelCardView2.findViewById(R.id.resultUpperOptionTwo);
                            optionCard3 = personelCardView2.findViewById(R.id.resultUpperOptionThree);
                            optionCard4 = personelCardView2.findViewById(R.id.resultUpperOptionFour);
                            optionCard5 = personelCardView2.findViewById(R.id.resultUpperOptionFive);

                            //Option Buttons
                            retryButton = personelCardView2.findViewById(R.id.resultTryAgain);
                            exitButton = personelCardView2.findViewById(R.id.resultExit);

                            //Headline
                            secondHeadline = personelCardView2.findViewById(R.id.resultSecondHeadline);

                            //Result Definitons
                            trialCountLabel = personelCardView2.findViewById(R.id.trialCountLabel);
                            correctLabel = personelCardView2.findViewById(R.id.activeWordCountLabel);
                            wrongLabel = personelCardView2.findViewById(R.id.passiveWordCountLabel);
                            successRateLabel = personelCardView2.findViewById(R.id.successRateLabel);
                            previousSuccessLabel = personelCardView2.findViewById(R.id.previousRateLabel);

                            totalCountText = personelCardView2.findViewById(R.id.trialCountText);
                            correctCountText = personelCardView2.findViewById(R.id.activeWordCountText);
                            wrongCountText = personelCardView2.findViewById(R.id.passiveWordCountText);

                            //Percent Definiton
                            firstPercentText = personelCardView2.findViewById(R.id.firstPercentText);
                            secondPercentText = personelCardView2.findViewById(R.id.secondPercentText);

                            //Progress Bar Definiton
                            firstProgressBar = personelCardView2.findViewById(R.id.firstprogressBar);
                            secondProgressBar = personelCardView2.findViewById(R.id.secondProgressBar);

                            yuzde.setMaximumFractionDigits(2);
                            // Again stored in resultDialog for onDestroyView.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_AppCompat_Dialog_Alert);
                            dialog.setContentView(personelCardView2);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalCountFormat = yuzde.format(totalCount);
                            String correctCountFormat = yuzde.format(correctCount);
                            String wrongCountFormat = yuzde.format(wrongCount);

                            totalCountText.setText(totalCountFormat);
                            correctCountText.setText(correctCountFormat);
                            wrongCountText.setText(wrongCountFormat);
                            trialCountLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences colorPrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = colorPrefs.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0) {
                                final Drawable backgroundTheme = getActivity().getResources().getDrawable(R.drawable.result_card_theme);
                                resultCard.setBackground(backgroundTheme);
                                secondHeadline.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                                trialCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                            } else if (themeMode == 1) {
                                final Drawable backgroundTheme = getActivity().getResources().getDrawable(R.drawable.resultcardd);
                                resultCard.setBackground(backgroundTheme);
                                secondHeadline.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color_d)));
                                trialCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brewers_black)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brewers_black)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brewers_black)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brewers_black)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brewers_black)));
                            }

                            // Same counting as in the high band, also posting both saves on each
                            // step.
                            final Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (displayedPercent < successRate) {
                                        displayedPercent++;
                                        final int shownDisplayedPercent = displayedPercent;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                firstProgressBar.setProgress(shownDisplayedPercent);
                                                firstPercentText.setText(shownDisplayedPercent + "%");
                                                saveDisplayedScore();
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
                            });

                            thread.start();

                            prefs = getActivity().getSharedPreferences(
                                    "almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);

                            // Read while this callback still holds the main thread, before any of
                            // this run's saves are applied.
                            final int buttonHardPreviousScore = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani8", 0);

                            final Thread thread2 = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    while (displayedPreviousPercent < buttonHardPreviousScore) {
                                        displayedPreviousPercent++;
                                        final int shownDisplayedPreviousPercent = displayedPreviousPercent;
                                        progresHandler.post(new Runnable() {
                                            public void run() {
                                                secondProgressBar.setProgress(shownDisplayedPreviousPercent);
                                                secondPercentText.setText(shownDisplayedPreviousPercent + "%");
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

                            thread2.start();
                            dialog.setCancelable(false);
                            // Shown non-cancelable, like the high band.
                            dialog.show();

                            retryButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The medium and low bands both store key_sixteen.
                                    savedColor = getResources().getString(R.string.key_sixteen);
                                    saveSelectedColor();
                                    sendProgressBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.key_sixteen);
                                    saveSelectedColor();
                                    sendProgressBroadcast();
                                    dialog.dismiss();
                                    // Exit ends the activity after storing the colour and
                                    // broadcasting.
                                    getActivity().finish();
                                }
                            });

                        }

                        // Low band: with six correct this means four or more wrong. Only the
                        // layout and the resultThirdHeadline view differ from the medium band.
                        if (scoreDifference < 3) {
                            // LowScore Tab Dialog
                            final CardView personelCardView3 = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_dialog_lowlayout, null);
                            resultCard = personelCardView3.findViewById(R.id.resultUpperLayout);

                            optionCard1 = personelCardView3.findViewById(R.id.resultUpperOptionOne);
                            optionCard2 = personelCardView3.findViewById(R.id.resultUpperOptionTwo);
                            optionCard3 = personelCardView3.findViewById(R.id.resultUpperOptionThree);
                            optionCard4 = personelCardView3.findViewById(R.id.resultUpperOptionFour);
                            optionCard5 = personelCardView3.findViewById(R.id.resultUpperOptionFive);

                            //Option Buttons
                            retryButton = personelCardView3.findViewById(R.id.resultTryAgain);
                            exitButton = personelCardView3.findViewById(R.id.resultExit);

                            //Headline
                            thirdHeadline = personelCardView3.findViewById(R.id.resultThirdHeadline);

                            //Result Definitons
                            trialCountLabel = personelCardView3.findViewById(R.id.trialCountLabel);
                            correctLabel = personelCardView3.findViewById(R.id.activeWordCountLabel);
                            wrongLabel = personelCardView3.findViewById(R.id.passiveWordCountLabel);
                            successRateLabel = personelCardView3.findViewById(R.id.successRateLabel);
                            previousSuccessLabel = personelCardView3.findViewById(R.id.previousRateLabel);

                            totalCountText = personelCardView3.findViewById(R.id.trialCountText);
                            correctCountText = personelCardView3.findViewById(R.id.activeWordCountText);
                            wrongCountText = personelCardView3.findViewById(R.id.passiveWordCountText);

                            //Percent Definiton
                            firstPercentText = personelCardView3.findViewById(R.id.firstPercentText);
                            secondPercentText = personelCardView3.findViewById(R.id.secondPercentText);

                            //Progress Bar Definiton
                            firstProgressBar = personelCardView3.findViewById(R.id.firstprogressBar);
                            secondProgressBar = personelCardView3.findViewById(R.id.secondProgressBar);

                            yuzde.setMaximumFractionDigits(2);
                            // The same dialog setup as the other bands.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_AppCompat_Dialog_Alert);
                            dialog.setContentView(personelCardView3);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalCountFormat = yuzde.format(totalCount);
                            String correctCountFormat = yuzde.format(correctCount);
                            String wrongCountFormat = yuzde.format(wrongCount);

                            totalCountText.setText(totalCountFormat);
                            correctCountText.setText(correctCountFormat);
                            wrongCountText.setText(wrongCountFormat);
                            trialCountLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences colorPrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = colorPrefs.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0) {
                                final Drawable backgroundTheme = getActivity().getResources().getDrawable(R.drawable.result_card_theme);
                                resultCard.setBackground(backgroundTheme);
                                thirdHeadline.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                                trialCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color)));
                            } else if (themeMode == 1) {
                                final Drawable backgroundTheme = getActivity().getResources().getDrawable(R.drawable.resultcardd);
                                resultCard.setBackground(backgroundTheme);
                                thirdHeadline.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_theme_color_d)));
                                trialCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brewers_black)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brewers_black)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brewers_black)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brewers_black)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brewers_black)));
                            }

                            // The same progress count and saves as in the other bands.
                            final Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (displayedPercent < successRate) {
                                        displayedPercent++;
                                        final int shownDisplayedPercent = displayedPercent;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                firstProgressBar.setProgress(shownDisplayedPercent);
                                                firstPercentText.setText(shownDisplayedPercent + "%");
                                                saveDisplayedScore();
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
                            });

                            thread.start();

                            prefs = getActivity().getSharedPreferences(
                                    "almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);

                            // Holds the previous run's stored rate, for the same ordering reason
                            // as in the high band.
                            final int buttonHardPreviousScore = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani8", 0);

                            final Thread thread2 = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    while (displayedPreviousPercent < buttonHardPreviousScore) {
                                        displayedPreviousPercent++;
                                        final int shownDisplayedPreviousPercent = displayedPreviousPercent;
                                        progresHandler.post(new Runnable() {
                                            public void run() {
                                                secondProgressBar.setProgress(shownDisplayedPreviousPercent);
                                                secondPercentText.setText(shownDisplayedPreviousPercent + "%");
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

                            // The second bar starts counting at the same time as the first, but
                            // from its own counter field.
                            thread2.start();
                            dialog.setCancelable(false);
                            dialog.show();

                            retryButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Stores the same colour string as the medium band's retry.
                                    savedColor = getResources().getString(R.string.key_sixteen);
                                    saveSelectedColor();
                                    sendProgressBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.key_sixteen);
                                    saveSelectedColor();
                                    sendProgressBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                    }
                } else {

                    // Both lists still hold their leftover pair, which happens only after the
                    // first correct match, so it is shown now.
                    appendNextButtonPair();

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
     * Sends this action with an extra of "1" through LocalBroadcastManager. A receiver must use
     * the same action and extra key strings.
     */
    private void sendProgressBroadcast() {

        // The action and the extra key are fixed literals. The value "1" is a String, so a
        // receiver has to read it as a string extra.
        final Intent intent = new Intent("almancaA2_1Unite1EslestirmeTestiDegerGonder8");

        intent.putExtra("almancaA2_1Unite1EslestirmeTestiDeger8", "1");

        // LocalBroadcastManager delivers only to receivers registered inside this app process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    /**
     * Stores the current displayedPercent as the score. commit writes synchronously on the
     * caller's thread, and it is called once per percentage step. Example: a 75% result gives 75
     * writes.
     */
    private void saveDisplayedScore() {

        SharedPreferences.Editor editorr = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti8", Context.MODE_PRIVATE).edit();
        editorr.putInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri8", displayedPercent);
        editorr.commit();

    }

    /**
     * Writes displayedPercent to the same file and key that the result dialog reads as the
     * previous rate. So the next completed game shows this run's final percentage in its second
     * bar.
     */
    private void saveSuccessRate() {

        prefs = getActivity().getSharedPreferences(
                "almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor3 = prefs.edit();

        editor3.putInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani8", displayedPercent);
        editor3.commit();
        // Fetches the same preferences file again and only reassigns the prefs field.
        prefs = getActivity().getSharedPreferences(
                "almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);

    }

    /**
     * Stores savedColor under a fixed key. The retry and exit listeners set savedColor just before
     * calling this.
     */
    private void saveSelectedColor() {

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_1Unite1EslestirmeTestiRenkDegeri8", savedColor);
        editor.commit();

    }

    /**
     * Runs before onActivityCreated, so themeMode is set before any button is styled. The local
     * prefs variable shadows the field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Defaults to 0 when no theme was ever stored.
        themeMode = prefs.getInt("temaDegistirDeger", 0);

    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view. The super
     * call's return value is ignored.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_board, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a result dialog that is still open so it closes together with the view. The
        // field is cleared so a later call finds nothing to dismiss.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
