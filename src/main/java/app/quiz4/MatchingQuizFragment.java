/*
 * Runs a two-row matching game: six phrase pairs become buttons, five in the top row showing left
 * texts and five in the bottom row showing right texts, and the player pairs one top button with
 * one bottom button. The two click listeners hold at most one selection per row. Once both rows
 * have one, they compare the button tags, count a correct or wrong attempt, and start the match or
 * mismatch animation, while inputEnabled blocks further taps. A finished match slides the pair out
 * and hides it, then either adds one fresh button to each row from the left and right lists or,
 * after the sixth match, scores the round and opens one of three result dialogs. Each dialog
 * animates the new and previous success rates, stores them in SharedPreferences, and on either
 * button stores a colour string and sends a local broadcast before closing.
 */
package app.quiz4;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lifecycle order matters here: onCreate reads themeMode, onCreateView inflates the layout, and
 * onActivityCreated builds the buttons, which already need themeMode and the row containers. All
 * game state lives in instance fields that the listeners and animator callbacks share, so every
 * callback here runs against the same selection, counters and phrase lists.
 */
public class MatchingQuizFragment extends Fragment {

    /**
     * Holder for the previous-success-rate preference file; the dialog code reassigns it each time
     * it reads or writes that file, so it always points at the latest file object fetched.
     */
    SharedPreferences prefs;
    /**
     * These views and the labels below are looked up again each time a result dialog is built, so
     * they always refer to the views of the most recently created dialog; the other two score
     * views stay null when only one dialog is ever shown.
     */
    public TextView highScoreResultView, midScoreResultView, lowScoreResultView;
    public TextView totalAttemptsLabel, correctLabel, wrongLabel, successRateLabel, previousRateLabel;
    TextView totalCountView, correctCountView, wrongCountView, progressPercentView, previousPercentView;
    CardView resultCard, statsCardB, statsCardC, statsCardD, statsCardE, statsCardF;
    private Button continueButton, exitButton;
    ProgressBar progressBar, previousProgressBar;
    /**
     * Cleared as soon as a pair is judged and set again only when the match or mismatch animation
     * ends, so taps that arrive during an animation are dropped by both click listeners.
     */
    private boolean inputEnabled = true;

    private LinearLayout rowHolderTop;
    private LinearLayout rowHolderBottom;
    /**
     * Holds every phrase of the round; its size is the number of matches needed before the result
     * dialog can open.
     */
    private List allElements;
    /**
     * Queue of phrases not yet shown in the top row, consumed from index 0; right plays the same
     * role for the bottom row, and the shown code always removes one element from each together,
     * so both lists keep the same size.
     */
    private List left;
    private List right;
    /**
     * The currently highlighted button in each row, or null; a pair is judged only at the moment
     * both are non-null, and the animation callbacks reset them to null.
     */
    private Button selectedTop;
    private Button selectedBottom;
    /**
     * Pixel sizes derived once from the display size in onActivityCreated and reused by refillRows
     * and the slide animations, which move tiles by 1.5 times these widths.
     */
    private int topButtonWidth;
    private int bottomButtonWidth;
    private int buttonHeight;

    /**
     * Counts pairs that have finished sliding out; compared with allElements.size() to detect the
     * end of the round.
     */
    private int matchedCount = 0;
    /**
     * Set from the theme preference; 0 selects the plain resources and 1 the _night ones, and any
     * other value skips every theme branch, leaving default button styling and no selection
     * highlight.
     */
    int themeMode;
    String selectedColor;

    /**
     * Current value of the animated success-rate counter; it is never reset, so a second dialog in
     * the same fragment would continue counting from where the first one stopped.
     */
    int displayedProgress=0;
    int displayedPreviousProgress=0;
    /**
     * Both handlers are built with the no-argument constructor and therefore bound to the looper
     * of the thread that constructs the fragment; the counting threads post their view updates
     * through them so the views are touched on that thread.
     */
    private Handler progressHandler = new Handler();
    private Handler previousRateHandler = new Handler();

    /**
     * Counts and derived scores are boxed Doubles; totalCount, successPercent and netScore stay
     * null until a pair is judged or the round ends, while the two counters start at 0.0 so they
     * can be incremented directly.
     */
    public Double totalCount;
    public Double successPercent;
    public Double correctCount =0.0;
    public Double wrongCount =0.0;
    public Double netScore;

    /**
     * Number format for the default locale; the dialogs cap it at two fraction digits, so 8.0 is
     * shown as "8".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Last touch position reported by touchListener, in the coordinates of the button that
     * received the touch; the reveal animations use it as the circle centre for both buttons of a
     * pair.
     */
    private int touchX;
    private int touchY;

