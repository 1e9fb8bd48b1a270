/*
 * Runs a two-column matching quiz over eight items: key texts appear as buttons on the left, value
 * texts on the right, and the player taps one tile on each side to pair them. onActivityCreated
 * shuffles two separate copies of the item list, moves five of each into the columns and keeps the
 * rest as queues for later tiles. The click listeners keep one pending selection per side, and the
 * inputEnabled flag blocks taps while a pair animates. A pair with matching tags gets a green
 * reveal, slides out and is replaced from the queues by addCardPair. A mismatch gets a red reveal
 * and clears the selection. After the eighth correct pair, a non-cancelable dialog shows the
 * counts, counts up the new and stored success rates, writes results to SharedPreferences and
 * sends a local broadcast from either button.
 */
package app.keyvalue.second;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

import second.KeyValueItem;

/**
 * Fragment that owns the whole board, the scoring and the result dialog; every piece of game state
 * lives in its fields and is shared by the listeners and animation callbacks below.
 */
public class MatchingTestFragment extends Fragment {

    /**
     * Both columns are looked up through the host activity's findViewById, so these ids must be in
     * the activity's view tree by the time onActivityCreated runs.
     */
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;

    /**
     * allItems holds every item once. leftItems and rightItems start as copies and work as queues
     * of items not yet turned into tiles, each always consumed from index 0. Both queues being
     * empty, together with completedCount equal to allItems.size(), is the end-of-game test.
     */
    private List allItems;
    private List leftItems;
    private List rightItems;

    /**
     * Last touch position reported to tileTouchListener, in the touched button's own coordinates;
     * both reveal animations use it as their centre.
     */
    private int touchX;
    private int touchY;

    /**
     * Pending selections: firstSelected is always a left tile and secondSelected a right tile, and
     * null means nothing is chosen on that side. A pair is judged as soon as the second side is
     * tapped.
     */
    private Button firstSelected;
    private Button secondSelected;

    /**
     * Pixel sizes taken from the display size once in onActivityCreated. They are reused for tiles
     * added later and, times 1.5, as the slide distance of every fly-in and slide-out.
     */
    private int leftTileWidth;
    private int rightTileWidth;
    private int tileHeight;

    private Button exitButton;
    private Button restartButton;

    /**
     * The values 0 and 1 select the two styling branches used throughout; for any other value
     * neither branch runs and buttons keep their default background and text colour.
     */
    int themeMode;

    /**
     * Set to false from the moment a pair is judged until its animation ends. Taps during that
     * time are dropped, so the selection fields the animation callbacks still read cannot change
     * under them.
     */
    private boolean inputEnabled = true;

    /**
     * Number of correct pairs that have finished sliding out; compared with allItems.size() to
     * detect the end of the game.
     */
    private int completedCount = 0;

    SharedPreferences preferences;
    String resultMessage;
    /**
     * Counters that the worker threads in the result dialog raise one step at a time toward the
     * new and the stored success rate. They start at 0 with the fragment and are not reset
     * anywhere in this class.
     */
    int successRateValue = 0;
    int previousRateValue = 0;

    /**
     * The worker threads post each progress step to these handlers, so the progress bars and
     * percent texts are changed on the handlers' looper thread instead of on the worker.
     */
    private Handler progressHandler = new Handler();
    private Handler percentHandler = new Handler();

    /**
     * Scores are Doubles so that successRate is a real division. correctCount and wrongCount count
     * judged pairs, and netScore is their difference, which picks the result tier.
     */
    public Double totalCount;
    public Double successRate;
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double netScore;

    /**
     * Title label of each result layout; only the one belonging to the chosen tier is looked up,
     * and the other two stay null.
     */
    public TextView tierOneLabel;
    public TextView tierTwoLabel;
    public TextView tierThreeLabel;

    /**
     * Views of the result dialog; they are bound again from the freshly inflated layout each time
     * a dialog is built.
     */
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;
    TextView totalValueView;
    TextView correctValueView;
    TextView wrongValueView;
    TextView successPercentView;
    TextView previousPercentView;

    CardView cardMain;
    CardView cardFirst;
    CardView cardSecond;
    CardView cardThird;
    CardView cardFourth;
    CardView cardFifth;

    ProgressBar progressBar;
    ProgressBar previousProgressBar;

    /**
     * Uses the default locale, so the decimal separator shown in the dialog follows device
     * settings; its fraction limit is set to 2 before the dialog is filled.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Kept in a field so that onDestroyView can close a dialog that is still showing.
     */
    private Dialog resultDialog;

