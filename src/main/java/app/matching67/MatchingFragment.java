/*
 * Runs a sentence-matching exercise: seven German sentences and their Turkish translations are
 * shuffled into two columns of five buttons, and the player taps one button on each side to pair
 * them. Both click listeners share the selected-button fields and the inputEnabled flag, which
 * blocks taps while a pair animation runs. A correct pair is revealed, slid out and replaced from
 * the two pools until they run dry, while a wrong pair flashes and is deselected. After the
 * seventh match, the net score picks one of three result dialogs. Each dialog animates the success
 * rate, stores it in SharedPreferences and broadcasts a completion intent.
 */
package app.matching67;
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
 * Keeps the whole game state in fields rather than passing it between methods, so the listeners,
 * animator callbacks and dialog builders below all read and write the same selections, counters
 * and pools.
 */
public class MatchingFragment extends Fragment {

    /**
     * Vertical containers found in the activity's view tree; replacement buttons are inserted at
     * index 0, so the newest pair always appears at the top of each column.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * Master list of the seven WordPair entries; its size is the number of matches that ends the
     * round, as checked in animateMatchedRemoval.
     */
    private List wordPairs;
    /**
     * Separately shuffled copies of wordPairs. Each button creation consumes index 0, so after the
     * first five buttons per side two entries remain in each pool for replacements. Because the
     * pools are shuffled independently, a replacement left button and the replacement right button
     * added with it need not belong to the same pair.
     */
    private List leftPool;
    private List rightPool;

    /**
     * Coordinates of the latest touch, in the touched view's own coordinate space. touchListener
     * writes them and both pair animations use them as the circular-reveal center.
     */
    private int touchX;
    private int touchY;
    /**
     * At most one pending selection per column. A pair is judged as soon as the second side is
     * tapped, and the animation end callbacks reset these fields to null.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;

    /**
     * Pixel sizes computed once from the display in onActivityCreated; the slide animations also
     * use the widths to start or end buttons one and a half widths away from their place.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * False from the moment a pair is judged until its animation finishes, so taps during an
     * animation are dropped and cannot overwrite the selected buttons that the callbacks still
     * use.
     */
    private boolean inputEnabled = true;
    /**
     * Incremented once per correct pair after its slide-out ends; reaching wordPairs.size() opens
     * the result dialog.
     */
    private int matchedPairs = 0;

    /**
     * Percent counters raised one step at a time by the dialog worker threads; the posted UI steps
     * and the save methods read scoreProgress at the moment they run.
     */
    int scoreProgress = 0;
    int previousProgress = 0;

    /**
     * Both Handlers bind to the looper of the thread that constructs the fragment, which is how
     * the worker threads hand each progress step back to that thread.
     */
    private Handler uiHandler = new Handler();
    private Handler previousHandler = new Handler();

    /**
     * Boxed doubles so that the success percentage divides without integer truncation. netScore is
     * set on every judgement, while totalAttempts and successPercent stay null until the round
     * ends, just before a dialog reads them.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double totalAttempts;
    public Double successPercent;
    public Double netScore;



    /**
     * Views of whichever result layout was inflated last; each dialog method reassigns all of them
     * before use.
     */
    CardView mainCard;
    CardView secondCard;
    CardView thirdCard;
    CardView fourthCard;
    CardView fifthCard;
    CardView sixthCard;

    private Button continueButton;
    private Button exitButton;


    int themeIndex;
    public TextView excellentTitleText;
    public TextView goodTitleText;
    public TextView poorTitleText;
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;



    TextView totalCountText;
    TextView correctCountText ;
    TextView wrongCountText ;
    TextView progressPercentText ;
    TextView previousProgressText ;
    ProgressBar progressBar ;
    ProgressBar previousProgressBar ;

    /**
     * Shared formatter for the dialog counts; each dialog caps it at two fraction digits, so a
     * whole count such as 7.0 prints as 7.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();



    /**
     * Reassigned by each dialog and by savePreviousSuccessRateToPrefs to the file that holds the
     * previous success rate.
     */
    SharedPreferences preferences;

    /**
     * String value chosen by the dialog buttons right before saveColorToPrefs writes it.
     */
    String colorChoice;

