/*
 * Runs a matching test that pairs six German sentences with their Turkish translations in two
 * columns of buttons, showing five rows at a time. onActivityCreated fills two separately shuffled
 * pools from one pair list, builds five buttons per column and slides them in. The click listeners
 * share selectedGerman, selectedTurkish and inputEnabled, and judge a pick by comparing the two
 * buttons' tags. A correct pick reveals a colour and slides both buttons out; the board then
 * either takes the last pool entry into each column or, after the sixth match, scores the run in a
 * result dialog. That dialog animates the new and previous accuracy, stores score, accuracy and a
 * colour in SharedPreferences and sends a local broadcast.
 */
package app.matching22;

import app.matching72.WordPair;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The click listeners and animator callbacks read and change the fields below, so a pick made by
 * one click is still there when the next click or animation end arrives.
 */
public class MatchingFragment extends Fragment {

    // ─── Theme ───────────────────────────────────────────────
    private static final int WHITE_THEME = 0;
    /**
     * Together with the constant above, these are the values read from the theme preference; any
     * other stored value matches neither branch, and the buttons and dialog keep their default
     * background and text colour.
     */
    private static final int DARK_THEME = 1;

    // ─── Views ───────────────────────────────────────────────
    private LinearLayout germanLayout, turkishLayout;
    private Button retryButton, finishButton;
    /**
     * Re-pointed at the views of the freshly inflated result layout each time a result dialog is
     * built, so they refer to the most recent dialog only.
     */
    CardView resultCard, correctCard, wrongCard, accuracyCard, attemptsCard, previousCard;
    TextView correctText, wrongText, progressPercentText, previousPercentText;
    ProgressBar progressBar, previousProgressBar;
    TextView totalCountText;
    public TextView excellentTitle, goodTitle, poorTitle;
    public TextView attemptsLabel, correctLabel, wrongLabel, accuracyLabel, previousAccuracyLabel;

    // ─── Statistics ──────────────────────────────────────────
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Stays null until the sixth match, when it is set from the two counters, as is
     * accuracyPercent; netScore is also refreshed after every judged pick.
     */
    public Double totalCount;
    public Double accuracyPercent;
    public Double netScore;

    // ─── State ───────────────────────────────────────────────
    private List<WordPair> allPairs;
    /**
     * Both pools take the head entry for each new button and then remove it, always one from each
     * at the same time, so they stay the same size and are empty together.
     */
    private List<WordPair> germanPool;
    private List<WordPair> turkishPool;
    /**
     * The button picked in each column, or null. Between picks at most one of them is set; both
     * are set only while a judged pair is animating, and the animator callbacks clear them.
     */
    private Button selectedGerman, selectedTurkish;
    /**
     * Cleared when a pair is judged and set again by the animator callbacks, so clicks during the
     * reveal and slide-out are ignored.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correct pairs that have left the board; the result dialog is built only when it
     * reaches allPairs.size(), which is 6.
     */
    private int matchedCount = 0;

    // ─── Layout ──────────────────────────────────────────────
    private int touchX, touchY;
    /**
     * Pixel sizes worked out once from the display size; they also serve as the slide distances of
     * the entry, refill and exit animations.
     */
    private int leftColumnWidth, rightColumnWidth, buttonHeight;

