/*
 * Runs a sentence-matching round between a German column and a Turkish column of buttons, built
 * from nine pairs. Each side gets its own separately shuffled copy of the pairs, and each button
 * is tagged with its item's level. A click on each side compares the two tags: a match colors both
 * buttons, slides them away and refills from the pools, while a mismatch colors them and clears
 * the choice. The inputEnabled and selected-button fields are shared by the click listeners and
 * animation callbacks. After the last pair, one of three result dialogs fills two progress bars
 * from background threads, stores the rates in SharedPreferences and sends a local broadcast.
 */
package app.matching44;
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
 * Lifecycle order matters here: onCreate reads themeMode before onActivityCreated builds the
 * buttons, and every styling branch tests themeMode. A stored value other than 0 or 1 skips both
 * branches and leaves the default button styling.
 */
public class MatchingFragment extends Fragment {

    /**
     * Last pointer position, in the touched view's own coordinates. touchListener writes it before
     * the click fires, and both circular reveals use it as their center.
     */
    private int touchX;
    private int touchY;
    /**
     * Items not yet shown in each column. Items are always read at index 0 and then removed, so
     * each pool only shrinks. Every refill removes one item from each pool, which keeps their
     * sizes equal.
     */
    private List germanPool;
    private List turkishPool;
    /**
     * The button chosen so far on each side, or null. A comparison happens only when one side is
     * set and a button in the other column is clicked. The reveal and slide end callbacks set
     * these back to null.
     */
    private Button selectedGermanButton;
    private Button selectedTurkishButton;
    /**
     * Every item of the round. Its size is the number of completed correct matches needed before a
     * result dialog is built.
     */
    private List allPairs;
    private Button continueButton;
    private Button exitButton;
    SharedPreferences prefs;
    int themeMode;
    /**
     * Boxed scores set by the click listeners and at the end of the round. totalAttempts and
     * successPercent stay null until the last pair has slid out.
     */
    public Double netScore;
    public Double totalAttempts;
    public Double successPercent;
    private LinearLayout germanButtonsLayout;
    private LinearLayout turkishButtonsLayout;
    private int germanButtonWidth;
    private int buttonHeight;
    private int turkishButtonWidth;
    /**
     * Set to false as soon as a pair is compared and back to true by an animation end callback.
     * Clicks during a reveal or slide are therefore ignored, so the selection fields cannot change
     * under a running animation.
     */
    private boolean inputEnabled = true;
    /**
     * Counts slides that finished after a correct match. It is compared with allPairs.size() to
     * detect the end of the round.
     */
    private int completedPairs = 0;
    /**
     * Advanced by a background thread and read by the posted runnables, savePoints and
     * saveSuccessRate on the handler's thread. It starts at 0 for each fragment instance and is
     * not reset in this class.
     */
    int progressCounter = 0;
    /**
     * The no-argument Handler posts to the looper of the thread that constructs the fragment. The
     * progress threads use it to reach the dialog views, because views may only be changed on
     * their own thread.
     */
    private Handler mainHandler = new Handler();
    ProgressBar correctProgress;
    String savedColor;
    public TextView correctLabelView;
    public TextView successLabelView;
    public TextView wrongLabelView;
    TextView correctValueView;
    public TextView previousSuccessLabelView;
    TextView progressPercentView;
    public TextView firstResultTitle;
    public TextView secondResultTitle;
    public TextView thirdResultTitle;
    public TextView totalLabelView;
    TextView totalValueView;
    TextView previousPercentView;
    ProgressBar previousProgress;
    CardView resultCard;
    CardView secondaryCard;
    CardView tertiaryCard;
    CardView quaternaryCard;
    CardView quinaryCard;
    CardView senaryCard;
    /**
     * Kept as Double so that the end-of-round division gives a fractional percentage rather than
     * an integer quotient.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    int previousProgressCounter = 0;
    private Handler previousHandler = new Handler();
    TextView wrongValueView;
    /**
     * Formats using the default locale's separators. The fraction-digit limit is set each time a
     * dialog is built. The counts are whole numbers, so 12.0 prints as 12.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Held so that onDestroyView can dismiss whichever result dialog is showing.
     */
    private Dialog resultDialog;

