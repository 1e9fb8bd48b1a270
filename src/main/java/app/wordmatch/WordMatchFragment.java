/*
 * Runs a matching quiz in which German sentences on the left column must be paired with their
 * Turkish translations on the right, then shows a graded result dialog. Setup builds six WordPair
 * objects, shuffles a left and a right queue separately and puts five buttons in each column,
 * keeping one pair back. A tap on each side is compared by button tag: a match triggers a circular
 * reveal, a slide-out, and either a replacement button pair or, after six matches, the result
 * dialog. The dialog fills two progress bars from background threads through handlers and stores
 * the new rate in SharedPreferences. The buttons in the dialog then save a result string and send
 * a local broadcast.
 */
package app.wordmatch;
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
import android.graphics.Color;

/**
 * Fragment that owns the whole game state. The click listeners, animation callbacks and dialog
 * threads all read and write the fields below, with no other object in between.
 */
public class WordMatchFragment extends Fragment {

    /**
     * Columns in the activity's layout that receive the generated buttons. They are looked up in
     * onActivityCreated, so they are null before then.
     */
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    /**
     * The full pair list, whose size is the number of correct matches needed to finish, six with
     * the data added here.
     */
    private List<WordPair> allPairs;
    /**
     * Pairs not yet shown as a button, one queue per column. Each pair goes into both queues, and
     * each queue is shuffled on its own, so a new left button and a new right button usually
     * belong to different pairs.
     */
    private List<WordPair> leftQueue;
    private List<WordPair> rightQueue;

    /**
     * Current pending choice in each column, or null. A match is judged once one side is set and
     * the other column is tapped.
     */
    private Button selectedLeft;
    private Button selectedRight;

    /**
     * False while a match or mismatch animation runs. Both click listeners return early while it
     * is false, so no third button can be chosen mid-animation.
     */
    private boolean inputEnabled = true;
    /**
     * Number of pairs matched and removed. It is compared with allPairs.size() once both queues
     * are empty.
     */
    private int completedCount = 0;

    //puanların ilk atanma alanları
    public Double correctCount = 0.0;
    /**
     * Kept as Double so that successRate = correct / total * 100 is worked out in floating point
     * rather than with integer division.
     */
    public Double wrongCount = 0.0;

    //progressbar değerleri
    int matchScore = 0;
    /**
     * Whole-number counters that the dialog threads raise step by step. matchScore also becomes
     * the stored score, and previousProgress fills the bar for the earlier rate.
     */
    int previousProgress = 0;

    public TextView totalLabel, correctLabel, wrongLabel, rateLabel, previousRateLabel;
    TextView totalValue, correctValue, wrongValue, percentText, previousPercentText;
    /**
     * Formats the counts shown in the dialog. The dialog code caps it at two fraction digits, so a
     * total of 8.0 prints as "8".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    // leftLayout buttonlarının ve rightLayout buttonlarının genişlikleri ve alttaki sonraki cümle ve bitir
    //buttonının boyutunu almak için
    private int leftWidth, rightWidth, buttonHeight;
    /**
     * Last touch position inside whichever button was touched most recently, in that button's own
     * coordinates. It becomes the centre of the circular reveal on both buttons of a pair.
     */
    private int touchX, touchY;
    private Button nextButton,finishButton;

    public TextView titleTextView,titleTextView2,titleTextView3;

    //doğru-yanlış farkı, deneme sayısı, başarı oranı
    public Double scoreDifference,totalCount,successRate;

    //Cardview değerleri
    CardView dialogCard,menuCard0,menuCard1,menuCard2,menuCard3,menuCard4;

    //ilerleme çubukları
    ProgressBar progressBar,previousProgressBar;

    //seçili tema
    int themeMode;

    //ilerleme çubuklarını güncellemek için
    private Handler progressHandler = new Handler();
    /**
     * Both handlers are created with the no-argument constructor while the fragment is built, so
     * runnables posted to them from the counting threads run on that thread's looper rather than
     * on the worker thread.
     */
    private Handler previousHandler = new Handler();


    /**
     * String resource chosen by the result dialog's buttons and written by saveColor. It differs
     * between the top result tier and the other two.
     */
    String resultMessage;

    //Veri depolama
    SharedPreferences prefs;

    //Touch Listener için
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Only records the touch coordinates and logs the action. Returning false leaves the event
        // unconsumed, so the button's click listener still fires after the touch.
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Overwritten on every touch event, so by the time a click is handled these hold the
            // position of the second tap of the pair.
            touchX = (int)motionEvent.getX();
            touchY = (int)motionEvent.getY();

