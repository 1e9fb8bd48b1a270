/*
 * Runs one German–Turkish word-matching round: six vocabulary pairs feed two rows of buttons, one
 * per language, and the player taps one button on each side to pair them. The click listeners
 * judge a pair by comparing button tags, then hand off to animateCorrectMatch or
 * animateWrongMatch; a correct reveal leads to animatePairOutAndAdvance, which either calls
 * addPairToRows or, once every pair is gone, scores the round and shows a result dialog. The
 * listeners and animation callbacks share the pending selections, the inputEnabled gate and the
 * running counts. The board needs onCreate to read the theme first and onActivityCreated to build
 * the rows after the layout is attached.
 */
package app.matching6;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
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

// Defines the board logic
public class MatchingFragment extends Fragment {

    /**
     * Value views of the result dialog; they are looked up again from whichever dialog layout the
     * final score picks, so they point at live views only after a round has ended.
     */
    TextView totalCountText;
    TextView correctCountText;
    TextView wrongCountText;
    TextView successPercentText;
    TextView previousPercentText;
    ProgressBar correctProgress;
    ProgressBar previousProgress;
    /**
     * Reassigned to the file that holds the stored rate, both when a result dialog reads it and
     * after every save in savePreviousRateToPrefs.
     */
    SharedPreferences prefs;
    /**
     * Set only when the round ends, as correct plus wrong matches, e.g. 6 + 2 = 8.0.
     */
    public Double totalAttempts;
    /**
     * Percentage of attempts that were correct, e.g. 6 / 8 * 100 = 75.0; it is a double, so the
     * count-up loops stop at the first whole number equal to or above it.
     */
    public Double successRate;

    /**
     * Cards of the result dialog; only resultCard gets a themed background, the others are just
     * looked up with it.
     */
    CardView resultCard;
    CardView cardSecond;
    CardView cardThird;
    CardView cardFourth;
    CardView cardFifth;
    CardView cardSixth;
    /**
     * Read from the theme preference in onCreate and again when a result dialog is built. Values 0
     * and 1 select the two styled variants; any other value leaves new buttons with the platform
     * look and makes a tap that would start a selection do nothing.
     */
    int themeIndex;
    /**
     * Resource string picked by score band in the dialog button handlers, held here so
     * saveColorToPrefs can write it.
     */
    String colorValue;

    // Result dialog titles
    public TextView excellentTitle;
    public TextView goodTitle;
    public TextView poorTitle;
    // Result dialog labels
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;

    /**
     * Start at 0 and are advanced one step at a time by the worker threads that animate the two
     * progress bars; saveScoreToPrefs and savePreviousRateToPrefs store successProgress itself.
     */
    int successProgress = 0;
    int previousSuccessProgress = 0;
    /**
     * Built with the no-argument constructor, so they post to the looper of the thread that
     * constructed the fragment; the worker threads go through them to update views they may not
     * touch directly.
     */
    private Handler scoreHandler = new Handler();
    private Handler previousScoreHandler = new Handler();
    private Button continueButton;
    private Button exitButton;

    /**
     * Kept as Double, so correctCount / totalAttempts at the end is a floating-point division,
     * e.g. 6.0 / 8.0 = 0.75, and not an integer one that would give 0.
     */
    public Double wrongCount = 0.0;
    public Double correctCount = 0.0;
    /**
     * Correct minus wrong; refreshed after each judged pair and once more at the end, where it
     * chooses the result dialog band.
     */
    public Double netScore;

    /**
     * Locale-dependent number format for the counts in the dialog; its fraction digits are capped
     * at two before it is used.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    // Handle interactivity
    private Button selectedGerman;
    /**
     * Pending selection on each side. A pair is judged when a button on the other side is tapped;
     * after a correct match both stay set through the reveal, because animatePairOutAndAdvance
     * slides out exactly these two buttons.
     */
    private Button selectedTurkish;
    /**
     * Cleared the moment a pair is judged and set again only by animation end callbacks, so taps
     * made during a reveal or slide-out are dropped.
     */
    private boolean inputEnabled = true;

    // Handle logic
    private int matchedCount = 0;

    // Handle layout
    private LinearLayout germanRow;
    /**
     * Both rows are looked up through the activity in onActivityCreated and then receive every
     * button this fragment creates.
     */
    private LinearLayout turkishRow;
    /**
     * Derived from the display width; 1.5 times each width is also the distance buttons travel
     * when sliding in and out.
     */
    private int germanButtonWidth;
    private int turkishButtonWidth;
    private int buttonHeight;

    /**
     * words holds all six pairs. The queues start as copies and are shuffled separately, so a
     * German word and its Turkish partner can sit at different places, or one can be on screen
     * while the other is still queued.
     */
    private List<VocabWord> words;
    private List<VocabWord> germanQueue;
    private List<VocabWord> turkishQueue;

    // Keep track of the pointer location for the circular reveal animation
    private int touchX;
    /**
     * Last pointer position inside the touched button, in that button's own coordinates. Touch
     * events reach the listener before the click fires, so these hold the point of the tap that
     * completes a pair, and the reveal uses it as its centre on both buttons.
     */
    private int touchY;