    /**
     * Adds nothing to the default; the whole round is set up in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the round once the activity exists. It looks up the two columns, fills the item list
     * and both pools, takes the button sizes from the screen, then creates five buttons per column
     * and slides them in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps the pools, counts and selection fields across a
        // configuration change, so the round is not rebuilt from a fresh state.
        setRetainInstance(true);
        // The columns are looked up in the activity's view hierarchy, not through getView(). A
        // null result would only fail at the first addView below.
        germanButtonsLayout = ((FragmentActivity) getContext()).findViewById(R.id.germanButtons);
        turkishButtonsLayout = ((FragmentActivity) getContext()).findViewById(R.id.turkishButtons);

        allPairs = new ArrayList<>();
        germanPool = new ArrayList<>();
        turkishPool = new ArrayList<>();


        // Each item gets a different third argument, 0 to 8. Buttons are tagged with getLevel(),
        // so matching relies on that value being distinct per item.
        allPairs.add(new VocabularyItem("Ich stelle die Vase auf den Tisch.", "Vazoyu masan\u0131n \u00fcst\u00fcne koyuyorum.", 0));
        allPairs.add(new VocabularyItem("Ich h\u00e4nge das Bild an die Wand.", "Tabloyu duvara as\u0131yorum.", 1));
        allPairs.add(new VocabularyItem("Ich lege die Schuhe neben das Bett.", "Ayakkab\u0131lar\u0131 yata\u011f\u0131n yan\u0131na koyuyorum.", 2));
        allPairs.add(new VocabularyItem("Ich lege die Katze vor die T\u00fcr.", "Kediyi kap\u0131n\u0131n \u00f6n\u00fcne koyuyorum.", 3));
        allPairs.add(new VocabularyItem("Ich lege den F\u00fcller zwischen das Buch und die Tasche.", "Dolma kalemi kitab\u0131n ve \u00e7antan\u0131n aras\u0131na koyuyorum.", 4));
        allPairs.add(new VocabularyItem("Ich lege den Kugelschreiber hinter die Tasche.", "T\u00fckenmez kalemi \u00e7antan\u0131n arkas\u0131na koyuyorum.", 5));
        allPairs.add(new VocabularyItem("Ich h\u00e4nge die Lampe \u00fcber den Tisch.", "Lambay\u0131 masan\u0131n \u00fczerine as\u0131yorum.", 6));
        allPairs.add(new VocabularyItem("Ich lege das Buch unter das Heft.", "Kitab\u0131 defterin alt\u0131na koyuyorum.", 7));
        allPairs.add(new VocabularyItem("Ich lege den Laptop in die Tasche.", "Laptopu \u00e7antan\u0131n i\u00e7ine koyuyorum.", 8));


        // The same item object goes into both pools, so a German button and its Turkish partner
        // carry the level of one object.
        for (Object pair : allPairs) {
            VocabularyItem vocabularyItem = (VocabularyItem) pair;
            germanPool.add(vocabularyItem);
            turkishPool.add(vocabularyItem);
        }


        // These sizes must exist before the loops below, before addNextPairButtons and before the
        // slide animations, because all of them read these fields.
        germanButtonWidth = computeGermanButtonWidth();
        turkishButtonWidth = computeTurkishButtonWidth();
        buttonHeight = computeButtonHeight();


        // Only the German pool is shuffled here. The Turkish pool gets its own shuffle later, so
        // the two columns are ordered independently.
        Collections.shuffle(germanPool);






        // Takes the first five items of the shuffled pool, reading index 0 and then removing it
        // each time. This needs at least five items; with nine, four stay in the pool for later
        // refills.
        int index = 0;
        while (index < 5) {
            Button germanButton = new Button(getContext());
            germanButton.setText(((VocabularyItem) germanPool.get(0)).getTitle());
            germanButton.setAllCaps(false);
            germanButton.setWidth(germanButtonWidth);
            LinearLayout.LayoutParams germanParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // The resource integers go straight to setMargins, which takes pixels, so they are not
            // scaled by screen density.
            germanParams.setMargins(getResources().getInteger(R.integer.mb1), getResources().getInteger(R.integer.mb4),
                    getResources().getInteger(R.integer.mb3), getResources().getInteger(R.integer.mb1));
            germanButton.setLayoutParams(germanParams);
            germanButton.setElegantTextHeight(true);
            germanButton.setTextSize(13);

            germanButton.setGravity(Gravity.CENTER);

            // Only themes 0 and 1 are styled. The same background and text color pairs are used in
            // addNextPairButtons, so refilled buttons look like the first ones.
            if (themeMode == 0) {
                germanButton.setBackground(getResources().getDrawable(R.drawable.selector_cute_effect_on_click_circular));
                int textColor = getResources().getColor(R.color.textTwo);
                germanButton.setTextColor(textColor);
            } else if (themeMode == 1) {
                germanButton.setBackground(getResources().getDrawable(R.drawable.selector_cute_effect_on_click_circular_sixtynine));
                int textColor = getResources().getColor(R.color.textOneSixty);
                germanButton.setTextColor(textColor);

            }
            // The level is boxed with Integer.valueOf, and the click listeners compare these boxed
            // tags by reference.
            int tag = ((VocabularyItem) germanPool.get(0)).getLevel();
            germanButton.setTag(Integer.valueOf(tag));
            // Every button shares the same two listeners. touchListener records the touch point
            // and returns false, so the click listener still runs afterwards.
            germanButton.setOnClickListener(germanClickListener);
            germanButton.setOnTouchListener(touchListener);
            germanButtonsLayout.addView(germanButton);


            // Removing after reading keeps index 0 pointing at the next unused item.
            germanPool.remove(0);
            index = index + 1;
        }








        // Both columns show five of the same nine items, so at least 5 + 5 - 9 = 1 visible pair
        // matches. After each refill, each side shows min(5, n) of the n unmatched items, so at
        // least 2·min(5, n) - n pairs, never fewer than one, can be matched.
        Collections.shuffle(turkishPool);


        int turkishIndex = 0;
        while (turkishIndex < 5) {
            Button turkishButton = new Button(getContext());
            turkishButton.setText(((VocabularyItem) turkishPool.get(0)).getSummary());
            turkishButton.setAllCaps(false);
            turkishButton.setWidth(turkishButtonWidth);
            LinearLayout.LayoutParams buttonLayoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.setMargins(getResources().getInteger(R.integer.mb1), getResources().getInteger(R.integer.mb4),
                    getResources().getInteger(R.integer.mb3), getResources().getInteger(R.integer.mb1));
            turkishButton.setLayoutParams(buttonLayoutParams);
            // Turkish buttons get a fixed height from computeButtonHeight. The German buttons
            // built above get no explicit height and size to their text.
            turkishButton.setHeight(buttonHeight);
            turkishButton.setTextSize(13);

            if (themeMode == 0) {
                turkishButton.setBackground(getResources().getDrawable(R.drawable.selector_cute_effect_on_click_circular));
                int textColorTwo = getResources().getColor(R.color.textTwo);
                turkishButton.setTextColor(textColorTwo);
            } else if (themeMode == 1) {
                turkishButton.setBackground(getResources().getDrawable(R.drawable.selector_cute_effect_on_click_circular_sixtynine));
                int textColorOneSixty = getResources().getColor(R.color.textOneSixty);
                turkishButton.setTextColor(textColorOneSixty);
            }


            int tag = ((VocabularyItem) turkishPool.get(0)).getLevel();
            turkishButton.setTag(Integer.valueOf(tag));
            turkishButton.setOnClickListener(turkishClickListener);
            turkishButton.setOnTouchListener(touchListener);
            turkishButtonsLayout.addView(turkishButton);


            turkishPool.remove(0);
            turkishIndex = turkishIndex + 1;
        }

        // Called after both loops because animateInitialButtons reads children by index from both
        // columns.
        animateInitialButtons();


    }





    /**
     * Stores the pointer position on every event and logs down, move and up events; other actions
     * return early without logging. Returning false leaves the event unconsumed, so the button's
     * own press state and click still happen. Example: a tap at (40, 20) inside a button sets
     * touchX 40 and touchY 20, and the next reveal grows from that point.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String message;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    message = "moving: (" + touchX + ", " + touchY + ")";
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
     * Handles a click in the Turkish column. If a German button is already chosen, this click
     * completes the pair: input is locked, the tags are compared and a reveal starts. Otherwise
     * the click only moves the Turkish highlight. The first choice is tinted; a later choice
     * resets the old button to erasedOne and tints the new one.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!inputEnabled) {
                return;
            }
            if (selectedGermanButton != null) {
                selectedTurkishButton = (Button) view;
                // Compares the boxed tags by reference. Integer.valueOf returns one cached object
                // per value from -128 to 127, so equal levels in that range give the same object
                // and compare equal.
                if (selectedGermanButton.getTag() == selectedTurkishButton.getTag()) {

                    // Input is locked before the reveal starts. An animation end callback unlocks
                    // it.
                    inputEnabled = false;
                    revealCorrectMatch(selectedGermanButton, selectedTurkishButton);
                    correctCount = correctCount + 1.0;
                } else {

                    inputEnabled = false;
                    revealWrongMatch(selectedGermanButton, selectedTurkishButton);
                    wrongCount = wrongCount + 1.0;
                }
                // Refreshed after every compared pair, so it always equals correct minus wrong
                // picks. Example: 5 correct and 2 wrong give 3.0.
                netScore = correctCount - wrongCount;
            } else {

                // With no German choice yet, no count changes and input stays enabled. Only the
                // highlighted Turkish button changes.
                if (themeMode == 0) {
                    if (selectedTurkishButton == null) {
                        selectedTurkishButton = (Button) view;

                        selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedOne)));

                    } else {

                        // Clicking the already chosen button again resets it and then tints it
                        // again, so it stays selected.
                        selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.erasedOne)));
                        selectedTurkishButton = (Button) view;

                        selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedOne)));

                    }
                } else if (themeMode == 1) {
                    if (selectedTurkishButton == null) {
                        selectedTurkishButton = (Button) view;

                        selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedThree)));

                    } else {


                        selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.erasedOne)));
                        selectedTurkishButton = (Button) view;

                        selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedThree)));

                    }
                }

            }

        }
    };







    /**
     * Mirror of turkishClickListener with the columns swapped. A German click completes a pair
     * when a Turkish button is already chosen; otherwise it only moves the German highlight.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) {
                return;
            }
            if (selectedTurkishButton != null) {
                selectedGermanButton = (Button) view;
                // Either column can be picked first. The second click runs the comparison,
                // whichever side it is on.
                if (selectedGermanButton.getTag() == selectedTurkishButton.getTag()) {

                    inputEnabled = false;
                    revealCorrectMatch(selectedGermanButton, selectedTurkishButton);

                    correctCount = correctCount + 1.0;
                } else {

                    inputEnabled = false;
                    revealWrongMatch(selectedGermanButton, selectedTurkishButton);

                    wrongCount = wrongCount + 1.0;
                }
                netScore = correctCount - wrongCount;
            } else {

                // Theme 0 highlights with selectedOne and theme 1 with selectedThree. Both themes
                // reset a replaced choice to erasedOne.
                if (themeMode == 0) {
                    if (selectedGermanButton == null) {
                        selectedGermanButton = (Button) view;

                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedOne)));
                    } else {

                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.erasedOne)));
                        selectedGermanButton = (Button) view;

                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedOne)));
                    }
                } else if (themeMode == 1) {
                    if (selectedGermanButton == null) {
                        selectedGermanButton = (Button) view;

                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedThree)));
                    } else {

                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.erasedOne)));

                        selectedGermanButton = (Button) view;
                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedThree)));
                    }
                }
            }
        }
    };
    /**
     * Reads the theme before onActivityCreated builds the buttons. A missing key gives 0, the
     * first style.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);


    }
    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	super.onCreateView(inflater, container, savedInstanceState);
	return inflater.inflate(R.layout.fragment_card_view, container, false);
    }


    /**
     * Display width divided by 1.8 and truncated. For example, a 1080 px display gives 600 px, and
     * the slides then start or end 1.5 widths away, at -900 px.
     */
    private int computeGermanButtonWidth() {
        Display screenSize = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        screenSize.getSize(size);
        int width = (int) (size.x / 1.8);
        return width;
    }

