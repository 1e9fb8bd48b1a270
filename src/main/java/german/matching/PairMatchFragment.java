/*
 * Runs a tap-to-match game over seven fixed sentence pairs, where each pair feeds one tile into a
 * top row and one into a bottom row, both tagged with the pair's id. onActivityCreated seeds five
 * tiles per row from separately shuffled pools and slides them in. A tap on each side compares the
 * tags, and the reveal animation that follows either resets the selection or slides the matched
 * tiles out and refills both rows from the pools. The fields leftSelected, rightSelected and
 * inputEnabled carry this state between the click listeners and the animation callbacks. After the
 * seventh match, the number of wrong attempts picks one of three result dialogs, which count up
 * the new and stored success rates, save them to shared preferences and report completion by local
 * broadcast.
 */
package german.matching;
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

public class PairMatchFragment extends Fragment {

    /**
     * Set at the end of the round: totalAttempts is correct plus wrong, and successRate is correct
     * divided by that total times 100. scoreDifference is also refreshed after every judged
     * attempt.
     */
    public Double totalAttempts, successRate, scoreDifference;
    /**
     * Result-dialog views, looked up again by whichever tier's dialog is shown, so they always
     * refer to the most recent dialog.
     */
    public TextView highTierTitle, midTierTitle, lowTierTitle, attemptsLabel, correctLabel, wrongLabel, successRateLabel, previousSuccessLabel;
    CardView resultCard, sideCardF, sideCardG, sideCardH, sideCardI, sideCardJ;
    /**
     * The tile chosen in the top row, or null. A tap sets it; it is cleared at the end of a
     * wrong-pair reveal or after a matched pair has slid out.
     */
    private Button leftSelected;
    /**
     * The tile chosen in the bottom row, or null, cleared in the same places as leftSelected.
     */
    private Button rightSelected;
    /**
     * Pixel sizes taken from the display once in onActivityCreated. They are reused for every tile
     * and for the slide distances, which are 1.5 tile widths.
     */
    private int leftTileWidth;
    private int rightTileWidth;
    private int tileHeight;
    private Button retryButton, exitButton;
    TextView totalAttemptsText, correctCountText, wrongCountText, percentText, previousPercentText;
    ProgressBar progressBar, previousProgressBar;

    SharedPreferences prefs;
    /**
     * False from the moment a pair is judged until an animation callback sets it back. Taps
     * arriving in between return at once.
     */
    private boolean inputEnabled = true;
    /**
     * Number of pairs slid out so far. The results appear only when it equals pairList.size(),
     * which is seven here.
     */
    private int matchedCount = 0;
    /**
     * Progress shown in the two result bars. The counting threads raise these by one per step, and
     * nothing shown resets them.
     */
    int scorePoints = 0, previousSuccessPoints = 0;
    /**
     * Built with the no-argument constructor, so they post to the Looper of the thread that
     * creates the fragment. The counting threads use them to update views from off that thread.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();
    /**
     * Counts of judged attempts, kept as Double so the rate division is floating point and the
     * formatter can print them.
     */
    public Double correctCount = 0.0, wrongCount = 0.0;
    /**
     * NumberFormat's number instance has no minimum fraction digits, so a count of 7.0 prints as
     * 7.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Theme value from preferences. Only 0 and 1 have tile, tint and dialog styles; any other
     * value keeps the default button look and records no selection on a tap.
     */
    int themeIndex;
    /**
     * Colour string resource picked by a dialog button just before writeColorPrefs stores it.
     */
    String colorValue;
    private LinearLayout topRow, bottomRow;

    /**
     * Raw lists of VocabularyItem. pairList keeps all seven items, while leftPool and rightPool
     * hold the items not yet shown in the top and bottom rows and lose their head each time a tile
     * is built.
     */
    private List pairList, leftPool, rightPool;

