/*
 * Runs a sentence-matching round: German sentences sit as tiles in a left column and Turkish
 * sentences in a right column, and the player taps one tile on each side to pair them.
 * onActivityCreated builds seven pairs, shows five independently shuffled tiles per column and
 * slides them in. The two click listeners record the pick in selectedFirst and selectedSecond,
 * compare the tiles' tags and start one of two reveal animations, while inputEnabled blocks
 * further taps until an animation end callback sets it back. An equal-tag pick slides out and is
 * replaced through addTilePair while the reserve queues last; after the seventh such pick, correct
 * minus wrong chooses one of three result dialogs. Each dialog counts up the current and the saved
 * previous success rate on background threads, writes scores to SharedPreferences, and its buttons
 * save a color value and send a local broadcast.
 */
package app.matching25;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the whole round in fields shared by the click listeners, the animator callbacks and the
 * dialog code; apart from the counting threads started by the result dialogs, these all run on the
 * UI thread.
 */
public class MatchingFragment extends Fragment {
    /**
     * Cleared as soon as a two-tile pick is compared and set back only in animation end callbacks,
     * so taps that arrive during a reveal or a slide-out are dropped by both click listeners.
     */
    private boolean inputEnabled = true;
    /**
     * Raised once per slid-out equal-tag pair; the result dialog opens only when it equals
     * allPairs.size(), which is 7 with the pairs built in onActivityCreated.
     */
    private int matchedCount = 0;

    private LinearLayout leftRow, rightRow;
    /**
     * allPairs keeps all seven pairs for good; leftPairs and rightPairs are separately shuffled
     * copies used as queues, each losing its head whenever a tile is built from it, so after the
     * first five tiles per column two pairs remain in each for addTilePair.
     */
    private List <SentencePair> allPairs, leftPairs, rightPairs;
    /**
     * Last touch point seen by touchListener, in the touched tile's own coordinates; both reveal
     * methods use it as the circle centre for both tiles of a pick.
     */
    private int touchX, touchY;
    CardView resultCardMain, cardSlotOne, cardSlotTwo, cardSlotThree, cardSlotFour, cardSlotFive;
    /**
     * scoreDifference is correctCount minus wrongCount, totalAttempts their sum and successPercent
     * correctCount/totalAttempts*100; all three are set when the round ends, and scoreDifference
     * also after every compared pick.
     */
    public Double scoreDifference, totalAttempts, successPercent;
    /**
     * selectedFirst holds the chosen left tile and selectedSecond the chosen right tile; a pick is
     * compared as soon as both are non-null.
     */
    private Button selectedFirst, selectedSecond, resultButtonOne, resultButtonTwo;
    /**
     * Filled once in onActivityCreated from the display size and reused for every tile and for the
     * slide distance, which is 1.5 times the column width.
     */
    private int leftButtonWidth, rightButtonWidth, buttonHeight;
    SharedPreferences preferences;
    /**
     * Doubles rather than ints, so successPercent divides without integer truncation: 7/9*100
     * gives about 77.8 instead of 0.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Shared by all three dialogs, each of which caps it at two fraction digits before formatting
     * the Double counts.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    public TextView totalAttemptsLabel, correctLabel, wrongLabel, successRateLabel, previousRateLabel;
    public TextView resultTitleOne, resultTitleTwo, resultTitleThree;
    TextView totalValueText, correctValueText, wrongValueText, percentText, previousPercentText;
    ProgressBar progressCurrent, progressPrevious;
    /**
     * Step counters raised by the dialog threads; they start at 0 and nothing sets them back, so a
     * count-up resumes from wherever an earlier dialog left them.
     */
    int percentProgress= 0, previousPercentProgress= 0;
    /**
     * Created with the fragment, so they post to the looper of the thread that built it; the
     * counting threads use them to update views they may not touch from their own thread.
     */
    private Handler percentHandler = new Handler();
    private Handler previousPercentHandler = new Handler();
    /**
     * 0 selects the light drawables and colors, 1 the dark ones; any other value skips every
     * themed branch, leaving default tile styling and, in the click listeners, recording no
     * selection at all.
     */
    int themeMode;
    String selectedColor;
    /**
     * Kept so onDestroyView can dismiss whichever result dialog is open.
     */
    private Dialog resultDialog;

