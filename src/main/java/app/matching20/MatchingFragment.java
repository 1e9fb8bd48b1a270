/*
 * Runs a sentence-matching quiz with six German/Turkish sentence pairs. Five shuffled German
 * buttons go in the left column and five separately shuffled Turkish buttons go in the right, and
 * both columns are refilled as matches are made. Taps set selectedLeft or selectedRight; once both
 * sides are chosen, their tags are compared. A pair with equal tags plays animateWrongPair and
 * then slides out through animateSelectedPairOut, while a pair with differing tags plays
 * animateCorrectPair and is reset in place. The counters, the selection fields and inputEnabled
 * are shared by the click listeners and animator callbacks, which run on the UI thread. When
 * matchedCount reaches the number of pairs, a result dialog is chosen from the net score; it
 * counts the success rate up with worker threads, stores it in SharedPreferences, and its buttons
 * save a color string and send a local broadcast.
 */
package app.matching20;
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
import java.util.Iterator;
import java.util.List;

/**
 * Lifecycle order matters here: onCreate reads themeMode, onCreateView inflates the layout, and
 * only then does onActivityCreated find the two columns in the activity and fill them, so the
 * theme is known before any button is styled.
 */
public class MatchingFragment extends Fragment {
    
    /**
     * The two vertical columns, found through the activity rather than through the fragment's own
     * view; initial buttons are appended at the bottom, refills are inserted at index 0.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * All six VocabularyItem pairs; its size is the number of matches needed before the result
     * dialog appears.
     */
    private List wordPairs;
    /**
     * Items not yet placed as German buttons; filled from wordPairs, shuffled, and consumed from
     * index 0, so after the initial five buttons exactly one item remains.
     */
    private List pendingGerman;
    /**
     * Same role for the Turkish column, shuffled separately, so the one item left here need not be
     * the one left in pendingGerman.
     */
    private List pendingTurkish;
    /**
     * Last touch position in the touched button's own coordinates, recorded by touchListener
     * before the click fires and used as the center of the circular reveal in both pair
     * animations.
     */
    private int touchX;
    private int touchY;
    /**
     * Current selection per column, null when nothing is chosen on that side; a pair is judged as
     * soon as both are non-null, and the animation callbacks reset them to null.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Pixel sizes computed once from the display; the widths also set how far buttons slide, 1.5
     * times the width, when entering or leaving.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * Cleared while a judged pair animates so further taps are ignored; set back to true by the
     * animation end callbacks.
     */
    private boolean inputEnabled = true;
    /**
     * Pairs that have finished sliding out; compared with wordPairs.size() to detect the end of
     * the round.
     */
    private int matchedCount = 0;

    /**
     * Counts of judged pairs, kept as Double so the score arithmetic stays in floating point; each
     * judged attempt adds exactly 1 to one of the two.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Null until the last pair slides out, then computed once in animateSelectedPairOut and read
     * by the result dialogs and their counting threads.
     */
    public Double totalCount;
    public Double scorePercent;
    public Double netScore;
    /**
     * Caption views of the current result dialog; each dialog method reassigns them from its own
     * inflated layout before setting text and colors.
     */
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;

    /**
     * Only one of the three title views is looked up per dialog, matching the layout that dialog
     * inflates.
     */
    public TextView previousLabel;
    public TextView goodTitle;
    public TextView excellentTitle;
    public TextView poorTitle;

    /**
     * Card views from the inflated result layout; resultCard receives the themed background.
     */
    CardView resultCard;
    CardView cardOne;
    CardView cardTwo;
    CardView cardThree;
    CardView cardFour;
    CardView cardFive;
    /**
     * Buttons of the current result dialog, reassigned each time a dialog is built.
     */
    private Button retryButton;
    private Button exitButton;

    /**
     * Formats the counts for the dialog; the dialogs cap it at two fraction digits, so whole
     * values such as 6.0 print as 6.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Value views of the result dialog; progressText and previousRateText show integer percentages
     * followed by a percent sign.
     */
    TextView totalText;
    TextView correctText;
    TextView wrongText;
    TextView progressText;
    TextView previousRateText;
    ProgressBar progressBar;
    ProgressBar previousRateBar;

    /**
     * Counters stepped up by the dialog's worker threads; they are fields rather than locals
     * because saveScore and savePreviousRate read animatedScore directly.
     */
    int animatedScore = 0;
    int animatedPreviousRate = 0;

    /**
     * Receive the per-step Runnables posted by the worker threads so view updates happen on the
     * handler's thread; a Handler built with no arguments is bound to the looper of the thread
     * that constructs the fragment.
     */
    private Handler mainHandler = new Handler();
    private Handler progressHandler = new Handler();

    /**
     * Shared handle reused by the dialogs and savePreviousRate; after either runs it points at the
     * previous-rate preference file.
     */
    SharedPreferences prefs;

    /**
     * Color string resource picked by the result dialog's buttons and written by saveSavedColor.
     */
    String savedColor;

