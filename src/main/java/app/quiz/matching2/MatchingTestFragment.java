/*
 * Runs a word-matching quiz: six German–Turkish pairs are shuffled into two columns of buttons,
 * the user taps one button in each column, and buttons with the same tag count as a correct match
 * while any other pairing counts as wrong. The two click listeners share the selected-button
 * fields and the isInputEnabled gate with the reveal and slide animations, which clear the
 * selection and reopen input only when they finish. Each correct pair slides out and, while the
 * pools still hold entries, a fresh pair slides in at the top of each column. When the last match
 * has slid out, the totals and a success rate are derived and one of three result dialogs is
 * shown, with its progress bars counted up from background threads through handlers and the rate
 * written to shared preferences. The dialog buttons store a colour name and send a local
 * broadcast.
 */
package app.quiz.matching2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import android.content.Context;

/**
 * Board setup happens in onActivityCreated, not onCreateView, because the columns are fetched from
 * the activity window. onCreate only reads the theme index that every later styling branch checks.
 * Theme 0 and theme 1 each pick their own drawables and colours. Any other stored index leaves the
 * buttons with the platform look, and it makes the selection branches of both click listeners
 * return early.
 */
public class MatchingTestFragment extends Fragment {

    // ===== Constants =====
    private static final String TAG = "BoardFragment";

    /**
     * Number of buttons built per column at start. With six pairs this leaves one entry in each
     * pool, which addButtonPair uses after the first correct match. It is also the base of the
     * reversed child index in animateButtonsIn.
     */
    private static final int BUTTONS_PER_COLUMN = 5;
    /**
     * Slide-in length in milliseconds for a pair added by addButtonPair. The first five buttons
     * use their own 400 + 70·i timings, and the slide-out uses 300.
     */
    private static final int ANIMATION_DURATION = 700;
    /**
     * Length in milliseconds of the red or green circular reveal on a compared pair. After a wrong
     * match, input stays disabled for this long.
     */
    private static final int COLOR_ANIMATION_DURATION = 400;

    /**
     * The theme file and key are read in onCreate and again before each result dialog is coloured.
     * A missing key gives theme 0.
     */
    private static final String PREFS_THEME = "temaDegistir";
    private static final String PREFS_THEM_VALUE = "temaDegistirDeger";

    /**
     * Preference file and key that saveColor uses for the colour resource string picked when a
     * result dialog button is pressed.
     */
    private static final String PREFS_COLOR = "almancaA2_1Unite10EslestirmeTestiRenkKaydet9";
    private static final String KEY_COLOR = "almancaA2_1Unite10EslestirmeTestiRenkDegeri9";

    /**
     * Preference file and key where savePoints stores the success percentage reached by the
     * count-up.
     */
    private static final String PREFS_SCORE = "almancaA2_1Unite10EslestirmeTesti9";
    private static final String KEY_SCORE = "almancaA2_1Unite10EslestirmeTestiPuanDegeri9";

    /**
     * Serves both as a preference file name and as the key inside that file. The result dialogs
     * read the last stored percentage from it before savePreviousRate overwrites it. ACTION_RESULT
     * and EXTRA_RESULT name the local broadcast and its extra sent by broadcastResult.
     */
    private static final String PREFS_PREVIOUS = "almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani9";
    private static final String ACTION_RESULT = "almancaA2_1Unite10EslestirmeTestiDegerGonder9";
    private static final String EXTRA_RESULT = "almancaA2_1Unite10EslestirmeTestiDeger9";

    /**
     * Pause between count-up steps in the progress threads. At zero, Thread.sleep returns at once,
     * so each loop posts its steps as fast as it can run and the bars fill almost immediately.
     */
    private static final long ANIMATION_FRAME_DELAY_MS = 0;

    // ===== UI Components =====
    CardView backgroundCard;
    /**
     * Filled by whichever result dialog is shown. Of these, only backgroundCard is used
     * afterwards, to receive the themed border drawable.
     */
    CardView summaryCard1, summaryCard2, summaryCard3, summaryCard4, summaryCard5;

    /**
     * Re-bound from each result dialog's layout. Both buttons save the colour and broadcast, and
     * only the secondary one also finishes the activity.
     */
    private Button primaryDialogButton;
    private Button secondaryDialogButton;

    /**
     * progressBar shows this run's success rate and previousProgressBar shows the value stored by
     * the run before. Both are changed only from runnables posted to the handlers.
     */
    ProgressBar progressBar;
    ProgressBar previousProgressBar;

    public TextView highTitleText;
    public TextView midTitleText;
    public TextView lowTitleText;

    TextView correctCountText;
    TextView wrongCountText;
    TextView totalCountText;

    TextView percentProgressText;
    TextView previousPercentText;

    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;

    // ===== Layout =====
    private LinearLayout turkishColumn;
    /**
     * Both columns are looked up once in onActivityCreated. Buttons are only added to them, at the
     * end or at index 0, and matched buttons stay inside as GONE children.
     */
    private LinearLayout germanColumn;

    /**
     * Pixel sizes taken from the default display once in onActivityCreated and reused for every
     * button. They also set the slide distances: a Turkish button travels 1.5·sideButtonWidth to
     * the left, and a German one travels 1.5·betweenButtonWidth to the right.
     */
    private int sideButtonWidth;
    private int betweenButtonWidth;
    private int buttonHeight;

    // ===== Data =====
    private List<MatchingPair> allPairs;
    /**
     * allPairs is the fixed list of six pairs, and its size is the number of correct matches
     * needed to finish. turkishPool and germanPool hold the same pairs in two independent
     * shuffles. Entries are removed from index 0 as their buttons are made, so each pool's size is
     * the number of pairs not yet shown in that column.
     */
    private List<MatchingPair> turkishPool;
    private List<MatchingPair> germanPool;

    // ===== State =====
    private Button selectedTurkishButton;
    /**
     * Current selection in each column, where null means nothing is selected there. When one side
     * is set and a button in the other column is tapped, the two are compared. The animations
     * clear these fields again when they end.
     */
    private Button selectedGermanButton;

    /**
     * Gate checked first by both click listeners. It goes false when a pair is compared. It goes
     * true again at the end of the wrong-pair reveal or of the correct-pair slide-out, so no other
     * button can change the selection while a pair is animating.
     */
    private boolean isInputEnabled = true;

    /**
     * Number of correct pairs that have finished sliding out. The results appear only when it
     * equals allPairs.size().
     */
    private int matchCount = 0;
    /**
     * 0 or 1 chooses the styling set. It is read in onCreate and read again in each result dialog.
     * selectedColorName is set by a result-dialog button just before saveColor stores it.
     */
    int themeIndex;
    String selectedColorName;

    /**
     * Values the count-up threads have reached. They are raised on background threads, and
     * savePoints and savePreviousRate read them on the handler's thread.
     */
    int animatedSuccessRate = 0;
    int animatedPreviousRate = 0;

    /**
     * Last touch position in the touched button's own coordinates. touchListener writes it before
     * the click fires, and the circular reveals use it as their centre.
     */
    private int touchX;
    private int touchY;

    // ===== Scores =====
    public Double correctCount = 0.0;
    /**
     * The counts are Doubles, so successRate is a floating-point division. totalAttempts and
     * successRate stay null until the last match has slid out.
     */
    public Double wrongCount = 0.0;
    public Double scoreDifference;
    public Double totalAttempts;
    public Double successRate;

