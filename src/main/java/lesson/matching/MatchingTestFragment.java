/*
 * Runs a sentence-matching exercise in which each statement in a left column must be paired with
 * its reworded form in a right column. onCreate reads the theme index, and onActivityCreated
 * builds five pairs, two shuffled button columns and a slide-in animation. The two click listeners
 * gather one pick per side, then start a reveal through animateWrongMatch when the ids are equal
 * or through animateCorrectMatch when they differ. Only the first path reaches animateMatchedPair,
 * which hides the pair and, once every pair is gone, scores the run and shows one of three result
 * dialogs that save the score, the previous rate and a color value.
 */
package lesson.matching;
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
import java.util.Iterator;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The selection fields, inputEnabled, the counters and the touch coordinates are shared by the
 * click listeners, the touch listener, the animation callbacks and the result dialogs, so a change
 * to one of these paths usually needs the others checked too.
 */
public class MatchingTestFragment extends Fragment{
    /**
     * Views of whichever result dialog was built last; each show method rebinds them from its own
     * freshly inflated layout.
     */
    CardView resultCard, cardTwo, cardThree, cardFour, cardFive, cardSix;
    TextView correctCountText, wrongCountText;
    ProgressBar currentProgressBar, previousProgressBar;
    /**
     * String resource value that the result dialog buttons pick (renk_1 in the top score band,
     * renk_2 in the other two) and saveColorPreference then writes out.
     */
    String colorValue;
    /**
     * Values 0 and 1 select the two button and dialog styles. With any other value the buttons
     * keep the platform look, and the pick listeners return before storing a first pick, so no
     * pair can be formed. Read in onCreate and read again by each result dialog.
     */
    int themeIndex;
    TextView currentPercentText;
    TextView previousPercentText;
    public TextView totalCountLabel, correctCountLabel, wrongCountLabel, successRateLabel, previousRateLabel;
    public TextView resultHeadingOne, resultHeadingTwo, resultHeadingThree;
    /**
     * Kept as Double so that successPercent is computed with floating-point division.
     * totalAttempts and successPercent stay null until the last pair is matched, while
     * scoreDifference is recomputed after every completed pick.
     */
    public Double totalAttempts;
    /**
     * Raised by one for each same-id pick, so after a full run through five pairs it is 5.
     */
    public Double correctCount = 0.00;
    /**
     * Raised by one for each different-id pick; each one lowers both scoreDifference and the final
     * percentage.
     */
    public Double wrongCount = 0.00;
    public Double successPercent;
    public Double scoreDifference;
    SharedPreferences preferences;
    private LinearLayout leftButtonsLayout;
    private LinearLayout rightButtonsLayout;
    /**
     * Every pair of the exercise; its size is the matchedCount at which the run is scored.
     */
    private List allPairs;
    /**
     * leftPool and rightPool start as copies of allPairs and are shuffled independently. Each
     * loses its head item whenever a button is built from that item, so the pools only shrink.
     */
    private List leftPool;
    private List rightPool;
    /**
     * Position of the latest touch, in the local coordinates of the button that received it. Both
     * reveal animations use this point as their center, even on the button that was not touched
     * last.
     */
    private int touchX;
    private int touchY;
    /**
     * Current pick on each side, or null. A tap while the opposite side is still null only moves
     * the highlight. A tap that completes the pair starts an animation, and that animation's end
     * callbacks clear the fields.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;
    /**
     * Set once in onActivityCreated from the display size. Used both as button widths and, times
     * 1.5, as the off-screen distance for the slide animations.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * False from the moment a pair is completed until an animation end callback sets it back. Taps
     * are ignored in between, so the selection fields cannot change while an animation still reads
     * them.
     */
    private boolean inputEnabled = true;
    /**
     * Number of pairs removed from the board; the run is scored when it equals allPairs.size().
     */
    private int matchedCount = 0;

