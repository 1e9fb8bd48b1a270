/*
 * Runs a word-matching round. Nine word pairs are shuffled into a left pool and a right pool, and
 * five tiles from each pool fill two columns. The two click listeners keep one selected tile per
 * side in shared fields. Once both sides are chosen, they compare tags, raise the correct or wrong
 * count, and start a circular reveal that tints both tiles. A match slides the pair out, and
 * animateSelectedOut hides it and calls addTilePair until the pools run dry. After the ninth
 * match, the net score picks one of three result dialogs, which animate rates, write preferences
 * and send a local broadcast.
 */
package app.matchgame2;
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
import android.view.WindowManager;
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
 * Keeps all round state in instance fields, so one instance plays one round. Tile building, size
 * lookups and dialogs all go through getActivity() and getResources(), so each step needs the
 * fragment to be attached to its host activity.
 */
public class MatchGameFragment extends Fragment {

    /**
     * Reassigned from whichever summary layout was inflated last, and wired to that dialog only.
     */
    private Button restartButton, exitButton;
    /**
     * Each result method looks these views up again in its own inflated layout, so they point at
     * the views of the most recent dialog. Only the title field that belongs to the chosen layout
     * is assigned; the other two titles keep earlier values or stay null.
     */
    public TextView resultTitleHigh, resultTitleMid, resultTitleLow, totalLabel, correctLabel, wrongLabel, successLabel, previousSuccessLabel;
    TextView correctCountText, wrongCountText, progressText, previousProgressText, totalCountText;
    CardView resultCard, summaryCardOne, summaryCardTwo, summaryCardThree, summaryCardFour, summaryCardFive;
    ProgressBar correctProgressBar, previousProgressBar;
    /**
     * Formats the attempt counts on the result card with the default locale's number format. Each
     * result dialog limits it to two fraction digits, so a whole count such as 9.0 prints as 9.
     */
    NumberFormat percentFormat;
    /**
     * Cleared the moment a pair is judged and set again when that pair's animation ends. Both
     * click listeners return at once while it is false, which keeps a second pair from being
     * judged mid-animation.
     */
    private boolean inputEnabled = true;
    /**
     * Counts pairs that have finished sliding out. It is raised only in animateSelectedOut's end
     * callback, and the result dialog opens when it reaches the size of allWords, nine here.
     */
    private int matchedCount = 0;
    /**
     * The branches below handle themeIndex 0 and 1 only; any other value leaves tiles and labels
     * with their default look. The two animated counters start at 0 and are only ever increased by
     * the result threads, never set back to 0.
     */
    int themeIndex, animatedPercent = 0, animatedPreviousPercent = 0;
    /**
     * Set from a string resource by the result dialog buttons on the line before persistColor
     * writes it.
     */
    String savedColor;
    /**
     * Both handlers use the no-argument constructor, so they post to the looper of the thread that
     * built the fragment. The counting threads use them to push each progress step back onto that
     * thread.
     */
    private Handler uiHandler = new Handler();
    private Handler progressHandler = new Handler();
    /**
     * Reassigned to the previous-rate store by the result dialogs and by persistPreviousRate.
     * onCreate uses a local of the same name, not this field.
     */
    SharedPreferences prefs;
    /**
     * Boxed doubles. correctCount and wrongCount start at 0.0 and are raised by the click
     * listeners, and netScore is recomputed after every judged pair. totalAttempts and
     * successPercent stay null until animateSelectedOut computes them at the end of the round.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, totalAttempts, successPercent, netScore;
    /**
     * Holds the last result dialog opened, so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * A public no-argument constructor, which the fragment framework needs to recreate the
     * fragment. It only prepares the number formatter.
     */
    public MatchGameFragment() {
        percentFormat = NumberFormat.getNumberInstance();
    }

    /**
     * Adds nothing to the base call; the board is built later, in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Every word pair of the round, in the order added. Its size is the match count that ends the
     * game.
     */
    private List<VocabItem> allWords;

    /**
     * Items not yet placed on the board, one pool per column. Each pool is shuffled on its own, so
     * the two columns do not list partners side by side. Items are read from index 0 and removed
     * once their tile exists.
     */
    private List<VocabItem> leftPool;
    private List<VocabItem> rightPool;
    private LinearLayout leftColumn, rightColumn;
    /**
     * The highlighted tile in each column, or null. A pair is judged as soon as both are set.
     */
    private Button selectedLeft ;
    private Button selectedRight ;

    // Reveal center
    private int touchX, touchY;

