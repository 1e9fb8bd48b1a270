/*
 * Runs a word-matching exercise: seven fixed pairs go into two independently shuffled pools, five
 * buttons from each pool fill a top row and a bottom row, and a tap on one row followed by a tap
 * on the other is judged by comparing the two buttons' tags. The click listeners keep the current
 * selection in shared fields and disable input while a reveal animation plays. A correct match
 * slides the pair out, hides it and pulls the next item from each pool into the rows. When both
 * pools are empty and all seven pairs are matched, the net score picks one of three result
 * dialogs, which count up the success rate and the stored previous rate on background threads,
 * write values to SharedPreferences and send a local broadcast when closed. onCreate must load the
 * theme index before onActivityCreated builds the buttons, because every styling branch reads it.
 */
package app.matching75;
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

public class MatchingTestFragment extends Fragment {

    /**
     * Row containers for the pair buttons; every button is created into one of these, and matched
     * buttons stay in them as GONE children rather than being removed.
     */
    private LinearLayout topRow;
    private LinearLayout bottomRow;
    /**
     * Button highlighted in each row, or null when none is; the listeners set and clear these, and
     * animateRemovalAndAdvance relies on them still pointing at the matched pair when its
     * slide-out ends.
     */
    private Button selectedTop;
    private Button selectedBottom;
    /**
     * Gate checked first by both click listeners; it is cleared as soon as a pair is judged and
     * set again only when the wrong-pair reveal or the correct-pair slide-out ends, so no tap can
     * replace selectedTop or selectedBottom while an animation still uses them.
     */
    private boolean inputEnabled = true;
    /**
     * Incremented once per completed slide-out; the test ends only when it equals wordList.size(),
     * which is seven with the items added in onActivityCreated.
     */
    private int matchedCount = 0;

    /**
     * Raw lists of WordItem objects: wordList keeps all pairs, while each pool is read and removed
     * at index 0, so its size is the number of items not yet shown in that row.
     */
    private List wordList;
    private List topPool;
    private List bottomPool;

    // to get touch point coordinates
    private int touchX, touchY;

    /**
     * Pixel sizes computed once from the display before any button exists; addPairButtons reuses
     * them, and 1.5 times each width is the slide distance of every enter and exit animation.
     */
    private int topButtonWidth;
    private int bottomButtonWidth;
    private int buttonHeight;

    /**
     * Dialog buttons looked up in whichever result layout is inflated; each dialog method replaces
     * them before setting listeners.
     */
    private Button continueButton;
    private Button exitButton;

    /**
     * Value views and card views of the result dialog, reassigned by each dialog method from its
     * freshly inflated layout.
     */
    TextView totalValue;
    TextView correctView;
    TextView wrongView;
    TextView successPercentView;
    TextView previousPercentView;

    CardView firstCard;
    CardView secondCard;
    CardView thirdCard;
    CardView fourthCard;
    CardView fifthCard;
    CardView sixthCard;

    ProgressBar successProgress;
    ProgressBar previousProgress;

    /**
     * Set only when the last pair is matched, just before a dialog opens; the dialogs format it,
     * so it is null until then.
     */
    public Double totalAttempts;

    /**
     * Percentage of correct attempts, used as the upper bound of the score count-up in the
     * dialogs.
     */
    public Double successRate;

    /**
     * Heading views of the high, medium and low dialogs respectively; each dialog method looks up
     * only its own one.
     */
    public TextView resultHeadingA;
    public TextView resultHeadingB;
    public TextView resultHeadingC;

    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;
    public TextView previousLabel;

    /**
     * Created without a looper argument, so both handlers post to the looper of the thread that
     * constructs the fragment; the counting threads route every view update through them.
     */
    private Handler uiHandler = new Handler();
    private Handler progressHandler = new Handler();

    /**
     * Value written by persistColor; each dialog button assigns it from a string resource just
     * before that call.
     */
    String colorValue;

    SharedPreferences preferences;

    /**
     * Shared by a background counting thread and the updates it posts; it is never reset, so its
     * count-up starts from whatever value it already holds.
     */
    int score = 0;

    /**
     * Counter for the previous-rate bar, advanced by its own background thread and likewise never
     * reset.
     */
    int previousSuccessProgress = 0;

    /**
     * Running tallies updated on every judged pair; netScore = correctCount - wrongCount chooses
     * the dialog, for example 7 correct and 2 wrong give 5, which opens the medium dialog.
     */
    public Double correctCount = 0.0;

    public Double wrongCount = 0.0;

    public Double netScore;

    /**
     * Number formatter for the default locale; each dialog caps it at two fraction digits before
     * formatting the Double counts, so 8.0 is shown as "8".
     */
    NumberFormat numberFormat =
            NumberFormat.getNumberInstance();

