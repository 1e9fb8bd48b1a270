/*
 * Runs a six-pair word matching board and its result dialog. Setup shuffles the pairs separately
 * per column, shows five buttons a side and holds one pair back; the tap listeners test a left
 * button's pair against the right button's text. A correct pick tints both buttons and slides them
 * out, bringing in the held-back pair after the first match, while a wrong pick flashes red and
 * clears the selection; inputEnabled blocks taps during these animations. After the sixth match
 * the net score picks one of three dialogs, whose threads count two progress bars up and whose
 * buttons store a color and send a local broadcast.
 */
package app.quiz12;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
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
import android.content.Context;

/**
 * Matching test over six word pairs. Each column shows five buttons, and the player taps one on
 * each side. A button showing the partner's text counts as correct and anything else as wrong.
 * After every pair is matched, a result dialog chosen by net score shows the counts and the
 * success rate.
 */
public class MatchTestFragment extends Fragment {

    /**
     * Column of left-word buttons. New buttons go in at index 0, and matched ones are set GONE
     * rather than removed, so getChildCount also counts hidden buttons after the first match.
     */
    private LinearLayout leftButtonRow;
    private LinearLayout rightButtonRow;
    /**
     * All six pairs in id order. A pair's id equals its index in this list, which retagTwin relies
     * on when it turns a button tag into a list index.
     */
    private List wordPairs;
    /**
     * Pairs not yet shown in each column, always consumed from index 0. Setup takes five from each
     * list and addNextPair takes the last one, so both lists shrink in step and are empty after
     * the first match.
     */
    private List leftPending;
    private List rightPending;
    /**
     * Last touch point reported to touchListener, in the coordinates of the button that received
     * it; both reveal animations use it as their center.
     */
    private int touchX;
    private int touchY;
    /**
     * Current picks in each column. While input is enabled at most one of the two is set, because
     * a tap on the second column evaluates the pair at once and every evaluation path clears both
     * when its animation ends.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Button widths derived from the display width once at setup and reused by addNextPair and as
     * the slide distance of every enter and exit animation.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    /**
     * Fixed height applied only to right-column buttons; left buttons size from their text, with
     * addNextPair adding a minimum height.
     */
    private int buttonHeight;
    /**
     * Rebound to the buttons of whichever result layout was inflated last.
     */
    private Button restartButton;
    private Button exitButton;
    /**
     * Gate for both click listeners. It is cleared as soon as a pair is evaluated and set again
     * when the mismatch reveal or the match slide-out ends, so taps during those animations are
     * dropped.
     */
    private boolean inputEnabled = true;
    /**
     * Number of pairs removed from the board; it is raised at the end of each slide-out, and
     * reaching the size of wordPairs (six) opens a result dialog.
     */
    private int matchedCount = 0;
    /**
     * Percentage shown on the success bar. A worker thread in the result dialog raises it by one
     * per step and each posted step stores it; it starts at 0 and nothing here resets it.
     */
    int score = 0;
    /**
     * Counter behind the previous-rate bar, raised one step at a time by its own worker thread up
     * to the stored rate.
     */
    int previousRateProgress = 0;
    /**
     * Points at the previous-rate preference file; the dialog methods and savePreviousRate
     * reassign it.
     */
    SharedPreferences preferences;
    /**
     * String resource chosen by the pressed dialog button and written by saveColor.
     */
    String savedColor;
    /**
     * Theme selector read from preferences. Values 0 and 1 pick the two button and tint sets; any
     * other value leaves new buttons with the platform look and makes both click listeners return
     * before a first pick is recorded.
     */
    int themeIndex;
    /**
     * Filled by whichever result method ran; only that dialog's title view is assigned, the other
     * two titles stay null.
     */
    public TextView excellentTitle;
    public TextView goodTitle;
    public TextView poorTitle;
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;
    /**
     * Value views of the current result dialog, filled from the formatted counts.
     */
    TextView totalValue;
    TextView correctValue;
    TextView wrongValue;
    TextView progressPercentText;
    TextView previousPercentText;
    /**
     * Bars animated by the worker threads; each posted step sets one integer progress value on the
     * main handler.
     */
    ProgressBar progressBar;
    ProgressBar previousProgressBar;

    /**
     * Cards looked up from the inflated result layout; only resultCard receives a themed
     * background here.
     */
    CardView resultCard;
    CardView totalCard;
    CardView correctCard;
    CardView wrongCard;
    CardView rateCard;
    CardView previousRateCard;