    /**
     * Last touch position in the touched tile's own coordinates. touchListener writes it before
     * the click fires, and both reveal animations use it as their centre.
     */
    private int touchX;
    private int touchY;
    /**
     * The dialog currently shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // The rows are looked up through the host activity's view tree, not this fragment's view,
        // so views with these ids must be reachable from the activity when this runs.
        topRow = ((FragmentActivity) getContext()).findViewById(R.id.topRow);
        bottomRow = ((FragmentActivity) getContext()).findViewById(R.id.bottomRow);

        // The items get ids 0 to 6 in list order. These ids become the tile tags that the click
        // listeners compare.
        pairList = new ArrayList<VocabularyItem>();
        leftPool = new ArrayList<VocabularyItem>();
        rightPool = new ArrayList<VocabularyItem>();

        pairList.add(new VocabularyItem("Ich gehe durch den Raum.", "Odanın içinden yürüyorum.", 0));
        pairList.add(new VocabularyItem("Ich gehe durch den Supermarkt.", "Süpermarketin içinden geçiyorum.", 1));
        pairList.add(new VocabularyItem("Ich gehe durch den Tunnel.", "Tünelden geçiyorum.", 2));
        pairList.add(new VocabularyItem("Ich gehe durch das Restaurant.", "Restoranın içinden geçiyorum.", 3));
        pairList.add(new VocabularyItem("Ich gehe durch den Park.", "Parkın içinden geçiyorum.", 4));
        pairList.add(new VocabularyItem("Ich gehe durch den Wald.", "Ormanın içinden yürüyorum.", 5));
        pairList.add(new VocabularyItem("Ich gehe durch die Disko.", "Diskonun içinden geçiyorum.", 6));

        // Both pools start with the same seven items but are shuffled separately below. The five
        // tiles seeded on top and the five on the bottom need not be the same pairs, so a tile's
        // partner may still be waiting in the other pool.
        for (Object o : pairList) {
            VocabularyItem v = (VocabularyItem) o;
            leftPool.add(v);
            rightPool.add(v);
        }

        //Get optimal tile sizes for this screen
        leftTileWidth = computeLargeTileWidth();
        rightTileWidth = computeSmallTileWidth();
        tileHeight = computeTileHeight();

        //Seed top row with initial tiles
        Collections.shuffle(leftPool);
        // Takes the head of the shuffled pool five times and removes it each time. That leaves two
        // items in leftPool for later refills.
        for (int i = 0; i < 5; i++) {
            final Button tile = new Button(getContext());
            // VocabularyItem is read through its getters: getLeftText for top tiles, getRightText
            // for bottom tiles and getId for the tag.
            tile.setText(((VocabularyItem) leftPool.get(0)).getLeftText());
            tile.setAllCaps(false);
            tile.setWidth(leftTileWidth);
            tile.setElegantTextHeight(true);
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes left, top, right and bottom in that order, so the left and bottom
            // margins both come from the marginTop resource.
            parms.setMargins(getResources().getInteger(R.integer.marginTop), getResources().getInteger(R.integer.marginBottom), getResources().getInteger(R.integer.marginRight), getResources().getInteger(R.integer.marginTop));
            tile.setLayoutParams(parms);
            // setTextSize(float) takes scaled pixels, so 13 follows the user's font-size setting.
            tile.setTextSize(13);
            tile.setGravity(Gravity.CENTER);

            if (themeIndex == 0) {
                tile.setBackground(getResources().getDrawable(R.drawable.match_left_selector_lightblue));
                tile.setTextColor(getResources().getColor(R.color.black));
            } else if (themeIndex == 1) {
                tile.setBackground(getResources().getDrawable(R.drawable.match_left_selector_grey));
                tile.setTextColor(getResources().getColor(R.color.grey_text));
            }

            // setTag(int) boxes the id into an Integer. The click listeners compare these tags.
            tile.setTag(((VocabularyItem) leftPool.get(0)).getId());
            tile.setOnClickListener(leftClickListener);

            // The touch listener returns false, so the click listener still fires after the touch
            // point is recorded.
            tile.setOnTouchListener(touchListener);

            topRow.addView(tile);
            leftPool.remove(0);
        }

        //Seed bottom row with initial tiles
        Collections.shuffle(rightPool);
        // Seeds the bottom row the same way from its own shuffle, leaving two items in rightPool.
        // These tiles get the fixed tileHeight and no explicit gravity.
        for (int i = 0; i < 5; i++) {
            final Button tile = new Button(getContext());
            tile.setText(((VocabularyItem) rightPool.get(0)).getRightText());
            tile.setAllCaps(false);
            tile.setWidth(rightTileWidth);
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            parms.setMargins(getResources().getInteger(R.integer.marginTop), getResources().getInteger(R.integer.marginBottom), getResources().getInteger(R.integer.marginRight), getResources().getInteger(R.integer.marginTop));
            tile.setLayoutParams(parms);
            tile.setHeight(tileHeight);
            tile.setTextSize(13);

            if (themeIndex == 0) {
                tile.setBackground(getResources().getDrawable(R.drawable.match_left_selector_lightblue));
                tile.setTextColor(getResources().getColor(R.color.black));
            } else if (themeIndex == 1) {
                tile.setBackground(getResources().getDrawable(R.drawable.match_left_selector_grey));
                tile.setTextColor(getResources().getColor(R.color.grey_text));
            }

            tile.setTag(((VocabularyItem) rightPool.get(0)).getId());
            tile.setOnClickListener(rightClickListener);

            tile.setOnTouchListener(touchListener);

            bottomRow.addView(tile);
            rightPool.remove(0);
        }
        //Animate tile rows sliding in
        animateTilesIn();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here, before onActivityCreated builds any tile. It defaults to 0 when nothing is
        // stored.
        SharedPreferences sharedPreferencesThemeDegeriAl = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferencesThemeDegeriAl.getInt("temaDegistirDeger", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_pair_matching, container, false);


        return view;
    }

    /* Calculates multiple of total screen depth for tile height */
    private int computeTileHeight() {
        // Display.getSize reports the app's display area in pixels. For a height of 1920 this
        // returns (int)(1920 / 7.1) = 270.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /* Calculates multiple of total screen width for left-hand (large) tile width */
    private int computeLargeTileWidth() {
        // For a display 1080 px wide this returns (int)(1080 / 1.8) = 600.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /* Calculates multiple of total screen width for right-hand (small) tile width */
    private int computeSmallTileWidth() {
        // For a display 1080 px wide this returns (int)(1080 / 2.5) = 432, so bottom tiles are
        // narrower than top ones.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    //Animates opening sequence for tile rows
    private void animateTilesIn() {
        // Uses child 4 - i, so it relies on exactly five children. At i = 0 the last tile gets 400
        // ms; at i = 4 the first tile gets 4 × 70 + 400 = 680 ms, so the first tile arrives last.
        for (int i = 0; i < topRow.getChildCount(); ++i) {
            Button v = (Button) topRow.getChildAt(4 - i);
            // Each top tile starts 1.5 tile widths to the left (−900 px for a 600 px tile) and
            // slides to its laid-out place.
            ObjectAnimator move = ObjectAnimator.ofFloat(v, "translationX", -leftTileWidth * 1.5f, 0);
            move.setDuration((i * 70) + 400);
            move.setInterpolator(new AccelerateDecelerateInterpolator());
            move.start();
        }
        for (int i = 0; i < bottomRow.getChildCount(); ++i) {
            Button v = (Button) bottomRow.getChildAt(4 - i);
            // Bottom tiles start the same distance to the right, so the two rows come in from
            // opposite sides.
            ObjectAnimator move = ObjectAnimator.ofFloat(v, "translationX", rightTileWidth * 1.5f, 0);
            move.setDuration((i * 70) + 400);
            move.setInterpolator(new AccelerateDecelerateInterpolator());
            move.start();
        }
    }

    /**
     * Adds one tile at the front of each row from the heads of leftPool and rightPool, then
     * removes both heads. Both pools hold two items after seeding and lose one each per call, so
     * this runs at most twice, and only while both still hold items.
     */
    private void addTilePair() {
        //Create a left-hand tile and add it to top row
        final Button newLeft = new Button(getContext());
        newLeft.setText(((VocabularyItem) leftPool.get(0)).getLeftText());
        newLeft.setAllCaps(false);
        newLeft.setWidth(leftTileWidth);
        // The top tile gets a minimum height of 100 px, while the bottom tile gets the computed
        // tileHeight.
        newLeft.setMinHeight(100);
        newLeft.setElegantTextHeight(true);
        newLeft.setTextSize(13);
        if (themeIndex == 0) {
            newLeft.setBackground(getResources().getDrawable(R.drawable.match_left_selector_lightblue));
            newLeft.setTextColor(getResources().getColor(R.color.black));
        } else if (themeIndex == 1) {
            newLeft.setBackground(getResources().getDrawable(R.drawable.match_left_selector_grey));
            newLeft.setTextColor(getResources().getColor(R.color.grey_text));

        }

        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parms.setMargins(getResources().getInteger(R.integer.marginTop), getResources().getInteger(R.integer.marginBottom), getResources().getInteger(R.integer.marginRight), getResources().getInteger(R.integer.marginTop));
        newLeft.setLayoutParams(parms);

        newLeft.setGravity(Gravity.CENTER);
        // The head is read again for the tag, so the remove below must stay after every read of
        // leftPool.get(0).
        newLeft.setTag(((VocabularyItem) leftPool.get(0)).getId());
        newLeft.setOnClickListener(leftClickListener);
        newLeft.setOnTouchListener(touchListener);
        // Index 0 puts the new tile first in the row, from where it slides in from the left over
        // 700 ms.
        topRow.addView(newLeft, 0);

        //Animate the left-hand tile sliding in
        ObjectAnimator slideInAnim = ObjectAnimator.ofFloat(newLeft, "translationX", -leftTileWidth * 1.5f, 0);
        slideInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInAnim.setDuration(700);
        slideInAnim.start();

        leftPool.remove(0);

        //Create a right-hand tile and add it to bottom row
        final Button newRight = new Button(getContext());
        newRight.setText(((VocabularyItem) rightPool.get(0)).getRightText());
        newRight.setAllCaps(false);
        newRight.setWidth(rightTileWidth);
        newRight.setHeight(tileHeight);
        if (themeIndex == 0) {
            newRight.setBackground(getResources().getDrawable(R.drawable.match_left_selector_lightblue));
            newRight.setTextColor(getResources().getColor(R.color.black));
        } else if (themeIndex == 1) {
            newRight.setBackground(getResources().getDrawable(R.drawable.match_left_selector_grey));
            newRight.setTextColor(getResources().getColor(R.color.grey_text));

        }

        LinearLayout.LayoutParams paarms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paarms.setMargins(getResources().getInteger(R.integer.marginTop), getResources().getInteger(R.integer.marginBottom), getResources().getInteger(R.integer.marginRight), getResources().getInteger(R.integer.marginTop));
        newRight.setLayoutParams(paarms);
        newRight.setTextSize(13);
        // As on the top side, rightPool's head is read for text and tag before it is removed at
        // the end.
        newRight.setTag(((VocabularyItem) rightPool.get(0)).getId());
        newRight.setOnClickListener(rightClickListener);
        newRight.setOnTouchListener(touchListener);
        bottomRow.addView(newRight, 0);

        //Animate the right-hand tile sliding in
        ObjectAnimator slideInAnim2 = ObjectAnimator.ofFloat(newRight, "translationX", rightTileWidth * 1.5f, 0);
        slideInAnim2.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInAnim2.setDuration(700);
        slideInAnim2.start();
        rightPool.remove(0);
    }

    /* Records the touch coordinates, so the reveal animations start at the touch point,
       and logs the touch event.
    */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // getX and getY are relative to the touched tile. When a pair is judged, the second
            // tile's coordinates serve as the reveal centre for both tiles.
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
            // Returning false leaves the event unconsumed, so the button's own handling still
            // delivers the click.
            return false;
        }
    };


    /**
     * Handles a bottom-row tap. If a top tile is already chosen it judges the pair; otherwise it
     * only moves the bottom-row highlight to this tile.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops taps while a judging or slide-out animation is running.
            if (!inputEnabled) {
                return;
            }
            if (leftSelected != null) {
                rightSelected = (Button) v;
                // The tags are boxed Integers compared with ==. This matches equal ids because
                // Integer.valueOf returns shared instances from −128 to 127, which covers ids 0 to
                // 6.
                if (leftSelected.getTag() == rightSelected.getTag()) {
                    //Input disabled until the two slide animations are complete
                    inputEnabled = false;
                    flashCorrectPair(leftSelected, rightSelected);
                    correctCount = correctCount + 1;
                } else {
                    //Input disabled until the two animations are complete
                    inputEnabled = false;
                    flashWrongPair(leftSelected, rightSelected);
                    wrongCount = wrongCount + 1;
                }
                // Refreshed after every attempt, and recomputed before a dialog is chosen. For
                // example, 7 correct and 2 wrong give 5.
                scoreDifference = (correctCount - wrongCount);
            } else {
                // No top tile is chosen yet, so the tap only tints this tile azure or lavender by
                // theme. A previously chosen bottom tile is set back to white first; theme values
                // other than 0 or 1 record nothing.
                if (themeIndex == 0) {
                    if (rightSelected == null) {
                        rightSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.azure)));

                        return;
                    } else {
                        rightSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.azure)));
                        rightSelected = (Button) v;
                        return;
                    }
                } else if (themeIndex == 1) {
                    if (rightSelected == null) {
                        rightSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lavender)));
                        return;
                    } else {
                        rightSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lavender)));
                        rightSelected = (Button) v;
                        return;
                    }
                }
            }
        }

    };

    /**
     * Mirror of rightClickListener for the top row, with the roles of leftSelected and
     * rightSelected swapped.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) {
                return;
            }
            if (rightSelected != null) {
                leftSelected = (Button) v;
                // Same reference comparison of boxed Integer tags as in rightClickListener.
                if (leftSelected.getTag() == rightSelected.getTag()) {
                    //Input disabled until the two slide animations are complete
                    inputEnabled = false;
                    flashCorrectPair(leftSelected, rightSelected);
                    correctCount = correctCount + 1;
                } else {
                    //Input disabled until the two animations are complete
                    inputEnabled = false;
                    flashWrongPair(leftSelected, rightSelected);
                    wrongCount = wrongCount + 1;
                }
                scoreDifference = (correctCount - wrongCount);
            } else {
                if (themeIndex == 0) {
                    if (leftSelected == null) {
                        leftSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.azure)));

                        return;
                    } else {
                        // Choosing another tile in the same row returns the old one to white
                        // before tinting the new one.
                        leftSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.azure)));
                        leftSelected = (Button) v;
                        return;
                    }
                } else if (themeIndex == 1) {
                    if (leftSelected == null) {
                        leftSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lavender)));
                        return;
                    } else {
                        leftSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lavender)));
                        leftSelected = (Button) v;
                        return;
                    }
                }
            }
        }

    };


    /* Animates the two tiles to signal a wrong pair. */
    private void flashWrongPair(Button leftButton, Button rightButton) {

        /* Create an expanding circle animation starting at the touch point */
        float finalRadius = (float)
                Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // finalRadius is the left tile's diagonal, for example hypot(600, 270) ≈ 658 px. Both
        // tiles use it, growing from radius 0 at the stored touch point.
        Animator leftAnim = ViewAnimationUtils.createCircularReveal(leftButton,
                this.touchX, this.touchY, 0, finalRadius);
        Animator rightAnim = ViewAnimationUtils.createCircularReveal(rightButton,
                this.touchX, this.touchY, 0, finalRadius);

        // Both reveals last 400 ms and start together, so their end callbacks run close together.
        leftAnim.setDuration(400);
        rightAnim.setDuration(400);

        // The tile takes the error colour as its reveal starts. Each reveal's end returns its own
        // tile to white, clears its own selection and turns input back on.
        leftAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.salmon)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightorange)));
                }
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Return to initial state (no tiles selected)
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                // Clearing the top selection means the next top-row tap starts a new pair instead
                // of judging again.
                leftSelected = null;
                //Enable input again
                inputEnabled = true;

            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

        });
        rightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.salmon)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightorange)));
                }

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Return to initial state (no tiles selected)
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                // Clears the bottom selection the same way for the bottom row.
                rightSelected = null;
                //Enable input again
                inputEnabled = true;

            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

        });
        leftAnim.start();
        rightAnim.start();
    }

    /* Animates the two tiles to signal a correct pair. */
    private void flashCorrectPair(Button leftButton, Button rightButton) {


        // Same reveal set-up as flashWrongPair, but tinting both tiles with the match colour.
        float finalRadius = (float)
                Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator leftAnim =
                ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator rightAnim =
                ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        leftAnim.setDuration(400);
        rightAnim.setDuration(400);

        // Only the left reveal's end moves the flow on, by calling endRoundAndShowResults, which
        // slides out the tiles still held in leftSelected and rightSelected. The right reveal's
        // end does nothing.
        leftAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchGreen)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                }
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                //Slide the matched pair out
                endRoundAndShowResults();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        rightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchGreen)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                }

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });

        leftAnim.start();
        rightAnim.start();
    }

    /**
     * Slides the matched tiles out over 300 ms. It then hides them, clears the selection, turns
     * input back on and counts the match. Finally it refills both rows or, after the last match,
     * opens one result dialog.
     */
    private void endRoundAndShowResults() {


        // Reads leftSelected and rightSelected now. Input has stayed disabled since the match, so
        // no tap can have changed them before this call.
        ObjectAnimator leftShrink = ObjectAnimator.ofFloat(leftSelected, "translationX", 0, -leftTileWidth * 1.5f);
        // The bottom tile leaves to the right by 1.5 of its width, the way it came in.
        ObjectAnimator rightShrink = ObjectAnimator.ofFloat(rightSelected, "translationX", 0, rightTileWidth * 1.5f);

        AnimatorSet shrinkSet = new AnimatorSet();
        shrinkSet.playTogether(leftShrink, rightShrink);
        shrinkSet.setInterpolator(new LinearInterpolator());
        shrinkSet.setDuration(300);
        shrinkSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // GONE takes the tiles out of layout as well as sight, so the remaining tiles
                // close the gap. The buttons stay children of the rows.
                rightSelected.setVisibility(View.GONE);
                leftSelected.setVisibility(View.GONE);
                leftSelected = null;
                rightSelected = null;
                inputEnabled = true;
                matchedCount += 1;

                //Show the results once every pair is matched, otherwise add a new tile pair
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // With the pools empty but fewer than seven matches, nothing happens, and the
                    // remaining tiles wait for more taps.
                    if (matchedCount == pairList.size()) {


                        // Each match adds exactly one correct, so correctCount is 7 here and only
                        // wrongCount moves the result. For example, 2 wrong gives a difference of
                        // 5, a total of 9 and a rate of 7 / 9 × 100 ≈ 77.78.
                        scoreDifference = (correctCount - wrongCount);
                        totalAttempts = (correctCount + wrongCount);
                        successRate = (correctCount / totalAttempts) * 100;

                        // The three ranges cover every value without overlap, so exactly one
                        // dialog opens: 0 or 1 wrong is high, 2 to 4 wrong is middle, and 5 or
                        // more is low.
                        if (scoreDifference >= 6) {
                            showHighResultDialog();
                        }

                        if (scoreDifference >= 3 && scoreDifference < 6) {
                            showMidResultDialog();
                        }

                        if (scoreDifference < 3) {
                            showLowResultDialog();
                        }

                    }
                } else {
                    addTilePair();
                }
            }

        });
        shrinkSet.start();
    }


    /**
     * Builds and shows the high-tier dialog, animates the new and stored rates, and wires its two
     * buttons. The middle and low versions differ only in layout, title view and stored colour.
     */
    private void showHighResultDialog() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent, so the root CardView's own layout_ attributes are not
        // applied.
        CardView view = (CardView) inflater.inflate(R.layout.pair_match_result_high, null);
        resultCard = view.findViewById(R.id.resultCard);
        sideCardF = view.findViewById(R.id.sideF);
        sideCardG = view.findViewById(R.id.sideG);
        sideCardH = view.findViewById(R.id.sideH);
        sideCardI = view.findViewById(R.id.sideI);
        sideCardJ = view.findViewById(R.id.sideJ);
        retryButton = view.findViewById(R.id.retry);
        exitButton = view.findViewById(R.id.exit);
        highTierTitle = view.findViewById(R.id.resultTitleHigh);
        attemptsLabel = view.findViewById(R.id.attemptsTitle);
        correctLabel = view.findViewById(R.id.correctTitle);
        wrongLabel = view.findViewById(R.id.wrongTitle);
        successRateLabel = view.findViewById(R.id.successTitle);
        previousSuccessLabel = view.findViewById(R.id.oldSuccessTitle);
        totalAttemptsText = view.findViewById(R.id.attempts_result);
        correctCountText = view.findViewById(R.id.correct_result);
        wrongCountText = view.findViewById(R.id.wrong_result);
        percentText = view.findViewById(R.id.percentage_text);
        previousPercentText = view.findViewById(R.id.percentage_text2);
        progressBar = view.findViewById(R.id.progress);
        previousProgressBar = view.findViewById(R.id.progress2);
        percentFormat.setMaximumFractionDigits(2);

        // Also stored in resultDialog so onDestroyView can close it if the view goes away while it
        // is open.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(view);
        // The transparent window background lets the card's own drawable show instead of the
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String attemptsTemp = percentFormat.format(totalAttempts);
        String correctTemp = percentFormat.format(correctCount);
        String wrongTemp = percentFormat.format(wrongCount);

        totalAttemptsText.setText(attemptsTemp);
        correctCountText.setText(correctTemp);
        wrongCountText.setText(wrongTemp);

        attemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

        // The theme is read from preferences again, so a change made since onCreate applies to the
        // dialog and updates themeIndex.
        SharedPreferences sharedPreferencesThemeDegeriAl = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferencesThemeDegeriAl.getInt("temaDegistirDeger", 0);

        // Only themes 0 and 1 restyle the card and captions; any other value keeps the layout's
        // defaults.
        switch (themeIndex) {
            case 0:
                Drawable drawableSeriveL = getActivity().getResources().getDrawable(R.drawable.result_card_left);
                resultCard.setBackground(drawableSeriveL);
                highTierTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                break;
            case 1:
                Drawable drawableSeriveR = getActivity().getResources().getDrawable(R.drawable.result_card_right);
                resultCard.setBackground(drawableSeriveR);
                highTierTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whitesmoke)));
                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bamboo)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bamboo)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bamboo)));
                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bamboo)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bamboo)));
        }

        // Raises scorePoints by one while it is below successRate and posts each step to the UI
        // handler. A rate of 77.78 stops at 78, because 77 < 77.78 still allows one more step; a
        // rate of 100 stops at 100.
        Thread gThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (scorePoints < successRate) {
                    scorePoints++;
                    // Copied into a final local so each posted step shows its own number. The
                    // preference writes read the field instead and may already see a later value.
                    final int shownScorePoints = scorePoints;
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScorePoints);
                            percentText.setText(shownScorePoints + "%");
                            // Each step commits both keys synchronously. The last posted step runs
                            // after the final increment, so both keys end with the final count.
                            writeScorePrefs();
                            writeSuccessRatePrefs();
                        }
                    });

                    try {
                        // sleep(0) adds no real pause, so the steps are queued almost at once and
                        // the bar moves as fast as the queue drains.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();

                    }
                }
            }
        });
        gThread.start();
        // Read after the new-rate thread has started. Its writes are posted to the handler's
        // thread, so when that is the thread running this method, the read still sees the previous
        // run's rate, or 0 if there is none.
        prefs = getActivity().getSharedPreferences(
                "almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani15", Context.MODE_PRIVATE);
        int previousSuccess = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani15", 0);
        // Counts previousSuccessPoints up to the stored rate the same way, for the second bar.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousSuccessPoints < previousSuccess) {
                    previousSuccessPoints++;
                    final int shownPreviousSuccessPoints = previousSuccessPoints;
                    previousProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousSuccessPoints);
                            previousPercentText.setText(shownPreviousSuccessPoints + "%");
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


        // Not cancelable, so back presses and outside taps cannot close it; only the two buttons
        // do.
        dialog.setCancelable(false);
        dialog.show();


        // Retry stores the colour, broadcasts completion and closes the dialog. The board and
        // counters stay as they are.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorValue = getResources().getString(R.string.green);
                writeColorPrefs();
                sendResultBroadcast();
                dialog.dismiss();

            }
        });
        // Exit does the same as retry and then finishes the host activity.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorValue = getResources().getString(R.string.green);
                writeColorPrefs();
                sendResultBroadcast();
                dialog.dismiss();
                getActivity().finish();

            }
        });
    }

    /**
     * Same steps as showHighResultDialog, with the middle-tier layout and title. Both buttons
     * store the yellow colour string.
     */
    private void showMidResultDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        CardView view = (CardView) inflater.inflate(R.layout.pair_match_result_mid, null);
        resultCard = view.findViewById(R.id.resultCard);
        sideCardF = view.findViewById(R.id.sideF);
        sideCardG = view.findViewById(R.id.sideG);
        sideCardH = view.findViewById(R.id.sideH);
        sideCardI = view.findViewById(R.id.sideI);
        sideCardJ = view.findViewById(R.id.sideJ);
        retryButton = view.findViewById(R.id.retry);
        exitButton = view.findViewById(R.id.exit);
        midTierTitle = view.findViewById(R.id.resultTitleMid);
        attemptsLabel = view.findViewById(R.id.attemptsTitle);
        correctLabel = view.findViewById(R.id.correctTitle);
        wrongLabel = view.findViewById(R.id.wrongTitle);
        successRateLabel = view.findViewById(R.id.successTitle);
        previousSuccessLabel = view.findViewById(R.id.oldSuccessTitle);
        totalAttemptsText = view.findViewById(R.id.attempts_result);
        correctCountText = view.findViewById(R.id.correct_result);
        wrongCountText = view.findViewById(R.id.wrong_result);
        percentText = view.findViewById(R.id.percentage_text);
        previousPercentText = view.findViewById(R.id.percentage_text2);
        progressBar = view.findViewById(R.id.progress);
        previousProgressBar = view.findViewById(R.id.progress2);
        percentFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String attemptsTemp = percentFormat.format(totalAttempts);
        String correctTemp = percentFormat.format(correctCount);
        String wrongTemp = percentFormat.format(wrongCount);


        totalAttemptsText.setText(attemptsTemp);
        correctCountText.setText(correctTemp);
        wrongCountText.setText(wrongTemp);
        attemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences sharedPreferencesThemeDegeriAl = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // The theme is re-read so the dialog follows the current stored value.
        themeIndex = sharedPreferencesThemeDegeriAl.getInt("temaDegistirDeger", 0);

        switch (themeIndex) {
            case 0:
                Drawable drawableSeriveL = getActivity().getResources().getDrawable(R.drawable.result_card_left);
                resultCard.setBackground(drawableSeriveL);
                midTierTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                break;
            case 1:
                Drawable drawableSeriveR = getActivity().getResources().getDrawable(R.drawable.result_card_right);
                resultCard.setBackground(drawableSeriveR);
                midTierTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whitesmoke)));
                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bamboo)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bamboo)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bamboo)));
                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bamboo)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bamboo)));
        }


        Thread gThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Same count-up as the high tier. Middle-tier rates run from 7 / 9 × 100 ≈ 77.78
                // down to 7 / 11 × 100 ≈ 63.64, which stop at 78 and 64.
                while (scorePoints < successRate) {
                    scorePoints++;
                    final int shownScorePoints = scorePoints;
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScorePoints);
                            percentText.setText(shownScorePoints + "%");
                            writeScorePrefs();
                            writeSuccessRatePrefs();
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
        gThread.start();
        prefs = getActivity().getSharedPreferences(
                "almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani15", Context.MODE_PRIVATE);
        int previousSuccess = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani15", 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousSuccessPoints < previousSuccess) {
                    previousSuccessPoints++;
                    final int shownPreviousSuccessPoints = previousSuccessPoints;
                    previousProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousSuccessPoints);
                            previousPercentText.setText(shownPreviousSuccessPoints + "%");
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
            public void onClick(View v) {

                // Both buttons of the middle tier store the yellow string resource.
                colorValue = getResources().getString(R.string.yellow);
                writeColorPrefs();
                sendResultBroadcast();
                dialog.dismiss();

            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorValue = getResources().getString(R.string.yellow);
                writeColorPrefs();
                sendResultBroadcast();
                dialog.dismiss();
                getActivity().finish();

            }
        });
    }

    /**
     * Same steps with the low-tier layout and title. It stores the same yellow colour string as
     * the middle tier.
     */
    private void showLowResultDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        CardView view = (CardView) inflater.inflate(R.layout.pair_match_result_low, null);
        resultCard = view.findViewById(R.id.resultCard);
        sideCardF = view.findViewById(R.id.sideF);
        sideCardG = view.findViewById(R.id.sideG);
        sideCardH = view.findViewById(R.id.sideH);
        sideCardI = view.findViewById(R.id.sideI);
        sideCardJ = view.findViewById(R.id.sideJ);
        retryButton = view.findViewById(R.id.retry);
        exitButton = view.findViewById(R.id.exit);
        lowTierTitle = view.findViewById(R.id.resultTitleLow);
        attemptsLabel = view.findViewById(R.id.attemptsTitle);
        correctLabel = view.findViewById(R.id.correctTitle);
        wrongLabel = view.findViewById(R.id.wrongTitle);
        successRateLabel = view.findViewById(R.id.successTitle);
        previousSuccessLabel = view.findViewById(R.id.oldSuccessTitle);
        totalAttemptsText = view.findViewById(R.id.attempts_result);
        correctCountText = view.findViewById(R.id.correct_result);
        wrongCountText = view.findViewById(R.id.wrong_result);
        percentText = view.findViewById(R.id.percentage_text);
        previousPercentText = view.findViewById(R.id.percentage_text2);
        progressBar = view.findViewById(R.id.progress);
        previousProgressBar = view.findViewById(R.id.progress2);
        percentFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String attemptsTemp = percentFormat.format(totalAttempts);
        String correctTemp = percentFormat.format(correctCount);
        String wrongTemp = percentFormat.format(wrongCount);

        totalAttemptsText.setText(attemptsTemp);
        correctCountText.setText(correctTemp);
        wrongCountText.setText(wrongTemp);

        attemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences sharedPreferencesThemeDegeriAl = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferencesThemeDegeriAl.getInt("temaDegistirDeger", 0);

        switch (themeIndex) {
            case 0:
                Drawable drawableSeriveL = getActivity().getResources().getDrawable(R.drawable.result_card_left);
                resultCard.setBackground(drawableSeriveL);
                lowTierTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.marine)));
                break;
            case 1:
                Drawable drawableSeriveR = getActivity().getResources().getDrawable(R.drawable.result_card_right);
                resultCard.setBackground(drawableSeriveR);
                lowTierTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whitesmoke)));
                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bamboo)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bamboo)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bamboo)));
                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bamboo)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bamboo)));
        }

        Thread gThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Low-tier rates are 7 / (7 + wrong) × 100 with five or more wrong. For example, 5
                // wrong gives 58.33, which stops the count at 59.
                while (scorePoints < successRate) {
                    scorePoints++;
                    final int shownScorePoints = scorePoints;
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScorePoints);
                            percentText.setText(shownScorePoints + "%");
                            writeScorePrefs();
                            writeSuccessRatePrefs();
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
        gThread.start();
        prefs = getActivity().getSharedPreferences(
                "almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani15", Context.MODE_PRIVATE);
        int previousSuccess = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani15", 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousSuccessPoints < previousSuccess) {
                    previousSuccessPoints++;
                    final int shownPreviousSuccessPoints = previousSuccessPoints;
                    previousProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousSuccessPoints);
                            previousPercentText.setText(shownPreviousSuccessPoints + "%");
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


        // As with the other tiers, only the two buttons can close this dialog.
        dialog.setCancelable(false);
        dialog.show();


        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorValue = getResources().getString(R.string.yellow);
                writeColorPrefs();
                sendResultBroadcast();
                dialog.dismiss();

            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorValue = getResources().getString(R.string.yellow);
                writeColorPrefs();
                sendResultBroadcast();
                dialog.dismiss();
                getActivity().finish();

            }
        });
    }


    /* Notifies the listening host that the matching test has been completed. */

    private void sendResultBroadcast() {
        // LocalBroadcastManager delivers only to receivers registered with it in this process. The
        // extra always carries the string 1, whatever the tier.
        final Intent gIntentResults = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder15");
        gIntentResults.putExtra("almancaA2_2Unite17EslestirmeTestiDeger15", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(gIntentResults);
    }

    /**
     * Stores the current scorePoints field under this test's score key. commit writes
     * synchronously on the calling thread, which here is the progress handler's thread.
     */
    private void writeScorePrefs() {

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                "almancaA2_2Unite17EslestirmeTesti15", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri15", scorePoints);
        preferencesEditor.commit();

    }

    /**
     * Overwrites the key the result dialogs read as the previous success rate, so the next run's
     * dialog shows this run's final percentage as the earlier one.
     */
    private void writeSuccessRatePrefs() {
        prefs = getActivity().getSharedPreferences(
                "almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani15", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = prefs.edit();
        preferencesEditor.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani15", scorePoints);
        preferencesEditor.commit();

        prefs = getActivity().getSharedPreferences(
                "almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani15", Context.MODE_PRIVATE);
    }

    /**
     * Saves colorValue under this test's colour key: the green string after a high result, the
     * yellow one otherwise.
     */
    private void writeColorPrefs() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                "almancaA2_2Unite17EslestirmeTestiRenkKaydet15", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri15", colorValue);
        preferencesEditor.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses an open result dialog when the view is destroyed, so its window does not
        // outlive the screen. Setting the field to null makes a repeat call do nothing.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
