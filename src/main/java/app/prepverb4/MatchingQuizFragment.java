/*
 * Runs a matching game in which the player pairs Turkish sentences in one column with German
 * sentences in another, then shows a scored result dialog. onActivityCreated builds eight
 * VocabularyItem pairs, copies them into two pools that are shuffled separately, and fills each
 * row with five buttons tagged with the item ids. The two click listeners share selectedLeft,
 * selectedRight and the inputEnabled lock: a pick in the opposite row compares tags and starts
 * revealCorrectPair or revealWrongPair, whose animation callbacks clear the selection and reopen
 * input. A correct pair slides out through slideOutSelectedPair, which either brings in the next
 * pair with addNextPair or, after the last match, computes the score and opens one of three result
 * dialogs. Each dialog counts accuracy up on background threads that post to handlers, saves it to
 * SharedPreferences, and its buttons store a message string and send a local broadcast.
 */
package app.prepverb4;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

/**
 * Keeps all game state in instance fields that the listeners, animator callbacks and dialog
 * builders read and write directly. The click listeners and animator callbacks run on the UI
 * thread; the counting loops inside each dialog run on their own threads and hand every view
 * change back through uiHandler or progressHandler.
 */
public class MatchingQuizFragment extends Fragment {

    /**
     * Layouts found in the hosting activity's view tree, not in this fragment's inflated view. New
     * buttons are inserted at index 0 and matched ones are only hidden, so the child count grows
     * during a game.
     */
    private LinearLayout turkishRow;
    private LinearLayout germanRow;
    /**
     * All eight pairs; its size is the number of matches that ends the game in
     * slideOutSelectedPair.
     */
    private List<VocabularyItem> allItems;
    /**
     * Items not yet shown as Turkish buttons, consumed from the head both at start-up and in
     * addNextPair. Every call of addNextPair removes one item from each pool, so the two pools
     * empty at the same time.
     */
    private List<VocabularyItem> turkishPool;
    /**
     * The same item objects as turkishPool, but shuffled on their own, so the German column is
     * ordered independently of the Turkish one.
     */
    private List<VocabularyItem> germanPool;

    // Two Button variables for currently selected Turkish and German options
    private Button selectedLeft;
    /**
     * Normally only one of the two is set while input is open: a pick in the opposite row is
     * compared at once, and the end-of-animation callbacks set the fields back to null.
     */
    private Button selectedRight;

    // Locks all user input until the animation is done
    private boolean inputEnabled = true;
    // Tracks how many correct matches are completed (for triggering game-over)
    private int matchedCount = 0;

    // Button sizes computed from the screen size
    private int turkishButtonWidth;
    /**
     * Pixel widths fixed once in onActivityCreated. The slide animations use 1.5 times these
     * widths as the off-screen offset, e.g. a 600 px Turkish button enters from or leaves to -900
     * px.
     */
    private int germanButtonWidth;
    /**
     * Applied only to German buttons through setHeight; Turkish buttons get just a minimum height
     * of 100 and can grow with their text.
     */
    private int buttonHeight;

    // Touch and Handler objects
    private int touchX;
    /**
     * Last touch position, relative to the button that received it, as reported by
     * MotionEvent.getX and getY. Both reveal animations use it as the circle centre for the two
     * buttons of a pair.
     */
    private int touchY;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * fragment; the counting threads post their progress updates through these two.
     */
    private Handler uiHandler = new Handler();
    private Handler progressHandler = new Handler();

    // Number and result variables
    public Double correctCount = 0.0;
    /**
     * Counts are Double, so accuracyPercent below is a floating-point division rather than an
     * integer one. Nothing in this class sets them back to zero.
     */
    public Double wrongCount = 0.0;
    /**
     * Integer counter the accuracy loop raises one step at a time until it reaches or passes
     * accuracyPercent, e.g. 66.67 ends at 67; saveScore and savePreviousAccuracy store this
     * field's value at the moment they run.
     */
    int animatedAccuracy = 0;
    /**
     * Formatter for the default locale; the dialogs cap it at two fraction digits before
     * formatting, so 11.0 prints as 11.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Set only at game end as correct plus wrong matches.
     */
    public Double totalAttempts;
    /**
     * correctCount / totalAttempts * 100, e.g. 8 correct out of 11 attempts gives about 72.73.
     */
    public Double accuracyPercent;
    /**
     * Correct minus wrong; the click listeners refresh it after every comparison and
     * slideOutSelectedPair recomputes it before choosing a dialog.
     */
    public Double scoreDifference;
    /**
     * Counter for the previous-accuracy bar, raised one step at a time up to the stored value.
     */
    int animatedPreviousAccuracy = 0;

    // Shared preferences, theme, messaging
    SharedPreferences prefs;
    /**
     * 0 selects the _light drawables and colours, 1 the _dark ones; any other value matches no
     * switch case, so no theme styling is applied. Read in onCreate and read again when a result
     * dialog is built.
     */
    int themeMode;
    /**
     * String resource picked by a result dialog button and written out by saveResultMessage.
     */
    String resultMessage;

    // CardViews
    CardView resultCard, secondCard, thirdCard, fourthCard,
             fifthCard, sixthCard;

    // TextViews
    public TextView excellentTitleView, goodTitleView, poorTitleView,
            totalLabel, correctLabel, wrongLabel,
            accuracyLabel, previousAccuracyLabel;
    /**
     * These value views and the label fields above are bound again by whichever result dialog is
     * built, so they point into the latest dialog's layout.
     */
    TextView totalCountView, correctCountView, wrongCountView,
            progressPercentView, previousPercentView;

    // Buttons
    private Button restartButton;
    /**
     * Bound to the buttons of the current result dialog; their listeners are attached after the
     * dialog is shown.
     */
    private Button exitButton;

    // ProgressBar
    ProgressBar progressBar, previousProgressBar;

