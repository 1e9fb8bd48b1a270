/*
 * Runs a sentence-matching exercise. Six German sentences and their Turkish translations become
 * buttons in a left and a right column, each column shuffled on its own, and the user taps one of
 * each to pair them. onActivityCreated builds the pairs, fills each column with five buttons and
 * slides them in. The click listeners keep one selected button per column and compare their id
 * tags, then play a correct or a wrong reveal while inputEnabled blocks further taps. After the
 * sixth match the net score picks one of three result dialogs; each animates the current and
 * previous success rates, saves them to SharedPreferences and broadcasts a finish notice.
 */
package app.matching15;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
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

import static android.content.Context.MODE_PRIVATE;

public class MatchingFragment
        extends Fragment{
    /**
     * Theme selector read from the "temaDegistir" preferences. 0 picks the "_acik" drawables and
     * colors and 1 picks the "_koyu" ones; any other value skips every themed branch below, so
     * buttons and texts keep their default look.
     */
    int themeMode;
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;
    /**
     * All six pairs. Its size is the number of matches needed before a result dialog is shown.
     */
    private List pairs;
    /**
     * Pairs not yet turned into left buttons. The front item is always the one used and then
     * removed, so after setup exactly one pair is left here.
     */
    private List leftItems;
    /**
     * Holds the same pair objects as leftItems, but in its own shuffled order, so the two columns
     * do not line up.
     */
    private List rightItems;
    /**
     * Cleared when a left and a right button are compared, and set back only by the animation
     * listeners. Until then both click listeners ignore every tap.
     */
    private boolean inputEnabled = true;
    /**
     * Counts pairs that have finished sliding out; compared with pairs.size() to decide when the
     * exercise is over.
     */
    private int matchedCount = 0;
    /**
     * touchX and touchY hold the last touch point in the touched button's own coordinates and
     * serve as the reveal center. The three sizes are pixel values derived from the display size
     * once, in onActivityCreated.
     */
    private int touchX, touchY, leftButtonWidth, rightButtonWidth, buttonHeight;
    /**
     * At most one button per column is selected. A tap in the other column triggers the
     * comparison, and each field is set back to null when its animation ends.
     */
    private Button selectedLeftButton, selectedRightButton;
    /**
     * Kept so onDestroyView can dismiss whichever result dialog is showing.
     */
    private Dialog resultDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_matching_2, container, false);
        return v;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme is read here, before any button is built; the result dialogs read it again at
        // the end.
        SharedPreferences sayfa = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
        themeMode = sayfa.getInt("temaDegistirDeger", 0);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Retaining the instance keeps this fragment object, with its fields, when the activity is
        // re-created for a configuration change.
        setRetainInstance(true);
        // The containers are looked up in the activity's view tree, which by this callback
        // includes the layout inflated in onCreateView.
        leftContainer = ((FragmentActivity) getContext()).findViewById(R.id.left_button_container);
        rightContainer = ((FragmentActivity) getContext()).findViewById(R.id.right_button_container);
        // Raw lists typed only by their constructors; elements are cast to WordPair wherever they
        // are read.
        pairs = new ArrayList<WordPair>();
        leftItems = new ArrayList<WordPair>();
        rightItems = new ArrayList<WordPair>();
        // Ids 0 to 5 are distinct. Each button is tagged with its pair's id, so a left and a right
        // button match only when they come from the same pair.
        pairs.add(new WordPair("Das ist der Lehrer, den ich fotografiert habe.", "Fotoğrafını çektiğim öğretmen bu.", 0));
        pairs.add(new WordPair("Das ist der Wald, den ihr kennt.", "Tanıdığınız orman bu.", 1));
        pairs.add(new WordPair("Das ist die Frau, die wir kennen.", "Bu, bildiğimiz kadın.", 2));
        pairs.add(new WordPair("Das sind die Bücher, die wir brauchen.", "Bunlar ihtiyacımız olan kitaplar.", 3));
        pairs.add(new WordPair("Das ist das Schloss, das Tina fotografiert hat.", "Bu, Tina'nın fotoğrafladığı şato.", 4));
        pairs.add(new WordPair("Die Schüler haben die Hausaufgabe gemacht, die sehr einfach war.", "Öğrenciler çok kolay olan ödevi yaptılar.", 5));
        // Both lists receive the same pair objects, so a left button's sentence and a right
        // button's translation taken from one pair share one id.
        for (WordPair word : (List<WordPair>) pairs) {
            leftItems.add(word);
            rightItems.add(word);
        }
        // The sizes must be known before the loops below, which apply them to every button.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();
        // Shuffling each list on its own keeps a sentence and its translation from sitting in the
        // same row.
        Collections.shuffle(leftItems);
        // Five of the six pairs are shown at once. The sixth stays at the front of each list for
        // addNextButtonPair after the first match.
        for (int i = 0; i < 5; i++) {
            Button view = new Button(getContext());
            // Always index 0: the item is removed at the end of each pass, so the next pass reads
            // the following one.
            view.setText(((WordPair) leftItems.get(0)).getSentence());
            view.setAllCaps(false);
            view.setWidth(leftButtonWidth);
            view.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Margins come from integer resources, and setMargins takes them as raw pixels. The
            // same four values are used for every button in both columns.
            params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            view.setLayoutParams(params);
            view.setTextSize(13);
            view.setGravity(Gravity.CENTER);
            // Only themes 0 and 1 set a background and a text color; for any other value the
            // button keeps the platform's default look.
            if(themeMode == 0 )
            {
                view.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                view.setTextColor( getResources().getColor(R.color.buton_yazi_acik));
            }else if(themeMode == 1)
            {
                view.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                view.setTextColor( getResources().getColor(R.color.buton_yazi_koyu));
            }
            // The tag is the boxed pair id that both click listeners compare to detect a match.
            view.setTag(((WordPair) leftItems.get(0)).getId());
            view.setOnClickListener(leftButtonListener);
            // The touch listener only records coordinates and returns false, so the click listener
            // still fires on the same tap.
            view.setOnTouchListener(touchListener);
            leftContainer.addView(view);
            leftItems.remove(0);
        }
        Collections.shuffle(rightItems);
        for (int i = 0; i < 5; i++) {
            Button view = new Button(getContext());
            view.setText(((WordPair) rightItems.get(0)).getTranslation());
            view.setAllCaps(false);
            view.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

            view.setLayoutParams(params);
            // Right buttons get a fixed height of buttonHeight, while left buttons size to their
            // text within leftButtonWidth.
            view.setHeight(buttonHeight);
            view.setTextSize(13);
            if(themeMode == 0 )
            {
                view.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                view.setTextColor( getResources().getColor(R.color.buton_yazi_acik));
            }else if(themeMode == 1)
            {
                view.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                view.setTextColor( getResources().getColor(R.color.buton_yazi_koyu));
            }
            view.setTag(((WordPair) rightItems.get(0)).getId());
            view.setOnClickListener(rightButtonListener);
            view.setOnTouchListener(touchListener);
            rightContainer.addView(view);
            rightItems.remove(0);
        }
        // Runs after all ten buttons are in the containers, because animateButtonsIn walks the
        // children by index.
        animateButtonsIn();
    }
    /**
     * Row height is the display height divided by 7.1: for example 1920 / 7.1 = 270.4, truncated
     * to 270 pixels.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }
    /**
     * The left column gets the larger share of the width: on a 1080-pixel-wide display, 1080 / 1.8
     * = 600 pixels.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }
    /**
     * Right buttons are narrower, for example 1080 / 2.5 = 432 pixels. Together with the left
     * width this takes about 96% of the display width before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }
    /**
     * Slides every button in from off screen. Each starts 1.5 button widths outside its column and
     * moves to translation 0, and the lower rows finish first.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftContainer.getChildCount(); i++) {
            // With the five children added in onActivityCreated, i runs from 0 to 4, so 4 - i
            // visits them from the bottom up. The bottom button gets 400 ms and the top one 400 +
            // 4 * 70 = 680 ms.
            View view = (Button) leftContainer.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", -(leftButtonWidth * 1.5f), 0f);
            anim.setDuration(400 + i * 70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
        for (int i = 0; i < rightContainer.getChildCount(); i++) {
            View view = (Button) rightContainer.getChildAt(4 - i);
            // Mirror of the left loop with a positive offset, so right buttons enter from the
            // right edge.
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", rightButtonWidth * 1.5f, 0f);
            anim.setDuration(400 + i * 70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }
    /**
     * Slides the two selected buttons out of their columns in 300 ms. When that ends, it either
     * brings in the held-back pair or, after the last match, shows the result dialog.
     */
    private void slideOutMatchedPair() {
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0f, -(leftButtonWidth * 1.5f));
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0f, rightButtonWidth * 1.5f);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(leftAnim, rightAnim);
        // Linear timing for the exit, unlike the accelerate-decelerate timing used when buttons
        // enter.
        animSetXY.setInterpolator(new LinearInterpolator());
        animSetXY.setDuration(300);
        animSetXY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes the buttons from layout, so the remaining rows close the gap
                // instead of leaving blank space.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                // Clearing both selections and setting inputEnabled before the next step means the
                // next tap starts a fresh pair.
                selectedLeftButton = null;
                selectedRightButton = null;
                inputEnabled = true;
                // Counted only after the slide-out, so matchedCount reaches 6 when the last pair
                // has left the screen.
                matchedCount++;
                // The two lists always shrink together. The first match finds one item still in
                // each and goes to addNextButtonPair; every later match lands in this branch.
                if (rightItems.size() == 0 && leftItems.size() == 0)
                {
                    // every pair has been matched: show the result dialog chosen by the net score
                    if (matchedCount == pairs.size())
                    {
                        // Each counted match comes from one correct tap, so correctCount is 6.0
                        // here. For example, 2 wrong taps give netScore 6 - 2 = 4 and
                        // totalAttempts 8.
                        netScore = (correctCount - wrongCount);
                        totalAttempts = (correctCount + wrongCount);
                        // The division is on Double values, and totalAttempts includes the six
                        // correct attempts, so it is never zero. With 6 correct out of 8 the rate
                        // is 6 / 8 * 100 = 75.0.
                        successRate = correctCount / totalAttempts * 100.0;
                        // With correctCount at 6, a net below 3 means four or more wrong taps and
                        // below 5 means two or three. Zero or one wrong tap reaches the high
                        // dialog.
                        if (netScore < 3.0)
                        {
                            showLowScoreDialog();
                        }
                        else if (netScore < 5.0)
                        {
                            showMidScoreDialog();
                        }else{
                            showHighScoreDialog();
                        }
                    }
                } else {
                    // Reached only while the held-back pair is still in both lists, which is after
                    // the first match.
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
        animSetXY.start();
    }
    /**
     * Plays a circular reveal on both buttons with the correct-match tint; when the left reveal
     * ends, it hands off to slideOutMatchedPair.
     */
    private void animateCorrectPairFade(final Button leftButton, final Button rightButton) {
        // The radius is the left button's diagonal, which is at least the distance from any point
        // inside it to its farthest corner, so the reveal covers the whole button. For example,
        // 600 x 270 gives about 658 pixels; the right button uses the same radius.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // touchX and touchY come from the last touch, in the tapped button's coordinates, and
        // serve as the center on both buttons.
        Animator leftAnim = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator rightAnim = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);
        leftAnim.setDuration(400);
        rightAnim.setDuration(400);
        leftAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The tint is applied when the reveal starts, so the new color is what spreads out
                // from the touch point.
                if(themeMode == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));

                }else if(themeMode == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the left animation triggers the slide-out. Both reveals last 400 ms and
                // start back to back, so the right one has also run its course.
                slideOutMatchedPair();
            }
            @Override
            public void onAnimationCancel(Animator animator) {

            }
            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        rightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(themeMode == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }else if(themeMode == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animator) {
            }
            @Override
            public void onAnimationCancel(Animator animator) {

            }
            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Both reveals are started in the same call, so they play side by side.
        leftAnim.start();
        rightAnim.start();
    }
    /**
     * Shows the wrong-match tint with the same reveal as a correct pair, then returns both buttons
     * to the normal tint. Nothing is removed from the columns, so the pair can be tried again.
     */
    private void animateWrongPairReset(final Button leftButton, final Button rightButton) {
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftAnim = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator rightAnim = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);
        leftAnim.setDuration(400);
        rightAnim.setDuration(400);
        leftAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(themeMode == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }else if(themeMode == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // Each listener resets its own button and selection, so after a wrong pair neither
                // column has a selection.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeftButton = null;
                // Both listeners set inputEnabled. Their reveals run for the same 400 ms, so taps
                // are accepted again once the pair has reset.
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animator) {

            }
            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        rightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(themeMode == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }else if(themeMode == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRightButton = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animator) {

            }
            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        leftAnim.start();
        rightAnim.start();
    }
    /**
     * correctCount and wrongCount start at 0.0 and grow by one per compared pair. netScore is
     * updated on every attempt, while totalAttempts and successRate stay null until the last pair
     * has slid out.
     */
    public Double totalAttempts, successRate, netScore, correctCount = 0.0, wrongCount = 0.0;
    /**
     * Records where the finger is on every touch event. By the time a click fires, touchX and
     * touchY hold the release point, which becomes the reveal center.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // getX and getY are relative to the touched view, the same coordinate space
            // createCircularReveal uses for that view.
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
            // Returning false leaves the event unconsumed, so the button's normal click handling
            // still runs.
            return false;
        }
    };
    /**
     * Handles taps in the left column. If a right button is already selected it compares the pair;
     * otherwise it moves the left selection to the tapped button.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Taps during a reveal or a slide-out are dropped entirely, including selection
            // changes.
            if (!inputEnabled) return;
            if (selectedRightButton != null) {
                selectedLeftButton = (Button) view;
                // The tags are the pair ids set when the buttons were built. Equal tags mean the
                // sentence and the translation come from the same WordPair.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // Input is blocked before the animation starts; only the animation listeners
                    // turn it back on.
                    inputEnabled = false;
                    animateCorrectPairFade(selectedLeftButton, selectedRightButton);
                    // The attempt is counted at the tap, not when its animation ends.
                    correctCount += 1.0;
                } else {
                    inputEnabled = false;
                    animateWrongPairReset(selectedLeftButton, selectedRightButton);
                    wrongCount += 1.0;
                }
                // netScore is kept current after each attempt, and is recomputed from the same
                // counts when the dialog is chosen.
                netScore = (correctCount - wrongCount);
            }else{
                // No right button is selected yet. The previous left selection, if any, gets the
                // normal tint back, and the tapped button takes the selected tint for the current
                // theme.
                if(themeMode == 0){
                    if(selectedLeftButton != null){
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf( getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeftButton = (Button) view;}
                    else{
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf( getResources().getColor(R.color.eslestirme_secili_acik)));}
                }else if(themeMode == 1){
                    if(selectedLeftButton != null){
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf( getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeftButton = (Button) view;
                    }else{
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf( getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };
    /**
     * Mirror of leftButtonListener for the right column, comparing against the selected left
     * button.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (!inputEnabled) return;
            if (selectedLeftButton != null) {
                selectedRightButton = (Button) view;
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    animateCorrectPairFade(selectedLeftButton, selectedRightButton);
                    correctCount += 1.0;
                } else {
                    inputEnabled = false;
                    animateWrongPairReset(selectedLeftButton, selectedRightButton);
                    wrongCount += 1.0;
                }
                netScore = (correctCount - wrongCount);
            }else{
                // Same selection handling as the left column: only the newest right tap stays
                // highlighted.
                if(themeMode == 0){
                    if(selectedRightButton != null){
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf( getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRightButton = (Button) view;}
                    else{
                        selectedRightButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf( getResources().getColor(R.color.eslestirme_secili_acik)));}
                }else if(themeMode == 1){
                    if(selectedRightButton != null){
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf( getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRightButton = (Button) view;
                    }else{
                        selectedRightButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf( getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };
    /**
     * Builds the dialog for a net score of 5 or more. It fills in the counts, colors the card for
     * the theme, animates the current and previous success rates and wires the two buttons.
     */
    private void showHighScoreDialog() {
        // The cast requires the layout's root to be a CardView. It is inflated without a parent
        // because the dialog becomes its container.
        final View reveal = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);
        mainCard = (CardView) reveal.findViewById(R.id.main_card);
        secondaryCard = (CardView) reveal.findViewById(R.id.secondary_card);
        tertiaryCard = (CardView) reveal.findViewById(R.id.tertiary_card);
        quaternaryCard = (CardView) reveal.findViewById(R.id.quaternary_card);
        quinaryCard = (CardView) reveal.findViewById(R.id.quinary_card);
        senaryCard = (CardView) reveal.findViewById(R.id.senary_card);
        continueButton = (Button) reveal.findViewById(R.id.continue_button);
        finishButton = (Button) reveal.findViewById(R.id.finish_button);
        scoreTitleA = (TextView) reveal.findViewById(R.id.score_titleA);
        totalAttemptsLabel = (TextView) reveal.findViewById(R.id.total_attempts_label);
        correctLabel = (TextView) reveal.findViewById(R.id.correct_label);
        wrongLabel = (TextView) reveal.findViewById(R.id.wrong_label);
        successLabel = (TextView) reveal.findViewById(R.id.success_label);
        previousSuccessLabel = (TextView) reveal.findViewById(R.id.previousSuccess_label);
        totalAttemptsValue = (TextView) reveal.findViewById(R.id.total_attempts_value);
        correctCountValueLabel = (TextView) reveal.findViewById(R.id.correct_count_value);
        wrongCountValueLabel = (TextView) reveal.findViewById(R.id.wrong_count_value);
        successPercentText = (TextView) reveal.findViewById(R.id.success_percent);
        previousPercentText = (TextView) reveal.findViewById(R.id.previousSuccess_percent);
        correctProgressBar = (ProgressBar) reveal.findViewById(R.id.success_progress);
        previousProgressBar = (ProgressBar) reveal.findViewById(R.id.previousSuccess_progress);
        // At most two fraction digits, so whole counts such as 6.0 print as "6" in the default
        // locale's number format.
        percentFormat.setMaximumFractionDigits(2);
        // The dialog is also stored in resultDialog so that onDestroyView can dismiss it.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(reveal);
        // A transparent window background lets the card's own shape show instead of the dialog's
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // For example, totalAttempts 8.0 becomes "8"; all three counts are shown as plain numbers.
        String scoreOut = percentFormat.format(totalAttempts);
        String correctOut = percentFormat.format(correctCount);
        String wrongOut = percentFormat.format(wrongCount);
        totalAttemptsValue.setText(scoreOut);
        correctCountValueLabel.setText(correctOut);
        wrongCountValueLabel.setText(wrongOut);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
        // The theme is read again here instead of reusing the value from onCreate.
        SharedPreferences sayfa = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
        themeMode = sayfa.getInt("temaDegistirDeger", 0);
        if(themeMode == 0){
            Drawable backgroundResource1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            mainCard.setBackground(backgroundResource1);

            scoreTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));

        }else if(themeMode == 1){
            Drawable backgroundResource1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            mainCard.setBackground(backgroundResource1);

            scoreTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_baslik_koyu))));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_koyu))));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_koyu))));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_koyu))));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_koyu))));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_koyu))));
        }
        // Counts animatedProgress up by one until it reaches successRate, posting each step to
        // mainHandler. Because the int is compared with the Double, a rate of 75.0 stops at 75 and
        // 75.5 stops at 76.
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                // animatedProgress is a field that starts at 0 and is only ever incremented.
                while (animatedProgress < successRate) {
                    animatedProgress += 1;
                    // The posted code needs its own copy, because the loop keeps changing the
                    // field while the post waits to run.
                    final int shownAnimatedProgress = animatedProgress;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            correctProgressBar.setProgress(shownAnimatedProgress);
                            successPercentText.setText((shownAnimatedProgress + "%"));
                            // saveScore and saveSuccessRate read the field animatedProgress, not
                            // the copy, so they may store a value ahead of the one just drawn.
                            // Once the last post has run, both hold the final count.
                            saveScore();
                            saveSuccessRate();
                        }
                    });
                    try {
                        // sleep(0) adds no delay, so the steps are posted almost at once and the
                        // bar fills as fast as the handler works through them.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thr.start();
        // This is the same file and key that saveSuccessRate writes. The bar shows whatever rate
        // is stored when this line runs, or 0 if none is.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani23", MODE_PRIVATE);
        int previousSuccessRate = (preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani23", 0));
        Thread thr2 = new Thread(new Runnable() {
            @Override
            public void run() {
                // The second counter walks up to the stored integer rate in the same way, posting
                // through previousHandler.
                while (previousAnimatedProgress < previousSuccessRate) {
                    previousAnimatedProgress += 1;
                    final int shownPreviousAnimatedProgress = previousAnimatedProgress;
                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousAnimatedProgress);
                            previousPercentText.setText((shownPreviousAnimatedProgress + "%"));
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
        thr2.start();
        // Not cancelable, so the back key or a tap outside does not close it; only the two buttons
        // do.
        dialog.setCancelable(false);
        dialog.show();
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The color value that saveColor stores depends on which dialog was shown; this
                // one uses the renk_degeri_yuksek string.
                colorName = getResources().getString(R.string.renk_degeri_yuksek);
                saveColor();
                sendFinishBroadcast();
                // The color is saved and the broadcast sent before the dialog closes.
                dialog.dismiss();
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorName = getResources().getString(R.string.renk_degeri_yuksek);
                saveColor();
                sendFinishBroadcast();
                dialog.dismiss();
                // Finish does the same as continue and then also calls finish() on getActivity().
                getActivity().finish();
            }
        });
    }
    /**
     * Same steps as showHighScoreDialog for a net score of at least 3 and below 5, using the mid
     * layout with scoreTitleB as its title.
     */
    private void showMidScoreDialog() {
        final View reveal = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);
        mainCard = (CardView) reveal.findViewById(R.id.main_card);
        secondaryCard = (CardView) reveal.findViewById(R.id.secondary_card);
        tertiaryCard = (CardView) reveal.findViewById(R.id.tertiary_card);
        quaternaryCard = (CardView) reveal.findViewById(R.id.quaternary_card);
        quinaryCard = (CardView) reveal.findViewById(R.id.quinary_card);
        senaryCard = (CardView) reveal.findViewById(R.id.senary_card);
        continueButton = (Button) reveal.findViewById(R.id.continue_button);
        finishButton = (Button) reveal.findViewById(R.id.finish_button);
        scoreTitleB = (TextView) reveal.findViewById(R.id.score_titleB);
        totalAttemptsLabel = (TextView) reveal.findViewById(R.id.total_attempts_label);
        correctLabel = (TextView) reveal.findViewById(R.id.correct_label);
        wrongLabel = (TextView) reveal.findViewById(R.id.wrong_label);
        successLabel = (TextView) reveal.findViewById(R.id.success_label);
        previousSuccessLabel = (TextView) reveal.findViewById(R.id.previousSuccess_label);
        totalAttemptsValue = (TextView) reveal.findViewById(R.id.total_attempts_value);
        correctCountValueLabel = (TextView) reveal.findViewById(R.id.correct_count_value);
        wrongCountValueLabel = (TextView) reveal.findViewById(R.id.wrong_count_value);
        successPercentText = (TextView) reveal.findViewById(R.id.success_percent);
        previousPercentText = (TextView) reveal.findViewById(R.id.previousSuccess_percent);
        correctProgressBar = (ProgressBar) reveal.findViewById(R.id.success_progress);
        previousProgressBar = (ProgressBar) reveal.findViewById(R.id.previousSuccess_progress);
        percentFormat.setMaximumFractionDigits(2);
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(reveal);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String scoreOut = percentFormat.format(totalAttempts);
        String correctOut = percentFormat.format(correctCount);
        String wrongOut = percentFormat.format(wrongCount);
        totalAttemptsValue.setText(scoreOut);
        correctCountValueLabel.setText(correctOut);
        wrongCountValueLabel.setText(wrongOut);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
        SharedPreferences sayfa = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
        themeMode = sayfa.getInt("temaDegistirDeger", 0);
        if(themeMode == 0){
            Drawable backgroundResource1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            mainCard.setBackground(backgroundResource1);

            scoreTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));

        }else if(themeMode == 1){
            Drawable backgroundResource1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            mainCard.setBackground(backgroundResource1);

            scoreTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_baslik_koyu))));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_koyu))));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_koyu))));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_koyu))));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_koyu))));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_koyu))));
        }
        // Same rate animation as in the high dialog, sharing the animatedProgress and
        // previousAnimatedProgress fields.
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                while (animatedProgress < successRate) {
                    animatedProgress += 1;
                    final int shownAnimatedProgress = animatedProgress;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            correctProgressBar.setProgress(shownAnimatedProgress);
                            successPercentText.setText((shownAnimatedProgress + "%"));
                            saveScore();
                            saveSuccessRate();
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
        thr.start();
        // Same previous-rate key as in the other dialogs, so all three show one shared earlier
        // result.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani23", MODE_PRIVATE);
        int previousSuccessRate = (preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani23", 0));
        Thread thr2 = new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousAnimatedProgress < previousSuccessRate) {
                    previousAnimatedProgress += 1;
                    final int shownPreviousAnimatedProgress = previousAnimatedProgress;
                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousAnimatedProgress);
                            previousPercentText.setText((shownPreviousAnimatedProgress + "%"));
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
        thr2.start();
        dialog.setCancelable(false);
        dialog.show();
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog stores the renk_degeri_orta string.
                colorName = getResources().getString(R.string.renk_degeri_orta);
                saveColor();
                sendFinishBroadcast();
                dialog.dismiss();
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorName = getResources().getString(R.string.renk_degeri_orta);
                saveColor();
                sendFinishBroadcast();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }
    /**
     * Shown for a net score below 3. It is built like the other two dialogs, from the low layout
     * with scoreTitleC as its title.
     */
    private void showLowScoreDialog() {
        final View reveal = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);
        mainCard = (CardView) reveal.findViewById(R.id.main_card);
        secondaryCard = (CardView) reveal.findViewById(R.id.secondary_card);
        tertiaryCard = (CardView) reveal.findViewById(R.id.tertiary_card);
        quaternaryCard = (CardView) reveal.findViewById(R.id.quaternary_card);
        quinaryCard = (CardView) reveal.findViewById(R.id.quinary_card);
        senaryCard = (CardView) reveal.findViewById(R.id.senary_card);
        continueButton = (Button) reveal.findViewById(R.id.continue_button);
        finishButton = (Button) reveal.findViewById(R.id.finish_button);
        scoreTitleC = (TextView) reveal.findViewById(R.id.score_titleC);
        totalAttemptsLabel = (TextView) reveal.findViewById(R.id.total_attempts_label);
        correctLabel = (TextView) reveal.findViewById(R.id.correct_label);
        wrongLabel = (TextView) reveal.findViewById(R.id.wrong_label);
        successLabel = (TextView) reveal.findViewById(R.id.success_label);
        previousSuccessLabel = (TextView) reveal.findViewById(R.id.previousSuccess_label);
        totalAttemptsValue = (TextView) reveal.findViewById(R.id.total_attempts_value);
        correctCountValueLabel = (TextView) reveal.findViewById(R.id.correct_count_value);
        wrongCountValueLabel = (TextView) reveal.findViewById(R.id.wrong_count_value);
        successPercentText = (TextView) reveal.findViewById(R.id.success_percent);
        previousPercentText = (TextView) reveal.findViewById(R.id.previousSuccess_percent);
        correctProgressBar = (ProgressBar) reveal.findViewById(R.id.success_progress);
        previousProgressBar = (ProgressBar) reveal.findViewById(R.id.previousSuccess_progress);
        percentFormat.setMaximumFractionDigits(2);
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(reveal);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String scoreOut = percentFormat.format(totalAttempts);
        String correctOut = percentFormat.format(correctCount);
        String wrongOut = percentFormat.format(wrongCount);
        totalAttemptsValue.setText(scoreOut);
        correctCountValueLabel.setText(correctOut);
        wrongCountValueLabel.setText(wrongOut);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
        SharedPreferences sayfa = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
        themeMode = sayfa.getInt("temaDegistirDeger", 0);
        if(themeMode == 0){
            Drawable backgroundResource1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            mainCard.setBackground(backgroundResource1);

            scoreTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_acik))));

        }else if(themeMode == 1){
            Drawable backgroundResource1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            mainCard.setBackground(backgroundResource1);

            scoreTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_baslik_koyu))));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_koyu))));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_koyu))));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_koyu))));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_koyu))));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor((R.color.sonuc_yazi_koyu))));
        }
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                while (animatedProgress < successRate) {
                    animatedProgress += 1;
                    final int shownAnimatedProgress = animatedProgress;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            correctProgressBar.setProgress(shownAnimatedProgress);
                            successPercentText.setText((shownAnimatedProgress + "%"));
                            saveScore();
                            saveSuccessRate();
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
        thr.start();
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani23", MODE_PRIVATE);
        int previousSuccessRate = (preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani23", 0));
        Thread thr2 = new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousAnimatedProgress < previousSuccessRate) {
                    previousAnimatedProgress += 1;
                    final int shownPreviousAnimatedProgress = previousAnimatedProgress;
                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousAnimatedProgress);
                            previousPercentText.setText((shownPreviousAnimatedProgress + "%"));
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
        thr2.start();
        dialog.setCancelable(false);
        dialog.show();
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The low dialog also stores the renk_degeri_orta string, the same value as the
                // mid dialog.
                colorName = getResources().getString(R.string.renk_degeri_orta);
                saveColor();
                sendFinishBroadcast();
                dialog.dismiss();
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorName = getResources().getString(R.string.renk_degeri_orta);
                saveColor();
                sendFinishBroadcast();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }
    /**
     * Both handlers are created with the fragment and bind to the looper of the thread that
     * constructs it. The rate threads post their view updates through them instead of touching
     * views directly.
     */
    private Handler mainHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Reassigned to the previous-rate preferences by each dialog method and by saveSuccessRate.
     */
    SharedPreferences preferences;
    /**
     * Set by the dialog buttons just before saveColor writes it.
     */
    String colorName;
    /**
     * The title view differs per dialog layout: A for high, B for mid and C for low.
     */
    public TextView scoreTitleA,scoreTitleB,scoreTitleC,totalAttemptsLabel,correctLabel,wrongLabel,successLabel,previousSuccessLabel;
    TextView totalAttemptsValue,correctCountValueLabel,wrongCountValueLabel;
    /**
     * Progress counters for the two bars; they start at 0 and are only incremented.
     */
    int animatedProgress = 0,previousAnimatedProgress = 0;
    /**
     * Only mainCard gets a background here; the other cards are looked up from the layout but not
     * styled.
     */
    CardView mainCard,secondaryCard,tertiaryCard,quaternaryCard,quinaryCard,senaryCard;
    TextView successPercentText,previousPercentText;
    ProgressBar correctProgressBar,previousProgressBar;
    private Button continueButton,finishButton;
    /**
     * Default-locale number format shared by the three dialogs.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Adds the held-back pair as a new top row in both columns and slides it in over 700 ms. It
     * reads index 0 of each list, so both lists must still hold an item.
     */
    private void addNextButtonPair() {
        Button leftButton = new Button(getContext());
        leftButton.setText(((WordPair) leftItems.get(0)).getSentence());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Left buttons here get a 100-pixel minimum height, while the right button below gets the
        // fixed buttonHeight.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        if(themeMode == 0 )
        {
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            leftButton.setTextColor( getResources().getColor(R.color.buton_yazi_acik));
        }else if(themeMode == 1)
        {
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            leftButton.setTextColor( getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

        leftButton.setLayoutParams(params);
        leftButton.setGravity(Gravity.CENTER);
        // Tagged with the pair id like the first five buttons, so the click listeners can match
        // it.
        leftButton.setTag(((WordPair) leftItems.get(0)).getId());
        leftButton.setOnClickListener(leftButtonListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 inserts the button above the rows still showing.
        leftContainer.addView(leftButton, 0);
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(leftButton, "translationX", -(leftButtonWidth * 1.5f), 0f);
        leftAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnim.setDuration(700);
        leftAnim.start();
        // Removing the single remaining item empties the left list, which slideOutMatchedPair
        // checks before it considers showing a result.
        leftItems.remove(0);
        Button rightButton = new Button(getContext());
        rightButton.setText(((WordPair) rightItems.get(0)).getTranslation());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);

        rightButton.setHeight(buttonHeight);
        if(themeMode == 0 )
        {
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            rightButton.setTextColor( getResources().getColor(R.color.buton_yazi_acik));
        }else if(themeMode == 1)
        {
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            rightButton.setTextColor( getResources().getColor(R.color.buton_yazi_koyu));
        }

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

        rightButton.setLayoutParams(params2);
        rightButton.setTextSize(13);
        rightButton.setTag(((WordPair) rightItems.get(0)).getId());
        rightButton.setOnClickListener(rightButtonListener);
        rightButton.setOnTouchListener(touchListener);
        rightContainer.addView(rightButton, 0);
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0f);
        rightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnim.setDuration(700);
        rightAnim.start();
        // After this both lists are empty, so every later match takes the result-dialog branch.
        rightItems.remove(0);
    }
    /**
     * Sends the finish notice through LocalBroadcastManager with the extra set to "1". Both
     * dialog buttons call this before dismissing.
     */
    private void sendFinishBroadcast() {
        Intent intent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder23");
        intent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger23", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
    /**
     * Stores animatedProgress, the whole-number rate counted by the progress thread, as this
     * exercise's score. It runs on every posted progress step, so the value is overwritten each
     * time.
     */
    private void saveScore() {
        SharedPreferences sharedPreferenceName = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti23", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferenceName.edit();
        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        prefsEditor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri23",(animatedProgress));
        prefsEditor.commit();
    }
    /**
     * Writes the same counter under the previous-rate key, so the next run's dialog shows it as
     * the earlier result.
     */
    private void saveSuccessRate(){
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani23", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani23",(animatedProgress));
        prefsEditor.commit();
        // Leaves the preferences field pointing at this file after the write.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani23", MODE_PRIVATE);
    }
    /**
     * Stores colorName in its own preferences file; both dialog buttons call this right after
     * setting colorName.
     */
    private void saveColor() {
        SharedPreferences sharedPreferenceName = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet23", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferenceName.edit();
        prefsEditor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri23", colorName);
        prefsEditor.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog window from staying attached after the fragment's view
        // is gone. Clearing the reference makes a second call do nothing.
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
