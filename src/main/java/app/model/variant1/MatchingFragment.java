/*
 * Runs a matching exercise in which five German sentences fill one row of buttons and their
 * Turkish counterparts fill a second row, each row shuffled on its own, and the player pairs them
 * by tapping one button from each row. The click listeners keep the current pick of each row in
 * two fields, compare the buttons' tags, count hits and misses, and start circular-reveal
 * animations. A correct pair slides out, and once the fifth pair has gone the net score picks one
 * of three result dialogs. Each dialog counts two progress bars up on background threads that post
 * to main-thread handlers, saving the rate to SharedPreferences on each step, and its buttons save
 * a color string and send a local broadcast. The inputEnabled flag blocks taps while an animation
 * runs, and onCreate must have read the theme index before onActivityCreated styles the buttons.
 */
package app.model.variant1;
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
import java.util.Objects;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Looks up its two button rows through the host activity instead of through getView(), so the ids
 * only need to exist somewhere in the activity's view tree once the fragment's view is attached.
 */
public class MatchingFragment extends Fragment {
    public TextView totalTrialsLabel;
    public TextView correctMatchLabel;
    public TextView wrongMatchLabel;
    public TextView previousRateLabel;
    public TextView successRateLabel;

    /**
     * Boxed Doubles: arithmetic on them unboxes, so using one while it is still null throws a
     * NullPointerException. correctCount and wrongCount are zeroed by the constructor; netScore is
     * set by the click listeners, and totalCount and successRate only when the round ends.
     */
    public Double netScore, totalCount, correctCount, wrongCount, successRate;

    /**
     * False from the tap that completes a pair until that pair's animation ends; both click
     * listeners return at once while it is false, so a further tap cannot change the selection
     * mid-animation.
     */
    private boolean inputEnabled = true;
    /**
     * Number of pairs that have finished sliding out; the round ends when it equals
     * allPairs.size(), which is five here.
     */
    private int matchedCount = 0;

    CardView resultCard, totalCard, correctCard, wrongCard, rateCard, previousRateCard;

    TextView totalCountView, correctCountView, wrongCountView, progressPercentView, previousProgressPercentView;

    ProgressBar progressBar, previousProgressBar;

    /**
     * Shared by all three result dialogs; it uses the default locale's number format and is capped
     * at two fraction digits before use, so whole counts such as 6.0 print as "6".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    private Button retryButton, exitButton;

    public TextView congratsTitleView, retryTitleView, failTitleView;

    private LinearLayout topRow, bottomRow;

    /**
     * Raw lists of VocabularyItem. allPairs keeps every pair for the end-of-round count, while
     * topPool and bottomPool are consumed from index 0 as buttons are built.
     */
    private List allPairs, topPool, bottomPool;

    /**
     * The current pick in each row, null when nothing is picked there. When both are set the pair
     * is judged, and the animation listeners clear them again.
     */
    private Button selectedTopButton, selectedBottomButton;

    /**
     * Button sizes in pixels, worked out once from the display, plus the last touch position
     * inside whichever button was touched, which is reused as the centre of the reveal animations.
     */
    private int topButtonWidth, bottomButtonWidth, buttonHeight, touchX, touchY;

    /**
     * Values 0 and 1 select the two styles handled throughout; any other value leaves buttons and
     * dialogs with their default look, since every theme branch is an if/else-if with no else.
     */
    int themeIndex;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; the
     * runnables posted here touch views, so that has to be the main thread.
     */
    private Handler mainHandler = new Handler();
    private Handler previousHandler = new Handler();

    /**
     * Shared between the counting threads and the main thread: the threads advance them, while the
     * posted runnables and persistScore/persistPreviousRate read them. Nothing resets them, so
     * each counts up from its last value.
     */
    int progressCount=0, previousProgressCount=0;

    /**
     * Color string taken from resources by the result dialog buttons (green for the top result,
     * yellow for the other two) and written by persistSelectedColor.
     */
    String selectedColor;

