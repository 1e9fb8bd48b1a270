/*
 * Runs a sentence-matching round: six fixed sentence pairs are dealt as buttons into a left and a
 * right row, five per side, and the user taps one button on each side to pair them. Every button
 * carries its pair id as its tag. Equal tags play a success reveal, slide both buttons away and
 * deal the pair still waiting in the pools, while unequal tags flash a danger tint and clear the
 * selection. The interactionEnabled flag and the two selected-button fields are the state that
 * keeps taps and animations in step. After the sixth correct match the attempt counts pick one of
 * three result dialogs, which animate the score, store it in SharedPreferences and send a local
 * broadcast.
 */
package app.matching73;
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

/**
 * Lifecycle order matters: onCreate reads the theme, onCreateView inflates the layout, and
 * onActivityCreated builds the buttons, so themeIndex is already set when every button is styled.
 */
public class SentenceMatchFragment extends Fragment {
    /**
     * Rows that receive the buttons. Matched buttons are set GONE rather than removed, and new
     * ones are inserted at index 0, so a row can hold more children than it shows.
     */
    private LinearLayout leftButtonRow;
    private LinearLayout rightButtonRow;

    /**
     * Master list of the round's six pairs; its size is the number of correct matches that ends
     * the round.
     */
    private List allPairs;
    /**
     * Pairs not yet dealt to the left row. Every deal reads index 0 and then removes it, so the
     * pool empties in its shuffled order.
     */
    private List leftPool;
    /**
     * Same pairs as the left pool but shuffled separately, so a sentence and its partner usually
     * sit at different heights. Both pools always shrink together and so keep equal sizes.
     */
    private List rightPool;

    /**
     * Button sizes in pixels, derived from the display size once in onActivityCreated and reused
     * for every later button and for the slide distances.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Last touch position inside the touched button, in that button's own coordinates; both reveal
     * animations use it as their centre.
     */
    private int touchX, touchY;
    /**
     * 0 and 1 pick the acik or koyu resource sets; any other value leaves the platform's default
     * button look.
     */
    int themeIndex;

    /**
     * Button highlighted on each side, at most one per side. Once both are set, they stay set
     * until a reveal or slide animation clears them.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;
    TextView totalValueView;
    TextView correctValueView;
    TextView wrongValueView;
    TextView progressPercentText;
    TextView secondProgressPercentText;
    SharedPreferences preferences;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView accuracyLabel;
    public TextView previousAccuracyLabel;
    CardView resultCard;
    CardView cardTwo;
    CardView cardThree;
    CardView cardFour;
    CardView cardFive;
    CardView cardSix;
    public TextView resultTitleA;
    public TextView resultTitleB;
    public TextView resultTitleC;
    ProgressBar progressBar;
    ProgressBar secondProgressBar;
    private Button resultButtonA;
    private Button resultButtonB;
    String selectedColor;

    /**
     * Set to false the moment a second button completes a pair and back to true when the
     * animations end, so no third tap can change the selection mid-animation.
     */
    private boolean interactionEnabled = true;
    /**
     * Counts finished correct matches; it is raised only after the slide-out ends, not at the tap.
     */
    private int matchedCount = 0;

    /**
     * Whole-number score climbed one step at a time by the result thread; it is also the value
     * written to SharedPreferences.
     */
    int points = 0;
    /**
     * Counter that climbs to the stored previous rate for the second progress bar.
     */
    int previousAccuracyProgress = 0;

    /**
     * Both handlers are created with the fragment and post to the looper of the thread that built
     * it, which is how the counting threads hand their updates to the views.
     */
    private Handler mainHandler = new Handler();
    private Handler secondHandler = new Handler();

    /**
     * Counters stay Doubles so the rate division below is floating point. totalAttempts and
     * successRate stay null until the round ends.
     */
    public Double totalAttempts;
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double successRate;
    public Double accuracyDifference;

    /**
     * Formatter for the default locale; the dialogs cap it at two fraction digits, so a count of
     * 6.0 prints as "6".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Kept so onDestroyView can dismiss whichever result dialog is open.
     */
    private Dialog resultDialog;