    /**
     * Tile sizes in pixels, computed once from the display size in onActivityCreated. They are
     * reused for every tile and for the off-screen start and end points of the slide animations.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int tileHeight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get SharedPreferences object
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Reads the saved theme choice once, with 0 as the default when nothing was stored. The
        // value picks the light or dark button drawable and text color for every tile built later.
        themeIndex = prefs.getInt("temaDegistirDeger", 0);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only inflates the layout; the tiles are added in onActivityCreated, once the host
        // activity can be used for sizes and lookups.
        return inflater.inflate(R.layout.fragment_matchgame, container, false);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // İki sütunu bul
        leftColumn = ((FragmentActivity) getContext()).findViewById(R.id.firstLinearLayout);
        rightColumn = ((FragmentActivity) getContext()).findViewById(R.id.secondLinearLayout);

        // Oyun listesini başlat
        allWords = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        // Kelimeleri ekle
        allWords.add(new VocabItem("ordnen", "die Ordnung",0));
        // Both tiles made from one item get that item's getResourceId() as their tag, and the
        // click listeners judge a pair by comparing the two tags.
        allWords.add(new VocabItem("erholen", "die Erholung",1));
        allWords.add(new VocabItem("entspannen", "die Entspannung",2));
        allWords.add(new VocabItem("anstrengen", "die Anstrengung",3));
        allWords.add(new VocabItem("ausrüsten", "die Ausrüstung",4));
        allWords.add(new VocabItem("übernachten", "die Übernachtung",5));
        allWords.add(new VocabItem("wandern", "die Wanderung",6));
        allWords.add(new VocabItem("anmelden", "die Anmeldung",7));
        allWords.add(new VocabItem("beraten", "die Beratung",8));
        // Havuzları doldur
        for (VocabItem item : allWords) {
            // Both pools start with the same nine items and lose one item each per placed pair, so
            // they always have equal sizes and run empty together.
            leftPool.add(item);
            rightPool.add(item);
        }

        // Ekran boyutları
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        tileHeight = computeTileHeight();

        // Sol başlangıç karoları
        Collections.shuffle(leftPool);
        // Takes the first five shuffled items, so allWords needs at least five entries. The other
        // four items of each pool are fed in one pair at a time after each match.
        for (int i = 0; i < 5; i++) {
            Button b = new Button(getContext());
            // Left tiles show getText() and right tiles show getTranslation() of an item, so a
            // match pairs a word with its counterpart.
            b.setText(leftPool.get(0).getText());
            b.setAllCaps(false);
            b.setWidth(leftButtonWidth);
            b.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes left, top, right and bottom in pixels, so these four integer
            // resources fill those slots in that order.
            params.setMargins(getResources().getInteger(R.integer.dpibottom), getResources().getInteger(R.integer.dpiright),
                    getResources().getInteger(R.integer.dpileft), getResources().getInteger(R.integer.dpibottom));
            b.setLayoutParams(params);
            b.setTextSize(13);
            b.setGravity(Gravity.CENTER);
            // Theme 0 uses the light drawable with black text, and theme 1 uses the dark drawable
            // with flat_white text.
            if (themeIndex == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.custom_button));
                b.setTextColor(getResources().getColor(R.color.black));
            } else if (themeIndex == 1) {
                b.setBackground(getResources().getDrawable(R.drawable.custom_button_dark));
                b.setTextColor(getResources().getColor(R.color.flat_white));
            }
            // The tag is the only link between the two tiles of a pair; the text plays no part in
            // judging a match.
            b.setTag(leftPool.get(0).getResourceId());
            b.setOnClickListener(leftTileClickListener);
            // Every tile also gets the shared touch listener, which records the point that the
            // reveal animations later use as their center.
            b.setOnTouchListener(touchListener );
            leftColumn.addView(b);
            // Removing index 0 right after use moves the next shuffled item to the front for the
            // following pass.
            leftPool.remove(0);
        }

        // Sağ başlangıç karoları
        Collections.shuffle(rightPool);
        // Same five-tile fill for the right column in its own shuffled order. Right tiles also get
        // the fixed tileHeight, which the left tiles built above do not.
        for (int i = 0; i < 5 ; i++) {
            Button b = new Button(getContext());
            b.setText(rightPool.get(0).getTranslation());
            b.setAllCaps(false);

            b.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(getResources().getInteger(R.integer.dpibottom), getResources().getInteger(R.integer.dpiright),
                    getResources().getInteger(R.integer.dpileft), getResources().getInteger(R.integer.dpibottom));
            b.setLayoutParams(params);
            b.setHeight(tileHeight);
            b.setTextSize(13);
            if (themeIndex == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.custom_button));
                b.setTextColor(getResources().getColor(R.color.black));
            } else if (themeIndex == 1) {
                b.setBackground(getResources().getDrawable(R.drawable.custom_button_dark));
                b.setTextColor(getResources().getColor(R.color.flat_white));
            }
            b.setTag(rightPool.get(0).getResourceId());
            b.setOnClickListener(rightTileClickListener);
            b.setOnTouchListener(touchListener );
            rightColumn.addView(b);
            rightPool.remove(0);
        }

        // Başlangıç fayans animasyonunu başlat
        animateTilesIn();
    }

    /**
     * Tıklamanın X-Y konumunu al
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stores the touch point in the touched view's own coordinates. It returns false, so
            // the event still reaches the button and its click listener fires.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // The switch only logs; the coordinates above are stored for every action, so the last
            // event before the click sets the reveal center.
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
     * Ekran yüksekliğine göre karo yüksekliğini hesaplayın
     */
    private int computeTileHeight() {
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        // Divides the display height by 7.1 and truncates; a 1920-pixel-tall display gives 270
        // pixels per right tile.
        int height = (int) (screenSize.y / 7.1);
        return height;
    }

