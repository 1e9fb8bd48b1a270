/*
 * Runs a nine-pair matching test in two button columns: the left column shows each entry's source
 * text, the right its translation, and every button carries its entry's getResId value as tag.
 * onCreate reads the stored theme, and onActivityCreated fills two pools, puts five shuffled
 * buttons in each column and slides them in. The click listeners record one selection per side and
 * judge a pair by tag once both sides hold one. A wrong pair flashes and clears, while a correct
 * pair flashes, slides out and is replaced from the pools by addPair until they run dry. After the
 * ninth match one of three result dialogs opens, two bars count up on worker threads, and the
 * score, previous rate and a result string go to shared preferences.
 */
package app.phrase.dative1;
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

import phraseentry.PhraseEntry;

/**
 * The two click listeners and the animator callbacks share the selection fields, the input gate
 * and the counters. The counting threads started for the result dialog also write the fields score
 * and y.
 */
public class MatchingFragment extends Fragment {

    CardView cardTop, cardMiddle, cardBottom, cardLeft, cardRight;

    /**
     * Both are found in onActivityCreated through the activity's view tree. The first buttons are
     * appended to them there, and addPair inserts later ones at index 0. Matched buttons stay in
     * them as GONE children.
     */
    private LinearLayout leftColumn,rightColumn;
    /**
     * allPairs holds every entry. leftPool and rightPool are the entries not yet shown in the left
     * and right columns.
     */
    private List allPairs, leftPool, rightPool;
    /**
     * Left width, right width and right height in pixels, taken from the display size.
     */
    private int leftButtonWidth, rightButtonWidth, buttonHeight;
    /**
     * Last touch point, relative to the touched button, used as the centre of the reveals.
     */
    private int touchX, touchY;
    /**
     * The currently selected left and right buttons, or null when nothing is selected on that
     * side.
     */
    private Button selectedLeft, selectedRight;
    /**
     * Input gate: set to false when a pair is judged and back to true when its animations end.
     */
    private boolean inputEnabled = true;
    /**
     * Number of correct matches so far. The result appears when it reaches allPairs.size().
     */
    private int matchedCount = 0;
    /**
     * These point into whichever result layout was inflated last, and each result branch rebinds
     * them before it sets their listeners.
     */
    private Button okButton, retryButton;
    /**
     * These are the dialog's value views: the tries and correct and wrong counts, plus the current
     * and previous percent texts that the counting threads update.
     */
    TextView correctValueView, wrongValueView, progressPercentView, previousPercentView;
    /**
     * progressBar is filled step by step with this run's percent and progressBar2 with the stored
     * previous rate, both from runnables posted to the handlers.
     */
    ProgressBar progressBar,progressBar2;
    TextView totalValueView;



    /**
     * These stay null until the result is computed, except the two counters, which start at 0.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, totalCount, targetPercent, netScore;

    /**
     * The result code and savePreviousRate reassign this to the previous-rate preferences file. It
     * is not the local prefs that onCreate reads the theme from.
     */
    SharedPreferences prefs;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment. The counting threads post their view updates through it, so those updates run on
     * that looper's thread.
     */
    private Handler mHandler = new Handler();
    /**
     * xHandler carries only the previous-rate steps. The steps that also write preferences go
     * through mHandler.
     */
    private Handler xHandler = new Handler();
    /**
     * score counts up to targetPercent and y up to the stored previous rate. Both start at 0 and
     * nothing here resets them, which works because the result dialog opens once per fragment
     * instance.
     */
    int score = 0,y=0;
    CardView resultCard;
    /**
     * 0 selects the blue look and 1 the green look. The value is read in onCreate and read again
     * by each result branch before the dialog is coloured.
     */
    int themeIndex;
    /**
     * Each dialog button sets this just before it calls saveColor, which writes it out.
     */
    String savedColor;
    /**
     * This is a number formatter for the default locale, used for the three counts in the dialog.
     * Each branch caps it at two fraction digits before formatting.
     */
    NumberFormat formatter = NumberFormat.getNumberInstance();



    /**
     * Only the title of the layout actually inflated gets bound, so in any one run two of these
     * stay null.
     */
    public TextView resultTitleHigh, resultTitleMid, resultTitleLow;
    /**
     * These are the label views of the result layout. Each branch sets their text in code and
     * colours them by theme.
     */
    public TextView txtToplamSoru, txtDoğruSayısı, txtYanlışSayısı, txtBasariOranı, txtBirOncekiBasariOrani;
    /**
     * This keeps the shown dialog so onDestroyView can dismiss it. Each result branch stores its
     * dialog here when it creates it.
     */
    private Dialog resultDialog;



