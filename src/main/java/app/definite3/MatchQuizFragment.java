/*
 * Runs a seven-pair matching quiz: two columns of buttons, left texts and right texts, which the
 * user pairs by tapping one button on each side. Setup in onActivityCreated fills both columns
 * from separately shuffled pools. The two click listeners then compare the tags of the chosen
 * buttons and start a reveal animation that either resets the pair or slides it out, and each
 * slide-out pulls the next pair from the pools. When every pair is done, the correct and wrong
 * counts choose one of three result dialogs. Those dialogs count the percentages up, persist the
 * score, the rate and a colour string in shared preferences, and announce completion with a local
 * broadcast.
 */
package app.definite3;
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

public class MatchQuizFragment extends Fragment {

    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * Holds all seven records and never shrinks, so its size is the number of completed matches
     * that ends the quiz.
     */
    private List pairs;
    /**
     * Shuffled queue of records not yet shown in the left column; index 0 is always the next one
     * to place, and each placed button consumes it with remove(0).
     */
    private List leftPool;
    /**
     * Same records as the left pool but shuffled on its own, so a left row and the right row
     * beside it usually belong to different pairs.
     */
    private List rightPool;

    /**
     * Non-null from a left tap until that button's reset or slide-out ends; both selections are
     * non-null only while a comparison is animating.
     */
    private Button selectedLeft;   // seçili sol buton
    private Button selectedRight;  // seçili sağ buton

    /**
     * Coordinates are local to whichever button was touched last, and the reveal animations reuse
     * them as the centre on both buttons of a pair.
     */
    private int touchX, touchY;    // animasyon için dokunma merkezi

    /**
     * Also sets how far a button slides: it enters from and leaves to 1.5 times this width off its
     * own side.
     */
    private int leftWidth;
    private int rightWidth;
    private int buttonHeight;

    /**
     * Set to false as soon as a second button completes a pair and back to true by the animation
     * end listeners; taps that land in between are ignored.
     */
    private boolean inputEnabled = true;
    /**
     * Incremented once per finished slide-out and compared with pairs.size() to decide when the
     * result dialog appears.
     */
    private int completedPairs = 0;

    /**
     * 0 and 1 pick the two styling branches everywhere; any other value leaves buttons and dialogs
     * with their default look.
     */
    int themeMode;

    /**
     * Filled from a string resource by the dialog buttons just before writeColor persists it.
     */
    String colorValue;

    /**
     * Boxed Double counters that the ++ operator unboxes and reboxes; they only grow, once per
     * compared pair.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Stays null until the first comparison; totalAttempts and successRate stay null until the
     * last pair is finished.
     */
    public Double scoreDifference;
    public Double totalAttempts;
    public Double successRate;

    public TextView headerLabelA;
    public TextView headerLabelB;
    public TextView headerLabelC;
    public TextView attemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView rateLabel;
    public TextView previousRateLabel;
    TextView attemptsValue;
    TextView correctValue;
    TextView wrongValue;
    TextView percentValue;
    TextView previousPercentValue;

    ProgressBar successProgress;
    ProgressBar previousProgress;

    /**
     * Current value of each percentage count-up; a background thread increments it while posted UI
     * steps and writeScore read it.
     */
    int animatedSuccess = 0;
    int animatedPrevious = 0;
    /**
     * A Handler built without arguments binds to the Looper of the thread that constructs the
     * fragment, and the count-up steps posted here run on that thread.
     */
    private Handler uiHandler = new Handler();
    private Handler previousHandler = new Handler();

    /**
     * Uses the default locale, so the decimal separator of the dialog numbers follows the device
     * settings.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    CardView dialogCard;
    CardView secondaryCard;
    CardView tertiaryCard;
    CardView quaternaryCard;
    CardView quinaryCard;
    CardView senaryCard;

    private Button continueButton;
    private Button exitButton;

    /**
     * Reassigned by each dialog and by writeSuccessRate; it ends up pointing at the previous-rate
     * preferences file.
     */
    SharedPreferences prefs;
    /**
     * Keeps the most recent result dialog so onDestroyView can dismiss it.
     */
    private Dialog shownResultDialog;

    // ------------------------------------------------------------
    // fragment yaşam döngüsü
    // ------------------------------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the framework to keep this fragment instance when the activity is re-created, so
        // field values outlive the activity instance.
        setRetainInstance(true);