    /**
     * Karo başına ekran genişliğini hesaplayın
     */
    private int computeLeftWidth() {
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        // Left tiles get the display width over 1.8, truncated; 1080 pixels wide gives 600.
        int width = (int) (screenSize.x / 1.8);
        return width;
    }

    /**
     * Karo başına ekran genişliğini hesaplayın
     */
    private int computeRightWidth() {
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        // Right tiles get the display width over 2.5; 1080 gives 432, so the two columns together
        // take 1032 of the 1080 pixels before margins.
        int width = (int) (screenSize.x / 2.5);
        return width;
    }


    /**
     * Oyun başlangıcında fayansları soldan ve sağdan getirmek için animasyonu başlat.
     */
    private void animateTilesIn() {
        // Child index 4 - i walks the column from the bottom up, so this loop expects exactly the
        // five tiles just added. The bottom tile slides in over 400 ms and each higher one takes
        // 70 ms longer, up to 680 ms for the top.
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            Button btn = (Button) leftColumn.getChildAt(4 - i);
            // Starts 1.5 tile widths to the left of its slot, fully clear of it, and ends at
            // translation 0, its laid-out place.
            ObjectAnimator animator = ObjectAnimator.ofFloat(btn, "translationX", (-1.5f) * leftButtonWidth, 0f);
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button btn = (Button) rightColumn.getChildAt(4 - i);
            // The right column mirrors this, entering from 1.5 right-tile widths beyond its slot.
            ObjectAnimator animator = ObjectAnimator.ofFloat(btn, "translationX", (1.5f) * rightButtonWidth, 0f);
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Seçilen karoları dışarı kaydırma işlemini başlat
     */
    private void animateSelectedOut() {
        // Both selections must be non-null here. The match path reaches this from
        // runMatchAnimation's end callback, while input is still blocked, so neither field has
        // been cleared yet.
        ObjectAnimator outLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, (-1.5f) * leftButtonWidth);
        ObjectAnimator outRight = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, (1.5f) * rightButtonWidth);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(outLeft, outRight);
        set.setInterpolator(new LinearInterpolator());
        // Both tiles leave together in 300 ms at constant speed, shorter than the 400 ms reveal
        // before it.
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE keeps the buttons as children of the columns but takes them out of layout,
                // so the remaining tiles close the gap.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                // The selections are cleared and input is turned back on only here, at the very
                // end of the match sequence.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;

