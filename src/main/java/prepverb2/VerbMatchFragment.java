/*
 * Runs a matching round that pairs eight German prepositional verbs with Turkish meanings and
 * scores it. The verbs and meanings appear as two columns of buttons. onActivityCreated builds the
 * pairs, shuffles a German and a Turkish queue separately, puts five buttons in each column and
 * slides them in. The two click listeners keep the current choice in selectedGerman and
 * selectedTurkish, and they block input through interactive while an animation runs. A correct
 * pair slides out and addPairButtons refills both columns from the queues, while a wrong pair
 * flashes red and resets. After the eighth correct match, one of three result dialogs shows the
 * counts, animates the current and stored success rates, saves them to SharedPreferences and sends
 * a local broadcast when a button closes it.
 */
package prepverb2;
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

public class VerbMatchFragment extends Fragment {
    private LinearLayout germanContainer;
    private LinearLayout turkishContainer;
    /**
     * Holds the eight VerbPair objects of the round in a raw List; its size is the number of
     * correct matches needed before a result dialog opens.
     */
    private List allPairs;
    /**
     * Pairs not yet shown as a button on each side. Both start with the same eight pairs and are
     * shuffled independently. Each loses exactly one head element per button built, so the two
     * always hold the same count and run empty together.
     */
    private List germanQueue, turkishQueue;
    /**
     * Last touch position inside the touched button, written by touchListener on every event and
     * used as the center of both reveal animations of a judged pair.
     */
    private int touchX;
    private int touchY;
    /**
     * False while a match animation runs; both click listeners return at once then, so no further
     * button can be chosen until an animation listener sets it back.
     */
    private boolean interactive = true;
    /**
     * Current choice on each side, or null. A pair is judged as soon as both are set, and both are
     * cleared again when the resulting animation ends.
     */
    private Button selectedGerman;
    private Button selectedTurkish;
    /**
     * Pixel sizes derived from the display size, set once in onActivityCreated and reused by every
     * button built later and by the slide distances.
     */
    private int germanButtonWidth;
    private int turkishButtonWidth;
    private int buttonHeight;
    /**
     * Counts finished correct matches only: it is raised solely at the end of animateRoundOut,
     * which runs only after a correct pair.
     */
    private int matchedCount = 0;
    SharedPreferences prefs;
    private Button retryButton;
    private Button closeButton;
    /**
     * Kept as Double so successPercent divides without integer truncation; totalCount and
     * successPercent are only assigned when the last pair has been matched.
     */
    public Double totalCount;
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double successPercent;
    ProgressBar progressBar;
    ProgressBar prevProgressBar;
    /**
     * Whole percentages the two result progress bars have reached; background threads raise them
     * one step at a time toward successPercent and toward the stored previous rate.
     */
    int displayedPercent = 0;
    int prevDisplayedPercent = 0;
    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView percentView;
    TextView prevPercentView;
    public Double netScore;
    public TextView excellentTitleView;
    public TextView goodTitleView;
    public TextView poorTitleView;
    public TextView totalLabelView;
    public TextView matchLabelView;
    public TextView mismatchLabelView;
    public TextView successLabelView;
    public TextView prevSuccessLabelView;
    /**
     * Shared by the three result dialogs, each of which caps it at two fraction digits before
     * formatting the counts.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Theme setting read from the temaDegistir preferences, default 0. The styling code has
     * branches only for 0 and 1, each picking its own drawables and colors.
     */
    int themeMode;
    /**
     * Color resource string set by the result dialog buttons and written out by saveColor.
     */
    String colorValue;
    /**
     * Created with the no-argument constructor, so each is bound to the Looper of the thread that
     * constructs this fragment; the progress threads post through them so views are updated on
     * that thread.
     */
    private Handler progressHandler = new Handler();
    private Handler prevProgressHandler = new Handler();
    /**
     * Views of the most recent result dialog, rebound every time one of the three show methods
     * inflates its layout.
     */
    CardView resultCard;
    CardView optionCardOne;
    CardView optionCardTwo;
    CardView optionCardThree;
    CardView optionCardFour;
    CardView optionCardFive;
    /**
     * Records the touch coordinates on every event before the click is delivered. Returning false
     * leaves the event to the button's own handling, so its click listener still runs and can use
     * the fresh touchX and touchY.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
            }
            return false;
        }
    };
    /**
     * The dialog currently shown, kept so onDestroyView can close it.
     */
    private Dialog resultDialog;