            switch(motionEvent.getAction()){

                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");

                    break;

                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");

                    break;

                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment","touched up");

                    break;
            }
            return false;
        }
    };


    /**
     * Handles a tap on a Turkish button. If a left button is already waiting, the tap completes a
     * pair. Otherwise it just marks this button as the pending right choice.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Taps are ignored while a match animation is running.
            if (!inputEnabled) { return; }

            // A left choice is pending, so this tap decides the attempt, and every attempt raises
            // exactly one of the two counters.
            if (selectedLeft != null) {

                selectedRight = (Button) view;

                // The tags hold the pair ids set when the buttons were built, so equal tags mean
                // both buttons came from the same WordPair.
                if (selectedLeft.getTag() == selectedRight.getTag()) {


                    // Input stays off until the animation callbacks turn it back on. For a correct
                    // match that happens when the slide-out ends; for a wrong one, when the reveal
                    // ends.
                    inputEnabled = false;

                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount++;
                }
                else {

                    inputEnabled = false;

                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // Running difference. The result dialog computes it again from the final counts.
                scoreDifference = correctCount - wrongCount;
            }
            else {

                // With no left choice pending, the previously selected right button, if any, gets
                // its unselected tint back, and this one gets the highlight. In theme 0 the
                // unselected look is the light_gray2 tint.
                if (themeMode == 0) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray2)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_dunkelblau)));
                        selectedRight = (Button) view;
                    } else {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_dunkelblau)));
                    }
                }
                else if( themeMode == 1) {
                    if (selectedRight != null) {
                        // In theme 1 the unselected look is no tint at all, so clearing the tint
                        // list restores the button's drawable colours.
                        selectedRight.setBackgroundTintList(null);
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.my_primary_dark)));
                        selectedRight = (Button) view;
                    } else {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.my_primary_dark)));
                    }
                }
            }
        }
    };


    /**
     * Mirror of the right listener for German buttons. A tap completes a pair if a right button is
     * pending, and otherwise becomes the pending left choice with the same theme-dependent
     * highlighting.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!inputEnabled) { return; }

            // A right choice is waiting, so this tap is the second half of the attempt, and
            // selectedLeft is set before the tags are compared.
            if (selectedRight != null) {

                selectedLeft = (Button) view;

                // Same comparison as on the right side. Either listener can complete an attempt,
                // depending on which column was tapped first.
                if (selectedLeft.getTag() == selectedRight.getTag()) {

                    inputEnabled = false;

                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount++;
                }
                else {

                    inputEnabled = false;

                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount++;
                }
                scoreDifference = correctCount - wrongCount;
            }
            else {

                if (themeMode == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray2)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_dunkelblau)));
                        selectedLeft = (Button) view;
                    } else {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tema_dunkelblau)));
                    }
                }
                else if( themeMode == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(null);
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.my_primary_dark)));
                        selectedLeft = (Button) view;
                    } else {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.my_primary_dark)));
                    }
                }
            }
        }
    };
    /**
     * The dialog currently shown, kept so that onDestroyView can dismiss it. Whichever tier opens
     * a dialog writes this field.
     */
    private Dialog resultDialog;


    /**
     * Builds the game once the activity's views exist. The columns live in the layout returned by
     * onCreateView, and themeMode has already been read in onCreate, so the button styling below
     * can rely on it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance, and with it the queues, counters and selections, across a
        // configuration change instead of creating a new one.
        setRetainInstance(true);
        // Found through the hosting activity instead of this fragment's own view. That works
        // because the inflated fragment layout is part of the activity's view tree by this point.
        leftLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.topWords);
        rightLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.bottomWords);

        allPairs = new ArrayList<>();
        leftQueue = new ArrayList<>();
        rightQueue = new ArrayList<>();

        allPairs.add(new WordPair("Ich m\u00f6chte Sport machen.", "Spor yapmak istiyorum.",0));
        allPairs.add(new WordPair("Du m\u00f6chtest Spaghetti essen.", "Spagetti yemek istiyorsun.",1));
        allPairs.add(new WordPair("Er m\u00f6chte ein neues Auto kaufen.", "Yeni bir araba almak istiyor.",2));
        allPairs.add(new WordPair("Ihr m\u00f6chtet eine neue Sprache lernen.", "Yeni bir dil \u00f6\u011frenmek istiyorsunuz.",3));
        allPairs.add(new WordPair("Wir m\u00f6chten nach M\u00fcnchen fahren.", "M\u00fcnih'e gitmek istiyoruz.",4));
        allPairs.add(new WordPair("Sie m\u00f6chte in Paris leben.", "O Paris'te ya\u015famak istiyor.",5));

        // The same WordPair object goes into both queues, so the left and right buttons for a pair
        // share one id.
        for (WordPair pair : allPairs) {

            leftQueue.add(pair);
            rightQueue.add(pair);
        }

        // Sizes come from the display, so they must be computed before the first buttons are
        // built.
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // Only the left queue is shuffled here. The right queue is shuffled separately below, so
        // the two columns appear in different orders.
        Collections.shuffle(leftQueue);

        // Shows five of the six pairs. The loop takes the head of the queue each time and removes
        // it, which leaves one pair in each queue for the first replacement after a correct match.
        for (int i = 0; i < 5; i++) {

            Button btn = new Button(this.getContext());
            btn.setText(leftQueue.get(0).getGerman());
            btn.setAllCaps(false);
            btn.setWidth(leftWidth);
            btn.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(this.getResources().getInteger(R.integer.marginzwoleft),this.getResources().getInteger(R.integer.margindreitop),this.getResources().getInteger(R.integer.marginzweiright), this.getResources().getInteger(R.integer.marginzwoleft));
            btn.setLayoutParams(params);
            btn.setTextSize(13);
            btn.setGravity(Gravity.CENTER);
            if (themeMode == 0){
                btn.setBackground(this.getResources().getDrawable(R.drawable.button_tile3cw));
                btn.setTextColor(this.getResources().getColor(R.color.tema_butonu_yazi_rengi_ilk));}
            else if (themeMode == 1) {
                btn.setBackground(this.getResources().getDrawable(R.drawable.game_tile3c));
                btn.setTextColor(this.getResources().getColor(R.color.white));}
            // The tag is how the click listeners recognise a pair, so the left and right buttons
            // of the same pair must get the same id here.
            btn.setTag(leftQueue.get(0).getId());
            btn.setOnClickListener(leftClickListener);
            btn.setOnTouchListener(touchListener);
            leftLayout.addView(btn);


            // Removing the head advances to the next shuffled pair for the following iteration.
            leftQueue.remove(0);
        }

        Collections.shuffle(rightQueue);

        // Unlike the left buttons, the right ones get an explicit height from computeButtonHeight,
        // but no centred gravity.
        for (int i = 0; i < 5; i++) {

            Button btn = new Button(getContext());
            btn.setText(rightQueue.get(0).getTurkish());
            btn.setAllCaps(false);
            btn.setWidth(rightWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(this.getResources().getInteger(R.integer.marginzwoleft),this.getResources().getInteger(R.integer.margindreitop),this.getResources().getInteger(R.integer.marginzweiright), this.getResources().getInteger(R.integer.marginzwoleft));
            btn.setLayoutParams(params);
            btn.setHeight(buttonHeight);
            btn.setTextSize(13);
            if (themeMode == 0){
                btn.setBackground(this.getResources().getDrawable(R.drawable.button_tile3cw));
                btn.setTextColor(this.getResources().getColor(R.color.tema_butonu_yazi_rengi_ilk));}
            else if (themeMode == 1) {
                btn.setBackground(this.getResources().getDrawable(R.drawable.game_tile3c));
                btn.setTextColor(this.getResources().getColor(R.color.white));}
            btn.setTag(rightQueue.get(0).getId());
            btn.setOnClickListener(rightClickListener);
            btn.setOnTouchListener(touchListener);
            rightLayout.addView(btn);

            rightQueue.remove(0);
        }
        // Runs once, right after both columns hold their five buttons.
        animateButtonsIn();

    }

    /**
     * Only inflates the game layout. The buttons are added later in onActivityCreated, once the
     * activity can find the two columns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.activity_puzzle_hlavna, container, false);
    }


    /**
     * Returns the display height divided by 7.1, truncated. For a 1920 px tall screen that gives
     * 270 px per right-hand button.
     */
    private int computeButtonHeight() {

        Point size = new Point();
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int height = size.y;

        return (int)(height/7.1);
    }

    /**
     * Left buttons take the display width divided by 1.8. On a 1080 px wide screen that is 600 px.
     */
    private int computeLeftWidth() {

        Point size = new Point();
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;

        return (int)(width/1.8);
    }

    /**
     * Right buttons take the width divided by 2.5, so 432 px on a 1080 px screen. Together with
     * the left width that exceeds the screen width, and the margins come on top.
     */
    private int computeRightWidth() {

        Point size = new Point();
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;

        return (int)(width/2.5);
    }

    /**
     * Slides every column button in from off-screen. Left buttons start at -1.5 times leftWidth
     * and right buttons at +1.5 times rightWidth.
     */
    private void animateButtonsIn() {

        for (int i = 0; i < leftLayout.getChildCount(); i++) {

            // Indexes 4 - i, so it relies on each column holding exactly the five buttons just
            // added and walks them from last to first.
            Button btn = (Button) leftLayout.getChildAt(4 - i);
            ObjectAnimator animX = ObjectAnimator.ofFloat(btn, "translationX", -1.5f * leftWidth, 0f);
            // Durations grow by 70 ms per step. The last child (index 4) takes 400 ms and the
            // first child takes 680 ms, so the lower buttons arrive first.
            animX.setDuration(400 + i * 70);
            animX.setInterpolator(new AccelerateDecelerateInterpolator());
            animX.start();
        }
        for (int i = 0; i < rightLayout.getChildCount(); i++) {

            Button btn = (Button) rightLayout.getChildAt(4 - i);
            ObjectAnimator animX = ObjectAnimator.ofFloat(btn, "translationX", 1.5f * rightWidth, 0f);
            animX.setDuration(400 + i * 70);
            animX.setInterpolator(new AccelerateDecelerateInterpolator());
            animX.start();
        }
    }


    /**
     * Adds the next queued pair as one new button at the top of each column, each sliding in over
     * 700 ms, and consumes the head of both queues. The caller only does this while the queues are
     * non-empty.
     */
    private void addAnimatedButtons() {

        Button btnLeft = new Button(this.getContext());
        btnLeft.setText(leftQueue.get(0).getGerman());
        btnLeft.setAllCaps(false);
        btnLeft.setWidth(leftWidth);
        btnLeft.setMinHeight(100);
        btnLeft.setElegantTextHeight(true);
        btnLeft.setTextSize(13);
        if (themeMode == 0){
            btnLeft.setBackground(this.getResources().getDrawable(R.drawable.button_tile3cw));
            btnLeft.setTextColor(this.getResources().getColor(R.color.tema_butonu_yazi_rengi_ilk));}
        else if (themeMode == 1) {
            btnLeft.setBackground(this.getResources().getDrawable(R.drawable.game_tile3c));
            btnLeft.setTextColor(this.getResources().getColor(R.color.white));}
        LinearLayout.LayoutParams paramsleft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsleft.setMargins(this.getResources().getInteger(R.integer.marginzwoleft),this.getResources().getInteger(R.integer.margindreitop),this.getResources().getInteger(R.integer.marginzweiright), this.getResources().getInteger(R.integer.marginzwoleft));
        btnLeft.setLayoutParams(paramsleft);
        btnLeft.setGravity(Gravity.CENTER);
        btnLeft.setTag(leftQueue.get(0).getId());
        btnLeft.setOnClickListener(leftClickListener);
        btnLeft.setOnTouchListener(touchListener);
        // Index 0 puts the new button above the older ones. Matched buttons stay in the layout as
        // GONE children and take no space.
        leftLayout.addView(btnLeft, 0);

        // Starts 1.5 times leftWidth to the left, e.g. -900 px for a 600 px wide button, and eases
        // back to 0.
        ObjectAnimator animLeft = ObjectAnimator.ofFloat(btnLeft, "translationX", 1.5f * -leftWidth, 0f);
        animLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        animLeft.setDuration(700);
        animLeft.start();

        // Removed only after its text and tag have been read, so the new left button and this
        // removal refer to the same pair.
        leftQueue.remove(0);


        Button btnRight = new Button(this.getContext());
        btnRight.setText(rightQueue.get(0).getTurkish());
        btnRight.setAllCaps(false);
        btnRight.setWidth(rightWidth);

        // Only the right button gets the computed height. The left one just has a minimum height
        // of 100 px.
        btnRight.setHeight(buttonHeight);

        if (themeMode == 0){
            btnRight.setBackground(this.getResources().getDrawable(R.drawable.button_tile3cw));
            btnRight.setTextColor(this.getResources().getColor(R.color.tema_butonu_yazi_rengi_ilk));}
        else if (themeMode == 1) {
            btnRight.setBackground(this.getResources().getDrawable(R.drawable.game_tile3c));
            btnRight.setTextColor(this.getResources().getColor(R.color.white));}
        LinearLayout.LayoutParams paramsright = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsright.setMargins(this.getResources().getInteger(R.integer.marginzwoleft),this.getResources().getInteger(R.integer.margindreitop),this.getResources().getInteger(R.integer.marginzweiright), this.getResources().getInteger(R.integer.marginzwoleft));
        btnRight.setLayoutParams(paramsright);

        btnRight.setTextSize(13);
        btnRight.setTag(rightQueue.get(0).getId());
        btnRight.setOnClickListener(rightClickListener);
        btnRight.setOnTouchListener(touchListener);
        // Both new buttons use the same listeners as the initial ones, so they are judged by tag
        // in the same way.
        rightLayout.addView(btnRight, 0);

        ObjectAnimator animRight = ObjectAnimator.ofFloat(btnRight, "translationX", 1.5f * rightWidth, 0f);
        animRight.setInterpolator(new AccelerateDecelerateInterpolator());
        animRight.setDuration(700);
        animRight.start();

        // Both queues shrink by one per call. With six pairs and five initial buttons they are
        // empty after the first call.
        rightQueue.remove(0);
    }

    /**
     * Removes a correctly matched pair. Both selected buttons slide outward together for 300 ms,
     * and the end callback either brings in the next pair or, when the game is over, builds the
     * result dialog.
     */
    private void animateSelectionOut() {

        // Reads selectedLeft and selectedRight when the animators are built. The end callback
        // below reads the fields again, so they must not change until the slide-out finishes,
        // which inputEnabled guarantees.
        ObjectAnimator animLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -1.5f * leftWidth);
        ObjectAnimator animRight = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, 1.5f * rightWidth);

        AnimatorSet animIn = new AnimatorSet();
        animIn.playTogether(animLeft, animRight);
        animIn.setInterpolator(new LinearInterpolator());
        // Setting the duration on the set applies 300 ms to both child animators.
        animIn.setDuration(300);
        animIn.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // GONE rather than removed, so the buttons leave the layout flow but stay as
                // children of the columns.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // Input only resumes here, after the matched pair has left the screen.
                inputEnabled = true;
                // A pair counts as completed only after its slide-out ends.
                completedCount++;

                // While a queue still holds pairs, the end is not reached and a replacement pair
                // is added instead. Otherwise the completed count decides whether the game is
                // over.
                if (rightQueue.size() == 0 && leftQueue.size() == 0) {

                    // With six pairs the dialog opens on the sixth completed match. After the
                    // fifth match the queues are already empty but the count is still 5, so
                    // nothing happens and the remaining buttons stay in play.
                    if (completedCount == allPairs.size()) {

                        //puanlar
                        scoreDifference = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        // At this point correctCount equals the number of pairs, so the rate
                        // depends only on the wrong taps. With six pairs and three wrong taps the
                        // total is 9 and the rate is 66.67, which the counter below rounds up to
                        // 67.
                        successRate = (correctCount/totalCount)*100;



                        // score>=5
                        if (scoreDifference >= 5) {

                            // Top tier, a difference of at least 5. With six correct matches this
                            // means at most one wrong tap. The three ifs cover the ranges >= 5, 3
                            // to under 5, and under 3, so exactly one dialog is built.
                            CardView cardView =(CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_dansdordunculayout, null);

                            dialogCard = cardView.findViewById(R.id.cardViewAnasayfaUniteler);
                            menuCard0 = cardView.findViewById(R.id.imageButtonMenu0);
                            menuCard1 = cardView.findViewById(R.id.imageButtonMenu1);
                            menuCard2 = cardView.findViewById(R.id.imageButtonMenu2);
                            menuCard3 = cardView.findViewById(R.id.imageButtonMenu3);
                            menuCard4 = cardView.findViewById(R.id.imageButtonMenu4);
                            nextButton = cardView.findViewById(R.id.buttonYenidenDene);
                            finishButton = cardView.findViewById(R.id.buttonKapat);
                            titleTextView = cardView.findViewById(R.id.puanMesajiIcin);

                            totalLabel = cardView.findViewById(R.id.totalLabel);
                            correctLabel = cardView.findViewById(R.id.correctLabel);
                            wrongLabel = cardView.findViewById(R.id.wrongLabel);
                            rateLabel = cardView.findViewById(R.id.rateLabel);
                            previousRateLabel = cardView.findViewById(R.id.previousRateLabel);

                            totalValue = cardView.findViewById(R.id.totalValue);
                            correctValue = cardView.findViewById(R.id.correctValue);
                            wrongValue = cardView.findViewById(R.id.wrongValue);
                            percentText = cardView.findViewById(R.id.percentText);
                            previousPercentText = cardView.findViewById(R.id.previousPercentText);

                            progressBar = cardView.findViewById(R.id.scoreIlerleme);
                            previousProgressBar = cardView.findViewById(R.id.previousScoreIlerleme);

                            // Caps the count text at two decimals. The counts are whole numbers,
                            // so they print without a fraction.
                            percentFormat.setMaximumFractionDigits(2);

                            // Stored in resultDialog too, so that onDestroyView can close it even
                            // though the click handlers below use the local reference.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Dialog);
                            dialog.setContentView(cardView);
                            // A transparent window background lets the card's own drawable and
                            // corners show instead of the dialog frame.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // The values are formatted after the dialog is built, but the texts
                            // are set before it is shown.
                            String total = percentFormat.format(totalCount);
                            String correct = percentFormat.format(correctCount);
                            String wrong = percentFormat.format(wrongCount);

                            totalValue.setText(total);
                            correctValue.setText(correct);
                            wrongValue.setText(wrong);

                            totalLabel.setText("Toplam Deneme Say\u0131s\u0131");
                            correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                            wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                            rateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                            previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

                            SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // The theme is read from preferences again here rather than reusing
                            // the value from onCreate, so the dialog follows the currently stored
                            // setting.
                            themeMode = tema.getInt("temaDegistirDeger", 0);

                            if (themeMode ==0){
                                Drawable drawablecoklu = getActivity().getResources().getDrawable(R.drawable.button_tile5cw);
                                dialogCard.setBackground(drawablecoklu);
                                titleTextView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                            }
                            else if (themeMode ==1) {
                                Drawable drawableaciklik = getActivity().getResources().getDrawable(R.drawable.game_background2cw);
                                dialogCard.setBackground(drawableaciklik);
                                titleTextView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_label_alt)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_label_alt)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_label_alt)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_label_alt)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_label_alt)));
                            }

                            // Raises matchScore off the main thread, one point per loop, and posts
                            // each step to the UI through progressHandler. The views are only
                            // touched inside the posted runnables.
                            Thread thread = new Thread(new Runnable() {
                                public void run() {
                                    // Counts matchScore up one whole point at a time until it
                                    // reaches or passes successRate. A rate of 75.0 stops the bar
                                    // at 75, and a rate of 85.71 stops it at 86. Each posted step
                                    // shows the value it reached.
                                    while (matchScore < successRate) {
                                        matchScore++;
                                        final int shownMatchScore = matchScore;
                                        // Each posted step also rewrites both stored values.
                                        // saveScore and savePreviousRate read the matchScore field
                                        // when the step runs, not the captured copy, but the last
                                        // step runs after the final increment, so the stored value
                                        // ends as the final score.
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownMatchScore);
                                                percentText.setText(shownMatchScore + "%");
                                                saveScore();
                                                savePreviousRate();
                                            }
                                        });
                                        try {Thread.sleep(0);

                                        } catch (InterruptedException e) {e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            // Started before the earlier rate is read below. The posted steps that
                            // overwrite that stored rate cannot run until this callback returns to
                            // the handler's looper, so the read still sees the value from the
                            // previous game.
                            thread.start();

                            // Bir Önceki Skor
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                            // Missing key yields 0, so on a first run the second bar stays empty.
                            int previousScore = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani4", 0);
                            Thread threada = new Thread(new Runnable() {
                                public void run() {
                                    // Counts previousProgress up to the stored whole-number rate.
                                    // The stored rate is an int, so it stops exactly at that
                                    // value.
                                    while (previousProgress < previousScore) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        // Only touches the views, and writes nothing to
                                        // preferences.
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
                                            }
                                        });
                                        try {Thread.sleep(0);

                                        } catch (InterruptedException e) {e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            threada.start();
                            // The dialog can only be closed through its two buttons, so saveColor
                            // and sendBroadcast run before it goes away.
                            dialog.setCancelable(false);
                            dialog.show();
                            // Saves the tier's string, notifies listeners through the local
                            // broadcast, and closes the dialog while the activity stays open.
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The top tier uses a different string resource from the two
                                    // lower tiers.
                                    resultMessage = getResources().getString(R.string.almancaa1_5testyildizpabilist_scoreangel_function);
                                    saveColor();
                                    sendBroadcast();
                                    dialog.dismiss();
                                }
                            });
                            // Does the same as the other button, then also finishes the hosting
                            // activity.
                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resultMessage = getResources().getString(R.string.almancaa1_5testyildizpabilist_scoreangel_function);
                                    saveColor();
                                    sendBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                        // score 3<= < 5
                        if (scoreDifference >= 3 && scoreDifference < 5) {

                            // Middle tier, a difference of 3 up to under 5, which is two or three
                            // wrong taps. It uses its own layout and title view but the same
                            // counting, storage and button behaviour as the top tier.
                            CardView cardView =(CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_result_medium, null);

                            dialogCard = cardView.findViewById(R.id.cardViewAnasayfaUniteler);
                            menuCard0 = cardView.findViewById(R.id.imageButtonMenu0);
                            menuCard1 = cardView.findViewById(R.id.imageButtonMenu1);
                            menuCard2 = cardView.findViewById(R.id.imageButtonMenu2);
                            menuCard3 = cardView.findViewById(R.id.imageButtonMenu3);
                            menuCard4 = cardView.findViewById(R.id.imageButtonMenu4);
                            nextButton = cardView.findViewById(R.id.buttonYenidenDene);
                            finishButton = cardView.findViewById(R.id.buttonKapat);
                            titleTextView2 = cardView.findViewById(R.id.puanMesajiIcin2);

                            totalLabel = cardView.findViewById(R.id.totalLabel);
                            correctLabel = cardView.findViewById(R.id.correctLabel);
                            wrongLabel = cardView.findViewById(R.id.wrongLabel);
                            rateLabel = cardView.findViewById(R.id.rateLabel);
                            previousRateLabel = cardView.findViewById(R.id.previousRateLabel);

                            totalValue = cardView.findViewById(R.id.totalValue);
                            correctValue = cardView.findViewById(R.id.correctValue);
                            wrongValue = cardView.findViewById(R.id.wrongValue);
                            percentText = cardView.findViewById(R.id.percentText);
                            previousPercentText = cardView.findViewById(R.id.previousPercentText);

                            progressBar = cardView.findViewById(R.id.scoreIlerleme);
                            previousProgressBar = cardView.findViewById(R.id.previousScoreIlerleme);

                            percentFormat.setMaximumFractionDigits(2);

                            // A new dialog replaces the reference in resultDialog, as in the other
                            // tiers.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Dialog);
                            dialog.setContentView(cardView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String total = percentFormat.format(totalCount);
                            String correct = percentFormat.format(correctCount);
                            String wrong = percentFormat.format(wrongCount);

                            totalValue.setText(total);
                            correctValue.setText(correct);
                            wrongValue.setText(wrong);

                            totalLabel.setText("Toplam Deneme Say\u0131s\u0131");
                            correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                            wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                            rateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                            previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

                            SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = tema.getInt("temaDegistirDeger", 0);

                            if (themeMode ==0){
                                Drawable drawablecoklu = getActivity().getResources().getDrawable(R.drawable.button_tile5cw);
                                dialogCard.setBackground(drawablecoklu);
                                titleTextView2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                            }
                            else if (themeMode ==1) {
                                Drawable drawableaciklik = getActivity().getResources().getDrawable(R.drawable.game_background2cw);
                                dialogCard.setBackground(drawableaciklik);
                                titleTextView2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_label_alt)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_label_alt)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_label_alt)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_label_alt)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_label_alt)));
                            }

                            // Same counting thread as the top tier. It starts from the current
                            // matchScore field, which is still 0 because only one dialog is built
                            // per game.
                            Thread thread = new Thread(new Runnable() {
                                public void run() {
                                    while (matchScore < successRate) {
                                        matchScore++;
                                        final int shownMatchScore = matchScore;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownMatchScore);
                                                percentText.setText(shownMatchScore + "%");
                                                saveScore();
                                                savePreviousRate();
                                            }
                                        });
                                        try {Thread.sleep(0);

                                        } catch (InterruptedException e) {e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread.start();

                            // Bir Önceki Skor
                            prefs = getActivity().getSharedPreferences(
                                    "almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                            // Read before any posted step can rewrite the key, for the same reason
                            // as in the top tier.
                            int previousScore = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani4", 0);
                            Thread threada = new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previousScore) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
                                            }
                                        });
                                        try {Thread.sleep(0);

                                        } catch (InterruptedException e) {e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            threada.start();
                            dialog.setCancelable(false);
                            dialog.show();
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Both buttons of this tier and of the lowest tier store this
                                    // same string resource.
                                    resultMessage = getResources().getString(R.string.altsi4unite_cardgame_function);
                                    saveColor();
                                    sendBroadcast();
                                    dialog.dismiss();
                                }
                            });
                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resultMessage = getResources().getString(R.string.altsi4unite_cardgame_function);
                                    saveColor();
                                    sendBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                        // score < 3
                        if (scoreDifference < 3) {

                            // Lowest tier, a difference below 3, which is four or more wrong taps
                            // with six pairs. Apart from its layout and title view it behaves like
                            // the middle tier.
                            CardView cardView =(CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_result_low, null);

                            dialogCard = cardView.findViewById(R.id.cardViewAnasayfaUniteler);
                            menuCard0 = cardView.findViewById(R.id.imageButtonMenu0);
                            menuCard1 = cardView.findViewById(R.id.imageButtonMenu1);
                            menuCard2 = cardView.findViewById(R.id.imageButtonMenu2);
                            menuCard3 = cardView.findViewById(R.id.imageButtonMenu3);
                            menuCard4 = cardView.findViewById(R.id.imageButtonMenu4);
                            nextButton = cardView.findViewById(R.id.buttonYenidenDene);
                            finishButton = cardView.findViewById(R.id.buttonKapat);
                            titleTextView3 = cardView.findViewById(R.id.puanMesajiIcin3);

                            totalLabel = cardView.findViewById(R.id.totalLabel);
                            correctLabel = cardView.findViewById(R.id.correctLabel);
                            wrongLabel = cardView.findViewById(R.id.wrongLabel);
                            rateLabel = cardView.findViewById(R.id.rateLabel);
                            previousRateLabel = cardView.findViewById(R.id.previousRateLabel);

                            totalValue = cardView.findViewById(R.id.totalValue);
                            correctValue = cardView.findViewById(R.id.correctValue);
                            wrongValue = cardView.findViewById(R.id.wrongValue);
                            percentText = cardView.findViewById(R.id.percentText);
                            previousPercentText = cardView.findViewById(R.id.previousPercentText);

                            progressBar = cardView.findViewById(R.id.scoreIlerleme);
                            previousProgressBar = cardView.findViewById(R.id.previousScoreIlerleme);

                            percentFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Dialog);
                            dialog.setContentView(cardView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String total = percentFormat.format(totalCount);
                            String correct = percentFormat.format(correctCount);
                            String wrong = percentFormat.format(wrongCount);

                            totalValue.setText(total);
                            correctValue.setText(correct);
                            wrongValue.setText(wrong);

                            totalLabel.setText("Toplam Deneme Say\u0131s\u0131");
                            correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                            wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                            rateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                            previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

                            SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = tema.getInt("temaDegistirDeger", 0);

                            if (themeMode ==0){
                                Drawable drawablecoklu = getActivity().getResources().getDrawable(R.drawable.button_tile5cw);
                                dialogCard.setBackground(drawablecoklu);
                                titleTextView3.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_primary)));
                            }
                            else if (themeMode ==1) {
                                Drawable drawableaciklik = getActivity().getResources().getDrawable(R.drawable.game_background2cw);
                                dialogCard.setBackground(drawableaciklik);
                                titleTextView3.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_label_alt)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_label_alt)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_label_alt)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_label_alt)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_label_alt)));
                            }

                            // Same counter as the other tiers. For five wrong taps the rate is 6 /
                            // 11 * 100 = 54.55, so the bar stops at 55.
                            Thread thread = new Thread(new Runnable() {
                                public void run() {
                                    while (matchScore < successRate) {
                                        matchScore++;
                                        final int shownMatchScore = matchScore;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownMatchScore);
                                                percentText.setText(shownMatchScore + "%");
                                                saveScore();
                                                savePreviousRate();
                                            }
                                        });
                                        try {Thread.sleep(0);

                                        } catch (InterruptedException e) {e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread.start();

                            // Bir Önceki Skor
                            prefs = getActivity().getSharedPreferences(
                                    "almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                            // Holds the rate saved at the end of the previous game, or 0 if none
                            // was saved.
                            int previousScore = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani4", 0);
                            Thread threada = new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previousScore) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
                                            }
                                        });
                                        try {Thread.sleep(0);

                                        } catch (InterruptedException e) {e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            threada.start();
                            dialog.setCancelable(false);
                            dialog.show();
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Stores the same string as the middle tier, so the stored
                                    // value tells only the top tier apart from the rest.
                                    resultMessage = getResources().getString(R.string.altsi4unite_cardgame_function);
                                    saveColor();
                                    sendBroadcast();
                                    dialog.dismiss();
                                }
                            });
                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resultMessage = getResources().getString(R.string.altsi4unite_cardgame_function);
                                    saveColor();
                                    sendBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }

                    }
                } else {
                    // A queue still has pairs, so the emptied slots are refilled from the queue
                    // heads.
                    addAnimatedButtons();
                }
            }
            @Override public void onAnimationCancel(Animator animator) {}
            @Override public void onAnimationRepeat(Animator animator) {}
        });
        animIn.start();
    }

    /**
     * Shows a correct match. Both buttons get a 400 ms circular reveal with a success tint, and
     * the end of the left animation starts the slide-out. Input stays off until
     * animateSelectionOut re-enables it.
     */
    private void animateCorrectMatch(final Button btnLeft, final Button btnRight) {

        // The radius is the diagonal of the left button, e.g. about 658 px for 600 x 270. That is
        // large enough to cover the whole left button from any start point inside it.
        float finalRadius = (float)Math.hypot(btnLeft.getWidth(), btnLeft.getHeight());

        // Both reveals start at the same touch point, which belongs to whichever button was tapped
        // second.
        Animator animLeft = ViewAnimationUtils.createCircularReveal(btnLeft, touchX, touchY, 0, finalRadius);
        Animator animRight = ViewAnimationUtils.createCircularReveal(btnRight, touchX, touchY, 0, finalRadius);

        animLeft.setDuration(400);
        animRight.setDuration(400);

        // Only this listener continues the flow. The right animator's end is empty, and both run
        // for 400 ms, so the slide-out does not wait on it.
        animLeft.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                // The tint is applied when the reveal starts, so the new colour grows out from the
                // touch point.
                if (themeMode == 0) {
                    btnLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray4)));
                }
                else if(themeMode == 1) {
                    btnLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray5)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Selections are still set here, which animateSelectionOut relies on.
                animateSelectionOut();
            }

            @Override public void onAnimationRepeat(Animator animator) {}
            @Override public void onAnimationCancel(Animator animator) {}
        });

        animRight.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    btnRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray4)));
                }
                else if( themeMode == 1) {
                    btnRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray5)));
                }
            }

            // Left empty so that the slide-out is not triggered twice.
            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override public void onAnimationRepeat(Animator animator) {}
            @Override public void onAnimationCancel(Animator animator) {}
        });
        animLeft.start();
        animRight.start();
    }

    /**
     * Shows a wrong match. Both buttons flash an error tint for 400 ms and then return to their
     * unselected look. Each end callback clears its own selection and turns input back on, so the
     * player starts a new attempt from scratch.
     */
    private void animateWrongMatch(final Button btnLeft, final Button btnRight) {

        float finalRadius = (float)Math.hypot(btnLeft.getWidth(), btnLeft.getHeight());

        Animator animLeft = ViewAnimationUtils.createCircularReveal(btnLeft, touchX, touchY, 0, finalRadius);
        Animator animRight = ViewAnimationUtils.createCircularReveal(btnRight, touchX, touchY, 0, finalRadius);

        animLeft.setDuration(400);
        animRight.setDuration(400);

        // Tints come from light_gray6 or light_gray7, depending on the theme, to set the mismatch
        // apart from the success tints.
        animLeft.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

                if (themeMode == 0) {
                    btnLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray6)));
                }
                else if( themeMode == 1) {
                    btnLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray7)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // The tint goes back to the unselected light_gray2; the dark theme clears it.
                btnLeft.setBackgroundTintList(themeMode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.light_gray2)));


                // Clears the pending choice so that the next tap starts a fresh attempt rather
                // than pairing with the rejected button.
                selectedLeft = null;
                // Set in both end callbacks. Whichever runs first re-enables taps, and the other
                // only repeats it.
                inputEnabled = true;
            }

            @Override public void onAnimationRepeat(Animator animator) {}
            @Override public void onAnimationCancel(Animator animator) {}
        });

        animRight.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    btnRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray6)));
                }
                else if( themeMode == 1) {
                    btnRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray7)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                btnRight.setBackgroundTintList(themeMode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.light_gray2)));

                // Clears the right choice on this side. After both callbacks, neither column has a
                // pending selection.
                selectedRight = null;
                inputEnabled = true;
            }

            @Override public void onAnimationRepeat(Animator animator) {}
            @Override public void onAnimationCancel(Animator animator) {}
        });

        animLeft.start();
        animRight.start();
    }
    //Sends the finished-test message as a broadcast

    private void sendBroadcast() {
        // Sent on the local broadcast manager, so only receivers registered in this app process
        // see it. The extra always carries the string "1".
        Intent intentd = new Intent("almancaA2_1Unite7EslestirmeTestiDegerGonder4");
        intentd.putExtra("almancaA2_1Unite7EslestirmeTestiDeger4", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intentd);
    }
    /**
     * Stores matchScore as an int under its own preference file and key. It runs from every
     * progress step, with commit writing synchronously each time.
     */
    private void saveScore() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti4", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Reads the field at call time, so the stored number can be ahead of what the bar shows
        // until the last step runs.
        editor.putInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri4", matchScore);
        editor.commit();
    }
    /**
     * Overwrites the stored rate with the current score. The next game reads this key to fill its
     * second bar, which is why the dialog reads the key before any step runs.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The same name is used for the file and for the key.
        editor.putInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani4", matchScore);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
    }

    /**
     * Writes the string chosen by the dialog button before the broadcast goes out. Receivers
     * reacting to the broadcast can therefore already read it.
     */
    private void saveColor() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // resultMessage is set in each button's click handler immediately before this call, so it
        // is never the initial null here.
        editor.putString("almancaA2_1Unite7EslestirmeTestiRenkDegeri4", resultMessage);
        editor.commit();
    }

    /**
     * Adds no behaviour beyond the base class. The buttons are built in onActivityCreated instead.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads the theme before any view exists, so the button styling in onActivityCreated and the
     * click listeners can branch on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored key defaults to 0, so without a saved setting the theme 0 tints and drawables
        // are used.
        SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = tema.getInt("temaDegistirDeger", 0);
    }

    /**
     * Closes a result dialog that is still open when the fragment's view is destroyed, so that the
     * dialog's window does not outlive the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field after dismissing makes a second call do nothing.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