    // OnTouchListener to track screen interaction
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Stored on every event type, so the value left behind when the click fires is the one
            // from the last event before it, normally ACTION_UP.
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();

            // Only logs; this switch changes no game state.
            switch(motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs and its click listener still fires.
            return false;
        }
    };

    // OnClickListener for German buttons
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        // A German pick either completes a pair, when a Turkish button is already pending, or just
        // becomes the pending German selection.
        public void onClick(View v) {
            if (!inputEnabled) return; // Reject input if locked

            // Handle German answer
            if (selectedLeft != null) {
                // Recorded before the comparison, because the reveal and slide-out code work on
                // selectedRight.
                selectedRight = (Button) v;
                // The tags are the VocabularyItem ids set when the buttons were created, and the
                // two tag objects are compared with ==.
                boolean isMatch = selectedLeft.getTag() == selectedRight.getTag();

                if (isMatch) {
                    // Input stays closed until slideOutSelectedPair's end callback clears both
                    // selections.
                    inputEnabled = false; // lock input
                    revealCorrectPair(selectedLeft, selectedRight);
                    // The counters are raised right after the animation is started; its callbacks
                    // run later, so the result computation at game end already sees this
                    // increment.
                    correctCount = correctCount + 1.0;

                } else {
                    // Input stays closed until revealWrongPair's end callbacks clear the
                    // selections.
                    inputEnabled = false; // lock input
                    revealWrongPair(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1.0;

                }
                // Running difference; slideOutSelectedPair computes it again when the game ends.
                scoreDifference = correctCount - wrongCount;
            } else {
                // No Turkish button is pending, so this click only moves the German highlight and
                // compares nothing.
                switch(themeMode) {
                    case 0:
                        if(selectedRight != null) {
                            // The previously highlighted German button goes back to the light
                            // theme's neutral tint before the new one is highlighted, so at most
                            // one German button looks selected.
                            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lighter_beige_fbfcf8_gray)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selection_light)));
                            selectedRight = (Button) v;
                        } else {
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selection_light)));
                            selectedRight = (Button) v;
                        }
                        break;
                     // The dark theme clears the old tint with null, letting the background
                     // drawable show its own colours, instead of applying a neutral tint.
                     case 1:
                         if(selectedRight != null) {
                             selectedRight.setBackgroundTintList(null);
                             v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.friendly_sky_blue)));
                             selectedRight = (Button) v;
                         } else {
                             v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.friendly_sky_blue)));
                             selectedRight = (Button) v;
                         }
                         break;
                }
            }
        }
    };

    // OnClickListener for Turkish buttons
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        // Mirror of the German listener with the roles swapped: a Turkish pick completes a pair
        // when a German button is pending, otherwise it only moves the Turkish highlight.
        public void onClick(View v) {
            if (!inputEnabled) return; // Reject input if locked

            if (selectedRight != null) {
                // Recorded before the comparison, because the reveal and slide-out code work on
                // selectedLeft.
                selectedLeft = (Button) v;
                boolean isMatch = selectedLeft.getTag() == selectedRight.getTag();

                if (isMatch) {
                    inputEnabled = false; // lock input
                    revealCorrectPair(selectedLeft, selectedRight);
                    correctCount = correctCount + 1.0;

                } else {
                    inputEnabled = false; // lock input
                    revealWrongPair(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1.0;

                }
                scoreDifference = correctCount - wrongCount;
            } else {
                // No German button is pending, so only the Turkish highlight changes, using the
                // same tint swap as the German listener.
                switch(themeMode) {
                    case 0:
                        if(selectedLeft != null) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lighter_beige_fbfcf8_gray)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selection_light)));
                            selectedLeft = (Button) v;
                        } else {
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selection_light)));
                            selectedLeft = (Button) v;
                        }
                        break;
                    case 1:
                        if(selectedLeft != null) {
                            selectedLeft.setBackgroundTintList(null);
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.friendly_sky_blue)));
                            selectedLeft = (Button) v;
                        } else {
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.friendly_sky_blue)));
                            selectedLeft = (Button) v;
                        }
                }
            }
        }
    };
    /**
     * Holds the last result dialog built, so onDestroyView can dismiss it; each dialog builder
     * overwrites it.
     */
    private Dialog resultDialog;

    /**
     * Adds nothing to the default; the rows are looked up later in onActivityCreated.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    /**
     * Slides the five starting buttons of each row in from off-screen, Turkish from the left and
     * German from the right. getChildAt(4 - j) walks from the fifth child back to the first, so
     * each row must hold exactly five children when this runs; the child at index 4 gets 400 ms
     * and index 0 gets 400 + 4 * 70 = 680 ms, so index 4 settles first.
     */
    private void animateRowsIn() {
        for (int j = 0; j < turkishRow.getChildCount(); j++) {
            Button b = (Button) turkishRow.getChildAt(4 - j);
            // Negative offset of 1.5 widths puts the button fully left of its resting place, e.g.
            // -900 px for a 600 px button, and the animation ends at translation 0.
            float startX = -turkishButtonWidth * 1.5f;
            ObjectAnimator anim = ObjectAnimator.ofFloat(b, "translationX", startX, 0f);
            anim.setDuration(400 + j * 70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
        for (int k = 0; k < germanRow.getChildCount(); k++) {
            Button b = (Button) germanRow.getChildAt(4 - k);
            float startX = germanButtonWidth * 1.5f; // Start off-screen
            ObjectAnimator anim = ObjectAnimator.ofFloat(b, "translationX", startX, 0f);
            anim.setDuration(400 + k * 70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    // Helper to compute width for German buttons
    private int computeGermanButtonWidth() {
        // Width is the screen width divided by 2.5
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Display.getSize fills the point with the display's width and height in pixels; for a
        // 1080 px wide screen this method returns (int) (1080 / 2.5) = 432.
        Point coords = new Point();
        display.getSize(coords);
        return (int) (coords.x / 2.5);
    }

    private int computeTurkishButtonWidth() {
        // Width is the screen width divided by 1.8
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point coords = new Point();
        display.getSize(coords);
        // For the same 1080 px screen this gives (int) (1080 / 1.8) = 600, so Turkish buttons are
        // wider than German ones.
        return (int) (coords.x / 1.8);
    }

    /**
     * Height is the screen height divided by 7.1, truncated: a 2340 px tall display gives (int)
     * (2340 / 7.1) = 329.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point coords = new Point();
        display.getSize(coords);
        return (int) (coords.y / 7.1);
    }

    /**
     * Sends an in-process broadcast carrying the string extra "1"; only receivers registered with
     * LocalBroadcastManager for this exact action get it, and every result dialog button calls
     * this before dismissing.
     */
    private void broadcastValue() {
        Intent intent = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder4");
        intent.putExtra("almancaA2_2Unite16EslestirmeTestiDeger4", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void saveScore() {

        // The score lives in its own preference file; commit writes synchronously on the calling
        // thread, here whichever thread uiHandler posts to.
        SharedPreferences sp = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti4", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = sp.edit();

        edit.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri4", animatedAccuracy);

        edit.commit(); /* Kaydediyoruz */


    }

    /**
     * Writes the counter under the same file and key that the result dialogs read as the previous
     * accuracy, so the value saved in this game is what the next game's second bar shows.
     */
    private void savePreviousAccuracy() {

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);

        SharedPreferences.Editor kaydet = prefs.edit();

        kaydet.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani4", animatedAccuracy);

        kaydet.commit(); /* Kaydediyoruz */


        // Points prefs at the same file again; the dialogs assign it once more before reading.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);

    }

    /**
     * The result buttons assign resultMessage just before calling this, so the stored string is
     * the one for the dialog that was shown.
     */
    private void saveResultMessage() {

        SharedPreferences sp = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = sp.edit();

        edit.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri4", resultMessage);

        edit.commit(); /* Kaydediyoruz */


    }

    /**
     * Brings in one Turkish and one German button from the heads of the two pools, each inserted
     * at index 0 of its row and slid in over 700 ms. Both pools must be non-empty, which
     * slideOutSelectedPair checks; get(0) on an empty list throws IndexOutOfBoundsException.
     */
    private void addNextPair() {

        // Turkish button appears first, sliding in from left
        Button newTurkish = new Button(getContext());
        // The head of turkishPool need not be the same item as the head of germanPool, since the
        // pools were shuffled separately.
        newTurkish.setText(turkishPool.get(0).getTurkish());
        newTurkish.setAllCaps(false);
        newTurkish.setWidth(turkishButtonWidth);
        // Turkish buttons get only a minimum height, so a long sentence can make them taller than
        // buttonHeight.
        newTurkish.setMinHeight(100);
        newTurkish.setElegantTextHeight(true);
        newTurkish.setTextSize(13);

        switch (themeMode) {
            case 0:
                newTurkish.setBackground(getResources().getDrawable(R.drawable.default_button_design_light));
                newTurkish.setTextColor(getResources().getColor(R.color.dark_slate_gray_2d3442));
                break;
            case 1:
                newTurkish.setBackground(getResources().getDrawable(R.drawable.default_button_design_dark));
                newTurkish.setTextColor(getResources().getColor(R.color.light_cool_blend_f0f1f7));
                break;
        }

        // Margins come from integer resources and reach setMargins as raw pixel values.
        LinearLayout.LayoutParams turkishLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Apply layout margins

        turkishLayoutParams.setMargins(
                getResources().getInteger(R.integer.turkish_btn_margin_left),
                getResources().getInteger(R.integer.turkish_btn_margin_top),
                getResources().getInteger(R.integer.turkish_btn_margin_right),
                getResources().getInteger(R.integer.turkish_btn_margin_left)
        );

        newTurkish.setLayoutParams(turkishLayoutParams);
        newTurkish.setGravity(Gravity.CENTER);
        // The item id becomes the tag that the click listeners compare.
        newTurkish.setTag(turkishPool.get(0).getId());
        newTurkish.setOnClickListener(turkishClickListener);
        newTurkish.setOnTouchListener(touchListener);
        // Index 0 puts the new button first in the row, ahead of the remaining ones and the hidden
        // matched ones.
        turkishRow.addView(newTurkish, 0);

        // Starts 1.5 widths left of its final place and ends at translation 0, the reverse of the
        // slide-out offset.
        ObjectAnimator slideInTurkish = ObjectAnimator.ofFloat(newTurkish, "translationX", -turkishButtonWidth * 1.5f, 0f);
        slideInTurkish.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInTurkish.setDuration(700);
        slideInTurkish.start();

        // Removed only after the button has been built from it, so each item feeds exactly one
        // Turkish button.
        turkishPool.remove(0);

        // German button appears next, sliding in from right
        Button newGerman = new Button(getContext());
        // The German button is built the same way from the head of germanPool, but sized with
        // setHeight(buttonHeight) instead of a minimum height.
        newGerman.setText(germanPool.get(0).getGerman());
        newGerman.setAllCaps(false);
        newGerman.setWidth(germanButtonWidth);
        newGerman.setHeight(buttonHeight);

        switch (themeMode) {
            case 0:
                newGerman.setBackground(getResources().getDrawable(R.drawable.default_button_design_light));
                newGerman.setTextColor(getResources().getColor(R.color.dark_slate_gray_2d3442));
                break;
            case 1:
                newGerman.setBackground(getResources().getDrawable(R.drawable.default_button_design_dark));
                newGerman.setTextColor(getResources().getColor(R.color.light_cool_blend_f0f1f7));
                break;
        }

        LinearLayout.LayoutParams germanLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Apply layout margins

        germanLayoutParams.setMargins(
                getResources().getInteger(R.integer.turkish_btn_margin_left),
                getResources().getInteger(R.integer.turkish_btn_margin_top),
                getResources().getInteger(R.integer.turkish_btn_margin_right),
                getResources().getInteger(R.integer.turkish_btn_margin_left)
        );

        newGerman.setLayoutParams(germanLayoutParams);
        newGerman.setTextSize(13);

        // Same id-as-tag scheme as the Turkish button, so a Turkish and a German button built from
        // one item compare equal.
        newGerman.setTag(germanPool.get(0).getId());
        newGerman.setOnClickListener(germanClickListener);
        newGerman.setOnTouchListener(touchListener);
        germanRow.addView(newGerman, 0);

        // Positive offset, so the German button enters from the right edge side.
        ObjectAnimator slideInGerman = ObjectAnimator.ofFloat(newGerman, "translationX", germanButtonWidth * 1.5f, 0f);
        slideInGerman.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInGerman.setDuration(700);
        slideInGerman.start();

        // After this both pools are one item shorter, keeping their sizes equal.
        germanPool.remove(0);
    }

    // Animate the selected Turkish word and its German pair
    // off the screen in opposite directions.
    // If more pairs remain, new Turkish and German pairs are added;
    // once all pairs are matched, the result dialog is shown
    private void slideOutSelectedPair() {
        // The Turkish button leaves to the left and the German one to the right by 1.5 widths, the
        // reverse of their entry.
        ObjectAnimator slideOutLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -turkishButtonWidth * 1.5f);
        ObjectAnimator slideOutRight = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, germanButtonWidth * 1.5f);

        AnimatorSet dualSlideOut = new AnimatorSet();
        dualSlideOut.playTogether(slideOutLeft, slideOutRight);
        dualSlideOut.setInterpolator(new LinearInterpolator());
        // 300 ms with a linear curve, shorter than the 700 ms entry.
        dualSlideOut.setDuration(300);
        // All follow-up work runs in this end callback, so the next pair or the result dialog
        // appears only once the old pair is off-screen.
        dualSlideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Clean up original selected buttons
                selectedRight.setVisibility(View.GONE);
                // GONE hides the buttons and frees their space, but they stay children of the
                // rows.
                selectedLeft.setVisibility(View.GONE);
                // Cleared before input is opened again, so the next click starts a new selection.
                selectedLeft = null;
                selectedRight = null;

                // Unlock input and count the completed pair
                inputEnabled = true;
                matchedCount++;
                // The pools shrink together, so both are empty at the same moment. With eight
                // items and five shown at start, each of the first three matches brings in a new
                // pair and the remaining five do not.
                if (germanPool.size() != 0 || turkishPool.size() != 0) {
                    // Load a new pair
                    addNextPair();
                }
                else if (matchedCount == allItems.size()) {
                    // All matches are complete; show game over UI
                    scoreDifference = correctCount - wrongCount;
                    // For eight pairs the correct count ends at 8, since each correct click leads
                    // to exactly one slide-out and one matchedCount step.
                    totalAttempts = correctCount + wrongCount;
                    // Example: 8 correct and 3 wrong give 11 attempts and 72.727... percent; the
                    // counting loop later stops at 73.
                    accuracyPercent = (correctCount / totalAttempts) * 100;
                    // With 8 correct the difference is 8 minus wrong: at most one wrong match
                    // gives 7 or 8, two to four wrong give 4 to 6, and five or more wrong give
                    // less than 4. The three conditions do not overlap, so exactly one dialog
                    // opens.
                    if (scoreDifference >= 7) {
                        showExcellentDialog();
                    }
                    // If difference is between 4 and 6, success message is shown
                    if (scoreDifference >= 4 && scoreDifference < 7) {
                        showGoodDialog();
                    }
                    // If difference is below 4, encouragement message is shown
                    if (scoreDifference < 4) {
                        showPoorDialog();
                    }
                }
            }

            // Builds the top-band result dialog; it is declared inside the anonymous listener, so
            // every field it assigns belongs to the enclosing fragment. The good and poor versions
            // differ in layout, title view and message string.
            private void showExcellentDialog() {
                LayoutInflater li = LayoutInflater.from(getContext());
                // The inflated root must be a CardView for this cast; with a null parent its own
                // layout_ attributes from the XML are not turned into layout parameters.
                View exView = (CardView) li.inflate(R.layout.excellent_result, null);

                // CardView references
                resultCard = exView.findViewById(R.id.default_card);
                secondCard = exView.findViewById(R.id.soft_indigo_card);
                thirdCard = exView.findViewById(R.id.leafy_green_card);
                fourthCard = exView.findViewById(R.id.bright_red_card);
                fifthCard = exView.findViewById(R.id.brave_orange_card);
                sixthCard = exView.findViewById(R.id.sea_foam_card);

                // Button references
                restartButton = exView.findViewById(R.id.play_again_board);
                exitButton = exView.findViewById(R.id.exit_board);

                // TextView references
                excellentTitleView = exView.findViewById(R.id.excellent_title);
                totalLabel = exView.findViewById(R.id.total_label);
                correctLabel = exView.findViewById(R.id.correct_label);
                wrongLabel = exView.findViewById(R.id.wrong_label);
                accuracyLabel = exView.findViewById(R.id.accuracy_label);
                previousAccuracyLabel = exView.findViewById(R.id.previous_accuracy_label);

                totalCountView = exView.findViewById(R.id.total_count);
                correctCountView = exView.findViewById(R.id.correct_count);
                wrongCountView = exView.findViewById(R.id.wrong_count);
                progressPercentView = exView.findViewById(R.id.fifth_color); // current accuracy
                previousPercentView = exView.findViewById(R.id.sixth_color); // previous accuracy

                // ProgressBar references
                progressBar = exView.findViewById(R.id.fifth_color_progress);
                previousProgressBar = exView.findViewById(R.id.sixth_color_progress);

                // Set before the counts are formatted, so whole-number values such as 8.0 print as
                // 8.
                numberFormat.setMaximumFractionDigits(2);

                // Create dialog with transparent background
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
                dialog.setContentView(exView);
                // Transparent window background, so the window adds no background of its own
                // around the card.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Format result values
                String formattedTotal = numberFormat.format(totalAttempts);
                String formattedCorrect = numberFormat.format(correctCount);
                String formattedWrong = numberFormat.format(wrongCount);

                // Set formatted values in TextViews
                totalCountView.setText(formattedTotal);
                correctCountView.setText(formattedCorrect);
                wrongCountView.setText(formattedWrong);


                // Set TextViews
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                // Set theme

                SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again here instead of reusing the onCreate value, and the
                // result replaces themeMode for everything that reads it later.
                themeMode= sp.getInt("temaDegistirDeger", 0);

                switch (themeMode) {
                    case 0:
                        Drawable xmlDrawble = getActivity().getResources().getDrawable(R.drawable.background_light);
                        // Only resultCard gets the theme background here; the other card fields
                        // are only looked up.
                        resultCard.setBackground(xmlDrawble);

                        excellentTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));

                        break;
                    case 1:
                        xmlDrawble = getActivity().getResources().getDrawable(R.drawable.background_dark);
                        resultCard.setBackground(xmlDrawble);
                        excellentTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_eaf2f8_gray)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_f5faff)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_f5faff)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_f5faff)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_f5faff)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_f5faff)));

                        break;
                }

                // Counts the accuracy bar up from animatedAccuracy in steps of one on a background
                // thread; each step is posted to uiHandler because views may only be changed from
                // the thread that created them.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Ends at the first integer not below accuracyPercent, so a fraction
                        // rounds up, e.g. 72.73 stops at 73, while an exact 100 stops at 100.
                        while (animatedAccuracy < accuracyPercent) {
                            animatedAccuracy++;
                            final int shownAnimatedAccuracy = animatedAccuracy;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Each posted runnable shows the value its own step reached.
                                    progressBar.setProgress(shownAnimatedAccuracy);
                                    progressPercentView.setText(shownAnimatedAccuracy + "%");
                                    // These saves read the animatedAccuracy field when the
                                    // runnable runs, not the step value, so they may store a later
                                    // step than the one drawn; the last runnable runs after the
                                    // loop ends and stores the final value.
                                    saveScore();
                                    savePreviousAccuracy();
                                }
                            });
                            try {
                                // A zero sleep adds no pause, so the loop queues all its steps
                                // almost at once and the bar fills as fast as the handler drains
                                // them.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Previous accuracy
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);

                // When uiHandler posts to this same thread, none of the saves queued above can run
                // before this read, so it returns the accuracy stored by an earlier game, or 0
                // when the key is missing.
                int previousAccuracy2 = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani4", 0);

                // Same counting scheme for the previous-accuracy bar, posted through
                // progressHandler; it only draws and saves nothing.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // previousAccuracy2 is an effectively final local captured at read time,
                        // so the saves from the other loop do not move this loop's target.
                        while (animatedPreviousAccuracy < previousAccuracy2) {
                            animatedPreviousAccuracy++;
                            final int shownAnimatedPreviousAccuracy = animatedPreviousAccuracy;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousAccuracy);
                                    previousPercentView.setText(shownAnimatedPreviousAccuracy + "%");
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

                // Show the dialog and disable cancel on back press
                dialog.setCancelable(false);
                dialog.show();

                // Save the result message, notify and close the dialog
                restartButton.setOnClickListener(new View.OnClickListener() {
                    // Restart stores the message, notifies receivers through the local broadcast
                    // and closes the dialog; this fragment resets none of its counters, pools or
                    // rows here.
                    public void onClick(View v) {
                        // The excellent dialog stores its own string resource, while the good and
                        // poor dialogs share a different one.
                        resultMessage = getResources().getString(R.string.notification_color_rebirth_starlit_accord);
                        saveResultMessage();
                        broadcastValue();
                        dialog.dismiss();
                    }
                });

                // Close dialog and finish activity
                exitButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        resultMessage = getResources().getString(R.string.notification_color_rebirth_starlit_accord);
                        saveResultMessage();
                        broadcastValue();
                        dialog.dismiss();
                        // Exit differs from restart only by also calling finish() on getActivity().
                        getActivity().finish();
                    }
                });
            }

            // Same construction as the excellent dialog, with the good_result layout and
            // good_title view, used when correct minus wrong is at least 4 and below 7, e.g. 8
            // correct and 3 wrong.
            private void showGoodDialog() {

                // Load the layout for the success dialog
                LayoutInflater li = LayoutInflater.from(getContext());
                View goodView = (CardView) li.inflate(R.layout.good_result, null);

                // Find all card views inside the layout
                resultCard = goodView.findViewById(R.id.default_card);
                secondCard = goodView.findViewById(R.id.soft_indigo_card);
                thirdCard = goodView.findViewById(R.id.leafy_green_card);
                fourthCard = goodView.findViewById(R.id.bright_red_card);
                fifthCard = goodView.findViewById(R.id.brave_orange_card);
                sixthCard = goodView.findViewById(R.id.sea_foam_card);

                // Find restart and exit buttons in layout
                restartButton = goodView.findViewById(R.id.play_again_board);
                exitButton = goodView.findViewById(R.id.exit_board);

                // TextView references
                goodTitleView = goodView.findViewById(R.id.good_title);
                totalLabel = goodView.findViewById(R.id.total_label);
                correctLabel = goodView.findViewById(R.id.correct_label);
                wrongLabel = goodView.findViewById(R.id.wrong_label);
                accuracyLabel = goodView.findViewById(R.id.accuracy_label);
                previousAccuracyLabel = goodView.findViewById(R.id.previous_accuracy_label);

                totalCountView = goodView.findViewById(R.id.total_count);
                correctCountView = goodView.findViewById(R.id.correct_count);
                wrongCountView = goodView.findViewById(R.id.wrong_count);
                progressPercentView = goodView.findViewById(R.id.fifth_color); // current accuracy
                previousPercentView = goodView.findViewById(R.id.sixth_color); // previous accuracy

                // ProgressBar references
                progressBar = goodView.findViewById(R.id.fifth_color_progress);
                previousProgressBar = goodView.findViewById(R.id.sixth_color_progress);

                numberFormat.setMaximumFractionDigits(2);

                // Create dialog with transparent background
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
                dialog.setContentView(goodView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Format result values
                String formattedTotal = numberFormat.format(totalAttempts);
                String formattedCorrect = numberFormat.format(correctCount);
                String formattedWrong = numberFormat.format(wrongCount);

                // Set formatted values in TextViews
                totalCountView.setText(formattedTotal);
                correctCountView.setText(formattedCorrect);
                wrongCountView.setText(formattedWrong);


                // Set TextViews
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                // Set theme

                SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Read again from preferences as in the excellent dialog, replacing themeMode.
                themeMode= sp.getInt("temaDegistirDeger", 0);

                switch (themeMode) {
                    case 0:
                        Drawable xmlDrawble = getActivity().getResources().getDrawable(R.drawable.background_light);
                        resultCard.setBackground(xmlDrawble);

                        goodTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));

                        break;
                    case 1:
                        xmlDrawble = getActivity().getResources().getDrawable(R.drawable.background_dark);
                        resultCard.setBackground(xmlDrawble);
                        goodTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_eaf2f8_gray)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_f5faff)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_f5faff)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_f5faff)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_f5faff)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_f5faff)));

                        break;
                }

                // Same accuracy counter as in the excellent dialog, including the saves on every
                // posted step.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (animatedAccuracy < accuracyPercent) {
                            animatedAccuracy++;
                            final int shownAnimatedAccuracy = animatedAccuracy;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownAnimatedAccuracy);
                                    progressPercentView.setText(shownAnimatedAccuracy + "%");
                                    saveScore();
                                    savePreviousAccuracy();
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

                // Previous accuracy
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);

                // Read on this method's thread before the queued saves can run there, so it shows
                // the value from an earlier game.
                int previousAccuracy2 = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani4", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (animatedPreviousAccuracy < previousAccuracy2) {
                            animatedPreviousAccuracy++;
                            final int shownAnimatedPreviousAccuracy = animatedPreviousAccuracy;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousAccuracy);
                                    previousPercentView.setText(shownAnimatedPreviousAccuracy + "%");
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

                // Show the dialog and disable cancel on back press
                dialog.setCancelable(false);
                dialog.show();

                // Save the result message, notify and close the dialog
                restartButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Good and poor dialogs store this shared string resource.
                        resultMessage = getResources().getString(R.string.notification_color_keep_going_gleeful_gold);
                        saveResultMessage();
                        broadcastValue();
                        dialog.dismiss();
                    }
                });

                // Close dialog and finish activity
                exitButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        resultMessage = getResources().getString(R.string.notification_color_keep_going_gleeful_gold);
                        saveResultMessage();
                        broadcastValue();
                        dialog.dismiss();
                        // Only exit finishes the host activity; restart leaves it running.
                        getActivity().finish();
                    }
                });
            }

            // Same construction again with poor_result and poor_title, used when correct minus
            // wrong is below 4, e.g. 8 correct and 5 wrong.
            private void showPoorDialog() {

                // Load the layout for the encouragement dialog
                LayoutInflater li = LayoutInflater.from(getContext());
                View poorView = (CardView) li.inflate(R.layout.poor_result, null);

                // Find all card views inside the layout
                resultCard = poorView.findViewById(R.id.default_card);
                secondCard = poorView.findViewById(R.id.soft_indigo_card);
                thirdCard = poorView.findViewById(R.id.leafy_green_card);
                fourthCard = poorView.findViewById(R.id.bright_red_card);
                fifthCard = poorView.findViewById(R.id.brave_orange_card);
                sixthCard = poorView.findViewById(R.id.sea_foam_card);

                // Find restart and exit buttons in layout
                restartButton = poorView.findViewById(R.id.play_again_board);
                exitButton = poorView.findViewById(R.id.exit_board);

                // TextView references
                poorTitleView = poorView.findViewById(R.id.poor_title);
                totalLabel = poorView.findViewById(R.id.total_label);
                correctLabel = poorView.findViewById(R.id.correct_label);
                wrongLabel = poorView.findViewById(R.id.wrong_label);
                accuracyLabel = poorView.findViewById(R.id.accuracy_label);
                previousAccuracyLabel = poorView.findViewById(R.id.previous_accuracy_label);

                totalCountView = poorView.findViewById(R.id.total_count);
                correctCountView = poorView.findViewById(R.id.correct_count);
                wrongCountView = poorView.findViewById(R.id.wrong_count);
                progressPercentView = poorView.findViewById(R.id.fifth_color); // current accuracy
                previousPercentView = poorView.findViewById(R.id.sixth_color); // previous accuracy

                // ProgressBar references
                progressBar = poorView.findViewById(R.id.fifth_color_progress);
                previousProgressBar = poorView.findViewById(R.id.sixth_color_progress);

                numberFormat.setMaximumFractionDigits(2);

                // Create dialog with transparent background
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
                dialog.setContentView(poorView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Format result values
                String formattedTotal = numberFormat.format(totalAttempts);
                String formattedCorrect = numberFormat.format(correctCount);
                String formattedWrong = numberFormat.format(wrongCount);

                // Set formatted values in TextViews
                totalCountView.setText(formattedTotal);
                correctCountView.setText(formattedCorrect);
                wrongCountView.setText(formattedWrong);

                // Set TextViews
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                // Set theme

                SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Read again from preferences as in the other dialogs, replacing themeMode.
                themeMode= sp.getInt("temaDegistirDeger", 0);

                switch (themeMode) {
                    case 0:
                        Drawable xmlDrawble = getActivity().getResources().getDrawable(R.drawable.background_light);
                        resultCard.setBackground(xmlDrawble);

                        poorTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_chocolate_3c2b)));
                        break;
                    case 1:
                        xmlDrawble = getActivity().getResources().getDrawable(R.drawable.background_dark);
                        resultCard.setBackground(xmlDrawble);
                        poorTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_eaf2f8_gray)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_f5faff)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_f5faff)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_f5faff)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_f5faff)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_lavender_f5faff)));
                        break;
                }

                // Same accuracy counter and per-step saves as in the other two dialogs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (animatedAccuracy < accuracyPercent) {
                            animatedAccuracy++;
                            final int shownAnimatedAccuracy = animatedAccuracy;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownAnimatedAccuracy);
                                    progressPercentView.setText(shownAnimatedAccuracy + "%");
                                    saveScore();
                                    savePreviousAccuracy();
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

                // Previous accuracy
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);

                // Same read-before-save ordering as in the other dialogs.
                int previousAccuracy2 = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani4", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (animatedPreviousAccuracy < previousAccuracy2) {
                            animatedPreviousAccuracy++;
                            final int shownAnimatedPreviousAccuracy = animatedPreviousAccuracy;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousAccuracy);
                                    previousPercentView.setText(shownAnimatedPreviousAccuracy + "%");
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

                // Show the dialog and disable cancel on back press
                dialog.setCancelable(false);
                dialog.show();

                // Save the result message, notify and close the dialog
                restartButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        resultMessage = getResources().getString(R.string.notification_color_keep_going_gleeful_gold);
                        saveResultMessage();
                        broadcastValue();
                        dialog.dismiss();
                    }
                });

                // Close dialog and finish activity
                exitButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        resultMessage = getResources().getString(R.string.notification_color_keep_going_gleeful_gold);
                        saveResultMessage();
                        broadcastValue();
                        dialog.dismiss();
                        // Finishes the host activity after the dialog is dismissed.
                        getActivity().finish();
                    }
                });
            }
        });
        // Started after its listener is attached, so the end callback that continues the game is
        // in place before the animation can finish.
        dualSlideOut.start();
    }

    // Reveal animation on a wrong match
    private void revealWrongPair(final Button left, final Button right) {
        // The radius is the button's diagonal, e.g. 600 by 150 px gives about 618 px, enough to
        // cover the whole button from any centre inside it; the German reveal reuses this radius.
        float radius = (float) Math.hypot(left.getWidth(), left.getHeight()); // Diagonal of the button

        // Both circles are centred on the last touch point, which is relative to the button
        // touched last, so on the other button the same numbers mark the matching offset, not
        // where the finger was.
        Animator revealLeft = ViewAnimationUtils.createCircularReveal(
                left, touchX, touchY, 0, radius);
        Animator revealRight = ViewAnimationUtils.createCircularReveal(
                right, touchX, touchY, 0, radius);

        // Both reveals last 400 ms and start together, so their end callbacks fire at about the
        // same time.
        revealLeft.setDuration(400);
        revealRight.setDuration(400);

        // Tint the selected Turkish button
        revealLeft.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch(themeMode) {
                    case 0:
                        left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.delicate_cherry_e57373)));
                        break;
                    case 1:
                        left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gentle_rose_d98c9f)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The reset tint is lighter_beige in the light theme; the dark theme clears it.
                left.setBackgroundTintList(themeMode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.lighter_beige_fbfcf8_gray)));
                // Each side clears only its own selection, and both end callbacks open input
                // again.
                selectedLeft = null;
                inputEnabled = true;
            }
        });

        // Tint the selected German button
        revealRight.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch(themeMode) {
                    case 0:
                        right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.delicate_cherry_e57373)));
                        break;
                    case 1:
                        right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gentle_rose_d98c9f)));
                        break;
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                right.setBackgroundTintList(themeMode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.lighter_beige_fbfcf8_gray)));
                // Clears the German selection so the next pick starts fresh in either row.
                selectedRight = null;
                inputEnabled = true; // Reactivate the buttons
            }
        });

        revealLeft.start();
        revealRight.start();
    }

    // Reveal animation on a correct match
    private void revealCorrectPair(final Button left, final Button right) {
        // Same reveal as a wrong match but with the correct-match tint and no reset: the tint
        // stays while the pair slides out.
        float radius = (float) Math.hypot(left.getWidth(), left.getHeight()); // Diagonal of the button

        Animator revealLeft = ViewAnimationUtils.createCircularReveal(
                left, touchX, touchY, 0, radius);
        Animator revealRight = ViewAnimationUtils.createCircularReveal(
                right, touchX, touchY, 0, radius);

        revealLeft.setDuration(400);
        revealRight.setDuration(400);

        // Tint the selected Turkish button, then slide the pair out
        revealLeft.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch(themeMode) {
                    case 0:
                        left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_light)));
                        break;
                    case 1:
                        left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.soothing_sage_b5c7af)));
                        break;
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the Turkish reveal's end starts the slide-out; the German reveal has no end
                // callback, and both run 400 ms from the same start.
                slideOutSelectedPair();
            }
        });

        // Tint the selected German button
        revealRight.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                switch(themeMode) {
                    case 0:
                        right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_light)));
                        break;
                    case 1:
                        right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.soothing_sage_b5c7af)));
                        break;
                }
            }
        });

        revealLeft.start();
        revealRight.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sp.getInt("temaDegistirDeger", 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance, with its counters and pools, across re-creation of the
        // activity such as a rotation.
        setRetainInstance(true);

        // Row references
        turkishRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.turkish_row);
        germanRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.german_row);

        // Word pair lists
        allItems = new ArrayList<>();
        turkishPool = new ArrayList<>();
        germanPool = new ArrayList<>();

        // Ids 0 to 7 are the match keys; each must be unique, since equal tags count as a correct
        // pair.
        allItems.add(new VocabularyItem("Die Schüler sich freuen auf die Ferien.", "Öğrenciler tatile seviniyorlar.", 0));
        allItems.add(new VocabularyItem("Hast du Lust auf ein Eis?", "Dondurma ister misin?", 1));
        allItems.add(new VocabularyItem("Die Studenten interessieren sich für Rockmusik.", "Öğrenciler rock müziğe ilgi duyuyor.", 2));
        allItems.add(new VocabularyItem("Der Vater ärgert sich über die hohen Kosten.", "Baba yüksek maliyetlere kızıyor.", 3));
        allItems.add(new VocabularyItem("Die Frauen sprechen über die Lage in Europa.", "Kadınlar Avrupa'daki durum hakkında konuşuyorlar.", 4));
        allItems.add(new VocabularyItem("Der Chef spricht mit einem Mitarbeiter.", "Patron bir çalışanla konuşuyor.", 5));
        allItems.add(new VocabularyItem("Ich träume von einem neuen Auto.", "Yeni bir araba hayal ediyorum.", 6));
        allItems.add(new VocabularyItem("Die Studentin bedankt sich für den neuen Mantel.", "Öğrenci yeni ceket için teşekkür ediyor.", 7));

        // Copy items into both Turkish and German pool lists
        for (VocabularyItem item : allItems) {
            turkishPool.add(item);
            germanPool.add(item);
        }

        // Compute button sizes from the screen size
        turkishButtonWidth = computeTurkishButtonWidth();
        germanButtonWidth = computeGermanButtonWidth();
        buttonHeight = computeButtonHeight();

        // Shuffled separately from germanPool, so the two columns are in independent orders.
        Collections.shuffle(turkishPool);
        // 5 random buttons for Turkish sentences
        for (int i = 0; i < 5; i++) {
            // Each pass reads the current head and removes it at the end of the pass, so five
            // distinct items are shown and three stay in the pool for addNextPair.
            final Button newTurkishButton = new Button(getContext());
            newTurkishButton.setText(turkishPool.get(0).getTurkish());
            newTurkishButton.setAllCaps(false);
            newTurkishButton.setWidth(turkishButtonWidth);
            newTurkishButton.setElegantTextHeight(true);

            // Apply layout margins
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // Margins come from integer resources and are passed as raw pixel values.
            params.setMargins(
                    getResources().getInteger(R.integer.turkish_btn_margin_left),
                    getResources().getInteger(R.integer.turkish_btn_margin_top),
                    getResources().getInteger(R.integer.turkish_btn_margin_right),
                    getResources().getInteger(R.integer.turkish_btn_margin_left)
            );

            newTurkishButton.setLayoutParams(params);
            newTurkishButton.setTextSize(13);
            newTurkishButton.setGravity(Gravity.CENTER);

            switch (themeMode) {
                case 0:
                    newTurkishButton.setBackground(getResources().getDrawable(R.drawable.default_button_design_light));
                    newTurkishButton.setTextColor(getResources().getColor(R.color.dark_slate_gray_2d3442));
                    break;
                case 1:
                    newTurkishButton.setBackground(getResources().getDrawable(R.drawable.default_button_design_dark));
                    newTurkishButton.setTextColor(getResources().getColor(R.color.light_cool_blend_f0f1f7));
                    break;
            }

            // The item id becomes the tag the click listeners compare.
            newTurkishButton.setTag(turkishPool.get(0).getId());
            newTurkishButton.setOnClickListener(turkishClickListener);
            newTurkishButton.setOnTouchListener(touchListener);
            // Appended in order, so index 0 holds the first item drawn from the pool.
            turkishRow.addView(newTurkishButton);
            turkishPool.remove(0);
        }

        // The German pool is shuffled only now, after the Turkish buttons have been built.
        Collections.shuffle(germanPool);
        // 5 random buttons for German sentences (in a random order)
        for (int i = 0; i < 5; i++) {
            final Button newGermanButton = new Button(getContext());
            newGermanButton.setText(germanPool.get(0).getGerman());
            newGermanButton.setAllCaps(false);
            newGermanButton.setWidth(germanButtonWidth);

            // Apply layout margins
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            params.setMargins(
                    getResources().getInteger(R.integer.turkish_btn_margin_left),
                    getResources().getInteger(R.integer.turkish_btn_margin_top),
                    getResources().getInteger(R.integer.turkish_btn_margin_right),
                    getResources().getInteger(R.integer.turkish_btn_margin_left)
            );

            newGermanButton.setLayoutParams(params);
            // German buttons use the fixed buttonHeight, unlike the Turkish ones.
            newGermanButton.setHeight(buttonHeight);
            newGermanButton.setTextSize(13);

            switch (themeMode) {
                case 0:
                    newGermanButton.setBackground(getResources().getDrawable(R.drawable.default_button_design_light));
                    newGermanButton.setTextColor(getResources().getColor(R.color.dark_slate_gray_2d3442));
                    break;
                case 1:
                    newGermanButton.setBackground(getResources().getDrawable(R.drawable.default_button_design_dark));
                    newGermanButton.setTextColor(getResources().getColor(R.color.light_cool_blend_f0f1f7));
                    break;
            }

            newGermanButton.setTag(germanPool.get(0).getId());
            newGermanButton.setOnClickListener(germanClickListener);
            newGermanButton.setOnTouchListener(touchListener);
            germanRow.addView(newGermanButton);
            germanPool.remove(0);
        }
        // Called only once both rows hold exactly five buttons, which the fixed index range in
        // animateRowsIn needs.
        animateRowsIn();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without attaching it to the container; the fragment manager adds it.
        View v = inflater.inflate(R.layout.activity_matching_quiz, container, false);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses an open result dialog when the view goes away, so its window does not remain
        // after the fragment's view, and drops the reference.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
