/*
 * Runs a six-pair sentence-matching exercise. onActivityCreated builds the pairs, fills a question
 * column and an answer column with five shuffled buttons each and slides them in, and the two
 * click listeners turn one question tap plus one answer tap into an attempt. Equal tags count as
 * correct and send the pair off screen through revealWrongPair and animateOutSelectedPair, which
 * then adds the remaining pair or, after the sixth match, shows a result dialog; unequal tags
 * flash the pair and reset it. selectedQuestionButton, selectedAnswerButton and clickEnabled are
 * the shared state, and clickEnabled stays false while a pair animation runs. Scores go to
 * SharedPreferences and a local broadcast reports completion.
 */
package app.quiz7;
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Everything runs on the main thread except the count-up loops of the result dialog, which raise
 * animatedScore and animatedPreviousScore on worker threads and hand each value to a Handler for
 * the view updates.
 */
public class MatchTestFragment extends Fragment {
    /**
     * The two piles that buttons are added to and removed from; both are looked up on the activity
     * in onActivityCreated.
     */
    private LinearLayout questionLayout;
    private LinearLayout answerLayout;

    /**
     * Holds the six MatchItem objects in fixed order; its size is the number of matches that ends
     * the game.
     */
    private List allPairs;
    /**
     * Questions not yet on screen. The list is shuffled and consumed from index 0, so it holds one
     * item after setup and none after addNextPair.
     */
    private List questionPool;
    /**
     * Holds the same items as questionPool but is shuffled on its own, so the leftover answer need
     * not belong to the leftover question.
     */
    private List answerPool;

    /**
     * Last touch point in the touched button's own coordinates, written by touchListener before
     * the click fires and used as the centre of both circular reveals.
     */
    private int touchX;
    private int touchY;

    /**
     * The question and answer picked for the current attempt. Both are set only from the
     * evaluating click until its animation ends, and are then set back to null.
     */
    private Button selectedQuestionButton;
    private Button selectedAnswerButton;

    /**
     * Pixel sizes computed once from the screen in onActivityCreated; the widths also set how far
     * buttons travel when they slide in or out.
     */
    private int questionWidth;
    private int answerWidth;
    private int buttonHeight;

    /**
     * False from an evaluating click until that pair's animation ends, so both click listeners
     * ignore taps and the selection fields cannot change under a running animation.
     */
    private boolean clickEnabled = true;
    /**
     * Counts pairs animated off screen, which means correct matches only; it is compared with
     * allPairs.size() to detect the end.
     */
    private int matchedCount = 0;

    /**
     * Buttons of whichever result dialog was inflated last; each result branch binds them again
     * from its own layout.
     */
    private Button firstDialogButton;
    private Button secondDialogButton;

    public TextView firstTitleView;
    public TextView secondTitleView;
    public TextView thirdTitleView;
    public TextView trialsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView accuracyLabel;
    public TextView previousAccuracyLabel;

    /**
     * Value views and bars of the current result dialog; the posted count-up steps update
     * progressText, previousProgressText and the two bars.
     */
    TextView totalAttemptsView;
    TextView correctValueView;
    TextView wrongValueView;
    TextView progressText;
    TextView previousProgressText;
    ProgressBar correctProgressBar;
    ProgressBar wrongProgressBar;
    CardView firstCard;
    CardView secondCard;
    CardView thirdCard;
    CardView fourthCard;
    CardView fifthCard;
    CardView sixthCard;

    /**
     * Counters shown by the dialog's two progress bars. They start at zero, are raised by one per
     * step on worker threads and are never reset, so the count-up runs once per fragment.
     */
    int animatedScore = 0;
    int animatedPreviousScore = 0;

    /**
     * Points at the previous-accuracy preferences file once a result is shown or AccuracySave has
     * run.
     */
    SharedPreferences preferences;
    /**
     * Theme read from the temaDegistir preferences. Value 0 and value 1 each pick a color set; any
     * other value leaves the default button look.
     */
    int themeIndex;
    /**
     * Color string chosen by a dialog button and written by colorSave.
     */
    String colorValue;

    /**
     * Built with the no-argument constructor, so each handler posts to the looper of the thread
     * that constructs the fragment; the count-up threads use them to reach the views from that
     * thread.
     */
    private Handler correctHandler = new Handler();
    private Handler wrongHandler = new Handler();

    /**
     * Attempt counts are kept as Double so accuracyPercent comes out as a fractional percentage;
     * each evaluating click adds 1.0 to exactly one of them.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Derived when the last pair leaves: totalAttempts = correct + wrong, netScore = correct -
     * wrong, and accuracyPercent = correct / total * 100.
     */
    public Double totalAttempts;
    public Double netScore;
    public Double accuracyPercent;

