/*
 * Runs a matching exercise that pairs six German sentences with their Turkish translations:
 * onCreate reads the theme mode, onCreateView inflates the layout, and onActivityCreated builds
 * the phrase list, shuffles separate German and Turkish queues, places five buttons in each column
 * and slides them in. Taps go through rightClickListener on German buttons and leftClickListener
 * on Turkish ones, which keep one pending pick per side and compare the two buttons' id tags;
 * animateCorrectPair or animateWrongPair then plays a circular reveal while inputEnabled blocks
 * further taps. A correct pair slides out in animateMismatchOut, which hides both buttons, feeds
 * in the last queued pair and, after the sixth match, scores the run and opens one of three result
 * dialogs. Each dialog counts its progress bars up on worker threads that post to handlers, stores
 * the score and previous rate in SharedPreferences, and on its buttons saves a color string, sends
 * a local broadcast and may finish the activity.
 */
package app.matching69;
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
 * Keeps all game state in fields that are shared by the two click listeners, the animator
 * callbacks and the result dialogs, so a change to one of these fields affects the whole flow from
 * first tap to final dialog.
 */
public class MatchingFragment extends Fragment {

    //layout bileşenleri
    public TextView firstResultView, secondResultView, thirdResultView, totalAttemptsView, correctMatchView, wrongMatchView,
            successRateView, previousRateView;

    /**
     * Value labels of the result card: the three counts formatted with percentFormat and the two
     * percentages that the counting threads step up one by one.
     */
    TextView totalValueView, correctValueView, wrongValueView, progressPercentView, previousPercentView;

    /**
     * Cards of the result layout; every dialog looks them all up, but only resultCard gets a new
     * background.
     */
    CardView resultCard, cardAttempts, cardCorrect, cardWrong, cardSuccess, cardPrevious;

    /**
     * progressBar follows points and previousProgressBar follows previousRateProgress, each
     * advanced in steps of one by posted runnables.
     */
    ProgressBar progressBar, previousProgressBar;

    /**
     * Columns of the host layout, found through the activity; German buttons go in germanColumn
     * and Turkish ones in turkishColumn, and later buttons are inserted at index 0.
     */
    private LinearLayout germanColumn;
    private LinearLayout turkishColumn;
    /**
     * All six phrases of the exercise; its size is the number of finished correct matches that
     * must be reached before scoring.
     */
    private List allPhrases;
    /**
     * Queues of phrases not yet on screen, always consumed from index 0. Both start with the same
     * six phrases and lose one entry per button built, so they keep equal length: one phrase each
     * after setup and none after the first correct match.
     */
    private List germanPending;
    private List turkishPending;
    /**
     * Current pick in each column; non-null means that side is waiting for a partner. Both are set
     * back to null when a pair's animation ends, whether the pair was right or wrong.
     */
    private Button selectedTurkish;
    private Button selectedGerman;
    /**
     * Pixel sizes taken from the display once in onActivityCreated; they size every later button
     * and set the slide distance, which is 1.5 times the column's width.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * False from the tap that judges a pair until that pair's animation ends; both click listeners
     * return at once while it is false, so each pair changes the counters only once.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correct pairs whose slide-out has finished; reaching allPhrases.size() is what
     * triggers scoring.
     */
    private int matchedCount = 0;

    /**
     * points and previousRateProgress are the counters the dialog threads step toward
     * successPercent and the stored previous rate; themeMode 0 selects the plain resources and 1
     * the dark_mode ones, while other values skip the themed styling.
     */
    int points = 0, previousRateProgress = 0, themeMode;
    /**
     * Created with no looper argument, so both handlers post to the looper of the thread that
     * constructs the fragment.
     */
    private Handler uiHandler = new Handler(), previousRateHandler = new Handler();

    /**
     * Boxed doubles: correctCount and wrongCount start at 0 and grow by one per judged pair,
     * netScore is refreshed after each judgement, and totalPairs and successPercent stay null
     * until scoring sets them.
     */
    public Double totalPairs, correctCount = 0d, wrongCount = 0d, netScore, successPercent;

    /**
     * Number format of the default locale, used for the three counts shown in the dialogs.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Reassigned to the previous-rate preference file by the dialogs and by savePreviousRateValue.
     */
    SharedPreferences prefs;
    /**
     * Holds the string resource m1 or m2 chosen by a dialog button just before saveColorValue
     * writes it.
     */
    String colorValue;

