/*
 * Runs a six-pair matching quiz in which Turkish sentences appear as buttons in the left column
 * and German sentences in the right, and the player pairs them by tapping one of each. Setup in
 * onActivityCreated fills both columns with five shuffled items, and each pending list keeps the
 * one item left over. A tap on each side compares the two button tags. A match plays a reveal,
 * slides both buttons out, and then either adds the spare pair at the top or, once all six are
 * done, opens one of three result dialogs chosen by correct minus wrong. Shared fields carry the
 * selection, the input lock, the last touch point and the counts between these callbacks, and the
 * dialogs write the success rate and a colour string to shared preferences and send a local
 * broadcast.
 */
package app.reflexive5;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The hosting context must be a FragmentActivity whose view tree contains leftContainer and
 * rightContainer, because onActivityCreated casts the context and looks both containers up there.
 */
public class MatchingTestFragment extends Fragment {

    /**
     * One instance is shared by every quiz button. It only records the touch point and logs, and
     * it returns false so the button's click listener still fires.
     */
    private View.OnTouchListener touchListener;
    /**
     * Set on German buttons, which sit in the right column. It fills selectedRight and, when a
     * Turkish button is already held in selectedLeft, judges the pair.
     */
    private View.OnClickListener germanClickListener;
    /**
     * Set on Turkish buttons, which sit in the left column. It fills selectedLeft and, when a
     * German button is already held in selectedRight, judges the pair.
     */
    private View.OnClickListener turkishClickListener;

    /**
     * Both handlers are created with no-argument Handler() in the constructor, so they post to the
     * looper of the thread that built the fragment. The dialog counting threads step these
     * counters and post each value here for the progress bars.
     */
    private Handler progressHandler, previousProgressHandler;
    /**
     * These hold the last percentage reached by each counting thread. They start at 0 in the
     * constructor and are never reset, so each bar counts up once per fragment instance.
     */
    int displayedScore, displayedPrevious;

    /**
     * Holds all six items and is never shortened. Its size is the number of completed matches at
     * which slideOutSelectedButtons opens a result dialog.
     */
    private List allItems;
    /**
     * Holds the items not yet put on screen for each column. Each list starts as a copy of
     * allItems, is shuffled on its own, and loses its head whenever a button is made from it. Both
     * lists lose one item per button pair, so they become empty at the same time.
     */
    private List turkishPending;
    private List germanPending;


    /**
     * Both containers are found through the activity. The left one holds Turkish buttons and the
     * right one holds German buttons, and new buttons go either at the bottom during setup or at
     * index 0 later.
     */
    private LinearLayout leftContainer, rightContainer;
    /**
     * These pixel sizes come from the display size. They are computed once in onActivityCreated
     * and reused for new buttons and for the slide-in and slide-out distances.
     */
    private int leftButtonWidth, rightButtonWidth, buttonHeight;

    /**
     * selectedLeft is always a Turkish button and selectedRight is always a German one, whichever
     * side was tapped first, and null means nothing is chosen on that side. While input is
     * enabled, at most one of the two is non-null, because the second tap of a pair always starts
     * an animation whose end clears both.
     */
    private Button selectedLeft;
    private Button selectedRight;

    /**
     * This flag is false while a pair animates, so taps during the 400 ms reveal or the 300 ms
     * slide-out are ignored. The end callbacks in animateWrongPair and slideOutSelectedButtons set
     * it back to true.
     */
    private boolean inputEnabled = true;

    /**
     * Holds the point of the latest touch event in the touched button's own coordinates. Both
     * reveal animations use it as their centre.
     */
    private int touchX, touchY;


    /**
     * Holds the last handle opened on the previous-rate preferences file. Each dialog method and
     * savePreviousSuccessRate reassign it before use.
     */
    SharedPreferences prefs;

    /**
     * These are Doubles so the success-rate division is done in floating point. correctCount and
     * wrongCount start at 0.0 in the constructor, while totalAttempts, successPercent and netScore
     * stay null until a judged pair or the end of the game sets them.
     */
    public Double correctCount, wrongCount;
    public Double totalAttempts, successPercent;
    public Double netScore;

    /**
     * Incremented once per finished slide-out, so it counts matched pairs. When it equals
     * allItems.size(), the game is over.
     */
    private int completedCount = 0;

    /**
     * These views belong to whichever result dialog was inflated last and are rebound on each
     * inflation. Only the message view of the shown tier is looked up, and the other two keep
     * their earlier value.
     */
    public TextView messageHigh, messageMid, messageLow, totalLabel, correctLabel, wrongLabel, successRateLabel, previousRateLabel;
    TextView totalValue, correctValue, wrongValue, scoreText, previousScoreText;

    private Button retryButton, exitButton;
    /**
     * dialogCard receives the theme-dependent background in every dialog method.
     */
    CardView dialogCard, cardAlpha, cardBeta, cardGamma, cardDelta, cardEpsilon;

    /**
     * The two bars are filled step by step from the counting threads by way of the two handlers.
     */
    ProgressBar scoreProgress, previousScoreProgress;

    /**
     * This formatter prints the counts in the dialog. Each dialog limits it to two fraction
     * digits, and the number instance shows no trailing zeros, so a count of 6.0 prints as 6.
     */
    NumberFormat percentFormat;
    /**
     * The dialog is kept here so onDestroyView can dismiss whichever result dialog is still open.
     */
    private Dialog resultDialog;