    /**
     * Locale number format, limited to two fraction digits before use, so whole counts such as 6.0
     * print as 6.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Last result dialog shown, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the whole board in a fixed order: pairs, pools, sizes, two piles of five buttons,
     * then their entry animation. It relies on onCreate having read the theme and on the layout
     * from onCreateView already being present.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // wire widgets

        questionLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.question_pile);
        // Both piles are found through the activity, which works because by this callback the view
        // returned from onCreateView is already in the activity's hierarchy.
        answerLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.answer_pile);

        // construct all question/answer pairs

        allPairs = new ArrayList();
        questionPool = new ArrayList();
        answerPool = new ArrayList();

        // Each MatchItem carries a question, its matching answer and an id from 0 to 5. Buttons
        // store the id as their tag, and a match is decided by comparing tags, not texts.
        allPairs.add(new MatchItem("Ich frage: „Wer ist der Mann vor der Tür?”", "Können Sie mir bitte sagen, wer der Mann vor der Tür ist?", 0));
        allPairs.add(new MatchItem("Jonathan fragt: „Wann macht ihr Urlaub?”", "Jonathan würde gerne wissen, wann wir Urlaub machen.", 1));
        allPairs.add(new MatchItem("Das Kind fragt: „Wohin geht mein Vater?”", "Das Kind möchte wissen, wohin sein Vater geht.", 2));
        allPairs.add(new MatchItem("Uli und Mia fragen: „Was feiern die Schüler in der Schule?”", "Uli und Mia wissen nicht, was die Schüler in der Schule feiern.", 3));
        allPairs.add(new MatchItem("Hermann fragt: „Kann ich in der Schweiz arbeiten?”", "Hermann würde gerne wissen, ob er in der Schweiz arbeiten kann.", 4));
        allPairs.add(new MatchItem("Gabi fragt: „Hat Tina bei sich genug Geld?”", "Gabi wei\u00df nicht, ob Tina bei sich genug Geld hat.", 5));

        // build question/answer pools for game play

        for (Object p : allPairs) {
            // Both pools receive the same six objects, so removing an item from one leaves the
            // other untouched.
            questionPool.add((MatchItem) p);
            answerPool.add((MatchItem) p);
        }

        // compute layout parameters

        questionWidth = computeQuestionWidth();
        // These values must exist before the loops below, which size the buttons from them and use
        // them for slide distances.
        answerWidth = computeAnswerWidth();
        buttonHeight = computeButtonHeight();

        // generate question piles

        Collections.shuffle(questionPool);

        // Places the first five of the six shuffled questions, so one question stays in the pool
        // for addNextPair. Because the answers are shuffled separately, at least 5 + 5 - 6 = 4 ids
        // have both sides on screen. For example, questions [3,0,5,1,4] with answers [1,2,0,4,5]
        // keep question 2 and answer 3 hidden until the first match.
        for (int i = 0; i < 5; i++) {
            Button btn = new Button(getContext());
            // Reads the item at index 0; the remove at the end of the loop drops it, so the next
            // iteration reads the next shuffled item.
            btn.setText((((MatchItem) questionPool.get(0))).getQuestion());
            btn.setAllCaps(false);
            btn.setWidth(questionWidth);
            btn.setElegantTextHeight(true);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes left, top, right and bottom in pixels, so the integer resources are
            // used as raw pixel counts, and activity_margin_start is reused for the bottom.
            layoutParams.setMargins(getResources().getInteger(R.integer.activity_margin_start), getResources().getInteger(R.integer.activity_margin_bottom), getResources().getInteger(R.integer.activity_margin_end), getResources().getInteger(R.integer.activity_margin_start));
            btn.setLayoutParams(layoutParams);
            btn.setTextSize(13);
            btn.setGravity(0x4);

            // Theme 0 gives blue buttons with white text and theme 1 gives green buttons with
            // black text; themeIndex was already set in onCreate.
            if(themeIndex == 0) {
                btn.setBackground(getResources().getDrawable(R.drawable.blue_background));
                btn.setTextColor(getResources().getColor(R.color.white));
            }
            else if(themeIndex == 1) {
                btn.setBackground(getResources().getDrawable(R.drawable.green_background));
                btn.setTextColor(getResources().getColor(R.color.black));
            }

            // The tag is the pair id that the click listeners compare.
            btn.setTag(((MatchItem) questionPool.get(0)).getId());
            btn.setOnClickListener(questionClickListener);
            // The touch listener records the tap point and returns false, so the click listener on
            // the same button still runs.
            btn.setOnTouchListener(touchListener);
            questionLayout.addView(btn);
            questionPool.remove(0);
        }

        // generate answer piles

        Collections.shuffle(answerPool);

        // Places five of the six shuffled answers the same way. Answer buttons get a fixed height
        // of buttonHeight, while question buttons size to their text.
        for (int i = 0; i < 5; i++) {
            Button btn = new Button(getContext());
            btn.setText((((MatchItem) answerPool.get(0))).getAnswer());
            btn.setAllCaps(false);
            btn.setWidth(answerWidth);
            ViewGroup.MarginLayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(getResources().getInteger(R.integer.activity_margin_start), getResources().getInteger(R.integer.activity_margin_bottom), getResources().getInteger(R.integer.activity_margin_end), getResources().getInteger(R.integer.activity_margin_start));
            btn.setLayoutParams(layoutParams1);
            btn.setHeight(buttonHeight);
            btn.setTextSize(13);

            if(themeIndex == 0) {
                btn.setBackground(getResources().getDrawable(R.drawable.blue_background));
                btn.setTextColor(getResources().getColor(R.color.white));
            }
            else if(themeIndex == 1) {
                btn.setBackground(getResources().getDrawable(R.drawable.green_background));
                btn.setTextColor(getResources().getColor(R.color.black));
            }

            btn.setTag((((MatchItem) answerPool.get(0))).getId());
            btn.setOnClickListener(answerClickListener);
            btn.setOnTouchListener(touchListener);
            answerLayout.addView(btn);
            answerPool.remove(0);
        }

        // Runs after both loops, so each pile holds exactly the five children that
        // animateButtonsIn indexes.
        animateButtonsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the theme before onActivityCreated creates any buttons that depend on it; a
        // missing key gives theme 0.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates without attaching (false) because the fragment manager adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.a2_2_unite_14_eslestirme_testi, container, false);
        return view;
    }

    /**
     * Adds the remaining question and answer at the start of their piles and slides each in from
     * its own side over 700 ms. It needs an item in both pools; animateOutSelectedPair calls it
     * only while the pools are not empty, which with six pairs and five placed happens once, after
     * the first match.
     */
    private void addNextPair() {
        // add next question to question pile
        Button btn1 = new Button(getContext());
        btn1.setText((((MatchItem) questionPool.get(0))).getQuestion());
        btn1.setAllCaps(false);
        btn1.setWidth(questionWidth);
        // Unlike in the setup loop, a new question button gets a minimum height of 100 pixels.
        btn1.setMinHeight(100);
        btn1.setElegantTextHeight(true);
        btn1.setTextSize(13);

        if(themeIndex == 0) {
            btn1.setBackground(getResources().getDrawable(R.drawable.blue_background));
            btn1.setTextColor(getResources().getColor(R.color.white));
        }
        else if(themeIndex == 1) {
            btn1.setBackground(getResources().getDrawable(R.drawable.green_background));
            btn1.setTextColor(getResources().getColor(R.color.black));
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.activity_margin_start), getResources().getInteger(R.integer.activity_margin_bottom), getResources().getInteger(R.integer.activity_margin_end), getResources().getInteger(R.integer.activity_margin_start));
        btn1.setLayoutParams(layoutParams);
        btn1.setGravity(0x4);
        // The tag must be read before the remove below, while index 0 still refers to this
        // question.
        btn1.setTag(((MatchItem) questionPool.get(0)).getId());
        btn1.setOnClickListener(questionClickListener);
        btn1.setOnTouchListener(touchListener);

