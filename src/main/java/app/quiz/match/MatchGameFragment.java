/*
 * Runs a sentence-matching game with six German sentence pairs. The German text of each pair goes
 * on a button in a left column and its translation text on a button in a right column, and the
 * player taps one of each whose integer tags must agree. onActivityCreated builds both columns
 * from pools shuffled separately and slides them in. The two click listeners share the
 * selected-button fields and the inputEnabled flag, which stays false from each compare until its
 * animation ends. A correct pair glows green, slides out and brings in the next pool entry, and a
 * wrong pair flashes orange and is cleared. After the sixth correct match the tallies pick one of
 * three result dialogs, which animate the new and stored rates, save them to SharedPreferences and
 * send a local broadcast.
 */
package app.quiz.match;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * All game state lives in instance fields shared by the lifecycle callbacks, click listeners and
 * animator callbacks. The only values written from background threads are score and
 * animatedPreviousRate, which the result counters raise.
 */
public class MatchGameFragment extends Fragment {

    /**
     * Both columns are LinearLayouts found through the hosting activity, not inflated by this
     * class; new buttons are added to them and matched ones are hidden rather than removed.
     */
    private LinearLayout germanContainer, translationContainer;

    /**
     * Every TaggedValue of the game, six as built in onActivityCreated; its size is the number of
     * completed correct matches that ends the game.
     */
    private List allPairs; // entire list of word pairs
    /**
     * Pairs whose German text has not yet been put on a button; entries are always read at index 0
     * and then removed, so after the first five buttons one entry remains.
     */
    private List germanPool;     // pool of words to show on german buttons
    /**
     * Pairs whose translation text has not yet been put on a button; shuffled apart from
     * germanPool, so its order usually differs, but both lists always shrink together.
     */
    private List translationPool;    // pool of words to show on translation buttons

    //animations variables
    private int touchX, touchY;
    /**
     * Set once from the display size and reused for every button and as the distance that buttons
     * slide in from and out to.
     */
    private int germanButtonWidth;
    private int translationButtonWidth;
    private int buttonHeight;

    /**
     * Both handlers are bound to the looper of the thread that constructs the fragment; the result
     * counter threads post their progress bar and text updates through them.
     */
    private Handler mainHandler = new Handler();
    private Handler progressHandler = new Handler();

    /**
     * The current pick on each side, with null meaning nothing is picked; a compare runs only when
     * the other side is already non-null.
     */
    private Button selectedGermanButton, selectedTranslationButton;

    /**
     * Checked first by both click listeners; set false before every match animation and set true
     * again only from an animator end callback.
     */
    private boolean inputEnabled = true;