    /**
     * Reads themeMode before any view exists, since every tile built in onActivityCreated branches
     * on it; with nothing stored the key defaults to 0, the light theme.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SharedPreferences mySharedPreferencesTheme = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
        themeMode = mySharedPreferencesTheme.getInt("temaDegistirDeger", 0);
    }
    /**
     * Only inflates the layout; the tiles are built later in onActivityCreated, when the activity
     * can resolve the two row views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_matching_2, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Fixed tile height of about a seventh of the display height: a 1920-pixel-tall display gives
     * (int)(1920/7.1) = 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size); int height = size.y;
        int buttonHeight = (int)(height /7.1);
        return buttonHeight;
    }
    /**
     * Left tiles carry the German sentence and get the wider column: (int)(1080/1.8) = 600 on a
     * 1080-pixel-wide display, against 432 for the right column.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size); int width = size.x;
        int leftButtonWidth = (int)(width/1.8);
        return leftButtonWidth;
    }

    /**
     * Narrower right column: (int)(1080/2.5) = 432, so on that display the two columns take 1032
     * of 1080 pixels before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int rightButtonWidth = (int)(width/2.5);
        return rightButtonWidth;
    }

    /**
     * Builds the round once the hosting activity exists: the pair data, the two reserve queues,
     * five shuffled tiles per column and then the entry animation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, and with it the counters and queues, across activity
        // re-creation.
        setRetainInstance(true);
        // The rows are found through the activity rather than through the fragment's own view, so
        // they must already be in the activity's view hierarchy; if an id is not found the row is
        // null and the first addView below throws.
        leftRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.matching_left_row);
        rightRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.matching_right_row);

        // Fresh lists on every call; the queues are filled from allPairs just below.
        allPairs = new ArrayList<>();
        leftPairs = new ArrayList<>();
        rightPairs = new ArrayList<>();

        // Each pair gets a distinct id from 0 to 6, and that id becomes the tag on both of its
        // tiles.
        allPairs.add(new SentencePair("Ich liebe sie. Wir sind uns das erste Mal begegnet.",  "Onu seviyorum. İlk kez tanıştık.", 0));
        allPairs.add(new SentencePair("Das Mädchen ist immer müde. Sie arbeitet sehr lange.", "Kız her zaman yorgun oluyor. O çok uzun çalışıyor.", 1));
        allPairs.add(new SentencePair("Die Kinder sind in Hamburg. Sie haben eine Erkältung.", "Çocuklar Hamburg'da. Soğuk algınlığına yakalandılar.", 2));
        allPairs.add(new SentencePair("Wir lesen jeden Abend. Wir sind in der Uni.", "Her gece okuyoruz. Üniversitedeyiz.", 3));
        allPairs.add(new SentencePair("Er zieht sich warm an. Es ist Winter.", "Sıcak giyinir. Kış zamanıdır.", 4));
        allPairs.add(new SentencePair("Ihr geht schwimmen. Das Wetter ist schön.", "Yüzmeye gidiyorsunuz. Hava güzel.", 5));
        allPairs.add(new SentencePair("Sie lernt flei\u00dfig. Sie hat bessere Noten in der Schule.", "Çok ders çalışıyor. Okulda daha iyi notlar aldı.", 6));

        // Both queues hold the same pair objects in the same order at this point; only the
        // shuffles below make the two columns differ.
        for (SentencePair p : allPairs) {
            leftPairs.add(p);
            rightPairs.add(p);
        }

        // Sizes are computed before any tile is made, because the tile widths here and the slide
        // offsets in animateTilesIn and addTilePair all read these fields.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Left and right are shuffled separately, so the five left tiles and five right tiles need
        // not show the same pairs; a tile whose partner is still queued can only be matched once
        // addTilePair brings the partner in.
        Collections.shuffle(leftPairs);
        // Takes the head of leftPairs five times, which needs at least five pairs or get(0) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 5; i++) {
            Button tile = new Button(getContext());
            tile.setText(leftPairs.get(0).getLeftText());
            tile.setAllCaps(false);
            tile.setWidth(leftButtonWidth);
            tile.setElegantTextHeight(true);
            // The same integer resource sets both the left and the bottom margin; the other two
            // sides have their own resources.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            tile.setLayoutParams(buttonParams);
            tile.setTextSize(13);
            tile.setGravity(Gravity.CENTER);
            // Light and dark branches are separate ifs, so a themeMode outside 0 and 1 leaves the
            // Button's default background and text color.
            if (themeMode == 0){
                tile.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                int buttonTextColor = getResources().getColor(R.color.buton_yazi_acik);
                tile.setTextColor(buttonTextColor);
            }
            if (themeMode == 1){
                tile.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                int buttonTextColor = getResources().getColor(R.color.buton_yazi_koyu);
                tile.setTextColor(buttonTextColor);
            }
            // The partner tile in the right column gets the same id as its tag.
            tile.setTag(leftPairs.get(0).getId());
            tile.setOnClickListener(leftTileClickListener);
            // touchListener only records coordinates and returns false, so the click listener
            // still receives the tap.
            tile.setOnTouchListener(touchListener);
            leftRow.addView(tile);
            // Removing the head after use makes the next pass read a fresh pair; after five passes
            // two pairs remain in the queue.
            leftPairs.remove(0);
        }

        // Same construction for the right column, with the Turkish text, the narrower width and
        // the right-side click listener.
        Collections.shuffle(rightPairs); for (int i = 0; i < 5; i++) {
            Button tile = new Button(getContext());
            tile.setText(rightPairs.get(0).getRightText());
            tile.setAllCaps(false);
            tile.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            tile.setLayoutParams(buttonParams);

            // Right tiles get the fixed buttonHeight, while the left tiles built above keep a
            // height that follows their text, so the two columns can differ in height.
            tile.setHeight(buttonHeight); tile.setTextSize(13); if (themeMode == 0){
                tile.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                int buttonTextColor = getResources().getColor(R.color.buton_yazi_acik);
                tile.setTextColor(buttonTextColor);
            }
            if (themeMode == 1){
                tile.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                int buttonTextColor = getResources().getColor(R.color.buton_yazi_koyu);
                tile.setTextColor(buttonTextColor);
            }
            tile.setTag(rightPairs.get(0).getId());
            tile.setOnClickListener(rightTileClickListener);
            tile.setOnTouchListener(touchListener);
            rightRow.addView(tile);
            rightPairs.remove(0);
        }
        // Runs only after all ten tiles are in place, because it addresses the children by index 0
        // to 4.
        animateTilesIn();
    }

    /**
     * Starts each tile 1.5 column widths beyond its own side and slides it to rest; the index runs
     * backwards, so the bottom tile (index 4) takes 400 ms and the top tile (index 0) takes 400 +
     * 4*70 = 680 ms, making the top arrive last.
     */
    private void animateTilesIn() {
        for (int i = 0; i < leftRow.getChildCount(); i++) {
            // 4-i maps i = 0..4 onto children 4..0, which matches the five tiles just built.
            Button btn = (Button) leftRow.getChildAt(4-i);

            // With a 600-pixel left width the tile starts at translationX -900, wholly off the
            // left edge, and ends at 0.
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(btn, "translationX", -leftButtonWidth*1.5f, 0f);
            slideIn.setDuration(400 + i * 70);
            slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
            slideIn.start();
        }

        for (int i = 0; i < rightRow.getChildCount(); i++) {
            Button btn = (Button) rightRow.getChildAt(4-i);

            // Positive offset brings right tiles in from the right edge, e.g. from +648 for a
            // 432-pixel width.
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(btn, "translationX", rightButtonWidth*1.5f, 0f);
            slideIn.setDuration(400 + i * 70);
            slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
            slideIn.start();
        }
    }