        // Index 0 puts the button first in the pile, ahead of the buttons already there.
        questionLayout.addView(btn1,0);
        // Starts 1.5 question widths to the left of its resting place, for example -900 px when
        // questionWidth is 600, and eases back to 0.
        ObjectAnimator animButton = ObjectAnimator.ofFloat(btn1, "translationX", (-(questionWidth * 1.5f)), 0f);
        animButton.setInterpolator(new AccelerateDecelerateInterpolator());
        animButton.setDuration(700);
        animButton.start();

        // keep track of what you've placed
        questionPool.remove(0);

        // add next answer to answer pile
        Button btn2 = new Button(getContext());
        btn2.setText((((MatchItem) answerPool.get(0))).getAnswer());
        btn2.setAllCaps(false);
        btn2.setWidth(answerWidth);
        btn2.setHeight(buttonHeight);

        if(themeIndex == 0) {
            btn2.setBackground(getResources().getDrawable(R.drawable.blue_background));
            btn2.setTextColor(getResources().getColor(R.color.white));
        }
        else if(themeIndex == 1) {
            btn2.setBackground(getResources().getDrawable(R.drawable.green_background));
            btn2.setTextColor(getResources().getColor(R.color.black));
        }

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(getResources().getInteger(R.integer.activity_margin_start), getResources().getInteger(R.integer.activity_margin_bottom), getResources().getInteger(R.integer.activity_margin_end), getResources().getInteger(R.integer.activity_margin_start));
        btn2.setLayoutParams(layoutParams1);
        btn2.setTextSize(13);
        btn2.setTag((((MatchItem) answerPool.get(0))).getId());
        btn2.setOnClickListener(answerClickListener);
        btn2.setOnTouchListener(touchListener);

        // The answer also goes to index 0 and slides in from the right by 1.5 answer widths,
        // mirroring the question.
        answerLayout.addView(btn2,0);
        ObjectAnimator animButton1 = ObjectAnimator.ofFloat(btn2, "translationX", (answerWidth * 1.5f), 0f);
        animButton1.setInterpolator(new AccelerateDecelerateInterpolator());
        animButton1.setDuration(700);
        animButton1.start();

