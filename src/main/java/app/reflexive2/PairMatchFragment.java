/*
 * Runs a word-to-meaning matching test. Six vocabulary entries feed two pools that are shuffled
 * separately, and the first five entries of each pool fill a word row and a meaning row; each
 * remaining entry slides in as a pair once a correct match frees space. A tap on one side selects
 * a button, and a tap on the other side compares the two tags, which hold the entry id. That
 * comparison plays a circular reveal tinted for success or failure, and inputEnabled blocks
 * further taps while it runs. A correct match runs advanceRound, which slides the pair out and
 * then either adds the next pair or, after the last one, computes totals and opens one of three
 * result dialogs chosen by the net count. Each dialog animates two progress bars from background
 * threads through handlers, stores score and accuracy in shared preferences, and has buttons that
 * save a colour name and send a local broadcast before closing.
 */
package app.reflexive2;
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
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lifecycle order matters here. onCreate reads the theme value that onActivityCreated needs to
 * style the first ten buttons. onActivityCreated must also run before any tap, because it builds
 * the pools and rows that every handler reads.
 */
public class PairMatchFragment extends Fragment {




    /**
     * Total tries, correct plus wrong, set only once the last pair is matched; the result dialogs
     * format it and divide by it for the success rate.
     */
    public Double toplamDenemeSayisiEslestirmeTesti;
    /**
     * Success percentage as a Double, computed as correct divided by total times 100. For 6
     * correct and 2 wrong it is 75.0, and the first progress thread counts score up to it.
     */
    public Double basariYuzdesi;
    /**
     * Net count, correct minus wrong, recomputed after every judged pair and again at the end. Its
     * final value picks the dialog: 5 or more, from 3 up to below 5, or below 3.
     */
    public Double netRakam;
    /**
     * Holds the dialog last shown by advanceRound, so onDestroyView can dismiss it when the
     * fragment's view goes away.
     */
    private Dialog resultDialog;


    /**
     * Takes the first entry of each pool, builds one word button and one meaning button from them,
     * inserts both at the top of their rows and slides them in over 700 ms. Both pools must be
     * non-empty, since get(0) and remove(0) run on each. The pools start equal and every path
     * removes one entry from each, so they always hold the same count, and advanceRound calls this
     * only while they are not empty.
     */
    private void addNewPair() {
        Button wordBtn = new Button(getContext());
        wordBtn.setText(wordPool.get(0).getWord());
        wordBtn.setAllCaps(false);
        wordBtn.setWidth(wordBtnWidth);
        // Word buttons get a fixed minimum height of 100 pixels here, while meaning buttons below
        // use the screen-derived buttonHeight.
        wordBtn.setMinHeight(100);


        // Elegant text height gives the text room for tall glyphs, so umlauts in the German words
        // are not clipped.
        wordBtn.setElegantTextHeight(true);

        // Text size 13 is in scaled pixels, the unit setTextSize uses by default, so it follows
        // the user's font scale.
        wordBtn.setTextSize(13);

        // Theme value 0 picks the default drawable and text colour, 1 picks the dark ones; any
        // other value leaves the platform button style.
        if (temaDeger == 0) {
            wordBtn.setBackground(getResources().getDrawable(R.drawable.button_eslestirme_default));
            wordBtn.setTextColor(getResources().getColor(R.color.renk_eslestirme_kelime));
        } else if (temaDeger == 1) {
            wordBtn.setBackground(getResources().getDrawable(R.drawable.button_eslestirme_koyu));
            wordBtn.setTextColor(getResources().getColor(R.color.renk_eslestirme_kelime_text));
        }

        // The bottom margin reuses the margin_left value, as every button built in this fragment
        // does.
        ViewGroup.MarginLayoutParams wordParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wordParams.setMargins(
                getResources().getInteger(R.integer.margin_left),
                getResources().getInteger(R.integer.margin_top),
                getResources().getInteger(R.integer.margin_right),
                getResources().getInteger(R.integer.margin_left));
        wordBtn.setLayoutParams(wordParams);

        wordBtn.setGravity(Gravity.CENTER);

        // The tag is the entry id. The click listeners compare a word tag with a meaning tag, so
        // only the two buttons made from the same entry count as a match.
        wordBtn.setTag(wordPool.get(0).getId());
        wordBtn.setOnClickListener(wordClickListener);
        // The touch listener runs before the click and stores the touch point that the reveal
        // animation uses as its centre.
        wordBtn.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the row. The matched buttons were set GONE, so
        // the row keeps five visible buttons while the pools last.
        wordsRowLayout.addView(wordBtn, 0);

        // Starts one and a half button widths to the left of its resting place, for example -900
        // px for a 600 px wide button, and eases to 0.
        ObjectAnimator moveWordIn = ObjectAnimator.ofFloat(wordBtn, "translationX", -wordBtnWidth * 1.5f, 0f);
        moveWordIn.setInterpolator(new AccelerateDecelerateInterpolator());
        moveWordIn.setDuration(700);
        moveWordIn.start();
        // Removal comes only after the text and tag have been read from the entry; the meaning
        // pool is handled the same way below.
        wordPool.remove(0);

        //add the next meaning from the shuffled pool as a button
        Button meaningBtn = new Button(getContext());
        // The meaning pool was shuffled apart from the word pool, so this meaning usually belongs
        // to a different entry than the word just added.
        meaningBtn.setText(meaningPool.get(0).getMeaning());


        meaningBtn.setAllCaps(false);

        meaningBtn.setWidth(meaningBtnWidth);
        // A fixed height from the display size keeps meaning buttons uniform whatever their text
        // length.
        meaningBtn.setHeight(buttonHeight);

        if (temaDeger == 0) {
            meaningBtn.setBackground(getResources().getDrawable(R.drawable.button_eslestirme_default));
            meaningBtn.setTextColor(getResources().getColor(R.color.renk_eslestirme_kelime));
        } else if (temaDeger == 1) {
            meaningBtn.setBackground(getResources().getDrawable(R.drawable.button_eslestirme_koyu));
            meaningBtn.setTextColor(getResources().getColor(R.color.renk_eslestirme_kelime_text));
        }

        ViewGroup.MarginLayoutParams meaningParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        meaningParams.setMargins(
                getResources().getInteger(R.integer.margin_left),
                getResources().getInteger(R.integer.margin_top),
                getResources().getInteger(R.integer.margin_right),
                getResources().getInteger(R.integer.margin_left));
        meaningBtn.setLayoutParams(meaningParams);



        meaningBtn.setTextSize(13);


        meaningBtn.setTag(meaningPool.get(0).getId());
        meaningBtn.setOnClickListener(meaningClickListener);
        meaningBtn.setOnTouchListener(touchListener);
        // Same top insertion as the word row, so both rows grow from the top at the same moment.
        meaningsRowLayout.addView(meaningBtn, 0);

        // The positive offset slides the meaning in from the right, mirroring the word row.
        ObjectAnimator moveMeaningIn = ObjectAnimator.ofFloat(meaningBtn, "translationX", meaningBtnWidth * 1.5f, 0f);
        moveMeaningIn.setInterpolator(new AccelerateDecelerateInterpolator());
        moveMeaningIn.setDuration(700);
        moveMeaningIn.start();
        meaningPool.remove(0);
    }