    /**
     * The constructor builds the three listeners once. They work only through the fragment's
     * fields, so the same instances serve every button created later, including those added by
     * addNextButtons.
     */
    public MatchingTestFragment() {
        correctCount = wrongCount = 0.0;
        percentFormat = NumberFormat.getNumberInstance();

        progressHandler = new Handler();
        previousProgressHandler = new Handler();

        displayedScore = displayedPrevious = 0;

        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // MotionEvent getX and getY are relative to the touched view. The fields are
                // overwritten on every down, move and up event, so the reveal centre is the last
                // position seen before the click is handled.
                touchX = (int) event.getX();
                touchY = (int) event.getY();

                String message;

                // Any action other than down, move or up returns false at once, without logging.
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
                // Returning false leaves the event unconsumed, so the button still runs its own
                // click handling and the click listeners below are reached.
                return false;
            }
        };

        // This listener will decide what happens when German option is selected
        germanClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                // Taps during a pair animation are dropped completely, including the selection
                // tint.
                if (!inputEnabled)
                    return;

                // If German button is clicked while a Turkish button has already been clicked
                if (selectedLeft != null) {
                    // This is the second tap of a pair. Since selectedLeft is non-null,
                    // selectedRight is null here by the invariant on the selection fields, so no
                    // earlier German highlight needs clearing.
                    selectedRight = (Button) v;

                    // If proper match
                    if (selectedLeft.getTag() == selectedRight.getTag()) {
                        // Input is locked before the animation starts. For a match,
                        // slideOutSelectedButtons unlocks it after the slide-out, and for a wrong
                        // pair, animateWrongPair unlocks it after the reveal.
                        inputEnabled = false;
                        animateMatchedPair(selectedLeft, selectedRight);
                        // The counters change at once, while the buttons are still animating, so
                        // the totals are already final when the last slide-out ends.
                        correctCount++;
                    }
                    // If bad match
                    else {
                        inputEnabled = false;
                        animateWrongPair(selectedLeft, selectedRight);
                        wrongCount++;
                    }

                    // netScore is recomputed after every judged pair. For example, 4 correct and 1
                    // wrong give 3.0.
                    netScore = correctCount-wrongCount;
                }

                // If German button is clicked first
                else {
                    // On the first tap on this side, any earlier German highlight is cleared to
                    // transparent and the new button is tinted. Tapping the same button again
                    // clears and re-tints it, so it stays selected. For a themeIndex other than 0
                    // or 1, the tap is not recorded at all.
                    if (themeIndex == 0){
                        if (selectedRight != null) {
                            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparant)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kontrastAl)));
                            selectedRight = (Button) v;
                        }
                        else {
                            selectedRight = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kontrastAl)));
                        }
                    }

                    else if (themeIndex == 1){
                        if (selectedRight != null) {
                            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparant)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kontrastBl)));
                            selectedRight = (Button) v;
                        }
                        else {
                            selectedRight = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kontrastBl)));
                        }
                    }
                }
            }
        };

        // This listener will decide what happens when Turkish option is selected
        turkishClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                if (!inputEnabled)
                    return;

                // If Turkish button is clicked while a German button has already been clicked
                if (selectedRight != null) {
                    // This mirrors the German listener with the sides swapped: the tapped Turkish
                    // button becomes selectedLeft and meets the German button held in
                    // selectedRight.
                    selectedLeft = (Button) v;

                    // If proper match
                    if (selectedLeft.getTag() == selectedRight.getTag()) {
                        inputEnabled = false;
                        animateMatchedPair(selectedLeft, selectedRight);
                        correctCount++;
                    }
                    // If bad match
                    else {
                        inputEnabled = false;
                        animateWrongPair(selectedLeft, selectedRight);
                        wrongCount++;
                    }

                    // The net score is kept current after each judged pair in the same way as in
                    // the German listener.
                    netScore = correctCount-wrongCount;

                }

                // If Turkish button is clicked first
                else {
                    // Tapping a second Turkish button before any German one moves the highlight to
                    // the new button, and selectedLeft follows it.
                    if (themeIndex == 0){
                        if (selectedLeft != null) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparant)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kontrastAl)));
                            selectedLeft = (Button) v;
                        }
                        else {
                            selectedLeft = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kontrastAl)));
                        }
                    }

                    else if (themeIndex == 1){
                        if (selectedLeft != null) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparant)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kontrastBl)));
                            selectedLeft = (Button) v;
                        }
                        else {
                            selectedLeft = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kontrastBl)));
                        }
                    }

                }
            }
        };

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The board is built here rather than in onCreateView, because the containers are found
        // through the activity's view tree, which must already hold the fragment's inflated
        // layout.
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // Obtain a reference to the containers
        leftContainer = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftContainer);
        rightContainer = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightContainer);

        // The collection of MatchItem instances
        allItems = new ArrayList<MatchItem>();

        // We will never remove elements from allItems
        // We will shuffle the pending collections
        // and use the shuffled collection as a pool from which to pick items
        turkishPending = new ArrayList<MatchItem>();
        germanPending = new ArrayList<MatchItem>();

        // Instantiate the collection of MatchItem objects with 6 items
        allItems.add(new MatchItem("Die Kinder streiten sich.", "Çocuklar tartışırlar.", 0));
        // The ids must be unique among the items, because the match test looks at nothing but the
        // tags made from them.
        allItems.add(new MatchItem("Der Kunde beschwert sich.", "Müşteri şikayet eder.", 1));
        allItems.add(new MatchItem("Wir bedanken uns.", "Teşekkür ederiz.", 2));
        allItems.add(new MatchItem("Warum langweilt ihr euch?", "Neden sıkıldın?", 3));
        allItems.add(new MatchItem("Ein Kochkurs! Ich möchte mich anmelden.", "Bir yemek kursu! Kaydolmak istiyorum.", 4));
        allItems.add(new MatchItem("Die Frauen schminken sich gern.", "Kadınlar makyaj yapmayı sever.", 5));

        //turkishPending ve germanPending oluşturuluyor
        for (Object item : allItems) {
            // Both lists hold the same MatchItem objects, and only their order differs after
            // shuffling.
            turkishPending.add((MatchItem) item);
            germanPending.add((MatchItem) item);
        }

        // Compute button widths and height
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        // buttonHeight is applied only to German buttons. The Turkish buttons rely on their
        // content and, when added later, on a minimum height.
        buttonHeight = computeButtonHeight();

        // Shuffle and get items from turkishPending
        Collections.shuffle(turkishPending);

        // Program initialization (Game typicallt starts with 5 items), add 5 Turkish button items
        for (int i = 0; i < 5; i++) {
            // Dynamically create Button objects
            Button b = new Button(getContext());
            // Each pass reads the head of the shuffled list and removes it at the end of the pass.
            // The five buttons therefore show the first five shuffled items, and exactly one item
            // stays in turkishPending.
            b.setText(((MatchItem) turkishPending.get(0)).getTurkish());
            b.setAllCaps(false);

            b.setWidth(leftButtonWidth);
            b.setElegantTextHeight(true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // setMargins takes pixel values, so the integer resources are used as raw pixels
            // without density scaling.
            params.setMargins(getResources().getInteger(R.integer.Padding), getResources().getInteger(R.integer.Padding3), getResources().getInteger(R.integer.Padding2), getResources().getInteger(R.integer.Padding));

            b.setLayoutParams(params);

            // setTextSize with a single float argument is in scaled pixels.
            b.setTextSize(13);
            b.setGravity(Gravity.CENTER);

            // The style follows the themeIndex read in onCreate. Any other value keeps the
            // platform's default button look.
            if (themeIndex==0) {
                b.setBackground(getResources().getDrawable(R.drawable.buttonlayout_0));
                b.setTextColor(getResources().getColor(R.color.temaAlgi_6));
            }
            else if (themeIndex==1) {
                b.setBackground(getResources().getDrawable(R.drawable.buttonlayout_1));
                b.setTextColor(getResources().getColor(R.color.temaAlgi_1));
            }

            // The tag is the only link between this button and the German button of the same item.
            b.setTag(((MatchItem) turkishPending.get(0)).getId()); // Set its tag
            b.setOnClickListener(turkishClickListener);
            b.setOnTouchListener(touchListener);
            // addView without an index appends the button, so after the loop the column shows the
            // items from top to bottom in shuffle order.
            leftContainer.addView(b);

            turkishPending.remove(0);
        }

        // Shuffle and get items from germanPending
        Collections.shuffle(germanPending);

        // Program initialization (Game typicallt starts with 5 items), add 5 German button items
        for (int i = 0; i < 5; i++) {
            // Dynamically create Button objects
            Button b = new Button(getContext());
            b.setText(((MatchItem) germanPending.get(0)).getGerman());
            b.setAllCaps(false);
            b.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.Padding), getResources().getInteger(R.integer.Padding3), getResources().getInteger(R.integer.Padding2), getResources().getInteger(R.integer.Padding));
            b.setLayoutParams(params);

            // Only the German buttons get the fixed height at setup.
            b.setHeight(buttonHeight);

            b.setTextSize(13);

            if (themeIndex==0) {
                b.setBackground(getResources().getDrawable(R.drawable.buttonlayout_0));
                b.setTextColor(getResources().getColor(R.color.temaAlgi_6));
            }

            else if (themeIndex==1) {
                b.setBackground(getResources().getDrawable(R.drawable.buttonlayout_1));
                b.setTextColor(getResources().getColor(R.color.temaAlgi_1));
            }

            b.setTag(((MatchItem) germanPending.get(0)).getId()); // Set its tag
            b.setOnClickListener(germanClickListener);
            b.setOnTouchListener(touchListener);
            rightContainer.addView(b);

            germanPending.remove(0);
        }

        // Add animations
        animateButtonsIn();
    }

    /**
     * Computes the German button height as the display height divided by 7.1. On a display 1920
     * pixels tall, that gives 270.
     */
    private int computeButtonHeight() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;

        return (int) (height / 7.1);
    }

    /**
     * Computes the Turkish column width as the display width divided by 1.8. For a display 1080
     * pixels wide, that gives 600, wider than the German width of 432.
     */
    private int computeLeftButtonWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        return (int) (width / 1.8);
    }

    /**
     * Computes the German column width as the display width divided by 2.5. For example, 1080 /
     * 2.5 = 432.
     */
    private int computeRightButtonWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        return (int) (width / 2.5);
    }

    /**
     * Slides every button in from outside the screen. Left buttons start 1.5 widths to the left,
     * right buttons start 1.5 widths to the right, and all end at translation 0.
     */
    private void animateButtonsIn() {
        int delay = 400;

        for (int i = 0; i < leftContainer.getChildCount(); i++) {

            // Index 4 - i walks from the bottom button up to the top one, and each step adds 70
            // ms. The bottom button (i = 0) therefore takes 400 ms and the top one (i = 4) takes
            // 680 ms. This indexing holds only for the five children added above.
            Button b = (Button) leftContainer.getChildAt(4 - i);

            ObjectAnimator translateX = ObjectAnimator.ofFloat(b, "translationX", -1.5f * leftButtonWidth, 0);

            translateX.setDuration(delay + i * 70);
            translateX.setInterpolator(new AccelerateDecelerateInterpolator());
            translateX.start();
        }

        for (int i=0; i < rightContainer.getChildCount(); i++) {

            Button b = (Button) rightContainer.getChildAt(4 - i);

            ObjectAnimator translateX = ObjectAnimator.ofFloat(b, "translationX", 1.5f * rightButtonWidth, 0);

            translateX.setDuration(delay + i * 70);
            translateX.setInterpolator(new AccelerateDecelerateInterpolator());
            translateX.start();
        }
    }

    /**
     * Called when the left ripple of a matched pair ends. It moves both selected buttons out of
     * their columns, then hides them and decides whether to add the spare pair or finish the game.
     */
    private void slideOutSelectedButtons() {

        // Affected button will translate out of parent bounds
        ObjectAnimator slideLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -1.5f * leftButtonWidth);

        // Affected button will translate out of parent bounds
        ObjectAnimator slideRight = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, 1.5f * rightButtonWidth);
        AnimatorSet slideTogether = new AnimatorSet();
        slideTogether.playTogether(slideLeft, slideRight);
        slideTogether.setInterpolator(new LinearInterpolator());
        slideTogether.setDuration(300); // 300 ms
        slideTogether.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // GONE removes the buttons from layout rather than only hiding them, so the
                // buttons below move up and close the gap.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                // Both selections are cleared before input is unlocked, so the next tap starts a
                // fresh pair.
                selectedLeft = selectedRight = null;

                inputEnabled = true;
                // After the first match, this count is 1 and the spare item is added. After the
                // sixth match, it equals allItems.size().
                completedCount++;

                // Both pending lists empty at the same time. While they still hold the spare item,
                // the else branch adds it.
                if (germanPending.size() == 0 && turkishPending.size() == 0) {
                    // All pairs matched: show the result dialog for the score tier
                    if (completedCount == allItems.size()){

                        // Here correctCount is 6, so the tier depends only on wrong taps. A net
                        // score of 5 or more means at most one wrong tap, 3 or 4 means two or
                        // three, and below 3 means four or more. For example, 6 correct and 2
                        // wrong give a net of 4, a total of 8 and a success rate of 75.0.
                        netScore = correctCount-wrongCount;
                        totalAttempts = correctCount+wrongCount;
                        successPercent = (correctCount/totalAttempts)*100;

                        // The three ranges do not overlap and together cover every value, so
                        // exactly one dialog method runs.
                        if (netScore >= 5){
                            showHighDialog();
                        }
                        if (netScore >= 3 && netScore < 5){
                            showMidDialog();
                        }
                        if (netScore < 3){
                            showLowDialog();
                        }
                    }
                }

                //kod oyun ekranında butonları tekrar ekliyor
                else {
                    // This branch is reached once, after the first match, because the game starts
                    // with five of six items on screen.
                    addNextButtons();
                }
            }

            // Inflates the high-score card and fills its counts and labels. It then styles the
            // card for the theme, starts the two counting threads and shows the dialog with its
            // two buttons. The mid and low methods follow the same steps with their own layout and
            // message view.
            private void showHighDialog() {

                //aşağıdaki satırla card_dialog_show_high xml nesneye dönüştürülüyor
                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.card_dialog_show_high, null);

                //aşağıdaki değişkenlerle CardView içindeki nesneler erişilebilir oluyor
                //View bağlamak başka bir View altında, buradaki örnek CardView altında
                dialogCard = cardView.findViewById(R.id.dialogCard);

                cardAlpha = cardView.findViewById(R.id.cardAlpha);
                cardBeta = cardView.findViewById(R.id.cardBeta);
                cardGamma = cardView.findViewById(R.id.cardGamma);
                cardDelta = cardView.findViewById(R.id.cardDelta);
                cardEpsilon = cardView.findViewById(R.id.cardEpsilon);

                retryButton = cardView.findViewById(R.id.retryButton);
                exitButton = cardView.findViewById(R.id.exitButton);
                messageHigh = cardView.findViewById(R.id.messageHigh);

                totalLabel = cardView.findViewById(R.id.totalLabel);
                correctLabel = cardView.findViewById(R.id.correctLabel);
                wrongLabel = cardView.findViewById(R.id.wrongLabel);
                successRateLabel = cardView.findViewById(R.id.successRateLabel);
                previousRateLabel = cardView.findViewById(R.id.previousRateLabel);

                totalValue = cardView.findViewById(R.id.totalValue);
                correctValue = cardView.findViewById(R.id.correctValue);
                wrongValue = cardView.findViewById(R.id.wrongValue);
                scoreText = cardView.findViewById(R.id.scoreText);
                previousScoreText = cardView.findViewById(R.id.previousScoreText);

                scoreProgress = cardView.findViewById(R.id.scoreProgress);
                previousScoreProgress = cardView.findViewById(R.id.previousScoreProgress);

                //%0.0 değerlerini virgülden sonra 2 haneye sınırlayan kod
                percentFormat.setMaximumFractionDigits(2);

                //aşağıdaki kod parça, aşağıda CardView'i çağırmak için gerekli
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustomSelect);

                //aşağıdaki kodlarla CardView çağrılıp, ekranda gösteriliyor
                dialog.setContentView(cardView);
                // A transparent window background means only the card's own background is drawn
                // behind the content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The counts are Doubles, and with the formatter set above, 8.0 prints as 8.
                String totalText = percentFormat.format(totalAttempts);
                String correctText = percentFormat.format(correctCount);
                String wrongText = percentFormat.format(wrongCount);

                totalValue.setText(totalText);
                correctValue.setText(correctText);
                wrongValue.setText(wrongText);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPref72 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Reloads themeIndex from the stored theme, replacing the value read in onCreate,
                // and the later buttons also use the new value.
                themeIndex = sharedPref72.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.drawable_temaAlgi_0vs6);
                    dialogCard.setBackground(drawable);
                    messageHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                }

                else if (themeIndex == 1){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.drawable_temaAlgi_1vs5);
                    dialogCard.setBackground(drawable);
                    messageHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBg)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBgAlt1Bg)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBgAlt1Bg)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBgAlt1Bg)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBgAlt1Bg)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBgAlt1Bg)));
                }

                    // Counts displayedScore up to the success rate on a background thread and
                    // posts each step to progressHandler. Thread.sleep(0) causes no real pause, so
                    // all steps are queued almost at once. With a success rate of 85.71 (6 of 7),
                    // the loop also runs at 85 and stops at 86.
                    new Thread(new Runnable() {
                        public void run() {
                            // successPercent is unboxed to a double for this comparison with the
                            // int counter.
                            while (displayedScore < successPercent) {
                                // update the progress bar
                                displayedScore++;
                                final int shownDisplayedScore = displayedScore;

                                // The posted runnable shows the value its own step reached. Each
                                // one also stores the current value of displayedScore in both
                                // preference files.
                                progressHandler.post(new Runnable() {
                                    public void run() {
                                        scoreProgress.setProgress(shownDisplayedScore);
                                        scoreText.setText(shownDisplayedScore + "%");
                                        // Each step commits both preference files. The runnables
                                        // may run after the loop has finished, so later steps
                                        // store the final counter value, and the last stored value
                                        // is the highest count reached.
                                        savePoints();
                                        savePreviousSuccessRate();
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

                    // The saves above are only posted. When progressHandler runs on the main
                    // looper, where this animation callback also runs, they cannot happen before
                    // this read, so it gets the rate stored by the previous game, or 0 if none.
                    prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                    int previousRate = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani11", 0);

                    // Counts the previous rate into the second bar in the same way, but this
                    // thread writes no preferences.
                    new Thread(new Runnable() {

                        public void run() {
                            while (displayedPrevious < previousRate) {
                                // update the progress bar
                                displayedPrevious++;
                                final int shownDisplayedPrevious = displayedPrevious;

                                previousProgressHandler.post(new Runnable() {
                                    public void run() {
                                        previousScoreProgress.setProgress(shownDisplayedPrevious);
                                        previousScoreText.setText(shownDisplayedPrevious + "%");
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

                // The dialog cannot be cancelled, so back presses and taps outside leave it open,
                // and only its two buttons close it.
                dialog.setCancelable(false);
                dialog.show();

                //"Tekrar" butonunda çalışan kod
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry stores the colour string, sends the broadcast and closes the
                        // dialog, and the hosting activity stays open.
                        selectedColor = getResources().getString(R.string.DefaultColor);
                        saveSelectedColor();
                        broadcastSelectionDone();
                        dialog.dismiss();
                    }
                });

                //"Çıkış" butonunda çalışan kod
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exit performs the same saving and broadcast, then closes the dialog and
                        // finishes the hosting activity.
                        selectedColor = getResources().getString(R.string.DefaultColor);
                        saveSelectedColor();
                        broadcastSelectionDone();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Performs the same steps as showHighDialog, but with the mid-score layout and the
            // messageMid view. Both of its buttons save DefaultColor2 instead of DefaultColor.
            private void showMidDialog() {

                //aşağıdaki satırla card_dialog_show_mid xml nesneye dönüştürülüyor
                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.card_dialog_show_mid, null);

                //aşağıdaki değişkenlerle CardView içindeki nesneler erişilebilir oluyor
                //View bağlamak başka bir View altında, buradaki örnek CardView altında
                dialogCard = cardView.findViewById(R.id.dialogCard);

                cardAlpha = cardView.findViewById(R.id.cardAlpha);
                cardBeta = cardView.findViewById(R.id.cardBeta);
                cardGamma = cardView.findViewById(R.id.cardGamma);
                cardDelta = cardView.findViewById(R.id.cardDelta);
                cardEpsilon = cardView.findViewById(R.id.cardEpsilon);

                retryButton = cardView.findViewById(R.id.retryButton);
                exitButton = cardView.findViewById(R.id.exitButton);
                messageMid = cardView.findViewById(R.id.messageMid);

                totalLabel = cardView.findViewById(R.id.totalLabel);
                correctLabel = cardView.findViewById(R.id.correctLabel);
                wrongLabel = cardView.findViewById(R.id.wrongLabel);
                successRateLabel = cardView.findViewById(R.id.successRateLabel);
                previousRateLabel = cardView.findViewById(R.id.previousRateLabel);

                totalValue = cardView.findViewById(R.id.totalValue);
                correctValue = cardView.findViewById(R.id.correctValue);
                wrongValue = cardView.findViewById(R.id.wrongValue);
                scoreText = cardView.findViewById(R.id.scoreText);
                previousScoreText = cardView.findViewById(R.id.previousScoreText);
                scoreProgress = cardView.findViewById(R.id.scoreProgress);
                previousScoreProgress = cardView.findViewById(R.id.previousScoreProgress);

                //%0.0 değerlerini virgülden sonra 2 haneye sınırlayan kod
                percentFormat.setMaximumFractionDigits(2);

                //aşağıdaki kod parça, aşağıda CardView'i çağırmak için gerekli
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustomSelect);

                //aşağıdaki kodlarla CardView çağrılıp, ekranda gösteriliyor
                dialog.setContentView(cardView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalText = percentFormat.format(totalAttempts);
                String correctText = percentFormat.format(correctCount);
                String wrongText = percentFormat.format(wrongCount);

                totalValue.setText(totalText);
                correctValue.setText(correctText);
                wrongValue.setText(wrongText);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPref12 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Reloads the theme here as well, so the mid card and any later buttons follow the
                // stored value.
                themeIndex = sharedPref12.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.drawable_temaAlgi_0vs6);
                    dialogCard.setBackground(drawable);
                    messageMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                }

                else if (themeIndex == 1){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.drawable_temaAlgi_1vs5);
                    dialogCard.setBackground(drawable);
                    messageMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBg)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBgAlt1Bg)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBgAlt1Bg)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBgAlt1Bg)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBgAlt1Bg)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBgAlt1Bg)));
                }

                    new Thread(new Runnable() {
                        public void run() {
                            // This mid-tier count runs the same way as the high tier. With 6
                            // correct and 3 wrong, the rate is 66.67 and the counter stops at 67.
                            while (displayedScore < successPercent) {
                                // update the progress bar
                                displayedScore++;
                                final int shownDisplayedScore = displayedScore;

                                progressHandler.post(new Runnable() {
                                    public void run() {
                                        scoreProgress.setProgress(shownDisplayedScore);
                                        scoreText.setText(shownDisplayedScore + "%");
                                        savePoints();
                                        savePreviousSuccessRate();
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

                    prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                    // This read likewise comes before any posted save has run on the main looper,
                    // so it shows the last game's stored rate.
                    int previousRate = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani11", 0);

                    new Thread(new Runnable() {

                        public void run() {
                            while (displayedPrevious < previousRate) {
                                // update the progress bar
                                displayedPrevious++;
                                final int shownDisplayedPrevious = displayedPrevious;

                                previousProgressHandler.post(new Runnable() {
                                    public void run() {
                                        previousScoreProgress.setProgress(shownDisplayedPrevious);
                                        previousScoreText.setText(shownDisplayedPrevious + "%");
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
                dialog.show();

                //"Tekrar" butonunda çalışan kod
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The mid and low dialogs both store DefaultColor2 when either button is
                        // pressed.
                        selectedColor = getResources().getString(R.string.DefaultColor2);
                        saveSelectedColor();
                        broadcastSelectionDone();
                        dialog.dismiss();
                    }
                });

                //"Çıkış" butonunda çalışan kod
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.DefaultColor2);
                        saveSelectedColor();
                        broadcastSelectionDone();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Performs the same steps as showHighDialog, but with the low-score layout and the
            // messageLow view. Both of its buttons save DefaultColor2.
            private void showLowDialog() {

                //aşağıdaki satırla card_dialog_show_low xml nesneye dönüştürülüyor
                final CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.card_dialog_show_low, null);

                //aşağıdaki değişkenlerle CardView içindeki nesneler erişilebilir oluyor
                //View bağlamak başka bir View altında, buradaki örnek CardView altında
                dialogCard = cardView.findViewById(R.id.dialogCard);

                cardAlpha = cardView.findViewById(R.id.cardAlpha);
                cardBeta = cardView.findViewById(R.id.cardBeta);
                cardGamma = cardView.findViewById(R.id.cardGamma);
                cardDelta = cardView.findViewById(R.id.cardDelta);
                cardEpsilon = cardView.findViewById(R.id.cardEpsilon);

                retryButton = cardView.findViewById(R.id.retryButton);
                exitButton = cardView.findViewById(R.id.exitButton);
                messageLow = cardView.findViewById(R.id.messageLow);

                totalLabel = cardView.findViewById(R.id.totalLabel);
                correctLabel = cardView.findViewById(R.id.correctLabel);
                wrongLabel = cardView.findViewById(R.id.wrongLabel);
                successRateLabel = cardView.findViewById(R.id.successRateLabel);
                previousRateLabel = cardView.findViewById(R.id.previousRateLabel);

                totalValue = cardView.findViewById(R.id.totalValue);
                correctValue = cardView.findViewById(R.id.correctValue);
                wrongValue = cardView.findViewById(R.id.wrongValue);
                scoreText = cardView.findViewById(R.id.scoreText);
                previousScoreText = cardView.findViewById(R.id.previousScoreText);
                scoreProgress = cardView.findViewById(R.id.scoreProgress);
                previousScoreProgress = cardView.findViewById(R.id.previousScoreProgress);

                //%0.0 değerlerini virgülden sonra 2 haneye sınırlayan kod
                percentFormat.setMaximumFractionDigits(2);

                //aşağıdaki kod parça, aşağıda CardView'i çağırmak için gerekli
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustomSelect);

                //aşağıdaki kodlarla CardView çağrılıp, ekranda gösteriliyor
                dialog.setContentView(cardView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalText = percentFormat.format(totalAttempts);
                String correctText = percentFormat.format(correctCount);
                String wrongText = percentFormat.format(wrongCount);

                totalValue.setText(totalText);
                correctValue.setText(correctText);
                wrongValue.setText(wrongText);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPref1 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPref1.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.drawable_temaAlgi_0vs6);
                    dialogCard.setBackground(drawable);
                    messageLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorAlt)));
                }

                else if (themeIndex == 1){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.drawable_temaAlgi_1vs5);
                    dialogCard.setBackground(drawable);
                    messageLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBg)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBgAlt1Bg)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBgAlt1Bg)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBgAlt1Bg)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBgAlt1Bg)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorBgAlt1Bg)));
                }

                    new Thread(new Runnable() {
                        public void run() {
                            // For example, 6 correct and 4 wrong give a success rate of 60.0, and
                            // the counter stops exactly at 60.
                            while (displayedScore < successPercent) {
                                // update the progress bar
                                displayedScore++;
                                final int shownDisplayedScore = displayedScore;

                                progressHandler.post(new Runnable() {
                                    public void run() {
                                        scoreProgress.setProgress(shownDisplayedScore);
                                        scoreText.setText(shownDisplayedScore + "%");
                                        savePoints();
                                        savePreviousSuccessRate();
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

                    prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                    int previousRate = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani11", 0);

                    new Thread(new Runnable() {

                        public void run() {
                            while (displayedPrevious < previousRate) {
                                // update the progress bar
                                displayedPrevious++;
                                final int shownDisplayedPrevious = displayedPrevious;

                                previousProgressHandler.post(new Runnable() {
                                    public void run() {
                                        previousScoreProgress.setProgress(shownDisplayedPrevious);
                                        previousScoreText.setText(shownDisplayedPrevious + "%");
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
                dialog.show();

                //"Tekrar" butonunda çalışan kod
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.DefaultColor2);
                        saveSelectedColor();
                        broadcastSelectionDone();
                        dialog.dismiss();
                    }
                });

                //"Çıkış" butonunda çalışan kod
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.DefaultColor2);
                        saveSelectedColor();
                        broadcastSelectionDone();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        // The set starts at once, and its end listener runs the next-pair or result step described
        // above.
        slideTogether.start();
    }

    /**
     * Takes the head of each pending list, which is the single spare item, and puts its button at
     * the top of its column. It then slides that button in over 700 ms from the same 1.5-width
     * offset used at setup. Both lists must be non-empty, which slideOutSelectedButtons checks
     * before calling it.
     */
    private void addNextButtons(){

        // Left column button
        Button b = new Button(getContext());
        b.setText(((MatchItem) turkishPending.get(0)).getTurkish()); // Set the displayed text

        b.setAllCaps(false);
        b.setWidth(leftButtonWidth);
        // The new Turkish button gets a 100-pixel minimum height in place of a fixed height.
        b.setMinHeight(100);
        b.setElegantTextHeight(true);
        b.setTextSize(13);

        if (themeIndex==0) {
            b.setBackground(getResources().getDrawable(R.drawable.buttonlayout_0));
            b.setTextColor(getResources().getColor(R.color.temaAlgi_6));
        }
        else if (themeIndex==1) {
            b.setBackground(getResources().getDrawable(R.drawable.buttonlayout_1));
            b.setTextColor(getResources().getColor(R.color.temaAlgi_1));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getInteger(R.integer.Padding), getResources().getInteger(R.integer.Padding3), getResources().getInteger(R.integer.Padding2), getResources().getInteger(R.integer.Padding));
        b.setLayoutParams(params);

        b.setGravity(Gravity.CENTER);
        // Text and tag are both read from the head before it is removed further down, so they
        // describe the same item.
        b.setTag(((MatchItem) turkishPending.get(0)).getId()); // Set its tag
        b.setOnClickListener(turkishClickListener); // Set OnClickListener
        b.setOnTouchListener(touchListener); // Set OnTouchListener

        // Index 0 places the new button above the remaining buttons.
        leftContainer.addView(b, 0); // Add at the top of the column

        // Now animate this button to its position
        // ObjectAnimator.ofFloat(...) receives the object to apply the animation to..
        // .. the type (property) of animation.. a series of float values
        ObjectAnimator translateX = ObjectAnimator.ofFloat(b, "translationX", -1.5f * leftButtonWidth, 0);

        translateX.setInterpolator(new AccelerateDecelerateInterpolator());
        translateX.setDuration(700);
        translateX.start();

        // Removes selected item from pending collection
        turkishPending.remove(0);

        // Right column button
        b = new Button(getContext());
        b.setText(((MatchItem) germanPending.get(0)).getGerman()); // Set the displayed text

        b.setAllCaps(false);
        b.setWidth(rightButtonWidth);
        // German buttons keep the fixed buttonHeight, as at setup.
        b.setHeight(buttonHeight);

        if (themeIndex==0) {
            b.setBackground(getResources().getDrawable(R.drawable.buttonlayout_0));
            b.setTextColor(getResources().getColor(R.color.temaAlgi_6));
        }
        else if (themeIndex==1) {
            b.setBackground(getResources().getDrawable(R.drawable.buttonlayout_1));
            b.setTextColor(getResources().getColor(R.color.temaAlgi_1));
        }

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getInteger(R.integer.Padding), getResources().getInteger(R.integer.Padding3), getResources().getInteger(R.integer.Padding2), getResources().getInteger(R.integer.Padding));
        b.setLayoutParams(params);

        b.setTextSize(13);

        b.setTag(((MatchItem) germanPending.get(0)).getId()); // Set its tag
        b.setOnClickListener(germanClickListener); // Set OnClickListener
        b.setOnTouchListener(touchListener); // Set OnTouchListener
        rightContainer.addView(b, 0); // Add at the top of the column

        // Now animate this button to its position
        // ObjectAnimator.ofFloat(...) receives the object to apply the animation to..
        // .. the type (property) of animation.. a series of float values
        translateX = ObjectAnimator.ofFloat(b, "translationX", 1.5f * rightButtonWidth, 0);
        translateX.setInterpolator(new AccelerateDecelerateInterpolator());
        translateX.setDuration(700);
        translateX.start();

        // Removes selected item from pending collection
        germanPending.remove(0);
    }

    /**
     * Flashes both buttons in the negative colour with a circular reveal from the touch point. It
     * then clears their tint, forgets both selections and unlocks input, and the buttons stay in
     * place for another try.
     */
    private void animateWrongPair(final Button turkish, final Button german) {
        // The radius is the Turkish button's diagonal, which reaches every corner from any start
        // point inside it. For example, a 600 by 270 button gives about 658 px.
        float radius = (float) Math.hypot(turkish.getWidth(), turkish.getHeight());

        // touchX and touchY belong to the last touched button, and the same local point serves as
        // the centre on the other button too.
        Animator rippleLeft =
                ViewAnimationUtils.createCircularReveal(turkish, touchX, touchY,
                        0, radius); // touch point, start radius, final radius

        Animator rippleRight =
                ViewAnimationUtils.createCircularReveal(german, touchX, touchY,
                        0, radius); // touch point, start radius, final radius

        rippleLeft.setDuration(400);
        rippleRight.setDuration(400);
        rippleLeft.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Change color
                if (themeIndex==0) {
                    // The tint is applied when the reveal begins, so the growing circle uncovers
                    // the button already in the negative colour.
                    turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kontrastNeg)));
                }
                else if (themeIndex==1) {
                    turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kontrastBgNeg)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Going back to the transparent tint also removes the selection highlight from the
                // first tap.
                turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparant)));
                // Each side clears only its own selection. The two ripples start together with the
                // same 400 ms duration, so the two end callbacks run close together.
                selectedLeft = null;
                inputEnabled = true;
            }
        });

        rippleRight.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex==0) {
                    german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kontrastNeg)));
                }
                else if (themeIndex==1) {
                    german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kontrastBgNeg)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparant)));
                selectedRight = null;
                inputEnabled = true;
            }
        });

        rippleLeft.start();
        rippleRight.start();
    }

    /**
     * Plays the same reveal in the positive colour. Only the left ripple gets an end listener, and
     * it starts the slide-out, which clears the selections and unlocks input.
     */
    private void animateMatchedPair(final Button turkish, final Button german) {
        float radius = (float) Math.hypot(turkish.getWidth(), turkish.getHeight());

        Animator rippleLeft =
                ViewAnimationUtils.createCircularReveal(turkish, touchX, touchY,
                        0, radius); // touch point, start radius, final radius

        Animator rippleRight =
                ViewAnimationUtils.createCircularReveal(german, touchX, touchY,
                        0, radius); // touch point, start radius, final radius

        rippleLeft.setDuration(400);
        rippleRight.setDuration(400);
        rippleLeft.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex==0) {
                    turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kontrastPoz)));
                }
                else if (themeIndex==1) {
                    turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kontrastBgPoz)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both selections are still set at this point, and slideOutSelectedButtons uses
                // them as its two targets.
                slideOutSelectedButtons();
            }
        });

        rippleRight.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex==0) {
                    german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kontrastPoz)));
                }
                else if (themeIndex==1) {
                    german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kontrastBgPoz)));
                }
            }

        });

        rippleLeft.start();
        rippleRight.start();
    }

    /**
     * Sends an in-app broadcast through LocalBroadcastManager with a fixed action and one string
     * extra of "1". Both buttons of every result dialog call it right after saving the colour.
     */
    private void broadcastSelectionDone(){

        Intent intent = new Intent("almancaA2_1Unite10EslestirmeTestiDegerGonder11");
        intent.putExtra("almancaA2_1Unite10EslestirmeTestiDeger11", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the current displayedScore as an int under the score key. commit writes
     * synchronously, and it is called once per posted counting step.
     */
    private void savePoints(){

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti11", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri11", displayedScore);
        editor.commit();
    }

    /**
     * Stores displayedScore under the previous-rate key in a file of the same name. The next
     * game's dialog therefore reads this game's last stored value as its previous rate.
     */
    private void savePreviousSuccessRate(){

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani11", displayedScore);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
    }

    /**
     * A dialog button sets this just before saveSelectedColor writes it.
     */
    String selectedColor;

    /**
     * Writes selectedColor as a string into its own preferences file, separate from the score and
     * previous-rate files.
     */
    private void saveSelectedColor(){

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet11", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_1Unite10EslestirmeTestiRenkDegeri11", selectedColor);
        editor.commit();
    }

    /**
     * A value of 0 or 1 selects one of the two styles, and any other value leaves buttons unstyled
     * and first taps unrecorded. It defaults to 0 when no theme is stored.
     */
    int themeIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is read here, before onActivityCreated builds buttons whose style depends on
        // it.
        SharedPreferences sharedPref75 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPref75.getInt("temaDegistirDeger", 0);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated without being attached, and the host adds it to the container.
        View v = inflater.inflate(R.layout.fragment_matching_test, container, false);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog still showing when the view goes away would keep a window bound to an activity
        // that is being torn down. Dismissing it and clearing the field prevents that.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