    /**
     * Both handlers are created when the fragment object is constructed and post to that thread's
     * looper. The count-up threads use them to reach the views from off their own thread.
     */
    private Handler mainHandler = new Handler();
    private Handler previousRateHandler = new Handler();

    /**
     * Reassigned by the result dialogs and by savePreviousRate. After either has run, it refers to
     * the PREFS_PREVIOUS file.
     */
    SharedPreferences prefs;
    /**
     * Locale number formatter for the counts shown in the result dialogs. Each dialog caps it at
     * two fraction digits, so whole counts print as plain numbers such as 6.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    // ===== Listeners =====

    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Stores the coordinates on every event, including the ones it does not log. It always
        // returns false, so the event is not consumed and the button's own click handling still
        // runs after ACTION_UP.
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // getX and getY are relative to the touched view, so these are offsets inside the
            // button, which is the frame createCircularReveal uses for its centre.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String message;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;
                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;
                case MotionEvent.ACTION_MOVE:
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                default:
                    return false;
            }

            Log.i(TAG, message);

            return false;
        }
    };

    /**
     * If a Turkish button is already selected, the tapped German button completes the pair and is
     * judged at once. Otherwise the tap only selects it. A previous German selection loses its
     * highlight first, so at most one German button is tinted at a time.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (!isInputEnabled) {
                return;
            }

            if (selectedTurkishButton != null) {

                selectedGermanButton = (Button) view;

                // Both buttons carry the pair id as tag; equal tags mean a correct match.
                if (selectedTurkishButton.getTag() == selectedGermanButton.getTag()) {

                    // Input closes before the animation starts, so no further tap can replace the
                    // selection fields that slideOutSelectedButtons reads later.
                    isInputEnabled = false;

                    animateCorrectPair(selectedTurkishButton, selectedGermanButton);

                    correctCount = correctCount + 1.0;

                } else {

                    // A wrong pair closes input as well. The end callback of each button's reveal
                    // reopens it.
                    isInputEnabled = false;

                    animateWrongPair(selectedTurkishButton, selectedGermanButton);

                    wrongCount = wrongCount + 1.0;
                }

                // Updated after every comparison. The end-of-quiz code recomputes it from the same
                // two counts before choosing a dialog.
                scoreDifference = correctCount - wrongCount;

            } else {

                int selectedColor;

                // The highlight colour depends on the theme. With a theme index other than 0 or 1,
                // the tap is dropped and nothing becomes selected.
                if (themeIndex == 0) {
                    selectedColor = R.color.colorSelectedButton;
                } else if (themeIndex == 1) {
                    selectedColor = R.color.colorSelectedButton1;
                } else {
                    return;
                }

                // Switches the selection within the German column: the old button goes back to the
                // neutral tint and the new one takes the highlight. Tapping the already-selected
                // button runs the same steps and leaves it highlighted.
                if (selectedGermanButton != null) {

                    selectedGermanButton.setBackgroundTintList(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorLightGreyBlue)
                            )
                    );

                    view.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(selectedColor))
                    );

                    selectedGermanButton = (Button) view;

                    return;
                }

                // First German selection. No comparison happens until a Turkish button is tapped.
                selectedGermanButton = (Button) view;

                view.setBackgroundTintList(
                        ColorStateList.valueOf(getResources().getColor(selectedColor))
                );
            }
        }
    };

    /**
     * Mirror of germanClickListener with the columns swapped. Both listeners pass the Turkish
     * button first to the animation methods, which take their centre from touchX and touchY of
     * whichever button was tapped last.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (!isInputEnabled) {
                return;
            }

            // A German button is already waiting, so this Turkish tap completes the pair.
            if (selectedGermanButton != null) {

                selectedTurkishButton = (Button) view;

                // Both buttons carry the pair id as tag; equal tags mean a correct match.
                if (selectedTurkishButton.getTag() == selectedGermanButton.getTag()) {

                    // As in the German listener, input closes before the animation and the counter
                    // rises in the same call, once per compared pair.
                    isInputEnabled = false;

                    animateCorrectPair(selectedTurkishButton, selectedGermanButton);

                    correctCount = correctCount + 1.0;

                } else {

                    isInputEnabled = false;

                    animateWrongPair(selectedTurkishButton, selectedGermanButton);

                    wrongCount = wrongCount + 1.0;
                }

                scoreDifference = correctCount - wrongCount;

            } else {

                int selectedColor;

                if (themeIndex == 0) {
                    selectedColor = R.color.colorSelectedButton;
                } else if (themeIndex == 1) {
                    selectedColor = R.color.colorSelectedButton1;
                } else {
                    return;
                }

                // Same re-selection as in the German listener: the neutral tint goes back on the
                // old Turkish button and the highlight goes on the new one.
                if (selectedTurkishButton != null) {

                    selectedTurkishButton.setBackgroundTintList(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorLightGreyBlue)
                            )
                    );

                    view.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(selectedColor))
                    );

                    selectedTurkishButton = (Button) view;

                    return;
                }

                selectedTurkishButton = (Button) view;

                view.setBackgroundTintList(
                        ColorStateList.valueOf(getResources().getColor(selectedColor))
                );
            }
        }
    };
    /**
     * Set by whichever result dialog is shown, so that onDestroyView can dismiss it. The dialog
     * methods also keep a local reference for their button listeners.
     */
    private Dialog shownResultDialog;

    // ===== Lifecycle =====

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme index is read before any view exists, so every button built in
        // onActivityCreated can be styled from it.
        super.onCreate(savedInstanceState);

        SharedPreferences themePrefs =
                getActivity().getSharedPreferences(PREFS_THEME, Context.MODE_PRIVATE);

