/*
 * Runs a sentence-matching drill in which each left button holds two short sentences and the right
 * button with the same pair id holds them joined into one sentence. onActivityCreated builds six
 * pairs, shows five shuffled buttons per column and keeps one pair queued on each side. The two
 * click listeners turn a left and a right selection into a judgement and start a reveal animation,
 * which either resets the pair or hands it to animateSelectedOut. That method refills the columns
 * from the queues and, after the sixth correct match, computes the score and opens one of three
 * result dialogs. The dialogs count the current and stored success rates up on progress bars, save
 * them to SharedPreferences, and on either button store a colour string and send a local
 * broadcast.
 */
package app.matching71;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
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
import java.util.Iterator;
import java.util.List;
import android.content.Context;

/**
 * Shared state ties the pieces together: selectedLeft, selectedRight and touchEnabled are read and
 * written by the click listeners and by every animation callback. The score counters are filled by
 * the listeners and read by the dialogs. Only the progress-counting loops in the dialogs run on
 * their own threads; everything else is driven by lifecycle calls, clicks and animator callbacks.
 */
public class MatchingFragment extends Fragment {

    /**
     * All six pairs; its size is the number of correct matches that ends the round.
     */
    private List sentences;
    /**
     * Pairs not yet turned into buttons for each column. The two queues are shuffled
     * independently, so after the first five buttons are taken each queue can hold a different
     * pair.
     */
    private List leftQueue;
    private List rightQueue;
    /**
     * Position of the latest touch event on a button, in that button's own coordinates, written by
     * touchListener and used as the centre of both reveal circles.
     */
    private int touchX;
    private int touchY;

    /**
     * The button currently chosen in each column, or null. A click in one column while the other
     * column already has a selection triggers a judgement.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Sizes in pixels derived once from the display size before any button is built; the slide
     * animations also use the widths as travel distance.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * Style selector read from preferences: 0 and 1 pick the two button and dialog styles, and any
     * other value leaves the default look.
     */
    int themeIndex;
    /**
     * False from the moment a pair is judged until its animation finishes, so clicks during the
     * 300 to 400 ms animations are ignored.
     */
    private boolean touchEnabled = true;
    /**
     * Correct pairs that have finished sliding out; it only grows in animateSelectedOut, and
     * reaching sentences.size() ends the round.
     */
    private int completedCount = 0;

    /**
     * Views of the result dialog currently being built; each dialog method reassigns them from its
     * own inflated layout.
     */
    CardView resultCard;
    CardView cardTwo;
    CardView cardThree;
    CardView cardFour;
    CardView cardFive;
    CardView cardSix;
    private Button retryButton;
    private Button exitButton;
    public TextView titleTextOne;
    public TextView titleTextTwo;
    public TextView titleTextThree;
    public TextView totalLabelText;
    public TextView correctLabelText;
    public TextView wrongLabelText;
    public TextView successLabelText;
    public TextView previousSuccessLabelText;
    TextView totalCountText;
    TextView correctCountText;
    TextView wrongCountText;
    TextView progressPercentText;
    TextView previousPercentText;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;

    /**
     * Colour string resource picked by the dialog buttons and written out by saveColorChoice.
     */
    String colorName ;

    /**
     * Values stepped by the dialog loops, starting at 0; they are only ever incremented, never
     * reset.
     */
    int animatedProgress = 0 ;
    int animatedPreviousProgress = 0;

    /**
     * Preferences file holding the previous success rate; reassigned by each dialog and by
     * saveAccuracy.
     */
    SharedPreferences prefs ;

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment. The
     * dialog loops post to these handlers so that progress bar, text and preference updates run
     * there and not on the loop threads.
     */
    private Handler mainHandler = new Handler();
    private Handler previousHandler = new Handler();

    /**
     * correctCount and wrongCount start at 0.0 and grow by one per judged pair. totalAttempts and
     * successRate are only set when the round ends. Keeping them as Double makes the success-rate
     * division a floating-point one.
     */
    public Double totalAttempts;
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double successRate;
    public Double netScore;

