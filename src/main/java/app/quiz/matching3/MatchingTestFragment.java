/*
 * Runs a sentence-matching quiz: five German sentences appear as buttons in one column and their
 * Turkish partners, shuffled separately, in another, and the user taps one of each to pair them.
 * The two click listeners share the selection fields and the inputEnabled flag. A pair is judged
 * by comparing button tags that hold the pair id, and animateCorrectMatch or animateWrongMatch
 * then plays a circular reveal centred on the point the touch listener recorded. A correct match
 * slides both buttons away in animateSelectedAway, which counts it and, once every pair is
 * cleared, opens one of three result dialogs chosen by correct minus wrong. Each dialog animates
 * the current and previous success rates from worker threads through handlers, saves results to
 * SharedPreferences and sends a local broadcast when closed.
 */
package app.quiz.matching3;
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
 * Lifecycle order matters here: onCreate reads themeMode, onCreateView inflates the layout holding
 * both columns, and onActivityCreated finds those columns and fills them. The build step can
 * therefore only work after the view exists and the theme is known.
 */
public class MatchingTestFragment extends Fragment {

    /**
     * Views of the result dialog. They are reassigned each time one of the three show methods
     * inflates its layout, so they always refer to the most recently built dialog.
     */
    CardView resultCard;
    CardView decorCardOne;
    CardView decorCardTwo;
    CardView decorCardThree;
    CardView decorCardFour;
    CardView decorCardFive;

    /**
     * The dialog's two buttons. Both save the result and broadcast completion; they differ only in
     * whether the activity is finished afterwards.
     */
    private Button positiveButton;
    private Button negativeButton;
    public TextView highTitle;
    public TextView mediumTitle;
    public TextView lowTitle;

    TextView totalAttemptsView;
    TextView correctValueView;
    TextView wrongValueView;
    TextView progressPercentView;
    TextView previousPercentView;
    public TextView totalAttemptsLabel;
    public TextView correctMatchLabel;
    public TextView wrongMatchLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;
    /**
     * Boxed results that are filled in only when the last pair is cleared. Before that they are
     * null, so anything that unboxes them must run after the end-of-game computation in
     * animateSelectedAway.
     */
    public Double totalAttempts;
    public Double successRate;
    public Double netScore;

    /**
     * The two button columns, looked up through the activity in onActivityCreated. Buttons are
     * added to them and later hidden with GONE, but this class never removes a button from them.
     */
    private LinearLayout germanColumn;
    private LinearLayout turkishColumn;

    /**
     * pairs holds every MatchPair of the quiz, and its size is the number of correct matches
     * needed to finish. germanQueue and turkishQueue each hold a separately shuffled list of the
     * pairs not yet turned into buttons for that column, and both are consumed from the head.
     */
    private List pairs;
    private List germanQueue;
    private List turkishQueue;
    /**
     * The button currently chosen in each column, or null. A tap in one column while the other
     * side is already set completes an attempt. Both fields are reset to null when that attempt's
     * animation ends.
     */
    private Button selectedGermanButton;
    private Button selectedTurkishButton;
    /**
     * Button sizes derived once from the display size in onActivityCreated, then reused for every
     * button and for the slide distances.
     */
    private int germanButtonWidth;
    private int turkishButtonWidth;
    private int buttonHeight;

    /**
     * Number of correct matches cleared so far. It goes up only after a matched pair has finished
     * sliding away, and is compared with pairs.size() to detect the end of the game.
     */
    private int answeredCount = 0;
    /**
     * False from the moment an attempt is judged until its animation finishes. Taps during a
     * reveal or a slide are therefore ignored, and the selection fields cannot change under the
     * running animations.
     */
    private boolean inputEnabled = true;

    /**
     * Last touch position inside whichever button was touched, in that button's own coordinates.
     * The reveal animations use it as the centre for both buttons of the attempt.
     */
    private int touchX;
    private int touchY;

    /**
     * Result string chosen by the dialog buttons from a string resource, then written out by
     * saveColorName.
     */
    String colorName;
    SharedPreferences prefs;
    /**
     * 0 selects light styling and 1 dark. Any other value leaves buttons without the
     * theme-specific background, text colour and highlight tints set in the branches below.
     */
    int themeMode;

    /**
     * Counters that the dialog threads raise one step at a time toward successRate and toward the
     * stored previous rate. They start at 0 and are never reset. That is enough because
     * answeredCount only rises, so it equals pairs.size() at most once and a fragment instance
     * shows at most one result dialog.
     */
    int scorePoints = 0;
    int previousSuccessPoints = 0;
    /**
     * Created along with the fragment, so they post to the looper of the thread that constructed
     * it. The dialog's worker threads go through them because views may only be changed on the
     * thread that owns them.
     */
    private Handler progressHandler = new Handler();
    private Handler previousHandler = new Handler();

