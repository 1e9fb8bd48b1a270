/*
 * Runs a seven-pair word-matching quiz, with German words in the left column, their translations
 * in the right column, and a result dialog once every pair is matched. onActivityCreated builds
 * the pairs, fills each column with five shuffled tiles and slides them in. The two click
 * listeners keep one selection per column, and when both sides hold one they compare the tiles' id
 * tags. A correct pair plays a colour reveal, slides both tiles out, hides them and, while the
 * pools still hold items, adds one new tile per column; a wrong pair flashes and clears the
 * selection. The shared fields inputEnabled, firstSelectedButton and secondSelectedButton gate
 * input between these animations, and the correct and wrong counters feed the rate, the stored
 * values and the dialog.
 */
package app.matching11;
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
import android.graphics.Color;

public class MatchingFragment extends Fragment {
    /**
     * Cleared as soon as both columns hold a selection and set again at the end of the wrong-pair
     * reveal or of the slide-out. Clicks that arrive while an animation runs therefore return at
     * once and cannot change the selection the animation is still using.
     */
    private boolean inputEnabled = true;
    /**
     * Counts pairs whose slide-out has finished. The game ends when it equals allPairs.size(),
     * which is 7 for the items added in onActivityCreated.
     */
    private int matchedCount = 0;

    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * Holds every VocabularyItem of the game. leftPool and rightPool hold the same objects but are
     * shuffled separately, so the two columns show different orders. Because the lists are raw,
     * every read casts to VocabularyItem.
     */
    private List allPairs;
    private List leftPool;
    private List rightPool;

    /**
     * The selected left tile, or null when none is chosen. Outside an evaluation at most one of
     * the two selection fields is set, because each listener judges the pair instead of storing a
     * second selection while the other column already has one.
     */
    private Button firstSelectedButton;
    private Button secondSelectedButton;

    /**
     * Pixel sizes taken from the display once in onActivityCreated and reused for every tile and
     * for every slide distance, including the off-screen start and end positions.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Last touch position on any tile, relative to that tile. Both circular reveals use it as
     * their centre, so the tile of the pair that was not just touched reuses the same numbers in
     * its own coordinates.
     */
    private int touchX;
    private int touchY;

    /**
     * Counted up by the dialog's background thread until it is no longer below successRate.
     * saveScore and savePreviousSuccess both write this field as it stands when they run.
     */
    int score = 0;
    /**
     * Counted up from 0 to the stored previous rate by the dialog's second thread, one step per
     * posted update.
     */
    int previousProgress=0;
    /**
     * Both handlers are created with the fragment and run posted work on the looper of the thread
     * that created them. This keeps the progress bar and text changes off the counting threads.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler=new Handler();
    TextView wrongCountValue;
    /**
     * Kept as Double so that correctCount / totalAttempts is a floating-point division. For 7
     * correct and 1 wrong it gives 0.875, so the rate is 87.5, where integer division would give
     * 0.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * correctCount minus wrongCount. It is recomputed after every judged pair and again at the
     * end, and it selects one of the three result layouts.
     */
    public Double netScore;
    SharedPreferences preferences;
    CardView resultCard;
    CardView secondCard;
    CardView thirdCard;
    CardView fourthCard;
    CardView fifthCard;
    CardView sixthCard;
    TextView correctCountValue;
    ProgressBar progressBar;
    /**
     * Only 0 and 1 get styling branches. Any other value leaves tiles with the platform button
     * look and skips every tint change that is keyed on the theme.
     */
    int themeIndex;
    /**
     * Assigned from a string resource by a result button just before saveSelectedColor writes it.
     */
    String savedColor;
    /**
     * Correct plus wrong tries. When the game ends, correctCount is 7, so this is 7 plus the
     * number of wrong pairs.
     */
    public Double totalAttempts;