    /**
     * Builds the whole board: fills the pair list, copies it into both pools, shuffles, deals five
     * buttons per side and slides them in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Declares that the fragment takes part in the options menu.
        setHasOptionsMenu(true);

        // The rows are found through the host activity, so the fragment's inflated layout must
        // already be part of the activity's window here.
        leftButtonRow = ((FragmentActivity) getContext()).findViewById(R.id.buttonRow1);
        rightButtonRow = ((FragmentActivity) getContext()).findViewById(R.id.buttonRow2);

        // Raw lists hold SentencePair objects; every read below casts back to SentencePair.
        allPairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // Add all the pairs that might ever be used
        allPairs.add(new SentencePair("Sie wartet am Bahnsteig. Der Zug ankommt.", "Bis der Zug kommt, wartet sie am Bahnsteig.", 0));
        allPairs.add(new SentencePair("Konrad bleibt im Bett. Er ist gesund.", "Bis Konrad gesund ist, bleibt er im Bett.", 1));
        allPairs.add(new SentencePair("Die Kinder spielen auf der Straße. Ihre Mütter rufen sie nach Hause.", "Die Kinder spielen auf der Straße, bis ihre Mütter sie nach Hause rufen.", 2));
        allPairs.add(new SentencePair("Die Frau trinkt Kaffee. Der Mann holt sie ab.", "Bis der Mann sie abholt, trinkt die Frau Kaffee.", 3));
        allPairs.add(new SentencePair("Ich warte auf dich. Du kommst zurück.", "Ich warte auf dich, bis du zurückkommst.", 4));
        allPairs.add(new SentencePair("Ihr lernt heute Chemie. Euer Vater kommt.", "Ihr lernt heute Chemie, bis euer Vater kommt.", 5));

        // Each pair goes into both pools, so the left and right texts of the same id are both
        // dealt exactly once.
        for (SentencePair pair: (List<SentencePair>)allPairs) {
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // Sizes are measured before dealing because the button loops and the slide-in distances
        // read them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // With six pairs and five buttons per row, the shuffled order decides which left sentence
        // waits back for the first correct match.
        Collections.shuffle(leftPool);

        // Deals exactly five of the six left pairs, always taking index 0 and removing it after
        // the button is built.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            // Text and tag below are both read from index 0 before the removal at the end of the
            // loop, so they come from the same pair.
            button.setText(((SentencePair)leftPool.get(0)).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);

            // WRAP_CONTENT layout size; the width set with setWidth above is what fixes the
            // button's width.
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so these integer resources are used as raw pixel values.
            layoutParams.setMargins(this.getResources().getInteger(R.integer.dokuzSol), this.getResources().getInteger(R.integer.dokuzUst), this.getResources().getInteger(R.integer.dokuzSag), this.getResources().getInteger(R.integer.dokuzSol));
            button.setLayoutParams(layoutParams);

            // The float overload of setTextSize uses scaled pixels, so 13 follows the user's font
            // scale.
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            // Theme 0 and 1 each set a background drawable and a text colour; the tint lists
            // applied later on tap sit on top of this background.
            if(themeIndex == 0) {
                button.setBackground(this.getResources().getDrawable(R.drawable.acik));
                button.setTextColor(this.getResources().getColor(R.color.acikButonAnaYaziRengi));
            } else if(themeIndex == 1) {
                button.setBackground(this.getResources().getDrawable(R.drawable.koyu));
                button.setTextColor(this.getResources().getColor(R.color.koyuTemaDokuzGri));
            }

            // The int id is autoboxed to an Integer tag, which the click listeners compare to
            // decide a match.
            button.setTag(((SentencePair)leftPool.get(0)).getPairId());
            button.setOnClickListener(leftButtonClickListener);
            // The touch listener only records the coordinates and returns false, so the click
            // listener still fires.
            button.setOnTouchListener(touchListener);
            leftButtonRow.addView(button);

            // Removing index 0 advances the pool; after this loop one pair is left in it.
            leftPool.remove(0);
        }

        // Shuffled on its own, so the remaining right pair is usually not the partner of the
        // remaining left pair.
        Collections.shuffle(rightPool);

        // Same dealing as on the left, but with the right-hand text, the right width and the right
        // click listener.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((SentencePair)rightPool.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);

            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(this.getResources().getInteger(R.integer.dokuzSol), this.getResources().getInteger(R.integer.dokuzUst), this.getResources().getInteger(R.integer.dokuzSag), this.getResources().getInteger(R.integer.dokuzSol));
            button.setLayoutParams(layoutParams);

            // Right buttons get a fixed height; left buttons here only wrap their text.
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            if(themeIndex == 0) {
                button.setBackground(this.getResources().getDrawable(R.drawable.acik));
                button.setTextColor(this.getResources().getColor(R.color.acikButonAnaYaziRengi));
            } else if(themeIndex == 1) {
                button.setBackground(this.getResources().getDrawable(R.drawable.koyu));
                button.setTextColor(this.getResources().getColor(R.color.koyuTemaDokuzGri));
            }

            button.setTag(((SentencePair)rightPool.get(0)).getPairId());
            button.setOnClickListener(rightButtonClickListener);
            button.setOnTouchListener(touchListener);
            rightButtonRow.addView(button);

            rightPool.remove(0);
        }

        // Starts the slide-in now that both rows hold five children each.
        animateButtonsIn();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Inflates without attaching, because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_sentence_match, container, false);

        return root;
    }

    /**
     * Reads the stored theme before any view is built; a missing entry gives 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Height is one 7.1th of the display height, truncated; for a 1920-pixel-tall display, 1920 /
     * 7.1 = 270.4, giving 270.
     */
    private int computeButtonHeight() {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int boardSide = (int)(size.y / 7.1);

        return boardSide;
    }