    /**
     * Step counters for the current and previous percentage animations. The counting threads in
     * the result dialogs increment them from their starting value of 0.
     */
    int currentPercentCounter = 0;
    int previousPercentCounter = 0;
    /**
     * A Handler built with no arguments posts to the looper of the thread that created the
     * fragment. The counting threads use these handlers to pass each step to the views.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();
    TextView totalCountText;
    private Button retryButton, exitButton;

    /**
     * Default-locale number format. Each result dialog limits it to two fraction digits before
     * formatting the counts.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Last dialog created by a show method, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds one left and one right button from the heads of leftPool and rightPool, inserts each
     * at the top of its column and slides it in over 700 ms. It then drops the two head items.
     * Both pools must be non-empty when it is called. Each tag is the pair id, which the click
     * listeners compare. With leftButtonWidth 600, the left button starts at translationX -900 and
     * eases to 0.
     */
    private void spawnButtonPair()
    {
        Button leftButton = new Button(super.getContext());
        leftButton.setText(((SentencePair) leftPool.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

        // Only themes 0 and 1 set a background drawable and text color; other values leave the
        // default button appearance.
        if(themeIndex == 0){
            leftButton.setBackground(getResources().getDrawable(R.drawable.btn_eslestir_yeni_layout));
            int yaziRengi = getResources().getColor(R.color.dialog_cardview_card_key_yazi_rengi);
            leftButton.setTextColor(yaziRengi);
        }
        else if(themeIndex == 1){
            leftButton.setBackground(getResources().getDrawable(R.drawable.btn_eslestir_yeni_karanlik_layout));
            int yaziRengi = getResources().getColor(R.color.dialog_cardview_card_karanlik_key_yazi_rengi);
            leftButton.setTextColor(yaziRengi);
        }

        ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginParams.setMargins(getResources().getInteger(R.integer.btn_eslestir_yeni_margin_left),
                getResources().getInteger(R.integer.btn_eslestir_yeni_margin_top),
                getResources().getInteger(R.integer.btn_eslestir_yeni_margin_right),
                getResources().getInteger(R.integer.btn_eslestir_yeni_margin_left));

        leftButton.setLayoutParams(marginParams);
        leftButton.setGravity(Gravity.CENTER);
        // The tag comes from the same head item as the text, read before remove(0) below, so a
        // button's text and id always belong to one pair.
        leftButton.setTag(((SentencePair) leftPool.get(0)).getId());
        leftButton.setOnClickListener(this.leftClickListener);
        leftButton.setOnTouchListener(this.touchListener);
        // Index 0 places the new button above the ones already in the column.
        leftButtonsLayout.addView(leftButton, 0);
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftButton, "translationX",
                new float[]{-leftButtonWidth * 1.5f, 0.0f});
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();

        // Removing only after the text and tag are read keeps get(0) pointing at one item
        // throughout.
        leftPool.remove(0);

        Button rightButton = new Button(getContext());
        rightButton.setText(((SentencePair) rightPool.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // Right buttons get a fixed height from computeButtonHeight, whereas the left button above
        // only has a minimum height of 100 px.
        rightButton.setHeight(buttonHeight);

        if(themeIndex == 0){
            rightButton.setBackground(getResources().getDrawable(R.drawable.btn_eslestir_yeni_layout));
            int yaziRengi = getResources().getColor(R.color.dialog_cardview_card_key_yazi_rengi);
            rightButton.setTextColor(yaziRengi);
        }
        else if(themeIndex == 1){
            rightButton.setBackground(getResources().getDrawable(R.drawable.btn_eslestir_yeni_karanlik_layout));
            int yaziRengi = getResources().getColor(R.color.dialog_cardview_card_karanlik_key_yazi_rengi);
            rightButton.setTextColor(yaziRengi);
        }

        marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginParams.setMargins(getResources().getInteger(R.integer.btn_eslestir_yeni_margin_left),
                getResources().getInteger(R.integer.btn_eslestir_yeni_margin_top),
                getResources().getInteger(R.integer.btn_eslestir_yeni_margin_right),
                getResources().getInteger(R.integer.btn_eslestir_yeni_margin_left));

        rightButton.setLayoutParams(marginParams);

        rightButton.setTextSize(13);

        rightButton.setTag(((SentencePair) rightPool.get(0)).getId());
        rightButton.setOnClickListener(this.rightClickListener);
        rightButton.setOnTouchListener(this.touchListener);
        rightButtonsLayout.addView(rightButton, 0);
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightButton, "translationX",
                new float[]{rightButtonWidth * 1.5f, 0.0f});
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);
        rightAnimator.start();

        rightPool.remove(0);
    }


    /**
     * Display height in pixels divided by 7.1 and truncated; for example, 1920 gives 270.
     */
    private int computeButtonHeight()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        return (int) (p.y / 7.1);
    }