    /**
     * 0 or 1 selects one of two colour sets; for any other value the buttons keep the platform
     * default look and the listeners record no single selection.
     */
    int themeIndex;
    /**
     * Last result dialog shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds the board once the host activity exists: fills the pools, sizes the buttons, then
     * gives each row five buttons taken from the front of its own shuffled pool, leaving two items
     * per pool for addPairButtons to supply after matches.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance, with its pools and counters, when the host activity is
        // recreated.
        setRetainInstance(true);

        // link container rows
        topRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.io_k);
        // Both rows are looked up through the host activity rather than the fragment's own view,
        // so their ids must be reachable from the activity's window by the time this runs.
        bottomRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.alt_satir_k);

        // prepare data model
        wordList = new ArrayList();
        // Start empty and are filled from wordList below, so both hold the same seven objects
        // before shuffling.
        topPool = new ArrayList();
        bottomPool = new ArrayList();

        // Each item carries a top text, a bottom text and a pair id from 0 to 6; the id becomes
        // the tag of both of its buttons, which is how a correct pair is recognised.
        wordList.add(new WordItem("jeden Montag", "montags", 0));
        wordList.add(new WordItem("jeden Dienstag", "dienstags", 1));
        wordList.add(new WordItem("jeden Mittwoch", "mittwochs", 2));
        wordList.add(new WordItem("jeden Donnerstag", "donnerstags", 3));
        wordList.add(new WordItem("jeden Freitag", "freitags", 4));
        wordList.add(new WordItem("jeden Samstag", "samstags", 5));
        wordList.add(new WordItem("jeden Sonntag", "sonntags", 6));

        // populate the pools with wordItems
        for (Object i : wordList) {
            // The same object goes into both pools, so a top button and its partner take their
            // tags from the same item.
            topPool.add(i);
            bottomPool.add(i);

        }

        // Example: a 1080 by 1920 pixel window gives a top width of 600, a bottom width of 432 and
        // a height of 270.
        topButtonWidth = computeTopButtonWidth();
        bottomButtonWidth = computeBottomButtonWidth();
        buttonHeight = computeButtonHeight();

        // Shuffled independently of bottomPool, so the two rows present the pairs in different
        // orders.
        Collections.shuffle(topPool);
        // Five iterations, each reading index 0 and removing it at the end, so buttons follow the
        // shuffled order and two of the seven items stay in the pool.
        for (int i = 0; i < 5; i++) {

            // create button for topRow
            Button button = new Button(getContext());

            // get top pair info from the model
            WordItem item = (WordItem) topPool.get(0);
            button.setText(item.getTopText());

            // Keeps the item text's own capitalisation instead of the button default of all caps.
            button.setAllCaps(false);

            // set properties for the button
            button.setWidth(topButtonWidth);

            button.setElegantTextHeight(true);
            // set layout params
            LinearLayout.LayoutParams topRowButtonParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // The four values are raw pixels from integer resources, in left, top, right, bottom
            // order; the bottom margin is taken from left_margin as well.
            topRowButtonParams.setMargins(getResources().getInteger(R.integer.left_margin),
                    getResources().getInteger(R.integer.top_margin),
                    getResources().getInteger(R.integer.right_margin),
                    getResources().getInteger(R.integer.left_margin));

            button.setLayoutParams(topRowButtonParams);

            button.setTextSize(13f);

            button.setGravity(Gravity.CENTER);

            // apply background and text color according to theme index
            if (themeIndex==0) {
                // Theme 0 and theme 1 use different background drawables and text colours; the
                // same pairing is repeated for every pair button.
                button.setBackground(getResources().getDrawable(R.drawable.yanlis_cozum_turkuaz));
                button.setTextColor(getResources().getColor(R.color.beyaz));
            } else if (themeIndex==1) {
                button.setBackground(getResources().getDrawable(R.drawable.yanlis_cozum_kirmizi));
                button.setTextColor(getResources().getColor(R.color.koyu_mavi));
            }

            // set tag to identify the button
            button.setTag(item.getPairId());

            // set listener
            button.setOnClickListener(topButtonListener);
            // The touch listener only records the touch point and returns false, so this click
            // listener still receives the tap.
            button.setOnTouchListener(touchListener);

            // add button to the row
            topRow.addView(button);

            // remove the item from the pool
            topPool.remove(0);
        }

        // Same construction as the top loop, with bottom texts, bottom width and the bottom
        // listener.
        Collections.shuffle(bottomPool);
        for (int i = 0; i < 5; i++) {

            // create button for bottomRow
            Button button = new Button(getContext());

            // get bottom pair info from the model
            WordItem item = (WordItem) bottomPool.get(0);
            button.setText(item.getBottomText());

            button.setAllCaps(false);

            // set properties for the button
            button.setWidth(bottomButtonWidth);
            LinearLayout.LayoutParams bottomRowButtonParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            bottomRowButtonParams.setMargins(getResources().getInteger(R.integer.left_margin),
                    getResources().getInteger(R.integer.top_margin),
                    getResources().getInteger(R.integer.right_margin),
                    getResources().getInteger(R.integer.left_margin));

            // Bottom buttons also get the fixed height computed from the display, which the top
            // buttons built above do not receive.
            button.setLayoutParams(bottomRowButtonParams);

            // set button height
            button.setHeight(buttonHeight);

            button.setTextSize(13f);

            // apply background and text color according to theme index
            if (themeIndex==0) {
                // Same theme-dependent styling as the top buttons, so both rows look alike before
                // selection.
                button.setBackground(getResources().getDrawable(R.drawable.yanlis_cozum_turkuaz));
                button.setTextColor(getResources().getColor(R.color.beyaz));
            } else if (themeIndex==1) {
                button.setBackground(getResources().getDrawable(R.drawable.yanlis_cozum_kirmizi));
                button.setTextColor(getResources().getColor(R.color.koyu_mavi));
            }

            // set tag to identify the button
            button.setTag(item.getPairId());

            // set listener
            button.setOnClickListener(bottomButtonListener);
            // Touch listener shared with the top row, so touchX and touchY always hold the most
            // recent touch on either row.
            button.setOnTouchListener(touchListener);

            // add button to the row
            bottomRow.addView(button);

            // remove the item from the pool
            bottomPool.remove(0);
        }

        // slide buttons in from the side
        animateButtonsIn();

    }

    /**
     * Runs before onActivityCreated, so themeIndex is loaded before any button is styled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // receive theme index
        SharedPreferences darkMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Falls back to 0 when the key has never been written.
        themeIndex = darkMode.getInt("temaDegistirDeger", 0);

    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup parent, Bundle sis) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to its container itself.
        super.onCreateView(li, parent, sis);
        // inflate fragment
        return li.inflate(R.layout.fragment_sekiz_sube_eslestirme_02, parent, false);
    }

    /**
     * No setup here; the board is built in onActivityCreated.
     */
    @Override
    public void onViewCreated(View v, Bundle sis) {
        super.onViewCreated(v, sis);

    }

