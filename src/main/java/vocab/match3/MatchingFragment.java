/*
 * Runs a sentence-matching exercise: six German sentences are paired with Turkish translations,
 * and the player taps a German button in the left row and a Turkish button in the right row, in
 * either order. The click listeners keep at most one selection per side, and once both sides are
 * chosen they compare the buttons' tags and start either a correct or a wrong reveal animation.
 * Input stays disabled until that animation ends. A correct match slides both buttons out and then
 * either feeds in the next pair from the pools or, after the last pair, shows a result dialog
 * picked by net score. The dialog animates the new and the previously saved success rate, writes
 * them to shared preferences, and sends a local broadcast when the player leaves it.
 */
package vocab.match3;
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

public class MatchingFragment extends Fragment {

    /**
     * Raw lists that all hold SentencePair objects. allPairs keeps every pair, and the two pools
     * are queues that are always read and removed at index 0 as buttons are created.
     */
    private List allPairs;
    private List leftPool;
    private List rightPool;

    /**
     * The currently highlighted button on each side, or null. Both are non-null only while a pair
     * is being judged, and the animation callbacks clear them again.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;
    /**
     * Becomes false as soon as a left/right pair is judged and becomes true again when its
     * animation finishes, so taps made during an animation are ignored.
     */
    private boolean inputEnabled = true;
    /**
     * Counts pairs whose slide-out animation has finished. The game ends when this reaches
     * allPairs.size().
     */
    private int completedCount = 0;
    /**
     * Raised one step at a time by the worker threads until it reaches the success rate rounded
     * up. Each value it reaches is also the one written to preferences.
     */
    int score = 0;
    /**
     * Counter for the "previous success" bar. It starts at 0 in each fragment instance and climbs
     * to the stored value.
     */
    int previousProgress = 0;
    /**
     * Each Handler is bound to the looper of the thread that constructs the fragment. The worker
     * threads post their UI updates through them.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();

    TextView progressText;

    TextView previousProgressText;

    ProgressBar correctProgressBar;
    ProgressBar previousProgressBar;

    /**
     * Stored as Double so the success-rate division is done in floating point. totalAttempts,
     * successRate and netScore stay null until they are first assigned.
     */
    public Double wrongCount = 0.0;
    public Double correctCount = 0.0;
    public Double totalAttempts;

    public Double successRate;
    public Double netScore;
    public TextView headlineTextA;
    public TextView headlineTextB;
    public TextView headlineTextC;
    public TextView totalLabelText;
    public TextView correctLabelText;
    public TextView wrongLabelText;
    public TextView successLabelText;
    public TextView previousSuccessLabelText;
    TextView totalValueText;
    TextView correctValueText;
    TextView wrongValueText;

    /**
     * Formats the attempt counts for the dialog. The maximum fraction digits are set to 2 before
     * use, and since the counts are whole numbers, 8.0 is shown as "8".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    CardView primaryCard;
    CardView secondaryCard;
    CardView tertiaryCard;
    CardView quaternaryCard;
    CardView quinaryCard;
    CardView senaryCard;
    SharedPreferences prefs;
    private Button continueButton;
    private Button finishButton;
    String resultMessage;
    /**
     * 0 selects the light resources and 1 the dark ones. It is read from the "temaDegistir"
     * preferences in onCreate and read again before the dialog is styled.
     */
    int themeIndex;