    /**
     * Display width divided by 1.8 and truncated; for example, 1080 gives 600.
     */
    private int computeLeftWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        return (int) (p.x / 1.8);
    }

    /**
     * Display width divided by 2.5 and truncated; for example, 1080 gives 432. Together with the
     * left width of 600 that is 1032 px, before margins.
     */
    private int computeRightWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        return (int) (p.x / 2.5);
    }


    /**
     * Shared by every button in both columns. It records where the finger is on each event and
     * logs down, move and up, which are MotionEvent action codes 0, 2 and 1.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        public boolean onTouch(View view, MotionEvent event)
        {
            // The coordinates are stored before the switch, so actions that reach the default
            // branch also update them.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String msg = "";
            switch (event.getAction())
            {
                case 0:
                    msg = "touched down";
                    break;
                case 2:
                    msg = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case 1:
                    msg = "touched up";
                    break;
                default:
                    return false;
            }
            Log.i("BoardFragment", msg);
            // Returning false leaves the event to the button itself, so its click listener still
            // fires on release, by which point touchX and touchY hold the release point.
            return false;
        }
    };

    /**
     * Slides the initial buttons of both columns in from off-screen, each later one 70 ms slower.
     * Child 4 - i is animated, so with five children the bottom button (index 4) takes 400 ms and
     * the top one (index 0) takes 680 ms. The index assumes the five buttons added by
     * onActivityCreated.
     */
    private void animateButtonsIn()
    {
        ObjectAnimator animator;
        for (int i = 0; i < leftButtonsLayout.getChildCount(); i++)
        {
            animator = ObjectAnimator.ofFloat((Button) leftButtonsLayout.getChildAt(4 - i),
                    "translationX", new float[]{-leftButtonWidth * 1.5f, 0.0f});
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        for (int i = 0; i < rightButtonsLayout.getChildCount(); i++)
        {
            animator = ObjectAnimator.ofFloat((Button) rightButtonsLayout.getChildAt(4 - i),
                    "translationX", new float[]{rightButtonWidth * 1.5f, 0.0f});
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Handles a tap on a right-column button. If a left pick exists, it completes and scores the
     * pair; otherwise it only moves the right-side highlight. The left listener mirrors it, so a
     * pair can be picked in either order.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            // Taps during a pair animation are dropped entirely, including taps on other buttons.
            if (!inputEnabled)
                return;
            if (selectedLeftButton != null)
            {
                selectedRightButton = (Button) view;

                // Equal tags mean both buttons were built from the same pair id. Input is locked
                // before each animation starts, and only an end callback unlocks it.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag())
                {
                    // Tags match: correct pair
                    inputEnabled = false;
                    // animateWrongMatch tints both buttons, and when the left reveal ends it calls
                    // animateMatchedPair, which slides the pair off and counts it.
                    animateWrongMatch(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1.0;
                }
                else
                {
                    // Tags differ: wrong pair
                    inputEnabled = false;
                    // animateCorrectMatch tints both buttons and then restores their tint and
                    // clears both picks, so the pair stays on the board and picking starts over.
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1.0;
                }
                // Updated after every completed pick; for example, 3 same-id picks and 1
                // different-id pick give 2.0.
                scoreDifference = correctCount - wrongCount;
            }
            else
            {
                // No left button picked yet: move the highlight to this button
                if(themeIndex == 0){
                    // The previous right pick, if any, gets the plain key tint back before this
                    // view is highlighted, so at most one right button carries the highlight at a
                    // time.
                    if (selectedRightButton != null)
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialog_cardview_card_key_btn_renk)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mavi_rgba_renk)));
                }
                else if(themeIndex == 1){
                    if (selectedRightButton != null)
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialog_cardview_card_key_btn_renk)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialog_ok_button_kapat_yazi_rengi)));
                }
                else
                    return;

                // Reached only for theme 0 or 1; with any other value the branch above has already
                // returned and nothing is selected.
                selectedRightButton = (Button) view;
            }
        }
    };

    /**
     * Mirror of rightClickListener with the sides swapped. It completes the pair when a right
     * button is already picked, and otherwise moves the left-side highlight.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            if (!inputEnabled)
                return;
            if (selectedRightButton != null)
            {
                // The tapped view is stored as the left pick before the comparison, because the
                // animations and animateMatchedPair read both buttons from the fields.
                selectedLeftButton = (Button) view;

                if (selectedLeftButton.getTag() == selectedRightButton.getTag())
                {
                    // Tags match: correct pair
                    inputEnabled = false;
                    animateWrongMatch(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1.0;
                }
                else
                {
                    // Tags differ: wrong pair
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1.0;
                }
                scoreDifference = correctCount - wrongCount;
            }
            else
            {
                // No right button picked yet: move the highlight to this button
                if(themeIndex == 0){
                    if (selectedLeftButton != null)
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialog_cardview_card_key_btn_renk)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mavi_rgba_renk)));
                }
                else if(themeIndex == 1){
                    if (selectedLeftButton != null)
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialog_cardview_card_key_btn_renk)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialog_ok_button_kapat_yazi_rengi)));
                }
                else
                    return;

                // Stored only after a recognized theme, as on the right side.
                selectedLeftButton = (Button) view;
            }
        }
    };



    /**
     * Slides the current picks off-screen in opposite directions over 300 ms. When the slide ends,
     * it hides them, clears the picks, unlocks input, counts the match and then either adds
     * buttons or scores the run. It reads selectedLeftButton and selectedRightButton, so these
     * must still hold the matched pair when it is called. The locked input keeps them unchanged
     * until then.
     */
    private void animateMatchedPair()
    {
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(selectedLeftButton,
                "translationX", new float[]{0.0f, -leftButtonWidth * 1.5f});
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(selectedRightButton,
                "translationX", new float[]{0.0f, rightButtonWidth * 1.5f});
        // Both slides start together; the duration and interpolator set on the AnimatorSet apply
        // to both child animators.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{leftAnimator, rightAnimator});
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener()
        {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            public void onAnimationEnd(Animator animation)
            {
                // GONE rather than INVISIBLE, so each column closes up the space the pair
                // occupied.
                selectedRightButton.setVisibility(Button.GONE);
                selectedLeftButton.setVisibility(Button.GONE);
                // The picks are cleared and input unlocked only here, after the pair has left the
                // board.
                selectedLeftButton = null;
                selectedRightButton = null;
                inputEnabled = true;
                matchedCount = matchedCount + 1;

                // Each spawn takes one item from each pool, so the two pools shrink together and
                // empty at the same time. With the five pairs listed in onActivityCreated, both
                // pools are already empty after its two loops. Every match then lands in the else
                // branch, and the test ends once matchedCount reaches 5.
                if (rightPool.size() != 0 || leftPool.size() != 0)
                    spawnButtonPair();
                else if (matchedCount == allPairs.size())
                {


                    // In a run through five pairs correctCount ends at 5, so scoreDifference is 5
                    // minus the number of different-id picks. For example, two different-id picks
                    // give 3.0 and successPercent 5 / 7 × 100 ≈ 71.43. totalAttempts is at least
                    // 5, so the division never uses zero.
                    scoreDifference = correctCount - wrongCount;
                    totalAttempts = correctCount + wrongCount;
                    successPercent = (correctCount / totalAttempts) * 100;

                    // The three ranges are disjoint and together cover every value, so exactly one
                    // dialog opens. Zero or one different-id picks reach the first dialog, two or
                    // three the second, and four or more the third.
                    if (scoreDifference >= 4) {
                        showExcellentResult();
                    }
                    if (scoreDifference >= 2 && scoreDifference < 4) {
                        showGoodResult();
                    }
                    if (scoreDifference < 2) {
                        showPoorResult();
                    }
                }
            }

            public void onAnimationCancel(Animator animator) {}

            public void onAnimationRepeat(Animator animator) {}

            // Builds the result dialog for the middle score band. It inflates the band's layout,
            // binds the views into the shared fields, fills in the counts and fixed labels, and
            // styles them for the theme. It then animates the current and previous percentages and
            // wires the two buttons. showExcellentResult and showPoorResult repeat these steps
            // with their own layout, heading field and saved color value.
            private void showGoodResult() {
                LayoutInflater li = LayoutInflater.from(getContext());
                CardView cardView = (CardView)li.inflate(R.layout.card_view_orta_dialog_tablayout, null);

                resultCard = cardView.findViewById(R.id.cardViewSoruDialog);
                cardTwo = cardView.findViewById(R.id.cardViewLayoutOne);
                cardThree = cardView.findViewById(R.id.cardViewLayoutTwo);
                cardFour = cardView.findViewById(R.id.cardViewLayoutThree);
                cardFive = cardView.findViewById(R.id.cardViewLayoutFour);
                cardSix = cardView.findViewById(R.id.cardViewLayoutFive);
                retryButton = cardView.findViewById(R.id.btnKapatSonuc);
                exitButton = cardView.findViewById(R.id.btnKapatSonucExit);

                resultHeadingTwo = cardView.findViewById(R.id.textViewSonuc);
                totalCountLabel = cardView.findViewById(R.id.textViewToplamDenemeSiniglabel);
                correctCountLabel = cardView.findViewById(R.id.textViewDogruCevapSayisiLabel);
                wrongCountLabel = cardView.findViewById(R.id.textViewYanlisCevapSayisiLabel);
                successRateLabel = cardView.findViewById(R.id.textViewBasariOraniLabel);
                previousRateLabel = cardView.findViewById(R.id.textViewBirOncekiBasariOraniLabel);
                totalCountText = cardView.findViewById(R.id.textViewToplamDenemeSiniGettext);
                correctCountText = cardView.findViewById(R.id.textViewYaptiginiz);
                wrongCountText = cardView.findViewById(R.id.textViewYanlis);

                currentPercentText = cardView.findViewById(R.id.textViewYuzdeOran);
                previousPercentText = cardView.findViewById(R.id.textViewBirOncekiYuzdeOran);
                currentProgressBar = cardView.findViewById(R.id.progressBarYuzdeOranlar);
                previousProgressBar = cardView.findViewById(R.id.progressBarBirOncekiYuzdeOranlar);

                // Set on every show, so the shared format has at most two fraction digits
                // whichever dialog opens. The whole-number counts therefore print without
                // decimals, for example 5.0 as 5.
                percentFormat.setMaximumFractionDigits(2);

                // Stored in resultDialog for onDestroyView. The transparent window background
                // leaves only the inflated card drawn.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Dialog_Fullscreen);
                dialog.setContentView(cardView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                String totalCount = percentFormat.format(totalAttempts);
                String correctAnswers = percentFormat.format(correctCount);
                String wrongAnswers = percentFormat.format(wrongCount);

                totalCountText.setText(totalCount);
                correctCountText.setText(correctAnswers + "");
                wrongCountText.setText(wrongAnswers + "");

                // The label texts are fixed strings set in code, replacing whatever text the
                // layout gives these views.
                totalCountLabel.setText("Toplam Deneme Sayısı");
                correctCountLabel.setText("Doğru Eşleştirme Sayısı");
                wrongCountLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read from preferences again and written into the field, so the
                // dialog follows the value stored now, not the one read in onCreate.
                SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = pref.getInt("temaDegistirDeger", 0);

                // Only themes 0 and 1 restyle the card. With 0 the heading and all five labels
                // share one color; with 1 the heading gets one color and the labels another.
                if (themeIndex == 0) {
                    Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.dialog_cardview_card_layout);
                    resultCard.setBackground(cardDrawable);
                    resultHeadingTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));
                    totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));
                    correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));
                    wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));

                } else if (themeIndex == 1) {
                    Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.dialog_cardview_karanlik_card_layout);
                    resultCard.setBackground(cardDrawable);
                    resultHeadingTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_ustunde_yazi_rengi)));
                    totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_icinde_yazi_rengi)));
                    correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_icinde_yazi_rengi)));
                    wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_icinde_yazi_rengi)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_icinde_yazi_rengi)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_icinde_yazi_rengi)));

                }

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The int counter is compared against a Double, so the loop stops at the
                        // first whole number not below successPercent. For example, 71.43 ends at
                        // 72 and 100 ends at 100. Each posted runnable shows the value its own
                        // step reached, and the last one shows the final count.
                        while (currentPercentCounter < successPercent) {
                            currentPercentCounter++;
                            final int shownCurrentPercentCounter = currentPercentCounter;

                            progressHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    currentProgressBar.setProgress(shownCurrentPercentCounter);
                                    currentPercentText.setText(shownCurrentPercentCounter + "%");
                                    // Each step also writes the score and the previous-rate
                                    // preference. Both methods read the shared
                                    // currentPercentCounter field rather than this step's captured
                                    // value, so each write stores whatever count the thread has
                                    // reached by then. The last write therefore stores the final
                                    // count, for example 72 for 71.43.
                                    savePointsScore();
                                    savePreviousSuccessRate();
                                }
                            });
                            try {
                                // A sleep of zero adds no real pause, so the loop posts its steps
                                // almost at once and the visible pace comes from the queue
                                // draining.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();

                // Read after the counting thread starts. If progressHandler's looper is this
                // thread, none of the posted saves can run before this method returns.
                // previousRate is then still the value stored by the last finished run, or 0 when
                // none is stored.
                preferences = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                int previousRate = preferences.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani1",0);

                Thread thread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts from 0 up to the stored rate; with a stored rate of 0 the loop
                        // never runs, and the bar and text keep their layout values.
                        while (previousPercentCounter < previousRate) {
                            previousPercentCounter++;
                            final int shownPreviousPercentCounter = previousPercentCounter;

                            previousProgressHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousPercentCounter);
                                    previousPercentText.setText(shownPreviousPercentCounter + "%");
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
                thread2.start();

                // Not cancelable, so the back key cannot close it; only the two buttons below
                // dismiss it.
                dialog.setCancelable(false);
                dialog.show();

                // Saves the color value, sends the completion broadcast and dismisses the dialog;
                // the board is not rebuilt and the activity stays open.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        colorValue = getResources().getString(R.string.renk_2);
                        saveColorPreference();

                        sendTestCompletedBroadcast();

                        dialog.dismiss();
                    }
                });


                // Same steps as the button above, then finishes the hosting activity.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.renk_2);
                        saveColorPreference();

                        sendTestCompletedBroadcast();
                        dialog.dismiss();
                        // The dialog is dismissed first, so it is already closed when the activity
                        // finishes.
                        getActivity().finish();
                    }
                });
            }

            // Same steps as showGoodResult, using the top-band layout and resultHeadingOne for the
            // heading. Both buttons store renk_1 as the color value.
            private void showExcellentResult() {
                LayoutInflater li = LayoutInflater.from(getContext());
                CardView cardView = (CardView)li.inflate(R.layout.card_view_iyi_dialog_tablayout, null);

                resultCard = cardView.findViewById(R.id.cardViewSoruDialog);
                cardTwo = cardView.findViewById(R.id.cardViewLayoutOne);
                cardThree = cardView.findViewById(R.id.cardViewLayoutTwo);
                cardFour = cardView.findViewById(R.id.cardViewLayoutThree);
                cardFive = cardView.findViewById(R.id.cardViewLayoutFour);
                cardSix = cardView.findViewById(R.id.cardViewLayoutFive);
                retryButton = cardView.findViewById(R.id.btnKapatSonuc);
                exitButton = cardView.findViewById(R.id.btnKapatSonucExit);

                resultHeadingOne = cardView.findViewById(R.id.textViewSonuc);
                totalCountLabel = cardView.findViewById(R.id.textViewToplamDenemeSiniglabel);
                correctCountLabel = cardView.findViewById(R.id.textViewDogruCevapSayisiLabel);
                wrongCountLabel = cardView.findViewById(R.id.textViewYanlisCevapSayisiLabel);
                successRateLabel = cardView.findViewById(R.id.textViewBasariOraniLabel);
                previousRateLabel = cardView.findViewById(R.id.textViewBirOncekiBasariOraniLabel);
                totalCountText = cardView.findViewById(R.id.textViewToplamDenemeSiniGettext);
                correctCountText = cardView.findViewById(R.id.textViewYaptiginiz);
                wrongCountText = cardView.findViewById(R.id.textViewYanlis);

                currentPercentText = cardView.findViewById(R.id.textViewYuzdeOran);
                previousPercentText = cardView.findViewById(R.id.textViewBirOncekiYuzdeOran);
                currentProgressBar = cardView.findViewById(R.id.progressBarYuzdeOranlar);
                previousProgressBar = cardView.findViewById(R.id.progressBarBirOncekiYuzdeOranlar);

                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Dialog_Fullscreen);
                dialog.setContentView(cardView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                String totalCount = percentFormat.format(totalAttempts);
                String correctAnswers = percentFormat.format(correctCount);
                String wrongAnswers = percentFormat.format(wrongCount);

                totalCountText.setText(totalCount);
                correctCountText.setText(correctAnswers + "");
                wrongCountText.setText(wrongAnswers + "");

                totalCountLabel.setText("Toplam Deneme Sayısı");
                correctCountLabel.setText("Doğru Eşleştirme Sayısı");
                wrongCountLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");



                // Same re-read of the stored theme as in showGoodResult; it also overwrites the
                // field used for button styling.
                SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = pref.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.dialog_cardview_card_layout);
                    resultCard.setBackground(cardDrawable);
                    resultHeadingOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));
                    totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));
                    correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));
                    wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));

                } else if (themeIndex == 1) {
                    Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.dialog_cardview_karanlik_card_layout);
                    resultCard.setBackground(cardDrawable);
                    resultHeadingOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_ustunde_yazi_rengi)));
                    totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_icinde_yazi_rengi)));
                    correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_icinde_yazi_rengi)));
                    wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_icinde_yazi_rengi)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_icinde_yazi_rengi)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_icinde_yazi_rengi)));

                }

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (currentPercentCounter < successPercent) {
                            currentPercentCounter++;
                            final int shownCurrentPercentCounter = currentPercentCounter;

                            progressHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    currentProgressBar.setProgress(shownCurrentPercentCounter);
                                    currentPercentText.setText(shownCurrentPercentCounter + "%");
                                    savePointsScore();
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
                });
                thread.start();

                preferences = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                int previousRate = preferences.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani1",0);

                Thread thread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousPercentCounter < previousRate) {
                            previousPercentCounter++;
                            final int shownPreviousPercentCounter = previousPercentCounter;

                            previousProgressHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousPercentCounter);
                                    previousPercentText.setText(shownPreviousPercentCounter + "%");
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
                thread2.start();

                dialog.setCancelable(false);
                dialog.show();
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only this dialog stores renk_1; the other two store renk_2.
                        colorValue = getResources().getString(R.string.renk_1);
                        saveColorPreference();

                        sendTestCompletedBroadcast();

                        dialog.dismiss();
                    }
                });


                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.renk_1);
                        saveColorPreference();
                        sendTestCompletedBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }



            // Same steps as showGoodResult, using the lowest-band layout and resultHeadingThree
            // for the heading. Both buttons store renk_2, as the middle band does.
            private void showPoorResult() {
                LayoutInflater li = LayoutInflater.from(getContext());
                CardView cardView = (CardView)li.inflate(R.layout.card_view_kotu_dialog_tablayout, null);

                resultCard = cardView.findViewById(R.id.cardViewSoruDialog);
                cardTwo = cardView.findViewById(R.id.cardViewLayoutOne);
                cardThree = cardView.findViewById(R.id.cardViewLayoutTwo);
                cardFour = cardView.findViewById(R.id.cardViewLayoutThree);
                cardFive = cardView.findViewById(R.id.cardViewLayoutFour);
                cardSix = cardView.findViewById(R.id.cardViewLayoutFive);
                retryButton = cardView.findViewById(R.id.btnKapatSonuc);
                exitButton = cardView.findViewById(R.id.btnKapatSonucExit);

                resultHeadingThree = cardView.findViewById(R.id.textViewSonuc);
                totalCountLabel = cardView.findViewById(R.id.textViewToplamDenemeSiniglabel);
                correctCountLabel = cardView.findViewById(R.id.textViewDogruCevapSayisiLabel);
                wrongCountLabel = cardView.findViewById(R.id.textViewYanlisCevapSayisiLabel);
                successRateLabel = cardView.findViewById(R.id.textViewBasariOraniLabel);
                previousRateLabel = cardView.findViewById(R.id.textViewBirOncekiBasariOraniLabel);
                totalCountText = cardView.findViewById(R.id.textViewToplamDenemeSiniGettext);
                correctCountText = cardView.findViewById(R.id.textViewYaptiginiz);
                wrongCountText = cardView.findViewById(R.id.textViewYanlis);

                currentPercentText = cardView.findViewById(R.id.textViewYuzdeOran);
                previousPercentText = cardView.findViewById(R.id.textViewBirOncekiYuzdeOran);
                currentProgressBar = cardView.findViewById(R.id.progressBarYuzdeOranlar);
                previousProgressBar = cardView.findViewById(R.id.progressBarBirOncekiYuzdeOranlar);

                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Dialog_Fullscreen);
                dialog.setContentView(cardView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                String totalCount = percentFormat.format(totalAttempts);
                String correctAnswers = percentFormat.format(correctCount);
                String wrongAnswers = percentFormat.format(wrongCount);

                totalCountText.setText(totalCount);
                correctCountText.setText(correctAnswers + "");
                wrongCountText.setText(wrongAnswers + "");

                totalCountLabel.setText("Toplam Deneme Sayısı");
                correctCountLabel.setText("Doğru Eşleştirme Sayısı");
                wrongCountLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = pref.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.dialog_cardview_card_layout);
                    resultCard.setBackground(cardDrawable);
                    resultHeadingThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));
                    totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));
                    correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));
                    wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_kartin_ustunde_yazi_rengi)));

                } else if (themeIndex == 1) {
                    Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.dialog_cardview_karanlik_card_layout);
                    resultCard.setBackground(cardDrawable);
                    resultHeadingThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_ustunde_yazi_rengi)));
                    totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_icinde_yazi_rengi)));
                    correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_icinde_yazi_rengi)));
                    wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_icinde_yazi_rengi)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_icinde_yazi_rengi)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_card_karanlik_kartin_icinde_yazi_rengi)));

                }

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (currentPercentCounter < successPercent) {
                            currentPercentCounter++;
                            final int shownCurrentPercentCounter = currentPercentCounter;

                            progressHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    currentProgressBar.setProgress(shownCurrentPercentCounter);
                                    currentPercentText.setText(shownCurrentPercentCounter + "%");
                                    savePointsScore();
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
                });
                thread.start();

                preferences = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                int previousRate = preferences.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani1",0);

                Thread thread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousPercentCounter < previousRate) {
                            previousPercentCounter++;
                            final int shownPreviousPercentCounter = previousPercentCounter;

                            previousProgressHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousPercentCounter);
                                    previousPercentText.setText(shownPreviousPercentCounter + "%");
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
                thread2.start();

                dialog.setCancelable(false);
                dialog.show();
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        colorValue = getResources().getString(R.string.renk_2);
                        saveColorPreference();
                        sendTestCompletedBroadcast();
                        dialog.dismiss();
                    }
                });


                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.renk_2);
                        saveColorPreference();
                        sendTestCompletedBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }
        });
        animatorSet.start();
    }

    /**
     * Used when the two picked tags differ. Both buttons run a 400 ms circular reveal from the
     * last touch point and are tinted as it starts. At the end, each listener restores its
     * button's plain tint, clears its side's pick and unlocks input, so the pair stays on the
     * board for another try.
     */
    private void animateCorrectMatch(final Button leftButton, final Button rightButton)
    {
        // The reveal grows from radius 0 to the left button's diagonal; a 600 × 270 button gives
        // √(600² + 270²) ≈ 658. The same radius is used for the right button.
        float maxRadius = (float) Math.hypot(leftButton.getWidth(),
                leftButton.getHeight());
        Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(leftButton,
                touchX, touchY, 0.0f, maxRadius);
        Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(rightButton,
                touchX, touchY, 0.0f, maxRadius);
        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);

        // The tint is applied as the reveal starts, so the colored button is uncovered outward
        // from the touch point.
        leftCircularReveal.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {

                if(themeIndex == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialog_cardview_card_test_dogru_bitti_renk)));
                }
                else if(themeIndex == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialog_cardview_card_karanlik_test_yanlis_bitti_renk)));

                }
            }
            public void onAnimationEnd(Animator animation)
            {

                // This plain tint, the same for every theme, is the one the pick listeners use to
                // clear a highlight.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialog_cardview_card_key_btn_renk)));
                selectedLeftButton = null;
                // Both end callbacks set this; since the two reveals last 400 ms each, input
                // returns when the first one finishes.
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator animator) {}

            public void onAnimationRepeat(Animator animator) {}
        });
        rightCircularReveal.addListener(new Animator.AnimatorListener()
        {

            public void onAnimationStart(Animator animation) {

                if(themeIndex == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialog_cardview_card_test_dogru_bitti_renk)));
                }
                else if(themeIndex == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialog_cardview_card_karanlik_test_yanlis_bitti_renk)));

                }
            }

            public void onAnimationEnd(Animator animation)
            {


                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialog_cardview_card_key_btn_renk)));
                selectedRightButton = null;
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator animator) {}

            public void onAnimationRepeat(Animator animator) {}
        });
        leftCircularReveal.start();
        rightCircularReveal.start();
    }

    /**
     * Used when the two picked tags match. It runs the same pair of 400 ms reveals with a
     * different tint, but neither unlocks input nor clears the picks. The left reveal's end starts
     * animateMatchedPair, which does both after the slide-out.
     */
    private void animateWrongMatch(final Button leftButton, final Button rightButton)
    {
        float maxRadius = (float) Math.hypot(leftButton.getWidth(),
                leftButton.getHeight());
        Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(leftButton,
                touchX, touchY, 0.0f, maxRadius);
        Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(rightButton,
                touchX, touchY, 0.0f, maxRadius);
        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);
        leftCircularReveal.addListener(new Animator.AnimatorListener()
        {

            public void onAnimationStart(Animator animation)
            {

                if(themeIndex == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.test_uygulama_btn_positive_color)));
                }
                else if(themeIndex == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialog_cardview_card_karanlik_test_dogru_bitti_renk)));

                }
            }

            public void onAnimationEnd(Animator animation) {

                // Started only from the left reveal. The right reveal's end is empty, so the
                // slide-out and the match count run once per pair.
                animateMatchedPair();
            }

            public void onAnimationCancel(Animator animator) {}

            public void onAnimationRepeat(Animator animator) {}
        });


        rightCircularReveal.addListener(new Animator.AnimatorListener()
        {
            public void onAnimationStart(Animator animation)
            {

                if(themeIndex == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.test_uygulama_btn_positive_color)));
                }
                else if(themeIndex == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialog_cardview_card_karanlik_test_dogru_bitti_renk)));

                }
            }
            public void onAnimationEnd(Animator animation)
            {
            }

            public void onAnimationCancel(Animator animator) {}

            public void onAnimationRepeat(Animator animator) {}
        });
        leftCircularReveal.start();
        rightCircularReveal.start();
    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager with the string "1" as its
     * extra; only receivers registered with that manager for this action receive it.
     */
    private void sendTestCompletedBroadcast() {
        Intent intentSignupSuccesful = new Intent("almancaA2_1Unite10EslestirmeTestiDegerGonder1");
        String degerA = "1";
        intentSignupSuccesful.putExtra("almancaA2_1Unite10EslestirmeTestiDeger1", degerA);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intentSignupSuccesful);
    }

    /**
     * Stores the current value of currentPercentCounter as an int under the score key. It is
     * called once per posted counting step, so the last call leaves the final count.
     */
    private void savePointsScore() {
        SharedPreferences  preferences = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti1", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri1", currentPercentCounter);
        // commit, unlike apply, writes before returning; here that happens once per counting step,
        // on the handler's thread.
        edit.commit();
    }

    /**
     * Writes the current count into the same preference that the dialogs read as the previous
     * rate, so the next run shows this run's percentage as its previous one. It also leaves the
     * shared preferences field pointing at that file.
     */
    private void savePreviousSuccessRate() {
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani1", currentPercentCounter);
        edit.commit();
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
    }

    /**
     * Persists colorValue, which each result dialog button sets just before calling this, so the
     * stored string depends on the score band.
     */
    private void saveColorPreference() {
        SharedPreferences  preferences = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("almancaA2_1Unite10EslestirmeTestiRenkDegeri1", colorValue);
        edit.commit();
    }

    /**
     * Adds nothing beyond the base call; the board is built later in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board once the hosting activity exists. It finds both columns, creates the pairs,
     * fills both pools, sizes the buttons from the display and adds five buttons to each column,
     * then slides them all in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so fields such as the
        // counters keep their values while this method runs again for the new activity.
        setRetainInstance(true);
        // Both columns are looked up in the activity's view tree, so those ids must be reachable
        // from the activity when this runs.
        leftButtonsLayout = (LinearLayout)((FragmentActivity) getContext()).findViewById(R.id.ll_test_1_btn_eslestirme_a2_should);
        rightButtonsLayout = (LinearLayout)((FragmentActivity) getContext()).findViewById(R.id.ll_test_2_btn_eslestirme_a2_should);
        allPairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // Ids 0 to 4 become the button tags. A pair's left and right texts share one id, and that
        // shared id is how the listeners recognize a match.
        allPairs.add(new SentencePair("Er sagt: „Ich habe Hunger”.", "Er sagt, dass er Hunger hat.",0));
        allPairs.add(new SentencePair("Wir glauben: „Markus kommt morgen zur Schule”", "Wir glauben, dass Markus morgen zur Schule kommt.",1));
        allPairs.add(new SentencePair("Ihr findet: „Das Buch ist interessant”", "Ihr findet, dass das Buch interessant ist.",2));
        allPairs.add(new SentencePair("Ich hoffe: „Es gibt in diesem Restaurant Pizza”", "Ich hoffe, dass es in diesem Restaurant Pizza gibt.",3));
        allPairs.add(new SentencePair("Schön. Du bist hier.", "Schön, dass du hier bist.",4));

        // Both pools hold the same SentencePair objects as allPairs; removing an item from a pool
        // leaves allPairs unchanged.
        Iterator iterator = allPairs.iterator();

        while (iterator.hasNext())
        {
            SentencePair pair = (SentencePair) iterator.next();
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // The sizes are computed before any button is built because both loops and every later
        // slide distance use them.
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();
        // Shuffling before the loop randomizes which left text lands in each row.
        Collections.shuffle(leftPool);
        // Five buttons per column take five items from each pool. With five pairs this empties
        // both pools, and a list of fewer than five would make get(0) fail.
        for (int i = 0; i < 5; i++)
        {

            Button leftButton = new Button(getContext());
            leftButton.setText(((SentencePair) leftPool.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginParams.setMargins(getResources().getInteger(R.integer.btn_eslestir_yeni_margin_left),
                    getResources().getInteger(R.integer.btn_eslestir_yeni_margin_top),
                    getResources().getInteger(R.integer.btn_eslestir_yeni_margin_right),
                    getResources().getInteger(R.integer.btn_eslestir_yeni_margin_left));

            leftButton.setLayoutParams(marginParams);

            leftButton.setTextSize(13);

            leftButton.setGravity(Gravity.CENTER);

            if(themeIndex == 0){
                leftButton.setBackground(getResources().getDrawable(R.drawable.btn_eslestir_yeni_layout));
                int yaziRengi = getResources().getColor(R.color.dialog_cardview_card_key_yazi_rengi);
                leftButton.setTextColor(yaziRengi);
            }
            else if(themeIndex == 1){
                leftButton.setBackground(getResources().getDrawable(R.drawable.btn_eslestir_yeni_karanlik_layout));
                int yaziRengi = getResources().getColor(R.color.dialog_cardview_card_karanlik_key_yazi_rengi);
                leftButton.setTextColor(yaziRengi);
            }


            // The tag is read before remove(0) below, so it belongs to the same pair as this
            // button's text.
            leftButton.setTag(((SentencePair) leftPool.get(0)).getId());

            leftButton.setOnClickListener(this.leftClickListener);

            leftButton.setOnTouchListener(this.touchListener);

            // addView without an index appends, so the first pool item ends up at the top and the
            // last at index 4, the one animateButtonsIn animates fastest.
            leftButtonsLayout.addView(leftButton);
            leftPool.remove(0);
        }

        // Shuffled separately from leftPool, so a row's right text is usually not the partner of
        // its left text.
        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++)
        {
            Button rightButton = new Button(getContext());
            rightButton.setText(((SentencePair) rightPool.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);


            ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginParams.setMargins(getResources().getInteger(R.integer.btn_eslestir_yeni_margin_left),
                    getResources().getInteger(R.integer.btn_eslestir_yeni_margin_top),
                    getResources().getInteger(R.integer.btn_eslestir_yeni_margin_right),
                    getResources().getInteger(R.integer.btn_eslestir_yeni_margin_left));

            rightButton.setLayoutParams(marginParams);

            // Only the right buttons get the fixed height here; the left buttons built above keep
            // their wrapped height.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);
            if(themeIndex == 0){
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_eslestir_yeni_layout));
                int yaziRengi = getResources().getColor(R.color.dialog_cardview_card_key_yazi_rengi);
                rightButton.setTextColor(yaziRengi);
            }
            else if(themeIndex == 1){
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_eslestir_yeni_karanlik_layout));
                int yaziRengi = getResources().getColor(R.color.dialog_cardview_card_karanlik_key_yazi_rengi);
                rightButton.setTextColor(yaziRengi);
            }


            rightButton.setTag(((SentencePair) rightPool.get(0)).getId());

            rightButton.setOnClickListener(this.rightClickListener);

            rightButton.setOnTouchListener(this.touchListener);

            rightButtonsLayout.addView(rightButton);
            rightPool.remove(0);
        }
        // Runs after both columns are filled, so getChildAt finds all five buttons in each.
        this.animateButtonsIn();
    }

    /**
     * Reads the theme index before onActivityCreated styles the buttons; when the key is missing
     * the value defaults to 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = pref.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the exercise layout without attaching it to the container; the returned view is
     * what the fragment manager adds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.test_matching_1, container, false);
        return view;
    }


    /**
     * Dismisses the last result dialog so it does not stay on screen after the fragment's view is
     * gone, then drops the reference.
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