    /**
     * Theme choice: 0 selects the light drawables and colors, 1 the dark ones; any other value
     * leaves the default button style untouched.
     */
    int themeMode;
    /**
     * The dialog currently shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Only delegates; the buttons are built later in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the round: creates the six pairs, copies them into both pending lists, shuffles each,
     * adds five buttons per column and starts the entry animation. It depends on onCreate having
     * set themeMode and on the activity layout already containing both column ids.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across activity re-creation, so the lists and counters held
        // in fields are not rebuilt by a new instance.
        setRetainInstance(true);

        // The columns are looked up in the activity's view hierarchy, with getContext() cast to
        // FragmentActivity.
        leftColumn = (LinearLayout)((FragmentActivity) getContext()).findViewById(R.id.linearLayoutId);
        rightColumn = (LinearLayout)((FragmentActivity) getContext()).findViewById(R.id.linearLayoutId2);

        wordPairs = new ArrayList();

        pendingGerman = new ArrayList();
        pendingTurkish = new ArrayList();

        // Each item carries German text, Turkish text and an id from 0 to 5; the id becomes the
        // tag on both of its buttons and is the only thing compared when judging a pair.
        wordPairs.add(new VocabularyItem("Mein Kopf tut weh.", "Başım ağrıyor.", 0));

        wordPairs.add(new VocabularyItem("Er hat zugenommen.", "O kilo aldı.", 1));

        wordPairs.add(new VocabularyItem("Wir möchten klassische Musik anhören.", "Biz klasik müzik dinlemek istiyoruz.", 2));

        wordPairs.add(new VocabularyItem("Du kannst sehr gut malen.", "Sen çok güzel resim yapıyorsun.", 3));

        wordPairs.add(new VocabularyItem("Herr Müller, Sie können sehr gut spanisch sprechen.", "Bay Müller, siz çok iyi ispanyolca konuşabiliyorsunuz.", 4));

        wordPairs.add(new VocabularyItem("Ihr kennt Natalie nicht.", "Sizler Natalie'yi tanımıyorsunuz.", 5));

        // Both pending lists receive the same item objects, so the German and Turkish buttons
        // built from one item carry that item's id.
        Iterator iterator = wordPairs.iterator();

        VocabularyItem germanViTurkish;

        while(iterator.hasNext()) {
            germanViTurkish = (VocabularyItem)iterator.next();
            pendingGerman.add(germanViTurkish);
            pendingTurkish.add(germanViTurkish);
        }

        // Computed before the loops because every button below uses these sizes.
        leftButtonWidth = getLeftButtonWidth();
        rightButtonWidth = getRightButtonWidth();
        buttonHeight = getButtonHeight();

        // Only five of the six items are shown at first; which one is held back is decided by this
        // shuffle, independently of the Turkish shuffle below.
        Collections.shuffle(pendingGerman);
        for (int i = 0; i < 5; i++) {
            Button button1 = new Button(this.getContext());
            // Always reads index 0 and removes it at the end of the iteration, so the loop
            // consumes the shuffled list from the front; with six items, one remains afterwards.
            button1.setText(((VocabularyItem)pendingGerman.get(0)).getGermanText());
            button1.setAllCaps(false);
            button1.setWidth(leftButtonWidth);
            button1.setElegantTextHeight(true);
            ViewGroup.MarginLayoutParams marginLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources; the bottom slot reuses the
            // leftMarginVocabButtons value.
            marginLayoutParams2.setMargins(getResources().getInteger(R.integer.leftMarginVocabButtons), getResources().getInteger(R.integer.topMarginVocabButtons), getResources().getInteger(R.integer.rightMarginVocabButtons), getResources().getInteger(R.integer.leftMarginVocabButtons));
            button1.setLayoutParams(marginLayoutParams2);
            button1.setTextSize(13);
            button1.setGravity(Gravity.CENTER);
            // Light style for 0 and dark style for 1; getDrawable and getColor are called without
            // a theme argument.
            if (themeMode == 0) {
                button1.setBackground(getResources().getDrawable(R.drawable.card_buttonlight));
                int color = getResources().getColor(R.color.colorAColrr2);
                button1.setTextColor(color);
            }
            else if (themeMode == 1) {
                button1.setBackground(getResources().getDrawable(R.drawable.card_buttondark));
                int color = getResources().getColor(R.color.colorEColrr8);
                button1.setTextColor(color);
            }
            // The tag is what the click listeners compare; the button text plays no part in
            // judging.
            button1.setTag(((VocabularyItem)pendingGerman.get(0)).getId());
            button1.setOnClickListener(this.germanClickListener);
            // touchListener runs before the click and returns false, so the click still fires and
            // sees the freshly stored touchX and touchY.
            button1.setOnTouchListener(this.touchListener);
            // Appended, so the first shuffled item ends up at the top of the column.
            this.leftColumn.addView(button1);
            pendingGerman.remove(0);
        }
        Collections.shuffle(pendingTurkish);
        for (int i = 0; i < 5; i++) {
            Button button2 = new Button(this.getContext());
            button2.setText(((VocabularyItem)pendingTurkish.get(0)).getTurkishText());
            button2.setAllCaps(false);
            button2.setWidth(rightButtonWidth);
            ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.setMargins(getResources().getInteger(R.integer.leftMarginVocabButtons), getResources().getInteger(R.integer.topMarginVocabButtons), getResources().getInteger(R.integer.rightMarginVocabButtons), getResources().getInteger(R.integer.leftMarginVocabButtons));
            button2.setLayoutParams(marginLayoutParams);
            // Only the Turkish buttons get the fixed buttonHeight; the German ones size to their
            // text.
            button2.setHeight(buttonHeight);
            button2.setTextSize(13);
            if (themeMode == 0) {
                button2.setBackground(getResources().getDrawable(R.drawable.card_buttonlight));
                int color = getResources().getColor(R.color.colorAColrr2);
                button2.setTextColor(color);
            }
            else if (themeMode == 1) {
                button2.setBackground(getResources().getDrawable(R.drawable.card_buttondark));
                int color = getResources().getColor(R.color.colorEColrr8);
                button2.setTextColor(color);
            }
            button2.setTag(((VocabularyItem)pendingTurkish.get(0)).getId());
            button2.setOnClickListener(this.turkishClickListener);
            button2.setOnTouchListener(this.touchListener);
            this.rightColumn.addView(button2);
            pendingTurkish.remove(0);
        }
        // Slides all ten buttons in from outside their columns; it indexes five children directly,
        // so it runs right after both loops have filled the columns.
        animateButtonsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefsCustom = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = prefsCustom.getInt("temaDegistirDeger", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View convertView = inflater.inflate(R.layout.fragment_matching, container, false);

        return convertView;
    }

    // Button sizes are derived from the screen size
    private int getButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int) (point.y / 7.1d);
    }

    /**
     * For a 1080-pixel-wide display, 1080 / 1.8 = 600 pixels, so German buttons are wider than
     * Turkish ones.
     */
    private int getLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int) (point.x / 1.8d);
    }

    /**
     * For a 1080-pixel-wide display, 1080 / 2.5 = 432 pixels.
     */
    private int getRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int) (point.x / 2.5d);
    }

    /**
     * Refills both columns with one new button each, taken from index 0 of pendingGerman and
     * pendingTurkish. It is called only from animateSelectedPairOut while the pending lists are
     * not empty; both lists shrink together, so with six items this runs once, after the first
     * match.
     */
    private void addNextPairButtons() {
        Button button1 = new Button(this.getContext());
        button1.setText(((VocabularyItem)pendingGerman.get(0)).getGermanText());
        button1.setAllCaps(false);
        button1.setWidth(leftButtonWidth);
        // German refill buttons get a 100-pixel minimum height, while the Turkish refill uses
        // buttonHeight.
        button1.setMinHeight(100);
        button1.setElegantTextHeight(true);
        button1.setTextSize(13);

        if (themeMode == 0) {
            button1.setBackground(getResources().getDrawable(R.drawable.card_buttonlight));
            int color = getResources().getColor(R.color.colorAColrr2);
            button1.setTextColor(color);
        }
        else if (themeMode == 1) {
            button1.setBackground(getResources().getDrawable(R.drawable.card_buttondark));
            int color = getResources().getColor(R.color.colorEColrr8);
            button1.setTextColor(color);
        }

        ViewGroup.MarginLayoutParams marginLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams2.setMargins(getResources().getInteger(R.integer.leftMarginVocabButtons), getResources().getInteger(R.integer.topMarginVocabButtons), getResources().getInteger(R.integer.rightMarginVocabButtons), getResources().getInteger(R.integer.leftMarginVocabButtons));
        button1.setLayoutParams(marginLayoutParams2);
        button1.setGravity(Gravity.CENTER);
        button1.setTag(((VocabularyItem)pendingGerman.get(0)).getId());
        button1.setOnClickListener(this.germanClickListener);
        button1.setOnTouchListener(this.touchListener);
        // Inserted at index 0 so the new button appears at the top of the column, above the
        // buttons already there.
        this.leftColumn.addView(button1, 0);

        // Slides in from the left, starting at -1.5 times the width (for example -900 pixels for a
        // 600-pixel button) and ending at its laid-out position after 700 ms.
        ObjectAnimator alphaEntrance = ObjectAnimator.ofFloat(button1, "translationX", -leftButtonWidth * 1.5f, 0f);
        alphaEntrance.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaEntrance.setDuration(700).start();

        // Removed only after both the text and the tag were read from index 0.
        pendingGerman.remove(0);

        Button button2 = new Button(this.getContext());
        button2.setText(((VocabularyItem)pendingTurkish.get(0)).getTurkishText());
        button2.setAllCaps(false);
        button2.setWidth(rightButtonWidth);
        button2.setHeight(buttonHeight);

        if (themeMode == 0) {
            button2.setBackground(getResources().getDrawable(R.drawable.card_buttonlight));
            int color = getResources().getColor(R.color.colorAColrr2);
            button2.setTextColor(color);
        }
        else if (themeMode == 1) {
            button2.setBackground(getResources().getDrawable(R.drawable.card_buttondark));
            int color = getResources().getColor(R.color.colorEColrr8);
            button2.setTextColor(color);
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(getResources().getInteger(R.integer.leftMarginVocabButtons), getResources().getInteger(R.integer.topMarginVocabButtons), getResources().getInteger(R.integer.rightMarginVocabButtons), getResources().getInteger(R.integer.leftMarginVocabButtons));
        button2.setLayoutParams(marginLayoutParams);
        button2.setTextSize(13);

        button2.setTag(((VocabularyItem)pendingTurkish.get(0)).getId());
        button2.setOnClickListener(this.turkishClickListener);
        button2.setOnTouchListener(this.touchListener);
        // Also inserted at the top, mirroring the German refill.
        this.rightColumn.addView(button2, 0);


        // Enters from the right, starting 1.5 widths away; for example, 648 pixels for a 432-pixel
        // button.
        ObjectAnimator alphaEntrance2 = ObjectAnimator.ofFloat(button2, "translationX", rightButtonWidth * 1.5f, 0f);
        alphaEntrance2.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaEntrance2.setDuration(700).start();

        // After this both pending lists are empty, which is what animateSelectedPairOut checks to
        // stop refilling.
        pendingTurkish.remove(0);
    }

    /**
     * Starts one translation animation per initial button in each column, bottom button first.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // Index 4 - i walks the children from the bottom (i = 0 gives child 4) to the top (i =
            // 4 gives child 0); this assumes the column holds exactly five children.
            Button button1 = (Button)leftColumn.getChildAt(4 - i);
            ObjectAnimator alphaEntrance = ObjectAnimator.ofFloat(button1, "translationX", -leftButtonWidth * 1.5f, 0f);
            // Duration grows by 70 ms per step: the bottom button takes 400 ms and the top one 680
            // ms, so lower buttons settle first.
            alphaEntrance.setDuration(i * 70 + 400);
            alphaEntrance.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaEntrance.start();
        }
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button button2 = (Button)rightColumn.getChildAt(4 - i);
            ObjectAnimator alphaEntrance2 = ObjectAnimator.ofFloat(button2, "translationX", rightButtonWidth * 1.5f, 0f);
            alphaEntrance2.setDuration(i * 70 + 400);
            alphaEntrance2.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaEntrance2.start();
        }
    }

    /**
     * Slides a matched pair out of view, German to the left and Turkish to the right, then hides
     * both and either refills the columns or shows the result. It runs from animateWrongPair's end
     * callback while inputEnabled is false and both selections point at the matched buttons.
     */
    private void animateSelectedPairOut() {
        // Both buttons end 1.5 widths outside their column, the reverse of the entry offsets.
        ObjectAnimator aout1 = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, - (leftButtonWidth * 1.5f));
        ObjectAnimator aout2 = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightButtonWidth * 1.5f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(aout1, aout2);
        animSet.setInterpolator(new LinearInterpolator());
        // 300 ms with a linear interpolator; the listener below drives everything that follows a
        // match.
        animSet.setDuration(300).addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator param1Animator) {}

            public void onAnimationEnd(Animator param1Animator) {
                // The buttons are hidden with GONE, not removed, so each column's child count
                // keeps growing. animateButtonsIn, which indexes children directly, is called only
                // from onActivityCreated, before any pair is hidden.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                // Clearing the selections and re-enabling input only here means no new pair can be
                // judged while the old one is still moving.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;

                // Counted only after the slide-out finishes, so the end check below sees the pair
                // already gone.
                matchedCount++;

                // Both lists empty means nothing is left to add; with six pairs and five buttons
                // per column that holds from the second match on, so matches two to five only hide
                // buttons.
                if (pendingTurkish.size() == 0 && pendingGerman.size() == 0) {

                    // The result appears only once every pair in wordPairs has been matched, that
                    // is, on the sixth match.
                    if (matchedCount == wordPairs.size()) {

                        // Each match adds one to correctCount, so after six matches correctCount
                        // is 6 and netScore is 6 minus the wrong attempts; 1 wrong attempt gives
                        // 5.
                        netScore = correctCount - wrongCount;

                        totalCount = correctCount + wrongCount;

                        // Success rate over all attempts: 6 correct and 2 wrong give 6 / 8 * 100 =
                        // 75.0; totalCount is at least 6 here, so the division is never by zero.
                        scorePercent = (correctCount / totalCount) * 100;

                        // The three ranges do not overlap, so exactly one dialog opens. With six
                        // matches, 0 or 1 wrong attempts give 5 or more, 2 or 3 wrong give 3 or 4,
                        // and 4 or more wrong fall below 3.
                        if (netScore >= 5) {
                            showExcellentDialog();
                        }

                        if (netScore >= 3 && netScore < 5) {
                            showGoodDialog();
                        }

                        if (netScore < 3) {
                            showPoorDialog();
                        }
                    }
                } else {
                    addNextPairButtons();
                }
            }

            public void onAnimationRepeat(Animator param1Animator) {}

            public void onAnimationStart(Animator param1Animator) {}

            // Builds and shows the dialog for the top score band. It looks up the views of the
            // inflated layout into the shared fields, fills in counts and captions, applies the
            // theme, and starts two counting threads for the two progress bars. Then it wires the
            // retry and exit buttons.
            private void showExcellentDialog() {
                LayoutInflater dialogInflater = LayoutInflater.from(getContext());
                // Inflated without a parent because it becomes the dialog's content; the cast
                // expects the layout's root to be a CardView.
                View dialogView = (CardView) dialogInflater.inflate(R.layout.fragment_scoreexcellent, null);

                resultCard = dialogView.findViewById(R.id.resultCardId);

                cardOne = dialogView.findViewById(R.id.cardviewResultOne);
                cardTwo = dialogView.findViewById(R.id.cardviewResultTwo);
                cardThree = dialogView.findViewById(R.id.cardviewResultThree);
                cardFour = dialogView.findViewById(R.id.cardviewResultFour);
                cardFive = dialogView.findViewById(R.id.cardviewResultFive);

                retryButton = dialogView.findViewById(R.id.retryButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                excellentTitle = dialogView.findViewById(R.id.titleExcellent);

                totalLabel = dialogView.findViewById(R.id.totalText);

                correctLabel = dialogView.findViewById(R.id.correctText);

                wrongLabel = dialogView.findViewById(R.id.wrongTest);

                successLabel = dialogView.findViewById(R.id.successRateText);

                previousLabel = dialogView.findViewById(R.id.previousSuccessRateText);

                totalText = dialogView.findViewById(R.id.totalValue);
                correctText = dialogView.findViewById(R.id.correctValue);
                wrongText = dialogView.findViewById(R.id.wrongValue);

                progressText = dialogView.findViewById(R.id.successRateValue);
                previousRateText = dialogView.findViewById(R.id.previousSuccessRateValue);

                progressBar = dialogView.findViewById(R.id.progressBarSuccess);
                previousRateBar = dialogView.findViewById(R.id.previousSuccessRateBar);

                // Changes the shared formatter, so the limit stays in place for any later
                // formatting as well.
                percentFormat.setMaximumFractionDigits(2);

                // Also stored in resultDialog so onDestroyView can dismiss it if the view is torn
                // down while it is open.
                Dialog excellentDialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
                excellentDialog.setContentView(dialogView);
                // A transparent window background lets the layout's own card shape show without
                // the default dialog frame behind it.
                excellentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The counts are whole numbers stored as Double, so these print as plain integers
                // such as 8.
                final String totalRate = percentFormat.format(totalCount);
                final String correctRate = percentFormat.format(correctCount);
                final String wrongRate = percentFormat.format(wrongCount);

                totalText.setText(totalRate);
                correctText.setText(correctRate);
                wrongText.setText(wrongRate);

                // Captions are set in code, in Turkish, for all five rows.
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                // Reads the theme preference again instead of reusing the value loaded in
                // onCreate.
                SharedPreferences prefsCustomDialog = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = prefsCustomDialog.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable drawableStyle = getActivity().getResources().getDrawable(R.drawable.shape_card_light);
                    resultCard.setBackground(drawableStyle);

                    excellentTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                } else if (themeMode == 1) {
                    Drawable drawableStyle = getActivity().getResources().getDrawable(R.drawable.shape_card_dark);
                    resultCard.setBackground(drawableStyle);

                    excellentTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr10)));

                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr9)));

                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr9)));

                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr9)));

                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr9)));

                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr9)));
                }

                // Counts animatedScore up by one per step on a background thread and posts each
                // value to mainHandler; views are touched only inside the posted Runnables.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        // Compares an int with a Double, so counting stops at the first integer
                        // not below the rate: 75.0 stops at 75, while 66.67 stops at 67.
                        while (animatedScore<scorePercent) {
                            animatedScore++;
                            final int shownAnimatedScore = animatedScore;
                            // The posted runnable shows the value its own step reached. The final
                            // increment comes before the final post, so the last runnable shows
                            // the final value. Each tick also stores the current value through
                            // saveScore and savePreviousRate, so the stored numbers end at the
                            // final rate.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownAnimatedScore);
                                    progressText.setText(shownAnimatedScore + "%");

                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try {
                                // A sleep of 0 ms adds no pacing, so steps are posted back to back
                                // and the bar advances as fast as the handler drains them.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();

                // Read on this thread before any save Runnable queued on mainHandler can run,
                // provided mainHandler's looper is this thread, so previousRate is the rate stored
                // by the previous round, not this one.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani7", 0);

                Thread thread1 = new Thread(new Runnable() {
                    public void run() {
                        // Second counter, for the stored previous rate: a stored 40 produces 40
                        // steps, and a stored 0 produces none, leaving that bar and text as the
                        // layout defines them.
                        while (animatedPreviousRate < previousRate) {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            // Posted to progressHandler, so these updates interleave with the
                            // score steps on mainHandler.
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousRateBar.setProgress(shownAnimatedPreviousRate);
                                    previousRateText.setText(shownAnimatedPreviousRate + "%");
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

                // Not cancelable, so the back button and outside taps do not close it; only the
                // two buttons below dismiss it.
                excellentDialog.setCancelable(false);
                excellentDialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The top band saves startColorReturn; the good and poor bands save
                        // startColorReturn2.
                        savedColor = getResources().getString(R.string.startColorReturn);
                        saveSavedColor();

                        // Saves the color and broadcasts before dismissing; retry leaves the
                        // activity running.
                        sendResultBroadcast();
                        excellentDialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.startColorReturn);
                        saveSavedColor();

                        sendResultBroadcast();

                        excellentDialog.dismiss();

                        // Unlike retry, exit also closes the host activity after the broadcast has
                        // been sent.
                        getActivity().finish();
                    }
                });
            }

            // Same sequence as showExcellentDialog for the middle band (netScore 3 up to but not
            // including 5), with its own layout and title view, and startColorReturn2 as the saved
            // color.
            private void showGoodDialog() {
                LayoutInflater dialogInflater = LayoutInflater.from(getContext());
                View dialogView = (CardView) dialogInflater.inflate(R.layout.fragment_scoregood, null);

                resultCard = dialogView.findViewById(R.id.resultCardId);

                cardOne = dialogView.findViewById(R.id.cardviewResultOne);
                cardTwo = dialogView.findViewById(R.id.cardviewResultTwo);
                cardThree = dialogView.findViewById(R.id.cardviewResultThree);
                cardFour = dialogView.findViewById(R.id.cardviewResultFour);
                cardFive = dialogView.findViewById(R.id.cardviewResultFive);

                retryButton = dialogView.findViewById(R.id.retryButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                goodTitle = dialogView.findViewById(R.id.goodTitle);

                totalLabel = dialogView.findViewById(R.id.totalText);

                correctLabel = dialogView.findViewById(R.id.correctText);

                wrongLabel = dialogView.findViewById(R.id.wrongTest);

                successLabel = dialogView.findViewById(R.id.successRateText);

                previousLabel = dialogView.findViewById(R.id.previousSuccessRateText);

                totalText = dialogView.findViewById(R.id.totalValue);
                correctText = dialogView.findViewById(R.id.correctValue);
                wrongText = dialogView.findViewById(R.id.wrongValue);

                progressText = dialogView.findViewById(R.id.successRateValue);
                previousRateText = dialogView.findViewById(R.id.previousSuccessRateValue);

                progressBar = dialogView.findViewById(R.id.progressBarSuccess);
                previousRateBar = dialogView.findViewById(R.id.previousSuccessRateBar);

                percentFormat.setMaximumFractionDigits(2);

                // As in the other dialogs, stored in resultDialog for onDestroyView.
                Dialog goodDialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
                goodDialog.setContentView(dialogView);
                goodDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                final String totalRate = percentFormat.format(totalCount);
                final String correctRate = percentFormat.format(correctCount);
                final String wrongRate = percentFormat.format(wrongCount);

                totalText.setText(totalRate);
                correctText.setText(correctRate);
                wrongText.setText(wrongRate);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences prefsCustomDialog = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = prefsCustomDialog.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable drawableStyle = getActivity().getResources().getDrawable(R.drawable.shape_card_light);
                    resultCard.setBackground(drawableStyle);

                    goodTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                } else if (themeMode == 1) {
                    Drawable drawableStyle = getActivity().getResources().getDrawable(R.drawable.shape_card_dark);
                    resultCard.setBackground(drawableStyle);

                    goodTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr10)));

                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr9)));

                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr9)));

                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr9)));

                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr9)));

                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr9)));
                }

                // Counts up to the same integer bound as in the top-band dialog and saves on every
                // step through the posted Runnable.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        while (animatedScore<scorePercent) {
                            animatedScore++;
                            final int shownAnimatedScore = animatedScore;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownAnimatedScore);
                                    progressText.setText(shownAnimatedScore + "%");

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
                });
                thread.start();

                // Read before the queued save Runnables get to run, so this shows the rate left by
                // the previous round.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani7", 0);

                Thread thread1 = new Thread(new Runnable() {
                    public void run() {
                        while (animatedPreviousRate < previousRate) {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousRateBar.setProgress(shownAnimatedPreviousRate);
                                    previousRateText.setText(shownAnimatedPreviousRate + "%");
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

                // Only the two buttons below can close this dialog.
                goodDialog.setCancelable(false);
                goodDialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The good and poor bands both store startColorReturn2.
                        savedColor = getResources().getString(R.string.startColorReturn2);
                        saveSavedColor();

                        sendResultBroadcast();
                        goodDialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.startColorReturn2);
                        saveSavedColor();

                        sendResultBroadcast();

                        goodDialog.dismiss();

                        getActivity().finish();
                    }
                });
            }

            // Same sequence for the lowest band, netScore below 3, using the poor layout and title
            // view.
            private void showPoorDialog() {
                LayoutInflater dialogInflater = LayoutInflater.from(getContext());
                View dialogView = (CardView) dialogInflater.inflate(R.layout.fragment_scorepoor, null);

                resultCard = dialogView.findViewById(R.id.resultCardId);

                cardOne = dialogView.findViewById(R.id.cardviewResultOne);
                cardTwo = dialogView.findViewById(R.id.cardviewResultTwo);
                cardThree = dialogView.findViewById(R.id.cardviewResultThree);
                cardFour = dialogView.findViewById(R.id.cardviewResultFour);
                cardFive = dialogView.findViewById(R.id.cardviewResultFive);

                retryButton = dialogView.findViewById(R.id.retryButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                poorTitle = dialogView.findViewById(R.id.poorTitle);

                totalLabel = dialogView.findViewById(R.id.totalText);

                correctLabel = dialogView.findViewById(R.id.correctText);

                wrongLabel = dialogView.findViewById(R.id.wrongTest);

                successLabel = dialogView.findViewById(R.id.successRateText);

                previousLabel = dialogView.findViewById(R.id.previousSuccessRateText);

                totalText = dialogView.findViewById(R.id.totalValue);
                correctText = dialogView.findViewById(R.id.correctValue);
                wrongText = dialogView.findViewById(R.id.wrongValue);

                progressText = dialogView.findViewById(R.id.successRateValue);
                previousRateText = dialogView.findViewById(R.id.previousSuccessRateValue);

                progressBar = dialogView.findViewById(R.id.progressBarSuccess);
                previousRateBar = dialogView.findViewById(R.id.previousSuccessRateBar);

                percentFormat.setMaximumFractionDigits(2);

                Dialog poorDialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
                poorDialog.setContentView(dialogView);
                poorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                final String totalRate = percentFormat.format(totalCount);
                final String correctRate = percentFormat.format(correctCount);
                final String wrongRate = percentFormat.format(wrongCount);

                totalText.setText(totalRate);
                correctText.setText(correctRate);
                wrongText.setText(wrongRate);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences prefsCustomDialog = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = prefsCustomDialog.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable drawableStyle = getActivity().getResources().getDrawable(R.drawable.shape_card_light);
                    resultCard.setBackground(drawableStyle);

                    poorTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr4)));

                } else if (themeMode == 1) {
                    Drawable drawableStyle = getActivity().getResources().getDrawable(R.drawable.shape_card_dark);
                    resultCard.setBackground(drawableStyle);

                    poorTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr10)));

                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr9)));

                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr9)));

                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr9)));

                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr9)));

                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr9)));
                }

                // Same counting and saving thread as in the other two dialogs.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        while (animatedScore<scorePercent) {
                            animatedScore++;
                            final int shownAnimatedScore = animatedScore;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownAnimatedScore);
                                    progressText.setText(shownAnimatedScore + "%");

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
                });
                thread.start();

                // The previous rate is read before this round's values are written, as in the
                // other dialogs.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani7", 0);

                Thread thread1 = new Thread(new Runnable() {
                    public void run() {
                        while (animatedPreviousRate < previousRate) {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousRateBar.setProgress(shownAnimatedPreviousRate);
                                    previousRateText.setText(shownAnimatedPreviousRate + "%");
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

                // Not cancelable, so only retry or exit close it.
                poorDialog.setCancelable(false);
                poorDialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.startColorReturn2);
                        saveSavedColor();

                        sendResultBroadcast();
                        poorDialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.startColorReturn2);
                        saveSavedColor();

                        sendResultBroadcast();

                        poorDialog.dismiss();

                        getActivity().finish();
                    }
                });
            }
        });
        // Starts the slide-out; everything after a match, including the result dialog, runs from
        // its end callback.
        animSet.start();
    }

    /**
     * Records each touch's coordinates for the circular reveal and logs the action. Returning
     * false leaves the event unconsumed, so the button keeps its normal press handling and still
     * fires its click listener.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String message = "";

            // Only down, move and up are logged; other actions such as cancel return early, after
            // the coordinates have already been stored.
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
                    return false;
            }

            Log.i("BoardFragment", message);

            return false;
        }
    };

    /**
     * Handles a Turkish-column tap. If a German button is already selected, the tapped button
     * completes the pair and it is judged at once; otherwise the tap selects this button,
     * replacing and un-tinting any earlier Turkish selection.
     */
    private View.OnClickListener turkishClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps while a judged pair is still animating.
            if (inputEnabled == false) {
                return;
            }
            if (selectedLeft != null) {
                selectedRight = (Button)v;

                // The tags hold the item ids set when the buttons were built.
                Object leftId = selectedLeft.getTag();
                Object rightId = selectedRight.getTag();
 
                // Differing tags: animateCorrectPair flashes the theme's wrong tint and then
                // resets both buttons in place, and one wrong attempt is counted.
                if (leftId != rightId) {
                    inputEnabled = false;

                    animateCorrectPair(selectedLeft, selectedRight);

                    wrongCount = wrongCount + 1;
                }

                else if (leftId == rightId) {
                    // Equal tags: animateWrongPair tints both buttons with the correct color and
                    // then slides them out, and one correct attempt is counted.
                    inputEnabled = false;

                    animateWrongPair(selectedLeft, selectedRight);

                    correctCount = correctCount + 1;
                }

                // Updated after every judged attempt; the result step recomputes it from the same
                // counters.
                netScore = correctCount - wrongCount;

            } else {
                // No German button is selected yet, so this tap only moves the Turkish selection;
                // a previous one is reset to colorAColrr1 first, so at most one button per column
                // shows as selected.
                if (themeMode == 0) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr1)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr5)));
                        selectedRight = (Button) v;
                    }
                    else {

                        selectedRight = (Button)v;

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr5)));

                    }
                }
                else if (themeMode == 1) {
                    // The dark theme does the same with colorEColrr7 as the selected tint.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr1)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr7)));
                        selectedRight = (Button) v;
                    }

                    else {

                        selectedRight = (Button) v;

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr7)));

                    }
                }
            }
        }
    };

    /**
     * Mirror of turkishClickListener for the German column: with a Turkish button already
     * selected, the tap completes and judges the pair; otherwise it sets or replaces the German
     * selection.
     */
    private View.OnClickListener germanClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (inputEnabled == false) {
                return;
            }
            if (selectedRight != null) {
                selectedLeft = (Button)v;

                Object leftId = selectedLeft.getTag();
                Object rightId = selectedRight.getTag();

                // Equal tags take the same path as in turkishClickListener: animateWrongPair and
                // one correct attempt.
                if (leftId == rightId) {
                    inputEnabled = false;

                    animateWrongPair(selectedLeft, selectedRight);

                    correctCount = correctCount + 1;
                }

                else if (leftId != rightId) {
                    // Differing tags: animateCorrectPair and one wrong attempt.
                    inputEnabled = false;

                    animateCorrectPair(selectedLeft, selectedRight);

                    wrongCount = wrongCount + 1;
                }

                netScore = correctCount - wrongCount;
            }
            else {
                // Without a Turkish selection only the German highlight moves, and the previous
                // one is reset to colorAColrr1.
                if (themeMode == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr1)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr5)));
                        selectedLeft = (Button) v;
                    } else {

                        selectedLeft = (Button) v;

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr5)));
                    }
                }

                else if (themeMode == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr1)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr7)));
                        selectedLeft = (Button) v;
                    } else {

                        selectedLeft = (Button) v;

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorEColrr7)));
                    }
                }
            }
        }
    };

    /**
     * Plays feedback for a pair whose tags differ. Both buttons run a 400 ms circular reveal
     * tinted with the theme's wrong color; when each one ends, that button is reset to
     * colorAColrr1, its selection is cleared and input is re-enabled. The pair stays on screen.
     */
    private void animateCorrectPair(final Button leftButton, final Button rightButton) {
        // The reveal radius is the left button's diagonal; a 600 x 270 button gives about 658
        // pixels, so the circle covers the whole button from any start point inside it.
        float finalRadius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // Both reveals are centered on touchX and touchY from the last tap, measured in the tapped
        // button's coordinates; the right button also uses the left button's radius.
        Animator anim1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);
        anim1.setDuration(400);
        anim2.setDuration(400);
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr1)));
                // Each side clears only its own selection; whichever animation ends first already
                // sets inputEnabled back to true.
                selectedLeft = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(
                    Animator animation) {
            }
            @Override
            public void onAnimationStart(Animator animation) {
                // The tint is applied at start so the reveal shows the wrong color; theme values
                // other than 0 and 1 leave the tint unchanged.
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightWrong)));
                }
                else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDarkWrong)));
                }
            }
        });

        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAColrr1)));
                selectedRight = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(
                    Animator animation) {
            }
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightWrong)));
                }
                else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDarkWrong)));
                }
            }
        });

        anim1.start();
        anim2.start();
    }

    /**
     * Plays feedback for a pair with equal tags. Both buttons reveal with the theme's correct tint
     * over 400 ms, and the end of the left animation starts animateSelectedPairOut, which hides
     * the pair and advances the round.
     */
    private void animateWrongPair (final Button leftButton, final Button rightButton) {
        float finalRadius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);
        anim1.setDuration(400);
        anim2.setDuration(400);

        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the left animation triggers the slide-out, so it runs once per match even
                // though both animations end.
                animateSelectedPairOut();
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(
                    Animator animation) {
            }
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightCorrect)));
                }
                else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDarkCorrect)));
                }
            }

        });

        anim2.addListener(new Animator.AnimatorListener() {
            // Does nothing; the slide-out is driven by the left animation alone.
            @Override
            public void onAnimationEnd(Animator animation) {

            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(
                    Animator animation) {
            }
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightCorrect)));
                }
                else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDarkCorrect)));
                }
            }

        });
        anim1.start();
        anim2.start();
    }

    /**
     * Sends a local broadcast with a fixed action and the string extra "1"; it reaches receivers
     * registered with LocalBroadcastManager in this process and is sent from every result dialog
     * button.
     */
    private void sendResultBroadcast() {
        Intent msgIntent = new Intent("almancaA2_1Unite7EslestirmeTestiDegerGonder7");
        msgIntent.putExtra("almancaA2_1Unite7EslestirmeTestiDeger7", "1");

        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(msgIntent);
    }

    /**
     * Writes the animatedScore field rather than the value shown by the calling step, and commit()
     * writes synchronously on the calling thread.
     */
    private void saveScore() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri7", animatedScore);
        editor.commit();
    }

    /**
     * Overwrites the previous-rate entry with the same current animatedScore that saveScore
     * writes; the next round's dialog reads this entry as its previous rate. It also leaves the
     * shared prefs field pointing at this file.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani7", animatedScore);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
    }

    /**
     * Persists the color string chosen by the dialog button; called before the broadcast.
     */
    private void saveSavedColor() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_1Unite7EslestirmeTestiRenkDegeri7", savedColor);
        editor.commit();
    }

    /**
     * Dismisses an open result dialog when the fragment's view goes away, so the dialog does not
     * outlive it, and drops the reference.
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