    /**
     * Display width divided by 2.5. A 1080 px display gives 432 px, and the Turkish slide offset
     * becomes 648 px.
     */
    private int computeTurkishButtonWidth() {
        Display screenSize = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        screenSize.getSize(size);
        int width = (int) (size.x / 2.5);
        return width;
    }

    /**
     * Display height divided by 7.1 and truncated. A 1920 px display gives 270 px. Only Turkish
     * buttons use this height.
     */
    private int computeButtonHeight() {
        Display screenSize = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        screenSize.getSize(size);
        int height = (int) (size.y / 7.1);
        return height;
    }

    /**
     * Slides every button into place: German buttons from the left with a negative offset, Turkish
     * buttons from the right. Children are read at 4 - index, so the bottom button gets 400 ms and
     * each one above gets 70 ms more: 400, 470, 540, 610 and 680 ms from bottom to top. The index
     * math assumes the five children added in onActivityCreated.
     */
    private void animateInitialButtons() {


        int index = 0;
        while (index < germanButtonsLayout.getChildCount()) {
            Button germanButton = (Button) germanButtonsLayout.getChildAt(4 - index);
            // Starting 1.5 widths away places the button wholly outside its column. Example: a 600
            // px width gives -900 px.
            float distance = -germanButtonWidth * 1.5F;
            ObjectAnimator animation = ObjectAnimator.ofFloat(germanButton, "translationX", distance, 0.0F);
            animation.setDuration((index * 70) + 400);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
            index = index + 1;
        }






        int turkishIndex = 0;
        while (turkishIndex < turkishButtonsLayout.getChildCount()) {
            Button turkishButton = (Button) turkishButtonsLayout.getChildAt(4 - turkishIndex);
            float distance = turkishButtonWidth * 1.5F;
            ObjectAnimator animation = ObjectAnimator.ofFloat(turkishButton, "translationX", distance, 0.0F);
            animation.setDuration((turkishIndex * 70) + 400);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();


            turkishIndex = turkishIndex + 1;
        }
    }