        // The columns are looked up through the hosting activity, so they must already be attached
        // to the activity's view hierarchy when this callback runs.
        leftColumn  = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftColumn);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightColumn);

        // Fresh lists on every call, so the quiz content is rebuilt whenever this callback runs.
        pairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // Each record supplies the left text through getName, the right text through getTitle, and
        // through getCount the third constructor value, which is the id 0 to 6 that becomes both
        // buttons' tag.
        pairs.add(new Record("Sandra isst Salat mit dem mageren Schinken.",
                "Sandra o yağsız jambon ile salata yer.",0));
        pairs.add(new Record("Ich hätte gern 250 gr Wurst mit dem frischen Brot.",
                "Bir taze ekmekle 250 gram sosis isterim.",1));
        pairs.add(new Record("Ich mag Gerichte mit den roten Paprikas.",
                "Kırmızı biberli yemekleri severim.",2));
        pairs.add(new Record("Ich esse Suppe mit dem gekochten Fleisch.",
                "Bir pişmiş et ile çorba yiyorum.",3));
        pairs.add(new Record("Ich esse Spinat mit dem milden Joghurt.",
                "Bir hafif yoğurt ile ıspanak yerim.",4));
        pairs.add(new Record("Ich hätte gern Brötchen mit dem weichen Käse.",
                "Bir yumuşak peynir ile küçük ekmek isterim.",5));
        pairs.add(new Record("Ich hätte gern Brötchen mit dem harten Käse.",
                "Bir sert peynir ile küçük ekmek isterim.",6));

        // Both pools receive the same record objects, but removing from one list does not touch
        // the other.
        for (Object p : pairs) {
            leftPool.add(p);
            rightPool.add(p);
        }

        // Computed once and reused by every later button; with a 1080 by 2340 pixel display the
        // left width is 600, the right width 432 and the row height 329.
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeRowHeight();

        // sol sütunu oluştur
        Collections.shuffle(leftPool);
        // Only five of the seven pairs start on screen; the remaining two stay at the head of each
        // pool for addPairButtons.
        for (int i = 0; i< 5; i++){
            Button b = new Button(getContext());
            // Reads the current head of the pool; the remove(0) at the end of the loop body moves
            // the next record to the head.
            b.setText(((Record) leftPool.get(0)).getName());
            b.setAllCaps(false);
            b.setWidth(leftWidth);
            b.setElegantTextHeight(true);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Margins come from integer resources and are applied as raw pixel values by
            // setMargins.
            lp1.setMargins(getResources().getInteger(R.integer.buttonMarginStart),
                    getResources().getInteger(R.integer.buttonMarginTop),
                    getResources().getInteger(R.integer.buttonMarginEnd),
                    getResources().getInteger(R.integer.buttonMarginStart)
            );
            b.setLayoutParams(lp1);
            // setTextSize with a single float argument uses scaled pixels, so the text follows the
            // user's font scale.
            final float textSize = 13; b.setTextSize(textSize);
            b.setGravity(Gravity.CENTER);

            // The theme read in onCreate picks the button drawable and text colour; onCreate has
            // always run before this callback.
            if (themeMode == 0){
                b.setBackground(getResources().getDrawable(R.drawable.match_quiz_button_custom_left_button));
                int color = getResources().getColor(R.color.colorWhite); b.setTextColor(color);
            }
            else if (themeMode == 1){
                b.setBackground(getResources().getDrawable(R.drawable.match_quiz_button_custom_left_button2));
                int color = getResources().getColor(R.color.colorFossilGray); b.setTextColor(color);
            }
            // The int id is autoboxed into the tag; the click listeners compare these tags to
            // decide whether two buttons form a pair.
            b.setTag(((Record) leftPool.get(0)).getCount());
            b.setOnClickListener(leftClickListener);
            // The touch listener records where the finger is before the click listener runs,
            // giving the reveal animation its centre.
            b.setOnTouchListener(touchListener);
            leftColumn.addView(b);
            // Consuming the head keeps the pool holding only records that have no button yet.
            leftPool.remove(0);
        }

        // sağ sütunu oluştur
        Collections.shuffle(rightPool);
        // Built from its own shuffle, so matching a left button usually requires looking down the
        // right column.
        for (int i = 0; i< 5; i++){
            Button b = new Button(getContext());
            b.setText(((Record) rightPool.get(0)).getTitle());
            b.setAllCaps(false);
            b.setWidth(rightWidth);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp2.setMargins(getResources().getInteger(R.integer.buttonMarginStart),
                    getResources().getInteger(R.integer.buttonMarginTop),
                    getResources().getInteger(R.integer.buttonMarginEnd),
                    getResources().getInteger(R.integer.buttonMarginStart)
            );
            b.setLayoutParams(lp2);
            // Right buttons get the fixed row height computed from the screen; left buttons only
            // get a width here.
            b.setHeight(buttonHeight);
            final float textSize = 13; b.setTextSize(textSize);

            if (themeMode == 0){
                b.setBackground(getResources().getDrawable(R.drawable.match_quiz_button_custom_left_button));
                int color = getResources().getColor(R.color.colorWhite); b.setTextColor(color);
            }
            else if (themeMode == 1){
                b.setBackground(getResources().getDrawable(R.drawable.match_quiz_button_custom_left_button2));
                int color = getResources().getColor(R.color.colorFossilGray); b.setTextColor(color);
            }
            // The id of the right text's record, equal to the tag of exactly one left button.
            b.setTag(((Record) rightPool.get(0)).getCount());
            b.setOnClickListener(rightClickListener);
            b.setOnTouchListener(touchListener);
            rightColumn.addView(b);
            rightPool.remove(0);
        }
        // Runs only after both columns have exactly five children, which the index arithmetic in
        // animateButtonsIn needs.
        animateButtonsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onActivityCreated, so themeMode is set by the time any button is styled; a
        // missing preference gives theme 0.
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = prefs.getInt("temaDegistirDeger", 0); // Varsayılan değer 0
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fragment ekranını yükle
        View view = inflater.inflate(R.layout.fragment_match_quiz, container, false);
        // Only inflates the layout; the columns are filled later in onActivityCreated.
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // ------------------------------------------------------------
    // dokunma dinleyicisi — parmağın x ve y değerini güncel tutar
    // ------------------------------------------------------------

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // MotionEvent coordinates are relative to the touched view, not to the screen, which
        // matches what createCircularReveal expects for its centre.
        public boolean onTouch(View v, MotionEvent me) {
            touchX = (int) me.getX();
            touchY = (int) me.getY();

            // The action switch only logs; the position update above happens for every event type.
            switch (me.getAction()) {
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
            // Returning false leaves the event unconsumed, so the button still receives its click
            // and the click listeners run.
            return false;
        }
    };

    // ------------------------------------------------------------
    // buton yükseklik ve sütun genişliklerini hesapla
    // ------------------------------------------------------------
    private int computeRowHeight() {
        // Uses the full display size, not the size of the fragment's own layout.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        // Divides the display height so about seven rows fit; a 2340 pixel tall display gives 2340
        // / 7.1 = 329.58, cut to 329.
        return (int) (screenHeight / 7.1);
    }

    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        // A 1080 pixel wide display gives 1080 / 1.8 = 600 pixels for the left buttons.
        return (int) (screenWidth / 1.8);
    }

    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        // A 1080 pixel wide display gives 1080 / 2.5 = 432, so both columns together use 1032 of
        // the 1080 pixels and the rest is left for margins.
        return (int) (screenWidth / 2.5);
    }

    // ------------------------------------------------------------
    // butonları animasyonlu giriş
    // ------------------------------------------------------------

    private void animateButtonsIn() {
        // Walks the children bottom-up through index 4 - i, which only lines up while each column
        // holds exactly the five initial buttons, as it does when onActivityCreated calls this.
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            Button b = (Button) leftColumn.getChildAt(4 - i);
            // Starts each left button 1.5 widths to the left (minus 900 pixels for a 600 pixel
            // width) and slides it to its laid-out place.
            ObjectAnimator anim = ObjectAnimator.ofFloat(b, "translationX", -leftWidth * 1.5f, 0);
            // Staggers the entry: the bottom button (i = 0) takes 400 ms and the top one (i = 4)
            // 680 ms, so lower rows settle first.
            anim.setDuration(400 + i * 70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button b = (Button) rightColumn.getChildAt(4 - i);
            // Right buttons enter from the right by the same 1.5 factor of their own width.
            ObjectAnimator anim = ObjectAnimator.ofFloat(b, "translationX", rightWidth * 1.5f, 0);
            anim.setDuration(400 + i * 70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    // ------------------------------------------------------------
    // yeni eşleşme butonlarını yukarıdan ekle
    // ------------------------------------------------------------

    private void addPairButtons() {
        // Needs at least one record in each pool; the slide-out end listener only calls this when
        // the pools are not both empty, and they always shrink together.
        Button l = new Button(getContext());
        l.setText(((Record) leftPool.get(0)).getName());
        l.setAllCaps(false);
        l.setWidth(leftWidth);
        // A fixed minimum of 100 pixels, not the computed row height used for the right buttons.
        l.setMinHeight(100);
        l.setElegantTextHeight(true);
        final float textSize = 13; l.setTextSize(textSize);

        if (themeMode == 0){
            l.setBackground(getResources().getDrawable(R.drawable.match_quiz_button_custom_left_button));
            int color = getResources().getColor(R.color.colorWhite); l.setTextColor(color);
        }
        else if (themeMode == 1){
            l.setBackground(getResources().getDrawable(R.drawable.match_quiz_button_custom_left_button2));
            int color = getResources().getColor(R.color.colorFossilGray); l.setTextColor(color);
        }
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp1.setMargins(getResources().getInteger(R.integer.buttonMarginStart),
                getResources().getInteger(R.integer.buttonMarginTop),
                getResources().getInteger(R.integer.buttonMarginEnd),
                getResources().getInteger(R.integer.buttonMarginStart)
        );
        l.setLayoutParams(lp1);
        l.setGravity(Gravity.CENTER);
        // Tag comes from the same pool head whose name was shown, so text and id stay consistent.
        l.setTag(((Record) leftPool.get(0)).getCount());
        l.setOnClickListener(leftClickListener);
        l.setOnTouchListener(touchListener);
        // Inserted at index 0, so the new button appears at the top of the column while the
        // matched, hidden buttons stay further down as GONE children.
        leftColumn.addView(l, 0);
        // Slides in from the left over 700 ms, longer than any of the initial entry animations.
        ObjectAnimator aL = ObjectAnimator.ofFloat(l, "translationX", -leftWidth * 1.5f, 0);
        aL.setInterpolator(new AccelerateDecelerateInterpolator());
        aL.setDuration(700);
        aL.start();
        // Removed only after text and tag were read from the head.
        leftPool.remove(0);

        Button r = new Button(getContext());
        // Takes the head of the right pool, which was shuffled on its own, so the new left and
        // right buttons need not be partners.
        r.setText(((Record) rightPool.get(0)).getTitle());
        r.setAllCaps(false);
        r.setWidth(rightWidth);
        r.setHeight(buttonHeight);

        if (themeMode == 0){
            r.setBackground(getResources().getDrawable(R.drawable.match_quiz_button_custom_left_button));
            int color = getResources().getColor(R.color.colorWhite); r.setTextColor(color);
        }
        else if (themeMode == 1){
            r.setBackground(getResources().getDrawable(R.drawable.match_quiz_button_custom_left_button2));
            int color = getResources().getColor(R.color.colorFossilGray); r.setTextColor(color);
        }
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp2.setMargins(getResources().getInteger(R.integer.buttonMarginStart),
                getResources().getInteger(R.integer.buttonMarginTop),
                getResources().getInteger(R.integer.buttonMarginEnd),
                getResources().getInteger(R.integer.buttonMarginStart)
        );
        r.setLayoutParams(lp2);
        final float textSize2 = 13; r.setTextSize(textSize2);
        r.setTag(((Record) rightPool.get(0)).getCount());
        r.setOnClickListener(rightClickListener);
        r.setOnTouchListener(touchListener);
        // Also inserted at the top, so both new buttons share the first row.
        rightColumn.addView(r, 0);
        ObjectAnimator aR = ObjectAnimator.ofFloat(r, "translationX", rightWidth * 1.5f, 0);
        aR.setInterpolator(new AccelerateDecelerateInterpolator());
        aR.setDuration(700);
        aR.start();
        rightPool.remove(0);
    }

    // ------------------------------------------------------------
    // sağ butona tıklamayı yakala
    // ------------------------------------------------------------

    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Ignores taps while a comparison animation runs, so a third button cannot change the
            // selection mid-animation.
            if (!inputEnabled) return;

            // A left button is already chosen, so this tap completes a pair and is judged at once.
            if (selectedLeft != null) {   // sol seçili mi kontrol et
                // The tapped button is not tinted here; the reveal animation's start listener
                // colours it instead.
                selectedRight = (Button) v;

                // The tags are boxed Integers compared by reference; autoboxing of small ints
                // returns cached instances, so the ids 0 to 6 that are equal share one object and
                // compare as equal.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input stays blocked until an end listener of the started animation sets it
                    // back to true.
                    inputEnabled = false;
                    animateMatchedHide(selectedLeft, selectedRight);
                    // Counted when the pair is judged, before the animation has finished.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongReset(selectedLeft, selectedRight);
                    wrongCount++;
                }

                // Running difference; with seven pairs, after 5 correct and 2 wrong it is 3.0.
                scoreDifference = correctCount - wrongCount;

            } else {
                // No left button is chosen yet, so this tap only moves the highlight among right
                // buttons.
                if (themeMode == 0){
                    if (selectedRight != null) {
                        // Clears the previously chosen right button before tinting the new one;
                        // tapping the same button again clears and re-tints one view, so it stays
                        // highlighted.
                        selectedRight.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.colorTransparent))
                        );
                        v.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.colorGamboge)
                                ));
                        selectedRight = (Button) v;
                    }
                    else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor
                                        (R.color.colorGamboge)));
                    }
                }
                else if (themeMode == 1){
                    // Same highlight logic as theme 0 with the second theme's colour.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.colorTransparent))
                        );
                        v.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.colorCelestialBlue)
                                ));
                        selectedRight = (Button) v;
                    }
                    else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor
                                        (R.color.colorCelestialBlue)));
                    }
                }
            }
        }
    };

    // ------------------------------------------------------------
    // sol butona tıklamayı yakala
    // ------------------------------------------------------------

    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Mirror of the right listener with the sides swapped: the first tap highlights, the
            // tap on the other side judges the pair.
            if (!inputEnabled) return;

            // A right button is already chosen, so this left tap completes the pair.
            if (selectedRight != null) {   // sağ seçili mi kontrol et
                selectedLeft = (Button) v;

                // Same reference comparison of boxed tags as in the right listener.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateMatchedHide(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongReset(selectedLeft, selectedRight);
                    wrongCount++;
                }

                // Updated after both correct and wrong judgements.
                scoreDifference = correctCount - wrongCount;

            } else {
                // Only moves the left highlight; a right selection is null on this branch.
                if (themeMode == 0){
                    // Un-tints the earlier left choice so at most one left button is highlighted.
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.colorTransparent))
                        );
                        v.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.colorGamboge)
                                ));
                        selectedLeft = (Button) v;
                    }
                    else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor
                                        (R.color.colorGamboge)));
                    }
                }
                else if (themeMode == 1){
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.colorTransparent))
                        );
                        v.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.colorCelestialBlue)
                                ));
                        selectedLeft = (Button) v;
                    }
                    else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor
                                        (R.color.colorCelestialBlue)));
                    }
                }
            }
        }
    };

    // ------------------------------------------------------------
    // yanlış eşleşmede butonlar renklensin, sonra şeffafa dönsün
    // ------------------------------------------------------------

    private void animateWrongReset(Button l, Button r) {
        // The reveal radius is the left button's diagonal and is used for both buttons; a 600 by
        // 150 button gives about 618.5, enough to cover it from any centre inside it.
        float radius = (float) Math.hypot(l.getWidth(), l.getHeight());

        // The centre is the last touch point, which belongs to the second tapped button, but it is
        // applied to both buttons in their own coordinates.
        Animator nameRevealL = ViewAnimationUtils
                .createCircularReveal(l, touchX, touchY, 0, radius);
        Animator nameRevealR = ViewAnimationUtils
                .createCircularReveal(r, touchX, touchY, 0, radius);

        // Both reveals last 400 ms, so their end listeners fire at about the same time.
        nameRevealL.setDuration(400);
        nameRevealR.setDuration(400);

        nameRevealL.addListener(new Animator.AnimatorListener() {
            // Paints the wrong-pair colour as the reveal starts, replacing the yellow or blue
            // selection highlight.
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0){
                    l.setBackgroundTintList(ColorStateList.valueOf(getResources().
                            getColor(R.color.colorChineseBlack)));
                }
                else if (themeMode == 1){
                    l.setBackgroundTintList(ColorStateList.valueOf(getResources().
                            getColor(R.color.colorGullGray)));
                }
            }

            public void onAnimationEnd(Animator animation) {
                // Returns the button to its untinted look so it can be chosen again.
                l.setBackgroundTintList(
                        ColorStateList.valueOf(getResources().getColor(R.color.colorTransparent))
                );
                selectedLeft = null;
                // Each side re-enables input when its own animation ends; the first to finish
                // unblocks taps.
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {}
            public void onAnimationRepeat(Animator animation) {}
        });

        nameRevealR.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0){
                    r.setBackgroundTintList(ColorStateList.valueOf(getResources().
                            getColor(R.color.colorChineseBlack)));
                }
                else if (themeMode == 1){
                    r.setBackgroundTintList(ColorStateList.valueOf(getResources().
                            getColor(R.color.colorGullGray)));
                }
            }

            public void onAnimationEnd(Animator animation) {
                r.setBackgroundTintList(
                        ColorStateList.valueOf(getResources().getColor(R.color.colorTransparent))
                );
                // Clearing both selections means the next tap on either side starts a new pair.
                selectedRight = null;
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {}
            public void onAnimationRepeat(Animator animation) {}
        });

        nameRevealL.start();
        nameRevealR.start();
    }

    // ------------------------------------------------------------
    // doğru eşleşmede iki buton renklensin, ardından kaydırılarak
    // kaldırılsın
    // ------------------------------------------------------------
    private void animateMatchedHide(Button l, Button r) {
        // Same radius rule as the wrong case: the diagonal of the left button, applied to both
        // reveals.
        float radius = (float) Math.hypot(l.getWidth(), l.getHeight());

        Animator nameRevealL = ViewAnimationUtils
                .createCircularReveal(l, touchX, touchY, 0, radius);
        Animator nameRevealR = ViewAnimationUtils
                .createCircularReveal(r, touchX, touchY, 0, radius);

        nameRevealL.setDuration(400);
        nameRevealR.setDuration(400);

        nameRevealL.addListener(new Animator.AnimatorListener() {
            // Paints the matched colour on the left button as its reveal starts.
            public void onAnimationStart(Animator a) {
                if (themeMode == 0){
                    l.setBackgroundTintList(ColorStateList.valueOf(getResources().
                            getColor(R.color.colorVampireBlack)));
                }
                else if (themeMode == 1){
                    l.setBackgroundTintList(ColorStateList.valueOf(getResources().
                            getColor(R.color.colorTrolleyGrey)));
                }
            }

            public void onAnimationEnd(Animator a) {
                // Only the left reveal's end starts the slide-out, so it runs once per match; the
                // right end listener does nothing.
                slideOutSelected();
            }

            public void onAnimationCancel(Animator a) {}
            public void onAnimationRepeat(Animator a) {}
        });

        nameRevealR.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator a) {
                if (themeMode == 0){
                    r.setBackgroundTintList(ColorStateList.valueOf(getResources().
                            getColor(R.color.colorVampireBlack)));
                }
                else if (themeMode == 1) {
                    r.setBackgroundTintList(ColorStateList.valueOf(getResources().
                            getColor(R.color.colorTrolleyGrey)));
                }
            }

            public void onAnimationEnd(Animator a) {}
            public void onAnimationCancel(Animator a) {}
            public void onAnimationRepeat(Animator a) {}
        });

        nameRevealL.start();
        nameRevealR.start();
    }

    // ------------------------------------------------------------
    // seçili name ve title butonlarını kaydırarak kaldır
    // ------------------------------------------------------------

    private void slideOutSelected() {
        // Reads the selection fields at this point; they still hold the matched pair because input
        // stays blocked until the slide-out ends.
        Animator aL = ObjectAnimator.ofFloat(
                selectedLeft, "translationX", 0, -leftWidth * 1.5f);
        // Each button moves out towards its own side by 1.5 times its column width.
        Animator aR = ObjectAnimator.ofFloat(
                selectedRight, "translationX", 0, rightWidth * 1.5f);

        final AnimatorSet set = new AnimatorSet();
        // Both buttons leave together in a 300 ms linear slide.
        set.playTogether(aL, aR);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator a) {
            }

            public void onAnimationEnd(Animator a) {

                // The buttons become GONE rather than being removed, so the remaining buttons
                // close the gap while the views stay in the columns.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // Input returns only after the matched pair is gone, so the next tap sees the
                // updated columns.
                inputEnabled = true;

                // Tamamlanan çift sayısını artır
                completedPairs++;

                // Havuzlarda eklenecek öğe kalmamışsa
                if (rightPool.size() == 0 && leftPool.size() == 0) {

                    // Tüm çiftler tamamlandıysa sonucu göster
                    if (completedPairs == pairs.size()) {

                        // Every pair ends with a correct match, so correctCount is 7 here and the
                        // difference is 7 minus the wrong count.
                        scoreDifference = correctCount - wrongCount;

                        // Example: 7 correct and 1 wrong give 8 attempts and a rate of 7 / 8 * 100
                        // = 87.5.
                        totalAttempts = correctCount + wrongCount;
                        successRate = (correctCount/totalAttempts)*100;

                        // --------------------------------------------------------------
                        // Sonuca göre iletişim penceresini göster
                        // --------------------------------------------------------------

                        if (scoreDifference >= 6.0) {
                            // A difference of 6 or more means at most one wrong attempt, for
                            // example 7 - 1 = 6.
                            showHighResultDialog();
                        }

                        if (scoreDifference >= 3.0 && scoreDifference < 6.0) {
                            // Two to four wrong attempts give a difference of 5 down to 3, which
                            // is the middle band.
                            showMidResultDialog();
                        }

                        if (scoreDifference < 3.0) {
                            // Five or more wrong attempts give a difference of 2 or less, which
                            // opens the low dialog; the three bands do not overlap, so exactly one
                            // dialog opens.
                            showLowResultDialog();
                        }
                    }
                } else {
                    // Pools still hold records, so one new pair is added at the top of both
                    // columns.
                    addPairButtons();
                }
            }

            // --------------------------------------------------------------
            // Yüksek sonucu gösteren iletişim penceresi-------------------->
            // --------------------------------------------------------------

            private void showHighResultDialog() {
                // Dialog içeriğini yükleme ve ayarlama
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // The layout is inflated without a parent and cast to CardView, so its root has to
                // be a CardView.
                View dialogView = (CardView) inflater.inflate(R.layout.congratulations_success_dialog, null);
                // Dialog kartını alma
                dialogCard = dialogView.findViewById(R.id.congratulationsDialogCard);
                // These cards are looked up but only the main dialog card is styled below.
                secondaryCard = dialogView.findViewById(R.id.secondary_card);
                tertiaryCard = dialogView.findViewById(R.id.tertiary_card);
                quaternaryCard = dialogView.findViewById(R.id.quaternary_card);
                quinaryCard = dialogView.findViewById(R.id.quinary_card);
                senaryCard = dialogView.findViewById(R.id.senary_card);
                // Butonları alma
                continueButton = dialogView.findViewById(R.id.dialogContinueButton);
                exitButton = dialogView.findViewById(R.id.dialogExitButton);
                // Başlık etiketini alma
                headerLabelA = dialogView.findViewById(R.id.dialog_header_senary);

                attemptsLabel = dialogView.findViewById(R.id.attempts_label);
                correctLabel = dialogView.findViewById(R.id.correct_label);
                wrongLabel = dialogView.findViewById(R.id.wrong_label);
                rateLabel = dialogView.findViewById(R.id.rate_label);
                previousRateLabel = dialogView.findViewById(R.id.previous_rate_label);

                attemptsValue = dialogView.findViewById(R.id.attempts_value);
                correctValue = dialogView.findViewById(R.id.correct_value);
                wrongValue = dialogView.findViewById(R.id.wrong_value);

                percentValue = dialogView.findViewById(R.id.percent_value);
                previousPercentValue = dialogView.findViewById(R.id.previous_percent_value);

                successProgress = dialogView.findViewById(R.id.success_progress);
                previousProgress = dialogView.findViewById(R.id.previous_progress);

                // Two fraction digits at most; the counts are whole numbers, so 9.0 is shown as 9.
                percentFormat.setMaximumFractionDigits(2);
                // Dialog oluşturma
                Dialog congratulationsDialog = shownResultDialog = new Dialog(getContext(), R.style.DialogTheme);
                congratulationsDialog.setContentView(dialogView);
                // Dialogun arka planını şeffaf yapma
                congratulationsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Fills the three count fields from the values computed before this dialog opened.
                String formattedAttemptsValue = percentFormat.format(totalAttempts);
                String formattedCorrectValue = percentFormat.format(correctCount);
                String formattedWrongValue = percentFormat.format(wrongCount);

                attemptsValue.setText(formattedAttemptsValue);
                correctValue.setText(formattedCorrectValue);
                wrongValue.setText(formattedWrongValue);

                attemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Re-reads the theme preference rather than relying on the value read in onCreate.
                themeMode = themePrefs.getInt("temaDegistirDeger", 0); // Varsayılan değer 0

                if (themeMode == 0){
                    Drawable background1 = getActivity().getResources().getDrawable(R.drawable.dialog_card_bg1);
                    dialogCard.setBackground(background1);

                    headerLabelA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));

                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                }
                else if (themeMode == 1){
                    Drawable background1 = getActivity().getResources().getDrawable(R.drawable.dialog_card_bg2);
                    dialogCard.setBackground(background1);

                    headerLabelA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogHeaderColorAlt)));

                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogLabelColorAlt)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogLabelColorAlt)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogLabelColorAlt)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogLabelColorAlt)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogLabelColorAlt)));

                }

                // Counts the success percentage up on a background thread; the UI changes
                // themselves are posted to uiHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts up one step per pass until the int reaches or passes the double
                        // rate, so it stops at the rate rounded up. Example: 77.78 stops at 78,
                        // and 70.0 stops at 70. Each posted runnable shows the value its own step
                        // reached, and the last one shows the final value.
                        while (animatedSuccess < successRate) {
                            animatedSuccess++;
                            final int shownAnimatedSuccess = animatedSuccess;
                            // Each step is posted separately and shows its own captured value, so
                            // the progress bar passes through every whole percentage.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgress.setProgress(shownAnimatedSuccess);
                                    percentValue.setText(shownAnimatedSuccess + "%");

                                    // Runs on every step; writeScore and writeSuccessRate store
                                    // the animatedSuccess field as it stands when the step runs,
                                    // which reaches the final rounded-up rate once the loop ends.
                                    writeScore();
                                    writeSuccessRate();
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

                // Reads the previous rate now; the posted steps that overwrite this key only run
                // after the current callback returns when uiHandler's looper is this same thread,
                // so the value read is the one stored by the earlier completion.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                int count = prefs.getInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani3", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts from 0 up to the stored whole-number rate; a stored 0 posts
                        // nothing and leaves the previous-rate bar and text as laid out.
                        while (animatedPrevious < count) {
                            animatedPrevious++;
                            final int shownAnimatedPrevious = animatedPrevious;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgress.setProgress(shownAnimatedPrevious);
                                    previousPercentValue.setText(shownAnimatedPrevious + "%");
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

                // Dialog göster
                congratulationsDialog.setCancelable(false);
                // The dialog was made non-cancelable just above, so back presses and outside
                // touches leave it open and only its two buttons close it.
                congratulationsDialog.show();

                // Devam Et butonuna tıklanınca
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The high band stores its own colour string; the middle and low bands
                        // share another.
                        colorValue = getResources().getString(R.string.almancaA2_1Renk3_5);
                        writeColor();
                        // Saves the colour before broadcasting, so a receiver that reads the
                        // colour preference finds the new value.
                        sendCompletionBroadcast();
                        congratulationsDialog.dismiss();
                    }
                });

                // Çıkış butonuna tıklanınca
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorValue = getResources().getString(R.string.almancaA2_1Renk3_5);
                        writeColor();
                        sendCompletionBroadcast();
                        congratulationsDialog.dismiss();
                        // Exit does everything continue does and then also finishes the hosting
                        // activity.
                        getActivity().finish();
                    }
                });
            }

            // --------------------------------------------------------------
            // Orta sonucu gösteren iletişim penceresi-------------------->
            // --------------------------------------------------------------

            private void showMidResultDialog() {
                // Dialog içeriğini yükleme ve ayarlama
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // The middle layout must expose the same view ids as the high one, since every
                // lookup below repeats them.
                View dialogView = (CardView) inflater.inflate(R.layout.mid_result_dialog, null);
                // Dialog kartını alma
                dialogCard = dialogView.findViewById(R.id.congratulationsDialogCard);
                secondaryCard = dialogView.findViewById(R.id.secondary_card);
                tertiaryCard = dialogView.findViewById(R.id.tertiary_card);
                quaternaryCard = dialogView.findViewById(R.id.quaternary_card);
                quinaryCard = dialogView.findViewById(R.id.quinary_card);
                senaryCard = dialogView.findViewById(R.id.senary_card);
                // Butonları alma
                continueButton = dialogView.findViewById(R.id.dialogContinueButton);
                exitButton = dialogView.findViewById(R.id.dialogExitButton);
                // Başlık etiketini alma
                headerLabelB = dialogView.findViewById(R.id.dialog_header_yellow);

                attemptsLabel = dialogView.findViewById(R.id.attempts_label);
                correctLabel = dialogView.findViewById(R.id.correct_label);
                wrongLabel = dialogView.findViewById(R.id.wrong_label);
                rateLabel = dialogView.findViewById(R.id.rate_label);
                previousRateLabel = dialogView.findViewById(R.id.previous_rate_label);

                attemptsValue = dialogView.findViewById(R.id.attempts_value);
                correctValue = dialogView.findViewById(R.id.correct_value);
                wrongValue = dialogView.findViewById(R.id.wrong_value);

                percentValue = dialogView.findViewById(R.id.percent_value);
                previousPercentValue = dialogView.findViewById(R.id.previous_percent_value);

                successProgress = dialogView.findViewById(R.id.success_progress);
                previousProgress = dialogView.findViewById(R.id.previous_progress);

                percentFormat.setMaximumFractionDigits(2);
                // Dialog oluşturma
                Dialog midResultDialog = shownResultDialog = new Dialog(getContext(), R.style.DialogTheme);
                midResultDialog.setContentView(dialogView);
                // Dialogun arka planını şeffaf yapma
                midResultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formattedAttemptsValue = percentFormat.format(totalAttempts);
                String formattedCorrectValue = percentFormat.format(correctCount);
                String formattedWrongValue = percentFormat.format(wrongCount);

                attemptsValue.setText(formattedAttemptsValue);
                correctValue.setText(formattedCorrectValue);
                wrongValue.setText(formattedWrongValue);

                attemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themePrefs.getInt("temaDegistirDeger", 0); // Varsayılan değer 0

                if (themeMode == 0){
                    Drawable background1 = getActivity().getResources().getDrawable(R.drawable.dialog_card_bg1);
                    dialogCard.setBackground(background1);

                    headerLabelB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));

                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                }
                else if (themeMode == 1){
                    Drawable background1 = getActivity().getResources().getDrawable(R.drawable.dialog_card_bg2);
                    dialogCard.setBackground(background1);

                    headerLabelB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogHeaderColorAlt)));

                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogLabelColorAlt)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogLabelColorAlt)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogLabelColorAlt)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogLabelColorAlt)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogLabelColorAlt)));
                }

                // Same count-up as in the high dialog, storing score and rate on every step.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (animatedSuccess < successRate) {
                            animatedSuccess++;
                            final int shownAnimatedSuccess = animatedSuccess;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgress.setProgress(shownAnimatedSuccess);
                                    percentValue.setText(shownAnimatedSuccess + "%");

                                    writeScore();
                                    writeSuccessRate();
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

                // Read before the posted writes run, so it shows the rate stored by the earlier
                // completion.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                int count = prefs.getInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani3", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (animatedPrevious < count) {
                            animatedPrevious++;
                            final int shownAnimatedPrevious = animatedPrevious;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgress.setProgress(shownAnimatedPrevious);
                                    previousPercentValue.setText(shownAnimatedPrevious + "%");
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

                // Dialog göster
                midResultDialog.setCancelable(false);
                // Non-cancelable like the high dialog; only the buttons close it.
                midResultDialog.show();

                // Devam Et butonuna tıklanınca
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The middle band stores the same colour string as the low band.
                        colorValue = getResources().getString(R.string.almancaA2_1Renk3_6);
                        writeColor();
                        sendCompletionBroadcast();
                        midResultDialog.dismiss();
                    }
                });

                // Çıkış butonuna tıklanınca
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorValue = getResources().getString(R.string.almancaA2_1Renk3_6);
                        writeColor();
                        sendCompletionBroadcast();
                        midResultDialog.dismiss();
                        // Finishing the activity after dismissing closes the quiz screen as well.
                        getActivity().finish();
                    }
                });
            }

            // --------------------------------------------------------------
            // Düşük sonucu gösteren iletişim penceresi-------------------->
            // --------------------------------------------------------------

            private void showLowResultDialog() {
                // Dialog içeriğini yükleme ve ayarlama
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // The low layout is expected to offer the same ids, with its own header id.
                View dialogView = (CardView) inflater.inflate(R.layout.low_result_dialog, null);
                // Dialog kartını alma
                dialogCard = dialogView.findViewById(R.id.congratulationsDialogCard);
                secondaryCard = dialogView.findViewById(R.id.secondary_card);
                tertiaryCard = dialogView.findViewById(R.id.tertiary_card);
                quaternaryCard = dialogView.findViewById(R.id.quaternary_card);
                quinaryCard = dialogView.findViewById(R.id.quinary_card);
                senaryCard = dialogView.findViewById(R.id.senary_card);
                // Butonları alma
                continueButton = dialogView.findViewById(R.id.dialogContinueButton);
                exitButton = dialogView.findViewById(R.id.dialogExitButton);
                // Başlık etiketini alma
                headerLabelC = dialogView.findViewById(R.id.dialog_header_red);

                attemptsLabel = dialogView.findViewById(R.id.attempts_label);
                correctLabel = dialogView.findViewById(R.id.correct_label);
                wrongLabel = dialogView.findViewById(R.id.wrong_label);
                rateLabel = dialogView.findViewById(R.id.rate_label);
                previousRateLabel = dialogView.findViewById(R.id.previous_rate_label);

                attemptsValue = dialogView.findViewById(R.id.attempts_value);
                correctValue = dialogView.findViewById(R.id.correct_value);
                wrongValue = dialogView.findViewById(R.id.wrong_value);

                percentValue = dialogView.findViewById(R.id.percent_value);
                previousPercentValue = dialogView.findViewById(R.id.previous_percent_value);

                successProgress = dialogView.findViewById(R.id.success_progress);
                previousProgress = dialogView.findViewById(R.id.previous_progress);

                percentFormat.setMaximumFractionDigits(2);
                // Dialog oluşturma
                Dialog resultDialog = shownResultDialog = new Dialog(getContext(), R.style.DialogTheme);
                resultDialog.setContentView(dialogView);
                // Dialogun arka planını şeffaf yapma
                resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formattedAttemptsValue = percentFormat.format(totalAttempts);
                String formattedCorrectValue = percentFormat.format(correctCount);
                String formattedWrongValue = percentFormat.format(wrongCount);

                attemptsValue.setText(formattedAttemptsValue);
                correctValue.setText(formattedCorrectValue);
                wrongValue.setText(formattedWrongValue);

                attemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themePrefs.getInt("temaDegistirDeger", 0); // Varsayılan değer 0

                if (themeMode == 0){
                    Drawable background1 = getActivity().getResources().getDrawable(R.drawable.dialog_card_bg1);
                    dialogCard.setBackground(background1);

                    headerLabelC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));

                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
                }
                else if (themeMode == 1){
                    Drawable background1 = getActivity().getResources().getDrawable(R.drawable.dialog_card_bg2);
                    dialogCard.setBackground(background1);

                    headerLabelC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogHeaderColorAlt)));

                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogLabelColorAlt)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogLabelColorAlt)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogLabelColorAlt)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogLabelColorAlt)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogLabelColorAlt)));
                }

                // Same count-up as in the other two dialogs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (animatedSuccess < successRate) {
                            animatedSuccess++;
                            final int shownAnimatedSuccess = animatedSuccess;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgress.setProgress(shownAnimatedSuccess);
                                    percentValue.setText(shownAnimatedSuccess + "%");

                                    writeScore();
                                    writeSuccessRate();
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

                // Same early read of the previous rate as in the other dialogs.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                int count = prefs.getInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani3", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (animatedPrevious < count) {
                            animatedPrevious++;
                            final int shownAnimatedPrevious = animatedPrevious;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgress.setProgress(shownAnimatedPrevious);
                                    previousPercentValue.setText(shownAnimatedPrevious + "%");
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

                // Dialog göster
                resultDialog.setCancelable(false);
                // Shown non-cancelable like the others.
                resultDialog.show();

                // Devam Et butonuna tıklanınca
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares its colour string with the middle band.
                        colorValue = getResources().getString(R.string.almancaA2_1Renk3_6);
                        writeColor();
                        sendCompletionBroadcast();
                        resultDialog.dismiss();
                    }
                });

                // Çıkış butonuna tıklanınca
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorValue = getResources().getString(R.string.almancaA2_1Renk3_6);
                        writeColor();
                        sendCompletionBroadcast();
                        resultDialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            public void onAnimationCancel(Animator a) {}
            public void onAnimationRepeat(Animator a) {}
        });

        // The end listener above drives the rest of the game: hiding the pair, adding the next
        // pair or opening the result dialog.
        set.start();
    }

    // ------------------------------------------------------------
    // Tamamlanma bildirimi gönder
    // ------------------------------------------------------------

    private void sendCompletionBroadcast() {
        // Local broadcast inside this app process; the extra carries the string "1" under a fixed
        // key for whatever receiver is registered for this action.
        Intent intent = new Intent("almancaA2_1Unite5EslestirmeTestiDegerGonder3");
        intent.putExtra("almancaA2_1Unite5EslestirmeTestiDeger3", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the current animatedSuccess in its own score file, separate from the previous-rate
     * file.
     */
    private void writeScore() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTesti3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("almancaA2_1Unite5EslestirmeTestiPuanDegeri3", animatedSuccess);
        // commit writes synchronously and blocks the calling thread, which is the handler's thread
        // for the count-up steps.
        editor.commit();
    }

    /**
     * Writes to the same file and key that the dialogs read as the previous rate, so this run's
     * final rate is what the next completion shows as previous.
     */
    private void writeSuccessRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani3", animatedSuccess);
        editor.commit();

        // Leaves the prefs field pointing at the previous-rate file.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
    }

    /**
     * Persists colorValue, which the dialog buttons set just before calling this.
     */
    private void writeColor() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("almancaA2_1Unite5EslestirmeTestiRenkDegeri3", colorValue);
        editor.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a result dialog that is still open when the fragment's view is destroyed and
        // drops the reference.
        if (shownResultDialog != null) {
            shownResultDialog.dismiss();
            shownResultDialog = null;
        }
    }
}