    // Slides the next pair of tiles in at the top of both rows once a matched pair is gone
    private void addTilePair() {
        // Both queues are non-empty whenever this runs: animateOutAndShowResult calls it only
        // while the queues still hold pairs, and since they shrink together, each still has at
        // least one.
        Button leftTile = new Button(getContext());
        leftTile.setText(leftPairs.get(0).getLeftText());
        leftTile.setAllCaps(false);
        leftTile.setWidth(leftButtonWidth);
        // Like the first five left tiles, the height follows the text, here with a floor of 100
        // pixels, while right tiles are fixed at buttonHeight.
        leftTile.setMinHeight(100);
        leftTile.setElegantTextHeight(true);
        leftTile.setTextSize(13);
        if (themeMode == 0){
            leftTile.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            int buttonTextColor = getResources().getColor(R.color.buton_yazi_acik);
            leftTile.setTextColor(buttonTextColor);
        }
        if (themeMode == 1){
            leftTile.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            int buttonTextColor = getResources().getColor(R.color.buton_yazi_koyu);
            leftTile.setTextColor(buttonTextColor);
        }
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        leftTile.setLayoutParams(leftParams);
        leftTile.setGravity(Gravity.CENTER);
        leftTile.setTag(leftPairs.get(0).getId());
        leftTile.setOnClickListener(leftTileClickListener);
        leftTile.setOnTouchListener(touchListener);
        // Index 0 puts the new tile at the top of the row; slid-out tiles stay in the row as GONE
        // children, so the row's child count keeps growing during a round.
        leftRow.addView(leftTile, 0);
        // Slides in over 700 ms, longer than any of the opening slides.
        ObjectAnimator leftSlideIn = ObjectAnimator.ofFloat(leftTile, "translationX", -leftButtonWidth*1.5f, 0f);
        leftSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        leftSlideIn.setDuration(700);
        leftSlideIn.start();
        // The head is removed only after its text and tag have been read; the right queue below
        // follows the same order.
        leftPairs.remove(0);

        Button rightTile = new Button(getContext());
        rightTile.setText(rightPairs.get(0).getRightText());
        rightTile.setAllCaps(false);
        rightTile.setWidth(rightButtonWidth);
        rightTile.setHeight(buttonHeight);
        if (themeMode == 0){
            rightTile.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            int buttonTextColor = getResources().getColor(R.color.buton_yazi_acik);
            rightTile.setTextColor(buttonTextColor);
        }
        if (themeMode == 1){
            rightTile.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            int buttonTextColor = getResources().getColor(R.color.buton_yazi_koyu);
            rightTile.setTextColor(buttonTextColor);
        }
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        rightTile.setLayoutParams(rightParams);
        rightTile.setTextSize(13);
        rightTile.setTag(rightPairs.get(0).getId());
        rightTile.setOnClickListener(rightTileClickListener);
        rightTile.setOnTouchListener(touchListener);
        // Added at the top of the right row as well, so the new pair enters both columns at the
        // same height.
        rightRow.addView(rightTile, 0);
        ObjectAnimator rightSlideIn = ObjectAnimator.ofFloat(rightTile, "translationX", rightButtonWidth*1.5f, 0f);
        rightSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        rightSlideIn.setDuration(700);
        rightSlideIn.start();
        rightPairs.remove(0);
    }

