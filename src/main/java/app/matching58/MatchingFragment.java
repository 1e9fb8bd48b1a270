/*
 * Runs a two-column vocabulary matching game over eight fixed pairs and ends with a scored result
 * dialog. onCreate reads the stored theme value. onActivityCreated then fills each column with
 * five buttons taken from its own shuffled pending list: left buttons show getLeftText, right
 * buttons show getRightText, and every button is tagged with its item id. The two click listeners
 * keep one selected button per side in shared fields; once both sides are chosen they play a
 * circular reveal from the last touch point. A correct pair then slides out and is replaced from
 * the pending lists, a wrong pair is reset, and inputEnabled blocks taps while these animations
 * run. After the eighth completed match the net score picks one of three dialogs, which count up
 * the current and previous accuracy, write them to SharedPreferences and send a local broadcast.
 */
package app.matching58;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchingFragment extends Fragment {

    /**
     * Both click listeners clear this flag as soon as a pair is judged. Only the end of the reveal
     * (wrong pair) or the slide-out (correct pair) sets it back, so a further tap cannot change
     * the selection fields while those animations still use them.
     */
    private boolean inputEnabled = true;
    private LinearLayout leftColumn, rightColumn;
    /**
     * allPairs keeps all eight items, and its size is the match count that ends the game.
     * leftPending and rightPending are separately shuffled queues of the items not yet placed in
     * each column, always consumed from index 0.
     */
    private List<VocabularyItem> allPairs, leftPending, rightPending;
    /**
     * The button currently chosen in each column, or null. A pair is judged only when a click
     * lands on one side while the other side's field is non-null.
     */
    private Button selectedLeftButton, selectedRightButton;
    /**
     * Screen-derived pixel sizes, computed once in onActivityCreated. The two widths also set the
     * slide distance of every enter and exit animation, which is 1.5 times the width of that side.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * Position of the last touch, relative to the touched button. touchListener records it before
     * the click listener fires, and it becomes the centre of both circular reveals of a judged
     * pair.
     */
    private int touchX, touchY;
    /**
     * Pairs that have finished sliding out. Only correct pairs reach that point, and the
     * end-of-game check compares this count with allPairs.size().
     */
    private int matchedCount = 0;

    private Button exitButton, retryButton;
    int themeMode;
    /**
     * Current step of the accuracy count-up. A worker thread increments it, and the tasks posted
     * to uiHandler read it when they save scores. It begins at 0 when the fragment is created.
     */
    int animatedAccuracy = 0;
    int animatedPreviousAccuracy = 0;
    /**
     * Both handlers are created with the fragment and bind to the looper of the thread that
     * constructs it. The worker threads post every progress-bar and text update through them
     * rather than touching views themselves.
     */
    private Handler uiHandler = new Handler();
    private Handler previousHandler = new Handler();
    CardView resultCard, leftCard, rightCard, topCard, bottomCard, footerCard;
    /**
     * Boxed Double values; ++ on them unboxes, adds 1.0 and reboxes. correctCount and wrongCount
     * start at 0. netScore stays null until the first judged pair, and totalCount and
     * accuracyPercent stay null until the end of the game, just before a dialog reads them.
     */
    public Double totalCount, accuracyPercent, netScore, correctCount = 0d, wrongCount = 0d;
    public TextView trialsHeader, matchHeader, accuracyHeader;
    public TextView totalLabel, correctLabel, wrongLabel, accuracyLabel, previousAccuracyLabel;
    TextView totalValueText, correctValueText, wrongValueText, percentText, previousPercentText;
    ProgressBar accuracyBar, previousAccuracyBar;
    /**
     * Formatter for the three count values. Each dialog caps it at two fraction digits, and with
     * the default minimum of zero fraction digits a whole count such as 10.0 prints as "10" in the
     * device locale.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Shared between the dialogs, which read the stored previous accuracy through it, and
     * saveAccuracy, which reassigns it to the same preferences file.
     */
    SharedPreferences prefs;
    /**
     * String written by saveSelectedColor; each dialog button assigns it right before that call.
     */
    String savedColor;
    /**
     * The most recently created result dialog, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The false argument inflates without attaching, because the fragment manager adds the
        // returned view to the container itself.
        return inflater.inflate(R.layout.fragment_matching_2,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, and with it the counters and lists, when the activity is
        // recreated for a configuration change. onCreate is then not called again, while
        // onCreateView and onActivityCreated are.
        setRetainInstance(true);

        // The columns are looked up through the host activity rather than the fragment's own view.
        // Both must be found before any button can be added below.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftColumn);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightColumn);


        // Lists are created fresh on each call, so the game state built below starts from the full
        // set of items.
        allPairs = new ArrayList<>();
        leftPending = new ArrayList<>();
        rightPending = new ArrayList<>();

        // Each item carries its left text, its right text and an id from 0 to 7. Only the id
        // reaches the button tags that decide a match, so the ids need to be distinct.
        allPairs.add(new VocabularyItem("sich freuen auf", "bir şeye sevinmek", 0));
        allPairs.add(new VocabularyItem("Lust haben auf", "canı istiyor", 1));
        allPairs.add(new VocabularyItem("sich interessieren für", "bir şeyle ilgilenmek", 2));
        allPairs.add(new VocabularyItem("sich ärgern über", "bir şeye kızmak", 3));
        allPairs.add(new VocabularyItem("sprechen über", "bir şey hakkında konuşmak", 4));
        allPairs.add(new VocabularyItem("sprechen mit", "ile konuşmak", 5));
        allPairs.add(new VocabularyItem("träumen von", "hayalini kurmak", 6));
        allPairs.add(new VocabularyItem("sich bedanken für", "teşekkür etmek", 7));


        // Both pending lists receive the same eight item references. They are shuffled separately
        // below, so an item usually sits in a different row in each column.
        for (VocabularyItem item : allPairs) {
            leftPending.add(item);
            rightPending.add(item);
        }

        // Sizes are derived from the display before any button exists. On a 1080 × 1920 display
        // the left width is 600, the right width 432 and the height 270 pixels.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Each iteration reads index 0 of the freshly shuffled list and removes it at the end.
        // After five iterations the column shows five random items and three remain pending for
        // addButtonPair.
        Collections.shuffle(leftPending);
        for(int i = 0; i<5; ++i) {
            Button leftButton = new Button(getContext());
            // Text and tag below both read index 0 before the removal at the end of the iteration,
            // so a button's label and id always come from the same item.
            leftButton.setText(leftPending.get(0).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            leftButton.setLayoutParams(layoutParams2);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);
            // themeMode 0 and 1 select the two drawable and colour sets; any other value leaves
            // the platform's default button look.
            if (themeMode == 0) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeMode == 1) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            // The tag holds the item id. The click listeners compare a left tag with a right tag
            // to judge a pair.
            leftButton.setTag(leftPending.get(0).getId());
            leftButton.setOnClickListener(leftClickListener);
            // touchListener only records coordinates and returns false, so the click listener
            // still receives the tap.
            leftButton.setOnTouchListener(touchListener);
            // addView without an index appends, so the first shuffled item ends up in the top row.
            leftColumn.addView(leftButton);

            leftPending.remove(0);

        }

        // Same steps as the left loop, but each right button also gets the fixed height from
        // computeButtonHeight, and the right text of its item.
        Collections.shuffle(rightPending);
        for(int i = 0; i<5; ++i) {
            Button rightButton = new Button(getContext());
            rightButton.setText(rightPending.get(0).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams3.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            rightButton.setLayoutParams(layoutParams3);
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);
            if (themeMode == 0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeMode == 1) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            rightButton.setTag(rightPending.get(0).getId());
            rightButton.setOnClickListener(rightClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton);

            rightPending.remove(0);
        }

        // Runs only after both columns hold their five buttons, because animateButtonsIn reaches
        // the children by index.
        animateButtonsIn();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragment lifecycle calls onCreate before onActivityCreated, so the buttons built there
        // already see this value. The default 0 applies when nothing has been stored yet, and
        // every result dialog reads the same file and key again.
        SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = themePrefs.getInt("temaDegistirDeger", 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Adds one new button to the top of each column from the pending lists. The caller runs this
     * only while both lists are non-empty, since get(0) on an empty list throws
     * IndexOutOfBoundsException. The two lists are shuffled separately, so the new left and right
     * buttons usually carry different items.
     */
    private void addButtonPair() {
        Button leftButton = new Button(getContext());
        leftButton.setText(leftPending.get(0).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        if (themeMode == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if(themeMode == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        leftButton.setLayoutParams(layoutParams2);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTag(leftPending.get(0).getId());
        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);


        // Index 0 places the new button at the top. The matched buttons were set to GONE, so the
        // column again shows five visible rows.
        leftColumn.addView(leftButton, 0);

        // Starts 1.5 widths off to the left (−900 px for a 600 px button) and eases back to 0 over
        // 700 ms. The list entry is removed only after the button has read its text and tag from
        // it.
        ObjectAnimator leftButtonAnimator = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5F, 0F);
        leftButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftButtonAnimator.setDuration(700);
        leftButtonAnimator.start();
        leftPending.remove(0);

        Button rightButton = new Button(getContext());
        rightButton.setText(rightPending.get(0).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);
        if (themeMode == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if(themeMode == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        rightButton.setLayoutParams(layoutParams3);
        rightButton.setTextSize(13);
        rightButton.setTag(rightPending.get(0).getId());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);


        rightColumn.addView(rightButton, 0);

        // Mirror of the left entry: starts 1.5 widths off to the right (+648 px for a 432 px
        // button) and eases back to 0 over 700 ms.
        ObjectAnimator rightButtonAnimator = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5F, 0F);
        rightButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightButtonAnimator.setDuration(700);
        rightButtonAnimator.start();
        rightPending.remove(0);
    }

    /**
     * Button height is the display height divided by 7.1 and truncated: 1920 / 7.1 = 270.4, giving
     * 270 pixels.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int height = (int)(size.y / 7.1D);

        return height;
    }

    /**
     * Left width is the display width divided by 1.8 and truncated: 1080 / 1.8 = 600 pixels.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int rightWidth = (int)(size.x / 1.8D);

        return rightWidth;
    }

    /**
     * Right width is the display width divided by 2.5 and truncated: 1080 / 2.5 = 432 pixels.
     * Together with the left width the two columns take 0.96 of the display width before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int leftWidth = (int)(size.x / 2.5D);

        return leftWidth;
    }

    /**
     * Slides the initial buttons in from outside the screen with staggered durations. Index 4 − i
     * walks each column from the bottom row up, so the bottom button takes 400 ms and the top one
     * 400 + 70 × 4 = 680 ms. All start together, so the lower buttons arrive first. It relies on
     * each column holding exactly the five buttons added in onActivityCreated.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); ++i) {
            Button button = (Button)leftColumn.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5F, 0F);
            animator.setDuration(400 + 70 * i);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); ++i) {
            Button button = (Button)rightColumn.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5F, 0F);
            animator.setDuration(400 + 70 * i);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Left-column tap. If a right button is already chosen, the tap completes a pair: input is
     * locked, the tags select the correct or wrong reveal, the matching counter goes up and
     * netScore is recomputed. Otherwise the tap only selects a left button.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(!inputEnabled) {
                return;
            }
            if(selectedRightButton != null) {
                selectedLeftButton = (Button)v;

                // The two tags hold the ids set from getId when the buttons were built, and a left
                // and a right button made from the same item carry the same id.
                if(selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // Locked before the animation starts; the reveal or slide-out listeners
                    // release the lock.
                    inputEnabled = false;
                    revealCorrectPair(selectedLeftButton, selectedRightButton);
                    ++correctCount;
                }else {
                    inputEnabled = false;
                    revealWrongPair(selectedLeftButton, selectedRightButton);
                    ++wrongCount;
                }
                // Recomputed after every judged pair; with 3 correct and 1 wrong so far it is 2.0.
                netScore = correctCount - wrongCount;
            } else {
                // A previously selected left button is tinted back to normal and the tapped one
                // gets the selected tint, so at most one left button shows as selected. Tapping
                // the same button again simply reapplies the selected tint.
                if (themeMode == 0) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeftButton = (Button)v;
                    } else {
                        selectedLeftButton = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if (themeMode == 1) {
                        if (selectedLeftButton != null) {
                            selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                            selectedLeftButton = (Button)v;
                        } else {
                            selectedLeftButton = (Button)v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        }
                }
            }
        }
    };

    /**
     * Mirror of leftClickListener with the sides swapped. Whichever side is tapped second triggers
     * the check, and the touch it produced is the one touchListener last recorded.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(!inputEnabled) {
                return;
            }
            // A pair is judged here only when a left button is already chosen; otherwise the
            // branch below just selects this right button.
            if(selectedLeftButton != null) {
                selectedRightButton = (Button)v;
                if(selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    revealCorrectPair(selectedLeftButton, selectedRightButton);
                    ++correctCount;
                }else {
                    inputEnabled = false;
                    revealWrongPair(selectedLeftButton, selectedRightButton);
                    ++wrongCount;
                }
                netScore = correctCount - wrongCount;
            } else {
                if (themeMode == 0) {
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRightButton = (Button)v;
                    } else {
                        selectedRightButton = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if (themeMode == 1) {
                        if (selectedRightButton != null) {
                            selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                            selectedRightButton = (Button)v;
                        } else {
                            selectedRightButton = (Button)v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        }
                }
            }
        }
    };

    /**
     * Records every touch position relative to the touched view, since MotionEvent.getX and getY
     * are view-local. It logs the action and returns false so the event still reaches the click
     * listener. The reveal starts after the second tap of a pair, so both reveals use that tap's
     * point, applied in each button's own coordinates.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int)event.getX();
            touchY = (int)event.getY();

            switch(event.getAction()) {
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
     * Moves the matched left button off to the left and the right one off to the right, together
     * over 300 ms at constant speed. Input has been locked since the click, so the selection
     * fields still point at the matched pair when this runs.
     */
    private void slideOutSelectedButtons() {
        ObjectAnimator slideOutLeft = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0F, -leftButtonWidth * 1.5F);
        ObjectAnimator slideOutRight = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0F, rightButtonWidth * 1.5F);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(slideOutLeft, slideOutRight);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE rather than INVISIBLE, so the LinearLayout drops the space these buttons
                // occupied.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);

                // Selections are cleared and input unlocked only after the buttons are hidden, so
                // the next tap starts a fresh pair.
                selectedLeftButton = null;
                selectedRightButton = null;
                inputEnabled = true;
                ++matchedCount;

                // Both pending lists start with the same 8 items, lose 5 each in onActivityCreated
                // and one each per addButtonPair, so their sizes stay equal. Once both are empty no
                // replacement is added and matched buttons simply stay hidden.
                if(rightPending.size() == 0 && leftPending.size() == 0) {
                    // With eight pairs, the first three matches refill the columns from the three
                    // pending items on each side. Matches four to seven find both lists empty and
                    // do nothing more. The eighth passes this check and shows a result.
                    if(matchedCount == allPairs.size()) {
                        // matchedCount grows only after correct pairs, so correctCount is 8 here
                        // and netScore = 8 − wrongCount. With 0 wrong: net 8, total 8, accuracy
                        // 100. With 2 wrong: net 6, total 10, accuracy 80. With 5 wrong: net 3,
                        // total 13, accuracy 61.54.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        accuracyPercent = (correctCount / totalCount) * 100;
                        // The ranges ≥ 7, 4 to below 7, and below 4 do not overlap and cover every
                        // value, so exactly one dialog opens. In wrong attempts these are at most
                        // 1, 2 to 4, and 5 or more.
                        if (netScore >= 7) {
                            showExcellentDialog();
                        }
                        if (netScore >= 4 && netScore < 7) {
                            showGoodDialog();
                        }
                        if (netScore < 4) {
                            showPoorDialog();
                        }
                    }
                } else {
                    addButtonPair();
                }
            }

            // show one of 3 result dialogs based on the net score

            private void showExcellentDialog() {
                // Builds the top-score dialog from result_card_high. As a method of the slide-out
                // listener it is reached only from onAnimationEnd. It binds the card's views into
                // the fragment fields, fills counts and labels, styles them by theme, and starts
                // count-up threads for the current and previous accuracy. It then shows a
                // non-cancelable dialog that only its two buttons close.
                final CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);
                resultCard = cardView.findViewById(R.id.resultCard);
                leftCard = cardView.findViewById(R.id.leftCard);
                rightCard = cardView.findViewById(R.id.rightCard);
                topCard = cardView.findViewById(R.id.topCard);
                bottomCard = cardView.findViewById(R.id.bottomCard);
                footerCard = cardView.findViewById(R.id.footerCard);
                retryButton = cardView.findViewById(R.id.retryButton);
                exitButton = cardView.findViewById(R.id.exitButton);



                trialsHeader = cardView.findViewById(R.id.trialsHeader);
                totalLabel = cardView.findViewById(R.id.totalMatchLabel);
                correctLabel = cardView.findViewById(R.id.correctMatchLabel);
                wrongLabel = cardView.findViewById(R.id.wrongMatchLabel);
                accuracyLabel = cardView.findViewById(R.id.accuracyLabel);
                previousAccuracyLabel = cardView.findViewById(R.id.previousAccuracyLabel);

                totalValueText = cardView.findViewById(R.id.totalMatchValue);
                correctValueText = cardView.findViewById(R.id.correctMatchValue);
                wrongValueText = cardView.findViewById(R.id.wrongMatchValue);
                percentText = cardView.findViewById(R.id.percentValue);
                previousPercentText = cardView.findViewById(R.id.previousPercentValue);

                accuracyBar = cardView.findViewById(R.id.accuracyBar);
                previousAccuracyBar = cardView.findViewById(R.id.previousAccuracyBar);
                // With at most two fraction digits a value such as 61.538 would print as 61.54;
                // the counts formatted here are whole numbers and print without decimals.
                percentFormat.setMaximumFractionDigits(2);
                // Also stored in resultDialog so onDestroyView can dismiss whichever dialog is
                // open. The final local copy is what the button listeners dismiss.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(cardView);
                // A transparent window background leaves only the inflated card's own background
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                String total = percentFormat.format(totalCount);
                String totalCorrect = percentFormat.format(correctCount);
                String totalWrong = percentFormat.format(wrongCount);

                totalValueText.setText(total);
                correctValueText.setText(totalCorrect);
                wrongValueText.setText(totalWrong);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");


                // Theme read again from the same file and key as in onCreate, so the dialog
                // follows the currently stored value.
                final SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(drawable1);
                    trialsHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if (themeMode == 1) {
                    Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(drawable1);
                    trialsHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // The worker raises animatedAccuracy by one per step while it is below
                // accuracyPercent and posts each value to uiHandler. The comparison is against a
                // double, so a fractional accuracy ends rounded up: 8 correct and 1 wrong give
                // 88.89, and the count stops at 89.
                new Thread(new Runnable() {
                    public void run() {
                        while(animatedAccuracy < accuracyPercent) {
                            ++animatedAccuracy;
                            // The field keeps changing on the worker thread, so each posted task
                            // gets its own final copy and shows the value of its own step.
                            final int shownAnimatedAccuracy = animatedAccuracy;
                            uiHandler.post(new Runnable() {
                               @Override
                               public void run() {
                                   accuracyBar.setProgress(shownAnimatedAccuracy);
                                   percentText.setText("" + shownAnimatedAccuracy + "%");
                                   // saveScore and saveAccuracy read the animatedAccuracy field
                                   // when the task runs, not the local copy. The last post follows
                                   // the last increment, so the final task stores the final count.
                                   saveScore();
                                   saveAccuracy();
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

                // Read from the file and key that saveAccuracy writes. The saveAccuracy calls
                // queued above run only when uiHandler's looper processes them. When that looper
                // is this UI thread, which is still busy in this method, the value read here is
                // the one from the previous finished game, or 0 when none exists; the previous bar
                // then stays empty.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                final int previousAccuracy = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani1", 0);
                // Same count-up for the previous-accuracy bar through previousHandler, from
                // animatedPreviousAccuracy up to the stored integer, with no saving.
                new Thread(new Runnable() {
                    public void run() {
                        while(animatedPreviousAccuracy < previousAccuracy) {
                            ++animatedPreviousAccuracy;
                            final int shownAnimatedPreviousAccuracy = animatedPreviousAccuracy;
                            previousHandler.post(new Runnable() {
                               @Override
                               public void run() {
                                   previousAccuracyBar.setProgress(shownAnimatedPreviousAccuracy);
                                   previousPercentText.setText("" + shownAnimatedPreviousAccuracy + "%");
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
                // Not cancelable, so the back key or a touch outside does not close the dialog;
                // only the retry and exit buttons dismiss it.
                dialog.setCancelable(false);
                dialog.show();
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons store this color string and send the lesson-done Intent
                        // before dismissing. Only exit also calls getActivity().finish().
                        savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                        saveSelectedColor();
                        broadcastLessonDone();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                        saveSelectedColor();
                        broadcastLessonDone();
                        dialog.dismiss();
                        // After the dialog is dismissed, finish() ends the host activity as well.
                        getActivity().finish();
                    }
                });
            }

            private void showGoodDialog() {
                // Same steps as the top-score dialog, but with result_card_mid, the matchHeader
                // view as title, and renk_degeri_orta as the stored string.
                final CardView cardView = (CardView)LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);
                resultCard = cardView.findViewById(R.id.resultCard);
                leftCard = cardView.findViewById(R.id.leftCard);
                rightCard = cardView.findViewById(R.id.rightCard);
                topCard = cardView.findViewById(R.id.topCard);
                bottomCard = cardView.findViewById(R.id.bottomCard);
                footerCard = cardView.findViewById(R.id.footerCard);
                retryButton = cardView.findViewById(R.id.retryButton);
                exitButton = cardView.findViewById(R.id.exitButton);



                // matchHeader fills the title role that trialsHeader has in the top-score dialog
                // and is tinted by theme below.
                matchHeader = cardView.findViewById(R.id.matchHeader);
                totalLabel = cardView.findViewById(R.id.totalMatchLabel);
                correctLabel = cardView.findViewById(R.id.correctMatchLabel);
                wrongLabel = cardView.findViewById(R.id.wrongMatchLabel);
                accuracyLabel = cardView.findViewById(R.id.accuracyLabel);
                previousAccuracyLabel = cardView.findViewById(R.id.previousAccuracyLabel);

                totalValueText = cardView.findViewById(R.id.totalMatchValue);
                correctValueText = cardView.findViewById(R.id.correctMatchValue);
                wrongValueText = cardView.findViewById(R.id.wrongMatchValue);
                percentText = cardView.findViewById(R.id.percentValue);
                previousPercentText = cardView.findViewById(R.id.previousPercentValue);

                accuracyBar = cardView.findViewById(R.id.accuracyBar);
                previousAccuracyBar = cardView.findViewById(R.id.previousAccuracyBar);
                percentFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(cardView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                String total = percentFormat.format(totalCount);
                String totalCorrect = percentFormat.format(correctCount);
                String totalWrong = percentFormat.format(wrongCount);

                totalValueText.setText(total);
                correctValueText.setText(totalCorrect);
                wrongValueText.setText(totalWrong);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");


                final SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                // Same theme split as the other dialogs; themeMode values other than 0 and 1 leave
                // the layout's own colours.
                if (themeMode == 0) {
                    Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(drawable1);
                    matchHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if (themeMode == 1) {
                    Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(drawable1);
                    matchHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Same count-up as in the top-score dialog; an accuracy of 80.0 posts the values 1
                // to 80. The count starts from whatever animatedAccuracy already holds in this
                // instance.
                new Thread(new Runnable() {
                    public void run() {
                        while(animatedAccuracy < accuracyPercent) {
                            ++animatedAccuracy;
                            final int shownAnimatedAccuracy = animatedAccuracy;
                            uiHandler.post(new Runnable() {
                               @Override
                               public void run() {
                                   accuracyBar.setProgress(shownAnimatedAccuracy);
                                   percentText.setText("" + shownAnimatedAccuracy + "%");
                                   saveScore();
                                   saveAccuracy();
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

                // Read before any queued saveAccuracy task can run on this thread, as in the
                // top-score dialog.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                final int previousAccuracy = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani1", 0);
                new Thread(new Runnable() {
                    public void run() {
                        while(animatedPreviousAccuracy < previousAccuracy) {
                            ++animatedPreviousAccuracy;
                            final int shownAnimatedPreviousAccuracy = animatedPreviousAccuracy;
                            previousHandler.post(new Runnable() {
                               @Override
                               public void run() {
                                   previousAccuracyBar.setProgress(shownAnimatedPreviousAccuracy);
                                   previousPercentText.setText("" + shownAnimatedPreviousAccuracy + "%");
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
                // Same rule as the other dialogs: only retry or exit closes it.
                dialog.setCancelable(false);
                dialog.show();
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the string, sends the broadcast and closes the dialog without
                        // ending the activity.
                        savedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveSelectedColor();
                        broadcastLessonDone();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same writes as retry, followed by finishing the host activity.
                        savedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveSelectedColor();
                        broadcastLessonDone();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            private void showPoorDialog() {
                // Same steps again, with result_card_low and accuracyHeader as title. Like the
                // middle dialog, its buttons store renk_degeri_orta.
                final CardView cardView = (CardView)LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);
                resultCard = cardView.findViewById(R.id.resultCard);
                leftCard = cardView.findViewById(R.id.leftCard);
                rightCard = cardView.findViewById(R.id.rightCard);
                topCard = cardView.findViewById(R.id.topCard);
                bottomCard = cardView.findViewById(R.id.bottomCard);
                footerCard = cardView.findViewById(R.id.footerCard);
                retryButton = cardView.findViewById(R.id.retryButton);
                exitButton = cardView.findViewById(R.id.exitButton);



                // accuracyHeader fills the title role in this layout and is tinted by theme below.
                accuracyHeader = cardView.findViewById(R.id.accuracyHeader);
                totalLabel = cardView.findViewById(R.id.totalMatchLabel);
                correctLabel = cardView.findViewById(R.id.correctMatchLabel);
                wrongLabel = cardView.findViewById(R.id.wrongMatchLabel);
                accuracyLabel = cardView.findViewById(R.id.accuracyLabel);
                previousAccuracyLabel = cardView.findViewById(R.id.previousAccuracyLabel);

                totalValueText = cardView.findViewById(R.id.totalMatchValue);
                correctValueText = cardView.findViewById(R.id.correctMatchValue);
                wrongValueText = cardView.findViewById(R.id.wrongMatchValue);
                percentText = cardView.findViewById(R.id.percentValue);
                previousPercentText = cardView.findViewById(R.id.previousPercentValue);

                accuracyBar = cardView.findViewById(R.id.accuracyBar);
                previousAccuracyBar = cardView.findViewById(R.id.previousAccuracyBar);
                percentFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(cardView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                String total = percentFormat.format(totalCount);
                String totalCorrect = percentFormat.format(correctCount);
                String totalWrong = percentFormat.format(wrongCount);

                totalValueText.setText(total);
                correctValueText.setText(totalCorrect);
                wrongValueText.setText(totalWrong);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");


                final SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(drawable1);
                    accuracyHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if (themeMode == 1) {
                    Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(drawable1);
                    accuracyHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Same count-up; 8 correct and 5 wrong give 61.54, so the count stops at 62.
                new Thread(new Runnable() {
                    public void run() {
                        while(animatedAccuracy < accuracyPercent) {
                            ++animatedAccuracy;
                            final int shownAnimatedAccuracy = animatedAccuracy;
                            uiHandler.post(new Runnable() {
                               @Override
                               public void run() {
                                   accuracyBar.setProgress(shownAnimatedAccuracy);
                                   percentText.setText("" + shownAnimatedAccuracy + "%");
                                   saveScore();
                                   saveAccuracy();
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

                // Same previous-accuracy read as in the other two dialogs.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                final int previousAccuracy = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani1", 0);
                new Thread(new Runnable() {
                    public void run() {
                        while(animatedPreviousAccuracy < previousAccuracy) {
                            ++animatedPreviousAccuracy;
                            final int shownAnimatedPreviousAccuracy = animatedPreviousAccuracy;
                            previousHandler.post(new Runnable() {
                               @Override
                               public void run() {
                                   previousAccuracyBar.setProgress(shownAnimatedPreviousAccuracy);
                                   previousPercentText.setText("" + shownAnimatedPreviousAccuracy + "%");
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
                // Closed only through the two buttons below.
                dialog.setCancelable(false);
                dialog.show();
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveSelectedColor();
                        broadcastLessonDone();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveSelectedColor();
                        broadcastLessonDone();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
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
     * Wrong-pair feedback on both buttons. Each gets a circular reveal from the last touch point,
     * growing from radius 0 to the diagonal of button1 over 400 ms; a 600 × 270 button gives a
     * radius of about 658. The wrong tint is applied as each reveal starts and reset to normal at
     * its end. The two end callbacks clear the left and right selection and unlock input.
     */
    private void revealWrongPair(Button button1,Button button2) {
        float finalRadius = (float) Math.hypot(button1.getWidth(), button1.getHeight());
        // The centre is in each view's own coordinates, so the same touchX/touchY lands on the
        // same relative spot in both buttons.
        Animator revealAnimation1 = ViewAnimationUtils.createCircularReveal(button1, touchX, touchY, 0F, finalRadius);
        Animator revealAnimation2 = ViewAnimationUtils.createCircularReveal(button2, touchX, touchY, 0F, finalRadius);
        revealAnimation1.setDuration(400);
        revealAnimation2.setDuration(400);
        revealAnimation1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeMode == 1) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Each end callback clears only its own side. Both reveals start together and last
                // 400 ms, so both selections are cleared when they finish.
                button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeftButton = null;
                // Input is unlocked by whichever reveal ends first; the other follows at once,
                // since both have the same duration and start together.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });
        revealAnimation2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeMode == 1) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRightButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        revealAnimation1.start();
        revealAnimation2.start();
    }

    /**
     * Correct-pair feedback: the same reveal as revealWrongPair with the correct tint. Input stays
     * locked and the selections stay set; only revealAnimation1's end hands over to
     * slideOutSelectedButtons, which clears them.
     */
    private void revealCorrectPair(Button button1, Button button2) {
        float finalRadius = (float) Math.hypot(button1.getWidth(), button1.getHeight());
        Animator revealAnimation1 = ViewAnimationUtils.createCircularReveal(button1, touchX, touchY, 0F, finalRadius);
        Animator revealAnimation2 = ViewAnimationUtils.createCircularReveal(button2, touchX, touchY, 0F, finalRadius);
        revealAnimation1.setDuration(400);
        revealAnimation2.setDuration(400);
        revealAnimation1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeMode == 1) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only this listener starts the slide-out; the listener on button2 ends with no
                // action, so the slide-out runs once per pair.
                slideOutSelectedButtons();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });
        revealAnimation2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeMode == 1) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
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
        revealAnimation1.start();
        revealAnimation2.start();
    }

    /**
     * Sends an intent through LocalBroadcastManager with this action and an extra holding "1".
     * Only receivers registered with LocalBroadcastManager for that action in this process get it.
     * Every dialog button calls this before dismissing.
     */
    private void broadcastLessonDone() {
        Intent intent = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder1");
        intent.putExtra("almancaA2_2Unite16EslestirmeTestiDeger1", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes animatedAccuracy under the score key. commit() writes synchronously. Each count-up
     * step calls this, so the stored value follows the bar up to the final accuracy.
     */
    private void saveScore() {
        SharedPreferences scorePrefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = scorePrefs.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri1",animatedAccuracy);
        editor.commit();
    }

    /**
     * Overwrites the previous-accuracy value that the dialogs read with the current
     * animatedAccuracy. The next finished game therefore shows this game's final accuracy on its
     * previous-accuracy bar.
     */
    private void saveAccuracy() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani1",animatedAccuracy);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
    }

    /**
     * Stores savedColor as a string with a synchronous commit. The caller assigns savedColor
     * first, so the stored string matches the dialog that was clicked.
     */
    private void saveSelectedColor() {
        SharedPreferences colorPrefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = colorPrefs.edit();
        editor.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri1", savedColor);
        editor.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