                matchedCount += 1;
                // Hiç sağ ya da sol kelime kalmamışsa sonucu göster
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // The pools are empty after four refills. The last five matches all reach this
                    // branch, but only the one that brings matchedCount to nine opens a result
                    // dialog; the earlier ones just hide their tiles.
                    if (matchedCount == allWords.size()) {
                        // Example: 9 correct and 1 wrong give a netScore of 8 and totalAttempts of
                        // 10. totalAttempts is at least 9 here, because every finished match was
                        // counted in correctCount when it was judged.
                        netScore = (correctCount) - (wrongCount);
                        totalAttempts = (correctCount) + (wrongCount);
                        // 9 correct and 3 wrong give 9 / 12 * 100 = 75. The divisor is never zero
                        // at this point.
                        successPercent = (correctCount / totalAttempts) * 100;
                        // The three ranges cover every value without overlap, so exactly one
                        // dialog opens. With 9 correct, 0 or 1 wrong is high, 2 to 5 wrong is mid,
                        // and 6 or more wrong is low.
                        if (netScore >= 8) {
                            showResultHigh();
                        }
                        if (netScore >= 4 && netScore < 8) {
                            showResultMid();
                        }
                        if (netScore < 4) {
                            showResultLow();
                        }
                    }
                } else {
                    // Reached only while the pools are not both empty, and since they shrink
                    // together, each still holds an item for addTilePair to take.
                    addTilePair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            // Builds the dialog for a net score of 8 or more from summary_page_one. It binds the
            // views, fills counts and labels, colors them for the theme, starts two counting
            // threads, shows a dialog that cannot be cancelled, and wires restart and exit.
            private void showResultHigh() {
                LayoutInflater inf = LayoutInflater.from(getContext());
                // Inflated without a parent; setContentView below attaches it to the dialog
                // window.
                CardView view = (CardView) inf.inflate(R.layout.summary_page_one, null);

                resultCard = view.findViewById(R.id.resultCard);
                summaryCardOne = view.findViewById(R.id.summaryCardOne);
                summaryCardTwo = view.findViewById(R.id.summaryCardTwo);
                summaryCardThree = view.findViewById(R.id.summaryCardThree);
                summaryCardFour = view.findViewById(R.id.summaryCardFour);
                summaryCardFive = view.findViewById(R.id.summaryCardFive);
                restartButton = view.findViewById(R.id.restartButton);
                exitButton = view.findViewById(R.id.exitButton);
                resultTitleHigh = view.findViewById(R.id.resultTitleHigh);
                totalLabel = view.findViewById(R.id.totalLabel);
                correctLabel = view.findViewById(R.id.correctLabel);
                wrongLabel = view.findViewById(R.id.wrongLabel);
                successLabel = view.findViewById(R.id.successLabel);
                previousSuccessLabel = view.findViewById(R.id.previousSuccessLabel);
                totalCountText = view.findViewById(R.id.totalCountText);
                correctCountText = view.findViewById(R.id.correctCountText);
                wrongCountText = view.findViewById(R.id.wrongCountText);
                progressText = view.findViewById(R.id.progressText);
                previousProgressText = view.findViewById(R.id.previousProgressText);
                correctProgressBar = view.findViewById(R.id.correctProgressBar);
                previousProgressBar = view.findViewById(R.id.previousProgressBar);

                percentFormat.setMaximumFractionDigits(2);

                // Also kept in resultDialog, so onDestroyView can dismiss it if the view goes away
                // while it is showing.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialogStyle);
                dialog.setContentView(view);
                // A transparent window background means only the card's own background drawable is
                // drawn around the content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // These strings hold plain counts, not percentages; 12.0 attempts prints as 12.
                String totalPercent = percentFormat.format(totalAttempts);
                String correctPercent = percentFormat.format(correctCount);
                String wrongPercent = percentFormat.format(wrongCount);

                totalCountText.setText(totalPercent);
                correctCountText.setText(correctPercent);
                wrongCountText.setText(wrongPercent);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // Get SharedPreferences object
                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Reads the theme again from preferences, so the dialog follows the stored value
                // at this moment even if it changed after onCreate.
                themeIndex = themePrefs.getInt("temaDegistirDeger", 0);
                if (themeIndex == 0) {
                    Drawable cardBackgroundLight = getActivity().getResources().getDrawable(R.drawable.cardview_rounded_corners_light);
                    resultCard.setBackground(cardBackgroundLight);
                    resultTitleHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                } else if (themeIndex == 1) {
                    Drawable cardBackgroundDark = getActivity().getResources().getDrawable(R.drawable.cardview_rounded_corners_dark);
                    resultCard.setBackground(cardBackgroundDark);
                    resultTitleHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_title_dark)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_text_dark)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_text_dark)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_text_dark)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_text_dark)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_text_dark)));
                }

                // The count runs on a background thread and hands each value to uiHandler, because
                // Android views may only be changed on the thread that owns them.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts up in whole steps until it reaches or passes successPercent, so
                        // the bar ends at the rate rounded up. For example, 9 correct of 13
                        // attempts is 69.23, and the count stops at 70. Each posted runnable shows
                        // the value its own step reached, and the last one shows the final value.
                        while (animatedPercent < successPercent) {
                            animatedPercent++;
                            final int shownAnimatedPercent = animatedPercent;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    correctProgressBar.setProgress(shownAnimatedPercent);
                                    progressText.setText(shownAnimatedPercent + "%");
                                    // Each posted step also writes two preference stores. Both
                                    // methods read the animatedPercent field when the runnable
                                    // runs, not the step value, so the final write holds the rate
                                    // rounded up.
                                    persistScore();
                                    persistPreviousRate();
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
                // Read synchronously here, while the counting thread only queues updates through
                // uiHandler for later, so the value is the rate an earlier round stored in this
                // same file and key.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                int previousRate = prefs.getInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani5", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts from 0 up to the stored whole rate on progressHandler. With no
                        // earlier round stored, the default 0 means no steps, and the bar keeps
                        // its initial layout value.
                        while (animatedPreviousPercent < previousRate) {
                            animatedPreviousPercent++;
                            final int shownAnimatedPreviousPercent = animatedPreviousPercent;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousPercent);
                                    previousProgressText.setText(shownAnimatedPreviousPercent + "%");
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
                // Back presses and outside taps do not close it, so it goes away only through its
                // two buttons or onDestroyView.
                dialog.setCancelable(false);
                dialog.show();

                // Saves the color, broadcasts, then closes the dialog. Nothing here resets the
                // board, the pools or the counters.
                restartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The high dialog stores first_color, and the mid and low dialogs store
                        // second_color.
                        savedColor = getResources().getString(R.string.first_color);
                        persistColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.first_color);
                        persistColor();
                        broadcastResult();
                        dialog.dismiss();
                        // Exit does the same as restart and then finishes the host activity, after
                        // the dialog is dismissed.
                        getActivity().finish();
                    }
                });
            }

            // Same steps as showResultHigh, using summary_page_two and resultTitleMid, for net
            // scores from 4 up to but not including 8; for example, 9 correct and 3 wrong give 6.
            private void showResultMid() {
                LayoutInflater inf = LayoutInflater.from(getContext());
                CardView view = (CardView) inf.inflate(R.layout.summary_page_two, null);

                resultCard = view.findViewById(R.id.resultCard);
                summaryCardOne = view.findViewById(R.id.summaryCardOne);
                summaryCardTwo = view.findViewById(R.id.summaryCardTwo);
                summaryCardThree = view.findViewById(R.id.summaryCardThree);
                summaryCardFour = view.findViewById(R.id.summaryCardFour);
                summaryCardFive = view.findViewById(R.id.summaryCardFive);
                restartButton = view.findViewById(R.id.restartButton);
                exitButton = view.findViewById(R.id.exitButton);
                resultTitleMid = view.findViewById(R.id.resultTitleMid);
                totalLabel = view.findViewById(R.id.totalLabel);
                correctLabel = view.findViewById(R.id.correctLabel);
                wrongLabel = view.findViewById(R.id.wrongLabel);
                successLabel = view.findViewById(R.id.successLabel);
                previousSuccessLabel = view.findViewById(R.id.previousSuccessLabel);
                totalCountText = view.findViewById(R.id.totalCountText);
                correctCountText = view.findViewById(R.id.correctCountText);
                wrongCountText = view.findViewById(R.id.wrongCountText);
                progressText = view.findViewById(R.id.progressText);
                previousProgressText = view.findViewById(R.id.previousProgressText);
                correctProgressBar = view.findViewById(R.id.correctProgressBar);
                previousProgressBar = view.findViewById(R.id.previousProgressBar);

                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialogStyle);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalPercent = percentFormat.format(totalAttempts);
                String correctPercent = percentFormat.format(correctCount);
                String wrongPercent = percentFormat.format(wrongCount);

                totalCountText.setText(totalPercent);
                correctCountText.setText(correctPercent);
                wrongCountText.setText(wrongPercent);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // Get SharedPreferences object
                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = themePrefs.getInt("temaDegistirDeger", 0);
                if (themeIndex == 0) {
                    Drawable cardBackgroundLight = getActivity().getResources().getDrawable(R.drawable.cardview_rounded_corners_light);
                    resultCard.setBackground(cardBackgroundLight);
                    resultTitleMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                } else if (themeIndex == 1) {
                    Drawable cardBackgroundDark = getActivity().getResources().getDrawable(R.drawable.cardview_rounded_corners_dark);
                    resultCard.setBackground(cardBackgroundDark);
                    resultTitleMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_title_dark)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_text_dark)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_text_dark)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_text_dark)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_text_dark)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_text_dark)));
                }


                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (animatedPercent < successPercent) {
                            animatedPercent++;
                            final int shownAnimatedPercent = animatedPercent;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    correctProgressBar.setProgress(shownAnimatedPercent);
                                    progressText.setText(shownAnimatedPercent + "%");
                                    persistScore();
                                    persistPreviousRate();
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
                // Again read before any queued step of the counting thread above can rewrite this
                // key.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                int previousRate = prefs.getInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani5", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (animatedPreviousPercent < previousRate) {
                            animatedPreviousPercent++;
                            final int shownAnimatedPreviousPercent = animatedPreviousPercent;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousPercent);
                                    previousProgressText.setText(shownAnimatedPreviousPercent + "%");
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

                restartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The mid and low dialogs both store second_color, so the saved color
                        // separates only a high result from the rest.
                        savedColor = getResources().getString(R.string.second_color);
                        persistColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.second_color);
                        persistColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Same steps with summary_page_three and resultTitleLow, for net scores below 4; for
            // example, 9 correct and 6 wrong give 3.
            private void showResultLow() {
                LayoutInflater inf = LayoutInflater.from(getContext());
                CardView view = (CardView) inf.inflate(R.layout.summary_page_three, null);

                resultCard = view.findViewById(R.id.resultCard);
                summaryCardOne = view.findViewById(R.id.summaryCardOne);
                summaryCardTwo = view.findViewById(R.id.summaryCardTwo);
                summaryCardThree = view.findViewById(R.id.summaryCardThree);
                summaryCardFour = view.findViewById(R.id.summaryCardFour);
                summaryCardFive = view.findViewById(R.id.summaryCardFive);
                restartButton = view.findViewById(R.id.restartButton);
                exitButton = view.findViewById(R.id.exitButton);
                resultTitleLow = view.findViewById(R.id.resultTitleLow);
                totalLabel = view.findViewById(R.id.totalLabel);
                correctLabel = view.findViewById(R.id.correctLabel);
                wrongLabel = view.findViewById(R.id.wrongLabel);
                successLabel = view.findViewById(R.id.successLabel);
                previousSuccessLabel = view.findViewById(R.id.previousSuccessLabel);
                totalCountText = view.findViewById(R.id.totalCountText);
                correctCountText = view.findViewById(R.id.correctCountText);
                wrongCountText = view.findViewById(R.id.wrongCountText);
                progressText = view.findViewById(R.id.progressText);
                previousProgressText = view.findViewById(R.id.previousProgressText);
                correctProgressBar = view.findViewById(R.id.correctProgressBar);
                previousProgressBar = view.findViewById(R.id.previousProgressBar);

                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialogStyle);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalPercent = percentFormat.format(totalAttempts);
                String correctPercent = percentFormat.format(correctCount);
                String wrongPercent = percentFormat.format(wrongCount);

                totalCountText.setText(totalPercent);
                correctCountText.setText(correctPercent);
                wrongCountText.setText(wrongPercent);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // Get SharedPreferences object
                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = themePrefs.getInt("temaDegistirDeger", 0);
                if (themeIndex == 0) {
                    Drawable cardBackgroundLight = getActivity().getResources().getDrawable(R.drawable.cardview_rounded_corners_light);
                    resultCard.setBackground(cardBackgroundLight);
                    resultTitleLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.flat_midnight_blue)));
                } else if (themeIndex == 1) {
                    Drawable cardBackgroundDark = getActivity().getResources().getDrawable(R.drawable.cardview_rounded_corners_dark);
                    resultCard.setBackground(cardBackgroundDark);
                    resultTitleLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_title_dark)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_text_dark)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_text_dark)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_text_dark)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_text_dark)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.summary_text_dark)));
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (animatedPercent < successPercent) {
                            animatedPercent++;
                            final int shownAnimatedPercent = animatedPercent;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    correctProgressBar.setProgress(shownAnimatedPercent);
                                    progressText.setText(shownAnimatedPercent + "%");
                                    persistScore();
                                    persistPreviousRate();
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
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                int previousRate = prefs.getInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani5", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (animatedPreviousPercent < previousRate) {
                            animatedPreviousPercent++;
                            final int shownAnimatedPreviousPercent = animatedPreviousPercent;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousPercent);
                                    previousProgressText.setText(shownAnimatedPreviousPercent + "%");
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

                restartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.second_color);
                        persistColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.second_color);
                        persistColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }
        });

        set.start();
    }

    /**
     * Eğer yanlış bir çift ise, seçilenin arkasına bir daire içinde kırmızı yanıp sönme efekti uygula
     */
    private void runMismatchAnimation(final Button a, final Button b) {
        // The radius is the diagonal of tile a; a 600 by 270 tile gives about 658. A circle that
        // large, grown from any point inside the tile, covers all of it. Tile b uses the same
        // radius.
        final float radius = (float) Math.hypot(a.getWidth(), a.getHeight());
        // Both reveals center on the last recorded touch point, which comes from the tile clicked
        // second, and each applies it in its own tile's coordinates.
        Animator anim1 = ViewAnimationUtils.createCircularReveal(a, touchX, touchY, 0, radius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(b, touchX, touchY, 0, radius);
        anim1.setDuration(400);
        anim2.setDuration(400);
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The red tint is set when the reveal starts, so it shows inside the growing
                // circle for the full 400 ms.
                if (themeIndex == 0) {
                    a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flat_pomegranat)));
                } else if (themeIndex == 1) {
                    a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flat_alizarin)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each reveal resets its own tile to its plain look and clears its own side of the
                // selection. Both end callbacks re-enable input, so input returns when the first
                // of the two 400 ms animations ends.
                a.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.white)));
                selectedLeft = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flat_pomegranat)));
                } else if (themeIndex == 1) {
                    b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flat_alizarin)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                b.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.white)));
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        // Both reveals start together with equal 400 ms durations, so the two tiles flash in step.
        anim1.start();
        anim2.start();
    }

    /**
     * Eğer eşleşen bir çift ise, seçilenin arkasına bir daire içinde yeşil yanıp sönme efekti uygula
     */
    private void runMatchAnimation(final Button a, final Button b) {
        // Same radius and center as the mismatch flash, but with green tints chosen by theme. The
        // tints stay on while the tiles slide out.
        final float radius = (float) Math.hypot(a.getWidth(), a.getHeight());
        Animator animation1 = ViewAnimationUtils.createCircularReveal(a, touchX, touchY, 0, radius);
        Animator animation2 = ViewAnimationUtils.createCircularReveal(b, touchX, touchY, 0, radius);
        animation1.setDuration(400);
        animation2.setDuration(400);
        animation1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flat_emerald)));
                } else if (themeIndex == 1) {
                    a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flat_nephritis)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the first reveal carries the sequence on; its end starts the slide-out. The
                // second reveal, of equal length, only keeps its tint.
                animateSelectedOut();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animation2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flat_emerald)));
                } else if (themeIndex == 1) {
                    b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flat_nephritis)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        animation1.start();
        animation2.start();
    }

    /**
     * Her iki sütuna yeni bir kelime çifti ekleyin.
     */
    private void addTilePair() {
        // Sol ------------------
        Button leftTile = new Button(getContext());
        // Both pools must be non-empty; animateSelectedOut ensures this before calling.
        leftTile.setText(leftPool.get(0).getText());
        leftTile.setAllCaps(false);
        leftTile.setWidth(leftButtonWidth);
        // Tiles added here on the left get a 100-pixel minimum height, which the first five left
        // tiles do not.
        leftTile.setMinHeight(100);
        leftTile.setElegantTextHeight(true);
        leftTile.setTextSize(13);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(getResources().getInteger(R.integer.dpibottom), getResources().getInteger(R.integer.dpiright),
                getResources().getInteger(R.integer.dpileft), getResources().getInteger(R.integer.dpibottom));
        leftTile.setLayoutParams(params);
        leftTile.setGravity(Gravity.CENTER);
        if (themeIndex == 0) {
            leftTile.setBackground(getResources().getDrawable(R.drawable.custom_button));
            leftTile.setTextColor(getResources().getColor(R.color.black));
        } else if (themeIndex == 1) {
            leftTile.setBackground(getResources().getDrawable(R.drawable.custom_button_dark));
            leftTile.setTextColor(getResources().getColor(R.color.flat_white));
        }
        leftTile.setTag(leftPool.get(0).getResourceId());
        leftTile.setOnClickListener(leftTileClickListener);
        leftTile.setOnTouchListener(touchListener );
        // Index 0 places the new tile at the top of the column, above the tiles still in play.
        leftColumn.addView(leftTile, 0);

        ObjectAnimator animateLeft = ObjectAnimator.ofFloat(leftTile, "translationX", (-1.5f) * leftButtonWidth, 0f);
        animateLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        // Enters over 700 ms, slower than the opening slide of 400 to 680 ms.
        animateLeft.setDuration(700);
        animateLeft.start();
        // Removed only after the text and tag were read from it, so the next call takes the next
        // shuffled item.
        leftPool.remove(0);

        // Sağ taraf ------------------
        Button rightTile = new Button(getContext());
        rightTile.setText(rightPool.get(0).getTranslation());
        rightTile.setAllCaps(false);
        rightTile.setWidth(rightButtonWidth);

        LinearLayout.LayoutParams paramsR  = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        paramsR.setMargins(getResources().getInteger(R.integer.dpibottom), getResources().getInteger(R.integer.dpiright),
                getResources().getInteger(R.integer.dpileft), getResources().getInteger(R.integer.dpibottom));
        rightTile.setLayoutParams(paramsR);
        // Right tiles use the fixed tileHeight, as at the start of the round.
        rightTile.setHeight(tileHeight);
        rightTile.setTextSize(13);
        if (themeIndex == 0) {
            rightTile.setBackground(getResources().getDrawable(R.drawable.custom_button));
            rightTile.setTextColor(getResources().getColor(R.color.black));
        } else if (themeIndex == 1) {
            rightTile.setBackground(getResources().getDrawable(R.drawable.custom_button_dark));
            rightTile.setTextColor(getResources().getColor(R.color.flat_white));
        }
        rightTile.setTag(rightPool.get(0).getResourceId());
        rightTile.setOnClickListener(rightTileClickListener);
        rightTile.setOnTouchListener(touchListener );
        // Also inserted at the top, so the new pair's two tiles occupy the first slot of their
        // columns.
        rightColumn.addView(rightTile, 0);

        ObjectAnimator animateRight = ObjectAnimator.ofFloat(rightTile, "translationX", (1.5f) * rightButtonWidth, 0f);
        animateRight.setInterpolator(new AccelerateDecelerateInterpolator());
        animateRight.setDuration(700);
        animateRight.start();
        rightPool.remove(0);
    }

    /**
     * Sağ karoya tıklama olayını yakala
     */
    private View.OnClickListener rightTileClickListener = new View.OnClickListener() {
        // Mirrors the left listener. A right click either moves the right-side highlight or, when
        // a left tile is already chosen, judges the pair.
        @Override
        public void onClick(View v) {
            // Animasyon sürerken hiçbir şey yapma
            if (!inputEnabled) return;

            // Sol seçili değilse sadece vurguyu taşı
            if (selectedLeft == null) {
                // With no left tile chosen, a right click only moves the highlight: the old right
                // tile goes back to its plain look and the clicked one takes the selection tint.
                if (themeIndex == 0) {
                    // The light theme marks a selection with the flat_wet_asphalt tint and clears
                    // it with white; the dark theme uses flat_concrete and clears it by removing
                    // the tint. Clicking the tile that is already selected sets it plain and then
                    // tints it again, so it stays selected.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flat_wet_asphalt)));

                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flat_wet_asphalt)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flat_concrete)));

                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flat_concrete)));
                    }
                }

                // Sol seçiliyse çifti kontrol et
            } else {
                // This tile is not tinted on this path; the reveal that follows colors both tiles.
                selectedRight = (Button) v;

                // Both tags were set from getResourceId() of the items the tiles were built from,
                // so equal tags mean the two words belong to one item.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input is blocked before the animation starts, so any click during the reveal
                    // returns at once.
                    inputEnabled = false;
                    runMatchAnimation(selectedLeft, selectedRight);
                    // Counts rise right away, before the animation ends; after 3 matches and 1
                    // miss, netScore here is 2.
                    correctCount += 1.0;
                } else {
                    inputEnabled = false;
                    runMismatchAnimation(selectedLeft, selectedRight);
                    wrongCount += 1.0;
                }
                netScore = (correctCount) - (wrongCount);
            }
        }
    };

    /**
     * Sol tıklama olayını yakala
     */
    private View.OnClickListener leftTileClickListener = new View.OnClickListener() {
        // Same flow with the sides swapped: a left click moves the left highlight, or, when a
        // right tile is chosen, judges the pair.
        @Override
        public void onClick(View v) {
            // Animasyon sürerken hiçbir şey yapma
            if (!inputEnabled) return;

            // Sağ seçili değilse sadece vurguyu taşı
            if (selectedRight == null) {
                // With no right tile chosen, a left click only moves the highlight: the old left
                // tile goes back to its plain look and the clicked one takes the selection tint.
                if (themeIndex == 0) {
                    // Same theme tints as the right column, and a repeated click on the selected
                    // tile also keeps it selected.
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flat_wet_asphalt)));

                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flat_wet_asphalt)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flat_concrete)));

                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flat_concrete)));
                    }
                }
                // Sağ seçiliyse çifti kontrol et
            } else {
                // The clicked left tile is not tinted here; the reveal animation colors it.
                selectedLeft = (Button) v;

                // Same tag comparison as in the right listener, so the outcome does not depend on
                // which side was clicked first.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    runMatchAnimation(selectedLeft, selectedRight);
                    correctCount += 1.0;
                } else {
                    inputEnabled = false;
                    runMismatchAnimation(selectedLeft, selectedRight);
                    wrongCount += 1.0;
                }
                netScore = (correctCount) - (wrongCount);
            }
        }
    };
    /**
     * Sends a local broadcast, delivered only to receivers registered with LocalBroadcastManager
     * in this process, with the string "1" under a fixed extra key. The restart and exit buttons
     * of every result dialog call it.
     */
    private void broadcastResult() {
        Intent result = new Intent("almancaA2_1Unite3EslestirmeTestiDegerGonder5");
        // Coloque en el Intent el resultado como String
        result.putExtra("almancaA2_1Unite3EslestirmeTestiDeger5", "1");
        // Envía el Broadcast
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(result);
    }

    /**
     * Writes the animatedPercent field as an int under a fixed key. Each posted progress step
     * calls it, so the stored value climbs step by step and ends at the final rounded-up rate.
     */
    private void persistScore() {
        // Choose a preferences name
        final String preferencesName = "almancaA2_1Unite3EslestirmeTestiPuanDegeri5".equals("") ? "" : "almancaA2_1Unite3EslestirmeTesti5";
        // Create a preferences editor
        getActivity().getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit().putInt("almancaA2_1Unite3EslestirmeTestiPuanDegeri5", animatedPercent).commit();
    }
    /**
     * Writes the current animatedPercent to the same file and key that the result dialogs read as
     * the previous rate, so the next dialog's previous rate is this round's final value. commit()
     * writes synchronously on the calling thread.
     */
    private void persistPreviousRate() {
        // Choose a preferences name
        final String preferencesName = "almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani5";
        // Create a preferences editor
        prefs = getActivity().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        prefs.edit().putInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani5", animatedPercent).commit();
        prefs = getActivity().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }
    /**
     * Stores savedColor as a string; the dialog buttons set it on the line before each call.
     */
    private void persistColor() {
        // Choose a preferences name
        final String preferencesName = "almancaA2_1Unite3EslestirmeTestiRenkKaydet5";
        // Create a preferences editor
        getActivity().getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit().putString("almancaA2_1Unite3EslestirmeTestiRenkDegeri5", savedColor).commit();
    }

    /**
     * Dismisses a result dialog that is still showing when the view is torn down, then drops the
     * reference.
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