    /**
     * This adds nothing to the base behaviour. Views and state are set up in onActivityCreated
     * instead.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This tells the host that the fragment takes part in the options menu.
        setHasOptionsMenu(true);

        // These are looked up through the activity, so the ids must resolve to these layouts
        // within its whole view tree.
        leftColumn = (LinearLayout) (((FragmentActivity) getContext()).findViewById(R.id.buttonsLayoutA));
        // The cast needs the host to be a FragmentActivity. If either id is missing from its view
        // tree, findViewById gives null and the first addView fails.
        rightColumn = (LinearLayout) (((FragmentActivity) getContext()).findViewById(R.id.buttonsLayoutB));

//Kelime kartları aslı
        List<PhraseEntry> list = new ArrayList<>();
        // Each entry holds a source text, a translation and an id from 0 to 8. The id becomes both
        // buttons' tag and is the only thing the matching compares, so ids must differ between
        // entries or two different entries would count as a match.
        list.add(new PhraseEntry("neben", "yanında", 0));
        list.add(new PhraseEntry("vor", "önünde", 1));
        list.add(new PhraseEntry("hinter", "arkasında", 2));
        list.add(new PhraseEntry("zwischen", "arasında", 3));
        list.add(new PhraseEntry("über", "üzerinde", 4));
        list.add(new PhraseEntry("unter", "altında", 5));
        list.add(new PhraseEntry("in", "içinde", 6));
        list.add(new PhraseEntry("an", " - e / - in yanına", 7));
        list.add(new PhraseEntry("auf", "üstünde", 8));
        // allPairs is the same list object as list, not a copy. Its size, 9, is the number of
        // matches needed before the result.
        allPairs =list;
        // There are two separate pools over the same entries, so each side can be shuffled and
        // used up on its own.
        leftPool = new ArrayList<PhraseEntry>();
        rightPool =  new ArrayList<PhraseEntry>();
        // Both pools receive every entry in list order. The shuffles below then give each column
        // its own order.
        for (PhraseEntry word :  list) {
            leftPool.add(word);
            rightPool.add(word);
        }


        // The sizes come from the display. For example, a 1080 x 2130 screen gives a left width of
        // 600, a right width of 432 and a right height of 300.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight =computeButtonHeight();

        //First Lines
        Collections.shuffle(leftPool);
        // Each pass takes the head of leftPool and then removes it, so after five passes leftPool
        // keeps the four entries that addPair will use.
        for (int i = 0; i < 5; i++) {
            Button btn = new Button(getContext());
            // After the shuffle, get(0) is the head of the pool. The removal at the end of each
            // pass moves the next entry to index 0 for the following pass.
            btn.setText(((PhraseEntry) leftPool.get(0)).getSource());
            btn.setAllCaps(false);
            // setWidth takes pixels and fixes the button to exactly this width. No height is set,
            // so left buttons size their height to their text.
            btn.setWidth(leftButtonWidth);
            btn.setElegantTextHeight(true);
            // The params use WRAP_CONTENT, but the width fixed by setWidth still wins, because it
            // sets both the minimum and the maximum width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins come from integer resources and are taken as raw pixels. The bottom
            // margin reuses left_margin.
            params.setMargins(
                    getResources().getInteger(R.integer.left_margin),
                    getResources().getInteger(R.integer.top_margin),
                    getResources().getInteger(R.integer.right_margin),
                    getResources().getInteger(R.integer.left_margin));
            btn.setLayoutParams(params);
            btn.setTextSize(13);
            btn.setGravity(Gravity.CENTER);

            // Theme 0 gives a blue gradient with textPrimary1 text and theme 1 a green gradient
            // with white text. Any other value keeps the platform's button background and text
            // colour.
            if(themeIndex == 0){
                btn.setBackground(getResources().getDrawable(R.drawable.btn_gradient_blue));

                btn.setTextColor(getResources().getColor(R.color.textPrimary1));
            }
            else if (themeIndex == 1){
                btn.setBackground(getResources().getDrawable(R.drawable.btn_gradient_green));

                btn.setTextColor(getResources().getColor(R.color.white));

            }
            // The tag comes from the same entry as the text, so a left and a right button pass the
            // click handlers' test only when both were built from one entry.
            btn.setTag(((PhraseEntry) leftPool.get(0)).getResId());
            // flbc handles left-column taps. The shared touch listener sees each tap first and
            // records the point that the reveal animations use as their centre.
            btn.setOnClickListener(flbc);
            btn.setOnTouchListener(mTouchListener);
            // addView appends here, so the first entry taken ends up at the top of the column and
            // the fifth at the bottom.
            leftColumn.addView(btn);


            // Removing index 0 shifts the rest up. Five passes remove five entries and leave four
            // in leftPool.
            leftPool.remove(0);
        }

        //Second Lines
        Collections.shuffle(rightPool);
        // rightPool was shuffled on its own, so the five right buttons generally come from
        // different entries than the five left ones. A left button's partner may still be waiting
        // in rightPool.
        for (int i = 0; i < 5; i++) {
            Button btn = new Button(getContext());
            // Right buttons show the translation of the entry at the head of rightPool.
            btn.setText(((PhraseEntry) rightPool.get(0)).getTranslation());
            btn.setAllCaps(false);
            // Unlike the left buttons, right buttons get both a fixed width here and a fixed
            // height of buttonHeight pixels below, because setHeight sets both the minimum and the
            // maximum height.
            btn.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(
                    getResources().getInteger(R.integer.left_margin),
                    getResources().getInteger(R.integer.top_margin),
                    getResources().getInteger(R.integer.right_margin),
                    getResources().getInteger(R.integer.left_margin));
            btn.setLayoutParams(params);
            btn.setHeight(buttonHeight);
            btn.setTextSize(13);

            if(themeIndex == 0){
                btn.setBackground(getResources().getDrawable(R.drawable.btn_gradient_blue));
                btn.setTextColor(getResources().getColor(R.color.textPrimary1));
            }
            else if (themeIndex == 1){
                btn.setBackground(getResources().getDrawable(R.drawable.btn_gradient_green));
                btn.setTextColor(getResources().getColor(R.color.white));

            }
            // The tag follows the same scheme as on the left, taken from the right entry.
            btn.setTag(((PhraseEntry) rightPool.get(0)).getResId());
            // slbc handles right-column taps and mirrors flbc.
            btn.setOnClickListener(slbc);
            btn.setOnTouchListener(mTouchListener);

            rightColumn.addView(btn);
            // After five passes rightPool also holds four entries, but usually not the same four
            // as leftPool. Every entry still appears on both sides before the end, because addPair
            // keeps drawing from both pools.
            rightPool.remove(0);
        }
        // This runs only after both columns hold their five buttons, because it indexes children 0
        // to 4 of each.
        animateButtonsIn();


    }





    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // themeIndex is read here because onCreate runs before onActivityCreated builds the
        // buttons. Any value other than 0 or 1 leaves the buttons with the platform look.
        super.onCreate(savedInstanceState);
        // This local shadows the prefs field. The theme file is only read here.
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // When nothing has been stored, the default 0 gives the blue look.
        themeIndex = prefs.getInt("temaDegistirDeger", 0);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call's return value is discarded, and the inflated layout is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing false leaves attaching the view to the fragment manager.
        return inflater.inflate(R.layout.content_pairs_activity, container, false);

    }


    // Remembers the last touch point as the origin of the reveal animations
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {@Override
    public boolean onTouch(View v, MotionEvent event) {
        // The coordinates are relative to the touched button. They are kept for every action, and
        // the listener always returns false so the click listener still receives the tap.
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        String msg = "";

        // Down, move and up are logged under the tag BoardFragment. Any other action, such as a
        // cancel, returns early without logging, but the coordinates above have already been
        // overwritten.
        switch (event.getAction()){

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

        return false;
    }
    };



    /**
     * The left width is the width reported by Display.getSize divided by 1.8 and truncated. For
     * example, 720 pixels give 400.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 1.8);
        return width;
    }


    /**
     * The right width is the display width over 2.5. For 720 this gives 288, so the two columns
     * take 688 of the 720 pixels before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 2.5);
        return width;
    }

    /**
     * The height is the display height over 7.1 and truncated. For example, 1280 gives 180 (180.28
     * cut down).
     */
    private int computeButtonHeight(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y / 7.1);
        return height;
    }

    // Slides both columns in from the sides
    private void animateButtonsIn() {
        // This assumes each column holds exactly five buttons: child 4 - i must exist. i = 0 moves
        // the bottom button in 400 ms and i = 4 moves the top one in 680 ms, so the column settles
        // from the bottom up.
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // Each left button starts 1.5 of its width off to the left, for example -900 for a
            // width of 600, and slides to 0. The right column does the same from the right.
            ObjectAnimator oa = ObjectAnimator.ofFloat((Button) leftColumn.getChildAt(4 - i), "translationX", -leftButtonWidth * 1.5f, 0);
            oa.setDuration(i * 70 + 400);
            // Accelerate-decelerate eases both the start and the end of each slide.
            oa.setInterpolator(new AccelerateDecelerateInterpolator());
            oa.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            // Right buttons start 1.5 widths to the right, for example at 648 for a width of 432,
            // and slide back to 0 with the same bottom-first timings as the left column.
            ObjectAnimator oa = ObjectAnimator.ofFloat((Button) rightColumn.getChildAt(4 - i), "translationX", rightButtonWidth * 1.5f, 0);
            oa.setDuration(i * 70 + 400);
            oa.setInterpolator(new AccelerateDecelerateInterpolator());
            oa.start();
        }

    }

    // Left column: completes a pair when a right button is already selected, otherwise selects this one
    private View.OnClickListener flbc = new View.OnClickListener() {
        // This either judges the pair against the current right selection or makes the tapped
        // button the left selection.
        @Override
        public void onClick(View v) {
            // inputEnabled is false while a pair animates, so taps during that time are ignored.
            if (!inputEnabled) return;

            // A pair is judged only when the right column already holds a selection. Right or
            // wrong, input stays closed until the animations reopen it, and netScore is refreshed
            // after every try.
            if (selectedRight != null) {
                // The tapped button becomes the left selection even when the pair turns out wrong.
                // The wrong-pair animation then clears it again.
                selectedLeft = (Button) v;
                // The pair counts as correct when the two tags compare equal with ==, which
                // compares the tag objects themselves.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input closes before the animation starts. It reopens only at the end of the
                    // slide-out, about 700 ms later (400 ms reveal plus 300 ms slide).
                    inputEnabled = false;
                    // correctCount is a Double, so ++ unboxes it, adds 1.0 and boxes the result
                    // again.
                    correctCount ++;
                    animateCorrectPair(selectedLeft, selectedRight);
                }
                else {
                    inputEnabled = false;
                    // Every mismatch counts, so the total of tries grows above 9 by one for each
                    // wrong pair.
                    wrongCount++;
                    animateWrongPair(selectedLeft, selectedRight);

                }
                // This is a running difference. For example, 3 correct and 2 wrong so far give
                // 1.0.
                netScore = correctCount - wrongCount ;
            } else {
                // Only themes 0 and 1 record a selection. The earlier left choice gets the default
                // tint back, so only one left button is highlighted at a time.
                if(themeIndex == 0) {
                    if (selectedLeft != null) {
                        // The old selection goes back to button_default before v is tinted.
                        // Tapping the already selected button therefore leaves it tinted as
                        // selected.
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_selected)));
                        selectedLeft = (Button) v;
                        // Returning here skips the assignment at the end of this branch, which
                        // would only repeat the one just made.
                        return;
                    }
                    // This is the first left selection since the last reset: tint it and remember
                    // it.
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_selected)));
                    selectedLeft = (Button) v;
                }else if (themeIndex == 1){
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default)));
                        // Theme 1 uses button_green_selected for the highlight. The reset colour
                        // is the same button_default as in theme 0.
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_green_selected)));
                        selectedLeft = (Button) v;
                        return;
                    }
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_green_selected)));
                    selectedLeft = (Button) v;
                }
            }
        }
    };



    // Right column: completes a pair when a left button is already selected, otherwise selects this one
    private View.OnClickListener slbc = new View.OnClickListener() {
        // This mirrors flbc for right-column taps. Both handlers share selectedLeft,
        // selectedRight, inputEnabled and the counters, so a pair can be started from either side.
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;

            if (selectedLeft != null) {
                // As on the left, the tapped button becomes the selection before the pair is
                // judged.
                selectedRight = (Button) v;

                // This is the same == test on the tags as in the left handler. With both sides
                // sharing it, a pair is judged the same whichever column was tapped second.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    correctCount ++;
                    animateCorrectPair(selectedLeft, selectedRight);
                }
                else {
                    inputEnabled = false;
                    wrongCount++;
                    animateWrongPair(selectedLeft, selectedRight);

                }
                // For example, 4 correct and 1 wrong give 3.0 at this point.
                netScore = correctCount - wrongCount ;
            } else {
                // This mirrors the left column: only themes 0 and 1 record a choice, and the
                // earlier right choice is reset to the default tint.
                if(themeIndex == 0) {
                    if (selectedRight != null) {
                        // The reset-then-tint order is the same as on the left, so tapping the
                        // selected right button again keeps it selected.
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_selected)));
                        selectedRight = (Button) v;
                        return;
                    }
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_selected)));
                    selectedRight = (Button) v;
                }else if (themeIndex == 1){
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_green_selected)));
                        selectedRight = (Button) v;
                        return;
                    }
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_green_selected)));
                    selectedRight = (Button) v;
                }
            }
        }
    };

    // Wrong pair: reveal the fail color, then reset both buttons and allow a new choice
    private void animateWrongPair(final Button first, final Button second) {
        // Both callers pass selectedLeft as first and selectedRight as second. For a 600 x 150
        // left button the diagonal radius is about 618.5.
        float radius = (float) Math.hypot(first.getWidth(), first.getHeight());
        // touchX and touchY come from the touch listener, which sees the tap before the click
        // handler runs. The same point is used as the centre in each button's own coordinates. The
        // radius is the first button's diagonal, so the circle covers it from any point inside it.
        Animator animator1 = ViewAnimationUtils.createCircularReveal(first, touchX, touchY, 0, radius);
        Animator animator2 = ViewAnimationUtils.createCircularReveal(second, touchX, touchY, 0, radius);
        // Both reveals last 400 ms and start back to back, so the two buttons flash together.
        animator1.setDuration(400);
        animator2.setDuration(400);

        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The tint changes as the reveal starts, so the growing circle shows the button in
                // the wrong colour. Themes other than 0 and 1 keep whatever tint the button had.
                if (themeIndex == 0) {
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            // Each reveal clears only its own side's selection and reopens input, so after a wrong
            // pair both columns start again with nothing selected.
            @Override
            public void onAnimationEnd(Animator animator) {
                // The left button returns to button_default even if it carried a selected tint
                // before this try.
                first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default)));
                selectedLeft = null;
                // Both reveal ends set the gate to true, so input is open once the later of the
                // two finishes.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) { }

            @Override
            public void onAnimationRepeat(Animator animator) { }
        });

        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // This resets the right button's tint and its selection, the counterpart of the
                // left reveal's end.
                second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default)));
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) { }

            @Override
            public void onAnimationRepeat(Animator animator) { }
        });

        // Starting both together keeps the left and right flashes in step.
        animator1.start();
        animator2.start();
    }

    // Correct pair: reveal the success color, then slide the pair out
    private void animateCorrectPair(final Button first, final Button second) {
        // The geometry is the same as in the wrong-pair reveal: one centre from the last touch,
        // and the first button's diagonal as the end radius for both.
        float radius = (float) Math.hypot(first.getWidth(), first.getHeight());
        Animator animator1 = ViewAnimationUtils.createCircularReveal(first, touchX, touchY, 0, radius);
        Animator animator2 = ViewAnimationUtils.createCircularReveal(second, touchX, touchY, 0, radius);
        animator1.setDuration(400);
        animator2.setDuration(400);

        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    // Theme 0 uses the light correct colour and theme 1 the dark one, set as the
                    // reveal begins.
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }
            // Only the first reveal continues the flow. Both reveals last 400 ms and start
            // together, so the second has also finished by then.
            @Override
            public void onAnimationEnd(Animator animator) {
                slideOutSelectedButtons();
            }

            @Override
            public void onAnimationCancel(Animator animator) { }

            @Override
            public void onAnimationRepeat(Animator animator) { }
        });

        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animator) { }

            @Override
            public void onAnimationCancel(Animator animator) { }

            @Override
            public void onAnimationRepeat(Animator animator) { }
        });

        animator1.start();
        animator2.start();
    }

    /**
     * Requires leftPool and rightPool to be non-empty. slideOutSelectedButtons calls this only
     * when they are, which holds because the two lists shrink together.
     */
    private void addPair() {
        // The new left button is built like the first five, except that it also gets a minimum
        // height of 100 pixels.
        Button btn = new Button(getContext());
        btn.setText(((PhraseEntry) leftPool.get(0)).getSource());
        btn.setAllCaps(false);
        btn.setWidth(leftButtonWidth);
        btn.setMinHeight(100);
        btn.setElegantTextHeight(true);
        btn.setTextSize(13);

        if(themeIndex == 0){
            btn.setBackground(getResources().getDrawable(R.drawable.btn_gradient_blue));

            btn.setTextColor(getResources().getColor(R.color.textPrimary1));
        }
        else if (themeIndex == 1){
            btn.setBackground(getResources().getDrawable(R.drawable.btn_gradient_green));

            btn.setTextColor(getResources().getColor(R.color.white));

        }
        // These are LinearLayout params held as MarginLayoutParams, which matches the LinearLayout
        // columns they are added to.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.setMargins(
                getResources().getInteger(R.integer.left_margin),
                getResources().getInteger(R.integer.top_margin),
                getResources().getInteger(R.integer.right_margin),
                getResources().getInteger(R.integer.left_margin));

        btn.setLayoutParams(params);
        btn.setGravity(Gravity.CENTER);
        // Text and tag are both read from index 0 before the removal below, so they come from the
        // same entry.
        btn.setTag(((PhraseEntry) leftPool.get(0)).getResId());
        btn.setOnClickListener(flbc);
        btn.setOnTouchListener(mTouchListener);

        // Index 0 puts the new left button at the top of the column, above the hidden matched
        // ones.
        leftColumn.addView(btn, 0);
        // The button slides in over 700 ms from 1.5 widths to the left, slower than the 400 to 680
        // ms of the first layout.
        ObjectAnimator oa = ObjectAnimator.ofFloat(btn, "translationX", -leftButtonWidth * 1.5f, 0);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.setDuration(700);
        oa.start();
        // The entry is removed only after both the text and the tag have read it.
        leftPool.remove(0);

        // Lines
        Button btn2 = new Button(getContext());
        // The right text comes from the head of rightPool, independent of the left entry just
        // used.
        btn2.setText(((PhraseEntry) rightPool.get(0)).getTranslation());
        btn2.setAllCaps(false);
        btn2.setWidth(rightButtonWidth);
        // The height is fixed to buttonHeight, as for the first right buttons.
        btn2.setHeight(buttonHeight);


        if(themeIndex == 0){
            btn2.setBackground(getResources().getDrawable(R.drawable.btn_gradient_blue));

            btn2.setTextColor(getResources().getColor(R.color.textPrimary1));
        }
        else if (themeIndex == 1){
            btn2.setBackground(getResources().getDrawable(R.drawable.btn_gradient_green));

            btn2.setTextColor(getResources().getColor(R.color.white));

        }

        ViewGroup.MarginLayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params2.setMargins(
                getResources().getInteger(R.integer.left_margin),
                getResources().getInteger(R.integer.top_margin),
                getResources().getInteger(R.integer.right_margin),
                getResources().getInteger(R.integer.left_margin));

        btn2.setLayoutParams(params2);
        btn2.setTextSize(13);

        // As on the left, the tag is read before the entry is removed at the end.
        btn2.setTag(((PhraseEntry) rightPool.get(0)).getResId());
        btn2.setOnClickListener(slbc);
        btn2.setOnTouchListener(mTouchListener);
        // The new right button also goes to the top. It takes the head of rightPool, which after
        // the independent shuffle is not necessarily the partner of the left button just added.
        rightColumn.addView(btn2, 0);
        // This mirrors the left slide, coming in from 1.5 widths to the right over 700 ms.
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(btn2, "translationX", rightButtonWidth * 1.5f, 0);
        oa2.setInterpolator(new AccelerateDecelerateInterpolator());
        oa2.setDuration(700);
        oa2.start();
        // Each call removes one entry from each pool, so the two pools stay the same size.
        rightPool.remove(0);
    }


    /**
     * This stores the field score as it stands when this runs on the looper. While the worker is
     * still counting, that can be ahead of the step's shownScore. The last posted step runs after
     * the worker has stopped changing score, so it stores the final value.
     */
    private void saveScore() {
        SharedPreferences settings = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTesti5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("almancaA2_1Unite2EslestirmeTestiPuanDegeri5", score);
        // commit writes synchronously on the calling thread, and this runs on every bar step.
        editor.commit();
    }


    // Slides the matched pair out, then adds the next pair or shows the result dialog
    private void slideOutSelectedButtons() {
        // The matched pair leaves in opposite directions over 300 ms. This uses the fields
        // selectedLeft and selectedRight, not the parameters of animateCorrectPair.
        ObjectAnimator oa = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftButtonWidth * 1.5f);
        // The right button leaves 1.5 widths to the right, for example moving from 0 to 648 for a
        // width of 432.
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightButtonWidth * 1.5f);
        AnimatorSet as = new AnimatorSet();
        // playTogether starts both slides at once, and the set's duration below overrides each
        // child's own duration.
        as.playTogether(oa, oa2);
        // The slide-out is linear, unlike the eased slides in.
        as.setInterpolator(new LinearInterpolator());
        as.setDuration(300);
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Matched buttons are hidden, not removed, so they stay children of leftColumn and
                // rightColumn. The child count grows with every match, and the fixed indexes in
                // animateButtonsIn only hold for the first layout.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                // The selections are cleared and input reopened before the next pair is added or
                // the result is shown.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                // This counts only correct matches, because this method runs only from
                // animateCorrectPair.
                matchedCount++;
                // leftPool and rightPool start with nine entries each, lose five to the first
                // columns and one each per addPair, so they are always the same size. When one is
                // empty, so is the other.
                if (rightPool .size() == 0 && leftPool .size() == 0) {
                    // The lists run out after the fourth match. Matches five to eight add nothing,
                    // and only the ninth, when matchedCount equals allPairs.size() of 9, opens the
                    // result dialog.
                    if (matchedCount == allPairs.size()) {
                        // netScore is recomputed from the final counts, which then choose the
                        // band. For example, 9 correct and 3 wrong give 6.0, a middle result.
                        netScore = correctCount - wrongCount ;
                        // totalCount is the total number of tries. For example, 9 correct and 3
                        // wrong give 12.
                        totalCount = correctCount + wrongCount ;
                        // totalCount is at least 9, so there is no division by zero. For example,
                        // 9 correct and 3 wrong give 9 / 12 * 100 = 75.
                        targetPercent = correctCount/totalCount*100 ;
                        // Every pair eventually gets matched, so correctCount is 9 here and
                        // netScore is 9 minus the wrong tries. Zero or one wrong gives this
                        // branch, two to five the middle one, and six or more the low one.
                        if (netScore >= 8) {
                            // The high-band layout is inflated with a null root, so its root's
                            // layout attributes are not turned into params. The dialog sizes it
                            // when it becomes the content.
                            CardView alertLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_layout_high_result_pairs_test, null);

                            resultCard = alertLayout.findViewById(R.id.cardResult);
                            cardTop = alertLayout.findViewById(R.id.cardTop);
                            cardMiddle = alertLayout.findViewById(R.id.cardMiddle);
                            cardBottom = alertLayout.findViewById(R.id.cardBottom);
                            cardLeft = alertLayout.findViewById(R.id.cardLeft);
                            cardRight = alertLayout.findViewById(R.id.cardRight);

                            // The OK and Retry buttons of this layout get their listeners after
                            // show() below.
                            okButton = alertLayout.findViewById(R.id.btnOK);
                            retryButton = alertLayout.findViewById(R.id.btnRetry);

                            resultTitleHigh = alertLayout.findViewById(R.id.txtResultTitleHigh);
                            txtToplamSoru = alertLayout.findViewById(R.id.txtToplamSoru);
                            txtDoğruSayısı = alertLayout.findViewById(R.id.txtDogruSayisi);
                            txtYanlışSayısı = alertLayout.findViewById(R.id.txtYanlisSayisi);
                            txtBasariOranı = alertLayout.findViewById(R.id.txtBasariOrani);
                            txtBirOncekiBasariOrani = alertLayout.findViewById(R.id.txtBirOncekiBasariOrani);
                            // These are the value views: total, correct, wrong and the two percent
                            // texts.
                            totalValueView = alertLayout.findViewById(R.id.txtToplamSoruValue);
                            correctValueView = alertLayout.findViewById(R.id.txtDogruSayisiValue);
                            wrongValueView = alertLayout.findViewById(R.id.txtYanlisSayisiValue);
                            progressPercentView = alertLayout.findViewById(R.id.txtBasariOraniValue);
                            previousPercentView = alertLayout.findViewById(R.id.txtBirOncekiBasariOraniValue);
                            // progressBarFirst counts up to the current percent and
                            // progressBarSecond up to the previous rate.
                            progressBar = alertLayout.findViewById(R.id.progressBarFirst);
                            progressBar2 = alertLayout.findViewById(R.id.progressBarSecond);


                            // The counts are whole numbers, so they are shown without decimals,
                            // for example "9" rather than "9.0".
                            formatter.setMaximumFractionDigits(2);

                            // The same dialog is stored in resultDialog so onDestroyView can
                            // dismiss it.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);

                            dialog.setContentView(alertLayout);
                            // A transparent window background leaves only the card's own
                            // background visible.
                            dialog.getWindow().setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));

                            // totalCount is formatted with at most two decimals, so 12.0 shows as
                            // 12.
                            String _correctCheckValueView  = formatter.format(totalCount );
                            String _correctValueView = formatter.format(correctCount);
                            String _wrongValueView = formatter.format(wrongCount);

                            totalValueView.setText(_correctCheckValueView);
                            correctValueView.setText(_correctValueView);
                            wrongValueView.setText(_wrongValueView);


                            // The label texts are set in code, replacing whatever the layout gives
                            // them.
                            txtToplamSoru.setText("Toplam Deneme Sayısı");
                            txtDoğruSayısı.setText("Doğru Eşleştirme Sayısı");
                            txtYanlışSayısı.setText("Yanlış Eşleştirme Sayısı");
                            txtBasariOranı.setText("Başarı Oranı");
                            txtBirOncekiBasariOrani.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again so the dialog uses the value stored at this
                            // moment.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                            // Theme 0 gives a blue card and textSecondary1 for the title and
                            // labels. Theme 1 gives a green card, sonuc_baslik_koyu for the title
                            // and textSecondary2 for the labels. Any other value keeps the
                            // layout's own look.
                            if(themeIndex == 0){
                                Drawable resultCardBlue =  getActivity().getResources().getDrawable(R.drawable.card_tonal_background_blue);
                                resultCard.setBackground(resultCardBlue);

                                resultTitleHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));
                                txtToplamSoru.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));
                                txtDoğruSayısı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));
                                txtYanlışSayısı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));
                                txtBasariOranı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));
                                txtBirOncekiBasariOrani.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));


                            }
                            else if (themeIndex == 1){
                                Drawable resultCardGreen =  getActivity().getResources().getDrawable(R.drawable.card_tonal_background_green);
                                resultCard.setBackground(resultCardGreen);

                                resultTitleHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                txtToplamSoru.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary2)));
                                txtDoğruSayısı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary2)));
                                txtYanlışSayısı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary2)));
                                txtBasariOranı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary2)));
                                txtBirOncekiBasariOrani.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary2)));


                            }

                            // This worker thread counts score up from 0 and posts each step to
                            // mHandler.
                            final Thread t = new Thread(new Runnable() {

                                 // ================================BAR ANIMATION=================================

                                @Override
                                public void run() {


                                    // This runs on a worker thread and stops at the first whole
                                    // number not below targetPercent: 75.0 ends at 75, and 64.29
                                    // ends at 65. Each posted step shows the value counted here,
                                    // so the bar steps through every value.
                                    while (score < targetPercent ) {
                                        score++;
                                        final int shownScore = score;
                                        // Posting hands the view updates to mHandler's looper,
                                        // because views may be changed only on their own thread,
                                        // not on this worker.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressPercentView.setText(shownScore+"%");
                                                // Both stores are written on every step, so after
                                                // the last step they hold this run's final percent.
                                                saveScore();
                                                savePreviousRate();
                                            }
                                        });
                                        try {
                                            // sleep(0) gives no real pause, so the steps are
                                            // posted almost at once and the bar moves as fast as
                                            // the looper runs them.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            });
                            t.start();

                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            // This read happens before any step posted by t can save a new rate.
                            // Those steps are queued to mHandler's looper, and when that is the
                            // main thread, as it is for a fragment built there, none runs until
                            // this callback returns. So numberPrevious still holds the rate saved
                            // by the previous run.
                            final int numberPrevious = prefs.getInt(
                                    "almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani5",0);

                            // This second worker counts y up to the previous rate and posts to
                            // xHandler. It writes no preferences.
                            final Thread xt = new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // y counts up to the previous rate, which is 0 on the first
                                    // run, so then the second bar stays empty.
                                    while (y < numberPrevious) {
                                        y++;
                                        final int shownY = y;
                                        xHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar2.setProgress(shownY);
                                                previousPercentView.setText(shownY+"%");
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
                            xt.start();

                            // The dialog cannot be cancelled, so it closes only through OK or
                            // Retry. Retry also finishes the activity.
                            dialog.setCancelable(false);
                            // The listeners below are set after show(). A tap can only be handled
                            // after this callback returns, and by then the listeners are in place.
                            dialog.show();



                            // OK stores the result string, announces the end of the test and
                            // closes only the dialog. The activity stays open.
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The high result stores the net8 string, while the middle and
                                    // low branches store net4.
                                    savedColor = getResources().getString(R.string.net8);
                                    saveColor();
                                    // broadcastFinished runs before dismiss. The local broadcast
                                    // is delivered later on the main thread.
                                    broadcastFinished();
                                    dialog.dismiss();
                                }
                            });
                            // Retry does the same as OK and then finishes the host activity.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.net8);
                                    saveColor();
                                    broadcastFinished();
                                    dialog.dismiss();

                                    // finish() closes the whole activity, after the dialog has
                                    // already been dismissed.
                                    getActivity().finish();

                                }
                            });
                        }



                        // The three ranges (at least 8, 4 up to 8, below 4) do not overlap and
                        // cover every value, so exactly one dialog is shown.
                        if (netScore  >= 4 && netScore  < 8) {
                            // In the middle band (netScore from 4 up to below 8, that is two to
                            // five wrong tries), the setup is the same as in the high band, with
                            // the mid layout and its title.
                            CardView alertLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_layout_mid_result_pairs_test, null);
                            resultCard = alertLayout.findViewById(R.id.cardResult);
                            cardTop = alertLayout.findViewById(R.id.cardTop);
                            cardMiddle = alertLayout.findViewById(R.id.cardMiddle);
                            cardBottom = alertLayout.findViewById(R.id.cardBottom);
                            cardLeft = alertLayout.findViewById(R.id.cardLeft);
                            cardRight = alertLayout.findViewById(R.id.cardRight);
                            okButton = alertLayout.findViewById(R.id.btnOK);
                            retryButton = alertLayout.findViewById(R.id.btnRetry);
                            // Only the mid title is bound here. resultTitleHigh and resultTitleLow
                            // keep whatever they held.
                            resultTitleMid = alertLayout.findViewById(R.id.txtResultTitleMid);
                            txtToplamSoru = alertLayout.findViewById(R.id.txtToplamSoru);
                            txtDoğruSayısı = alertLayout.findViewById(R.id.txtDogruSayisi);
                            txtYanlışSayısı = alertLayout.findViewById(R.id.txtYanlisSayisi);
                            txtBasariOranı = alertLayout.findViewById(R.id.txtBasariOrani);
                            txtBirOncekiBasariOrani = alertLayout.findViewById(R.id.txtBirOncekiBasariOrani);
                            totalValueView = alertLayout.findViewById(R.id.txtToplamSoruValue);
                            correctValueView = alertLayout.findViewById(R.id.txtDogruSayisiValue);
                            wrongValueView = alertLayout.findViewById(R.id.txtYanlisSayisiValue);
                            progressPercentView = alertLayout.findViewById(R.id.txtBasariOraniValue);
                            previousPercentView = alertLayout.findViewById(R.id.txtBirOncekiBasariOraniValue);
                            progressBar = alertLayout.findViewById(R.id.progressBarFirst);
                            progressBar2 = alertLayout.findViewById(R.id.progressBarSecond);


                            // The same two-decimal cap applies to the counts.
                            formatter.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);

                            dialog.setContentView(alertLayout);
                            dialog.getWindow().setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));

                            // For example, 9 correct and 4 wrong give a total of 13 and a netScore
                            // of 5.0, which lands in this band.
                            String _correctCheckValueView  = formatter.format(totalCount );
                            String _correctValueView = formatter.format(correctCount);
                            String _wrongValueView = formatter.format(wrongCount);

                            totalValueView.setText(_correctCheckValueView);
                            correctValueView.setText(_correctValueView);
                            wrongValueView.setText(_wrongValueView);


                            txtToplamSoru.setText("Toplam Deneme Sayısı");
                            txtDoğruSayısı.setText("Doğru Eşleştirme Sayısı");
                            txtYanlışSayısı.setText("Yanlış Eşleştirme Sayısı");
                            txtBasariOranı.setText("Başarı Oranı");
                            txtBirOncekiBasariOrani.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again here, as in the high band, before the card
                            // is coloured.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                            if(themeIndex == 0){
                                Drawable resultCardBlue =  getActivity().getResources().getDrawable(R.drawable.card_tonal_background_blue);
                                resultCard.setBackground(resultCardBlue);

                                resultTitleMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));
                                txtToplamSoru.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));
                                txtDoğruSayısı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));
                                txtYanlışSayısı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));
                                txtBasariOranı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));
                                txtBirOncekiBasariOrani.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));


                            }
                            else if (themeIndex == 1){
                                Drawable resultCardGreen =  getActivity().getResources().getDrawable(R.drawable.card_tonal_background_green);
                                resultCard.setBackground(resultCardGreen);

                                resultTitleMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                txtToplamSoru.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary2)));
                                txtDoğruSayısı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary2)));
                                txtYanlışSayısı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary2)));
                                txtBasariOranı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary2)));
                                txtBirOncekiBasariOrani.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary2)));


                            }


                            // This is the same counting thread. With 9 of 13 correct,
                            // targetPercent is 69.23 and the bar stops at 70.
                            final Thread w = new Thread(new Runnable() {

                                // ================================BAR ANIMATION=================================

                                @Override
                                public void run() {


                                    while (score < targetPercent ) {
                                        score++;
                                        final int shownScore = score;
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressPercentView.setText(shownScore+"%");
                                                saveScore();
                                                // Each step also overwrites the stored previous rate
                                                // with the current score field.
                                                savePreviousRate();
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
                            w.start();

                            // As in the high band, the steps posted by w cannot run their saves
                            // until this callback returns. This read therefore still gets the last
                            // run's rate.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            final int numberPrevious2 = prefs.getInt(
                                    "almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani5",0);

                            // This fills the second bar up to numberPrevious2 through xHandler.
                            final Thread xw = new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    while (y < numberPrevious2) {
                                        y++;
                                        final int shownY = y;
                                        xHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar2.setProgress(shownY);
                                                previousPercentView.setText(shownY+"%");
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
                            xw.start();

                            // Because the dialog cannot be cancelled, neither the back key nor a
                            // tap outside closes it.
                            dialog.setCancelable(false);
                            dialog.show();



                            // In the mid band, OK stores the net4 string.
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.net4);
                                    saveColor();
                                    broadcastFinished();
                                    dialog.dismiss();
                                }
                            });
                            // Retry stores net4 as well, then closes the activity.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.net4);
                                    saveColor();
                                    broadcastFinished();
                                    dialog.dismiss();

                                    getActivity().finish();

                                }
                            });

                        }



                        // The low band, netScore below 4, means six or more wrong tries, since all
                        // nine pairs end up matched.
                        if (netScore  < 4) {
                            // The low-result layout is bound in the same way as the other two
                            // bands.
                            CardView alertLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_layout_low_result_pairs_test, null);
                            resultCard = alertLayout.findViewById(R.id.cardResult);
                            cardTop = alertLayout.findViewById(R.id.cardTop);
                            cardMiddle = alertLayout.findViewById(R.id.cardMiddle);
                            cardBottom = alertLayout.findViewById(R.id.cardBottom);
                            cardLeft = alertLayout.findViewById(R.id.cardLeft);
                            cardRight = alertLayout.findViewById(R.id.cardRight);
                            okButton = alertLayout.findViewById(R.id.btnOK);
                            retryButton = alertLayout.findViewById(R.id.btnRetry);
                            // resultTitleLow is the title coloured by theme below.
                            resultTitleLow = alertLayout.findViewById(R.id.txtResultTitleLow);
                            txtToplamSoru = alertLayout.findViewById(R.id.txtToplamSoru);
                            txtDoğruSayısı = alertLayout.findViewById(R.id.txtDogruSayisi);
                            txtYanlışSayısı = alertLayout.findViewById(R.id.txtYanlisSayisi);
                            txtBasariOranı = alertLayout.findViewById(R.id.txtBasariOrani);
                            txtBirOncekiBasariOrani = alertLayout.findViewById(R.id.txtBirOncekiBasariOrani);
                            totalValueView = alertLayout.findViewById(R.id.txtToplamSoruValue);
                            correctValueView = alertLayout.findViewById(R.id.txtDogruSayisiValue);
                            wrongValueView = alertLayout.findViewById(R.id.txtYanlisSayisiValue);
                            progressPercentView = alertLayout.findViewById(R.id.txtBasariOraniValue);
                            previousPercentView = alertLayout.findViewById(R.id.txtBirOncekiBasariOraniValue);
                            progressBar = alertLayout.findViewById(R.id.progressBarFirst);
                            progressBar2 = alertLayout.findViewById(R.id.progressBarSecond);


                            formatter.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);

                            dialog.setContentView(alertLayout);
                            dialog.getWindow().setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));

                            // For example, 9 correct and 7 wrong give a total of 16 and a netScore
                            // of 2.0.
                            String _correctCheckValueView  = formatter.format(totalCount );
                            String _correctValueView = formatter.format(correctCount);
                            String _wrongValueView = formatter.format(wrongCount);

                            totalValueView.setText(_correctCheckValueView);
                            correctValueView.setText(_correctValueView);
                            wrongValueView.setText(_wrongValueView);


                            txtToplamSoru.setText("Toplam Deneme Sayısı");
                            txtDoğruSayısı.setText("Doğru Eşleştirme Sayısı");
                            txtYanlışSayısı.setText("Yanlış Eşleştirme Sayısı");
                            txtBasariOranı.setText("Başarı Oranı");
                            txtBirOncekiBasariOrani.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                            if(themeIndex == 0){
                                Drawable resultCardBlue =  getActivity().getResources().getDrawable(R.drawable.card_tonal_background_blue);
                                resultCard.setBackground(resultCardBlue);

                                resultTitleLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));
                                txtToplamSoru.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));
                                txtDoğruSayısı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));
                                txtYanlışSayısı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));
                                txtBasariOranı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));
                                txtBirOncekiBasariOrani.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary1)));


                            }
                            else if (themeIndex == 1){
                                Drawable resultCardGreen =  getActivity().getResources().getDrawable(R.drawable.card_tonal_background_green);
                                resultCard.setBackground(resultCardGreen);

                                // In theme 1 the low title uses sonuc_baslik_koyu, as the other
                                // bands' titles do.
                                resultTitleLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                txtToplamSoru.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary2)));
                                txtDoğruSayısı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary2)));
                                txtYanlışSayısı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary2)));
                                txtBasariOranı.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary2)));
                                txtBirOncekiBasariOrani.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary2)));


                            }

                            // With 9 of 16 correct, targetPercent is 56.25 and the count ends at
                            // 57.
                            final Thread q = new Thread(new Runnable() {

                                // ================================BAR ANIMATION=================================

                                @Override
                                public void run() {


                                    while (score < targetPercent ) {
                                        score++;
                                        final int shownScore = score;
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressPercentView.setText(shownScore+"%");
                                                saveScore();
                                                // These are the same per-step writes as in the other
                                                // bands.
                                                savePreviousRate();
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
                            q.start();

                            // The previous rate is read before any posted step can overwrite it.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            final int numberPrevious2 = prefs.getInt(
                                    "almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani5",0);

                            // This second-bar counter for the low band is bounded by the previous
                            // rate read above.
                            final Thread xq = new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    while (y < numberPrevious2) {
                                        y++;
                                        final int shownY = y;
                                        xHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar2.setProgress(shownY);
                                                previousPercentView.setText(shownY+"%");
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
                            xq.start();

                            dialog.setCancelable(false);
                            dialog.show();



                            // The low band stores net4, the same string as the middle band, so the
                            // stored value does not tell those two bands apart.
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.net4);
                                    saveColor();
                                    broadcastFinished();
                                    dialog.dismiss();
                                }
                            });
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.net4);
                                    saveColor();
                                    broadcastFinished();
                                    dialog.dismiss();

                                    getActivity().finish();

                                }
                            });

                        }
                    }
                }
                else {
                    // While the pools still hold entries, one new button goes to the top of each
                    // column, and the pools shrink by one each.
                    addPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });

        // Starting the set runs the listener above once both 300 ms slides have ended.
        as.start();
    }



    /**
     * Both dialog buttons send this before dismissing. The extra always carries "1".
     */
    private void broadcastFinished() {

        // Only a receiver registered with LocalBroadcastManager for this exact action string gets
        // the intent.
        Intent i = new Intent("almancaA2_1Unite2EslestirmeTestiDegerGonder5");
        i.putExtra("almancaA2_1Unite2EslestirmeTestiDeger5", "1");
        // Local broadcasts stay inside the app's process and are delivered asynchronously.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }




    /**
     * Stores the savedColor string chosen by the dialog button that called it.
     */
    private void saveColor(){
        // The result string goes to its own preferences file. commit writes synchronously and
        // returns a success flag that is not checked here.
        SharedPreferences settings = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("almancaA2_1Unite2EslestirmeTestiRenkDegeri5" , savedColor);
        editor.commit();
    }

    /**
     * The current score overwrites the stored rate on every bar step. The next run then reads this
     * run's final percent as its previous rate.
     */
    private void savePreviousRate(){

        // These are the same file and key that the result code reads into numberPrevious.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This stores the score field as it stands when this step runs on the looper.
        editor.putInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani5" , score);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A result dialog still showing is dismissed when the view goes away, so its window does
        // not outlive the view. Setting the field to null makes a later call do nothing.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