    /**
     * Attached to every game button. It records the pointer position for the reveal animation and
     * returns false, so the button still handles the event and its click listener fires.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        public boolean onTouch(View v, MotionEvent event)
        {
            String touch = "";
            touchX = (int)event.getX();
            touchY = (int)event.getY();
            // Only down, move and up are logged. Other actions, such as cancel, return without
            // logging, but touchX and touchY have already been overwritten by then.
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    touch = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    touch = "touched up";
                    break;
                default:
                    return false;
            }
            Log.i("BoardFragment", touch);
            return false;
        }
    };
    /**
     * The result dialog currently shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Display width divided by 1.8, truncated; a 1080-pixel-wide display gives 600.
     */
    private int computeLeftButtonWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int screenWidth = size.x;
        return (int)(screenWidth / 1.8);
    }

    /**
     * Display width divided by 2.5, truncated; 1080 gives 432, so the two button widths together
     * (1032) stay under the screen width before margins.
     */
    private int computeRightButtonWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int screenWidth = size.x;
        return (int)(screenWidth / 2.5);
    }

    /**
     * Display height divided by 7.1, truncated; a 1920-pixel-high display gives 270 from 270.42.
     * Only right buttons use it as a fixed height.
     */
    private int computeButtonHeight()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int screenHeight = size.y;
        return (int)(screenHeight / 7.1);
    }



    /**
     * Reads the theme index before any view is built, so every styling branch below sees it, and a
     * missing key yields 0. Only 0 and 1 have branches, so any other value leaves buttons with
     * platform styling and disables the selection tint.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeIndex = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE).getInt("temaDegistirDeger",0);
    }


    /**
     * Inflates the game layout without attaching it; the fragment manager attaches the returned
     * view to the container.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_board3,container,false);
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the round once the host activity exists, because the columns are looked up through
     * the activity and the button sizes through its window manager.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // Looked up on the activity rather than on the fragment view; this finds the columns
        // because the fragment's inflated layout is already part of the activity's hierarchy at
        // this point.
        leftColumn = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.left_column);
        rightColumn = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.right_column);

        wordPairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // The first text of each pair fills left buttons and the second fills right buttons. The
        // id is shared by both sides, and each button stores it as its tag, which is the only
        // thing the click listeners compare.
        wordPairs.add(new WordPair("Wir gehen mittwochs Fußball spielen.", "Biz her Çarşamba futbol oynarız.", 0));
        wordPairs.add(new WordPair("Sie lernt donnerstags Spanisch.", "O her Perşembe ispanyolca öğrenir.", 1));
        wordPairs.add(new WordPair("Er fliegt freitags nach München.", "O her Cuma Münih'e uçar.", 2));
        wordPairs.add(new WordPair("Michael und Katrin joggen samstags.", "Michael ve Katrin her Cumartesi koşu yaparlar.", 3));
        wordPairs.add(new WordPair("Claudia geht montags zur Bibliothek.", "Claudia her Pazartesi kütüphaneye gider.", 4));
        wordPairs.add(new WordPair("Ich bleibe sonntags zu Hause.", "Ben her Pazar evde kalırım.", 5));
        wordPairs.add(new WordPair("Schwimmst du dienstags?", "Her Salı yüzer misin?", 6));

        // The same WordPair objects go into both pools, so the two buttons of one pair take their
        // tags from the same source object.
        for (WordPair pair : (List<WordPair>)wordPairs)
        {
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // Sizes must be known before any button is built.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Shuffle once, then consume from the head: each pass reads index 0 and removes it at the
        // end, so the five left buttons get five different pairs and two pairs remain in the pool.
        Collections.shuffle(leftPool);
        // Exactly five buttons per column; animateButtonsIn depends on that count when it indexes
        // children from 4 down to 0.
        for (int left = 0; left < 5; ++left)
        {
            Button leftButton = new Button(getContext());
            // Text and tag must both be read before the remove at the end of this pass, or the
            // button would show one pair and carry the id of the next.
            leftButton.setText(((WordPair)leftPool.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);


            ViewGroup.MarginLayoutParams leftMarginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Margins come from integer resources, and the bottom margin reuses the left-margin
            // value.
            leftMarginLayoutParams.setMargins(getResources().getInteger(R.integer.sol_left_margin),getResources().getInteger(R.integer.sol_top_margin),
                    getResources().getInteger(R.integer.sol_right_margin),getResources().getInteger(R.integer.sol_left_margin) );
            leftButton.setLayoutParams(leftMarginLayoutParams);

            // setTextSize with a plain number uses scaled pixels, so the text follows the user's
            // font-size setting.
            leftButton.setTextSize(13);


            leftButton.setGravity(Gravity.CENTER);


            // Theme 0 and theme 1 pick different background drawables and text colors for the same
            // button role.
            if (themeIndex == 0) {
                Drawable background = getResources().getDrawable(R.drawable.leftbuttontasarimcv1);
                leftButton.setBackground(background);
                leftButton.setTextColor(getResources().getColor(R.color.qa_btn_cv1));
            }else if (themeIndex == 1){

                Drawable background2 = getResources().getDrawable(R.drawable.leftbuttontasarimmc1);
                leftButton.setBackground(background2);
                leftButton.setTextColor(getResources().getColor(R.color.qa_widget_mc1));

            }



            leftButton.setTag(((WordPair)leftPool.get(0)).getId());

            // Click selects or judges, while touch only records the reveal center; every button
            // needs both listeners.
            leftButton.setOnClickListener(leftButtonListener);
            leftButton.setOnTouchListener(touchListener);
            leftColumn.addView(leftButton);

            leftPool.remove(0);
        }

        // Shuffled separately from the left pool, so the row of a sentence on the left says
        // nothing about the row of its translation on the right.
        Collections.shuffle(rightPool);
        for (int right = 0; right < 5; ++right)
        {
            Button rightButton = new Button(getContext());
            rightButton.setText(((WordPair)rightPool.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);

            ViewGroup.MarginLayoutParams rightMarginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            rightMarginLayoutParams.setMargins(getResources().getInteger(R.integer.sol_left_margin),getResources().getInteger(R.integer.sol_top_margin),
                    getResources().getInteger(R.integer.sol_right_margin),getResources().getInteger(R.integer.sol_left_margin) );
            rightButton.setLayoutParams(rightMarginLayoutParams);




            // Only right buttons get the fixed height, whereas left buttons size to their wrapped
            // text.
            rightButton.setHeight(buttonHeight);

            rightButton.setTextSize(13);


            if (themeIndex == 0) {
                Drawable rbackground = getResources().getDrawable(R.drawable.leftbuttontasarimcv1);
                rightButton.setBackground(rbackground);
                rightButton.setTextColor(getResources().getColor(R.color.qa_btn_cv1));
            }else if (themeIndex == 1){

                Drawable rbackground2 = getResources().getDrawable(R.drawable.leftbuttontasarimmc1);
                rightButton.setBackground(rbackground2);
                rightButton.setTextColor(getResources().getColor(R.color.qa_widget_mc1));

            }




            rightButton.setTag(((WordPair)rightPool.get(0)).getId());

            rightButton.setOnClickListener(rightButtonListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton);

            rightPool.remove(0);
        }

        // Buttons are added at their final place first, and then animateButtonsIn moves them off
        // screen and slides them back in.
        animateButtonsIn();
    }

    /**
     * Called after a matched pair leaves while the pools still hold entries. It takes the head of
     * each pool, inserts one new button at the top of each column and slides both in over 700 ms.
     * The pools shrink in lockstep, so both hold an entry whenever either does; calling this with
     * empty pools would throw IndexOutOfBoundsException at get(0).
     */
    private void addNextPairButtons()
    {
        Button leftButton = new Button(getContext());
        leftButton.setText(((WordPair)leftPool.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Only replacement left buttons get a minimum height of 100 pixels.
        leftButton.setMinHeight(100);

        leftButton.setElegantTextHeight(true);


        leftButton.setTextSize(13);

        if (themeIndex == 0) {
            Drawable background = getResources().getDrawable(R.drawable.leftbuttontasarimcv1);
            leftButton.setBackground(background);
            leftButton.setTextColor(getResources().getColor(R.color.qa_btn_cv1));
        }else if (themeIndex == 1){

            Drawable background2 = getResources().getDrawable(R.drawable.leftbuttontasarimmc1);
            leftButton.setBackground(background2);
            leftButton.setTextColor(getResources().getColor(R.color.qa_widget_mc1));

        }


        ViewGroup.MarginLayoutParams leftMarginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftMarginLayoutParams.setMargins(getResources().getInteger(R.integer.sol_left_margin),getResources().getInteger(R.integer.sol_top_margin),
                getResources().getInteger(R.integer.sol_right_margin),getResources().getInteger(R.integer.sol_left_margin) );
        leftButton.setLayoutParams(leftMarginLayoutParams);




        leftButton.setGravity(Gravity.CENTER);

        leftButton.setTag(((WordPair)leftPool.get(0)).getId());
        leftButton.setOnClickListener(leftButtonListener);

        leftButton.setOnTouchListener(touchListener);

        // Index 0 places the new button at the top. Matched buttons were hidden with GONE rather
        // than removed, so they stay in the column as invisible children below it.
        leftColumn.addView(leftButton, 0);

        // first object in list

        ObjectAnimator animLeft = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0);
        // The slide starts one and a half widths to the left of the resting spot, for example at
        // -900 pixels for a 600-pixel button, and eases in and out to 0.
        animLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        animLeft.setDuration(700);
        animLeft.start();

        // Removed only after the text and tag above have been read.
        leftPool.remove(0);

        // right buttons

        Button rightButton = new Button(getContext());

        // The right side repeats the left steps with the right pool, right width and fixed height.
        rightButton.setText(((WordPair)rightPool.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);

        if (themeIndex == 0) {
            Drawable rbackground = getResources().getDrawable(R.drawable.leftbuttontasarimcv1);
            rightButton.setBackground(rbackground);
            rightButton.setTextColor(getResources().getColor(R.color.qa_btn_cv1));
        }else if (themeIndex == 1){

            Drawable rbackground2 = getResources().getDrawable(R.drawable.leftbuttontasarimmc1);
            rightButton.setBackground(rbackground2);
            rightButton.setTextColor(getResources().getColor(R.color.qa_widget_mc1));

        }


        ViewGroup.MarginLayoutParams rightMarginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rightMarginLayoutParams.setMargins(getResources().getInteger(R.integer.sol_left_margin),getResources().getInteger(R.integer.sol_top_margin),
                getResources().getInteger(R.integer.sol_right_margin),getResources().getInteger(R.integer.sol_left_margin) );
        rightButton.setLayoutParams(rightMarginLayoutParams);

        rightButton.setTextSize(13);

        rightButton.setTag(((WordPair)rightPool.get(0)).getId());
        rightButton.setOnClickListener(rightButtonListener);
        rightButton.setOnTouchListener(touchListener);
        // Inserted at the top like the left button; its slide starts at plus one and a half
        // widths, for example 648 pixels for a 432-pixel button.
        rightColumn.addView(rightButton,0);

        ObjectAnimator animRight = ObjectAnimator.ofFloat(rightButton, "translationX",
                rightButtonWidth * 1.5f, 0);
        animRight.setInterpolator(new AccelerateDecelerateInterpolator());
        animRight.setDuration(700);
        animRight.start();

        // After this removal, a pool that held one entry is empty, so the next match no longer
        // refills.
        rightPool.remove(0);
    }

    /**
     * Right-column click handler. If a left button is already pending, it judges the pair at once;
     * otherwise it makes the tapped button the pending right selection.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            // Taps are ignored while a pair animation runs.
            if (!inputEnabled)
                return;

            if (selectedLeftButton != null)
            {
                // The tapped button becomes the right selection without a selection tint, because
                // the reveal animation recolors it immediately.
                selectedRightButton = (Button)view;



                // Correct when both getTag calls return the same object reference.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // Input is locked before the animation starts, so a fast extra tap cannot
                    // replace the selections that the animation callbacks later read and clear.
                    inputEnabled = false;

                    runCorrectPairAnimation(selectedLeftButton, selectedRightButton);
                    // Each correct judgement leads to exactly one slide-out and one matchedPairs
                    // increment, so a finished round always has correctCount equal to seven here.
                    correctCount = correctCount + 1;

                }
                else {
                    inputEnabled = false;

                    runWrongPairAnimation(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;
                }

                // Running difference, for example three correct and one wrong give 2.0; the end of
                // round recomputes it before choosing a dialog.
                netScore = correctCount - wrongCount;



            } else {

                // Pending right selection: any previous choice gets the normal tint back and the
                // tapped button gets the theme's selection tint. Tapping the same button again
                // simply reapplies the tint. With a theme index other than 0 or 1, the tap selects
                // nothing.
                if (themeIndex == 0) {

                    if (selectedRightButton == null) {

                        selectedRightButton = (Button) view;

                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_btn_bg__cv1)));

                    } else {

                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_btn_bg_normal)));

                        selectedRightButton = (Button) view;

                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_btn_bg__cv1)));

                    }
                }else if(themeIndex ==1){

                    if (selectedRightButton == null) {

                        selectedRightButton = (Button) view;

                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_btn_bg__mc1)));

                    } else {

                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_btn_bg_normal)));

                        selectedRightButton = (Button) view;

                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_btn_bg__mc1)));

                    }


                }

            }
        }
    };

    /**
     * Mirror of rightButtonListener with the columns swapped; either tapping order works because
     * each listener checks whether the other side is already pending.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            if (!inputEnabled)
                return;

            if (selectedRightButton != null)
            {
                // The left button completes the pair; its tag is compared with the pending right
                // button's tag below.
                selectedLeftButton = (Button)view;


                // Same reference comparison and counting rules as on the right side.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;

                    runCorrectPairAnimation(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1;

                }else {
                    inputEnabled = false;

                    runWrongPairAnimation(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;

                }

                // Recomputed after each judgement from the two running counts.
                netScore = correctCount - wrongCount;




            }else {

                // Theme-dependent pending selection, following the same tint rules as the right
                // column.
                if (themeIndex == 0) {

                    if (selectedLeftButton == null){

                        selectedLeftButton = (Button) view;

                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_btn_bg__cv1)));


                    } else {


                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_btn_bg_normal)));

                        selectedLeftButton = (Button) view;

                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_btn_bg__cv1)));

                    }


                } else if (themeIndex ==1){

                    if (selectedLeftButton == null){

                        selectedLeftButton = (Button) view;

                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_btn_bg__mc1)));

                    } else {


                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_btn_bg_normal)));

                        selectedLeftButton = (Button) view;

                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_btn_bg__mc1)));

                    }
                }
            }
        }
    };

    /**
     * Plays a 400 ms circular reveal on both buttons. Each button switches to the theme's correct
     * tint as its reveal starts, and only the left reveal's end moves on to animateMatchedRemoval,
     * so the slide-out runs once per pair.
     */
    private void runCorrectPairAnimation(Button leftButton, Button rightButton)
    {
        // The radius is the left button's diagonal, for example about 658 pixels for a 600 by 270
        // button, which reaches every corner from any center inside it. The same radius is reused
        // for the right button.
        float halfLength = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // The center comes from touchListener, in the coordinates of whichever button was touched
        // last, and is applied unchanged to both buttons.
        Animator animLeft = ViewAnimationUtils.createCircularReveal(leftButton,
                touchX, touchY, 0, halfLength);
        Animator animRight = ViewAnimationUtils.createCircularReveal(rightButton,
                touchX, touchY, 0, halfLength);
        animLeft.setDuration(400);
        animRight.setDuration(400);

        // Chaining from the left animator alone is enough because both animators start together
        // with the same duration.
        animLeft.addListener(new Animator.AnimatorListener()
        {
            public void onAnimationEnd(Animator animation)
            {
                animateMatchedRemoval();


            }

            public void onAnimationCancel(Animator animation)
            {
            }

            public void onAnimationRepeat(Animator animation)
            {
            }

            public void onAnimationStart(Animator animation)
            {

                // With any theme index other than 0 or 1, the reveal plays without a tint change.
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_right_btn_cv1)));
                }else if (themeIndex == 1)
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_btn_right_mc1)));


                }

        });

        animRight.addListener(new Animator.AnimatorListener()
        {
            public void onAnimationEnd(Animator animation)
            {

            }

            public void onAnimationCancel(Animator animation)
            {
            }

            public void onAnimationRepeat(Animator animation)
            {
            }

            public void onAnimationStart(Animator animation)
            {

                if (themeIndex == 0){

                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_right_btn_cv1)));

                }else if (themeIndex ==1)

                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_btn_right_mc1)));



            }
        });


        // Started back to back so the two reveals run side by side.
        animLeft.start();
        animRight.start();
    }

    /**
     * Slides the still-selected pair out sideways over 300 ms, then hides them, clears the
     * selection and re-enables input. It then either refills the columns or, after the last pair,
     * opens a result dialog. It reads the selection fields directly, which is why inputEnabled
     * stays false until the slide ends.
     */
    private void animateMatchedRemoval()
    {
        // slide the selected buttons out
        ObjectAnimator animLeft = ObjectAnimator.ofFloat(selectedLeftButton,
                "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator animRight = ObjectAnimator.ofFloat(selectedRightButton,
                "translationX", 0, rightButtonWidth * 1.5f);

        // Playing both animators in one set keeps the buttons leaving in step and lets a single
        // listener do the cleanup once.
        AnimatorSet exitAnimSet = new AnimatorSet();
        exitAnimSet.playTogether(animLeft, animRight);
        exitAnimSet.setInterpolator(new LinearInterpolator());
        exitAnimSet.setDuration(300);

        exitAnimSet.addListener(new Animator.AnimatorListener()
        {
            public void onAnimationEnd(Animator animation)
            {
                // Hidden with GONE so the column closes the gap. The fields are read here before
                // being cleared just below, so this order matters.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                selectedLeftButton = null;
                selectedRightButton = null;
                inputEnabled = true;
                // Counted only after the slide-out, so the round-end check below sees the pair
                // that just left.
                ++matchedPairs;

                // Refill while entries remain. With seven pairs and five rows, the first two
                // matches each bring in a new row and the last five do not.
                if (rightPool.size() != 0 || leftPool.size() != 0) {
                    addNextPairButtons();

                } else if (matchedPairs == wordPairs.size()) {

                    // Reached after the seventh match. For example, 7 correct and 2 wrong give
                    // netScore 5, totalAttempts 9 and successPercent 77.78 from 7 / 9 * 100.
                    netScore = (correctCount) - (wrongCount);

                        totalAttempts = correctCount + wrongCount;
                        successPercent = correctCount / totalAttempts * 100;

                        // the net score picks which result dialog is shown
                        if (netScore >= 6) {
                            showExcellentDialog();

                        }
                    // The three ranges do not overlap, so exactly one dialog opens. With seven
                    // correct, the top range means at most one wrong attempt, the middle range two
                    // to four, and the low range five or more.
                    if (netScore >= 3 && netScore < 6)
                    {
                        showGoodDialog();
                    }
                    if (netScore < 3) {
                        showPoorDialog();

                    }



                       }
            }

            // Builds the dialog for the top score range from its own layout, fills the three
            // counts and fixed labels, and themes the card. It then starts two worker threads that
            // count the current and previous success-rate bars upward one percent per step.
            private void showExcellentDialog() {
                CardView cv = (CardView)LayoutInflater.from(getContext()).inflate(R.layout.alert2,null);
                mainCard = cv.findViewById(R.id.mainCard);
                secondCard = cv.findViewById(R.id.secondCard);
                thirdCard = cv.findViewById(R.id.thirdCard);
                fourthCard = cv.findViewById(R.id.fourthCard);
                fifthCard = cv.findViewById(R.id.fifthCard);
                sixthCard = cv.findViewById(R.id.sixthCard);

                continueButton = cv.findViewById(R.id.continueButton);
                exitButton = cv.findViewById(R.id.exitButton);
                excellentTitleText = cv.findViewById(R.id.excellentTitleText);
                totalAttemptsLabel = cv.findViewById(R.id.totalAttemptslabelText);
                correctLabel = cv.findViewById(R.id.correctLabelText) ;
                wrongLabel = cv.findViewById(R.id.wrongLabelText);
                successRateLabel = cv.findViewById(R.id.successRateLabelText);
                previousRateLabel = cv.findViewById(R.id.previousSuccesRateLabelText);

                totalCountText = cv.findViewById(R.id.totalCountText) ;
                correctCountText = cv.findViewById(R.id.correctCountText) ;
                wrongCountText = cv.findViewById(R.id.wrongCountText) ;
                progressPercentText = cv.findViewById(R.id.progressPercentText) ;
                previousProgressText = cv.findViewById(R.id.previousProgressText) ;
                progressBar = cv.findViewById(R.id.progressBar) ;
                previousProgressBar = cv.findViewById(R.id.previousProgressBar);



                // The two-digit cap applies to all three counts formatted below; 9.0 prints as 9.
                numberFormat.setMaximumFractionDigits(2);

                // Also stored in resultDialog so onDestroyView can dismiss it if the view goes
                // away while it is open.
                Dialog dialog = resultDialog = new Dialog(getContext(),R.style.DialogTheme);
                dialog.setContentView(cv);
                // A transparent window background lets the card's own drawable show instead of the
                // dialog's default frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



                String totalAttemptsCount = numberFormat.format(totalAttempts);
                String correctScoreCount = numberFormat.format(correctCount);
                String wrongScoreCount = numberFormat.format(wrongCount);
                totalCountText.setText(totalAttemptsCount);
                correctCountText.setText(correctScoreCount);
                wrongCountText.setText(wrongScoreCount);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again from SharedPreferences here, so the dialog follows
                // whatever value is stored now.
                SharedPreferences preferences2 = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                themeIndex = preferences2.getInt("temaDegistirDeger",0);

                if (themeIndex == 0) {
                    Drawable background = getActivity().getResources().getDrawable(R.drawable.alertfon);

                    mainCard.setBackground(background);

                    excellentTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));

                }else if (themeIndex ==1){


                    Drawable background2 = getActivity().getResources().getDrawable(R.drawable.alertfonmc1);
                    mainCard.setBackground(background2);

                    excellentTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_title_mc1)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_mc1)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_mc1)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_mc1)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_mc1)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_mc1)));
                }



                // Counts scoreProgress up to the first whole number at or above successPercent. In
                // this range, 100 percent stops at 100 and 87.5 stops at 88. successPercent is set
                // just before the dialog opens, and the comparison below unboxes it.
                Thread thread = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        while (scoreProgress < successPercent)
                        {
                            scoreProgress = scoreProgress + 1;
                            final int shownScoreProgress = scoreProgress;

                            // Views may only be touched on the main thread, so each step is posted
                            // through uiHandler. The runnable shows the value its own step
                            // reached. The last post shows the final value.
                            uiHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    progressBar.setProgress(shownScoreProgress);

                                    progressPercentText.setText(shownScoreProgress + "%");

                                    // Each posted step stores the current scoreProgress under both
                                    // the score key and the previous-rate key, so once the last
                                    // step runs both hold the final percent.
                                    saveScoreToPrefs();
                                    savePreviousSuccessRateToPrefs();

                                }
                            });

                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                thread.start();


                // Read here, inside the main-thread animation callback and before any posted save
                // step can run, so previousRate still holds the rate stored by the previous
                // finished round, or 0 the first time.
                preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                int previousRate = preferences.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani11", 0);

                // Counts the previous-rate bar up to previousRate through its own Handler,
                // independently of the current-rate thread.
                Thread previousThread = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        while (previousProgress < previousRate)
                        {
                            previousProgress = previousProgress + 1;
                            final int shownPreviousProgress = previousProgress;

                            previousHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {

                                    // These views belong to the dialog built in this call, because
                                    // the fields were reassigned at its start.
                                    previousProgressBar.setProgress(shownPreviousProgress);
                                    previousProgressText.setText(shownPreviousProgress + "%");
                                }
                            });

                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                previousThread.start();




                // Not cancellable, so back presses and outside taps leave it open, and only its
                // two buttons close it.
                dialog.setCancelable(false);
                dialog.show();
                // Both buttons save the color string, broadcast completion and dismiss, and only
                // the exit button also finishes the host activity.
                continueButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // The top range stores the gri string, while the other two dialogs store
                        // maviyesil.
                        colorChoice = getResources().getString(R.string.gri);
                        saveColorToPrefs();
                        sendResultIntent();
                        dialog.dismiss();

                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        colorChoice = getResources().getString(R.string.gri);
                        saveColorToPrefs();
                        sendResultIntent();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

            }

            // Same sequence as showExcellentDialog, with its own layout and title view, for net
            // scores from 3 up to below 6.
            private void showGoodDialog() {

               CardView cv = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.alert1, null);
                mainCard = cv.findViewById(R.id.mainCard);
                secondCard = cv.findViewById(R.id.secondCard);
                thirdCard = cv.findViewById(R.id.thirdCard);
                fourthCard = cv.findViewById(R.id.fourthCard);
                fifthCard = cv.findViewById(R.id.fifthCard);
                sixthCard = cv.findViewById(R.id.sixthCard);

                continueButton = cv.findViewById(R.id.continueButton);
                exitButton = cv.findViewById(R.id.exitButton);
                goodTitleText = cv.findViewById(R.id.goodTitleText);

                totalAttemptsLabel = cv.findViewById(R.id.totalAttemptslabelText);
                correctLabel = cv.findViewById(R.id.correctLabelText) ;
                wrongLabel = cv.findViewById(R.id.wrongLabelText);
                successRateLabel = cv.findViewById(R.id.successRateLabelText);
                previousRateLabel = cv.findViewById(R.id.previousSuccesRateLabelText);

                totalCountText = cv.findViewById(R.id.totalCountText) ;
                correctCountText = cv.findViewById(R.id.correctCountText) ;
                wrongCountText = cv.findViewById(R.id.wrongCountText) ;
                progressPercentText = cv.findViewById(R.id.progressPercentText) ;
                previousProgressText = cv.findViewById(R.id.previousProgressText) ;

                progressBar = cv.findViewById(R.id.progressBar) ;
                previousProgressBar = cv.findViewById(R.id.previousProgressBar);


                numberFormat.setMaximumFractionDigits(2);




                // Kept in resultDialog for onDestroyView, like the top-range dialog.
                Dialog dialog = resultDialog = new Dialog(getContext(),R.style.DialogTheme);
                dialog.setContentView(cv);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalAttemptsCount = numberFormat.format(totalAttempts);
                String correctScoreCount = numberFormat.format(correctCount);
                String wrongScoreCount = numberFormat.format(wrongCount);
                totalCountText.setText(totalAttemptsCount);
                correctCountText.setText(correctScoreCount);
                wrongCountText.setText(wrongScoreCount);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // Theme re-read from storage, as in the other dialogs.
                SharedPreferences preferences2 = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                themeIndex = preferences2.getInt("temaDegistirDeger",0);


                if (themeIndex == 0) {
                    Drawable background = getActivity().getResources().getDrawable(R.drawable.alertfon);

                    mainCard.setBackground(background);

                    goodTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));

                }else if (themeIndex ==1){


                    Drawable background2 = getActivity().getResources().getDrawable(R.drawable.alertfonmc1);
                    mainCard.setBackground(background2);

                    goodTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_title_mc1)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_mc1)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_mc1)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_mc1)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_mc1)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_mc1)));
                }


                Thread thread = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // With two to four wrong attempts, successPercent lies between 63.64 and
                        // 77.78, so this bar stops between 64 and 78.
                        while (scoreProgress < successPercent)
                        {
                            scoreProgress = scoreProgress + 1;
                            final int shownScoreProgress = scoreProgress;

                            uiHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {

                                    progressBar.setProgress(shownScoreProgress);

                                    progressPercentText.setText(shownScoreProgress + "%");

                                    saveScoreToPrefs();
                                    savePreviousSuccessRateToPrefs();

                                }
                            });

                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                thread.start();


                // Read before any of this dialog's posted save steps run, so it shows the rate
                // from the previous round.
                preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                int previousRate = preferences.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani11", 0);

                Thread previousThread = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        while (previousProgress < previousRate)
                        {
                            previousProgress = previousProgress + 1;
                            final int shownPreviousProgress = previousProgress;

                            previousHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {

                                    previousProgressBar.setProgress(shownPreviousProgress);
                                    previousProgressText.setText(shownPreviousProgress + "%");
                                }
                            });

                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                previousThread.start();



                dialog.setCancelable(false);
                dialog.show();
                continueButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // The middle range saves the maviyesil string.
                        colorChoice = getResources().getString(R.string.maviyesil);
                        saveColorToPrefs();
                        sendResultIntent();
                        dialog.dismiss();

                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        colorChoice = getResources().getString(R.string.maviyesil);

                        saveColorToPrefs();
                        sendResultIntent();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

            }



            // Variant for net scores below 3, built from its own layout; apart from the title
            // view, it repeats the middle-range steps, including the maviyesil color.
            private void showPoorDialog() {

                CardView cv = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.alert,null);
                mainCard = cv.findViewById(R.id.mainCard);
                secondCard = cv.findViewById(R.id.secondCard);
                thirdCard = cv.findViewById(R.id.thirdCard);
                fourthCard = cv.findViewById(R.id.fourthCard);
                fifthCard = cv.findViewById(R.id.fifthCard);
                sixthCard = cv.findViewById(R.id.sixthCard);

                continueButton = cv.findViewById(R.id.continueButton);
                exitButton = cv.findViewById(R.id.exitButton);
                poorTitleText = cv.findViewById(R.id.poorTitleText);


                totalAttemptsLabel = cv.findViewById(R.id.totalAttemptslabelText);
                correctLabel = cv.findViewById(R.id.correctLabelText) ;
                wrongLabel = cv.findViewById(R.id.wrongLabelText);
                successRateLabel = cv.findViewById(R.id.successRateLabelText);
                previousRateLabel = cv.findViewById(R.id.previousSuccesRateLabelText);

                totalCountText = cv.findViewById(R.id.totalCountText) ;
                correctCountText = cv.findViewById(R.id.correctCountText) ;
                wrongCountText = cv.findViewById(R.id.wrongCountText) ;
                progressPercentText = cv.findViewById(R.id.progressPercentText) ;
                previousProgressText = cv.findViewById(R.id.previousProgressText) ;

                progressBar = cv.findViewById(R.id.progressBar) ;
                previousProgressBar = cv.findViewById(R.id.previousProgressBar);


                // Same two-digit cap for the three counts.
                numberFormat.setMaximumFractionDigits(2);

                Dialog dialog = resultDialog = new Dialog(getContext(),R.style.DialogTheme);
                dialog.setContentView(cv);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                String totalAttemptsCount = numberFormat.format(totalAttempts);
                String correctScoreCount = numberFormat.format(correctCount);
                String wrongScoreCount = numberFormat.format(wrongCount);
                totalCountText.setText(totalAttemptsCount);
                correctCountText.setText(correctScoreCount);
                wrongCountText.setText(wrongScoreCount);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences preferences2 = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                themeIndex = preferences2.getInt("temaDegistirDeger",0);


                if (themeIndex == 0) {
                    Drawable background = getActivity().getResources().getDrawable(R.drawable.alertfon);

                    mainCard.setBackground(background);

                    poorTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_cv1)));

                }else if (themeIndex ==1){


                    Drawable background2 = getActivity().getResources().getDrawable(R.drawable.alertfonmc1);
                    mainCard.setBackground(background2);

                    poorTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_title_mc1)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_mc1)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_mc1)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_mc1)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_mc1)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.qa_widget_text_mc1)));
                }



                Thread thread = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // With five or more wrong attempts, successPercent is at most 58.33, so
                        // this bar stops at 59 or lower; for example, 7 of 14 gives exactly 50 and
                        // stops at 50.
                        while (scoreProgress < successPercent)
                        {
                            scoreProgress = scoreProgress + 1;
                            final int shownScoreProgress = scoreProgress;

                            uiHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {

                                    progressBar.setProgress(shownScoreProgress);

                                    progressPercentText.setText(shownScoreProgress + "%");

                                    saveScoreToPrefs();
                                    savePreviousSuccessRateToPrefs();

                                }
                            });

                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                thread.start();


                // Read before this dialog's posted save steps can overwrite it.
                preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                int previousRate = preferences.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani11", 0);

                Thread previousThread = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        while (previousProgress < previousRate)
                        {
                            previousProgress = previousProgress + 1;
                            final int shownPreviousProgress = previousProgress;

                            previousHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {

                                    previousProgressBar.setProgress(shownPreviousProgress);
                                    previousProgressText.setText(shownPreviousProgress + "%");
                                }
                            });

                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                previousThread.start();





                dialog.setCancelable(false);
                dialog.show();
                continueButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // The low range saves the same maviyesil string as the middle range.
                        colorChoice = getResources().getString(R.string.maviyesil);
                        saveColorToPrefs();
                        sendResultIntent();
                        dialog.dismiss();

                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        colorChoice = getResources().getString(R.string.maviyesil);
                        saveColorToPrefs();
                        sendResultIntent();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Cancel, repeat and start need no handling for the slide-out.
            public void onAnimationCancel(Animator animation)
            {
            }

            public void onAnimationRepeat(Animator animation)
            {
            }

            public void onAnimationStart(Animator animation)
            {
            }
        });

        // Starting the set starts both slide animators at once.
        exitAnimSet.start();
    }


    /**
     * Same 400 ms reveal as a correct pair, but with the theme's wrong tint. When each reveal
     * ends, that button returns to the normal tint and its selection field is cleared, so the
     * player picks again with no slide-out or refill.
     */
    private void runWrongPairAnimation(Button leftButton, Button rightButton)
    {
        // Same diagonal radius and touch center as in runCorrectPairAnimation.
        float halfLength = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator animLeft = ViewAnimationUtils.createCircularReveal(leftButton,
                touchX, touchY, 0, halfLength);
        Animator animRight = ViewAnimationUtils.createCircularReveal(rightButton,
                touchX, touchY, 0, halfLength);
        animLeft.setDuration(400);
        animRight.setDuration(400);

        animLeft.addListener(new Animator.AnimatorListener()
        {
            public void onAnimationEnd(Animator animation)
            {

                // The normal tint has no theme variant, unlike the selection, correct and wrong
                // tints.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_btn_bg_normal)));

                selectedLeftButton = null;
                // Each side clears only its own selection field, so both end callbacks must run
                // before both selections are empty.
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator animation)
            {
            }

            public void onAnimationRepeat(Animator animation)
            {
            }

            public void onAnimationStart(Animator animation)
            {
                // With any theme index other than 0 or 1, the wrong reveal plays without a tint
                // change.
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_wrong_btn_cv1)));
                }else if (themeIndex ==1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_wrong_btn_mc1)));
                }



            }
        });

        animRight.addListener(new Animator.AnimatorListener()
        {
            public void onAnimationEnd(Animator animation)
            {

                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_btn_bg_normal)));

                selectedRightButton = null;
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator animation)
            {
            }

            public void onAnimationRepeat(Animator animation)
            {
            }

            public void onAnimationStart(Animator animation)
            {


                if (themeIndex == 0){

                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_wrong_btn_cv1)));

                }else if (themeIndex ==1){

                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.qa_wrong_btn_mc1)));}



            }
        });

        animLeft.start();
        animRight.start();
    }

    /**
     * Moves each of the five starting buttons from one and a half widths off screen back to its
     * place. getChildAt(4 - i) walks from the bottom row up, and the duration grows by 70 ms per
     * step, 400 for the bottom row and 680 for the top, so lower buttons arrive first. It expects
     * exactly five children per column, as built in onActivityCreated.
     */
    private void animateButtonsIn()
    {
        for (int left = 0; left < leftColumn.getChildCount(); ++left)
        {
            // Left buttons start to the left, for example at -900 pixels for a 600-pixel width.
            Button button = (Button)leftColumn.getChildAt(4 - left);

            ObjectAnimator animLeft = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0);
            animLeft.setDuration(400 + left * 70);
            animLeft.setInterpolator(new AccelerateDecelerateInterpolator());
            animLeft.start();
        }

        for (int right = 0; right < rightColumn.getChildCount(); ++right)
        {
            Button button = (Button)rightColumn.getChildAt(4 - right);

            // Right buttons start to the right at plus one and a half widths, for example 648
            // pixels for a 432-pixel width.
            ObjectAnimator animLeft = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0);
            animLeft.setDuration(400 + right * 70);
            animLeft.setInterpolator(new AccelerateDecelerateInterpolator());
            animLeft.start();
        }
    }

    /**
     * Broadcasts through LocalBroadcastManager, so only receivers registered with that manager in
     * this process receive the action and its "1" extra.
     */
    private void sendResultIntent() {
        //Implicit olduğu için yollamak istediğimiz mesajın kime gideceğini belirtmemiz gerekiyor.
        Intent resultIntent = new Intent("almancaA2_1Unite6EslestirmeTestiDegerGonder11");
        //Şimdi gönderilmek istenen mesaja değer gönderelim.
        resultIntent.putExtra("almancaA2_1Unite6EslestirmeTestiDeger11", "1");

        //Şimdi de mesajı yayınlayalım!
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.sendBroadcast(resultIntent);
    }

    /**
     * Writes the current scoreProgress field, not a parameter, so whatever value the counter holds
     * when this runs is what gets stored.
     */
    private void saveScoreToPrefs(){
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti11",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri11",scoreProgress);
        // commit writes synchronously on the calling thread, which for each progress step is the
        // Handler's thread, and its boolean result is not checked.
        editor.commit();

    }

    /**
     * Stores the current scoreProgress as the rate the next finished round will show as previous,
     * and points the shared preferences field at that same file, which the dialogs also read.
     */
    private void savePreviousSuccessRateToPrefs(){
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani11",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani11",scoreProgress);
        editor.commit();
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani11",Context.MODE_PRIVATE);

    }


    /**
     * Saves colorChoice as a string; the dialog buttons set that field immediately before calling
     * this.
     */
    private void saveColorToPrefs(){
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet11",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("almancaA2_1Unite6EslestirmeTestiRenkDegeri11", colorChoice);
        editor.commit();

    }


    /**
     * Dismisses a still-open result dialog when the fragment's view is destroyed, so the dialog
     * window does not outlive the view that created it, and drops the reference.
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