    // get touch coordinates
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Coordinates are relative to the touched button; both circular reveals later use them
            // as their centre, including on the other button of the pair.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String msg = "";
            // Down, move and up are logged under the "BoardFragment" tag; any other action returns
            // before logging, and every path returns false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    msg = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    msg = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    msg = "touched up";
                    break;
                default:
                    return false;
            }
            Log.i("BoardFragment", msg);

            // do not consume the event so the click listener still fires
            return false;
        }
    };

    // get screen height for calculating button height
    private int computeButtonHeight() {
        // Display.getSize gives the window size in pixels; for a height of 1920 this returns 1920
        // / 7.1 = 270.4, truncated to 270 by the int cast.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenHeight = point.y;
        return (int)(screenHeight/7.1);
    }

    // get screen width for calculating top button width
    private int computeTopButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        // For a width of 1080 this returns 1080 / 1.8 = 600.
        return (int)(screenWidth/1.8);
    }

    // get screen width for calculating bottom button width
    private int computeBottomButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        // For a width of 1080 this returns 1080 / 2.5 = 432, narrower than the top buttons.
        return (int)(screenWidth/2.5);
    }


    // listen for selecting a top row option
    private View.OnClickListener topButtonListener =
            new View.OnClickListener() {
                // Handles a tap in the top row: with a bottom button already chosen it judges the
                // pair at once; otherwise it moves the top highlight to the tapped button.
                public void onClick(View v) {

                    // Taps during a reveal or slide-out are dropped here, which keeps the
                    // selection fields stable for the running animation.
                    if (!inputEnabled) {
                        // leave method if input disabled
                        return;
                    }

                    // A pending bottom selection means this tap completes a pair, whatever the
                    // theme.
                    if (selectedBottom != null) {
                        selectedTop = (Button)v;

                        // == compares the two tag objects by reference; on equality the pair
                        // counts as correct.
                        if (selectedTop.getTag() == selectedBottom.getTag()) {
                            // disable input (during answer animation)
                            inputEnabled = false;
                            // correct guess
                            revealCorrectPair(selectedTop, selectedBottom);

                            // add +1 to the variable corresponding to correct answers
                            correctCount++;
                        }

                        else {
                            // disable input until animation completes
                            inputEnabled = false;
                            // incorrect guess
                            revealWrongPair(selectedTop, selectedBottom);

                            // add +1 to the variable corresponding to wrong answers
                            wrongCount++;

                        }
                        // Recomputed after every judged pair; animateRemovalAndAdvance computes it
                        // again before choosing the dialog.
                        netScore = correctCount - wrongCount;

                        // leave method
                        return;

                    } else {
                        // No bottom selected yet, so this tap only changes the top highlight;
                        // tapping the button that is already selected resets and then re-tints the
                        // same button, so it stays selected.
                        if (themeIndex ==0) {
                            // if (top) one has already been selected, reset its color to default
                            if (selectedTop != null) {
                                // The earlier choice gets the neutral tint again, because only one
                                // top button may be highlighted.
                                selectedTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ucretsiz_beyaz_devre_disi)));
                                // now, assign the color for selected button
                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pembe)));
                                selectedTop = (Button)v;
                                return;

                            }

                            // no selected top, so remember this one
                            selectedTop = (Button)v;
                            // now, assign the color for selected button
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pembe)));
                        }

                        else if (themeIndex ==1) {
                            // if (top) one has already been selected, reset its color to default
                            if (selectedTop != null) {
                                // Theme 1 follows the same steps with a different highlight
                                // colour.
                                selectedTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ucretsiz_beyaz_devre_disi)));
                                // now, assign the color for selected button
                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acik_turkuaz)));
                                selectedTop = (Button)v;
                                return;

                            }

                            // no selected top, so remember this one
                            selectedTop = (Button)v;
                            // now, assign the color for selected button
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acik_turkuaz)));
                        }
                    }
                }
            };

    // listen for selecting a bottom row option
    private View.OnClickListener bottomButtonListener =
            new View.OnClickListener() {
                // Mirror of the top listener with the roles of the rows swapped: a pending top
                // selection triggers judging, otherwise the bottom highlight moves.
                public void onClick(View v) {

                    if (!inputEnabled) {
                        // leave method if input disabled
                        return;
                    }

                    // Same completion check as in the top listener, read from the opposite side.
                    if (selectedTop != null) {
                        selectedBottom = (Button)v;

                        // The same reference comparison of tags as in the top listener decides
                        // correct or wrong.
                        if (selectedTop.getTag() == selectedBottom.getTag()) {
                            // disable input (during answer animation)
                            inputEnabled = false;
                            // correct guess
                            revealCorrectPair(selectedTop, selectedBottom);

                            // add +1 to the variable corresponding to correct answers
                            correctCount++;
                        }

                        else {
                            // disable input until animation completes
                            inputEnabled = false;
                            // incorrect guess
                            revealWrongPair(selectedTop, selectedBottom);

                            // add +1 to the variable corresponding to wrong answers
                            wrongCount++;

                        }
                        // Same running net score as in the top listener, so it does not matter
                        // which row is tapped first.
                        netScore = correctCount - wrongCount;

                        // leave method
                        return;

                    } else {
                        // Only the bottom highlight changes here; selectedTop is known to be null
                        // in this branch.
                        if (themeIndex ==0) {
                            // if (bottom) one has already been selected, reset its color to default
                            if (selectedBottom != null) {
                                selectedBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ucretsiz_beyaz_devre_disi)));
                                // now, assign the color for selected button
                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pembe)));
                                selectedBottom = (Button)v;
                                return;

                            }

                            // if no selection, remember this one
                            selectedBottom = (Button)v;
                            // now, assign the color for selected button
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pembe)));
                        }

                        else if (themeIndex ==1) {
                            // if (bottom) one has already been selected, reset its color to default
                            if (selectedBottom != null) {
                                selectedBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ucretsiz_beyaz_devre_disi)));
                                // now, assign the color for selected button
                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acik_turkuaz)));
                                selectedBottom = (Button)v;
                                return;

                            }

                            // if no selection, remember this one
                            selectedBottom = (Button)v;
                            // now, assign the color for selected button
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acik_turkuaz)));
                        }
                    }
                }
            };


    /**
     * Slides the initial buttons in, top ones from the left and bottom ones from the right, each
     * from 1.5 widths away; the 4-i index expects the five buttons just added, so child 4 takes
     * 400 ms and child 0 takes 400 + 4 * 70 = 680 ms and arrives last.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < topRow.getChildCount(); i++) {

            Button button = (Button)topRow.getChildAt(4-i);

            // Negative start offset places the top button off to the left; it ends at translation
            // 0, its laid-out position.
            ObjectAnimator moveIn = ObjectAnimator.ofFloat(button, "translationX", -(topButtonWidth*1.5f), 0f);

            moveIn.setDuration(400 + (i * 70));

            moveIn.setInterpolator(
                    new AccelerateDecelerateInterpolator()
            );

            moveIn.start();
        }

        for (int i = 0; i < bottomRow.getChildCount(); i++) {

            Button button = (Button)bottomRow.getChildAt(4-i);

            // Positive start offset places the bottom button off to the right before it moves to
            // 0.
            ObjectAnimator moveIn = ObjectAnimator.ofFloat(button, "translationX", (bottomButtonWidth*1.5f), 0f);
            moveIn.setDuration(400 + (i * 70));
            moveIn.setInterpolator(
                    new AccelerateDecelerateInterpolator()
            );

            moveIn.start();
        }


    }

    /**
     * Plays a circular reveal on both buttons, centred on the last touch point, with a radius
     * equal to the top button's diagonal: 600 by 270 gives about 658 pixels. Each start shows the
     * wrong colour and each end restores the neutral tint and clears that row's selection.
     */
    private void revealWrongPair(final Button top, final Button bottom) {
        final float radius = (float)Math.hypot(top.getWidth(), top.getHeight());
        Animator rippleTop = ViewAnimationUtils.createCircularReveal(
                top, touchX, touchY, 0f, radius);

        Animator rippleBottom = ViewAnimationUtils.createCircularReveal(
                bottom, touchX, touchY, 0f, radius);

        rippleTop.setDuration(400);
        rippleBottom.setDuration(400);

        // Each listener clears only its own row's selection, and both re-enable input, so input is
        // open again once either reveal ends.
        rippleTop.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                // set button color to wrong choice

                if (themeIndex==0) {
                    top.setBackgroundTintList(ColorStateList.valueOf(
                            getResources().getColor(R.color.wrong_choice_turkuaz)
                    ));
                }

                else if (themeIndex==1) {
                    top.setBackgroundTintList(ColorStateList.valueOf(
                            getResources().getColor(R.color.wrong_choice_pembe)
                    ));
                }

            }
            // Restoring the neutral tint here returns the button to the same look as a deselected
            // one, so it can be chosen again.
            public void onAnimationEnd(Animator animator) {
                // set button color to default
                top.setBackgroundTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.ucretsiz_beyaz_devre_disi)
                ));

                // clear tracker of previously selected top button
                selectedTop = null;

                // re-enable input
                inputEnabled = true;
            }
            // Repeat and cancel are not handled, so a cancelled reveal leaves the button's end
            // state untouched.
            public void onAnimationRepeat(Animator animator) { }
            public void onAnimationCancel(Animator animator) { }
        });

        // Same listener for the bottom button, using the same colours for the active theme.
        rippleBottom.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                // set button color to wrong choice

                if (themeIndex==0) {
                    bottom.setBackgroundTintList(ColorStateList.valueOf(
                            getResources().getColor(R.color.wrong_choice_turkuaz)
                    ));
                }

                else if (themeIndex==1) {
                    bottom.setBackgroundTintList(ColorStateList.valueOf(
                            getResources().getColor(R.color.wrong_choice_pembe)
                    ));
                }

            }
            public void onAnimationEnd(Animator animator) {
                // set button color to default
                bottom.setBackgroundTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.ucretsiz_beyaz_devre_disi)
                ));

                // clear tracker of previously selected bottom button
                selectedBottom = null;

                // re-enable input
                inputEnabled = true;
            }
            public void onAnimationRepeat(Animator animator) { }
            public void onAnimationCancel(Animator animator) { }
        });

        // Both reveals start together with the same duration, so the two buttons change colour in
        // step.
        rippleTop.start();
        rippleBottom.start();
    }

    /**
     * Same reveal as for a wrong pair but with the correct-choice colours; only the top reveal's
     * end continues to removal, so animateRemovalAndAdvance runs once per match.
     */
    private void revealCorrectPair(final Button top, final Button bottom) {

        final float radius = (float)Math.hypot(top.getWidth(), top.getHeight());

        Animator rippleTop = ViewAnimationUtils.createCircularReveal(
                top, touchX, touchY, 0f, radius);

        Animator rippleBottom = ViewAnimationUtils.createCircularReveal(
                bottom, touchX, touchY, 0f, radius);

        rippleTop.setDuration(400);
        rippleBottom.setDuration(400);

        rippleTop.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                if (themeIndex==0) {
                    top.setBackgroundTintList(ColorStateList.valueOf(
                            getResources().getColor(R.color.correct_choice_turkuaz_devre_disi)
                    ));
                }

                else if (themeIndex==1) {
                    top.setBackgroundTintList(ColorStateList.valueOf(
                            getResources().getColor(R.color.correct_choice_pembe_devre_disi)
                    ));
                }

            }
            // Input stays disabled from the judging step through this call, keeping selectedTop
            // and selectedBottom on the matched pair.
            public void onAnimationEnd(Animator animator) {
                animateRemovalAndAdvance();
            }
            public void onAnimationRepeat(Animator animator) { }
            public void onAnimationCancel(Animator animator) { }
        });

        rippleBottom.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                if (themeIndex==0) {
                    bottom.setBackgroundTintList(ColorStateList.valueOf(
                            getResources().getColor(R.color.correct_choice_turkuaz_devre_disi)
                    ));
                }

                else if (themeIndex==1) {
                    bottom.setBackgroundTintList(ColorStateList.valueOf(
                            getResources().getColor(R.color.correct_choice_pembe_devre_disi)
                    ));
                }

            }
            // Left empty so the removal step is not started a second time from the bottom reveal.
            public void onAnimationEnd(Animator animator) { }
            public void onAnimationRepeat(Animator animator) { }
            public void onAnimationCancel(Animator animator) { }
        });

        rippleTop.start();
        rippleBottom.start();
    }

    /**
     * Slides the matched pair out over 300 ms at constant speed, top to the left and bottom to the
     * right, then hides both with GONE so the remaining buttons close the gap.
     */
    private void animateRemovalAndAdvance() {

        ObjectAnimator moveOutTopWord =
                ObjectAnimator.ofFloat(selectedTop, "translationX", 0f, -(topButtonWidth*1.5f));

        ObjectAnimator moveOutBottomWord =
                ObjectAnimator.ofFloat(selectedBottom, "translationX", 0f, (bottomButtonWidth*1.5f));

        AnimatorSet both = new AnimatorSet();

        both.playTogether(moveOutTopWord, moveOutBottomWord);

        both.setInterpolator(
                new LinearInterpolator()
        );

        both.setDuration(300);

        both.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator animator) {}

            // End of the slide-out: hide the pair, reset the selection, re-enable input and either
            // refill the rows or finish the test.
            public void onAnimationEnd(Animator animator) {
                // hide the matched buttons
                selectedBottom.setVisibility(View.GONE);
                // GONE rather than INVISIBLE, so the hidden buttons take no space in their rows.
                selectedTop.setVisibility(View.GONE);

                // clear values for previous button selections
                selectedTop = null;
                // The pools shrink together, one item each per refill, so two matches use up the
                // two spare items and the last five matches find both pools empty; only the
                // seventh passes the matchedCount check.
                selectedBottom = null;

                // re-enable input
                inputEnabled = true;

                // keep track of matched pairs
                matchedCount++;



                // if pools are empty
                if ( (bottomPool.size() == 0) && (topPool.size() == 0) ) {
                    // and all pairs have been matched
                    if (matchedCount == wordList.size()) {
                        // calculate total success rate
                        netScore = correctCount - wrongCount;
                        // Example: 7 correct and 1 wrong give totalAttempts 8 and successRate 7 /
                        // 8 * 100 = 87.5.
                        totalAttempts = correctCount + wrongCount;
                        successRate = (correctCount / totalAttempts)*100;

                        // display dialog
                        if (netScore >= 6) {
                            // Thresholds on netScore: 6 or more opens the high dialog, 3 to 5 the
                            // medium one and below 3 the low one, which with seven correct matches
                            // means at most one, two to four, or five or more wrong tries.
                            showHighScoreDialog();
                        }
                        if (netScore >= 3 && netScore < 6) {
                            showMediumScoreDialog();
                        }
                        if (netScore < 3) {
                            showLowScoreDialog();
                        }
                    }
                } else {
                    // if pools still have items
                    // get two more items, one for each pool
                    // and add to the rows
                    addPairButtons();
                }

            }
            public void onAnimationRepeat(Animator animation) {}
            public void onAnimationCancel(Animator animation) {}
        });

        // run animation
        both.start();
    }

    /**
     * Builds the low-score dialog: inflates its card layout, fills the counts and labels, applies
     * the theme colours, counts both percentages up on background threads and wires the Continue
     * and Exit buttons.
     */
    private void showLowScoreDialog() {

        // Inflated with no parent because the card becomes the dialog's content view below.
        CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.cardview_d_special_you_got_f, null);

        firstCard = (CardView) cardView.findViewById(R.id.devre_disi_ucretsiz_beyaz_arkaplan);

        secondCard = (CardView) cardView.findViewById(R.id.devre_disi_dunyayi_tanimaya_baslangic_arkaplan);

        thirdCard = (CardView) cardView.findViewById(R.id.devre_disi_erisilebilir_bilgi_arkaplan);

        fourthCard = (CardView) cardView.findViewById(R.id.devre_disi_bilimin_cekincesi_arkaplan);

        fifthCard = (CardView) cardView.findViewById(R.id.devre_disi_gelecegi_zorlamak_arkaplan);

        sixthCard = (CardView) cardView.findViewById(R.id.devre_disi_ozgur_bilgi_arkaplan);

        continueButton = (Button) cardView.findViewById(R.id.balon_buton_arkaplan);

        exitButton = (Button) cardView.findViewById(R.id.pembe_buton_arka_plan);

        resultHeadingC = (TextView) cardView.findViewById(R.id.acik_bilimsel_olmayan);

        totalLabel = (TextView) cardView.findViewById(R.id.bilimsel_olmayan);

        correctLabel = (TextView) cardView.findViewById(R.id.anonimsiz);

        wrongLabel = (TextView) cardView.findViewById(R.id.ozgur_olmayan);

        successLabel = (TextView) cardView.findViewById(R.id.etkilesimsiz);

        previousLabel = (TextView) cardView.findViewById(R.id.algoritmik);

        totalValue = (TextView) cardView.findViewById(R.id.mekaniksiz);

        correctView = (TextView) cardView.findViewById(R.id.kesinlikten_yoksun);

        wrongView = (TextView) cardView.findViewById(R.id.hedefsiz);

        successPercentView = (TextView) cardView.findViewById(R.id.gercek_cokluk_olmadan);

        previousPercentView = (TextView) cardView.findViewById(R.id.cerezsiz);

        successProgress = (ProgressBar) cardView.findViewById(R.id.numerik_olmayan);

        previousProgress = (ProgressBar) cardView.findViewById(R.id.hedefe_yonelmis_olmayan);

        // Limits the formatted counts to two decimals; whole values such as 7.0 are printed
        // without a fraction.
        numberFormat.setMaximumFractionDigits(2);

        // Kept in resultDialog for onDestroyView and in a final local that the button listeners
        // capture.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogSlideAnimationSubtle);

        dialog.setContentView(cardView);
        // Transparent window background, so only the inflated card is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // totalAttempts was set just before this dialog was chosen, so it is non-null here; 8.0
        // becomes "8".
        String totalText = numberFormat.format(totalAttempts);
        String correctText = numberFormat.format(correctCount);
        String wrongText = numberFormat.format(wrongCount);

        totalValue.setText(totalText);
        correctView.setText(correctText);
        wrongView.setText(wrongText);

        // Label texts are fixed strings set in code rather than read from resources.
        totalLabel.setText("Toplam Deneme Sayısı");

        correctLabel.setText("Doğru Eşleştirme Sayısı");

        wrongLabel.setText("Yanlış Eşleştirme Sayısı");

        successLabel.setText("Başarı Oranı");

        previousLabel.setText("Bir Önceki Başarı Oranı");

        // get theme info
        SharedPreferences getTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Reloads the theme from preferences instead of relying on the value read in onCreate.
        themeIndex = getTheme.getInt("temaDegistirDeger", 0);

        if (themeIndex==0) {
            // set background of the first card view
            Drawable drawableFirstCard = getActivity().getResources().getDrawable(R.drawable.cardview_turkuaz);
            firstCard.setBackground(drawableFirstCard);

            resultHeadingC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }

        else if (themeIndex==1) {
            // set background of the first card view
            Drawable drawableFirstCard = getActivity().getResources().getDrawable(R.drawable.cardview_pembe);
            firstCard.setBackground(drawableFirstCard);

            resultHeadingC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyu_turkuaz)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyu_turkuaz)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyu_turkuaz)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyu_turkuaz)));
            previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyu_turkuaz)));
        }

        // animate user score
        new Thread( new Runnable() {
            public void run() {
                // Raises score one step at a time while it is below successRate, so it stops at
                // the rate rounded up: for 87.5 the loop ends at 88, for 100 at 100. Each step
                // posts one update to uiHandler.
                while (score < successRate) {
                    score++;
                    final int shownScore = score;

                    uiHandler.post( new Runnable() {
                        @Override
                        public void run() {

                            // The progress bar and text show the step's own copy, shownScore,
                            // captured before posting.
                            successProgress.setProgress(shownScore);

                            successPercentView.setText(shownScore + "%");

                            // Both writes take the shared score field, which the counting thread
                            // may already have moved past shownScore when this runs.
                            persistScore();

                            persistSuccessRate();
                        }});
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).start();

        // animate previous score
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
        // persistSuccessRate writes this same file and key during the count above; when uiHandler
        // belongs to this thread those posted writes cannot run before this read, so it returns
        // the value from an earlier finished test, or 0 when none exists.
        int previousResult = preferences.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani5", 0);

        new Thread( new Runnable() {
            public void run() {
                // Counts up to the stored previous rate in steps of one; with no stored value it
                // stays at 0 and nothing is posted.
                while (previousSuccessProgress < previousResult) {
                    previousSuccessProgress++;
                    final int shownPreviousSuccessProgress = previousSuccessProgress;

                    progressHandler.post( new Runnable() {
                        @Override
                        public void run() {

                            previousProgress.setProgress(shownPreviousSuccessProgress);

                            previousPercentView.setText(shownPreviousSuccessProgress + "%");
                        }});
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).start();

        // disable dismissing dialog by clicking outside of it
        dialog.setCancelable(false);
        // setCancelable(false) just above means Back and outside taps do not close the dialog;
        // only the two buttons do.
        dialog.show();

        // Listeners are attached after show, on the buttons of this inflated card; Continue stores
        // the low and medium colour value, broadcasts and dismisses.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                colorValue = getResources().getString(R.string.renk_degeri_orta);
                persistColor();

                broadcastAnswerIntent();

                dialog.dismiss();

            }
        });

        // Exit does the same as Continue and then finishes the host activity.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                colorValue = getResources().getString(R.string.renk_degeri_orta);
                persistColor();

                broadcastAnswerIntent();

                dialog.dismiss();

                // exit the activity
                getActivity().finish();

            }
        });
    }

    /**
     * Same steps as the low-score dialog with its own card layout and heading view, and the same
     * colour value written on close.
     */
    private void showMediumScoreDialog() {

        // Different layout, but the same view ids are looked up, so all shared fields are filled
        // alike.
        CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.cardview_d_special_you_got_d, null);

        firstCard = (CardView) cardView.findViewById(R.id.devre_disi_ucretsiz_beyaz_arkaplan);

        secondCard = (CardView) cardView.findViewById(R.id.devre_disi_dunyayi_tanimaya_baslangic_arkaplan);

        thirdCard = (CardView) cardView.findViewById(R.id.devre_disi_erisilebilir_bilgi_arkaplan);

        fourthCard = (CardView) cardView.findViewById(R.id.devre_disi_bilimin_cekincesi_arkaplan);

        fifthCard = (CardView) cardView.findViewById(R.id.devre_disi_gelecegi_zorlamak_arkaplan);

        sixthCard = (CardView) cardView.findViewById(R.id.devre_disi_ozgur_bilgi_arkaplan);

        continueButton = (Button) cardView.findViewById(R.id.balon_buton_arkaplan);

        exitButton = (Button) cardView.findViewById(R.id.pembe_buton_arka_plan);

        // The medium layout's heading is looked up into resultHeadingB; resultHeadingA and
        // resultHeadingC are left as they are.
        resultHeadingB = (TextView) cardView.findViewById(R.id.acik_uzaktan);

        totalLabel = (TextView) cardView.findViewById(R.id.bilimsel_olmayan);

        correctLabel = (TextView) cardView.findViewById(R.id.anonimsiz);

        wrongLabel = (TextView) cardView.findViewById(R.id.ozgur_olmayan);

        successLabel = (TextView) cardView.findViewById(R.id.etkilesimsiz);

        previousLabel = (TextView) cardView.findViewById(R.id.algoritmik);

        totalValue = (TextView) cardView.findViewById(R.id.mekaniksiz);

        correctView = (TextView) cardView.findViewById(R.id.kesinlikten_yoksun);

        wrongView = (TextView) cardView.findViewById(R.id.hedefsiz);

        successPercentView = (TextView) cardView.findViewById(R.id.gercek_cokluk_olmadan);

        previousPercentView = (TextView) cardView.findViewById(R.id.cerezsiz);

        successProgress = (ProgressBar) cardView.findViewById(R.id.numerik_olmayan);

        previousProgress = (ProgressBar) cardView.findViewById(R.id.hedefe_yonelmis_olmayan);

        numberFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogSlideAnimationSubtle);

        dialog.setContentView(cardView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Formats the same three counts as the low dialog, two decimals at most.
        String totalText = numberFormat.format(totalAttempts);
        String correctText = numberFormat.format(correctCount);
        String wrongText = numberFormat.format(wrongCount);

        totalValue.setText(totalText);
        correctView.setText(correctText);
        wrongView.setText(wrongText);

        totalLabel.setText("Toplam Deneme Sayısı");

        correctLabel.setText("Doğru Eşleştirme Sayısı");

        wrongLabel.setText("Yanlış Eşleştirme Sayısı");

        successLabel.setText("Başarı Oranı");

        previousLabel.setText("Bir Önceki Başarı Oranı");

        // get theme info
        SharedPreferences getTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Theme is reloaded here too, so a theme change after onCreate affects the dialog colours.
        themeIndex = getTheme.getInt("temaDegistirDeger", 0);

        if (themeIndex==0) {
            // set background of the first card view
            Drawable drawableFirstCard = getActivity().getResources().getDrawable(R.drawable.cardview_turkuaz);
            firstCard.setBackground(drawableFirstCard);

            resultHeadingB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }

        else if (themeIndex==1) {
            // set background of the first card view
            Drawable drawableFirstCard = getActivity().getResources().getDrawable(R.drawable.cardview_pembe);
            firstCard.setBackground(drawableFirstCard);

            resultHeadingB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyu_turkuaz)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyu_turkuaz)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyu_turkuaz)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyu_turkuaz)));
            previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyu_turkuaz)));
        }

        // animate user score
        new Thread( new Runnable() {
            public void run() {
                // Same count-up as in the low dialog; score starts from its current field value.
                while (score < successRate) {
                    score++;
                    final int shownScore = score;

                    uiHandler.post( new Runnable() {
                        @Override
                        public void run() {

                            successProgress.setProgress(shownScore);

                            successPercentView.setText(shownScore + "%");

                            // Each step writes to preferences synchronously on the handler's
                            // thread.
                            persistScore();

                            persistSuccessRate();
                        }});
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).start();

        // animate previous score
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
        // Read before the posted writes of this dialog's count-up can run on this thread, so it
        // reflects an earlier result.
        int previousResult = preferences.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani5", 0);

        new Thread( new Runnable() {
            public void run() {
                while (previousSuccessProgress < previousResult) {
                    previousSuccessProgress++;
                    final int shownPreviousSuccessProgress = previousSuccessProgress;

                    progressHandler.post( new Runnable() {
                        @Override
                        public void run() {

                            previousProgress.setProgress(shownPreviousSuccessProgress);

                            previousPercentView.setText(shownPreviousSuccessProgress + "%");
                        }});
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).start();

        // disable dismissing dialog by clicking outside of it
        dialog.setCancelable(false);
        // Shown as non-cancellable, so closing requires one of the card's buttons.
        dialog.show();

        // Continue writes renk_degeri_orta, the same value as the low dialog, then broadcasts and
        // dismisses.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                colorValue = getResources().getString(R.string.renk_degeri_orta);
                persistColor();

                broadcastAnswerIntent();

                dialog.dismiss();

            }
        });

        // Exit also finishes the host activity after the broadcast and dismissal.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                colorValue = getResources().getString(R.string.renk_degeri_orta);
                persistColor();

                broadcastAnswerIntent();

                dialog.dismiss();

                // exit the activity
                getActivity().finish();

            }
        });
    }

    /**
     * High-score variant: same steps as the other dialogs with its own card layout and heading,
     * and it is the only dialog that writes renk_degeri_yuksek on close.
     */
    private void showHighScoreDialog() {

        // Third card layout; the ids looked up below must exist in it, as in the other two
        // layouts.
        CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.cardview_d_special_you_got_c, null);

        firstCard = (CardView) cardView.findViewById(R.id.devre_disi_ucretsiz_beyaz_arkaplan);

        secondCard = (CardView) cardView.findViewById(R.id.devre_disi_dunyayi_tanimaya_baslangic_arkaplan);

        thirdCard = (CardView) cardView.findViewById(R.id.devre_disi_erisilebilir_bilgi_arkaplan);

        fourthCard = (CardView) cardView.findViewById(R.id.devre_disi_bilimin_cekincesi_arkaplan);

        fifthCard = (CardView) cardView.findViewById(R.id.devre_disi_gelecegi_zorlamak_arkaplan);

        sixthCard = (CardView) cardView.findViewById(R.id.devre_disi_ozgur_bilgi_arkaplan);

        continueButton = (Button) cardView.findViewById(R.id.balon_buton_arkaplan);

        exitButton = (Button) cardView.findViewById(R.id.pembe_buton_arka_plan);

        // The heading of the high layout goes into resultHeadingA, the only heading this dialog
        // colours.
        resultHeadingA = (TextView) cardView.findViewById(R.id.acik_kurul);

        totalLabel = (TextView) cardView.findViewById(R.id.bilimsel_olmayan);

        correctLabel = (TextView) cardView.findViewById(R.id.anonimsiz);

        wrongLabel = (TextView) cardView.findViewById(R.id.ozgur_olmayan);

        successLabel = (TextView) cardView.findViewById(R.id.etkilesimsiz);

        previousLabel = (TextView) cardView.findViewById(R.id.algoritmik);

        totalValue = (TextView) cardView.findViewById(R.id.mekaniksiz);

        correctView = (TextView) cardView.findViewById(R.id.kesinlikten_yoksun);

        wrongView = (TextView) cardView.findViewById(R.id.hedefsiz);

        successPercentView = (TextView) cardView.findViewById(R.id.gercek_cokluk_olmadan);

        previousPercentView = (TextView) cardView.findViewById(R.id.cerezsiz);

        successProgress = (ProgressBar) cardView.findViewById(R.id.numerik_olmayan);

        previousProgress = (ProgressBar) cardView.findViewById(R.id.hedefe_yonelmis_olmayan);

        numberFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogSlideAnimationSubtle);

        dialog.setContentView(cardView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The same counts are shown here; correctCount is 7 whenever this dialog is reached after
        // seven matches.
        String totalText = numberFormat.format(totalAttempts);
        String correctText = numberFormat.format(correctCount);
        String wrongText = numberFormat.format(wrongCount);

        totalValue.setText(totalText);
        correctView.setText(correctText);
        wrongView.setText(wrongText);

        totalLabel.setText("Toplam Deneme Sayısı");

        correctLabel.setText("Doğru Eşleştirme Sayısı");

        wrongLabel.setText("Yanlış Eşleştirme Sayısı");

        successLabel.setText("Başarı Oranı");

        previousLabel.setText("Bir Önceki Başarı Oranı");

        // get theme info
        SharedPreferences getTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = getTheme.getInt("temaDegistirDeger", 0);

        if (themeIndex==0) {
            // set background of the first card view
            Drawable drawableFirstCard = getActivity().getResources().getDrawable(R.drawable.cardview_turkuaz);
            firstCard.setBackground(drawableFirstCard);

            resultHeadingA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }

        else if (themeIndex==1) {
            // set background of the first card view
            Drawable drawableFirstCard = getActivity().getResources().getDrawable(R.drawable.cardview_pembe);
            firstCard.setBackground(drawableFirstCard);

            resultHeadingA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyu_turkuaz)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyu_turkuaz)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyu_turkuaz)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyu_turkuaz)));
            previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyu_turkuaz)));
        }

        // animate user score
        new Thread( new Runnable() {
            public void run() {
                // Count-up bounded by successRate; a rate of at least about 85.7 corresponds to at
                // most one wrong try among seven correct ones.
                while (score < successRate) {
                    score++;
                    final int shownScore = score;

                    uiHandler.post( new Runnable() {
                        @Override
                        public void run() {

                            successProgress.setProgress(shownScore);

                            successPercentView.setText(shownScore + "%");

                            persistScore();

                            persistSuccessRate();
                        }});
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).start();

        // animate previous score
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
        // Same previous-rate read as in the other dialogs, taken before this test's posted writes
        // run.
        int previousResult = preferences.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani5", 0);

        new Thread( new Runnable() {
            public void run() {
                while (previousSuccessProgress < previousResult) {
                    previousSuccessProgress++;
                    final int shownPreviousSuccessProgress = previousSuccessProgress;

                    progressHandler.post( new Runnable() {
                        @Override
                        public void run() {

                            previousProgress.setProgress(shownPreviousSuccessProgress);

                            previousPercentView.setText(shownPreviousSuccessProgress + "%");
                        }});
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).start();

        // disable dismissing dialog by clicking outside of it
        dialog.setCancelable(false);
        // Non-cancellable dialog, shown before its button listeners are attached.
        dialog.show();

        // Continue stores the high colour value, sends the broadcast and dismisses the dialog.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                colorValue = getResources().getString(R.string.renk_degeri_yuksek);
                persistColor();

                broadcastAnswerIntent();

                dialog.dismiss();

            }
        });

        // Exit does the same and then finishes the host activity.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                colorValue = getResources().getString(R.string.renk_degeri_yuksek);
                persistColor();

                broadcastAnswerIntent();

                dialog.dismiss();

                // exit the activity
                getActivity().finish();

            }
        });
    }

    /**
     * Sends an in-process broadcast with this action and an extra set to "1"; only receivers
     * registered with LocalBroadcastManager for the same action get it.
     */
    private void broadcastAnswerIntent() {
        Intent answerBroadcast = new Intent("almancaA2_1Unite6EslestirmeTestiDegerGonder5");
        answerBroadcast.putExtra("almancaA2_1Unite6EslestirmeTestiDeger5", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(answerBroadcast);
    }

    /**
     * Stores the current score field under its own file and key; commit writes synchronously and
     * runs once per count-up step.
     */
    private void persistScore() {
        SharedPreferences.Editor pointEditor = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti5", Context.MODE_PRIVATE).edit();
        pointEditor.putInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri5", score);
        pointEditor.commit();
    }

    /**
     * Writes score into the same file and key that the dialogs read as the previous rate, so the
     * last value written by this count-up is shown as previous in a later test.
     */
    private void persistSuccessRate() {
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
        SharedPreferences.Editor rateEditor = preferences.edit();
        rateEditor.putInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani5", score);
        rateEditor.commit();

        // Only reassigns the preferences field to the same file; nothing further is written.
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
    }

    /**
     * colorValue must be assigned first; every caller sets it from a string resource on the line
     * before.
     */
    private void persistColor() {
        SharedPreferences.Editor colorEditor = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE).edit();
        colorEditor.putString("almancaA2_1Unite6EslestirmeTestiRenkDegeri5", colorValue);
        colorEditor.commit();
    }

    /**
     * Adds one new button at the start of each row from the front of each pool and slides it in
     * over 700 ms. Requires both pools to be non-empty; animateRemovalAndAdvance calls it only
     * when they are not both empty, and since the pools shrink together each still has an item
     * then.
     */
    private void addPairButtons() {

        // create button for topRow
        Button button = new Button(getContext());

        // get top pair info from the model
        WordItem item = (WordItem) topPool.get(0);
        button.setText(item.getTopText());

        button.setAllCaps(false);

        // set properties for the button
        button.setWidth(topButtonWidth);

        // set minimum button height
        button.setMinHeight(100);

        // Top buttons here get a minimum height of 100 pixels, unlike the top buttons built in
        // onActivityCreated.
        button.setElegantTextHeight(true);
        button.setTextSize(13f);

        // apply background and text color according to theme index
        if (themeIndex==0) {
            button.setBackground(getResources().getDrawable(R.drawable.yanlis_cozum_turkuaz));
            button.setTextColor(getResources().getColor(R.color.beyaz));
        } else if (themeIndex==1) {
            button.setBackground(getResources().getDrawable(R.drawable.yanlis_cozum_kirmizi));
            button.setTextColor(getResources().getColor(R.color.koyu_mavi));
        }

        // set layout params
        LinearLayout.LayoutParams topRowButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Same pixel margins as the initial buttons, with left_margin reused as the bottom margin.
        topRowButtonParams.setMargins(getResources().getInteger(R.integer.left_margin),
                getResources().getInteger(R.integer.top_margin),
                getResources().getInteger(R.integer.right_margin),
                getResources().getInteger(R.integer.left_margin));

        button.setLayoutParams(topRowButtonParams);

        button.setGravity(Gravity.CENTER);

        // set tag to identify the button
        button.setTag(item.getPairId());

        // set listener
        button.setOnClickListener(topButtonListener);
        button.setOnTouchListener(touchListener);

        // Index 0 puts the new button first in the row, ahead of the remaining and hidden ones.
        topRow.addView(button, 0);

        // Enters from 1.5 top widths to the left, like the initial top buttons, but over a fixed
        // 700 ms.
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(button, "translationX", -(topButtonWidth*1.5f), 0f);

        moveIn.setDuration(700);

        moveIn.setInterpolator(
                new AccelerateDecelerateInterpolator()
        );

        moveIn.start();

        // remove the item from the pool
        topPool.remove(0);

        // create button for bottomRow
        Button button2 = new Button(getContext());

        // get bottom pair info from the model
        WordItem item2 = (WordItem) bottomPool.get(0);
        // item2 comes from the front of bottomPool, which is not necessarily the partner of the
        // top item just added.
        button2.setText(item2.getBottomText());

        button2.setAllCaps(false);

        // set properties for the button
        button2.setWidth(bottomButtonWidth);

        // set layout params
        LinearLayout.LayoutParams bottomRowButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        bottomRowButtonParams.setMargins(getResources().getInteger(R.integer.left_margin),
                getResources().getInteger(R.integer.top_margin),
                getResources().getInteger(R.integer.right_margin),
                getResources().getInteger(R.integer.left_margin));

        // Bottom layout params match the initial bottom buttons, including the fixed height set
        // next.
        button2.setLayoutParams(bottomRowButtonParams);

        // set button height
        button2.setHeight(buttonHeight);

        button2.setTextSize(13f);

        // apply background and text color according to theme index
        if (themeIndex==0) {
            button2.setBackground(getResources().getDrawable(R.drawable.yanlis_cozum_turkuaz));
            button2.setTextColor(getResources().getColor(R.color.beyaz));
        } else if (themeIndex==1) {
            button2.setBackground(getResources().getDrawable(R.drawable.yanlis_cozum_kirmizi));
            button2.setTextColor(getResources().getColor(R.color.koyu_mavi));
        }

        // set tag to identify the button
        button2.setTag(item2.getPairId());

        // set listener
        button2.setOnClickListener(bottomButtonListener);
        button2.setOnTouchListener(touchListener);

        // Also inserted first, so both new buttons appear at the start of their rows.
        bottomRow.addView(button2, 0);

        // Positive offset slides the bottom button in from the right, mirroring the top one.
        ObjectAnimator moveIn2 = ObjectAnimator.ofFloat(button2, "translationX", (bottomButtonWidth*1.5f), 0f);

        moveIn2.setDuration(700);

        moveIn2.setInterpolator(
                new AccelerateDecelerateInterpolator()
        );

        moveIn2.start();

        // Removed only after the button is built, matching the top pool so both pools keep the
        // same size.
        bottomPool.remove(0);
    }

    /**
     * Dismisses any open result dialog when the fragment's view is destroyed, so the dialog does
     * not outlive it, and drops the reference.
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