    /**
     * Left width is the display width divided by 1.8, truncated; a 1080-pixel-wide display gives
     * 600.
     */
    private int computeLeftButtonWidth() {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int boardSide = (int)(size.x / 1.8);

        return boardSide;
    }

    /**
     * Right width is the display width divided by 2.5; a 1080-pixel-wide display gives 432, so the
     * longer left sentences get the wider column.
     */
    private int computeRightButtonWidth() {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int boardSide = (int)(size.x / 2.5);

        return boardSide;
    }

    /**
     * Shared by every button on both sides. It keeps touchX and touchY current for each down, move
     * and up event, and returning false leaves the event to the button's normal click handling.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Coordinates are relative to the touched button, which fits the reveal animations
            // because they take the centre in the revealed view's coordinates.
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
     * Slides every button in from off-screen. The index 4 - i assumes exactly five children per
     * row, so this runs only once, right after dealing.
     */
    private void animateButtonsIn() {
        for(int i = 0; i < leftButtonRow.getChildCount(); i++) {
            // Child 4 - i starts 1.5 button widths beyond its edge and lasts 400 + 70·i ms, so the
            // bottom button (i = 0) lands at 400 ms and the top one (i = 4) at 680 ms.
            ObjectAnimator leftOut = ObjectAnimator.ofFloat(((Button)leftButtonRow.getChildAt(4 - i)), "translationX", -leftButtonWidth * 1.5f, 0);
            leftOut.setDuration(400 + i * 70);
            leftOut.setInterpolator(new AccelerateDecelerateInterpolator());
            leftOut.start();
        }

        for(int i = 0; i < rightButtonRow.getChildCount(); i++) {
            // Same stagger on the right, but starting from the positive side so the buttons enter
            // from the right edge.
            ObjectAnimator rightOut = ObjectAnimator.ofFloat(((Button)rightButtonRow.getChildAt(4 - i)), "translationX", rightButtonWidth * 1.5f, 0);
            rightOut.setDuration(400 + i * 70);
            rightOut.setInterpolator(new AccelerateDecelerateInterpolator());
            rightOut.start();
        }
    }

    /**
     * A right tap does one of two things. With no left button chosen it only moves the highlight
     * on the right side. With a left button chosen it completes the pair and starts the reveal.
     */
    private View.OnClickListener rightButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Ignores taps while a reveal or slide is running.
            if(!interactionEnabled) return;