    /**
     * Reassigned to the previous-rate preferences file wherever that file is read or written.
     */
    SharedPreferences prefs;
    /**
     * The most recently shown result dialog, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Zeroing the two counters matters: correctCount++ and wrongCount++ unbox, and on a null
     * Double they would throw.
     */
    public MatchingFragment() {
        wrongCount = correctCount = 0.0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        return inflater.inflate(R.layout.a21_21unite_8matchingtest1im9, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across configuration changes, so the fields here survive a rotation
        // while the views are rebuilt.
        setRetainInstance(true);

        // Looked up through the host activity, which works only once the fragment's view is
        // attached, as it is by onActivityCreated.
        topRow = ((FragmentActivity)getContext()).findViewById(R.id.matchingLayout);
        bottomRow = ((FragmentActivity)getContext()).findViewById(R.id.verbMatchingLayout);

        allPairs = new ArrayList();
        topPool = new ArrayList();
        bottomPool = new ArrayList();

        // Each item carries a top text, a bottom text and a third value; buttons are tagged with
        // getPairId(), and a tap pair counts as correct only when the top and bottom tags compare
        // equal.
        allPairs.add(new VocabularyItem("Ursula ist krank, deshalb kann sie nicht kommen.", "Ursula hasta oldu\u011fu i\u00e7in gelemiyor.", 0));
        allPairs.add(new VocabularyItem("Wir \u00fcben deutsch, deshalb k\u00f6nnen wir nicht ins Kino gehen.", "Almanca \u00e7al\u0131\u015ft\u0131\u011f\u0131m\u0131z i\u00e7in sinemaya gidemiyoruz.", 1));
        allPairs.add(new VocabularyItem("Es regnet, deshalb k\u00f6nnt ihr nicht Fu\u00dfball spielen.", "Ya\u011fmur ya\u011fd\u0131\u011f\u0131 i\u00e7in futbol oynayamazs\u0131n\u0131z.", 2));
        allPairs.add(new VocabularyItem("Laura macht eine Di\u00e4t, deshalb isst sie nur Salat.", "Laura diyette oldu\u011fu i\u00e7in sadece salata yiyor.", 3));
        allPairs.add(new VocabularyItem("Es ist sp\u00e4t geworden, deshalb gehen die Kinder schlafen.", "Saat ge\u00e7 oldu\u011fu i\u00e7in \u00e7ocuklar uyuyor.", 4));

        // Copy every pair into both pools
        for(Iterator iterator = allPairs.iterator(); iterator.hasNext();) {

            // The same object goes into both pools, so both rows end up holding the same five pair
            // ids, only in different orders.
            VocabularyItem pair = (VocabularyItem)iterator.next();

            topPool.add(pair);
            bottomPool.add(pair);

        }

        // Calculating button sizes
        topButtonWidth = computeTopButtonWidth();
        // The sizes must be set before the loops below pass them to setWidth and setHeight, and
        // before animateInitialButtons uses the widths as slide distances.
        bottomButtonWidth = computeBottomButtonWidth();
        buttonHeight = computeRowHeight();

        // The pools are shuffled independently (the bottom one just before its loop), so a pair's
        // top and bottom buttons usually land at different positions in their rows.
        Collections.shuffle(topPool);

        // Adding and styling buttons for Top Pool
        for(int i=0; i < 5; i++) {

            Button button = new Button(getContext());
            // Always reads index 0 and removes it at the end of the pass, so five passes consume
            // the whole shuffled pool; a pool with fewer than five items would throw
            // IndexOutOfBoundsException here.
            button.setText(((VocabularyItem)topPool.get(0)).getTopText());
            button.setAllCaps(false);
            button.setWidth(topButtonWidth);
            button.setElegantTextHeight(true);

            ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources in left, top, right, bottom order and are
            // applied as raw pixel counts.
            buttonParams.setMargins(getResources().getInteger(R.integer.margin_header), getResources().getInteger(R.integer.margin_top_hei),
                    getResources().getInteger(R.integer.margin_desc), getResources().getInteger(R.integer.margin_header));

            button.setLayoutParams(buttonParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.sil9));
                button.setTextColor(getResources().getColor(R.color.whiteCaption));

            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.sarabutton9));
                button.setTextColor(getResources().getColor(R.color.purpleCaption));

            }

            // The tag is what the click listeners compare; the displayed text plays no part in
            // deciding a match.
            button.setTag(((VocabularyItem)topPool.get(0)).getPairId());
            button.setOnClickListener(topClickListener);
            // Both listeners are set: the touch listener returns false, so the click listener
            // still receives the tap.
            button.setOnTouchListener(touchListener);

            // Adding to the top row
            topRow.addView(button);
            topPool.remove(0);
        }

        // Shuffling data for the bottom row
        Collections.shuffle(bottomPool);

        // Adding and styling buttons for Bottom Pool
        for(int i = 0; i < 5; i++) {
            Button button = new Button(getContext());

            // Bottom buttons show getBottomText() of the same items, in the separately shuffled
            // order.
            button.setText(((VocabularyItem)bottomPool.get(0)).getBottomText());
            button.setAllCaps(false);
            button.setWidth(bottomButtonWidth);

            ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(getResources().getInteger(R.integer.margin_header), getResources().getInteger(R.integer.margin_top_hei),
                    getResources().getInteger(R.integer.margin_desc), getResources().getInteger(R.integer.margin_header));

            button.setLayoutParams(buttonParams);
            // Only bottom buttons get an explicit height, buttonHeight; top buttons keep the
            // height their text needs.
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.sil9));
                button.setTextColor(getResources().getColor(R.color.whiteCaption));

            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.sarabutton9));
                button.setTextColor(getResources().getColor(R.color.purpleCaption));

            }

            // Same pair id as the top button of this item, which is what lets the two be matched.
            button.setTag(((VocabularyItem)bottomPool.get(0)).getPairId());
            button.setOnClickListener(bottomClickListener);
            button.setOnTouchListener(touchListener);

            // Adding to the bottom row
            bottomRow.addView(button);
            bottomPool.remove(0);
        }

        // Runs only after both rows hold their buttons, since it animates the children of each
        // row.
        animateInitialButtons();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load saved theme index
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // onCreate runs before onActivityCreated, so the theme read here is in place when the
        // buttons are styled; 0 is used when nothing is stored.
        themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    // Calculate top button width
    private int computeTopButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point rowWidth = new Point();

        display.getSize(rowWidth);

        // Example: on a display 1080 px wide this gives (int)(1080 / 1.8) = 600 px. getSize
        // reports the app's usable display area, which can be smaller than the physical screen.
        return (int) (rowWidth.x / 1.8);
    }

    // Calculate bottom button width
    private int computeBottomButtonWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point rowWidth = new Point();

        display.getSize(rowWidth);

        // Example: 1080 px wide gives (int)(1080 / 2.5) = 432 px, narrower than a top button.
        return (int) (rowWidth.x / 2.5);
    }

    // Calculating row height
    private int computeRowHeight() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point rowHeight = new Point();

        display.getSize(rowHeight);

        // Uses the display height, not the width: 1920 px tall gives (int)(1920 / 7.1) = 270,
        // because 270.42 is truncated.
        return (int) (rowHeight.y / 7.1);
    }

    // Animating buttons for the first time
    private void animateInitialButtons() {
        for (int i = 0; i < topRow.getChildCount(); i++) {
            // Walks the children from last to first, with five children at indices 0 to 4: index 4
            // gets 400 ms and index 0 gets 400 + 4 × 70 = 680 ms, so the first button in the row
            // arrives last. Each starts 1.5 button widths to the left, e.g. -900 px for 600 px
            // buttons, and ends at its laid-out position.
            View button = (Button) topRow.getChildAt(4 - i);
            ObjectAnimator textAnimator = ObjectAnimator.ofFloat(button, "translationX", -topButtonWidth * 1.5f, 0);
            textAnimator.setDuration(400 + i * 70);
            textAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            textAnimator.start();
        }

        for (int i = 0; i < bottomRow.getChildCount(); i++) {
            View button = (Button) bottomRow.getChildAt(4 - i);
            // Bottom buttons enter from the right instead, starting at +1.5 widths (648 px for a
            // 432 px button), with the same 400 to 680 ms spread.
            ObjectAnimator textAnimator = ObjectAnimator.ofFloat(button, "translationX", bottomButtonWidth * 1.5f, 0);
            textAnimator.setDuration(400 + i * 70);
            textAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            textAnimator.start();
        }
    }

    // Method called when a correct match is found so buttons exit screen
    private void slideOutButtons() {

        // Each button leaves the way its row came in, top to the left and bottom to the right, by
        // 1.5 widths; both run together for 300 ms at constant speed.
        ObjectAnimator exitAnimator0 = ObjectAnimator.ofFloat(selectedTopButton, "translationX", 0, -topButtonWidth * 1.5f);
        ObjectAnimator exitAnimator1 = ObjectAnimator.ofFloat(selectedBottomButton, "translationX", 0, bottomButtonWidth * 1.5f);
        AnimatorSet exitSwipeAnimator = new AnimatorSet();

        exitSwipeAnimator.playTogether(exitAnimator0, exitAnimator1);
        exitSwipeAnimator.setInterpolator(new LinearInterpolator());
        exitSwipeAnimator.setDuration(300);
        exitSwipeAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animator) {

                // Hide the matched buttons and make inputEnabled true
                selectedBottomButton.setVisibility(View.GONE);
                // GONE rather than INVISIBLE, so the matched buttons give up their space and the
                // rest of each row closes up.
                selectedTopButton.setVisibility(View.GONE);
                selectedTopButton = null;
                selectedBottomButton = null;
                // Only now is the selection cleared and input re-enabled, so no tap can land on a
                // button that is still leaving.
                inputEnabled = true;

                // Adding to the counted pairs
                matchedCount++;

                // When both pools are empty the round may be over; otherwise bring in a new pair
                if (bottomPool.size() == 0 && topPool.size() == 0) {

                    // With the five items loaded here both pools are emptied while the rows are
                    // built, so every pair that slides out reaches this check, and the dialogs
                    // open only after the fifth match has finished.
                    if (matchedCount == allPairs.size()) {

                        // Each pair has to be matched to leave, so correctCount is 5 here and only
                        // wrongCount varies. Example with one miss: netScore = 5 − 1 = 4,
                        // totalCount = 6, successRate = 5 / 6 × 100 ≈ 83.33. totalCount cannot be
                        // zero at this point.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        successRate = (correctCount / totalCount) * 100;

                        // The three ranges do not overlap and cover every value, so exactly one
                        // dialog opens: with five correct, 0 or 1 misses give congratulations, 2
                        // or 3 give the retry dialog, and 4 or more give the fail dialog.
                        if (netScore >= 4) {
                            showCongratsDialog();
                        }

                        if (netScore >= 2 && netScore < 4) {
                            showRetryDialog();
                        }

                        if (netScore < 2) {
                            showFailDialog();
                        }

                    }

                } else {
                    // Reached only while a pool still has items; it puts one new button at the
                    // front of each row.
                    addPairButtons();
                }
            }

            // The three dialog builders are members of this anonymous listener, not of the
            // fragment, so only onAnimationEnd above can call them; they reach the fragment's
            // fields through the enclosing instance.
            private void showCongratsDialog() {
                // The layout's root must be a CardView or the cast throws. It is inflated without
                // a parent, so layout_ attributes on the root are not turned into layout
                // parameters.
                View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.a21_21unite_8matchingtestcongratulationsim9, null);

                resultCard = view.findViewById(R.id.cv0);

                totalCard = view.findViewById(R.id.cv100);
                correctCard = view.findViewById(R.id.cv400);
                wrongCard = view.findViewById(R.id.cv500);

                rateCard = view.findViewById(R.id.cv900);
                previousRateCard = view.findViewById(R.id.cv1000);

                retryButton = view.findViewById(R.id.yenidegeret);
                exitButton = view.findViewById(R.id.cikisfalse);

                congratsTitleView = view.findViewById(R.id.tebtckentrySecondarySucced);

                totalTrialsLabel = view.findViewById(R.id.tebtckentryThreeSuccess);
                correctMatchLabel = view.findViewById(R.id.tebtckentryFourSuccess);
                wrongMatchLabel = view.findViewById(R.id.tebtckentryFiveSuccess);
                successRateLabel = view.findViewById(R.id.tebtckentrySixSuccess);
                previousRateLabel = view.findViewById(R.id.tebtckentryNineSuccess);

                totalCountView = view.findViewById(R.id.tebtckentryTwoSuccess);
                correctCountView = view.findViewById(R.id.tebtckentryThreeSuccess1);
                wrongCountView = view.findViewById(R.id.tebtckentryFourSuccess1);
                progressPercentView = view.findViewById(R.id.tebtckentrySixSucces1);
                previousProgressPercentView = view.findViewById(R.id.tebtckentryNineSuccess1);

                progressBar = view.findViewById(R.id.progress_bar);
                previousProgressBar = view.findViewById(R.id.previous_success_bar);

                percentFormat.setMaximumFractionDigits(2);
                // Kept in resultDialog for onDestroyView and in a final local that the button
                // listeners below close over.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.purefullscreen9);
                dialog.setContentView(view);

                // A transparent window background lets the rounded card drawable set below show
                // its corners; requireNonNull throws at once if the dialog has no window.
                Objects.requireNonNull(dialog.getWindow())
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // With one miss the three views show 6, 5 and 1.
                final String totalScore = percentFormat.format(totalCount);
                final String correctScore = percentFormat.format(correctCount);
                final String wrongScore = percentFormat.format(wrongCount);

                totalCountView.setText(totalScore);
                correctCountView.setText(correctScore);
                wrongCountView.setText(wrongScore);

                totalTrialsLabel.setText("Toplam Deneme Sayısı");
                correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Re-reads the theme from preferences here instead of relying on the value loaded
                // in onCreate.
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.cd_blackroundedbackground9);
                    resultCard.setBackground(drawable);

                    congratsTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));
                    totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));

                } else if (themeIndex == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.cd_purple_roundedbg9);
                    resultCard.setBackground(drawable);

                    congratsTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleHeaderText)));
                    totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleDialogText)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleDialogText)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleDialogText)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleDialogText)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleDialogText)));

                }

                // Count the progress bar up to the success rate, saving each step
                Thread thread1 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts until the int passes the double rate, so it stops at the rate
                        // rounded up: 83.33 ends at 84, and 100.0 ends at 100. Each step posts one
                        // runnable, so the bar advances as the main thread drains its queue rather
                        // than at a fixed pace.
                        while (progressCount < successRate){
                            progressCount++;
                            final int shownProgressCount = progressCount;
                            // The posted runnable shows the value its own step reached, and the
                            // last one shows the final count.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownProgressCount);
                                    progressPercentView.setText(shownProgressCount + "%");
                                    // Both saves read the live progressCount field, not this
                                    // step's captured value, so an early runnable may save a later
                                    // count; the last runnable to run saves the final one. Each
                                    // save is a synchronous commit on the main thread, once per
                                    // percent.
                                    persistScore();
                                    persistPreviousRate();
                                }
                            });
                            try {
                                // A zero-length sleep adds no delay, so the loop queues all its
                                // steps almost at once.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread1.start();

                // This read happens on the main thread while this method is still running, before
                // any runnable posted by the thread above can execute, so previousRecord is the
                // rate saved by an earlier round, or 0 if there is none.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                final int previousRecord = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani9", 0);

                Thread thread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts the second bar up to that earlier rate in whole steps; a stored 0
                        // leaves the bar and its text as the layout set them.
                        while (previousProgressCount < previousRecord) {
                            previousProgressCount++;
                            final int shownPreviousProgressCount = previousProgressCount;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressCount);
                                    previousProgressPercentView.setText(shownPreviousProgressCount + "%");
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

                // Not cancelable, so Back or a tap outside cannot close it; only the two buttons
                // dismiss it.
                dialog.setCancelable(false);
                dialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The top result saves the green string, and the color is saved before the
                        // broadcast goes out.
                        selectedColor = getResources().getString(R.string.green);
                        persistSelectedColor();
                        broadcastResultIntent();

                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedColor = getResources().getString(R.string.green);
                        persistSelectedColor();
                        broadcastResultIntent();

                        dialog.dismiss();
                        // After dismissing, finish() closes the host activity; the retry button
                        // above does everything except this.
                        getActivity().finish();
                    }
                });

            }

            // Built the same way as showCongratsDialog, with a different layout and title view
            // (tebtckentrySecondaryRetry); its buttons save the yellow string instead of green.
            private void showRetryDialog() {
                View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.a21_21unite_8matchingtestretryim9, null);

                resultCard = view.findViewById(R.id.cv0);

                totalCard = view.findViewById(R.id.cv100);
                correctCard = view.findViewById(R.id.cv400);
                wrongCard = view.findViewById(R.id.cv500);

                rateCard = view.findViewById(R.id.cv900);
                previousRateCard = view.findViewById(R.id.cv1000);

                retryButton = view.findViewById(R.id.yenidegeret);
                exitButton = view.findViewById(R.id.cikisfalse);

                retryTitleView = view.findViewById(R.id.tebtckentrySecondaryRetry);

                totalTrialsLabel = view.findViewById(R.id.tebtckentryThreeSuccess);
                correctMatchLabel = view.findViewById(R.id.tebtckentryFourSuccess);
                wrongMatchLabel = view.findViewById(R.id.tebtckentryFiveSuccess);
                successRateLabel = view.findViewById(R.id.tebtckentrySixSuccess);
                previousRateLabel = view.findViewById(R.id.tebtckentryNineSuccess);

                totalCountView = view.findViewById(R.id.tebtckentryTwoSuccess);
                correctCountView = view.findViewById(R.id.tebtckentryThreeSuccess1);
                wrongCountView = view.findViewById(R.id.tebtckentryFourSuccess1);
                progressPercentView = view.findViewById(R.id.tebtckentrySixSucces1);
                previousProgressPercentView = view.findViewById(R.id.tebtckentryNineSuccess1);

                progressBar = view.findViewById(R.id.progress_bar);
                previousProgressBar = view.findViewById(R.id.previous_success_bar);

                percentFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.purefullscreen9);
                dialog.setContentView(view);

                Objects.requireNonNull(dialog.getWindow())
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                final String totalScore = percentFormat.format(totalCount);
                final String correctScore = percentFormat.format(correctCount);
                final String wrongScore = percentFormat.format(wrongCount);

                totalCountView.setText(totalScore);
                correctCountView.setText(correctScore);
                wrongCountView.setText(wrongScore);

                totalTrialsLabel.setText("Toplam Deneme Sayısı");
                correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.cd_blackroundedbackground9);
                    resultCard.setBackground(drawable);

                    retryTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));
                    totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));

                } else if (themeIndex == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.cd_purple_roundedbg9);
                    resultCard.setBackground(drawable);

                    retryTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleHeaderText)));
                    totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleDialogText)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleDialogText)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleDialogText)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleDialogText)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleDialogText)));

                }

                // Same counting and per-step saving as in the congratulations dialog.
                Thread thread1 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (progressCount < successRate){
                            progressCount++;
                            final int shownProgressCount = progressCount;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownProgressCount);
                                    progressPercentView.setText(shownProgressCount + "%");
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
                });
                thread1.start();
                // As in the congratulations dialog, this read comes before every posted save, so
                // it shows the earlier round's rate.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                final int previousRecord = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani9", 0);

                Thread thread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousProgressCount < previousRecord) {
                            previousProgressCount++;
                            final int shownPreviousProgressCount = previousProgressCount;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressCount);
                                    previousProgressPercentView.setText(shownPreviousProgressCount + "%");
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

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Yellow, the same value the fail dialog saves.
                        selectedColor = getResources().getString(R.string.yellow);
                        persistSelectedColor();
                        broadcastResultIntent();

                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedColor = getResources().getString(R.string.yellow);
                        persistSelectedColor();
                        broadcastResultIntent();

                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

            }

            // Third variant, for a net score below 2; its title view is tebtckentrySlogan and,
            // like the retry dialog, its buttons save the yellow string.
            private void showFailDialog() {
                View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.a21_21unite_8matchingtestfailim9, null);

                resultCard = view.findViewById(R.id.cv0);

                totalCard = view.findViewById(R.id.cv100);
                correctCard = view.findViewById(R.id.cv400);
                wrongCard = view.findViewById(R.id.cv500);

                rateCard = view.findViewById(R.id.cv900);
                previousRateCard = view.findViewById(R.id.cv1000);

                retryButton = view.findViewById(R.id.yenidegeret);
                exitButton = view.findViewById(R.id.cikisfalse);

                failTitleView = view.findViewById(R.id.tebtckentrySlogan);

                totalTrialsLabel = view.findViewById(R.id.tebtckentryThreeSuccess);
                correctMatchLabel = view.findViewById(R.id.tebtckentryFourSuccess);
                wrongMatchLabel = view.findViewById(R.id.tebtckentryFiveSuccess);
                successRateLabel = view.findViewById(R.id.tebtckentrySixSuccess);
                previousRateLabel = view.findViewById(R.id.tebtckentryNineSuccess);

                totalCountView = view.findViewById(R.id.tebtckentryTwoSuccess);
                correctCountView = view.findViewById(R.id.tebtckentryThreeSuccess1);
                wrongCountView = view.findViewById(R.id.tebtckentryFourSuccess1);
                progressPercentView = view.findViewById(R.id.tebtckentrySixSucces1);
                previousProgressPercentView = view.findViewById(R.id.tebtckentryNineSuccess1);

                progressBar = view.findViewById(R.id.progress_bar);
                previousProgressBar = view.findViewById(R.id.previous_success_bar);

                percentFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.purefullscreen9);
                dialog.setContentView(view);

                Objects.requireNonNull(dialog.getWindow())
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                final String totalScore = percentFormat.format(totalCount);
                final String correctScore = percentFormat.format(correctCount);
                final String wrongScore = percentFormat.format(wrongCount);

                totalCountView.setText(totalScore);
                correctCountView.setText(correctScore);
                wrongCountView.setText(wrongScore);

                totalTrialsLabel.setText("Toplam Deneme Sayısı");
                correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.cd_blackroundedbackground9);
                    resultCard.setBackground(drawable);

                    failTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));
                    totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteDialogText)));

                } else if (themeIndex == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.cd_purple_roundedbg9);
                    resultCard.setBackground(drawable);

                    failTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleHeaderText)));
                    totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleDialogText)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleDialogText)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleDialogText)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleDialogText)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleDialogText)));

                }

                // Same counting and per-step saving as in the other two dialogs.
                Thread thread1 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (progressCount < successRate){
                            progressCount++;
                            final int shownProgressCount = progressCount;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownProgressCount);
                                    progressPercentView.setText(shownProgressCount + "%");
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
                });
                thread1.start();
                // Again read before any of the posted saves can run.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                final int previousRecord = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani9", 0);

                Thread thread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousProgressCount < previousRecord) {
                            previousProgressCount++;
                            final int shownPreviousProgressCount = previousProgressCount;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressCount);
                                    previousProgressPercentView.setText(shownPreviousProgressCount + "%");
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

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedColor = getResources().getString(R.string.yellow);
                        persistSelectedColor();
                        broadcastResultIntent();

                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedColor = getResources().getString(R.string.yellow);
                        persistSelectedColor();
                        broadcastResultIntent();

                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

            }
        });

        // Start animation of slide out
        exitSwipeAnimator.start();
    }

    // Method called so new set of buttons are coming into the screen
    private void addPairButtons() {

        //Add button for Top Pool
        Button buttonTopPool = new Button(getContext());

        // Set the text of the button to be the Top Pool item
        buttonTopPool.setText(((VocabularyItem)topPool.get(0)).getTopText());
        buttonTopPool.setAllCaps(false);
        buttonTopPool.setWidth(topButtonWidth);
        // Unlike the buttons built in onActivityCreated, this one also gets a minimum height of
        // 100 px.
        buttonTopPool.setMinHeight(100);
        buttonTopPool.setElegantTextHeight(true);
        buttonTopPool.setTextSize(13);

        if (themeIndex == 0) {
            buttonTopPool.setBackground(getResources().getDrawable(R.drawable.sil9));
            buttonTopPool.setTextColor(getResources().getColor(R.color.whiteCaption));

        } else if (themeIndex == 1) {
            buttonTopPool.setBackground(getResources().getDrawable(R.drawable.sarabutton9));
            buttonTopPool.setTextColor(getResources().getColor(R.color.purpleCaption));

        }

        ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(getResources().getInteger(R.integer.margin_header), getResources().getInteger(R.integer.margin_top_hei),
                getResources().getInteger(R.integer.margin_desc), getResources().getInteger(R.integer.margin_header));

        buttonTopPool.setLayoutParams(buttonParams);
        buttonTopPool.setGravity(Gravity.CENTER);
        buttonTopPool.setTag(((VocabularyItem)topPool.get(0)).getPairId());
        buttonTopPool.setOnClickListener(topClickListener);
        buttonTopPool.setOnTouchListener(touchListener);
        // Index 0 puts the new button first in the row, ahead of the buttons already there.
        topRow.addView(buttonTopPool, 0);

        // Enters from the left like the initial buttons, over a fixed 700 ms.
        ObjectAnimator textAnimator0 = ObjectAnimator.ofFloat(buttonTopPool, "translationX", -topButtonWidth * 1.5f, 0);
        textAnimator0.setInterpolator(new AccelerateDecelerateInterpolator());
        textAnimator0.setDuration(700);
        textAnimator0.start();
        // Removing the head only after reading both its text and its tag keeps them from the same
        // item.
        topPool.remove(0);

        //Add button for Bottom Pool
        Button buttonBottomPool = new Button(getContext());

        /* Set the text of the button
           to be the Bottom Pool item */
        buttonBottomPool.setText(((VocabularyItem)bottomPool.get(0)).getBottomText());
        buttonBottomPool.setAllCaps(false);
        buttonBottomPool.setWidth(bottomButtonWidth);
        // Bottom buttons get the fixed row height here too.
        buttonBottomPool.setHeight(buttonHeight);

        if (themeIndex == 0) {
            buttonBottomPool.setBackground(getResources().getDrawable(R.drawable.sil9));
            buttonBottomPool.setTextColor(getResources().getColor(R.color.whiteCaption));

        } else if (themeIndex == 1) {
            buttonBottomPool.setBackground(getResources().getDrawable(R.drawable.sarabutton9));
            buttonBottomPool.setTextColor(getResources().getColor(R.color.purpleCaption));

        }

        ViewGroup.MarginLayoutParams buttonParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams1.setMargins(getResources().getInteger(R.integer.margin_header), getResources().getInteger(R.integer.margin_top_hei),
                getResources().getInteger(R.integer.margin_desc), getResources().getInteger(R.integer.margin_header));

        buttonBottomPool.setLayoutParams(buttonParams1);
        buttonBottomPool.setTextSize(13);
        buttonBottomPool.setTag(((VocabularyItem)bottomPool.get(0)).getPairId());
        buttonBottomPool.setOnClickListener(bottomClickListener);
        buttonBottomPool.setOnTouchListener(touchListener);
        // Also inserted at index 0 of its row; the bottom pool's head is independent of the top
        // one, so the two new buttons need not belong together.
        bottomRow.addView(buttonBottomPool, 0);

        ObjectAnimator textAnimator1 = ObjectAnimator.ofFloat(buttonBottomPool, "translationX", bottomButtonWidth * 1.5f, 0);
        textAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
        textAnimator1.setDuration(700);
        textAnimator1.start();
        bottomPool.remove(0);

    }

    /**
     * Records where the finger is, for use as the reveal centre, and logs down, move and up events
     * under the tag BoardFragment. It returns false in every case, leaving the event to the button
     * so clicks still fire.
     */
    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {

            String message = "";
            // getX and getY are relative to the touched button, so these are local coordinates of
            // whichever button was touched last; both reveal animations reuse them, even on the
            // other button.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;
                default:
                    // Other actions, such as a cancel, return without logging.
                    return false;
            }

            Log.i("BoardFragment", message);

            return false;
        }


    };

    /**
     * Handles a tap in the bottom row. With a top button already picked it completes the pair;
     * otherwise it moves the bottom highlight to the tapped button.
     */
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!inputEnabled) {
                return;
            }

            if (selectedTopButton != null) {

                selectedBottomButton = (Button) v;

                // Compares the two tags with ==, by reference; a true result counts as a correct
                // pair and anything else as a miss.
                if (selectedTopButton.getTag() == selectedBottomButton.getTag()) {

                    // Input stays off until the animations finish: a correct pair re-enables it
                    // after the slide-out, a wrong pair when a reveal ends.
                    inputEnabled = false;

                    animateCorrectMatchColors(selectedTopButton, selectedBottomButton);

                    // Count the correct match
                    correctCount++;

                } else {

                    inputEnabled = false;

                    animateWrongMatchColors(selectedTopButton, selectedBottomButton);

                    // Count the wrong match
                    wrongCount++;

                }

                // Kept current after every judged pair; the end-of-round code computes it again
                // before choosing a dialog.
                netScore = correctCount - wrongCount;

            } else {

                // A pick in this row with nothing picked in the top row: the earlier bottom pick,
                // if any, goes back to the base tint, and the tapped button gets the theme's
                // highlight, yellowLogoPartOne or cyanLogoThemeText.
                if (themeIndex == 0) {
                    if(selectedBottomButton != null) {
                        selectedBottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blueThemeStroke)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellowLogoPartOne)));

                        selectedBottomButton = (Button) v;
                    } else {
                        selectedBottomButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellowLogoPartOne)));
                    }
                } else if (themeIndex == 1) {
                    if(selectedBottomButton != null) {
                        selectedBottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blueThemeStroke)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cyanLogoThemeText)));

                        selectedBottomButton = (Button) v;
                    } else {
                        selectedBottomButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cyanLogoThemeText)));
                    }

                }

            }

        }

    };

    /**
     * Mirror of bottomClickListener for the top row: a tap completes a pair when a bottom button
     * is picked, and otherwise moves the top highlight.
     */
    private View.OnClickListener topClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!inputEnabled) {
                return;
            }

            if (selectedBottomButton != null) {
                selectedTopButton = (Button) v;

                // Same reference comparison of tags as in the bottom listener, so the result does
                // not depend on which row was tapped first.
                if (selectedTopButton.getTag() == selectedBottomButton.getTag()) {
                    inputEnabled = false;

                    animateCorrectMatchColors(selectedTopButton, selectedBottomButton);

                    // Count the correct match
                    correctCount++;

                } else {
                    inputEnabled = false;

                    animateWrongMatchColors(selectedTopButton, selectedBottomButton);

                    // Count the wrong match
                    wrongCount++;
                }

                netScore = correctCount - wrongCount;

            } else {

                // Tapping the already-picked top button again resets it to the base tint and then
                // highlights it once more, so it stays picked.
                if (themeIndex == 0) {
                    if (selectedTopButton != null) {
                        selectedTopButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blueThemeStroke)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellowLogoPartOne)));

                        selectedTopButton = (Button) v;

                    } else {
                        selectedTopButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellowLogoPartOne)));

                    }
                } else if (themeIndex == 1) {
                    if (selectedTopButton != null) {
                        selectedTopButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blueThemeStroke)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cyanLogoThemeText)));

                        selectedTopButton = (Button) v;

                    } else {
                        selectedTopButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cyanLogoThemeText)));

                    }
                }
            }

        }
    };

    // Method called for wrong match animations
    private void animateWrongMatchColors(final Button buttonWrongTop, final Button buttonWrongBottom) {

        // The reveal radius is the top button's diagonal, e.g. hypot(600, 270) ≈ 658 px for a 600
        // × 270 px button, and the same radius is used for the narrower bottom button.
        float finalRadius = (float) Math.hypot(buttonWrongTop.getWidth(), buttonWrongTop.getHeight());
        // Both reveals start from touchX/touchY, the last touch point inside whichever button was
        // tapped second.
        Animator wrongTopButtonAnimator = ViewAnimationUtils.createCircularReveal(buttonWrongTop, touchX, touchY, 0, finalRadius);
        Animator wrongBottomButtonAnimator = ViewAnimationUtils.createCircularReveal(buttonWrongBottom, touchX, touchY, 0, finalRadius);


        wrongTopButtonAnimator.setDuration(400);
        wrongBottomButtonAnimator.setDuration(400);
        wrongTopButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                // The miss tint is set as the reveal starts, so it spreads outward from the touch
                // point.
                if (themeIndex == 0) {
                    buttonWrongTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkendgreGreyButton)));

                } else if (themeIndex == 1) {
                    buttonWrongTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.redButtonBackground)));

                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the reveal ends the button returns to the base tint and its row's pick is
                // cleared; the bottom animator does the same for its row.
                buttonWrongTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blueThemeStroke)));
                selectedTopButton = null;
                // Both animators set this; since both last 400 ms, input comes back as soon as the
                // first of them ends.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        wrongBottomButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                if (themeIndex == 0) {
                    buttonWrongBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkendgreGreyButton)));

                } else if (themeIndex == 1) {
                    buttonWrongBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.redButtonBackground)));

                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                buttonWrongBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blueThemeStroke)));
                selectedBottomButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        wrongTopButtonAnimator.start();
        wrongBottomButtonAnimator.start();
    }

    // Method called for good match animations
    private void animateCorrectMatchColors(final Button buttonCorrectTop, final Button buttonCorrectBottom) {

        // Same radius rule as for a miss: the top button's diagonal, reused for the bottom button.
        float finalRadius = (float) Math.hypot(buttonCorrectTop.getWidth(), buttonCorrectTop.getHeight());
        Animator correctTopButtonAnimator = ViewAnimationUtils.createCircularReveal(buttonCorrectTop, touchX, touchY, 0, finalRadius);
        Animator correctBottomButtonAnimator = ViewAnimationUtils.createCircularReveal(buttonCorrectBottom, touchX, touchY, 0, finalRadius);

        correctTopButtonAnimator.setDuration(400);
        correctBottomButtonAnimator.setDuration(400);
        correctTopButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                // The match tint is set as the reveal starts, so it spreads outward from the touch
                // point.
                if (themeIndex == 0) {
                    buttonCorrectTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.whiteButtonText)));

                } else if (themeIndex == 1) {
                    buttonCorrectTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.purpleButtonBackground)));

                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the top animator's end starts the slide-out, so it runs once per correct
                // pair; the bottom animator's end does nothing.
                slideOutButtons();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        correctBottomButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    buttonCorrectBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.whiteButtonText)));

                } else if (themeIndex == 1) {
                    buttonCorrectBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.purpleButtonBackground)));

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
        // Both reveals start together and last 400 ms, so the slide-out begins as they finish.
        correctTopButtonAnimator.start();
        correctBottomButtonAnimator.start();

    }

    private void broadcastResultIntent() {
        // Sent through LocalBroadcastManager, so only receivers registered for this action inside
        // the same app process get it; the extra is always the string "1".
        Intent intent = new Intent("almancaA2_1Unite8EslestirmeTestiDegerGonder9");
        intent.putExtra("almancaA2_1Unite8EslestirmeTestiDeger9", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void persistScore() {
        SharedPreferences.Editor preferences = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti9", Context.MODE_PRIVATE).edit();
        // Saves the live progressCount under the score key; commit() writes synchronously before
        // returning.
        preferences.putInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri9", progressCount);
        preferences.commit();
    }

    private void persistPreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferences2 = prefs.edit();
        // Writes the current progressCount into the same file and key the dialogs read as the
        // earlier rate, so the next round's dialog shows this round's rate as the previous one.
        preferences2.putInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani9", progressCount);
        preferences2.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
    }

    private void persistSelectedColor () {
        SharedPreferences.Editor preferences = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE).edit();
        // Every dialog button calls this before broadcastResultIntent, and commit() is
        // synchronous, so the color is stored by the time the broadcast goes out.
        preferences.putString("almancaA2_1Unite8EslestirmeTestiRenkDegeri9", selectedColor);
        preferences.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to the activity's window, so it is closed along with the view;
        // clearing the field keeps a later call from dismissing it again.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
