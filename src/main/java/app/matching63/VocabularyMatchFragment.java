/*
 * Runs a matching exercise. Six sentence pairs, each tagged with a level number, are copied into
 * two pools that are shuffled separately, and five buttons from each pool fill a first and a
 * second column. Tapping one button in each column compares their level tags. A match plays a
 * reveal, slides both buttons away and adds the next entry of each pool; a mismatch flashes both
 * buttons and clears the selection. The interactive flag blocks taps from the moment a pair is
 * judged until its animations end, so only one pair is judged at a time. After six matches the net
 * score picks one of three result dialogs, which animate the current and stored success rates from
 * worker threads through handlers, write values to shared preferences and broadcast completion
 * locally when closed.
 */
package app.matching63;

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
import java.util.Iterator;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

/**
 * Matching test that pairs German sentences with their Turkish meanings
 * and shows a result dialog once every pair has been matched.
 */
public class VocabularyMatchFragment extends Fragment {
    /**
     * The dialog views below are looked up again each time a result dialog is built, so they point
     * into the most recent dialog only. They stay null until the first dialog opens.
     */
    public TextView correctLabel;
    public TextView goodHeadline;
    public TextView wrongLabel;
    public TextView poorHeadline;
    public TextView successRateLabel;
    public TextView previousSuccessLabel;
    public TextView totalLabel;
    public TextView excellentHeadline;
    TextView totalCountText;
    TextView correctCountText;
    TextView wrongCountText;
    TextView progressText;
    TextView previousProgressText;
    CardView resultCard;
    CardView resultCardB;
    CardView resultCardC;
    CardView resultCardD;
    CardView resultCardE;
    CardView resultCardF;
    ProgressBar progressBarCurrent;
    ProgressBar progressBarPrevious;
    /**
     * Success percentage, computed once in the final match handler as correctCount / totalCount *
     * 100. With six correct and two wrong it is 6 / 8 * 100 = 75.0.
     */
    public Double successRate;
    /**
     * Number of judged pairs, correct plus wrong. The result needs six correct matches, so it is
     * at least 6.0 whenever the dialogs read it, and the rate division never divides by zero.
     */
    public Double totalCount;
    /**
     * Correct minus wrong, updated after every judgement and recomputed before a dialog is chosen.
     * It selects the excellent dialog at 5 or more, the good one from 3 to under 5 and the poor
     * one under 3.
     */
    public Double netScore;
    /**
     * Theme read from the temaDegistir preference. Only 0 and 1 pick drawables and colours; any
     * other value leaves the default button look and also makes the click handlers return before
     * picking a button.
     */
    int themeIndex;

    /**
     * Columns found in the activity layout. Buttons showing getWord go into this one; buttons
     * showing getMeaning go into germanButtonRow.
     */
    private LinearLayout turkishButtonRow;
    private LinearLayout germanButtonRow;

    /**
     * All six entries in creation order. Its size is the number of matches needed before a result
     * dialog opens.
     */
    private List allPairs;
    /**
     * Entries not yet shown as a button in turkishButtonRow. Each button created takes the head of
     * the list and then removes it.
     */
    private List turkishPool;
    /**
     * Same for germanButtonRow. Both pools hold the same entry objects and always lose one entry
     * each at the same moment, so their sizes stay equal.
     */
    private List germanPool;

    /**
     * Last touch position, relative to the touched button, written by touchListener before the
     * click fires. It is the centre of both reveal animations.
     */
    private int touchX;
    private int touchY;
    /**
     * Currently picked button in each column, or null. When both are set the pair is judged, and
     * both are set back to null once that pair's animations end.
     */
    private Button selectedTurkishButton;
    private Button selectedGermanButton;
    /**
     * Pixel sizes taken from the display once in onActivityCreated and reused for every later
     * button and for every slide distance.
     */
    private int turkishButtonWidth;
    private int germanButtonWidth;
    private int buttonHeight;
    /**
     * Buttons in the latest result dialog. Their listeners are set right after the dialog is
     * shown.
     */
    private Button continueButton;
    private Button exitButton;


    /**
     * False from the moment a pair is judged until its animations finish. Both click listeners
     * ignore every tap while it is false.
     */
    private boolean interactive = true;

    /**
     * Counts correct pairs whose slide-away animation has ended. The result dialog opens when it
     * equals allPairs.size(), which is 6.
     */
    private int matchedPairCount = 0;

    SharedPreferences scorePrefs;

    /**
     * Last value reached by each progress animation thread. Both start at 0 and are never reset,
     * so each thread climbs from whatever value is stored here.
     */
    int animatedProgress = 0;
    int animatedPreviousProgress = 0;
    /**
     * Both are built with the no-argument constructor, so their posts run on the looper of the
     * thread that created the fragment. The worker threads use them to change views.
     */
    private Handler mainHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Colour value string picked by the result dialog buttons and written by saveSelectedColor.
     */
    String savedColorName;
    /**
     * Most recent result dialog, kept so onDestroyView can dismiss it together with the view.
     */
    private Dialog resultDialog;


