/*
 * Runs a two-column matching exercise over seven sentence pairs. Left and right texts are shuffled
 * independently, five buttons per column are shown, and a pair is matched by tapping one button in
 * each column. Both click listeners share selectedLeft, selectedRight and inputEnabled. A tag
 * match flows through animateWrongPair into animateSelectedOut, which hides the buttons, counts
 * the pair and either feeds the next queued pair in through addNextPairButtons or, after the
 * seventh pair, computes the success rate and opens one of three result dialogs. Those dialogs
 * count progress bars up on worker threads that post to handlers, store the score and a result
 * string in SharedPreferences, and send a local broadcast.
 */
package german.matching2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;
import android.graphics.Color;

public class MatchingFragment extends Fragment {

    /**
     * Both handlers are created while the fragment object is constructed, so their posts run on
     * the looper of that thread. The worker threads in the result dialogs use them to change
     * views, which Android allows only from the thread that created those views.
     */
    private Handler progressHandler = new Handler();
    private Handler secondProgressHandler = new Handler();

    /**
     * The count the result progress bar has reached. It starts at 0 and is raised one step at a
     * time by a worker thread up to the first integer not below successRate. It is also the value
     * that saveScore and savePreviousRate store.
     */
    int score = 0;
    /**
     * The count the second bar has reached while replaying the stored previous rate; like score,
     * it is only ever increased in this class.
     */
    int secondProgress = 0;

    /**
     * Percentage of attempts that were matches, set once the last pair is done: correctCount /
     * totalCount * 100. For example, 7 matches and 3 misses give 7 / 10 * 100 = 70.0. It stays
     * null until then.
     */
    public Double successRate;

    /**
     * Attempt counters are held as Double so the rate division at the end is floating point;
     * correctCount rises on a tag match and wrongCount on a mismatch, both inside the click
     * listeners.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;


    /**
     * totalCount is correctCount + wrongCount and is set together with successRate at the end;
     * netScore, correct minus wrong, is refreshed on every attempt and picks the result dialog.
     */
    public Double totalCount;
    public Double netScore;

    /**
     * Title views of the high, mid and low result layouts; each dialog method looks up only its
     * own title view.
     */
    public TextView firstResultView;
    public TextView secondResultView;
    public TextView thirdResultView;
    /**
     * Label and count views of the result card; each dialog method rebinds them to its freshly
     * inflated layout before filling them.
     */
    public TextView totalAttemptsView;
    public TextView correctLabelView;
    public TextView wrongLabelView;
    public TextView rateLabelView;
    public TextView previousRateView;

    TextView totalValueView;
    TextView correctCountView;
    TextView wrongCountView;

    /**
     * Percentage texts beside the two progress bars, written from the handler posts.
     */
    TextView progressPercentView;
    TextView secondPercentView;

    /**
     * dialogCard receives the theme-dependent background of the result card.
     */
    CardView dialogCard;
    CardView firstCard;
    CardView secondCard;
    CardView thirdCard;
    CardView fourthCard;
    CardView fifthCard;

    /**
     * progressBar counts up to this game's success rate, and secondProgressBar counts up to the
     * value stored under the previous-rate key.
     */
    ProgressBar progressBar;
    ProgressBar secondProgressBar;

    /**
     * The two buttons of the open result dialog; both save the result text and broadcast, and
     * closeButton also finishes the activity.
     */
    private Button okButton;
    private Button closeButton;

    /**
     * Queues of pairs not yet put on screen, shuffled separately, so a pair's two texts need not
     * appear in the same row or at the same time; items are read at index 0 and removed once their
     * button exists.
     */
    private List leftItems;
    private List rightItems;
    /**
     * All seven pairs; its size is the number of completed matches at which the game ends.
     */
    private List allPairs;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * The currently chosen button in each column. Outside an attempt at most one of the two is
     * non-null, because a tap while the other side is selected starts an attempt instead of
     * changing the selection.
     */
    private Button selectedLeft;
    private Button selectedRight;

    /**
     * Cleared when an attempt starts and set again when its animation ends, so both click
     * listeners ignore taps during the reveal and slide-out.
     */
    private boolean inputEnabled = true;
    /**
     * Counts matched pairs whose buttons have slid out; it is compared with allPairs.size() to
     * detect the end of the game.
     */
    private int completedPairs = 0;

    /**
     * Column widths and right-button height in pixels, derived from the display size once in
     * onActivityCreated. The widths also set how far buttons slide in and out, 1.5 times the
     * width.
     */
    private int leftWidth;
    private int rightWidth;
    private int buttonHeight;
    /**
     * Position of the last touch inside whichever button was touched, written by touchListener and
     * used as the centre of both circular reveals.
     */
    private int touchX;
    private int touchY;

    /**
     * String resource chosen by the result dialog and saved by saveResultText: the high dialog
     * uses renk_degeri_yuksek, and the mid and low dialogs use renk_degeri_orta.
     */
    String resultText;
    /**
     * Holds the preference file for the previous rate; both the dialog methods and
     * savePreviousRate reassign it.
     */
    SharedPreferences prefs;
    /**
     * A value of 0 selects the acik drawables and colours and 1 the koyu ones. Any other value
     * leaves buttons with their default look and skips selection tinting.
     */
    int themeMode;