    /**
     * Uses the default-locale number format. It is capped at two fraction digits before use, so
     * whole-valued counts such as 7.0 print as 7.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    public Double successRate;
    TextView totalAttemptsValue;
    public TextView totalAttemptsLabel;
    public TextView correctCountLabel;
    public TextView wrongCountLabel;
    public TextView successRateLabel;
    public TextView previousSuccessLabel;
    public TextView firstTitleText;
    public TextView secondTitleText;
    public TextView thirdTitleText;
    ProgressBar previousProgressBar;
    private Button retryButton;
    private Button exitButton;
    TextView progressPercentText;
    TextView previousPercentText;
    /**
     * Holds the result dialog once it is built, so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board. It runs after onCreate, so themeIndex is already loaded. It needs an
     * attached activity both for the column views and for the window used by the size helpers.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its counters, pools and selections, when the activity
        // is recreated, instead of creating a new fragment.
        setRetainInstance(true);
        // Both columns are looked up on the FragmentActivity cast from getContext(), not in this fragment's
        // own view, so both ids must be present there.
        leftColumn = (((FragmentActivity) getContext()).findViewById(R.id.leftColumn));
        rightColumn = (((FragmentActivity) getContext()).findViewById(R.id.rightColumn));


        // All three lists start empty here. The pools shrink only by removing index 0 after a tile
        // has been built from it.
        allPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        // Each id becomes the tag on both tiles of its pair. The listeners match tiles by
        // comparing these ids, not their texts, so the ids 0 to 6 must stay distinct. That is also
        // why the Maria pair, whose two texts are equal, still matches by id.
        allPairs.add(new VocabularyItem("der Supermarkt", "süpermarket",0));
        allPairs.add(new VocabularyItem("das Kino", "sinema",1));
        allPairs.add(new VocabularyItem("das Café", "kafe",2));
        allPairs.add(new VocabularyItem("das Essen", "yemek",3));
        allPairs.add(new VocabularyItem("der Sport", "Spor",4));
        allPairs.add(new VocabularyItem("der Arzt", "doktor",5));
        allPairs.add(new VocabularyItem("Maria", "Maria",6));

        // Both pools receive the same seven item objects.
        for (Object pairObj : allPairs) {
            VocabularyItem pair = (VocabularyItem) pairObj;
            leftPool.add(pair);
            rightPool.add(pair);
        }


        // The sizes are computed before any tile is built, because every tile and every slide
        // animation reads them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();


        // Shuffling each pool on its own lets the columns differ. After the two loops, five of the
        // seven items are shown on each side and two remain in each pool. This means at least 5 +
        // 5 - 7 = 3 pairs have both halves on screen at the start.
        Collections.shuffle(leftPool);
        // Each iteration reads index 0 of the shuffled pool and removes it at the end, so the next
        // iteration gets the next random item. The loop needs at least five items in the pool.
        for (int i = 0; i < 5; i++) {
            Button button0 = new Button(getContext());
            button0.setText(((VocabularyItem) leftPool.get(0)).getWord());
            button0.setAllCaps(false);
            button0.setWidth(leftButtonWidth);
            button0.setElegantTextHeight(true);
            LinearLayout.LayoutParams param0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The fourth value, the bottom margin, reuses the margin_left resource, as every tile
            // in this class does.
            param0.setMargins(getResources().getInteger(R.integer.margin_left), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_left));
            button0.setLayoutParams(param0);
            button0.setTextSize(13);
            button0.setGravity(Gravity.CENTER);
            // Only themes 0 and 1 get a drawable and a text colour. Any other value keeps the
            // platform defaults.
            if(themeIndex==0){
                button0.setBackground(getResources().getDrawable(R.drawable.buton_stil_acik_tema));
                button0.setTextColor(getResources().getColor(R.color.siyah_yazi));

            }
            else if(themeIndex==1){
                button0.setBackground(getResources().getDrawable(R.drawable.buton_stil_koyu_tema));
                button0.setTextColor(getResources().getColor(R.color.beyaz_yazi));

            }
            // The tag is the pair id, boxed as an Integer. The click listeners cast it back to int
            // to compare pairs.
            button0.setTag(((VocabularyItem) leftPool.get(0)).getId());
            button0.setOnClickListener(leftButtonListener);
            // The touch listener only records the position and returns false, so the click
            // listener still receives the click.
            button0.setOnTouchListener(touchListener);
            // addView without an index appends, so the first pool item ends up at the top and
            // later ones below it. addTilePair instead inserts at index 0.
            leftColumn.addView(button0);
            leftPool.remove(0);
        }


        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            Button button1 = new Button(getContext());
            // Right tiles show the translation of the item, while left tiles show the word.
            button1.setText(((VocabularyItem) rightPool.get(0)).getTranslation());
            button1.setAllCaps(false);
            // Right tiles get the computed height as well as a width, while the left tiles of the
            // first loop only get a width.
            button1.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param1.setMargins(getResources().getInteger(R.integer.margin_left), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_left));
            button1.setLayoutParams(param1);
            button1.setHeight(buttonHeight);
            button1.setTextSize(13);
            if(themeIndex==0){
                button1.setBackground(getResources().getDrawable(R.drawable.buton_stil_acik_tema));
                button1.setTextColor(getResources().getColor(R.color.siyah_yazi));

            }
            else if(themeIndex==1){
                button1.setBackground(getResources().getDrawable(R.drawable.buton_stil_koyu_tema));
                button1.setTextColor(getResources().getColor(R.color.beyaz_yazi));

            }

            button1.setTag(((VocabularyItem) rightPool.get(0)).getId());
            button1.setOnClickListener(rightButtonListener);
            button1.setOnTouchListener(touchListener);
            rightColumn.addView(button1);
            rightPool.remove(0);
        }

        // Runs after both loops because it animates the children they added, reading them by
        // index.
        animateInitialButtons();
    }

    /**
     * Reads the saved theme before the board is built. The value is 0 when nothing was stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeIndex=getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE).getInt("temaDegistirDeger",0);
    }

    /**
     * Inflates only the fragment layout. The columns that the game fills are found through the
     * activity in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_x, container, false);

        return view;
    }
    /**
     * Adds one tile to the top of each column, built from the next item of each pool, and slides
     * both in from their own side. It is called after a correct pair while the pools are not
     * empty. The two pools advance together but were shuffled separately, so the new left and
     * right tiles can belong to different pairs. Each pool must hold an item, which holds here
     * because each starts with two and loses one per call.
     */
    private void addTilePair() {
        // LEFT tile
        Button leftButton = new Button(getContext());
        leftButton.setText(((VocabularyItem) leftPool.get(0)).getWord());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Unlike the left tiles built in onActivityCreated, these get a minimum height of 100
        // pixels.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

        if(themeIndex==0){
            leftButton.setBackground(getResources().getDrawable(R.drawable.buton_stil_acik_tema));
            leftButton.setTextColor(getResources().getColor(R.color.siyah_yazi));

        }
        else if(themeIndex==1){
            leftButton.setBackground(getResources().getDrawable(R.drawable.buton_stil_koyu_tema));
            leftButton.setTextColor(getResources().getColor(R.color.beyaz_yazi));

        }

        LinearLayout.LayoutParams leftParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.setMargins(getResources().getInteger(R.integer.margin_left), getResources().getInteger(R.integer.margin_top),
                getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_left));
        leftButton.setLayoutParams(leftParams);
        leftButton.setGravity(Gravity.CENTER);