    /**
     * Inflates the layout of the matching test.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Fills both button rows with the first five shuffled entries.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       // The fragment object and its fields outlive activity recreation. This method then runs
       // again for the new activity and rebuilds the lists and the buttons.
       setRetainInstance(true);

        // The cast requires getContext() to return a FragmentActivity. If either id is not found,
        // findViewById returns null and the first addView below throws NullPointerException.
        turkishButtonRow = ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        germanButtonRow = ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);

        // Raw lists, so every read below casts its element to WordEntry.
        allPairs = new ArrayList();
        turkishPool = new ArrayList();
        germanPool = new ArrayList();

        // The third argument is the level that becomes each button's tag. The six levels 0 to 5
        // are distinct, so a tag identifies exactly one pair.
        allPairs.add(new WordEntry("Die Firma sucht die flei\u00dfige Sekret\u00e4rin.", "\u015eirket \u00e7al\u0131\u015fkan sekreteri ar\u0131yor.",0));
        allPairs.add(new WordEntry("Das ist die kleine Katze.", "Bu k\u00fc\u00e7\u00fck kedi.",1));
        allPairs.add(new WordEntry("Ich m\u00f6chte das interessante Buch lesen.", "\u0130lgin\u00e7 kitap okumak istiyorum.",2));
        allPairs.add(new WordEntry("Hier ist das neue Handy.", "\u0130\u015fte yeni cep telefonu.",3));
        allPairs.add(new WordEntry("Das sind die modernen Taschen.", "Bunlar modern \u00e7antalar.",4));
        allPairs.add(new WordEntry("Hast du den billigen F\u00fcller gekauft?", "Ucuz dolma kalemi mi ald\u0131n?",5));

        // Both pools receive the same WordEntry objects; their order only differs once each is
        // shuffled on its own.
        Iterator iterator = allPairs.iterator();
        while (iterator.hasNext()) {
            WordEntry entry = (WordEntry)iterator.next();
            // The same entry goes into both pools, so each pool starts with all six entries.
            turkishPool.add(entry);
            germanPool.add(entry);
        }

        // The sizes must be known before the loops below, which apply them to every button.
        turkishButtonWidth = computeTurkishButtonWidth();
        germanButtonWidth = computeGermanButtonWidth();
        buttonHeight = computeButtonHeight();

        // With six entries and five buttons, one entry stays in each pool for addNextPair. Because
        // the pools are shuffled separately, the entry left out of one column may differ from the
        // one left out of the other, so a button's partner may only appear after the first match.
        Collections.shuffle(turkishPool);
        // Each pass reads index 0 and removes it at the end, walking through the shuffled order.
        // The loop needs at least five entries in the pool.
        for (int i = 0; i < 5; i++) {
             Button turkishButton = new Button(getContext());
            // This column shows getWord, while the other column shows getMeaning for the same
            // entries.
            turkishButton.setText(((WordEntry)turkishPool.get(0)).getWord());
            turkishButton.setAllCaps(false);
            turkishButton.setWidth(turkishButtonWidth);
            turkishButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are integer resources passed as pixels in left, top, right, bottom order,
            // with one value used for both left and bottom.
            buttonLayout.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            turkishButton.setLayoutParams(buttonLayout);
            turkishButton.setTextSize(13);
            turkishButton.setGravity(Gravity.CENTER);
            // Theme 0 and 1 pick the light or the dark drawable and text colour. Any other value
            // keeps the default button style.
            if (themeIndex==0){
                turkishButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                turkishButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }else if (themeIndex==1){
                turkishButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                turkishButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            // The level tag is the only thing the click handlers compare, so the visible text
            // plays no part in judging a match.
            turkishButton.setTag(((WordEntry)turkishPool.get(0)).getLevel());
            turkishButton.setOnClickListener(turkishButtonListener);
            turkishButton.setOnTouchListener(touchListener);
            turkishButtonRow.addView(turkishButton);
            // Removing the head only after text and tag are read keeps both reads on the same
            // entry.
            turkishPool.remove(0);
        }
        // Shuffled independently of turkishPool, so the two columns are not aligned by position.
        Collections.shuffle(germanPool);
        for (int i = 0; i < 5; i++) {
            Button germanButton = new Button(getContext());
            // Meaning text of this pool's head entry. Its partner in the other column is whichever
            // button carries the same level tag.
            germanButton.setText(((WordEntry)germanPool.get(0)).getMeaning());
            germanButton.setAllCaps(false);
            germanButton.setWidth(germanButtonWidth);

            LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonLayout.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            germanButton.setLayoutParams(buttonLayout);

            // Only this column gets a fixed height here; buttons in the other column take their
            // height from their text.
            germanButton.setHeight(buttonHeight);
            germanButton.setTextSize(13);
            if (themeIndex==0){
                germanButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                germanButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }else if (themeIndex==1){
                germanButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                germanButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            // Same tag rule as in the first column: the level of the entry whose text the button
            // shows.
            germanButton.setTag(((WordEntry)germanPool.get(0)).getLevel());
            germanButton.setOnClickListener(germanButtonListener);
            germanButton.setOnTouchListener(touchListener);
            germanButtonRow.addView(germanButton);
            germanPool.remove(0);
        }
        // Starts the slide-in for the ten buttons just added. It relies on each row holding
        // exactly these five children.
        animateButtonsIn();
    }

    /**
     * Adds the next entry of each pool at the top of its row and slides it in.
     */
        private void addNextPair() {
        // Needs both pools to be non-empty. The only caller runs this when they are not both
        // empty, and since they shrink together that means each holds an entry.
        Button turkishButton = new Button(getContext());
        // Text and tag come from the same head entry, which is removed only after both reads.
        turkishButton.setText(((WordEntry)turkishPool.get(0)).getWord());
        turkishButton.setAllCaps(false);
        turkishButton.setWidth(turkishButtonWidth);
        // Minimum height of 100 pixels, set on added buttons of this column but not on its first
        // five.
        turkishButton.setMinHeight(100);
        turkishButton.setElegantTextHeight(true);
        turkishButton.setTextSize(13);
        if (themeIndex==0){
            turkishButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            turkishButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }else if (themeIndex==1){
            turkishButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            turkishButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayout.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        turkishButton.setLayoutParams(buttonLayout);

        turkishButton.setGravity(Gravity.CENTER);
        turkishButton.setTag(((WordEntry)turkishPool.get(0)).getLevel());
        turkishButton.setOnClickListener(turkishButtonListener);
        turkishButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button above the others, including buttons hidden by earlier
        // matches.
        turkishButtonRow.addView(turkishButton, 0);
        // Starts one and a half button widths to the left of its place and slides to its layout
        // position in 700 ms.
        ObjectAnimator slideTurkishIn = ObjectAnimator.ofFloat(turkishButton, "translationX", -1.5F * turkishButtonWidth, 0F);
        slideTurkishIn.setInterpolator(new AccelerateDecelerateInterpolator());
        slideTurkishIn.setDuration(700L);
        slideTurkishIn.start();
        turkishPool.remove(0);
        // Second half of the pair, built from germanPool's head the same way, with the fixed
        // height used for this column.
        Button germanButton = new Button(getContext());
        germanButton.setText(((WordEntry)germanPool.get(0)).getMeaning());
        germanButton.setAllCaps(false);
        germanButton.setWidth(germanButtonWidth);
        // Fixed height from computeButtonHeight, matching the first five buttons of this column.
        germanButton.setHeight(buttonHeight);
        if (themeIndex==0){
            germanButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            germanButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }else if (themeIndex==1){
            germanButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            germanButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        LinearLayout.LayoutParams buttonLayoutGerman = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutGerman.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        germanButton.setLayoutParams(buttonLayoutGerman);


        germanButton.setTextSize(13);
        germanButton.setTag(((WordEntry)germanPool.get(0)).getLevel());
        germanButton.setOnClickListener(germanButtonListener);
        germanButton.setOnTouchListener(touchListener);
        // Index 0 places it above the other buttons of this column, as in the first column.
        germanButtonRow.addView(germanButton, 0);
        // Mirror of the first slide: it enters from one and a half widths to the right.
        ObjectAnimator slideGermanIn = ObjectAnimator.ofFloat(germanButton, "translationX", 1.5F * germanButtonWidth, 0F);
        slideGermanIn.setInterpolator(new AccelerateDecelerateInterpolator());
        slideGermanIn.setDuration(700L);
        slideGermanIn.start();
        // After this call both pools are one entry shorter, keeping their sizes equal.
        germanPool.remove(0);
    }


    /**
     * Width of buttons in the first column: screen width / 1.8. A 1080 px wide display gives 600
     * px.
     */
    private int computeTurkishButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x/1.8);
    }

