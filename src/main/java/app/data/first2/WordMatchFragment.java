/*
 * Runs a sentence-matching exercise: six German–Turkish pairs are dealt into two columns of
 * buttons, and the user picks one button on each side to match them. Two pending lists, shuffled
 * separately, feed the columns: five buttons each at the start, and the sixth pair after the first
 * correct match. The click listeners and the animation callbacks share the selected buttons, the
 * last touch point and an input lock. A correct pick tints both buttons, slides them out and hides
 * them; a wrong pick tints them briefly and then restores them. After six correct matches, the
 * counts pick one of three result dialogs; their percentages count up on background threads that
 * post view updates and saves to handlers.
 */
package app.data.first2;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Game state lives in fields, not in arguments. The click listeners, the animator callbacks and
 * the dialog counting threads all read and write the same counters, selections and lists.
 */
public class WordMatchFragment extends Fragment {

    /**
     * Counters for correct and wrong pair attempts. They are kept as Double so the success-rate
     * division at the end is done in floating point; each ++ unboxes, adds one and stores a new
     * boxed value.
     */
    public Double correctAnswers = Double.valueOf(0), wrongAnswers = Double.valueOf(0);
    /**
     * Correct minus wrong attempts. It is recomputed after every attempt and again when the game
     * ends, and it alone decides which of the three result dialogs is built.
     */
    public Double scoreDifference;
    /**
     * totalCount is every attempt made, correct or wrong. successRate is the correct attempts as a
     * percentage of it; for example, 6 correct and 2 wrong give 8 attempts and 75.0.
     */
    public Double totalCount, successRate;
    /**
     * Views of whichever result dialog was built last. They are rebound each time a dialog layout
     * is inflated, so they point at the newest one.
     */
    public TextView resultLabelOne, resultLabelTwo, resultLabelThree, totalLabelView, correctLabelView, wrongLabelView, successLabelView, previousSuccessLabelView;
    /**
     * Value views of the result dialog: the attempt counts and the two percentages that the
     * counting threads update.
     */
    TextView totalValueView, correctCountView, wrongCountView, progressPercentView, previousPercentView;
    /**
     * The first bar shows this game's success rate as it counts up. The second bar shows the rate
     * saved by the earlier game.
     */
    ProgressBar correctProgressBar, wrongProgressBar;
    CardView resultCardView, optionCardOne, optionCardTwo, optionCardThree, optionCardFour, optionCardFive;
    /**
     * String saved by persistColorValue. A result dialog button sets it from a string resource
     * just before saving it.
     */
    String colorValue;
    /**
     * Column containers found in the hosting activity's views, not in this fragment's own layout.
     * New buttons go at the end during the first deal and at index 0 afterwards.
     */
    private LinearLayout leftButtonContainer, rightButtonContainer;
    /**
     * Pixel sizes derived from the display size and computed once in onActivityCreated. The widths
     * also set how far buttons slide in and out: 1.5 times the column width.
     */
    private int leftButtonWidth, rightButtonWidth, buttonHeight;
    /**
     * All six pairs. Its size is the number of finished matches that ends the game.
     */
    private List allPairs;
    /**
     * Pairs not yet dealt to each column. Both start with the same six pairs but are shuffled
     * separately. Both lose one entry per dealt row, so they always have the same size.
     */
    private List leftPendingPairs, rightPendingPairs;
    /**
     * 0 and 1 select the two button and dialog stylings; any other value leaves the platform's
     * default look. It is read from preferences in onCreate and read again when a result dialog is
     * built.
     */
    int themeIndex;
    /**
     * The button currently chosen in each column, or null. A pair is judged as soon as both are
     * set. The dialog buttons are rebound each time a dialog is built.
     */
    private Button selectedLeftButton, selectedRightButton, dialogRetryButton, dialogExitButton;
    /**
     * Pointed at the previous-success-rate preferences file before that value is read and while it
     * is written.
     */
    SharedPreferences preferences;
    /**
     * Cleared as soon as a pair is judged and set again when that pair's animation ends. Clicks
     * during a reveal or a slide-out are therefore ignored.
     */
    private boolean inputEnabled = true;
    /**
     * The last touch point, relative to the touched button, which becomes the centre of the
     * circular reveals. matchedCount counts the pairs that have finished sliding out.
     */
    private int touchX, touchY, matchedCount = 0;
    /**
     * The values the two dialog threads count up to. Both start at 0 and nothing in this class
     * resets them.
     */
    int score = 0, animatedPreviousPercent = 0;
    /**
     * Each Handler is bound to the looper of the thread that constructs this fragment. Runnables
     * posted to it from the counting threads run on that thread.
     */
    private Handler uiHandler = new Handler(), previousHandler = new Handler();
    /**
     * Shared formatter for the dialog counts. It is capped at two fraction digits before use, so a
     * whole Double such as 8.0 prints as 8.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * The latest result dialog, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View viewHolder = inflater.inflate(R.layout.fragment_ordering, container, false);
        return viewHolder;
    }

    /**
     * Saves where each touch lands, relative to the touched button, before that button's click is
     * handled. The reveal animations then start at the finger's position. It returns false on
     * every path, so the button still receives its normal press and click handling.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            String action = null;
            // The coordinates are saved for every event, including actions the switch then
            // ignores.
            touchX = (int) e.getX();
            touchY = (int) e.getY();
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    action = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    action = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    action = "touched up";
                    break;
                // Other actions, such as a cancel, are not logged; the coordinates above are still
                // kept.
                default:
                    return false;
            }
            Log.i("BoardFragment", action);
            return false;
        }
    };

    /**
     * Builds the board once the activity exists: it fills the pair lists, deals five buttons into
     * each column and slides them in. themeIndex must already be set by onCreate, because every
     * button is styled from it here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its counters and lists, across activity re-creation
        // such as a rotation.
        setRetainInstance(true);
        // Found through the activity, so both containers must already be in the activity's view
        // hierarchy. A null here would fail at the first addView below.
        leftButtonContainer = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.word_match_container_left);
        rightButtonContainer = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.word_match_container_right);
        // Each pair carries a left text, a right text and an id. The id becomes the tag of both of
        // its buttons, and equal tags mean a correct match.
        allPairs = new ArrayList<TaggedValue>();
        leftPendingPairs = new ArrayList<TaggedValue>();
        rightPendingPairs = new ArrayList<TaggedValue>();

        allPairs.add(new TaggedValue("Familie Gutenberg hat ein kleines Haus.", "Gutenberg ailesinin küçük bir evi var.", 0));
        allPairs.add(new TaggedValue("Ich hätte gern eine braune Hose.", "Kahverengi pantolon istiyorum.", 1));
        allPairs.add(new TaggedValue("Möchtest du ein wei\u00dfes Hemd kaufen?", "Beyaz bir gömlek satın almak ister misin?", 2));
        allPairs.add(new TaggedValue("Das ist eine schöne Blume.", "Bu güzel bir çiçek.", 3));
        allPairs.add(new TaggedValue("Die Dame sucht einen hübschen Rock.", "Hanımefendi güzel bir etek arıyor.", 4));
        allPairs.add(new TaggedValue("In unserer Klasse ist eine neue Schülerin.", "Sınıfımızda yeni bir öğrenci var.", 5));

        // Both pending lists receive the same six pair objects. The casts are needed because the
        // lists are declared raw.
        for (TaggedValue taggedValue : (List<TaggedValue>) allPairs) {
            leftPendingPairs.add(taggedValue);
            rightPendingPairs.add(taggedValue);
        }

        // Computed before any button is built, since every button takes its width from these
        // values.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth =  computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Only the left list is shuffled here; the right list is shuffled just before its own
        // deal, so the two columns come out in unrelated orders.
        Collections.shuffle(leftPendingPairs);

        // Deals five of the six pairs by reading the head of the list and then removing it,
        // leaving one pair pending for addNextPair. The list must hold at least five entries.
        for (int i = 0; i < 5; i++) {
            Button exampleButton = new Button(getContext());
            // Left buttons show the pair's left text; the right column shows the right text of its
            // own pair.
            exampleButton.setText(((TaggedValue) leftPendingPairs.get(0)).getLeftText());
            exampleButton.setAllCaps(false);
            // Left buttons get a fixed width only; their height follows the text. Right buttons
            // also get a fixed height.
            exampleButton.setWidth(leftButtonWidth);
            exampleButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The four margins come from integer resources and are passed to setMargins as pixels.
            // The bottom margin reuses the left value.
            buttonParams.setMargins(getResources().getInteger(R.integer.layout_margin_left), getResources().getInteger(R.integer.layout_margin_top),
                    getResources().getInteger(R.integer.layout_margin_right), getResources().getInteger(R.integer.layout_margin_left));
            exampleButton.setLayoutParams(buttonParams);
            exampleButton.setTextSize(13);
            exampleButton.setGravity(Gravity.CENTER);

            // Only themes 0 and 1 set a background and text colour; any other value keeps the
            // platform button look.
            if (themeIndex == 0) {
                exampleButton.setBackground(getResources().getDrawable(R.drawable.selector_word_match_default));
                exampleButton.setTextColor(getResources().getColor(R.color.color_text_secondary_default));
            } else if (themeIndex == 1) {
                exampleButton.setBackground(getResources().getDrawable(R.drawable.selector_word_match_yesilcam));
                exampleButton.setTextColor(getResources().getColor(R.color.color_text_yesilcam));
            }

            // The tag is read while the pair is still at index 0, before the remove at the end of
            // the loop.
            exampleButton.setTag(((TaggedValue) leftPendingPairs.get(0)).getPairId());

            // The touch listener sees the press first and saves the point; the click listener then
            // judges the selection using that point.
            exampleButton.setOnClickListener(leftButtonClickListener);
            exampleButton.setOnTouchListener(touchListener);
            leftButtonContainer.addView(exampleButton);
            // Removing the head makes the next pass take the next shuffled pair.
            leftPendingPairs.remove(0);
        }

        // Shuffled separately, so the row order of the right column does not follow the left.
        Collections.shuffle(rightPendingPairs);

        // Same dealing for the right column: it takes from its own list and shows the right text.
        for (int i = 0; i < 5; i++) {
            Button exampleButton = new Button(getContext());
            exampleButton.setText(((TaggedValue) rightPendingPairs.get(0)).getRightText());
            exampleButton.setAllCaps(false);
            exampleButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(getResources().getInteger(R.integer.layout_margin_left), getResources().getInteger(R.integer.layout_margin_top),
                    getResources().getInteger(R.integer.layout_margin_right), getResources().getInteger(R.integer.layout_margin_left));
            exampleButton.setLayoutParams(buttonParams);
            // Fixed height from computeButtonHeight, so right buttons keep the same height
            // whatever their text length.
            exampleButton.setHeight(buttonHeight);
            exampleButton.setTextSize(13);

            if (themeIndex == 0) {
                exampleButton.setBackground(getResources().getDrawable(R.drawable.selector_word_match_default));
                exampleButton.setTextColor(getResources().getColor(R.color.color_text_secondary_default));
            } else if (themeIndex == 1) {
                exampleButton.setBackground(getResources().getDrawable(R.drawable.selector_word_match_yesilcam));
                exampleButton.setTextColor(getResources().getColor(R.color.color_text_yesilcam));
            }

            // The tag is read from the same pair as the text, so the button matches the left
            // button that shares its id.
            exampleButton.setTag(((TaggedValue) rightPendingPairs.get(0)).getPairId());

            exampleButton.setOnClickListener(rightButtonClickListener);
            exampleButton.setOnTouchListener(touchListener);
            rightButtonContainer.addView(exampleButton);
            rightPendingPairs.remove(0);
        }

        /* Start button animations */
        animateInitialButtons();
    }

    /**
     * Returns the display height in pixels divided by 7.1, truncated; a 1920-pixel-tall display
     * gives 270. Each call queries the display again.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y / 7.1);
        return height;
    }

    /**
     * Returns the display width divided by 1.80, truncated; a 1080-pixel-wide display gives 600.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 1.80);
        return width;
    }

    /**
     * Returns the display width divided by 2.50, truncated; a 1080-pixel display gives 432.
     * Together with the left width that is 1032 of 1080 pixels, before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 2.50);
        return width;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
    }

    /* Animation for the buttons present when the board is initialized */
    private void animateInitialButtons() {
        // Slides each button in from 1.5 widths to its left, with a duration of 400 + 70 × i ms.
        // Children are visited from index 4 down to 0, so the bottom button arrives first (400 ms)
        // and the top one last (680 ms). The 4 - i index requires the container to hold exactly
        // the five buttons just dealt.
        for (int i = 0; i < leftButtonContainer.getChildCount(); i++) {
            ObjectAnimator leftButtonAnimator = ObjectAnimator.ofFloat((Button) leftButtonContainer.getChildAt(4 - i), "translationX", -leftButtonWidth * 1.5f, 0);
            leftButtonAnimator.setDuration(400 + (i * 70));
            leftButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            leftButtonAnimator.start();
        }
        // The right column mirrors this, starting 1.5 widths to the right.
        for (int i = 0; i < rightButtonContainer.getChildCount(); i++) {
            ObjectAnimator rightButtonAnimator = ObjectAnimator.ofFloat((Button) rightButtonContainer.getChildAt(4 - i), "translationX", rightButtonWidth * 1.5f, 0);
            rightButtonAnimator.setDuration(400 + (i * 70));
            rightButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rightButtonAnimator.start();
        }
    }

    /**
     * Handles a click in the right column. If a left button is already chosen, the click completes
     * a pair: the pair is judged at once, input is locked and the matching animation runs.
     * Otherwise the click only moves the right-side highlight.
     */
    private View.OnClickListener rightButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Ignored while an earlier pair is still animating; the animation's end callbacks
            // unlock input.
            if (!inputEnabled)
                return;

            // The user may start a pair from either column; this branch covers the case where the
            // left side was picked first.
            if (selectedLeftButton != null) {
                selectedRightButton = (Button) view;

                // A pair is correct when both buttons carry the same tag object, as set from the
                // pair id when they were dealt.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // The lock is set before the animation starts. Otherwise a fast third click
                    // could judge a second pair against the same selection.
                    inputEnabled = false;
                    animateCorrectPair(selectedLeftButton, selectedRightButton);
                    // The counters change right away. The result dialog is only considered after
                    // the slide-out finishes.
                    correctAnswers++;
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedLeftButton, selectedRightButton);
                    wrongAnswers++;
                }

                // For example, 3 correct and 1 wrong attempts so far give 2.0.
                scoreDifference =  correctAnswers - wrongAnswers;
            } else {
                // No left choice yet. Tapping another right button moves the highlight. Tapping
                // the highlighted button again first resets it and then tints it again, so it
                // stays highlighted.
                if (themeIndex == 0) {
                    if (selectedRightButton != null) {
                        // Both themes reset the previous choice to the same default tint; only the
                        // selection tint differs between them.
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_default)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_default_to_selection)));
                        selectedRightButton = (Button) view;
                    } else {
                        selectedRightButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_default_to_selection)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedRightButton != null) {
                        // Theme 1 also resets to the default-theme tint rather than a colour of
                        // its own.
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_default)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_yesilcam_to_selection)));
                        selectedRightButton = (Button) view;
                    } else {
                        selectedRightButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_yesilcam_to_selection)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of the right-column listener with the sides swapped. A left click completes a pair
     * only when a right button is already chosen.
     */
    private View.OnClickListener leftButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Same lock as the right column, shared through the one inputEnabled field.
            if (!inputEnabled)
                return;

            if (selectedRightButton != null) {
                selectedLeftButton = (Button) view;

                // Same test as in the right-column listener; whichever side is clicked second
                // triggers the judgement.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    animateCorrectPair(selectedLeftButton, selectedRightButton);
                    correctAnswers++;
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedLeftButton, selectedRightButton);
                    wrongAnswers++;
                }

                // Updated after each judged pair, whichever column was clicked last.
                scoreDifference =  correctAnswers - wrongAnswers;
            } else {
                // With no right choice yet, this only moves the left highlight.
                if (themeIndex == 0) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_default)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_default_to_selection)));
                        selectedLeftButton = (Button) view;
                    } else {
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_default_to_selection)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_default)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_yesilcam_to_selection)));
                        selectedLeftButton = (Button) view;
                    } else {
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_yesilcam_to_selection)));
                    }
                }
            }
        }
    };

    /* Triggered when the "correct" animations have been triggered */
    private void animateSelectedOut() {
        // Slides the chosen left button 1.5 widths off to the left and the right one off to the
        // right over 300 ms. It reads the selection fields, so they must still hold the matched
        // pair; they are cleared only in the end callback below.
        ObjectAnimator leftClear = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator rightClear = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightButtonWidth * 1.5f);
        // Played together, so both buttons leave at the same time and a single end callback
        // handles both.
        AnimatorSet bothClear = new AnimatorSet();
        bothClear.playTogether(leftClear, rightClear);
        bothClear.setInterpolator(new LinearInterpolator());
        bothClear.setDuration(300);
        bothClear.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                /* Nothing. */
            }

            // Hiding with GONE lets the remaining buttons close the gap in layout. The hidden
            // buttons stay in their containers.
            @Override public void onAnimationEnd(Animator animation) {
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                // Clearing both selections before unlocking means the next click starts a fresh
                // pair.
                selectedLeftButton = null;
                selectedRightButton = null;
                // Unlocked before the next pair is dealt or the dialog is built.
                inputEnabled = true;
                // Counts finished correct matches. Only a correct pair reaches this callback, so
                // here it equals correctAnswers.
                matchedCount++;

                // The pending lists shrink together, so both are empty after the single call to
                // addNextPair. With six pairs: the first match deals the last pending pair;
                // matches two to five find the lists empty but matchedCount below 6 and do nothing
                // more; the sixth match builds the result dialog.
                if ((rightPendingPairs.size() == 0) && (leftPendingPairs.size() == 0)) {
                    if (matchedCount == allPairs.size()) {
                        // Recomputed here from the final counters; correctAnswers is 6 at this
                        // point.
                        scoreDifference =  correctAnswers - wrongAnswers;
                        // At least 6, since every finished match was a correct attempt.
                        totalCount = correctAnswers + wrongAnswers;
                        // For example, 6 correct out of 9 attempts gives 66.666…, and 6 out of 6
                        // gives 100.0; the rate cannot exceed 100 here.
                        successRate = ((correctAnswers / totalCount) * 100);

                        // High band: a difference of at least 5, which with 6 correct means at
                        // most one wrong attempt.
                        if (scoreDifference >= 5) { // High Score
                            // Inflated without a parent and then set as the dialog's content. The
                            // cast requires the layout's root to be a CardView.
                            View customDialog = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.custom_result_dialog_high, null);
                            // The three band layouts share these ids, so the same field names are
                            // bound in each band.
                            resultCardView = (CardView) customDialog.findViewById(R.id.dialog_card);
                            optionCardOne = (CardView) customDialog.findViewById(R.id.card_option_1);
                            optionCardTwo = (CardView) customDialog.findViewById(R.id.card_option_2);
                            optionCardThree = (CardView) customDialog.findViewById(R.id.card_option_3);
                            optionCardFour = (CardView) customDialog.findViewById(R.id.card_option_4);
                            optionCardFive = (CardView) customDialog.findViewById(R.id.card_option_5);
                            // These are the dialog's two action buttons; their listeners are set
                            // after the dialog is shown.
                            dialogRetryButton = (Button) customDialog.findViewById(R.id.btn_dialog_main);
                            dialogExitButton = (Button) customDialog.findViewById(R.id.btn_dialog_sub);
                            // Headline label of this band; the mid and low layouts bind
                            // resultLabelTwo and resultLabelThree instead.
                            resultLabelOne = (TextView) customDialog.findViewById(R.id.text_label_standby_important);
                            totalLabelView = (TextView) customDialog.findViewById(R.id.text_label_gapfiller_multi_word);
                            correctLabelView = (TextView) customDialog.findViewById(R.id.text_label_gapfiller_multi_done);
                            wrongLabelView = (TextView) customDialog.findViewById(R.id.text_label_gapfiller_multi_not_done);
                            successLabelView = (TextView) customDialog.findViewById(R.id.text_label_gapfiller_multi_success_rate);
                            previousSuccessLabelView = (TextView) customDialog.findViewById(R.id.text_label_gapfiller_multi_previous_success_rate);
                            // Value views for the three counts and the two percentages.
                            totalValueView = (TextView) customDialog.findViewById(R.id.text_value_gapfiller_multi_word);
                            correctCountView = (TextView) customDialog.findViewById(R.id.text_value_gapfiller_multi_done);
                            wrongCountView = (TextView) customDialog.findViewById(R.id.text_value_gapfiller_multi_not_done);
                            progressPercentView = (TextView) customDialog.findViewById(R.id.text_value_gapfiller_multi_success_rate);
                            previousPercentView = (TextView) customDialog.findViewById(R.id.text_value_gapfiller_multi_previous_success_rate);
                            // Both bars receive whole percentages from the counting threads.
                            correctProgressBar = (ProgressBar) customDialog.findViewById(R.id.progressBar_gapfiller_multi_success_rate);
                            wrongProgressBar = (ProgressBar) customDialog.findViewById(R.id.progressBar_gapfiller_multi_previous_success_rate);

                            // At most two fraction digits. The counts are whole numbers and print
                            // without a decimal part.
                            numberFormat.setMaximumFractionDigits(2);

                            // Also stored in resultDialog so onDestroyView can dismiss it.
                            final Dialog messageDialog = resultDialog = new Dialog(getContext(), R.style.CustomDialogTheme);
                            messageDialog.setContentView(customDialog);
                            // A transparent window background lets only the card's own background
                            // show.
                            messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Formatted once here, since the counters no longer change after the
                            // last match.
                            final String totalCountString = numberFormat.format(totalCount);
                            final String correctCountString = numberFormat.format(correctAnswers);
                            final String wrongCountString = numberFormat.format(wrongAnswers);
                            totalValueView.setText(totalCountString);
                            correctCountView.setText(correctCountString);
                            wrongCountView.setText(wrongCountString);
                            // The label texts are set in code and are the same in all three bands.
                            totalLabelView.setText("Toplam Deneme Sayısı");
                            correctLabelView.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                            successLabelView.setText("Başarı Oranı");
                            previousSuccessLabelView.setText("Bir Önceki Başarı Oranı");

                            // The theme is read from preferences again rather than taken from the
                            // field, so the dialog follows the value currently stored.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                            // Theme 0 gives the headline the same default text colour as the other
                            // labels.
                            if (themeIndex == 0) {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.background_dialog_default);
                                resultCardView.setBackground(d);
                                resultLabelOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                            } else if (themeIndex == 1) {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.background_dialog_yesilcam);
                                resultCardView.setBackground(d);
                                // In theme 1 the headline gets its own colour, different from the
                                // labels below it.
                                resultLabelOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_yesilcam_branch)));
                                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_yesilcam)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_yesilcam)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_yesilcam)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_yesilcam)));
                                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_yesilcam)));
                            }

                            // Counts score up to the success rate on a background thread. The loop
                            // stops at the first whole number not below the Double rate: 75.0
                            // stops at 75, and 66.67 stops at 67. Because the rate is at most 100,
                            // there are at most 100 steps.
                            Thread t1 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // score is a field starting at 0, so a second dialog from the
                                    // same instance would continue from where the first count
                                    // stopped.
                                    while (score < successRate) {
                                        score++;
                                        // A final copy is needed because the posted runnable runs
                                        // later, when score may already have moved on.
                                        final int shownScore = score;
                                        // Views may only be touched on the thread that created
                                        // them, so the background thread only counts and posts.
                                        // Each posted step shows the value it reached. The last
                                        // step always shows the final score.
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                progressPercentView.setText(shownScore + "%");
                                                // Both saves run on every step, each with a
                                                // synchronous commit. The last step stores the final
                                                // score under both keys, so the next game shows this
                                                // score as its previous rate.
                                                persistScore();
                                                persistPreviousSuccessRate();
                                            }
                                        });
                                        try {
                                            // Sleeps for zero milliseconds, so there is no set
                                            // pause between steps.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            t1.start();

                            // Read after t1 has started but before any of its posts can run. Those
                            // posts are queued to uiHandler; if that handler belongs to this
                            // thread, they run only after this callback returns. The value read is
                            // therefore still the rate saved by the earlier game, or 0 if there
                            // was none.
                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                            // Captured as final so the thread below compares against this
                            // snapshot, not against later saves.
                            final int previousScore = preferences.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani7", 0);
                            // Counts the previous rate up on the second bar and label, the same
                            // way t1 counts the current rate.
                            Thread t2 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // With a stored value of 0 the loop never runs, and the bar
                                    // and label keep their inflated state.
                                    while (animatedPreviousPercent < previousScore) {
                                        animatedPreviousPercent++;
                                        // Copied for the same reason as shownScore: the post runs
                                        // after the counter has moved on.
                                        final int shownAnimatedPreviousPercent = animatedPreviousPercent;
                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // This runnable saves nothing; the previous rate is
                                                // only displayed.
                                                wrongProgressBar.setProgress(shownAnimatedPreviousPercent);
                                                previousPercentView.setText(shownAnimatedPreviousPercent + "%");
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
                            t2.start();

                            /* Pressing the back button should not close the dialog */
                            messageDialog.setCancelable(false);
                            // Shown after both threads have started; their view updates arrive
                            // through the handlers once this callback returns.
                            messageDialog.show();

                            // Retry saves the string, sends the completion broadcast and closes
                            // the dialog. The board stays as it is, with every matched button
                            // hidden.
                            dialogRetryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The high band saves string_example_default_5; the mid and
                                    // low bands save string_example_default_6.
                                    colorValue = getResources().getString(R.string.string_example_default_5);
                                    persistColorValue();
                                    broadcastPairCompleted();
                                    messageDialog.dismiss();
                                }
                            });

                            // Exit does the same as retry and then finishes the hosting activity.
                            dialogExitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorValue = getResources().getString(R.string.string_example_default_5);
                                    persistColorValue();
                                    broadcastPairCompleted();
                                    messageDialog.dismiss();
                                    // Called after dismiss, so the dialog is closed before the
                                    // activity finishes.
                                    getActivity().finish();
                                }
                            });
                        }

                        // Mid band: a difference from 3 up to but not including 5, which with 6
                        // correct means two or three wrong attempts.
                        if (scoreDifference >= 3 && scoreDifference < 5) { // Mid Score
                            // Built the same way as the high band, with the mid layout and its own
                            // headline label.
                            View customDialog = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.custom_result_dialog_mid, null);
                            resultCardView = (CardView) customDialog.findViewById(R.id.dialog_card);
                            optionCardOne = (CardView) customDialog.findViewById(R.id.card_option_1);
                            optionCardTwo = (CardView) customDialog.findViewById(R.id.card_option_2);
                            optionCardThree = (CardView) customDialog.findViewById(R.id.card_option_3);
                            optionCardFour = (CardView) customDialog.findViewById(R.id.card_option_4);
                            optionCardFive = (CardView) customDialog.findViewById(R.id.card_option_5);
                            dialogRetryButton = (Button) customDialog.findViewById(R.id.btn_dialog_main);
                            dialogExitButton = (Button) customDialog.findViewById(R.id.btn_dialog_sub);
                            // This layout's headline is bound to resultLabelTwo; the theme colours
                            // below are applied to it.
                            resultLabelTwo = (TextView) customDialog.findViewById(R.id.text_label_standby_succeed);
                            totalLabelView = (TextView) customDialog.findViewById(R.id.text_label_gapfiller_multi_word);
                            correctLabelView = (TextView) customDialog.findViewById(R.id.text_label_gapfiller_multi_done);
                            wrongLabelView = (TextView) customDialog.findViewById(R.id.text_label_gapfiller_multi_not_done);
                            successLabelView = (TextView) customDialog.findViewById(R.id.text_label_gapfiller_multi_success_rate);
                            previousSuccessLabelView = (TextView) customDialog.findViewById(R.id.text_label_gapfiller_multi_previous_success_rate);
                            totalValueView = (TextView) customDialog.findViewById(R.id.text_value_gapfiller_multi_word);
                            correctCountView = (TextView) customDialog.findViewById(R.id.text_value_gapfiller_multi_done);
                            wrongCountView = (TextView) customDialog.findViewById(R.id.text_value_gapfiller_multi_not_done);
                            progressPercentView = (TextView) customDialog.findViewById(R.id.text_value_gapfiller_multi_success_rate);
                            previousPercentView = (TextView) customDialog.findViewById(R.id.text_value_gapfiller_multi_previous_success_rate);
                            correctProgressBar = (ProgressBar) customDialog.findViewById(R.id.progressBar_gapfiller_multi_success_rate);
                            wrongProgressBar = (ProgressBar) customDialog.findViewById(R.id.progressBar_gapfiller_multi_previous_success_rate);

                            // Same two-digit cap; the formatter is shared, so the setting stays in
                            // place across bands.
                            numberFormat.setMaximumFractionDigits(2);

                            // Replaces resultDialog, so onDestroyView dismisses whichever dialog
                            // was built last.
                            final Dialog messageDialog = resultDialog = new Dialog(getContext(), R.style.CustomDialogTheme);
                            messageDialog.setContentView(customDialog);
                            messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final String totalCountString = numberFormat.format(totalCount);
                            final String correctCountString = numberFormat.format(correctAnswers);
                            final String wrongCountString = numberFormat.format(wrongAnswers);
                            totalValueView.setText(totalCountString);
                            correctCountView.setText(correctCountString);
                            wrongCountView.setText(wrongCountString);
                            totalLabelView.setText("Toplam Deneme Sayısı");
                            correctLabelView.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                            successLabelView.setText("Başarı Oranı");
                            previousSuccessLabelView.setText("Bir Önceki Başarı Oranı");

                            // Read again here, as in the high band.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                            if (themeIndex == 0) {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.background_dialog_default);
                                resultCardView.setBackground(d);
                                resultLabelTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                            } else if (themeIndex == 1) {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.background_dialog_yesilcam);
                                resultCardView.setBackground(d);
                                // Theme 1 headline colour, as in the high band but on
                                // resultLabelTwo.
                                resultLabelTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_yesilcam_branch)));
                                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_yesilcam)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_yesilcam)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_yesilcam)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_yesilcam)));
                                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_yesilcam)));
                            }

                            // Same count-up as the high band. It starts from the current value of
                            // score, which is still 0 when this is the first dialog.
                            Thread t1 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Stops at the first whole number not below the rate; 66.67
                                    // ends at 67.
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                progressPercentView.setText(shownScore + "%");
                                                persistScore();
                                                persistPreviousSuccessRate();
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
                            t1.start();

                            // Read before any queued save can run, as explained in the high band.
                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                            final int previousScore = preferences.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani7", 0);
                            Thread t2 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Counts from animatedPreviousPercent up to the stored
                                    // previous rate.
                                    while (animatedPreviousPercent < previousScore) {
                                        animatedPreviousPercent++;
                                        final int shownAnimatedPreviousPercent = animatedPreviousPercent;
                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                wrongProgressBar.setProgress(shownAnimatedPreviousPercent);
                                                previousPercentView.setText(shownAnimatedPreviousPercent + "%");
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
                            t2.start();

                            /* Pressing the back button should not close the dialog */
                            messageDialog.setCancelable(false);
                            // Shown after both counting threads have started.
                            messageDialog.show();

                            // Retry: save, broadcast, dismiss; the board is left as it is.
                            dialogRetryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The mid band saves string_example_default_6.
                                    colorValue = getResources().getString(R.string.string_example_default_6);
                                    persistColorValue();
                                    broadcastPairCompleted();
                                    messageDialog.dismiss();
                                }
                            });

                            // Exit adds finishing the activity after the dialog is dismissed.
                            dialogExitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorValue = getResources().getString(R.string.string_example_default_6);
                                    persistColorValue();
                                    broadcastPairCompleted();
                                    messageDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Low band: a difference below 3, which with 6 correct means four or more
                        // wrong attempts. The three band conditions do not overlap and cover every
                        // value, so exactly one dialog is built.
                        if (scoreDifference < 3) { // Low Score
                            // Same construction again, with the low layout and its own headline.
                            View customDialog = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.custom_result_dialog_low, null);
                            resultCardView = (CardView) customDialog.findViewById(R.id.dialog_card);
                            optionCardOne = (CardView) customDialog.findViewById(R.id.card_option_1);
                            optionCardTwo = (CardView) customDialog.findViewById(R.id.card_option_2);
                            optionCardThree = (CardView) customDialog.findViewById(R.id.card_option_3);
                            optionCardFour = (CardView) customDialog.findViewById(R.id.card_option_4);
                            optionCardFive = (CardView) customDialog.findViewById(R.id.card_option_5);
                            dialogRetryButton = (Button) customDialog.findViewById(R.id.btn_dialog_main);
                            dialogExitButton = (Button) customDialog.findViewById(R.id.btn_dialog_sub);
                            // This layout's headline goes into resultLabelThree.
                            resultLabelThree = (TextView) customDialog.findViewById(R.id.text_label_standby_keep_doing);
                            totalLabelView = (TextView) customDialog.findViewById(R.id.text_label_gapfiller_multi_word);
                            correctLabelView = (TextView) customDialog.findViewById(R.id.text_label_gapfiller_multi_done);
                            wrongLabelView = (TextView) customDialog.findViewById(R.id.text_label_gapfiller_multi_not_done);
                            successLabelView = (TextView) customDialog.findViewById(R.id.text_label_gapfiller_multi_success_rate);
                            previousSuccessLabelView = (TextView) customDialog.findViewById(R.id.text_label_gapfiller_multi_previous_success_rate);
                            totalValueView = (TextView) customDialog.findViewById(R.id.text_value_gapfiller_multi_word);
                            correctCountView = (TextView) customDialog.findViewById(R.id.text_value_gapfiller_multi_done);
                            wrongCountView = (TextView) customDialog.findViewById(R.id.text_value_gapfiller_multi_not_done);
                            progressPercentView = (TextView) customDialog.findViewById(R.id.text_value_gapfiller_multi_success_rate);
                            previousPercentView = (TextView) customDialog.findViewById(R.id.text_value_gapfiller_multi_previous_success_rate);
                            correctProgressBar = (ProgressBar) customDialog.findViewById(R.id.progressBar_gapfiller_multi_success_rate);
                            wrongProgressBar = (ProgressBar) customDialog.findViewById(R.id.progressBar_gapfiller_multi_previous_success_rate);

                            // Same two-digit cap as the other bands.
                            numberFormat.setMaximumFractionDigits(2);

                            // Also kept in resultDialog for onDestroyView.
                            final Dialog messageDialog = resultDialog = new Dialog(getContext(), R.style.CustomDialogTheme);
                            messageDialog.setContentView(customDialog);
                            messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final String totalCountString = numberFormat.format(totalCount);
                            final String correctCountString = numberFormat.format(correctAnswers);
                            final String wrongCountString = numberFormat.format(wrongAnswers);
                            totalValueView.setText(totalCountString);
                            correctCountView.setText(correctCountString);
                            wrongCountView.setText(wrongCountString);
                            totalLabelView.setText("Toplam Deneme Sayısı");
                            correctLabelView.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                            successLabelView.setText("Başarı Oranı");
                            previousSuccessLabelView.setText("Bir Önceki Başarı Oranı");

                            // Theme read from preferences again, as in the other bands.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                            if (themeIndex == 0) {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.background_dialog_default);
                                resultCardView.setBackground(d);
                                resultLabelThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_default)));
                            } else if (themeIndex == 1) {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.background_dialog_yesilcam);
                                resultCardView.setBackground(d);
                                // Theme 1 headline colour, applied to resultLabelThree.
                                resultLabelThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_yesilcam_branch)));
                                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_yesilcam)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_yesilcam)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_yesilcam)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_yesilcam)));
                                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_result_dialog_text_yesilcam)));
                            }

                            // Same count-up of score to successRate, with each step posted to
                            // uiHandler and saved.
                            Thread t1 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Stops at the first whole number not below the rate; 6
                                    // correct out of 10 attempts gives exactly 60.
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                progressPercentView.setText(shownScore + "%");
                                                persistScore();
                                                persistPreviousSuccessRate();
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
                            t1.start();

                            // Read before the queued saves from t1 can run, so this is still the
                            // earlier game's rate.
                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                            final int previousScore = preferences.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani7", 0);
                            Thread t2 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // No steps run when the stored previous rate is 0.
                                    while (animatedPreviousPercent < previousScore) {
                                        animatedPreviousPercent++;
                                        final int shownAnimatedPreviousPercent = animatedPreviousPercent;
                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                wrongProgressBar.setProgress(shownAnimatedPreviousPercent);
                                                previousPercentView.setText(shownAnimatedPreviousPercent + "%");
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
                            t2.start();

                            /* Pressing the back button should not close the dialog */
                            messageDialog.setCancelable(false);
                            // Shown once both threads have started, as in the other bands.
                            messageDialog.show();

                            // Retry saves the low band's string, sends the broadcast and dismisses
                            // the dialog.
                            dialogRetryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorValue = getResources().getString(R.string.string_example_default_6);
                                    persistColorValue();
                                    broadcastPairCompleted();
                                    messageDialog.dismiss();
                                }
                            });

                            // Exit does the same and then finishes the hosting activity.
                            dialogExitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The low band saves the same string resource as the mid band.
                                    colorValue = getResources().getString(R.string.string_example_default_6);
                                    persistColorValue();
                                    broadcastPairCompleted();
                                    messageDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    // Reached only while pairs are still pending, which happens right after the
                    // first correct match.
                    addNextPair();
                }
            }

            @Override public void onAnimationCancel(Animator animation) {
                /* Nothing. */
            }

            @Override public void onAnimationRepeat(Animator animation) {
                /* Nothing. */
            }
        });
        bothClear.start();
    }

    /* Reveals the wrong-match color on both buttons, then restores them and clears the selection. */
    private void animateWrongPair(final Button leftButton, final Button rightButton) {
        // The end radius is the left button's diagonal, which covers that button from any point
        // inside it; the same radius is used for the right button. A 600 × 270 button gives about
        // 658.
        float maxRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // Both reveals start at the last touch point, which lies in the button just clicked. On
        // the other button, the circle starts at the same offset.
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, maxRadius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, maxRadius);
        // Equal durations for both reveals, so they end together.
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        // The wrong tint is set when the reveal starts and replaced when it ends, so it is visible
        // for the 400 ms of the reveal.
        leftReveal.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                // Only themes 0 and 1 set a wrong-match tint; any other theme only plays the
                // reveal.
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_incorrect)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_yesilcam_incorrect)));
                }
            }

            // Resets the tint to the default-theme colour in both themes.
            @Override public void onAnimationEnd(Animator animation) {
                /* Restore the default tint. */
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_default)));
                /* Clear this side's selection and accept input again. */
                selectedLeftButton = null;
                // Each side's end callback unlocks input on its own. Together the two callbacks
                // clear both selections, so the next click starts a new pair.
                inputEnabled = true;
            }

            @Override public void onAnimationCancel(Animator animation) {
                /* Nothing. */
            }

            @Override public void onAnimationRepeat(Animator animation) {
                /* Nothing. */
            }
        });

        // Mirror of the left listener for the right button.
        rightReveal.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_incorrect)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_yesilcam_incorrect)));
                }
            }

            // Same reset as on the left: default tint, then the right selection is cleared.
            @Override public void onAnimationEnd(Animator animation) {
                /* Restore the default tint. */
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_default)));
                /* Clear this side's selection and accept input again. */
                selectedRightButton = null;
                // Set again here too; whichever reveal ends first unlocks input.
                inputEnabled = true;
            }

            @Override public void onAnimationCancel(Animator animation) {
                /* Nothing. */
            }

            @Override public void onAnimationRepeat(Animator animation) {
                /* Nothing. */
            }
        });
        // Started back to back, so both buttons flash together.
        leftReveal.start();
        rightReveal.start();
    }

    /* Reveals the match color on both buttons, then slides the pair out. */
    private void animateCorrectPair(final Button leftButton, final Button rightButton) {
        // Same reveal geometry as for a wrong pair, using the correct-match tint.
        float maxRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // Centred on the last touch point, as in animateWrongPair.
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, maxRadius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, maxRadius);
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        // Input stays locked after these reveals. It is unlocked only when the slide-out in
        // animateSelectedOut ends.
        leftReveal.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_correct)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_yesilcam_correct)));
                }
            }

            // Only the left reveal's end starts the slide-out, so it runs once; the right reveal
            // started at the same time with the same duration.
            @Override public void onAnimationEnd(Animator animation) {
                animateSelectedOut();
            }

            @Override public void onAnimationCancel(Animator animator) {
                /* Nothing. */
            }

            @Override public void onAnimationRepeat(Animator animator) {
                /* Nothing. */
            }
        });

        // The right reveal only sets the tint; its end callback does nothing.
        rightReveal.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_correct)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_word_match_yesilcam_correct)));
                }
            }

            @Override public void onAnimationEnd(Animator animation) {
                /* Nothing. */
            }

            @Override public void onAnimationCancel(Animator animator) {
                /* Nothing. */
            }

            @Override public void onAnimationRepeat(Animator animator) {
                /* Nothing. */
            }
        });
        // Started together so both buttons change colour at the same moment.
        leftReveal.start();
        rightReveal.start();
    }

    /* After the tiles leave the center, add 2 new tiles to the board. */
    private void addNextPair() {

        // Deals the head of each pending list into the top of its column and slides it in over 700
        // ms. Both lists must be non-empty; animateSelectedOut calls this only while they are.
        Button exampleButton = new Button(getContext());
        exampleButton.setText(((TaggedValue) leftPendingPairs.get(0)).getLeftText());
        exampleButton.setAllCaps(false);
        // Same left width as the first deal, so the column keeps an even edge.
        exampleButton.setWidth(leftButtonWidth);
        // Dealt left buttons also get a 100-pixel minimum height, which the initial left buttons
        // do not have.
        exampleButton.setMinHeight(100);
        exampleButton.setElegantTextHeight(true);
        exampleButton.setTextSize(13);

        if (themeIndex == 0) {
            exampleButton.setBackground(getResources().getDrawable(R.drawable.selector_word_match_default));
            exampleButton.setTextColor(getResources().getColor(R.color.color_text_secondary_default));
        } else if (themeIndex == 1) {
            exampleButton.setBackground(getResources().getDrawable(R.drawable.selector_word_match_yesilcam));
            exampleButton.setTextColor(getResources().getColor(R.color.color_text_yesilcam));
        }

        // Same resource margins as the initial buttons.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(getResources().getInteger(R.integer.layout_margin_left), getResources().getInteger(R.integer.layout_margin_top),
                getResources().getInteger(R.integer.layout_margin_right), getResources().getInteger(R.integer.layout_margin_left));
        exampleButton.setLayoutParams(buttonParams);
        exampleButton.setGravity(Gravity.CENTER);
        // The tag is read before the pair is removed further down, while it is still the head of
        // the list.
        exampleButton.setTag(((TaggedValue) leftPendingPairs.get(0)).getPairId());
        exampleButton.setOnClickListener(leftButtonClickListener);
        exampleButton.setOnTouchListener(touchListener);
        // Inserted at index 0, so the new button appears at the top of the column, above any
        // hidden buttons.
        leftButtonContainer.addView(exampleButton, 0);

        // Starts 1.5 widths off to the left, as the initial buttons do, but slides in more slowly
        // (700 ms).
        ObjectAnimator anim = ObjectAnimator.ofFloat(exampleButton, "translationX", -leftButtonWidth * 1.5f, 0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(700);
        anim.start();
        // Removed only after its text and id have been read.
        leftPendingPairs.remove(0);

        // The right button comes from the right list's head, which may belong to a different pair
        // than the new left button.
        Button rightButton = new Button(getContext());
        rightButton.setText(((TaggedValue) rightPendingPairs.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // Fixed height, as for the initial right buttons.
        rightButton.setHeight(buttonHeight);

        if (themeIndex == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.selector_word_match_default));
            rightButton.setTextColor(getResources().getColor(R.color.color_text_secondary_default));
        } else if (themeIndex == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.selector_word_match_yesilcam));
            rightButton.setTextColor(getResources().getColor(R.color.color_text_yesilcam));
        }

        LinearLayout.LayoutParams buttonParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams2.setMargins(getResources().getInteger(R.integer.layout_margin_left), getResources().getInteger(R.integer.layout_margin_top),
                getResources().getInteger(R.integer.layout_margin_right), getResources().getInteger(R.integer.layout_margin_left));
        rightButton.setLayoutParams(buttonParams2);
        rightButton.setTextSize(13);
        // Tag read from the same pair as the text, before that pair is removed.
        rightButton.setTag(((TaggedValue) rightPendingPairs.get(0)).getPairId());
        rightButton.setOnClickListener(rightButtonClickListener);
        rightButton.setOnTouchListener(touchListener);
        // Also placed at the top of its column.
        rightButtonContainer.addView(rightButton, 0);

        // Slides in from 1.5 widths to the right over 700 ms.
        anim = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(700);
        anim.start();
        // After this, both pending lists are one shorter and stay the same size.
        rightPendingPairs.remove(0);
    }

    /**
     * Reads the stored theme number before onActivityCreated builds the buttons, since they are
     * styled from it. With no stored value, theme 0 is used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Sends a local broadcast within this app with a fixed action and an extra set to "1";
     * receivers registered for that action get it. Both dialog buttons send it before dismissing
     * the dialog.
     */
    private void broadcastPairCompleted() {
        Intent intent = new Intent("almancaA2_1Unite4EslestirmeTestiDegerGonder7");
        intent.putExtra("almancaA2_1Unite4EslestirmeTestiDeger7", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Saves the current score with a synchronous commit. It is called on every counting step, so
     * the stored value follows the count and ends at the final score.
     */
    private void persistScore() {
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTesti7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_1Unite4EslestirmeTestiPuanDegeri7", score);
        editor.commit();
    }

    /**
     * Writes the current score under the previous-rate key, which the result dialog reads when it
     * is built; the next game therefore shows this game's final score as its previous rate. It
     * also leaves the preferences field pointing at that file.
     */
    private void persistPreviousSuccessRate() {
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani7", score);
        editor.commit();
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
    }

    /**
     * Saves colorValue with a synchronous commit; the dialog buttons set it just before calling
     * this.
     */
    private void persistColorValue() {
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("almancaA2_1Unite4EslestirmeTestiRenkDegeri7", colorValue);
        editor.commit();
    }

    /**
     * Dismisses a result dialog that is still showing when the view goes away, so its window does
     * not outlive the fragment's view. The reference is then dropped.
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