            // Only a right-side selection is changing, so no match is judged.
            if(selectedLeftButton == null) {
                if(themeIndex == 0) {
                    if(selectedRightButton != null) {
                        // Theme 0 restores the earlier button with the line-colour tint; theme 1
                        // clears the tint, which shows the drawable's own colours again.
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acikButonCizgiRengi)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acikMaviHighlight)));
                        selectedRightButton = (Button) v;
                    } else {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acikMaviHighlight)));
                    }
                } else if(themeIndex == 1) {
                    if(selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviHighlight)));
                        selectedRightButton = (Button) v;
                    } else {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviHighlight)));
                    }
                }
            } else {
                // The second side is chosen, so the pair is complete and judged now.
                selectedRightButton = (Button)v;

                // Tags are boxed with Integer.valueOf, which returns shared instances for small
                // values such as ids 0 to 5, so this reference comparison matches equal ids.
                if(selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // The lock is set before the animation starts, so the selected fields stay put
                    // until the animation callbacks use and clear them.
                    interactionEnabled = false;
                    revealCorrectMatch(selectedLeftButton, selectedRightButton);
                    // Counted at the tap, before the animation. The round-end code relies on these
                    // counters, not on matchedCount, for the rate.
                    correctCount++;
                } else {
                    interactionEnabled = false;
                    revealWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }
                // Correct minus wrong so far; the round-end code recomputes it from the same
                // counters before choosing a dialog.
                accuracyDifference = correctCount - wrongCount;
            }
        }
    };

    /**
     * Mirror of the right-side listener with the sides swapped: a left tap with no right button
     * chosen moves the left highlight, and otherwise completes and judges the pair.
     */
    private View.OnClickListener leftButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(!interactionEnabled) return;

            if(selectedRightButton == null) {
                if(themeIndex == 0) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acikButonCizgiRengi)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acikMaviHighlight)));
                        selectedLeftButton = (Button) v;
                    } else {
                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acikMaviHighlight)));
                    }
                } else if(themeIndex == 1) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviHighlight)));
                        selectedLeftButton = (Button) v;
                    } else {
                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviHighlight)));
                    }
                }
            } else {
                // The pair is complete from this side; from here the handling matches the
                // right-side listener.
                selectedLeftButton = (Button)v;

                if(selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    interactionEnabled = false;
                    revealCorrectMatch(selectedLeftButton, selectedRightButton);
                    correctCount++;
                } else {
                    interactionEnabled = false;
                    revealWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }
                accuracyDifference = correctCount - wrongCount;
            }
        }
    };


    /**
     * Plays a success reveal on both chosen buttons and, when the left one ends, hands off to the
     * slide-out. Only the left listener continues the flow, so it runs once per match.
     */
    private void revealCorrectMatch(Button leftButton, Button rightButton) {
        // The radius is the left button's diagonal, so the circle covers it from any start point;
        // a 600 by 270 button gives hypot ≈ 658.
        float finalRadius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // Both reveals use the same centre, the touch point on the second-tapped button, and the
        // same radius, and both last 400 ms.
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        // The success tint is set at the start, so the reveal shows the button already recoloured.
        leftReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acikSuccess)));
                } else if(themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyuSuccess)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Continues to the slide-out while the lock is still set, so the selected fields
                // still name this pair.
                animateOutAndShowResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The right listener only recolours. The next step is driven from the left reveal, which
        // has the same duration.
        rightReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acikSuccess)));
                } else if(themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyuSuccess)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Plays a danger reveal on both chosen buttons, then puts back each button's normal tint and
     * clears its selection so the user can try again.
     */
    private void revealWrongMatch(Button leftButton, Button rightButton) {
        float finalRadius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator leftReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        leftReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acikDanger)));
                } else if(themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyuDanger)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Puts back the same resting tint the selection code uses: the line colour in
                // theme 0, and no tint in theme 1.
                leftButton.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.acikButonCizgiRengi)));

                // Each listener clears only its own side. The flag is reopened by whichever end
                // runs, and the two 400 ms reveals end almost together.
                selectedLeftButton = null;

                // Reopens taps; the wrong attempt has already been counted at the tap.
                interactionEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        rightReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acikDanger)));
                } else if(themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyuDanger)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.acikButonCizgiRengi)));

                // Clears the right selection, so after both reveals end no button is chosen.
                selectedRightButton = null;

                interactionEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Slides the matched pair off opposite edges and, when done, either deals the waiting pair or
     * ends the round. It reads the selected fields, which are valid only because taps stay locked
     * until this animation ends.
     */
    private void animateOutAndShowResult() {
        // The buttons move 1.5 widths out, the reverse of the slide-in; a 600-pixel left button
        // travels to -900.
        ObjectAnimator leftOut = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator rightOut = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightButtonWidth * 1.5f);

        AnimatorSet resultAnimation = new AnimatorSet();
        resultAnimation.playTogether(leftOut, rightOut);
        resultAnimation.setInterpolator(new LinearInterpolator());
        // The 300 ms duration and linear interpolator apply to both child animators of the set.
        resultAnimation.setDuration(300);

        resultAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            // Hides rather than removes the buttons, so each row keeps its children and the row's
            // order is not disturbed.
            @Override
            public void onAnimationEnd(Animator animation) {
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);

                // Clears both selections before the lock is lifted, so the next tap starts a fresh
                // pair.
                selectedLeftButton = null;
                selectedRightButton = null;

                interactionEnabled = true;

                // One more finished pair; the round ends when this reaches the size of allPairs.
                matchedCount++;

                // The pools start with one pair left each, so only the first correct match finds
                // them non-empty and deals. Every later match skips dealing, and only the sixth
                // passes the check below.
                if(rightPool.size() == 0 && leftPool.size() == 0) {
                    if(matchedCount == allPairs.size()){
                        // By now correctCount is 6. With two wrong attempts, the difference is 4,
                        // the total is 8 and the rate is 6 / 8 · 100 = 75.
                        accuracyDifference = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successRate = correctCount / totalAttempts * 100;

                        // The difference is 6 minus the wrong attempts, so 0 or 1 wrong gives this
                        // dialog, 2 or 3 give the middle one and 4 or more the low one; the three
                        // ranges never overlap.
                        if(accuracyDifference >=5) {
                            showTopResultDialog();
                        }

                        if(accuracyDifference >=3 && accuracyDifference<5) {
                            showMidResultDialog();
                        }

                        if(accuracyDifference<3) {
                            showLowResultDialog();
                        }
                    }
                } else {
                    addNextPair();
                }
            }

            // Builds and shows the result card for the lowest band. The two sibling dialog methods
            // follow the same steps and differ only in the layout, the title view and the colour
            // string stored.
            private void showLowResultDialog() {
                LayoutInflater factory = LayoutInflater.from(getContext());
                // Inflated with no parent, because the dialog becomes its parent through
                // setContentView.
                final View dialogView = (CardView) factory.inflate(R.layout.dialog_result_c, null);

                // Every view reference is rebound to this dialog's layout, so the same fields
                // serve whichever result dialog is shown.
                resultCard = (CardView) dialogView.findViewById(R.id.resultCard);
                cardTwo = (CardView) dialogView.findViewById(R.id.cardTwo);
                cardThree = (CardView) dialogView.findViewById(R.id.cardThree);
                cardFour = (CardView) dialogView.findViewById(R.id.cardFour);
                cardFive = (CardView) dialogView.findViewById(R.id.cardFive);
                cardSix = (CardView) dialogView.findViewById(R.id.cardSix);

                resultButtonA = (Button) dialogView.findViewById(R.id.resultButtonA);
                resultButtonB = (Button) dialogView.findViewById(R.id.resultButtonB);

                resultTitleC = (TextView) dialogView.findViewById(R.id.resultTitleC);
                totalLabel = (TextView) dialogView.findViewById(R.id.totalLabel);
                correctLabel = (TextView) dialogView.findViewById(R.id.correctLabel);
                wrongLabel = (TextView) dialogView.findViewById(R.id.wrongLabel);
                accuracyLabel = (TextView) dialogView.findViewById(R.id.accuracyLabel);
                previousAccuracyLabel = (TextView) dialogView.findViewById(R.id.previousAccuracyLabel);

                totalValueView = (TextView) dialogView.findViewById(R.id.totalValueView);
                correctValueView = (TextView) dialogView.findViewById(R.id.correctValueView);
                wrongValueView = (TextView) dialogView.findViewById(R.id.wrongValueView);
                progressPercentText = (TextView) dialogView.findViewById(R.id.progressPercentText);
                secondProgressPercentText = (TextView) dialogView.findViewById(R.id.secondProgressPercentText);

                progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);
                secondProgressBar = (ProgressBar) dialogView.findViewById(R.id.secondProgressBar);

                // Caps the printed counts at two decimals; whole counts print without any
                // decimals.
                percentFormat.setMaximumFractionDigits(2);

                // Kept in resultDialog so onDestroyView can close it if the view goes away first.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CardViewDialog);
                dialog.setContentView(dialogView);
                // A transparent window background leaves only the card's own drawable visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // #: Burası başarı oranı ve bir önceki sayfa icin cizim
                String totalValue = percentFormat.format(totalAttempts);
                // The counts are Doubles, so the formatter turns 2.0 into "2".
                String correctValue = percentFormat.format(correctCount);
                String wrongValue = percentFormat.format(wrongCount);

                totalValueView.setText(totalValue);
                correctValueView.setText(correctValue);
                wrongValueView.setText(wrongValue);

                // The label texts are set here in code, on top of whatever the layout holds.
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again from storage, so the dialog follows the stored value
                // even if the field changed.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                if(themeIndex == 0) {
                    final Drawable background =  getActivity().getResources().getDrawable(R.drawable.dialogkarta);
                    resultCard.setBackground(background);
                    // Theme 0 uses one colour for the title and labels; theme 1 uses a separate
                    // grey for the labels.
                    resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                } else if(themeIndex == 1) {
                    final Drawable background =  getActivity().getResources().getDrawable(R.drawable.koyudialogkarta);
                    resultCard.setBackground(background);
                    resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuAnaYaziRengi)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuGriYaziRenkKarta)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuGriYaziRenkKarta)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuGriYaziRenkKarta)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuGriYaziRenkKarta)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuGriYaziRenkKarta)));
                }

                // A background thread raises points one step at a time and posts each value to the
                // main thread, so the bar fills gradually. The views and storage are touched only
                // inside the posted runnables.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The int is compared with the double rate, so the loop stops at the first
                        // whole number reaching it. A rate of 6 / 7 · 100 ≈ 85.71 stops at 86, and
                        // a rate of 75 stops at 75.
                        while (points < successRate){
                            points = points + 1;
                            final int shownPoints = points;

                            // The runnable shows the value its own step reached. Whichever runs
                            // last stores the final score.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownPoints);
                                    progressPercentText.setText(shownPoints + "%");

                                    // Each step writes both the score and the previous-rate entry,
                                    // so the stored values climb along with the bar.
                                    savePoints();
                                    saveAccuracy();
                                }
                            });

                            try {
                                // A zero sleep adds no delay, so the pace is set only by how fast
                                // the main thread runs the posted steps.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Read now, on the main thread, before any posted step has run, so this holds the
                // previous round's stored value rather than the score this round is writing.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
                final int previousAccuracySuccessRate = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani14", 0);

                // Same counting pattern for the second bar, climbing to the previous rate; a
                // stored value of 0 posts nothing.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousAccuracyProgress < previousAccuracySuccessRate){
                            previousAccuracyProgress = previousAccuracyProgress + 1;
                            final int shownPreviousAccuracyProgress = previousAccuracyProgress;

                            secondHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    secondProgressBar.setProgress(shownPreviousAccuracyProgress);
                                    secondProgressPercentText.setText(shownPreviousAccuracyProgress + "%");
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

                // Not cancelable, so back presses and outside taps do nothing and only the two
                // buttons close it.
                dialog.setCancelable(false);

                dialog.show();

                // The first button stores the colour string, sends the completion broadcast and
                // closes the dialog, leaving the activity open.
                resultButtonA.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.matchColorLow);
                        saveSelectedColor();

                        broadcastCompletion();

                        dialog.dismiss();
                    }
                });

                // The second button does the same and then also finishes the host activity.
                resultButtonB.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.matchColorLow);
                        saveSelectedColor();

                        broadcastCompletion();

                        dialog.dismiss();

                        getActivity().finish();
                    }
                });
            }

            // Middle band, for 2 or 3 wrong attempts: same construction with the dialog_result_b
            // layout and resultTitleB. It stores the same matchColorLow string as the low band.
            private void showMidResultDialog() {
                LayoutInflater factory = LayoutInflater.from(getContext());
                // Inflated with no parent so the dialog can own the card.
                final View dialogView = (CardView) factory.inflate(R.layout.dialog_result_b, null);

                resultCard = (CardView) dialogView.findViewById(R.id.resultCard);
                cardTwo = (CardView) dialogView.findViewById(R.id.cardTwo);
                cardThree = (CardView) dialogView.findViewById(R.id.cardThree);
                cardFour = (CardView) dialogView.findViewById(R.id.cardFour);
                cardFive = (CardView) dialogView.findViewById(R.id.cardFive);
                cardSix = (CardView) dialogView.findViewById(R.id.cardSix);

                resultButtonA = (Button) dialogView.findViewById(R.id.resultButtonA);
                resultButtonB = (Button) dialogView.findViewById(R.id.resultButtonB);

                resultTitleB = (TextView) dialogView.findViewById(R.id.resultTitleB);
                totalLabel = (TextView) dialogView.findViewById(R.id.totalLabel);
                correctLabel = (TextView) dialogView.findViewById(R.id.correctLabel);
                wrongLabel = (TextView) dialogView.findViewById(R.id.wrongLabel);
                accuracyLabel = (TextView) dialogView.findViewById(R.id.accuracyLabel);
                previousAccuracyLabel = (TextView) dialogView.findViewById(R.id.previousAccuracyLabel);

                totalValueView = (TextView) dialogView.findViewById(R.id.totalValueView);
                correctValueView = (TextView) dialogView.findViewById(R.id.correctValueView);
                wrongValueView = (TextView) dialogView.findViewById(R.id.wrongValueView);
                progressPercentText = (TextView) dialogView.findViewById(R.id.progressPercentText);
                secondProgressPercentText = (TextView) dialogView.findViewById(R.id.secondProgressPercentText);

                progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);
                secondProgressBar = (ProgressBar) dialogView.findViewById(R.id.secondProgressBar);

                // Same two-decimal cap as in the other result dialogs.
                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CardViewDialog);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // #: Burası başarı oranı ve bir önceki sayfa icin cizim
                String totalValue = percentFormat.format(totalAttempts);
                String correctValue = percentFormat.format(correctCount);
                String wrongValue = percentFormat.format(wrongCount);

                totalValueView.setText(totalValue);
                correctValueView.setText(correctValue);
                wrongValueView.setText(wrongValue);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                if(themeIndex == 0) {
                    final Drawable background =  getActivity().getResources().getDrawable(R.drawable.dialogkarta);
                    resultCard.setBackground(background);
                    resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                } else if(themeIndex == 1) {
                    final Drawable background =  getActivity().getResources().getDrawable(R.drawable.koyudialogkarta);
                    resultCard.setBackground(background);
                    resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuAnaYaziRengi)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuGriYaziRenkKarta)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuGriYaziRenkKarta)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuGriYaziRenkKarta)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuGriYaziRenkKarta)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuGriYaziRenkKarta)));
                }

                // Same stepwise fill of the score bar, reading the shared points field that starts
                // at 0.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (points < successRate){
                            points = points + 1;
                            final int shownPoints = points;

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownPoints);
                                    progressPercentText.setText(shownPoints + "%");

                                    savePoints();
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

                // Read before the posted save steps run, so it holds the value left by the
                // previous round.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
                final int previousAccuracySuccessRate = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani14", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousAccuracyProgress < previousAccuracySuccessRate){
                            previousAccuracyProgress = previousAccuracyProgress + 1;
                            final int shownPreviousAccuracyProgress = previousAccuracyProgress;

                            secondHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    secondProgressBar.setProgress(shownPreviousAccuracyProgress);
                                    secondProgressPercentText.setText(shownPreviousAccuracyProgress + "%");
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

                resultButtonA.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Both buttons of this band store the same colour string as the low band.
                        selectedColor = getResources().getString(R.string.matchColorLow);
                        saveSelectedColor();

                        broadcastCompletion();

                        dialog.dismiss();
                    }
                });

                resultButtonB.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.matchColorLow);
                        saveSelectedColor();

                        broadcastCompletion();

                        dialog.dismiss();

                        getActivity().finish();
                    }
                });
            }

            // Top band, for 0 or 1 wrong attempts: same construction with the dialog_result_a
            // layout and resultTitleA. This is the only band that stores matchColorHigh.
            private void showTopResultDialog() {
                LayoutInflater factory = LayoutInflater.from(getContext());
                final View dialogView = (CardView) factory.inflate(R.layout.dialog_result_a, null);

                resultCard = (CardView) dialogView.findViewById(R.id.resultCard);
                cardTwo = (CardView) dialogView.findViewById(R.id.cardTwo);
                cardThree = (CardView) dialogView.findViewById(R.id.cardThree);
                cardFour = (CardView) dialogView.findViewById(R.id.cardFour);
                cardFive = (CardView) dialogView.findViewById(R.id.cardFive);
                cardSix = (CardView) dialogView.findViewById(R.id.cardSix);

                resultButtonA = (Button) dialogView.findViewById(R.id.resultButtonA);
                resultButtonB = (Button) dialogView.findViewById(R.id.resultButtonB);

                resultTitleA = (TextView) dialogView.findViewById(R.id.resultTitleA);
                totalLabel = (TextView) dialogView.findViewById(R.id.totalLabel);
                correctLabel = (TextView) dialogView.findViewById(R.id.correctLabel);
                wrongLabel = (TextView) dialogView.findViewById(R.id.wrongLabel);
                accuracyLabel = (TextView) dialogView.findViewById(R.id.accuracyLabel);
                previousAccuracyLabel = (TextView) dialogView.findViewById(R.id.previousAccuracyLabel);

                totalValueView = (TextView) dialogView.findViewById(R.id.totalValueView);
                correctValueView = (TextView) dialogView.findViewById(R.id.correctValueView);
                wrongValueView = (TextView) dialogView.findViewById(R.id.wrongValueView);
                progressPercentText = (TextView) dialogView.findViewById(R.id.progressPercentText);
                secondProgressPercentText = (TextView) dialogView.findViewById(R.id.secondProgressPercentText);

                progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);
                secondProgressBar = (ProgressBar) dialogView.findViewById(R.id.secondProgressBar);

                // Same two-decimal cap for the count texts.
                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CardViewDialog);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // #: Burası başarı oranı ve bir önceki sayfa icin cizim
                String totalValue = percentFormat.format(totalAttempts);
                String correctValue = percentFormat.format(correctCount);
                String wrongValue = percentFormat.format(wrongCount);

                totalValueView.setText(totalValue);
                correctValueView.setText(correctValue);
                wrongValueView.setText(wrongValue);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                if(themeIndex == 0) {
                    final Drawable background =  getActivity().getResources().getDrawable(R.drawable.dialogkarta);
                    resultCard.setBackground(background);
                    resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.acikAnaYaziRengi)));
                } else if(themeIndex == 1) {
                    final Drawable background =  getActivity().getResources().getDrawable(R.drawable.koyudialogkarta);
                    resultCard.setBackground(background);
                    resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuAnaYaziRengi)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuGriYaziRenkKarta)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuGriYaziRenkKarta)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuGriYaziRenkKarta)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuGriYaziRenkKarta)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuGriYaziRenkKarta)));
                }

                // Same stepwise fill; a perfect round climbs to 100.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (points < successRate){
                            points = points + 1;
                            final int shownPoints = points;

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownPoints);
                                    progressPercentText.setText(shownPoints + "%");

                                    savePoints();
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

                // Holds the previous round's score for the second bar, read before this round's
                // posted steps overwrite it.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
                final int previousAccuracySuccessRate = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani14", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousAccuracyProgress < previousAccuracySuccessRate){
                            previousAccuracyProgress = previousAccuracyProgress + 1;
                            final int shownPreviousAccuracyProgress = previousAccuracyProgress;

                            secondHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    secondProgressBar.setProgress(shownPreviousAccuracyProgress);
                                    secondProgressPercentText.setText(shownPreviousAccuracyProgress + "%");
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

                resultButtonA.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // This band's buttons store the high colour string before broadcasting.
                        selectedColor = getResources().getString(R.string.matchColorHigh);
                        saveSelectedColor();

                        broadcastCompletion();

                        dialog.dismiss();
                    }
                });

                resultButtonB.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.matchColorHigh);
                        saveSelectedColor();

                        broadcastCompletion();

                        dialog.dismiss();

                        getActivity().finish();
                    }
                });
            }
        });

        // Starts the slide-out; everything above runs from its end callback.
        resultAnimation.start();
    }

    /**
     * Deals the next pool entry on each side into the top slot and slides it in. Both pools must
     * be non-empty, which the only caller ensures by checking them first.
     */
    private void addNextPair() {
        Button left = new Button(getContext());
        // Text and tag come from index 0, which is removed only after the button is built.
        left.setText(((SentencePair)leftPool.get(0)).getLeftText());
        left.setAllCaps(false);
        left.setWidth(leftButtonWidth);
        // Gives the new left button a 100-pixel minimum height; the buttons dealt at the start
        // have none.
        left.setMinHeight(100);
        left.setElegantTextHeight(true);
        left.setTextSize(13);

        if(themeIndex == 0) {
            left.setBackground(this.getResources().getDrawable(R.drawable.acik));
            left.setTextColor(this.getResources().getColor(R.color.acikButonAnaYaziRengi));
        } else if(themeIndex == 1) {
            left.setBackground(this.getResources().getDrawable(R.drawable.koyu));
            left.setTextColor(this.getResources().getColor(R.color.koyuTemaDokuzGri));
        }

        ViewGroup.MarginLayoutParams leftLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftLayoutParams.setMargins(this.getResources().getInteger(R.integer.dokuzSol), this.getResources().getInteger(R.integer.dokuzUst), this.getResources().getInteger(R.integer.dokuzSag), this.getResources().getInteger(R.integer.dokuzSol));
        left.setLayoutParams(leftLayoutParams);

        left.setGravity(Gravity.CENTER);
        left.setTag(((SentencePair)leftPool.get(0)).getPairId());
        left.setOnClickListener(leftButtonClickListener);
        left.setOnTouchListener(touchListener);
        // Inserted at index 0, so the new pair appears at the top of each row.
        leftButtonRow.addView(left, 0);

        // A 700 ms slide, slower than the staggered 400 to 680 ms entry at the start.
        ObjectAnimator leftIn = ObjectAnimator.ofFloat(left, "translationX", -leftButtonWidth * 1.5f, 0);
        leftIn.setInterpolator(new AccelerateDecelerateInterpolator());
        leftIn.setDuration(700);
        leftIn.start();

        // Removing after the tag is set keeps the text and tag from the same pair; this leaves the
        // left pool empty.
        leftPool.remove(0);


        // The right side repeats the left-side steps with the right text, width, fixed height and
        // click listener.
        Button right = new Button(getContext());
        right.setText(((SentencePair)rightPool.get(0)).getRightText());
        right.setAllCaps(false);
        right.setWidth(rightButtonWidth);
        right.setHeight(buttonHeight);

        if(themeIndex == 0) {
            right.setBackground(this.getResources().getDrawable(R.drawable.acik));
            right.setTextColor(this.getResources().getColor(R.color.acikButonAnaYaziRengi));
        } else if(themeIndex == 1) {
            right.setBackground(this.getResources().getDrawable(R.drawable.koyu));
            right.setTextColor(this.getResources().getColor(R.color.koyuTemaDokuzGri));
        }

        ViewGroup.MarginLayoutParams rightLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightLayoutParams.setMargins(this.getResources().getInteger(R.integer.dokuzSol), this.getResources().getInteger(R.integer.dokuzUst), this.getResources().getInteger(R.integer.dokuzSag), this.getResources().getInteger(R.integer.dokuzSol));
        right.setLayoutParams(rightLayoutParams);

        right.setTextSize(13);

        right.setTag(((SentencePair)rightPool.get(0)).getPairId());
        right.setOnClickListener(rightButtonClickListener);
        right.setOnTouchListener(touchListener);
        // Also inserted at the top, so the new texts start at the same height even though they
        // belong to different pairs.
        rightButtonRow.addView(right, 0);

        ObjectAnimator rightIn = ObjectAnimator.ofFloat(right, "translationX", rightButtonWidth * 1.5f, 0);
        rightIn.setInterpolator(new AccelerateDecelerateInterpolator());
        rightIn.setDuration(700);
        rightIn.start();

        // With this removal both pools are empty, which sends every later match to the round-end
        // check.
        rightPool.remove(0);
    }

    private void broadcastCompletion() {
        // Builds an intent with this action and the string extra "1", which is handed to LocalBroadcastManager.
        Intent intent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder14");
        intent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger14", "1");
        // LocalBroadcastManager delivers only to receivers registered with it in this app's
        // process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current points value into its own preferences file. commit writes at once on the
     * calling main thread, and it is called once per bar step.
     */
    private void savePoints() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti14",Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri14",points);
        sharedPreferencesEditor.commit();
    }

    /**
     * Overwrites the previous-rate entry with the current points, so the next round reads this
     * round's final score as its previous rate.
     */
    private void saveAccuracy() {
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani14", points);
        editor.commit();

        // Fetches the same file again into the preferences field after the commit.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
    }

    private void saveSelectedColor() {
        // The colour goes to its own preferences file, separate from the score and previous-rate
        // files.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet14",Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        // Stores the colour string chosen by the result dialog.
        sharedPreferencesEditor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri14",selectedColor);
        sharedPreferencesEditor.commit();
    }

    /**
     * Closes an open result dialog when the fragment's view is destroyed, so its window does not
     * outlive the views it was built over, and drops the reference.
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