    /**
     * Stores the touch point for every event on any tile; getX and getY are relative to the
     * touched view, and the reveal animations later use that point as the circle centre.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    break; case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break; case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;
            }
            // Returning false leaves the event unconsumed, so the Button's own handling still
            // fires the click listener.
            return false;
        }
    };

    /**
     * Handles taps on left tiles: if a right tile is already chosen the tap completes the pick,
     * otherwise it moves the left-side highlight to this tile.
     */
    private View.OnClickListener leftTileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are dropped while a reveal or slide-out runs; the animation end callbacks set
            // inputEnabled back.
            if (!inputEnabled) return;
            // A right tile was picked first, so this tap completes the pick in the reverse order
            // to the right listener's case.
            if (selectedSecond!= null) {
                selectedFirst = (Button) view;
                // Tags hold the pair id, so equal tags mean the two tiles belong together
                if (selectedFirst.getTag() == selectedSecond.getTag()) {
                    // Cleared before the animation starts, so no further tap can change
                    // selectedFirst or selectedSecond while the animation callbacks still use
                    // them.
                    inputEnabled = false;
                    // Equal tags go to animateWrongMatch, which ends with both tiles sliding out,
                    // and add one to correctCount.
                    animateWrongMatch(selectedFirst, selectedSecond);
                    correctCount++;
                }else {
                    inputEnabled = false;
                    // Different tags go to animateCorrectMatch, which only flashes the tiles and
                    // clears the pick, and add one to wrongCount.
                    animateCorrectMatch(selectedFirst, selectedSecond);
                    wrongCount++;
                }
                // Kept current after every compared pick, not just at the end: 3 equal-tag picks
                // and 1 other give 2.0.
                scoreDifference = correctCount-wrongCount;
            } else {
                // No right tile is chosen yet, so this tap only chooses or re-chooses the left
                // tile.
                if(themeMode == 0){
                    // A left tile is already highlighted: its tint goes back to normal and the
                    // highlight moves to the tapped tile, so at most one left tile is tinted;
                    // tapping the same tile resets it and then tints it again.
                    if (selectedFirst != null) {
                        selectedFirst.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedFirst = (Button) view;
                        return;
                    }
                    // First left pick: recorded and tinted with the selection color.
                    selectedFirst = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                }else if(themeMode == 1){
                    if (selectedFirst != null) {
                        selectedFirst.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedFirst = (Button) view;
                        return;
                    }
                    selectedFirst = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                }
            }
        }
    };

    /**
     * Mirror of the left listener: if a left tile is already chosen the tap completes the pick,
     * otherwise it moves the right-side highlight.
     */
    private View.OnClickListener rightTileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) return;
            // A left tile was picked first, which is the usual order for a pick.
            if (selectedFirst != null) {
                selectedSecond = (Button) view;
                // Same comparison as the left listener: equal tags add to correctCount through
                // animateWrongMatch, different tags add to wrongCount through animateCorrectMatch.
                if (selectedFirst.getTag() == selectedSecond.getTag()) {
                    inputEnabled = false;
                    animateWrongMatch(selectedFirst, selectedSecond);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateCorrectMatch(selectedFirst, selectedSecond);
                    wrongCount++;
                }
                scoreDifference = correctCount-wrongCount;
            } else {
                // No left tile yet: re-choosing a right tile resets the previous right tint before
                // tinting the new one, in either theme.
                if(themeMode == 0){
                    if (selectedSecond != null) {
                        selectedSecond.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedSecond = (Button) view;
                        return;
                    }
                    selectedSecond = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                }else if(themeMode == 1){
                    if (selectedSecond != null) {
                        selectedSecond.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedSecond = (Button) view;
                        return;
                    }
                    selectedSecond = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                }
            }
        }
    };

    /**
     * Runs for a pick with different tags: both tiles flash the yanlis color in a 400 ms circular
     * reveal, then return to the normal tint and are deselected. The radius is the first tile's
     * diagonal, e.g. hypot(600, 270) ≈ 658, which covers that whole tile from any centre inside
     * it.
     */
    private void animateCorrectMatch(Button first, Button second) {float radius = (float) Math.hypot(first.getWidth(), first.getHeight());
        // Both reveals take the centre from the last touch, whose coordinates belong to whichever
        // tile was tapped last.
        Animator revealFirst = ViewAnimationUtils.createCircularReveal(first, touchX, touchY, 0f, radius);
        Animator revealSecond = ViewAnimationUtils.createCircularReveal(second, touchX, touchY, 0f, radius);
        revealFirst.setDuration(400);
        revealSecond.setDuration(400);
        // The tint is applied when the reveal starts, so the circle grows in the new color.
        revealFirst.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0){
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }else if(themeMode == 1){
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // Resets this side only; the second reveal's listener clears the other side. Both
                // set inputEnabled, so input returns when the first of the two equal 400 ms
                // reveals ends.
                first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedFirst = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animator) { }
            @Override
            public void onAnimationRepeat(Animator animator) { }
        });

        revealSecond.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(themeMode == 0){
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }else if(themeMode == 1){
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedSecond = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animator) { }
            @Override
            public void onAnimationRepeat(Animator animator) { }
        });
        // Both reveals start together and share a duration, so the two tiles flash at the same
        // time.
        revealFirst.start();
        revealSecond.start();
    }

    /**
     * Runs for a pick with equal tags: both tiles are revealed in the dogru color, and only the
     * first reveal's end starts the slide-out; inputEnabled stays false until that slide-out ends.
     */
    private void animateWrongMatch(Button first, Button second) {
        float radius = (float) Math.hypot(first.getWidth(), first.getHeight());
        Animator revealFirst = ViewAnimationUtils.createCircularReveal(first, touchX, touchY, 0f, radius);
        Animator revealSecond = ViewAnimationUtils.createCircularReveal(second, touchX, touchY, 0f, radius);
        revealFirst.setDuration(400);
        revealSecond.setDuration(400);
        // Unlike animateCorrectMatch, no end callback here resets the tint or the selection,
        // because the slide-out still needs selectedFirst and selectedSecond.
        revealFirst.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0){
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }else if(themeMode == 1){
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // Started from the first reveal only, so the slide-out runs once per pick.
                animateOutAndShowResult();
            }
            @Override
            public void onAnimationCancel(Animator animator) { }
            @Override
            public void onAnimationRepeat(Animator animator) { }
        });

        revealSecond.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(themeMode == 0){
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }else if(themeMode == 1){
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }
            // Left empty so the second reveal does not start a second slide-out.
            @Override
            public void onAnimationEnd(Animator animator) {
            }
            @Override
            public void onAnimationCancel(Animator animator) { }
            @Override
            public void onAnimationRepeat(Animator animator) { }
        });
        // Same duration for both reveals, so the slide-out begins when both tiles have finished
        // flashing.
        revealFirst.start(); revealSecond.start();
    }

    /**
     * Slides the two selected tiles off their own edges together over 300 ms, then hides them,
     * counts the match and either brings in the next pair or, once every pair is matched, scores
     * the round and opens a result dialog.
     */
    private void animateOutAndShowResult() {
        // Reads selectedFirst and selectedSecond when the animators are built; both are still set,
        // because taps have been blocked since the pick was compared.
        ObjectAnimator slideOutFirst = ObjectAnimator.ofFloat(selectedFirst, "translationX", 0f, -leftButtonWidth*1.5f);
        ObjectAnimator slideOutSecond = ObjectAnimator.ofFloat(selectedSecond, "translationX", 0f, rightButtonWidth*1.5f);
        // Played together, so one end callback covers both tiles.
        AnimatorSet slideOutSet = new AnimatorSet();
        slideOutSet.playTogether(slideOutFirst, slideOutSecond);
        slideOutSet.setInterpolator(new LinearInterpolator());
        slideOutSet.setDuration(300);
        slideOutSet.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than removed: the tiles stop taking space but stay children of their
                // rows.
                selectedFirst.setVisibility(View.GONE);
                selectedSecond.setVisibility(View.GONE);
                // The selection is cleared only after the two lines above have used it.
                selectedFirst = null; selectedSecond = null;
                inputEnabled = true;
                // Counted before the check below, so the seventh slide-out sees matchedCount equal
                // to 7.
                matchedCount++;
                // The queues shrink in step, so they empty together; with seven pairs, slide-outs
                // 1 and 2 call addTilePair, slide-outs 3 to 6 add nothing, and slide-out 7 opens
                // the dialog.
                if (rightPairs.size() == 0 && leftPairs.size() == 0){
                // Only the seventh slide-out passes this check; the earlier ones with empty queues
                // just leave the rows shorter.
                if (matchedCount == allPairs.size()) {
                    scoreDifference = correctCount-wrongCount;
                    totalAttempts = correctCount + wrongCount;
                    // correctCount is 7 whenever this runs, so the rate depends on wrongCount
                    // alone: 2 misses give 7/9*100 ≈ 77.8.
                    successPercent = correctCount/totalAttempts*100;
                    // The result dialog is picked by correct minus wrong matches
                    if (scoreDifference >= 6) {
                        // Reached with at most one miss, since 7 - 1 = 6.
                        showTopResult();
                    }
                    // Covers 3 to 5, that is 2 to 4 misses: 7 - 4 = 3 still lands here.
                    if (scoreDifference >= 3) {
                        if (scoreDifference < 6){
                            showMiddleResult();
                        }
                    }
                    // Five or more misses, e.g. 7 - 5 = 2; the three ranges do not overlap, so
                    // exactly one dialog opens.
                    if (scoreDifference < 3) {
                        showLowResult();
                    }
                }}else{
                    // The queues still hold pairs, so a fresh left and right tile replace the two
                    // just hidden.
                    addTilePair();
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        slideOutSet.start();
    }

    /**
     * Result dialog for a score difference of 6 or more; the middle and low dialogs follow the
     * same steps and differ only in layout, title view and the color value their buttons save.
     */
    private void showTopResult() {
        // The inflated root is cast to CardView, so the high-result layout's root has to be one.
        View resultLayoutView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);
        resultCardMain = (CardView) resultLayoutView.findViewById(R.id.cardMain);
        cardSlotOne = (CardView) resultLayoutView.findViewById(R.id.cardSlotOne);
        cardSlotTwo = (CardView) resultLayoutView.findViewById(R.id.cardSlotTwo);
        cardSlotThree = (CardView) resultLayoutView.findViewById(R.id.cardSlotThree);
        cardSlotFour = (CardView) resultLayoutView.findViewById(R.id.cardSlotFour);
        cardSlotFive = (CardView) resultLayoutView.findViewById(R.id.cardSlotFive);

        resultButtonOne = (Button) resultLayoutView.findViewById(R.id.resultButtonOne);
        resultButtonTwo = (Button) resultLayoutView.findViewById(R.id.resultButtonTwo);

        resultTitleOne = (TextView) resultLayoutView.findViewById(R.id.resultOneText);
        totalAttemptsLabel = (TextView) resultLayoutView.findViewById(R.id.totalAttemptsLabel);
        correctLabel = (TextView) resultLayoutView.findViewById(R.id.correctLabel);
        wrongLabel = (TextView) resultLayoutView.findViewById(R.id.wrongLabel);
        successRateLabel = (TextView) resultLayoutView.findViewById(R.id.successRateLabel);
        previousRateLabel = (TextView) resultLayoutView.findViewById(R.id.previousRateLabel);

        totalValueText = (TextView) resultLayoutView.findViewById(R.id.totalValueText);
        correctValueText = (TextView) resultLayoutView.findViewById(R.id.correctValueText);
        wrongValueText = (TextView) resultLayoutView.findViewById(R.id.wrongValueText);
        percentText = (TextView) resultLayoutView.findViewById(R.id.percentText);
        previousPercentText = (TextView) resultLayoutView.findViewById(R.id.previousPercentText);

        progressCurrent = (ProgressBar) resultLayoutView.findViewById(R.id.pointsProgress);
        progressPrevious = (ProgressBar) resultLayoutView.findViewById(R.id.previousPercentage);

        // Numbers in this dialog show at most two fraction digits.
        numberFormat.setMaximumFractionDigits(2);

        // Kept in resultDialog as well so onDestroyView can dismiss it; the final local is what
        // the button listeners close.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(resultLayoutView);
        // A transparent window background lets only the card's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Formats the Double counts; totalAttempts 8.0 shows as 8.
        String totalValue = numberFormat.format(totalAttempts);
        String correctValue = numberFormat.format(correctCount);
        String wrongValue = numberFormat.format(wrongCount);

        totalValueText.setText(totalValue);
        correctValueText.setText(correctValue);
        wrongValueText.setText(wrongValue);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        // The theme is read again rather than reusing the value from onCreate, so a change stored
        // since then still reaches the dialog.
        SharedPreferences mySharedPreferencesTheme = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
        themeMode = mySharedPreferencesTheme.getInt("temaDegistirDeger", 0);

        // In dark mode the title takes its own heading color while the labels share another; light
        // mode uses one color for all of them.
        if (themeMode == 0){
            Drawable d = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCardMain.setBackground(d);
            resultTitleOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }
        if (themeMode == 1){
            Drawable d = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCardMain.setBackground(d);
            resultTitleOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // Counts percentProgress up in steps of 1 and posts each value to percentHandler; the loop
        // stops at the first whole number not below the rate, so 87.5 shows as 88.
        Thread percentThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Compares an int with the Double rate; at 100 the loop runs 100 times, and if
                // percentProgress is already at or past the rate it does not run.
                while (percentProgress < successPercent) {
                percentProgress+= 1;
                // Captured per step because this thread keeps changing percentProgress after the
                // post.
                final int shownPercentProgress = percentProgress;
                    // Each step is posted, and the runnable shows the value that step set. Every
                    // step also rewrites both saved keys.
                    percentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressCurrent.setProgress(shownPercentProgress);
                            percentText.setText(shownPercentProgress + "%");
                            // Both save methods read the field percentProgress when the post runs,
                            // which may already be ahead of shownPercentProgress; the last post
                            // always comes after the last increment, so it stores the final value.
                            savePointsScore();
                            savePreviousPercent();
                        }
                    });
                    try {
                        // sleep(0) gives no real pause, so the steps are queued almost at once and
                        // the count-up moves as fast as the handler's thread works through them.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Steps posted to percentHandler wait behind this method on the UI thread, so the previous
        // rate below is read before any step overwrites the same key with this round's rate.
        percentThread.start(); preferences=getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        // Defaults to 0 on a first run, in which case the previous-rate thread posts nothing and
        // that bar keeps its initial progress.
        int savedPercent = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani4", 0);
        // Same count-up for the previous rate, without saving anything.
        Thread previousPercentThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousPercentProgress < savedPercent) {
                    previousPercentProgress+= 1;
                    final int shownPreviousPercentProgress = previousPercentProgress;

                    previousPercentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressPrevious.setProgress(shownPreviousPercentProgress);
                            previousPercentText.setText(shownPreviousPercentProgress + "%");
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

        previousPercentThread.start();
        // Not cancelable, so the dialog closes only through its two buttons or onDestroyView.
        dialog.setCancelable(false);
        dialog.show();

        // Both buttons save the color value and send the broadcast before dismissing; only the
        // second one also finishes the activity.
        resultButtonOne.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The top dialog saves renk_degeri_yuksek; the middle and low dialogs both save
                // renk_degeri_orta.
                selectedColor = getResources().getString(R.string.renk_degeri_yuksek);
                saveSelectedColor();
                broadcastRoundDone();
                dialog.dismiss();
            }
        });

        resultButtonTwo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                selectedColor = getResources().getString(R.string.renk_degeri_yuksek);
                saveSelectedColor();
                broadcastRoundDone();
                dialog.dismiss();
                // Called after dismiss, so the dialog is closed before the activity starts
                // finishing.
                getActivity().finish();
            }
        });
    }

    /**
     * Result dialog for a score difference of 3 to 5; same steps as showTopResult with the mid
     * layout and resultTitleTwo, and its buttons save renk_degeri_orta.
     */
    private void showMiddleResult() {
        View resultLayoutView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);
        resultCardMain = (CardView) resultLayoutView.findViewById(R.id.cardMain);
        cardSlotOne = (CardView) resultLayoutView.findViewById(R.id.cardSlotOne);
        cardSlotTwo = (CardView) resultLayoutView.findViewById(R.id.cardSlotTwo);
        cardSlotThree = (CardView) resultLayoutView.findViewById(R.id.cardSlotThree);
        cardSlotFour = (CardView) resultLayoutView.findViewById(R.id.cardSlotFour);
        cardSlotFive = (CardView) resultLayoutView.findViewById(R.id.cardSlotFive);

        resultButtonOne = (Button) resultLayoutView.findViewById(R.id.resultButtonOne);
        resultButtonTwo = (Button) resultLayoutView.findViewById(R.id.resultButtonTwo);

        resultTitleTwo = (TextView) resultLayoutView.findViewById(R.id.resultTwoText);
        totalAttemptsLabel = (TextView) resultLayoutView.findViewById(R.id.totalAttemptsLabel);
        correctLabel = (TextView) resultLayoutView.findViewById(R.id.correctLabel);
        wrongLabel = (TextView) resultLayoutView.findViewById(R.id.wrongLabel);
        successRateLabel = (TextView) resultLayoutView.findViewById(R.id.successRateLabel);
        previousRateLabel = (TextView) resultLayoutView.findViewById(R.id.previousRateLabel);

        totalValueText = (TextView) resultLayoutView.findViewById(R.id.totalValueText);
        correctValueText = (TextView) resultLayoutView.findViewById(R.id.correctValueText);
        wrongValueText = (TextView) resultLayoutView.findViewById(R.id.wrongValueText);
        percentText = (TextView) resultLayoutView.findViewById(R.id.percentText);
        previousPercentText = (TextView) resultLayoutView.findViewById(R.id.previousPercentText);

        progressCurrent = (ProgressBar) resultLayoutView.findViewById(R.id.pointsProgress);
        progressPrevious = (ProgressBar) resultLayoutView.findViewById(R.id.previousPercentage);

        numberFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(resultLayoutView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String totalValue = numberFormat.format(totalAttempts);
        String correctValue = numberFormat.format(correctCount);
        String wrongValue = numberFormat.format(wrongCount);

        totalValueText.setText(totalValue);
        correctValueText.setText(correctValue);
        wrongValueText.setText(wrongValue);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences mySharedPreferencesTheme = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
        themeMode = mySharedPreferencesTheme.getInt("temaDegistirDeger", 0);

        if (themeMode == 0){
            Drawable d = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCardMain.setBackground(d);
            resultTitleTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }
        if (themeMode == 1){
            Drawable d = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCardMain.setBackground(d);
            resultTitleTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        Thread percentThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Same count-up as in showTopResult: 4 misses give 7/11*100 ≈ 63.6, so the count
                // stops at 64.
                while (percentProgress < successPercent) {
                percentProgress+= 1;
                final int shownPercentProgress = percentProgress;
                    percentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressCurrent.setProgress(shownPercentProgress);
                            percentText.setText(shownPercentProgress + "%");
                            // Every post rewrites both saved score keys, as in showTopResult.
                            savePointsScore();
                            savePreviousPercent();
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

        // As in showTopResult, the saved previous rate is read before any posted step of
        // percentThread can overwrite it.
        percentThread.start(); preferences=getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        int savedPercent = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani4", 0);
        Thread previousPercentThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousPercentProgress < savedPercent) {
                    previousPercentProgress+= 1;
                    final int shownPreviousPercentProgress = previousPercentProgress;

                    previousPercentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressPrevious.setProgress(shownPreviousPercentProgress);
                            previousPercentText.setText(shownPreviousPercentProgress + "%");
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

        // Starts right after the current-rate thread; the two bars fill independently.
        previousPercentThread.start();
        dialog.setCancelable(false);
        dialog.show();

        resultButtonOne.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The middle dialog saves renk_degeri_orta from both buttons.
                selectedColor = getResources().getString(R.string.renk_degeri_orta);
                saveSelectedColor();
                broadcastRoundDone();
                dialog.dismiss();
            }
        });

        resultButtonTwo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                selectedColor = getResources().getString(R.string.renk_degeri_orta);
                saveSelectedColor();
                broadcastRoundDone();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Result dialog for a score difference below 3; same steps with the low layout and
     * resultTitleThree, and its buttons save renk_degeri_orta, the same value as the middle
     * dialog.
     */
    private void showLowResult() {
        View resultLayoutView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);

        resultCardMain = (CardView) resultLayoutView.findViewById(R.id.cardMain);
        cardSlotOne = (CardView) resultLayoutView.findViewById(R.id.cardSlotOne);
        cardSlotTwo = (CardView) resultLayoutView.findViewById(R.id.cardSlotTwo);
        cardSlotThree = (CardView) resultLayoutView.findViewById(R.id.cardSlotThree);
        cardSlotFour = (CardView) resultLayoutView.findViewById(R.id.cardSlotFour);
        cardSlotFive = (CardView) resultLayoutView.findViewById(R.id.cardSlotFive);

        resultButtonOne = (Button) resultLayoutView.findViewById(R.id.resultButtonOne);
        resultButtonTwo = (Button) resultLayoutView.findViewById(R.id.resultButtonTwo);

        resultTitleThree = (TextView) resultLayoutView.findViewById(R.id.resultThreeText);
        totalAttemptsLabel = (TextView) resultLayoutView.findViewById(R.id.totalAttemptsLabel);
        correctLabel = (TextView) resultLayoutView.findViewById(R.id.correctLabel);
        wrongLabel = (TextView) resultLayoutView.findViewById(R.id.wrongLabel);
        successRateLabel = (TextView) resultLayoutView.findViewById(R.id.successRateLabel);
        previousRateLabel = (TextView) resultLayoutView.findViewById(R.id.previousRateLabel);

        totalValueText = (TextView) resultLayoutView.findViewById(R.id.totalValueText);
        correctValueText = (TextView) resultLayoutView.findViewById(R.id.correctValueText);
        wrongValueText = (TextView) resultLayoutView.findViewById(R.id.wrongValueText);
        percentText = (TextView) resultLayoutView.findViewById(R.id.percentText);
        previousPercentText = (TextView) resultLayoutView.findViewById(R.id.previousPercentText);

        progressCurrent = (ProgressBar) resultLayoutView.findViewById(R.id.pointsProgress);
        progressPrevious = (ProgressBar) resultLayoutView.findViewById(R.id.previousPercentage);

        numberFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(resultLayoutView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String totalValue = numberFormat.format(totalAttempts);
        String correctValue = numberFormat.format(correctCount);
        String wrongValue = numberFormat.format(wrongCount);

        totalValueText.setText(totalValue);
        correctValueText.setText(correctValue);
        wrongValueText.setText(wrongValue);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences mySharedPreferencesTheme = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
        themeMode = mySharedPreferencesTheme.getInt("temaDegistirDeger", 0);

        if (themeMode == 0){
            Drawable d = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCardMain.setBackground(d);
            resultTitleThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }
        if (themeMode == 1){
            Drawable d = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCardMain.setBackground(d);
            resultTitleThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        Thread percentThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Same count-up: 5 misses give 7/12*100 ≈ 58.3, so the count stops at 59.
                while (percentProgress < successPercent) {
                    percentProgress+= 1;
                    final int shownPercentProgress = percentProgress;
                    percentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressCurrent.setProgress(shownPercentProgress);
                            percentText.setText(shownPercentProgress + "%");
                            savePointsScore();
                            savePreviousPercent();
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

        percentThread.start();

        // Read on the UI thread after percentThread starts but before any of its posted saves can
        // run there, so it still holds the rate stored by the previous round.
        preferences=getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        int savedPercent = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani4", 0);
        Thread previousPercentThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousPercentProgress < savedPercent) {
                    previousPercentProgress+= 1;
                    final int shownPreviousPercentProgress = previousPercentProgress;

                    previousPercentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressPrevious.setProgress(shownPreviousPercentProgress);
                            previousPercentText.setText(shownPreviousPercentProgress + "%");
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

        // Both bars count up from their shared counters, which nothing has reset since the round
        // began.
        previousPercentThread.start();
        dialog.setCancelable(false);
        dialog.show();

        resultButtonOne.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Both buttons here save renk_degeri_orta, then broadcast and dismiss; the second
                // also finishes the activity.
                selectedColor = getResources().getString(R.string.renk_degeri_orta);
                saveSelectedColor();
                broadcastRoundDone();
                dialog.dismiss();
            }
        });

        resultButtonTwo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                selectedColor = getResources().getString(R.string.renk_degeri_orta);
                saveSelectedColor();
                broadcastRoundDone();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Stores percentProgress as the previous rate that the next round's dialog reads back; commit
     * writes synchronously, and this runs once for every posted count-up step.
     */
    private void savePreviousPercent() {
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditors = preferences.edit();
        prefsEditors.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani4", percentProgress);
        prefsEditors.commit();

        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
    }

    /**
     * Stores percentProgress under the score key in its own preferences file; like
     * savePreviousPercent it runs on every posted step, so the stored value rises with the
     * animation.
     */
    private void savePointsScore() {
        SharedPreferences scorePreferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti4", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditors = scorePreferences.edit();
        prefsEditors.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri4", percentProgress);
        prefsEditors.commit();
    }

    /**
     * Stores selectedColor, which each dialog button sets just before calling this.
     */
    private void saveSelectedColor() {
        SharedPreferences colorPreferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditors = colorPreferences.edit();
        prefsEditors.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri4", selectedColor);
        prefsEditors.commit();
    }

    /**
     * Sends this action with the string extra "1" through LocalBroadcastManager. Both dialog
     * buttons send it before dismissing.
     */
    private void broadcastRoundDone() {
        // Sent after saveSelectedColor has committed, so a receiver reacting to it can already
        // read the stored color value.
        Intent intent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder4");
        intent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger4", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Dismisses an open result dialog when the view is destroyed, so the dialog window does not
     * outlive the fragment's view, which matters with the instance retained across re-creation.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no round has reached its end; set back to null so a second call does nothing.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