    /**
     * Default-locale number formatter; each dialog limits it to two fraction digits, so a whole
     * count such as 8.0 is shown as "8".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * Last dialog shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;


    /**
     * Nothing is set up here; the board is built in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);
    }

    /**
     * Builds the round: creates the pairs, fills both queues, computes sizes, adds five buttons to
     * each column and slides them in. The sizes must exist before the buttons are created, and the
     * buttons must be in the columns before animateButtonsIn indexes them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment object and its fields across activity re-creation; this method still
        // runs again for the new activity and builds a fresh set of buttons.
        setRetainInstance(true);
        // Both columns are looked up in the activity's whole view tree, which here contains the
        // layout inflated in onCreateView.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column);

        // The lists are raw, so every read below casts the element back to SentencePair.
        sentences = new ArrayList<SentencePair>();
        leftQueue = new ArrayList<SentencePair>();
        rightQueue = new ArrayList<SentencePair>();

        // Pair ids run 0 to 5 and are unique; the id becomes the tag on both buttons of a pair and
        // is all a judgement compares.
        sentences.add(new SentencePair(
                "Du und Paula wart in Wien. Ihr habt das Mozarthaus besucht.",
                "Als du und Paula in Wien wart, habt ihr das Mozarthaus besucht.",
                0));
        sentences.add(new SentencePair(
                "Ich war ein Kind. Ich habe oft im Park gespielt.",
                "Als ich ein Kind war, habe ich oft im Park gespielt.",
                1));
        sentences.add(new SentencePair(
                "Johanna war 21 Jahre alt. Sie hat mit Boris geheiratet.",
                "Als Johanna 21 Jahre alt war, hat sie mit Boris geheiratet.",
                2));
        sentences.add(new SentencePair(
                "Hans war ein Jugendlicher. Er ist jeden Tag mit seinem Fahrrad gefahren.",
                "Als Hans ein Jugendlicher war, ist er jeden Tag mit seinem Fahrrad gefahren.",
                3));
        sentences.add(new SentencePair(
                "Tina war 16. Sie hat immer auf dem Bauernhof geholfen.",
                "Als Tina 16 war, hat sie immer auf dem Bauernhof geholfen.",
                4));
        sentences.add(new SentencePair(
                "Vor zwei Jahren war ich im Internat. Ich habe viel gelesen.",
                "Als ich vor zwei Jahren im Internat war, habe ich viel gelesen.",
                5));

        // Both queues receive the same six objects, so a left and a right button made from one
        // object carry the same tag.
        for (Iterator i = sentences.iterator(); i.hasNext(); ) {
            SentencePair item = (SentencePair) i.next();
            leftQueue.add(item);
            rightQueue.add(item);
        }

        // For a 1080 x 2340 display: left width 1080 / 1.8 = 600, right width 1080 / 2.5 = 432,
        // height 2340 / 7.1 = 329 after truncation.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Taking five from the shuffled head leaves exactly one pair in leftQueue for the first
        // refill.
        Collections.shuffle(leftQueue);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            // get(0) followed by remove(0) at the end of the body consumes the queue from the
            // front, so each pass shows the next pair.
            button.setText(((SentencePair) leftQueue.get(0)).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources and are the same for every button in both
            // columns and in addPairButtons.
            params3.setMargins(getResources().getInteger(R.integer.ic_margin), getResources().getInteger(R.integer.ic_margin_top), getResources().getInteger(R.integer.ic_margin_right), getResources().getInteger(R.integer.ic_margin));
            button.setLayoutParams(params3);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            // Only indices 0 and 1 get a drawable and text colour; the selection and result tints
            // later depend on the same index.
            if(themeIndex == 0){
                button.setBackground(getResources().getDrawable(R.drawable.buton_coklu_eslestirme_degrade));
                button.setTextColor(getResources().getColor(R.color.butonYaziRenkFefe));
            }else if(themeIndex == 1){
                button.setBackground(getResources().getDrawable(R.drawable.buton_coklu_eslestirme_koyu_degrade));
                button.setTextColor(getResources().getColor(R.color.butonYaziRenk));
            }
            // The tag is what the click listeners compare to decide whether a left and a right
            // button belong together.
            button.setTag(((SentencePair) leftQueue.get(0)).getPairId());
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            // Buttons are appended, so the first pair taken from the queue ends up at the top of
            // the column.
            leftColumn.addView(button);
            leftQueue.remove(0);
        }

        // The right queue is shuffled on its own. If leftQueue keeps pair 3 and rightQueue keeps
        // pair 1, then pair 3's right button and pair 1's left button stand without a partner
        // until the first correct match brings the queued buttons in.
        Collections.shuffle(rightQueue);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((SentencePair) rightQueue.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params3.setMargins(getResources().getInteger(R.integer.ic_margin), getResources().getInteger(R.integer.ic_margin_top), getResources().getInteger(R.integer.ic_margin_right), getResources().getInteger(R.integer.ic_margin));
            button.setLayoutParams(params3);
            // Right buttons get the fixed computed height, while left buttons are left to size
            // themselves to their text.
            button.setHeight(buttonHeight);
            button.setTextSize(13);
            if(themeIndex == 0){
                button.setBackground(getResources().getDrawable(R.drawable.buton_coklu_eslestirme_degrade));
                button.setTextColor(getResources().getColor(R.color.butonYaziRenkFefe));
            }else if(themeIndex == 1){
                button.setBackground(getResources().getDrawable(R.drawable.buton_coklu_eslestirme_koyu_degrade));
                button.setTextColor(getResources().getColor(R.color.butonYaziRenk));
            }
            button.setTag(((SentencePair) rightQueue.get(0)).getPairId());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightColumn.addView(button);
            rightQueue.remove(0);
        }

        // Runs only after both loops, because the animation reads the five children just added.
        animateButtonsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir",0);
        themeIndex = pref.getInt("temaDegistirDeger",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.matching_ortak_layout, container, false);
        return v;
    }

    /**
     * Adds one new button to the top of each column from the head of its queue and slides both in
     * over 700 ms. Both queues must be non-empty. It is only called after a correct pair has left,
     * and with the one-per-side leftover from onActivityCreated it runs once, after the first
     * correct match.
     */
    private void addPairButtons() {
        Button button = new Button(getContext());
        button.setText(((SentencePair) leftQueue.get(0)).getLeftText());
        button.setAllCaps(false);
        button.setWidth(leftButtonWidth);
        // The minimum height is in pixels and applies only to a refilled left button; the first
        // five left buttons have no such floor.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);
        if(themeIndex == 0){
            button.setBackground(getResources().getDrawable(R.drawable.buton_coklu_eslestirme_degrade));
            button.setTextColor(getResources().getColor(R.color.butonYaziRenkFefe));
        }else if(themeIndex == 1){
            button.setBackground(getResources().getDrawable(R.drawable.buton_coklu_eslestirme_koyu_degrade));
            button.setTextColor(getResources().getColor(R.color.butonYaziRenk));
        }
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.setMargins(getResources().getInteger(R.integer.ic_margin), getResources().getInteger(R.integer.ic_margin_top), getResources().getInteger(R.integer.ic_margin_right), getResources().getInteger(R.integer.ic_margin));
        button.setLayoutParams(params3);
        button.setGravity(Gravity.CENTER);
        button.setTag(((SentencePair) leftQueue.get(0)).getPairId());
        button.setOnClickListener(leftClickListener);
        button.setOnTouchListener(touchListener);
        // Index 0 inserts the button at the top, above any remaining or GONE buttons.
        leftColumn.addView(button, 0);
        // The slide starts one and a half widths to the left of its resting place, for example
        // -900 px for a 600 px button, so it enters from off-screen.
        ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();
        // The queue head is removed only after both the text and the tag have been read from it.
        leftQueue.remove(0);

        Button button2 = new Button(getContext());
        button2.setText(((SentencePair) rightQueue.get(0)).getRightText());
        button2.setAllCaps(false);
        button2.setWidth(rightButtonWidth);
        button2.setHeight(buttonHeight);
        if(themeIndex == 0){
            button2.setBackground(getResources().getDrawable(R.drawable.buton_coklu_eslestirme_degrade));
            button2.setTextColor(getResources().getColor(R.color.butonYaziRenkFefe));
        }else if(themeIndex == 1){
            button2.setBackground(getResources().getDrawable(R.drawable.buton_coklu_eslestirme_koyu_degrade));
            button2.setTextColor(getResources().getColor(R.color.butonYaziRenk));
        }
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(getResources().getInteger(R.integer.ic_margin), getResources().getInteger(R.integer.ic_margin_top), getResources().getInteger(R.integer.ic_margin_right), getResources().getInteger(R.integer.ic_margin));
        button2.setLayoutParams(params2);
        button2.setTextSize(13);
        button2.setTag(((SentencePair) rightQueue.get(0)).getPairId());
        button2.setOnClickListener(rightClickListener);
        button2.setOnTouchListener(touchListener);
        rightColumn.addView(button2, 0);
        // Mirror of the left slide: starts 1.5 right widths to the right, e.g. 648 px for a 432 px
        // button.
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(button2, "translationX", rightButtonWidth * 1.5f, 0);
        animation2.setInterpolator(new AccelerateDecelerateInterpolator());
        animation2.setDuration(700);
        animation2.start();
        rightQueue.remove(0);
    }