    /**
     * Shared by every tile so that touchX and touchY are updated on each touch before the click
     * listener runs.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            touchX = (int)motionEvent.getX();
            touchY = (int)motionEvent.getY();
            switch (motionEvent.getAction()) {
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
            // Returning false leaves the event unconsumed, so the button still gets its normal
            // press handling and the click listeners still fire.
            return false;
        }
    };
    /**
     * Set to whichever result dialog was created last, so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;
    /**
     * Inflates the game layout without attaching it, because the fragment framework adds the
     * returned view to the container itself.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.quiz_4, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Builds the whole board here rather than in onCreateView, because the row containers are
        // looked up through the activity, whose view tree includes this fragment's inflated layout
        // by this point.
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its fields and game state, across activity recreation
        // instead of creating a new one.
        setRetainInstance(true);

        // The rows are looked up by id on what getContext() returns, cast to FragmentActivity, so
        // R.id.top_row and R.id.bottom_row must be in that view tree.
        rowHolderTop = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.top_row);
        rowHolderBottom = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.bottom_row);
        // left and right start empty and are filled from allElements below, so all three lists
        // hold the same phrase objects.
        this.allElements = new ArrayList<>();
        this.left = new ArrayList();
        this.right = new ArrayList();

        // Phrase ids 0 to 5 are distinct and become the button tags, so a top and a bottom button
        // match only when both were built from the same phrase object.
        this.allElements.add(new Phrase("Ich laufe an einem Hotel vorbei.", "Bir otelin önünden geçiyorum.", 0));
        this.allElements.add(new Phrase("Ich laufe an einem Kino vorbei.", "Bir sinemanın önünden geçiyorum.", 1));
        this.allElements.add(new Phrase("Ich laufe an einem Supermarkt vorbei.", "Bir süpermarketin önünden geçiyorum.", 2));
        this.allElements.add(new Phrase("Ich laufe an einer Bibliothek vorbei.", "Bir kütüphanenin önünden geçiyorum.", 3));
        this.allElements.add(new Phrase("Ich laufe an einem Krankenhaus vorbei.", "Bir hastanenin önünden geçiyorum.", 4));
        this.allElements.add(new Phrase("Ich laufe an einer Bank vorbei.", "Bir bankın yanından geçiyorum.", 5));

        // Each list gets all six phrases; the two rows then draw from their own copy, and one
        // phrase stays behind in each list after the setup loops.
        for (Object element: allElements) {
            this.left.add(element);
            this.right.add(element);
        }

        // Sizes are computed before any button is built because both loops and animateRowsIn read
        // them.
        topButtonWidth = computeTopButtonWidth();
        bottomButtonWidth = computeBottomButtonWidth();
        buttonHeight = computeButtonHeight();
        // Shuffling before the loop makes the top row order random; each iteration takes index 0
        // and then removes it, so the loop consumes left from the front.
        Collections.shuffle(this.left);

        // Five iterations over six phrases: afterwards left holds exactly one phrase, which
        // refillRows adds after the first completed match.
        for (int i = 0; i < 5; i ++) {
            Button topButton = new Button(getContext());
            topButton.setText(((Phrase) this.left.get(0)).getLeftText());
            topButton.setAllCaps(false);
            topButton.setWidth(topButtonWidth);
            topButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams params_top_2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources and are used as raw pixel values; the bottom
            // margin reuses start_margin.
            params_top_2.setMargins(getResources().getInteger(R.integer.start_margin), getResources().getInteger(R.integer.top_margin), getResources().getInteger(R.integer.right_margin), getResources().getInteger(R.integer.start_margin));
            topButton.setLayoutParams(params_top_2);
            topButton.setTextSize(13);
            topButton.setGravity(Gravity.CENTER);
            // themeMode was set in onCreate, which runs before this method, so the chosen drawable
            // and text colour match the stored theme.
            if (themeMode == 0) {
                topButton.setBackground(getResources().getDrawable(R.drawable.top_buttons_selector));
                topButton.setTextColor(getResources().getColor(R.color.hc_white));
            }
            else if (themeMode == 1) {
                topButton.setBackground(getResources().getDrawable(R.drawable.top_buttons_selector_night));
                topButton.setTextColor(getResources().getColor(R.color.hc_v_dark_grey_night_text));
            }
            // The tag is what both click listeners compare; without it a pair could never be
            // judged a match.
            topButton.setTag(((Phrase) this.left.get(0)).getId());
            topButton.setOnClickListener(this.topClickListener);
            // Every tile also gets the touch listener so the reveal animations start from where
            // this tile was touched.
            topButton.setOnTouchListener(this.touchListener);
            this.rowHolderTop.addView(topButton);
            this.left.remove(0);
        }

        // The bottom row is shuffled separately from the top row, so the two rows appear in
        // independent orders.
        Collections.shuffle(this.right);

        for (int i = 0; i < 5; i ++) {
            Button bottomButton = new Button(getContext());
            bottomButton.setText(((Phrase) this.right.get(0)).getRightText());
            bottomButton.setAllCaps(false);
            bottomButton.setWidth(bottomButtonWidth);
            LinearLayout.LayoutParams params_bottom_2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params_bottom_2.setMargins(getResources().getInteger(R.integer.start_margin), getResources().getInteger(R.integer.top_margin), getResources().getInteger(R.integer.right_margin), getResources().getInteger(R.integer.start_margin));
            bottomButton.setLayoutParams(params_bottom_2);
            // Only bottom buttons get the computed height; top buttons keep the height their
            // wrapped text needs.
            bottomButton.setHeight(buttonHeight);
            bottomButton.setTextSize(13);
            if (themeMode == 0) {
                bottomButton.setBackground(getResources().getDrawable(R.drawable.top_buttons_selector));
                bottomButton.setTextColor(getResources().getColor(R.color.hc_white));
            }
            else if (themeMode == 1) {
                bottomButton.setBackground(getResources().getDrawable(R.drawable.top_buttons_selector_night));
                bottomButton.setTextColor(getResources().getColor(R.color.hc_v_dark_grey_night_text));
            }
            bottomButton.setTag(((Phrase) this.right.get(0)).getId());
            bottomButton.setOnClickListener(this.bottomClickListener);
            bottomButton.setOnTouchListener(this.touchListener);
            this.rowHolderBottom.addView(bottomButton);
            this.right.remove(0);
        }
        // Runs after both loops so each row already has its five children when the slide-in
        // animators are built.
        animateRowsIn();
    }

    /**
     * Height is one 7.1th of the display height; on a display 1920 pixels tall that is 1920 / 7.1
     * = 270.4, truncated to 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y/7.1);
    }

    /**
     * Top buttons are the display width divided by 1.8; for 1080 pixels wide that is 600.
     */
    private int computeTopButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x/1.8);
    }

    /**
     * Bottom buttons are the display width divided by 2.5; for 1080 pixels wide that is 432.
     */
    private int computeBottomButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x/2.5);
    }

    /**
     * Reading the theme here puts it in place before onActivityCreated builds the buttons; the
     * stored value defaults to 0 when nothing was saved.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefsThemeChange = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = prefsThemeChange.getInt("temaDegistirDeger", 0);
    }

    /**
     * Slides the initial tiles into place: top tiles from the left, bottom tiles from the right,
     * each ending at translation 0.
     */
    private void animateRowsIn() {
        for (int i = 0; i < this.rowHolderTop.getChildCount(); i++) {
            // getChildAt(4 - i) walks the row from its last child to its first, which lines up
            // only when each row has exactly five children, as the setup loops leave it.
            Button topTile = (Button)this.rowHolderTop.getChildAt(4-i);
            // Start offset is 1.5 button widths to the left; with a 600 pixel width a tile starts
            // 900 pixels left of its place.
            ObjectAnimator pX = ObjectAnimator.ofFloat(topTile, "translationX", new float[] { -1.5f * this.topButtonWidth, 0.0f });
            // Duration grows by 70 ms per step: the last child takes 400 ms and the first child
            // 400 + 4 * 70 = 680 ms, so tiles arrive one after another.
            pX.setDuration((long) ((i * 70) + 400));
            pX.setInterpolator(new AccelerateDecelerateInterpolator());
            pX.start();
        }
        for (int i = 0; i < this.rowHolderBottom.getChildCount(); i++) {
            Button bottomTile = (Button)this.rowHolderBottom.getChildAt(4-i);
            // Bottom tiles start 1.5 bottom widths to the right, the mirror of the top row.
            ObjectAnimator pX = ObjectAnimator.ofFloat(bottomTile, "translationX", new float[] { 1.5f * this.bottomButtonWidth, 0.0f });
            pX.setDuration((long) ((i * 70) + 400));
            pX.setInterpolator(new AccelerateDecelerateInterpolator());
            pX.start();
        }
    }

    /**
     * Handles taps on top tiles: with a bottom tile already chosen the tap completes a pair and is
     * judged, otherwise it only moves the top-row highlight to the tapped tile.
     */
    private View.OnClickListener topClickListener = (v) -> {
        // Drops taps while a match or mismatch animation is still running.
        if (!MatchingQuizFragment.this.inputEnabled) { return; }
        // A pending bottom selection means this tap completes a pair, so the tapped button becomes
        // selectedTop and is judged immediately.
        if (MatchingQuizFragment.this.selectedBottom != null) {
            MatchingQuizFragment.this.selectedTop = (Button)v;
            // Tags are compared with ==, that is by object reference, so a match depends on both
            // buttons holding the same tag object.
            if (MatchingQuizFragment.this.selectedTop.getTag() == MatchingQuizFragment.this.selectedBottom.getTag()) {
                // Input stays off until the animation callbacks switch it back on.
                MatchingQuizFragment.this.inputEnabled = false;
                MatchingQuizFragment.this.animateMatch(MatchingQuizFragment.this.selectedTop, MatchingQuizFragment.this.selectedBottom);
                // Each judged pair adds to exactly one of the two counters, so correctCount plus
                // wrongCount is the number of attempts.
                correctCount+=1;
            } else {
                MatchingQuizFragment.this.inputEnabled = false;
                MatchingQuizFragment.this.animateMismatch(MatchingQuizFragment.this.selectedTop, MatchingQuizFragment.this.selectedBottom);
                wrongCount+=1;
            }
            // netScore is kept current after every attempt; the end-of-round code recomputes it
            // before choosing a dialog.
            netScore = correctCount - wrongCount;
        } else if (themeMode == 0) {
            if (MatchingQuizFragment.this.selectedTop != null) {
                MatchingQuizFragment.this.selectedTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hc_button_blue)));
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hc_button_tap_blue)));
                MatchingQuizFragment.this.selectedTop = (Button)v;
            } else {
                MatchingQuizFragment.this.selectedTop = (Button)v;
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hc_button_tap_blue)));
            }
        } else if (themeMode == 1) {
            if (MatchingQuizFragment.this.selectedTop != null) {
                MatchingQuizFragment.this.selectedTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hc_button_blue)));
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hc_button_tap_blue_night)));
                MatchingQuizFragment.this.selectedTop = (Button)v;
            } else {
                MatchingQuizFragment.this.selectedTop = (Button)v;
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hc_button_tap_blue_night)));
            }
        }
    };

    /**
     * Mirror of topClickListener for bottom tiles: a tap with a top tile already chosen completes
     * and judges the pair, otherwise it only moves the bottom-row highlight.
     */
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!MatchingQuizFragment.this.inputEnabled) { return; }
            // A pending top selection means this tap completes the pair.
            if (MatchingQuizFragment.this.selectedTop != null) {
                MatchingQuizFragment.this.selectedBottom = (Button)v;
                // Same reference comparison of tags as in the top listener, so the judgement does
                // not depend on which row was tapped first.
                if (MatchingQuizFragment.this.selectedTop.getTag() == MatchingQuizFragment.this.selectedBottom.getTag()) {
                    MatchingQuizFragment.this.inputEnabled = false;
                    MatchingQuizFragment.this.animateMatch(MatchingQuizFragment.this.selectedTop, MatchingQuizFragment.this.selectedBottom);
                    correctCount+=1;
                } else {
                    MatchingQuizFragment.this.inputEnabled = false;
                    MatchingQuizFragment.this.animateMismatch(MatchingQuizFragment.this.selectedTop, MatchingQuizFragment.this.selectedBottom);
                    wrongCount+=1;
                }
                netScore = correctCount - wrongCount;
            } else if (themeMode == 0) {
                if (MatchingQuizFragment.this.selectedBottom != null) {
                    MatchingQuizFragment.this.selectedBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hc_button_blue)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hc_button_tap_blue)));
                    MatchingQuizFragment.this.selectedBottom = (Button)v;
                } else {
                    MatchingQuizFragment.this.selectedBottom = (Button)v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hc_button_tap_blue)));
                }
            }

            else if (themeMode == 1) {
                if (MatchingQuizFragment.this.selectedBottom != null) {
                    MatchingQuizFragment.this.selectedBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hc_button_blue)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hc_button_tap_blue_night)));
                    MatchingQuizFragment.this.selectedBottom = (Button)v;
                } else {
                    MatchingQuizFragment.this.selectedBottom = (Button)v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hc_button_tap_blue_night)));
                }
            }
        }
    };

    /**
     * Flashes both buttons of a wrong pair with a circular reveal, then restores their normal tint
     * and clears the selection so the player can try again.
     */
    private void animateMismatch(final Button topButton, final Button bottomButton) {
        // The end radius is the diagonal of the top button; for a 600 by 270 pixel button that is
        // about 658, large enough to cover the whole top button from any centre inside it.
        float startReviealRadius = (float) Math.hypot((double) topButton.getWidth(), (double) topButton.getHeight());
        // Both reveals are centred on the last touch point, which is in the coordinates of the
        // tapped button but is applied to each button in its own frame.
        Animator topAnimator = ViewAnimationUtils.createCircularReveal(topButton, this.touchX, this.touchY, 0.0f, startReviealRadius);
        Animator bottomAnimator = ViewAnimationUtils.createCircularReveal(bottomButton, this.touchX, this.touchY, 0.0f, startReviealRadius);
        topAnimator.setDuration(400);
        bottomAnimator.setDuration(400);
        topAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                // The flash tint is set when the reveal starts so the circle grows in the warning
                // colour.
                if (themeMode == 0) {
                    topButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_flash_visible_day)));
                } else if (themeMode == 1) {
                    topButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_flash_visible_night)));
                }
            }

            public void onAnimationEnd(Animator animation) {
                // The tint goes back to the day blue in both themes.
                topButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.hc_button_blue)));
                MatchingQuizFragment.this.selectedTop = null;
                // Each animator's end callback clears its own row's selection and re-enables
                // input; both run for 400 ms, so input is back once both have finished.
                MatchingQuizFragment.this.inputEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        bottomAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    bottomButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_flash_visible_day)));
                } else if (themeMode == 1) {
                    bottomButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_flash_visible_night)));
                }
            }

            public void onAnimationEnd(Animator animation) {
                bottomButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.hc_button_blue)));
                MatchingQuizFragment.this.selectedBottom = null;
                MatchingQuizFragment.this.inputEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Both reveals start together and run for the same 400 ms.
        topAnimator.start();
        bottomAnimator.start();
    }

    /**
     * Flashes both buttons of a correct pair, then starts the slide-out from the top animator's
     * end callback.
     */
    private void animateMatch(final Button topButton, final Button bottomButton) {
        float startReviealRadius = (float) Math.hypot((double) topButton.getWidth(), (double) topButton.getHeight());
        Animator topAnimator = ViewAnimationUtils.createCircularReveal(topButton, this.touchX, this.touchY, 0.0f, startReviealRadius);
        Animator bottomAnimator = ViewAnimationUtils.createCircularReveal(bottomButton, this.touchX, this.touchY, 0.0f, startReviealRadius);
        topAnimator.setDuration(400);
        bottomAnimator.setDuration(400);
        topAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    // The success tint is set at reveal start, so both buttons show it while the
                    // circle grows.
                    topButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_flash_GoodAttemptC_day)));
                } else if (themeMode == 1) {
                    topButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_flash_GoodAttemptC_night)));
                }
            }

            // Only the top animator continues the flow; its end calls animateMatchedPairOut, which
            // still relies on selectedTop and selectedBottom holding this pair.
            public void onAnimationEnd(Animator animation) {
                MatchingQuizFragment.this.animateMatchedPairOut();
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        bottomAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    bottomButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_flash_GoodAttemptC_day)));
                } else if (themeMode == 1) {
                    bottomButton.setBackgroundTintList(ColorStateList.valueOf(MatchingQuizFragment.this.getResources().getColor(R.color.button_flash_GoodAttemptC_night)));
                }
            }

            // The bottom reveal ends at the same moment as the top one, so it needs no follow-up
            // of its own.
            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        topAnimator.start();
        bottomAnimator.start();
    }

    /**
     * Slides the matched pair off screen, hides it, and then either refills the rows or, when the
     * round is complete, scores it and opens a result dialog.
     */
    private void animateMatchedPairOut() {
        // The animators target the selected fields at build time; both still point at the matched
        // pair because input has been off since it was judged.
        ObjectAnimator topTileAnimator = ObjectAnimator.ofFloat(this.selectedTop, "translationX", new float[] { 0.0f, -1.5f * topButtonWidth});
        ObjectAnimator bottomTileAnimator = ObjectAnimator.ofFloat(this.selectedBottom, "translationX", new float[] { 0.0f, 1.5f * bottomButtonWidth });
        AnimatorSet animatorSet = new AnimatorSet();
        // Both tiles move together for 300 ms at constant speed, the top one 1.5 widths to the
        // left and the bottom one 1.5 widths to the right.
        animatorSet.playTogether(new Animator[] { topTileAnimator, bottomTileAnimator });
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationEnd(Animator animation) {
                // GONE removes the tiles from layout without removing them from the rows, so later
                // tiles move up and childCount keeps counting them.
                MatchingQuizFragment.this.selectedBottom.setVisibility(View.GONE);
                MatchingQuizFragment.this.selectedTop.setVisibility(View.GONE);
                MatchingQuizFragment.this.selectedTop = null;
                MatchingQuizFragment.this.selectedBottom = null;
                // Input comes back only after the pair is hidden, so the hidden tiles can no
                // longer be chosen.
                MatchingQuizFragment.this.inputEnabled = true;
                MatchingQuizFragment.this.matchedCount = MatchingQuizFragment.this.matchedCount + 1;
                // Both lists hold one phrase after setup, so the first match takes the else branch
                // and refillRows empties them; every later match enters this branch, and only the
                // sixth one, when matchedCount equals 6, reaches the scoring code.
                if (MatchingQuizFragment.this.right.size() == 0  && MatchingQuizFragment.this.left.size() == 0) {
                    // Between the second and fifth match this check fails and the callback does
                    // nothing further, leaving the remaining tiles to be played.
                    if (MatchingQuizFragment.this.matchedCount == MatchingQuizFragment.this.allElements.size()) {
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount+wrongCount;
                        // For six correct and three wrong attempts, totalCount is 9 and
                        // successPercent is 6 / 9 * 100, about 66.67.
                        successPercent = (correctCount/totalCount)*100.0;
                        // The three ranges split netScore without overlap: 5 or more picks dialog
                        // B, 3 up to but not including 5 picks C, and below 3 picks D; six correct
                        // and two wrong give 4 and so dialog C.
                        if(netScore >= 5) {
                            successDialogB();
                        }
                        if(netScore >= 3 && netScore < 5) {
                            successDialogC();
                        }
                        if(netScore < 3) {
                            successDialogD();
                        }
                    }
                } else {
                    // Refilling uses left.get(0) and right.get(0), which works here because both
                    // lists shrink together and are non-empty in this branch.
                    MatchingQuizFragment.this.refillRows();
                    return;
                }
            }

            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }

            // Builds and shows the result dialog for the highest score range, fills in the counts,
            // starts the two rate animations and wires up its two buttons.
            private void successDialogB() {
                final Dialog dialog;
                // Inflated with a null root because the view becomes the dialog's content; the
                // cast requires the layout's root to be a CardView.
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.success_dialog_day_b, null);
                resultCard = (CardView) dialogView.findViewById(R.id.result_card_id);
                statsCardB = (CardView) dialogView.findViewById(R.id.stats_card_view_B_day);
                statsCardC = (CardView) dialogView.findViewById(R.id.stats_card_view_C_day);
                statsCardD = (CardView) dialogView.findViewById(R.id.stats_card_view_D_day);
                statsCardE = (CardView) dialogView.findViewById(R.id.stats_card_view_E_day);
                statsCardF = (CardView) dialogView.findViewById(R.id.stats_card_view_F_day);
                continueButton = (Button) dialogView.findViewById(R.id.continue_button_id_day);
                exitButton = (Button) dialogView.findViewById(R.id.exit_button_id_day);
                highScoreResultView = (TextView) dialogView.findViewById(R.id.high_score_text_day);
                totalAttemptsLabel = (TextView) dialogView.findViewById(R.id.total_attempts_label_day);
                correctLabel = (TextView) dialogView.findViewById(R.id.correct_question_label_day);
                wrongLabel = (TextView) dialogView.findViewById(R.id.wrong_question_label_day);
                successRateLabel = (TextView) dialogView.findViewById(R.id.success_rate_label_day);
                previousRateLabel = (TextView) dialogView.findViewById(R.id.previous_rate_label_day);
                totalCountView = (TextView) dialogView.findViewById(R.id.total_attempt_number_day);
                correctCountView = (TextView) dialogView.findViewById(R.id.correct_question_number_day);
                wrongCountView = (TextView) dialogView.findViewById(R.id.wrong_question_number_day);
                progressPercentView = (TextView) dialogView.findViewById(R.id.progress_percent_id_day);
                previousPercentView = (TextView) dialogView.findViewById(R.id.previous_percent_id_day);
                progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar_id_day);
                previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar_id_day);
                // Limits the shown counts to two decimal places; whole counts such as 6.0 appear
                // as "6".
                percentFormat.setMaximumFractionDigits(2);
                // The dialog is also kept in resultDialog, which onDestroyView uses to dismiss it
                // together with the fragment's view.
                dialog = resultDialog = new Dialog(getContext(), R.style.full_screen_dialog);
                dialog.setContentView(dialogView);
                // A transparent window background lets the rounded result card show without the
                // default dialog frame behind it.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The counts are Doubles, so they go through percentFormat to avoid a trailing
                // ".0".
                String totalCountNew = percentFormat.format(totalCount);
                String correctCountNew = percentFormat.format(correctCount);
                String wrongCountNew = percentFormat.format(wrongCount);
                totalCountView.setText(totalCountNew);
                correctCountView.setText(correctCountNew);
                wrongCountView.setText(wrongCountNew);
                // The label texts are set in code, so they override whatever the layout defines
                // for these views.
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");
                //day or night determination
                SharedPreferences prefsThemeChange = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again from the same preference, so the dialog follows the
                // value stored at this moment rather than the one read in onCreate.
                themeMode = prefsThemeChange.getInt("temaDegistirDeger", 0);
                // Theme 0 uses the same text colour for the heading and all labels; theme 1 gives
                // the heading its own colour.
                if (themeMode == 0) {
                    Drawable successBackground = getActivity().getResources().getDrawable(R.drawable.good_result_card_background_day);
                    resultCard.setBackground(successBackground);
                    highScoreResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                } else if (themeMode == 1) {
                    Drawable successBackground = getActivity().getResources().getDrawable(R.drawable.good_result_card_background_night);
                    resultCard.setBackground(successBackground);
                    highScoreResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color_night)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color_night)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color_night)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color_night)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color_night)));
                }
                // Counts the success rate up one percent per step on a background thread, handing
                // each step to progressHandler so the view updates and preference writes run on
                // the handler's thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The int counter is compared with the Double rate, so it stops at the
                        // first whole number not below it: 75.0 stops at 75, and 66.67 stops at
                        // 67, so the bar shows 67%.
                        while (displayedProgress < successPercent) {
                            displayedProgress ++;
                            // Each step copies the counter into a final local so its posted
                            // runnable keeps the value of that step rather than the counter's
                            // later value.
                            final int shownDisplayedProgress = displayedProgress;
                            // Update the progress bar after every step
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The posted code shows the value its own step reached.
                                    progressBar.setProgress(shownDisplayedProgress);
                                    // Each step also saves; the saves read the field
                                    // displayedProgress at the time the step runs, so the final
                                    // step to run stores the final count.
                                    progressPercentView.setText(shownDisplayedProgress + "%");
                                    //save variable score
                                    saveScore();
                                    //save variable success rate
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

                    // Stores the current counter in the score preference; commit writes
                    // synchronously, so each step finishes its write before the next posted
                    // runnable runs.
                    private void saveScore() {
                        SharedPreferences.Editor edit = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti13", Context.MODE_PRIVATE).edit();
                        edit.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri13", displayedProgress);
                        edit.commit();
                    }

                    // Writes the counter into the same file and key that are read below as the
                    // previous rate, so the value stored by this round becomes the previous rate
                    // of the next one.
                    private void saveSuccessRate() {
                        //save variable succes rate
                        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani13", displayedProgress);
                        edit.commit();
                        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
                    }
                });
                // Starting the thread before the read below does not change what the read sees
                // when progressHandler's thread is the one running this method, since the posted
                // writes wait until this method returns.
                thread.start();
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
                // Defaults to 0 when no earlier round stored a rate, in which case the
                // previous-rate loop below never runs and the bar stays at its initial value.
                int invisibleProgress =  prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani13", 0);

                // Counts the previous rate up in the same one-percent steps; it only updates the
                // views and writes nothing, so stored values come only from the first thread.
                Thread previousThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // invisibleProgress is an int, so the loop stops exactly on it; a stored
                        // 40 gives 40 steps ending at 40%.
                        while (displayedPreviousProgress < invisibleProgress) {
                            displayedPreviousProgress ++;
                            final int shownDisplayedPreviousProgress = displayedPreviousProgress;
                            // Update the progress bar after every step
                            previousRateHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownDisplayedPreviousProgress);
                                    previousPercentView.setText(shownDisplayedPreviousProgress+ "%");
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
                previousThread.start();
                // The dialog cannot be dismissed with back or an outside tap, so one of its two
                // buttons must be used.
                dialog.setCancelable(false);
                dialog.show();

                // Continue stores the colour, sends the result and closes the dialog. Exit does
                // the same and then also calls finish() on getActivity().
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This dialog stores the colorCode string; the lower-score dialogs store
                        // colorNot instead, which is the only difference between their buttons.
                        selectedColor = getResources().getString(R.string.colorCode);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                    }

                    // Sends the local broadcast with extra "1" for every outcome, so receivers
                    // learn that the round ended but not which dialog was shown.
                    private void broadcastResult() {
                        Intent resultIntent = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder13");
                        resultIntent.putExtra("almancaA2_2Unite17EslestirmeTestiDeger13", "1");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(resultIntent);
                    }

                    // The colour is written with commit before the broadcast is sent, so a
                    // receiver that reads the same preference already sees the new value.
                    private void saveSelectedColor() {
                        SharedPreferences.Editor edit = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet13", Context.MODE_PRIVATE).edit();
                        edit.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri13", selectedColor);
                        edit.commit();
                    }
                });

                // Same steps as continue, followed by finishing the host activity.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.colorCode);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                        // finish() runs after dismiss(), so the dialog is closed before the
                        // activity begins to close.
                        getActivity().finish();
                    }

                    private void broadcastResult() {
                        Intent resultIntent = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder13");
                        resultIntent.putExtra("almancaA2_2Unite17EslestirmeTestiDeger13", "1");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(resultIntent);
                    }

                    private void saveSelectedColor() {
                        SharedPreferences.Editor edit = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet13", Context.MODE_PRIVATE).edit();
                        edit.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri13", selectedColor);
                        edit.commit();
                    }
                });
            }

            // Result dialog for netScore 3 up to but not including 5: same steps as
            // successDialogB, but with the middle-score layout and heading view and colorNot as
            // the stored colour.
            private void successDialogC() {
                final Dialog dialog;
                // The middle-score layout must contain the same ids as the first dialog's layout,
                // because every lookup below except the heading view reuses them.
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.success_dialog_day_c, null);
                resultCard = (CardView) dialogView.findViewById(R.id.result_card_id);
                statsCardB = (CardView) dialogView.findViewById(R.id.stats_card_view_B_day);
                statsCardC = (CardView) dialogView.findViewById(R.id.stats_card_view_C_day);
                statsCardD = (CardView) dialogView.findViewById(R.id.stats_card_view_D_day);
                statsCardE = (CardView) dialogView.findViewById(R.id.stats_card_view_E_day);
                statsCardF = (CardView) dialogView.findViewById(R.id.stats_card_view_F_day);
                continueButton = (Button) dialogView.findViewById(R.id.continue_button_id_day);
                exitButton = (Button) dialogView.findViewById(R.id.exit_button_id_day);
                // Only midScoreResultView is set here, so the other heading fields keep whatever
                // value they had before.
                midScoreResultView = (TextView) dialogView.findViewById(R.id.mid_score_text_day);
                totalAttemptsLabel = (TextView) dialogView.findViewById(R.id.total_attempts_label_day);
                correctLabel = (TextView) dialogView.findViewById(R.id.correct_question_label_day);
                wrongLabel = (TextView) dialogView.findViewById(R.id.wrong_question_label_day);
                successRateLabel = (TextView) dialogView.findViewById(R.id.success_rate_label_day);
                previousRateLabel = (TextView) dialogView.findViewById(R.id.previous_rate_label_day);
                totalCountView = (TextView) dialogView.findViewById(R.id.total_attempt_number_day);
                correctCountView = (TextView) dialogView.findViewById(R.id.correct_question_number_day);
                wrongCountView = (TextView) dialogView.findViewById(R.id.wrong_question_number_day);
                progressPercentView = (TextView) dialogView.findViewById(R.id.progress_percent_id_day);
                previousPercentView = (TextView) dialogView.findViewById(R.id.previous_percent_id_day);
                progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar_id_day);
                previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar_id_day);
                percentFormat.setMaximumFractionDigits(2);
                dialog = resultDialog = new Dialog(getContext(), R.style.full_screen_dialog);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String totalCountNew = percentFormat.format(totalCount);
                String correctCountNew = percentFormat.format(correctCount);
                String wrongCountNew = percentFormat.format(wrongCount);
                totalCountView.setText(totalCountNew);
                correctCountView.setText(correctCountNew);
                wrongCountView.setText(wrongCountNew);
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");
                //day or night determination
                SharedPreferences prefsThemeChange = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = prefsThemeChange.getInt("temaDegistirDeger", 0);
                if (themeMode == 0) {
                    Drawable successBackground = getActivity().getResources().getDrawable(R.drawable.good_result_card_background_day);
                    resultCard.setBackground(successBackground);
                    midScoreResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                } else if (themeMode == 1) {
                    Drawable successBackground = getActivity().getResources().getDrawable(R.drawable.good_result_card_background_night);
                    resultCard.setBackground(successBackground);
                    midScoreResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color_night)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color_night)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color_night)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color_night)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color_night)));
                }
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same counting loop as in the first dialog; it reads the shared
                        // displayedProgress field, which starts at 0 in a fresh fragment.
                        while (displayedProgress < successPercent) {
                            displayedProgress ++;
                            final int shownDisplayedProgress = displayedProgress;
                            // Update the progress bar after every step
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownDisplayedProgress);
                                    progressPercentView.setText(shownDisplayedProgress + "%");
                                    //save variable score
                                    saveScore();
                                    //save variable success rate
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

                    private void saveScore() {
                        SharedPreferences.Editor edit = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti13", Context.MODE_PRIVATE).edit();
                        edit.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri13", displayedProgress);
                        edit.commit();
                    }

                    private void saveSuccessRate() {
                        //save variable succes rate
                        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani13", displayedProgress);
                        edit.commit();
                        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
                    }
                });
                thread.start();
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
                // Read before the posted writes of this dialog's counting thread can run on the
                // handler's thread, as in the first dialog.
                int invisibleProgress =  prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani13", 0);

                Thread previousThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (displayedPreviousProgress < invisibleProgress) {
                            displayedPreviousProgress ++;
                            final int shownDisplayedPreviousProgress = displayedPreviousProgress;
                            // Update the progress bar after every step
                            previousRateHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownDisplayedPreviousProgress);
                                    previousPercentView.setText(shownDisplayedPreviousProgress+ "%");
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
                previousThread.start();
                dialog.setCancelable(false);
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores colorNot rather than colorCode, so the stored colour tells the
                        // high-score result apart from the other two.
                        selectedColor = getResources().getString(R.string.colorNot);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                    }

                    private void broadcastResult() {
                        Intent resultIntent = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder13");
                        resultIntent.putExtra("almancaA2_2Unite17EslestirmeTestiDeger13", "1");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(resultIntent);
                    }

                    private void saveSelectedColor() {
                        SharedPreferences.Editor edit = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet13", Context.MODE_PRIVATE).edit();
                        edit.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri13", selectedColor);
                        edit.commit();
                    }
                });

                // As in the first dialog, exit also finishes the host activity after sending the
                // broadcast.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.colorNot);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }

                    private void broadcastResult() {
                        Intent resultIntent = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder13");
                        resultIntent.putExtra("almancaA2_2Unite17EslestirmeTestiDeger13", "1");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(resultIntent);
                    }

                    private void saveSelectedColor() {
                        SharedPreferences.Editor edit = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet13", Context.MODE_PRIVATE).edit();
                        edit.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri13", selectedColor);
                        edit.commit();
                    }
                });
            }

            // Result dialog for netScore below 3, which includes negative scores: same steps as
            // successDialogC with the low-score layout and heading view.
            private void successDialogD() {
                final Dialog dialog;
                // The low-score layout must also contain every shared id, since a missing one
                // would leave its field null for the calls below.
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.success_dialog_day_d, null);
                resultCard = (CardView) dialogView.findViewById(R.id.result_card_id);
                statsCardB = (CardView) dialogView.findViewById(R.id.stats_card_view_B_day);
                statsCardC = (CardView) dialogView.findViewById(R.id.stats_card_view_C_day);
                statsCardD = (CardView) dialogView.findViewById(R.id.stats_card_view_D_day);
                statsCardE = (CardView) dialogView.findViewById(R.id.stats_card_view_E_day);
                statsCardF = (CardView) dialogView.findViewById(R.id.stats_card_view_F_day);
                continueButton = (Button) dialogView.findViewById(R.id.continue_button_id_day);
                exitButton = (Button) dialogView.findViewById(R.id.exit_button_id_day);
                // The heading for this range is looked up as lowScoreResultView and then coloured
                // by the theme branch below.
                lowScoreResultView = (TextView) dialogView.findViewById(R.id.low_score_text_day);
                totalAttemptsLabel = (TextView) dialogView.findViewById(R.id.total_attempts_label_day);
                correctLabel = (TextView) dialogView.findViewById(R.id.correct_question_label_day);
                wrongLabel = (TextView) dialogView.findViewById(R.id.wrong_question_label_day);
                successRateLabel = (TextView) dialogView.findViewById(R.id.success_rate_label_day);
                previousRateLabel = (TextView) dialogView.findViewById(R.id.previous_rate_label_day);
                totalCountView = (TextView) dialogView.findViewById(R.id.total_attempt_number_day);
                correctCountView = (TextView) dialogView.findViewById(R.id.correct_question_number_day);
                wrongCountView = (TextView) dialogView.findViewById(R.id.wrong_question_number_day);
                progressPercentView = (TextView) dialogView.findViewById(R.id.progress_percent_id_day);
                previousPercentView = (TextView) dialogView.findViewById(R.id.previous_percent_id_day);
                progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar_id_day);
                previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar_id_day);
                percentFormat.setMaximumFractionDigits(2);
                dialog = resultDialog = new Dialog(getContext(), R.style.full_screen_dialog);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String totalCountNew = percentFormat.format(totalCount);
                String correctCountNew = percentFormat.format(correctCount);
                String wrongCountNew = percentFormat.format(wrongCount);
                totalCountView.setText(totalCountNew);
                correctCountView.setText(correctCountNew);
                wrongCountView.setText(wrongCountNew);
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");
                //day or night determination
                SharedPreferences prefsThemeChange = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = prefsThemeChange.getInt("temaDegistirDeger", 0);
                if (themeMode == 0) {
                    Drawable successBackground = getActivity().getResources().getDrawable(R.drawable.good_result_card_background_day);
                    resultCard.setBackground(successBackground);
                    lowScoreResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color)));
                } else if (themeMode == 1) {
                    Drawable successBackground = getActivity().getResources().getDrawable(R.drawable.good_result_card_background_night);
                    resultCard.setBackground(successBackground);
                    lowScoreResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color_night)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color_night)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color_night)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color_night)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.hc_low_score_color_night)));
                }
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same rate animation; with six correct and four wrong the rate is 60.0
                        // and the count stops at 60.
                        while (displayedProgress < successPercent) {
                            displayedProgress ++;
                            final int shownDisplayedProgress = displayedProgress;
                            // Update the progress bar after every step
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownDisplayedProgress);
                                    progressPercentView.setText(shownDisplayedProgress + "%");
                                    //save variable score
                                    saveScore();
                                    //save variable success rate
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

                    private void saveScore() {
                        SharedPreferences.Editor edit = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti13", Context.MODE_PRIVATE).edit();
                        edit.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri13", displayedProgress);
                        edit.commit();
                    }

                    private void saveSuccessRate() {
                        //save variable succes rate
                        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani13", displayedProgress);
                        edit.commit();
                        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
                    }
                });
                thread.start();
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
                // Defaults to 0 when no earlier round stored a rate, as in the other two dialogs.
                int invisibleProgress =  prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani13", 0);

                Thread previousThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (displayedPreviousProgress < invisibleProgress) {
                            displayedPreviousProgress ++;
                            final int shownDisplayedPreviousProgress = displayedPreviousProgress;
                            // Update the progress bar after every step
                            previousRateHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownDisplayedPreviousProgress);
                                    previousPercentView.setText(shownDisplayedPreviousProgress+ "%");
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
                previousThread.start();
                dialog.setCancelable(false);
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores colorNot, the same value as the middle-score dialog.
                        selectedColor = getResources().getString(R.string.colorNot);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                    }

                    private void broadcastResult() {
                        Intent resultIntent = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder13");
                        resultIntent.putExtra("almancaA2_2Unite17EslestirmeTestiDeger13", "1");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(resultIntent);
                    }

                    private void saveSelectedColor() {
                        SharedPreferences.Editor edit = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet13", Context.MODE_PRIVATE).edit();
                        edit.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri13", selectedColor);
                        edit.commit();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.colorNot);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                        // Finishing the activity after dismissing the dialog ends the round for
                        // good, while continue leaves the activity open.
                        getActivity().finish();
                    }

                    private void broadcastResult() {
                        Intent resultIntent = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder13");
                        resultIntent.putExtra("almancaA2_2Unite17EslestirmeTestiDeger13", "1");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(resultIntent);
                    }

                    private void saveSelectedColor() {
                        SharedPreferences.Editor edit = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet13", Context.MODE_PRIVATE).edit();
                        edit.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri13", selectedColor);
                        edit.commit();
                    }
                });
            }
        });
        // Nothing above runs until this set starts; its end callback carries the rest of the
        // round.
        animatorSet.start();
    }

    /**
     * Adds one new tile to the front of each row from the heads of left and right and slides both
     * in; the caller must make sure both lists are non-empty, or get(0) throws.
     */
    private void refillRows() {
        Button newTile1 = new Button(getContext());
        // The new top tile shows the left text of the next phrase in the top queue and gets that
        // phrase's id as its tag below.
        newTile1.setText(((Phrase) this.left.get(0)).getLeftText());
        newTile1.setAllCaps(false);
        newTile1.setWidth(topButtonWidth);
        // This top tile gets a 100 pixel minimum height, unlike the setup tiles, which have no
        // fixed height.
        newTile1.setMinHeight(100);
        newTile1.setElegantTextHeight(true);
        newTile1.setTextSize(13);
        // The tile takes themeMode as it stands now, which a result dialog could have reread but
        // which no dialog has done before the last refill.
        if (themeMode == 0) {
            newTile1.setBackground(getResources().getDrawable(R.drawable.top_buttons_selector));
            newTile1.setTextColor(getResources().getColor(R.color.hc_white));
        }
        else if (themeMode == 1) {
            newTile1.setBackground(getResources().getDrawable(R.drawable.top_buttons_selector_night));
            newTile1.setTextColor(getResources().getColor(R.color.hc_v_dark_grey_night_text));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getInteger(R.integer.start_margin), getResources().getInteger(R.integer.top_margin), getResources().getInteger(R.integer.right_margin), getResources().getInteger(R.integer.start_margin));
        newTile1.setLayoutParams(params);
        newTile1.setGravity(Gravity.CENTER);
        // The tag is read from the same head element before removal, so text and tag come from one
        // phrase.
        newTile1.setTag(((Phrase) this.left.get(0)).getId());
        newTile1.setOnClickListener(this.topClickListener);
        newTile1.setOnTouchListener(this.touchListener);
        // Index 0 puts the new tile at the top of the row, where the slide-in starts from
        // off-screen.
        this.rowHolderTop.addView(newTile1, 0);
        // Starts 1.5 widths to the left, the same offset used by the initial slide-in and the
        // slide-out.
        ObjectAnimator pX = ObjectAnimator.ofFloat(newTile1, "translationX", new float[]{1.5f * -topButtonWidth, 0.0f});
        pX.setInterpolator(new AccelerateDecelerateInterpolator());
        // At 700 ms this entrance is slower than the 300 ms slide-out of the matched pair.
        pX.setDuration(700);
        pX.start();
        // Removing the head keeps left in step with right, which loses its head below.
        this.left.remove(0);

        Button newTile2 = new Button(getContext());
        newTile2.setText(((Phrase) this.right.get(0)).getRightText());
        newTile2.setAllCaps(false);
        newTile2.setWidth(bottomButtonWidth);
        // Bottom tiles get the computed height, as in the initial setup.
        newTile2.setHeight(buttonHeight);
        if (themeMode == 0) {
            newTile2.setBackground(getResources().getDrawable(R.drawable.top_buttons_selector));
            newTile2.setTextColor(getResources().getColor(R.color.hc_white));
        }
        else if (themeMode == 1) {
            newTile2.setBackground(getResources().getDrawable(R.drawable.top_buttons_selector_night));
            newTile2.setTextColor(getResources().getColor(R.color.hc_v_dark_grey_night_text));
        }
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(getResources().getInteger(R.integer.start_margin), getResources().getInteger(R.integer.top_margin), getResources().getInteger(R.integer.right_margin), getResources().getInteger(R.integer.start_margin));
        newTile2.setLayoutParams(params2);
        newTile2.setTextSize(13);
        // Read before right.remove(0), so the tag matches the text set above.
        newTile2.setTag(((Phrase) this.right.get(0)).getId());
        newTile2.setOnClickListener(this.bottomClickListener);
        newTile2.setOnTouchListener(this.touchListener);
        // Added at the front of the bottom row, mirroring the top tile.
        this.rowHolderBottom.addView(newTile2, 0);
        // Slides in from 1.5 bottom widths to the right, the mirror of the top tile's entrance.
        ObjectAnimator pXeldernasNasildir = ObjectAnimator.ofFloat(newTile2, "translationX", new float[]{1.5f * this.bottomButtonWidth, 0.0f});
        pXeldernasNasildir.setInterpolator(new AccelerateDecelerateInterpolator());
        pXeldernasNasildir.setDuration(700);
        pXeldernasNasildir.start();
        // After this both lists are one shorter; from a size of one they become empty, and later
        // matches go to the end-of-round check instead of refilling.
        this.right.remove(0);
    }

    /**
     * Dismisses the last result dialog with the view so it is not left showing on a window whose
     * content has gone, and clears the reference.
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