    /**
     * Returns button height as the display height divided by 7.1, truncated: a 1920 px tall
     * display gives 270 px. Only meaning buttons use it.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int height = point.y;
        return (int) (height / 7.1);
    }

    /**
     * Word buttons take the display width divided by 1.8, so a 1080 px wide display gives 600 px.
     * The same width sets how far word buttons travel when sliding.
     */
    private int computeWordButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;

        return (int) ((width) / 1.8);
    }

    /**
     * Meaning buttons are narrower, the display width divided by 2.5: 1080 px gives 432 px. This
     * width also sets how far meaning buttons travel when sliding in and out.
     */
    private int computeMeaningButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;

        return (int) ((width) / 2.5);
    }

    /**
     * Two rows looked up in the activity's layout during onActivityCreated; every pair button is
     * added to and animated inside them.
     */
    private LinearLayout wordsRowLayout, meaningsRowLayout;
    /**
     * All six entries. Its size is the number of correct matches advanceRound waits for before
     * showing results.
     */
    private List<VocabEntry> allPairs;
    /**
     * Entries whose word button has not been shown yet. It starts as a shuffled copy of allPairs
     * and shrinks by one for each added button.
     */
    private List<VocabEntry> wordPool;
    /**
     * Entries whose meaning button has not been shown yet, shuffled separately from wordPool.
     */
    private List<VocabEntry> meaningPool;
    /**
     * False from the moment a pair is judged until its animation ends. Both click listeners return
     * at once while it is false, so a second pair cannot start during an animation.
     */
    private boolean inputEnabled = true;
    /**
     * touchX and touchY hold the last touch position in the touched button's own coordinates, used
     * as the reveal centre. The widths and height are computed once in onActivityCreated.
     */
    private int touchX, touchY, wordBtnWidth, meaningBtnWidth, buttonHeight;

    /**
     * Current selection on each side. A non-null selection on the other side makes the next tap
     * judge a pair. Both are cleared when the wrong-match animations end or when a matched pair
     * has slid out.
     */
    private Button selectedWordButton, selectedMeaningButton;
    /**
     * Correct pairs that have finished sliding out, compared with allPairs.size() to detect the
     * end of the test.
     */
    private int matchedCount = 0;

    /**
     * Records the touch point on every action for the later reveal centre and logs it. It returns
     * false in every case, so the button still gets its normal press handling and its click
     * listener fires after ACTION_UP.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getX and getY are relative to the touched view, which matches the coordinate space
            // createCircularReveal expects for its centre.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String info = "";
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    info = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    info = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    info = "touched up";
                    break;
                default:
                    // Other actions, such as cancel, are not logged, but the coordinates above
                    // were already stored for them.
                    return false;
            }
            Log.i("BoardFragment", info);
            return false;
        }
    };

    private View.OnClickListener meaningClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Blocks taps while a reveal or exit animation is running, so the selections those
            // animations hold cannot change underneath them.
            if (!inputEnabled) return;
            // Handles taps on meaning buttons. If a word is already selected, the tapped meaning
            // becomes the selection, the pair is judged by tag, the matching counter goes up and
            // netRakam is updated. Otherwise the tap only marks this meaning as selected.
            if (selectedWordButton != null) {
                selectedMeaningButton = (Button) v;
                // The same entry id on both tags means a correct pair, and the other branch counts
                // a mistake. Input stays blocked until the chosen animation finishes.
                if (selectedWordButton.getTag() == selectedMeaningButton.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedWordButton, selectedMeaningButton);
                    dogruCevapSayisi = dogruCevapSayisi + 1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedWordButton, selectedMeaningButton);
                    yanlisCevapSayisi = yanlisCevapSayisi + 1;
                }
                // For example, after 4 correct and 1 wrong this gives 3.0.
                netRakam = dogruCevapSayisi - yanlisCevapSayisi;
            } else {
                // With no word selected, the tap changes the meaning selection: the previous
                // meaning's tint goes back to the normal colour and the tapped one gets the
                // pressed colour. Selection happens only for theme values 0 and 1, and the dark
                // theme uses its own pressed colour.
                if (temaDeger == 0) {
                    if (selectedMeaningButton != null) {
                        selectedMeaningButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.etkin)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.etkin_basili)));
                        selectedMeaningButton = (Button) v;
                    } else {
                        selectedMeaningButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.etkin_basili)));
                    }
                } else if (temaDeger == 1) {
                    if (selectedMeaningButton != null) {
                        selectedMeaningButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.etkin)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.etkin_basili_koyu)));
                        selectedMeaningButton = (Button) v;
                    } else {
                        selectedMeaningButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.etkin_basili_koyu)));
                    }
                }
            }

        }
    };

    /**
     * Mirrors the meaning listener for the word row: a tap with a meaning already selected judges
     * the pair, and otherwise it moves the word selection and its highlight.
     */
    private View.OnClickListener wordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;
            if (selectedMeaningButton != null) {
                selectedWordButton = (Button) v;

                // Judging is symmetric, so whichever side is tapped second triggers the
                // comparison, the animation and the counter update.
                if (selectedWordButton.getTag() == selectedMeaningButton.getTag()) {

                    inputEnabled = false;
                    animateCorrectMatch(selectedWordButton, selectedMeaningButton);

                    dogruCevapSayisi = dogruCevapSayisi + 1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedWordButton, selectedMeaningButton);

                    yanlisCevapSayisi = yanlisCevapSayisi + 1;

                }
                // Updated on every judged pair, so the net count is current even before the test
                // ends.
                netRakam = dogruCevapSayisi - yanlisCevapSayisi;
            } else {

                // Tapping another word while one is selected moves the highlight; tapping the same
                // word again just reapplies the pressed tint.
                if (temaDeger == 0) {
                    if (selectedWordButton != null) {
                        selectedWordButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.etkin)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.etkin_basili)));
                        selectedWordButton = (Button) v;
                    } else {
                        selectedWordButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.etkin_basili)));
                    }
                } else if (temaDeger == 1) {
                    if (selectedWordButton != null) {
                        selectedWordButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.etkin)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.etkin_basili_koyu)));
                        selectedWordButton = (Button) v;
                    } else {
                        selectedWordButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.etkin_basili_koyu)));
                    }
                }

            }
        }
    };


    /**
     * Slides all starting buttons into place with durations staggered by 70 ms: 400, 470, 540, 610
     * and 680 ms. It reads child 4 - i, so it expects exactly five children per row, as
     * onActivityCreated adds. The last child gets 400 ms and settles first, the top one last.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < wordsRowLayout.getChildCount(); i++) {
            //get reference to the button itself
            Button wordBtn = (Button) wordsRowLayout.getChildAt(4 - i);
            //set it off-screen to the left initially
            ObjectAnimator moveIn = ObjectAnimator.ofFloat(wordBtn, "translationX", -wordBtnWidth * 1.5f, 0f);
            // For i = 3 the duration is 400 + 210 = 610 ms, given to the second child from the
            // top.
            moveIn.setDuration(400 + (i * 70));
            moveIn.setInterpolator(new AccelerateDecelerateInterpolator());
            moveIn.start();
        }

        // The meaning row repeats the word row's pattern, starting off screen to the right.
        for (int i = 0; i < meaningsRowLayout.getChildCount(); i++) {
            //get reference to the button itself
            Button meaningBtn = (Button) meaningsRowLayout.getChildAt(4 - i);
            //set it off-screen to the right initially
            ObjectAnimator moveIn = ObjectAnimator.ofFloat(meaningBtn, "translationX", meaningBtnWidth * 1.5f, 0f);
            moveIn.setDuration(400 + (i * 70));
            moveIn.setInterpolator(new AccelerateDecelerateInterpolator());
            moveIn.start();
        }
    }

    /**
     * Plays a 400 ms circular reveal on both buttons, grown from the last touch point, with the
     * failure tint applied at the start. When each reveal ends, its button returns to the normal
     * tint and its selection is cleared. Afterwards both sides start empty and input is enabled
     * again.
     */
    private void animateWrongMatch(final Button word, final Button meaning) {
        // The radius is the word button's diagonal: 600 by 270 gives about 658 px. That covers the
        // word button from any touch point on it, and both reveals use the same value.
        float endRadius = (float) Math.hypot(word.getWidth(), word.getHeight());

        // touchX and touchY come from the button tapped last. The same point is used for the other
        // button, where it is read in that button's own coordinates.
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(
                word,
                touchX,
                touchY,
                0f,
                endRadius
        );
        Animator circularReveal2 = ViewAnimationUtils.createCircularReveal(
                meaning,
                touchX,
                touchY,
                0f,
                endRadius
        );

        // Both reveals last the same 400 ms, so the two buttons finish together.
        circularReveal.setDuration(400);
        circularReveal2.setDuration(400);
        circularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The tint is applied when the reveal starts, so the circle grows in the failure
                // colour.
                if (temaDeger == 0) {
                    word.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.basarisiz)));
                } else if (temaDeger == 1) {
                    word.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.basarisiz_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The tint reset and the cleared selection wait until the reveal ends, so the
                // failure colour stays visible for the full 400 ms.
                word.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.etkin)));
                selectedWordButton = null;
                // Both end listeners set this; the later one leaves input enabled with both
                // selections cleared.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        circularReveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (temaDeger == 0) {
                    meaning.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.basarisiz)));
                } else if (temaDeger == 1) {
                    meaning.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.basarisiz_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                meaning.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.etkin)));
                selectedMeaningButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Both reveals start back to back from the same frame, so they run in parallel.
        circularReveal.start();
        circularReveal2.start();
    }


    /**
     * Plays the same reveal as a wrong match but with the success tint. Only the word reveal's end
     * calls advanceRound; the meaning listener does nothing there. So advanceRound runs once per
     * pair and matchedCount rises by one. The selections are kept until advanceRound finishes,
     * because it slides out exactly those buttons.
     */
    private void animateCorrectMatch(final Button word, final Button meaning) {
        float endRadius = (float) Math.hypot(word.getWidth(), word.getHeight());
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(
                word,
                touchX,
                touchY,
                0f,
                endRadius
        );
        Animator circularReveal2 = ViewAnimationUtils.createCircularReveal(
                meaning,
                touchX,
                touchY,
                0f,
                endRadius
        );


        circularReveal.setDuration(400);
        circularReveal2.setDuration(400);
        circularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


                // The dark theme has its own success colour; other theme values leave the tint
                // unchanged.
                if (temaDeger == 0) {
                    word.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.basarili)));
                } else if (temaDeger == 1) {
                    word.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.basarili_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Input is still disabled here, so selectedWordButton and selectedMeaningButton
                // still refer to the matched pair when advanceRound reads them.
                advanceRound();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        circularReveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (temaDeger == 0) {
                    meaning.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.basarili)));
                } else if (temaDeger == 1) {
                    meaning.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.basarili_koyu)));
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
        circularReveal.start();
        circularReveal2.start();
    }

    /**
     * Slides the matched pair out together over 300 ms, then hides the buttons, clears the
     * selection and counts the match. While the pools hold entries, the next pair is added. Once
     * both pools are empty and every entry has been matched, it derives the totals and shows a
     * result dialog. With six entries and five shown at start, the first correct match brings in
     * the sixth pair, and the next five matches empty the rows.
     */
    private void advanceRound() {
        //remove the current pair from the display and advance to the next one
        ObjectAnimator wordExit = ObjectAnimator.ofFloat(selectedWordButton, "translationX", 0f, -wordBtnWidth * 1.5f);
        ObjectAnimator meaningExit = ObjectAnimator.ofFloat(selectedMeaningButton, "translationX", 0f, meaningBtnWidth * 1.5f);

        AnimatorSet bothExit = new AnimatorSet();
        bothExit.playTogether(wordExit, meaningExit);
        // A linear interpolator on the set applies to both child animators, so both buttons move
        // at constant speed.
        bothExit.setInterpolator(new LinearInterpolator());

        bothExit.setDuration(300);

        bothExit.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // GONE rather than INVISIBLE frees the space in the row, so the remaining buttons
                // close up and a new pair inserted at the top fits.
                selectedMeaningButton.setVisibility(View.GONE);
                selectedWordButton.setVisibility(View.GONE);
                selectedWordButton = null;
                selectedMeaningButton = null;
                // Re-enabling only here prevents taps on buttons that are still sliding out.
                inputEnabled = true;
                matchedCount++;
                // The pools only shrink together, so they empty at the same time. This check and
                // the matchedCount test below must both hold before results are shown.
                if (meaningPool.size() == 0 && wordPool.size() == 0) {
                    // At this point dogruCevapSayisi equals the number of entries, 6, because each
                    // correct pair is counted once in a click listener.
                    if (matchedCount == allPairs.size()) {
                        netRakam = dogruCevapSayisi - yanlisCevapSayisi;

                        // For example, 6 correct and 2 wrong give a total of 8.0, a net of 4.0 and
                        // a success rate of 6 / 8 * 100 = 75.0. The total cannot be 0 here,
                        // because all six pairs were counted correct.
                        toplamDenemeSayisiEslestirmeTesti = dogruCevapSayisi + yanlisCevapSayisi;

                        basariYuzdesi = dogruCevapSayisi / toplamDenemeSayisiEslestirmeTesti * 100;

                        // Correct is 6 at the end, so this branch means at most one wrong tap. The
                        // next branch covers two or three wrong taps, and the last covers four or
                        // more. The three conditions do not overlap, so exactly one dialog is
                        // shown.
                        if (netRakam >= 5) {


                            // Each branch inflates its own layout but binds the same view ids into
                            // the same fields. The code that follows is identical apart from the
                            // title view and the saved colour name.
                            View contentViewDialog = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_tamamlandi_eslestirme, null);
                            themeCard = (CardView) contentViewDialog.findViewById(R.id.themeCard);
                            statsCard1 = (CardView) contentViewDialog.findViewById(R.id.statsCard1);
                            statsCard2 = (CardView) contentViewDialog.findViewById(R.id.statsCard2);
                            statsCard3 = (CardView) contentViewDialog.findViewById(R.id.statsCard3);
                            statsCard4 = (CardView) contentViewDialog.findViewById(R.id.statsCard4);
                            statsCard5 = (CardView) contentViewDialog.findViewById(R.id.statsCard5);
                            sonrakiEslestirme = contentViewDialog.findViewById(R.id.sonrakiEslestirme);
                            cikisButonu = contentViewDialog.findViewById(R.id.cikisButonu);

                            resultTitle1 = contentViewDialog.findViewById(R.id.resultTitle1);

                            totalAttemptsLabel = contentViewDialog.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = contentViewDialog.findViewById(R.id.correctLabel);
                            wrongLabel = contentViewDialog.findViewById(R.id.wrongLabel);

                            accuracyLabel = contentViewDialog.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = contentViewDialog.findViewById(R.id.previousAccuracyLabel);

                            totalCountView = contentViewDialog.findViewById(R.id.totalCountView);
                            correctCountView = contentViewDialog.findViewById(R.id.correctCountView);
                            wrongCountView = contentViewDialog.findViewById(R.id.wrongCountView);

                            firstPercentView = contentViewDialog.findViewById(R.id.firstPercentView);
                            secondPercentView = contentViewDialog.findViewById(R.id.secondPercentView);

                            firstProgressBar = (ProgressBar) contentViewDialog.findViewById(R.id.firstProgressBar);
                            secondProgressBar = (ProgressBar) contentViewDialog.findViewById(R.id.secondProgressBar);


                            // Counts and the total are whole numbers stored as Double, and
                            // formatting drops the fraction, so 8.0 shows as "8" in the default
                            // locale format.
                            numberFormat.setMaximumFractionDigits(2);


                            // Also kept in resultDialog so onDestroyView can dismiss it.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.BocekThemeClass);

                            dialog.setContentView(contentViewDialog);
                            // A transparent window background lets the card's own drawable and
                            // corners show.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            final String totalAttempts = numberFormat.format(toplamDenemeSayisiEslestirmeTesti);
                            final String correctAttempts = numberFormat.format(dogruCevapSayisi);
                            final String wrongAttempts = numberFormat.format(yanlisCevapSayisi);

                            totalCountView.setText(totalAttempts);
                            correctCountView.setText(correctAttempts);
                            wrongCountView.setText(wrongAttempts);

                            // The labels are fixed Turkish strings set in code, overriding
                            // whatever text the layout holds.
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");

                            correctLabel.setText("Doğru Eşleştirme Sayısı");

                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");

                            accuracyLabel.setText("Başarı Oranı");

                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");


                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // The theme is read again from the same preference onCreate used, so
                            // the dialog follows the saved value at the time it opens.
                            temaDeger = sharedPreferences.getInt("temaDegistirDeger", 0);


                            if (temaDeger == 0) {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.istatistik_kart_acik);
                                themeCard.setBackground(d);

                                resultTitle1.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));


                            } else if (temaDeger == 1) {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.istatistik_kart_koyu);
                                themeCard.setBackground(d);

                                resultTitle1.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_acik)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_acik_gri)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_acik_gri)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_acik_gri)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_acik_gri)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_acik_gri)));

                            }


                            // Counts score up by 1 until it reaches or passes basariYuzdesi. For
                            // 75.0 it stops at 75; for 6 of 9 correct, about 66.67, it stops at
                            // 67. Each step posts to uiHandler, so the views change on the
                            // handler's thread rather than on this background thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < basariYuzdesi) {
                                        score = score + 1;
                                        // Copied into a final local so each posted runnable shows
                                        // its own step rather than the field's value when it runs.
                                        final int shownScore = score;
                                        // Update the progress bar and display the
                                        //current value in the text view
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Shows the value of the step that queued the
                                                // post, even while the thread is ahead.
                                                firstProgressBar.setProgress(shownScore);

                                                firstPercentView.setText(shownScore + "%");
                                                // Every posted step writes the current score into
                                                // both the score preference and the
                                                // previous-accuracy preference. After the last step,
                                                // both hold the final rounded score.
                                                saveScore();
                                                saveAccuracy();

                                            }
                                        });
                                        try {
                                            Thread.sleep(000);

                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();


                            // Read right after the counter thread starts. The counter's saves are
                            // queued on the handler and run only after this main-thread animation
                            // callback returns, so this still sees the value from an earlier
                            // completed test, or 0 if none was stored.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                            int previousAccuracy = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani8", 0);


                            // Uses the same counting pattern for the second bar, up to the stored
                            // previous accuracy, with animatedPercent and progressHandler. It only
                            // updates the display and saves nothing.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (animatedPercent < previousAccuracy) {
                                        // Update the progress bar and display the
                                        //current value in the text view
                                        animatedPercent = animatedPercent + 1;
                                        final int shownAnimatedPercent = animatedPercent;
                                        progressHandler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                secondProgressBar.setProgress(shownAnimatedPercent);
                                                secondPercentView.setText(shownAnimatedPercent + "%");


                                            }
                                        });
                                        try {
                                            Thread.sleep(000);

                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // The dialog is not cancelable, so back or an outside tap cannot close
                            // it; only the two buttons below dismiss it.
                            dialog.setCancelable(false);
                            dialog.show();


                            // Saves the colour name tied to this result level, sends the result
                            // broadcast and closes the dialog, leaving the activity open.
                            sonrakiEslestirme.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    renkAdi = getResources().getString(R.string.eslestirme_acik_renk);

                                    saveColor();


                                    sendResultBroadcast();
                                    dialog.dismiss();

                                }
                            });

                            // Does the same steps as the next button, then finishes the activity.
                            cikisButonu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    renkAdi = getResources().getString(R.string.eslestirme_acik_renk);

                                    saveColor();
                                    sendResultBroadcast();

                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Two or three wrong taps end here, with a net of 4 or 3. For example, 6
                        // correct and 3 wrong give a net of 3.0 and a rate of about 66.67, which
                        // the first bar rounds up to 67.
                        if (netRakam >= 3 && netRakam < 5) {


                            // Uses the same setup as the first branch, with the partial-result
                            // layout and resultTitle2; its buttons save the other colour name.
                            View contentViewDialog = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_kismen_tamamlandi_eslestirme, null);
                            themeCard = (CardView) contentViewDialog.findViewById(R.id.themeCard);
                            statsCard1 = (CardView) contentViewDialog.findViewById(R.id.statsCard1);
                            statsCard2 = (CardView) contentViewDialog.findViewById(R.id.statsCard2);
                            statsCard3 = (CardView) contentViewDialog.findViewById(R.id.statsCard3);
                            statsCard4 = (CardView) contentViewDialog.findViewById(R.id.statsCard4);
                            statsCard5 = (CardView) contentViewDialog.findViewById(R.id.statsCard5);
                            sonrakiEslestirme = contentViewDialog.findViewById(R.id.sonrakiEslestirme);
                            cikisButonu = contentViewDialog.findViewById(R.id.cikisButonu);

                            resultTitle2 = contentViewDialog.findViewById(R.id.resultTitle2);

                            totalAttemptsLabel = contentViewDialog.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = contentViewDialog.findViewById(R.id.correctLabel);
                            wrongLabel = contentViewDialog.findViewById(R.id.wrongLabel);

                            accuracyLabel = contentViewDialog.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = contentViewDialog.findViewById(R.id.previousAccuracyLabel);

                            totalCountView = contentViewDialog.findViewById(R.id.totalCountView);
                            correctCountView = contentViewDialog.findViewById(R.id.correctCountView);
                            wrongCountView = contentViewDialog.findViewById(R.id.wrongCountView);

                            firstPercentView = contentViewDialog.findViewById(R.id.firstPercentView);
                            secondPercentView = contentViewDialog.findViewById(R.id.secondPercentView);

                            firstProgressBar = (ProgressBar) contentViewDialog.findViewById(R.id.firstProgressBar);
                            secondProgressBar = (ProgressBar) contentViewDialog.findViewById(R.id.secondProgressBar);


                            numberFormat.setMaximumFractionDigits(2);

                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.BocekThemeClass);
                            dialog.setContentView(contentViewDialog);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            final String totalAttempts = numberFormat.format(toplamDenemeSayisiEslestirmeTesti);
                            final String correctAttempts = numberFormat.format(dogruCevapSayisi);
                            final String wrongAttempts = numberFormat.format(yanlisCevapSayisi);

                            totalCountView.setText(totalAttempts);
                            correctCountView.setText(correctAttempts);
                            wrongCountView.setText(wrongAttempts);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");

                            correctLabel.setText("Doğru Eşleştirme Sayısı");

                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");

                            accuracyLabel.setText("Başarı Oranı");

                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");


                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            temaDeger = sharedPreferences.getInt("temaDegistirDeger", 0);


                            if (temaDeger == 0) {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.istatistik_kart_acik);
                                themeCard.setBackground(d);

                                resultTitle2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));


                            } else if (temaDeger == 1) {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.istatistik_kart_koyu);
                                themeCard.setBackground(d);

                                resultTitle2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_acik)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_acik_gri)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_acik_gri)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_acik_gri)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_acik_gri)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_acik_gri)));

                            }


                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < basariYuzdesi) {
                                        score = score + 1;
                                        final int shownScore = score;
                                        // Update the progress bar and display the
                                        //current value in the text view
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                firstProgressBar.setProgress(shownScore);

                                                firstPercentView.setText(shownScore + "%");
                                                saveScore();
                                                saveAccuracy();

                                            }
                                        });
                                        try {
                                            Thread.sleep(000);

                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();


                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                            int previousAccuracy = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani8", 0);


                            new Thread(new Runnable() {
                                public void run() {
                                    while (animatedPercent < previousAccuracy) {
                                        // Update the progress bar and display the
                                        //current value in the text view
                                        animatedPercent = animatedPercent + 1;
                                        final int shownAnimatedPercent = animatedPercent;
                                        progressHandler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                secondProgressBar.setProgress(shownAnimatedPercent);
                                                secondPercentView.setText(shownAnimatedPercent + "%");


                                            }
                                        });
                                        try {
                                            Thread.sleep(000);

                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            dialog.setCancelable(false);
                            dialog.show();


                            sonrakiEslestirme.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    // This branch and the lowest one save eslestirme_koyu_renk,
                                    // while the first branch saves eslestirme_acik_renk.
                                    renkAdi = getResources().getString(R.string.eslestirme_koyu_renk);
                                    saveColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();

                                }
                            });


                            cikisButonu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    renkAdi = getResources().getString(R.string.eslestirme_koyu_renk);

                                    saveColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }


                        // Four or more wrong taps end here, giving a net of 2 or lower; 6 correct
                        // and 5 wrong give 1.0, and seven or more wrong make it negative.
                        if (netRakam < 3) {


                            // Uses the same setup again, with its own layout and resultTitle3.
                            View contentViewDialog = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_baslanmadi_eslestirme, null);
                            themeCard = (CardView) contentViewDialog.findViewById(R.id.themeCard);
                            statsCard1 = (CardView) contentViewDialog.findViewById(R.id.statsCard1);
                            statsCard2 = (CardView) contentViewDialog.findViewById(R.id.statsCard2);
                            statsCard3 = (CardView) contentViewDialog.findViewById(R.id.statsCard3);
                            statsCard4 = (CardView) contentViewDialog.findViewById(R.id.statsCard4);
                            statsCard5 = (CardView) contentViewDialog.findViewById(R.id.statsCard5);
                            sonrakiEslestirme = contentViewDialog.findViewById(R.id.sonrakiEslestirme);
                            cikisButonu = contentViewDialog.findViewById(R.id.cikisButonu);

                            resultTitle3 = contentViewDialog.findViewById(R.id.resultTitle3);

                            totalAttemptsLabel = contentViewDialog.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = contentViewDialog.findViewById(R.id.correctLabel);
                            wrongLabel = contentViewDialog.findViewById(R.id.wrongLabel);

                            accuracyLabel = contentViewDialog.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = contentViewDialog.findViewById(R.id.previousAccuracyLabel);

                            totalCountView = contentViewDialog.findViewById(R.id.totalCountView);
                            correctCountView = contentViewDialog.findViewById(R.id.correctCountView);
                            wrongCountView = contentViewDialog.findViewById(R.id.wrongCountView);

                            firstPercentView = contentViewDialog.findViewById(R.id.firstPercentView);
                            secondPercentView = contentViewDialog.findViewById(R.id.secondPercentView);

                            firstProgressBar = (ProgressBar) contentViewDialog.findViewById(R.id.firstProgressBar);
                            secondProgressBar = (ProgressBar) contentViewDialog.findViewById(R.id.secondProgressBar);

                            numberFormat.setMaximumFractionDigits(2);


                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.BocekThemeClass);
                            dialog.setContentView(contentViewDialog);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            final String totalAttempts = numberFormat.format(toplamDenemeSayisiEslestirmeTesti);
                            final String correctAttempts = numberFormat.format(dogruCevapSayisi);
                            final String wrongAttempts = numberFormat.format(yanlisCevapSayisi);

                            totalCountView.setText(totalAttempts);
                            correctCountView.setText(correctAttempts);
                            wrongCountView.setText(wrongAttempts);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");

                            correctLabel.setText("Doğru Eşleştirme Sayısı");

                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");

                            accuracyLabel.setText("Başarı Oranı");

                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");


                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            temaDeger = sharedPreferences.getInt("temaDegistirDeger", 0);


                            if (temaDeger == 0) {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.istatistik_kart_acik);
                                themeCard.setBackground(d);

                                resultTitle3.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_dk)));


                            } else if (temaDeger == 1) {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.istatistik_kart_koyu);
                                themeCard.setBackground(d);

                                resultTitle3.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_yesil_acik)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_acik_gri)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_acik_gri)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_acik_gri)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_acik_gri)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renk_acik_gri)));

                            }


                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < basariYuzdesi) {
                                        score = score + 1;
                                        final int shownScore = score;
                                        // Update the progress bar and display the
                                        //current value in the text view
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                firstProgressBar.setProgress(shownScore);

                                                firstPercentView.setText(shownScore + "%");
                                                saveScore();
                                                saveAccuracy();

                                            }
                                        });
                                        try {
                                            Thread.sleep(000);

                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();


                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                            int previousAccuracy = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani8", 0);


                            new Thread(new Runnable() {
                                public void run() {
                                    while (animatedPercent < previousAccuracy) {
                                        // Update the progress bar and display the
                                        //current value in the text view
                                        animatedPercent = animatedPercent + 1;
                                        final int shownAnimatedPercent = animatedPercent;
                                        progressHandler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                secondProgressBar.setProgress(shownAnimatedPercent);
                                                secondPercentView.setText(shownAnimatedPercent + "%");


                                            }
                                        });
                                        try {
                                            Thread.sleep(000);

                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            dialog.setCancelable(false);
                            dialog.show();


                            sonrakiEslestirme.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    renkAdi = getResources().getString(R.string.eslestirme_koyu_renk);
                                    saveColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();

                                }
                            });


                            cikisButonu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    renkAdi = getResources().getString(R.string.eslestirme_koyu_renk);

                                    saveColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }


                    }
                } else {
                    //show the next word and meaning if there are more pairs left
                    addNewPair();
                }
            }



            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bothExit.start();
    }

    /**
     * Sends a local broadcast with a fixed action and the extra value "1". Only receivers
     * registered through LocalBroadcastManager in this app process get it. Both dialog buttons
     * call it before dismissing.
     */
    private void sendResultBroadcast() {
        Intent sendResultIntent = new Intent("almancaA2_1Unite10EslestirmeTestiDegerGonder8");
        sendResultIntent.putExtra("almancaA2_1Unite10EslestirmeTestiDeger8", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(sendResultIntent);
    }


    /**
     * Correct and wrong counts, kept as Double so the division for basariYuzdesi happens in
     * floating point. 6.0 / 8.0 gives 0.75, where int division would give 0.
     */
    public Double dogruCevapSayisi = 0.0;
    public Double yanlisCevapSayisi = 0.0;
    /**
     * One default-locale formatter shared by all three dialogs; each branch sets its maximum
     * fraction digits before use.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    CardView themeCard, statsCard1, statsCard2, statsCard3, statsCard4, statsCard5;

    TextView totalCountView, correctCountView,
            wrongCountView, firstPercentView, secondPercentView;

    /**
     * Counters for the two progress bars, advanced by the background threads started from the
     * result dialog. Each thread reads and writes its own counter field directly.
     */
    int score = 0;
    int animatedPercent = 0;
    ProgressBar firstProgressBar, secondProgressBar;
    /**
     * Both handlers are created with no looper argument while the fragment is built, so they post
     * to that thread's looper.
     */
    private Handler uiHandler = new Handler();
    private Handler progressHandler = new Handler();

    /**
     * Next and exit buttons of whichever result dialog was built last.
     */
    private Button sonrakiEslestirme, cikisButonu;

    /**
     * Holds the preferences last opened for the previous accuracy; advanceRound and saveAccuracy
     * both reassign it.
     */
    SharedPreferences prefs;

    /**
     * Colour resource string chosen by a dialog button just before saveColor writes it.
     */
    String renkAdi;

    /**
     * Writes the current score with commit, which writes synchronously, on every progress step
     * posted by the first counter thread.
     */
    private void saveScore() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti8", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri8", score);
        editor.commit();
    }

    /**
     * Stores score under the previous-accuracy key that the second progress bar reads, so the next
     * completed test shows this run's rate as the previous one.
     */
    private void saveAccuracy() {
        SharedPreferences.Editor editor = (prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE)).edit();
        editor.putInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani8", score);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
    }

    /**
     * Saves renkAdi under a fixed key; it stores whatever string the dialog branch chose.
     */
    private void saveColor() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_1Unite10EslestirmeTestiRenkDegeri8", renkAdi);
        editor.commit();

    }


    /**
     * Theme selector, 0 for default and 1 for dark, read from the temaDegistir preferences in
     * onCreate and again when a dialog is built.
     */
    int temaDeger;

    /**
     * Title views, one per dialog layout; only the one for the dialog being shown is bound.
     */
    public TextView resultTitle1;

    public TextView resultTitle2;

    public TextView resultTitle3;

    /**
     * Label views bound from whichever dialog was inflated last; the branches set their text and
     * their theme colour.
     */
    public TextView totalAttemptsLabel;

    public TextView correctLabel;

    public TextView wrongLabel;

    public TextView accuracyLabel;

    public TextView previousAccuracyLabel;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the test once the activity exists, because the rows are looked up in the activity's
     * view hierarchy rather than in the fragment's own view. The order is rows, entries, pools,
     * sizes, five buttons per row, then the slide-in animation, which needs both the buttons and
     * the widths.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the fragment as contributing to the options menu.
        setHasOptionsMenu(true);

        // The context cast to FragmentActivity requires the fragment to be hosted by one.
        wordsRowLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.wordsRow);
        meaningsRowLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.meaningsRow);
        //vocabulary pairs and pools
        allPairs = new ArrayList<>();
        wordPool = new ArrayList<>();
        meaningPool = new ArrayList<>();

        // Ids 0 to 5 are unique, and the tag comparison relies on that to tell pairs apart.
        allPairs.add(new VocabEntry("sich waschen", "kendini yıkamak",0));
        allPairs.add(new VocabEntry("sich erinnern", "hatırlamak",1));
        allPairs.add(new VocabEntry("sich fühlen", "hissetmek",2));
        allPairs.add(new VocabEntry("sich entschuldigen", "özür dilemek",3));
        allPairs.add(new VocabEntry("sich unterhalten", "sohbet etmek",4));
        allPairs.add(new VocabEntry("sich treffen", "tanışmak",5));

        // Both pools share the same entry objects. Removing an entry from one pool does not affect
        // the other pool or allPairs.
        for (VocabEntry vocabEntry : allPairs) {
            wordPool.add(vocabEntry);
            meaningPool.add(vocabEntry);
        }


        //calculate button sizes
        wordBtnWidth = computeWordButtonWidth();
        // The sizes must exist before the buttons are built and before animateButtonsIn uses the
        // widths as offsets.
        meaningBtnWidth = computeMeaningButtonWidth();
        buttonHeight = computeButtonHeight();
        // The word pool is shuffled on its own, and the meaning pool gets its own shuffle later.
        // The two rows therefore come out in independent orders, and a shown word's meaning may be
        // the one entry left in the meaning pool until addNewPair adds it.
        Collections.shuffle(wordPool);

        //add the first 5 words and 5 meanings to the rows

        for (int i = 0; i < 5; i++) {
            Button wordBtn = new Button(getContext());
            wordBtn.setText(wordPool.get(0).getWord());
            wordBtn.setAllCaps(false);
            wordBtn.setWidth(wordBtnWidth);
            // Unlike addNewPair, this sets no minimum height and starts no animation here, since
            // animateButtonsIn slides these buttons in afterwards.
            wordBtn.setElegantTextHeight(true);
            ViewGroup.MarginLayoutParams wordParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wordParams.setMargins(
                    getResources().getInteger(R.integer.margin_left),
                    getResources().getInteger(R.integer.margin_top),
                    getResources().getInteger(R.integer.margin_right),
                    getResources().getInteger(R.integer.margin_left));
            wordBtn.setLayoutParams(wordParams);

            wordBtn.setTextSize(13);

            wordBtn.setGravity(Gravity.CENTER);


            if (temaDeger == 0) {
                wordBtn.setBackground(getResources().getDrawable(R.drawable.button_eslestirme_default));
                wordBtn.setTextColor(getResources().getColor(R.color.renk_eslestirme_kelime));
            } else if (temaDeger == 1) {
                wordBtn.setBackground(getResources().getDrawable(R.drawable.button_eslestirme_koyu));
                wordBtn.setTextColor(getResources().getColor(R.color.renk_eslestirme_kelime_text));
            }

            wordBtn.setTag(wordPool.get(0).getId());
            wordBtn.setOnClickListener(wordClickListener);
            wordBtn.setOnTouchListener(touchListener);
            // Appended at the end, so the first entry taken from the shuffled pool sits at the
            // top.
            wordsRowLayout.addView(wordBtn);
            // After this loop, one entry remains in the word pool for addNewPair.
            wordPool.remove(0);
        }

        Collections.shuffle(meaningPool);
        for (int i = 0; i < 5; i++) {
            Button meaningBtn = new Button(getContext());
            meaningBtn.setText(meaningPool.get(0).getMeaning());
            meaningBtn.setAllCaps(false);
            meaningBtn.setWidth(meaningBtnWidth);
            ViewGroup.MarginLayoutParams meaningParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            meaningParams.setMargins(
                    getResources().getInteger(R.integer.margin_left),
                    getResources().getInteger(R.integer.margin_top),
                    getResources().getInteger(R.integer.margin_right),
                    getResources().getInteger(R.integer.margin_left));
            meaningBtn.setLayoutParams(meaningParams);
            // Only meaning buttons get the screen-derived height, the same as in addNewPair.
            meaningBtn.setHeight(buttonHeight);

            meaningBtn.setTextSize(13);

            if (temaDeger == 0) {
                meaningBtn.setBackground(getResources().getDrawable(R.drawable.button_eslestirme_default));
                meaningBtn.setTextColor(getResources().getColor(R.color.renk_eslestirme_kelime));
            } else if (temaDeger == 1) {
                meaningBtn.setBackground(getResources().getDrawable(R.drawable.button_eslestirme_koyu));
                meaningBtn.setTextColor(getResources().getColor(R.color.renk_eslestirme_kelime_text));
            }

            // The tag carries the same entry id as the word button built from that entry.
            meaningBtn.setTag(meaningPool.get(0).getId());
            meaningBtn.setOnClickListener(meaningClickListener);
            meaningBtn.setOnTouchListener(touchListener);

            meaningsRowLayout.addView(meaningBtn);
            // After this loop, one entry remains in the meaning pool, keeping both pools the same
            // size.
            meaningPool.remove(0);
        }
        //slide the buttons in one by one
        animateButtonsIn();


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the theme before onActivityCreated builds the buttons that depend on it.
        temaDeger = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout that holds the two rows; the buttons are added later, in
        // onActivityCreated.
        return inflater.inflate(R.layout.fragment_eslestirme, container, false);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a result dialog that is still showing, so its window does not outlive the
        // view; nulling the field prevents a second dismiss.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