    /**
     * Records where each button was touched so that the reveal animations can start from that
     * point. It only logs the event and does not consume it.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            String action;
            // getX/getY are relative to the touched button, not to the screen. The touch events on
            // the second button of a pair arrive before its click, so these hold that tap's
            // position when a match is judged.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    action = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    action = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    action = "touched up";
                    break;
                default:
                    return false;
            }
            Log.i("BoardFragment", action);
            // Returning false lets the button still process the gesture and fire its
            // OnClickListener.
            return false;
        }
    };

    /**
     * The last touch position, in the local coordinates of whichever button was touched. The
     * reveal animations reuse it for both buttons.
     */
    private int touchX;
    private int touchY;
    /**
     * Pixel sizes derived from the screen. They are used for button widths and for how far buttons
     * slide off-screen.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;

    private int buttonHeight;

    /**
     * Handles a tap on a Turkish (right) button. If a left button is already chosen, the pair is
     * judged at once. Otherwise this button becomes, or replaces, the right selection.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // Drops taps while a match animation is running, so the selection fields cannot change
            // under it.
            if (!inputEnabled) {
                return;
            }
            // Counters are bumped immediately, before the animation runs. For example, one right
            // and one wrong match give netScore = 1 - 1 = 0.
            if (selectedLeftButton != null) {
                selectedRightButton = (Button) view;

                // Both buttons of a pair carry the same id as their tag
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {

                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);

                    correctCount = correctCount + 1;
                } else {

                    inputEnabled = false;
                    animateWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;

                }

                netScore = correctCount - wrongCount;
            } else {
                // For a themeIndex other than 0 or 1, neither branch runs, so the tap neither
                // selects nor tints anything.
                if (themeIndex == 0) {
                    if (selectedRightButton != null) {

                        // Switching the right-side choice: the old button is reset to stopColor
                        // before the new one is tinted and stored. Tapping the same button again
                        // ends with it selected and green.
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.stopColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenColor)));
                        selectedRightButton = (Button) view;
                    } else {
                        selectedRightButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenColor)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedRightButton != null) {

                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.stopColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenColorNight)));
                        selectedRightButton = (Button) view;
                    } else {
                        selectedRightButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenColorNight)));
                    }

                }

            }
        }
    };

    /**
     * Mirror of rightClickListener for the German (left) buttons: it judges the pair if a right
     * button is already chosen, and otherwise makes this button the left selection.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        public void onClick(View view) {

            if (!inputEnabled) {
                return;
            }

            if (selectedRightButton != null) {

                selectedLeftButton = (Button) view;

                // Same tag test as the right-side listener. After either outcome, the animation's
                // end callbacks are what reset the selections and re-enable input.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {

                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;
                }

                netScore = correctCount - wrongCount;
            } else {
                // As on the right side, any themeIndex other than 0 or 1 leaves the tap without
                // effect.
                if (themeIndex == 0) {
                    if (selectedLeftButton != null) {

                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.stopColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenColor)));
                        selectedLeftButton = (Button) view;
                    } else {
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenColor)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedLeftButton != null) {

                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.stopColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenColorNight)));
                        selectedLeftButton = (Button) view;
                    } else {
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenColorNight)));

                    }

                }
            }
        }
    };
    /**
     * The result dialog that is showing, if any, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Only defers to the superclass. All button setup happens in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The two vertical rows that hold the German and Turkish buttons. They are looked up through
     * the activity in onActivityCreated.
     */
    private LinearLayout leftButtonRow;

    private LinearLayout rightButtonRow;