        // keep track of what you've placed
        answerPool.remove(0);
    }

    /**
     * Button height is screen height / 7.1, truncated: a 1920 px tall display gives 270.4, so 270
     * px.
     */
    private int computeButtonHeight() {
        // measure screen
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) ((size.y / 7.1));
    }

    /**
     * Question width is screen width / 1.8, truncated: on a 1080 px wide screen, 600 px.
     */
    private int computeQuestionWidth() {
        // measure screen
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) ((size.x / 1.80));
    }

    /**
     * Answer width is screen width / 2.5, truncated: on a 1080 px wide screen, 432 px.
     */
    private int computeAnswerWidth() {
        // measure screen
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) ((size.x / 2.50));
    }

    /**
     * Slides every placed button in from off screen, questions from the left and answers from the
     * right. Durations are staggered, so the last child arrives first and the first child arrives
     * last.
     */
    private void animateButtonsIn() {
        // the for loops apply the animation to the top most 5 buttons of the pile.
        int i;

        for (i = 0; i < questionLayout.getChildCount(); i++) {
            // The index 5 - i - 1 walks the children from last to first and relies on exactly five
            // of them. For example, i = 0 targets child 4 with 400 ms, and i = 4 targets child 0
            // with 400 + 70 * 4 = 680 ms.
            Button button = (Button) questionLayout.getChildAt(5 - i - 1);
            // Each question starts 1.5 question widths to the left; with questionWidth 600 it
            // travels 900 px.
            ObjectAnimator anim = ObjectAnimator.ofFloat(button, "translationX", (-(questionWidth * 1.5f)), 0f);
            anim.setDuration((70 * i) + 400);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }

        for (i = 0; i < answerLayout.getChildCount(); i++) {
            // Walks the answer children the same way; each starts 1.5 answer widths to the right,
            // 648 px when answerWidth is 432.
            Button button = (Button) answerLayout.getChildAt(5 - i - 1);
            ObjectAnimator anim = ObjectAnimator.ofFloat(button, "translationX", (answerWidth * 1.5f), 0f);
            anim.setDuration(i * 70 + 400);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Slides the matched pair out over 300 ms, then hides the two buttons and decides what comes
     * next. The selection fields are read when the animators are built and again in
     * onAnimationEnd; this relies on clickEnabled staying false in between, so neither field
     * changes.
     */
    private void animateOutSelectedPair() {
        // animate the clicked question and answer off the screen

        ObjectAnimator clickedQuestionAnim = ObjectAnimator.ofFloat(selectedQuestionButton, "translationX", 0f, -(questionWidth * 1.5f));

        // Exit distances mirror the entry distances, so each button leaves on the side it came in
        // from.
        ObjectAnimator clickedAnswerAnim = ObjectAnimator.ofFloat(selectedAnswerButton, "translationX", 0f, answerWidth * 1.5f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(clickedQuestionAnim, clickedAnswerAnim);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // hide the matched cards
                selectedAnswerButton.setVisibility(View.GONE);
                // GONE, unlike INVISIBLE, takes the buttons out of the layout, so the rest of the
                // pile closes the gap.
                selectedQuestionButton.setVisibility(View.GONE);

                // Cleared so that the next tap starts a new attempt instead of being evaluated
                // against a pair that is already gone.
                selectedQuestionButton = null;
                selectedAnswerButton = null;

                // Clicks are enabled again before the end check, so play can continue on the pile
                // that is updated just below.
                clickEnabled = true;

                matchedCount += 1;

                // Both pools shrink together, so they are non-empty only before the first match,
                // when they hold one item each; every later match goes to the end check instead.
                if (answerPool.size() == 0 && questionPool.size() == 0) {
                    // The results appear on the match that brings matchedCount to six. By then
                    // every id has been matched once, so correctCount is 6 and the outcome depends
                    // only on wrongCount.
                    if (matchedCount == allPairs.size()) {

                            // With correctCount at 6, netScore = 6 - wrongCount: zero or one miss
                            // gives the first dialog, two or three misses the second, and four or
                            // more the third.
                            netScore = correctCount - wrongCount;

                            totalAttempts = correctCount + wrongCount;

                            // totalAttempts is at least 6 here, so the division is defined; one
                            // miss gives 6 / 7 * 100 = 85.71.
                            accuracyPercent = (correctCount / totalAttempts) * 100;

                            // The three conditions cover disjoint ranges of netScore that together
                            // span every value, so exactly one dialog is built.
                            if (netScore >= 5) {
                                CardView layout;
                                LayoutInflater inflater = LayoutInflater.from(getContext());
                                // Inflated with no parent because the card becomes the dialog's
                                // content view.
                                layout = (CardView) inflater.inflate(R.layout.dialog_5_perfect_score, null);

                                firstCard = (CardView) layout.findViewById(R.id.cv5);
                                secondCard = (CardView) layout.findViewById(R.id.cv4);
                                thirdCard = (CardView) layout.findViewById(R.id.cv3);
                                fourthCard = (CardView) layout.findViewById(R.id.cv2);
                                fifthCard = (CardView) layout.findViewById(R.id.cv1);
                                sixthCard = (CardView) layout.findViewById(R.id.cv0);

                                firstDialogButton = (Button) layout.findViewById(R.id.button);
                                secondDialogButton = (Button) layout.findViewById(R.id.button2);

                                firstTitleView = (TextView) layout.findViewById(R.id.title);
                                trialsLabel = (TextView) layout.findViewById(R.id.trials_label);
                                correctLabel = (TextView) layout.findViewById(R.id.correct_label);
                                wrongLabel = (TextView) layout.findViewById(R.id.wrong_label);
                                accuracyLabel = (TextView) layout.findViewById(R.id.accuracy_percentage_label);
                                previousAccuracyLabel = (TextView) layout.findViewById(R.id.previous_accuracy_label);

                                totalAttemptsView = (TextView) layout.findViewById(R.id.trials);
                                correctValueView = (TextView) layout.findViewById(R.id.correct);
                                wrongValueView = (TextView) layout.findViewById(R.id.wrong);
                                progressText = (TextView) layout.findViewById(R.id.accuracy_percentage);
                                previousProgressText = (TextView) layout.findViewById(R.id.previous_accuracy_percentage);

                                correctProgressBar = (ProgressBar) layout.findViewById(R.id.accuracy);
                                wrongProgressBar = (ProgressBar) layout.findViewById(R.id.previous_accuracy);

                                percentFormat.setMaximumFractionDigits(2);

                                // Also stored in resultDialog so that onDestroyView can dismiss
                                // it.
                                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustom);
                                dialog.setContentView(layout);
                                // A transparent window background lets only the inflated card's
                                // own background show.
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                String total = percentFormat.format(totalAttempts);
                                String corrects = percentFormat.format(correctCount);
                                String wrongs = percentFormat.format(wrongCount);

                                totalAttemptsView.setText(total);
                                correctValueView.setText(corrects);
                                wrongValueView.setText(wrongs);

                                // The label texts are set in code and are the same in all three
                                // dialogs.
                                trialsLabel.setText("Toplam Deneme Sayısı");
                                correctLabel.setText("Doğru Eşleştirme Sayısı");
                                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                                accuracyLabel.setText("Başarı Oranı");
                                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                                // The theme is read again here, so a theme change saved while the
                                // game ran takes effect in the dialog.
                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                                if(themeIndex == 0) {
                                    // Theme 0 gives the card a transparent pink background and a
                                    // mantis-colored title and labels.
                                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.pink_background_transparent);
                                    firstCard.setBackground(cardBackground);

                                    firstTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));

                                    trialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));
                                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));
                                }
                                else if(themeIndex == 1) {
                                    // Theme 1 gives the card a transparent green background, an
                                    // asphalt title and putty_green labels.
                                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.green_background_transparent);
                                    firstCard.setBackground(cardBackground);

                                    firstTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.asphalt)));

                                    trialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.putty_green)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.putty_green)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.putty_green)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.putty_green)));
                                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.putty_green)));
                                }

                                // Counts animatedScore up to accuracyPercent on a worker thread
                                // and posts each value to correctHandler, so the progress bar and
                                // text change only on the handler's thread. The int is compared
                                // with the Double, so the count stops at the first whole number
                                // not below the percentage: 85.71 ends at 86, and 100.0 ends at
                                // 100.
                                final Runnable correctResult = new Runnable() {
                                    @Override
                                    public void run() {
                                        while (animatedScore < accuracyPercent) {
                                            animatedScore++;
                                            final int shownAnimatedScore = animatedScore;
                                            // The posted step shows the value it reached. Every
                                            // step that runs also calls ScoreSave and
                                            // AccuracySave, so the stored values end at the final
                                            // count.
                                            correctHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    correctProgressBar.setProgress(shownAnimatedScore);
                                                    progressText.setText(shownAnimatedScore+"%");

                                                    ScoreSave();

                                                    AccuracySave();
                                                }
                                            });
                                            try {
                                                // sleep(0) asks for no set pause, so the steps are
                                                // posted in quick succession and the bar advances as
                                                // fast as the handler's thread runs them.
                                                Thread.sleep(0);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                                // Started only after the dialog views are bound, because the
                                // posted steps use correctProgressBar and progressText.
                                new Thread(correctResult).start();

                                preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                                // Read from the same file and key that AccuracySave writes. When
                                // correctHandler runs on this same main thread, its queued steps
                                // cannot run before this callback returns, so the value read is
                                // still the one saved by an earlier round, or 0 on the first.
                                final int previousValueOfAccuracy = preferences.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani7", 0);

                                // Counts animatedPreviousScore up to the stored previous accuracy
                                // in the same way to fill the second bar; this loop writes nothing
                                // to preferences.
                                final Runnable wrongResult = new Runnable() {
                                    @Override
                                    public void run() {
                                        while (animatedPreviousScore < previousValueOfAccuracy) {
                                            animatedPreviousScore++;
                                            final int shownAnimatedPreviousScore = animatedPreviousScore;
                                            wrongHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    wrongProgressBar.setProgress(shownAnimatedPreviousScore);
                                                    previousProgressText.setText(shownAnimatedPreviousScore+"%");
                                                }
                                            });
                                            try {
                                                Thread.sleep(0);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                                new Thread(wrongResult).start();

                                // Not cancelable, so the dialog closes only through its two
                                // buttons or through onDestroyView.
                                dialog.setCancelable(false);
                                dialog.show();

                                // Saves ash_gray, broadcasts completion and closes the dialog,
                                // leaving the activity open; colorValue must be set before
                                // colorSave reads it.
                                firstDialogButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        colorValue = getResources().getString(R.string.ash_gray);

                                        colorSave();

                                        broadcastCompletion();

                                        dialog.dismiss();
                                    }
                                });

                                // Does the same as the first button and then finishes the hosting
                                // activity.
                                secondDialogButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        colorValue = getResources().getString(R.string.ash_gray);

                                        colorSave();

                                        broadcastCompletion();

                                        dialog.dismiss();

                                        getActivity().finish();
                                    }
                                });
                            }
                            // Middle band, netScore 3 or 4 (two or three misses). It differs from
                            // the first branch only in its layout, its title view and the
                            // light_gray color it saves.
                            if(netScore >= 3 && netScore < 5) {
                                CardView layout;
                                LayoutInflater inflater = LayoutInflater.from(getContext());
                                layout = (CardView) inflater.inflate(R.layout.dialog_5_great_perfomance, null);

                                firstCard = (CardView) layout.findViewById(R.id.cv5);
                                secondCard = (CardView) layout.findViewById(R.id.cv4);
                                thirdCard = (CardView) layout.findViewById(R.id.cv3);
                                fourthCard = (CardView) layout.findViewById(R.id.cv2);
                                fifthCard = (CardView) layout.findViewById(R.id.cv1);
                                sixthCard = (CardView) layout.findViewById(R.id.cv0);

                                firstDialogButton = (Button) layout.findViewById(R.id.button);
                                secondDialogButton = (Button) layout.findViewById(R.id.button2);

                                // This layout's title has its own id and is bound to
                                // secondTitleView.
                                secondTitleView = (TextView) layout.findViewById(R.id.title_great_performance);
                                trialsLabel = (TextView) layout.findViewById(R.id.trials_label);
                                correctLabel = (TextView) layout.findViewById(R.id.correct_label);
                                wrongLabel = (TextView) layout.findViewById(R.id.wrong_label);
                                accuracyLabel = (TextView) layout.findViewById(R.id.accuracy_percentage_label);
                                previousAccuracyLabel = (TextView) layout.findViewById(R.id.previous_accuracy_label);

                                totalAttemptsView = (TextView) layout.findViewById(R.id.trials);
                                correctValueView = (TextView) layout.findViewById(R.id.correct);
                                wrongValueView = (TextView) layout.findViewById(R.id.wrong);
                                progressText = (TextView) layout.findViewById(R.id.accuracy_percentage);
                                previousProgressText = (TextView) layout.findViewById(R.id.previous_accuracy_percentage);

                                correctProgressBar = (ProgressBar) layout.findViewById(R.id.accuracy);
                                wrongProgressBar = (ProgressBar) layout.findViewById(R.id.previous_accuracy);

                                percentFormat.setMaximumFractionDigits(2);

                                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustom);
                                dialog.setContentView(layout);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                String total = percentFormat.format(totalAttempts);
                                String corrects = percentFormat.format(correctCount);
                                String wrongs = percentFormat.format(wrongCount);

                                totalAttemptsView.setText(total);
                                correctValueView.setText(corrects);
                                wrongValueView.setText(wrongs);

                                trialsLabel.setText("Toplam Deneme Sayısı");
                                correctLabel.setText("Doğru Eşleştirme Sayısı");
                                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                                accuracyLabel.setText("Başarı Oranı");
                                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                                if(themeIndex == 0) {
                                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.pink_background_transparent);
                                    firstCard.setBackground(cardBackground);

                                    secondTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));

                                    trialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));
                                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));
                                }
                                else if(themeIndex == 1) {
                                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.green_background_transparent);
                                    firstCard.setBackground(cardBackground);

                                    secondTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.asphalt)));

                                    trialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.putty_green)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.putty_green)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.putty_green)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.putty_green)));
                                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.putty_green)));
                                }

                                // Runs the same count-up and per-step saves as the first dialog.
                                final Runnable correctResult = new Runnable() {
                                    @Override
                                    public void run() {
                                        while (animatedScore < accuracyPercent) {
                                            animatedScore++;
                                            final int shownAnimatedScore = animatedScore;
                                            correctHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    correctProgressBar.setProgress(shownAnimatedScore);
                                                    progressText.setText(shownAnimatedScore+"%");

                                                    ScoreSave();

                                                    AccuracySave();
                                                }
                                            });
                                            try {
                                                Thread.sleep(0);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                                new Thread(correctResult).start();

                                preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                                final int previousValueOfAccuracy = preferences.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani7", 0);

                                final Runnable wrongResult = new Runnable() {
                                    @Override
                                    public void run() {
                                        while (animatedPreviousScore < previousValueOfAccuracy) {
                                            animatedPreviousScore++;
                                            final int shownAnimatedPreviousScore = animatedPreviousScore;
                                            wrongHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    wrongProgressBar.setProgress(shownAnimatedPreviousScore);
                                                    previousProgressText.setText(shownAnimatedPreviousScore+"%");
                                                }
                                            });
                                            try {
                                                Thread.sleep(0);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                                new Thread(wrongResult).start();

                                dialog.setCancelable(false);
                                dialog.show();

                                firstDialogButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Saves light_gray, unlike the ash_gray saved by the
                                        // perfect-score dialog.
                                        colorValue = getResources().getString(R.string.light_gray);

                                        colorSave();

                                        broadcastCompletion();

                                        dialog.dismiss();
                                    }
                                });

                                secondDialogButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        colorValue = getResources().getString(R.string.light_gray);

                                        colorSave();

                                        broadcastCompletion();

                                        dialog.dismiss();

                                        getActivity().finish();
                                    }
                                });
                            }
                            // Lowest band, netScore below 3 (four or more misses), shown with the
                            // better-luck layout; its buttons save light_gray.
                            if(netScore < 3) {
                                CardView layout;
                                LayoutInflater inflater = LayoutInflater.from(getContext());
                                layout = (CardView) inflater.inflate(R.layout.dialog_5_better_luck_next_time, null);

                                firstCard = (CardView) layout.findViewById(R.id.cv5);
                                secondCard = (CardView) layout.findViewById(R.id.cv4);
                                thirdCard = (CardView) layout.findViewById(R.id.cv3);
                                fourthCard = (CardView) layout.findViewById(R.id.cv2);
                                fifthCard = (CardView) layout.findViewById(R.id.cv1);
                                sixthCard = (CardView) layout.findViewById(R.id.cv0);

                                firstDialogButton = (Button) layout.findViewById(R.id.button);
                                secondDialogButton = (Button) layout.findViewById(R.id.button2);

                                // Bound to thirdTitleView from this layout's own title id.
                                thirdTitleView = (TextView) layout.findViewById(R.id.title_better_luck);
                                trialsLabel = (TextView) layout.findViewById(R.id.trials_label);
                                correctLabel = (TextView) layout.findViewById(R.id.correct_label);
                                wrongLabel = (TextView) layout.findViewById(R.id.wrong_label);
                                accuracyLabel = (TextView) layout.findViewById(R.id.accuracy_percentage_label);
                                previousAccuracyLabel = (TextView) layout.findViewById(R.id.previous_accuracy_label);

                                totalAttemptsView = (TextView) layout.findViewById(R.id.trials);
                                correctValueView = (TextView) layout.findViewById(R.id.correct);
                                wrongValueView = (TextView) layout.findViewById(R.id.wrong);
                                progressText = (TextView) layout.findViewById(R.id.accuracy_percentage);
                                previousProgressText = (TextView) layout.findViewById(R.id.previous_accuracy_percentage);

                                correctProgressBar = (ProgressBar) layout.findViewById(R.id.accuracy);
                                wrongProgressBar = (ProgressBar) layout.findViewById(R.id.previous_accuracy);

                                percentFormat.setMaximumFractionDigits(2);

                                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustom);
                                dialog.setContentView(layout);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                String total = percentFormat.format(totalAttempts);
                                String corrects = percentFormat.format(correctCount);
                                String wrongs = percentFormat.format(wrongCount);

                                totalAttemptsView.setText(total);
                                correctValueView.setText(corrects);
                                wrongValueView.setText(wrongs);

                                trialsLabel.setText("Toplam Deneme Sayısı");
                                correctLabel.setText("Doğru Eşleştirme Sayısı");
                                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                                accuracyLabel.setText("Başarı Oranı");
                                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                                if(themeIndex == 0) {
                                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.pink_background_transparent);
                                    firstCard.setBackground(cardBackground);

                                    thirdTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));

                                    trialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));
                                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.mantis)));
                                }
                                else if(themeIndex == 1) {
                                    Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.green_background_transparent);
                                    firstCard.setBackground(cardBackground);

                                    thirdTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.asphalt)));

                                    trialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.putty_green)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.putty_green)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.putty_green)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.putty_green)));
                                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.putty_green)));
                                }

                                final Runnable correctResult = new Runnable() {
                                    @Override
                                    public void run() {
                                        while (animatedScore < accuracyPercent) {
                                            animatedScore++;
                                            final int shownAnimatedScore = animatedScore;
                                            correctHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    correctProgressBar.setProgress(shownAnimatedScore);
                                                    progressText.setText(shownAnimatedScore+"%");

                                                    ScoreSave();

                                                    AccuracySave();
                                                }
                                            });
                                            try {
                                                Thread.sleep(0);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                                // Each branch starts its own two threads; only one branch runs per
                                // game.
                                new Thread(correctResult).start();

                                preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                                final int previousValueOfAccuracy = preferences.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani7", 0);

                                final Runnable wrongResult = new Runnable() {
                                    @Override
                                    public void run() {
                                        while (animatedPreviousScore < previousValueOfAccuracy) {
                                            animatedPreviousScore++;
                                            final int shownAnimatedPreviousScore = animatedPreviousScore;
                                            wrongHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    wrongProgressBar.setProgress(shownAnimatedPreviousScore);
                                                    previousProgressText.setText(shownAnimatedPreviousScore+"%");
                                                }
                                            });
                                            try {
                                                Thread.sleep(0);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                                new Thread(wrongResult).start();

                                dialog.setCancelable(false);
                                dialog.show();

                                firstDialogButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        colorValue = getResources().getString(R.string.light_gray);

                                        colorSave();

                                        broadcastCompletion();

                                        dialog.dismiss();
                                    }
                                });

                                secondDialogButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        colorValue = getResources().getString(R.string.light_gray);

                                        colorSave();

                                        broadcastCompletion();

                                        dialog.dismiss();

                                        getActivity().finish();
                                    }
                                });
                            }
                    }
                } else {
                    // Reached only while both pools still hold their last item, which adds the
                    // final question and answer to the piles.
                    addNextPair();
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
     * Runs for a pair whose tags differ. Both buttons are revealed in a circle from the last touch
     * point over 400 ms, tinted red (theme 0) or salmon (theme 1), and then each is tinted
     * gradientDark and has its selection cleared. Neither button leaves its pile, so both stay
     * available for later attempts.
     */
    private void revealCorrectPair(final Button questionButton, final Button answerButton) {
        // flash the mismatched pair
        float radius = (float) Math.hypot(questionButton.getWidth(), questionButton.getHeight());

        // Both reveals centre on touchX and touchY, which were measured on the button tapped last,
        // so the other button's circle starts from the same offset within itself.
        Animator questionAnim1 = ViewAnimationUtils.createCircularReveal(questionButton, this.touchX, this.touchY, 0f, radius);
        Animator answerAnim1 = ViewAnimationUtils.createCircularReveal(answerButton, this.touchX, this.touchY, 0f, radius);
        questionAnim1.setDuration(400);
        answerAnim1.setDuration(400);
        questionAnim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if(themeIndex == 0) {
                    questionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                }
                else if(themeIndex == 1) {
                    questionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.salmon)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // stayed visible
                // animation finished, return original pressed colour and clear saved cards
                questionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gradientDark)));
                // Only the question selection is cleared here; the answer's listener clears the
                // other selection.
                selectedQuestionButton = null;
                // Each end callback enables clicks again; the two animations have equal 400 ms
                // durations and are started together.
                clickEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        answerAnim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if(themeIndex == 0) {
                    answerButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                }
                else if(themeIndex == 1) {
                    answerButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.salmon)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // stayed visible
                // animation finished, return original pressed colour and clear saved cards
                answerButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gradientDark)));
                selectedAnswerButton = null;
                clickEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Both reveals start together, and each tint is applied in its onAnimationStart, so the
        // color appears as the circle begins to grow.
        questionAnim1.start();
        answerAnim1.start();
    }

    /**
     * Runs for a pair whose tags match. Both buttons are revealed from the touch point over 400
     * ms, tinted orange (theme 0) or citrus (theme 1). Only the question animation's end starts
     * animateOutSelectedPair, and the answer's end does nothing, so the exit runs once per pair.
     */
    private void revealWrongPair(final Button questionButton, final Button answerButton) {
        // reveal correct answer
        float radius = (float) Math.hypot(questionButton.getWidth(), questionButton.getHeight());

        Animator questionAnim0 = ViewAnimationUtils.createCircularReveal(questionButton, this.touchX, this.touchY, 0f, radius);
        Animator answerAnim0 = ViewAnimationUtils.createCircularReveal(answerButton, this.touchX, this.touchY, 0f, radius);
        questionAnim0.setDuration(400);
        answerAnim0.setDuration(400);
        questionAnim0.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if(themeIndex == 0) {
                    questionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange)));
                }
                else if(themeIndex == 1) {
                    questionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.citrus)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // remove from views
                animateOutSelectedPair();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        answerAnim0.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if(themeIndex == 0) {
                    answerButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange)));
                }
                else if(themeIndex == 1) {
                    answerButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.citrus)));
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
        questionAnim0.start();
        answerAnim0.start();
    }

    /**
     * Records every touch position in the touched view's coordinates; the three log cases only
     * trace the gesture. Returning false leaves the event unconsumed so the button's own click
     * still fires, and since the click follows ACTION_UP, touchX and touchY hold the release point
     * when a reveal starts.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            touchX = (int) e.getX();
            touchY = (int) e.getY();

            switch (e.getAction()) {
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
     * Handles a question tap. If an answer is already selected, the tap completes an attempt:
     * equal tags add to correctCount, other tags add to wrongCount, and clickEnabled stays false
     * until the animation ends. Otherwise the tap only selects or moves the question highlight.
     */
    private View.OnClickListener questionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!clickEnabled)
                return;

            if (selectedAnswerButton != null) {
                // this click is to select a question, evaluate the match.
                selectedQuestionButton = (Button) v;
                // The tags hold the boxed ids set from getId, and the (int) cast unboxes them for
                // the == comparison.
                int questionId = (int) selectedQuestionButton.getTag();
                int answerId = (int) selectedAnswerButton.getTag();

                // Equal ids mean the question and the answer come from the same MatchItem; that
                // case goes to revealWrongPair, which removes the pair.
                if (questionId == answerId) {
                    clickEnabled = false;
                    revealWrongPair(selectedQuestionButton, selectedAnswerButton);
                    // The count changes immediately, while the animation is still running.
                    correctCount += 1.0;
                }
                else {
                    clickEnabled = false;
                    revealCorrectPair(selectedQuestionButton, selectedAnswerButton);
                    wrongCount += 1.0;
                }

                // Kept current after each attempt; animateOutSelectedPair computes it again at the
                // end.
                netScore = correctCount - wrongCount;
            } else {
                // this click is to select a question, visual feedback only.
                if(themeIndex == 0) {
                    // Tapping another question moves the highlight, and the old one goes back to
                    // gradientDark. Only themes 0 and 1 store a selection in this branch.
                    if (selectedQuestionButton != null) {
                        // clear previous selection
                        selectedQuestionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gradientDark)));
                        // draw visual feedback for this selection
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                        // remember selection
                        selectedQuestionButton = (Button) v;
                    } else {
                        // remember selection
                        selectedQuestionButton = (Button) v;
                        // draw visual feedback for this selection
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                    }
                }
                else if(themeIndex == 1) {
                    if (selectedQuestionButton != null) {
                        // clear previous selection
                        selectedQuestionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gradientDark)));
                        // draw visual feedback for this selection
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eucalyptus)));
                        // remember selection
                        selectedQuestionButton = (Button) v;
                    } else {
                        // remember selection
                        selectedQuestionButton = (Button) v;
                        // draw visual feedback for this selection
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eucalyptus)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of questionClickListener with the roles swapped: a tap completes an attempt when a
     * question is already selected, and otherwise selects or moves the answer highlight.
     */
    private View.OnClickListener answerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!clickEnabled)
                return;

            // A selected question means that this tap closes the attempt.
            if (selectedQuestionButton != null) {
                // this click is to select an answer, evaluate the match.
                selectedAnswerButton = (Button) v;

                int questionId = (int) selectedQuestionButton.getTag();
                int answerId = (int) selectedAnswerButton.getTag();

                // Same rule as on the question side: equal ids count as correct and animate the
                // pair out, while different ids count as wrong and flash the pair.
                if (questionId == answerId) {
                    clickEnabled = false;
                    revealWrongPair(selectedQuestionButton, selectedAnswerButton);
                    correctCount += 1.0;
                }
                else {
                    clickEnabled = false;
                    revealCorrectPair(selectedQuestionButton, selectedAnswerButton);
                    wrongCount += 1.0;
                }

                netScore = correctCount - wrongCount;
            } else {
                // Theme 0 highlights in green and theme 1 in eucalyptus; any other theme value
                // stores no answer selection.
                if(themeIndex == 0) {
                    // this click is to select an answer, visual feedback only.
                    if (selectedAnswerButton != null) {
                        // clear previous selection
                        selectedAnswerButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gradientDark)));
                        // draw visual feedback for this selection
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                        // remember selection
                        selectedAnswerButton = (Button) v;
                    } else {
                        // remember selection
                        selectedAnswerButton = (Button) v;
                        // draw visual feedback for this selection
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                    }
                }
                else if(themeIndex == 1) {
                    // this click is to select an answer, visual feedback only.
                    if (selectedAnswerButton != null) {
                        // clear previous selection
                        selectedAnswerButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gradientDark)));
                        // draw visual feedback for this selection
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eucalyptus)));
                        // remember selection
                        selectedAnswerButton = (Button) v;
                    } else {
                        // remember selection
                        selectedAnswerButton = (Button) v;
                        // draw visual feedback for this selection
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eucalyptus)));
                    }
                }
            }
        }
    };

    /**
     * Sends a local broadcast, which LocalBroadcastManager delivers only inside this app's
     * process, with the string "1" as its extra; every result-dialog button calls it before
     * dismissing.
     */
    private void broadcastCompletion() {
        // Send finish broadcast
        Intent intent = new Intent("almancaA2_2Unite14EslestirmeTestiDegerGonder7");
        intent.putExtra("almancaA2_2Unite14EslestirmeTestiDeger7","1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes animatedScore as read when the step runs, not the value that step displays. commit
     * writes synchronously and is called once per count-up step, so a count to 86 makes 86 writes.
     */
    private void ScoreSave() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti7", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri7", animatedScore);
        editor.commit();
    }

    /**
     * Overwrites the key that the result dialog reads as the previous accuracy, so the next round
     * shows this round's score as the previous one. The preferences field points at this same file
     * before and after the write.
     */
    private void AccuracySave() {
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani7", animatedScore);
        editor.commit();

        preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorValue in its own preferences file; each dialog button sets colorValue
     * immediately before calling this, so the order in those listeners matters.
     */
    private void colorSave() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite14EslestirmeTestiRenkDegeri7", colorValue);
        editor.commit();
    }

    /**
     * Dismisses a result dialog that is still showing when the view goes away, so its window does
     * not outlive the fragment's view, and then drops the reference.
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