    /**
     * Formats counts for the result card with at most two fraction digits; with the default
     * minimum of zero, 7.0 is shown as 7.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * The last result dialog created, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Reads the theme choice before any view is built, so every button created later can use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mode 0 is MODE_PRIVATE, and a missing key reads as 0, the first theme.
        SharedPreferences themeSharedPref = getActivity().getSharedPreferences("temaDegistir",0);
        themeMode=themeSharedPref.getInt("temaDegistirDeger",0);
    }

    /**
     * Only inflates the layout; the buttons are added in onActivityCreated, once the host activity
     * can resolve the column views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the game: it creates the seven pairs, copies them into the two queues, sizes the
     * buttons from the display, shuffles each queue, puts the first five of each on screen and
     * then slides them in. The activity's layout must already contain left_column_2 and
     * right_column_2, since they are looked up on the activity rather than on the fragment's own
     * view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its counters and queues, across activity recreation
        // such as a rotation.
        setRetainInstance(true);

        leftColumn = ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        rightColumn = ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);

        allPairs = new ArrayList<>();
        leftItems = new ArrayList<>();
        rightItems = new ArrayList<>();

        // The third argument is the pair id that later becomes both buttons' tag. Left and right
        // buttons count as a match when these ids agree, so each pair needs its own id.
        allPairs.add(new MatchingPair("Ich gehe in den Supermarkt.", "Markete gidiyorum.",0));
        allPairs.add(new MatchingPair("Ich gehe ins Kino.", "Filmlere giderim.",1));
        allPairs.add(new MatchingPair("Ich gehe ins Café.", "Ben kafeye gidiyorum.",2));
        allPairs.add(new MatchingPair("Ich gehe zum Essen.", "Ben yemek yiyeceğim.",3));
        allPairs.add(new MatchingPair("Ich gehe zum Sport.", "Spora giderim",4));
        allPairs.add(new MatchingPair("Ich gehe zum Arzt.", "Doktora giderim",5));
        allPairs.add(new MatchingPair("Ich gehe zu Maria.", "Maria'ya gidiyorum.",6));


        // Both queues hold the same pair objects; only the side shown, left text or right text,
        // differs.
        for (Object allPair1 : allPairs) {
            MatchingPair allPair = (MatchingPair) allPair1;
            leftItems.add(allPair);
            rightItems.add(allPair);
        }

        // Computed before the loops because every button, including those later added by
        // addNextPairButtons, uses these sizes.
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        Collections.shuffle(leftItems);

        // Takes five pairs off the front of the shuffled left queue and leaves two queued for
        // addNextPairButtons; animateButtonsIn also assumes this count of five.
        for (int i=0; i < 5; i++) {

            // add left buttons
            final Button button = new Button(this.getContext());
            // Text and tag are both read from index 0 before remove(0) at the end of the body, so
            // they come from the same pair.
            button.setText(((MatchingPair) leftItems.get(0)).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources in the order left, top, right, bottom, with left
            // and bottom sharing one value.
            params.setMargins(this.getResources().getInteger(R.integer.buton_margin_sol_alt), this.getResources().getInteger(R.integer.buton_margin_ust), this.getResources().getInteger(R.integer.buton_margin_sag), this.getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(params);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            if(themeMode==0){
                button.setBackground(this.getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(this.getResources().getColor(R.color.buton_yazi_acik));
            }else if(themeMode==1){
                button.setBackground(this.getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(this.getResources().getColor(R.color.buton_yazi_koyu));
            }
            // The pair id tag is what the click listeners compare to decide whether two buttons
            // match.
            button.setTag(((MatchingPair) leftItems.get(0)).getPairId());
            button.setOnClickListener(leftClickListener);
            // touchListener records the touch point and returns false, so the click listener still
            // fires.
            button.setOnTouchListener(touchListener);
            leftColumn.addView(button);
            leftItems.remove(0);
        }

        // Shuffled separately from the left queue, so row positions of a pair's two texts are
        // independent.
        Collections.shuffle(rightItems);

        for (int i=0; i < 5; i++) {
            // add right buttons
            final Button button = new Button(this.getContext());
            // Right buttons show the right-hand text of the pair taken from the front of the right
            // queue.
            button.setText(((MatchingPair) rightItems.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(this.getResources().getInteger(R.integer.buton_margin_sol_alt), this.getResources().getInteger(R.integer.buton_margin_ust), this.getResources().getInteger(R.integer.buton_margin_sag), this.getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(params);
            // Right buttons get a fixed height of buttonHeight, while these initial left buttons
            // keep a wrap-content height.
            button.setHeight(buttonHeight);
            button.setTextSize(13);
            if(themeMode==0){
                button.setBackground(this.getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(this.getResources().getColor(R.color.buton_yazi_acik));
            }else if(themeMode==1){
                button.setBackground(this.getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(this.getResources().getColor(R.color.buton_yazi_koyu));
            }
            // Carries the same pair id as the left button of that pair, whichever row each one
            // lands in.
            button.setTag(((MatchingPair) rightItems.get(0)).getPairId());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightColumn.addView(button);
            rightItems.remove(0);
        }
        // Must run after both loops, since it indexes exactly five children per column.
        animateButtonsIn();
    }

    /**
     * Handles a tap on a left button. If a right button is already selected, the tap completes an
     * attempt: equal tags count a match and start animateWrongPair, while different tags count a
     * miss and start animateCorrectPair, and input stays blocked until that animation re-enables
     * it. Otherwise the tap only moves the left selection.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Taps are dropped while an attempt's animation is still running.
            if (!inputEnabled) {
                return;
            }
            if (selectedRight != null) {
                selectedLeft = (Button) v;
                // Equal tags mean both buttons were made from the same pair.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    correctCount += 1;
                } else {
                    inputEnabled = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    wrongCount += 1;
                }
                // For example, 4 matches and 1 miss so far give netScore = 3.0.
                netScore = correctCount-wrongCount;
            } else {
                // The two theme branches differ only in the highlight colour; with a themeMode
                // other than 0 or 1 neither branch runs, so no selection is recorded.
                if(themeMode==0) {
                    // Switching the selection within the left column first resets the old button
                    // to the normal tint, so only one left button looks highlighted.
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeft = (Button) v;
                    }else{
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                }else if(themeMode==1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeft = (Button) v;
                    }else{
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of leftClickListener for the right column: a tap completes an attempt when a left
     * button is already selected, and otherwise moves the right selection.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!inputEnabled) {
                return;
            }
            // A left button already chosen means this tap forms an attempt with it.
            if (selectedLeft != null) {
                selectedRight = (Button) v;
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    correctCount += 1;
                } else {
                    inputEnabled = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    wrongCount += 1;
                }
                netScore = correctCount-wrongCount;
            } else {
                // Right-column selection changes use the same theme-dependent tinting as the left
                // listener.
                if(themeMode==0) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRight = (Button) v;
                    }else{
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                }else if(themeMode==1) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRight = (Button) v;
                    }else{
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * Feeds the next queued pairs onto the board after a match. The front left item becomes a new
     * left button and the front right item a new right button; each is inserted at the top of its
     * column and slid in over 700 ms. Both queues must be non-empty. Each call removes one item
     * from each queue, so their sizes stay equal. The two new buttons need not belong to the same
     * pair.
     */
    private void addNextPairButtons() {
        // add left text
        final Button leftButton = new Button(this.getContext());
        leftButton.setText(((MatchingPair) leftItems.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftWidth);
        // Unlike the initial left buttons, these left buttons get a minimum height of 100 pixels.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        if(themeMode==0){
            leftButton.setBackground(this.getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            leftButton.setTextColor(this.getResources().getColor(R.color.buton_yazi_acik));
        }else if(themeMode==1){
            leftButton.setBackground(this.getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            leftButton.setTextColor(this.getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.setMargins(this.getResources().getInteger(R.integer.buton_margin_sol_alt), this.getResources().getInteger(R.integer.buton_margin_ust), this.getResources().getInteger(R.integer.buton_margin_sag), this.getResources().getInteger(R.integer.buton_margin_sol_alt));
        leftButton.setLayoutParams(leftParams);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTag(((MatchingPair) leftItems.get(0)).getPairId());
        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top; matched buttons stay in the column as GONE
        // children and take no space.
        leftColumn.addView(leftButton, 0);

        // The button starts 1.5 column widths to the left of its resting place, for example -900
        // px for a 600 px column, so it enters from the left.
        ObjectAnimator animateFromLeft = ObjectAnimator.ofFloat(leftButton, "translationX", -leftWidth*1.5f, 0);
        animateFromLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        animateFromLeft.setDuration(700);
        animateFromLeft.start();

        // Removed only after the text and tag were read from index 0.
        leftItems.remove(0);

        // add right text
        final Button rightButton = new Button(this.getContext());
        rightButton.setText(((MatchingPair) rightItems.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightWidth);
        rightButton.setHeight(buttonHeight);
        if(themeMode==0) {
            rightButton.setBackground(this.getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            rightButton.setTextColor(this.getResources().getColor(R.color.buton_yazi_acik));
        }else if(themeMode==1){
            rightButton.setBackground(this.getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            rightButton.setTextColor(this.getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(this.getResources().getInteger(R.integer.buton_margin_sol_alt), this.getResources().getInteger(R.integer.buton_margin_ust), this.getResources().getInteger(R.integer.buton_margin_sag), this.getResources().getInteger(R.integer.buton_margin_sol_alt));
        rightButton.setLayoutParams(rightParams);
        rightButton.setTextSize(13);
        rightButton.setTag(((MatchingPair) rightItems.get(0)).getPairId());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        rightColumn.addView(rightButton, 0);

        // A positive offset, so the right button enters from the right.
        ObjectAnimator animateFromRight = ObjectAnimator.ofFloat(rightButton, "translationX", rightWidth*1.5f, 0);
        animateFromRight.setInterpolator(new AccelerateDecelerateInterpolator());
        animateFromRight.setDuration(700);
        animateFromRight.start();

        rightItems.remove(0);
    }

    /**
     * Slides the first ten buttons in from outside their columns, all starting at once. The index
     * 4 - i walks each column from bottom to top while the duration grows by 70 ms per step, so
     * the bottom button takes 400 ms and the top one 680 ms. This indexing assumes five children
     * per column.
     */
    private void animateButtonsIn() {
        for (int i=0; i < leftColumn.getChildCount(); i++) {
            Button currentButton = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator animateFromLeft = ObjectAnimator.ofFloat(currentButton, "translationX", -leftWidth*1.5f, 0);
            animateFromLeft.setDuration(i*70+400);
            animateFromLeft.setInterpolator(new AccelerateDecelerateInterpolator());
            animateFromLeft.start();
        }
        for (int i=0; i < rightColumn.getChildCount(); i++) {
            Button currentButton = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator animateFromRight = ObjectAnimator.ofFloat(currentButton, "translationX", rightWidth*1.5f, 0);
            animateFromRight.setDuration(i*70+400);
            animateFromRight.setInterpolator(new AccelerateDecelerateInterpolator());
            animateFromRight.start();
        }
    }

    /**
     * Runs after a matched pair has been coloured: it slides selectedLeft out to the left and
     * selectedRight out to the right together over 300 ms. In the listener it then hides them,
     * clears the selection, re-enables input and either adds the next pairs or ends the game. The
     * three result dialog builders live inside that listener and are reached from its
     * onAnimationEnd.
     */
    private void animateSelectedOut() {
        // The selected fields are read when the animators are built, so they must still be set
        // when a match reaches here; they are cleared in onAnimationEnd below.
        ObjectAnimator animNudgeLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftWidth*1.5f);
        ObjectAnimator animNudgeRight = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightWidth*1.5f);
        AnimatorSet animNudge = new AnimatorSet();
        animNudge.playTogether(animNudgeLeft, animNudgeRight);
        animNudge.setInterpolator(new LinearInterpolator());
        // The set's duration and interpolator apply to both child animators.
        animNudge.setDuration(300);
        animNudge.addListener(
                new Animator.AnimatorListener() {

                    // Builds and shows the dialog for a net score of 6 or more. It inflates
                    // result_card_high, binds the shared view fields to it, fills in the counts
                    // and fixed labels and applies the theme colours. It then starts two worker
                    // threads that count the bars up to successRate and to the stored previous
                    // rate.
                    private void showHighScoreDialog() {
                        LayoutInflater inflater = LayoutInflater.from(getContext());

                        // Inflated without a parent because the view becomes the dialog's content;
                        // the cast needs the layout's root to be a CardView.
                        final View dialogView=(CardView) inflater.inflate(R.layout.result_card_high, null);

                        dialogCard=dialogView.findViewById(R.id.result_card_2);
                        firstCard=dialogView.findViewById(R.id.card_second_2);
                        secondCard=dialogView.findViewById(R.id.card_third_2);
                        thirdCard=dialogView.findViewById(R.id.card_fourth_2);
                        fourthCard=dialogView.findViewById(R.id.card_fifth_2);
                        fifthCard=dialogView.findViewById(R.id.card_sixth_2);

                        okButton= dialogView.findViewById(R.id.continue_button_3);
                        closeButton= dialogView.findViewById(R.id.exit_button_2);

                        firstResultView= dialogView.findViewById(R.id.title_view_a);

                        totalAttemptsView = dialogView.findViewById(R.id.total_attempts_label_2);
                        correctLabelView = dialogView.findViewById(R.id.correct_label_2);
                        wrongLabelView = dialogView.findViewById(R.id.wrong_label_2);
                        rateLabelView = dialogView.findViewById(R.id.success_rate_label_2);
                        previousRateView = dialogView.findViewById(R.id.previous_rate_label_2);

                        totalValueView=dialogView.findViewById(R.id.total_count_text_2);
                        correctCountView=dialogView.findViewById(R.id.correct_count_view_2);
                        wrongCountView=dialogView.findViewById(R.id.wrong_count_view_2);

                        progressPercentView=dialogView.findViewById(R.id.progress_text_2);
                        secondPercentView=dialogView.findViewById(R.id.previous_percent_text_2);

                        progressBar=dialogView.findViewById(R.id.progress_bar_3);
                        secondProgressBar=dialogView.findViewById(R.id.previous_progress_bar_2);

                        // Set on the shared formatter, so the counts below show at most two
                        // decimals.
                        percentFormat.setMaximumFractionDigits(2);

                        // The dialog is also kept in resultDialog, so onDestroyView can dismiss it
                        // if the view goes away while it is open.
                        final Dialog dialog = resultDialog = new Dialog(MatchingFragment.this.getContext(), R.style.sonuc_dialog_tema);
                        dialog.setContentView(dialogView);
                        // A transparent window background lets the card's own background show
                        // without the default dialog frame.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        // Counts are whole numbers held as Double, so they print without decimals;
                        // for example, 10.0 becomes 10.
                        String Total = percentFormat.format(totalCount);
                        String Correct = percentFormat.format(correctCount);
                        String Wrong = percentFormat.format(wrongCount);

                        totalValueView.setText(Total);
                        correctCountView.setText(Correct);
                        wrongCountView.setText(Wrong);

                        // These label texts are set in code, overriding whatever the layout holds.
                        totalAttemptsView.setText("Toplam Deneme Sayısı");
                        correctLabelView.setText("Doğru Eşleştirme Sayısı");
                        wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                        rateLabelView.setText("Başarı Oranı");
                        previousRateView.setText("Bir Önceki Başarı Oranı");

                        // Re-reads the theme preference, so the card follows the value stored now
                        // rather than the one read in onCreate.
                        SharedPreferences themeSharedPref = getActivity().getSharedPreferences("temaDegistir",0);
                        themeMode=themeSharedPref.getInt("temaDegistirDeger",0);
                        if(themeMode==0){
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                            dialogCard.setBackground(drawable);
                            firstResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            rateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        }else if(themeMode==1){
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                            dialogCard.setBackground(drawable);
                            firstResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                            totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            rateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        }

                        // Counts score up by one per loop until it is no longer below successRate.
                        // For 7 matches in 9 attempts the rate is 77.77…, so the bar stops at 78.
                        Thread thread = new Thread(new Runnable(){
                            @Override
                            public void run() {
                                // score is widened to double for the comparison, so the loop ends
                                // at the first integer not below successRate.
                                while (score < successRate) {
                                    ++score;
                                    final int shownScore = score;
                                    // Each step posts to progressHandler, so view updates and
                                    // preference writes run on that handler's thread, not on this
                                    // worker. The runnable shows the value of the step that
                                    // posted it.
                                    progressHandler.post(new Runnable(){
                                        @Override
                                        public void run() {
                                            progressBar.setProgress(shownScore);
                                            progressPercentView.setText(shownScore + "%");

                                            // Both methods read the field score when the post
                                            // runs, not shownScore, so they write whatever value
                                            // the worker has reached by then; the last post writes
                                            // the final value.
                                            saveScore();
                                            savePreviousRate();
                                        }
                                    });
                                    try {
                                        // A zero-millisecond sleep adds no delay between steps.
                                        Thread.sleep(0);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        thread.start();

                        // This read happens right after the first worker is started. If
                        // progressHandler runs on this same thread, its posts cannot run before
                        // this method returns, so previousRate is the value left by an earlier
                        // game rather than one written by this one. A missing key gives 0.
                        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                        final int previousRate=prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani5",0);

                        // Counts secondProgress up to previousRate the same way; a previousRate of
                        // 0 skips the loop and leaves the second bar untouched.
                        Thread secondThread = new Thread(new Runnable(){
                            @Override
                            public void run() {
                                while (secondProgress < previousRate) {
                                    ++secondProgress;
                                    final int shownSecondProgress = secondProgress;
                                    secondProgressHandler.post(new Runnable(){
                                        @Override
                                        public void run() {
                                            secondProgressBar.setProgress(shownSecondProgress);
                                            secondPercentView.setText(shownSecondProgress + "%");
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
                        secondThread.start();

                        // Back presses and outside taps do not close the dialog, so leaving it
                        // goes through the button handlers below.
                        dialog.setCancelable(false);
                        dialog.show();

                        // Saves the high-score result string, sends the local result broadcast and
                        // closes the dialog while the activity stays open.
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resultText = getResources().getString(R.string.renk_degeri_yuksek);
                                saveResultText();
                                sendResultBroadcast();

                                dialog.dismiss();
                            }
                        });
                        // Same save and broadcast as okButton, followed by closing the dialog.
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resultText = getResources().getString(R.string.renk_degeri_yuksek);
                                saveResultText();
                                sendResultBroadcast();

                                dialog.dismiss();
                                // Only closeButton also calls finish() on getActivity(); okButton just
                                // dismisses the dialog.
                                getActivity().finish();
                            }
                        });
                    }

                    // Same construction as showHighScoreDialog, used for a net score from 3 up to
                    // but not including 6, which is 2 to 4 misses since a finished game has 7
                    // matches. It inflates result_card_mid and colours the title found as
                    // title_view_b, and both buttons save renk_degeri_orta.
                    private void showMidScoreDialog() {
                        LayoutInflater inflater = LayoutInflater.from(getContext());

                        final View dialogView=(CardView) inflater.inflate(R.layout.result_card_mid, null);

                        dialogCard=dialogView.findViewById(R.id.result_card_2);
                        firstCard=dialogView.findViewById(R.id.card_second_2);
                        secondCard=dialogView.findViewById(R.id.card_third_2);
                        thirdCard=dialogView.findViewById(R.id.card_fourth_2);
                        fourthCard=dialogView.findViewById(R.id.card_fifth_2);
                        fifthCard=dialogView.findViewById(R.id.card_sixth_2);

                        okButton= dialogView.findViewById(R.id.continue_button_3);
                        closeButton= dialogView.findViewById(R.id.exit_button_2);

                        secondResultView= dialogView.findViewById(R.id.title_view_b);

                        totalAttemptsView = dialogView.findViewById(R.id.total_attempts_label_2);
                        correctLabelView = dialogView.findViewById(R.id.correct_label_2);
                        wrongLabelView = dialogView.findViewById(R.id.wrong_label_2);
                        rateLabelView = dialogView.findViewById(R.id.success_rate_label_2);
                        previousRateView = dialogView.findViewById(R.id.previous_rate_label_2);

                        totalValueView=dialogView.findViewById(R.id.total_count_text_2);
                        correctCountView=dialogView.findViewById(R.id.correct_count_view_2);
                        wrongCountView=dialogView.findViewById(R.id.wrong_count_view_2);

                        progressPercentView=dialogView.findViewById(R.id.progress_text_2);
                        secondPercentView=dialogView.findViewById(R.id.previous_percent_text_2);

                        progressBar=dialogView.findViewById(R.id.progress_bar_3);
                        secondProgressBar=dialogView.findViewById(R.id.previous_progress_bar_2);

                        percentFormat.setMaximumFractionDigits(2);

                        final Dialog dialog = resultDialog = new Dialog(MatchingFragment.this.getContext(), R.style.sonuc_dialog_tema);
                        dialog.setContentView(dialogView);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        String Total = percentFormat.format(totalCount);
                        String Correct = percentFormat.format(correctCount);
                        String Wrong = percentFormat.format(wrongCount);

                        totalValueView.setText(Total);
                        correctCountView.setText(Correct);
                        wrongCountView.setText(Wrong);

                        totalAttemptsView.setText("Toplam Deneme Sayısı");
                        correctLabelView.setText("Doğru Eşleştirme Sayısı");
                        wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                        rateLabelView.setText("Başarı Oranı");
                        previousRateView.setText("Bir Önceki Başarı Oranı");

                        SharedPreferences themeSharedPref = getActivity().getSharedPreferences("temaDegistir",0);
                        themeMode=themeSharedPref.getInt("temaDegistirDeger",0);
                        if(themeMode==0){
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                            dialogCard.setBackground(drawable);
                            secondResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            rateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        }else if(themeMode==1){
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                            dialogCard.setBackground(drawable);
                            secondResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                            totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            rateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        }

                        Thread thread = new Thread(new Runnable(){
                            @Override
                            public void run() {
                                while (score < successRate) {
                                    ++score;
                                    final int shownScore = score;
                                    progressHandler.post(new Runnable(){
                                        @Override
                                        public void run() {
                                            progressBar.setProgress(shownScore);
                                            progressPercentView.setText(shownScore + "%");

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

                        // As in the high dialog, this value is read after the first worker has
                        // already been started.
                        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                        final int previousRate=prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani5",0);

                        Thread secondThread = new Thread(new Runnable(){
                            @Override
                            public void run() {
                                while (secondProgress < previousRate) {
                                    ++secondProgress;
                                    final int shownSecondProgress = secondProgress;
                                    secondProgressHandler.post(new Runnable(){
                                        @Override
                                        public void run() {
                                            secondProgressBar.setProgress(shownSecondProgress);
                                            secondPercentView.setText(shownSecondProgress + "%");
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
                        secondThread.start();

                        dialog.setCancelable(false);
                        dialog.show();

                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resultText = getResources().getString(R.string.renk_degeri_orta);
                                saveResultText();
                                sendResultBroadcast();

                                dialog.dismiss();
                            }
                        });
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resultText = getResources().getString(R.string.renk_degeri_orta);
                                saveResultText();
                                sendResultBroadcast();

                                dialog.dismiss();
                                getActivity().finish();
                            }
                        });
                    }

                    // Same construction again for a net score below 3, which is 5 or more misses.
                    // It inflates result_card_low and colours title_view_c, and both buttons save
                    // renk_degeri_orta, the same string as the mid dialog.
                    private void showLowScoreDialog() {
                        LayoutInflater inflater = LayoutInflater.from(getContext());

                        final View dialogView=(CardView) inflater.inflate(R.layout.result_card_low, null);

                        dialogCard=dialogView.findViewById(R.id.result_card_2);
                        firstCard=dialogView.findViewById(R.id.card_second_2);
                        secondCard=dialogView.findViewById(R.id.card_third_2);
                        thirdCard=dialogView.findViewById(R.id.card_fourth_2);
                        fourthCard=dialogView.findViewById(R.id.card_fifth_2);
                        fifthCard=dialogView.findViewById(R.id.card_sixth_2);

                        okButton= dialogView.findViewById(R.id.continue_button_3);
                        closeButton= dialogView.findViewById(R.id.exit_button_2);

                        thirdResultView= dialogView.findViewById(R.id.title_view_c);

                        totalAttemptsView = dialogView.findViewById(R.id.total_attempts_label_2);
                        correctLabelView = dialogView.findViewById(R.id.correct_label_2);
                        wrongLabelView = dialogView.findViewById(R.id.wrong_label_2);
                        rateLabelView = dialogView.findViewById(R.id.success_rate_label_2);
                        previousRateView = dialogView.findViewById(R.id.previous_rate_label_2);

                        totalValueView=dialogView.findViewById(R.id.total_count_text_2);
                        correctCountView=dialogView.findViewById(R.id.correct_count_view_2);
                        wrongCountView=dialogView.findViewById(R.id.wrong_count_view_2);

                        progressPercentView=dialogView.findViewById(R.id.progress_text_2);
                        secondPercentView=dialogView.findViewById(R.id.previous_percent_text_2);

                        progressBar=dialogView.findViewById(R.id.progress_bar_3);
                        secondProgressBar=dialogView.findViewById(R.id.previous_progress_bar_2);

                        percentFormat.setMaximumFractionDigits(2);

                        final Dialog dialog = resultDialog = new Dialog(MatchingFragment.this.getContext(), R.style.sonuc_dialog_tema);
                        dialog.setContentView(dialogView);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        String Total = percentFormat.format(totalCount);
                        String Correct = percentFormat.format(correctCount);
                        String Wrong = percentFormat.format(wrongCount);

                        totalValueView.setText(Total);
                        correctCountView.setText(Correct);
                        wrongCountView.setText(Wrong);

                        totalAttemptsView.setText("Toplam Deneme Sayısı");
                        correctLabelView.setText("Doğru Eşleştirme Sayısı");
                        wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                        rateLabelView.setText("Başarı Oranı");
                        previousRateView.setText("Bir Önceki Başarı Oranı");

                        SharedPreferences themeSharedPref = getActivity().getSharedPreferences("temaDegistir",0);
                        themeMode=themeSharedPref.getInt("temaDegistirDeger",0);
                        if(themeMode==0){
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                            dialogCard.setBackground(drawable);
                            thirdResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            rateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        }else if(themeMode==1){
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                            dialogCard.setBackground(drawable);
                            thirdResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                            totalAttemptsView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            rateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            previousRateView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        }

                        Thread thread = new Thread(new Runnable(){
                            @Override
                            public void run() {
                                while (score < successRate) {
                                    ++score;
                                    final int shownScore = score;
                                    progressHandler.post(new Runnable(){
                                        @Override
                                        public void run() {
                                            progressBar.setProgress(shownScore);
                                            progressPercentView.setText(shownScore + "%");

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

                        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                        final int previousRate=prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani5",0);

                        Thread secondThread = new Thread(new Runnable(){
                            @Override
                            public void run() {
                                while (secondProgress < previousRate) {
                                    ++secondProgress;
                                    final int shownSecondProgress = secondProgress;
                                    secondProgressHandler.post(new Runnable(){
                                        @Override
                                        public void run() {
                                            secondProgressBar.setProgress(shownSecondProgress);
                                            secondPercentView.setText(shownSecondProgress + "%");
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
                        secondThread.start();

                        dialog.setCancelable(false);
                        dialog.show();

                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resultText = getResources().getString(R.string.renk_degeri_orta);
                                saveResultText();
                                sendResultBroadcast();

                                dialog.dismiss();
                            }
                        });
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resultText = getResources().getString(R.string.renk_degeri_orta);
                                saveResultText();
                                sendResultBroadcast();

                                dialog.dismiss();
                                getActivity().finish();
                            }
                        });
                    }

                    public void onAnimationCancel(Animator arg0) {}

                    // Finishes a matched pair once both buttons have slid out. The buttons are
                    // hidden, the selection is cleared, input is re-enabled and the pair is
                    // counted. While queued pairs remain, the next ones are added; once the queues
                    // are empty, later matches only clear buttons until completedPairs reaches
                    // seven, when the final numbers are computed and a result dialog is chosen.
                    public void onAnimationEnd(Animator animation) {

                        // Hiding must use the fields before the lines below set them to null; GONE
                        // also removes the buttons from the column's layout.
                        selectedRight.setVisibility(View.GONE);
                        selectedLeft.setVisibility(View.GONE);
                        selectedLeft = null;
                        selectedRight = null;
                        inputEnabled = true;

                        ++completedPairs;

                        // The queues shrink together, so both are empty after the second match;
                        // matches three to six then only clear buttons.
                        if (leftItems.size() == 0 && rightItems.size() == 0) {
                            if (completedPairs == allPairs.size()) {

                                // correctCount is 7 here, because completedPairs only grows after
                                // a match; for example, 2 misses give netScore 5.0, totalCount 9.0
                                // and successRate 77.77….
                                netScore = correctCount - wrongCount;
                                totalCount = correctCount + wrongCount;
                                successRate = (correctCount / totalCount) * 100;

                                // the result dialog depends on the net score
                                if (netScore >= 6) {
                                    // A netScore of 7.0, with no misses, or 6.0, with one miss,
                                    // reaches this dialog.
                                    showHighScoreDialog();
                                }

                                // The three conditions cover every netScore without overlap, so
                                // exactly one dialog opens; a netScore of 5.0 lands here.
                                if (netScore >= 3 && netScore < 6) {
                                    showMidScoreDialog();
                                }

                                // With 7 matches, a netScore below 3 means at least 5 misses, for
                                // example 7 - 5 = 2.
                                if (netScore < 3) {
                                    showLowScoreDialog();
                                }
                            }
                        } else {
                            addNextPairButtons();
                        }
                    }

                    public void onAnimationRepeat(Animator animation) {}

                    public void onAnimationStart(Animator animation) {}
                });
        animNudge.start();
    }

    /**
     * Plays the feedback the click listeners start when the tags differ. Both buttons get the
     * yanlis tint as a circular reveal grows from the last touch point over 400 ms. When each
     * reveal ends, that button is tinted back to normal, its selection field is cleared and input
     * is re-enabled. The buttons stay on the board for another try.
     */
    private void animateCorrectPair(final Button left, final Button right) {

        // The radius is the left button's diagonal, for example hypot(600, 200) ≈ 632 px, so a
        // circle grown from any point inside reaches every corner; the right button reuses this
        // radius.
        float finalRadius = (float) Math.hypot((left).getWidth(), (left).getHeight());

        // touchX and touchY are relative to the button tapped last, and they serve as the centre
        // for both buttons.
        Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, finalRadius);
        Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, finalRadius);

        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);

        leftCircularReveal.addListener(new Animator.AnimatorListener() {

            public void onAnimationCancel(Animator arg0) {}

            // Resets only the left side; the right listener below resets its own side, and either
            // end re-enables input.
            public void onAnimationEnd(Animator animation) {
                (left).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeft = null;
                inputEnabled = true;
            }

            public void onAnimationRepeat(Animator animation) {}

            public void onAnimationStart(Animator animation) {
                if(themeMode==0) {
                    (left).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }else if(themeMode==1){
                    (left).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }
        });

        rightCircularReveal.addListener(new Animator.AnimatorListener() {

            public void onAnimationCancel(Animator arg0) {}

            public void onAnimationEnd(Animator animation) {
                (right).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRight = null;
                inputEnabled = true;
            }

            public void onAnimationRepeat(Animator animation) {}

            public void onAnimationStart(Animator animation) {
                if(themeMode==0) {
                    (right).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }else if(themeMode==1){
                    (right).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }
        });

        // Both reveals start together and last equally long.
        leftCircularReveal.start();
        rightCircularReveal.start();
    }

    /**
     * Plays the feedback the click listeners start when the tags are equal. Both buttons get the
     * dogru tint as circular reveals grow from the last touch point over 400 ms. Only the left
     * reveal's end continues the flow, into animateSelectedOut, and input stays blocked until that
     * slide-out has finished.
     */
    private void animateWrongPair(final Button left, final Button right) {

        float wrongRadius = (float) Math.hypot(left.getWidth(), left.getHeight());

        Animator leftWrongReveal = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, wrongRadius);
        Animator rightWrongReveal = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, wrongRadius);

        leftWrongReveal.setDuration(400);
        rightWrongReveal.setDuration(400);

        leftWrongReveal.addListener(new Animator.AnimatorListener() {

            public void onAnimationCancel(Animator arg0) {}

            // Attaching the slide-out to only one reveal means animateSelectedOut starts once per
            // match.
            public void onAnimationEnd(Animator animation) {
                animateSelectedOut();
            }

            public void onAnimationRepeat(Animator animation) {}

            public void onAnimationStart(Animator animation) {
                if(themeMode==0) {
                    (left).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }else if(themeMode==1){
                    (left).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }
        });

        rightWrongReveal.addListener(new Animator.AnimatorListener() {

            public void onAnimationCancel(Animator arg0) {}

            // Does nothing, since the left reveal's end drives the slide-out for both buttons.
            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {}

            public void onAnimationStart(Animator animation) {
                if(themeMode==0) {
                    (right).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }else if(themeMode==1){
                    (right).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }
        });

        leftWrongReveal.start();
        rightWrongReveal.start();
    }

    /**
     * Shared by every button in both columns. It stores the touch coordinates relative to the
     * touched view for the reveal animations and logs down, move and up events. It returns false,
     * so the event is not consumed and the click listener still receives the tap.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // Updated on each event, so after a tap the values hold the position of the last event
            // seen.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: Log.i("BoardFragment", "touched down"); break;
                case MotionEvent.ACTION_MOVE: Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")"); break;
                case MotionEvent.ACTION_UP: Log.i("BoardFragment", "touched up"); break;
            }
            return false;
        }
    };

    /**
     * Left column width is the display width divided by 1.8 and truncated; for example, 1080 px
     * gives 600 px, wider than the right column's 2.5 divisor gives.
     */
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x/1.8);
    }

    /**
     * Right column width is the display width divided by 2.5 and truncated; for example, 1080 px
     * gives 432 px.
     */
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x/2.5);
    }

    /**
     * Height for right buttons is the display height divided by 7.1 and truncated; for example,
     * 2340 px gives 329 px, down from 329.58.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y/7.1);
    }

    /**
     * Sends an in-process broadcast with this action, carrying the string 1 under the data key; it
     * reaches only receivers registered for that action with LocalBroadcastManager in this
     * process.
     */
    private void sendResultBroadcast(){
        String broadcast="almancaA2_2Unite17EslestirmeTestiDegerGonder5";
        String broadcastData="1";
        String broadcastDataKey="almancaA2_2Unite17EslestirmeTestiDeger5";
        Intent intent = new Intent(broadcast);
        intent.putExtra(broadcastDataKey, broadcastData);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the current score in its own preference file; commit() writes synchronously on the
     * calling thread, which is the handler's thread when called from the progress posts.
     */
    private void saveScore(){
        SharedPreferences scoreSharedPref = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti5",0);
        SharedPreferences.Editor scoreSharedPrefEditor =scoreSharedPref.edit();
        scoreSharedPrefEditor.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri5",score);
        scoreSharedPrefEditor.commit();
    }

    /**
     * Writes score under the previous-rate key, so the next game's result dialog reads this game's
     * rate as its previous one. The trailing lookup with mode 0 returns the same file, as
     * MODE_PRIVATE is 0.
     */
    private void savePreviousRate(){
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
        SharedPreferences.Editor previousRateEditor=prefs.edit();
        previousRateEditor.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani5",score);
        previousRateEditor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani5",0);
    }

    /**
     * Persists the result string chosen by a dialog button; resultText must be set before the
     * call, as both button handlers do.
     */
    private void saveResultText(){
        SharedPreferences colorSharedPref = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet5",0);
        SharedPreferences.Editor colorSharedPrefEditor =colorSharedPref.edit();
        colorSharedPrefEditor.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri5",resultText);
        colorSharedPrefEditor.commit();
    }

    /**
     * Dismisses any open result dialog when the fragment's view is torn down, so the dialog's
     * window does not outlive the content it was shown over, and then drops the reference.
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