    /**
     * Boxed tallies of attempts. Each judged attempt adds one to exactly one of them at the moment
     * it is judged, before its animation runs.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Shared formatter for the dialog counts. The dialogs cap it at two fraction digits, so 6.0
     * prints as 6 and 83.333 as 83.33, using the default locale's separators.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Only records the touch position and logs the event phase. Returning false leaves the event
     * unconsumed, so the button still handles it and fires its click listener.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Updated on every event. On a tap, the click fires after the up event, so the click
            // listener sees the coordinates of the release.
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
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Handles a tap in the Turkish column. If a German button is already chosen, the tap completes
     * an attempt; otherwise the tapped button becomes, or replaces, the Turkish selection and is
     * tinted.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) {
                return;
            }

            if (selectedGermanButton != null){
                selectedTurkishButton = (Button) view;
                // The tags match only when both buttons were built from pairs sharing an id, since
                // each tag is set from getId() of the pair that button shows.
                if(selectedGermanButton.getTag() == selectedTurkishButton.getTag()){
                    // Input is shut off before the animation starts. The animation's end listeners
                    // are the only place it is turned back on.
                    inputEnabled = false;
                    animateCorrectMatch(selectedGermanButton, selectedTurkishButton);
                    correctCount++;
                }else {
                    inputEnabled = false;
                    animateWrongMatch(selectedGermanButton, selectedTurkishButton);
                    wrongCount++;
                }
                // Kept current after every attempt; for example, 3 correct and 1 wrong give 2.0.
                // It is recomputed the same way at the end of the game.
                netScore = correctCount - wrongCount;
            }else {
                // No German side is chosen yet, so only the Turkish highlight moves. Tapping the
                // already selected button again just re-tints it and keeps it selected. If
                // themeMode is neither 0 nor 1, neither branch runs and the tap is not recorded.
                if(themeMode == 0) {
                    if (selectedTurkishButton != null) {
                        // The previous choice gets the light theme's plain tint back before the
                        // new button is tinted.
                        selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_brighter)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.less_green)));
                        selectedTurkishButton = (Button) view;
                    } else {
                        selectedTurkishButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.less_green)));
                    }
                }else if(themeMode == 1) {
                    if (selectedTurkishButton != null) {
                        // In dark mode the tint is cleared instead, so the button falls back to
                        // its own dark background drawable.
                        selectedTurkishButton.setBackgroundTintList(null);
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_less_green)));
                        selectedTurkishButton = (Button) view;
                    } else {
                        selectedTurkishButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_less_green)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of turkishClickListener with the columns swapped: a tap here completes an attempt
     * when a Turkish button is already chosen, and otherwise moves the German highlight. The two
     * must stay in step because either side may be tapped first.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) {
                return;
            }

            if (selectedTurkishButton != null){
                selectedGermanButton = (Button) view;
                if(selectedGermanButton.getTag() == selectedTurkishButton.getTag()){
                    inputEnabled = false;
                    animateCorrectMatch(selectedGermanButton, selectedTurkishButton);
                    correctCount++;
                }else {
                    inputEnabled = false;
                    animateWrongMatch(selectedGermanButton, selectedTurkishButton);
                    wrongCount++;
                }
                // Same running net score as in the Turkish listener, so it does not matter which
                // side completed the attempt.
                netScore = correctCount - wrongCount;
            }else {
                // Same highlight handling as on the Turkish side, with the same limit that only
                // themeMode 0 or 1 records a selection.
                if(themeMode == 0) {
                    if (selectedGermanButton != null) {
                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_brighter)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.less_green)));
                        selectedGermanButton = (Button) view;
                    } else {
                        selectedGermanButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.less_green)));
                    }
                }else if(themeMode == 1) {
                    if (selectedGermanButton != null) {
                        selectedGermanButton.setBackgroundTintList(null);
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_less_green)));
                        selectedGermanButton = (Button) view;
                    } else {
                        selectedGermanButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_less_green)));
                    }
                }
            }
        }
    };
    /**
     * The result dialog currently shown, set by whichever of the three show methods runs. It is
     * kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board. Both columns are found through the activity, so the fragment layout must
     * already be in the activity's view hierarchy, and themeMode must already be loaded by
     * onCreate. pairs must hold at least five entries, because each column loop takes five items
     * from the head of its queue, and get(0) on an empty ArrayList throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance, with its counters and selection fields, when the activity
        // is recreated, instead of building a new one.
        setRetainInstance(true);

        // Looked up through the activity rather than the fragment's own view. This finds the
        // columns once the fragment layout is attached to the activity's window.
        germanColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.german_dash);
        turkishColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.turkish_dash);

        // Fresh lists each time the board is built. Both queues start as copies of pairs in the
        // same order and are then shuffled independently.
        pairs = new ArrayList<MatchPair>();
        germanQueue = new ArrayList<MatchPair>();
        turkishQueue = new ArrayList<MatchPair>();


        // Each pair's third value is its id, which is copied into both of its buttons' tags. Ids
        // must differ between pairs, or two different pairs would be judged a match.
        pairs.add(new MatchPair("Ursula kann nicht kommen, denn sie ist krank.", "Ursula hasta olduğu için gelemiyor.", 0));
        pairs.add(new MatchPair("Wir können nicht ins Kino gehen, denn wir üben deutsch.", "Almanca çalıştığımız için sinemaya gidemiyoruz.", 1));
        pairs.add(new MatchPair("Ihr könnt nicht Fu\u00dfball spielen, denn es regnet.", "Yağmur yağdığı için futbol oynayamazsınız.", 2));
        pairs.add(new MatchPair("Laura isst nur Salat, denn sie macht eine Diät.", "Laura diyette olduğu için sadece salata yiyor.", 3));
        pairs.add(new MatchPair("Die Kinder gehen schlafen, denn es ist spät geworden.", "Saat geç olduğu için çocuklar uyuyor.", 4));

        // Both queues hold references to the same MatchPair objects; only their order differs
        // after shuffling.
        for (Object m_pairs : pairs) {
            MatchPair pair = (MatchPair) m_pairs;
            germanQueue.add(pair);
            turkishQueue.add(pair);
        }

        // For example, a 1080 × 1920 px display gives German buttons 600 px wide, Turkish buttons
        // 432 px wide and a button height of 270 px.
        germanButtonWidth = computeGermanButtonWidth();
        turkishButtonWidth = computeTurkishButtonWidth();
        buttonHeight = computeButtonHeight();
        Collections.shuffle(germanQueue);

        // Takes the head of the shuffled queue five times and removes it each time. After this
        // loop germanQueue holds only pairs beyond the fifth, which is empty with the five pairs
        // above.
        for (int i = 0; i != 5; ++i) {
            Button button = new Button(getContext());
            button.setText(((MatchPair) germanQueue.get(0)).getGerman());
            button.setAllCaps(false);
            button.setWidth(germanButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Margins come from integer resources; the bottom margin reuses the left value.
            params.setMargins(getResources().getInteger(R.integer.mtLeft), getResources().getInteger(R.integer.mtTop), getResources().getInteger(R.integer.mtRight), getResources().getInteger(R.integer.mtLeft));
            button.setLayoutParams(params);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            // The background and text colour follow themeMode, matching the tints the click
            // listeners later apply for the same mode.
            if(themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.bottomnav_background));
                button.setTextColor(getResources().getColor(R.color.main_black));
            }else if(themeMode == 1){
                button.setBackground(getResources().getDrawable(R.drawable.bottomnav_backgroundblack));
                button.setTextColor(getResources().getColor(R.color.main_white));
            }
            button.setTag(((MatchPair) germanQueue.get(0)).getId());
            button.setOnClickListener(germanClickListener);
            // Both listeners are attached. The touch listener records the position used as the
            // reveal centre, and then the click listener judges the tap.
            button.setOnTouchListener(touchListener);
            germanColumn.addView(button);

            germanQueue.remove(0);
        }

        // Shuffled independently of germanQueue, so a German sentence and its Turkish partner are
        // not placed on matching rows by construction.
        Collections.shuffle(turkishQueue);

        for (int i = 0; i != 5; ++i) {
            Button button = new Button(getContext());
            button.setText(((MatchPair) turkishQueue.get(0)).getTurkish());
            button.setAllCaps(false);
            button.setWidth(turkishButtonWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(getResources().getInteger(R.integer.mtLeft), getResources().getInteger(R.integer.mtTop), getResources().getInteger(R.integer.mtRight), getResources().getInteger(R.integer.mtLeft));
            button.setLayoutParams(params);
            // Only Turkish buttons get the fixed height from computeButtonHeight. German buttons
            // wrap their text here and get only a minimum height in addNextButtonPair.
            button.setHeight(buttonHeight);
            button.setTextSize(13);
            if(themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.bottomnav_background));
                button.setTextColor(getResources().getColor(R.color.main_black));
            }else if(themeMode == 1){
                button.setBackground(getResources().getDrawable(R.drawable.bottomnav_backgroundblack));
                button.setTextColor(getResources().getColor(R.color.main_white));
            }
            button.setTag(((MatchPair) turkishQueue.get(0)).getId());
            button.setOnClickListener(turkishClickListener);
            button.setOnTouchListener(touchListener);
            turkishColumn.addView(button);

            turkishQueue.remove(0);
        }

        // Runs after both loops, so each column already has the five children this animation
        // indexes.
        animateButtonsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Buttons built in onActivityCreated are styled by themeMode, so it must be loaded before
        // onActivityCreated runs. With nothing stored it stays 0, the light styles.
        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

        themeMode = preferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the board layout without attaching it, because the fragment manager adds the
     * returned view to the container itself. The value returned by super.onCreateView is not used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_game, container, false);

        return view;
    }

    /**
     * Adds one more button from each queue's head to the top of its column and slides each in from
     * its own side over 700 ms. Both queues must be non-empty. The queues are built from the same
     * pairs and consumed in lockstep, so when animateSelectedAway finds them not both empty,
     * neither is.
     */
    private void addNextButtonPair() {
        Button button = new Button(getContext());
        button.setText(((MatchPair) germanQueue.get(0)).getGerman());
        button.setAllCaps(false);
        button.setWidth(germanButtonWidth);
        // German buttons here get a 100 px minimum height instead of the fixed height used for
        // Turkish buttons.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);
        if(themeMode == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.bottomnav_background));
            button.setTextColor(getResources().getColor(R.color.main_black));
        }else if(themeMode == 1){
            button.setBackground(getResources().getDrawable(R.drawable.bottomnav_backgroundblack));
            button.setTextColor(getResources().getColor(R.color.main_white));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(getResources().getInteger(R.integer.mtLeft), getResources().getInteger(R.integer.mtTop), getResources().getInteger(R.integer.mtRight), getResources().getInteger(R.integer.mtLeft));
        button.setLayoutParams(params);
        button.setGravity(Gravity.CENTER);
        button.setTag(((MatchPair) germanQueue.get(0)).getId());
        button.setOnClickListener(germanClickListener);
        button.setOnTouchListener(touchListener);
        // Index 0 puts the new button above the existing ones. Earlier matched buttons are GONE
        // and take no space.
        germanColumn.addView(button, 0);

        // Starts 1.5 button widths to the left of its resting place, for example -900 px for a 600
        // px width, and eases back to 0.
        ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX",
                -germanButtonWidth * 1.5f, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();

        germanQueue.remove(0);

        button = new Button(getContext());
        button.setText(((MatchPair) turkishQueue.get(0)).getTurkish());
        button.setAllCaps(false);
        button.setWidth(turkishButtonWidth);
        button.setHeight(buttonHeight);
        if(themeMode == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.bottomnav_background));
            button.setTextColor(getResources().getColor(R.color.main_black));
        }else if(themeMode == 1){
            button.setBackground(getResources().getDrawable(R.drawable.bottomnav_backgroundblack));
            button.setTextColor(getResources().getColor(R.color.main_white));
        }
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params2.setMargins(getResources().getInteger(R.integer.mtLeft), getResources().getInteger(R.integer.mtTop), getResources().getInteger(R.integer.mtRight), getResources().getInteger(R.integer.mtLeft));
        button.setLayoutParams(params2);
        button.setTextSize(13);
        button.setTag(((MatchPair) turkishQueue.get(0)).getId());
        button.setOnClickListener(turkishClickListener);
        button.setOnTouchListener(touchListener);
        turkishColumn.addView(button, 0);

        // Mirror of the German slide for the Turkish button, entering from the right by 1.5 of its
        // own width.
        animation = ObjectAnimator.ofFloat(button, "translationX",
                turkishButtonWidth * 1.5f, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();

        turkishQueue.remove(0);
    }

    /**
     * Display height divided by 7.1 and truncated, so 1920 px gives 270. getSize reports the area
     * available to the app, which can exclude system decorations.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        double screenHeight = (double)screenSize.y;

        return (int)(screenHeight / 7.1);
    }

    /**
     * Display width divided by 1.8 and truncated, so 1080 px gives 600.
     */
    private int computeGermanButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        double screenWidth = (double)screenSize.x;

        return (int)(screenWidth / 1.8);
    }

    /**
     * Display width divided by 2.5 and truncated, so 1080 px gives 432. Together with the German
     * width that is 1032 of 1080 px before margins.
     */
    private int computeTurkishButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        double screenWidth = (double)screenSize.x;

        return (int)(screenWidth / 2.5);
    }

    /**
     * Slides the initial buttons in from beyond each side, all starting at once. Index 4 - i walks
     * the children from bottom to top, so the bottom button takes 400 ms and the top one 400 + 4 ×
     * 70 = 680 ms, and lower rows settle first. The index assumes exactly five children per
     * column.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < germanColumn.getChildCount(); ++i) {
            View view = (Button) germanColumn.getChildAt(4 - i);

            ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationX",
                    -germanButtonWidth * 1.5f, 0);
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }

        for (int i = 0; i < turkishColumn.getChildCount(); ++i) {
            View view = (Button) turkishColumn.getChildAt(4 - i);

            ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationX",
                    turkishButtonWidth * 1.5f, 0);
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    /**
     * Runs once a correct match's reveal ends. It reads the selection fields instead of taking
     * arguments, which holds only because inputEnabled is still false, so no tap has changed them
     * since the match was judged. The German button slides left and the Turkish button right, each
     * by 1.5 of its width, over 300 ms.
     */
    private void animateSelectedAway() {
        ObjectAnimator a1 = ObjectAnimator.ofFloat(selectedGermanButton, "translationX",
                0, -germanButtonWidth * 1.5f);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(selectedTurkishButton, "translationX",
                0, turkishButtonWidth * 1.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(a1, a2);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden with GONE rather than removed, so they stop taking space but remain
                // children of their columns.
                selectedTurkishButton.setVisibility(View.GONE);
                selectedGermanButton.setVisibility(View.GONE);

                selectedGermanButton = null;
                selectedTurkishButton = null;

                // Input reopens and the selection clears only here, after the pair is gone, which
                // ends a correct attempt.
                inputEnabled = true;
                ++answeredCount;
                // With five pairs and five buttons built per column in onActivityCreated, both
                // queues are already empty after setup. So every correct match lands here, and
                // addNextButtonPair only runs when pairs holds more than five entries.
                if (turkishQueue.size() == 0 && germanQueue.size() == 0) {
                    // Oyun bitiş kontrol
                    if (answeredCount == pairs.size()) {
                        // Every correct attempt ends here once, so correctCount equals
                        // pairs.size(), 5, and netScore is 5 minus the wrong count. For example, 1
                        // wrong gives netScore 4, totalAttempts 6 and successRate 5 / 6 × 100 ≈
                        // 83.33. totalAttempts is at least 5 here, so the division is never by
                        // zero.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successRate = (correctCount/totalAttempts) * 100;

                        // The three ranges do not overlap and together cover every value, so
                        // exactly one dialog opens: high for 0 or 1 wrong, medium for 2 or 3, low
                        // for 4 or more.
                        if (netScore >= 4){
                            showHighScoreDialog();
                        }
                        if (netScore >= 2 && netScore < 4){
                            showMediumScoreDialog();
                        }
                        if (netScore < 2){
                            showLowScoreDialog();
                        }
                    }
                } else {
                    addNextButtonPair();
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * Builds and shows the result dialog for a net score of 4 or more. It binds the views of
     * alert_layout_high into fields, fills in the counts and labels, themes the card, and starts
     * two worker threads that count the current and previous rates up on the progress bars. It
     * needs totalAttempts, correctCount, wrongCount and successRate already set by
     * animateSelectedAway.
     */
    private void showHighScoreDialog(){

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent because the dialog supplies its own window. The cast requires
        // the layout's root to be a CardView.
        View alertView = (CardView) inflater.inflate(R.layout.alert_layout_high, null);

        resultCard = (CardView) alertView.findViewById(R.id.result_card);
        decorCardOne = (CardView) alertView.findViewById(R.id.card_one);
        decorCardTwo = (CardView) alertView.findViewById(R.id.card_two);
        decorCardThree = (CardView) alertView.findViewById(R.id.card_three);
        decorCardFour = (CardView) alertView.findViewById(R.id.card_four);
        decorCardFive = (CardView) alertView.findViewById(R.id.card_five);

        positiveButton = (Button) alertView.findViewById(R.id.button_positive);
        negativeButton = (Button) alertView.findViewById(R.id.button_negative);

        highTitle = (TextView) alertView.findViewById(R.id.high_score_title);
        totalAttemptsLabel = (TextView) alertView.findViewById(R.id.label_total_attempts);
        correctMatchLabel = (TextView) alertView.findViewById(R.id.label_correct_attempts);
        wrongMatchLabel = (TextView) alertView.findViewById(R.id.label_wrong_attempts);
        successRateLabel = (TextView) alertView.findViewById(R.id.label_success_rate);
        previousRateLabel = (TextView) alertView.findViewById(R.id.label_previous_success);

        totalAttemptsView = (TextView) alertView.findViewById(R.id.total_attempts_count);
        correctValueView = (TextView) alertView.findViewById(R.id.correct_attempts_count);
        wrongValueView = (TextView) alertView.findViewById(R.id.wrong_attempts_count);
        progressPercentView = (TextView) alertView.findViewById(R.id.correct_percentage);
        previousPercentView = (TextView) alertView.findViewById(R.id.previous_percentage);

        progressBar = (ProgressBar) alertView.findViewById(R.id.circular_progress);
        previousProgressBar = (ProgressBar) alertView.findViewById(R.id.previous_progress);

        int percentMaxFractionDigits = 2;
        percentFormat.setMaximumFractionDigits(percentMaxFractionDigits);

        // Stored in resultDialog as well as in the final local, so onDestroyView can dismiss it
        // and the button handlers can close it.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialogTheme);
        dialog.setContentView(alertView);
        // A transparent window background lets the card's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Counts are doubles, so they go through the formatter to print as whole numbers, for
        // example 6.0 as 6.
        String totalString = percentFormat.format(totalAttempts);
        String correctString = percentFormat.format(correctCount);
        String wrongString = percentFormat.format(wrongCount);

        totalAttemptsView.setText(totalString);
        correctValueView.setText(correctString);
        wrongValueView.setText(wrongString);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
        wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

        // The theme is read again here instead of relying on the value loaded in onCreate.
        themeMode = preferences.getInt("temaDegistirDeger", 0);

        if(themeMode == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_background);
            resultCard.setBackground(drawable);
            highTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
        }else if(themeMode == 1){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_backgroundblack);
            resultCard.setBackground(drawable);
            highTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_base)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // Raises scorePoints from its current value while it is below successRate, so it stops at
        // the first integer not below the rate: 83.33 ends at 84, and 100 ends at 100. Each step
        // posts a UI update carrying that step's value.
        final Thread progressThread = new Thread(new Runnable() {

            @Override
            public void run() {

                while (scorePoints < successRate){

                    scorePoints++;
                    // Copied into a final local so each posted update shows its own step, even
                    // though the field keeps rising.
                    final int shownScorePoints = scorePoints;
                    progressHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            progressBar.setProgress(shownScorePoints);
                            progressPercentView.setText(shownScorePoints + "%");

                            // The saves read the scorePoints field when the update runs, not
                            // shownScorePoints, so an early update may already store a later step.
                            // The last update always stores the final value in both preference
                            // files.
                            saveScorePoints();
                            savePreviousSuccess();
                        }

                    });

                    try {
                        // A zero sleep adds no real pause, so the loop ends almost at once and the
                        // pace on screen depends on how quickly the posted updates run.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        progressThread.start();

        // Read on this thread after the worker starts. When progressHandler belongs to this same
        // thread, its posted saves cannot run until this method returns, so this yields the rate
        // saved by the previous finished quiz, or 0 the first time.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
        final int previousSuccess = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani10", 0);

        // Same counting pattern for the previous rate, driving the second bar up to
        // previousSuccess without saving anything.
        final Thread previousSuccessThread = new Thread(new Runnable() {

            @Override
            public void run() {

                while (previousSuccessPoints < previousSuccess){

                    ++previousSuccessPoints;
                    final int shownPreviousSuccessPoints = previousSuccessPoints;
                    previousHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            previousProgressBar.setProgress(shownPreviousSuccessPoints);
                            previousPercentView.setText(shownPreviousSuccessPoints + "%");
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

        previousSuccessThread.start();

        // Not cancelable, so the back key or a tap outside cannot close it; only the two buttons
        // can.
        dialog.setCancelable(false);
        dialog.show();

        // Stores the high result string, announces completion and closes the dialog, leaving the
        // activity open.
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                colorName = getResources().getString(R.string.renk_degeri_yuksek);
                saveColorName();
                broadcastTestCompleted();
                dialog.dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                colorName = getResources().getString(R.string.renk_degeri_yuksek);
                saveColorName();
                broadcastTestCompleted();
                dialog.dismiss();
                // Both buttons save and broadcast; only the negative one also calls finish() on
                // getActivity().
                getActivity().finish();
            }
        });
    }

    /**
     * Same flow as showHighScoreDialog for a net score from 2 up to but not including 4. It uses
     * alert_layout_medium and its medium_score_title view, and both buttons store
     * renk_degeri_orta.
     */
    private void showMediumScoreDialog(){

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View alertView = (CardView) inflater.inflate(R.layout.alert_layout_medium, null);

        resultCard = (CardView) alertView.findViewById(R.id.result_card);
        decorCardOne = (CardView) alertView.findViewById(R.id.card_one);
        decorCardTwo = (CardView) alertView.findViewById(R.id.card_two);
        decorCardThree = (CardView) alertView.findViewById(R.id.card_three);
        decorCardFour = (CardView) alertView.findViewById(R.id.card_four);
        decorCardFive = (CardView) alertView.findViewById(R.id.card_five);

        positiveButton = (Button) alertView.findViewById(R.id.button_positive);
        negativeButton = (Button) alertView.findViewById(R.id.button_negative);

        mediumTitle = (TextView) alertView.findViewById(R.id.medium_score_title);
        totalAttemptsLabel = (TextView) alertView.findViewById(R.id.label_total_attempts);
        correctMatchLabel = (TextView) alertView.findViewById(R.id.label_correct_attempts);
        wrongMatchLabel = (TextView) alertView.findViewById(R.id.label_wrong_attempts);
        successRateLabel = (TextView) alertView.findViewById(R.id.label_success_rate);
        previousRateLabel = (TextView) alertView.findViewById(R.id.label_previous_success);

        totalAttemptsView = (TextView) alertView.findViewById(R.id.total_attempts_count);
        correctValueView = (TextView) alertView.findViewById(R.id.correct_attempts_count);
        wrongValueView = (TextView) alertView.findViewById(R.id.wrong_attempts_count);
        progressPercentView = (TextView) alertView.findViewById(R.id.correct_percentage);
        previousPercentView = (TextView) alertView.findViewById(R.id.previous_percentage);

        progressBar = (ProgressBar) alertView.findViewById(R.id.circular_progress);
        previousProgressBar = (ProgressBar) alertView.findViewById(R.id.previous_progress);

        int percentMaxFractionDigits = 2;
        percentFormat.setMaximumFractionDigits(percentMaxFractionDigits);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialogTheme);
        dialog.setContentView(alertView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String totalString = percentFormat.format(totalAttempts);
        String correctString = percentFormat.format(correctCount);
        String wrongString = percentFormat.format(wrongCount);

        totalAttemptsView.setText(totalString);
        correctValueView.setText(correctString);
        wrongValueView.setText(wrongString);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
        wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

        themeMode = preferences.getInt("temaDegistirDeger", 0);

        if(themeMode == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_background);
            resultCard.setBackground(drawable);
            mediumTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
        }else if(themeMode == 1){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_backgroundblack);
            resultCard.setBackground(drawable);
            mediumTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_base)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // Same counting thread as in the high dialog. scorePoints is still at 0 when it starts,
        // since only one dialog opens per fragment instance.
        final Thread progressThread = new Thread(new Runnable() {

            @Override
            public void run() {

                while (scorePoints < successRate){

                    scorePoints++;
                    final int shownScorePoints = scorePoints;
                    progressHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            progressBar.setProgress(shownScorePoints);
                            progressPercentView.setText(shownScorePoints + "%");

                            saveScorePoints();
                            savePreviousSuccess();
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

        progressThread.start();

        // Read before any posted save can run on this thread, so it shows the previous finished
        // quiz's rate, as in the high dialog.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
        final int previousSuccess = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani10", 0);

        final Thread previousSuccessThread = new Thread(new Runnable() {

            @Override
            public void run() {

                while (previousSuccessPoints < previousSuccess){

                    ++previousSuccessPoints;
                    final int shownPreviousSuccessPoints = previousSuccessPoints;
                    previousHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            previousProgressBar.setProgress(shownPreviousSuccessPoints);
                            previousPercentView.setText(shownPreviousSuccessPoints + "%");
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

        previousSuccessThread.start();

        // Only the two buttons can close it.
        dialog.setCancelable(false);
        dialog.show();

        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                colorName = getResources().getString(R.string.renk_degeri_orta);
                saveColorName();
                broadcastTestCompleted();
                dialog.dismiss();
            }
        });

        // Like the positive button, but it also finishes the hosting activity after the dialog
        // closes.
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                colorName = getResources().getString(R.string.renk_degeri_orta);
                saveColorName();
                broadcastTestCompleted();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Same flow again for a net score below 2, which in a five-pair game means four or more wrong
     * attempts. It uses alert_layout_low and low_score_title, and both buttons store the same
     * renk_degeri_orta string as the medium dialog.
     */
    private void showLowScoreDialog(){

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View alertView = (CardView) inflater.inflate(R.layout.alert_layout_low, null);

        resultCard = (CardView) alertView.findViewById(R.id.result_card);
        decorCardOne = (CardView) alertView.findViewById(R.id.card_one);
        decorCardTwo = (CardView) alertView.findViewById(R.id.card_two);
        decorCardThree = (CardView) alertView.findViewById(R.id.card_three);
        decorCardFour = (CardView) alertView.findViewById(R.id.card_four);
        decorCardFive = (CardView) alertView.findViewById(R.id.card_five);

        positiveButton = (Button) alertView.findViewById(R.id.button_positive);
        negativeButton = (Button) alertView.findViewById(R.id.button_negative);

        lowTitle = (TextView) alertView.findViewById(R.id.low_score_title);
        totalAttemptsLabel = (TextView) alertView.findViewById(R.id.label_total_attempts);
        correctMatchLabel = (TextView) alertView.findViewById(R.id.label_correct_attempts);
        wrongMatchLabel = (TextView) alertView.findViewById(R.id.label_wrong_attempts);
        successRateLabel = (TextView) alertView.findViewById(R.id.label_success_rate);
        previousRateLabel = (TextView) alertView.findViewById(R.id.label_previous_success);

        totalAttemptsView = (TextView) alertView.findViewById(R.id.total_attempts_count);
        correctValueView = (TextView) alertView.findViewById(R.id.correct_attempts_count);
        wrongValueView = (TextView) alertView.findViewById(R.id.wrong_attempts_count);
        progressPercentView = (TextView) alertView.findViewById(R.id.correct_percentage);
        previousPercentView = (TextView) alertView.findViewById(R.id.previous_percentage);

        progressBar = (ProgressBar) alertView.findViewById(R.id.circular_progress);
        previousProgressBar = (ProgressBar) alertView.findViewById(R.id.previous_progress);

        int percentMaxFractionDigits = 2;
        percentFormat.setMaximumFractionDigits(percentMaxFractionDigits);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialogTheme);
        dialog.setContentView(alertView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String totalString = percentFormat.format(totalAttempts);
        String correctString = percentFormat.format(correctCount);
        String wrongString = percentFormat.format(wrongCount);

        totalAttemptsView.setText(totalString);
        correctValueView.setText(correctString);
        wrongValueView.setText(wrongString);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
        wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

        themeMode = preferences.getInt("temaDegistirDeger", 0);

        if(themeMode == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_background);
            resultCard.setBackground(drawable);
            lowTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green_base)));
        }else if(themeMode == 1){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_backgroundblack);
            resultCard.setBackground(drawable);
            lowTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_base)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // Counts scorePoints up to the first integer not below successRate; for example, a rate of
        // 50 ends at 50.
        final Thread progressThread = new Thread(new Runnable() {

            @Override
            public void run() {

                while (scorePoints < successRate){

                    scorePoints++;
                    final int shownScorePoints = scorePoints;
                    progressHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            progressBar.setProgress(shownScorePoints);
                            progressPercentView.setText(shownScorePoints + "%");

                            saveScorePoints();
                            savePreviousSuccess();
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

        progressThread.start();

        // The previous rate is read here before this run's posted saves overwrite it.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
        final int previousSuccess = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani10", 0);

        final Thread previousSuccessThread = new Thread(new Runnable() {

            @Override
            public void run() {

                while (previousSuccessPoints < previousSuccess){

                    ++previousSuccessPoints;
                    final int shownPreviousSuccessPoints = previousSuccessPoints;
                    previousHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            previousProgressBar.setProgress(shownPreviousSuccessPoints);
                            previousPercentView.setText(shownPreviousSuccessPoints + "%");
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

        previousSuccessThread.start();

        dialog.setCancelable(false);
        dialog.show();

        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores the result string, broadcasts completion and closes the dialog without
                // finishing the activity.
                colorName = getResources().getString(R.string.renk_degeri_orta);
                saveColorName();
                broadcastTestCompleted();
                dialog.dismiss();
            }
        });

        // Same as the positive button, plus finishing the hosting activity.
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                colorName = getResources().getString(R.string.renk_degeri_orta);
                saveColorName();
                broadcastTestCompleted();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Plays a circular reveal on both buttons, tinted red while it runs, then restores their
     * normal look and clears both selections so the next attempt starts fresh. Both reveals last
     * 400 ms and start together, and each end listener turns input back on.
     */
    private void animateWrongMatch(final Button germanButton, final Button turkishButton) {
        // The radius is the German button's diagonal, for example hypot(600, 150) ≈ 618.5 px, and
        // the same radius is used for the Turkish button.
        float radius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());
        // Both reveals are centred on touchX and touchY, a point in the last-touched button's
        // coordinates, applied to each button's own frame.
        Animator a1 = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0, radius);
        Animator a2 = ViewAnimationUtils.createCircularReveal(turkishButton, touchX, touchY, 0, radius);

        a1.setDuration(400);
        a2.setDuration(400);
        a1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The red tint is set when the reveal begins, so the circle grows in red.
                if(themeMode == 0) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_red)));
                }else if(themeMode == 1){
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_wrong_red)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Light mode returns to white_brighter, while dark mode clears the tint so the
                // dark background drawable shows again. Any themeMode other than 1 takes the light
                // colour.
                germanButton.setBackgroundTintList(themeMode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.white_brighter)));
                selectedGermanButton = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        a2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_red)));
                }else if(themeMode == 1){
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_wrong_red)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                turkishButton.setBackgroundTintList(themeMode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.white_brighter)));
                selectedTurkishButton = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        a1.start();
        a2.start();
    }

    /**
     * Green version of the reveal. Only the German reveal's end moves on to animateSelectedAway;
     * the Turkish reveal has the same 400 ms duration and starts at the same time, so its empty
     * end listener adds nothing. Input stays shut until the slide-away finishes.
     */
    private void animateCorrectMatch(final Button germanButton, final Button turkishButton) {
        float radius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());
        Animator a1 = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0, radius);
        Animator a2 = ViewAnimationUtils.createCircularReveal(turkishButton, touchX, touchY, 0, radius);

        a1.setDuration(400);
        a2.setDuration(400);
        a1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_green)));
                }else if(themeMode == 1){
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_correct_green)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // The selection fields still hold this pair here, because no tap can be handled
                // while inputEnabled is false.
                animateSelectedAway();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        a2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_green)));
                }else if(themeMode == 1){
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_correct_green)));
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

        a1.start();
        a2.start();
    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager with a fixed action and the
     * extra set to "1". Only receivers registered with LocalBroadcastManager for that action get
     * it.
     */
    private void broadcastTestCompleted(){

        Intent intent = new Intent("almancaA2_1Unite1EslestirmeTestiDegerGonder10");
        intent.putExtra("almancaA2_1Unite1EslestirmeTestiDeger10", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the current scorePoints with commit(), which writes synchronously on the calling
     * thread. It is called from the posted progress updates.
     */
    private void saveScorePoints(){

        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri10", scorePoints);
        editor.commit();
    }

    /**
     * Writes scorePoints into the same file and key that the dialogs read as the previous rate, so
     * the next dialog shows this run's final percentage as previous. The last statement only
     * fetches the same preferences into prefs again.
     */
    private void savePreviousSuccess(){

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani10", scorePoints);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorName with commit(), which finishes before the button handlers call
     * broadcastTestCompleted, so the value is already written when receivers are notified.
     */
    private void saveColorName(){

        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("almancaA2_1Unite1EslestirmeTestiRenkDegeri10", colorName);
        editor.commit();
    }

    /**
     * Dismisses the result dialog when the fragment's view is torn down, so its window does not
     * outlive the view, and drops the reference.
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