    /**
     * Plays a 400 ms circular reveal on both buttons from the stored touch point. The radius is
     * the diagonal of the German button; for example, 600 by 150 px gives about 618 px. Each start
     * callback sets the wrong-match tint. Each end callback resets its own button to erasedOne,
     * clears that side's selection and unlocks input, so the next clicks begin a new pair.
     */
    private void revealWrongMatch(final Button germanButton, final Button turkishButton) {
        float maxRadius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());
        // touchX and touchY come from the button clicked second, but they are used as the center
        // on both buttons, each in its own coordinates.
        Animator germanReveal = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0, maxRadius);
        Animator turkishReveal = ViewAnimationUtils.createCircularReveal(turkishButton, touchX, touchY, 0, maxRadius);
        germanReveal.setDuration(400);
        turkishReveal.setDuration(400);
        // The tint is set when the reveal starts, so the growing circle shows the new color.
        germanReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.divisionOneSeven)));
                } else if (themeMode == 1) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.divisionThreeTwenty)));
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.erasedOne)));

                // Each end callback clears only its own side. With equal durations, both fields
                // are null once both reveals have ended.
                selectedGermanButton = null;
                inputEnabled = true;


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        turkishReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.divisionOneSeven)));
                } else if (themeMode == 1) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.divisionThreeTwenty)));
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.erasedOne)));

                selectedTurkishButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        germanReveal.start();
        turkishReveal.start();
    }
    /**
     * Same reveal as revealWrongMatch, but with the correct-match tints. Only the German reveal's
     * end callback acts: it starts slideOutSelectedButtons. The selection fields stay set until
     * the slide ends, because the slide reads them to know which buttons to move. Input stays
     * locked through both animations.
     */
    private void revealCorrectMatch(final Button germanButton, final Button turkishButton) {
        float maxRadius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());
        Animator germanReveal = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0, maxRadius);
        Animator turkishReveal = ViewAnimationUtils.createCircularReveal(turkishButton, touchX, touchY, 0, maxRadius);
        germanReveal.setDuration(400);
        turkishReveal.setDuration(400);
        germanReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


                if (themeMode == 0) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.divisionOneSix)));
                }
                else if (themeMode == 1) {

                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.divisionThreeTwentyOne)));
                }

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                slideOutSelectedButtons();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        turkishReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.divisionOneSix)));
                }
                else if (themeMode == 1) {

                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.divisionThreeTwentyOne)));
                }

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // Nothing happens here. The German reveal has the same duration and drives the next
            // step.
            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        germanReveal.start();
        turkishReveal.start();
    }

    /**
     * Moves the matched pair out of view, German to the left and Turkish to the right, over 300 ms
     * at constant speed. It then hides both buttons, clears the selection, unlocks input and
     * counts the pair. germanDistance is the shared start offset 0, turkishDistance is the German
     * end offset and distance is the Turkish end offset; with widths 600 and 432 px they are -900
     * and 648 px.
     */
    private void slideOutSelectedButtons() {
        float germanDistance = 0.0F;
        float turkishDistance = -germanButtonWidth * 1.5F;
        float distance = turkishButtonWidth * 1.5F;
        // The animators target the current selection fields, which stay non-null until this
        // slide's end callback clears them.
        ObjectAnimator germanSlide = ObjectAnimator.ofFloat(selectedGermanButton, "translationX", germanDistance, turkishDistance);
        ObjectAnimator turkishSlide = ObjectAnimator.ofFloat(selectedTurkishButton, "translationX", germanDistance, distance);
        AnimatorSet slide = new AnimatorSet();
        slide.playTogether(germanSlide, turkishSlide);
        slide.setInterpolator(new LinearInterpolator());
        slide.setDuration(300);

        slide.addListener(new Animator.AnimatorListener() {






            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
            // Setting GONE after the slide frees the button's slot in the column so the remaining
            // buttons close up. Translation alone would keep the layout space.
            @Override
            public void onAnimationEnd(Animator animation) {


                selectedTurkishButton.setVisibility(View.GONE);
                selectedGermanButton.setVisibility(View.GONE);

                selectedGermanButton = null;
                selectedTurkishButton = null;
                inputEnabled = true;
                completedPairs = completedPairs + 1;
                // Refills happen while the pools hold items. Both pools start with 4, so the first
                // four matches each add one button per column and empty them. Matches five to
                // eight only remove buttons. The ninth, with completedPairs equal to
                // allPairs.size(), builds the result.
                if ((turkishPool.size() == 0) && (germanPool.size() == 0)) {

                    if (completedPairs == allPairs.size()) {


                        // Each correct comparison is followed by one finished slide, so
                        // correctCount is 9 here. Example: 9 correct and 3 wrong give
                        // totalAttempts 12, successPercent 75.0 and netScore 6.0, which selects
                        // the second dialog.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successPercent = correctCount / totalAttempts * 100.0;

                        // The three netScore ranges don't overlap, so exactly one dialog is built:
                        // 8 or more, 4 up to 8, or below 4. With nine correct picks, these ranges
                        // mean at most one, two to five, or six or more wrong picks.
                        if (netScore >= 8.0) {
                            // The inflated root is cast to CardView, so each result layout needs a
                            // CardView root. The views looked up below are shared fields,
                            // overwritten by whichever dialog is built.
                            View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_first_result, null);

                            resultCard = dialogView.findViewById(R.id.cardView_one);
                            secondaryCard = dialogView.findViewById(R.id.cardView_two);
                            tertiaryCard = dialogView.findViewById(R.id.cardView_three);
                            quaternaryCard = dialogView.findViewById(R.id.cardView_four);
                            quinaryCard = dialogView.findViewById(R.id.cardView_five);
                            senaryCard = dialogView.findViewById(R.id.cardView_six);



                            continueButton = dialogView.findViewById(R.id.btn_continue);
                            exitButton = dialogView.findViewById(R.id.btn_exit);


                            firstResultTitle = dialogView.findViewById(R.id.txt_one);
                            totalLabelView = dialogView.findViewById(R.id.txt_eight);
                            correctLabelView = dialogView.findViewById(R.id.txt_nine);
                            wrongLabelView = dialogView.findViewById(R.id.txt_ten);
                            successLabelView = dialogView.findViewById(R.id.txt_eleven);
                            previousSuccessLabelView = dialogView.findViewById(R.id.txt_twelve);
                            totalValueView = dialogView.findViewById(R.id.txt_three);
                            correctValueView = dialogView.findViewById(R.id.txt_four);
                            wrongValueView = dialogView.findViewById(R.id.txt_five);
                            progressPercentView = dialogView.findViewById(R.id.txt_six);
                            previousPercentView = dialogView.findViewById(R.id.txt_seven);
                            correctProgress = dialogView.findViewById(R.id.correct_progress);
                            previousProgress = dialogView.findViewById(R.id.previous_correct);
                            percentFormat.setMaximumFractionDigits(2);

                            String formattedTotal = percentFormat.format(totalAttempts);
                            String formattedCorrect = percentFormat.format(correctCount);
                            String formattedWrong = percentFormat.format(wrongCount);
                            totalValueView.setText(formattedTotal);
                            correctValueView.setText(formattedCorrect);
                            wrongValueView.setText(formattedWrong);
                            totalLabelView.setText("Toplam Deneme Sayısı");
                            correctLabelView.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                            successLabelView.setText("Başarı Oranı");
                            previousSuccessLabelView.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again from the preferences and stored back into
                            // themeMode before the dialog is styled.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode= sharedPreferences.getInt("temaDegistirDeger",0);
                            if (themeMode == 0) {

                                Drawable background = getActivity().getResources().getDrawable(R.drawable.shape_dialog_round_five_percent);

                                resultCard.setBackground(background);
                                firstResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));
                                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));
                            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));
                            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));
                            successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));
                                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));

                            }



                            else if (themeMode == 1) {

                                Drawable background = getActivity().getResources().getDrawable(R.drawable.shape_dialog_round_five_percent_twotwo);
                                resultCard.setBackground(background);

                                firstResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextThree)));
                                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextFour)));
                            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextFour)));
                            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextFour)));
                            successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextFour)));
                                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextFour)));



                            }




                            // Counts progressCounter up from its current value while it is below
                            // successPercent, posting each step to mainHandler. A fractional
                            // percent rounds up in the last step: 9 of 11 gives 81.82, and the
                            // loop stops at 82. Each posted step also calls savePoints and
                            // saveSuccessRate, which read the field rather than the step's own
                            // value.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (progressCounter < successPercent) {
                                        progressCounter++;
                                        final int shownProgressCounter = progressCounter;
                                        // The posted runnable shows the value its own step
                                        // reached. The last one to run stores the final counter.
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgress.setProgress(shownProgressCounter);


                                                progressPercentView.setText(shownProgressCounter + "%");

                                                savePoints();

                                                saveSuccessRate();



                                            }
                                        });
                                        try {
                                            // A zero-millisecond sleep gives no fixed delay
                                            // between steps, so how fast the bar fills depends
                                            // only on thread scheduling.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // This read runs in the same main-thread callback that started the
                            // thread above. When the handler is on the main looper, posted steps
                            // cannot run until this callback returns. The value read is therefore
                            // the rate stored at the end of an earlier round, before
                            // saveSuccessRate overwrites it.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                            final int savedSuccessRate = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani8", 0);


                            // Fills the second bar up to the stored earlier rate in the same way,
                            // using previousProgressCounter and previousHandler. A stored 0 or a
                            // missing key skips the loop and leaves the bar unchanged.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgressCounter < savedSuccessRate) {
                                        previousProgressCounter = previousProgressCounter + 1;
                                        final int shownPreviousProgressCounter = previousProgressCounter;
                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                previousProgress.setProgress(shownPreviousProgressCounter);
                                                previousPercentView.setText(shownPreviousProgressCounter + "%");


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



                            // The dialog goes into resultDialog as well as the local final, so
                            // onDestroyView can dismiss it. With setCancelable(false), back
                            // presses and outside taps don't close it; only the two buttons do.
                            // The transparent window background lets only the card's own
                            // background show.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
                            dialog.setContentView(dialogView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            dialog.setCancelable(false);
                            dialog.show();
                            // Both buttons save the color string and send the broadcast before
                            // dismissing, and exit also finishes the host activity. The first
                            // dialog saves dialogRoundBackgroundOne, while the other two save
                            // dialogRoundBackgroundTwo.
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                                        savedColor = getResources().getString(R.string.dialogRoundBackgroundOne);
                                saveSelectedColor();


                            broadcastTestResult();
                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                                         savedColor = getResources().getString(R.string.dialogRoundBackgroundOne);
                                    saveSelectedColor();

                                                          broadcastTestResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });



                        }



                        // Middle range, 4.0 ≤ netScore < 8.0. It builds the same views from
                        // dialog_second_result, with secondResultTitle as its title.
                        if ((netScore >= 4.0) && (netScore < 8.0)) {
                            View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_second_result, null);

                            resultCard = dialogView.findViewById(R.id.cardView_one);
                            secondaryCard = dialogView.findViewById(R.id.cardView_two);
                            tertiaryCard = dialogView.findViewById(R.id.cardView_three);
                            quaternaryCard = dialogView.findViewById(R.id.cardView_four);
                            quinaryCard = dialogView.findViewById(R.id.cardView_five);
                            senaryCard = dialogView.findViewById(R.id.cardView_six);
                            continueButton = dialogView.findViewById(R.id.btn_continue);
                            exitButton = dialogView.findViewById(R.id.btn_exit);
                            secondResultTitle = dialogView.findViewById(R.id.txt_second_title);
                            totalLabelView = dialogView.findViewById(R.id.txt_eight);
                            correctLabelView = dialogView.findViewById(R.id.txt_nine);
                            wrongLabelView = dialogView.findViewById(R.id.txt_ten);
                            successLabelView = dialogView.findViewById(R.id.txt_eleven);
                            previousSuccessLabelView = dialogView.findViewById(R.id.txt_twelve);
                            totalValueView = dialogView.findViewById(R.id.txt_three);
                            correctValueView = dialogView.findViewById(R.id.txt_four);
                            wrongValueView = dialogView.findViewById(R.id.txt_five);
                            progressPercentView = dialogView.findViewById(R.id.txt_six);
                            previousPercentView = dialogView.findViewById(R.id.txt_seven);
                            correctProgress = dialogView.findViewById(R.id.correct_progress);
                            previousProgress = dialogView.findViewById(R.id.previous_correct);
                            percentFormat.setMaximumFractionDigits(2);
                            String formattedTotal = percentFormat.format(totalAttempts);
                            String formattedCorrect = percentFormat.format(correctCount);
                            String formattedWrong = percentFormat.format(wrongCount);
                            totalValueView.setText(formattedTotal);
                            correctValueView.setText(formattedCorrect);
                            wrongValueView.setText(formattedWrong);
                            totalLabelView.setText("Toplam Deneme Sayısı");
                            correctLabelView.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                            successLabelView.setText("Başarı Oranı");
                            previousSuccessLabelView.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode= sharedPreferences.getInt("temaDegistirDeger",0);
                            if (themeMode == 0) {

                                Drawable background = getActivity().getResources().getDrawable(R.drawable.shape_dialog_round_five_percent);

                                resultCard.setBackground(background);
                                secondResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));
                                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));
                                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));

                            }


                            else if (themeMode == 1) {

                                Drawable background = getActivity().getResources().getDrawable(R.drawable.shape_dialog_round_five_percent_twotwo);
                                resultCard.setBackground(background);

                                secondResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextThree)));
                                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextFour)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextFour)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextFour)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextFour)));
                                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextFour)));



                            }

                            // Same counting as in the first dialog. With 9 correct and 4 wrong,
                            // successPercent is 69.23 and the bar stops at 70.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (progressCounter < successPercent) {
                                        progressCounter++;
                                        final int shownProgressCounter = progressCounter;
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgress.setProgress(shownProgressCounter);


                                                progressPercentView.setText(shownProgressCounter + "%");

                                                savePoints();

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
                            }).start();

                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                            final int savedSuccessRate = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani8", 0);


                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgressCounter < savedSuccessRate) {
                                        previousProgressCounter = previousProgressCounter + 1;
                                        final int shownPreviousProgressCounter = previousProgressCounter;
                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                previousProgress.setProgress(shownPreviousProgressCounter);
                                                previousPercentView.setText(shownPreviousProgressCounter + "%");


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

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
                            dialog.setContentView(dialogView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            dialog.setCancelable(false);
                            dialog.show();
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.dialogRoundBackgroundTwo);
                                    saveSelectedColor();
                                    broadcastTestResult();

                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.dialogRoundBackgroundTwo);
                                    saveSelectedColor();
                                    broadcastTestResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }

                        // Lowest range, reached with six or more wrong picks. Example: 9 correct
                        // and 6 wrong give netScore 3.0 and successPercent 60.0.
                        if (netScore < 4.0) {
                            View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_third_result, null);

                            resultCard = dialogView.findViewById(R.id.cardView_one);
                            secondaryCard = dialogView.findViewById(R.id.cardView_two);
                            tertiaryCard = dialogView.findViewById(R.id.cardView_three);
                            quaternaryCard = dialogView.findViewById(R.id.cardView_four);
                            quinaryCard = dialogView.findViewById(R.id.cardView_five);
                            senaryCard = dialogView.findViewById(R.id.cardView_six);
                            continueButton = dialogView.findViewById(R.id.btn_continue);
                            exitButton = dialogView.findViewById(R.id.btn_exit);
                            thirdResultTitle = dialogView.findViewById(R.id.txt_third_title);
                            totalLabelView = dialogView.findViewById(R.id.txt_eight);
                            correctLabelView = dialogView.findViewById(R.id.txt_nine);
                            wrongLabelView = dialogView.findViewById(R.id.txt_ten);
                            successLabelView = dialogView.findViewById(R.id.txt_eleven);
                            previousSuccessLabelView = dialogView.findViewById(R.id.txt_twelve);
                            totalValueView = dialogView.findViewById(R.id.txt_three);
                            correctValueView = dialogView.findViewById(R.id.txt_four);
                            wrongValueView = dialogView.findViewById(R.id.txt_five);
                            progressPercentView = dialogView.findViewById(R.id.txt_six);
                            previousPercentView = dialogView.findViewById(R.id.txt_seven);
                            correctProgress = dialogView.findViewById(R.id.correct_progress);
                            previousProgress = dialogView.findViewById(R.id.previous_correct);
                            percentFormat.setMaximumFractionDigits(2);
                            String formattedTotal = percentFormat.format(totalAttempts);
                            String formattedCorrect = percentFormat.format(correctCount);
                            String formattedWrong = percentFormat.format(wrongCount);
                            totalValueView.setText(formattedTotal);
                            correctValueView.setText(formattedCorrect);
                            wrongValueView.setText(formattedWrong);
                            totalLabelView.setText("Toplam Deneme Sayısı");
                            correctLabelView.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                            successLabelView.setText("Başarı Oranı");
                            previousSuccessLabelView.setText("Bir Önceki Başarı Oranı");

                            // Same theme styling as the other two dialogs, with thirdResultTitle
                            // taking the title color.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode= sharedPreferences.getInt("temaDegistirDeger",0);
                            if (themeMode == 0) {

                                Drawable background = getActivity().getResources().getDrawable(R.drawable.shape_dialog_round_five_percent);

                                resultCard.setBackground(background);
                                thirdResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));
                                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));
                                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextOne)));

                            }


                            else if (themeMode == 1) {

                                Drawable background = getActivity().getResources().getDrawable(R.drawable.shape_dialog_round_five_percent_twotwo);
                                resultCard.setBackground(background);

                                thirdResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextThree)));
                                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextFour)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextFour)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextFour)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextFour)));
                                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextFour)));



                            }

                            // Same fill as above. With exactly 60.0, the loop stops at 60 because
                            // 60 < 60.0 is false.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (progressCounter < successPercent) {
                                        progressCounter++;
                                        final int shownProgressCounter = progressCounter;
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgress.setProgress(shownProgressCounter);


                                                progressPercentView.setText(shownProgressCounter + "%");

                                                savePoints();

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
                            }).start();

                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                            final int savedSuccessRate = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani8", 0);


                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgressCounter < savedSuccessRate) {
                                        previousProgressCounter = previousProgressCounter + 1;
                                        final int shownPreviousProgressCounter = previousProgressCounter;
                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                previousProgress.setProgress(shownPreviousProgressCounter);
                                                previousPercentView.setText(shownPreviousProgressCounter + "%");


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

                            // Same dialog setup as in the first range. The local final keeps both
                            // button listeners tied to this dialog.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
                            dialog.setContentView(dialogView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            dialog.setCancelable(false);
                            dialog.show();
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.dialogRoundBackgroundTwo);
                                    saveSelectedColor();
                                    broadcastTestResult();

                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.dialogRoundBackgroundTwo);
                                    saveSelectedColor();
                                    broadcastTestResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                    }
                } else {

                    // Both pools are non-empty here: they start equal and each refill removes one
                    // item from each.
                    addNextPairButtons();
                }
            }
        });
        slide.start();

    }




    /**
     * Adds one button to the top of each column, taking index 0 from each pool and removing it.
     * Each new button slides in over 700 ms from the same off-screen offsets as the first buttons.
     * The caller runs this only while both pools hold items; an empty pool would make get(0)
     * throw. The German button gets a minimum height of 100 px, while the Turkish one uses
     * buttonHeight.
     */
    private void addNextPairButtons() {
        Button germanButton = new Button(getContext());
        germanButton.setText(((VocabularyItem) germanPool.get(0)).getTitle());
        germanButton.setAllCaps(false);
        germanButton.setWidth(germanButtonWidth);
        germanButton.setMinHeight(100);
        germanButton.setElegantTextHeight(true);
        germanButton.setTextSize(13);

        if (themeMode == 0) {
            germanButton.setBackground(getResources().getDrawable(R.drawable.selector_cute_effect_on_click_circular));
            int textColor = getResources().getColor(R.color.textTwo);
            germanButton.setTextColor(textColor);
        } else if (themeMode == 1) {
            germanButton.setBackground(getResources().getDrawable(R.drawable.selector_cute_effect_on_click_circular_sixtynine));
            int textColor = getResources().getColor(R.color.textOneSixty);
            germanButton.setTextColor(textColor);

        }

        LinearLayout.LayoutParams germanParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        germanParams.setMargins(getResources().getInteger(R.integer.mb1), getResources().getInteger(R.integer.mb4),
                getResources().getInteger(R.integer.mb3), getResources().getInteger(R.integer.mb1));
        germanButton.setLayoutParams(germanParams);
        germanButton.setGravity(Gravity.CENTER);
        int tag =((VocabularyItem) germanPool.get(0)).getLevel();
        germanButton.setTag(Integer.valueOf(tag));
        germanButton.setOnClickListener(germanClickListener);
        germanButton.setOnTouchListener(touchListener);

        // Index 0 puts the button at the top of the column. Only translationX is animated, so its
        // layout slot is taken at once.
        germanButtonsLayout.addView(germanButton, 0);
        float distance = -germanButtonWidth * 1.5F;
        ObjectAnimator animation= ObjectAnimator.ofFloat(germanButton, "translationX", distance, 0.0F);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();
        // Removed only after the tag has been read above.
        germanPool.remove(0);

        Button turkishButton = new Button(getContext());
        turkishButton.setText(((VocabularyItem) turkishPool.get(0)).getSummary());
        turkishButton.setAllCaps(false);
        turkishButton.setWidth(turkishButtonWidth);
        turkishButton.setHeight(buttonHeight);

        if (themeMode == 0) {
            turkishButton.setBackground(getResources().getDrawable(R.drawable.selector_cute_effect_on_click_circular));
            int textColor = getResources().getColor(R.color.textTwo);
            turkishButton.setTextColor(textColor);
        } else if (themeMode == 1) {
            turkishButton.setBackground(getResources().getDrawable(R.drawable.selector_cute_effect_on_click_circular_sixtynine));
            int textColor = getResources().getColor(R.color.textOneSixty);
            turkishButton.setTextColor(textColor);
        }


        LinearLayout.LayoutParams turkishParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        turkishParams.setMargins(getResources().getInteger(R.integer.mb1), getResources().getInteger(R.integer.mb4),
                getResources().getInteger(R.integer.mb3), getResources().getInteger(R.integer.mb1));
        turkishButton.setLayoutParams(turkishParams);
        turkishButton.setTextSize(13);
        int tag1 =  ((VocabularyItem) turkishPool.get(0)).getLevel();
        turkishButton.setTag(Integer.valueOf(tag1));
        turkishButton.setOnClickListener(turkishClickListener);
        turkishButton.setOnTouchListener(touchListener);
        turkishButtonsLayout.addView(turkishButton, 0);
        float distanceTurkish = turkishButtonWidth * 1.5F;
        ObjectAnimator animationTurkish = ObjectAnimator.ofFloat(turkishButton, "translationX", distanceTurkish, 0.0F);
        animationTurkish.setInterpolator(new AccelerateDecelerateInterpolator());
        animationTurkish.setDuration(700);
        animationTurkish.start();
        turkishPool.remove(0);
    }

    /**
     * Writes savedColor, which the dialog button sets just before the call, under a fixed key.
     * commit writes synchronously, so the value is stored before exit finishes the activity.
     */
    private void saveSelectedColor() {

        SharedPreferences sharedPref = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE);
        SharedPreferences.Editor edtior = sharedPref.edit();
        edtior.putString("almancaA2_1Unite2EslestirmeTestiRenkDegeri8", savedColor);


        edtior.commit();

    }

    /**
     * Stores the current progressCounter, which may already be ahead of the step shown by the
     * runnable calling it. It runs on the handler's thread once per step, with a synchronous
     * commit each time.
     */
    private void savePoints() {

        SharedPreferences sharedPref = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTesti8", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putInt("almancaA2_1Unite2EslestirmeTestiPuanDegeri8",progressCounter);

                editor.commit();


    }

    /**
     * Writes progressCounter under the same file and key that the dialog reads as the earlier
     * rate, so the next round's second bar shows this round's final percentage. The final
     * getSharedPreferences call leaves prefs pointing at that same file.
     */
    private void saveSuccessRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani8", progressCounter);

        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);


    }


    /**
     * Sends the intent through LocalBroadcastManager, so only receivers registered in this process
     * for the same action get it. The extra is always the string "1", whatever the score.
     */
    private void broadcastTestResult() {
        Intent intentSendData = new
                Intent("almancaA2_1Unite2EslestirmeTestiDegerGonder8");

        final String Value = "1";

        intentSendData.putExtra("almancaA2_1Unite2EslestirmeTestiDeger8", Value);


        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intentSendData);
    }

    /**
     * Dismisses a showing result dialog so its window does not outlive the fragment's view.
     * Clearing the field makes a later call do nothing.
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