        themeIndex = themePrefs.getInt(PREFS_THEM_VALUE, 0);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflated without attaching, since the fragment framework adds the returned view to the
        // container itself.
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(
                R.layout.fragment_matching2,
                container,
                false
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Asks the framework to keep this fragment instance when its activity is re-created,
        // rather than building a new one.
        setRetainInstance(true);

        // The columns are looked up through getContext() cast to FragmentActivity. The fragment layout must
        // therefore already be part of that window's hierarchy when this runs.
        turkishColumn =
                (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.turkishColumn);

        germanColumn =
                (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.germanColumn);

        // The lists are rebuilt on each call, so a board starts with all six pairs in both pools.
        allPairs = new ArrayList<>();
        turkishPool = new ArrayList<>();
        germanPool = new ArrayList<>();

        // Ids 0 to 5 become the button tags. Both buttons of a pair get Integer.valueOf of the
        // same id. Integer.valueOf returns cached instances for values from -128 to 127, so the
        // reference comparison in the click listeners holds for these ids.
        allPairs.add(new MatchingPair("sich streiten", "kavga etmek", 0));
        allPairs.add(new MatchingPair("sich beschweren", "şikayet etmek", 1));
        allPairs.add(new MatchingPair("sich bedanken", "teşekkür etmek", 2));
        allPairs.add(new MatchingPair("sich langweilen", "sıkılmak", 3));
        allPairs.add(new MatchingPair("sich anmelden", "Kayıt olmak", 4));
        allPairs.add(new MatchingPair("sich schminken", "makyaj yapmak", 5));

        // Both pools hold the same MatchingPair objects, and only their order differs after the
        // separate shuffles.
        for (MatchingPair pair : allPairs) {
            turkishPool.add(pair);
            germanPool.add(pair);
        }

        // The sizes must be known before the buttons are built and before animateButtonsIn uses
        // them as slide distances.
        sideButtonWidth = computeSideButtonWidth();
        betweenButtonWidth = computeBetweenButtonWidth();
        buttonHeight = computeSideButtonHeight();

        // Each column is shuffled on its own, so the first five Turkish and the first five German
        // entries can differ. For example, Turkish could show ids 0–4 while German shows 1–5. Ids
        // 0 and 5 then each appear in one column only until the first correct match brings in the
        // remaining entry of each pool. Two sets of five taken from six always share at least four
        // ids, so the first board always has a match.
        Collections.shuffle(turkishPool);

        // Each iteration reads index 0 and removes it at the end, so the five buttons take the
        // first five shuffled entries in order, from top to bottom.
        for (int i = 0; i < BUTTONS_PER_COLUMN; i++) {

            Button turkishButton = new Button(getContext());

            turkishButton.setText(turkishPool.get(0).getTurkish());
            turkishButton.setAllCaps(false);
            turkishButton.setWidth(sideButtonWidth);
            turkishButton.setElegantTextHeight(true);

            // Margins come from integer resources and are passed to setMargins as pixel values.
            ViewGroup.MarginLayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(
                    getResources().getInteger(R.integer.buttonMargin),
                    getResources().getInteger(R.integer.buttonMarginTop),
                    getResources().getInteger(R.integer.buttonMarginRight),
                    getResources().getInteger(R.integer.buttonMargin)
            );

            turkishButton.setLayoutParams(params);
            turkishButton.setTextSize(13.0f);
            turkishButton.setGravity(Gravity.CENTER);

            // Only theme 0 and theme 1 set a background and a text colour. Any other index keeps
            // the platform button look.
            if (themeIndex == 0) {

                turkishButton.setBackground(
                        getResources().getDrawable(R.drawable.button_background)
                );

                turkishButton.setTextColor(
                        getResources().getColor(R.color.colorButtonText)
                );

            } else if (themeIndex == 1) {

                turkishButton.setBackground(
                        getResources().getDrawable(R.drawable.button_background1)
                );

                turkishButton.setTextColor(
                        getResources().getColor(R.color.colorButtonText1)
                );
            }

            // The tag is what the click listeners compare; the text is only shown to the user.
            turkishButton.setTag(Integer.valueOf(turkishPool.get(0).getId()));
            // Both listeners are attached. The touch listener records the coordinates first and
            // lets the event continue to the click listener.
            turkishButton.setOnClickListener(turkishClickListener);
            turkishButton.setOnTouchListener(touchListener);

            turkishColumn.addView(turkishButton);

            turkishPool.remove(0);
        }

        // Built like the Turkish column, but German buttons get the narrower width and an explicit
        // height, with no gravity or elegant-height setting.
        Collections.shuffle(germanPool);

        for (int i = 0; i < BUTTONS_PER_COLUMN; i++) {

            Button germanButton = new Button(getContext());

            germanButton.setText(germanPool.get(0).getGerman());
            germanButton.setAllCaps(false);
            germanButton.setWidth(betweenButtonWidth);

            ViewGroup.MarginLayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(
                    getResources().getInteger(R.integer.buttonMargin),
                    getResources().getInteger(R.integer.buttonMarginTop),
                    getResources().getInteger(R.integer.buttonMarginRight),
                    getResources().getInteger(R.integer.buttonMargin)
            );

            germanButton.setLayoutParams(params);
            germanButton.setHeight(buttonHeight);
            germanButton.setTextSize(13.0f);

            if (themeIndex == 0) {

                germanButton.setBackground(
                        getResources().getDrawable(R.drawable.button_background)
                );

                germanButton.setTextColor(
                        getResources().getColor(R.color.colorButtonText)
                );

            } else if (themeIndex == 1) {

                germanButton.setBackground(
                        getResources().getDrawable(R.drawable.button_background1)
                );

                germanButton.setTextColor(
                        getResources().getColor(R.color.colorButtonText1)
                );
            }

            germanButton.setTag(Integer.valueOf(germanPool.get(0).getId()));
            germanButton.setOnClickListener(germanClickListener);
            germanButton.setOnTouchListener(touchListener);

            germanColumn.addView(germanButton);

            germanPool.remove(0);
        }

        // Runs once all ten buttons are in the columns, because it reads each column's child
        // count.
        animateButtonsIn();
    }

    // ===== Button Geometry =====

    private int computeSideButtonHeight() {

        // Height for German buttons: the display height divided by 7.1, then truncated. A display
        // 1920 pixels high gives 270.
        Display display =
                getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);