    /**
     * Adds the next pair of buttons, one to each container,
     * and slides them in.
     */
    private void addPairButtons() {
        // Precondition: both queues are non-empty, which animateRoundOut checks before calling
        // this. Each side takes the head of its own queue, and the queues were shuffled apart, so
        // the two new buttons usually belong to different pairs.
        final Button tv = new Button(getContext());
        tv.setText(((VerbPair) germanQueue.get(0)).getGermanText());
        tv.setAllCaps(false);
        tv.setWidth(germanButtonWidth);
        // The German button gets only a minimum height of 100 px here, while the Turkish one below
        // gets the computed fixed height.
        tv.setMinHeight(100);
        tv.setElegantTextHeight(true);
        tv.setTextSize(13);
        // Same theme styling as the first buttons in onActivityCreated, so refilled buttons look
        // like the rest of the column.
        if (themeMode == 0) {
            tv.setBackground(getResources().getDrawable(R.drawable.zemin_down));
            int color = getResources().getColor(R.color.renkBeyaz);
            tv.setTextColor(color);
        } else if (themeMode == 1) {
            tv.setBackground(getResources().getDrawable(R.drawable.zemin_down_gecelambasi));
            int color = getResources().getColor(R.color.renkSiyah);
            tv.setTextColor(color);
        }
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        int start = getResources().getInteger(R.integer.marginStart);
        int top = getResources().getInteger(R.integer.marginTop);
        int end = getResources().getInteger(R.integer.marginEnd);
        // The bottom margin reuses marginStart, as in every button built in this class.
        int bottom = getResources().getInteger(R.integer.marginStart);
        param.setMargins(start, top, end, bottom);// setting margin from all the edges
        tv.setLayoutParams(param);
        tv.setGravity(Gravity.CENTER);
        // The tag is the pair id; the click listeners compare tags to decide whether two buttons
        // belong together.
        tv.setTag(((VerbPair) germanQueue.get(0)).getId());

        // Register listeners
        tv.setOnClickListener(germanClickListener);
        tv.setOnTouchListener(touchListener);

        // Index 0 puts the new button at the top of the column. Matched buttons are only set GONE
        // and never removed. The child count therefore keeps growing, while the visible count
        // stays five until the queues run out.
        germanContainer.addView(tv, 0);
        // Starts 1.5 widths to the left, outside the column, and eases to 0 over 700 ms; a 600 px
        // button starts at -900 px.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv, "translationX", -1.5f * germanButtonWidth, 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();
        // The head is removed only after text and tag were read, so both get(0) calls refer to the
        // same pair.
        germanQueue.remove(0);

        final Button ab = new Button(getContext());
        ab.setText(((VerbPair) turkishQueue.get(0)).getTurkishText());
        ab.setAllCaps(false);
        ab.setWidth(turkishButtonWidth);
        ab.setHeight(buttonHeight);

        if (themeMode == 0) {
            ab.setBackground(getResources().getDrawable(R.drawable.zemin_down));
            int color = getResources().getColor(R.color.renkBeyaz);
            ab.setTextColor(color);
        } else if (themeMode == 1) {
            ab.setBackground(getResources().getDrawable(R.drawable.zemin_down_gecelambasi));
            int color = getResources().getColor(R.color.renkSiyah);
            ab.setTextColor(color);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        int startO2 = getResources().getInteger(R.integer.marginStart);
        int topO2 = getResources().getInteger(R.integer.marginTop);
        int endO2 = getResources().getInteger(R.integer.marginEnd);
        int bottomO2 = getResources().getInteger(R.integer.marginStart);
        params.setMargins(startO2, topO2, endO2, bottomO2);// setting margin from all the edges
        ab.setLayoutParams(params);
        ab.setTextSize(13);
        ab.setTag(((VerbPair) turkishQueue.get(0)).getId());

        // Register listeners
        ab.setOnClickListener(turkishClickListener);
        ab.setOnTouchListener(touchListener);

        turkishContainer.addView(ab, 0);
        // Mirror of the German slide: the button starts 1.5 Turkish widths to the right and eases
        // in.
        ObjectAnimator animatorTwo = ObjectAnimator.ofFloat(ab, "translationX", 1.5f * turkishButtonWidth, 0);
        animatorTwo.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorTwo.setDuration(700);
        animatorTwo.start();
        // After this call both queues are one shorter, which keeps their sizes equal.
        turkishQueue.remove(0);
    }

    /**
     * Compute the height of the Turkish buttons
     *
     * @return height of the Turkish buttons
     */
    private int computeButtonHeight() {
        // Uses the full display height; needs the fragment attached to an activity. On a 1920 px
        // tall display, 1920 / 7.1 = 270.4, truncated to 270 px.
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y / 7.1);
        return height;
    }