    /**
     * The second column is narrower: screen width / 2.5, so 1080 px gives 432 px.
     */
    private int computeGermanButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x/2.5);
    }


    /**
     * Button height for the second column: screen height / 7.1. A 2340 px tall display gives 329
     * px, truncated from 329.58.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y/7.1);
    }

    /**
     * Slides every button of both columns in from the sides, with durations staggered by child
     * position.
     */
    private void animateButtonsIn() {
        for (int j = 0; j < turkishButtonRow.getChildCount(); j++) {
            // Index 4 - j walks from the last child to the first, so this expects exactly five
            // children. Child 4 gets 400 ms and child 0 gets 400 + 4 * 70 = 680 ms, so later
            // children arrive first.
            Button turkishButton = (Button)turkishButtonRow.getChildAt(4-j);
            // Starts one and a half widths to the left, far enough that the button begins off its
            // place.
            ObjectAnimator animTurkish = ObjectAnimator.ofFloat(turkishButton, "translationX", new float[]{-1.5F * turkishButtonWidth, 0F});
            animTurkish.setDuration((400 + j * 70));
            animTurkish.setInterpolator(new AccelerateDecelerateInterpolator());
            animTurkish.start();
        }
        // Same staggering for the second column, entering from the right.
        for (int j = 0; j < germanButtonRow.getChildCount(); j++) {
            Button whiteButton = (Button)germanButtonRow.getChildAt(4-j);
            ObjectAnimator animGerman = ObjectAnimator.ofFloat(whiteButton, "translationX", new float[]{1.5F * germanButtonWidth, 0F});
            animGerman.setDuration((400 + j * 70));
            animGerman.setInterpolator(new AccelerateDecelerateInterpolator());
            animGerman.start();
        }
    }

    /**
     * Attached to every button, so the touch point is recorded before the click listener runs for
     * that tap.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Remember the touch point as the center of the reveal animations
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // The switch only logs the action and changes no state.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
            }
            // Returning false leaves the event unconsumed, so the button still handles it and its
            // click listener fires.
            return false;
        }
    };

    /**
     * Handles taps on the second column. With a button already picked in the first column it
     * judges the pair; otherwise it changes which button of this column is picked.
     */
    private Button.OnClickListener germanButtonListener= new View.OnClickListener() {
        public void onClick(View view) {
            // Taps during any pair's animations fall through this check and do nothing.
            if (interactive == true) {
                if (selectedTurkishButton != null) {
                    // The tapped button becomes the second half of the pair before it is judged.
                    selectedGermanButton = (Button)view;
                    // Tags are compared with == on the objects returned by getTag. A match goes
                    // through the reveal and slide-away chain; a mismatch goes through the
                    // wrong-pair animation, which resets tints and clears both selections.
                    if (selectedTurkishButton.getTag() == selectedGermanButton.getTag()) {
                        // Blocking taps before the animation starts keeps a second judgement from
                        // beginning while these animations run.
                        interactive = false;
                        animateCorrectPair(selectedTurkishButton, selectedGermanButton);
                        correctCount = correctCount + 1;
                    } else {
                        interactive = false;
                        animateWrongPair(selectedTurkishButton, selectedGermanButton);
                        wrongCount = wrongCount + 1;
                    }
                    // Double arithmetic with unboxing: 3 correct and 1 wrong gives 2.0. The final
                    // handler recomputes it anyway.
                    netScore = correctCount - wrongCount;

                } else {
                    // Nothing is picked in the first column. If a button of this column was
                    // already picked, its tint returns to normal and the tapped one takes the
                    // selection; tapping the picked button again retints it and leaves it picked.
                    if (themeIndex==0){
                        if (selectedGermanButton != null) {
                            // The normal tint is the same colour for both themes, while the
                            // selected tint depends on the theme.
                            selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                            selectedGermanButton = (Button)view;
                            return;
                        }
                    }else if (themeIndex==1){
                        if (selectedGermanButton != null) {
                            selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                            selectedGermanButton = (Button)view;
                            return;
                        }
                    }else {
                        return;
                    }

                    // First pick in this column: it is stored, then tinted in the theme's selected
                    // colour.
                    selectedGermanButton = (Button)view;
                    if (themeIndex==0){
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }else if (themeIndex==1){
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }

                }

            }
        }
    };


    /**
     * Mirror of germanButtonListener for the first column: it judges when a second-column button
     * is already picked, and otherwise moves the first-column selection.
     */
    private Button.OnClickListener turkishButtonListener= new View.OnClickListener() {
        public void onClick(View view) {
            if (interactive == true) {
                if (selectedGermanButton != null) {
                    // The tapped first-column button completes the pair before the tag comparison.
                    selectedTurkishButton = (Button)view;
                    if (selectedTurkishButton.getTag() == selectedGermanButton.getTag()) {
                        interactive = false;
                        animateCorrectPair(selectedTurkishButton, selectedGermanButton);
                        correctCount = correctCount + 1;
                    } else {
                        interactive = false;
                        animateWrongPair(selectedTurkishButton, selectedGermanButton);
                        wrongCount = wrongCount + 1;
                    }
                    // Same net score update as in the other listener, so the value does not depend
                    // on which column was tapped last.
                    netScore = correctCount - wrongCount;



                } else {
                    // Same selection switch as in the other column, using the theme's selected
                    // colour.
                    if (themeIndex==0){
                        if (selectedTurkishButton != null) {
                            selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                            selectedTurkishButton = (Button)view;
                            return;
                        }
                    }else if (themeIndex==1){
                        if (selectedTurkishButton != null) {
                            selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                            selectedTurkishButton = (Button)view;
                            return;
                        }
                    }else {
                        // Themes other than 0 and 1 return without picking anything.
                        return;
                    }
                    selectedTurkishButton = (Button)view;
                    if (themeIndex==0){
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }else if (themeIndex==1){
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }

                }

            }
        }
    };





    /**
     * Runs only after a correct pair's reveal ends. It slides both picked buttons off to their
     * sides, hides them, advances the match count and then either adds the next entries or, after
     * the last match, opens a result dialog.
     */
    private void animateSelectedAway() {
        ObjectAnimator slideTurkishOff = ObjectAnimator.ofFloat(selectedTurkishButton, "translationX", new float[]{0F, -1.5F * turkishButtonWidth});
        ObjectAnimator slideGermanOff = ObjectAnimator.ofFloat(selectedGermanButton, "translationX", new float[]{0F, 1.5F * germanButtonWidth});
        AnimatorSet go = new AnimatorSet();
        go.playTogether(new Animator [] {
            slideTurkishOff, slideGermanOff
        });
        go.setInterpolator(new LinearInterpolator());
        // Linear 300 ms, shorter than the 700 ms slide-in of the next buttons.
        go.setDuration(300L);
        go.addListener(
            new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator param1) {}
                public void onAnimationEnd(Animator param1) {
                    // GONE hides the button and frees its space, but it stays a child of its row.
                    selectedGermanButton.setVisibility(View.GONE);
                    selectedTurkishButton.setVisibility(View.GONE);

                    // Clearing both selections and restoring interactive only now keeps taps out
                    // until the pair has left.
                    selectedTurkishButton = null;
                    selectedGermanButton = null;
                    interactive = true;
                    matchedPairCount = matchedPairCount + 1;
                    // With six entries and five shown at first, the first match empties both
                    // pools; matches two to five then land here and do nothing until the count
                    // reaches six.
                    if ((germanPool.size() == 0) && (turkishPool.size() == 0)) {
                        if (matchedPairCount == allPairs.size()) {
                            // correctCount is always 6 here. With 2 wrong, netScore is 4.0,
                            // totalCount 8.0 and successRate 6 / 8 * 100 = 75.0; with 0 wrong the
                            // rate is 100.0.
                            netScore = correctCount - wrongCount;
                            totalCount= correctCount+wrongCount;
                            successRate=correctCount / totalCount * 100;

                            // Since correctCount is 6, at most one wrong pair gives the excellent
                            // dialog, two or three give the good one, and four or more give the
                            // poor one. The three ranges do not overlap, so exactly one dialog
                            // opens.
                            if (netScore>=5){
                                showExcellentResult();
                            }
                            if (netScore>=3 && netScore<5){
                                showGoodResult();
                            }

                            if (netScore<3){
                                showPoorResult();
                            }


                        }
                    } else {
                        // Pools still hold entries, so a new button enters at the top of each
                        // column.
                        addNextPair();
                    }
                }
                public void onAnimationRepeat(Animator param1) {}
                public void onAnimationStart(Animator param1) {}
                // Builds and shows the top-band dialog. The three show methods differ only in
                // layout, headline view and the colour string their buttons save.
                private void showExcellentResult() {
                    // The cast requires the layout's root to be a CardView.
                    View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, (ViewGroup)null);
                    resultCard= dialogView.findViewById(R.id.result_card_2);
                    resultCardB= dialogView.findViewById(R.id.card_second_2);
                    resultCardC= dialogView.findViewById(R.id.card_third_2);
                    resultCardD= dialogView.findViewById(R.id.card_fourth_2);
                    resultCardE= dialogView.findViewById(R.id.card_fifth_2);
                    resultCardF= dialogView.findViewById(R.id.card_sixth_2);

                    continueButton= dialogView.findViewById(R.id.continue_button_3);
                    exitButton= dialogView.findViewById(R.id.exit_button_2);
                    excellentHeadline=dialogView.findViewById(R.id.title_view_a);

                    totalLabel=dialogView.findViewById(R.id.total_attempts_label_2);
                    correctLabel=dialogView.findViewById(R.id.correct_label_2);
                    wrongLabel=dialogView.findViewById(R.id.wrong_label_2);

                    successRateLabel=dialogView.findViewById(R.id.success_rate_label_2);
                    previousSuccessLabel=dialogView.findViewById(R.id.previous_rate_label_2);

                    totalCountText=dialogView.findViewById(R.id.total_count_text_2);
                    correctCountText=dialogView.findViewById(R.id.correct_count_view_2);
                    wrongCountText=dialogView.findViewById(R.id.wrong_count_view_2);

                    progressText=dialogView.findViewById(R.id.progress_text_2);
                    previousProgressText=dialogView.findViewById(R.id.previous_percent_text_2);

                    progressBarCurrent=dialogView.findViewById(R.id.progress_bar_3);
                    progressBarPrevious=dialogView.findViewById(R.id.previous_progress_bar_2);

                    int max = 2;
                    // Shared formatter with the default locale. The counts are whole numbers, so
                    // 8.0 prints as 8.
                    percentFormat.setMaximumFractionDigits(max);

                    // Stored in resultDialog so onDestroyView can dismiss it; the local copy is
                    // captured by the button listeners.
                    Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                    dialog.setContentView(dialogView);
                    // Transparent window background, so only the card's own background shows.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // Counts are formatted once; these texts do not change while the dialog is
                    // open.
                    String totalCountFormat=percentFormat.format(totalCount);
                    String correctCountFormat=percentFormat.format(correctCount);
                    String wrongCountFormat=percentFormat.format(wrongCount);

                    totalCountText.setText(totalCountFormat);
                    correctCountText.setText(correctCountFormat);
                    wrongCountText.setText(wrongCountFormat);

                    totalLabel.setText("Toplam Deneme Say\u0131s\u0131");
                    correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                    wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                    successRateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                    previousSuccessLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");


                    // This re-reads the preference that onCreate reads, with default 0, so the
                    // dialog follows the stored theme.
                    SharedPreferences themeSelected = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                    themeIndex = themeSelected.getInt("temaDegistirDeger", 0);

                    // Light or dark card background and text colours. Other theme values keep the
                    // layout's own colours.
                    if (themeIndex==0){
                        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                        resultCard.setBackground(drawable);
                        excellentHeadline.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    }else if (themeIndex==1){
                        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                        resultCard.setBackground(drawable);
                        excellentHeadline.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    }




                    // Animates the current bar from animatedProgress up to successRate one step at
                    // a time. The loop stops at the first integer not below the rate, so 600 / 7 =
                    // 85.71 is shown as 86 and 75.0 as 75.
                    new Thread(new Runnable() {
                        public void run() {
                            // Each pass compares the int field with the unboxed Double.
                            while (animatedProgress < successRate) {
                                animatedProgress = animatedProgress + 1;
                                // An anonymous class can only capture final or effectively final
                                // locals, so this step's value is copied before it is posted.
                                final int shownAnimatedProgress = animatedProgress;
                                // Update the progress bar on the main thread using the handler
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each post shows the value its own step reached, and the
                                        // last post shows the final one.
                                        progressBarCurrent.setProgress(shownAnimatedProgress);
                                        progressText.setText(shownAnimatedProgress + "%");
                                        // Both saves read the field animatedProgress rather than
                                        // this step's value, and they commit synchronously on
                                        // every step; the last post stores the final value.
                                        saveScore();
                                        saveSuccessRate();
                                    }
                                });
                                try {
                                    // sleep(0) adds no real pause between the steps.
                                    Thread.sleep(0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();



                    // previously saved success rate
                    scorePrefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                    // mainHandler's posts run on the thread that built the fragment. When that is
                    // the thread running this listener, none of the saves posted above can run
                    // before this read, so it returns the rate kept from the previous run.
                    int previousSuccessRate = scorePrefs.getInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani5", 0);

                    // Same step loop for the stored rate. It reads previousSuccessRate from the
                    // line above, which is effectively final and can therefore be captured.
                    new Thread(new Runnable() {
                        public void run() {
                            while (animatedPreviousProgress < previousSuccessRate) {
                                animatedPreviousProgress = animatedPreviousProgress + 1;
                                final int shownAnimatedPreviousProgress = animatedPreviousProgress;
                                // Update the progress bar on the main thread using the handler
                                previousHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBarPrevious.setProgress(shownAnimatedPreviousProgress);
                                        previousProgressText.setText(shownAnimatedPreviousProgress + "%");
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

                    // Not cancelable: back presses and outside touches do not close it, leaving
                    // the two buttons as the only way out.
                    dialog.setCancelable(false);
                    dialog.show();



                    // Continue stores the colour value, broadcasts completion and closes the
                    // dialog, leaving the activity open.
                    continueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View view){
                            // The top band saves the renk_degeri_yuksek string.
                            savedColorName = getResources().getString(R.string.renk_degeri_yuksek);
                            saveSelectedColor();
                            sendProgressBroadcast();
                            // The dialog reference is the captured local, the same object as
                            // resultDialog.
                            dialog.dismiss();
                        }
                    });
                    exitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View view){
                            savedColorName = getResources().getString(R.string.renk_degeri_yuksek);
                            saveSelectedColor();
                            sendProgressBroadcast();
                            dialog.dismiss();
                            // Exit does everything continue does, then calls finish() on getActivity().
                            getActivity().finish();
                        }
                    });

                }

                // Same steps as showExcellentResult, using the middle layout and the headline
                // title_view_b.
                private void showGoodResult() {
                    View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, (ViewGroup)null);
                    resultCard= dialogView.findViewById(R.id.result_card_2);
                    resultCardB= dialogView.findViewById(R.id.card_second_2);
                    resultCardC= dialogView.findViewById(R.id.card_third_2);
                    resultCardD= dialogView.findViewById(R.id.card_fourth_2);
                    resultCardE= dialogView.findViewById(R.id.card_fifth_2);
                    resultCardF= dialogView.findViewById(R.id.card_sixth_2);

                    continueButton= dialogView.findViewById(R.id.continue_button_3);
                    exitButton= dialogView.findViewById(R.id.exit_button_2);
                    goodHeadline=dialogView.findViewById(R.id.title_view_b);

                    totalLabel=dialogView.findViewById(R.id.total_attempts_label_2);
                    correctLabel=dialogView.findViewById(R.id.correct_label_2);
                    wrongLabel=dialogView.findViewById(R.id.wrong_label_2);

                    successRateLabel=dialogView.findViewById(R.id.success_rate_label_2);
                    previousSuccessLabel=dialogView.findViewById(R.id.previous_rate_label_2);

                    totalCountText=dialogView.findViewById(R.id.total_count_text_2);
                    correctCountText=dialogView.findViewById(R.id.correct_count_view_2);
                    wrongCountText=dialogView.findViewById(R.id.wrong_count_view_2);

                    progressText=dialogView.findViewById(R.id.progress_text_2);
                    previousProgressText=dialogView.findViewById(R.id.previous_percent_text_2);

                    progressBarCurrent=dialogView.findViewById(R.id.progress_bar_3);
                    progressBarPrevious=dialogView.findViewById(R.id.previous_progress_bar_2);

                    int max = 2;
                    percentFormat.setMaximumFractionDigits(max);

                    // Replaces resultDialog with this dialog, as in the top band.
                    Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                    dialog.setContentView(dialogView);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    String totalCountFormat=percentFormat.format(totalCount);
                    String correctCountFormat=percentFormat.format(correctCount);
                    String wrongCountFormat=percentFormat.format(wrongCount);

                    totalCountText.setText(totalCountFormat);
                    correctCountText.setText(correctCountFormat);
                    wrongCountText.setText(wrongCountFormat);

                    totalLabel.setText("Toplam Deneme Say\u0131s\u0131");
                    correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                    wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                    successRateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                    previousSuccessLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");


                    // Same theme re-read as in the top-band dialog, before the colours are chosen.
                    SharedPreferences themeSelected = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                    themeIndex = themeSelected.getInt("temaDegistirDeger", 0);

                    if (themeIndex==0){
                        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                        resultCard.setBackground(drawable);
                        goodHeadline.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    }else if (themeIndex==1){
                        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                        resultCard.setBackground(drawable);
                        goodHeadline.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    }


                    // Same progress animation as in the top band. animatedProgress is 0 here
                    // unless a dialog has already run in this fragment instance.
                    new Thread(new Runnable() {
                        public void run() {
                            while (animatedProgress < successRate) {
                                animatedProgress = animatedProgress + 1;
                                final int shownAnimatedProgress = animatedProgress;
                                // Update the progress bar on the main thread using the handler
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBarCurrent.setProgress(shownAnimatedProgress);
                                        progressText.setText(shownAnimatedProgress + "%");
                                        saveScore();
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



                    // previously saved success rate
                    scorePrefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                    // Read before any save posted by the thread above can run, as in the top band,
                    // so it shows the earlier run's rate.
                    int previousSuccessRate = scorePrefs.getInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani5", 0);

                    new Thread(new Runnable() {
                        public void run() {
                            while (animatedPreviousProgress < previousSuccessRate) {
                                animatedPreviousProgress = animatedPreviousProgress + 1;
                                final int shownAnimatedPreviousProgress = animatedPreviousProgress;
                                // Update the progress bar on the main thread using the handler
                                previousHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBarPrevious.setProgress(shownAnimatedPreviousProgress);
                                        previousProgressText.setText(shownAnimatedPreviousProgress + "%");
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

                    // Not cancelable, so only the two buttons below close it.
                    dialog.setCancelable(false);
                    dialog.show();



                    continueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View view){
                            // The middle band saves the renk_degeri_orta string.
                            savedColorName = getResources().getString(R.string.renk_degeri_orta);
                            saveSelectedColor();
                            sendProgressBroadcast();
                            dialog.dismiss();
                        }
                    });
                    exitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View view){
                            savedColorName = getResources().getString(R.string.renk_degeri_orta);
                            saveSelectedColor();
                            sendProgressBroadcast();
                            dialog.dismiss();
                            // Closes the host activity after the dialog is dismissed.
                            getActivity().finish();
                        }
                    });

                }

                // Lowest band: it uses the low layout and the headline title_view_c, and its
                // buttons save the same middle colour value as the good band.
                private void showPoorResult() {
                    View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, (ViewGroup)null);
                    resultCard= dialogView.findViewById(R.id.result_card_2);
                    resultCardB= dialogView.findViewById(R.id.card_second_2);
                    resultCardC= dialogView.findViewById(R.id.card_third_2);
                    resultCardD= dialogView.findViewById(R.id.card_fourth_2);
                    resultCardE= dialogView.findViewById(R.id.card_fifth_2);
                    resultCardF= dialogView.findViewById(R.id.card_sixth_2);

                    continueButton= dialogView.findViewById(R.id.continue_button_3);
                    exitButton= dialogView.findViewById(R.id.exit_button_2);
                    poorHeadline=dialogView.findViewById(R.id.title_view_c);

                    totalLabel=dialogView.findViewById(R.id.total_attempts_label_2);
                    correctLabel=dialogView.findViewById(R.id.correct_label_2);
                    wrongLabel=dialogView.findViewById(R.id.wrong_label_2);

                    successRateLabel=dialogView.findViewById(R.id.success_rate_label_2);
                    previousSuccessLabel=dialogView.findViewById(R.id.previous_rate_label_2);


                    totalCountText=dialogView.findViewById(R.id.total_count_text_2);
                    correctCountText=dialogView.findViewById(R.id.correct_count_view_2);
                    wrongCountText=dialogView.findViewById(R.id.wrong_count_view_2);

                    progressText=dialogView.findViewById(R.id.progress_text_2);
                    previousProgressText=dialogView.findViewById(R.id.previous_percent_text_2);

                    progressBarCurrent=dialogView.findViewById(R.id.progress_bar_3);
                    progressBarPrevious=dialogView.findViewById(R.id.previous_progress_bar_2);

                    int max = 2;
                    percentFormat.setMaximumFractionDigits(max);

                    // Replaces resultDialog with this dialog for onDestroyView.
                    Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                    dialog.setContentView(dialogView);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    String totalCountFormat=percentFormat.format(totalCount);
                    String correctCountFormat=percentFormat.format(correctCount);
                    String wrongCountFormat=percentFormat.format(wrongCount);

                    totalCountText.setText(totalCountFormat);
                    correctCountText.setText(correctCountFormat);
                    wrongCountText.setText(wrongCountFormat);

                    totalLabel.setText("Toplam Deneme Say\u0131s\u0131");
                    correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                    wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                    successRateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                    previousSuccessLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");


                    // Same theme re-read as in the other two dialogs.
                    SharedPreferences themeSelected = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                    themeIndex = themeSelected.getInt("temaDegistirDeger", 0);

                    if (themeIndex==0){
                        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                        resultCard.setBackground(drawable);
                        poorHeadline.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    }else if (themeIndex==1){
                        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                        resultCard.setBackground(drawable);
                        poorHeadline.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    }


                    // Same step animation of the current rate; with four wrong pairs the rate is
                    // 600 / 10 = 60.0, shown as 60.
                    new Thread(new Runnable() {
                        public void run() {
                            while (animatedProgress < successRate) {
                                animatedProgress = animatedProgress + 1;
                                final int shownAnimatedProgress = animatedProgress;
                                // Update the progress bar on the main thread using the handler
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBarCurrent.setProgress(shownAnimatedProgress);
                                        progressText.setText(shownAnimatedProgress + "%");
                                        saveScore();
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



                    // previously saved success rate
                    scorePrefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                    // Read before the posted saves run, so it holds the earlier run's value.
                    int previousSuccessRate = scorePrefs.getInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani5", 0);

                    new Thread(new Runnable() {
                        public void run() {
                            while (animatedPreviousProgress < previousSuccessRate) {
                                animatedPreviousProgress = animatedPreviousProgress + 1;
                                final int shownAnimatedPreviousProgress = animatedPreviousProgress;
                                // Update the progress bar on the main thread using the handler
                                previousHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBarPrevious.setProgress(shownAnimatedPreviousProgress);
                                        previousProgressText.setText(shownAnimatedPreviousProgress + "%");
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

                    // Not cancelable, so only the buttons close it.
                    dialog.setCancelable(false);
                    dialog.show();



                    continueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View view){
                            // Saves renk_degeri_orta, the same value as the middle band.
                            savedColorName = getResources().getString(R.string.renk_degeri_orta);
                            saveSelectedColor();
                            sendProgressBroadcast();
                            dialog.dismiss();

                        }
                    });
                    exitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View view){
                            savedColorName = getResources().getString(R.string.renk_degeri_orta);
                            saveSelectedColor();
                            sendProgressBroadcast();
                            dialog.dismiss();
                            // Closes the host activity after the dialog is dismissed.
                            getActivity().finish();
                        }
                    });

                }

            });
        // Starts the slide-away; everything above runs from its end listener.
        go.start();
    }

    /**
     * Tints both buttons in the correct colour at the start of a circular reveal and, when the
     * first button's reveal ends, starts the slide-away.
     */
    private void animateCorrectPair(final Button buttonParsley, final Button buttonSage) {
        // The centre is the last touch point, in the touched button's coordinates, applied to both
        // buttons. The radius is the diagonal: 600 x 329 px gives about 684 px, enough to cover
        // the button from any corner.
        Animator revealParsley =
                ViewAnimationUtils.createCircularReveal(buttonParsley, touchX, touchY, 0,
                        (float)Math.hypot(buttonParsley.getWidth(), buttonParsley.getHeight()));
        // The second reveal also takes its radius from buttonParsley's size, not its own.
        Animator revealSage =
                ViewAnimationUtils.createCircularReveal(buttonSage, touchX, touchY, 0,
                        (float)Math.hypot(buttonParsley.getWidth(), buttonParsley.getHeight()));

        // Both run 400 ms, so they finish together.
        revealParsley.setDuration(400);
        revealSage.setDuration(400);

        revealParsley.addListener(
                new Animator.AnimatorListener() {
                    @Override public void onAnimationCancel(Animator animation) {}
                    @Override public void onAnimationEnd(Animator animation) {
                        // Only this listener continues the chain, so animateSelectedAway runs once
                        // per match.
                        animateSelectedAway();
                    }
                    @Override public void onAnimationRepeat(Animator animation) {}
                    @Override public void onAnimationStart(Animator animation) {
                        if (themeIndex==0){
                            buttonParsley.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                        }
                        else if (themeIndex==1){
                            buttonParsley.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                        }
                    }
                });
        revealSage.addListener(
                new Animator.AnimatorListener() {
                    @Override public void onAnimationCancel(Animator animation) {}
                    // The second reveal only tints its button; it does nothing when it ends.
                    @Override public void onAnimationEnd(Animator animation) {
                    }
                    @Override public void onAnimationRepeat(Animator animation) {}
                    @Override public void onAnimationStart(Animator animation) {
                        if (themeIndex==0){
                            buttonSage.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                        }
                        else if (themeIndex==1){
                            buttonSage.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));

                        }
                    }
                });

        // Both reveals start in the same frame, so their start listeners tint both buttons
        // together.
        revealParsley.start();
        revealSage.start();
    }

    /**
     * Flashes both buttons in the theme's wrong colour, then returns each to the normal tint and
     * clears its selection.
     */
    private void animateWrongPair(final Button buttonParsley, final Button buttonSage) {
        Animator revealParsley =
                ViewAnimationUtils.createCircularReveal(buttonParsley, touchX, touchY, 0,
                        (float)Math.hypot(buttonParsley.getWidth(), buttonParsley.getHeight()));
        Animator revealSage =
                ViewAnimationUtils.createCircularReveal(buttonSage, touchX, touchY, 0,
                        (float)Math.hypot(buttonParsley.getWidth(), buttonParsley.getHeight()));

        revealParsley.setDuration(400);
        revealSage.setDuration(400);

        revealParsley.addListener(
                new Animator.AnimatorListener() {
                    @Override public void onAnimationCancel(Animator animation) {}
                    @Override public void onAnimationEnd(Animator animation) {
                        // Returns to the normal tint whatever the theme, clears the first-column
                        // selection and re-enables taps.
                        buttonParsley.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        selectedTurkishButton = null;
                        // Both end listeners set this. Both reveals last 400 ms, so taps resume
                        // when they end.
                        interactive = true;
                    }
                    @Override public void onAnimationRepeat(Animator animation) {}
                    @Override public void onAnimationStart(Animator animation) {
                        if (themeIndex==0){
                            buttonParsley.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                        } else if (themeIndex==1){
                            buttonParsley.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                        }
                    }
                });
        revealSage.addListener(
                new Animator.AnimatorListener() {
                    @Override public void onAnimationCancel(Animator animation) {}
                    @Override public void onAnimationEnd(Animator animation) {
                        // Mirror for the second-column button: normal tint, selection cleared.
                        buttonSage.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        selectedGermanButton = null;
                        interactive = true;
                    }
                    @Override public void onAnimationRepeat(Animator animation) {
                    }
                    @Override public void onAnimationStart(Animator animation) {
                        if (themeIndex==0){
                            buttonSage.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                        } else if (themeIndex==1){
                            buttonSage.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                        }
                    }
                });

        // Started together, so both buttons flash and reset at the same time.
        revealParsley.start();
        revealSage.start();
    }

    /**
     * Correct and wrong totals held as Doubles, so the rate division is floating point.
     */
    public Double correctCount;
    /**
     * Chained initializer: it also sets correctCount to 0.0, since field initializers run in
     * declaration order and correctCount is declared just above.
     */
    public Double wrongCount = correctCount = 0.0;
    /**
     * Default-locale number formatter; each dialog sets its fraction digit limit to 2 before
     * formatting.
     */
    NumberFormat percentFormat=NumberFormat.getNumberInstance();
    /**
     * Sends a local, in-process broadcast with a fixed action and the string extra "1". Receivers
     * registered for that action with LocalBroadcastManager get it.
     */
    private void sendProgressBroadcast() {
        // Create an Intent
        Intent intent = new Intent("almancaA2_1Unite5EslestirmeTestiDegerGonder5");
        // Add the value as an extra
        intent.putExtra("almancaA2_1Unite5EslestirmeTestiDeger5", "1");
        // Send the Intent as a broadcast
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
    /**
     * Writes the field animatedProgress, so the value depends on how far the worker thread has got
     * when this runs. commit blocks until the write is done.
     */
    private void saveScore() {
        SharedPreferences scoreStore = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTesti5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = scoreStore.edit();
        editor.putInt("almancaA2_1Unite5EslestirmeTestiPuanDegeri5", animatedProgress);
        editor.commit();
    }

    /**
     * Writes animatedProgress under the key that the dialogs read as the previous rate, so the
     * next run shows this run's final value.
     */
    private void saveSuccessRate() {
        scorePrefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = scorePrefs.edit();
        editor.putInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani5", animatedProgress);
        editor.commit();
        // Reassigns scorePrefs to the same preferences file again.
        scorePrefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
    }

    /**
     * Stores savedColorName; the result buttons set it just before calling this.
     */
    private void saveSelectedColor() {
        SharedPreferences saveColor = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
        SharedPreferences.Editor colorEditor = saveColor.edit();
        // commit writes synchronously before sendProgressBroadcast runs, so the value is already
        // stored when the broadcast is sent.
        colorEditor.putString("almancaA2_1Unite5EslestirmeTestiRenkDegeri5", savedColorName);
        colorEditor.commit();
    }


    /**
     * Reads the theme before onActivityCreated builds the buttons, with 0 as the default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences themeSelected = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = themeSelected.getInt("temaDegistirDeger", 0);

      }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses an open result dialog together with the view. Clearing the field keeps a later
        // call from dismissing it again.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