    /**
     * Only inflates the board layout without attaching it; the tiles are created later in
     * onActivityCreated, once the containers can be found through the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_board, container, false);
    }

    /**
     * Reads the theme choice before any view exists, so every tile built afterwards uses the same
     * themeMode; when nothing is stored the default is 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sources = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sources.getInt("temaDegistirDeger", 0);
    }

    /**
     * Builds the board. It fills both queues, measures tile sizes, then moves five shuffled items
     * into each column and starts the fly-in. The left and right queues are shuffled separately,
     * so the five keys on the left need not belong to the same items as the five values on the
     * right. With 8 items, 3 stay in each queue for addCardPair.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        leftContainer = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftContainer);
        rightContainer = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightContainer);

        // Create Items
        allItems = new ArrayList<KeyValueItem>();
        leftItems = new ArrayList<KeyValueItem>();
        rightItems = new ArrayList<KeyValueItem>();

        // The third argument becomes each tile's tag, and the click listeners judge a pair by
        // comparing tags. A key tile and a value tile therefore match only when their items carry
        // the same priority, so every item needs a priority of its own.
        allItems.add(new KeyValueItem("frisches Brot", "taze ekmek", 0));
        allItems.add(new KeyValueItem("kalte Milch", "soğuk süt", 1));
        allItems.add(new KeyValueItem("heißer Tee", "sıcak çay", 2));
        allItems.add(new KeyValueItem("roter Wein", "kırmızı şarap", 3));
        allItems.add(new KeyValueItem("grüne Äpfel", "yeşil elmalar", 4));
        allItems.add(new KeyValueItem("süßer Kuchen", "tatlı pasta", 5));
        allItems.add(new KeyValueItem("weißer Käse", "beyaz peynir", 6));
        allItems.add(new KeyValueItem("dunkles Bier", "koyu bira", 7));

        // The same item objects go into both queues, but the two lists are separate, so shuffling
        // or removing from one leaves the other unchanged.
        for (Object item : allItems) {
            leftItems.add(item);  // Add all items to the left list
            rightItems.add(item); // Add all items to the right list
        }

        // Sizes have to be known before the tile loops, which set them on every button and reuse
        // them in animateTilesIn.
        leftTileWidth = computeLeftTileWidth();
        rightTileWidth = computeRightTileWidth();
        tileHeight = computeTileHeight();

        // Add items to the left
        Collections.shuffle(leftItems);

        // Each pass reads index 0 and removes it at the end of the pass. After five passes, the
        // first five shuffled items are on screen and three remain queued; with fewer than five
        // items get(0) would throw.
        for (int i = 0; i < 5; i++) {
            Button tile = new Button(getContext());
            tile.setText(((KeyValueItem) leftItems.get(0)).getKey());
            tile.setAllCaps(false);
            tile.setWidth(leftTileWidth);
            tile.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources and are passed as raw pixels, which is what
            // setMargins takes.
            params.setMargins(getResources().getInteger(R.integer.width4), getResources().getInteger(R.integer.size4), getResources().getInteger(R.integer.rightMargin), getResources().getInteger(R.integer.width4));
            tile.setLayoutParams(params);
            tile.setTextSize(13);
            tile.setGravity(Gravity.CENTER);

            // Theme 0 gives one background drawable with white text, theme 1 another with black
            // text.
            if(themeMode == 0) {
                tile.setBackground(getResources().getDrawable(R.drawable.shape3));
                tile.setTextColor(getResources().getColor(R.color.white));
            } else if(themeMode == 1) {
                tile.setBackground(getResources().getDrawable(R.drawable.shape4));
                tile.setTextColor(getResources().getColor(R.color.black));
            }

            // The tag carries the item's priority and is the only thing the click listeners use to
            // judge a pair.
            tile.setTag(((KeyValueItem) leftItems.get(0)).getPriority());
            // The touch listener runs before the click is delivered, so touchX and touchY already
            // hold this tap's position when a pair is judged.
            tile.setOnClickListener(leftTileClickListener);
            tile.setOnTouchListener(tileTouchListener);
            leftContainer.addView(tile);
            leftItems.remove(0);
        }

        // Shuffled on its own, independent of the left order.
        Collections.shuffle(rightItems);

        for (int i = 0; i < 5; i++) {
            Button tile = new Button(getContext());
            tile.setText(((KeyValueItem) rightItems.get(0)).getValue());
            tile.setAllCaps(false);
            tile.setWidth(rightTileWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.width4), getResources().getInteger(R.integer.size4), getResources().getInteger(R.integer.rightMargin), getResources().getInteger(R.integer.width4));
            tile.setLayoutParams(params);
            // Only right tiles get a fixed height here; left tiles take their height from the text
            // and their width.
            tile.setHeight(tileHeight);
            tile.setTextSize(13);

            if(themeMode == 0) {
                tile.setBackground(getResources().getDrawable(R.drawable.shape3));
                tile.setTextColor(getResources().getColor(R.color.white));
            } else if(themeMode == 1) {
                tile.setBackground(getResources().getDrawable(R.drawable.shape4));
                tile.setTextColor(getResources().getColor(R.color.black));
            }

            tile.setTag(((KeyValueItem) rightItems.get(0)).getPriority());
            tile.setOnClickListener(rightTileClickListener);
            tile.setOnTouchListener(tileTouchListener);
            rightContainer.addView(tile);
            rightItems.remove(0);
        }

        // Runs after both loops, so each container already holds the five children the animation
        // indexes.
        animateTilesIn();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Divides the display height by 7.1 and truncates; a 1920-pixel-tall display gives 270.
     */
    private int computeTileHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Left tiles take the display width divided by 1.8; a 1080-pixel-wide display gives 600.
     */
    private int computeLeftTileWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Right tiles are narrower, at width divided by 2.5; 1080 pixels gives 432, so both columns
     * together use 1032 of 1080 pixels before margins.
     */
    private int computeRightTileWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Slides each tile in from 1.5 tile widths beyond its own edge: left tiles from the left,
     * right tiles from the right. The duration grows by 70 ms per step, so the tiles land one
     * after another rather than all at once.
     */
    private void animateTilesIn() {
        // Flying in effect from left and right
        for (int i = 0; i < leftContainer.getChildCount(); i++) {
            // Index 4 - i matches the five tiles built in onActivityCreated. The bottom tile,
            // index 4, gets 400 ms, and each tile above takes 70 ms longer, up to 680 ms for the
            // top one.
            ObjectAnimator leftX = ObjectAnimator.ofFloat((Button) leftContainer.getChildAt(4 - i), "translationX", -leftTileWidth * 1.5f, 0);
            leftX.setDuration(400 + (i * 70));
            leftX.setInterpolator(new AccelerateDecelerateInterpolator());
            leftX.start();
        }

        for (int i = 0; i < rightContainer.getChildCount(); i++) {
            ObjectAnimator rightX = ObjectAnimator.ofFloat((Button) rightContainer.getChildAt(4 - i), "translationX", rightTileWidth * 1.5f, 0);
            rightX.setDuration(400 + (i * 70));
            rightX.setInterpolator(new AccelerateDecelerateInterpolator());
            rightX.start();
        }
    }