    /**
     * Right buttons take the screen width divided by 2.5, truncated. For example, a 1080 px wide
     * display gives (int)(1080 / 2.5) = 432 px.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        return (int) (screenWidth / 2.5);
    }

    /**
     * Left buttons are wider, at the screen width divided by 1.8. For example, 1080 px gives 600
     * px, so the two widths together exceed the screen width.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        return (int) (screenWidth / 1.8);

    }

    /**
     * Height for the right buttons, from the screen height divided by 7.1 and truncated. For
     * example, 1920 px gives (int)270.4 = 270 px.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        return (int) (screenHeight / 7.1);

    }

    /**
     * Slides the initial buttons in from outside the screen, the left row from the left and the
     * right row from the right. It is called only right after five buttons are added to each row.
     */
    private void animateButtonsIn() {
        for (int j = 0; j < leftButtonRow.getChildCount(); j++) {
            // Index 4 - j walks the row bottom-up, so the bottom button (j = 0) takes 400 ms and
            // the top one (j = 4) takes 680 ms. The start offset is 1.5 button widths off-screen,
            // for example -900 px for a 600 px button.
            ObjectAnimator animation = ObjectAnimator.ofFloat((Button) leftButtonRow.getChildAt(4 - j), "translationX", -leftButtonWidth * 1.5F, 0F);
            animation.setDuration(400 + j * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }

        for (int j = 0; j < rightButtonRow.getChildCount(); j++) {
            ObjectAnimator animation = ObjectAnimator.ofFloat((Button) rightButtonRow.getChildAt(4 - j), "translationX", rightButtonWidth * 1.5F, 0F);
            animation.setDuration(400 + j * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    /**
     * Builds the game: it creates the pair data, fills both pools, sizes the buttons, adds five
     * shuffled buttons per row and starts their entry animation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, and with it the counters and pools, across activity
        // re-creation.
        setRetainInstance(true);

        // Looked up through the activity rather than the fragment's own view, so these ids must
        // resolve in the activity's current view hierarchy.
        leftButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_buttons_layout);
        rightButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_buttons_layout);

        allPairs = new ArrayList<SentencePair>();
        leftPool = new ArrayList<SentencePair>();
        rightPool = new ArrayList<SentencePair>();

        // Each pair carries an id from 0 to 5, which both of its buttons later receive as their
        // tag.
        allPairs.add(new SentencePair("Du und Paula habt das Mozarthaus besucht, als ihr in Wien wart.", "Sen ve Paula Viyana'dayken Mozarthaus'u ziyaret ettiniz.", 0));
        allPairs.add(new SentencePair("Ich habe oft im Park gespielt, als ich Kind war.", "Çocukken parkta çok oynardım.", 1));
        allPairs.add(new SentencePair("Johanna hat mit Boris geheiratet, als sie 21 Jahre alt war.", "Johanna 21 yaşındayken Boris ile evlendi.", 2));
        allPairs.add(new SentencePair("Hans ist jeden Tag mit seinem Fahrrad gefahren, als er ein Jugendlicher war.", "Hans gençken her gün bisikletine binerdi.", 3));
        allPairs.add(new SentencePair("Tina hat immer auf dem Bauernhof geholfen, als sie 16 war.", "Tina 16 yaşındayken çiftlikte her zaman yardım etti.", 4));
        allPairs.add(new SentencePair("Ich habe viel gelesen, als ich vor zwei Jahren im Internat war.", "İki yıl önce yatılı okuldayken çok okurdum.", 5));

        // Both pools start as the same six pairs. Each is then shuffled on its own, so the two
        // sides appear in different orders.
        for (SentencePair pair : (List<SentencePair>) allPairs) {
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // The sizes have to be known before buttons are built, because setWidth and setHeight use
        // them below.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // After five left buttons are taken, one pair remains in leftPool. Because the right side
        // is shuffled separately, the pair held back there may be a different one.
        Collections.shuffle(leftPool);

        // Ekranda başlangıçta gözükecek olan 5 oluşturuyoruz.

        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((SentencePair) leftPool.get(0)).getLeftText());

            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.left_margin), getResources().getInteger(R.integer.middle_margin), getResources().getInteger(R.integer.right_margin), getResources().getInteger(R.integer.left_margin));
            button.setLayoutParams(params);
            button.setElegantTextHeight(true);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.buttons));

                int color = getResources().getColor(R.color.buttonsTextColor);
                button.setTextColor(color);
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.darkbuttons));
                int color = getResources().getColor(R.color.darkMenuText);
                button.setTextColor(color);

            }
            // The pair id becomes the tag, which is what the click listeners compare.
            button.setTag(((SentencePair) leftPool.get(0)).getId());
            button.setOnClickListener(leftClickListener);
            // Each button gets both listeners: the touch listener stores the reveal centre and the
            // click listener handles selection.
            button.setOnTouchListener(touchListener);
            leftButtonRow.addView(button);
            // Removing the head advances the queue, so the next iteration reads a new pair at
            // index 0.
            leftPool.remove(0);
        }

        // Right-side buttons are built the same way, but each also gets a fixed height of
        // buttonHeight and no forced gravity.
        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((SentencePair) rightPool.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);

            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.buttons));

                int color = getResources().getColor(R.color.buttonsTextColor);
                button.setTextColor(color);
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.darkbuttons));
                int color = getResources().getColor(R.color.darkMenuText);
                button.setTextColor(color);

            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.left_margin), getResources().getInteger(R.integer.middle_margin), getResources().getInteger(R.integer.right_margin), getResources().getInteger(R.integer.left_margin));
            button.setLayoutParams(params);

            button.setHeight(buttonHeight);
            button.setTextSize(13);

            button.setTag(((SentencePair) rightPool.get(0)).getId());

            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightButtonRow.addView(button);
            rightPool.remove(0);
        }

        // The buttons start at their normal place and snap off-screen as each animator starts at
        // its offset value, then slide back in.
        animateButtonsIn();

    }

    /**
     * Adds one new pair of buttons, taken from the heads of both pools, to the top of each row and
     * slides them in over 700 ms. Both pools must hold at least one pair. With the shown data they
     * always shrink together, from 1 to 0.
     */
    private void addPairButtons() {

        Button leftButton = new Button(getContext());
        // The left button gets a minimum height of 100 px instead of the fixed buttonHeight that
        // the right one gets.
        leftButton.setText(((SentencePair) leftPool.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);

        leftButton.setTextSize(13);

        if (themeIndex == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.buttons));

            int color = getResources().getColor(R.color.buttonsTextColor);
            leftButton.setTextColor(color);
        } else if (themeIndex == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.darkbuttons));
            int color = getResources().getColor(R.color.darkMenuText);
            leftButton.setTextColor(color);

        }
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.setMargins(getResources().getInteger(R.integer.left_margin), getResources().getInteger(R.integer.middle_margin), getResources().getInteger(R.integer.right_margin), getResources().getInteger(R.integer.left_margin));
        leftButton.setLayoutParams(leftParams);

        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTag(((SentencePair) leftPool.get(0)).getId());
        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 places the new button at the top of the row, above any hidden or remaining ones.
        leftButtonRow.addView(leftButton, 0);

        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5F, 0F);
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();

        // Removed only after its text and tag are read. Both reads use the same head element.
        leftPool.remove(0);

        Button rightButton = new Button(getContext());
        rightButton.setText(((SentencePair) rightPool.get(0)).getRightText());

        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);