    // ─── Progress Animations ─────────────────────────────────
    int currentProgress = 0, previousProgress = 0;
    /**
     * Each handler binds to the looper of the thread that constructs the fragment; the runnables
     * posted to them set views, so that thread has to be the main thread.
     */
    private Handler progressHandler = new Handler(), previousHandler = new Handler();
    /**
     * Ends up pointing at the preferences file holding the previous accuracy; reassigned in each
     * result branch and in writeAccuracy.
     */
    SharedPreferences prefs;
    String savedColor;
    int themeMode;
    /**
     * Uses the default locale; the result branches cap it at two fraction digits before use, so a
     * whole count such as 6.0 is shown as 6.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * The result dialog last shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    // ─────────────────────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────────────────────
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default 0 selects the white theme when nothing has been stored yet. The result
        // branches read this preference again before styling the dialog.
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = prefs.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.content_test_board, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across activity re-creation, so fields such as the counters
        // and progress values are not reset with it.
        setRetainInstance(true);

        // The column layouts are looked up in the hosting activity's view tree; the cast requires
        // getContext() to be a FragmentActivity.
        germanLayout = ((FragmentActivity) getContext()).findViewById(R.id.germanLayout);
        turkishLayout = ((FragmentActivity) getContext()).findViewById(R.id.turkishLayout);

        // The lists are created anew on every call, so each pass through this method starts from
        // the same six pairs.
        allPairs = new ArrayList<>();
        germanPool = new ArrayList<>();
        turkishPool = new ArrayList<>();

        // Ids run from 0 to 5 in list order. Each id is put on the tag of both the German and the
        // Turkish button of its pair, and the click listeners decide a match by comparing those
        // tags.
        allPairs.add(new WordPair("Melanie hat geheiratet. Sie hat in München gewohnt.", "Melanie evlendi. Münih'te yaşadı.", 0));
        allPairs.add(new WordPair("Wir gehen nicht raus. Der Regen hört auf.", "Dışarı çıkmıyoruz. Yağmur diniyor.", 1));
        allPairs.add(new WordPair("Ich warte hier. Sie kommt.", "Burada bekliyorum. O geliyor.", 2));
        allPairs.add(new WordPair("Sie hört Rockmusik. Die Lehrerin kommt in die Klasse.", "Rock müzik dinliyor. Öğretmen sınıfa geliyor.", 3));
        allPairs.add(new WordPair("Wir bleiben in der Bibliothek. Unsere Mutter holt uns am Abend ab.", "Kütüphanede kalıyoruz. Annemiz akşam bizi alıyor.", 4));
        allPairs.add(new WordPair("Er hat Fußball gespielt. Er war müde.", "Futbol oynadı. Yorgundu.", 5));

        // Both pools hold the same six pair objects; each is shuffled on its own below, so the row
        // a sentence takes on the left says nothing about the row of its translation on the right.
        germanPool.addAll(allPairs);
        turkishPool.addAll(allPairs);

        // The sizes are needed before any button is built, since every button's width and all
        // slide offsets use them.
        leftColumnWidth = computeLeftWidth();
        rightColumnWidth = computeRightWidth();
        buttonHeight = computeRowHeight();

        // Five of the six shuffled entries become buttons and are removed, so exactly one pair is
        // left in each pool for the single refill after the first match: 6 entries, 5 used, 1
        // left.
        Collections.shuffle(germanPool);
        for (int i = 0; i < 5; i++) {
            Button btn = new Button(getContext());
            // Always reads the head, because the remove at the end of the loop body moves the next
            // entry up.
            btn.setText(germanPool.get(0).getGerman());
            btn.setAllCaps(false);
            btn.setWidth(leftColumnWidth);
            btn.setElegantTextHeight(true);
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources and are passed in the order left, top, right,
            // bottom, in pixels; the same four values are used for every button in both columns.
            params.setMargins(getResources().getInteger(R.integer.matchMargins), getResources().getInteger(R.integer.matchMarginTop), getResources().getInteger(R.integer.matchMarginLeftFloat), getResources().getInteger(R.integer.matchMargins));
            btn.setLayoutParams(params);
            btn.setTextSize(13);
            btn.setGravity(Gravity.CENTER);
            if (themeMode == WHITE_THEME) {
                btn.setBackground(getResources().getDrawable(R.drawable.button_design));
                btn.setTextColor(getResources().getColor(R.color.slightlyDarkColor));
            } else if (themeMode == DARK_THEME) {
                btn.setBackground(getResources().getDrawable(R.drawable.button_test_night_design));
                btn.setTextColor(getResources().getColor(R.color.almostWhiteColor));
            }
            // The pair id is what a click compares with the tag of the pick in the other column.
            btn.setTag(germanPool.get(0).getId());
            btn.setOnClickListener(germanClickListener);
            // The touch listener only records the finger position for the reveal animations; it
            // lets the event through, so the click listener still fires.
            btn.setOnTouchListener(touchListener);
            germanLayout.addView(btn);
            germanPool.remove(0);
        }

        // A separate shuffle of the same six pairs, so the left and right columns are ordered
        // independently of each other.
        Collections.shuffle(turkishPool);
        for (int i = 0; i < 5; i++) {
            Button btn = new Button(getContext());
            btn.setText(turkishPool.get(0).getTurkish());
            btn.setAllCaps(false);
            btn.setWidth(rightColumnWidth);
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.matchMargins), getResources().getInteger(R.integer.matchMarginTop), getResources().getInteger(R.integer.matchMarginLeftFloat), getResources().getInteger(R.integer.matchMargins));
            btn.setLayoutParams(params);
            // Only the right column gets an explicit height, the value from computeRowHeight.
            btn.setHeight(buttonHeight);
            btn.setTextSize(13);
            if (themeMode == WHITE_THEME) {
                btn.setBackground(getResources().getDrawable(R.drawable.button_design));
                btn.setTextColor(getResources().getColor(R.color.slightlyDarkColor));
            } else if (themeMode == DARK_THEME) {
                btn.setBackground(getResources().getDrawable(R.drawable.button_test_night_design));
                btn.setTextColor(getResources().getColor(R.color.almostWhiteColor));
            }
            btn.setTag(turkishPool.get(0).getId());
            btn.setOnClickListener(turkishClickListener);
            btn.setOnTouchListener(touchListener);
            turkishLayout.addView(btn);
            turkishPool.remove(0);
        }

        // Called after both columns are filled, because the entry animation reads the children of
        // each layout by index.
        animateButtonsIn();
    }

    // ─────────────────────────────────────────────────────────
    // Layout Calculation
    // ─────────────────────────────────────────────────────────
    private int computeRowHeight() {
        // Row height is the display height divided by 7.1: a 1920 px high display gives (int)
        // 270.4 = 270 px. Display.getSize reports the area available to the app, which can be
        // smaller than the physical screen.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    private int computeLeftWidth() {
        // Left column width is the display width divided by 1.8: 1080 px gives 600 px.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    private int computeRightWidth() {
        // Right column width is the display width divided by 2.5: 1080 px gives 432 px, so the two
        // columns together take 1032 of 1080 px and leave 48 px for margins.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    // ─────────────────────────────────────────────────────────
    // Animations — Entry
    // ─────────────────────────────────────────────────────────
    private void animateButtonsIn() {
        // Walks each column from its bottom child, index 4, up to the top, index 0, giving each
        // later one 70 ms more: 400 ms for the bottom row up to 680 ms for the top, so the rows
        // settle in a staggered order. The index 4 - i assumes each layout holds exactly the five
        // buttons added just before this call.
        for (int i = 0; i < germanLayout.getChildCount(); i++) {
            Button btn = (Button) germanLayout.getChildAt(4 - i);
            // Starts one and a half column widths to the left, -900 px for a 600 px column, so the
            // button begins off screen and slides to its laid-out place at translation 0.
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(btn, "translationX", new float[]{-leftColumnWidth * 1.5f, 0f});
            slideIn.setDuration(400 + i * 70);
            slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
            slideIn.start();
        }
        for (int i = 0; i < turkishLayout.getChildCount(); i++) {
            Button btn = (Button) turkishLayout.getChildAt(4 - i);
            // The right column mirrors this from the right side: +648 px for a 432 px column.
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(btn, "translationX", new float[]{rightColumnWidth * 1.5f, 0f});
            slideIn.setDuration(400 + i * 70);
            slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
            slideIn.start();
        }
    }

    // ─────────────────────────────────────────────────────────
    // Animations — Exit
    // ─────────────────────────────────────────────────────────
    private void animateOutAndCheckEnd() {
        // Slides the matched pair out the way the buttons came in, German to the left and Turkish
        // to the right, both over 300 ms. It relies on selectedGerman and selectedTurkish still
        // pointing at the matched pair; the end callback clears them.
        ObjectAnimator slideOutGerman = ObjectAnimator.ofFloat(selectedGerman, "translationX", new float[]{0f, -leftColumnWidth * 1.5f});
        ObjectAnimator slideOutTurkish = ObjectAnimator.ofFloat(selectedTurkish, "translationX", new float[]{0f, rightColumnWidth * 1.5f});

        AnimatorSet exitSet = new AnimatorSet();
        exitSet.playTogether(slideOutGerman, slideOutTurkish);
        exitSet.setInterpolator(new LinearInterpolator());
        exitSet.setDuration(300);
        // All the bookkeeping for a finished match happens when the slide-out ends, so nothing on
        // the board changes while the buttons are still moving.
        exitSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than INVISIBLE takes the buttons out of the layout, so the remaining
                // rows close up and the refill added at the top keeps five visible rows.
                selectedTurkish.setVisibility(View.GONE);
                selectedGerman.setVisibility(View.GONE);
                selectedGerman = null;
                selectedTurkish = null;
                // Input is released before the end check, so once the board refills the next pick
                // is accepted at once.
                inputEnabled = true;
                // Trace for six pairs: the first match leaves one entry in each pool, so the else
                // branch below refills; matches two to five find both pools empty but matchedCount
                // below 6 and do nothing more; the sixth match reaches the scoring block.
                matchedCount++;
                // The pools always shrink together, so either both are empty or neither is.
                if (turkishPool.size() == 0 && germanPool.size() == 0) {
                    if (matchedCount == allPairs.size()) {
                        // Each correct pick adds one to correctCount and one to matchedCount, so
                        // here correctCount is 6 and the net score is 6 minus the number of wrong
                        // picks.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        // Accuracy is correct picks over all judged picks, in percent: with 2
                        // wrong picks, 6 / 8 = 0.75, which becomes 75.0. totalCount is at least 6
                        // at this point, so the division never sees zero.
                        accuracyPercent = (correctCount / totalCount);
                        accuracyPercent *= 100;
                        // The result dialog shown depends on the net score (correct minus wrong)
                        if (netScore < 5 && netScore >= 3) {
                            // Inflated without a parent because it becomes the dialog's content
                            // view; the cast requires the layout's root to be a CardView.
                            View publishView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.content_test_result_mid, null);
                            resultCard = publishView.findViewById(R.id.resultCard);
                            correctCard = publishView.findViewById(R.id.correctCard);
                            wrongCard = publishView.findViewById(R.id.wrongCard);
                            accuracyCard = publishView.findViewById(R.id.accuracyCard);
                            attemptsCard = publishView.findViewById(R.id.attemptsCard);
                            previousCard = publishView.findViewById(R.id.previousCard);
                            retryButton = publishView.findViewById(R.id.retryButton);
                            finishButton = publishView.findViewById(R.id.finishButton);
                            goodTitle = publishView.findViewById(R.id.goodTitle);
                            attemptsLabel = publishView.findViewById(R.id.attemptsLabel);
                            correctLabel = publishView.findViewById(R.id.correctLabel);
                            wrongLabel = publishView.findViewById(R.id.wrongLabel);
                            accuracyLabel = publishView.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = publishView.findViewById(R.id.previousAccuracyLabel);
                            totalCountText = publishView.findViewById(R.id.totalCountText);
                            correctText = publishView.findViewById(R.id.correctText);
                            wrongText = publishView.findViewById(R.id.wrongText);
                            progressPercentText = publishView.findViewById(R.id.progressPercentText);
                            previousPercentText = publishView.findViewById(R.id.previousPercentText);
                            progressBar = publishView.findViewById(R.id.progressBar);
                            previousProgressBar = publishView.findViewById(R.id.previousProgressBar);

                            // Set on the shared formatter before the three counts are formatted
                            // below.
                            numberFormat.setMaximumFractionDigits(2);
                            // Stored in resultDialog so onDestroyView can dismiss it, and in a
                            // final local so the button listeners can close it.
                            final Dialog totalResult = resultDialog = new Dialog(getContext(), R.style.TestResultDialog);
                            totalResult.setContentView(publishView);
                            // A transparent window background leaves only the result card visible,
                            // without the window background filling the area around it.
                            totalResult.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String totalFormatted = numberFormat.format(totalCount);
                            String correctFormatted = numberFormat.format(correctCount);
                            String wrongFormatted = numberFormat.format(wrongCount);
                            totalCountText.setText(totalFormatted);
                            correctText.setText(correctFormatted);
                            wrongText.setText(wrongFormatted);

                            // The label texts are set here in code, after inflation, so they
                            // replace whatever the layout itself holds.
                            attemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");


                            // Reads the theme preference again instead of using the value from
                            // onCreate, so a theme stored while the test was open is applied to
                            // the dialog.
                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themePrefs.getInt("temaDegistirDeger", 0);
                            if (themeMode == WHITE_THEME) {
                                Drawable dr = getActivity().getResources().getDrawable(R.drawable.test_result_mid_design);
                                resultCard.setBackground(dr);
                                goodTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                            } else if (themeMode == DARK_THEME) {
                                Drawable dr = getActivity().getResources().getDrawable(R.drawable.test_result_mid_night_design);
                                resultCard.setBackground(dr);
                                goodTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestTitleNightColor)));
                                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsNightColor)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsNightColor)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsNightColor)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsNightColor)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsNightColor)));
                            }
                            // Counts currentProgress up by one per step on a background thread and
                            // posts each value to the main thread, where it moves the bar, updates
                            // the percent text and is stored by writeScore and writeAccuracy. The
                            // loop stops at the first whole number not below accuracyPercent: 75.0
                            // ends at 75, while one wrong pick, 6 / 7 = 85.714…, ends at 86.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (currentProgress < accuracyPercent) {
                                        currentProgress += 1;
                                        // Copied into a final local so each posted runnable shows
                                        // the value of its own step rather than whatever the field
                                        // holds when the runnable finally runs.
                                        final int shownCurrentProgress = currentProgress;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownCurrentProgress);
                                                progressPercentText.setText("" + shownCurrentProgress + "%");
                                                writeScore();
                                                writeAccuracy();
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

                            // Read on the main thread before this callback returns, so none of the
                            // writeAccuracy calls posted above has run yet; the value is the
                            // accuracy stored by the previous run, or 0 when there is none.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                            int previousAccuracy = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani9", 0);

                            // Same counting scheme for the previous accuracy; here the bound is an
                            // int, so the count stops exactly at the stored value, and a stored 0
                            // leaves the bar and text untouched.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previousAccuracy) {
                                        previousProgress += 1;
                                        final int shownPreviousProgress = previousProgress;
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText("" + shownPreviousProgress + "%");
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

                            // Not cancelable, so the back key and touches outside leave it open;
                            // only the two buttons below close it.
                            totalResult.setCancelable(false);
                            totalResult.show();
                            // Retry and finish do the same steps, except that finish also calls
                            // getActivity().finish().
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // writeColor reads the savedColor field, so the string has to
                                    // be assigned before the call.
                                    savedColor = getResources().getString(R.string.matchTestColorGood);
                                    writeColor();
                                    // Goes out before the dialog closes, so a receiver hears about
                                    // the result even if the activity finishes right after.
                                    broadcastResult();
                                    totalResult.dismiss();
                                }
                            });
                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.matchTestColorGood);
                                    writeColor();
                                    broadcastResult();
                                    totalResult.dismiss();
                                    // Finishing the hosting activity after dismissing the dialog
                                    // ends the test screen altogether.
                                    getActivity().finish();
                                }
                            });
                        }
                        // Excellent branch, net 5 or 6: the same steps as the middle branch, with
                        // its own layout, the excellentTitle view and its own colour string.
                        if (netScore >= 5) {
                            View publishView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.content_test_result_excellent, null);
                            resultCard = (CardView) publishView.findViewById(R.id.resultCard);
                            correctCard = (CardView) publishView.findViewById(R.id.correctCard);
                            wrongCard = (CardView) publishView.findViewById(R.id.wrongCard);
                            accuracyCard = (CardView) publishView.findViewById(R.id.accuracyCard);
                            attemptsCard = (CardView) publishView.findViewById(R.id.attemptsCard);
                            previousCard = (CardView) publishView.findViewById(R.id.previousCard);
                            retryButton = (Button) publishView.findViewById(R.id.retryButton);
                            finishButton = (Button) publishView.findViewById(R.id.finishButton);
                            excellentTitle = (TextView) publishView.findViewById(R.id.excellentTitle);
                            attemptsLabel = (TextView) publishView.findViewById(R.id.attemptsLabel);
                            correctLabel = (TextView) publishView.findViewById(R.id.correctLabel);
                            wrongLabel = (TextView) publishView.findViewById(R.id.wrongLabel);
                            accuracyLabel = (TextView) publishView.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = (TextView) publishView.findViewById(R.id.previousAccuracyLabel);
                            totalCountText = (TextView) publishView.findViewById(R.id.totalCountText);
                            correctText = (TextView) publishView.findViewById(R.id.correctText);
                            wrongText = (TextView) publishView.findViewById(R.id.wrongText);
                            progressPercentText = (TextView) publishView.findViewById(R.id.progressPercentText);
                            previousPercentText = (TextView) publishView.findViewById(R.id.previousPercentText);
                            progressBar = (ProgressBar) publishView.findViewById(R.id.progressBar);
                            previousProgressBar = (ProgressBar) publishView.findViewById(R.id.previousProgressBar);
                            numberFormat.setMaximumFractionDigits(2);
                            // Uses the TestResultDialog style and this fragment's context, like
                            // the other two branches.
                            final Dialog totalResult = resultDialog = new Dialog(getContext(), R.style.TestResultDialog);
                            totalResult.setContentView(publishView);
                            totalResult.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String totalFormatted = numberFormat.format(totalCount);
                            String correctFormatted = numberFormat.format(correctCount);
                            String wrongFormatted = numberFormat.format(wrongCount);
                            totalCountText.setText(totalFormatted);
                            correctText.setText(correctFormatted);
                            wrongText.setText(wrongFormatted);
                            attemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themePrefs.getInt("temaDegistirDeger", 0);
                            if (themeMode == WHITE_THEME) {
                                Drawable dr = getActivity().getResources().getDrawable(R.drawable.test_result_mid_design);
                                resultCard.setBackground(dr);
                                excellentTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                            } else if (themeMode == DARK_THEME) {
                                Drawable dr = getActivity().getResources().getDrawable(R.drawable.test_result_mid_night_design);
                                resultCard.setBackground(dr);
                                excellentTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestTitleNightColor)));
                                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsNightColor)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsNightColor)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsNightColor)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsNightColor)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsNightColor)));
                            }
                            // currentProgress and previousProgress are fields advanced from these
                            // background threads; for the first result of this fragment instance
                            // both start at 0.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (currentProgress < accuracyPercent) {
                                        currentProgress += 1;
                                        final int shownCurrentProgress = currentProgress;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownCurrentProgress);
                                                progressPercentText.setText("" + shownCurrentProgress + "%");
                                                writeScore();
                                                writeAccuracy();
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

                            // Same file and key as writeAccuracy, so this read and those writes
                            // share one stored value for the test.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                            int previousAccuracy = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani9", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previousAccuracy) {
                                        previousProgress += 1;
                                        final int shownPreviousProgress = previousProgress;
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText("" + shownPreviousProgress + "%");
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

                            // Shown only after both counting threads have started; their posted
                            // updates run once the dialog is on screen.
                            totalResult.setCancelable(false);
                            totalResult.show();
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Saves the matchTestColorExcellent string, which writeColor
                                    // then stores.
                                    savedColor = getResources().getString(R.string.matchTestColorExcellent);
                                    writeColor();
                                    broadcastResult();
                                    totalResult.dismiss();
                                }
                            });
                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.matchTestColorExcellent);
                                    writeColor();
                                    broadcastResult();
                                    totalResult.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Poor branch, net 2 or less: 6 correct and 4 wrong gives a net of 2, a
                        // total of 10 and an accuracy of 60.
                        if (netScore < 3) {
                            // Inflates the poor layout; apart from the layout and the poorTitle
                            // view, the build steps match the other branches.
                            View publishView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.content_test_result_poor, null);
                            resultCard = (CardView) publishView.findViewById(R.id.resultCard);
                            correctCard = (CardView) publishView.findViewById(R.id.correctCard);
                            wrongCard = (CardView) publishView.findViewById(R.id.wrongCard);
                            accuracyCard = (CardView) publishView.findViewById(R.id.accuracyCard);
                            attemptsCard = (CardView) publishView.findViewById(R.id.attemptsCard);
                            previousCard = (CardView) publishView.findViewById(R.id.previousCard);
                            retryButton = (Button) publishView.findViewById(R.id.retryButton);
                            finishButton = (Button) publishView.findViewById(R.id.finishButton);
                            poorTitle = (TextView) publishView.findViewById(R.id.poorTitle);
                            attemptsLabel = (TextView) publishView.findViewById(R.id.attemptsLabel);
                            correctLabel = (TextView) publishView.findViewById(R.id.correctLabel);
                            wrongLabel = (TextView) publishView.findViewById(R.id.wrongLabel);
                            accuracyLabel = (TextView) publishView.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = (TextView) publishView.findViewById(R.id.previousAccuracyLabel);
                            totalCountText = (TextView) publishView.findViewById(R.id.totalCountText);
                            correctText = (TextView) publishView.findViewById(R.id.correctText);
                            wrongText = (TextView) publishView.findViewById(R.id.wrongText);
                            progressPercentText = (TextView) publishView.findViewById(R.id.progressPercentText);
                            previousPercentText = (TextView) publishView.findViewById(R.id.previousPercentText);
                            progressBar = (ProgressBar) publishView.findViewById(R.id.progressBar);
                            previousProgressBar = (ProgressBar) publishView.findViewById(R.id.previousProgressBar);
                            numberFormat.setMaximumFractionDigits(2);
                            // As in the other branches, the new dialog replaces the reference kept
                            // for onDestroyView.
                            final Dialog totalResult = resultDialog = new Dialog(getContext(), R.style.TestResultDialog);
                            totalResult.setContentView(publishView);
                            totalResult.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String totalFormatted = numberFormat.format(totalCount);
                            String correctFormatted = numberFormat.format(correctCount);
                            String wrongFormatted = numberFormat.format(wrongCount);
                            totalCountText.setText(totalFormatted);
                            correctText.setText(correctFormatted);
                            wrongText.setText(wrongFormatted);
                            attemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");
                            // Theme is read again here too, just before the dialog is coloured.
                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themePrefs.getInt("temaDegistirDeger", 0);
                            if (themeMode == WHITE_THEME) {
                                Drawable dr = getActivity().getResources().getDrawable(R.drawable.test_result_mid_design);
                                resultCard.setBackground(dr);
                                poorTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsColor)));
                            } else if (themeMode == DARK_THEME) {
                                Drawable dr = getActivity().getResources().getDrawable(R.drawable.test_result_mid_night_design);
                                resultCard.setBackground(dr);
                                poorTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestTitleNightColor)));
                                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsNightColor)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsNightColor)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsNightColor)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsNightColor)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matchTestItemsNightColor)));
                            }
                            // Counts to the rounded-up accuracy, e.g. 60.0 stops at 60, storing
                            // each step through writeScore and writeAccuracy.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (currentProgress < accuracyPercent) {
                                        currentProgress += 1;
                                        final int shownCurrentProgress = currentProgress;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownCurrentProgress);
                                                progressPercentText.setText("" + shownCurrentProgress + "%");
                                                writeScore();
                                                writeAccuracy();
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

                            // Read before any posted writeAccuracy runs, so it still holds the
                            // previous run's value.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                            int previousAccuracy = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani9", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previousAccuracy) {
                                        previousProgress += 1;
                                        final int shownPreviousProgress = previousProgress;
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText("" + shownPreviousProgress + "%");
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

                            // Modal like the other result dialogs: only retry or finish closes it.
                            totalResult.setCancelable(false);
                            totalResult.show();
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.matchTestColorGood);
                                    writeColor();
                                    broadcastResult();
                                    totalResult.dismiss();
                                }
                            });
                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.matchTestColorGood);
                                    writeColor();
                                    broadcastResult();
                                    totalResult.dismiss();
                                    // Ends the hosting activity after the dialog is closed.
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        exitSet.start();
    }

    // ─────────────────────────────────────────────────────────
    // Animations — Wrong / Correct Feedback
    // ─────────────────────────────────────────────────────────
    private void animateWrongPair(Button german, Button turkish) {
        // Grows a circle from the touch point over 400 ms on both buttons with the wrong colour,
        // then resets them and frees input. The radius is the German button's diagonal, e.g.
        // hypot(600, 270) ≈ 658 px, which covers the button from any starting point inside it.
        float circleRadius = (float) Math.hypot(german.getWidth(), german.getHeight());
        // Both reveals start at touchX and touchY, the last touch point in the coordinates of the
        // button that was touched; the other button uses that same point.
        Animator circleRevealGerman = ViewAnimationUtils.createCircularReveal(german, touchX, touchY, 0, circleRadius);
        Animator circleRevealTurkish = ViewAnimationUtils.createCircularReveal(turkish, touchX, touchY, 0, circleRadius);
        circleRevealGerman.setDuration(400);
        circleRevealTurkish.setDuration(400);
        circleRevealGerman.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The tint changes when the reveal starts, so the growing circle shows the button
                // already in the wrong colour.
                if (themeMode == WHITE_THEME) {
                    german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongItemColor)));
                } else if (themeMode == DARK_THEME) {
                    german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongItemNightColor)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting to itemBackground also clears the selected highlight left by the first
                // pick of the pair.
                german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.itemBackground)));
                // Each side clears its own pick, so once both reveals end neither column has a
                // selection and the next pair starts from nothing.
                selectedGerman = null;
                // Both end callbacks set this; both reveals last 400 ms, so the second call
                // changes nothing.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        circleRevealTurkish.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == WHITE_THEME) {
                    turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongItemColor)));
                } else if (themeMode == DARK_THEME) {
                    turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongItemNightColor)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.itemBackground)));
                selectedTurkish = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        circleRevealGerman.start();
        circleRevealTurkish.start();
    }

    private void animateCorrectPair(Button german, Button turkish) {
        // Same reveal as for a wrong pick but in the correct colour; the tint is not reset
        // afterwards, because the buttons leave the board.
        float circleRadius = (float) Math.hypot(german.getWidth(), german.getHeight());
        Animator circleRevealGerman = ViewAnimationUtils.createCircularReveal(german, touchX, touchY, 0, circleRadius);
        Animator circleRevealTurkish = ViewAnimationUtils.createCircularReveal(turkish, touchX, touchY, 0, circleRadius);
        circleRevealGerman.setDuration(400);
        circleRevealTurkish.setDuration(400);
        circleRevealGerman.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == WHITE_THEME) {
                    german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctItemColor)));
                } else if (themeMode == DARK_THEME) {
                    german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctItemNightColor)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the German reveal chains to the exit; both reveals last 400 ms, so the
                // Turkish one has ended or is ending when the slide-out begins.
                animateOutAndCheckEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        circleRevealTurkish.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == WHITE_THEME) {
                    turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctItemColor)));
                } else if (themeMode == DARK_THEME) {
                    turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctItemNightColor)));
                }
            }

            // Nothing to do here; the end of the German reveal drives the next step.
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
        circleRevealGerman.start();
        circleRevealTurkish.start();
    }

    // ─────────────────────────────────────────────────────────
    // Touch & Click Listeners
    // ─────────────────────────────────────────────────────────
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Records the position for every event in the touched button's own coordinates, so by
            // the time the click fires the fields hold the release point that the reveals use as
            // their centre.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // The switch only logs each action; it has no effect on the stored coordinates or on
            // the click.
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
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the button's normal handling and its
            // click listener still run.
            return false;
        }
    };

    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped while a judged pair is animating.
            if (!inputEnabled) return;
            // A German pick is waiting, so this click completes a pair and it is judged at once.
            if (selectedGerman != null) {
                selectedTurkish = (Button) v;
                // The tags are the pair ids set when the buttons were built; equal ids mean the
                // two texts belong to the same pair.
                if (selectedGerman.getTag() == selectedTurkish.getTag()) {
                    // Input is blocked before the animation starts and released again by the
                    // animator callbacks.
                    inputEnabled = false;
                    animateCorrectPair(selectedGerman, selectedTurkish);
                    // Every judged attempt counts once, so repeated wrong tries at the same
                    // sentence each add to wrongCount.
                    correctCount += 1;
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedGerman, selectedTurkish);
                    wrongCount += 1;
                }
                // Kept current after each pick; the scoring block recomputes it from the final
                // counts.
                netScore = correctCount - wrongCount;
            } else {
                // No German pick yet: this click only selects the Turkish button or moves the
                // Turkish selection, using the theme's highlight colour.
                if (themeMode == WHITE_THEME) {
                    if (selectedTurkish == null) {
                        selectedTurkish = (Button) v;
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.itemSelected)));
                    } else {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.itemBackground)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.itemSelected)));
                        selectedTurkish = (Button) v;
                    }
                } else if (themeMode == DARK_THEME) {
                    if (selectedTurkish == null) {
                        selectedTurkish = (Button) v;
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.itemSelectedNight)));
                    } else {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.itemBackground)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.itemSelectedNight)));
                        selectedTurkish = (Button) v;
                    }
                }
            }
        }
    };

    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;
            // Mirror of the Turkish listener with the columns swapped; the same pair check,
            // counters and highlight rules apply.
            if (selectedTurkish != null) {
                selectedGerman = (Button) v;
                if (selectedGerman.getTag() == selectedTurkish.getTag()) {
                    inputEnabled = false;
                    animateCorrectPair(selectedGerman, selectedTurkish);
                    correctCount += 1;
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedGerman, selectedTurkish);
                    wrongCount += 1;
                }
                netScore = correctCount - wrongCount;
            } else {
                if (themeMode == WHITE_THEME) {
                    if (selectedGerman == null) {
                        selectedGerman = (Button) v;
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.itemSelected)));
                    } else {
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.itemBackground)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.itemSelected)));
                        selectedGerman = (Button) v;
                    }
                } else if (themeMode == DARK_THEME) {
                    if (selectedGerman == null) {
                        selectedGerman = (Button) v;
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.itemSelectedNight)));
                    } else {
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.itemBackground)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.itemSelectedNight)));
                        selectedGerman = (Button) v;
                    }
                }
            }
        }
    };

    // ─────────────────────────────────────────────────────────
    // Round Management
    // ─────────────────────────────────────────────────────────
    private void addPairButtons() {
        // Builds one button per column from the head of each pool; both pools must hold an entry.
        // The pools were shuffled separately, so the two new rows may belong to different pairs,
        // in which case a translation waits on the board for its partner. Unlike the first five
        // left buttons, this one gets a minimum height of 100 px.
        Button newGerman = new Button(getContext());
        newGerman.setText(germanPool.get(0).getGerman());
        newGerman.setAllCaps(false);
        newGerman.setWidth(leftColumnWidth);
        newGerman.setMinHeight(100);
        newGerman.setElegantTextHeight(true);
        newGerman.setTextSize(13);
        if (themeMode == WHITE_THEME) {
            newGerman.setBackground(getResources().getDrawable(R.drawable.button_design));
            newGerman.setTextColor(getResources().getColor(R.color.slightlyDarkColor));
        } else if (themeMode == DARK_THEME) {
            newGerman.setBackground(getResources().getDrawable(R.drawable.button_test_night_design));
            newGerman.setTextColor(getResources().getColor(R.color.almostWhiteColor));
        }
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(getResources().getInteger(R.integer.matchMargins), getResources().getInteger(R.integer.matchMarginTop), getResources().getInteger(R.integer.matchMarginLeftFloat), getResources().getInteger(R.integer.matchMargins));
        newGerman.setLayoutParams(buttonParams);
        newGerman.setGravity(Gravity.CENTER);
        newGerman.setTag(germanPool.get(0).getId());
        newGerman.setOnClickListener(germanClickListener);
        newGerman.setOnTouchListener(touchListener);
        // Index 0 puts the newcomer at the top of the column; the GONE buttons of earlier matches
        // stay in the layout but take no space.
        germanLayout.addView(newGerman, 0);
        // Slides in over 700 ms from one and a half column widths off screen, slower than the
        // first rows' 400 to 680 ms.
        ObjectAnimator slideGerman = ObjectAnimator.ofFloat(newGerman, "translationX", new float[]{-leftColumnWidth * 1.5f, 0f});
        slideGerman.setInterpolator(new AccelerateDecelerateInterpolator());
        slideGerman.setDuration(700);
        slideGerman.start();
        // Removing right after reading keeps the pool in step with the buttons on the board.
        germanPool.remove(0);

        Button newTurkish = new Button(getContext());
        // Takes the head of the Turkish pool, which after five draws is its only remaining entry.
        newTurkish.setText(turkishPool.get(0).getTurkish());
        newTurkish.setAllCaps(false);
        newTurkish.setWidth(rightColumnWidth);
        newTurkish.setHeight(buttonHeight);
        if (themeMode == WHITE_THEME) {
            newTurkish.setBackground(getResources().getDrawable(R.drawable.button_design));
            newTurkish.setTextColor(getResources().getColor(R.color.slightlyDarkColor));
        } else if (themeMode == DARK_THEME) {
            newTurkish.setBackground(getResources().getDrawable(R.drawable.button_test_night_design));
            newTurkish.setTextColor(getResources().getColor(R.color.almostWhiteColor));
        }
        LinearLayout.LayoutParams turkishParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        turkishParams.setMargins(getResources().getInteger(R.integer.matchMargins), getResources().getInteger(R.integer.matchMarginTop), getResources().getInteger(R.integer.matchMarginLeftFloat), getResources().getInteger(R.integer.matchMargins));
        newTurkish.setLayoutParams(turkishParams);
        newTurkish.setTextSize(13);
        newTurkish.setTag(turkishPool.get(0).getId());
        newTurkish.setOnClickListener(turkishClickListener);
        newTurkish.setOnTouchListener(touchListener);
        // Added at the top, as on the German side, so both new rows appear in the same place.
        turkishLayout.addView(newTurkish, 0);
        ObjectAnimator slideTurkish = ObjectAnimator.ofFloat(newTurkish, "translationX", new float[]{rightColumnWidth * 1.5f, 0f});
        slideTurkish.setInterpolator(new AccelerateDecelerateInterpolator());
        slideTurkish.setDuration(700);
        slideTurkish.start();
        // After this both pools are empty, which is what lets later matches reach the end check.
        turkishPool.remove(0);
    }

    // ─────────────────────────────────────────────────────────
    // Broadcast & Persistence
    // ─────────────────────────────────────────────────────────
    private void broadcastResult() {
        // Sends an intent with a fixed action and one string extra through LocalBroadcastManager,
        // so only receivers registered in this app process get it.
        Intent result = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder9");
        result.putExtra("almancaA2_2Unite20EslestirmeTestiDeger9", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(result);
    }

    /**
     * Stores the counter's current value as the test score. commit() writes synchronously, and
     * the call repeats on every tick, so the value that stays is the final count.
     */
    private void writeScore() {
        SharedPreferences scorePref = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti9", Context.MODE_PRIVATE);
        SharedPreferences.Editor scoreEditor = scorePref.edit();
        scoreEditor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri9", currentProgress);
        scoreEditor.commit();
    }

    /**
     * Overwrites the stored previous accuracy with the counter's current value on every step, so
     * the next run's dialog reads this run's final percentage as its previous value. commit writes
     * synchronously on the main thread.
     */
    private void writeAccuracy() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani9", currentProgress);
        prefsEditor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
    }

    /**
     * Stores savedColor as a string under the test's colour key; callers set savedColor first.
     */
    private void writeColor() {
        SharedPreferences colorPrefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE);
        SharedPreferences.Editor colorPrefsEditor = colorPrefs.edit();
        colorPrefsEditor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri9", savedColor);
        colorPrefsEditor.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a result dialog that is still open when the fragment's view goes away, so its
        // window does not stay attached to a departing activity; clearing the field makes a second
        // call do nothing.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