        return (int) (size.y / 7.1);
    }

    /**
     * Width for Turkish buttons: the display width divided by 1.8, then truncated. A display 1080
     * pixels wide gives 600.
     */
    private int computeSideButtonWidth() {

        Display display =
                getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);

        return (int) (size.x / 1.8);
    }

    /**
     * Width for German buttons: the display width divided by 2.5, then truncated. A width of 1080
     * gives 432, so the German column is narrower than the Turkish one.
     */
    private int computeBetweenButtonWidth() {

        Display display =
                getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);

        return (int) (size.x / 2.5);
    }

    // ===== Button Animations =====

    private void animateButtonsIn() {

        // Children are visited from the bottom up. At i = 0 it takes index 4, the last button,
        // with a 400 ms slide, and the top button at index 0 gets 400 + 4·70 = 680 ms, so upper
        // buttons arrive last. The reversed index expects each column to hold exactly
        // BUTTONS_PER_COLUMN children here.
        for (int i = 0; i < turkishColumn.getChildCount(); i++) {

            Button button =
                    (Button) turkishColumn.getChildAt(
                            BUTTONS_PER_COLUMN - 1 - i
                    );

            // Turkish buttons start 1.5 button widths to the left, for example −900 px when the
            // width is 600, and slide to their laid-out place.
            ObjectAnimator animator =
                    ObjectAnimator.ofFloat(
                            button,
                            "translationX",
                            -sideButtonWidth * 1.5f,
                            0.0f
                    );

            animator.setDuration(400 + i * 70);

            animator.setInterpolator(
                    new AccelerateDecelerateInterpolator()
            );

            animator.start();
        }

        // The German column uses the same timings but starts 1.5 German widths to the right, so
        // the two columns come in from opposite sides.
        for (int i = 0; i < germanColumn.getChildCount(); i++) {

            Button button =
                    (Button) germanColumn.getChildAt(
                            BUTTONS_PER_COLUMN - 1 - i
                    );

            ObjectAnimator animator =
                    ObjectAnimator.ofFloat(
                            button,
                            "translationX",
                            betweenButtonWidth * 1.5f,
                            0.0f
                    );

            animator.setDuration(400 + i * 70);

            animator.setInterpolator(
                    new AccelerateDecelerateInterpolator()
            );

            animator.start();
        }
    }

    /**
     * Called only from the end of the green reveal on the Turkish button. Input is still disabled
     * then, so both selection fields still hold the matched pair.
     */
    private void slideOutSelectedButtons() {

        ObjectAnimator turkishAnimator =
                ObjectAnimator.ofFloat(
                        selectedTurkishButton,
                        "translationX",
                        0,
                        -sideButtonWidth * 1.5f
                );

        ObjectAnimator germanAnimator =
                ObjectAnimator.ofFloat(
                        selectedGermanButton,
                        "translationX",
                        0,
                        betweenButtonWidth * 1.5f
                );

        // Both buttons leave together over 300 ms, moving in opposite directions.
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                turkishAnimator,
                germanAnimator
        );

        // Linear interpolation gives a constant speed, unlike the ease-in-out used when buttons
        // slide in.
        animatorSet.setInterpolator(new LinearInterpolator());

        animatorSet.setDuration(300);

        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                // Hidden with GONE rather than removed, so the column closes the gap while the
                // buttons stay its children.
                selectedGermanButton.setVisibility(View.GONE);
                selectedTurkishButton.setVisibility(View.GONE);

                // Clearing both selections and reopening input here completes the handling of one
                // correct pair.
                selectedTurkishButton = null;
                selectedGermanButton = null;

                isInputEnabled = true;

                matchCount += 1;

                // The pools drain in step, one entry each per addButtonPair, so they are empty or
                // non-empty together. With six pairs, this branch runs only after the first
                // correct match and moves the single remaining entry of each pool onto the board.
                if (
                        germanPool.size() != 0 ||
                                turkishPool.size() != 0
                ) {

                    addButtonPair();

                    return;
                }

                // With the pools empty, the results wait until every pair has slid out, which for
                // six pairs is the sixth correct match.
                if (matchCount != allPairs.size()) {
                    return;
                }

                // At this point correctCount equals the number of pairs, so only wrong answers
                // change the outcome. With six pairs and two wrong answers, the difference is 4,
                // the total is 8 and the rate is 6 / 8 · 100 = 75.0.
                scoreDifference = correctCount - wrongCount;
                totalAttempts = correctCount + wrongCount;

                successRate =
                        correctCount / totalAttempts * 100.0;

                // The three ranges do not overlap, so exactly one dialog is shown. A difference of
                // 5 or more, which here means at most one wrong answer, gives the high dialog. A
                // difference from 3 up to below 5 gives the middle one, and anything under 3 gives
                // the low one.
                if (scoreDifference >= 5.0) {
                    showHighResultDialog();
                }

                if (
                        scoreDifference >= 3.0 &&
                                scoreDifference < 5.0
                ) {
                    showMidResultDialog();
                }

                if (scoreDifference < 3.0) {
                    showLowResultDialog();
                }
            }

            // Builds and shows the dialog for the best range. The mid and low variants repeat
            // these steps with their own layout, title view and colour string. Every view field is
            // re-bound from the freshly inflated layout before use, and the theme index is read
            // again from preferences before the views are coloured.
            private void showHighResultDialog() {

                LayoutInflater inflater =
                        LayoutInflater.from(getContext());

                // Inflated without a parent because the dialog supplies its own window. The layout
                // root must be a CardView for the cast to succeed.
                CardView dialogView =
                        (CardView) inflater.inflate(
                                R.layout.matching_result_high_dialog,
                                null
                        );

                summaryCard1 =
                        dialogView.findViewById(R.id.cardViewSoru);

                summaryCard2 =
                        dialogView.findViewById(R.id.textViewSonuc1);

                summaryCard3 =
                        dialogView.findViewById(R.id.textViewSonuc2);

                summaryCard4 =
                        dialogView.findViewById(R.id.card2);

                summaryCard5 =
                        dialogView.findViewById(R.id.card3);

                backgroundCard =
                        dialogView.findViewById(R.id.cardView);

                primaryDialogButton =
                        dialogView.findViewById(R.id.button2);

                secondaryDialogButton =
                        dialogView.findViewById(R.id.button);

                highTitleText =
                        dialogView.findViewById(R.id.textView91);

                totalAttemptsLabel =
                        dialogView.findViewById(R.id.textView10);

                correctLabel =
                        dialogView.findViewById(R.id.textView12);

                wrongLabel =
                        dialogView.findViewById(R.id.textView1);

                successRateLabel =
                        dialogView.findViewById(R.id.textView4);

                previousRateLabel =
                        dialogView.findViewById(R.id.textView6);

                totalCountText =
                        dialogView.findViewById(R.id.textView9);

                correctCountText =
                        dialogView.findViewById(R.id.textView11);

                wrongCountText =
                        dialogView.findViewById(R.id.textView13);

                percentProgressText =
                        dialogView.findViewById(R.id.textView5);

                previousPercentText =
                        dialogView.findViewById(R.id.textView7);

                progressBar =
                        dialogView.findViewById(R.id.progressBar3);

                previousProgressBar =
                        dialogView.findViewById(R.id.progressBar4);

                // The counts are whole numbers, so a limit of two fraction digits leaves them as
                // plain integers such as 6 or 8.
                percentFormat.setMaximumFractionDigits(2);

                // Kept both locally, for the button listeners below, and in shownResultDialog, so
                // that onDestroyView can dismiss it.
                Dialog resultDialog =
                        shownResultDialog = new Dialog(
                                getContext(),
                                R.style.WPM__TransparentProgressDialog);

                resultDialog.setContentView(dialogView);

                // Makes the dialog window's own background transparent, so that the card's border
                // drawable forms the visible edge.
                resultDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(
                                android.graphics.Color.TRANSPARENT
                        )
                );

                String totalText =
                        percentFormat.format(totalAttempts);

                String correctText =
                        percentFormat.format(correctCount);

                String wrongText =
                        percentFormat.format(wrongCount);

                totalCountText.setText(totalText);

                correctCountText.setText(correctText);

                wrongCountText.setText(wrongText);

                totalAttemptsLabel.setText(
                        "Toplam Deneme Sayısı"
                );

                correctLabel.setText(
                        "Doğru Eşleştirme Sayısı"
                );

                wrongLabel.setText(
                        "Yanlış Eşleştirme Sayısı"
                );

                successRateLabel.setText("Başarı Oranı");

                previousRateLabel.setText(
                        "Bir Önceki Başarı Oranı"
                );

                // The theme is re-read from the same preference file as in onCreate and stored
                // back into themeIndex before the dialog views are coloured.
                SharedPreferences themePrefs =
                        getActivity().getSharedPreferences(
                                PREFS_THEME,
                                0
                        );

                themeIndex =
                        themePrefs.getInt(
                                PREFS_THEM_VALUE,
                                0
                        );

                // Theme 0 uses colorWine for the title and all five labels. Theme 1 uses
                // colorBlack0 for the title and colorBlack3 for the labels. Each theme also has
                // its own border drawable.
                if (themeIndex == 0) {

                    Drawable drawable =
                            getActivity()
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.layout_border
                                    );

                    backgroundCard.setBackground(drawable);

                    highTitleText.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                    totalAttemptsLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                    correctLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                    successRateLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                    previousRateLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                } else if (themeIndex == 1) {

                    Drawable drawable =
                            getActivity()
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.layout_border0
                                    );

                    backgroundCard.setBackground(drawable);

                    highTitleText.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack0)
                            )
                    );

                    totalAttemptsLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack3)
                            )
                    );

                    correctLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack3)
                            )
                    );

                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack3)
                            )
                    );

                    successRateLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack3)
                            )
                    );

                    previousRateLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack3)
                            )
                    );
                }

                // Raises animatedSuccessRate one step at a time until it is no longer below
                // successRate, so a fractional rate rounds up on screen. One wrong answer gives 6
                // / 7 · 100 ≈ 85.71, and the bar stops at 86. Each step is posted to mainHandler
                // because the views may only be changed on their own thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        while (
                                animatedSuccessRate < successRate
                        ) {

                            animatedSuccessRate += 1;
                            // The counter is copied into a final local so that each posted step
                            // shows its own value, even when the thread has moved on before the
                            // runnable runs.
                            final int shownAnimatedSuccessRate = animatedSuccessRate;

                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    progressBar.setProgress(
                                            shownAnimatedSuccessRate
                                    );

                                    percentProgressText.setText(
                                            shownAnimatedSuccessRate + "%"
                                    );

                                    // Both saves run on every step. They store the field as it is
                                    // when the runnable runs, which can be ahead of the value this
                                    // step displays.
                                    savePoints();

                                    savePreviousRate();
                                }
                            });

                            try {

                                Thread.sleep(
                                        ANIMATION_FRAME_DELAY_MS
                                );

                            } catch (InterruptedException e) {

                                e.printStackTrace();
                            }
                        }
                    }

                }).start();

                // The previous rate is read here, in the same call that started the count-up
                // thread. Its save runnables are posted to mainHandler, so when that handler's
                // looper is this thread they run only after this call returns, and the value read
                // is the one left by the run before.
                prefs =
                        getActivity().getSharedPreferences(
                                PREFS_PREVIOUS,
                                0
                        );

                // The key is the same string as the file name, matching what savePreviousRate
                // writes. It reads 0 when no run has been saved yet.
                final int savedPreviousRate =
                        prefs.getInt(
                                PREFS_PREVIOUS,
                                0
                        );

                // Second count-up, for the stored previous rate. With a stored 75 it posts 75
                // steps and the bar ends at 75. It uses previousRateHandler and saves nothing.
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        while (
                                animatedPreviousRate < savedPreviousRate
                        ) {

                            animatedPreviousRate += 1;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;

                            previousRateHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    previousProgressBar.setProgress(
                                            shownAnimatedPreviousRate
                                    );

                                    previousPercentText.setText(
                                            shownAnimatedPreviousRate + "%"
                                    );
                                }
                            });

                            try {

                                Thread.sleep(
                                        ANIMATION_FRAME_DELAY_MS
                                );

                            } catch (InterruptedException e) {

                                e.printStackTrace();
                            }
                        }
                    }

                }).start();

                // Back presses and outside touches cannot close the dialog, so only its two
                // buttons dismiss it.
                resultDialog.setCancelable(false);

                resultDialog.show();

                // The listeners are attached after show(). Both buttons save the high-range colour
                // name and broadcast before dismissing.
                primaryDialogButton.setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // R.string.resultsColor belongs to the high dialog. The mid and
                                // low dialogs store R.string.resultsColor2 instead.
                                selectedColorName =
                                        getResources().getString(
                                                R.string.resultsColor
                                        );

                                saveColor();

                                broadcastResult();

                                resultDialog.dismiss();
                            }
                        });

                secondaryDialogButton.setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                selectedColorName =
                                        getResources().getString(
                                                R.string.resultsColor
                                        );

                                saveColor();

                                broadcastResult();

                                resultDialog.dismiss();

                                // Only the secondary button also finishes getActivity(); the primary button
                                // leaves it open.
                                getActivity().finish();
                            }
                        });
            }

            // Same sequence as the high dialog, but with the middle-range layout, the midTitleText
            // view bound from textView911, and resultsColor2 as the stored colour name.
            private void showMidResultDialog() {

                LayoutInflater inflater =
                        LayoutInflater.from(getContext());

                CardView dialogView =
                        (CardView) inflater.inflate(
                                R.layout.matching_result_mid_dialog,
                                null
                        );

                summaryCard1 =
                        dialogView.findViewById(R.id.cardViewSoru);

                summaryCard2 =
                        dialogView.findViewById(R.id.textViewSonuc1);

                summaryCard3 =
                        dialogView.findViewById(R.id.textViewSonuc2);

                summaryCard4 =
                        dialogView.findViewById(R.id.card2);

                summaryCard5 =
                        dialogView.findViewById(R.id.card3);

                backgroundCard =
                        dialogView.findViewById(R.id.cardView);

                primaryDialogButton =
                        dialogView.findViewById(R.id.button2);

                secondaryDialogButton =
                        dialogView.findViewById(R.id.button);

                midTitleText =
                        dialogView.findViewById(R.id.textView911);

                totalAttemptsLabel =
                        dialogView.findViewById(R.id.textView10);

                correctLabel =
                        dialogView.findViewById(R.id.textView12);

                wrongLabel =
                        dialogView.findViewById(R.id.textView1);

                successRateLabel =
                        dialogView.findViewById(R.id.textView4);

                previousRateLabel =
                        dialogView.findViewById(R.id.textView6);

                totalCountText =
                        dialogView.findViewById(R.id.textView9);

                correctCountText =
                        dialogView.findViewById(R.id.textView11);

                wrongCountText =
                        dialogView.findViewById(R.id.textView13);

                percentProgressText =
                        dialogView.findViewById(R.id.textView5);

                previousPercentText =
                        dialogView.findViewById(R.id.textView7);

                progressBar =
                        dialogView.findViewById(R.id.progressBar3);

                previousProgressBar =
                        dialogView.findViewById(R.id.progressBar4);

                percentFormat.setMaximumFractionDigits(2);

                // Replaces any earlier value of shownResultDialog. A finished board opens only one
                // result dialog.
                Dialog resultDialog =
                        shownResultDialog = new Dialog(
                                getContext(),
                                R.style.WPM__TransparentProgressDialog);

                resultDialog.setContentView(dialogView);

                resultDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(
                                android.graphics.Color.TRANSPARENT
                        )
                );

                String totalText =
                        percentFormat.format(totalAttempts);

                String correctText =
                        percentFormat.format(correctCount);

                String wrongText =
                        percentFormat.format(wrongCount);

                totalCountText.setText(totalText);

                correctCountText.setText(correctText);

                wrongCountText.setText(wrongText);

                totalAttemptsLabel.setText(
                        "Toplam Deneme Sayısı"
                );

                correctLabel.setText(
                        "Doğru Eşleştirme Sayısı"
                );

                wrongLabel.setText(
                        "Yanlış Eşleştirme Sayısı"
                );

                successRateLabel.setText("Başarı Oranı");

                previousRateLabel.setText(
                        "Bir Önceki Başarı Oranı"
                );

                SharedPreferences themePrefs =
                        getActivity().getSharedPreferences(
                                PREFS_THEME,
                                0
                        );

                themeIndex =
                        themePrefs.getInt(
                                PREFS_THEM_VALUE,
                                0
                        );

                if (themeIndex == 0) {

                    Drawable drawable =
                            getActivity()
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.layout_border
                                    );

                    backgroundCard.setBackground(drawable);

                    midTitleText.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                    totalAttemptsLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                    correctLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                    successRateLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                    previousRateLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                } else if (themeIndex == 1) {

                    Drawable drawable =
                            getActivity()
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.layout_border0
                                    );

                    backgroundCard.setBackground(drawable);

                    midTitleText.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack0)
                            )
                    );

                    totalAttemptsLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack3)
                            )
                    );

                    correctLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack3)
                            )
                    );

                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack3)
                            )
                    );

                    successRateLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack3)
                            )
                    );

                    previousRateLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack3)
                            )
                    );
                }

                // Same count-up as in the high dialog. A difference of 3 or 4 here means three or
                // two wrong answers, so the rate is 66.67 or 75.0 percent and the bar stops at 67
                // or 75.
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        while (
                                animatedSuccessRate < successRate
                        ) {

                            animatedSuccessRate += 1;
                            final int shownAnimatedSuccessRate = animatedSuccessRate;

                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    progressBar.setProgress(
                                            shownAnimatedSuccessRate
                                    );

                                    percentProgressText.setText(
                                            shownAnimatedSuccessRate + "%"
                                    );

                                    savePoints();

                                    savePreviousRate();
                                }
                            });

                            try {

                                Thread.sleep(
                                        ANIMATION_FRAME_DELAY_MS
                                );

                            } catch (InterruptedException e) {

                                e.printStackTrace();
                            }
                        }
                    }

                }).start();

                prefs =
                        getActivity().getSharedPreferences(
                                PREFS_PREVIOUS,
                                0
                        );

                // Same read-before-overwrite order as in the high dialog, since the saves only run
                // from posted runnables.
                final int savedPreviousRate =
                        prefs.getInt(
                                PREFS_PREVIOUS,
                                0
                        );

                // The previous-rate count-up only updates views. The stored values change only
                // through the success-rate steps.
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        while (
                                animatedPreviousRate < savedPreviousRate
                        ) {

                            animatedPreviousRate += 1;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;

                            previousRateHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    previousProgressBar.setProgress(
                                            shownAnimatedPreviousRate
                                    );

                                    previousPercentText.setText(
                                            shownAnimatedPreviousRate + "%"
                                    );
                                }
                            });

                            try {

                                Thread.sleep(
                                        ANIMATION_FRAME_DELAY_MS
                                );

                            } catch (InterruptedException e) {

                                e.printStackTrace();
                            }
                        }
                    }

                }).start();

                resultDialog.setCancelable(false);

                resultDialog.show();

                // Both mid-range buttons store resultsColor2. The secondary one also finishes the
                // activity after dismissing.
                primaryDialogButton.setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                selectedColorName =
                                        getResources().getString(
                                                R.string.resultsColor2
                                        );

                                saveColor();

                                broadcastResult();

                                resultDialog.dismiss();
                            }
                        });

                secondaryDialogButton.setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                selectedColorName =
                                        getResources().getString(
                                                R.string.resultsColor2
                                        );

                                saveColor();

                                broadcastResult();

                                resultDialog.dismiss();

                                getActivity().finish();
                            }
                        });
            }

            // Shown when the difference is below 3. With six pairs that means four or more wrong
            // answers, so the rate is at most 6 / 10 · 100 = 60 percent. Otherwise it repeats the
            // high dialog with its own layout, lowTitleText bound from textView916, and
            // resultsColor2.
            private void showLowResultDialog() {

                LayoutInflater inflater =
                        LayoutInflater.from(getContext());

                CardView dialogView =
                        (CardView) inflater.inflate(
                                R.layout.matching_result_low_dialog,
                                null
                        );

                summaryCard1 =
                        dialogView.findViewById(R.id.cardViewSoru);

                summaryCard2 =
                        dialogView.findViewById(R.id.textViewSonuc1);

                summaryCard3 =
                        dialogView.findViewById(R.id.textViewSonuc2);

                summaryCard4 =
                        dialogView.findViewById(R.id.card2);

                summaryCard5 =
                        dialogView.findViewById(R.id.card3);

                backgroundCard =
                        dialogView.findViewById(R.id.cardView);

                primaryDialogButton =
                        dialogView.findViewById(R.id.button2);

                secondaryDialogButton =
                        dialogView.findViewById(R.id.button);

                lowTitleText =
                        dialogView.findViewById(R.id.textView916);

                totalAttemptsLabel =
                        dialogView.findViewById(R.id.textView10);

                correctLabel =
                        dialogView.findViewById(R.id.textView12);

                wrongLabel =
                        dialogView.findViewById(R.id.textView1);

                successRateLabel =
                        dialogView.findViewById(R.id.textView4);

                previousRateLabel =
                        dialogView.findViewById(R.id.textView6);

                totalCountText =
                        dialogView.findViewById(R.id.textView9);

                correctCountText =
                        dialogView.findViewById(R.id.textView11);

                wrongCountText =
                        dialogView.findViewById(R.id.textView13);

                percentProgressText =
                        dialogView.findViewById(R.id.textView5);

                previousPercentText =
                        dialogView.findViewById(R.id.textView7);

                progressBar =
                        dialogView.findViewById(R.id.progressBar3);

                previousProgressBar =
                        dialogView.findViewById(R.id.progressBar4);

                percentFormat.setMaximumFractionDigits(2);

                // Kept in shownResultDialog for onDestroyView, as in the other two dialogs.
                Dialog resultDialog =
                        shownResultDialog = new Dialog(
                                getContext(),
                                R.style.WPM__TransparentProgressDialog);

                resultDialog.setContentView(dialogView);

                resultDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(
                                android.graphics.Color.TRANSPARENT
                        )
                );

                String totalText =
                        percentFormat.format(totalAttempts);

                String correctText =
                        percentFormat.format(correctCount);

                String wrongText =
                        percentFormat.format(wrongCount);

                totalCountText.setText(totalText);

                correctCountText.setText(correctText);

                wrongCountText.setText(wrongText);

                totalAttemptsLabel.setText(
                        "Toplam Deneme Sayısı"
                );

                correctLabel.setText(
                        "Doğru Eşleştirme Sayısı"
                );

                wrongLabel.setText(
                        "Yanlış Eşleştirme Sayısı"
                );

                successRateLabel.setText("Başarı Oranı");

                previousRateLabel.setText(
                        "Bir Önceki Başarı Oranı"
                );

                SharedPreferences themePrefs =
                        getActivity().getSharedPreferences(
                                PREFS_THEME,
                                0
                        );

                themeIndex =
                        themePrefs.getInt(
                                PREFS_THEM_VALUE,
                                0
                        );

                if (themeIndex == 0) {

                    Drawable drawable =
                            getActivity()
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.layout_border
                                    );

                    backgroundCard.setBackground(drawable);

                    lowTitleText.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                    totalAttemptsLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                    correctLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                    successRateLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                    previousRateLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorWine)
                            )
                    );

                } else if (themeIndex == 1) {

                    Drawable drawable =
                            getActivity()
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.layout_border0
                                    );

                    backgroundCard.setBackground(drawable);

                    lowTitleText.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack0)
                            )
                    );

                    totalAttemptsLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack3)
                            )
                    );

                    correctLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack3)
                            )
                    );

                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack3)
                            )
                    );

                    successRateLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack3)
                            )
                    );

                    previousRateLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.colorBlack3)
                            )
                    );
                }

                // Each loop step posts one runnable, so a rate of 60 queues 60 updates, and each
                // of them writes both preference values again.
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        while (
                                animatedSuccessRate < successRate
                        ) {

                            animatedSuccessRate += 1;
                            final int shownAnimatedSuccessRate = animatedSuccessRate;

                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    progressBar.setProgress(
                                            shownAnimatedSuccessRate
                                    );

                                    percentProgressText.setText(
                                            shownAnimatedSuccessRate + "%"
                                    );

                                    savePoints();

                                    savePreviousRate();
                                }
                            });

                            try {

                                Thread.sleep(
                                        ANIMATION_FRAME_DELAY_MS
                                );

                            } catch (InterruptedException e) {

                                e.printStackTrace();
                            }
                        }
                    }

                }).start();

                prefs =
                        getActivity().getSharedPreferences(
                                PREFS_PREVIOUS,
                                0
                        );

                // The previous rate is read before any posted save can replace it, as in the other
                // dialogs.
                final int savedPreviousRate =
                        prefs.getInt(
                                PREFS_PREVIOUS,
                                0
                        );

                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        while (
                                animatedPreviousRate < savedPreviousRate
                        ) {

                            animatedPreviousRate += 1;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;

                            previousRateHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    previousProgressBar.setProgress(
                                            shownAnimatedPreviousRate
                                    );

                                    previousPercentText.setText(
                                            shownAnimatedPreviousRate + "%"
                                    );
                                }
                            });

                            try {

                                Thread.sleep(
                                        ANIMATION_FRAME_DELAY_MS
                                );

                            } catch (InterruptedException e) {

                                e.printStackTrace();
                            }
                        }
                    }

                }).start();

                resultDialog.setCancelable(false);

                resultDialog.show();

                primaryDialogButton.setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                selectedColorName =
                                        getResources().getString(
                                                R.string.resultsColor2
                                        );

                                saveColor();

                                broadcastResult();

                                resultDialog.dismiss();
                            }
                        });

                // Secondary button: it runs the same save and broadcast, then dismisses the dialog
                // and finishes the activity.
                secondaryDialogButton.setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                selectedColorName =
                                        getResources().getString(
                                                R.string.resultsColor2
                                        );

                                saveColor();

                                broadcastResult();

                                resultDialog.dismiss();

                                getActivity().finish();
                            }
                        });
            }
        });

        // The end listener above drives the board onward, so starting this set is what leads to
        // the next pair or to the results.
        animatorSet.start();
    }

    // ===== Pair Logic =====

    private void addButtonPair() {

        // Called only while both pools still hold an entry. It takes index 0 of each, puts the new
        // buttons at the top of their columns and slides them in over ANIMATION_DURATION. The
        // Turkish and German buttons added here can belong to different pairs, because each comes
        // from its own shuffle.
        Button turkishButton = new Button(getContext());

        turkishButton.setText(turkishPool.get(0).getTurkish());
        turkishButton.setAllCaps(false);
        turkishButton.setWidth(sideButtonWidth);
        // Turkish buttons added here get a minimum height of 100 pixels, which the first five do
        // not.
        turkishButton.setMinHeight(100);
        turkishButton.setElegantTextHeight(true);
        turkishButton.setTextSize(13.0f);

        if (themeIndex == 0) {

            turkishButton.setBackground(
                    getResources().getDrawable(R.drawable.button_background)
            );

            turkishButton.setTextColor(
                    getResources().getColor(R.color.colorButtonText)
            );

        } else if (themeIndex == 1) {

            turkishButton.setBackground(
                    getResources().getDrawable(R.drawable.button_background1)
            );

            turkishButton.setTextColor(
                    getResources().getColor(R.color.colorButtonText1)
            );
        }

        ViewGroup.MarginLayoutParams turkishParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        turkishParams.setMargins(
                getResources().getInteger(R.integer.buttonMargin),
                getResources().getInteger(R.integer.buttonMarginTop),
                getResources().getInteger(R.integer.buttonMarginRight),
                getResources().getInteger(R.integer.buttonMargin)
        );

        turkishButton.setLayoutParams(turkishParams);
        turkishButton.setGravity(Gravity.CENTER);
        // Tag and text come from the same pool entry, so this button matches whichever German
        // button carries the same pair id.
        turkishButton.setTag(Integer.valueOf(turkishPool.get(0).getId()));
        turkishButton.setOnClickListener(turkishClickListener);
        turkishButton.setOnTouchListener(touchListener);

        // Index 0 places the new button above all existing children of the column.
        turkishColumn.addView(turkishButton, 0);

        ObjectAnimator turkishAnimator =
                ObjectAnimator.ofFloat(
                        turkishButton,
                        "translationX",
                        -sideButtonWidth * 1.5f,
                        0.0f
                );

        turkishAnimator.setInterpolator(
                new AccelerateDecelerateInterpolator()
        );

        turkishAnimator.setDuration(ANIMATION_DURATION);

        turkishAnimator.start();

        // The entry is removed only after its text and tag have been read. Removing it earlier
        // would label the button with the following entry.
        turkishPool.remove(0);

        Button germanButton = new Button(getContext());

        germanButton.setText(germanPool.get(0).getGerman());
        germanButton.setAllCaps(false);
        // German buttons added here keep the narrower width and the fixed height, like the initial
        // ones.
        germanButton.setWidth(betweenButtonWidth);
        germanButton.setHeight(buttonHeight);

        if (themeIndex == 0) {

            germanButton.setBackground(
                    getResources().getDrawable(R.drawable.button_background)
            );

            germanButton.setTextColor(
                    getResources().getColor(R.color.colorButtonText)
            );

        } else if (themeIndex == 1) {

            germanButton.setBackground(
                    getResources().getDrawable(R.drawable.button_background1)
            );

            germanButton.setTextColor(
                    getResources().getColor(R.color.colorButtonText1)
            );
        }

        ViewGroup.MarginLayoutParams germanParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        germanParams.setMargins(
                getResources().getInteger(R.integer.buttonMargin),
                getResources().getInteger(R.integer.buttonMarginTop),
                getResources().getInteger(R.integer.buttonMarginRight),
                getResources().getInteger(R.integer.buttonMargin)
        );

        germanButton.setLayoutParams(germanParams);
        germanButton.setTextSize(13.0f);
        germanButton.setTag(Integer.valueOf(germanPool.get(0).getId()));
        germanButton.setOnClickListener(germanClickListener);
        germanButton.setOnTouchListener(touchListener);

        // Inserted at the top like the Turkish button, then slid in from the right by 1.5 German
        // widths.
        germanColumn.addView(germanButton, 0);

        ObjectAnimator germanAnimator =
                ObjectAnimator.ofFloat(
                        germanButton,
                        "translationX",
                        betweenButtonWidth * 1.5f,
                        0.0f
                );

        germanAnimator.setInterpolator(
                new AccelerateDecelerateInterpolator()
        );

        germanAnimator.setDuration(ANIMATION_DURATION);

        germanAnimator.start();

        germanPool.remove(0);
    }

    /**
     * Plays a circular reveal on both buttons in the wrong-answer colour, then returns them to the
     * neutral tint, clears each selection and reopens input. The pair stays on the board, and the
     * caller has already raised wrongCount.
     */
    private void animateWrongPair(
            final Button turkishButton,
            final Button germanButton
    ) {

        // The end radius is the diagonal of the Turkish button and is used for both buttons. A 600
        // × 270 button gives about 658 pixels.
        float radius =
                (float) Math.hypot(
                        turkishButton.getWidth(),
                        turkishButton.getHeight()
                );

        // Both reveals are centred on touchX and touchY, which came from the button tapped last.
        // On the other button the centre is the same offset within its own bounds.
        Animator turkishAnimator =
                ViewAnimationUtils.createCircularReveal(
                        turkishButton,
                        touchX,
                        touchY,
                        0.0f,
                        radius
                );

        Animator germanAnimator =
                ViewAnimationUtils.createCircularReveal(
                        germanButton,
                        touchX,
                        touchY,
                        0.0f,
                        radius
                );

        turkishAnimator.setDuration(COLOR_ANIMATION_DURATION);

        germanAnimator.setDuration(COLOR_ANIMATION_DURATION);

        turkishAnimator.addListener(
                new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                        // The red tint is set when the reveal starts, so the reveal uncovers a
                        // button that is already coloured.
                        if (themeIndex == 0) {

                            turkishButton.setBackgroundTintList(
                                    ColorStateList.valueOf(
                                            getResources().getColor(R.color.colorReddishPink)
                                    )
                            );

                        } else if (themeIndex == 1) {

                            turkishButton.setBackgroundTintList(
                                    ColorStateList.valueOf(
                                            getResources().getColor(R.color.colorReddishPink2)
                                    )
                            );
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Each button's end callback resets its own tint and selection. Both
                        // callbacks reopen input, so the state is the same whichever one ends
                        // second.
                        turkishButton.setBackgroundTintList(
                                ColorStateList.valueOf(
                                        getResources().getColor(R.color.colorLightGreyBlue)
                                )
                        );

                        selectedTurkishButton = null;

                        isInputEnabled = true;
                    }
                }
        );

        germanAnimator.addListener(
                new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                        if (themeIndex == 0) {

                            germanButton.setBackgroundTintList(
                                    ColorStateList.valueOf(
                                            getResources().getColor(R.color.colorReddishPink)
                                    )
                            );

                        } else if (themeIndex == 1) {

                            germanButton.setBackgroundTintList(
                                    ColorStateList.valueOf(
                                            getResources().getColor(R.color.colorReddishPink2)
                                    )
                            );
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        germanButton.setBackgroundTintList(
                                ColorStateList.valueOf(
                                        getResources().getColor(R.color.colorLightGreyBlue)
                                )
                        );

                        selectedGermanButton = null;

                        isInputEnabled = true;
                    }
                }
        );

        // Both reveals have the same duration and start together.
        turkishAnimator.start();

        germanAnimator.start();
    }

    /**
     * Same reveal as animateWrongPair but in green, and the buttons keep their green tint. Only
     * the end callback of the Turkish reveal continues to slideOutSelectedButtons; the German
     * reveal sets its colour and does nothing else.
     */
    private void animateCorrectPair(
            final Button turkishButton,
            final Button germanButton
    ) {

        float radius =
                (float) Math.hypot(
                        turkishButton.getWidth(),
                        turkishButton.getHeight()
                );

        Animator turkishAnimator =
                ViewAnimationUtils.createCircularReveal(
                        turkishButton,
                        touchX,
                        touchY,
                        0.0f,
                        radius
                );

        Animator germanAnimator =
                ViewAnimationUtils.createCircularReveal(
                        germanButton,
                        touchX,
                        touchY,
                        0.0f,
                        radius
                );

        turkishAnimator.setDuration(COLOR_ANIMATION_DURATION);

        germanAnimator.setDuration(COLOR_ANIMATION_DURATION);

        turkishAnimator.addListener(
                new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                        if (themeIndex == 0) {

                            turkishButton.setBackgroundTintList(
                                    ColorStateList.valueOf(
                                            getResources().getColor(R.color.colorLightGreenCyan)
                                    )
                            );

                        } else if (themeIndex == 1) {

                            turkishButton.setBackgroundTintList(
                                    ColorStateList.valueOf(
                                            getResources().getColor(R.color.colorLightGreenCyan1)
                                    )
                            );
                        }
                    }

                    // Input stays closed here and the slide-out reopens it, so no button can be
                    // tapped between the green reveal and the removal of the pair.
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        slideOutSelectedButtons();
                    }
                }
        );

        germanAnimator.addListener(
                new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                        if (themeIndex == 0) {

                            germanButton.setBackgroundTintList(
                                    ColorStateList.valueOf(
                                            getResources().getColor(R.color.colorLightGreenCyan)
                                    )
                            );

                        } else if (themeIndex == 1) {

                            germanButton.setBackgroundTintList(
                                    ColorStateList.valueOf(
                                            getResources().getColor(R.color.colorLightGreenCyan1)
                                    )
                            );
                        }
                    }
                }
        );

        // Started together. The Turkish reveal must run its end callback for the pair to leave the
        // board.
        turkishAnimator.start();

        germanAnimator.start();
    }

    // ===== Dialog Result =====

    private void broadcastResult() {

        // Sends an in-process broadcast through LocalBroadcastManager with the fixed extra value
        // "1". Only receivers registered with this manager for ACTION_RESULT get it.
        Intent intent =
                new Intent(ACTION_RESULT);

        intent.putExtra(
                EXTRA_RESULT,
                "1"
        );

        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(intent);
    }

    /**
     * Writes animatedSuccessRate as an int under KEY_SCORE. commit() writes synchronously, and
     * because this runs on every count-up step, the file ends up holding the field's value at the
     * last step that ran.
     */
    private void savePoints() {

        SharedPreferences prefs =
                getActivity().getSharedPreferences(
                        PREFS_SCORE,
                        0
                );

        SharedPreferences.Editor editor =
                prefs.edit();

        editor.putInt(
                KEY_SCORE,
                animatedSuccessRate
        );

        editor.commit();
    }

    /**
     * Stores the current animatedSuccessRate in the PREFS_PREVIOUS file, using the same string as
     * file name and key. This is where the result dialogs read the previous rate on the next
     * finished board.
     */
    private void savePreviousRate() {

        prefs =
                getActivity().getSharedPreferences(
                        PREFS_PREVIOUS,
                        0
                );

        SharedPreferences.Editor editor =
                prefs.edit();

        editor.putInt(
                PREFS_PREVIOUS,
                animatedSuccessRate
        );

        editor.commit();

        prefs =
                getActivity().getSharedPreferences(
                        PREFS_PREVIOUS,
                        0
                );
    }

    /**
     * Stores selectedColorName, which a dialog button sets just before this call, under KEY_COLOR.
     * commit() completes the write before the button handlers go on to broadcastResult.
     */
    private void saveColor() {

        SharedPreferences prefs =
                getActivity().getSharedPreferences(
                        PREFS_COLOR,
                        0
                );

        SharedPreferences.Editor editor =
                prefs.edit();

        editor.putString(
                KEY_COLOR,
                selectedColorName
        );

        editor.commit();
    }

    /**
     * Dismisses a result dialog that is still showing when the fragment's view is destroyed, and
     * drops the reference so the retained fragment instance no longer holds it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shownResultDialog != null) {
            shownResultDialog.dismiss();
            shownResultDialog = null;
        }
    }
}