    /**
     * Buttons and Dialog of the result dialog that is open; resultDialog is kept so onDestroyView
     * can dismiss it.
     */
    private Button continueButton, exitButton;
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board here because the columns are looked up on the activity, so they must
     * already be attached to it; it also relies on onCreate having set themeMode first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the host to include this fragment in its options-menu callbacks.
        setHasOptionsMenu(true);
        // Looks the columns up through the activity rather than through this fragment's own view,
        // so a missing id in the attached hierarchy gives null here.
        germanColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.germanColumn);
        turkishColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.turkishColumn);

        // Each phrase carries an id from 0 to 5; that id becomes the tag of both of its buttons
        // and is the only thing compared when a pair is judged, so ids must be unique.
        allPhrases = new ArrayList<Phrase>();
        germanPending = new ArrayList<Phrase>();
        turkishPending = new ArrayList<Phrase>();

        allPhrases.add(new Phrase("Bis Melanie geheiratet hat, hat sie in München gewohnt.", "Melanie evlenene kadar Münih'te yaşadı.", 0));
        allPhrases.add(new Phrase("Wir gehen nicht raus, bis der Regen aufhört.", "Yağmur durana kadar dışarı çıkmayacağız.", 1));
        allPhrases.add(new Phrase("Ich warte hier, bis sie kommt.", "O gelene kadar burada bekleyeceğim.", 2));
        allPhrases.add(new Phrase("Bis die Lehrerin in die Klasse kommt, hört sie Rockmusik.", "Öğretmen sınıfa gelene kadar rock müzik dinler.", 3));
        allPhrases.add(new Phrase("Bis unsere Mutter uns am Abend abholt, bleiben wir in der Bibliothek.", "Akşam annemiz bizi alana kadar kütüphanede kalıyoruz.", 4));
        allPhrases.add(new Phrase("Er hat Fußball gespielt , bis er müde war.", "Yorulana kadar futbol oynadı.", 5));

        // Both queues get every phrase; each is shuffled on its own below, so the two columns show
        // the phrases in independent orders.
        for (Phrase vocab : (List<Phrase>) allPhrases) {
            germanPending.add(vocab);
            turkishPending.add(vocab);
        }
        // Sizes are computed before any button is built, since every button width, the Turkish
        // height and the slide-in distances depend on them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Takes five phrases off the front of the shuffled queue and leaves the sixth queued. With
        // independent shuffles the German and Turkish leftovers can be different phrases; then one
        // visible German and one visible Turkish button have no partner on screen until addPair
        // brings the leftovers in after the first correct match.
        Collections.shuffle(germanPending);
        for (int i = 0; i < 5; i++) {
            Button germanTxtView = new Button(getContext());
            germanTxtView.setText(((Phrase) germanPending.get(0)).getGerman());
            germanTxtView.setAllCaps(false);
            germanTxtView.setWidth(leftButtonWidth);
            germanTxtView.setElegantTextHeight(true);

            LinearLayout.LayoutParams germanParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources in the order left, top, right, bottom.
            germanParams.setMargins(getResources().getInteger(R.integer.gluonDp2), getResources().getInteger(R.integer.gluonDp8), getResources().getInteger(R.integer.gluonDp6), getResources().getInteger(R.integer.gluonDp2));
            germanTxtView.setLayoutParams(germanParams);
            // Text size is given in scaled pixels, the default unit of TextView.setTextSize.
            germanTxtView.setTextSize(13);
            germanTxtView.setGravity(Gravity.CENTER);

            // Only modes 0 and 1 set a background and text color; any other mode keeps the
            // platform button look.
            if(themeMode == 0) {
                germanTxtView.setBackground(getResources().getDrawable(R.drawable.yarısaydamlık_buton));
                germanTxtView.setTextColor(getResources().getColor(R.color.koyuMavi1));
            }else if(themeMode == 1) {
                germanTxtView.setBackground(getResources().getDrawable(R.drawable.yarısaydamlık_buton_dark_mode));
                germanTxtView.setTextColor(getResources().getColor(R.color.beyaz));
            }

            // The tag is read before remove(0) below, while index 0 still holds this phrase.
            // Integer.valueOf returns one shared instance for values from -128 to 127, which is
            // what lets the click listeners compare tags with ==.
            germanTxtView.setTag(Integer.valueOf(((Phrase) germanPending.get(0)).getId()));
            // German buttons use rightClickListener and Turkish ones leftClickListener; all
            // buttons also get touchListener, which records where the finger lifted so the reveal
            // animation can start there.
            germanTxtView.setOnClickListener(rightClickListener);
            germanTxtView.setOnTouchListener(touchListener);
            germanColumn.addView(germanTxtView);
            // Removing the front entry advances the queue, so the next pass of the loop reads the
            // next shuffled phrase.
            germanPending.remove(0);
        }

        // The Turkish column is built the same way from its own shuffle, but its buttons get the
        // fixed height buttonHeight.
        Collections.shuffle(turkishPending);

        for (int i = 0; i < 5; i++) {
            Button turkishTxtView = new Button(getContext());
            turkishTxtView.setText(((Phrase) turkishPending.get(0)).getTurkish());
            turkishTxtView.setAllCaps(false);
            turkishTxtView.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams turkishParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            turkishParams.setMargins(getResources().getInteger(R.integer.gluonDp2), getResources().getInteger(R.integer.gluonDp8), getResources().getInteger(R.integer.gluonDp6), getResources().getInteger(R.integer.gluonDp2));
            turkishTxtView.setLayoutParams(turkishParams);

            // Turkish buttons get the computed fixed height, while German setup buttons are sized
            // by their text.
            turkishTxtView.setHeight(buttonHeight);
            turkishTxtView.setTextSize(13);

            if(themeMode == 0) {
                turkishTxtView.setBackground(getResources().getDrawable(R.drawable.yarısaydamlık_buton));
                turkishTxtView.setTextColor(getResources().getColor(R.color.koyuMavi1));
            }else if(themeMode == 1) {
                turkishTxtView.setBackground(getResources().getDrawable(R.drawable.yarısaydamlık_buton_dark_mode));
                turkishTxtView.setTextColor(getResources().getColor(R.color.beyaz));
            }

            turkishTxtView.setTag(Integer.valueOf(((Phrase)turkishPending.get(0)).getId()));
            turkishTxtView.setOnClickListener(leftClickListener);
            turkishTxtView.setOnTouchListener(touchListener);
            turkishColumn.addView(turkishTxtView);
            turkishPending.remove(0);
        }
        // Plays the slide-in for the ten buttons just added; the loop indexes in animateButtonsIn
        // expect exactly these five per column.
        animateButtonsIn();
    }

    /**
     * Reads the stored theme mode before any view is built; a missing key gives 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the exercise layout without attaching it; the fragment manager attaches the
     * returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.almanca_a2_2_unite_20_eslestirme_testi_1_soru, container, false);
        return view;
    }

    /**
     * Adds the next German and Turkish buttons at the top of their columns and slides them in from
     * the side over 700 ms. Precondition: both queues hold at least one phrase; animateMismatchOut
     * calls it only when one does, and since the queues shrink together the other does too.
     */
    private void addPair() {
        Button germanTxtView = new Button(getContext());
        germanTxtView.setText(((Phrase) germanPending.get(0)).getGerman());
        germanTxtView.setAllCaps(false);
        germanTxtView.setWidth(leftButtonWidth);
        // Minimum height of 100 pixels for the added German button; the added Turkish button uses
        // buttonHeight instead.
        germanTxtView.setMinHeight(100);
        germanTxtView.setElegantTextHeight(true);
        germanTxtView.setTextSize(13);

        if(themeMode == 0) {
            germanTxtView.setBackground(getResources().getDrawable(R.drawable.yarısaydamlık_buton));
            germanTxtView.setTextColor(getResources().getColor(R.color.koyuMavi1));
        }else if(themeMode == 1) {
            germanTxtView.setBackground(getResources().getDrawable(R.drawable.yarısaydamlık_buton_dark_mode));
            germanTxtView.setTextColor(getResources().getColor(R.color.beyaz));
        }

        LinearLayout.LayoutParams germanParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        germanParams.setMargins(getResources().getInteger(R.integer.gluonDp2), getResources().getInteger(R.integer.gluonDp8), getResources().getInteger(R.integer.gluonDp6), getResources().getInteger(R.integer.gluonDp2));
        germanTxtView.setLayoutParams(germanParams);

        germanTxtView.setGravity(Gravity.CENTER);
        germanTxtView.setTag(Integer.valueOf(((Phrase) germanPending.get(0)).getId()));
        germanTxtView.setOnClickListener(rightClickListener);
        germanTxtView.setOnTouchListener(touchListener);
        // Index 0 puts the button on top, above the GONE buttons left by earlier matches.
        germanColumn.addView(germanTxtView, 0);

        // Starts 1.5 widths to the left of its place, e.g. -900 px for a 600 px width, and eases
        // back to 0 so it ends in its layout position.
        final ObjectAnimator germanObjectAnimator = ObjectAnimator.ofFloat(germanTxtView, "translationX", -leftButtonWidth * 1.5f, 0.0F);
        germanObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        germanObjectAnimator.setDuration(700);
        germanObjectAnimator.start();

        // Removed only after the text and tag above were read from index 0.
        germanPending.remove(0);

        Button turkishTxtView = new Button(getContext());
        turkishTxtView.setText(((Phrase) turkishPending.get(0)).getTurkish());
        turkishTxtView.setAllCaps(false);
        turkishTxtView.setWidth(rightButtonWidth);
        turkishTxtView.setHeight(buttonHeight);

        if(themeMode == 0) {
            turkishTxtView.setBackground(getResources().getDrawable(R.drawable.yarısaydamlık_buton));
            turkishTxtView.setTextColor(getResources().getColor(R.color.koyuMavi1));
        }else if(themeMode == 1) {
            turkishTxtView.setBackground(getResources().getDrawable(R.drawable.yarısaydamlık_buton_dark_mode));
            turkishTxtView.setTextColor(getResources().getColor(R.color.beyaz));
        }

        LinearLayout.LayoutParams turkishParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        turkishParams.setMargins(getResources().getInteger(R.integer.gluonDp2), getResources().getInteger(R.integer.gluonDp8), getResources().getInteger(R.integer.gluonDp6), getResources().getInteger(R.integer.gluonDp2));
        turkishTxtView.setLayoutParams(turkishParams);

        turkishTxtView.setTextSize(13);
        turkishTxtView.setTag(Integer.valueOf(((Phrase) turkishPending.get(0)).getId()));
        turkishTxtView.setOnClickListener(leftClickListener);
        turkishTxtView.setOnTouchListener(touchListener);
        turkishColumn.addView(turkishTxtView, 0);

        // Mirror of the German slide: starts 1.5 Turkish widths to the right, e.g. 648 px for a
        // 432 px width.
        final ObjectAnimator turkishObjectAnimator = ObjectAnimator.ofFloat(turkishTxtView, "translationX", rightButtonWidth * 1.5f, 0.0F);
        turkishObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        turkishObjectAnimator.setDuration(700);
        turkishObjectAnimator.start();

        // After this both queues are empty, which is the state the scoring check in
        // animateMismatchOut waits for.
        turkishPending.remove(0);
    }

    /**
     * Divides the display height in pixels by 7.1 and truncates: a 2340 px tall display gives 329.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Display width over 1.8, truncated: a 1080 px wide display gives 600.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Display width over 2.5, truncated: a 1080 px wide display gives 432, so German buttons are
     * wider than Turkish ones and together they take 1032 of the 1080 pixels.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Last touch position in the local coordinates of the button that was touched; the reveal
     * animations use it as their center on both buttons of a pair.
     */
    private int touchX, touchY;
    /**
     * Returns false so the event is not consumed and the button still gets its click. The click
     * fires after ACTION_UP, which this listener sees first, so touchX and touchY hold the lift
     * point of the tap that triggers the judgement.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = ((int) event.getX());
            touchY = ((int) event.getY());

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
     * Slides every button of both columns in, German from the left and Turkish from the right.
     * Child 4 - i is taken, so i = 0 animates the bottom button and durations grow upward: 400 ms
     * at the bottom, then 470, 540, 610 and 680 ms at the top. Precondition: each column holds
     * exactly the five setup buttons.
     */
    private void animateButtonsIn() {
        int count = germanColumn.getChildCount();
        for (int i = 0; i < count; i++) {
            Button button = (Button)germanColumn.getChildAt(4 - i);
            ObjectAnimator buttonObjectAnimator = ObjectAnimator.ofFloat(button, "translationX", new float[]{-leftButtonWidth * 1.5f, 0.0F});
            buttonObjectAnimator.setDuration((i * 70) + 400);
            buttonObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            buttonObjectAnimator.start();
        }
        for (int i = 0; i < turkishColumn.getChildCount(); i++) {
            Button button = (Button)turkishColumn.getChildAt(4 - i);
            ObjectAnimator buttonObjectAnimator = ObjectAnimator.ofFloat(button, "translationX", new float[] {rightButtonWidth * 1.5f, 0.0F});
            buttonObjectAnimator.setDuration((i * 70) + 400);
            buttonObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            buttonObjectAnimator.start();
        }
    }

    // Slides the matched pair out, then adds the next pair or shows the result dialog
    private void animateMismatchOut() {
        // selectedGerman and selectedTurkish are still the matched pair here, because input stays
        // closed from the judging tap until onAnimationEnd below clears them.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(selectedGerman, "translationX", new float[]{0.0F, -leftButtonWidth * 1.5F});
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(selectedTurkish, "translationX", new float[]{0.0F, rightButtonWidth * 1.5F});
        AnimatorSet set = new AnimatorSet();
        set.playTogether(objectAnimator1, objectAnimator2);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        // All follow-up work sits in onAnimationEnd, so the next pair or the dialog appears only
        // after both buttons have left the screen.
        set.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }

            // Hides both buttons with GONE so the columns close the gap, clears the picks, reopens
            // input and counts the match before deciding what comes next.
            public void onAnimationEnd(Animator animator) {
                selectedTurkish.setVisibility(View.GONE);
                selectedGerman.setVisibility(View.GONE);
                selectedGerman = null;
                selectedTurkish = null;
                inputEnabled = true;
                // Counted only here, so matchedCount lags behind correctCount until the slide-out
                // finishes.
                matchedCount++;

                // Only true after the first match, since the queues hold one phrase each after
                // setup and addPair then empties both.
                if (turkishPending.size() != 0 || germanPending.size() != 0)
                    addPair();
                // Checked after addPair, so on the first match the queues are already empty here;
                // matchedCount == allPhrases.size() is what holds scoring back until the sixth
                // match.
                if ( turkishPending.size() == 0 && germanPending.size() == 0) {
                    if (matchedCount == allPhrases.size()) {
                        // başarı oranı
                        netScore = correctCount - wrongCount;
                        totalPairs = correctCount + wrongCount;
                        // The three checks below cover disjoint ranges of netScore, so one dialog
                        // opens: 5 or more means 0 or 1 wrong, 3 to below 5 means 2 or 3 wrong,
                        // under 3 means 4 or more wrong.
                        successPercent = (correctCount/totalPairs)*100;

                        //başarı 5
                        if(netScore >= 5) {
                            //başarılı mesajı
                            showHighScoreDialog();
                        }
                        //başarı 3
                        if(netScore >= 3 && netScore < 5) {
                            //sınırda mesajı
                            showMidScoreDialog();
                        }
                        //başarısız puan
                        if(netScore < 3) {
                            //başarısız mesajı
                            showLowScoreDialog();
                        }
                    }
                }
            }

            // Dialog for netScore of 5 or more: fills counts, labels and theme colors from its own
            // layout, starts both counting threads, then shows the dialog and wires its buttons.
            // The mid and low dialogs follow the same steps and differ in layout, result TextView
            // and the string put in colorValue.
            private void showHighScoreDialog() {
                final CardView cardview = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.sonuc_bilgisi_layout_tiklayin, null);

                resultCard = (CardView)cardview.findViewById(R.id.resultCard);
                cardAttempts = (CardView)cardview.findViewById(R.id.cardAttempts);
                cardCorrect = (CardView)cardview.findViewById(R.id.cardCorrect);
                cardWrong = (CardView)cardview.findViewById(R.id.cardWrong);
                cardSuccess = (CardView)cardview.findViewById(R.id.cardSuccess);
                cardPrevious = (CardView)cardview.findViewById(R.id.cardPrevious);
                continueButton = (Button)cardview.findViewById(R.id.continueButton);
                exitButton = (Button)cardview.findViewById(R.id.exitButton);
                firstResultView = (TextView)cardview.findViewById(R.id.firstResultView);
                totalAttemptsView = (TextView)cardview.findViewById(R.id.totalAttemptsView);
                correctMatchView = (TextView)cardview.findViewById(R.id.correctMatchView);
                wrongMatchView = (TextView)cardview.findViewById(R.id.wrongMatchView);
                successRateView = (TextView)cardview.findViewById(R.id.successRateView);
                previousRateView = (TextView)cardview.findViewById(R.id.previousRateView);
                totalValueView = (TextView)cardview.findViewById(R.id.totalValueView);
                correctValueView = (TextView)cardview.findViewById(R.id.correctValueView);
                wrongValueView = (TextView)cardview.findViewById(R.id.wrongValueView);
                progressPercentView = (TextView)cardview.findViewById(R.id.progressPercentView);
                previousPercentView = (TextView)cardview.findViewById(R.id.previousPercentView);
                progressBar = (ProgressBar)cardview.findViewById(R.id.progressBar);
                previousProgressBar = (ProgressBar)cardview.findViewById(R.id.previousProgressBar);

                // Caps formatted counts at two fraction digits; the counts are whole numbers, so
                // they show without decimals, e.g. 7.0 as 7.
                percentFormat.setMaximumFractionDigits(2);

                // Stored in resultDialog as well so onDestroyView can dismiss it.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialog_6);
                dialog.setContentView(cardview);
                // A transparent window background lets the card's own shape show instead of the
                // dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Formats with the default locale, so grouping and decimal marks follow the device
                // setting.
                String totalPairsText = percentFormat.format(totalPairs);
                String correctPairsText = percentFormat.format(correctCount);
                String wrongPairsText = percentFormat.format(wrongCount);

                totalValueView.setText(totalPairsText);
                correctValueView.setText(correctPairsText);
                wrongValueView.setText(wrongPairsText);

                totalAttemptsView.setText("Toplam Deneme Sayısı");
                correctMatchView.setText("Doğru Eşleştirme Sayısı");
                wrongMatchView.setText("Yanlış Eşleştirme Sayısı");
                successRateView.setText("Başarı Oranı");
                previousRateView.setText("Bir Önceki Başarı Oranı");

                // Re-reads the theme mode from preferences instead of trusting the value from
                // onCreate, so a mode stored since then applies to the dialog.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                // Mode 0 uses res_true with black text; mode 1 uses res_true_dark_mode with the
                // koyuSarı colors; other modes keep the layout's own styling.
                if(themeMode == 0) {
                    Drawable greenDrawable = getActivity().getResources().getDrawable(R.drawable.res_true);
                    resultCard.setBackground(greenDrawable);

                    firstResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    correctMatchView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    wrongMatchView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    successRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                }else if(themeMode == 1) {
                    Drawable greenDrawable = getActivity().getResources().getDrawable(R.drawable.res_true_dark_mode);
                    resultCard.setBackground(greenDrawable);

                    firstResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı5)));
                    totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı4_Smoke)));
                    correctMatchView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı4_Smoke)));
                    wrongMatchView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı4_Smoke)));
                    successRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı4_Smoke)));
                    previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı4_Smoke)));
                }

                // Counts points up from its current value toward successPercent and posts each
                // step to uiHandler. Because points is an int compared with a double, it stops at
                // the first whole number at or above successPercent: 85.71 ends at 86 and 75.0
                // ends at 75. Each runnable shows the value its own step reached, and the last
                // one is posted after the final increment, so the final display and stored value
                // is the end value.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (points < successPercent) {
                            points++;
                            final int shownPoints = points;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownPoints);
                                    progressPercentView.setText(shownPoints + "%");
                                    // Both saves read the field points when this runs, which may
                                    // be ahead of shownPoints; savePreviousRateValue overwrites
                                    // the key read into previousRate below, so the value becomes
                                    // the previous rate of the next run.
                                    saveScoreValue();
                                    savePreviousRateValue();
                                }
                            });

                            try {
                                //Control speed (1000 : 1 sec ; 100 : 0,1 sec)
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();//BİR ÖNCEKİ BAŞARI ORANI

                // Read right after the worker starts; the worker's saves run inside posts to
                // uiHandler, and when that looper is this thread they cannot run before this
                // callback returns, so previousRate still holds the rate stored by the previous
                // run.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                // The default is 0 on a first run; then the loop below does nothing and
                // previousProgressBar keeps the state the layout gave it.
                final int previousRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani10", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // previousRateProgress is a field that starts at 0 and is never reset, so
                        // the loop counts from wherever it last stopped.
                        while (previousRateProgress < previousRate) {
                            previousRateProgress++;
                            final int shownPreviousRateProgress = previousRateProgress;
                            previousRateHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousRateProgress);
                                    previousPercentView.setText(shownPreviousRateProgress + "%");
                                }
                            });

                            try {
                                //Control speed (1000 : 1 sec ; 100 : 0,1 sec)
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Not cancelable by back press or outside touch, so the dialog closes only through
                // its two buttons, and both run the save-and-broadcast steps.
                dialog.setCancelable(false);
                dialog.show();

                // Saves the color string, signals that the test was answered, then closes the
                // dialog and leaves the activity running.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.m1);
                        saveColorValue();
                        broadcastAnswerSignal();
                        dialog.dismiss();
                    }
                });

                // Same steps as the continue button, then finishes the host activity.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.m1);
                        saveColorValue();
                        broadcastAnswerSignal();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Dialog for netScore from 3 up to below 5, built like showHighScoreDialog from its
            // own layout with secondResultView; its buttons store string m2.
            private void showMidScoreDialog() {
                final CardView cardview = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.sonuc_bilgisi_layout_orta_tiklayin, null);

                resultCard = (CardView)cardview.findViewById(R.id.resultCard);
                cardAttempts = (CardView)cardview.findViewById(R.id.cardAttempts);
                cardCorrect = (CardView)cardview.findViewById(R.id.cardCorrect);
                cardWrong = (CardView)cardview.findViewById(R.id.cardWrong);
                cardSuccess = (CardView)cardview.findViewById(R.id.cardSuccess);
                cardPrevious = (CardView)cardview.findViewById(R.id.cardPrevious);
                continueButton = (Button)cardview.findViewById(R.id.continueButton);
                exitButton = (Button)cardview.findViewById(R.id.exitButton);
                secondResultView = (TextView)cardview.findViewById(R.id.secondResultView);
                totalAttemptsView = (TextView)cardview.findViewById(R.id.totalAttemptsView);
                correctMatchView = (TextView)cardview.findViewById(R.id.correctMatchView);
                wrongMatchView = (TextView)cardview.findViewById(R.id.wrongMatchView);
                successRateView = (TextView)cardview.findViewById(R.id.successRateView);
                previousRateView = (TextView)cardview.findViewById(R.id.previousRateView);
                totalValueView = (TextView)cardview.findViewById(R.id.totalValueView);
                correctValueView = (TextView)cardview.findViewById(R.id.correctValueView);
                wrongValueView = (TextView)cardview.findViewById(R.id.wrongValueView);
                progressPercentView = (TextView)cardview.findViewById(R.id.progressPercentView);
                previousPercentView = (TextView)cardview.findViewById(R.id.previousPercentView);
                progressBar = (ProgressBar)cardview.findViewById(R.id.progressBar);
                previousProgressBar = (ProgressBar)cardview.findViewById(R.id.previousProgressBar);

                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialog_6);
                dialog.setContentView(cardview);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Counts are formatted exactly as in the high dialog, with at most two fraction
                // digits.
                String totalPairsText = percentFormat.format(totalPairs);
                String correctPairsText = percentFormat.format(correctCount);
                String wrongPairsText = percentFormat.format(wrongCount);

                totalValueView.setText(totalPairsText);
                correctValueView.setText(correctPairsText);
                wrongValueView.setText(wrongPairsText);

                totalAttemptsView.setText("Toplam Deneme Sayısı");
                correctMatchView.setText("Doğru Eşleştirme Sayısı");
                wrongMatchView.setText("Yanlış Eşleştirme Sayısı");
                successRateView.setText("Başarı Oranı");
                previousRateView.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                // Same theme styling as the high dialog, applied to secondResultView.
                if(themeMode == 0) {
                    Drawable greenDrawable = getActivity().getResources().getDrawable(R.drawable.res_true);
                    resultCard.setBackground(greenDrawable);

                    secondResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    correctMatchView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    wrongMatchView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    successRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                }else if(themeMode == 1) {
                    Drawable greenDrawable = getActivity().getResources().getDrawable(R.drawable.res_true_dark_mode);
                    resultCard.setBackground(greenDrawable);

                    secondResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı5)));
                    totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı4_Smoke)));
                    correctMatchView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı4_Smoke)));
                    wrongMatchView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı4_Smoke)));
                    successRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı4_Smoke)));
                    previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı4_Smoke)));
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same count-up as the high dialog: stops at the first whole number at or
                        // above successPercent, e.g. 75.0 ends at 75 and 66.67 at 67.
                        while (points < successPercent) {
                            points++;
                            final int shownPoints = points;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownPoints);
                                    progressPercentView.setText(shownPoints + "%");
                                    saveScoreValue();
                                    savePreviousRateValue();
                                }
                            });

                            try {
                                //Control speed (1000 : 1 sec ; 100 : 0,1 sec)
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();//BİR ÖNCEKİ BAŞARI ORANI

                // Read before any posted save can run, as in the high dialog, so it shows the rate
                // stored by the previous run.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani10", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousRateProgress < previousRate) {
                            previousRateProgress++;
                            final int shownPreviousRateProgress = previousRateProgress;
                            previousRateHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousRateProgress);
                                    previousPercentView.setText(shownPreviousRateProgress + "%");
                                }
                            });

                            try {
                                //Control speed (1000 : 1 sec ; 100 : 0,1 sec)
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Closes only through its buttons, like the other two dialogs.
                dialog.setCancelable(false);
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The mid and low dialogs both store m2, while the high dialog stores m1.
                        colorValue = getResources().getString(R.string.m2);
                        saveColorValue();
                        broadcastAnswerSignal();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.m2);
                        saveColorValue();
                        broadcastAnswerSignal();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Dialog for netScore under 3; same steps as the other two with its own layout and
            // thirdResultView, and it stores m2 like the mid dialog.
            private void showLowScoreDialog() {
                final CardView cardview = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.sonuc_bilgisi_layout_dusuk_tiklayin, null);

                resultCard = (CardView)cardview.findViewById(R.id.resultCard);
                cardAttempts = (CardView)cardview.findViewById(R.id.cardAttempts);
                cardCorrect = (CardView)cardview.findViewById(R.id.cardCorrect);
                cardWrong = (CardView)cardview.findViewById(R.id.cardWrong);
                cardSuccess = (CardView)cardview.findViewById(R.id.cardSuccess);
                cardPrevious = (CardView)cardview.findViewById(R.id.cardPrevious);
                continueButton = (Button)cardview.findViewById(R.id.continueButton);
                exitButton = (Button)cardview.findViewById(R.id.exitButton);
                thirdResultView = (TextView)cardview.findViewById(R.id.thirdResultView);
                totalAttemptsView = (TextView)cardview.findViewById(R.id.totalAttemptsView);
                correctMatchView = (TextView)cardview.findViewById(R.id.correctMatchView);
                wrongMatchView = (TextView)cardview.findViewById(R.id.wrongMatchView);
                successRateView = (TextView)cardview.findViewById(R.id.successRateView);
                previousRateView = (TextView)cardview.findViewById(R.id.previousRateView);
                totalValueView = (TextView)cardview.findViewById(R.id.totalValueView);
                correctValueView = (TextView)cardview.findViewById(R.id.correctValueView);
                wrongValueView = (TextView)cardview.findViewById(R.id.wrongValueView);
                progressPercentView = (TextView)cardview.findViewById(R.id.progressPercentView);
                previousPercentView = (TextView)cardview.findViewById(R.id.previousPercentView);
                progressBar = (ProgressBar)cardview.findViewById(R.id.progressBar);
                previousProgressBar = (ProgressBar)cardview.findViewById(R.id.previousProgressBar);

                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialog_6);
                dialog.setContentView(cardview);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalPairsText = percentFormat.format(totalPairs);
                String correctPairsText = percentFormat.format(correctCount);
                String wrongPairsText = percentFormat.format(wrongCount);

                totalValueView.setText(totalPairsText);
                correctValueView.setText(correctPairsText);
                wrongValueView.setText(wrongPairsText);

                totalAttemptsView.setText("Toplam Deneme Sayısı");
                correctMatchView.setText("Doğru Eşleştirme Sayısı");
                wrongMatchView.setText("Yanlış Eşleştirme Sayısı");
                successRateView.setText("Başarı Oranı");
                previousRateView.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                // Same theme styling as the other dialogs, applied to thirdResultView.
                if(themeMode == 0) {
                    Drawable greenDrawable = getActivity().getResources().getDrawable(R.drawable.res_true);
                    resultCard.setBackground(greenDrawable);

                    thirdResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    correctMatchView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    wrongMatchView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    successRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                }else if(themeMode == 1) {
                    Drawable greenDrawable = getActivity().getResources().getDrawable(R.drawable.res_true_dark_mode);
                    resultCard.setBackground(greenDrawable);

                    thirdResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı5)));
                    totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı4_Smoke)));
                    correctMatchView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı4_Smoke)));
                    wrongMatchView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı4_Smoke)));
                    successRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı4_Smoke)));
                    previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuSarı4_Smoke)));
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With four wrong the target is 6 / 10 * 100 = 60, so the count-up ends
                        // exactly at 60.
                        while (points < successPercent) {
                            points++;
                            final int shownPoints = points;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownPoints);
                                    progressPercentView.setText(shownPoints + "%");
                                    saveScoreValue();
                                    savePreviousRateValue();
                                }
                            });

                            try {
                                //Control speed (1000 : 1 sec ; 100 : 0,1 sec)
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();//BİR ÖNCEKİ BAŞARI ORANI

                // Read before the posted saves run, so it reflects the previous run, not this one.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani10", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousRateProgress < previousRate) {
                            previousRateProgress++;
                            final int shownPreviousRateProgress = previousRateProgress;
                            previousRateHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousRateProgress);
                                    previousPercentView.setText(shownPreviousRateProgress + "%");
                                }
                            });

                            try {
                                //Control speed (1000 : 1 sec ; 100 : 0,1 sec)
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Closes only through its buttons, like the other dialogs.
                dialog.setCancelable(false);
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores m2, then signals and closes while keeping the activity.
                        colorValue = getResources().getString(R.string.m2);
                        saveColorValue();
                        broadcastAnswerSignal();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same as continue, then finishes the host activity.
                        colorValue = getResources().getString(R.string.m2);
                        saveColorValue();
                        broadcastAnswerSignal();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }
        });
        // Starts the slide-out; everything that follows a match happens in onAnimationEnd above.
        set.start();
    }

    /**
     * Click handler of the Turkish buttons. If a German pick is waiting, the tap completes the
     * pair and judges it at once; otherwise it only moves the Turkish highlight. Example: German A
     * then Turkish A has equal tags, so correctCount rises and the green reveal starts; German A
     * then Turkish B raises wrongCount, both flash red and both picks clear.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (!inputEnabled) {
                return;
            }
            if (selectedGerman != null) {
                selectedTurkish = (Button)view;
                // Compares tag objects by reference; both tags come from Integer.valueOf with an
                // id in the cached range -128 to 127, so equal ids give the same object.
                if (selectedGerman.getTag() == selectedTurkish.getTag()) {
                    // Input is closed before the animation starts and reopened only by the
                    // animation callbacks.
                    inputEnabled = false;
                    animateCorrectPair(selectedGerman, selectedTurkish);
                    correctCount+=1;
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedGerman, selectedTurkish);
                    wrongCount+=1;
                }
                // Refreshed after every judgement, though only the value recomputed at scoring
                // chooses the dialog.
                netScore = correctCount-wrongCount;
            } else {
                // With no German pick, the old Turkish pick, if any, goes back to secenekBeyaz and
                // the tapped button is tinted; only modes 0 and 1 record the pick at all.
                if (themeMode == 0) {
                    if (selectedTurkish != null) {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secenekBeyaz)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secenekMavi)));
                        selectedTurkish = (Button) view;
                    } else {
                        selectedTurkish = (Button) view;
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secenekMavi)));
                    }
                }else if(themeMode == 1) {
                    if (selectedTurkish != null) {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secenekBeyaz)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyu5)));
                        selectedTurkish = (Button) view;
                    } else {
                        selectedTurkish = (Button) view;
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyu5)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of leftClickListener for the German buttons: a waiting Turkish pick makes this tap
     * judge the pair, otherwise it only moves the German highlight.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (!inputEnabled) {
                return;
            }
            if (selectedTurkish != null) {
                selectedGerman = (Button)view;
                // Same reference comparison of cached Integer tags as in leftClickListener.
                if (selectedGerman.getTag() == selectedTurkish.getTag()) {
                    inputEnabled = false;
                    animateCorrectPair(selectedGerman, selectedTurkish);
                    correctCount+=1;
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedGerman, selectedTurkish);
                    wrongCount+=1;
                }
                // Kept in step with the counters after each judgement from this side too.
                netScore = correctCount-wrongCount;
            } else {
                // A second German tap before any Turkish tap replaces the pick, resetting the
                // previous German button to secenekBeyaz.
                if(themeMode == 0) {
                    if (selectedGerman != null) {
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secenekBeyaz)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secenekMavi)));
                        selectedGerman = (Button) view;
                    } else {
                        selectedGerman = (Button) view;
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secenekMavi)));
                    }
                }else if(themeMode == 1) {
                    if (selectedGerman != null) {
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secenekBeyaz)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyu5)));
                        selectedGerman = (Button) view;
                    } else {
                        selectedGerman = (Button) view;
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyu5)));
                    }
                }
            }
        }
    };

    /**
     * Flashes both buttons red with a circular reveal centred on the last touch point, then resets
     * them and reopens input. The radius is the German button's diagonal, e.g. hypot(600, 329) ≈
     * 684 px, which covers the whole German button from any center inside it; the Turkish button
     * reuses that radius.
     */
    private void animateWrongPair(Button german, Button turkish) {
        float radius = (float) Math.hypot((double) german.getWidth(), (double) german.getHeight());
        // touchX and touchY are in the coordinates of the last tapped button but are used as the
        // center on both views.
        Animator anim1 = ViewAnimationUtils.createCircularReveal(german, touchX, touchY, 0.0F, radius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(turkish, touchX, touchY, 0.0F, radius);
        // Both animations last 400 ms, so the red flash ends on both sides together.
        anim1.setDuration(400);
        anim2.setDuration(400);

        anim1.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            // The tint is set at start, so the red shows as the reveal grows.
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secenekKırmızı)));
                }else if(themeMode == 1) {
                    german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerknali1)));
                }
            }

            // Each listener clears its own side's pick and reopens input; both run, so after 400
            // ms both picks are null and taps are accepted again.
            public void onAnimationEnd(Animator animation) {
                // Resets to secenekBeyaz in both theme modes.
                german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secenekBeyaz)));
                selectedGerman = null;
                inputEnabled = true;
            }
        });

        anim2.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {

            }

            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secenekKırmızı)));
                }else if(themeMode == 1) {
                    turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerknali1)));
                }
            }

            public void onAnimationEnd(Animator animation) {
                turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secenekBeyaz)));
                selectedTurkish = null;
                inputEnabled = true;
            }
        });
        anim1.start();
        anim2.start();
    }

    /**
     * Tints both buttons green with the same reveal as animateWrongPair but leaves picks and input
     * alone; the end of the German animation starts animateMismatchOut, which does that cleanup
     * after sliding the pair out.
     */
    private void animateCorrectPair(Button german, Button turkish) {
        float radius = (float) Math.hypot((double) german.getWidth(), (double) german.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(german, touchX, touchY, 0.0F, radius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(turkish, touchX, touchY, 0.0F, radius);
        anim1.setDuration(400);
        anim2.setDuration(400);

        anim1.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {

            }

            public void onAnimationRepeat(Animator animation) {

            }

            // Mode 0 uses secenekYeşil and mode 1 oceanBoat; other modes leave the tint unchanged.
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secenekYeşil)));
                }else if(themeMode == 1) {
                    german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.oceanBoat)));
                }
            }

            // Only this listener continues the chain, and the Turkish listener's end does nothing,
            // so animateMismatchOut runs once per match.
            public void onAnimationEnd(Animator animation) {
                animateMismatchOut();
            }
        });

        anim2.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {

            }

            public void onAnimationRepeat(Animator animation) {

            }

            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secenekYeşil)));
                }else if(themeMode == 1) {
                    turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.oceanBoat)));
                }
            }

            public void onAnimationEnd(Animator animation) {

            }
        });
        anim1.start();
        anim2.start();
    }

    /**
     * Sends an in-process broadcast with the extra value "1" through LocalBroadcastManager,
     * reaching only receivers registered for this action in the same app; every dialog button
     * calls it before the dialog closes.
     */
    private void broadcastAnswerSignal() {
        Intent intent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder10");
        intent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger10", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current points into the score preference; commit() writes synchronously on the
     * calling thread, and it runs on every counting step, so a count to 86 writes 86 times.
     */
    private void saveScoreValue() {
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri10", points);
        editor.commit();
    }

    /**
     * Stores points under the previous-rate key, the same key the dialogs read into previousRate
     * before their first post runs, so the next run of the exercise shows this value as its
     * previous rate.
     */
    private void savePreviousRateValue() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani10", points);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorValue, which a dialog button sets to m1 or m2 just before the call; commit()
     * writes it synchronously.
     */
    private void saveColorValue() {
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri10", colorValue);
        editor.commit();
    }

    /**
     * Dismisses an open result dialog when the fragment's view is torn down, so it does not stay
     * on screen without the view it reports on, and drops the reference.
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