    /**
     * Compute the German button width
     *
     * @return width of the German buttons
     */
    private int computeGermanWidth() {
        // A 1080 px wide display gives 1080 / 1.8 = 600 px, so German buttons are wider than
        // Turkish ones.
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 1.8);
        return width;
    }

    /**
     * Compute the Turkish button width
     *
     * @return width of the Turkish buttons
     */
    private int computeTurkishWidth() {
        // A 1080 px wide display gives 1080 / 2.5 = 432 px.
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 2.5);
        return width;
    }

    /**
     * Animate the buttons coming in
     */
    private void animateButtonsIn() {
        // Walks the children from index 4 down to 0, so it relies on exactly the five buttons
        // onActivityCreated adds. Child 4, the bottom one, slides in over 400 ms, and each higher
        // one takes 70 ms longer, up to 680 ms for the top.
        for (int i = 0; i < germanContainer.getChildCount(); i++) {
            ObjectAnimator animatorLeft =
                    ObjectAnimator.ofFloat(
                            (Button) germanContainer.getChildAt(4 - i), "translationX", -1.5f * germanButtonWidth, 0f);
            animatorLeft.setDuration(400 + (i * 70));
            animatorLeft.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorLeft.start();
        }
        // Same staggering for the Turkish column, sliding in from the right.
        for (int i = 0; i < turkishContainer.getChildCount(); i++) {
            ObjectAnimator animatorRight =
                    ObjectAnimator.ofFloat(
                            (Button) turkishContainer.getChildAt(4 - i), "translationX", 1.5f * turkishButtonWidth, 0f);
            animatorRight.setDuration(400 + (i * 70));
            animatorRight.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorRight.start();
        }
    }

    /**
     * Animate the round out.
     */
    private void animateRoundOut() {
        // Runs only from the end of a correct-match reveal, with both choices still set; the two
        // buttons slide off to opposite sides together over 300 ms.
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(selectedGerman, "translationX", 0f, -1.5f * germanButtonWidth);
        ObjectAnimator animatorTwo =
                ObjectAnimator.ofFloat(selectedTurkish, "translationX", 0, 1.5f * turkishButtonWidth);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animatorTwo);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hiding instead of removing keeps the containers' children in place. Clearing
                // both choices and setting interactive back lets the next tap start a new pair.
                selectedTurkish.setVisibility(View.GONE);
                selectedGerman.setVisibility(View.GONE);
                selectedGerman = null;
                selectedTurkish = null;
                interactive = true;
                // Raised only here, after the slide-out, so it counts finished correct matches.
                matchedCount++;
                // Both queues empty together. Until then each match is replaced by a fresh pair
                // from the queues; after that the buttons still on screen are matched without
                // refills.
                if (turkishQueue.size() == 0 && germanQueue.size() == 0) {
                    // Only the eighth correct match reaches allPairs.size(), so a dialog opens
                    // once. Since every pair must be matched, correctCount is then 8 and netScore
                    // is 8 minus the wrong tries.
                    if (matchedCount == allPairs.size()) {
                        // Example: 8 correct and 2 wrong give netScore 6, totalCount 10 and
                        // successPercent 80.0, so showGoodResult runs.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        successPercent = (correctCount / totalCount) * 100.00;
                        // With correctCount at 8, excellent means at most one wrong try, good
                        // means two to four, and poor means five or more. The three ranges do not
                        // overlap, so exactly one dialog opens.
                        if (netScore >= 7) {
                            showExcellentResult();
                        }
                        if (netScore >= 4 && netScore < 7) {
                            showGoodResult();
                        }
                        if (netScore < 4) {
                            showPoorResult();
                        }
                    }
                } else {
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set.start();
    }

    /**
     * If the correct answer was given.
     */
    private void animateCorrectMatch(final Button first, final Button second) {

        // Uses the first button's diagonal as the reveal radius, e.g. hypot(600, 270) ≈ 658 px. No
        // point inside that button is farther than this from a corner, so the reveal covers it
        // from any start point. The same radius is reused for the second button.
        float radius = (float) Math.hypot(first.getWidth(), first.getHeight());

        // Both reveals start at the last touch point, which was measured in the tapped button, and
        // that point is applied to the other button as well.
        Animator one = ViewAnimationUtils.createCircularReveal(first, touchX, touchY, 0f, radius);
        Animator two = ViewAnimationUtils.createCircularReveal(second, touchX, touchY, 0f, radius);

        one.setDuration(400);
        two.setDuration(400);
        one.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The green tint is applied as the reveal starts, so the color spreads out from
                // the touch point.
                if (themeMode == 0) {
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkYesil)));

                } else if (themeMode == 1) {
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkYesilGL)));
                }

            }

            // Only the first reveal's end starts the slide-out; both reveals last 400 ms and are
            // started one right after the other.
            @Override
            public void onAnimationEnd(Animator animator) {
                animateRoundOut();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        two.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkYesil)));

                } else if (themeMode == 1) {
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkYesilGL)));
                }
            }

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
        one.start();
        two.start();
    }

    /**
     * If the wrong answer was given
     *
     * @param first  first button to go back to the default state
     * @param second second button to go back to the default state
     */
    private void animateWrongMatch(final Button first, final Button second) {

        // Reveal the error color from the touch point
        float radius = (float) Math.hypot(first.getWidth(), first.getHeight());

        // Same center and radius as in the correct case, from the last touch point and the first
        // button's diagonal.
        Animator one = ViewAnimationUtils.createCircularReveal(first, touchX, touchY, 0f, radius);
        Animator two = ViewAnimationUtils.createCircularReveal(second, touchX, touchY, 0f, radius);

        one.setDuration(400);
        two.setDuration(400);
        one.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkKirmiziGunduz)));
                } else if (themeMode == 1) {
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkKirmiziGece)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When finished reset the first button and accept input again
                first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkDefaultButton)));
                // This listener clears the German choice and the other clears the Turkish one, so
                // both sides end with nothing chosen; either listener re-enables taps.
                selectedGerman = null;
                interactive = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        two.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkKirmiziGunduz)));
                } else if (themeMode == 1) {
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkKirmiziGece)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When finished reset the second button and accept input again
                second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkDefaultButton)));
                selectedTurkish = null;
                interactive = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        one.start();
        two.start();
    }

    /**
     * Handles a tap on a Turkish button. If a German button is already chosen, the pair is judged
     * at once. Otherwise the tapped button becomes the Turkish choice, replacing any earlier one.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!interactive) {
                return;
            }

            if (selectedGerman != null) {
                selectedTurkish = (Button) view;
                // Tags are compared with ==, that is, as the same object; both tags come from
                // getId on the pairs built in onActivityCreated.
                if (selectedGerman.getTag() == selectedTurkish.getTag()) {
                    // Input is locked before the animation starts, and the animation listeners
                    // unlock it.
                    interactive = false;
                    animateCorrectMatch(selectedGerman, selectedTurkish);
                    // The counter rises right after the animation is started, before it can end,
                    // so animateRoundOut sees the new count.
                    correctCount = correctCount + 1;
                } else {
                    interactive = false;
                    animateWrongMatch(selectedGerman, selectedTurkish);
                    wrongCount = wrongCount + 1;
                }
                // Refreshed after every judged pair, then recomputed once more when the round
                // ends.
                netScore = correctCount - wrongCount;
            } else {
                // No German choice yet, so this tap only selects. A previous Turkish choice goes
                // back to the default tint, and the new one gets the primary tint. A choice is
                // recorded only for theme modes 0 and 1.
                if (themeMode == 0) {
                    if (selectedTurkish != null) {
                        //first selected secondary
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkDefaultButton)));
                        //new selected primary
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkPrimary)));
                        selectedTurkish = (Button) view;
                    } else {
                        selectedTurkish = (Button) view;
                        //primary
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkPrimary)));
                    }
                } else if (themeMode == 1) {
                    if (selectedTurkish != null) {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkDefaultButton)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkPrimaryGL)));
                        selectedTurkish = (Button) view;
                    } else {
                        selectedTurkish = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkPrimaryGL)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of the Turkish listener with the roles swapped. A German tap judges the pair when a
     * Turkish button is already chosen, and otherwise becomes the German choice.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!interactive) {
                return;
            }

            if (selectedTurkish != null) {
                selectedGerman = (Button) view;
                // Same identity comparison of pair-id tags as in the Turkish listener.
                if (selectedGerman.getTag() == selectedTurkish.getTag()) {
                    interactive = false;
                    animateCorrectMatch(selectedGerman, selectedTurkish);
                    correctCount = correctCount + 1;
                } else {
                    interactive = false;
                    animateWrongMatch(selectedGerman, selectedTurkish);
                    wrongCount = wrongCount + 1;
                }
                netScore = correctCount - wrongCount;
            } else {
                // Re-tinting the earlier German choice before storing the new one leaves at most
                // one highlighted button per column.
                if (themeMode == 0) {
                    if (selectedGerman != null) {
                        //first selected secondary
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkDefaultButton)));
                        //new selected primary
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkPrimary)));
                        selectedGerman = (Button) view;
                    } else {
                        selectedGerman = (Button) view;
                        //primary
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkPrimary)));
                    }
                } else if (themeMode == 1) {
                    if (selectedGerman != null) {
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkDefaultButton)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkPrimaryGL)));
                        selectedGerman = (Button) view;
                    } else {
                        selectedGerman = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renkPrimaryGL)));
                    }
                }
            }
        }
    };

    private void broadcastResult() {
        // Receivers registered for this action through LocalBroadcastManager get the extra with
        // value "1". Both dialog buttons send it, whichever is pressed.
        Intent intent = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder2");
        intent.putExtra("almancaA2_2Unite16EslestirmeTestiDeger2", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Builds the dialog for netScore 7 or more. It inflates its own layout, rebinds every result
     * view field to it and fills in counts and labels. It then starts two background counters for
     * the progress bars and wires the two buttons. The good and poor dialogs follow the same steps
     * with another layout, title view and saved color.
     */
    private void showExcellentResult() {
        // The root of the result layout is cast to CardView; all views below are looked up inside
        // it.
        View body = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_dialog_excellent, null);
        resultCard = body.findViewById(R.id.resultCard);
        optionCardOne = body.findViewById(R.id.optionCardOne);
        optionCardTwo = body.findViewById(R.id.optionCardTwo);
        optionCardThree = body.findViewById(R.id.optionCardThree);
        optionCardFour = body.findViewById(R.id.optionCardFour);
        optionCardFive = body.findViewById(R.id.optionCardFive);
        retryButton = body.findViewById(R.id.retryButton);
        closeButton = body.findViewById(R.id.closeButton);
        excellentTitleView = body.findViewById(R.id.excellentTitleView);
        totalLabelView = body.findViewById(R.id.totalLabelView);
        matchLabelView = body.findViewById(R.id.matchLabelView);
        mismatchLabelView = body.findViewById(R.id.mismatchLabelView);
        successLabelView = body.findViewById(R.id.successLabelView);
        prevSuccessLabelView = body.findViewById(R.id.prevSuccessLabelView);
        totalCountView = body.findViewById(R.id.totalCount);
        correctCountView = body.findViewById(R.id.correctCount);
        wrongCountView = body.findViewById(R.id.wrongCount);
        percentView = body.findViewById(R.id.percentView);
        prevPercentView = body.findViewById(R.id.prevPercentView);
        progressBar = body.findViewById(R.id.progressBar);
        prevProgressBar = body.findViewById(R.id.prevProgressBar);
        // Caps the output at two fraction digits; whole values such as 10.0 print as "10".
        numberFormat.setMaximumFractionDigits(2);
        // Also stored in resultDialog so onDestroyView can dismiss it.
        final Dialog popDialog = resultDialog = new Dialog(getContext(), R.style.Theme_AppCompat_Dialog_Alert);
        popDialog.setContentView(body);
        // A transparent window background leaves the card's own drawable as the only visible
        // background.
        popDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String totalCountText = numberFormat.format(totalCount);
        String correctCountText = numberFormat.format(correctCount);
        String wrongCountText = numberFormat.format(wrongCount);
        totalCountView.setText(totalCountText);
        correctCountView.setText(correctCountText);
        wrongCountView.setText(wrongCountText);
        totalLabelView.setText("Toplam Deneme Sayısı");
        matchLabelView.setText("Doğru Eşleştirme Sayısı");
        mismatchLabelView.setText("Yanlış Eşleştirme Sayısı");
        successLabelView.setText("Başarı Oranı");
        prevSuccessLabelView.setText("Bir Önceki Başarı Oranı");
        // The theme is read again here rather than reused from onCreate, so the dialog follows the
        // stored setting at the moment it opens.
        SharedPreferences getThemePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = getThemePrefs.getInt("temaDegistirDeger", 0);
        if (themeMode == 0) {
            Drawable resultDrawable = getActivity().getResources().getDrawable(R.drawable.zemin_gunduz);
            resultCard.setBackground(resultDrawable);
            excellentTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
            matchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
            mismatchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
            successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
            prevSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
        } else if (themeMode == 1) {
            Drawable resultDrawable = getActivity().getResources().getDrawable(R.drawable.zemin_gece);
            resultCard.setBackground(resultDrawable);
            excellentTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahHafif)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkBeyazFull)));
            matchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkBeyazFull)));
            mismatchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkBeyazFull)));
            successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkBeyazFull)));
            prevSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkBeyazFull)));
        }

        // Set progress
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the fragment's thread. Counting while displayedPercent < successPercent
                // stops at the first whole number not below the target: 80.0 stops at 80, and
                // 88.89 (8 of 9) stops at 89.
                while (displayedPercent < successPercent) {
                    // Update the progress bar and display the current value in text view
                    displayedPercent++;
                    final int shownDisplayedPercent = displayedPercent;
                    // Each step posts its own update, and the runnable shows the value that step
                    // reached. The last one shows the final value.
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownDisplayedPercent);
                            percentView.setText(shownDisplayedPercent + "%");
                            // Each step writes both preferences with displayedPercent as it stands
                            // when the runnable runs. The last step is posted after the last
                            // increment, so the final write stores the final percentage.
                            saveScore();
                            savePrevSuccess();
                        }
                    });
                    try {
                        // Sleeping 0 ms adds no pause, so the loop posts its steps back to back.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start(); // Start the operation

        // Set progress
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        // Reads the rate stored by savePrevSuccess, or 0 when none is stored, as the target of the
        // second bar. It is read on the calling thread, while this round's own writes to the same
        // key go through progressHandler.
        int prevSuccessPercent = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani2", 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same one-step counting for the second bar up to a whole number, without saving
                // anything.
                while (prevDisplayedPercent < prevSuccessPercent) {
                    // Update the progress bar and display the current value in text view
                    prevDisplayedPercent++;
                    final int shownPrevDisplayedPercent = prevDisplayedPercent;
                    prevProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            prevProgressBar.setProgress(shownPrevDisplayedPercent);
                            prevPercentView.setText(shownPrevDisplayedPercent + "%");
                        }
                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start(); // Start the operation
        // Not cancelable, so back presses and taps outside do not close it; only its two buttons
        // do.
        popDialog.setCancelable(false);
        popDialog.show();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The excellent result saves the green color string. Retry then broadcasts and
                // dismisses the dialog without touching the activity.
                colorValue = getResources().getString(R.string.renkGreenValue);
                saveColor();
                broadcastResult();
                popDialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorValue = getResources().getString(R.string.renkGreenValue);
                saveColor();
                broadcastResult();
                popDialog.dismiss();
                // Close additionally finishes the hosting activity after saving and broadcasting.
                getActivity().finish();
            }
        });

    }

    //Good
    private void showGoodResult() {
        // Same steps as showExcellentResult with the good layout, goodTitleView and the navy blue
        // color; reached for netScore from 4 up to but not including 7.
        View body = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_dialog_good, null);
        resultCard = body.findViewById(R.id.resultCard);
        optionCardOne = body.findViewById(R.id.optionCardOne);
        optionCardTwo = body.findViewById(R.id.optionCardTwo);
        optionCardThree = body.findViewById(R.id.optionCardThree);
        optionCardFour = body.findViewById(R.id.optionCardFour);
        optionCardFive = body.findViewById(R.id.optionCardFive);
        retryButton = body.findViewById(R.id.retryButton);
        closeButton = body.findViewById(R.id.closeButton);
        goodTitleView = body.findViewById(R.id.goodTitleView);
        totalLabelView = body.findViewById(R.id.totalLabelView);
        matchLabelView = body.findViewById(R.id.matchLabelView);
        mismatchLabelView = body.findViewById(R.id.mismatchLabelView);
        successLabelView = body.findViewById(R.id.successLabelView);
        prevSuccessLabelView = body.findViewById(R.id.prevSuccessLabelView);
        totalCountView = body.findViewById(R.id.totalCount);
        correctCountView = body.findViewById(R.id.correctCount);
        wrongCountView = body.findViewById(R.id.wrongCount);
        percentView = body.findViewById(R.id.percentView);
        prevPercentView = body.findViewById(R.id.prevPercentView);
        progressBar = body.findViewById(R.id.progressBar);
        prevProgressBar = body.findViewById(R.id.prevProgressBar);
        numberFormat.setMaximumFractionDigits(2);
        final Dialog popDialog = resultDialog = new Dialog(getContext(), R.style.Theme_AppCompat_Dialog_Alert);
        popDialog.setContentView(body);
        popDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // totalCount, correctCount and wrongCount were assigned in animateRoundOut just before
        // this call, so they are non-null here.
        String totalCountText = numberFormat.format(totalCount);
        String correctCountText = numberFormat.format(correctCount);
        String wrongCountText = numberFormat.format(wrongCount);
        totalCountView.setText(totalCountText);
        correctCountView.setText(correctCountText);
        wrongCountView.setText(wrongCountText);
        totalLabelView.setText("Toplam Deneme Sayısı");
        matchLabelView.setText("Doğru Eşleştirme Sayısı");
        mismatchLabelView.setText("Yanlış Eşleştirme Sayısı");
        successLabelView.setText("Başarı Oranı");
        prevSuccessLabelView.setText("Bir Önceki Başarı Oranı");
        SharedPreferences getThemePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = getThemePrefs.getInt("temaDegistirDeger", 0);
        if (themeMode == 0) {
            Drawable resultDrawable = getActivity().getResources().getDrawable(R.drawable.zemin_gunduz);
            resultCard.setBackground(resultDrawable);
            goodTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
            matchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
            mismatchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
            successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
            prevSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
        } else if (themeMode == 1) {
            Drawable resultDrawable = getActivity().getResources().getDrawable(R.drawable.zemin_gece);
            resultCard.setBackground(resultDrawable);
            goodTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahHafif)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkBeyazFull)));
            matchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkBeyazFull)));
            mismatchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkBeyazFull)));
            successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkBeyazFull)));
            prevSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkBeyazFull)));
        }

        // Set progress
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same counter as in the excellent dialog, one step at a time up to the first
                // whole number not below successPercent, each step posted through progressHandler.
                while (displayedPercent < successPercent) {
                    // Update the progress bar and display the current value in text view
                    displayedPercent++;
                    final int shownDisplayedPercent = displayedPercent;
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownDisplayedPercent);
                            percentView.setText(shownDisplayedPercent + "%");
                            saveScore();
                            savePrevSuccess();
                        }
                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start(); // Start the operation

        // Set progress
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        // The second bar's target is the last stored rate, 0 if none.
        int prevSuccessPercent = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani2", 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (prevDisplayedPercent < prevSuccessPercent) {
                    // Update the progress bar and display the current value in text view
                    prevDisplayedPercent++;
                    final int shownPrevDisplayedPercent = prevDisplayedPercent;
                    prevProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            prevProgressBar.setProgress(shownPrevDisplayedPercent);
                            prevPercentView.setText(shownPrevDisplayedPercent + "%");
                        }
                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start(); // Start the operation
        // Not cancelable; only the two buttons below close it.
        popDialog.setCancelable(false);
        popDialog.show();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The good result stores the navy blue color, the same value the poor result
                // stores.
                colorValue = getResources().getString(R.string.renkNavyBlueValue);
                saveColor();
                broadcastResult();
                popDialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorValue = getResources().getString(R.string.renkNavyBlueValue);
                saveColor();
                broadcastResult();
                popDialog.dismiss();
                // Only close finishes the activity; retry leaves it running.
                getActivity().finish();
            }
        });

    }

    //Poor
    private void showPoorResult() {
        // Same steps again with the poor layout and poorTitleView, for netScore below 4; like the
        // good dialog it saves navy blue.
        View body = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_dialog_poor, null);
        resultCard = body.findViewById(R.id.resultCard);
        optionCardOne = body.findViewById(R.id.optionCardOne);
        optionCardTwo = body.findViewById(R.id.optionCardTwo);
        optionCardThree = body.findViewById(R.id.optionCardThree);
        optionCardFour = body.findViewById(R.id.optionCardFour);
        optionCardFive = body.findViewById(R.id.optionCardFive);
        retryButton = body.findViewById(R.id.retryButton);
        closeButton = body.findViewById(R.id.closeButton);
        poorTitleView = body.findViewById(R.id.poorTitleView);
        totalLabelView = body.findViewById(R.id.totalLabelView);
        matchLabelView = body.findViewById(R.id.matchLabelView);
        mismatchLabelView = body.findViewById(R.id.mismatchLabelView);
        successLabelView = body.findViewById(R.id.successLabelView);
        prevSuccessLabelView = body.findViewById(R.id.prevSuccessLabelView);
        totalCountView = body.findViewById(R.id.totalCount);
        correctCountView = body.findViewById(R.id.correctCount);
        wrongCountView = body.findViewById(R.id.wrongCount);
        percentView = body.findViewById(R.id.percentView);
        prevPercentView = body.findViewById(R.id.prevPercentView);
        progressBar = body.findViewById(R.id.progressBar);
        prevProgressBar = body.findViewById(R.id.prevProgressBar);
        numberFormat.setMaximumFractionDigits(2);
        final Dialog popDialog = resultDialog = new Dialog(getContext(), R.style.Theme_AppCompat_Dialog_Alert);
        popDialog.setContentView(body);
        popDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Example: 8 correct and 6 wrong show 14, 8 and 6; netScore is 2, and successPercent 57.14
        // makes the first bar count up to 58.
        String totalCountText = numberFormat.format(totalCount);
        String correctCountText = numberFormat.format(correctCount);
        String wrongCountText = numberFormat.format(wrongCount);
        totalCountView.setText(totalCountText);
        correctCountView.setText(correctCountText);
        wrongCountView.setText(wrongCountText);
        totalLabelView.setText("Toplam Deneme Sayısı");
        matchLabelView.setText("Doğru Eşleştirme Sayısı");
        mismatchLabelView.setText("Yanlış Eşleştirme Sayısı");
        successLabelView.setText("Başarı Oranı");
        prevSuccessLabelView.setText("Bir Önceki Başarı Oranı");
        SharedPreferences getThemePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = getThemePrefs.getInt("temaDegistirDeger", 0);
        if (themeMode == 0) {
            Drawable resultDrawable = getActivity().getResources().getDrawable(R.drawable.zemin_gunduz);
            resultCard.setBackground(resultDrawable);
            poorTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
            matchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
            mismatchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
            successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
            prevSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahFull)));
        } else if (themeMode == 1) {
            Drawable resultDrawable = getActivity().getResources().getDrawable(R.drawable.zemin_gece);
            resultCard.setBackground(resultDrawable);
            poorTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkSiyahHafif)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkBeyazFull)));
            matchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkBeyazFull)));
            mismatchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkBeyazFull)));
            successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkBeyazFull)));
            prevSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.renkBeyazFull)));
        }
        // Set progress
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts up to the first whole number at or above successPercent and saves at
                // every posted step, as in the other two dialogs.
                while (displayedPercent < successPercent) {
                    // Update the progress bar and display the current value in text view
                    displayedPercent++;
                    final int shownDisplayedPercent = displayedPercent;
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownDisplayedPercent);
                            percentView.setText(shownDisplayedPercent + "%");
                            saveScore();
                            savePrevSuccess();
                        }
                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start(); // Start the operation

        // Set progress
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        // Previous rate for the second bar, read from the same file and key savePrevSuccess
        // writes.
        int prevSuccessPercent = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani2", 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (prevDisplayedPercent < prevSuccessPercent) {
                    // Update the progress bar and display the current value in text view
                    prevDisplayedPercent++;
                    final int shownPrevDisplayedPercent = prevDisplayedPercent;
                    prevProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            prevProgressBar.setProgress(shownPrevDisplayedPercent);
                            prevPercentView.setText(shownPrevDisplayedPercent + "%");
                        }
                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start(); // Start the operation
        // Not cancelable, like the other two result dialogs.
        popDialog.setCancelable(false);
        popDialog.show();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navy blue again, so the good and poor results store the same color value.
                colorValue = getResources().getString(R.string.renkNavyBlueValue);
                saveColor();
                broadcastResult();
                popDialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorValue = getResources().getString(R.string.renkNavyBlueValue);
                saveColor();
                broadcastResult();
                popDialog.dismiss();
                // Close ends the hosting activity after the broadcast has been sent.
                getActivity().finish();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the buttons are added later in onActivityCreated.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.verb_match_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // The columns are looked up through the activity, not this fragment's view, so both ids
        // must be findable in the activity's hierarchy when this runs, and the context must be a
        // FragmentActivity.
        germanContainer = ((FragmentActivity) getContext()).findViewById(R.id.optionOneLL);
        turkishContainer = ((FragmentActivity) getContext()).findViewById(R.id.optionTwoLL);
        allPairs = new ArrayList();
        germanQueue = new ArrayList();
        turkishQueue = new ArrayList();
        // Ids 0 to 7 are distinct; they become the button tags and are the only thing a match
        // compares.
        allPairs.add(new VerbPair("denken an", "bir şeyi düşünmek", 0));
        allPairs.add(new VerbPair("sich fürchten vor", "bir şeyden korkmak", 1));
        allPairs.add(new VerbPair("warten auf", "bir şeyi beklemek", 2));
        allPairs.add(new VerbPair("sich erinnern an", "bir şeyi hatırlamak", 3));
        allPairs.add(new VerbPair("erzählen von", "bir şeyden bahsetmek", 4));
        allPairs.add(new VerbPair("sich wundern über", "bir şeye şaşırmak", 5));
        allPairs.add(new VerbPair("sich verlieben in", "birine aşık olmak", 6));
        allPairs.add(new VerbPair("sich unterhalten mit", "birisiyle sohbet etmek", 7));

        // Both queues receive the same objects, so the German and Turkish halves of a pair carry
        // one shared id.
        for (Object pair : allPairs) {
            // Add to the animation queue
            germanQueue.add(pair);
            turkishQueue.add(pair);
        }

        // Set the sizes
        germanButtonWidth = computeGermanWidth();
        turkishButtonWidth = computeTurkishWidth();
        buttonHeight = computeButtonHeight();

        // Randomize the queue and take 5 pairs to start off with.
        Collections.shuffle(germanQueue);
        // Takes exactly five per side, which animateButtonsIn relies on; with eight pairs, three
        // stay queued for addPairButtons.
        for (int i = 0; i < 5; i++) {
            Button tv = new Button(getContext());
            tv.setText(((VerbPair) germanQueue.get(0)).getGermanText());
            tv.setTextSize(13);
            tv.setAllCaps(false);
            tv.setWidth(germanButtonWidth);
            tv.setElegantTextHeight(true);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            int startO1 = getResources().getInteger(R.integer.marginStart);
            int topO1 = getResources().getInteger(R.integer.marginTop);
            int endO1 = getResources().getInteger(R.integer.marginEnd);
            int bottomO1 = getResources().getInteger(R.integer.marginStart);
            param.setMargins(startO1, topO1, endO1, bottomO1);// setting margin from all the edges
            tv.setLayoutParams(param);
            tv.setGravity(Gravity.CENTER);
            // themeMode was read in onCreate, which runs before this method.
            if (themeMode == 0) {
                tv.setBackground(getResources().getDrawable(R.drawable.zemin_down));
                int color = getResources().getColor(R.color.renkBeyaz);
                tv.setTextColor(color);

            } else if (themeMode == 1) {
                tv.setBackground(getResources().getDrawable(R.drawable.zemin_down_gecelambasi));
                int color = getResources().getColor(R.color.renkSiyah);
                tv.setTextColor(color);
            }
            tv.setTag(((VerbPair) germanQueue.get(0)).getId());

            tv.setOnClickListener(germanClickListener);
            tv.setOnTouchListener(touchListener);

            // addView without an index appends, so the first element taken ends up at the top
            // here, while addPairButtons inserts at index 0 instead.
            germanContainer.addView(tv);
            germanQueue.remove(0);
        }


        Collections.shuffle(turkishQueue);
        for (int i = 0; i < 5; i++) {

            Button ab = new Button(getContext());
            ab.setText(((VerbPair) turkishQueue.get(0)).getTurkishText());
            ab.setAllCaps(false);
            ab.setWidth(turkishButtonWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            int startO2 = getResources().getInteger(R.integer.marginStart);
            int topO2 = getResources().getInteger(R.integer.marginTop);
            int endO2 = getResources().getInteger(R.integer.marginEnd);
            int bottomO2 = getResources().getInteger(R.integer.marginStart);
            params.setMargins(startO2, topO2, endO2, bottomO2);// setting margin from all the edges
            ab.setLayoutParams(params);
            // Turkish buttons get the computed fixed height, while the German loop above sets no
            // height.
            ab.setHeight(buttonHeight);
            ab.setTextSize(13);
            if (themeMode == 0) {
                ab.setBackground(getResources().getDrawable(R.drawable.zemin_down));
                int color = getResources().getColor(R.color.renkBeyaz);
                ab.setTextColor(color);

            } else if (themeMode == 1) {
                ab.setBackground(getResources().getDrawable(R.drawable.zemin_down_gecelambasi));
                int color = getResources().getColor(R.color.renkSiyah);
                ab.setTextColor(color);
            }
            ab.setTag(((VerbPair) turkishQueue.get(0)).getId());

            ab.setOnClickListener(turkishClickListener);
            ab.setOnTouchListener(touchListener);

            turkishContainer.addView(ab);
            turkishQueue.remove(0);

        }

        // All ten buttons exist now and slide in from outside their columns.
        animateButtonsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so themeMode is set before onActivityCreated styles the first buttons; 0 is
        // used when nothing is stored.
        SharedPreferences getThemePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = getThemePrefs.getInt("temaDegistirDeger", 0);
    }

    private void saveScore() {
        // Stores displayedPercent rather than successPercent, so the saved score is the whole
        // number the bar counted to. commit writes synchronously on the calling thread.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri2", displayedPercent);
        editor.commit();
    }

    private void savePrevSuccess() {
        // Writes to the same file and key the dialogs read as the previous rate, so the next round
        // shows this round's result in the second bar. The prefs field ends up pointing at this
        // file.
        SharedPreferences sharedPrevPref = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        prefs = sharedPrevPref;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani2", displayedPercent);
        editor.commit();
        SharedPreferences savedSuccessShare = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        prefs = savedSuccessShare;
    }

    private void saveColor() {
        // Saves colorValue, which each dialog button sets just before calling this.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri2", colorValue);
        editor.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog still showing when the view goes away and drops the reference, so a
        // later call finds null and does nothing.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