    /**
     * Rises once per finished slide-out, not at tap time; the game ends when it reaches
     * allPairs.size().
     */
    private int matchedCount = 0;
    /**
     * Whole-number percentage the result counter climbs to one step at a time until it is no
     * longer below successRate, so it ends at successRate rounded up, and this rounded value is
     * what gets saved.
     */
    int score = 0;
    public Double successRate;
    /**
     * Doubles so that correctCount / totalAttempts divides without truncation; netScore is
     * refreshed after every compare, while totalAttempts and successRate are set only when the
     * game ends.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, netScore, totalAttempts;
    public TextView headlineViewA,headlineViewB,headlineViewC,totalLabel,correctLabel,wrongLabel,rateLabel,previousRateLabel;
    ProgressBar progressBar;
    private Button continueButton, exitButton;
    CardView topCard, leftCard, rightCard, bottomCard, footerCard, resultCard;

    /**
     * Default-locale formatter shared by the three result dialogs for the attempt counts.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * The value the second counter thread raises toward the stored previous rate; it starts at 0
     * for each new fragment instance.
     */
    int animatedPreviousRate = 0;
    /**
     * Records the touch point in the touched button's own coordinates on every event, so when a
     * click fires touchX and touchY hold the point where that finger was lifted. Both reveal
     * animations use this point as their center. Returning false leaves the event unconsumed, so
     * the button still receives its click.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() { //these touch help us to get touch coordinates
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String state = null;
            // Only down, up and move are logged; any other action returns early, still without
            // consuming the event.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    state = "touched down";
                    break;
                case MotionEvent.ACTION_UP:
                    state = "touched up";
                    break;
                case MotionEvent.ACTION_MOVE:
                    state = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                default:
                    return false;
            }
            Log.i("BoardFragment", state);
            return false;
        }
    };
    /**
     * A tap here either completes a pick or replaces the translation choice: if a German button is
     * already chosen, the tapped translation is compared with it by tag, otherwise the tap only
     * changes which translation is chosen.
     */
    private final View.OnClickListener translationClickListener = new View.OnClickListener() { //click listener for translation words

        @Override
        public void onClick(View view) {

            // Taps are ignored while an animation owns the selected buttons; changing a selection
            // then would point the pending end callbacks, which read the selection fields, at
            // other buttons.
            if (!inputEnabled) {
                return;
            }

            if (selectedGermanButton != null) {
                selectedTranslationButton = (Button) view; //view is translationButton that clicked
                // Both tags come from the same TaggedValue, so equal tags mean the two texts were
                // built from one pair. Example: German tag 3 with translation tag 3 is correct;
                // tag 3 with tag 5 is wrong.
                if ((int) selectedGermanButton.getTag() == (int) selectedTranslationButton.getTag()) {
                    inputEnabled = false; //user cannot click any button for animation, because its playing now
                    animateCorrectMatch(selectedGermanButton, selectedTranslationButton);
                    // The tallies rise here at tap time, before the animation plays, so every
                    // compare counts once whether or not it later finishes animating.
                    correctCount += 1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedGermanButton, selectedTranslationButton);
                    wrongCount += 1;
                }
                // Kept current after each compare, but read only when the game ends, where it is
                // computed again.
                netScore = correctCount - wrongCount;
            } else {
                // The highlight color depends on the theme read in onCreate; for a theme value
                // other than 0 or 1 neither branch runs, so the tap neither highlights nor selects
                // anything.
                if (themeIndex == 0){
                    // Returns the previous translation choice to grey, so at most one button on
                    // this side is highlighted.
                    if (selectedTranslationButton != null) {// unselect previous selection
                        selectedTranslationButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                    }
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                    selectedTranslationButton = (Button) view;
                }else if (themeIndex == 1){
                    if (selectedTranslationButton != null) {// unselect previous selection
                        selectedTranslationButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                    }
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                    selectedTranslationButton = (Button) view;
                }

            }
        }
    };
    /**
     * Mirror of the translation listener with the sides swapped: a tapped German button completes
     * a compare when a translation is already chosen, and otherwise replaces the German choice.
     */
    private final View.OnClickListener germanClickListener = new View.OnClickListener() { //click listener for german words
        @Override
        public void onClick(View view) {
            if (!inputEnabled) {
                return;
            }
            if (selectedTranslationButton != null) {
                selectedGermanButton = (Button) view;
                // Same tag test as in the translation listener; whichever side is tapped second
                // triggers the compare, and that button also supplied the touch point for the
                // reveal.
                if ((int) selectedGermanButton.getTag() == (int) selectedTranslationButton.getTag()) {
                    inputEnabled = false;  //user cannot click any button for animation, because its playing now
                    animateCorrectMatch(selectedGermanButton, selectedTranslationButton);
                    correctCount += 1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedGermanButton, selectedTranslationButton);
                    wrongCount += 1;
                }
                netScore = correctCount - wrongCount;
            } else {
                if (themeIndex == 0){
                    // Greys the earlier German choice before highlighting the new one, keeping one
                    // highlight per column.
                    if (selectedGermanButton != null) {// unselect previous selection
                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                    }
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                    selectedGermanButton = (Button) view;
                }else if (themeIndex == 1){
                    if (selectedGermanButton != null) {// unselect previous selection
                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                    }
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                    selectedGermanButton = (Button) view;
                }

            }
        }
    };

    /**
     * Set from the diff_color1 or diff_color2 string just before saveSelectedColor writes it;
     * stays null until a result dialog button is pressed.
     */
    String selectedColor;
    /**
     * Handle to the previous-rate preference file, reassigned each time that file is read or
     * written.
     */
    SharedPreferences preferences;
    /**
     * Theme choice from SharedPreferences; 0 and 1 are the only values with styling branches. It
     * is read in onCreate and again in each result dialog.
     */
    int themeIndex;
    TextView correctCountView;
    TextView wrongCountView;
    TextView totalCountView;
    TextView progressPercentView;
    TextView previousPercentView;
    ProgressBar previousProgressBar;
    /**
     * The last result dialog opened, kept so onDestroyView can close it.
     */
    private Dialog resultDialog;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //tema bilgisini çekiyoruz ki listener lerde kullanalım.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Reading the theme here means the listeners and the button builders, which all run later,
        // can branch on it; 0 is used when nothing was saved.
        themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_quiz_match, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance when the activity is re-created instead of building a new
        // one.
        setRetainInstance(true);

        // Looked up through the hosting activity rather than the fragment's view, so both ids must
        // resolve in the activity when this callback runs; a miss leaves the field null and the
        // addView calls below would throw.
        germanContainer = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext())
                .findViewById(R.id.idAnimatedGermanWordsLayout);
        translationContainer = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext())
                .findViewById(R.id.idAnimatedTranscriptionWordsLayout);

        // Raw lists that hold TaggedValue objects; every read below casts back to TaggedValue.
        allPairs = new ArrayList(); //pairs list
        germanPool = new ArrayList(); //german pool. helps us show german words
        translationPool = new ArrayList(); //translation pool. helps us show translation words

        //start adding words here to pairs list
        allPairs.add(new TaggedValue("Sie war 19 Jahre alt. Sie hat in Stuttgart studiert.", "Als sie 19 Jahre alt war, hat sie in Stuttgart studiert.", 0)); // 0 1 2 .. taggedvalue's tag values we used for determine its the correct match or not
        // Each tag must be unique across allPairs because a match is decided only by tag equality;
        // two pairs sharing a tag would accept either cross pairing as correct.
        allPairs.add(new TaggedValue("Markus hat sich verliebt. Er hat die ganze Nacht gesungen.", "Als Markus sich verliebt hat, hat er die ganze Nacht gesungen.", 1));
        allPairs.add(new TaggedValue("Wir haben deutsch gelernt. Wir waren in der Türkei.", "Als wir deutsch gelernt haben, waren wir in der Türkei.", 2));
        allPairs.add(new TaggedValue("Ich war in Wien. Ich habe meine Freunde besucht.", "Als ich in Wien war, habe ich meine Freunde besucht.", 3));
        allPairs.add(new TaggedValue("Du warst 18. Du hast den Führerschein gemacht.", "Als du 18 warst, hast du den Führerschein gemacht.", 4));
        allPairs.add(new TaggedValue("Linda und Uwe waren in Köln. Sie sind in den Zoo gegangen.", "Als Linda und Uwe in Köln waren, sind sie in den Zoo gegangen.", 5));

        // add full list and pools
        for (TaggedValue pair : (List<TaggedValue>) allPairs) {
            // Both pools begin with the same six objects; removing an entry from one list leaves
            // the other list unchanged.
            germanPool.add(pair);
            translationPool.add(pair);
        }

        // Animating words :
        // get German and translations words from their pools, put them into <code>Button</code>s and then add to containers
        // there will be only 5 <code>Button</code>s from each container at first time game starts

        this.germanButtonWidth = computeGermanButtonWidth();
        // Sizes come from the display once here and are reused by addPairButtons and as slide
        // distances. For a 1080 x 1920 display the German width is 600, the translation width 432
        // and the translation height 270.
        this.translationButtonWidth = computeTranslationButtonWidth();
        this.buttonHeight = computeButtonHeight();

        // The pools are shuffled independently, so each column holds back a different random pair.
        // With six pairs and five buttons per side, at least four of the shown pairs can be
        // matched at once, and each held-back entry arrives after the first correct match.
        Collections.shuffle(germanPool); //german pool has been shuffled here
        // Exactly five buttons per column; animateButtonsIn indexes children 0 to 4 on that basis,
        // and the pool must hold at least five entries.
        for (int index = 0; index < 5; ++index) {
            Button button = new Button(getContext());
            // Reads index 0 and removes it at the end of the loop body, so the loop walks the
            // shuffled order front to back.
            button.setText(((TaggedValue) germanPool.get(0)).getGermanText());
            button.setAllCaps(false);
            button.setWidth(this.germanButtonWidth);
            button.setElegantTextHeight(true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the integer resources are applied as raw pixel values on
            // the left, top, right and bottom.
            params.setMargins(getResources().getInteger(R.integer.buttonMarginLeft), getResources().getInteger(R.integer.buttonMarginTopBottom),getResources().getInteger(R.integer.buttonMarginRight), getResources().getInteger(R.integer.buttonMarginLeft));
            button.setLayoutParams(params);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            if (themeIndex == 0){
                button.setBackground(getResources().getDrawable(R.drawable.custom_custom_yuvarlak_kose_arkaplan_kahverengi2));
                button.setTextColor(getResources().getColor(R.color.kahverengiYazi2));
            }else if (themeIndex == 1){
                button.setBackground(getResources().getDrawable(R.drawable.custom_mavi_yuvarlak_kose_arkaplan2));
                button.setTextColor(getResources().getColor(R.color.beyaz));
            }

            // The tag links this button to its TaggedValue; the listeners compare nothing else.
            button.setTag(((TaggedValue) germanPool.get(0)).getTag());
            button.setOnClickListener(this.germanClickListener);
            button.setOnTouchListener(this.touchListener);
            this.germanContainer.addView(button);
            germanPool.remove(0);
        }

        Collections.shuffle(this.translationPool);
        for (int index = 0; index < 5; ++index) {
            Button button = new Button(getContext());
            button.setText(((TaggedValue) this.translationPool.get(0)).getTranslationText());
            button.setAllCaps(false);
            button.setWidth(this.translationButtonWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.buttonMarginLeft), getResources().getInteger(R.integer.buttonMarginTopBottom),getResources().getInteger(R.integer.buttonMarginRight), getResources().getInteger(R.integer.buttonMarginLeft));
            button.setLayoutParams(params);
            // Only translation buttons get the computed fixed height; German buttons here size to
            // their text.
            button.setHeight(this.buttonHeight);
            button.setTextSize(13);

            if (themeIndex == 0){
                button.setBackground(getResources().getDrawable(R.drawable.custom_custom_yuvarlak_kose_arkaplan_kahverengi2));
                button.setTextColor(getResources().getColor(R.color.kahverengiYazi2));
            }else if (themeIndex == 1){
                button.setBackground(getResources().getDrawable(R.drawable.custom_mavi_yuvarlak_kose_arkaplan2));
                button.setTextColor(getResources().getColor(R.color.beyaz));
            }

            button.setTag(((TaggedValue) this.translationPool.get(0)).getTag());
            button.setOnClickListener(this.translationClickListener);

            button.setOnTouchListener(this.touchListener);
            this.translationContainer.addView(button);
            this.translationPool.remove(0);
        }

        // Called once both containers hold their five buttons, which is what its fixed child
        // indexing expects.
        this.animateButtonsIn();

      }

    /**
     * Computes height of a translation button from the screen height.
     *
     * @return height
     */
    private int computeButtonHeight() {

        // The default display's pixel height is divided by 7.1 and truncated; for example, 1920 /
        // 7.1 = 270.4 gives 270.
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        int screenHeight = (int) (size.y / 7.1);

        return screenHeight;
    }

    /**
     * Computes width of a German button from the screen width.
     *
     * @return width
     */
    private int computeGermanButtonWidth() {

        // The German column uses the larger share of the screen width: 1080 / 1.8 = 600 pixels,
        // against 432 for the translation column.
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        int screenWidth = (int) (size.x / 1.8);

        return screenWidth;
    }

    /**
     * Computes width of a translation button from the screen width.
     *
     * @return width
     */
    private int computeTranslationButtonWidth() {

        // Divides the display's pixel width by 2.5 and truncates; for example, 1080 / 2.5 = 432
        // pixels.
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        int screenWidth = (int) (size.x / 2.5);

        return screenWidth;
    }

    /**
     * Puts buttons into view with animation below containers
     */
    private void animateButtonsIn() {

        //putting both container's each 5 buttons into view at the button of their containers together
        for (int index = 0; index < this.germanContainer.getChildCount(); ++index) {
            // 4 - index reverses the order: the bottom child (index 4) gets the shortest duration,
            // 400 ms, and the top child gets 400 + 4 × 70 = 680 ms, so the buttons land bottom
            // first. The fixed 4 needs exactly five children.
            Button button = (Button) this.germanContainer.getChildAt(4 - index);
            // Starts one and a half widths left of its resting place, for example -900 px for a
            // 600 px button, so it enters from off the left edge and ends at 0.
            ObjectAnimator mover = ObjectAnimator.ofFloat(button, "translationX", -this.germanButtonWidth * 1.5f, 0);
            mover.setDuration(400 + index * 70);
            mover.setInterpolator(new AccelerateDecelerateInterpolator());
            mover.start();

        }

        for (int index = 0; index < this.translationContainer.getChildCount(); ++index) {
            Button button = (Button) this.translationContainer.getChildAt(4 - index);
            // Translation buttons do the same from the right with a positive offset, for example
            // +648 px for a 432 px button.
            ObjectAnimator mover = ObjectAnimator.ofFloat(button, "translationX", this.translationButtonWidth * 1.5f, 0);
            mover.setDuration(400 + index * 70);
            mover.setInterpolator(new AccelerateDecelerateInterpolator());
            mover.start();
        }
    }

    /**
     * Animates button when user makes a wrong match.
     *
     * @param germanButton       <code>Button</code> to animate.
     * @param transcriptionButton <code>Button</code> to animate.
     */
    private void animateWrongMatch(final Button germanButton, final Button transcriptionButton) {
        // Animate both converging buttons to back to not-selected state.
        float finalRadius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());
        // The radius is the German button's diagonal, so the circle covers it. The same radius and
        // touch point are used for the translation button. The point is where the second tap
        // landed, in that button's own coordinates.
        Animator germanAnimator = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0, finalRadius);
        Animator transcriptionAnimator = ViewAnimationUtils.createCircularReveal(transcriptionButton, touchX, touchY, 0, finalRadius);
        germanAnimator.setDuration(400);
        transcriptionAnimator.setDuration(400);

        // both animations listens for their events
        germanAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Each end callback resets only its own side. Both set inputEnabled true, and with
                // equal 400 ms durations they finish back to back.
                germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                selectedGermanButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                // A wrong pick is tinted orange or dark orange by theme when the reveal starts;
                // the end callback then greys it.
                if (themeIndex == 0) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange)));
                }else if (themeIndex == 1){
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkorange)));
                }
            }

        });

        transcriptionAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Clears the translation choice so the next tap on either side starts a fresh
                // pick.
                transcriptionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                selectedTranslationButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                if (themeIndex == 0) {
                    transcriptionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange)));
                }else if (themeIndex == 1){
                    transcriptionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkorange)));
                }
            }

        });

        // Both reveals start together, so the two buttons flash at once.
        germanAnimator.start();
        transcriptionAnimator.start();
    }

    /**
     * Animates button when user makes a correct match.
     *
     * @param germanButton       <code>Button</code> to animate.
     * @param transcriptionButton <code>Button</code> to animate.
     */
    private void animateCorrectMatch(final Button germanButton, final Button transcriptionButton) {
        // animate both converging buttons at the same time together
        float finalRadius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());
        // Same reveal setup as for a wrong match; only the tint color and the end action differ.
        Animator germanAnimator = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0, finalRadius);
        Animator transcriptionAnimator = ViewAnimationUtils.createCircularReveal(transcriptionButton, touchX, touchY, 0, finalRadius);
        germanAnimator.setDuration(400);
        transcriptionAnimator.setDuration(400);

        // both animations listens for their events
        germanAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the German animator ends the round. Both run 400 ms from the same start, so
                // the translation reveal has finished too. inputEnabled is still false here, so
                // the selection fields still name this pair when finishRoundAnimation reads them.
                finishRoundAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yesil)));
                }else if (themeIndex == 1){
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                }
            }
        });

        transcriptionAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            // No end action here, because the German animator's callback handles both buttons.
            @Override
            public void onAnimationEnd(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                if (themeIndex == 0) {
                    transcriptionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yesil)));
                }else if (themeIndex == 1){
                    transcriptionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                }

            }
        });

        germanAnimator.start();
        transcriptionAnimator.start();
    }

    /**
     * Slides out <code>Button</code> on a correct match. Triggers request to add new
     * <code>Button</code>s
     * to their containers.
     */

    private void finishRoundAnimation() {
        // Reads the selection fields rather than taking parameters, so it depends on them being
        // unchanged since the compare. The slide distances match the entry offsets, so each button
        // leaves by its own side.
        ObjectAnimator germanMover = ObjectAnimator.ofFloat(selectedGermanButton, "translationX", 0, -this.germanButtonWidth * 1.5f);
        ObjectAnimator translationMover = ObjectAnimator.ofFloat(selectedTranslationButton, "translationX", 0, this.translationButtonWidth * 1.5f);

        AnimatorSet finishRoundAnimation = new AnimatorSet();
        finishRoundAnimation.playTogether(germanMover, translationMover);
        finishRoundAnimation.setInterpolator(new LinearInterpolator());
        // Both slides play together, linear over 300 ms.
        finishRoundAnimation.setDuration(300);

        finishRoundAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE takes the matched buttons out of layout so the rest close the gap; they
                // stay children of their containers.
                selectedTranslationButton.setVisibility(Button.GONE);
                selectedGermanButton.setVisibility(Button.GONE);
                selectedGermanButton = null;
                selectedTranslationButton = null;
                inputEnabled = true;
                // Counted only after the slide-out ends, so matchedCount trails the correctCount
                // rise made at tap time by one animation.
                matchedCount++;

                // check if both pools are empty. if empty, then no more words to show. Game ends.
                if (!(translationPool.size() == 0) || !(germanPool.size() == 0)) { //if translation/germanPool is not 0 add new pair buttons
                    //add pairs
                    addPairButtons();
                } else if (matchedCount == allPairs.size()) { // if all words have been matched, finish game
                    // correctCount is 6 here, so totalAttempts is 6 + wrongCount and never zero.
                    // Example: two wrong picks give totalAttempts 8, successRate 75.0 and netScore
                    // 4.
                    netScore = correctCount - wrongCount;
                    totalAttempts = correctCount + wrongCount;
                    successRate = (correctCount/totalAttempts)*100;
                    // The three ranges do not overlap, so exactly one dialog opens. netScore 5 or
                    // 6 means at most one wrong pick, 3 or 4 means two or three, and below 3 means
                    // four or more.
                    if (netScore >= 5) { //high score dialog
                        showHighScoreDialog();
                    }
                    if (netScore >= 3 && netScore < 5) { //middle score dialog
                        showMidScoreDialog();
                    }
                    if (netScore < 3) { //low score dialog
                        showLowScoreDialog();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });

        finishRoundAnimation.start();
    }

    /**
     * Adds one German and one translation button at the top of their columns from index 0 of each
     * pool and slides both in over 700 ms. Both pools must be non-empty, or get(0) throws;
     * finishRoundAnimation calls this only when they are.
     */
    private void addPairButtons() {
        // add new german <code>Button</code> with slide animation below
        Button germanButton = new Button(getContext());
        germanButton.setText(((TaggedValue) this.germanPool.get(0)).getGermanText());
        germanButton.setAllCaps(false);
        germanButton.setWidth(germanButtonWidth);
        // German buttons added here get a 100-pixel minimum height rather than the computed height
        // that translation buttons use.
        germanButton.setMinHeight(100);
        germanButton.setElegantTextHeight(true);
        germanButton.setTextSize(13);

        if (themeIndex == 0){
            germanButton.setBackground(getResources().getDrawable(R.drawable.custom_custom_yuvarlak_kose_arkaplan_kahverengi2));
            germanButton.setTextColor(getResources().getColor(R.color.kahverengiYazi2));
        }else if (themeIndex == 1){
            germanButton.setBackground(getResources().getDrawable(R.drawable.custom_mavi_yuvarlak_kose_arkaplan2));
            germanButton.setTextColor(getResources().getColor(R.color.beyaz));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getInteger(R.integer.buttonMarginLeft), getResources().getInteger(R.integer.buttonMarginTopBottom),getResources().getInteger(R.integer.buttonMarginRight), getResources().getInteger(R.integer.buttonMarginLeft));
        germanButton.setLayoutParams(params);
        germanButton.setGravity(Gravity.CENTER);

        germanButton.setTag(((TaggedValue) this.germanPool.get(0)).getTag());
        germanButton.setOnClickListener(this.germanClickListener);
        germanButton.setOnTouchListener(this.touchListener);
        // Index 0 puts the new button at the top of the column.
        this.germanContainer.addView(germanButton, 0);

        ObjectAnimator mover = ObjectAnimator.ofFloat(germanButton, "translationX", -this.germanButtonWidth * 1.5f, 0);
        mover.setInterpolator(new AccelerateDecelerateInterpolator());
        mover.setDuration(700);
        mover.start();
        // Removed only after its text and tag have been read.
        this.germanPool.remove(0);

        // add new transcription <code>Button</code> with slide animation below
        Button transcriptionButton = new Button(getContext());
        transcriptionButton.setText(((TaggedValue) this.translationPool.get(0)).getTranslationText());
        transcriptionButton.setAllCaps(false);
        transcriptionButton.setWidth(this.translationButtonWidth);
        transcriptionButton.setHeight(buttonHeight);

        if (themeIndex == 0){
            transcriptionButton.setBackground(getResources().getDrawable(R.drawable.custom_custom_yuvarlak_kose_arkaplan_kahverengi2));
            transcriptionButton.setTextColor(getResources().getColor(R.color.kahverengiYazi2));
        }else if (themeIndex == 1){
            transcriptionButton.setBackground(getResources().getDrawable(R.drawable.custom_mavi_yuvarlak_kose_arkaplan2));
            transcriptionButton.setTextColor(getResources().getColor(R.color.beyaz));
        }

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(getResources().getInteger(R.integer.buttonMarginLeft), getResources().getInteger(R.integer.buttonMarginTopBottom),getResources().getInteger(R.integer.buttonMarginRight), getResources().getInteger(R.integer.buttonMarginLeft));
        transcriptionButton.setLayoutParams(params1);
        transcriptionButton.setTextSize(13);

        // The tag is read from the translation pool's own head, which may be a different pair than
        // the German button just added.
        transcriptionButton.setTag(((TaggedValue) this.translationPool.get(0)).getTag());
        transcriptionButton.setOnClickListener(this.translationClickListener);
        transcriptionButton.setOnTouchListener(this.touchListener);
        // Inserted at the top of the right column with the translation click and touch listeners,
        // like the first five.
        this.translationContainer.addView(transcriptionButton, 0);

        ObjectAnimator moved1 = ObjectAnimator.ofFloat(transcriptionButton, "translationX", this.translationButtonWidth * 1.5f, 0);
        moved1.setInterpolator(new AccelerateDecelerateInterpolator());
        moved1.setDuration(700);
        moved1.start();
        this.translationPool.remove(0);
    }

    /**
     * Sends a local broadcast that only receivers registered in this app for the same action
     * string can get. It carries the string "1" under a fixed key. Both buttons of every result
     * dialog call it before dismissing.
     */
    private void broadcastResult(){
        Intent intent = new Intent("almancaA2_2Unite11EslestirmeTestiDegerGonder4");
        String gonder = "1";

        //intente sonucu koyduk
        intent.putExtra("almancaA2_2Unite11EslestirmeTestiDeger4",gonder);

        //intenti gönderecek broadcast manager'ı aldık
        LocalBroadcastManager bmc = LocalBroadcastManager.getInstance(getContext());

        //mesajı gönderdik
        bmc.sendBroadcast(intent);
    }

    /**
     * Writes the rounded-up percentage in score. commit writes synchronously on the calling
     * thread, which here is the handler's thread, once per counter step.
     */
    private void saveScore(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti4", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri4", score);
        editor.commit();
    }

    /**
     * Stores the same score under the previous-rate key, which the next game's dialog reads back
     * for its second bar; afterwards the field again points at that file.
     */
    private void savePreviousRate(){
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani4", score);
        editor.commit();

        preferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
    }

    /**
     * Saves the color string picked by the dialog button in its own preference file.
     */
    private void saveSelectedColor(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("almancaA2_2Unite11EslestirmeTestiRenkDegeri4", selectedColor);
        editor.commit();
    }



    /**
     * Builds and shows the result dialog for netScore 5 or more. The mid and low dialogs follow
     * the same steps with a different layout, headline view and saved color.
     */
    private void showHighScoreDialog(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, and the cast expects a CardView root; every view below is
        // looked up in this tree.
        View view = (CardView) inflater.inflate(R.layout.dialog_custom_high_score, null);

        Dialog scoreDialog;

        resultCard = view.findViewById(R.id.cardViewBackgroundResults);
        topCard = view.findViewById(R.id.cardViewBackground11);
        leftCard = view.findViewById(R.id.cardViewBackground12);
        rightCard = view.findViewById(R.id.cardViewBackground13);
        bottomCard = view.findViewById(R.id.cardViewBackground14);
        footerCard = view.findViewById(R.id.cardViewBackground15);
        continueButton = view.findViewById(R.id.wrongAnswersDialogContinueButton);
        exitButton = view.findViewById(R.id.wrongAnswersDialogCancelButton);
        headlineViewA = view.findViewById(R.id.textViewResultHeadlineA);
        totalLabel = view.findViewById(R.id.textViewTotalProblemsQuantityTitle);
        correctLabel = view.findViewById(R.id.textViewCorrectAnswersQuantityTitle);
        wrongLabel = view.findViewById(R.id.textViewWrongAnswersQuantityTitle);
        rateLabel = view.findViewById(R.id.textViewSuccessOfRateTitle);
        previousRateLabel = view.findViewById(R.id.textViewPreviousSuccessOfRateTitle);
        totalCountView = view.findViewById(R.id.textViewResultsQuestionQuantityValue1);
        correctCountView = view.findViewById(R.id.textViewResultsQuestionQuantityValue2);
        wrongCountView = view.findViewById(R.id.textViewResultsQuestionQuantityValue3);
        progressPercentView = view.findViewById(R.id.textViewResultsQuestionQuantityValue4);
        previousPercentView = view.findViewById(R.id.textViewResultsQuestionQuantityValue5);
        progressBar = view.findViewById(R.id.circularProgressBarA);
        previousProgressBar = view.findViewById(R.id.circularProgressBarB);

        // The counts are whole numbers held as doubles, so the formatter prints 6.0 as 6.
        percentFormat.setMaximumFractionDigits(2);

        // Also kept in resultDialog, so onDestroyView can close it.
        scoreDialog = resultDialog = new Dialog(getContext(), R.style.customAlertDialog);
        scoreDialog.setContentView(view);
        scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String totalA = percentFormat.format(totalAttempts);
        String correctA = percentFormat.format(correctCount);
        String wrongA = percentFormat.format(wrongCount);

        totalCountView.setText(totalA);
        correctCountView.setText(correctA);
        wrongCountView.setText(wrongA);

        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        rateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // The theme is read from preferences again here rather than taken from the field.
        themeIndex = sharedPreferences.getInt("temaDegistirDeger",0);

        //buradaki temaya göre değişen şeyler sadece aşağıdaki alertdialog içeriğindeki metinler+arkaplanlar.
        if (themeIndex == 0){
            //temaya göre arka plan resmi ve rengi değişiyor.
            Drawable background1 = getActivity().getResources().getDrawable(R.drawable.background_card);
            resultCard.setBackground(background1);
            headlineViewA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
        } else if (themeIndex == 1){
            //temaya göre arka plan resmi ve rengi değişiyor.
            Drawable background2 = getActivity().getResources().getDrawable(R.drawable.background_card2);
            resultCard.setBackground(background2);
            headlineViewA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSiyahBaslik)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yaziRenkMavi)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yaziRenkMavi)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yaziRenkMavi)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yaziRenkMavi)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yaziRenkMavi)));
        }

        // Raises score by one per pass on a background thread and posts each value for display.
        // The loop ends once score is no longer below successRate: 85.71 stops at 86 after 86
        // passes. Each posted step also saves the value to two preference files.
        Thread thread_stream = new
                Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (score < successRate) {
                            score++;
                            // A final copy per pass, so each posted runnable shows the value of
                            // its own step and not whatever score holds when it runs.
                            final int shownScore = score;
                            mainHandler.post(new Runnable(){
                                @Override
                                public void run(){
                                    progressBar.setProgress(shownScore);
                                    progressPercentView.setText(shownScore + "%");
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try
                            {
                                Thread.sleep(0);
                            }
                            catch(InterruptedException ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
        thread_stream.start();

        // Read on this thread right after the counter starts. The posts that save the new score
        // queue on the handler and, if it is bound to this thread, cannot run before this method
        // returns. So this reads the rate saved by the previous game, or 0 if none.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        int previousRate = preferences.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani4", 0);

        Thread thread = new
                Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Raises the second bar to the stored rate the same way; previousRate is
                        // captured as an effectively final local.
                        while (animatedPreviousRate < previousRate) {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            progressHandler.post(new Runnable(){
                                @Override
                                public void run(){
                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousPercentView.setText(shownAnimatedPreviousRate + "%");
                                }
                            });
                            try
                            {
                                Thread.sleep(0);
                            }
                            catch(InterruptedException ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
        thread.start();

        // Not cancelable, so back presses and outside taps do not close it; one of the two buttons
        // must be used.
        scoreDialog.setCancelable(false);
        scoreDialog.show();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The high score dialog saves diff_color1; the mid and low dialogs save
                // diff_color2.
                selectedColor = getResources().getString(R.string.diff_color1);
                saveSelectedColor();
                broadcastResult();
                scoreDialog.dismiss();

            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = getResources().getString(R.string.diff_color1);
                saveSelectedColor();
                broadcastResult();
                scoreDialog.dismiss();
                // Exit also finishes the hosting activity after the broadcast; continue leaves the
                // activity running.
                getActivity().finish();
            }
        });
    }
    /**
     * Result dialog for netScore 3 or 4, built from dialog_custom_mid_score with headlineViewB;
     * otherwise the same steps as the high score dialog.
     */
    private void showMidScoreDialog(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = (CardView) inflater.inflate(R.layout.dialog_custom_mid_score, null);

        Dialog scoreDialog;

        resultCard = view.findViewById(R.id.cardViewBackgroundResults);
        topCard = view.findViewById(R.id.cardViewBackground11);
        leftCard = view.findViewById(R.id.cardViewBackground12);
        rightCard = view.findViewById(R.id.cardViewBackground13);
        bottomCard = view.findViewById(R.id.cardViewBackground14);
        footerCard = view.findViewById(R.id.cardViewBackground15);
        continueButton = view.findViewById(R.id.wrongAnswersDialogContinueButton);
        exitButton = view.findViewById(R.id.wrongAnswersDialogCancelButton);
        headlineViewB = view.findViewById(R.id.textViewResultHeadlineB);
        totalLabel = view.findViewById(R.id.textViewTotalProblemsQuantityTitle);
        correctLabel = view.findViewById(R.id.textViewCorrectAnswersQuantityTitle);
        wrongLabel = view.findViewById(R.id.textViewWrongAnswersQuantityTitle);
        rateLabel = view.findViewById(R.id.textViewSuccessOfRateTitle);
        previousRateLabel = view.findViewById(R.id.textViewPreviousSuccessOfRateTitle);
        totalCountView = view.findViewById(R.id.textViewResultsQuestionQuantityValue1);
        correctCountView = view.findViewById(R.id.textViewResultsQuestionQuantityValue2);
        wrongCountView = view.findViewById(R.id.textViewResultsQuestionQuantityValue3);
        progressPercentView = view.findViewById(R.id.textViewResultsQuestionQuantityValue4);
        previousPercentView = view.findViewById(R.id.textViewResultsQuestionQuantityValue5);
        progressBar = view.findViewById(R.id.circularProgressBarA);
        previousProgressBar = view.findViewById(R.id.circularProgressBarB);

        percentFormat.setMaximumFractionDigits(2);

        scoreDialog = resultDialog = new Dialog(getContext(), R.style.customAlertDialog);
        scoreDialog.setContentView(view);
        scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String totalA = percentFormat.format(totalAttempts);
        String correctA = percentFormat.format(correctCount);
        String wrongA = percentFormat.format(wrongCount);

        totalCountView.setText(totalA);
        correctCountView.setText(correctA);
        wrongCountView.setText(wrongA);

        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        rateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferences.getInt("temaDegistirDeger",0);

        //buradaki temaya göre değişen şeyler sadece aşağıdaki alertdialog içeriğindeki metinler+arkaplanlar.
        if (themeIndex == 0){
            //temaya göre arka plan resmi ve rengi değişiyor.
            Drawable background1 = getActivity().getResources().getDrawable(R.drawable.background_card);
            resultCard.setBackground(background1);
            // Only headlineViewB is styled here, since this layout's headline has that id.
            headlineViewB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
        } else if (themeIndex == 1){
            //temaya göre arka plan resmi ve rengi değişiyor.
            Drawable background2 = getActivity().getResources().getDrawable(R.drawable.background_card2);
            resultCard.setBackground(background2);
            headlineViewB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSiyahBaslik)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yaziRenkMavi)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yaziRenkMavi)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yaziRenkMavi)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yaziRenkMavi)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yaziRenkMavi)));
        }

        Thread thread_stream = new
                Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With two or three wrong picks successRate is 75.0 or about 66.67, so
                        // this counter stops at 75 or 67.
                        while (score < successRate) {
                            score++;
                            final int shownScore = score;
                            mainHandler.post(new Runnable(){
                                @Override
                                public void run(){
                                    progressBar.setProgress(shownScore);
                                    progressPercentView.setText(shownScore + "%");
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try
                            {
                                Thread.sleep(0);
                            }
                            catch(InterruptedException ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
        thread_stream.start();

        // As in the high score dialog, this still reads the value saved by the last game.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        int previousRate = preferences.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani4", 0);

        Thread thread = new
                Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (animatedPreviousRate < previousRate) {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            progressHandler.post(new Runnable(){
                                @Override
                                public void run(){
                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousPercentView.setText(shownAnimatedPreviousRate + "%");
                                }
                            });
                            try
                            {
                                Thread.sleep(0);
                            }
                            catch(InterruptedException ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
        thread.start();

        scoreDialog.setCancelable(false);
        scoreDialog.show();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves diff_color2, the same string the low score dialog uses.
                selectedColor = getResources().getString(R.string.diff_color2);
                saveSelectedColor();
                broadcastResult();
                scoreDialog.dismiss();

            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = getResources().getString(R.string.diff_color2);
                saveSelectedColor();
                broadcastResult();
                scoreDialog.dismiss();
                getActivity().finish();
            }
        });
    }
    /**
     * Result dialog for netScore below 3, built from dialog_custom_low_score with headlineViewC.
     */
    private void showLowScoreDialog(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = (CardView) inflater.inflate(R.layout.dialog_custom_low_score, null);

        Dialog scoreDialog;

        resultCard = view.findViewById(R.id.cardViewBackgroundResults);
        topCard = view.findViewById(R.id.cardViewBackground11);
        leftCard = view.findViewById(R.id.cardViewBackground12);
        rightCard = view.findViewById(R.id.cardViewBackground13);
        bottomCard = view.findViewById(R.id.cardViewBackground14);
        footerCard = view.findViewById(R.id.cardViewBackground15);
        continueButton = view.findViewById(R.id.wrongAnswersDialogContinueButton);
        exitButton = view.findViewById(R.id.wrongAnswersDialogCancelButton);
        headlineViewC = view.findViewById(R.id.textViewResultHeadlineC);
        totalLabel = view.findViewById(R.id.textViewTotalProblemsQuantityTitle);
        correctLabel = view.findViewById(R.id.textViewCorrectAnswersQuantityTitle);
        wrongLabel = view.findViewById(R.id.textViewWrongAnswersQuantityTitle);
        rateLabel = view.findViewById(R.id.textViewSuccessOfRateTitle);
        previousRateLabel = view.findViewById(R.id.textViewPreviousSuccessOfRateTitle);
        totalCountView = view.findViewById(R.id.textViewResultsQuestionQuantityValue1);
        correctCountView = view.findViewById(R.id.textViewResultsQuestionQuantityValue2);
        wrongCountView = view.findViewById(R.id.textViewResultsQuestionQuantityValue3);
        progressPercentView = view.findViewById(R.id.textViewResultsQuestionQuantityValue4);
        previousPercentView = view.findViewById(R.id.textViewResultsQuestionQuantityValue5);
        progressBar = view.findViewById(R.id.circularProgressBarA);
        previousProgressBar = view.findViewById(R.id.circularProgressBarB);

        percentFormat.setMaximumFractionDigits(2);

        scoreDialog = resultDialog = new Dialog(getContext(), R.style.customAlertDialog);
        scoreDialog.setContentView(view);
        scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String totalA = percentFormat.format(totalAttempts);
        String correctA = percentFormat.format(correctCount);
        String wrongA = percentFormat.format(wrongCount);

        totalCountView.setText(totalA);
        correctCountView.setText(correctA);
        wrongCountView.setText(wrongA);

        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        rateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferences.getInt("temaDegistirDeger",0);

        //buradaki temaya göre değişen şeyler sadece aşağıdaki alertdialog içeriğindeki metinler+arkaplanlar.
        if (themeIndex == 0){
            //temaya göre arka plan resmi ve rengi değişiyor.
            Drawable background1 = getActivity().getResources().getDrawable(R.drawable.background_card);
            resultCard.setBackground(background1);
            headlineViewC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kahverengiMetin)));
        } else if (themeIndex == 1){
            //temaya göre arka plan resmi ve rengi değişiyor.
            Drawable background2 = getActivity().getResources().getDrawable(R.drawable.background_card2);
            resultCard.setBackground(background2);
            headlineViewC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSiyahBaslik)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yaziRenkMavi)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yaziRenkMavi)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yaziRenkMavi)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yaziRenkMavi)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yaziRenkMavi)));
        }

        Thread thread_stream = new
                Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Low rates stop early: four wrong picks give 6 / 10 = 60.0, so the bar
                        // stops at 60.
                        while (score < successRate) {
                            score++;
                            final int shownScore = score;
                            mainHandler.post(new Runnable(){
                                @Override
                                public void run(){
                                    progressBar.setProgress(shownScore);
                                    progressPercentView.setText(shownScore + "%");
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try
                            {
                                Thread.sleep(0);
                            }
                            catch(InterruptedException ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
        thread_stream.start();

        // The previous rate for the second bar comes from the same file and key that
        // savePreviousRate writes.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        int previousRate = preferences.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani4", 0);

        Thread thread = new
                Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (animatedPreviousRate < previousRate) {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            progressHandler.post(new Runnable(){
                                @Override
                                public void run(){
                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousPercentView.setText(shownAnimatedPreviousRate + "%");
                                }
                            });
                            try
                            {
                                Thread.sleep(0);
                            }
                            catch(InterruptedException ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
        thread.start();

        scoreDialog.setCancelable(false);
        scoreDialog.show();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = getResources().getString(R.string.diff_color2);
                saveSelectedColor();
                broadcastResult();
                scoreDialog.dismiss();

            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = getResources().getString(R.string.diff_color2);
                saveSelectedColor();
                broadcastResult();
                scoreDialog.dismiss();
                // Closes the activity after saving the color and sending the broadcast.
                getActivity().finish();
            }
        });
    }

    /**
     * Dismisses a result dialog that is still open when the view is destroyed, since a dialog left
     * open after its window goes away is reported as a leaked window.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (resultDialog != null) {
            resultDialog.dismiss();
            // Clearing the field means a later call does not try to dismiss the same dialog again.
            resultDialog = null;
        }
    }
}