    /**
     * Attached to every word button. It records the coordinates on each event and returns false so
     * the event is not consumed and the button's click listener still runs.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int)event.getX();
            touchY = (int)event.getY();

            // The switch only logs; the coordinates above are recorded for every action, including
            // ones not listed here.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;
            }

            return false;
        }
    };

    /**
     * Handles a tap on a Turkish button. With a German button pending it judges the pair and
     * starts the matching animation; otherwise it makes this button the pending Turkish selection,
     * tinting it and putting the default tint back on any earlier pending Turkish button.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) {
                return;
            }

            // A German button is pending, so this tap completes a pair; each tag carries the word
            // id set when the button was built, and partners share the id.
            if (selectedGerman != null) {
                selectedTurkish = (Button)v;
                if (selectedGerman.getTag() == selectedTurkish.getTag()) {
                    // Input is blocked before the animation starts, and the animation's listeners
                    // are the only place that re-enables it.
                    inputEnabled = false;
                    animateCorrectMatch(selectedGerman, selectedTurkish);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedGerman, selectedTurkish);
                    wrongCount++;
                }
                // Kept current after every judged pair, e.g. 3 correct and 1 wrong give 2.0.
                netScore = (correctCount - wrongCount);
            } else {
                // No German button is pending, so this tap only selects; tapping a second Turkish
                // button moves the selection instead of forming a pair.
                if (themeIndex == 0) {
                    if (selectedTurkish != null) {
                        // The previous pending button gets the default tint back before the new
                        // one is highlighted, so in themes 0 and 1 only one Turkish button looks
                        // selected.
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayho_bg_item_button)));
                        v.setBackgroundTintList
                                (ColorStateList.valueOf(getResources().getColor(R.color.ayho_bg_defaultclicked_button)));
                        selectedTurkish = (Button) v;
                    } else {
                        selectedTurkish = (Button) v;
                        v.setBackgroundTintList
                                (ColorStateList.valueOf(getResources().getColor(R.color.ayho_bg_defaultclicked_button)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedTurkish != null) {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayho_bg_item_button)));
                        v.setBackgroundTintList
                                (ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_bg_item_button)));
                        selectedTurkish = (Button) v;
                    } else {
                        selectedTurkish = (Button) v;
                        v.setBackgroundTintList
                                (ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_bg_item_button)));
                    }
                } else {
                    // Any other theme index ignores the tap, leaving no Turkish selection.
                    return;
                }
            }
        }
    };

    /**
     * Same flow as turkishClickListener with the sides swapped: it completes a pair when a Turkish
     * button is pending, otherwise it moves the pending German selection here.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) {
                return;
            }

            // A Turkish button is pending, so this German tap is the second half of a pair.
            if (selectedTurkish != null) {
                selectedGerman = (Button)v;
                if (selectedGerman.getTag() == selectedTurkish.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedGerman, selectedTurkish);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedGerman, selectedTurkish);
                    wrongCount++;
                }
                // Same running net score as in the Turkish listener; only the final value,
                // recomputed at the end, picks the dialog.
                netScore = (correctCount - wrongCount);
            } else {
                // No Turkish button is pending: select or reselect on the German side, using the
                // theme's highlight colour.
                if (themeIndex == 0) {
                    if (selectedGerman != null) {
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayho_bg_item_button)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayho_bg_defaultclicked_button)));
                        selectedGerman = (Button) v;
                    } else {
                        selectedGerman = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayho_bg_defaultclicked_button)));
                    }
                } else if (themeIndex == 1) {
                     if (selectedGerman != null) {
                         selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayho_bg_item_button)));
                         v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_bg_item_button)));
                         selectedGerman = (Button) v;

                     } else {
                         selectedGerman = (Button) v;
                         v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_bg_item_button)));

                     }
                } else {
                    // Any other theme index ignores the tap, leaving no German selection.
                    return;
                }
            }
        }
    };
    /**
     * Last result dialog shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds one German and one Turkish button from the heads of their queues, inserts each at the
     * start of its row, slides it in from off screen and removes the head it used. It runs after a
     * pair slides out while words remain queued and needs at least one word in each queue, or
     * get(0) throws. With six words and five buttons per row, a single call empties both queues.
     */
    private void addPairToRows() {
        // German button

        Button germanButton = new Button(getContext());
        germanButton.setText(germanQueue.get(0).getGermanWord());
        germanButton.setAllCaps(false);
        germanButton.setWidth(germanButtonWidth);
        // This German button gets a 100 px minimum height, while the Turkish button below gets the
        // computed buttonHeight.
        germanButton.setMinHeight(100);
        germanButton.setElegantTextHeight(true);
        germanButton.setTextSize(13);


            // Themes 0 and 1 choose the drawable and text colour; any other value keeps the
            // platform button look.
            if (themeIndex == 0) {
                germanButton.setBackground(getResources().getDrawable(R.drawable.ayho_germanbuttons));
                germanButton.setTextColor(getResources().getColor(R.color.ayho_textitembutton));
            } else if (themeIndex == 1) {
                germanButton.setBackground(getResources().getDrawable(R.drawable.a_hatali1_buttoncolor));
                germanButton.setTextColor(getResources().getColor(R.color.a_hatali1_textitembutton));
            }

        ViewGroup.MarginLayoutParams germanMarginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margin values come from integer resources and setMargins applies them as pixels.
        germanMarginParams.setMargins(getResources().getInteger(R.integer.bottom_buttonmargin), getResources().getInteger(R.integer.top_buttonmargin),
                getResources().getInteger(R.integer.right_buttonmargin), getResources().getInteger(R.integer.bottom_buttonmargin));
        germanButton.setLayoutParams(germanMarginParams);
        germanButton.setGravity(Gravity.CENTER);


        // The word id becomes the tag that the click listeners compare to judge a pair.
        germanButton.setTag(germanQueue.get(0).getId());
        germanButton.setOnClickListener(germanClickListener);
        germanButton.setOnTouchListener(touchListener);

        // Index 0 places the new button at the start of the row; matched buttons earlier in the
        // row stay there as GONE views that take no space.
        germanRow.addView(germanButton, 0);

        // animate the offscreen entry
        ObjectAnimator germanAnimator = ObjectAnimator.ofFloat(germanButton, "translationX", -germanButtonWidth*1.5f, 0.0f);
        germanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        germanAnimator.setDuration(700);
        germanAnimator.start();

        // The head is removed only after its text and id are used, so get(0) then points at the
        // next unused word.
        germanQueue.remove(0);

        // Turkish button

        Button turkishButton = new Button(getContext());
        turkishButton.setText(turkishQueue.get(0).getTurkishWord());
        turkishButton.setAllCaps(false);
        turkishButton.setWidth(turkishButtonWidth);
        // Turkish buttons get the explicit height derived from the display, unlike the German one
        // above.
        turkishButton.setHeight(buttonHeight);

            if (themeIndex == 0) {
                turkishButton.setBackground(getResources().getDrawable(R.drawable.ayho_germanbuttons));
                turkishButton.setTextColor(getResources().getColor(R.color.ayho_textitembutton));
            } else if (themeIndex == 1) {
                turkishButton.setBackground(getResources().getDrawable(R.drawable.a_hatali1_buttoncolor));
                turkishButton.setTextColor(getResources().getColor(R.color.a_hatali1_textitembutton));
            }

        ViewGroup.MarginLayoutParams turkishMarginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        turkishMarginParams.setMargins(getResources().getInteger(R.integer.bottom_buttonmargin), getResources().getInteger(R.integer.top_buttonmargin),
                getResources().getInteger(R.integer.right_buttonmargin), getResources().getInteger(R.integer.bottom_buttonmargin));
        turkishButton.setLayoutParams(turkishMarginParams);
        turkishButton.setTextSize(13);
        // Same word id tag scheme as the German button, so the matching German and Turkish buttons
        // carry equal ids.
        turkishButton.setTag(turkishQueue.get(0).getId());
        turkishButton.setOnClickListener(turkishClickListener);
        turkishButton.setOnTouchListener(touchListener);

        turkishRow.addView(turkishButton, 0);

        // animate the offscreen entry
        ObjectAnimator turkishAnimator = ObjectAnimator.ofFloat(turkishButton, "translationX", turkishButtonWidth*1.5f, 0.0f);
        turkishAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        turkishAnimator.setDuration(700);
        turkishAnimator.start();

        // Removing after use empties the Turkish queue in step with the German one, which keeps
        // the end-of-round check in animatePairOutAndAdvance consistent.
        turkishQueue.remove(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Builds the board once the activity exists: finds both rows through the activity, so the
     * fragment's layout must already be in the activity's view tree; fills the word list and both
     * queues; sizes the buttons from the display; puts five shuffled buttons in each row and
     * starts their staggered slide-in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Retain this fragment across configuration changes.
        setRetainInstance(true);

        // Setup the board

        germanRow = (LinearLayout)((FragmentActivity) getContext()).findViewById(R.id.germanRow);
        turkishRow = (LinearLayout)((FragmentActivity) getContext()).findViewById(R.id.turkishRow);

        words = new ArrayList<VocabWord>();
        germanQueue = new ArrayList<VocabWord>();
        turkishQueue = new ArrayList<VocabWord>();

        // The third value of each word is its id, which becomes the button tag linking the two
        // languages.
        words.add(new VocabWord("schenken", "hediye etmek", 0));
        words.add(new VocabWord("geben", "vermek", 1));
        words.add(new VocabWord("empfehlen", "önermek", 2));
        words.add(new VocabWord("schicken", "göndermek", 3));
        words.add(new VocabWord("wegnehmen", "elinden almak", 4));
        words.add(new VocabWord("leihen", "ödünç vermek", 5));

        // Both queues hold the same VocabWord objects; only their order differs after the shuffles
        // below.
        for (VocabWord word : words) {
            germanQueue.add(word);
            turkishQueue.add(word);
        }

        // Compute the width and height for the buttons

        germanButtonWidth = computeGermanButtonWidth();
        turkishButtonWidth = computeTurkishButtonWidth();
        buttonHeight = computeButtonHeight();

        // Five of the six words go on screen per row, leaving one word in each queue for a later
        // addPairToRows call.
        int rowItems = 5;

        // Because the two queues are shuffled independently, the German word left queued need not
        // be the partner of the Turkish word left queued.
        Collections.shuffle(germanQueue);
        // Each pass uses the queue head and then removes it, so after five passes one German word
        // remains.
        for (int i = 0; i < rowItems; i++) {
            Button germanButton = new Button(getContext());
            germanButton.setText(germanQueue.get(0).getGermanWord());
            germanButton.setAllCaps(false);
            germanButton.setWidth(germanButtonWidth);


            germanButton.setElegantTextHeight(true);
            ViewGroup.MarginLayoutParams margins = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            margins.setMargins(getResources().getInteger(R.integer.bottom_buttonmargin), getResources().getInteger(R.integer.top_buttonmargin),
                    getResources().getInteger(R.integer.right_buttonmargin), getResources().getInteger(R.integer.bottom_buttonmargin));
            germanButton.setLayoutParams(margins);
            germanButton.setTextSize(13);

            germanButton.setGravity(Gravity.CENTER);

                if (themeIndex == 0) {
                    germanButton.setBackground(getResources().getDrawable(R.drawable.ayho_germanbuttons));
                    germanButton.setTextColor(getResources().getColor(R.color.ayho_textitembutton));
                } else if (themeIndex == 1) {
                    germanButton.setBackground(getResources().getDrawable(R.drawable.a_hatali1_buttoncolor));
                    germanButton.setTextColor(getResources().getColor(R.color.a_hatali1_textitembutton));
                }

            germanButton.setTag(germanQueue.get(0).getId());
            germanButton.setOnClickListener(germanClickListener);
            germanButton.setOnTouchListener(touchListener);

            // Appended in draw order, so child 0 shows the first word taken from the queue.
            germanRow.addView(germanButton);
            germanQueue.remove(0);
        }

        // Separate shuffle for the Turkish side, so on-screen positions of partners are unrelated.
        Collections.shuffle(turkishQueue);
        for (int i = 0; i < rowItems; i++) {
            Button turkishButton = new Button(getContext());
            turkishButton.setText(turkishQueue.get(0).getTurkishWord());
            turkishButton.setAllCaps(false);
            turkishButton.setWidth(turkishButtonWidth);

            ViewGroup.MarginLayoutParams margins = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            margins.setMargins(getResources().getInteger(R.integer.bottom_buttonmargin), getResources().getInteger(R.integer.top_buttonmargin),
                    getResources().getInteger(R.integer.right_buttonmargin), getResources().getInteger(R.integer.bottom_buttonmargin));
            turkishButton.setLayoutParams(margins);
            turkishButton.setHeight(buttonHeight);
            turkishButton.setTextSize(13);

            if (themeIndex == 0) {
                turkishButton.setBackground(getResources().getDrawable(R.drawable.ayho_germanbuttons));
                turkishButton.setTextColor(getResources().getColor(R.color.ayho_textitembutton));
            } else if (themeIndex == 1) {
                turkishButton.setBackground(getResources().getDrawable(R.drawable.a_hatali1_buttoncolor));
                turkishButton.setTextColor(getResources().getColor(R.color.a_hatali1_textitembutton));
            }

            // Same word id tags as the German side, which is what lets a tap on each side be
            // compared.
            turkishButton.setTag(turkishQueue.get(0).getId());
            turkishButton.setOnClickListener(turkishClickListener);
            turkishButton.setOnTouchListener(touchListener);

            turkishRow.addView(turkishButton);
            turkishQueue.remove(0);
        }

        // Runs after both rows hold their five buttons, because animateInitialButtons addresses
        // children by fixed index.
        animateInitialButtons();
    }

    /**
     * Display height divided by 7.1 and truncated, e.g. 1920 px / 7.1 = 270 px.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int)(size.y / 7.1);
    }

    /**
     * Display width divided by 1.8 and truncated, e.g. 1080 px / 1.8 = 600 px.
     */
    private int computeGermanButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int)(size.x / 1.8);
    }

    /**
     * Display width divided by 2.5, e.g. 1080 px gives 432 px, so Turkish buttons come out
     * narrower than German ones.
     */
    private int computeTurkishButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int)(size.x / 2.5);
    }

    // animate the initial buttons to transition on screen
    private void animateInitialButtons() {
        for (int i = 0; i < germanRow.getChildCount(); i++) {
            ObjectAnimator buttonAnimator =
                    ObjectAnimator.ofFloat((Button)germanRow.getChildAt(4 - i),
                            "translationX", -germanButtonWidth*1.5f, 0f);
            buttonAnimator.setDuration((i * 70) + 400);
            buttonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            buttonAnimator.start();
        }

        // Turkish buttons slide in from the right with the same per-index timing as the German
        // row.
        for (int i = 0; i < turkishRow.getChildCount(); i++) {
            ObjectAnimator buttonAnimator =
                    ObjectAnimator.ofFloat((Button)turkishRow.getChildAt(4 - i),
                            "translationX", turkishButtonWidth*1.5f, 0f);
            buttonAnimator.setDuration((i * 70) + 400);
            buttonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            buttonAnimator.start();
        }
    }

    // animate the translation of a pair of buttons out of the linear layout
    private void animatePairOutAndAdvance() {

        // A one-element array lets the anonymous button listeners reach the dialog created later
        // in this method, since captured locals must be effectively final.
        final Dialog[] dialog = new Dialog[1];
        // Exit distance is the same 1.5 widths used for entry, so the buttons leave past the edge
        // they came in from.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(selectedGerman, "translationX", 0f, -germanButtonWidth * 1.5f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(selectedTurkish, "translationX", 0f, turkishButtonWidth * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();


        animatorSet.playTogether(animator1, animator2);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE instead of removal: the buttons remain children of the rows but no longer
                // take space or receive taps.
                selectedGerman.setVisibility(View.GONE);
                selectedTurkish.setVisibility(View.GONE);
                selectedGerman = null;
                selectedTurkish = null;
                // Input is re-enabled only here for a correct match, so no new selection can start
                // while the pair is still sliding.
                inputEnabled = true;
                matchedCount++;



                // Empty queues alone are not enough: the round ends only once matchedCount shows
                // that all six pairs have gone.
                if (turkishQueue.size() == 0 && germanQueue.size() == 0) {
                   if (matchedCount == words.size()) {
                        // Example: 6 correct and 2 wrong give netScore 4.0, totalAttempts 8.0 and
                        // successRate 75.0.
                        netScore = (correctCount - wrongCount);
                        totalAttempts = correctCount + wrongCount;
                        successRate =  (correctCount / totalAttempts) * 100;

                        // Bands by net score: 5 or more, 3 up to below 5, and below 3, each with
                        // its own layout and title view. With six correct matches, 0 or 1 wrong
                        // lands here, 2 or 3 wrong in the middle band and 4 or more in the low
                        // band.
                        if (netScore >= 5) {

                            // The layout root is a CardView; every view below is looked up in it,
                            // replacing whatever the fields held from an earlier dialog.
                            final View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.d_2_bitti_alt, null );
                            resultCard = dialogView.findViewById(R.id.resultCard);

                            cardSecond = dialogView.findViewById(R.id.cardSecond);
                            cardThird = dialogView.findViewById(R.id.cardThird);
                            cardFourth = dialogView.findViewById(R.id.cardFourth);
                            cardFifth = dialogView.findViewById(R.id.cardFifth);
                            cardSixth = dialogView.findViewById(R.id.cardSixth);
                            continueButton = dialogView.findViewById(R.id.continueButton);
                            exitButton = dialogView.findViewById(R.id.exitButton);

                            excellentTitle =  dialogView.findViewById(R.id.excellentTitle);

                            totalLabel =  dialogView.findViewById(R.id.totalLabel);
                            correctLabel =  dialogView.findViewById(R.id.correctLabel);
                            wrongLabel =  dialogView.findViewById(R.id.wrongLabel);
                            successRateLabel =  dialogView.findViewById(R.id.successRateLabel);
                            previousRateLabel =  dialogView.findViewById(R.id.previousRateLabel);

                            totalCountText = dialogView.findViewById(R.id.totalCountText);
                            correctCountText = dialogView.findViewById(R.id.correctCountText);
                            wrongCountText = dialogView.findViewById(R.id.wrongCountText);
                            successPercentText = dialogView.findViewById(R.id.successPercentText);
                            previousPercentText = dialogView.findViewById(R.id.previousPercentText);

                            correctProgress = dialogView.findViewById(R.id.correctProgress);
                            previousProgress = dialogView.findViewById(R.id.previousProgress);

                            // The counts are whole numbers, so they print without fractions, e.g.
                            // 8.0 formats as 8.
                            numberFormat.setMaximumFractionDigits(2);

                            // Stored in the array for the button listeners and in resultDialog so
                            // onDestroyView can close it.
                            dialog[0] = resultDialog = new Dialog(getContext(), R.style.Theme_NoDialogAnimation);
                            dialog[0].setContentView(dialogView);
                            // A transparent window background lets the card's own background and
                            // shape show as the dialog.
                            dialog[0].getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



                            String formattedTotalAttempts = numberFormat.format(totalAttempts);
                            String formattedCorrectCount = numberFormat.format(correctCount);
                            String formattedWrongCount = numberFormat.format(wrongCount);


                            totalCountText.setText(formattedTotalAttempts);
                            correctCountText.setText(formattedCorrectCount);
                            wrongCountText.setText(formattedWrongCount);
                            // Label texts are set in code here rather than taken from the layout.
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");


                            // The theme is read again from preferences here, so the dialog follows
                            // the value stored now, not only the one read in onCreate.
                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                            // Theme 0 uses one colour for both title and labels; theme 1 gives the
                            // labels a separate colour from the title.
                            if (themeIndex == 0) {
                                Drawable img = getActivity().getResources().getDrawable(R.drawable.ayho_diyalogbitti_toplamrenk);
                                resultCard.setBackground(img);
                                excellentTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));

                           } else if (themeIndex == 1) {
                                Drawable img = getActivity().getResources().getDrawable(R.drawable.a_hatali1_diyalogbitti_toplamrenk);
                                resultCard.setBackground(img);
                                excellentTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik_altyazi)));
                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik_altyazi)));
                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik_altyazi)));
                               successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik_altyazi)));
                               previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik_altyazi)));

                            }

                            // Counts successProgress up by one on a worker thread until it reaches
                            // or passes successRate, e.g. to 75 for 75.0 or to 86 for 85.71, and
                            // posts each step to scoreHandler so the progress bar and text change
                            // on the handler's thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (successProgress < successRate) {
                                        successProgress++;
                                        final int shownSuccessProgress = successProgress;
                                        // Each posted step shows the value it reached. Every step
                                        // writes both preference files, and the last one to run
                                        // leaves the final percentage in both.
                                        scoreHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgress.setProgress(shownSuccessProgress);
                                                successPercentText.setText(shownSuccessProgress + "%");
                                                saveScoreToPrefs();
                                                savePreviousRateToPrefs();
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

                            // Reads the rate written by savePreviousRateToPrefs. When scoreHandler
                            // runs on the looper executing this callback, the posted saves cannot
                            // run before this method returns, so the value read is the one from
                            // the last finished round, or 0 when none is stored.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani1", getActivity().MODE_PRIVATE);
                            final int previousSuccess = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani1",0);
                            // Same step-by-step count-up for the previous rate, posting to
                            // previousScoreHandler, with no preference writes.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousSuccessProgress < previousSuccess) {
                                        previousSuccessProgress++;
                                        final int shownPreviousSuccessProgress = previousSuccessProgress;
                                        previousScoreHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgress.setProgress(shownPreviousSuccessProgress);
                                                previousPercentText.setText(shownPreviousSuccessProgress + "%");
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

                            // Not cancellable, so the back key and outside taps leave it open;
                            // only its two buttons close it.
                            dialog[0].setCancelable(false);
                            dialog[0].show();

                            // Continue stores this band's string resource, sends the local
                            // broadcast and closes the dialog while the activity stays open.
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    colorValue = getResources().getString(R.string.almancaA2_2Unite13EslestirmeTestiBolumPuan1);
                                    saveColorToPrefs();
                                    sendResultBroadcast();

                                    dialog[0].dismiss();


                                }
                            });

                            // Exit performs the same store and broadcast, then also finishes the
                            // host activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorValue = getResources().getString(R.string.almancaA2_2Unite13EslestirmeTestiBolumPuan1);
                                    saveColorToPrefs();

                                    sendResultBroadcast();
                                    dialog[0].dismiss();
                                    getActivity().finish();
                                }
                            });


                        }

                       // Middle band, net score from 3 up to below 5: the same steps as above with
                       // its own layout and title view, storing the BolumPuan2 string from either
                       // button.
                       if (netScore >= 3 && netScore < 5) {

                           final View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.d_2_bitti_orta, null );

                           // The middle layout is expected to provide the same view ids as the
                           // first one, plus goodTitle in place of excellentTitle.
                           resultCard = dialogView.findViewById(R.id.resultCard);

                           cardSecond = dialogView.findViewById(R.id.cardSecond);
                           cardThird = dialogView.findViewById(R.id.cardThird);
                           cardFourth = dialogView.findViewById(R.id.cardFourth);
                           cardFifth = dialogView.findViewById(R.id.cardFifth);
                           cardSixth = dialogView.findViewById(R.id.cardSixth);
                           continueButton = dialogView.findViewById(R.id.continueButton);
                           exitButton = dialogView.findViewById(R.id.exitButton);

                           goodTitle =  dialogView.findViewById(R.id.goodTitle);

                           totalLabel =  dialogView.findViewById(R.id.totalLabel);
                           correctLabel =  dialogView.findViewById(R.id.correctLabel);
                           wrongLabel =  dialogView.findViewById(R.id.wrongLabel);
                           successRateLabel =  dialogView.findViewById(R.id.successRateLabel);
                           previousRateLabel =  dialogView.findViewById(R.id.previousRateLabel);

                           totalCountText = dialogView.findViewById(R.id.totalCountText);
                           correctCountText = dialogView.findViewById(R.id.correctCountText);
                           wrongCountText = dialogView.findViewById(R.id.wrongCountText);
                           successPercentText = dialogView.findViewById(R.id.successPercentText);
                           previousPercentText = dialogView.findViewById(R.id.previousPercentText);

                           correctProgress = dialogView.findViewById(R.id.correctProgress);
                           previousProgress = dialogView.findViewById(R.id.previousProgress);

                           // Two fraction digits at most, the same setting as the first band, so
                           // whole counts print without decimals.
                           numberFormat.setMaximumFractionDigits(2);

                           // Again kept in both the array and resultDialog, so a dismissal from
                           // either the buttons or onDestroyView closes this one.
                           dialog[0] = resultDialog = new Dialog(getContext(), R.style.Theme_NoDialogAnimation);
                           dialog[0].setContentView(dialogView);
                           dialog[0].getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                           String formattedTotalAttempts = numberFormat.format(totalAttempts);
                           String formattedCorrectCount = numberFormat.format(correctCount);
                           String formattedWrongCount = numberFormat.format(wrongCount);


                           totalCountText.setText(formattedTotalAttempts);
                           correctCountText.setText(formattedCorrectCount);
                           wrongCountText.setText(formattedWrongCount);
                           totalLabel.setText("Toplam Deneme Sayısı");
                           correctLabel.setText("Doğru Eşleştirme Sayısı");
                           wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                           successRateLabel.setText("Başarı Oranı");
                           previousRateLabel.setText("Bir Önceki Başarı Oranı");


                           // Theme is re-read exactly as in the first band before colouring the
                           // card and labels.
                           SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
                           themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                           if (themeIndex == 0) {
                               Drawable img = getActivity().getResources().getDrawable(R.drawable.ayho_diyalogbitti_toplamrenk);
                               resultCard.setBackground(img);
                               goodTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));

                               totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));
                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));
                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));
                               successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));
                               previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));

                           } else if (themeIndex == 1) {
                               Drawable img = getActivity().getResources().getDrawable(R.drawable.a_hatali1_diyalogbitti_toplamrenk);
                               resultCard.setBackground(img);
                               goodTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik)));

                               totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik_altyazi)));
                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik_altyazi)));
                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik_altyazi)));
                               successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik_altyazi)));
                               previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik_altyazi)));
                           }


                           // Same count-up of successProgress as in the first band; each posted
                           // step also writes both preference files.
                           new Thread(new Runnable() {
                               public void run() {
                                   while (successProgress < successRate) {
                                       successProgress++;
                                       final int shownSuccessProgress = successProgress;
                                       scoreHandler.post(new Runnable() {
                                           public void run() {
                                               correctProgress.setProgress(shownSuccessProgress);
                                               successPercentText.setText(shownSuccessProgress + "%");
                                               saveScoreToPrefs();
                                               savePreviousRateToPrefs();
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


                           // Read from the same file and key that savePreviousRateToPrefs writes,
                           // so it shows the rate of the last finished round.
                           prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani1", getActivity().MODE_PRIVATE);
                           final int previousSuccess = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani1",0);





                           // Counts the previous-rate bar up to previousSuccess, one posted step
                           // per percent.
                           new Thread(new Runnable() {
                               public void run() {
                                   while (previousSuccessProgress < previousSuccess) {
                                       previousSuccessProgress++;
                                       final int shownPreviousSuccessProgress = previousSuccessProgress;
                                       previousScoreHandler.post(new Runnable() {
                                           public void run() {
                                               previousProgress.setProgress(shownPreviousSuccessProgress);
                                               previousPercentText.setText(shownPreviousSuccessProgress + "%");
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

                           // Not cancellable, as in the first band; only continue or exit close
                           // it.
                           dialog[0].setCancelable(false);
                           dialog[0].show();

                           // Continue stores the BolumPuan2 string, broadcasts and closes the
                           // dialog, leaving the activity running.
                           continueButton.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   colorValue = getResources().getString(R.string.almancaA2_2Unite13EslestirmeTestiBolumPuan2);
                                   saveColorToPrefs();

                                   sendResultBroadcast();
                                   dialog[0].dismiss();
                               }
                           });

                           // Exit stores the same string, broadcasts, closes the dialog and
                           // finishes the activity.
                           exitButton.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   colorValue = getResources().getString(R.string.almancaA2_2Unite13EslestirmeTestiBolumPuan2);
                                   saveColorToPrefs();

                                   sendResultBroadcast();
                                   dialog[0].dismiss();
                                   getActivity().finish();
                               }
                           });


                       }

                       // Low band, net score below 3, e.g. 6 correct and 4 wrong give 2.0: the
                       // same steps with its own layout and poorTitle.
                       if (netScore < 3) {

                           // The low layout must supply the same shared view ids as the other two
                           // layouts, because the lookups below are identical.
                           final View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.d_2_bitti_dusuk, null );

                           resultCard = dialogView.findViewById(R.id.resultCard);

                           cardSecond = dialogView.findViewById(R.id.cardSecond);
                           cardThird = dialogView.findViewById(R.id.cardThird);
                           cardFourth = dialogView.findViewById(R.id.cardFourth);
                           cardFifth = dialogView.findViewById(R.id.cardFifth);
                           cardSixth = dialogView.findViewById(R.id.cardSixth);

                           continueButton = dialogView.findViewById(R.id.continueButton);
                           exitButton = dialogView.findViewById(R.id.exitButton);

                           poorTitle =  dialogView.findViewById(R.id.poorTitle);

                           totalLabel =  dialogView.findViewById(R.id.totalLabel);
                           correctLabel =  dialogView.findViewById(R.id.correctLabel);
                           wrongLabel =  dialogView.findViewById(R.id.wrongLabel);
                           successRateLabel =  dialogView.findViewById(R.id.successRateLabel);
                           previousRateLabel =  dialogView.findViewById(R.id.previousRateLabel);

                           totalCountText = dialogView.findViewById(R.id.totalCountText);
                           correctCountText = dialogView.findViewById(R.id.correctCountText);
                           wrongCountText = dialogView.findViewById(R.id.wrongCountText);
                           successPercentText = dialogView.findViewById(R.id.successPercentText);
                           previousPercentText = dialogView.findViewById(R.id.previousPercentText);

                           correctProgress = dialogView.findViewById(R.id.correctProgress);
                           previousProgress = dialogView.findViewById(R.id.previousProgress);

                           numberFormat.setMaximumFractionDigits(2);

                           // Kept in both the array and resultDialog, as in the other bands.
                           dialog[0] = resultDialog = new Dialog(getContext(), R.style.Theme_NoDialogAnimation);
                           dialog[0].setContentView(dialogView);
                           dialog[0].getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



                           String formattedTotalAttempts = numberFormat.format(totalAttempts);
                           String formattedCorrectCount = numberFormat.format(correctCount);
                           String formattedWrongCount = numberFormat.format(wrongCount);

                           totalCountText.setText(formattedTotalAttempts);
                           correctCountText.setText(formattedCorrectCount);
                           wrongCountText.setText(formattedWrongCount);
                           totalLabel.setText("Toplam Deneme Sayısı");
                           correctLabel.setText("Doğru Eşleştirme Sayısı");
                           wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                           successRateLabel.setText("Başarı Oranı");
                           previousRateLabel.setText("Bir Önceki Başarı Oranı");


                           // Theme read again so the card and label colours follow the stored
                           // value.
                           SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
                           themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                           if (themeIndex == 0) {
                               Drawable img = getActivity().getResources().getDrawable(R.drawable.ayho_diyalogbitti_toplamrenk);
                               resultCard.setBackground(img);
                               poorTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));

                               totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));
                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));
                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));
                               successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));
                               previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ayho_diyalog_baslik)));

                           } else if (themeIndex == 1) {
                               Drawable img = getActivity().getResources().getDrawable(R.drawable.a_hatali1_diyalogbitti_toplamrenk);
                               resultCard.setBackground(img);
                               poorTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik)));

                               totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik_altyazi)));
                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik_altyazi)));
                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik_altyazi)));
                               successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik_altyazi)));
                               previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_diyalog_baslik_altyazi)));
                           }


                           // Same count-up and per-step saves as the other bands; the stored rate
                           // ends at the rounded-up percentage, e.g. 60 for 6 of 10 attempts.
                           new Thread(new Runnable() {
                               public void run() {
                                   while (successProgress < successRate) {
                                       successProgress++;
                                       final int shownSuccessProgress = successProgress;
                                       scoreHandler.post(new Runnable() {
                                           public void run() {
                                               correctProgress.setProgress(shownSuccessProgress);
                                               successPercentText.setText(shownSuccessProgress + "%");
                                               saveScoreToPrefs();
                                               savePreviousRateToPrefs();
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

                           // Reads the rate stored by the last finished round before this round's
                           // posted saves run, under the same looper condition noted in the first
                           // band.
                           prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani1", getActivity().MODE_PRIVATE);
                           final int previousSuccess = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani1",0);


                           // Animates the previous-rate bar exactly as in the other two bands.
                           new Thread(new Runnable() {
                               public void run() {
                                   while (previousSuccessProgress < previousSuccess) {
                                       previousSuccessProgress++;
                                       final int shownPreviousSuccessProgress = previousSuccessProgress;
                                       previousScoreHandler.post(new Runnable() {
                                           public void run() {
                                               previousProgress.setProgress(shownPreviousSuccessProgress);
                                               previousPercentText.setText(shownPreviousSuccessProgress + "%");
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

                           // Only the buttons below close this dialog.
                           dialog[0].setCancelable(false);
                           dialog[0].show();

                           // Continue stores the BolumPuan2 string, the same one the middle band
                           // uses, then broadcasts and closes.
                           continueButton.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {

                                   colorValue = getResources().getString(R.string.almancaA2_2Unite13EslestirmeTestiBolumPuan2);
                                   saveColorToPrefs();
                                   sendResultBroadcast();

                                   dialog[0].dismiss();


                               }
                           });

                           // Exit also stores the BolumPuan2 string, broadcasts, closes the dialog
                           // and finishes the activity.
                           exitButton.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   colorValue = getResources().getString(R.string.almancaA2_2Unite13EslestirmeTestiBolumPuan2);
                                   saveColorToPrefs();

                                   sendResultBroadcast();
                                   dialog[0].dismiss();
                                   getActivity().finish();
                               }
                           });


                       }

                    }
                } else {
                    // create the next pair of buttons on screen
                    addPairToRows();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * Plays a 400 ms circular reveal on both buttons, centred on the last touch point and growing
     * to the German button's diagonal, e.g. hypot(600, 270) ≈ 658 px. Each start callback applies
     * the theme's wrong-match tint; each end callback puts a default tint back, clears that side's
     * selection and re-enables input, so each side is released by its own listener.
     */
    private void animateWrongMatch(final Button germanButton, final Button turkishButton) {
        // The German button's size sets the radius for both reveals, and the touch point, taken in
        // the tapped button's coordinates, is reused as the centre for the other button.
        float radius = (float)Math.hypot(germanButton.getWidth(), germanButton.getHeight());

        Animator circularReveal1 =
                ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0, radius);
        Animator circularReveal2 =
                ViewAnimationUtils.createCircularReveal(turkishButton, touchX, touchY, 0, radius);

        circularReveal1.setDuration(400);
        circularReveal2.setDuration(400);

        circularReveal1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                if (themeIndex == 0) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayho_bg_defaultfalseclicked_button)));
                } else if (themeIndex == 1) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_bg_defaultfalseclicked_button)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clearing selectedGerman here lets the next tap on a German button start a new
                // selection rather than form a pair.
                germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayho_bg_item_button)));

                selectedGerman = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        circularReveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                if (themeIndex == 0) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayho_bg_defaultfalseclicked_button)));
                } else if (themeIndex == 1) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_bg_defaultfalseclicked_button)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayho_bg_item_button)));

                // The Turkish reveal releases the Turkish side; input is enabled by whichever of
                // the two reveals ends.
                selectedTurkish = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Both reveals start back to back with the same 400 ms duration.
        circularReveal1.start();
        circularReveal2.start();
    }


    /**
     * Same reveal as animateWrongMatch but with the correct-match tint. Only the German reveal's
     * end calls animatePairOutAndAdvance, so the pair slides out once; selectedGerman and
     * selectedTurkish stay set for that method, and input stays disabled until its slide-out ends.
     */
    private void animateCorrectMatch(final Button germanButton, final Button turkishButton) {
        float radius = (float)Math.hypot(germanButton.getWidth(), germanButton.getHeight());

        Animator circularReveal1 =
                ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0, radius);
        Animator circularReveal2 =
                ViewAnimationUtils.createCircularReveal(turkishButton, touchX, touchY, 0, radius);

        circularReveal1.setDuration(400);
        circularReveal2.setDuration(400);

        circularReveal1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                if (themeIndex == 0) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayho_bg_defaulttruclicked_button)));
                } else if (themeIndex == 1) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_bg_defaulttruclicked_button)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hands off to the slide-out, which reads the still-set selection fields.
                animatePairOutAndAdvance();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        circularReveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                if (themeIndex == 0) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayho_bg_defaulttruclicked_button)));
                } else if (themeIndex == 1) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.a_hatali1_bg_defaulttruclicked_button)));
                }
            }

            // Nothing happens when the Turkish reveal ends; advancing is driven by the German
            // reveal alone.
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

        circularReveal1.start();
        circularReveal2.start();
    }

    /**
     * Inflates the board layout without attaching it; the rows inside are found later through the
     * activity in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_d_2_6_es_test, container, false);
    }


    /**
     * Reads the theme index before any button is built, defaulting to 0 when nothing is stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
            themeIndex = prefs.getInt("temaDegistirDeger", 0);
    }

    /**
     * Sends an in-process intent through LocalBroadcastManager with a fixed action and the string
     * extra "1"; only receivers in this app registered for that action get it.
     */
    private void sendResultBroadcast() {

        Intent almancaA2_2Unite13EslestirmeTesti = new Intent("almancaA2_2Unite13EslestirmeTestiDegerGonder1");
        almancaA2_2Unite13EslestirmeTesti.putExtra("almancaA2_2Unite13EslestirmeTestiDeger1", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(almancaA2_2Unite13EslestirmeTesti);

    }

    /**
     * Writes the current value of the successProgress field under its key with commit(), which
     * stores it synchronously. The field may already be ahead of the step that posted this call.
     */
    private void saveScoreToPrefs() {

        SharedPreferences almancaA2_2Unite13EslestirmeTesti = getActivity().getSharedPreferences
                ("almancaA2_2Unite13EslestirmeTesti1", getActivity().MODE_PRIVATE);
        SharedPreferences.Editor editor = almancaA2_2Unite13EslestirmeTesti.edit();
        editor.putInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri1", successProgress);
        editor.commit();
    }

    /**
     * Writes successProgress into the file and key the result dialogs read as the previous rate,
     * so the next finished round shows this round's rate there, then points prefs at that same
     * file.
     */
    private void savePreviousRateToPrefs() {

        SharedPreferences almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani = getActivity().getSharedPreferences
                ("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani1", getActivity().MODE_PRIVATE);
        SharedPreferences.Editor editor = almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani.edit();
        editor.putInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani1", successProgress);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani1", getActivity().MODE_PRIVATE);
    }

    /**
     * Stores colorValue, which the dialog button handlers set just before calling this, as a
     * string under its key with commit().
     */
    private void saveColorToPrefs() {

        SharedPreferences almancaA2_2Unite13EslestirmeTestiRenkKaydet = getActivity().getSharedPreferences
                ("almancaA2_2Unite13EslestirmeTestiRenkKaydet1", getActivity().MODE_PRIVATE);
        SharedPreferences.Editor editor = almancaA2_2Unite13EslestirmeTestiRenkKaydet.edit();
        editor.putString("almancaA2_2Unite13EslestirmeTestiRenkDegeri1", colorValue);
        editor.commit();
    }

    /**
     * Closes a result dialog that is still showing when the view is torn down, so its window does
     * not outlive the view, and drops the reference so it is not dismissed twice.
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