        leftButton.setTag(((VocabularyItem) leftPool.get(0)).getId());
        leftButton.setOnClickListener(leftButtonListener);
        leftButton.setOnTouchListener(touchListener);

        // LEFT kolona en üste ekle (kayarak ekliyoruz)
        leftColumn.addView(leftButton, 0);

        // Slide animasyonu: soldan gir
        ObjectAnimator slideLeft = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0f);
        // The tile starts 1.5 left-widths off to the left, for example at -900 for a 600-pixel
        // tile, and eases into place over 700 ms.
        slideLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        slideLeft.setDuration(700);
        slideLeft.start();

        // The item leaves the pool only after its text and tag have been read from index 0.
        leftPool.remove(0);

        // RIGHT tile
        Button rightButton = new Button(getContext());
        rightButton.setText(((VocabularyItem) rightPool.get(0)).getTranslation());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // Right tiles get the same fixed height as the right tiles built at the start.
        rightButton.setHeight(buttonHeight);
        if(themeIndex==0){
            rightButton.setBackground(getResources().getDrawable(R.drawable.buton_stil_acik_tema));
            rightButton.setTextColor(getResources().getColor(R.color.siyah_yazi));

        }
        else if(themeIndex==1){
            rightButton.setBackground(getResources().getDrawable(R.drawable.buton_stil_koyu_tema));
            rightButton.setTextColor(getResources().getColor(R.color.beyaz_yazi));

        }
        LinearLayout.LayoutParams rightParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(getResources().getInteger(R.integer.margin_left), getResources().getInteger(R.integer.margin_top),
                getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_left));
        rightButton.setLayoutParams(rightParams);
        rightButton.setTextSize(13);

        rightButton.setTag(((VocabularyItem) rightPool.get(0)).getId());
        rightButton.setOnClickListener(rightButtonListener);
        rightButton.setOnTouchListener(touchListener);

        // RIGHT kolona en üste ekle
        rightColumn.addView(rightButton, 0);

        // Slide animasyonu: sağdan gir
        ObjectAnimator slideRight = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0f);
        // This mirrors the left slide: the tile starts 1.5 right-widths to the right, for example
        // at 648 for a 432-pixel tile, and eases into place over 700 ms.
        slideRight.setInterpolator(new AccelerateDecelerateInterpolator());
        slideRight.setDuration(700);
        slideRight.start();

        rightPool.remove(0);
    }


    /**
     * Shared by every tile. It stores the touch position on each event and logs the action.
     * Returning false leaves the event unconsumed, so the button's own touch handling runs, and
     * with it the click listeners.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The coordinates are relative to the touched view and truncated to int. The reveal
            // animations read whatever values were stored last.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            switch (event.getAction()) {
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

            return false;
        }
    };

    /**
     * Returns the tile height as the display height divided by 7.1, for example 270 pixels for a
     * height of 1920. It needs an attached fragment because it reads the activity's window
     * manager.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Returns the left tile width as the display width divided by 1.8, for example 600 of 1080
     * pixels.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Returns the right tile width as the display width divided by 2.5, for example 432 of 1080
     * pixels. Together with the left width this is about 96 percent of the display width, before
     * margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Handles a click on a left tile. If a right tile is already selected, the pair is judged at
     * once by tag. Otherwise the click only moves the left selection to v and changes tints.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops the click while a reveal or slide-out is running.
            if (!inputEnabled) return;

            int color;
            // A right selection exists, so this click completes a pair. Input is blocked, the
            // animation is chosen by comparing the two ids, and the matching counter is increased.
            if (secondSelectedButton != null) {
                firstSelectedButton = (Button) v;
                int firstId = (int) firstSelectedButton.getTag();
                int secondId = (int) secondSelectedButton.getTag();
                // Equal ids mean both tiles came from the same VocabularyItem, for example the
                // left and right tiles that both carry tag 3.
                if (firstId == secondId) {
                    inputEnabled = false;
                    animateCorrectPair(firstSelectedButton, secondSelectedButton);
                    correctCount=correctCount+1;
                } else {
                    inputEnabled = false;
                    animateWrongPair(firstSelectedButton, secondSelectedButton);
                    wrongCount=wrongCount+1;
                }
                // With 2 correct and 1 wrong so far, the net score is 1.0.
                netScore=correctCount-wrongCount;
            } else {
                if(themeIndex==0){
                    // A left choice already exists. Its tint goes back to R.color.renk and v takes
                    // the selected tint, with no judging, since no right tile is chosen. Clicking
                    // the same tile again resets and re-tints it, so it stays selected.
                    if (firstSelectedButton != null) {

                        firstSelectedButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secili_renk_acik_tema)));

                        firstSelectedButton = (Button) v;


                        return;

                    }
                }
                if(themeIndex==1) {
                    if (firstSelectedButton != null) {

                        firstSelectedButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secili_renk_koyu_tema)));

                        firstSelectedButton = (Button) v;


                        return;

                    }
                }
                // unknown theme: selection is ignored
                if (themeIndex != 0 && themeIndex != 1) return;

                // This is the first left choice: store it, then tint it in the theme's selected
                // colour.
                firstSelectedButton = (Button) v;
                if(themeIndex==0){
                    color=R.color.secili_renk_acik_tema;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(color)));
                }
                if(themeIndex==1){
                    color=R.color.secili_renk_koyu_tema;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(color)));
                }



            }
        }
    };

    /**
     * Mirrors leftButtonListener with the roles swapped. A click here completes a pair when a left
     * tile is selected, and otherwise it moves the right selection.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;

            int color;
            if (firstSelectedButton != null) {
                // Both selections are now set. They stay set until the end callbacks of the chosen
                // animation clear them.
                secondSelectedButton = (Button) v;
                int firstId = (int) firstSelectedButton.getTag();
                int secondId = (int) secondSelectedButton.getTag();
                if (firstId == secondId) {
                    inputEnabled = false;
                    animateCorrectPair(firstSelectedButton, secondSelectedButton);
                    correctCount=correctCount+1;
                } else {
                    inputEnabled = false;
                    animateWrongPair(firstSelectedButton, secondSelectedButton);
                    wrongCount=wrongCount+1;

                }
                netScore=correctCount-wrongCount;
            } else {
                if(themeIndex==0){
                    // An earlier right choice is replaced: its tint is reset and v takes the
                    // selected tint.
                    if (secondSelectedButton != null) {

                        secondSelectedButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secili_renk_acik_tema)));

                        secondSelectedButton = (Button) v;

                        return;
                    }
                }

                if(themeIndex==1) {
                    if (secondSelectedButton != null) {

                        secondSelectedButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secili_renk_koyu_tema)));

                        secondSelectedButton = (Button) v;

                        return;
                    }
                }
                // unknown theme: selection is ignored
                if (themeIndex != 0 && themeIndex != 1) return;

                secondSelectedButton = (Button) v;
                if(themeIndex==0){
                    color=R.color.secili_renk_acik_tema;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(color)));
                }
                if(themeIndex==1){
                    color=R.color.secili_renk_koyu_tema;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(color)));
                }


            }
        }
    };

    /**
     * Slides the starting tiles in from outside their columns. It reads children as 4 - i, so it
     * expects the five children per column that onActivityCreated adds. The last child gets the
     * shortest duration, 400 ms, and child 0 the longest, 400 + 4 * 70 = 680 ms, so the bottom
     * tile arrives first.
     */
    private void animateInitialButtons() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            Button leftBtn = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(leftBtn, "translationX", -leftButtonWidth * 1.5f, 0);
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button rightBtn = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(rightBtn, "translationX", rightButtonWidth * 1.5f, 0);
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Moves both selected tiles off screen together in 300 ms, then hides them and advances the
     * game. It is called only from the end of the left tile's correct reveal, while both
     * selections are still set and input is still blocked.
     */
    private void slideOutSelectedButtons() {
        ObjectAnimator leftSlide = ObjectAnimator.ofFloat(firstSelectedButton, "translationX", 0f, -leftButtonWidth * 1.5f);
        ObjectAnimator rightSlide = ObjectAnimator.ofFloat(secondSelectedButton, "translationX", 0f, rightButtonWidth * 1.5f);

        AnimatorSet slideOutSet = new AnimatorSet();
        slideOutSet.playTogether(leftSlide, rightSlide);
        slideOutSet.setInterpolator(new LinearInterpolator());
        slideOutSet.setDuration(300);
        slideOutSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}
            @Override
            public void onAnimationCancel(Animator animator) {}
            // Runs once both slides are done. GONE removes the tiles from the column layout so the
            // remaining tiles close up. Clearing both selections and setting inputEnabled is what
            // lets the next pair be chosen.
            @Override
            public void onAnimationEnd(Animator animator) {
                secondSelectedButton.setVisibility(View.GONE);
                firstSelectedButton.setVisibility(View.GONE);
                firstSelectedButton = null;
                secondSelectedButton = null;
                inputEnabled = true;
                // One more pair is finished. Only correct pairs reach this point, so the count
                // rises by one per correct match.
                matchedCount += 1;
                // Empty pools mean no tile is left to add. The result is shown only when every
                // pair has also been matched, which happens after the seventh match. After the
                // first and second matches the pools still hold items, so the else branch adds a
                // new tile pair instead.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    if (matchedCount == allPairs.size()) {
                        netScore=correctCount-wrongCount;
                        // At this point correctCount is 7, because each correct match hides one
                        // pair and all seven are matched. With 2 wrong tries, totalAttempts is 9
                        // and successRate is 7 / 9 * 100, about 77.78.
                        totalAttempts=correctCount+wrongCount;
                        successRate=(correctCount/totalAttempts)*100;

                        // netScore is 7 minus the wrong tries: 0 or 1 wrong selects this first
                        // layout, 2 to 4 wrong the second, and 5 or more the third. The three
                        // checks are separate ifs, but their ranges do not overlap, so one dialog
                        // is built.
                        if(netScore>=6) {
                            // The inflated root is cast to CardView, so each result layout needs a
                            // CardView at its root. Inflating with a null parent means the root's
                            // own layout parameters are not applied.
                            View dialogLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_scr, null);

                            // The other cards are looked up here, but only resultCard is styled
                            // below.
                            resultCard = dialogLayout.findViewById(R.id.resultCard);

                             secondCard = dialogLayout.findViewById(R.id.secondCard);
                             thirdCard = dialogLayout.findViewById(R.id.thirdCard);
                             fourthCard = dialogLayout.findViewById(R.id.fourthCard);
                             fifthCard = dialogLayout.findViewById(R.id.fifthCard);
                             sixthCard = dialogLayout.findViewById(R.id.sixthCard);

                            retryButton = dialogLayout.findViewById(R.id.resultYenenBtn);
                            exitButton = dialogLayout.findViewById(R.id.resultCanliBtn);


                            firstTitleText=dialogLayout.findViewById(R.id.resultTitleText2);
                            totalAttemptsLabel=dialogLayout.findViewById(R.id.resultTotalAttempts);
                             correctCountLabel=dialogLayout.findViewById(R.id.resultCorrectMatchesLabel);
                             wrongCountLabel=dialogLayout.findViewById(R.id.resultWrongMatchesLabel);
                             successRateLabel=dialogLayout.findViewById(R.id.resultSuccessRateLabel);
                             previousSuccessLabel=dialogLayout.findViewById(R.id.resultPreviousSuccessLabel);

                             totalAttemptsValue=dialogLayout.findViewById(R.id.resultTotalAttemptsText);
                            correctCountValue=dialogLayout.findViewById(R.id.resultCorrectMatchesText);
                            wrongCountValue=dialogLayout.findViewById(R.id.resultWrongMatchesText);
                            progressPercentText=dialogLayout.findViewById(R.id.textViewPercent);
                            previousPercentText=dialogLayout.findViewById(R.id.textViewPercent2);

                            progressBar=dialogLayout.findViewById(R.id.circularProgressBarTestResult);
                            previousProgressBar=dialogLayout.findViewById(R.id.circularProgressBarTestResult2);


                            // The cap is set before the three counts are formatted.
                            numberFormat.setMaximumFractionDigits(2);
                            // The dialog is kept in a local, which the button listeners capture,
                            // and also in resultDialog so that onDestroyView can reach it.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialogTheme);
                            dialog.setContentView(dialogLayout);
                            // The transparent window background lets the card's own shape show
                            // instead of the dialog's default background.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String totalAttemptsFormatted = numberFormat.format(totalAttempts);

                            String correctCountsFormatted = numberFormat.format(correctCount);
                            String wrongCountsFormatted=numberFormat.format(wrongCount);



                            totalAttemptsValue.setText(totalAttemptsFormatted);

                            correctCountValue.setText(correctCountsFormatted);
                            wrongCountValue.setText(wrongCountsFormatted);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctCountLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongCountLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");



                            // The theme is read again from preferences here, and the result is
                            // stored back into the field.
                            SharedPreferences themeSelectedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themeSelectedPreferences.getInt("temaDegistirDeger", 0);
                            // In the light theme, the card gets the light background and the title
                            // and every label share one text colour.
                            if(themeIndex==0){

                                Drawable bgCardAcikTema=getActivity().getResources().getDrawable(R.drawable.kart_stil_acik_tema);
                                resultCard.setBackground(bgCardAcikTema);

                                firstTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                                correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                                wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                            }
                            // In the dark theme, the title uses its own colour, separate from the
                            // labels.
                            if(themeIndex==1){
                                Drawable bgCardKoyuTema=getActivity().getResources().getDrawable(R.drawable.kart_stil_koyu_tema);
                                resultCard.setBackground(bgCardKoyuTema);

                                firstTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_baslik_renk_koyu_tema)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_koyu_tema)));
                                correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_koyu_tema)));
                                wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_koyu_tema)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_koyu_tema)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_koyu_tema)));
                            }


                            // counts the progress bar up to the success rate
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Increases score by 1 while it is below successRate. For a
                                    // rate of 87.5 it stops at 88, and for 100 it stops at 100.
                                    // Each step posts an update to progressHandler, so the bar and
                                    // text rise one percent at a time to the rate rounded up.
                                    for (; score < successRate; ) {
                                        score++;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Shows the value of the step that posted the
                                                // runnable.
                                                progressBar.setProgress(shownScore);
                                                progressPercentText.setText(shownScore + "%");
                                                // Both saves read the score field when the runnable
                                                // runs, which can already be ahead of shownScore;
                                                // the last runnable writes the final value.
                                                // savePreviousSuccess also overwrites the value that
                                                // the second bar reads as the previous rate.
                                                saveScore();
                                                savePreviousSuccess();


                                                }
                                                });
                                                try {
                                                // Sleeping for 0 ms adds no fixed delay between
                                                // steps. The pace comes from how fast the handler's
                                                // thread runs the posted updates.
                                                Thread.sleep(0);
                                                } catch (InterruptedException e) {
                                                e.printStackTrace();
                                                }
                                                }
                                                }
                                                }).start();

                                                // Opens the same preferences file that
                                                // savePreviousSuccess writes to.
                                                preferences = getActivity()
                                                .getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani1",Context.MODE_PRIVATE);


                                       // This read happens in the animation callback. When
                                       // progressHandler is bound to this same thread, none of the
                                       // posted saves can run before the callback returns, so the
                                       // value read is the one stored by an earlier finished game,
                                       // or 0 if there is none.
                                       final int previousSuccess=preferences.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani1",0);
                                                // Counts previousProgress from 0 up to the stored
                                                // rate and posts each step to
                                                // previousProgressHandler. Unlike the first thread,
                                                // it saves nothing.
                                                new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                for (; previousProgress < previousSuccess; ) {
                                                        previousProgress++;
                                                        final int shownPreviousProgress = previousProgress;
                                                        previousProgressHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                        previousProgressBar.setProgress(shownPreviousProgress);
                                                        previousPercentText.setText(shownPreviousProgress + "%");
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

                            // A dialog that cannot be cancelled is not closed by the back key or
                            // an outside touch; only the two buttons close it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Saves the color and sends the result broadcast, then closes the
                            // dialog without finishing getActivity().
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // In this top tier the saved colour comes from the yesilGib
                                    // string resource. The two lower tiers store yellowGib
                                    // instead.
                                    savedColor=getResources().getString(R.string.yesilGib);

                                    saveSelectedColor();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                }
                            });
                            // Same steps as retry, then calls finish() on getActivity().
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor=getResources().getString(R.string.yesilGib);

                                    saveSelectedColor();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }

                        // The middle tier covers a net score of 3, 4 or 5, meaning 2 to 4 wrong
                        // tries. It builds the dialog the same way as the first tier, but from
                        // result_scr2.
                        if(netScore>=3&&netScore<6){
                            View dialogLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_scr2, null);

                            resultCard = dialogLayout.findViewById(R.id.resultCard);

                            secondCard = dialogLayout.findViewById(R.id.secondCard);
                            thirdCard = dialogLayout.findViewById(R.id.thirdCard);
                            fourthCard = dialogLayout.findViewById(R.id.fourthCard);
                            fifthCard = dialogLayout.findViewById(R.id.fifthCard);
                            sixthCard = dialogLayout.findViewById(R.id.sixthCard);

                            retryButton = dialogLayout.findViewById(R.id.resultYenenBtn);
                            exitButton = dialogLayout.findViewById(R.id.resultCanliBtn);


                            // This layout's title view is resultTitleText, stored in
                            // secondTitleText. The other tiers read resultTitleText2 and
                            // resultTitleText3.
                            secondTitleText=dialogLayout.findViewById(R.id.resultTitleText);
                            totalAttemptsLabel=dialogLayout.findViewById(R.id.resultTotalAttempts);
                            correctCountLabel=dialogLayout.findViewById(R.id.resultCorrectMatchesLabel);
                            wrongCountLabel=dialogLayout.findViewById(R.id.resultWrongMatchesLabel);
                            successRateLabel=dialogLayout.findViewById(R.id.resultSuccessRateLabel);
                            previousSuccessLabel=dialogLayout.findViewById(R.id.resultPreviousSuccessLabel);


                            totalAttemptsValue=dialogLayout.findViewById(R.id.resultTotalAttemptsText);
                            correctCountValue=dialogLayout.findViewById(R.id.resultCorrectMatchesText);
                            wrongCountValue=dialogLayout.findViewById(R.id.resultWrongMatchesText);
                            progressPercentText=dialogLayout.findViewById(R.id.textViewPercent);
                            previousPercentText=dialogLayout.findViewById(R.id.textViewPercent2);

                            progressBar=dialogLayout.findViewById(R.id.circularProgressBarTestResult);
                            previousProgressBar=dialogLayout.findViewById(R.id.circularProgressBarTestResult2);


                            numberFormat.setMaximumFractionDigits(2);
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialogTheme);
                            dialog.setContentView(dialogLayout);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String totalAttemptsFormatted = numberFormat.format(totalAttempts);

                            String correctCountsFormatted = numberFormat.format(correctCount);
                            String wrongCountsFormatted=numberFormat.format(wrongCount);



                            totalAttemptsValue.setText(totalAttemptsFormatted);

                            correctCountValue.setText(correctCountsFormatted);
                            wrongCountValue.setText(wrongCountsFormatted);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctCountLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongCountLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");



                            SharedPreferences themeSelectedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themeSelectedPreferences.getInt("temaDegistirDeger", 0);
                            if(themeIndex==0){
                                Drawable bgCardAcikTema=getActivity().getResources().getDrawable(R.drawable.kart_stil_acik_tema);
                                resultCard.setBackground(bgCardAcikTema);

                                secondTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                                correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                                wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                            }
                            if(themeIndex==1){
                                Drawable bgCardKoyuTema=getActivity().getResources().getDrawable(R.drawable.kart_stil_koyu_tema);
                                resultCard.setBackground(bgCardKoyuTema);

                                secondTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_baslik_renk_koyu_tema)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_koyu_tema)));
                                correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_koyu_tema)));
                                wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_koyu_tema)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_koyu_tema)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_koyu_tema)));
                            }


                            // counts the progress bar up to the success rate
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // This counts the same way as the first tier. With 3 wrong
                                    // tries the rate is 7 / 10 * 100 = 70, so the bar stops at 70.
                                    for (; score < successRate; ) {
                                        score++;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressPercentText.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousSuccess();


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

                            preferences = getActivity()
                                    .getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani1",Context.MODE_PRIVATE);


                            // As in the first tier, this value is read before any save posted by
                            // this dialog can run when both share the thread.
                            final int previousSuccess=preferences.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani1",0);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (; previousProgress < previousSuccess; ) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        previousProgressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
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

                            dialog.setCancelable(false);
                            dialog.show();

                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Both the middle and the lowest tiers store the yellowGib
                                    // string resource.
                                    savedColor=getResources().getString(R.string.yellowGib);

                                    saveSelectedColor();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor=getResources().getString(R.string.yellowGib);

                                    saveSelectedColor();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                        // The lowest tier covers a net score below 3, meaning 5 or more wrong
                        // tries. With 5 wrong the rate is 7 / 12 * 100, about 58.33, and the bar
                        // counts up to 59.
                        if(netScore<3){
                            View dialogLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_scr3, null);

                            resultCard = dialogLayout.findViewById(R.id.resultCard);

                            secondCard = dialogLayout.findViewById(R.id.secondCard);
                            thirdCard = dialogLayout.findViewById(R.id.thirdCard);
                            fourthCard = dialogLayout.findViewById(R.id.fourthCard);
                            fifthCard = dialogLayout.findViewById(R.id.fifthCard);
                            sixthCard = dialogLayout.findViewById(R.id.sixthCard);

                            retryButton = dialogLayout.findViewById(R.id.resultYenenBtn);
                            exitButton = dialogLayout.findViewById(R.id.resultCanliBtn);


                            // This tier's title view is resultTitleText3 from result_scr3.
                            thirdTitleText=dialogLayout.findViewById(R.id.resultTitleText3);
                            totalAttemptsLabel=dialogLayout.findViewById(R.id.resultTotalAttempts);
                            correctCountLabel=dialogLayout.findViewById(R.id.resultCorrectMatchesLabel);
                            wrongCountLabel=dialogLayout.findViewById(R.id.resultWrongMatchesLabel);
                            successRateLabel=dialogLayout.findViewById(R.id.resultSuccessRateLabel);
                            previousSuccessLabel=dialogLayout.findViewById(R.id.resultPreviousSuccessLabel);


                            totalAttemptsValue=dialogLayout.findViewById(R.id.resultTotalAttemptsText);
                            correctCountValue=dialogLayout.findViewById(R.id.resultCorrectMatchesText);
                            wrongCountValue=dialogLayout.findViewById(R.id.resultWrongMatchesText);
                            progressPercentText=dialogLayout.findViewById(R.id.textViewPercent);
                            previousPercentText=dialogLayout.findViewById(R.id.textViewPercent2);

                            progressBar=dialogLayout.findViewById(R.id.circularProgressBarTestResult);
                            previousProgressBar=dialogLayout.findViewById(R.id.circularProgressBarTestResult2);


                            numberFormat.setMaximumFractionDigits(2);
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialogTheme);
                            dialog.setContentView(dialogLayout);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String totalAttemptsFormatted = numberFormat.format(totalAttempts);

                            String correctCountsFormatted = numberFormat.format(correctCount);
                            String wrongCountsFormatted=numberFormat.format(wrongCount);



                            totalAttemptsValue.setText(totalAttemptsFormatted);

                            correctCountValue.setText(correctCountsFormatted);
                            wrongCountValue.setText(wrongCountsFormatted);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctCountLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongCountLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");



                            SharedPreferences themeSelectedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themeSelectedPreferences.getInt("temaDegistirDeger", 0);
                            if(themeIndex==0){
                                Drawable bgCardAcikTema=getActivity().getResources().getDrawable(R.drawable.kart_stil_acik_tema);
                                resultCard.setBackground(bgCardAcikTema);

                                thirdTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                                correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                                wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_acik_tema)));
                            }
                            if(themeIndex==1){
                                Drawable bgCardKoyuTema=getActivity().getResources().getDrawable(R.drawable.kart_stil_koyu_tema);
                                resultCard.setBackground(bgCardKoyuTema);

                                thirdTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_baslik_renk_koyu_tema)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_koyu_tema)));
                                correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_koyu_tema)));
                                wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_koyu_tema)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_koyu_tema)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.test_sonuc_yazi_renk_koyu_tema)));
                            }


                            // counts the progress bar up to the success rate
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // This is the same counting loop. The shown value ends at the
                                    // smallest whole number that is not below successRate.
                                    for (; score < successRate; ) {
                                        score++;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressPercentText.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousSuccess();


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

                            preferences = getActivity()
                                    .getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani1",Context.MODE_PRIVATE);


                            final int previousSuccess=preferences.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani1",0);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (; previousProgress < previousSuccess; ) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        previousProgressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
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

                            dialog.setCancelable(false);
                            dialog.show();

                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor=getResources().getString(R.string.yellowGib);

                                    saveSelectedColor();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor=getResources().getString(R.string.yellowGib);

                                    saveSelectedColor();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });



                        }
                    }
                } else {
                    // The pools still hold items, so one new tile is added to each column. This
                    // branch runs after the first and second matches, since each pool starts with
                    // two items.
                    addTilePair();
                }
            }
        });
        slideOutSet.start();
    }

    /**
     * Tints both tiles with the wrong colour while a circular reveal grows over each, then
     * restores the base tint. Each tile's listener clears its own selection field and re-enables
     * input, so after both reveals end no selection remains and the next click starts a new pair.
     */
    private void animateWrongPair(final Button firstBtn, final Button secondBtn) {
        // The radius is the first tile's diagonal, for example about 427 pixels for a 400 by 150
        // tile. The second tile uses the same radius.
        float radius = (float) Math.hypot(firstBtn.getWidth(), firstBtn.getHeight());

        // Both reveals start from the last stored touch point, which lies in the tile that was
        // just clicked. On the other tile the same numbers are taken in that tile's own
        // coordinates.
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(firstBtn, touchX, touchY, 0, radius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(secondBtn, touchX, touchY, 0, radius);

        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        // The tint is set when the reveal starts, so the wrong colour shows for the whole 400 ms.
        leftReveal.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
                int color;
                if(themeIndex==0){
                    color=R.color.yanlis_renk_acik_tema;
                    firstBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(color)));
                }
                if(themeIndex==1){
                    color=R.color.yanlis_renk_koyu_tema;
                    firstBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(color)));
                }


            }
            @Override public void onAnimationEnd(Animator animator) {

                // R.color.renk is the unselected tint, the same one the listeners use when a
                // selection moves.
                firstBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk)));

                firstSelectedButton = null;
                // Whichever reveal ends first already re-enables input. Both reveals last 400 ms
                // and are started back to back.
                inputEnabled = true;
            }
            @Override public void onAnimationCancel(Animator animator) {}
            @Override public void onAnimationRepeat(Animator animator) {}
        });

        rightReveal.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
                int color;
                if(themeIndex==0){
                    color=R.color.yanlis_renk_acik_tema;
                    secondBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(color)));
                }
                if(themeIndex==1){
                    color=R.color.yanlis_renk_koyu_tema;
                    secondBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(color)));
                }


            }
            @Override public void onAnimationEnd(Animator animator) {

                secondBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.renk)));

                secondSelectedButton = null;
                inputEnabled = true;
            }
            @Override public void onAnimationCancel(Animator animator) {}
            @Override public void onAnimationRepeat(Animator animator) {}
        });

        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Runs the same reveal as the wrong case, but with the correct colour. It does not restore
     * tints or clear selections; they stay set until slideOutSelectedButtons finishes, which keeps
     * inputEnabled false through both animations.
     */
    private void animateCorrectPair(final Button firstBtn, final Button secondBtn) {
        float radius = (float) Math.hypot(firstBtn.getWidth(), firstBtn.getHeight());

        Animator leftReveal = ViewAnimationUtils.createCircularReveal(firstBtn, touchX, touchY, 0, radius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(secondBtn, touchX, touchY, 0, radius);

        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        leftReveal.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
                int color;
                if(themeIndex==0){
                    color=R.color.dogru_renk_acik_tema;
                    firstBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(color)));
                }
                if(themeIndex==1){
                    color=R.color.dogru_renk_koyu_tema;
                    firstBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(color)));
                }


            }
            @Override public void onAnimationEnd(Animator animator) {
                // The slide-out starts only from the left reveal's end, so it runs once per pair.
                // Both selection fields are still set at this point, and the slide-out needs them.
                slideOutSelectedButtons();
            }
            @Override public void onAnimationCancel(Animator animator) {}
            @Override public void onAnimationRepeat(Animator animator) {}
        });

        rightReveal.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
                int color;
                if(themeIndex==0){
                    color=R.color.dogru_renk_acik_tema;
                    secondBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(color)));
                }
                if(themeIndex==1){
                    color=R.color.dogru_renk_koyu_tema;
                    secondBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(color)));
                }


            }
            @Override public void onAnimationEnd(Animator animator) {
                // the slide-out is started by the first button's listener

            }
            @Override public void onAnimationCancel(Animator animator) {}
            @Override public void onAnimationRepeat(Animator animator) {}
        });

        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Builds an intent with this action and the extra value "1", and passes it to LocalBroadcastManager.getInstance(getContext()).d.
     */
    private void sendResultBroadcast() {
        // The intent goes through LocalBroadcastManager, so only receivers registered with it in
        // this process for this action receive it.
        Intent intent = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder1");
        intent.putExtra("almancaA2_2Unite17EslestirmeTestiDeger1", "1");
        LocalBroadcastManager
                .getInstance(getContext()).sendBroadcast(intent);
    }
    /**
     * Writes the current score with commit, which writes synchronously on the calling thread. It
     * is called from each posted progress step, so the stored value follows the counter up to its
     * final value.
     */
    private void saveScore() {
        SharedPreferences mPrefs = getActivity()
                .getSharedPreferences("almancaA2_2Unite17EslestirmeTesti1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri1", score);
        editor.commit();

    }
    /**
     * Stores score, in its own preferences file, as the value that is later read as the previous
     * success rate. After the commit the file is fetched again and kept in the preferences field.
     */
    private void savePreviousSuccess() {
        preferences = getActivity()
                .getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani1", score);
        editor.commit();

        preferences = getActivity()
                .getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);

    }
    /**
     * Writes savedColor, which the result buttons assign just before calling this method.
     */
    private void saveSelectedColor() {
        SharedPreferences mPrefs = getActivity()
                .getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri1", savedColor);
        editor.commit();

    }








    /**
     * Closes a result dialog that is still showing when the fragment's view is destroyed, and
     * clears the field so the dialog is not dismissed a second time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