    /**
     * The display's pixel height divided by 7.1, truncated to int; 2340 gives 329. Used as the
     * fixed height of every right button.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * About 55 percent of the display width, e.g. 600 px on a 1080 px display. Together with the
     * right width (432) the two columns take 1032 px before margins.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return (int) (width / 1.8);
    }

    /**
     * Forty percent of the display width, e.g. 1080 / 2.5 = 432 px.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return (int) (width / 2.5);
    }

    /**
     * Slides every button of both columns in from off-screen with staggered durations.
     * getChildAt(4 - i) maps i = 0..4 to the bottom..top child, so it expects exactly the five
     * buttons just added. The bottom button takes 400 ms and the top one 400 + 4 * 70 = 680 ms, so
     * the lower buttons settle first.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            Button button = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0);
            animation.setDuration(400 + (i * 70));
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button button = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0);
            animation.setDuration(400 + (i * 70));
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    /**
     * Slides the matched pair off to opposite sides in 300 ms. When the slide ends it hides both
     * buttons, clears the selection and re-enables touch. It then either refills the columns or,
     * after the last match, scores the round and opens a dialog.
     */
    private void animateSelectedOut() {
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftButtonWidth * 1.5f);
        // The right button travels in the opposite direction, by one and a half right widths.
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightButtonWidth * 1.5f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animation1, animation2);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE keeps the buttons as children of their columns but takes them out of
                // layout, so the remaining buttons close the gap and the hidden ones can no longer
                // be clicked.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                // Both selections are cleared before touch is re-enabled, so the next click starts
                // a new selection.
                selectedRight = null;
                selectedLeft = null;
                touchEnabled = true;
                // Counted here and not at the click, so the round only ends once the last pair has
                // finished leaving the screen.
                completedCount++;
                // Both queues empty means there is nothing left to add. Trace: the first match
                // takes the else branch and refills, matches two to five do nothing more, and the
                // sixth reaches the scoring below.
                if (rightQueue.size() == 0 && leftQueue.size() == 0) {

                    // Each correct match adds one to both correctCount and completedCount, so when
                    // this holds correctCount equals the six pairs.
                    if( completedCount == sentences.size()){
                        // Tablodaki değerlerin hesaplanması ve atanması
                        netScore = correctCount - wrongCount;
                        // Every judgement counts once, so with 6 correct and 2 wrong,
                        // totalAttempts is 8 and successRate is 6 / 8 * 100 = 75.0.
                        totalAttempts = correctCount + wrongCount;
                        successRate = (correctCount / totalAttempts) * 100;

                        // With six correct, netScore is 6 minus the wrong count. Zero or one wrong
                        // gives the high dialog, two or three the middle one, four or more the low
                        // one. The three conditions do not overlap, so exactly one dialog opens.
                        // Example: 2 wrong gives netScore 4 and the middle dialog.
                        if (netScore >= 5) {
                            showHighScoreDialog();
                        }

                        if (netScore >= 3 && netScore < 5) {
                            showMidScoreDialog();
                        }

                        if (netScore < 3) {
                            showLowScoreDialog();
                        }
                    }

                } else {
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            // Builds and shows the dialog for the best result. It binds the result views from its
            // layout, fills in the counts and labels, and styles them by theme. It then starts the
            // two counting threads, shows the dialog and wires its buttons. The other two dialog
            // methods follow the same sequence and differ in layout, title view and stored colour.
            private void showHighScoreDialog() {
                ViewGroup nullParent = null;
                // Inflated without a parent because the card becomes the dialog's content view.
                CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.yuksek_puan_ui_matching, nullParent);
                resultCard = (CardView) dialogView.findViewById(R.id.card_one);
                cardTwo = (CardView) dialogView.findViewById(R.id.card_two);
                cardThree = (CardView) dialogView.findViewById(R.id.card_three);
                cardFour = (CardView) dialogView.findViewById(R.id.card_four);
                cardFive = (CardView) dialogView.findViewById(R.id.card_five);
                cardSix = (CardView) dialogView.findViewById(R.id.card_six);
                retryButton = (Button) dialogView.findViewById(R.id.retry_button);
                exitButton = (Button) dialogView.findViewById(R.id.exit_button);
                titleTextOne = (TextView) dialogView.findViewById(R.id.title_one);
                totalLabelText = (TextView) dialogView.findViewById(R.id.total_label);
                correctLabelText = (TextView) dialogView.findViewById(R.id.correct_label);
                wrongLabelText = (TextView) dialogView.findViewById(R.id.wrong_label);
                successLabelText = (TextView) dialogView.findViewById(R.id.success_label);
                previousSuccessLabelText = (TextView) dialogView.findViewById(R.id.previous_success_label);
                totalCountText = (TextView) dialogView.findViewById(R.id.total_count);
                correctCountText = (TextView) dialogView.findViewById(R.id.correct_count);
                wrongCountText = (TextView) dialogView.findViewById(R.id.wrong_count);
                progressPercentText = (TextView) dialogView.findViewById(R.id.progress_percent);
                previousPercentText = (TextView) dialogView.findViewById(R.id.previous_percent);
                progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar);
                previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar);
                // The counts are whole numbers held as Double; with at most two fraction digits
                // 8.0 is shown as "8".
                numberFormat.setMaximumFractionDigits(2);
                // Kept in resultDialog as well, so onDestroyView can close it.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_MaterialComponents_Dialog);
                dialog.setContentView((View) dialogView);
                // A transparent window background lets the card's own background set the visible
                // shape of the dialog.
                dialog.getWindow().setBackgroundDrawable((Drawable) new ColorDrawable(android.graphics.Color.TRANSPARENT));

                String formattedTotalAttempts = numberFormat.format(totalAttempts);
                String formattedCorrectCount = numberFormat.format(correctCount);
                String formattedWrongCount = numberFormat.format(wrongCount);

                totalCountText.setText(formattedTotalAttempts);
                correctCountText.setText(formattedCorrectCount);
                wrongCountText.setText(formattedWrongCount);
                totalLabelText.setText("Toplam Deneme Sayısı");
                correctLabelText.setText("Doğru Eşleştirme Sayısı");
                wrongLabelText.setText("Yanlış Eşleştirme Sayısı");
                successLabelText.setText("Başarı Oranı");
                previousSuccessLabelText.setText("Bir Önceki Başarı Oranı");

                // The style index is read again here, so the dialog follows the stored setting at
                // the moment the round ends.
                SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir",0);
                themeIndex = pref.getInt("temaDegistirDeger",0);
                if(themeIndex == 0){
                    //Açık Tema
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.window_back_acik);
                    resultCard.setBackground(drawable);
                    titleTextOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                    totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                    correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                    wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                    successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                    previousSuccessLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                }else if(themeIndex == 1){
                    //Koyu Tema
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.window_back_koyu);
                    resultCard.setBackground(drawable);
                    titleTextOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenk)));
                    totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartOzellikRenk)));
                    correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartOzellikRenk)));
                    wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartOzellikRenk)));
                    successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartOzellikRenk)));
                    previousSuccessLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartOzellikRenk)));
                }

                // Counts the current rate up from animatedProgress to successRate, one post per
                // percent step. Thread.sleep(0) adds no fixed delay, so the speed of the count is
                // set by how fast the handler drains the posts.
                new Thread(new Runnable() {
                    public void run() {
                        // The int is compared against the unboxed Double. With 1 wrong,
                        // successRate is 85.71..., and the loop stops once animatedProgress
                        // reaches 86.
                        while (animatedProgress < successRate) {
                            animatedProgress++;
                            // Copied into a final local so that each posted step shows the value
                            // of its own iteration, not whatever the shared field holds when the
                            // post runs.
                            final int shownAnimatedProgress = animatedProgress;
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(shownAnimatedProgress);
                                    progressPercentText.setText(shownAnimatedProgress + "%");
                                    // Each posted step shows the value it reached; the saves read
                                    // animatedProgress when they run. Once the posts drain, both
                                    // keys hold the rounded-up rate of this run. That value
                                    // becomes the "previous" rate the next time a dialog is
                                    // built.
                                    saveScore();
                                    saveAccuracy();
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

                // The saves above are only posted. When mainHandler shares this thread's Looper
                // they run after this method returns, so the read below still gets the rate stored
                // by the previous round, or 0 on the first.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                final int savedAccuracy = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani8", 0);
                new Thread(new Runnable() {
                    public void run() {
                        // Counts the stored previous rate up from 0 on its own handler. When
                        // nothing is stored yet the loop never runs and the bar stays empty.
                        while (animatedPreviousProgress < savedAccuracy) {
                            animatedPreviousProgress++;
                            final int shownAnimatedPreviousProgress = animatedPreviousProgress;
                            previousHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousProgress);
                                    previousPercentText.setText(shownAnimatedPreviousProgress + "%");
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

                // Not cancelable, so back presses and outside taps leave it open; only the two
                // buttons close it.
                dialog.setCancelable(false);
                dialog.show();
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The high-score dialog stores the duris_color string, while the middle
                        // and low dialogs store turuncu_color.
                        colorName = getResources().getString(R.string.duris_color);
                        saveColorChoice();
                        // Retry only closes the dialog. Exit also calls finish on getActivity() after the
                        // same save and broadcast.
                        sendBroadcastResult();
                        dialog.dismiss();
                    }
                });
                // Runs the same save, broadcast and dismiss as retry, then ends the host activity.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorName = getResources().getString(R.string.duris_color);
                        saveColorChoice();
                        sendBroadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Same steps as the high-score dialog, using the middle layout and titleTextTwo.
            // Reached with netScore 3 or 4, for example 3 wrong: 9 attempts and a rate of 66.67,
            // shown by the count as 67.
            private void showMidScoreDialog() {
                ViewGroup nullParent = null;
                CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.orta_puan_ui_matching, nullParent);
                resultCard = (CardView) dialogView.findViewById(R.id.card_one);
                cardTwo = (CardView) dialogView.findViewById(R.id.card_two);
                cardThree = (CardView) dialogView.findViewById(R.id.card_three);
                cardFour = (CardView) dialogView.findViewById(R.id.card_four);
                cardFive = (CardView) dialogView.findViewById(R.id.card_five);
                cardSix = (CardView) dialogView.findViewById(R.id.card_six);
                retryButton = (Button) dialogView.findViewById(R.id.retry_button);
                exitButton = (Button) dialogView.findViewById(R.id.exit_button);
                titleTextTwo = (TextView) dialogView.findViewById(R.id.title_two);
                totalLabelText = (TextView) dialogView.findViewById(R.id.total_label);
                correctLabelText = (TextView) dialogView.findViewById(R.id.correct_label);
                wrongLabelText = (TextView) dialogView.findViewById(R.id.wrong_label);
                successLabelText = (TextView) dialogView.findViewById(R.id.success_label);
                previousSuccessLabelText = (TextView) dialogView.findViewById(R.id.previous_success_label);
                totalCountText = (TextView) dialogView.findViewById(R.id.total_count);
                correctCountText = (TextView) dialogView.findViewById(R.id.correct_count);
                wrongCountText = (TextView) dialogView.findViewById(R.id.wrong_count);
                progressPercentText = (TextView) dialogView.findViewById(R.id.progress_percent);
                previousPercentText = (TextView) dialogView.findViewById(R.id.previous_percent);
                progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar);
                previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar);
                numberFormat.setMaximumFractionDigits(2);
                // Replaces any earlier value of resultDialog; only the dialog built last can be
                // dismissed in onDestroyView.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_MaterialComponents_Dialog);
                dialog.setContentView((View) dialogView);
                dialog.getWindow().setBackgroundDrawable((Drawable) new ColorDrawable(android.graphics.Color.TRANSPARENT));

                String formattedTotalAttempts = numberFormat.format(totalAttempts);
                String formattedCorrectCount = numberFormat.format(correctCount);
                String formattedWrongCount = numberFormat.format(wrongCount);

                totalCountText.setText(formattedTotalAttempts);
                correctCountText.setText(formattedCorrectCount);
                wrongCountText.setText(formattedWrongCount);
                totalLabelText.setText("Toplam Deneme Sayısı");
                correctLabelText.setText("Doğru Eşleştirme Sayısı");
                wrongLabelText.setText("Yanlış Eşleştirme Sayısı");
                successLabelText.setText("Başarı Oranı");
                previousSuccessLabelText.setText("Bir Önceki Başarı Oranı");

                SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir",0);
                // Only the two known style indices restyle the card; with any other value the
                // inflated layout's own colours stay.
                themeIndex = pref.getInt("temaDegistirDeger",0);
                if(themeIndex == 0){
                    //Açık Tema
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.window_back_acik);
                    resultCard.setBackground(drawable);
                    titleTextTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                    totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                    correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                    wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                    successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                    previousSuccessLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                }else if(themeIndex == 1){
                    //Koyu Tema
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.window_back_koyu);
                    resultCard.setBackground(drawable);
                    titleTextTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenk)));
                    totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartOzellikRenk)));
                    correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartOzellikRenk)));
                    wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartOzellikRenk)));
                    successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartOzellikRenk)));
                    previousSuccessLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartOzellikRenk)));
                }

                new Thread(new Runnable() {
                    public void run() {
                        // Runs against the shared animatedProgress field, so the count starts from
                        // whatever value the field already holds.
                        while (animatedProgress < successRate) {
                            animatedProgress++;
                            final int shownAnimatedProgress = animatedProgress;
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(shownAnimatedProgress);
                                    progressPercentText.setText(shownAnimatedProgress + "%");
                                    // Each step overwrites the stored score and previous rate with
                                    // the field's value at the moment the post runs.
                                    saveScore();
                                    saveAccuracy();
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

                // The previous rate is stored in a file and under a key with the same name;
                // saveAccuracy writes exactly this pair.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                final int savedAccuracy = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani8", 0);
                new Thread(new Runnable() {
                    public void run() {
                        while (animatedPreviousProgress < savedAccuracy) {
                            animatedPreviousProgress++;
                            final int shownAnimatedPreviousProgress = animatedPreviousProgress;
                            previousHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousProgress);
                                    previousPercentText.setText(shownAnimatedPreviousProgress + "%");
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

                // Cancelable false again: the dialog stays until one of its two buttons is
                // pressed.
                dialog.setCancelable(false);
                dialog.show();
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Middle and low results store the same colour string, so the low dialog's
                        // buttons match these.
                        colorName = getResources().getString(R.string.turuncu_color);
                        saveColorChoice();
                        sendBroadcastResult();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorName = getResources().getString(R.string.turuncu_color);
                        saveColorChoice();
                        sendBroadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Same steps as the other dialogs, using the low layout and titleTextThree. Reached
            // with four or more wrong, for example 4 wrong: 10 attempts, a rate of 60.0 and
            // netScore 2.
            private void showLowScoreDialog() {
                ViewGroup nullParent = null;
                CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dusuk_puan_ui_matching, nullParent);
                resultCard = (CardView) dialogView.findViewById(R.id.card_one);
                cardTwo = (CardView) dialogView.findViewById(R.id.card_two);
                cardThree = (CardView) dialogView.findViewById(R.id.card_three);
                cardFour = (CardView) dialogView.findViewById(R.id.card_four);
                cardFive = (CardView) dialogView.findViewById(R.id.card_five);
                cardSix = (CardView) dialogView.findViewById(R.id.card_six);
                retryButton = (Button) dialogView.findViewById(R.id.retry_button);
                exitButton = (Button) dialogView.findViewById(R.id.exit_button);
                titleTextThree = (TextView) dialogView.findViewById(R.id.title_three);
                totalLabelText = (TextView) dialogView.findViewById(R.id.total_label);
                correctLabelText = (TextView) dialogView.findViewById(R.id.correct_label);
                wrongLabelText = (TextView) dialogView.findViewById(R.id.wrong_label);
                successLabelText = (TextView) dialogView.findViewById(R.id.success_label);
                previousSuccessLabelText = (TextView) dialogView.findViewById(R.id.previous_success_label);
                totalCountText = (TextView) dialogView.findViewById(R.id.total_count);
                correctCountText = (TextView) dialogView.findViewById(R.id.correct_count);
                wrongCountText = (TextView) dialogView.findViewById(R.id.wrong_count);
                progressPercentText = (TextView) dialogView.findViewById(R.id.progress_percent);
                previousPercentText = (TextView) dialogView.findViewById(R.id.previous_percent);
                progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar);
                previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar);
                numberFormat.setMaximumFractionDigits(2);
                // As in the other dialogs, the new dialog replaces resultDialog.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_MaterialComponents_Dialog);
                dialog.setContentView((View) dialogView);
                dialog.getWindow().setBackgroundDrawable((Drawable) new ColorDrawable(android.graphics.Color.TRANSPARENT));

                String formattedTotalAttempts = numberFormat.format(totalAttempts);
                String formattedCorrectCount = numberFormat.format(correctCount);
                String formattedWrongCount = numberFormat.format(wrongCount);

                totalCountText.setText(formattedTotalAttempts);
                correctCountText.setText(formattedCorrectCount);
                wrongCountText.setText(formattedWrongCount);
                totalLabelText.setText("Toplam Deneme Sayısı");
                correctLabelText.setText("Doğru Eşleştirme Sayısı");
                wrongLabelText.setText("Yanlış Eşleştirme Sayısı");
                successLabelText.setText("Başarı Oranı");
                previousSuccessLabelText.setText("Bir Önceki Başarı Oranı");

                SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir",0);
                themeIndex = pref.getInt("temaDegistirDeger",0);
                if(themeIndex == 0){
                    //Açık Tema
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.window_back_acik);
                    resultCard.setBackground(drawable);
                    titleTextThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                    totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                    correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                    wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                    successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                    previousSuccessLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenkFefe)));
                }else if(themeIndex == 1){
                    //Koyu Tema
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.window_back_koyu);
                    resultCard.setBackground(drawable);
                    titleTextThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartTitleRenk)));
                    totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartOzellikRenk)));
                    correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartOzellikRenk)));
                    wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartOzellikRenk)));
                    successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartOzellikRenk)));
                    previousSuccessLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonucKartOzellikRenk)));
                }

                // Counts to the low rate with the same per-step saves, so the stored previous rate
                // is set even for a poor round.
                new Thread(new Runnable() {
                    public void run() {
                        while (animatedProgress < successRate) {
                            animatedProgress++;
                            final int shownAnimatedProgress = animatedProgress;
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(shownAnimatedProgress);
                                    progressPercentText.setText(shownAnimatedProgress + "%");
                                    saveScore();
                                    saveAccuracy();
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

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                final int savedAccuracy = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani8", 0);
                // Uses savedAccuracy read before any of this round's posted saves have run.
                new Thread(new Runnable() {
                    public void run() {
                        while (animatedPreviousProgress < savedAccuracy) {
                            animatedPreviousProgress++;
                            final int shownAnimatedPreviousProgress = animatedPreviousProgress;
                            previousHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousProgress);
                                    previousPercentText.setText(shownAnimatedPreviousProgress + "%");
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
                // show is called before the button listeners are set; taps can only arrive after
                // this method returns, by which time both listeners are in place.
                dialog.show();
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorName = getResources().getString(R.string.turuncu_color);
                        saveColorChoice();
                        sendBroadcastResult();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorName = getResources().getString(R.string.turuncu_color);
                        saveColorChoice();
                        sendBroadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }
        });
        set.start();
    }

    /**
     * Records where the finger is on each button before the click fires. Returning false leaves
     * the event to the button, so its click listener still runs. The switch only logs the action.
     */
    private android.view.View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            // Coordinates are relative to the touched button, and the latest ones come from the
            // lift of the tap that causes the click.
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
            }

            return false;
        }
    };

    //sağ butona basınca
    private android.view.View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignores taps while a judged pair is still animating.
            if (!touchEnabled)
                return;
            // A left button is already chosen, so this tap completes the pair and is judged at
            // once.
            if (selectedLeft != null) {
                selectedRight = (Button) view;

                // Both tags are the pair ids set when the buttons were built, compared with ==;
                // equal tags mean the two buttons came from the same SentencePair.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Touch is turned off before the animation starts and turned back on by the
                    // animation callbacks: in the wrong case when the reveal ends, in the correct
                    // case when the slide-out ends.
                    touchEnabled = false;
                    animateCorrectReveal(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    touchEnabled = false;
                    animateWrongReveal(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // netScore is kept current after every judgement, although the dialogs recompute
                // it at the end.
                netScore = correctCount - wrongCount;
            } else {
                // No left choice yet: the tapped right button becomes the selection. A previously
                // chosen right button is first set back to the neutral tint, so only one right
                // button looks selected at a time.
                if(themeIndex == 0){
                    if(selectedRight != null){
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonBackTint)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fefeRenkSecim)));
                        selectedRight = (Button) view;
                    }else{
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fefeRenkSecim)));
                    }
                }else if(themeIndex == 1){
                    if(selectedRight != null){
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonBackTint)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyuRenkSecim)));
                        selectedRight = (Button) view;
                    }else{
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyuRenkSecim)));
                    }
                }

            }
        }
    };

    //sol butona basınca
    private android.view.View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!touchEnabled)
                return;
            // Mirror of the right listener: with a right button already chosen, this left tap
            // completes the pair and is judged.
            if (selectedRight != null) {
                selectedLeft = (Button) view;

                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    touchEnabled = false;
                    animateCorrectReveal(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    touchEnabled = false;
                    animateWrongReveal(selectedLeft, selectedRight);
                    wrongCount++;
                }
                netScore = correctCount - wrongCount;
            } else {
                // No right choice yet: the tapped left button becomes the selection, and any
                // earlier left choice is set back to the neutral tint.
                if(themeIndex == 0){
                    if(selectedLeft != null){
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonBackTint)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fefeRenkSecim)));
                        selectedLeft = (Button) view;
                    }else{
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fefeRenkSecim)));
                    }
                }else if(themeIndex == 1){
                    if(selectedLeft != null){
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonBackTint)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyuRenkSecim)));
                        selectedLeft = (Button) view;
                    }else{
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyuRenkSecim)));
                    }
                }

            }
        }
    };

    /**
     * Plays a 400 ms circular reveal on both buttons of a wrong pair. They are tinted with the
     * theme's wrong colour as it starts and set back to the neutral tint as it ends. The radius is
     * the left button's diagonal, e.g. 600 x 150 gives about 618.5. Both buttons use the same
     * centre, the tap that completed the pair, in their own coordinates.
     */
    private void animateWrongReveal(Button leftButton, Button rightButton) {
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);

        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);

        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Ending clears only this side's selection, so after both 400 ms animators finish
                // no button is selected and the player starts over.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonBackTint)));
                selectedLeft = null;
                // Both animators set touchEnabled back to true; they share the same duration, so
                // clicks resume when the pair is back to neutral.
                touchEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if(themeIndex == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fefeWrong)));
                }else if(themeIndex == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyuWrong)));
                }
            }
        });
        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonBackTint)));
                selectedRight = null;
                touchEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if(themeIndex == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fefeWrong)));
                }else if(themeIndex == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyuWrong)));
                }
            }
        });
        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Plays the same 400 ms circular reveal for a correct pair with the theme's correct tint,
     * which the buttons keep while sliding out. Only the left animator's end starts
     * animateSelectedOut. The right one's end does nothing, so the slide-out starts once, not
     * twice.
     */
    private void animateCorrectReveal(Button leftButton, Button rightButton) {
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);

        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);

        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animateSelectedOut();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if(themeIndex == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fefeCorrect)));
                }else if(themeIndex == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyuCorrect)));
                }
            }
        });
        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if(themeIndex == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fefeCorrect)));
                }else if(themeIndex == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.koyuCorrect)));
                }
            }
        });
        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Sends one local broadcast, delivered only to receivers registered with LocalBroadcastManager
     * in this process for this action string. The extra is always the string "1".
     */
    private void sendBroadcastResult(){
        Intent iletisimArac = new Intent("almancaA2_2Unite11EslestirmeTestiDegerGonder8");
        iletisimArac.putExtra("almancaA2_2Unite11EslestirmeTestiDeger8", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(iletisimArac);
    }

    /**
     * Stores animatedProgress as it is when the posted step runs. commit writes synchronously and
     * returns only after the write, and it is repeated for each step of the count.
     */
    private void saveScore(){
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti8",0).edit();
        editor.putInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri8",animatedProgress);
        editor.commit();
    }

    /**
     * Writes the same value under the key the dialogs read as the previous rate. The next round's
     * dialog therefore shows this round's final count as its previous result.
     */
    private void saveAccuracy(){
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani8",animatedProgress);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
    }

    /**
     * The local prefs shadows the field of the same name; this file holds only the chosen colour
     * string.
     */
    private void saveColorChoice() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_2Unite11EslestirmeTestiRenkDegeri8", colorName);
        editor.commit();
    }

    /**
     * Dismisses a result dialog still open when the view goes away, so it does not stay on screen
     * without the fragment's view, and drops the reference.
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