    /**
     * Shared by every tile. It records the touch position for each event and logs the action; it
     * consumes nothing.
     */
    @SuppressWarnings("ConstantConditions")
    private View.OnTouchListener tileTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Overwritten on every event, so by the time the click fires it holds where the finger
            // lifted, which becomes the centre of the reveal.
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
            // Returning false leaves the event to the button itself, so its normal press handling
            // and click still happen.
            return false;
        }
    };

    /**
     * Handles a tap on a value tile. If a left tile is pending, this tap completes the pair and it
     * is judged at once. Otherwise the tap becomes, or replaces, the pending right selection: the
     * old one turns grey and the new one blue.
     */
    private View.OnClickListener rightTileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops taps while an animation still owns the selection fields.
            if (!inputEnabled) {
                return;
            }
            if (null != firstSelected) {
                secondSelected = (Button) v;
                // Tags are compared with ==, which compares the tag objects, not their values
                // through equals(). Both tags come from getPriority() of the item each tile was
                // built from; the tile text never takes part in matching.
                if (firstSelected.getTag() == secondSelected.getTag()) {
                    // Input is locked before the animation starts; the end callbacks of that
                    // animation unlock it.
                    inputEnabled = false;
                    animateCorrectPair(firstSelected, secondSelected);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongPair(firstSelected, secondSelected);
                    wrongCount++;
                }
                // Recomputed after every judged pair; for example, 5 correct and 2 wrong give 3.0.
                netScore = correctCount - wrongCount;
            } else {

                // No left tile pending: only the right-side highlight changes, and a left tap is
                // still needed before anything is judged.
                if (themeMode == 0) {
                    // Tapping the pending tile again first greys it and then tints it blue, so it
                    // simply stays selected.
                    if (secondSelected != null) {
                        secondSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.fullggry))));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.blue3))));
                        secondSelected = (Button) v;
                    } else {
                        secondSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.blue3))));
                    }
                } else if (themeMode == 1) {
                    if (secondSelected != null) {
                        secondSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.fullggry))));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.blue))));
                        secondSelected = (Button) v;
                    } else {
                        secondSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.blue))));
                    }
                }
            }
        }
    };

    /**
     * Mirror of rightTileClickListener for key tiles. It judges against a pending right tile, or
     * otherwise moves the left highlight, so a pair can be formed starting from either column.
     */
    private View.OnClickListener leftTileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) {
                return;
            }
            if (null != secondSelected) {
                firstSelected = (Button) v;
                // Same tag comparison as on the right side; which column was tapped first makes no
                // difference to the result.
                if (firstSelected.getTag() == secondSelected.getTag()) {
                    inputEnabled = false;
                    animateCorrectPair(firstSelected, secondSelected);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongPair(firstSelected, secondSelected);
                    wrongCount++;
                }
                netScore = correctCount - wrongCount;
            } else {

                // No right tile pending: only the left-side highlight changes, using the same
                // grey-then-blue switch as on the right.
                if (themeMode == 0) {
                    if (firstSelected != null) {
                        firstSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.fullggry))));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.blue3))));
                        firstSelected = (Button) v;
                    } else {
                        firstSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.blue3))));
                    }
                } else if (themeMode == 1) {
                    if (firstSelected != null) {
                        firstSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.fullggry))));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.blue))));
                        firstSelected = (Button) v;
                    } else {
                        firstSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.blue))));
                    }
                }
            }
        }
    };

    /**
     * Runs when a correct pair's reveal ends. It slides the left tile out to the left and the
     * right tile out to the right over 300 ms, then hides both and either refills the columns or
     * finishes the game. It reads firstSelected and secondSelected again in the end callback; they
     * are still the judged pair then because inputEnabled stays false until that callback.
     */
    private void slideOutSelectedPair() {

        // A distance of 1.5 tile widths moves each tile fully past its own width and mirrors the
        // fly-in distance.
        ObjectAnimator firstX = ObjectAnimator.ofFloat(firstSelected, "translationX", 0, -leftTileWidth *  1.5f);
        ObjectAnimator secondX = ObjectAnimator.ofFloat(secondSelected, "translationX", 0, rightTileWidth * 1.5f);

        AnimatorSet leftSet = new AnimatorSet();
        leftSet.playTogether(firstX, secondX);
        leftSet.setInterpolator(new LinearInterpolator());
        leftSet.setDuration(300);

        leftSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE keeps the buttons as children but takes them out of layout, so the
                // remaining tiles close the gap.
                secondSelected.setVisibility(View.GONE);
                firstSelected.setVisibility(View.GONE);
                // Both selections are cleared before input is re-enabled, so the next tap starts a
                // fresh pair instead of being judged against a hidden tile.
                firstSelected = null;
                secondSelected = null;

                inputEnabled = true;
                // Counts only correct pairs, since this method is reached only from
                // animateCorrectPair.
                completedCount++;

                // While items remain queued, each correct pair brings one new tile per side. Once
                // both queues are empty, no tiles are added and the game ends when completedCount
                // reaches allItems.size(). With 8 items and 5 shown, 3 remain per queue: the first
                // three correct pairs refill, the next four only hide tiles, and the eighth ends
                // the game.
                if (rightItems.size() == 0 && leftItems.size() == 0) {

                    if (completedCount == allItems.size()) {

                        // At this point completedCount is 8, so correctCount is at least 8 and
                        // totalCount cannot be zero. For example, 8 correct and 1 wrong give
                        // netScore 7, totalCount 9 and successRate about 88.89.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        successRate = correctCount / totalCount * 100;

                        // Tiers by netScore: 7 or more, from 4 up to below 7, and below 4. The
                        // three blocks differ in layout, title label and stored message string,
                        // and otherwise repeat the same steps. With 8 correct pairs, a netScore of
                        // 7 or more means at most one wrong try.
                        if (netScore >= 7) {

                            LayoutInflater li;
                            li = LayoutInflater.from(getContext());
                            // Inflated with a null parent because the view becomes the dialog's
                            // content, not a child of this fragment's layout.
                            @SuppressLint({"InflateParams", "LocalSuppress"}) CardView alertContent = (CardView) (li.inflate(R.layout.score_notice, null));
                            cardMain = (CardView) alertContent.findViewById(R.id.firstCard);
                            cardFirst = (CardView) alertContent.findViewById(R.id.fifthCard);
                            cardSecond = (CardView) alertContent.findViewById(R.id.secondCard);
                            cardThird = (CardView) alertContent.findViewById(R.id.thirdCard);
                            cardFourth = (CardView) alertContent.findViewById(R.id.fourthCard);
                            cardFifth = (CardView) alertContent.findViewById(R.id.sixthCard);
                            restartButton = (Button) alertContent.findViewById(R.id.restartButton);
                            exitButton = (Button) alertContent.findViewById(R.id.exitButton);
                            tierOneLabel = (TextView) alertContent.findViewById(R.id.tierOne);
                            totalLabel = (TextView) alertContent.findViewById(R.id.totalResult);
                            correctLabel = (TextView) alertContent.findViewById(R.id.correctResult);
                            wrongLabel = (TextView) alertContent.findViewById(R.id.wrongResult);
                            successRateLabel = (TextView) alertContent.findViewById(R.id.successRate);
                            previousRateLabel = (TextView) alertContent.findViewById(R.id.beforeRate);
                            totalValueView = (TextView) alertContent.findViewById(R.id.totalValue);
                            correctValueView = (TextView) alertContent.findViewById(R.id.correctValue);
                            wrongValueView = (TextView) alertContent.findViewById(R.id.wrongValue);
                            successPercentView = (TextView) alertContent.findViewById(R.id.successPercent);
                            previousPercentView = (TextView) alertContent.findViewById(R.id.previousPercent);
                            progressBar = (ProgressBar) alertContent.findViewById(R.id.success_progress_bar);
                            previousProgressBar = (ProgressBar) alertContent.findViewById(R.id.previous_progress_bar);
                            // Allows at most two decimals, so 88.888… is formatted as 88.89, with
                            // the separator set by the locale; whole values such as 8.0 show as 8.
                            percentFormat.setMaximumFractionDigits(2);
                            // The same dialog is kept in resultDialog so onDestroyView can close
                            // it if the view goes away while it is open.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.RoundedCornersDialog);
                            dialog.setContentView(alertContent);
                            // A transparent window background removes the default rectangular
                            // frame, so only the inflated card is visible.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // Setup result display
                            String totalResult = percentFormat.format(totalCount);
                            String correctResult = percentFormat.format(correctCount);
                            String wrongResult = percentFormat.format(wrongCount);

                            totalValueView.setText(totalResult);
                            correctValueView.setText(correctResult);
                            wrongValueView.setText(wrongResult);

                            // Label texts are set in code here, replacing whatever the layout
                            // defines.
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again, so the dialog follows the stored value at
                            // the end of the game even if it changed after onCreate.
                            SharedPreferences sources = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sources.getInt("temaDegistirDeger", 0);

                            if(themeMode == 0) {
                                Drawable yourDrawable = getActivity().getResources().getDrawable(R.drawable.box4);
                                cardMain.setBackground(yourDrawable);
                                tierOneLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                            } else if(themeMode == 1){
                                Drawable yourDrawable = getActivity().getResources().getDrawable(R.drawable.box5);
                                cardMain.setBackground(yourDrawable);
                                tierOneLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTitleLight))));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTextLight))));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTextLight))));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTextLight))));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTextLight))));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTextLight))));
                            }

                            // Percent progress bar
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Raises successRateValue in whole steps while it is below
                                    // successRate, so the bar stops at the rate rounded up: 88.89
                                    // ends at 89, and 80.0 ends at 80. Each step is posted to
                                    // progressHandler because Android views may only be changed on
                                    // the thread that owns them.
                                    while (successRateValue < successRate) {
                                        successRateValue++;
                                        final int shownSuccessRateValue = successRateValue;
                                        // The posted step shows the value it reached, and the
                                        // last one to run shows and stores the final count.
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownSuccessRateValue);
                                                successPercentView.setText(shownSuccessRateValue + "%");
                                                savePoints();
                                                saveSuccessRate();
                                            }
                                        });
                                        try {
                                            // A zero sleep adds no pause, so the loop posts its
                                            // steps as fast as it runs and the visible speed
                                            // depends on how quickly the handler works through
                                            // them.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread.start();

                            // Reads the rate stored under this file and key, or 0 if none is
                            // stored. saveSuccessRate writes the new rate to the same key, which
                            // makes it the previous rate for the next game.
                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                            int previousRate = preferences.getInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani1", 0);

                            Thread thread2 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Same stepping as above, toward the stored whole-number rate;
                                    // with 0 stored the loop body never runs and the bar keeps its
                                    // initial state.
                                    while (previousRateValue < previousRate) {
                                        previousRateValue++;
                                        final int shownPreviousRateValue = previousRateValue;
                                        percentHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousRateValue);
                                                previousPercentView.setText(shownPreviousRateValue + "%");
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
                            thread2.start();

                            // Not cancelable, so back presses and outside taps leave it open; it
                            // closes through the two buttons or through onDestroyView.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Restart stores this tier's message, sends the broadcast and closes
                            // the dialog, leaving the activity running.
                            restartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resultMessage = getResources().getString(R.string.goodlabel);
                                    saveMessage();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            // Exit performs the same three steps and then finishes the host
                            // activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resultMessage = getResources().getString(R.string.goodlabel);
                                    saveMessage();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Middle tier, from 4 up to below 7: score_notice2 with tierTwoLabel and
                        // the mediumlabel string. For example, 8 correct and 2 wrong give netScore
                        // 6 and a rate of 80.
                        if (netScore >= 4 && netScore < 7) {

                            LayoutInflater li;
                            li = LayoutInflater.from(getContext());
                            @SuppressLint({"InflateParams", "LocalSuppress"}) CardView alertContent = (CardView) (li.inflate(R.layout.score_notice2, null));
                            cardMain = (CardView) alertContent.findViewById(R.id.firstCard);
                            cardFirst = (CardView) alertContent.findViewById(R.id.fifthCard);
                            cardSecond = (CardView) alertContent.findViewById(R.id.secondCard);
                            cardThird = (CardView) alertContent.findViewById(R.id.thirdCard);
                            cardFourth = (CardView) alertContent.findViewById(R.id.fourthCard);
                            cardFifth = (CardView) alertContent.findViewById(R.id.sixthCard);
                            restartButton = (Button) alertContent.findViewById(R.id.restartButton);
                            exitButton = (Button) alertContent.findViewById(R.id.exitButton);
                            tierTwoLabel = (TextView) alertContent.findViewById(R.id.tierTwo);
                            totalLabel = (TextView) alertContent.findViewById(R.id.totalResult);
                            correctLabel = (TextView) alertContent.findViewById(R.id.correctResult);
                            wrongLabel = (TextView) alertContent.findViewById(R.id.wrongResult);
                            successRateLabel = (TextView) alertContent.findViewById(R.id.successRate);
                            previousRateLabel = (TextView) alertContent.findViewById(R.id.beforeRate);
                            totalValueView = (TextView) alertContent.findViewById(R.id.totalValue);
                            correctValueView = (TextView) alertContent.findViewById(R.id.correctValue);
                            wrongValueView = (TextView) alertContent.findViewById(R.id.wrongValue);
                            successPercentView = (TextView) alertContent.findViewById(R.id.successPercent);
                            previousPercentView = (TextView) alertContent.findViewById(R.id.previousPercent);
                            progressBar = (ProgressBar) alertContent.findViewById(R.id.success_progress_bar);
                            previousProgressBar = (ProgressBar) alertContent.findViewById(R.id.previous_progress_bar);
                            percentFormat.setMaximumFractionDigits(2);
                            // Reassigns resultDialog like the other tiers. Only one tier block
                            // runs per game because the three netScore ranges do not overlap and
                            // netScore does not change between the checks.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.RoundedCornersDialog);
                            dialog.setContentView(alertContent);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // Setup result display
                            String totalResult = percentFormat.format(totalCount);
                            String correctResult = percentFormat.format(correctCount);
                            String wrongResult = percentFormat.format(wrongCount);

                            totalValueView.setText(totalResult);
                            correctValueView.setText(correctResult);
                            wrongValueView.setText(wrongResult);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences sources = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sources.getInt("temaDegistirDeger", 0);

                            if(themeMode == 0) {
                                Drawable yourDrawable = getActivity().getResources().getDrawable(R.drawable.box4);
                                cardMain.setBackground(yourDrawable);
                                tierTwoLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                            } else if(themeMode == 1){
                                Drawable yourDrawable = getActivity().getResources().getDrawable(R.drawable.box5);
                                cardMain.setBackground(yourDrawable);
                                tierTwoLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTitleLight))));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTextLight))));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTextLight))));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTextLight))));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTextLight))));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTextLight))));
                            }

                            // Percent progress bar
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Same count-up as in the top tier, with the same save calls
                                    // on every step.
                                    while (successRateValue < successRate) {
                                        successRateValue++;
                                        final int shownSuccessRateValue = successRateValue;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownSuccessRateValue);
                                                successPercentView.setText(shownSuccessRateValue + "%");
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
                            });
                            thread.start();


                            // Reads the rate that saveSuccessRate stores, using the same file and
                            // key, or 0 if nothing is stored.
                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                            int previousRate = preferences.getInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani1", 0);

                            Thread thread2 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousRateValue < previousRate) {
                                        previousRateValue++;
                                        final int shownPreviousRateValue = previousRateValue;
                                        percentHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousRateValue);
                                                previousPercentView.setText(shownPreviousRateValue + "%");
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
                            thread2.start();

                            dialog.setCancelable(false);
                            dialog.show();

                            restartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resultMessage = getResources().getString(R.string.mediumlabel);
                                    saveMessage();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resultMessage = getResources().getString(R.string.mediumlabel);
                                    saveMessage();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Lowest tier, netScore below 4: score_notice3 with tierThreeLabel; its
                        // buttons store the mediumlabel string, as the middle tier does.
                        if (netScore < 4) {

                            LayoutInflater li;
                            li = LayoutInflater.from(getContext());
                            @SuppressLint({"InflateParams", "LocalSuppress"}) CardView alertContent = (CardView) (li.inflate(R.layout.score_notice3, null));
                            cardMain = (CardView) alertContent.findViewById(R.id.firstCard);
                            cardFirst = (CardView) alertContent.findViewById(R.id.fifthCard);
                            cardSecond = (CardView) alertContent.findViewById(R.id.secondCard);
                            cardThird = (CardView) alertContent.findViewById(R.id.thirdCard);
                            cardFourth = (CardView) alertContent.findViewById(R.id.fourthCard);
                            cardFifth = (CardView) alertContent.findViewById(R.id.sixthCard);
                            restartButton = (Button) alertContent.findViewById(R.id.restartButton);
                            exitButton = (Button) alertContent.findViewById(R.id.exitButton);
                            tierThreeLabel = (TextView) alertContent.findViewById(R.id.tierThree);
                            totalLabel = (TextView) alertContent.findViewById(R.id.totalResult);
                            correctLabel = (TextView) alertContent.findViewById(R.id.correctResult);
                            wrongLabel = (TextView) alertContent.findViewById(R.id.wrongResult);
                            successRateLabel = (TextView) alertContent.findViewById(R.id.successRate);
                            previousRateLabel = (TextView) alertContent.findViewById(R.id.beforeRate);
                            totalValueView = (TextView) alertContent.findViewById(R.id.totalValue);
                            correctValueView = (TextView) alertContent.findViewById(R.id.correctValue);
                            wrongValueView = (TextView) alertContent.findViewById(R.id.wrongValue);
                            successPercentView = (TextView) alertContent.findViewById(R.id.successPercent);
                            previousPercentView = (TextView) alertContent.findViewById(R.id.previousPercent);
                            progressBar = (ProgressBar) alertContent.findViewById(R.id.success_progress_bar);
                            previousProgressBar = (ProgressBar) alertContent.findViewById(R.id.previous_progress_bar);
                            percentFormat.setMaximumFractionDigits(2);
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.RoundedCornersDialog);
                            dialog.setContentView(alertContent);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // Setup result display
                            String totalResult = percentFormat.format(totalCount);
                            String correctResult = percentFormat.format(correctCount);
                            String wrongResult = percentFormat.format(wrongCount);

                            totalValueView.setText(totalResult);
                            correctValueView.setText(correctResult);
                            wrongValueView.setText(wrongResult);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences sources = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sources.getInt("temaDegistirDeger", 0);

                            if(themeMode == 0) {
                                Drawable yourDrawable = getActivity().getResources().getDrawable(R.drawable.box4);
                                cardMain.setBackground(yourDrawable);
                                tierThreeLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreText))));
                            } else if(themeMode == 1){
                                Drawable yourDrawable = getActivity().getResources().getDrawable(R.drawable.box5);
                                cardMain.setBackground(yourDrawable);
                                tierThreeLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTitleLight))));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTextLight))));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTextLight))));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTextLight))));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTextLight))));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.scoreTextLight))));
                            }

                            // Percent progress bar
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Same count-up; here the rate is lower. For example, 8
                                    // correct and 5 wrong give netScore 3 and a rate of about
                                    // 61.54, so the bar ends at 62.
                                    while (successRateValue < successRate) {
                                        successRateValue++;
                                        final int shownSuccessRateValue = successRateValue;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownSuccessRateValue);
                                                successPercentView.setText(shownSuccessRateValue + "%");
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
                            });
                            thread.start();


                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                            int previousRate = preferences.getInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani1", 0);

                            Thread thread2 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousRateValue < previousRate) {
                                        previousRateValue++;
                                        final int shownPreviousRateValue = previousRateValue;
                                        percentHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousRateValue);
                                                previousPercentView.setText(shownPreviousRateValue + "%");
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
                            thread2.start();

                            dialog.setCancelable(false);
                            dialog.show();

                            // Same restart steps as the other tiers, with the string this tier
                            // stores.
                            restartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resultMessage = getResources().getString(R.string.mediumlabel);
                                    saveMessage();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resultMessage = getResources().getString(R.string.mediumlabel);
                                    saveMessage();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }

                } else {

                    // Items are still queued, so a replacement tile enters on each side.
                    addCardPair();
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        leftSet.start();
    }

    /**
     * Takes the head of each queue and builds one key tile and one value tile, styled like the
     * first ones. Each is inserted at the top of its column and slides in over 700 ms. It is
     * called only while items remain, and since both queues start the same size and lose one item
     * per call, both are non-empty here.
     */
    private void addCardPair() {

        // Left Add
        Button tile = new Button(getContext());
        tile.setText(((KeyValueItem) leftItems.get(0)).getKey());
        tile.setAllCaps(false);
        tile.setWidth(leftTileWidth);
        // Left tiles added here get a minimum height of 100 pixels, while right tiles get the
        // fixed tileHeight.
        tile.setMinHeight(100);
        tile.setElegantTextHeight(true);
        tile.setTextSize(13);

        if(themeMode == 0) {
            tile.setBackground(getResources().getDrawable(R.drawable.shape3));
            tile.setTextColor(getResources().getColor(R.color.white));
        } else if(themeMode == 1) {
            tile.setBackground(getResources().getDrawable(R.drawable.shape4));
            tile.setTextColor(getResources().getColor(R.color.black));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getInteger(R.integer.width4), getResources().getInteger(R.integer.size4) , getResources().getInteger(R.integer.rightMargin), getResources().getInteger(R.integer.width4));
        tile.setLayoutParams(params);
        tile.setGravity(Gravity.CENTER);
        tile.setTag(((KeyValueItem) leftItems.get(0)).getPriority());
        tile.setOnClickListener(leftTileClickListener);
        tile.setOnTouchListener(tileTouchListener);
        // Index 0 puts the new tile at the top of the column, above the tiles still in play and
        // the hidden ones.
        leftContainer.addView(tile, 0);

        // Starts 1.5 widths beyond the left edge, the same distance the slide-out uses.
        ObjectAnimator tileX = ObjectAnimator.ofFloat(tile, "translationX", -leftTileWidth * 1.5f, 0);
        tileX.setInterpolator(new AccelerateDecelerateInterpolator());
        tileX.setDuration(700);
        tileX.start();
        // Removed only after the text and tag have been read from it.
        leftItems.remove(0);

        // Right Add
        Button tileRight = new Button(getContext());
        // The value text of the right queue's head, which is usually a different item from the one
        // just added on the left because the queues were shuffled separately.
        tileRight.setText(((KeyValueItem) rightItems.get(0)).getValue());
        tileRight.setAllCaps(false);
        tileRight.setWidth(rightTileWidth);
        tileRight.setHeight(tileHeight);

        if(themeMode == 0) {
            tileRight.setBackground(getResources().getDrawable(R.drawable.shape3));
            tileRight.setTextColor(getResources().getColor(R.color.white));
        } else if(themeMode == 1) {
            tileRight.setBackground(getResources().getDrawable(R.drawable.shape4));
            tileRight.setTextColor(getResources().getColor(R.color.black));
        }

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(getResources().getInteger(R.integer.width4), getResources().getInteger(R.integer.size4) , getResources().getInteger(R.integer.rightMargin), getResources().getInteger(R.integer.width4));
        tileRight.setLayoutParams(params2);
        tileRight.setTextSize(13);
        tileRight.setTag(((KeyValueItem) rightItems.get(0)).getPriority());
        tileRight.setOnClickListener(rightTileClickListener);
        tileRight.setOnTouchListener(tileTouchListener);
        // Also inserted at index 0, so both new tiles enter at the top of their columns.
        rightContainer.addView(tileRight, 0);

        ObjectAnimator tileRightX = ObjectAnimator.ofFloat(tileRight, "translationX", rightTileWidth * 1.5f, 0);
        tileRightX.setInterpolator(new AccelerateDecelerateInterpolator());
        tileRightX.setDuration(700);
        tileRightX.start();
        rightItems.remove(0);
    }

    /**
     * Plays a circular reveal on both tiles from the last touch point, tinting them red at the
     * start and grey at the end. Each tile's end callback clears its own selection field and
     * re-enables input, so after both 400 ms reveals nothing is pending and both tiles stay on the
     * board.
     */
    private void animateWrongPair(Button leftCard, Button rightCard) {

        // The diagonal is the longest distance inside the tile, so a reveal of that radius from
        // any point within it covers the whole tile; 600 by 200 gives about 632.5. The left tile's
        // size is used for both reveals.
        float distance = (float) Math.hypot(leftCard.getWidth(), leftCard.getHeight());

        // touchX and touchY are in the coordinates of whichever tile was touched last, and that
        // same point is used as the centre for both tiles.
        Animator leftColor = ViewAnimationUtils.createCircularReveal(leftCard, touchX, touchY, 0, distance);
        Animator rightColor = ViewAnimationUtils.createCircularReveal(rightCard, touchX, touchY, 0, distance);

        leftColor.setDuration(400);
        rightColor.setDuration(400);

        leftColor.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    leftCard.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red3)));
                } else if (themeMode == 1) {
                    leftCard.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tile ends with the grey tint, the same one used when a pending selection
                // moves to another tile.
                leftCard.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fullggry)));
                firstSelected = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        rightColor.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightCard.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red3)));
                } else if (themeMode == 1) {
                    rightCard.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightCard.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fullggry)));
                secondSelected = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        leftColor.start();
        rightColor.start();
    }

    /**
     * Works like animateWrongPair but tints both tiles green. Only the first tile's end callback
     * continues, by calling slideOutSelectedPair, so input stays locked through the slide-out and
     * is re-enabled there.
     */
    private void animateCorrectPair(Button firstCard, Button secondCard) {
        float distance = (float) Math.hypot(firstCard.getWidth(), firstCard.getHeight());

        Animator firstColor = ViewAnimationUtils.createCircularReveal(firstCard, touchX, touchY, 0, distance);
        Animator secondColor = ViewAnimationUtils.createCircularReveal(secondCard, touchX, touchY, 0, distance);

        firstColor.setDuration(400);
        secondColor.setDuration(400);

        firstColor.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    firstCard.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green3)));
                } else if (themeMode == 1) {
                    firstCard.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animator) {

                // Both reveals last 400 ms and start together, so the slide-out begins as the pair
                // finishes turning green.
                slideOutSelectedPair();
            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        secondColor.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    secondCard.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green3)));
                } else if (themeMode == 1) {
                    secondCard.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                }
            }
            // Intentionally empty; the first reveal's end drives the next step, which avoids
            // starting the slide-out twice.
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
        firstColor.start();
        secondColor.start();
    }

    /**
     * Sends a local broadcast, delivered only inside this app's process, with a fixed action and a
     * string extra of "1"; it carries no score values.
     */
    private void sendResultBroadcast() {
        Intent intent = new Intent("almancaA2_1Unite9EslestirmeTestiDegerGonder1");
        intent.putExtra("almancaA2_1Unite9EslestirmeTestiDeger1", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the current successRateValue in its own preference file. commit writes synchronously,
     * and the posted steps call it on every count-up step.
     */
    private void savePoints() {

        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTesti1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite9EslestirmeTestiPuanDegeri1", successRateValue);
        editor.commit();
    }

    /**
     * Writes successRateValue under the key the dialog reads as the previous rate, so the next
     * game shows this game's final count there.
     */
    private void saveSuccessRate() {

        preferences = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani1", successRateValue);
        editor.commit();

        preferences = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
    }

    /**
     * Stores resultMessage, the tier string set by the dialog button just before the call, as a
     * string preference.
     */
    private void saveMessage() {

        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_1Unite9EslestirmeTestiRenkDegeri1", resultMessage);
        editor.commit();
    }

    /**
     * Closes a result dialog that is still showing when the fragment's view is destroyed, so its
     * window does not outlive the view. Clearing the field keeps a later call from dismissing it
     * again.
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