    /**
     * Tap results kept as Double so the end-of-test ratio is computed in floating point. By the
     * time a result shows, correctCount is 6, because each correct evaluation leads to exactly one
     * pair leaving the board.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Correct minus wrong. The listeners refresh it after every evaluation, and the slide-out end
     * recomputes it to choose the dialog.
     */
    public Double netScore;
    /**
     * Both are set only when the sixth match ends and stay null before that; the success-bar
     * thread loops up to successPercentage.
     */
    public Double totalAttempts;
    public Double successPercentage;
    /**
     * Formatter in the default locale. The dialog methods cap it at two fraction digits, so a
     * whole count such as 6.0 prints as 6.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Handler() binds to the looper of the thread that creates the fragment; the worker threads
     * post their bar steps through these so view changes run on that thread.
     */
    private Handler progressHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Last result dialog shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across activity recreation; onCreate is then not called
        // again, so themeIndex keeps the value read earlier.
        setRetainInstance(true);
        // The rows are looked up through the host activity; by onActivityCreated the layout
        // inflated in onCreateView is already attached, so its views are found there.
        leftButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.LinearlayoutLeftRow);
        rightButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.LinearlayoutRightRow);
        // Fresh lists on every call, so a rebuilt board starts from all six pairs.
        wordPairs = new ArrayList<>();
        leftPending = new ArrayList<>();
        rightPending = new ArrayList<>();

        // Pairs are matched by the partner text, not only by id. "her sabah" stands for two pairs,
        // and either button showing it counts as the partner of both; retagTwin then gives the
        // other "her sabah" the id of the word left for it.
        wordPairs.add(new WordPair("abends","her akşam",0));
        wordPairs.add(new WordPair("morgens","her sabah",1));
        wordPairs.add(new WordPair("nachts","her gece",2));
        wordPairs.add(new WordPair("mittags","her öğlen",3));
        wordPairs.add(new WordPair("vormittags","her sabah",4));
        wordPairs.add(new WordPair("nachmittags","her öğleden sonra",5));

        //soruları her iki listeye ekliyoruz
        for (Object wordPair : wordPairs) {
            // The same WordPair objects go into both lists, which lets retagTwin locate a pair in
            // rightPending with indexOf(wordPairs.get(id)).
            leftPending.add(wordPair);
            rightPending.add(wordPair);
        }

        // Sizes from the display: on a 1080 by 1920 display the left width is 600, the right width
        // 432 and the right button height 270 pixels.
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // Only the first five pairs after shuffling are shown now; the sixth stays in leftPending
        // for addNextPair.
        Collections.shuffle(leftPending);
        // Each pass reads the head of leftPending and then removes it, so after five passes
        // exactly one pair remains.
        for(int i=0; i<5; i++)
        {
            Button button = new Button(getContext());
            button.setText(((WordPair) leftPending.get(0)).getLeftText());
            // Keeps the word's own letter case instead of the button's default upper case.
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources, so they are in raw pixels, not scaled units.
            layoutParams.setMargins(getResources().getInteger(R.integer.buttonLeft),getResources().getInteger(R.integer.buttonTop),getResources().getInteger(R.integer.buttonRight),getResources().getInteger(R.integer.buttonLeft));
            button.setLayoutParams(layoutParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            // Two separate ifs rather than if/else; a theme value other than 0 or 1 matches
            // neither and keeps the default button background and text color.
            if(themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.defaultbuttontheme));
                button.setTextColor(getResources().getColor(R.color.quiz12TextColor));
            }
            if(themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.blackbuttontheme));
                button.setTextColor(getResources().getColor(R.color.colorWhite));
            }
            // The tag is the pair id; isMatch looks up the left word's pair by it.
            button.setTag(((WordPair) leftPending.get(0)).getId());
            button.setOnClickListener(leftRowClickListener);
            // The touch listener records the tap point and returns false, so the click listener
            // still fires for the same tap.
            button.setOnTouchListener(touchListener);

            // Appended, so the head of the shuffled list ends up at the top of the column.
            leftButtonRow.addView(button);
            leftPending.remove(0);
        }

        // Shuffled independently of the left list, so the pair held back on the right can differ
        // from the one held back on the left.
        Collections.shuffle(rightPending);
        for(int i=0; i<5; i++)
        {
            Button button = new Button(getContext());
            button.setText(((WordPair) rightPending.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.buttonLeft),getResources().getInteger(R.integer.buttonTop),getResources().getInteger(R.integer.buttonRight),getResources().getInteger(R.integer.buttonLeft));
            button.setLayoutParams(layoutParams);
            // Right buttons get the fixed height from computeButtonHeight, while left ones above
            // only get a width.
            button.setHeight(buttonHeight);
            button.setTextSize(13);
            if(themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.defaultbuttontheme));
                button.setTextColor(getResources().getColor(R.color.quiz12TextColor));
            }
            if(themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.blackbuttontheme));
                button.setTextColor(getResources().getColor(R.color.colorWhite));
            }
            // isMatch ignores this tag and compares the right button's text, but retagTwin reads
            // and rewrites it.
            button.setTag(((WordPair) rightPending.get(0)).getId());
            button.setOnClickListener(rightRowClickListener);
            button.setOnTouchListener(touchListener);

            rightButtonRow.addView(button);
            rightPending.remove(0);
        }

        // Called after both loops so each row holds exactly the five buttons animateRowsIn
        // indexes.
        animateRowsIn();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in onCreate, before onActivityCreated builds any button; a missing key gives theme
        // 0.
        SharedPreferences sharedPreferencesTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferencesTheme.getInt("temaDegistirDeger", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.unite6zumalmanca, container, false);
    }

    /**
     * Height per right button as a fraction of the display height reported by getSize.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        // The cast truncates: 1920 / 7.1 = 270.42 becomes 270.
        return (int) (size.y / 7.1);
    }

    /**
     * Left column width, the larger share of the display width since left words sit in the wider
     * column.
     */
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        // For a 1080-pixel width, 1080 / 1.8 = 600 pixels.
        return (int) (size.x / 1.8 );
    }

    /**
     * Right column width from the same display query.
     */
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        // For a 1080-pixel width, 1080 / 2.5 = 432; with the left 600 that is 1032 pixels, leaving
        // 48 for margins.
        return (int) (size.x / 2.5);
    }

    /**
     * Slides both rows in from beyond their outer edges, staggered so the bottom button lands
     * first.
     */
    private void animateRowsIn() {
        for (int i = 0; i < leftButtonRow.getChildCount(); i++) {
            // The index 4 - i walks from the bottom child to the top, which assumes each row holds
            // exactly five children; durations run from 400 ms for the bottom to 680 ms for the
            // top (400 + 70 * 4).
            Button button = (Button) leftButtonRow.getChildAt(4 - i);
            // Starting one and a half widths to the left puts the button fully off-screen before
            // it moves to its layout position at 0.
            ObjectAnimator mover = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth  * 1.5f, 0f);
            mover.setDuration(400 + (70 * i));
            mover.setInterpolator(new AccelerateDecelerateInterpolator());
            mover.start();
        }
        for (int i = 0; i < rightButtonRow.getChildCount(); i++) {
            Button button = (Button) rightButtonRow.getChildAt(4 - i);
            // Mirror of the left row, entering from the right with a positive offset.
            ObjectAnimator mover = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0f);
            mover.setDuration(400 + (70 * i));
            mover.setInterpolator(new AccelerateDecelerateInterpolator());
            mover.start();
        }
    }

    /**
     * Slides the current pair out and then decides what comes next. It reads the selection fields
     * rather than parameters, so both must stay set until the slide ends; inputEnabled being false
     * keeps taps from changing them.
     */
    private void animateSelectedPairOut() {
        // Each button leaves toward its own edge by the same one and a half widths it entered
        // with.
        ObjectAnimator leftMover = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftButtonWidth  * 1.5f);
        ObjectAnimator rightMover = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightButtonWidth  * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftMover, rightMover);
        animatorSet.setInterpolator(new LinearInterpolator());
        // Both movers share one 300 ms linear run, so the pair leaves together.
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Builds and shows the top result dialog: looks up every view, fills counts and
            // labels, applies theme colors, starts the two bar threads, then wires the buttons to
            // store the green color string.
            private void showExcellentResult(){

                // Inflated with no parent because the card becomes the whole dialog content.
                CardView excelentCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.excellentresult, null);
                resultCard = (CardView) excelentCardView.findViewById(R.id.Cardviewresult);
                totalCard = (CardView) excelentCardView.findViewById(R.id.Cardviewtotalnumber);
                correctCard = (CardView) excelentCardView.findViewById(R.id.Cardviewcorrectnumber);
                wrongCard = (CardView) excelentCardView.findViewById(R.id.Cardviewwrongnumber);
                rateCard = (CardView) excelentCardView.findViewById(R.id.Cardviewrate);
                previousRateCard = (CardView) excelentCardView.findViewById(R.id.Cardviewpreviousrate);
                restartButton = (Button) excelentCardView.findViewById(R.id.btnresult2);
                exitButton = (Button) excelentCardView.findViewById(R.id.btnresult);
                excellentTitle = (TextView) excelentCardView.findViewById(R.id.textviewexcellent);
                totalAttemptsLabel = (TextView) excelentCardView.findViewById(R.id.textviewtotalnumber);
                correctLabel = (TextView) excelentCardView.findViewById(R.id.textviewcorrectnumber);
                wrongLabel = (TextView) excelentCardView.findViewById(R.id.textviewwrongnumber);
                successRateLabel = (TextView) excelentCardView.findViewById(R.id.textviewrate);
                previousRateLabel = (TextView) excelentCardView.findViewById(R.id.textviewpreviousrate);
                totalValue = (TextView) excelentCardView.findViewById(R.id.textviewtotalnumberamount);
                correctValue = (TextView) excelentCardView.findViewById(R.id.textviewcorrectnumberamount);
                wrongValue = (TextView) excelentCardView.findViewById(R.id.textviewwrongnumberamount);
                progressPercentText = (TextView) excelentCardView.findViewById(R.id.textviewrateamount);
                previousPercentText = (TextView) excelentCardView.findViewById(R.id.textviewpreviousrateamount);
                progressBar = (ProgressBar) excelentCardView.findViewById(R.id.progressviewrate);
                previousProgressBar = (ProgressBar) excelentCardView.findViewById(R.id.progressviewpreviousrate);

                // Counts are whole numbers held as Double, so at most two fraction digits prints
                // 6.0 as 6.
                numberFormat.setMaximumFractionDigits(2);

                // The same dialog is kept in resultDialog for onDestroyView and in a final local
                // for the button listeners.
                final Dialog excelentDialog = resultDialog = new Dialog(getContext(), R.style.AppTheme);
                excelentDialog.setContentView(excelentCardView);

                // Transparent window background so only the rounded card is visible around its
                // edges.
                excelentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalAttemptsResult = numberFormat.format(totalAttempts);
                String correctAttemptsResult = numberFormat.format(correctCount);
                String wrongAttemptsResult = numberFormat.format(wrongCount);

                totalValue.setText(totalAttemptsResult);
                correctValue.setText(correctAttemptsResult);
                wrongValue.setText(wrongAttemptsResult);

                // Label texts are set in code, replacing whatever the layout holds.
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // Temaya göre sonuç kartının renkleri
                SharedPreferences sharedPreferencesTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Theme is read again here, so the card follows the stored value at the time the
                // result shows.
                themeIndex = sharedPreferencesTheme.getInt("temaDegistirDeger", 0);

                if(themeIndex == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.excelent);
                    resultCard.setBackground(drawable);
                    excellentTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                }
                if(themeIndex == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.excelentblack);
                    resultCard.setBackground(drawable);
                    excellentTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackTitle)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackGreen)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackGreen)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackGreen)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackGreen)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackGreen)));
                }

                //Bu Kod İlerleme çubukları kodudur
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // successPercentage is set before this method is called, and the int score
                        // is compared to its unboxed value.
                        while(score < successPercentage) {
                            score++;
                            // A final copy is posted because score keeps changing on this thread
                            // after the post.
                            final int shownScore = score;

                            // The posted step shows the value it reached. Each step also writes
                            // the current score to both the score and the previous-rate
                            // preferences, so the last step leaves the final value stored.
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownScore);
                                    progressPercentText.setText(shownScore+ "%");

                                    saveScore();
                                    savePreviousRate();
                                }
                            });

                            try {
                                // Sleeping zero milliseconds adds no wait, so the loop queues its
                                // steps almost at once and the bar's pace comes from the handler
                                // queue.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                //Bir Önceki Başarı oranını gösterme Sharedpreferences
                preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                final int previousRate = preferences.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani10",0);

                // Counts the previous-rate bar up to the stored value; with a stored 0 the loop
                // never runs and the bar keeps its layout value.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(previousRateProgress < previousRate) {
                            previousRateProgress++;
                            final int shownPreviousRateProgress = previousRateProgress;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousRateProgress);
                                    previousPercentText.setText(shownPreviousRateProgress+ "%");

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

                // Not cancelable, so back presses and outside taps do not close it; only the two
                // buttons do.
                excelentDialog.setCancelable(false);
                excelentDialog.show();
                // Restart stores the color, notifies listeners through the local broadcast and
                // closes the dialog; it does not rebuild the board here.
                restartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savedColor = getResources().getString(R.string.green);
                        saveColor();
                        sendDoneBroadcast();
                        excelentDialog.dismiss();
                    }
                });
                // Exit does the same as restart and then finishes the host activity.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savedColor = getResources().getString(R.string.green);
                        saveColor();
                        sendDoneBroadcast();
                        excelentDialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Builds the middle result dialog, used for a net score from 3 up to below 5, with the
            // same steps as the top one but its own layout and title and the green2 color string.
            private void showGoodResult(){

                CardView viewGoodResult = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.goodresult, null);
                resultCard = (CardView) viewGoodResult.findViewById(R.id.Cardviewresult);
                totalCard = (CardView) viewGoodResult.findViewById(R.id.Cardviewtotalnumber);
                correctCard = (CardView) viewGoodResult.findViewById(R.id.Cardviewcorrectnumber);
                wrongCard = (CardView) viewGoodResult.findViewById(R.id.Cardviewwrongnumber);
                rateCard = (CardView) viewGoodResult.findViewById(R.id.Cardviewrate);
                previousRateCard = (CardView) viewGoodResult.findViewById(R.id.Cardviewpreviousrate);
                restartButton = (Button) viewGoodResult.findViewById(R.id.btnresult2);
                exitButton = (Button) viewGoodResult.findViewById(R.id.btnresult);
                // Only goodTitle is assigned here, so the theme code below colors this title.
                goodTitle = (TextView) viewGoodResult.findViewById(R.id.textviewgood);
                totalAttemptsLabel = (TextView) viewGoodResult.findViewById(R.id.textviewtotalnumber);
                correctLabel = (TextView) viewGoodResult.findViewById(R.id.textviewcorrectnumber);
                wrongLabel = (TextView) viewGoodResult.findViewById(R.id.textviewwrongnumber);
                successRateLabel = (TextView) viewGoodResult.findViewById(R.id.textviewrate);
                previousRateLabel = (TextView) viewGoodResult.findViewById(R.id.textviewpreviousrate);
                totalValue = (TextView) viewGoodResult.findViewById(R.id.textviewtotalnumberamount);
                correctValue = (TextView) viewGoodResult.findViewById(R.id.textviewcorrectnumberamount);
                wrongValue = (TextView) viewGoodResult.findViewById(R.id.textviewwrongnumberamount);
                progressPercentText = (TextView) viewGoodResult.findViewById(R.id.textviewrateamount);
                previousPercentText = (TextView) viewGoodResult.findViewById(R.id.textviewpreviousrateamount);
                progressBar = (ProgressBar) viewGoodResult.findViewById(R.id.progressviewrate);
                previousProgressBar = (ProgressBar) viewGoodResult.findViewById(R.id.progressviewpreviousrate);

                // Same two-digit cap, so the counts show without a trailing .0.
                numberFormat.setMaximumFractionDigits(2);

                // Replaces any earlier dialog reference in resultDialog.
                final Dialog goodDialog = resultDialog = new Dialog(getContext(), R.style.AppTheme);
                goodDialog.setContentView(viewGoodResult);

                goodDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalAttemptsResult = numberFormat.format(totalAttempts);
                String correctAttemptsResult = numberFormat.format(correctCount);
                String wrongAttemptsResult = numberFormat.format(wrongCount);

                totalValue.setText(totalAttemptsResult);
                correctValue.setText(correctAttemptsResult);
                wrongValue.setText(wrongAttemptsResult);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // Temaya göre sonuç kartının renkleri
                SharedPreferences sharedPreferencesTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Theme re-read for the card colors, as in the other two result methods.
                themeIndex = sharedPreferencesTheme.getInt("temaDegistirDeger", 0);

                if(themeIndex == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.excelent);
                    resultCard.setBackground(drawable);
                    goodTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                }
                if(themeIndex == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.excelentblack);
                    resultCard.setBackground(drawable);
                    goodTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackTitle)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackGreen)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackGreen)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackGreen)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackGreen)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackGreen)));
                }

                //Bu Kod İlerleme çubukları kodudur başarı oranı
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same count-up as the top dialog; score and the stored rate end at the
                        // first whole percent not below the success rate, for example 75 with 2
                        // wrong taps.
                        while(score < successPercentage) {
                            score++;
                            final int shownScore = score;

                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownScore);
                                    progressPercentText.setText(shownScore+ "%");

                                    saveScore();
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
                }).start();

                //Bir Önceki Başarı oranını gösterme Sharedpreferences
                preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                // Stored rate read before the new one is written by the posted steps, as in the
                // top dialog.
                final int previousRate = preferences.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani10",0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(previousRateProgress < previousRate) {
                            previousRateProgress++;
                            final int shownPreviousRateProgress = previousRateProgress;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousRateProgress);
                                    previousPercentText.setText(shownPreviousRateProgress+ "%");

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

                // Only the two buttons can close this dialog.
                goodDialog.setCancelable(false);
                goodDialog.show();
                restartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The middle result stores green2 rather than green.
                        savedColor = getResources().getString(R.string.green2);
                        saveColor();
                        sendDoneBroadcast();
                        goodDialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savedColor = getResources().getString(R.string.green2);
                        saveColor();
                        sendDoneBroadcast();
                        goodDialog.dismiss();
                        getActivity().finish();
                    }
                });

            }

            // Builds the lowest result dialog, used for a net score below 3, that is four or more
            // wrong taps with six correct; it follows the same steps and stores green2 like the
            // middle result.
            private void showPoorResult(){

                CardView poorCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.poorresult, null);
                resultCard = (CardView) poorCardView.findViewById(R.id.Cardviewresult);
                totalCard = (CardView) poorCardView.findViewById(R.id.Cardviewtotalnumber);
                correctCard = (CardView) poorCardView.findViewById(R.id.Cardviewcorrectnumber);
                wrongCard = (CardView) poorCardView.findViewById(R.id.Cardviewwrongnumber);
                rateCard = (CardView) poorCardView.findViewById(R.id.Cardviewrate);
                previousRateCard = (CardView) poorCardView.findViewById(R.id.Cardviewpreviousrate);
                restartButton = (Button) poorCardView.findViewById(R.id.btnresult2);
                exitButton = (Button) poorCardView.findViewById(R.id.btnresult);
                // Only poorTitle is assigned, which the theme code below colors.
                poorTitle = (TextView) poorCardView.findViewById(R.id.textviewpoor);
                totalAttemptsLabel = (TextView) poorCardView.findViewById(R.id.textviewtotalnumber);
                correctLabel = (TextView) poorCardView.findViewById(R.id.textviewcorrectnumber);
                wrongLabel = (TextView) poorCardView.findViewById(R.id.textviewwrongnumber);
                successRateLabel = (TextView) poorCardView.findViewById(R.id.textviewrate);
                previousRateLabel = (TextView) poorCardView.findViewById(R.id.textviewpreviousrate);
                totalValue = (TextView) poorCardView.findViewById(R.id.textviewtotalnumberamount);
                correctValue = (TextView) poorCardView.findViewById(R.id.textviewcorrectnumberamount);
                wrongValue = (TextView) poorCardView.findViewById(R.id.textviewwrongnumberamount);
                progressPercentText = (TextView) poorCardView.findViewById(R.id.textviewrateamount);
                previousPercentText = (TextView) poorCardView.findViewById(R.id.textviewpreviousrateamount);
                progressBar = (ProgressBar) poorCardView.findViewById(R.id.progressviewrate);
                previousProgressBar = (ProgressBar) poorCardView.findViewById(R.id.progressviewpreviousrate);

                numberFormat.setMaximumFractionDigits(2);

                final Dialog poorDialog = resultDialog = new Dialog(getContext(), R.style.AppTheme);
                poorDialog.setContentView(poorCardView);

                poorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalAttemptsResult = numberFormat.format(totalAttempts);
                String correctAttemptsResult = numberFormat.format(correctCount);
                String wrongAttemptsResult = numberFormat.format(wrongCount);

                totalValue.setText(totalAttemptsResult);
                correctValue.setText(correctAttemptsResult);
                wrongValue.setText(wrongAttemptsResult);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // Temaya göre sonuç kartının renkleri
                SharedPreferences sharedPreferencesTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Theme read again when this dialog is built.
                themeIndex = sharedPreferencesTheme.getInt("temaDegistirDeger", 0);

                if(themeIndex == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.excelent);
                    resultCard.setBackground(drawable);
                    poorTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDarkTheme)));
                }
                if(themeIndex == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.excelentblack);
                    resultCard.setBackground(drawable);
                    poorTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackTitle)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackGreen)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackGreen)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackGreen)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackGreen)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackGreen)));
                }

                //Bu Kod İlerleme çubukları kodudur
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With 6 correct and 4 wrong the rate is 60, so this loop runs score from
                        // 1 to 60.
                        while(score < successPercentage) {
                            score++;
                            final int shownScore = score;

                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownScore);
                                    progressPercentText.setText(shownScore+ "%");

                                    saveScore();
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
                }).start();

                //Bir Önceki Başarı oranını gösterme Sharedpreferences
                preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                // Previous rate comes from the same file and key that savePreviousRate writes.
                final int previousRate = preferences.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani10",0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(previousRateProgress < previousRate) {
                            previousRateProgress++;
                            final int shownPreviousRateProgress = previousRateProgress;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousRateProgress);
                                    previousPercentText.setText(shownPreviousRateProgress+ "%");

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

                // Cannot be dismissed except through its buttons.
                poorDialog.setCancelable(false);
                poorDialog.show();

                restartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same color string as the middle result.
                        savedColor = getResources().getString(R.string.green2);
                        saveColor();
                        sendDoneBroadcast();
                        poorDialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savedColor = getResources().getString(R.string.green2);
                        saveColor();
                        sendDoneBroadcast();
                        poorDialog.dismiss();
                        getActivity().finish();
                    }
                });

            }
            // Android calls onAnimationEnd after a cancel as well, so the end logic below still
            // runs then.
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // Finishes a match: hides the pair, releases the selection, counts it, then either
            // adds the held-back pair or shows the result.
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE lets the remaining buttons close the gap; the views stay children of their
                // rows.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // Re-enabled only after the selection fields are cleared, so the next tap starts a
                // fresh pick.
                inputEnabled = true;
                matchedCount ++;
                //Eşleşme sayısı toplam soru sayısına ulaştığında
                if (rightPending.size() == 0 && leftPending.size() == 0) {
                    // Six removed pairs means the board is empty.
                    if (matchedCount == wordPairs.size()) {
                        // With six correct, net is 6 minus the wrong taps: 1 wrong gives 5, 3
                        // wrong give 3.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // For 6 correct and 1 wrong, 6 / 7 * 100 = 85.71; for no wrong taps it is
                        // 100.
                        successPercentage = correctCount / totalAttempts * 100;

                        // Net 5 or 6, meaning at most one wrong tap, opens the top dialog.
                        if (netScore >= 5){
                            showExcellentResult();
                        }
                        // Net 3 or 4, two or three wrong taps.
                        if (netScore >= 3 && netScore < 5){
                            showGoodResult();
                        }
                        // Any lower net, four or more wrong taps.
                        if (netScore <3) {
                            showPoorResult();
                        }
                    }
                } else {
                    // Reached only after the first match, when one pair is still held back on each
                    // side.
                    addNextPair();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Flashes both buttons red with a circular reveal, then restores the neutral tint and drops
     * the selection so the player can pick again.
     */
    private void animateMismatch(final Button leftButton, final Button rightButton) {
        // The radius is the left button's diagonal, used for both reveals; a 600 by 270 button
        // gives about 658, enough to cover it from any starting point.
        final float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // The center is the last touch point, in the coordinates of the second-tapped button,
        // applied to both buttons.
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0f, radius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0f, radius);
        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);
        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The red tint is applied when the reveal begins, so it grows out from the touch
                // point.
                if(themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorRed)));
                }
                if(themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackRed)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tint returns to colorWood under both themes, and this side's selection is
                // cleared.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWood)));
                selectedLeft = null;
                // Both reveals set this after their 400 ms run; the earlier one already reopens
                // input.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Same red flash and reset for the right button.
        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorRed)));
                }
                if(themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackRed)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWood)));
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Both start together with equal durations, so they end together.
        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Confirms a match with a circular reveal on both buttons, then hands off to
     * animateSelectedPairOut.
     */
    private void animateMatch(final Button leftButton, final Button rightButton) {
        // Run first, while the tags still describe the board, so a later match involving the other
        // "her sabah" sees consistent ids.
        retagTwin(leftButton, rightButton);
        // Same diagonal radius as the mismatch reveal.
        final float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0f, radius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0f, radius);
        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);
        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    // The match tint differs per theme, accent color or the black theme's blue.
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                }
                if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackBlue)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the left reveal continues the flow; both last 400 ms, so the right one is
                // done when the slide-out starts.
                animateSelectedPairOut();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                }
                if(themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBlackBlue)));
                }
            }

            // Left empty; the left listener drives the next step.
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
        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Adds the held-back pair at the top of both columns with a slide-in. Both pending lists must
     * be non-empty, which holds because it is called only when they are.
     */
    private void addNextPair() {
        Button button = new Button(getContext());
        button.setText(((WordPair) leftPending.get(0)).getLeftText());
        button.setAllCaps(false);
        button.setWidth(leftButtonWidth);
        // Without a fixed height, the left button gets a 100-pixel minimum instead.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);
        if(themeIndex == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.defaultbuttontheme));
            button.setTextColor(getResources().getColor(R.color.quiz12TextColor));
        }
        if(themeIndex == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.blackbuttontheme));
            button.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.buttonLeft),getResources().getInteger(R.integer.buttonTop),getResources().getInteger(R.integer.buttonRight),getResources().getInteger(R.integer.buttonLeft));
        button.setLayoutParams(layoutParams);
        button.setGravity(Gravity.CENTER);
        // Tag from the pair before it is removed from leftPending below.
        button.setTag(((WordPair) leftPending.get(0)).getId());
        button.setOnClickListener(leftRowClickListener);
        button.setOnTouchListener(touchListener);
        // Index 0 puts it at the top of the column, above the buttons still on the board.
        leftButtonRow.addView(button, 0);
        ObjectAnimator mover = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0f);
        mover.setInterpolator(new AccelerateDecelerateInterpolator());
        // Slides in over 700 ms, slower than the setup entries.
        mover.setDuration(700);
        mover.start();
        // Removed after use, so leftPending is empty afterwards.
        leftPending.remove(0);

        Button button2 = new Button(getContext());
        button2.setText(((WordPair) rightPending.get(0)).getRightText());
        button2.setAllCaps(false);
        button2.setWidth(rightButtonWidth);
        // Same fixed height as the setup right buttons.
        button2.setHeight(buttonHeight);
        if(themeIndex == 0) {
            button2.setBackground(getResources().getDrawable(R.drawable.defaultbuttontheme));
            button2.setTextColor(getResources().getColor(R.color.quiz12TextColor));
        }
        if(themeIndex == 1) {
            button2.setBackground(getResources().getDrawable(R.drawable.blackbuttontheme));
            button2.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(getResources().getInteger(R.integer.buttonLeft),getResources().getInteger(R.integer.buttonTop),getResources().getInteger(R.integer.buttonRight),getResources().getInteger(R.integer.buttonLeft));
        button2.setLayoutParams(layoutParams2);
        button2.setTextSize(13);
        // If retagTwin already swapped this pair in rightPending, the new button gets the id of
        // the word left for it.
        button2.setTag(((WordPair) rightPending.get(0)).getId());
        button2.setOnClickListener(rightRowClickListener);
        button2.setOnTouchListener(touchListener);
        // Top of the right column as well.
        rightButtonRow.addView(button2, 0);
        ObjectAnimator mover2 = ObjectAnimator.ofFloat(button2, "translationX", rightButtonWidth * 1.5f, 0f);
        mover2.setInterpolator(new AccelerateDecelerateInterpolator());
        mover2.setDuration(700);
        mover2.start();
        // Empties rightPending, in step with leftPending.
        rightPending.remove(0);
    }

    /**
     * Finds the pair whose id equals the left button's tag and compares the right button's text
     * with that pair's right text; a right button showing the same text matches however it is
     * tagged.
     */
    private boolean isMatch(Button left, Button right) {
        for (Object wordPair : wordPairs) {
            // Linear scan over the six pairs, stopping at the first id equal to the tag.
            if (left.getTag().equals(((WordPair) wordPair).getId())) {
                // Example: left "morgens" (tag 1) with a right "her sabah" tagged 4 matches, since
                // pair 1's right text is also "her sabah".
                return right.getText().toString().equals(((WordPair) wordPair).getRightText().toString());
            }
        }
        // No pair with that tag means no match.
        return false;
    }

    // After a match of the two "her sabah" pairs across (left id a, right id b), the other "her
    // sabah", on the board or still in rightPending, carries a. It takes b, so the two words left
    // to match share an id again. Ids are places in wordPairs. With equal ids nothing changes.
    private void retagTwin(Button left, Button right) {
        // Visits every right child, including GONE ones; changing a hidden button's tag has no
        // effect on play.
        for (int i = 0; i < rightButtonRow.getChildCount(); i++) {
            // Example: left tag 1 matched with a right button tagged 4; any other right button
            // still tagged 1 is set to 4.
            if (left.getTag().equals(rightButtonRow.getChildAt(i).getTag())) {
                rightButtonRow.getChildAt(i).setTag(right.getTag());
            }
        }
        // The tag is cast to Integer and used as an index, which requires each pair's id to equal
        // its index in wordPairs.
        int twin = rightPending.indexOf(wordPairs.get((Integer) left.getTag()));
        if (twin >= 0) {
            // If the other "her sabah" pair has not been shown yet, its slot takes the pair of the
            // word left for it, so addNextPair tags it with that id.
            rightPending.set(twin, wordPairs.get((Integer) right.getTag()));
        }
    }

    /**
     * Left-column taps: with a right button already picked the pair is evaluated, otherwise this
     * tap becomes, or replaces, the left pick.
     */
    private View.OnClickListener leftRowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps during an animation are ignored entirely, with no tint or selection change.
            if (!inputEnabled) {
                return;
            }
            // A right pick exists, so this tap completes the pair.
            if (selectedRight != null) {
                selectedLeft = (Button) v;
                if (isMatch(selectedLeft, selectedRight)) {
                    // Input is closed before the animation starts so no tap can change the
                    // selection mid-animation.
                    inputEnabled = false;
                    animateMatch(selectedLeft, selectedRight);
                    correctCount ++;
                } else {
                    inputEnabled = false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongCount ++;
                }
                // Running net after each evaluation; the final value is recomputed when the result
                // shows.
                netScore = correctCount - wrongCount;
            } else {
                // Under an unknown theme no pick is stored, so no pair can ever be evaluated.
                if (themeIndex != 0 && themeIndex != 1) {
                    return;
                }
                if(themeIndex == 0) {
                    // A different left pick replaces the earlier one: the old button goes back to
                    // the neutral tint and the new one is highlighted; tapping the same button
                    // again leaves it highlighted.
                    if (selectedLeft != null){
                        selectedLeft.setBackgroundTintList((ColorStateList.valueOf(getResources().getColor(R.color.colorWood))));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        selectedLeft = (Button) v;
                        return;
                    }
                }
                if(themeIndex == 1) {
                    if (selectedLeft != null){
                        selectedLeft.setBackgroundTintList((ColorStateList.valueOf(getResources().getColor(R.color.colorWood))));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                        selectedLeft = (Button) v;
                        return;
                    }
                }
                // First left pick, highlighted with the theme's primary color.
                selectedLeft = (Button) v;
                if(themeIndex == 0) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                }
                if(themeIndex == 1) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                }
            }
        }
    };

    /**
     * Mirror of leftRowClickListener for the right column, with the roles of the two selection
     * fields swapped.
     */
    private View.OnClickListener rightRowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) {
                return;
            }
            // A left pick exists, so this tap completes the pair.
            if (selectedLeft != null) {
                selectedRight = (Button) v;
                if (isMatch(selectedLeft, selectedRight)) {
                    inputEnabled = false;
                    animateMatch(selectedLeft, selectedRight);
                    correctCount ++;
                } else {
                    inputEnabled = false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongCount ++;
                }
                // Same running net as in the left listener.
                netScore = correctCount - wrongCount;
            } else {
                // No pick is stored under an unknown theme.
                if (themeIndex != 0 && themeIndex != 1) {
                    return;
                }
                if(themeIndex == 0) {
                    // Replaces the earlier right pick and moves the highlight to the new button.
                    if (selectedRight != null){
                        selectedRight.setBackgroundTintList((ColorStateList.valueOf(getResources().getColor(R.color.colorWood))));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        selectedRight = (Button) v;
                        return;
                    }
                }
                if(themeIndex == 1) {
                    if (selectedRight != null){
                        selectedRight.setBackgroundTintList((ColorStateList.valueOf(getResources().getColor(R.color.colorWood))));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                        selectedRight = (Button) v;
                        return;
                    }
                }
                // First right pick, highlighted.
                selectedRight = (Button) v;
                if(themeIndex == 0) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                }
                if(themeIndex == 1) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                }
            }
        }
    };

    //Dokunma algılandığında
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Records the position of each touch on a button and logs its action; returning false
        // leaves click handling to the click listeners.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            String message = null;

            // Coordinates are relative to the touched view, so the reveal centers fall inside the
            // second-tapped button's own box.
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
                    // Other actions, such as a cancel, return here; their coordinates are still
                    // stored above but not logged.
                    return false;
            }

            Log.i("BoardFragment", message);

            // Not consuming the event lets the button's click listener run after ACTION_UP.
            return false;
        }
    };

    // Sonuç ekranındaki butonlarla gönderilen broadcast mesajı
    private void sendDoneBroadcast() {
        // Local broadcast, delivered only to receivers registered with LocalBroadcastManager in
        // this process.
        Intent intent = new Intent("almancaA2_1Unite6EslestirmeTestiDegerGonder10");
        // The extra carries the string "1"; its meaning is up to the receiver.
        intent.putExtra("almancaA2_1Unite6EslestirmeTestiDeger10", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    //Sharedpreferences
    private void saveScore() {
        // Puan Değeri Kaydet
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti10", Context.MODE_PRIVATE).edit(); // 0 - for private mode
        // Stores the current score; called once per bar step, so the last step leaves the final
        // percent.
        editor.putInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri10", score);
        // commit writes synchronously on the handler's thread, one write per step, for example 86
        // writes for a rate of 85.71.
        editor.commit();
    }

    /**
     * Stores the current score as the rate the next result dialog reads as the previous one.
     */
    private void savePreviousRate() {

        //Bir Önceki Başarı Oranı
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor = preferences.edit();
        // Same key the result methods read for the previous-rate bar.
        editor.putInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani10", score);
        editor.commit();

        // Refreshes the field so it points at the file just written.
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
    }

    /**
     * Stores savedColor as a string, written when either dialog button is pressed.
     */
    private void saveColor() {

        //Renk değerini kaydetme
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE).edit(); // 0 - for private mode
        editor.putString("almancaA2_1Unite6EslestirmeTestiRenkDegeri10", savedColor);
        editor.commit();

    }

    /**
     * Dismisses the open result dialog when the view is destroyed so its window does not outlive
     * the fragment's view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(resultDialog != null) {
            resultDialog.dismiss();
            // Nulling the reference keeps a later call from dismissing the same dialog again.
            resultDialog = null;
        }
    }
}