        if (themeIndex == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.buttons));

            int color = getResources().getColor(R.color.buttonsTextColor);
            rightButton.setTextColor(color);
        } else if (themeIndex == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.darkbuttons));
            int color = getResources().getColor(R.color.darkMenuText);
            rightButton.setTextColor(color);

        }
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(getResources().getInteger(R.integer.left_margin), getResources().getInteger(R.integer.middle_margin), getResources().getInteger(R.integer.right_margin), getResources().getInteger(R.integer.left_margin));
        rightButton.setLayoutParams(rightParams);
        rightButton.setTextSize(13);
        rightButton.setTag(((SentencePair) rightPool.get(0)).getId());

        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        rightButtonRow.addView(rightButton, 0);

        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5F, 0F);
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);

        rightAnimator.start();

        rightPool.remove(0);
    }



    /**
     * Runs after a correct reveal: it slides the two selected buttons off-screen in opposite
     * directions over 300 ms, then settles the game state in onAnimationEnd.
     */
    private void animateSelectedOut() {
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0F, -leftButtonWidth * 1.5F);
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0F, rightButtonWidth * 1.5F);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(leftAnimator, rightAnimator);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(300);

        animSet.addListener(new Animator.AnimatorListener() {


            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The buttons are set to GONE rather than removed, so they stay in the rows but
                // take no space and cannot be tapped.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                selectedLeftButton = null;
                selectedRightButton = null;
                inputEnabled = true;
                // Selections are cleared and input re-enabled before the end-of-game check, so a
                // new pair added below can be tapped immediately.
                completedCount++;

                // Once both pools are empty, no more buttons can be added. The dialog appears only
                // when all six pairs have also slid out.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    if (completedCount == allPairs.size()) {

                        // Reaching here takes six correct matches, because input stays blocked
                        // between a judgement and its animation end. For example, two wrong tries
                        // give netScore 4, totalAttempts 8 and successRate 6 / 8 * 100 = 75.0.
                        netScore = correctCount - wrongCount;

                        totalAttempts = correctCount + wrongCount;

                        successRate = correctCount / totalAttempts * 100;

                        // The result dialog layout depends on the net score (correct minus wrong)
                        if (netScore >= 5) {
                            // First of three exclusive branches, for at most one wrong try. Each
                            // branch inflates its own layout but looks up the same view ids within
                            // it.
                            final CardView view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.progress_dialog, null);
                            primaryCard = view.findViewById(R.id.progress_dialogprimaryCard);
                            secondaryCard = view.findViewById(R.id.progress_dialogsecondaryCard);
                            tertiaryCard = view.findViewById(R.id.progress_dialogtertiaryCard);
                            quaternaryCard = view.findViewById(R.id.progress_dialogquaternaryCard);
                            quinaryCard = view.findViewById(R.id.progress_dialogquinaryCard);
                            senaryCard = view.findViewById(R.id.progress_dialogsenaryCard);

                            continueButton = view.findViewById(R.id.progress_dialog_btn_continue);
                            finishButton = view.findViewById(R.id.progress_dialog_btn_finish);

                            headlineTextA = view.findViewById(R.id.progress_dialog_headline_a);

                            totalLabelText = view.findViewById(R.id.progress_dialog_text_total_value);
                            correctLabelText = view.findViewById(R.id.progress_dialog_text_correct_value);
                            wrongLabelText = view.findViewById(R.id.progress_dialog_text_wrong_value);

                            successLabelText = view.findViewById(R.id.progress_dialog_text_success_level);
                            previousSuccessLabelText = view.findViewById(R.id.progress_dialog_text_success_level_last);

                            totalValueText = view.findViewById(R.id.progress_dialog_text_total);
                            correctValueText = view.findViewById(R.id.progress_dialog_text_correct);
                            wrongValueText = view.findViewById(R.id.progress_dialog_text_wrong);

                            progressText = view.findViewById(R.id.progress_dialogactualprogressvalue);
                            previousProgressText = view.findViewById(R.id.progress_dialogpreviousprogressvalue);

                            correctProgressBar = view.findViewById(R.id.progress_dialog_actual_progress);
                            previousProgressBar = view.findViewById(R.id.progress_dialog_previous_progress);

                            // Allows up to two decimals when the counts are formatted below.
                            percentFormat.setMaximumFractionDigits(2);

                            // Also kept in resultDialog so that onDestroyView can dismiss it.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String number = percentFormat.format(totalAttempts);
                            String numberCorrect = percentFormat.format(correctCount);
                            String numberWrong = percentFormat.format(wrongCount);

                            totalValueText.setText(number);
                            correctValueText.setText(numberCorrect);
                            wrongValueText.setText(numberWrong);

                            totalLabelText.setText("Toplam Deneme Sayısı");
                            correctLabelText.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelText.setText("Yanlış Eşleştirme Sayısı");


                            successLabelText.setText("Başarı Oranı");
                            previousSuccessLabelText.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again from preferences here, so a change made
                            // while playing affects the dialog colours but not the buttons already
                            // built.
                            SharedPreferences shared = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = (shared.getInt("temaDegistirDeger", 0));

                            if (themeIndex == 0) {

                                Drawable backgroundDrawable = getActivity().getResources().getDrawable(R.drawable.progress_dialog_background);
                                primaryCard.setBackground(backgroundDrawable);
                                headlineTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                                totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                                correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                                wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                                successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                                previousSuccessLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                            } else if (themeIndex == 1) {

                                Drawable backgroundDrawable = getActivity().getResources().getDrawable(R.drawable.dark_progress_dialog_background);
                                primaryCard.setBackground(backgroundDrawable);
                                headlineTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkActionBar)));
                                totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                                correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                                wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                                successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                                previousSuccessLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                            }

                            // Counts score up to the success rate on a worker thread. Each step
                            // posts a UI update to progressHandler.
                            Thread progressThread = new Thread(new Runnable() {

                                @Override
                                public void run() {

                                    // The loop stops at the first integer not below successRate.
                                    // For example, one wrong try gives 85.71, so score ends at 86,
                                    // while 75.0 ends exactly at 75.
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;
                                        // The posted runnable shows the value its own step
                                        // reached, and the last one shows the final score. Every
                                        // step also commits score to two preference files.
                                        progressHandler.post(new Runnable() {

                                            @Override
                                            public void run() {

                                                correctProgressBar.setProgress(shownScore);
                                                progressText.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousSuccess();
                                            }
                                        });
                                        try {
                                            // A zero-length sleep, so the loop runs on without any
                                            // real pause between steps.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            progressThread.start();

                            // The posted runnables that overwrite this key run on
                            // progressHandler's looper. When that looper belongs to the thread
                            // running this callback, they cannot run before this read, so
                            // finalProgress is the rate saved by an earlier round, or 0 if none
                            // was saved.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                            int finalProgress = (prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani10", 0));

                            Thread previousProgressThread = new Thread(new Runnable() {

                                @Override
                                public void run() {

                                    // Fills the "previous" bar in steps of one up to the stored
                                    // value. Unlike the other thread, it does not write to
                                    // preferences.
                                    while (previousProgress < finalProgress) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        previousProgressHandler.post(new Runnable() {

                                            @Override
                                            public void run() {

                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousProgressText.setText(shownPreviousProgress + "%");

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
                            previousProgressThread.start();

                            // Back presses and outside taps cannot close it, so only the two
                            // buttons below dismiss it.
                            dialog.setCancelable(false);
                            dialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View view) {

                                    // This branch stores the color_primaryColorDark string, while
                                    // the two weaker branches store color_primaryColor. The
                                    // broadcast follows the save.
                                    resultMessage = getResources().getString(R.string.color_primaryColorDark);
                                    saveResultMessage();
                                    broadcastFinish();
                                    dialog.dismiss();
                                }
                            });

                            finishButton.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View view) {


                                    resultMessage = getResources().getString(R.string.color_primaryColorDark);
                                    saveResultMessage();
                                    broadcastFinish();
                                    dialog.dismiss();
                                    // Finish also closes the hosting activity after the dialog is
                                    // dismissed, whereas continue leaves the activity open.
                                    getActivity().finish();
                                }
                            });
                        }

                        // Covers netScore 3 or 4, which means two or three wrong tries. For
                        // example, three wrong give 6 / 9 * 100 = 66.67 and a bar that stops at
                        // 67.
                        if (netScore >= 3 && netScore < 5) {

                            final CardView view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.progress_dialog_two, null);
                            primaryCard = view.findViewById(R.id.progress_dialogprimaryCard);
                            secondaryCard = view.findViewById(R.id.progress_dialogsecondaryCard);
                            tertiaryCard = view.findViewById(R.id.progress_dialogtertiaryCard);
                            quaternaryCard = view.findViewById(R.id.progress_dialogquaternaryCard);
                            quinaryCard = view.findViewById(R.id.progress_dialogquinaryCard);
                            senaryCard = view.findViewById(R.id.progress_dialogsenaryCard);

                            continueButton = view.findViewById(R.id.progress_dialog_btn_continue);
                            finishButton = view.findViewById(R.id.progress_dialog_btn_finish);

                            // This layout has its own headline id, held in headlineTextB, while
                            // the other views share the same ids as in the first branch.
                            headlineTextB = view.findViewById(R.id.progress_dialog_two_headline_b);

                            totalLabelText = view.findViewById(R.id.progress_dialog_text_total_value);
                            correctLabelText = view.findViewById(R.id.progress_dialog_text_correct_value);
                            wrongLabelText = view.findViewById(R.id.progress_dialog_text_wrong_value);

                            successLabelText = view.findViewById(R.id.progress_dialog_text_success_level);
                            previousSuccessLabelText = view.findViewById(R.id.progress_dialog_text_success_level_last);

                            totalValueText = view.findViewById(R.id.progress_dialog_text_total);
                            correctValueText = view.findViewById(R.id.progress_dialog_text_correct);
                            wrongValueText = view.findViewById(R.id.progress_dialog_text_wrong);

                            progressText = view.findViewById(R.id.progress_dialogactualprogressvalue);
                            previousProgressText = view.findViewById(R.id.progress_dialogpreviousprogressvalue);

                            correctProgressBar = view.findViewById(R.id.progress_dialog_actual_progress);
                            previousProgressBar = view.findViewById(R.id.progress_dialog_previous_progress);

                            percentFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String number = percentFormat.format(totalAttempts);
                            String numberCorrect = percentFormat.format(correctCount);
                            String numberWrong = percentFormat.format(wrongCount);

                            totalValueText.setText(number);
                            correctValueText.setText(numberCorrect);
                            wrongValueText.setText(numberWrong);

                            totalLabelText.setText("Toplam Deneme Sayısı");
                            correctLabelText.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelText.setText("Yanlış Eşleştirme Sayısı");

                            successLabelText.setText("Başarı Oranı");
                            previousSuccessLabelText.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences shared = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // The theme is read again here as well, so the dialog follows the
                            // current preference value.
                            themeIndex = (shared.getInt("temaDegistirDeger", 0));

                            if (themeIndex == 0) {

                                Drawable backgroundDrawable = getActivity().getResources().getDrawable(R.drawable.progress_dialog_background);
                                primaryCard.setBackground(backgroundDrawable);
                                headlineTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                                totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                                correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                                wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                                successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                                previousSuccessLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                            } else if (themeIndex == 1) {

                                Drawable backgroundDrawable = getActivity().getResources().getDrawable(R.drawable.dark_progress_dialog_background);
                                primaryCard.setBackground(backgroundDrawable);
                                headlineTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkActionBar)));
                                totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                                correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                                wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                                successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                                previousSuccessLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                            }

                            Thread progressThread = new Thread(new Runnable() {

                                @Override
                                public void run() {

                                    // Same count-up as the first branch. Starting from score 0, it
                                    // ends at the success rate rounded up.
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {

                                            @Override
                                            public void run() {

                                                correctProgressBar.setProgress(shownScore);
                                                progressText.setText(shownScore + "%");
                                                saveScore();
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

                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                            // As in the first branch, the read comes before the posted saves can
                            // run on the handler's thread, so the old stored rate is shown.
                            int finalProgress = (prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani10", 0));

                            Thread previousProgressThread = new Thread(new Runnable() {

                                @Override
                                public void run() {

                                    while (previousProgress < finalProgress) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        previousProgressHandler.post(new Runnable() {

                                            @Override
                                            public void run() {

                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousProgressText.setText(shownPreviousProgress + "%");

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
                            previousProgressThread.start();

                            dialog.setCancelable(false);
                            // Not cancelable, so the continue and finish buttons are the only ways
                            // out.
                            dialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View view) {

                                    // The weaker results store the color_primaryColor string
                                    // instead of the dark variant.
                                    resultMessage = getResources().getString(R.string.color_primaryColor);
                                    saveResultMessage();
                                    broadcastFinish();
                                    dialog.dismiss();
                                }
                            });

                            finishButton.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View view) {


                                    resultMessage = getResources().getString(R.string.color_primaryColor);
                                    saveResultMessage();
                                    broadcastFinish();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // The lowest band, for netScore below 3, meaning four or more wrong tries.
                        // For example, four wrong give 6 / 10 * 100 = 60.0 and the bar ends at 60.
                        // The three conditions together cover every possible netScore.
                        if (netScore < 3) {
                            final CardView view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.progress_dialog_three, null);
                            primaryCard = view.findViewById(R.id.progress_dialogprimaryCard);
                            secondaryCard = view.findViewById(R.id.progress_dialogsecondaryCard);
                            tertiaryCard = view.findViewById(R.id.progress_dialogtertiaryCard);
                            quaternaryCard = view.findViewById(R.id.progress_dialogquaternaryCard);
                            quinaryCard = view.findViewById(R.id.progress_dialogquinaryCard);
                            senaryCard = view.findViewById(R.id.progress_dialogsenaryCard);

                            continueButton = view.findViewById(R.id.progress_dialog_btn_continue);
                            finishButton = view.findViewById(R.id.progress_dialog_btn_finish);

                            // This layout's headline is held in headlineTextC and is tinted in the
                            // branches below.
                            headlineTextC = view.findViewById(R.id.progress_dialog_three_headline_c);

                            totalLabelText = view.findViewById(R.id.progress_dialog_text_total_value);
                            correctLabelText = view.findViewById(R.id.progress_dialog_text_correct_value);
                            wrongLabelText = view.findViewById(R.id.progress_dialog_text_wrong_value);

                            successLabelText = view.findViewById(R.id.progress_dialog_text_success_level);
                            previousSuccessLabelText = view.findViewById(R.id.progress_dialog_text_success_level_last);

                            totalValueText = view.findViewById(R.id.progress_dialog_text_total);
                            correctValueText = view.findViewById(R.id.progress_dialog_text_correct);
                            wrongValueText = view.findViewById(R.id.progress_dialog_text_wrong);

                            progressText = view.findViewById(R.id.progress_dialogactualprogressvalue);
                            previousProgressText = view.findViewById(R.id.progress_dialogpreviousprogressvalue);

                            correctProgressBar = view.findViewById(R.id.progress_dialog_actual_progress);
                            previousProgressBar = view.findViewById(R.id.progress_dialog_previous_progress);

                            percentFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String number = percentFormat.format(totalAttempts);
                            String numberCorrect = percentFormat.format(correctCount);
                            String numberWrong = percentFormat.format(wrongCount);

                            totalValueText.setText(number);
                            correctValueText.setText(numberCorrect);
                            wrongValueText.setText(numberWrong);

                            totalLabelText.setText("Toplam Deneme Sayısı");
                            correctLabelText.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelText.setText("Yanlış Eşleştirme Sayısı");

                            successLabelText.setText("Başarı Oranı");
                            previousSuccessLabelText.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences shared = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // The theme value is read once more here, so this dialog also follows
                            // the current setting.
                            themeIndex = (shared.getInt("temaDegistirDeger", 0));

                            if (themeIndex == 0) {

                                Drawable backgroundDrawable = getActivity().getResources().getDrawable(R.drawable.progress_dialog_background);
                                primaryCard.setBackground(backgroundDrawable);
                                headlineTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                                totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                                correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                                wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                                successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                                previousSuccessLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryColorDarkTheme)));
                            } else if (themeIndex == 1) {

                                Drawable backgroundDrawable = getActivity().getResources().getDrawable(R.drawable.dark_progress_dialog_background);
                                primaryCard.setBackground(backgroundDrawable);
                                headlineTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkActionBar)));
                                totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                                correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                                wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                                successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                                previousSuccessLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                            }

                            Thread progressThread = new Thread(new Runnable() {

                                @Override
                                public void run() {

                                    // Same count-up loop. Each step also saves the score to two
                                    // preference files.
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {

                                            @Override
                                            public void run() {

                                                correctProgressBar.setProgress(shownScore);
                                                progressText.setText(shownScore + "%");
                                                saveScore();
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

                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                            // As before, this reads the rate saved by an earlier round before this
                            // round's saves overwrite it.
                            int finalProgress = (prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani10", 0));

                            Thread previousProgressThread = new Thread(new Runnable() {

                                @Override
                                public void run() {

                                    while (previousProgress < finalProgress) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        previousProgressHandler.post(new Runnable() {

                                            @Override
                                            public void run() {

                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousProgressText.setText(shownPreviousProgress + "%");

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
                            previousProgressThread.start();

                            dialog.setCancelable(false);
                            // Shown only after both count-up threads have been started and the
                            // views filled in.
                            dialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View view) {

                                    // Uses the same stored string as the middle band.
                                    resultMessage = getResources().getString(R.string.color_primaryColor);
                                    saveResultMessage();
                                    broadcastFinish();
                                    dialog.dismiss();
                                }
                            });

                            finishButton.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View view) {


                                    resultMessage = getResources().getString(R.string.color_primaryColor);
                                    saveResultMessage();
                                    broadcastFinish();
                                    dialog.dismiss();
                                    // Ends the hosting activity after dismissing the dialog and
                                    // sending the broadcast.
                                    getActivity().finish();
                                }
                            });

                        }

                    }
                } else {
                    // The pools still hold a pair, so the freed slots are refilled with one new
                    // button on each side.
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animSet.start();
    }

    /**
     * Flashes both chosen buttons in the wrong colour with a 400 ms circular reveal, then puts
     * them back to stopColor and clears the selection so the player can try again.
     */
    private void animateWrongMatch(final Button leftButton, final Button rightButton) {

        // Both reveals use a radius based on the left button. For example, a 600 x 270 px button
        // gives hypot ≈ 658 px.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // touchX/touchY come from the last tap and are applied as local coordinates of each
        // button, so both circles start from the same relative point.
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0F, finalRadius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0F, finalRadius);
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        leftReveal.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongColor)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongColorNight)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the reveal ends, the tint goes back to the neutral stopColor, matching what
                // a deselected button gets in the click listeners.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.stopColor)));
                selectedLeftButton = null;

                // Both listeners re-enable input. Since both reveals last 400 ms and start
                // together, input returns only once both buttons have reset.
                inputEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        rightReveal.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongColor)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongColorNight)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.stopColor)));
                selectedRightButton = null;

                inputEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Reveals both buttons in the correct colour for 400 ms. Only the end of the left reveal
     * continues the flow, by sliding the pair out.
     */
    private void animateCorrectMatch(final Button leftButton, final Button rightButton) {
        // The radius is computed the same way as for a wrong match, from the left button's size.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0F, finalRadius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0F, finalRadius);
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        leftReveal.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.rightColor)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.rightColorNight)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // animateSelectedOut reads the selection fields, which are still set here because
                // nothing clears them after a correct match until its own end callback.
                animateSelectedOut();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        rightReveal.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.rightColor)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.rightColorNight)));
                }

            }

            // Deliberately empty. The left reveal, which has the same duration, already starts the
            // slide-out.
            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Reads the theme before any views exist, so the buttons built in onActivityCreated use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences shared = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = (shared.getInt("temaDegistirDeger", 0));
    }

    /**
     * Inflates the layout without attaching it, leaving that to the fragment manager. The rows
     * inside are looked up later through the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.matching_fragment, container, false);
    }

    /**
     * Sends an in-process broadcast with the extra set to "1". Receivers registered with
     * LocalBroadcastManager for this action get it.
     */
    private void broadcastFinish() {

        Intent intent = new Intent("almancaA2_2Unite11EslestirmeTestiDegerGonder10");

        intent.putExtra("almancaA2_2Unite11EslestirmeTestiDeger10", "1");

        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current score synchronously with commit. It runs on every count-up step, so the
     * last write holds the final score.
     */
    private void saveScore() {
        SharedPreferences sharedScore = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedScore.edit();
        editor.putInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri10", score);
        editor.commit();

    }

    /**
     * Writes score under the same key that the dialog reads as the previous rate, so the next
     * finished round shows this round's result as "previous".
     */
    private void savePreviousSuccess() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani10", score);
        editor.commit();

        // Leaves prefs pointing at the same file it already used.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);

    }

    /**
     * Stores resultMessage, which the dialog buttons set from a string resource just before
     * calling this.
     */
    private void saveResultMessage() {
        SharedPreferences sharedScore = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedScore.edit();
        editor.putString("almancaA2_2Unite11EslestirmeTestiRenkDegeri10", resultMessage);
        editor.commit();

    }

    /**
     * Dismisses any open result dialog along with the view. Clearing the field stops a later call
     * from dismissing it twice.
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
